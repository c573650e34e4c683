/*
 * Implements FriendCircleNavigator as a @ServiceImpl, so code that knows only the navigator
 * interface can open friends screens. Each call forwards its context to FriendsRouter as the
 * launch target.
 */
package app.service.friends;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.modules.circle.FriendCircleNavigator;
import com.netease.gameforums.modules.friends.ui.topic.TopicListActivity;
import app.route.friends.FriendsRouter;

/**
 * Maps each callback to a screen through the router.
 */
@ServiceImpl
public class FriendsServiceImpl implements FriendCircleNavigator {

    @Override
    public void openTopicList(Object context, String topic) {
        // This is the only callback that needs wrapping: the bare topic string is set on a new
        // TopicListActivity.Data before routing.
        FriendsRouter.openTopicList(context, new TopicListActivity.Data().setTopic(topic));
    }

    @Override
    public void openCircleDetailByGuid(Object context, String guid) {
        FriendsRouter.openCircleDetailByGuid(context, guid);
    }

    @Override
    public void openCircleDetail(Object context, BaseCircleInfo circleInfo) {
        FriendsRouter.openCircleDetail(context, circleInfo);
    }

    @Override
    public void openPublishWithCircle(Object context, BaseCircleInfo circleInfo) {
        FriendsRouter.openPublishWithCircle(context, circleInfo);
    }
}
