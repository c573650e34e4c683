/*
 * Manages gifting in a room over TCP: it fetches and caches the user's package gift list, sends
 * paid, package and free gifts, and turns each server reply code into a dialog or a message for
 * the room's gift plugin. Requests go out through TcpHelper or GiftTcpRequest, and every reply
 * comes back through the single responseHandler field, which routes by command id to one handler
 * method. Results reach the UI only as Message objects posted to the plugin's Handler, found
 * through the attached CCGRoomFragment. So attachFragment must run before any reply arrives, or
 * every result is dropped. The cached list and its fetch time are static, so they outlive a single
 * instance until release or clearCache resets them.
 */
package com.netease.ccgroomsdk.gift;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DateUtils;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.FragmentUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.cc.utils.rx.RxHelper;
import com.netease.cc.utils.rx.TcpRx;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.browser.dialog.RoomWebBrowserDialogFragment;
import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.activity.gift.model.GiftExpireTime;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.activity.mic.model.SpeakerModel;
import com.netease.ccgroomsdk.activity.overlay.RoomGiftPlugin;
import com.netease.ccgroomsdk.activity.gift.callback.GiftEffectHost;
import com.netease.ccgroomsdk.activity.gift.combo.GiftPriceHelper;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.OnlineStringConfig;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.RxRoomController;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.roomdata.RoomDataController;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.DialogActions;

/**
 * Process-wide singleton, created on first getInstance and torn down by destroyInstance. Lifecycle
 * hooks from RxRoomController register and cancel the broadcast listeners.
 */
public class GiftController extends RxRoomController {

    private static GiftController instance;
    /**
     * Last gift list from a successful list reply. It is static, so it is shared by every instance
     * until clearCache or release sets it back to null.
     */
    private static JSONArray cachedGiftList;
    /**
     * Source of the gift plugin, its Handler and the Activity used for dialogs. While it is null,
     * postToHandler and every dialog method return without doing anything.
     */
    private CCGRoomFragment roomFragment;

    /**
     * Wall-clock time in milliseconds of the last list request. A value of 0 makes the next
     * refreshGiftListIfStale call fetch again.
     */
    private static long lastFetchTime = 0L;

    /**
     * The plugin's Handler is the only route by which results reach the UI. It is null when no
     * fragment is attached or the plugin component is missing.
     */
    @Nullable
    private Handler getPluginHandler() {
        GiftEffectHost cb = getGiftPluginCallback();
        return cb != null ? cb.getHandler() : null;
    }

    /**
     * Config request that keeps only successful replies and delivers on the scheduler chosen by
     * Schedulers.io().
     */
    public static Observable<JSONObject> fetchGiftConfig() {
        // Unlike the other fetch methods, the reply is not parsed into its data object; the whole
        // successful reply is emitted. subscribeOn places the subscription and the request on the
        // io scheduler.
        return TcpRx.request((short) -24520, (short) 4)
                .filter(RxHelper.isSuccess())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<JSONObject> fetchBroadcastGiftList() {
        // Unwraps the reply's data, takes its "bc_list" array and emits each element as its own
        // JSONObject, dropping null entries. A missing "bc_list" gives a null array to
        // flatMapIterable.
        return TcpRx.request((short) -24377, (short) 1)
                .flatMap(RxHelper.parseData())
                .map(new Function<JSONObject, JSONArray>() {
                    @Override
                    public JSONArray apply(@NonNull JSONObject data) {
                        return data.optJSONArray("bc_list");
                    }
                })
                .flatMapIterable(RxHelper.toJsonList())
                .filter(RxHelper.nonNull())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<JSONObject> fetchFreeGiftConfig() {
        // No subscribeOn is applied here, so the request runs on whatever thread the caller
        // subscribes on. Only non-null parsed data objects are emitted.
        return TcpRx.request((short) -24511, (short) 17)
                .flatMap(RxHelper.parseData())
                .filter(RxHelper.nonNull());
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static GiftController getInstance() {
        if (instance == null) {
            synchronized (GiftController.class) {
                if (instance == null) {
                    instance = new GiftController();
                }
            }
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            // release clears the fragment and the static cache before the reference is dropped, so
            // a later getInstance starts from an empty cache.
            instance.release();
            instance = null;
        }
    }

    public static void clearCache() {
        // Resetting the time to 0 makes the next staleness check see a large gap, so a fetch is
        // forced.
        lastFetchTime = 0L;
        cachedGiftList = null;
    }

    @Override
    protected void release() {
        this.roomFragment = null;
        cachedGiftList = null;
        lastFetchTime = 0L;
        super.release();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Listens under the tag "GiftController" for pushes on command 22 (free gift refresh) and
        // command 23 (gift list). Both are routed through responseHandler.
        TcpHelper.getInstance().recvBroadcast("GiftController", (short) -24520, (short) 22, true, this.responseHandler);
        TcpHelper.getInstance().recvBroadcast("GiftController", (short) -24520, (short) 23, true, this.responseHandler);
    }

    @Override
    public void onReleased() {
        super.onReleased();
        // Cancels by the same tag used in onAttached. Requests sent under "TAG_GIFT" use a
        // different tag.
        TcpHelper.getInstance().cancel("GiftController");
    }

    @Override
    public void attachFragment(CCGRoomFragment f) {
        super.attachFragment(f);
        this.roomFragment = f;
    }

    private void setCachedGiftList(JSONArray o) {
        cachedGiftList = o;
    }

    /**
     * Math.abs also forces a fetch when the clock has moved backwards. For example, with
     * lastFetchTime at 0 after clearCache the gap is huge and a fetch is sent. A call 30000 ms
     * after a fetch instead rebuilds the models from cachedGiftList, which does nothing if that is
     * still null.
     */
    public void refreshGiftListIfStale() {
        if (Math.abs(System.currentTimeMillis() - lastFetchTime) >= 60000L) {
            // The time is stamped before the reply arrives, so a failed or lost request still
            // blocks a new fetch for 60 seconds.
            lastFetchTime = System.currentTimeMillis();
            fetchPackageList();
        } else {
            loadGiftModelsAsync(cachedGiftList);
        }
    }

    /**
     * Asks for up to 100 entries of gift type 1 on command 23. The reply comes back through
     * responseHandler to handleGiftListResponse, which builds the models and refills the cache.
     */
    public void fetchPackageList() {
        JsonData jsonData = new JsonData();
        try {
            jsonData.mJsonData.put("pageSize", 100);
            jsonData.mJsonData.put("giftType", 1);
            TcpHelper.getInstance().send("TAG_GIFT", (short) -24520, (short) 23,
                    (short) -24520, (short) 23, jsonData, true, responseHandler);
        } catch (JSONException e) {
            Log.exception("TAG_GIFT", "fetchPackageList json error", e, false);
        }
    }

    @Nullable
    private GiftEffectHost getGiftPluginCallback() {
        if (this.roomFragment != null) {
            // The plugin is looked up by its class name string and cast to RoomGiftPlugin. The
            // lookup returns null if no such component is registered.
            return (RoomGiftPlugin) this.roomFragment.getComponent("com.netease.ccgroomsdk.activity.plugin.RoomGiftPlugin");
        }
        Log.warn("TAG_GIFT", "getGiftPluginCallback() 'mRoomFragment' can't be null!", true);
        return null;
    }

    /**
     * Builds display models off the main thread from list entries, each carrying "saleid", "num"
     * and "expire_info". It posts the filtered list to the plugin as message 4. The disposable is
     * registered with this controller, so release can dispose it.
     */
    private void loadGiftModelsAsync(final JSONArray mData) {
        if (mData == null) {
            return;
        }
        Callable<ArrayList<GiftModel>> mCallable = new Callable<ArrayList<GiftModel>>() {
            @Override
            public ArrayList<GiftModel> call() {
                ArrayList<GiftModel> mModelList =  new ArrayList<>();
                for (int i = 0; i < mData.length(); i++) {
                    JSONObject configJson = mData.optJSONObject(i);
                    if (configJson == null) {
                        continue;
                    }
                    final int saleid = configJson.optInt("saleid");
                    final int count = configJson.optInt("num");
                    ArrayList<GiftExpireTime> mExpireInfo = parseExpireTimes(configJson.optJSONArray("expire_info"));

                    // Entries whose sale id is not in the local gift config, and gifts of type 2,
                    // are left out of the list.
                    final GiftModel giftModelById = ChannelConfigDBUtil.getGiftById(saleid);
                    if (giftModelById == null || giftModelById.type == 2) {
                        continue;
                    }
                    GiftModel mGiftModel = new GiftModel();
                    // The config model is copied before the count and expiry are set, so the
                    // object returned by getGiftById is left unchanged.
                    mGiftModel.copy(giftModelById);
                    mGiftModel.cn = count;
                    mGiftModel.expireTimeArray = mExpireInfo;
                    mModelList.add(mGiftModel);
                }
                // The whitelist filter is applied after the list is built, and its result is cast
                // back to ArrayList.
                return (ArrayList<GiftModel>) GiftWhiteListController.getInstance().filterGifts(mModelList);
            }
        };
        addDisposable(RxRequests.runAsync(mCallable, new Consumer<ArrayList<GiftModel>>() {
            @Override
            public void accept(ArrayList<GiftModel> models) {
                postToHandler(4, models);
            }
        }, this));
    }

    /**
     * Returns an empty list, never null, for a missing or empty array. Each entry must be a
     * two-item array [start, end] with a non-zero start. For example, [[100,300],[0,500],[50,200]]
     * keeps only two entries.
     */
    private ArrayList<GiftExpireTime> parseExpireTimes(JSONArray expireTimes) {
        ArrayList<GiftExpireTime> mExpireTimeArray = new ArrayList<>();
        if (expireTimes != null && expireTimes.length() != 0) {
            for (int i = 0; i < expireTimes.length(); i++) {
                JSONArray object = expireTimes.optJSONArray(i);
                if (object != null && object.length() == 2 && object.optInt(0) != 0) {
                    GiftExpireTime giftExpireTime = new GiftExpireTime();
                    giftExpireTime.startTime = object.optInt(0);
                    giftExpireTime.endTime = object.optInt(1);
                    mExpireTimeArray.add(giftExpireTime);
                }
            }

            // A plain exchange sort on endTime. For the example above it swaps [100,300] behind
            // [50,200]. It is quadratic, which only matters for long expiry lists.
            if (mExpireTimeArray.size() > 1) {
                //升序
                for (int i = 0; i < mExpireTimeArray.size() - 1; i++) {
                    for (int j = i + 1; j < mExpireTimeArray.size(); j++) {
                        if (mExpireTimeArray.get(i).endTime > mExpireTimeArray.get(j).endTime) {
                            GiftExpireTime temp = mExpireTimeArray.get(i);
                            mExpireTimeArray.set(i, mExpireTimeArray.get(j));
                            mExpireTimeArray.set(j, temp);
                        }
                    }
                }
            }
        }
        return mExpireTimeArray;
    }

    /**
     * Same request as sendGift, plus the confirmation flag. It is called with 1 from the confirm
     * dialog after a 316 reply, so the server can accept the resend.
     */
    private void sendGiftWithExtra(final int toId, final int saleId, final int makeNum, final String toNick, final int actId,
                              final String actName, final String actLocation, final boolean actGiftLimitNotify, final int role,
                              final int confirmSend) {
        GiftTcpRequest request = new GiftTcpRequest();
        request.setToId(toId);
        request.setSaleId(saleId);
        request.setNum(makeNum);
        request.setToNick(toNick);
        request.setActId(actId);
        request.setActName(actName);
        request.setActLocation(actLocation);
        request.setActGiftLimitNotify(actGiftLimitNotify);
        request.setRole(role);
        request.setMicConfirm(confirmSend);
        request.setBcFlag(1);
        request.fillCommonParams();
        request.send(responseHandler);
    }

    /**
     * Package gifts carry the room id and the realtime flag but no act fields and no bcFlag.
     * fillCommonParams runs before setRealtime, so the realtime flag set here is applied after the
     * common fields.
     */
    public void sendPackageGift(final int toId, final int saleId,
                           final int makeNum, final int roomId, final String toNick, final int role) {
        GiftTcpRequest request = new GiftTcpRequest();
        request.setToId(toId);
        request.setToNick(toNick);
        request.setSaleId(saleId);
        request.setNum(makeNum);
        request.setRoomId(roomId);
        request.setRole(role);
        request.fillCommonParams();
        request.setRealtime(true);
        request.send(responseHandler);
    }

    /**
     * Replies to this request arrive on responseHandler and are handled by handleSendGiftResponse.
     * onGiftBroadcast also calls this to resend a gift.
     */
    public void sendGift(final int toId, final int saleId,
                         final int makeNum, final String toNick, final int actId,
                         final String actName, final String actLocation, final boolean actGiftLimitNotify, final int role) {
            GiftTcpRequest request = new GiftTcpRequest();
            request.setToId(toId);
            request.setSaleId(saleId);
            request.setNum(makeNum);
            request.setToNick(toNick);
            request.setActId(actId);
            request.setActName(actName);
            request.setActLocation(actLocation);
            request.setActGiftLimitNotify(actGiftLimitNotify);
            request.setRole(role);
            request.setBcFlag(1);
            request.fillCommonParams();
            request.send(responseHandler);
    }

    /**
     * Shown for reply code 316. Confirming rebuilds the original request from the reply's data
     * object and resends it with the confirmation flag set to 1.
     */
    private void showConfirmSendGiftDialog(final JSONObject dataJson) {
        if (this.roomFragment == null || this.roomFragment.getActivity() == null) {
            return;
        }

        final EffectDialog mGiftAuthTipsDialog = new EffectDialog(this.roomFragment.getActivity(), R.style.ccgroomsdk__TranNoStatusBarDialog);
        String userNick = dataJson.optString("tonick");
        DialogActions.showTwoButtonDialog(mGiftAuthTipsDialog, null, AppResHelper.getString(R.string.ccgroomsdk__txt_confirm_send_gift, userNick),
                AppResHelper.getString(R.string.ccgroomsdk__txt_confirm), new DebouncedClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        int mToId = dataJson.optInt("toid");
                        int mSaleId = dataJson.optInt("saleid");
                        int makeNum = dataJson.optInt("num");
                        String toNick = dataJson.optString("tonick");
                        JSONObject additionalJson = dataJson.optJSONObject("additional");
                        // These defaults are used when the reply carries no "additional" object:
                        // act id 0, the literal act name and no location. Otherwise all three come
                        // from that object.
                        int mActId = 0;
                        String mActName = "面板";
                        String mActLocation = null;
                        if (additionalJson != null) {
                            mActId = additionalJson.optInt("act_id");
                            mActName = additionalJson.optString("act_name");
                            mActLocation = additionalJson.optString("act_location", null);
                        }
                        boolean mActGiftLimitNotify = dataJson.optBoolean("actgift_limit_notify", false);
                        int mRole = dataJson.optInt("role");
                        sendGiftWithExtra(mToId, mSaleId, makeNum, toNick, mActId, mActName, mActLocation, mActGiftLimitNotify, mRole, 1);
                        mGiftAuthTipsDialog.dismiss();
                    }
                }, AppResHelper.getString(R.string.ccgroomsdk__txt_cancel), new DebouncedClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        mGiftAuthTipsDialog.dismiss();
                    }
                }, true);
    }

    /**
     * The dialog is built inside a Runnable posted to the plugin Handler. The content argument is
     * only used if building it throws, when the server's text is shown as a plain message instead.
     */
    private void showAge18Tips(final String content) {
        Handler handler = getPluginHandler();
        if (handler == null || this.roomFragment == null || this.roomFragment.getActivity() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String title = AppResHelper.getString(R.string.ccgroomsdk__txt_gift_18_age_tips);
                    String confirm = AppResHelper.getString(R.string.ccgroomsdk__txt_understand);
                    final EffectDialog dialog = new EffectDialog(roomFragment.getActivity(), R.style.ccgroomsdk__UserInfoDialog);
                    DialogActions.showTextDialogOneButton(dialog, title, confirm, new DebouncedClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            dialog.dismiss();
                        }
                    }, true);
                } catch (Exception e) {
                    NativeLogWriter.warn("GiftController", e);
                    postToHandler(-12, content);
                }
            }
        });
    }

    /**
     * The confirm button closes the dialog and opens NetConfig.activeCertificationPayUrl in a web
     * dialog. The dialog is shown on the room fragment's child fragment manager, so it is tied to
     * that fragment.
     */
    private void showRealNameDialog() {
        final Handler handler = getPluginHandler();
        if (handler == null || this.roomFragment == null || this.roomFragment.getActivity() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String title = AppResHelper.getString(R.string.ccgroomsdk__txt_gift_not_real_name_tips);
                    String cancel = AppResHelper.getString(R.string.ccgroomsdk__txt_cancel);
                    String confirm = AppResHelper.getString(R.string.ccgroomsdk__txt_register);
                    final EffectDialog dialog = new EffectDialog(roomFragment.getActivity(), R.style.ccgroomsdk__UserInfoDialog);
                    DialogActions.showTextDialog(dialog, null, title, cancel, new DebouncedClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            dialog.dismiss();
                        }
                    }, confirm, new DebouncedClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            dialog.dismiss();
                            WebBrowserBundle bundle = new WebBrowserBundle();
                            bundle.setLink(NetConfig.activeCertificationPayUrl);
                            FragmentUtil.showDialogFragment(roomFragment.getChildFragmentManager(), RoomWebBrowserDialogFragment.newInstance(bundle));
                        }
                    }, true);
                } catch (Exception e) {
                    NativeLogWriter.warn("GiftController", e);
                }
            }
        });
    }

    /**
     * Chooses one text to post as message -12. The order is: a local string for 433 or 364, then
     * the online-configured text for this sid, cid and result, then the server reason, then a
     * generic failure string. For example, result 500 with no online text and an empty reason
     * gives the generic string formatted with 500.
     */
    private void showSendGiftError(short sid, short cid, final int result, final String reason) {
        String giftMsg = null;
        switch (result) {
            case 433:
                giftMsg = AppResHelper.getString(R.string.ccgroomsdk__tip_gift_num_over_limit);
                break;
            case 364:
                giftMsg = AppResHelper.getString(R.string.ccgroomsdk__tip_package_gift_num_over_limit);
                break;
            default:
                break;
        }

        // The online lookup uses an empty default, so an empty result here means no configured
        // text and the reason or generic string is used.
        if (!StringUtils.isNotEmpty(giftMsg)) {
            String errorMsg = OnlineStringConfig.getErrorString(sid, cid, result, "");
            if (StringUtils.isNotEmpty(errorMsg)) {
                postToHandler(-12, errorMsg);
                return;
            }
        } else {
            postToHandler(-12, giftMsg);
            return;
        }

        if (StringUtils.isNotEmpty(reason)) {
            postToHandler(-12, reason);
        } else {
            String errorMsg = AppResHelper.getString(R.string.ccgroomsdk__tip_sent_gift_fail, result);
            if (StringUtils.isNotEmpty(errorMsg)) {
                postToHandler(-12, errorMsg);
            }
        }
    }

    /**
     * Silently drops the message when no plugin Handler is available, so callers need no null
     * check of their own.
     */
    private void postToHandler(int what, Object object) {
        Handler handler = getPluginHandler();
        if (handler == null) {
            return;
        }
        Message.obtain(handler, what, object).sendToTarget();
    }

    private void handleGiftListResponse(JsonData jsonData) {
        if (jsonData == null) {
            return;
        }
        // A missing "result" reads as -1 here, so it counts as a failure and the plugin gets
        // message -4.
        int result = jsonData.mJsonData.optInt("result", -1);
        if (result == 0) {
            JSONObject dataJson = jsonData.mJsonData.optJSONObject("data");
            if (dataJson == null) return;
            JSONArray array = dataJson.optJSONArray("giftList");
            // The same array is posted for model building and kept as the cache that
            // refreshGiftListIfStale reuses within the 60-second window.
            loadGiftModelsAsync(array);
            setCachedGiftList(array);
        } else {
            postToHandler(-4, null);
        }
    }

    /**
     * Handles command 3 replies to sendGift and sendGiftWithExtra. Unlike the other handlers, a
     * reply with no "result" reads as 0 and takes the success branch.
     */
    private void handleSendGiftResponse(short sid, short cid, final JsonData data) {
        if (data == null || data.mJsonData == null)
            return;
        JSONObject dataJson = data.mJsonData.optJSONObject("data");
        final int result = data.mJsonData.optInt("result");
        int mSaleid = 0;
        if (dataJson != null) {
            mSaleid = dataJson.optInt("saleid");
        }
        String reason = data.mJsonData.optString("reason");
        switch (result) {
            case 0:
                if (dataJson != null) {
                    int mNum = dataJson.optInt("num");
                    final GiftModel giftModelById = ChannelConfigDBUtil.getGiftById(mSaleid);
                    // The reward is applied before the plugin is told. Message 12 carries the
                    // count in arg1 and the config model, which may be null, as its object.
                    GiftPriceHelper.applySendByReward(dataJson);
                    if (getPluginHandler() != null) {
                        Message.obtain(getPluginHandler(), 12, mNum, 0, giftModelById).sendToTarget();
                    }
                }
                break;
            case 316:
                Handler handler = getPluginHandler();
                if (handler != null) {
                    final JSONObject refreshData = data.mJsonData.optJSONObject("data");
                    if (refreshData != null) {
                        // The confirm dialog touches views, so it is posted to the plugin Handler
                        // rather than built on the thread that delivered the reply.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showConfirmSendGiftDialog(refreshData);
                            }
                        });
                    }
                }
                break;
            case 1013:
                showRealNameDialog();
                break;
            case 1014:
                showAge18Tips(reason);
                break;
            case 1015:
            case 1016:
            case 1017:
                postToHandler(-12, reason);
                break;
            case 553:
                postToHandler(-12, OnlineStringConfig.getErrorString(sid, cid, result,
                        AppResHelper.getString(R.string.ccgroomsdk__tip_sent_gift_failed_553)));
                break;
            case 562:
                postToHandler(24, null);
                break;
            case 563:
                String errorText = OnlineStringConfig.getErrorString(sid, cid, result,
                        AppResHelper.getString(R.string.ccgroomsdk__tip_ban_use_gold));
                postToHandler(22, errorText);
                break;
            case 545:
            case 551:
            case 552:
                final String content =
                        OnlineStringConfig.getErrorString(sid, cid, result, AppResHelper.getString(R.string.ccgroomsdk__tip_account_freeze));
                postToHandler(21, content);
                break;
            case 565:
            case 4174:
            case 4181:
                postToHandler(-1, null);
                break;
            // Code 521: if the stored mall limitation date falls on today's date, the gift is
            // resent at once; otherwise the plugin gets message 20 with the whole reply.
            case 521:
                // compare the stored day with today
                DateFormat myDateformat = DateUtils.createFormat("yyyyMMdd");
                long limitationDate = AppSettings.getMallLimitationDate();
                if (myDateformat.format(new Date(limitationDate)).equals(myDateformat.format(new Date()))) {
                    // onGiftBroadcast reads its own "data" key, so it is passed the whole reply
                    // object here.
                    onGiftBroadcast(data.mJsonData);
                } else {
                    postToHandler(20, data);
                }
                break;
            case 554:
                postToHandler(-12, AppResHelper.getString(R.string.ccgroomsdk__tip_diamond_less));
                break;
            case 434:
                // Sale id 1004 picks a different time-limit text. Both texts are formatted with
                // the reply's "timeToWait", or "" when there is no data object, and online config
                // can override the result.
                postToHandler(-12,
                        OnlineStringConfig.getErrorString(sid, cid, result, AppResHelper.getString(mSaleid == 1004 ?
                                        R.string.ccgroomsdk__tip_sent_gift_error_timelimit_decree : R.string.ccgroomsdk__tip_sent_gift_error_timelimit,
                                dataJson == null ? "" : dataJson.optString("timeToWait"))));
                break;
            default:
                Log.error("TAG_GIFT", "send gift [no handle] error callback ==> " + dataJson, false);
                showSendGiftError(sid, cid, result, reason);
                break;
        }
    }

    /**
     * Handles command 9 replies for free gifts. "result" defaults to -1 here, and the plugin gets
     * message 13 with the sent count in arg1.
     */
    private void handleGiftSendResult(short sid, short cid, final JsonData data) {
        if (data == null) {
            return;
        }
        JSONObject dataJson = data.mJsonData.optJSONObject("data");
        final int result = data.mJsonData.optInt("result", -1);
        String reason = data.mJsonData.optString("reason");
        switch (result) {
            case 0:
                if (dataJson != null) {
                    JSONArray freeGifts = dataJson.optJSONArray("freeGift");
                    int saleid = dataJson.optInt("saleid");
                    int num = dataJson.optInt("num");
                    GiftModel giftModelById = ChannelConfigDBUtil.getGiftById(saleid);
                    // Sets the model's remaining count from the "freeGift" pairs [saleId, count],
                    // or to 0 when none matches. For example, [[1229,3],[10,1]] with sale id 1229
                    // gives 3. This updates the object that getGiftById returned, not a copy.
                    if (freeGifts != null && giftModelById != null) {
                        giftModelById.cn = 0;
                        for (int i = 0; i < freeGifts.length(); i++) {
                            JSONArray gift = freeGifts.optJSONArray(i);
                            if (gift != null && gift.length() >= 2) {
                                int freeGiftSaleId = gift.optInt(0);
                                if (freeGiftSaleId == saleid) {
                                    giftModelById.cn = gift.optInt(1);
                                    break;
                                }
                            }
                        }

                    }
                    Handler handler = getPluginHandler();
                    if (handler != null) {
                        Message.obtain(handler, 13, num, 0, giftModelById).sendToTarget();
                    }
                }
                break;
            case 1013:
                showRealNameDialog();
                break;
            case 1014:
                showAge18Tips(reason);
                break;
            case 1015:
            case 1016:
            case 1017:
                postToHandler(-12, reason);
                break;
            default:
                Log.error("TAG_GIFT", "send gift [no handle] error callback ==> " + dataJson, false);
                showSendGiftError(sid, cid, result, reason);
                break;
        }
    }

    /**
     * Resends a gift described by a reply or push, but only when it targets the first speaker on
     * the mic. Zero sale id, zero count or an empty nickname stop it before anything is sent.
     */
    public void onGiftBroadcast(JSONObject data) {
        if (data == null)
            return;
        JSONObject dataJson = data.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        SpeakerModel curAnchor = MicQueueController.getInstance().getFirstSpeaker();
        if (curAnchor == null) {
            return;
        }
        int toid = dataJson.optInt("toid");
        // toid 0 never matches, even though parseIntOrZero gives 0 for a speaker uid that cannot
        // be parsed.
        if (toid != 0 && toid == StringUtils.parseIntOrZero(curAnchor.uid)) {
            int saleid = dataJson.optInt("saleid");
            if (saleid == 0) {
                return;
            }
            int num = dataJson.optInt("num");
            if (num == 0) {
                return;
            }
            String tonick = dataJson.optString("tonick");
            if (TextUtils.isEmpty(tonick)) {
                return;
            }

            String actName = null;
            String actLocation = null;
            int actid = 0;
            // The act fields come from the outer object, beside "data", not from inside it.
            // actName is null only when "additional" is missing, because optString returns a
            // string for a missing key.
            JSONObject additionalJson = data.optJSONObject("additional");
            if (additionalJson != null) {
                actid = additionalJson.optInt("act_id");
                actLocation = additionalJson.optString("act_location");
                actName = additionalJson.optString("act_name");
            }
            if (actName == null) {
                actName = "";
            }
            // The resend always has the limit-notify flag off and uses the current sub-channel
            // role.
            sendGift(toid, saleid, num, tonick, actid, actName, actLocation, false, RoomDataController.getInstance().roleInCurrentSubCid);
        }
    }

    /**
     * Created when the instance is built, before any method uses it. It is the one callback for
     * every request and broadcast, and it ignores all other command ids and unknown sub ids.
     */
    private final TcpResponseHandler responseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String tag, short cid, short sid, JsonData jsonData) {
            if (cid == -24520) {
                switch (sid) {
                    case 22:
                        handleRefreshFreeGift(jsonData);
                        break;
                    case 3:
                        // The two ids are passed on in the order the handlers use when looking up
                        // online error text.
                        handleSendGiftResponse(cid, sid, jsonData);
                        break;
                    case 9:
                        handleGiftSendResult(cid, sid, jsonData);
                        break;
                    case 23:
                        handleGiftListResponse(jsonData);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Only a push for sale id 1229 with "refresh" equal to 1 has an effect: it calls onFinish on
     * the gift plugin. Any other push, or one missing its data, is ignored.
     */
    private void handleRefreshFreeGift(JsonData jsonData) {
        if (jsonData == null) {
            return;
        }
        if (jsonData.mJsonData == null) {
            return;
        }
        JSONObject json = jsonData.mJsonData.optJSONObject("data");
        if (json == null) {
            return;
        }
        int saleid = json.optInt("saleid");
        if (1229 == saleid) {
            int refresh = json.optInt("refresh");
            if (1 != refresh) {
                return;
            }
            GiftEffectHost giftPluginCallback2 = getGiftPluginCallback();
            if (giftPluginCallback2 != null) {
                giftPluginCallback2.onFinish();
            }
        }
    }


}
