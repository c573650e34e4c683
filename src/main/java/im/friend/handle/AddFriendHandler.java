/*
 * Turns an add-friend reply into an AddFriendResponse whose result is true only when the reply's
 * "code" equals 200; any other code gives false.
 */
package im.friend.handle;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter.ResponseDecoder;
import com.netease.gameforums.common.im.response.friend.AddFriendResponse;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class AddFriendHandler implements ResponseDecoder<AddFriendResponse> {

    @Override
    public AddFriendResponse decode(@NonNull BaseIMResponse imResponse) {
        final AddFriendResponse result = new AddFriendResponse();
        result.setResult(imResponse.data.getInt("code") == 200);
        return result;
    }
}
