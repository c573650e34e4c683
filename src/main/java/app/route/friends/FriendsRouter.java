/*
 * Static entry points that each launch one friends-circle screen. Each one hands a target, an
 * activity class and, where needed, a data object to IntentLauncher.startActivity. The methods
 * hold no state and can be called in any order. FriendsServiceImpl delegates its calls here.
 */
package app.route.friends;

import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.modules.friends.ui.activities.CircleDetailActivity;
import com.netease.gameforums.modules.friends.ui.activities.RecommandUserActivity;
import com.netease.gameforums.modules.friends.ui.publish.PublishEditActivity;
import com.netease.gameforums.modules.friends.ui.publish.PublishEquipSelectActivity;
import com.netease.gameforums.modules.friends.ui.publish.PublishMantraSelectActivity;
import com.netease.gameforums.modules.friends.ui.topic.TopicAppendActivity;
import com.netease.gameforums.modules.friends.ui.topic.TopicListActivity;
import com.netease.gameforums.ui.base.IntentLauncher;

public class FriendsRouter {


    /**
     * The caller builds TopicListActivity.Data itself, and it is passed through unchanged.
     */
    public static void openTopicList(Object target, TopicListActivity.Data data) {
        IntentLauncher.startActivity(target, TopicListActivity.class, data);
    }

    public static void openRecommendUsers(Object target) {
        IntentLauncher.startActivity(target, RecommandUserActivity.class);
    }

    public static void openEquipSelect(Object target) {
        IntentLauncher.startActivity(target, PublishEquipSelectActivity.class);
    }

    public static void openMantraSelect(Object target) {
        IntentLauncher.startActivity(target, PublishMantraSelectActivity.class);
    }

    public static void openTopicAppend(Object target) {
        IntentLauncher.startActivity(target, TopicAppendActivity.class);
    }

    /**
     * This method and openCircleDetailByGuid open the same screen. This one sets a whole
     * BaseCircleInfo on a fresh Data object; the other sets only a guid string.
     */
    public static void openCircleDetail(Object target, BaseCircleInfo circleInfo) {
        IntentLauncher.startActivity(target, CircleDetailActivity.class, new CircleDetailActivity.Data().setCircleInfo(circleInfo));
    }

    /**
     * Opens the same PublishEditActivity as openPublish, but with the circle attached. openPublish
     * sends no data.
     */
    public static void openPublishWithCircle(Object target, BaseCircleInfo circleInfo) {
        IntentLauncher.startActivity(target, PublishEditActivity.class, new PublishEditActivity.Data().setCircleInfo(circleInfo));
    }

    public static void openCircleDetailByGuid(Object target, String guid) {
        IntentLauncher.startActivity(target, CircleDetailActivity.class, new CircleDetailActivity.Data().setCircleGuid(guid));
    }

    public static void openPublish(Object targeT) {
        IntentLauncher.startActivity(targeT, PublishEditActivity.class);
    }
}
