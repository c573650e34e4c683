/*
 * Decodes the reply to rejecting a friend application into a RejectFriendApplyResponse, whose
 * result is true only when the reply's "code" is exactly 200 and false otherwise.
 */
package im.friend.handle;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter.ResponseDecoder;
import com.netease.gameforums.common.im.response.friend.RejectFriendApplyResponse;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class RejectFriendApplyHandler implements ResponseDecoder<RejectFriendApplyResponse> {

    @Override
    public RejectFriendApplyResponse decode(@NonNull BaseIMResponse imResponse) {
        final RejectFriendApplyResponse result = new RejectFriendApplyResponse();
        result.setResult(imResponse.data.getInt("code") == 200);
        return result;
    }
}
