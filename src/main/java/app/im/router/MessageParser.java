/*
 * Turns a BaseIMResponse into an IMessage by asking MessageRouter for the decoder matching its
 * index and casting what that decoder returns. A null response, null data, an unregistered index
 * or any exception from decoding or casting all yield null.
 */
package app.im.router;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

class MessageParser {
    @Nullable
    static IMessage parseMessage(BaseIMResponse source) {
        if(source == null || source.data == null){
            return null;
        }

        MessageRouter.ResponseDecoder parser = MessageRouter.lookupDecoder(source);
        if(parser == null) return null;
        try {
            IMessage message = (IMessage) parser.decode(source);
            return message;
        }catch (Exception e){
            NELog.e(e);
        }
        return null;
    }
}
