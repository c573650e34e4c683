/*
 * Decodes the reply to accepting a friend application into an AgreeFriendApplyResponse, whose
 * result is true only when the reply's "code" is exactly 200 and false otherwise.
 */
package im.friend.handle;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter.ResponseDecoder;
import com.netease.gameforums.common.im.response.friend.AgreeFriendApplyResponse;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class AgreeFriendApplyHandler implements ResponseDecoder<AgreeFriendApplyResponse> {

    @Override
    public AgreeFriendApplyResponse decode(@NonNull BaseIMResponse imResponse) {
        final AgreeFriendApplyResponse result = new AgreeFriendApplyResponse();
        result.setResult(imResponse.data.getInt("code") == 200);
        return result;
    }
}
