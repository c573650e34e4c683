/*
 * Singleton that owns the signed-in user's current game role: it reads and switches the current
 * role and refreshes its tokens, player data, chat info, friends, fans and recent games over the
 * API. It also keeps per-role state such as circle likes, follows, frames and skins in step with
 * the database and LiveDataBus. The current role is looked up through UserManager's current user,
 * so most methods do nothing or return an empty value when no user or role is set. Network calls
 * share one pattern: a TransformerProvider, when given, supplies the whole transformer; otherwise
 * the response is checked and default schedulers are applied. A role switch runs changeRole,
 * ChangeRoleTask, refreshRoleInfoInternal, fetchIMInfo and ChangeRoleCallback in that order.
 */
package com.netease.gameforums.common.manager.account;

import app.base.lib.common.StringRes;
import app.db.table.TableDao;
import app.rx.RxUtils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.model.AppSettingInfo;
import com.netease.gameforums.common.model.FansData;
import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.GameFriendInfo;
import com.netease.gameforums.common.model.LikeCircleEvent;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.account.UserTable;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.ResponseCheckConsumer;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.common.net.api.PlayerApi;
import com.netease.gameforums.common.net.api.SocialApi;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.BaseResponseData;
import com.netease.gameforums.net.entity.ListData;
import com.netease.gameforums.net.entity.ObjectData;
import com.netease.gameforums.net.event.TokenExceptionManager;
import com.netease.gameforums.net.rx.TransformerProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum RoleManager {
    INSTANCE;

    /**
     * Pending background part of a role switch; each changeRole disposes it before starting a new
     * one, so an older switch still doing its database load is cancelled.
     */
    private Disposable changeDisposable;
    /**
     * Created on the first getFansInfo call and shared by every observer registered afterwards.
     */
    private NELiveData<FansData> fansInfoNELiveData;

    /**
     * Sets the current role on the current user; does nothing when no user is signed in.
     */
    public void setCurRole(String roleGuid) {
        UserTable userTable = UserManager.INSTANCE.getCurUser();
        if (userTable == null) {
            return;
        }
        userTable.setCurRole(roleGuid);
    }

    @Nullable
    public RoleTable getCurRole() {
        UserTable user = UserManager.INSTANCE.getCurUser();
        return user != null ? user.getCurRole() : null;
    }

    /**
     * Returns an empty string rather than null when there is no current role.
     */
    public String getCurRoleToken() {
        RoleTable roleTable = getCurRole();

        return roleTable == null ? "" : roleTable.token;
    }

    public String getCurRoleGuid() {
        RoleTable roleTable = getCurRole();

        return roleTable == null ? "" : roleTable.guid;
    }

    /**
     * Switches the current role at once, before the role is loaded, so reads during the switch
     * already see the new guid. The previous role is captured first so ChangeRoleTask and
     * ChangeRoleCallback can restore it on failure, and callback.onStart fires before the
     * background work begins.
     */
    public void changeRole(String guid, @Nullable final SimpleCallback<RoleTable> callback) {
        RoleTable roleTable = getCurRole();
        UserTable user = UserManager.INSTANCE.getCurUser();
        if (user != null) {
            user.setCurRole(guid);
        }
        // Cancels an earlier switch still in flight so two switches do not race to set the current
        // role.
        RxUtils.disposeQuietly(changeDisposable);
        if (callback != null) {
            callback.onStart();
        }
        changeDisposable = RxUtils.executeInBackground(
                new ChangeRoleTask(this, guid, callback, user, roleTable));
    }

    /**
     * Registers the observer, then emits cached fans data if the current role has it; otherwise it
     * fetches the relation data, caches it on the role and emits it. On a failed fetch the cached
     * data, or null, is emitted instead.
     */
    public void getFansInfo(LifecycleOwner lifecycleOwner, Observer<FansData> observer) {
        if (fansInfoNELiveData == null) fansInfoNELiveData = new NELiveData<>();
        fansInfoNELiveData.observe(lifecycleOwner, observer);

        if (getCurRole() != null && getCurRole().fansData != null) {
            fansInfoNELiveData.setData(getCurRole().fansData);
        } else {
            // Both subscribing and observing use the io scheduler, so the callbacks below run off
            // the main thread.
            ApiClient.createService(AccountApi.class)
                    .fetchWeiboRelation()
                    .doOnNext(new ResponseCheckConsumer())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new BaseSubscriber<ObjectData<FansData>>() {
                        @Override
                        public void onFailure(ResponseException e, int resultCode, String resultMsg) {
                            super.onFailure(e, resultCode, resultMsg);
                            if (getCurRole() != null && getCurRole().fansData != null) {
                                fansInfoNELiveData.setData(getCurRole().fansData);
                            } else {
                                fansInfoNELiveData.setData(null);
                            }
                        }

                        @Override
                        public void onNext(ObjectData<FansData> data) {
                            // Another request may have filled the cache meanwhile; that copy wins
                            // and this response is dropped without emitting.
                            if (getCurRole() != null && getCurRole().fansData != null)
                                return;
                            data.getData().init();
                            if (getCurRole() != null) {
                                getCurRole().fansData = data.getData();
                                // Keeps the stored follow count equal to the fetched follow list
                                // and writes only when it changed: a stored count of 3 and 5
                                // fetched follows sets it to 5 and saves the role asynchronously.
                                if (getCurRole().relations != null) {
                                    int temp =
                                            ToolUtil.sizeOf(data.getData().myFollows());
                                    if (getCurRole().relations.follow != temp) {
                                        getCurRole().relations.follow = temp;
                                        getCurRole().toDBAsync();
                                    }
                                }
                            }
                            // Emitted even when no role is current, in which case nothing is
                            // cached.
                            fansInfoNELiveData.setData(data.getData());
                        }
                    });
        }
    }

    /**
     * This and the follow and fan helpers below act only on cached fans data; without it, changes
     * are dropped and the checks answer false.
     */
    public void addFollow(String userId) {
        FansData fansData = getCurRole() == null ? null : getCurRole().fansData;
        if (fansData == null)
            return;
        fansData.addFollow(userId);
    }

    public void addFollow(FansInfo info) {
        FansData fansData = getCurRole() == null ? null : getCurRole().fansData;
        if (fansData == null)
            return;
        fansData.addFollow(info);
    }

    public void removeFollow(String userId) {
        FansData fansData = getCurRole() == null ? null : getCurRole().fansData;
        if (fansData == null)
            return;
        fansData.removeFollow(userId);
    }

    public boolean isMyFans(String userId) {
        FansData fansData = getCurRole() == null ? null : getCurRole().fansData;
        if (fansData == null)
            return false;
        return fansData.isMyFans(userId);
    }

    public boolean isMyFollow(String userId) {
        FansData fansData = getCurRole() == null ? null : getCurRole().fansData;
        if (fansData == null)
            return false;
        return fansData.isMyFollow(userId);
    }


    /**
     * Fetches the current role's game friends and passes back the updated friends list; a response
     * with no data, or no current role, is reported as an OTHER_ERROR ResponseException.
     */
    public void fetchFriends(@Nullable TransformerProvider provider,
                             SimpleCallback<List<RoleTable>> callback) {
        Observable<ObjectData<GameFriendInfo>> observable = ApiClient.createService(SocialApi.class)
                .fetchGameFriends();
        (provider != null ? observable.compose(provider.createTransformer()) :
                observable.doOnNext(new ResponseCheckConsumer())
                        .compose(RxUtils.applySchedulers()))
                .subscribe(new BaseSubscriber<ObjectData<GameFriendInfo>>() {
                    @Override
                    public void onNext(ObjectData<GameFriendInfo> data) {
                        if (data.getData() == null) {
                            if (callback != null) {
                                callback.onError(
                                        new ResponseException(BaseResponseData.OTHER_ERROR, "查询失败",
                                                null));
                            }
                            return;
                        }
                        // Rejects a response for a role other than the current one, as happens
                        // when the role changed while the request was in flight.
                        if (!TextUtils.equals(data.getData().guid, getCurRoleGuid())) {
                            if (callback != null) {
                                callback.onError(
                                        new ResponseException(BaseResponseData.OTHER_ERROR, "查询失败",
                                                null));
                            }
                            return;
                        }
                        if (getCurRole() == null) {
                            if (callback != null) {
                                callback.onError(
                                        new ResponseException(BaseResponseData.OTHER_ERROR, "查询失败",
                                                null));
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onCall(refreshFriends(data.getData()));
                        }
                    }
                });
    }

    @Nullable
    private List<RoleTable> refreshFriends(GameFriendInfo gameFriendInfo) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null) return null;
        if (gameFriendInfo == null || gameFriendInfo.friendInfos == null) return roleTable.friends;
        if (roleTable.friendsMap == null) roleTable.friendsMap = new HashMap<>();
        // Cleared first so friends missing from the response are dropped rather than kept.
        roleTable.friendsMap.clear();
        roleTable.friendsMap.putAll(gameFriendInfo.friendInfos);
        roleTable.updateFriendsTable();
        LiveDataBus.INSTANCE.getRefreshFriendReadyLiveData().setData(null);
        return roleTable.friends;
    }

    /**
     * Does nothing when there is no current role or the info is null; otherwise the role's
     * in-memory circle info is replaced at once.
     */
    public void setupCircleInfo(RoleTable.MyCircleInfo myCircleInfo) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null || myCircleInfo == null) return;
        roleTable.myCircleInfo = myCircleInfo;
        // persist the circle info of this role in the background
        RxUtils.runInBackground(new RoleCallback(myCircleInfo, roleTable));
    }

    /**
     * Writes the circle info as JSON into the role_circle_info column of the NERole table, for the
     * row whose role_id equals the role's uid.
     */
    static void onCircleInfoResult(RoleTable.MyCircleInfo myCircleInfo, RoleTable roleTable, Void ignored) {
        TableDao.Updater builder = DBManager.INSTANCE.getUserDB()
                .getRoleDao()
                .updater("NERole");
        builder.set("role_circle_info", GsonUtil.INSTANCE.toString(myCircleInfo));
        builder.where("role_id", "=?", String.valueOf(roleTable.uid));
        builder.update();
    }

    /**
     * The profile setters here return the role, so each edit chains straight into an asynchronous
     * save; without a current role they do nothing.
     */
    public void updateAvatar(String avatar) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null)
            return;
        roleTable.setAvatar(avatar).toDBAsync();
    }

    public void updateNickName(String nickName) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null)
            return;
        roleTable.setNickName(nickName).toDBAsync();
    }

    public void updateGender(int gender) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null)
            return;
        roleTable.setGender(gender).toDBAsync();
    }

    /**
     * Adds a friend to the current role, keyed by guid, so an existing guid is replaced; a null
     * role, no current role or an empty guid is ignored. The whole current role is then passed to
     * insert on the shared user database and the new friend is posted.
     */
    public void addFriend(RoleTable roleTable) {
        if (roleTable == null)
            return;
        if (getCurRole() == null)
            return;
        if (TextUtils.isEmpty(roleTable.guid))
            return;

        RoleTable curRole = getCurRole();
        if (curRole.friendsMap == null) {
            curRole.friendsMap = new HashMap<>();
        }
        curRole.friendsMap.put(roleTable.guid, FriendInfo.fromRoleTable(roleTable));
        DBManager.INSTANCE.getShareUserDB().getRoleDao().insert(curRole);
        LiveDataBus.INSTANCE.getAddFriendLiveData().setData(roleTable);
    }

    /**
     * Fetches player data for the given token, then chains into fetchIMInfo with that role, so the
     * callback hears only the final outcome. A null role in the response becomes a
     * NullPointerException, and a request failure is logged and passed on.
     */
    @SuppressLint("CheckResult")
    final void refreshRoleInfoInternal(
            @Nullable TransformerProvider provider, String token,
            @Nullable final SimpleCallback<RoleTable> callback) {
        Observable<ObjectData<RoleTable>> observable =
                ApiClient.createService(PlayerApi.class)
                        .fetchPlayerData(token);
        (provider != null ? observable.compose(provider.createTransformer())
                : observable.doOnNext(new ResponseCheckConsumer())
                .compose(RxUtils.applySchedulers()))
                .subscribe(new BaseSubscriber<ObjectData<RoleTable>>() {
                    @Override
                    public void onNext(ObjectData<RoleTable> data) {
                        final RoleTable roleTable = data.getData();
                        if (roleTable == null) {
                            if (callback != null) {
                                callback.onError(new NullPointerException("can not find role"));
                            }
                        } else {
                            fetchIMInfo(token, roleTable, callback);
                        }
                    }

                    @Override
                    public void onFailure(ResponseException e, int resultCode, String resultMsg) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                        NELog.e(e);
                    }
                });
    }

    /**
     * Attaches the chat info for the token to the fetched role and carries over the current role's
     * circle info; if the role has a token it is saved synchronously before the callback. Only
     * after the callback runs are recent games refreshed, the user's current role updated and the
     * two role LiveData events posted.
     */
    public void fetchIMInfo(
            String token, final RoleTable roleTable,
            final SimpleCallback<RoleTable> callback) {
        ApiClient.createService(AccountApi.class)
                .fetchChatInfo(token)
                .doOnNext(new ResponseCheckConsumer())
                .compose(RxUtils.applySchedulers())
                .subscribe(new BaseSubscriber<ObjectData<Map>>() {
                    @Override
                    public void onNext(ObjectData<Map> data) {
                        roleTable.setOriginIMUserMap(data.getData());
                        mergeRole(roleTable, getCurRole());
                        // An empty token stops here: the role is not saved, made current or
                        // posted.
                        if (TextUtils.isEmpty(roleTable.token)) {
                            if (callback != null) {
                                callback.onError(
                                        new IllegalArgumentException(
                                                "no validate token"));
                            }
                            return;
                        }
                        roleTable.toDB();
                        if (callback != null) {
                            callback.onCall(roleTable);
                        }
                        refreshRecentGames(null, roleTable);
                        refreshCurRole(roleTable);
                        LiveDataBus.INSTANCE.getApplyRoleCrashData().setData(roleTable);
                        LiveDataBus.INSTANCE.getRefrehsRoleLiveData().setData(roleTable);
                    }

                    @Override
                    public void onFailure(ResponseException e, int resultCode, String resultMsg) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    private void refreshCurRole(RoleTable roleTable) {
        UserTable tmpUserTable = UserManager.INSTANCE.getCurUser();
        if (null != tmpUserTable) {
            tmpUserTable.refreshCurRole(roleTable);
        }
    }

    /**
     * Copies the current role's circle info onto the new role only when both exist and share a
     * guid, so locally tracked likes survive a refresh of the same role. Example: refreshing role
     * A keeps A's likes, while switching to B leaves B's own value untouched.
     */
    final void mergeRole(RoleTable newRole, RoleTable curRole) {
        if (newRole != null && curRole != null && TextUtils.equals(newRole.guid, curRole.guid)) {
            newRole.myCircleInfo = curRole.myCircleInfo;
        }
    }

    private void refreshCurRole() {
        refreshCurRole(null);
    }

    /**
     * Decides whether the current role has been unbound: true when there is a current role and the
     * bind map is empty or lacks its guid, for example a map holding only B while A is current.
     * The role is then removed from the user and an UNBIND token exception is posted; with no
     * current role it returns false and does nothing.
     */
    private boolean processUnBind(HashMap<String, String> bindMap) {
        boolean needClearLogoutTag = false;
        RoleTable curRole = getCurRole();
        if (ToolUtil.isEmpty(bindMap)) {
            if (null != curRole) {
                needClearLogoutTag = true;
            }
        } else if (null != curRole && !bindMap.containsKey(curRole.guid)) {
            needClearLogoutTag = true;
        }

        if (needClearLogoutTag) {
            UserManager.INSTANCE.removeRole(curRole.guid);
            ResponseException responseException = new ResponseException(BaseResponseData.UNBIND,
                    StringUtil.getString(StringRes.token_unbind_msg), null);
            TokenExceptionManager.INSTANCE.getTokenExceptionNELiveData().setData(responseException);
        }

        return needClearLogoutTag;
    }

    /**
     * Refreshes the tokens, tells the outer callback the outcome, then refreshes the current
     * role's info whether or not the token step failed. When refreshToken returns early for a
     * missing user or token, neither callback runs and no role info refresh happens.
     */
    public void refreshRole(@Nullable SimpleCallback<HashMap<String, String>> outerCallback) {
        refreshToken(null, new SimpleCallback<HashMap<String, String>>() {
            @Override
            public void onError(Throwable t) {
                if (outerCallback != null) {
                    outerCallback.onError(t);
                }
                refreshRoleInfo(null, null);
            }

            @Override
            public void onCall(HashMap<String, String> map) {
                if (outerCallback != null) {
                    outerCallback.onCall(map);
                }
                refreshRoleInfo(null, null);
            }
        });
    }

    /**
     * Fetches the guid-to-token bind map for the signed-in user's token; without a user or token
     * it returns silently and the callback is never called.
     */
    public void refreshToken(@Nullable TransformerProvider provider,
                             @Nullable final SimpleCallback<HashMap<String, String>> callback) {
        UserTable user = UserManager.INSTANCE.getCurUser();
        if (user == null || TextUtils.isEmpty(user.token)) return;

        final String token = user.token;
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onError(new NullPointerException("账号Token为空"));
            }
            return;
        }
        Observable<ObjectData<HashMap<String, String>>> observable =
                ApiClient.createService(AccountApi.class)
                        .fetchBindInfo(token);
        (provider != null ? observable.compose(provider.createTransformer()) :
                observable.doOnNext(new ResponseCheckConsumer())
                        .compose(RxUtils.applySchedulers()))
                .subscribe(new BaseSubscriber<ObjectData<HashMap<String, String>>>(false) {
                    @Override
                    public void onFailure(ResponseException e, int resultCode, String resultMsg) {
                        super.onFailure(e, resultCode, resultMsg);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(ObjectData<HashMap<String, String>> data) {
                        HashMap<String, String> refreshTokenMap = data.getData();
                        // Read before processUnBind, which may remove this role from the user.
                        RoleTable curRoleTable = getCurRole();
                        boolean isNeedLogout = processUnBind(refreshTokenMap);
                        if (isNeedLogout) {
                            if (callback != null) {
                                callback.onError(new ResponseException(BaseResponseData.UNBIND,
                                        StringUtil.getString(StringRes.token_unbind_msg), null));
                            }
                            return;
                        }
                        // Applies each new token: the current role is updated in memory, any other
                        // guid is loaded from the user database and skipped if absent. Example:
                        // {A: t1, B: t2} with A current calls updateToken(t1) on A and, if B is
                        // found, updateToken(t2) on the loaded B.
                        if (!ToolUtil.isEmpty(refreshTokenMap)) {
                            for (Map.Entry<String, String> entry : refreshTokenMap.entrySet()) {
                                String guid = entry.getKey();
                                String newToken = entry.getValue();
                                if (curRoleTable != null && TextUtils
                                        .equals(curRoleTable.guid, guid)) {
                                    curRoleTable.updateToken(newToken);
                                } else {
                                    RoleTable otherRoleTable = DBManager.INSTANCE.getUserDB()
                                            .getRoleDao()
                                            .getByGuid(guid);
                                    if (otherRoleTable != null) {
                                        otherRoleTable.updateToken(newToken);
                                    }
                                }
                            }
                        }
                        // Passes on the raw map, including the entry for the current role.
                        if (callback != null) {
                            callback.onCall(data.getData());
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void refreshRoleInfo(@Nullable TransformerProvider provider,
                                @Nullable final SimpleCallback<RoleTable> callback) {
        // Uses the current role's stored token; with no current role the callback gets a
        // NullPointerException.
        final RoleTable roleTable = getCurRole();
        if (roleTable == null) {
            if (callback != null) {
                callback.onError(new NullPointerException("null"));
            }
            return;
        }

        refreshRoleInfoInternal(provider, roleTable.token, callback);
    }

    /**
     * The like checks answer false when there is no current role or no circle info.
     */
    public boolean hasLikeCircle(String circleGuid) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null) return false;
        RoleTable.MyCircleInfo myCircleInfo = roleTable.myCircleInfo;
        return myCircleInfo != null && myCircleInfo.containsCircleLike(circleGuid);
    }

    public boolean hasLikeCircleComment(String circleCommentGuid) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null) return false;
        RoleTable.MyCircleInfo myCircleInfo = roleTable.myCircleInfo;
        return myCircleInfo != null && myCircleInfo.containsCircleCommentLike(circleCommentGuid);
    }

    /**
     * Records a like in memory, posts a LikeCircleEvent carrying the caller's tag with isFav true,
     * then saves the role asynchronously. Without a current role or circle info nothing happens,
     * and no event is posted.
     */
    public void addFav(int tag, String circleGuid) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null) return;
        RoleTable.MyCircleInfo myCircleInfo = roleTable.myCircleInfo;
        if (myCircleInfo == null) return;
        myCircleInfo.putCircleLike(circleGuid);
        LikeCircleEvent event = new LikeCircleEvent();
        event.circleGuid = circleGuid;
        event.tag = tag;
        event.isFav = true;
        LiveDataBus.INSTANCE.getLikeCircleLiveData().setData(event);
        roleTable.toDBAsync();
    }

    /**
     * Mirror of addFav that removes the like and posts isFav false.
     */
    public void removeFav(int tag, String circleGuid) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null) return;
        RoleTable.MyCircleInfo myCircleInfo = roleTable.myCircleInfo;
        if (myCircleInfo == null) return;
        myCircleInfo.removeCircleLike(circleGuid);
        LikeCircleEvent event = new LikeCircleEvent();
        event.circleGuid = circleGuid;
        event.tag = tag;
        event.isFav = false;
        LiveDataBus.INSTANCE.getLikeCircleLiveData().setData(event);
        roleTable.toDBAsync();
    }

    /**
     * Counts the current role's frames, 0 without a role.
     */
    public int myFrameSize() {
        RoleTable roleTable = getCurRole();
        if (roleTable == null) {
            return 0;
        }

        return ToolUtil.sizeOf(roleTable.frames);
    }

    /**
     * Returns 0 for no role or no skins; otherwise it delegates to the role's own mySkinSize.
     */
    public int mySkinSize() {
        RoleTable roleTable = getCurRole();
        if (roleTable == null) {
            return 0;
        }

        if (ToolUtil.isEmpty(roleTable.skins)) {
            return 0;
        }

        return roleTable.mySkinSize();


    }

    /**
     * Friend maps are keyed by guid, as filled by addFriend and refreshFriends.
     */
    public boolean hasFriend(String friendGuid) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null) {
            return false;
        }

        if (ToolUtil.isEmpty(roleTable.friendsMap)) {
            return false;
        }

        return roleTable.friendsMap.containsKey(friendGuid);

    }

    @Nullable
    public AppSettingInfo getCurAppSetting() {
        return getCurRole() == null ? null : getCurRole().getAppSettingInfo();
    }

    /**
     * Looks up the boxed frame id as a key of the role's frames map; false with no role or no
     * frames.
     */
    public boolean hasFrame(int frameId) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null) {
            return false;
        }

        if (ToolUtil.isEmpty(roleTable.frames)) {
            return false;
        }

        return roleTable.frames.containsKey(frameId);
    }

    public boolean hasSkin(int skinId) {
        RoleTable roleTable = getCurRole();
        if (roleTable == null) {
            return false;
        }

        if (ToolUtil.isEmpty(roleTable.skins)) {
            return false;
        }

        return roleTable.hasSkin(skinId);
    }

    /**
     * Never null: with no signed-in user a new empty list is returned, so adding to it changes
     * nothing.
     */
    @NonNull
    public List<RoleTable> getRoles() {
        UserTable user = UserManager.INSTANCE.getCurUser();
        return user != null ? user.myRoles() : new ArrayList<>();
    }

    /**
     * Dropped when no user is signed in.
     */
    public void addRole(RoleTable role) {
        UserTable user = UserManager.INSTANCE.getCurUser();
        if (user != null) {
            user.addRole(role);
        }
    }

    /**
     * Fetches recent games and stores them into the given role rather than whatever role is
     * current when the reply arrives; the subscriber is created with its error message flag off.
     */
    private void refreshRecentGames(@Nullable TransformerProvider provider, RoleTable roleTable) {
        if (roleTable == null) {
            return;
        }
        Observable<ListData<RoleTable.RecentGameInfo>>
                observable =
                ApiClient.createService(PlayerApi.class)
                        .fetchPlayerCombat();
        (provider != null ? observable.compose(provider.createTransformer()) :
                observable.doOnNext(new ResponseCheckConsumer())
                        .compose(RxUtils.applySchedulers()))
                .subscribe(new RecentGamesCallback(this, false, roleTable));
    }

    /**
     * With a current role, posts it on the apply-role LiveData and initialises the IM database;
     * with none it does nothing.
     */
    void init() {
        if (getCurRole() != null) {
            LiveDataBus.INSTANCE.getApplyRoleCrashData().setData(getCurRole());
            DBManager.INSTANCE.initIMDB();
        }
    }
}
