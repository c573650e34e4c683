/*
 * Decodes a single-post detail reply. The "info" map is read into FriendCircleDetailInfo and
 * converted with toCircle into the response payload. Unlike the timeline path, no guid check
 * against ProcessedGuidCache is made here.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.CircleDetailResponse;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;
import com.netease.gameforums.lib.im.entity.response.circle.FriendCircleDetailInfo;

public class CircleDetailConverter implements MessageRouter.ResponseDecoder<BaseCircleInfo> {
    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse response) {
        CircleInfoResponse circleDetailResponse = new CircleDetailResponse();

        circleDetailResponse.response = FriendCircleDetailInfo
                .fromMap(response.data.getMap("info")).toCircle();
        return circleDetailResponse;
    }
}
