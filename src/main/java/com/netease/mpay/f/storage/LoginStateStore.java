package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.f.storage.base.LoginPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;
import com.netease.mpay.login.model.BaseModel;
import com.netease.mpay.login.model.ChallengeState;
import com.netease.mpay.login.model.ErrorRecord;
import com.netease.mpay.login.model.LoginConfig;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.widget.AppInfo;
import com.netease.mpay.widget.StringUtils;

/**
 * A game's login state on this device, kept encrypted in the preferences: the login challenge
 * state and the record of network errors (which decides when the network test is offered).
 */
public class LoginStateStore extends LoginPreferences {
    private static final String KEY_CHALLENGE = "challenge";
    private static final String KEY_NET_ERRORS = "net_errors";

    private final AccountStore accounts;

    public LoginStateStore(Context context, String gameId, AccountStore accounts) {
        super(context, gameId + ".state");
        this.accounts = accounts;
    }

    private BaseModel read(String key, final BaseModel fresh) {
        return new ModelLoader() {
            @Override
            public BaseModel create(ModelLoader.LoadContext ctx) {
                return fresh;
            }
        }.loadFromPreference(context, storeName, getString(key), null, false);
    }

    private void write(final String key, final BaseModel model) {
        commitEdit(new PrefsStore.EditAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                if (model == null) {
                    editor.remove(key);
                } else {
                    editor.putString(key, StringUtils.encodeBytes(encrypt(model.toBytes())));
                }
            }
        });
    }

    public ChallengeState getChallengeState() {
        return (ChallengeState) read(KEY_CHALLENGE, new ChallengeState());
    }

    public void saveChallengeState(ChallengeState state) {
        write(KEY_CHALLENGE, state);
    }

    public ErrorRecord load() {
        return (ErrorRecord) read(KEY_NET_ERRORS, new ErrorRecord());
    }

    public void save(ErrorRecord record) {
        write(KEY_NET_ERRORS, record);
    }

    public void clear() {
        write(KEY_NET_ERRORS, null);
    }

    public LoginConfig getLoginConfig() {
        return accounts.getLoginConfig();
    }

    public String getDeviceId(Context context) {
        return AppInfo.getDeviceId(context);
    }
}
