/*
 * Decodes the reply to a location update into an UpdateLocationResponse, whose result is true only
 * when the reply's "code" is exactly 200 and false for any other value.
 */
package im.friend.handle;

import androidx.annotation.NonNull;

import app.im.router.MessageRouter.ResponseDecoder;
import com.netease.gameforums.common.im.response.friend.UpdateLocationResponse;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class UpdateLocationHandler implements ResponseDecoder<UpdateLocationResponse> {

    @Override
    public UpdateLocationResponse decode(@NonNull BaseIMResponse imResponse) {
        final UpdateLocationResponse result = new UpdateLocationResponse();
        result.setResult(imResponse.data.getInt("code") == 200);
        return result;
    }
}
