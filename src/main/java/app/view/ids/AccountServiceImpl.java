/*
 * Maps the LoginController contract onto the UniSDK singleton. Login and logout each hand UniSDK a
 * lambda, which turns the SDK result into one SimpleCallback call: onCall on success, or onError
 * with an IllegalArgumentException. Login state comes from UserManager's current user, not from
 * the SDK. A null callback is allowed, and then the result is dropped.
 */
package app.view.ids;

import androidx.annotation.Nullable;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.baselib.helper.unisdk.UniSDK;
import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.model.login.UniLoginInfo;
import com.netease.gameforums.common.model.table.account.UserTable;
import com.netease.gameforums.common.modules.circle.LoginController;

@ServiceImpl(0)
public class AccountServiceImpl implements LoginController {
    @Override
    public boolean isLoggedIn() {
        UserTable curUser = UserManager.INSTANCE.getCurUser();
        // A current user with no curRoleId still counts as logged out.
        return curUser != null && curUser.curRoleId != null;
    }

    @Override
    public void logout(@Nullable final SimpleCallback<Void> callback) {
        UniSDK.INSTANCE.logout(resultCode -> {
            Exception ex = null;
            // The flag is cleared before the result code is checked, so it is false after every
            // logout attempt, including failed ones.
            MobaPreferences.putBoolean("sp_unisdk_logined",false);
            // Only code 0 leaves ex null. Any other code, such as 3, builds an
            // IllegalArgumentException whose message reaches onError.
            switch(resultCode){
                case 0://  退出账号成功
                    ex = null;
                    break;
                case 2://  当前未登录账号
                    ex = new IllegalArgumentException("用户没登录");
                    break;
                case 3://  需要用户重新登录才能退出账号
                    ex = new IllegalArgumentException("用户需要重新登录");
                    break;
                default://  其他错误码
                    ex = new IllegalArgumentException("注销失败");
                    break;
            }

            if (ex == null) {
                if (callback != null) { callback.onCall(null); }
            } else {
                if (callback != null) { callback.onError(ex); }
            }
        });
    }

    @Override
    public void login(@Nullable final SimpleCallback<UniLoginInfo> callback) {
        UniSDK.INSTANCE.login(data -> {
            UniLoginInfo loginInfo = UniLoginInfo.create(data);
            // Any nonzero errorCode fails, and the SDK's errorMessage becomes the exception
            // message.
            if (loginInfo.errorCode == 0) {// 登录成功
                if (callback != null) { callback.onCall(loginInfo); }
            } else {// 登录失败
                if (callback != null) { callback.onError(new IllegalArgumentException(loginInfo.errorMessage)); }
            }
        });
    }
}
