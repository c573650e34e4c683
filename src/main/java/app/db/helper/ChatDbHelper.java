/*
 * Opens the encrypted chat database for the current role and hands out DAOs for its chat, group,
 * message and message-id tables. Each role's file sits in its own directory named by the MD5 of
 * the role guid, and each getInstance call builds a new helper. The DAO fields call getDatabase as
 * they initialize, so the database is opened during construction, before the file path is posted
 * on the LiveDataBus.
 */
package app.db.helper;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.MD5Util;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.chat.IMChatMsgIdTable;
import com.netease.gameforums.common.model.table.chat.IMChatTable;
import com.netease.gameforums.common.model.table.chat.IMGroupTable;
import com.netease.gameforums.common.model.table.msg.IMMessageTable;

import java.io.File;

import db.dao.im.IMChatDao;
import db.dao.im.IMChatMsgIdDao;
import db.dao.im.IMGroupDao;
import db.dao.im.IMMessageDao;

public class ChatDbHelper extends DbHelper {

    IMChatDao chatDao = new IMChatDao(getDatabase(), IMChatTable.class);

    IMGroupDao groupDao = new IMGroupDao(getDatabase(), IMGroupTable.class);

    IMMessageDao messageDao = new IMMessageDao(getDatabase(), IMMessageTable.class);

    IMChatMsgIdDao msgIdDao = new IMChatMsgIdDao(getDatabase(), IMChatMsgIdTable.class);


    /**
     * Read once when the helper is built; a later role switch does not change it.
     */
    public final String roleGuid = RoleManager.INSTANCE.getCurRoleGuid();

    private ChatDbHelper(Context context, String dbName, int version) {
        super(context, dbName, version);
        LiveDataBus.INSTANCE.getDbLiveData().postValue(Pair.create("NEChat.db", dbName));
    }


    public static ChatDbHelper getInstance(Context context) {
        // Without a current role the database lives in a fixed placeholder directory
        if (RoleManager.INSTANCE.getCurRole() == null) {
            return new ChatDbHelper(context, AppFileHelper.getDbDir() + MD5Util.md5("'UNKNOW_ROLE'") + File.separator + "NEChat.db", 1);
        } else {
            return new ChatDbHelper(context, AppFileHelper.getDbDir() + MD5Util.md5(RoleManager.INSTANCE.getCurRoleGuid()) + File.separator + "NEChat.db", 1);
        }

    }

    @NonNull
    public IMChatDao getChatDao(String chatId) {
        // The DAO is one shared instance that this call retargets to im_<chatId>, so a DAO handed
        // out earlier moves too: getChatDao("7") then getChatDao("9") leaves both holders on im_9.
        chatDao.setTableName("im_" + chatId);
        return chatDao;
    }

    @NonNull
    public IMGroupDao getGroupDao(String targetId) {
        groupDao.setTableName("im_group_" + targetId);
        return groupDao;
    }

    @NonNull
    public IMMessageDao getMessageDao() {
        return messageDao;
    }

    @NonNull
    public IMChatMsgIdDao getMsgIdDao() {
        return msgIdDao;
    }

}
