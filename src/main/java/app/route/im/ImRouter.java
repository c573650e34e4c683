/*
 * Static launchers for the messaging screens, each handing a target, an activity class and
 * optional data to IntentLauncher.startActivity. The chat, union, private-room, union-member and
 * circle-message routes take a Data object the caller has already built. The QR scan route builds
 * request-code data itself, and the rest send no data. No state is shared between calls.
 */
package app.route.im;

import com.netease.gameforums.modules.im.ui.apply.ApplyListActivity;
import com.netease.gameforums.modules.im.ui.chat.ChatRoomActivity;
import com.netease.gameforums.modules.im.ui.chat.MeetRoomActivity;
import com.netease.gameforums.modules.im.ui.chat.PrivateRoomActivity;
import com.netease.gameforums.modules.im.ui.chat.UnionRoomActivity;
import com.netease.gameforums.modules.im.ui.facetoface.FaceToFaceAddFriendActivity;
import com.netease.gameforums.modules.im.ui.home.IMHomeActivity;
import com.netease.gameforums.modules.im.ui.message.CircleMessageActivity;
import com.netease.gameforums.modules.im.ui.qrcode.MyQrCodeActivity;
import com.netease.gameforums.modules.im.ui.qrcode.QrCodeScanActivity;
import com.netease.gameforums.modules.im.ui.recommand.RecommandFriendActivity;
import com.netease.gameforums.modules.im.ui.union.UnionMembersActivity;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.base.IntentLauncher;

public class ImRouter {

    /**
     * The caller builds the Data, and this method adds nothing to it.
     */
    public static void openChatRoom(Object target, ChatRoomActivity.Data data) {
        IntentLauncher.startActivity(target, ChatRoomActivity.class, data);
    }

    public static void openFaceToFaceAddFriend(Object target) {
        IntentLauncher.startActivity(target, FaceToFaceAddFriendActivity.class);
    }

    public static void openImHome(Object target) {
        IntentLauncher.startActivity(target, IMHomeActivity.class);
    }

    /**
     * Unlike the chat, union and private room routes, the meet room opens with no data.
     */
    public static void openMeetRoom(Object target) {
        IntentLauncher.startActivity(target, MeetRoomActivity.class);
    }

    public static void openRecommendFriends(Object target) {
        IntentLauncher.startActivity(target, RecommandFriendActivity.class);
    }

    public static void openMyQrCode(Object target) {
        IntentLauncher.startActivity(target, MyQrCodeActivity.class);
    }

    public static void openUnionRoom(Object target, UnionRoomActivity.Data data) {
        IntentLauncher.startActivity(target, UnionRoomActivity.class, data);
    }

    public static void openPrivateRoom(Object target, PrivateRoomActivity.Data data) {
        IntentLauncher.startActivity(target, PrivateRoomActivity.class, data);
    }

    /**
     * Takes a caller-built UnionMembersActivity.Data, in the same way the union room route takes
     * its own Data.
     */
    public static void openUnionMembers(Object target, UnionMembersActivity.Data data) {
        IntentLauncher.startActivity(target, UnionMembersActivity.class, data);
    }

    public static void openCircleMessage(Object target, CircleMessageActivity.Data data) {
        IntentLauncher.startActivity(target, CircleMessageActivity.class, data);
    }

    /**
     * This is the only route here that carries a request code. IntentData.withRequestCode builds
     * it from the caller's value, in place of an activity-specific Data.
     */
    public static void openQrCodeScan(Object target, int requestCode) {
        IntentLauncher.startActivity(target, QrCodeScanActivity.class, IntentData.withRequestCode(requestCode));
    }

    public static void openApplyList(Object target) {
        IntentLauncher.startActivity(target, ApplyListActivity.class);
    }
}
