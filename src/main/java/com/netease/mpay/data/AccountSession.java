package com.netease.mpay.data;

import android.content.Context;

import com.netease.mpay.f.storage.AccountLockStore;
import com.netease.mpay.f.storage.AccountStore;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.f.storage.ExitInfoStore;
import com.netease.mpay.f.storage.GuestInfoStore;
import com.netease.mpay.f.storage.ImageSource;
import com.netease.mpay.f.storage.DeviceInfoStore;
import com.netease.mpay.f.storage.LoginStateStore;

/**
 * What the SDK keeps for one game on this device: its accounts, its device record and its login
 * state. The screens and tasks reach each store under several names.
 */
public class AccountSession {
    protected final Context context;
    protected final String gameId;
    private AccountStore accountStore;
    private DeviceInfoStore deviceStore;
    private LoginStateStore stateStore;

    public AccountSession(Context context, String gameId) {
        this.context = context;
        this.gameId = gameId;
    }

    public AccountStore accountStore() {
        if (accountStore == null) {
            accountStore = new AccountStore(context, gameId);
        }
        return accountStore;
    }

    public AccountStore getAccountStore() {
        return accountStore();
    }

    public AccountStore accounts() {
        return accountStore();
    }

    public AccountStore getPrimaryStore() {
        return accountStore();
    }

    public DeviceInfoStore deviceStore() {
        if (deviceStore == null) {
            deviceStore = new DeviceInfoStore(context, gameId);
        }
        return deviceStore;
    }

    public DeviceInfoStore getDeviceStore() {
        return deviceStore();
    }

    public DeviceInfoStore devices() {
        return deviceStore();
    }

    public LoginStateStore loginStore() {
        if (stateStore == null) {
            stateStore = new LoginStateStore(context, gameId, accountStore());
        }
        return stateStore;
    }

    public LoginStateStore getLoginStore() {
        return loginStore();
    }

    public LoginStateStore getConfigStore() {
        return loginStore();
    }

    public LoginStateStore netErrorStore() {
        return loginStore();
    }

    /** The settings the server gave the SDK (shared by the games on the device). */
    public CommonConfigStore gameConfig() {
        return new CommonConfigStore(context);
    }

    /** The coupons shown when the player leaves. */
    public ExitInfoStore couponStore() {
        return new ExitInfoStore(context, gameId);
    }

    /** The game's picture cache. */
    public ImageSource getImageSource() {
        return new ImageSource(context, gameId);
    }

    public ImageSource createImageSource() {
        return getImageSource();
    }

    // ---- mpay-b: the stores of LoadUserDataTask and BaseLoginTask
    public com.netease.mpay.f.storage.PopupStore getPopupStore() {
        return new com.netease.mpay.f.storage.PopupStore(context, gameId);
    }

    public com.netease.mpay.f.storage.SettingsStore getSettingsStore() {
        return new com.netease.mpay.f.storage.SettingsStore(context, gameId);
    }

    public com.netease.mpay.f.storage.CouponShownStore getCouponBook() {
        return new com.netease.mpay.f.storage.CouponShownStore(context, gameId);
    }

    /** The guest account's records (its uuid inside and outside the app, its timing record). */
    public GuestInfoStore guest() {
        return new GuestInfoStore(context, gameId);
    }

    /** The roles already uploaded. */
    public com.netease.mpay.f.storage.RoleStore roleStore() {
        return new com.netease.mpay.f.storage.RoleStore(context, gameId);
    }

    /** Draws QR codes. */
    public com.netease.mpay.widget.QrCodes qrCodes() {
        return new com.netease.mpay.widget.QrCodes();
    }

    /** The lock notices of the game's accounts. */
    public AccountLockStore locks() {
        return new AccountLockStore(context, gameId);
    }
}
