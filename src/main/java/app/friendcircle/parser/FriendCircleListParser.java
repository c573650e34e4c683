/*
 * Reuses all of CircleListParser's decoding and sorting and only swaps the response object for a
 * MyFriendCircleListResponse.
 */
package app.friendcircle.parser;

import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyFriendCircleListResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;

import java.util.List;

public class FriendCircleListParser extends CircleListParser {

    @Override
    protected CircleInfoResponse<List<BaseCircleInfo>> createResponse() {
        return new MyFriendCircleListResponse();
    }
}
