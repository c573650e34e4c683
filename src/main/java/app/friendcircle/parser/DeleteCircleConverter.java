/*
 * Decodes a delete reply into a DeleteCircleResponse whose payload is the deleted post's guid
 * string from "weibo_guid". The raw CircleInfoResponse type lets a String be stored in the
 * response field, and no result code is checked here.
 */
package app.friendcircle.parser;

import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.DeleteCircleResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

public class DeleteCircleConverter implements MessageRouter.ResponseDecoder<BaseCircleInfo> {
    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse response) {
        CircleInfoResponse deleteCircleResponse = new DeleteCircleResponse();

        deleteCircleResponse.response = response.data.getString("weibo_guid");
        return deleteCircleResponse;
    }
}
