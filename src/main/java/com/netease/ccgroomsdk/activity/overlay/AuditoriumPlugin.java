/*
 * Keeps a horizontal list of room viewers in step with TCP broadcasts, and keeps the current first
 * mic speaker out of that list. Broadcasts registered in onRoomViewCreated reach
 * tcpResponseHandler. It sends a full list, additions and removals to loadViewers, addViewers and
 * removeViewers, which parse the JSON through RxRequests.runAsync. The results are posted to a
 * main-looper handler that applies them to the AuditoriumAdapter. A viewer taken out for being the
 * speaker is parked in reAddList and restored by reAddViewer when a RoomPluginEvent with id 1
 * arrives. onCreate registers the event bus, and onDestroyView and onDestroy cancel the broadcasts
 * by the tag "RoomAuditoriumPlugin".
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.auditorium.AuditoriumAdapter;
import com.netease.ccgroomsdk.activity.mic.model.SpeakerModel;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.controller.auditorium.UserListController;
import com.netease.ccgroomsdk.controller.auditorium.UserListItemModel;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.plugin.base.RoomRxPlugin;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import app.ui.ViewVisibilityUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class AuditoriumPlugin extends RoomRxPlugin {

    /**
     * Null before onRoomViewCreated and after onDestroy, which is why every handler case checks
     * it.
     */
    private AuditoriumAdapter adapter;
    private RelativeLayout auditoriumLayout;
    /**
     * Viewers removed from a list because their uid matched the speaker, kept so they can be put
     * back later.
     */
    private List<UserListItemModel> reAddList = new ArrayList<>();
    /**
     * Every adapter change goes through this main-looper handler, so changes apply in the order
     * they were posted. Codes: 60 appends, 61 replaces the data and shows the layout, 62 removes
     * by eid, 63 runs reAddViewer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 新增游客
                case 60:
                    if (msg.obj != null) {
                        List<UserListItemModel> addList = (List<UserListItemModel>) msg.obj;
                        if (addList != null && adapter != null) {
                            adapter.addUsers(addList);
                        }
                    }
                    break;
                // 完整游客列表
                case 61:
                    if (msg.obj != null) {
                        List<UserListItemModel> addList = (List<UserListItemModel>) msg.obj;

                        if (addList != null && adapter != null) {
                            adapter.updateData(addList);
                            ViewVisibilityUtil.setVisibility(auditoriumLayout, View.VISIBLE);
                        }
                    }
                    break;
                // 移除游客
                case 62:
                    if (msg.obj != null) {
                        List<String> removalEids = (List<String>) msg.obj;
                        if (removalEids != null && adapter != null) {
                            adapter.removeByEids(removalEids);
                        }
                    }
                    break;
                // MSG_AUDITORIUM_RE_ADD
                case 63:
                    // Exceptions are only logged, so a failed re-add does not break the main loop.
                    try {
                        SpeakerModel speakerModel = null;
                        // A null or non-SpeakerModel object counts as no speaker. speakerUid then
                        // stays -1 in reAddViewer, so every parked viewer whose uid is not -1 is
                        // restored.
                        if (msg.obj != null && msg.obj instanceof SpeakerModel) {
                            speakerModel = (SpeakerModel) msg.obj;
                        }
                        reAddViewer(speakerModel);
                    } catch (Exception e) {
                        Log.warn("RoomAuditoriumPlugin", "MSG_AUDITORIUM_RE_ADD exception!", e, true);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Must run after onRoomViewCreated, because auditoriumLayout is used without a null check. It
     * reapplies the left margin from the dimension resource on every visibility change.
     */
    private void updateLayoutMargin() {
        RelativeLayout.LayoutParams auditoriumParam = (RelativeLayout.LayoutParams) auditoriumLayout.getLayoutParams();
        if (auditoriumParam != null) {
            auditoriumParam.leftMargin = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_auditorium_margin_left);
            auditoriumLayout.setLayoutParams(auditoriumParam);
        }
    }

    /**
     * 0 means there is no speaker or the uid could not be parsed. Callers skip speaker removal in
     * that case.
     */
    private int getSpeakerUid() {
        return StringUtils.parseIntOrZero(MicQueueController.getInstance().getFirstSpeakerUid());
    }

    @Override
    public void onRoomEntered() {
        super.onRoomEntered();
        UserListController.getInstance().requestViewerList(1);
    }

    @Override
    public void onDestroyView() {
        // Drops queued adapter updates so none run once the view is gone; updates missed here are not
        // replayed.
        handler.removeCallbacksAndMessages(null);
        // Cancels the broadcasts registered under this tag in onRoomViewCreated.
        TcpHelper.getInstance().cancel("RoomAuditoriumPlugin");
        super.onDestroyView();
    }

    /**
     * Event id 1 posts code 63 with the current first speaker, so the re-add runs after any list
     * updates already queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomPluginEvent event) {
        switch (event.eventId) {
            case 1:
                sendMessage(63, MicQueueController.getInstance().getFirstSpeaker());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBusUtils.unregister(this);
        TcpHelper.getInstance().cancel("RoomAuditoriumPlugin");
        // reAddList is cleared only when an adapter exists, that is, only after onRoomViewCreated
        // has run.
        if (adapter != null) {
            reAddList.clear();
            adapter.release();
            adapter = null;
        }
    }

    /**
     * The eids are parsed in the callable, and entries that are missing or not strings become "".
     * A null array gives an empty list.
     */
    private void removeViewers(final JSONArray eidList) {
        Log.info("RoomAuditoriumPlugin", "onRemoveViewerData", false);
        addDisposable(RxRequests.runAsync(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> list = new ArrayList<>();
                if (eidList != null) {
                    for (int i = 0; i < eidList.length(); i++) {
                        list.add(eidList.optString(i, ""));
                    }
                }
                return list;
            }
        }, new Consumer<List<String>>() {
            @Override
            public void accept(List<String> removalEids) {
                // Viewers who left are dropped from the saved list too, so no speaker change puts
                // them back.
                for (Iterator<UserListItemModel> it = reAddList.iterator(); it.hasNext(); ) {
                    String eid = it.next().eid;
                    // Empty eids are skipped, so a "" entry in the removal list never matches a
                    // parked viewer.
                    if (StringUtils.isNotEmpty(eid) && removalEids.contains(eid)) {
                        it.remove();
                    }
                }
                if (adapter != null) {
                    adapter.removeByEids(removalEids);
                }
            }
        }, this));

    }

    @Override
    public void onRoomViewCreated(View root, Bundle savedInstanceState) {
        super.onRoomViewCreated(root, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.cgroomsdk__ry_anchor_fans_list);
        auditoriumLayout = (RelativeLayout) root.findViewById(R.id.ccgroomsdk__layout_auditorium);

        adapter = new AuditoriumAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(CCGRoomSDKMgr.mContext, LinearLayoutManager.HORIZONTAL, false));
        // Adds a 5dp gap to the right of every item except the last. With 3 items, positions 0 and
        // 1 get the gap and position 2 gets 0.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getViewAdapterPosition();
                // 最后一个item更多没有marginRight
                if (position != state.getItemCount() - 1) {
                    outRect.right = DensityUtil.dip2px(CCGRoomSDKMgr.mContext, 5.0f);
                } else {
                    outRect.right = 0;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Three broadcasts share one handler: 516/7 carries the full list under "users",
        // 512/-32756 carries additions under "infoList", and 512/-32753 carries removals under
        // "eidList".
        TcpHelper.getInstance().recvBroadcast("RoomAuditoriumPlugin", (short) 516,
                (short) 7, true, tcpResponseHandler);
        TcpHelper.getInstance().recvBroadcast("RoomAuditoriumPlugin", (short) 512,
                (short) -32756, true, tcpResponseHandler);
        TcpHelper.getInstance().recvBroadcast("RoomAuditoriumPlugin", (short) 512,
                (short) -32753, true, tcpResponseHandler);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.register(this);
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        updateLayoutMargin();
    }

    /**
     * Returns null, not an empty list, for a null or empty array. The handler then drops the
     * message, so an empty full list leaves the adapter's current data as it is.
     */
    private List<UserListItemModel> parseUsers(JSONArray users) {
        if (users != null && users.length() > 0) {
            List<UserListItemModel> list = new ArrayList<>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject usersJSON = users.optJSONObject(i);
                UserListItemModel model = UserListItemModel.parserFromJson(usersJSON);

                // 列表中包含已登录的用户本人时，保存其 roomCategory
                if (LoginManager.getInstance().isLoggedIn()) {
                    int myUid = StringUtils.parseIntOrZero(UserInfoController.getInstance().uid);
                    if (myUid == model.uid) {
                        UserPrefs.setStealth(model.isStealth ? 1 : 0);
                    }
                }
                list.add(model);
            }
            return list;
        }
        return null;
    }

    /**
     * 处理游客列表
     */
    private void loadViewers(final JSONArray users) {
        addDisposable(RxRequests.runAsync(new Callable<List<UserListItemModel>>() {
            @Override
            public List<UserListItemModel> call() {
                Log.info("RoomAuditoriumPlugin", "onGetViewersData", false);
                return parseUsers(users);
            }
        }, new Consumer<List<UserListItemModel>>() {
            @Override
            public void accept(List<UserListItemModel> removalViewers) {
                // The speaker is taken out before posting and parked in reAddList by
                // removeSpeakerItem.
                int speakerUid = getSpeakerUid();
                if (speakerUid != 0) {
                    removeSpeakerItem(speakerUid, removalViewers);
                }
                Log.info("RoomAuditoriumPlugin", "onGetViewersData call addList.size()=" + (removalViewers != null ? removalViewers.size() : 0), false);
                sendMessage(61, removalViewers);
            }
        }, this));

    }

    /**
     * First, each parked viewer who is not the given speaker is removed from reAddList, and is
     * posted for re-adding only if not already shown. A parked entry matching the speaker stays
     * parked. Second, the speaker is removed from the adapter's current list and parked, and the
     * removed position is notified. Finally code 60 is posted with the restored viewers, even when
     * there are none.
     */
    private void reAddViewer(SpeakerModel speakerModel) {
        List<UserListItemModel> alist = new ArrayList<>();

        AuditoriumAdapter currentAdapter = adapter;
        if (currentAdapter == null) {
            return;
        }

        List<UserListItemModel> curViewerList = currentAdapter.getUsers();
        if (reAddList != null && reAddList.size() > 0 && curViewerList != null) {
            Log.info("RoomAuditoriumPlugin", "onReAddViewerData reAddList.size()=" + reAddList.size(), false);
            int speakerUid = -1;
            if (speakerModel != null && speakerModel.uid != null) {
                speakerUid = StringUtils.parseIntOrZero(speakerModel.uid);
            }
            // 将不是当前发言者的 且不在列表中的 游客放回列表
            Iterator<UserListItemModel> iterator = reAddList.iterator();
            while (iterator.hasNext()) {
                UserListItemModel tempModel = iterator.next();
                if (tempModel != null && speakerUid != tempModel.uid) {
                    // Whether a viewer is already shown is decided by the list's contains, and so
                    // by UserListItemModel equality.
                    if (!curViewerList.contains(tempModel)) {
                        alist.add(tempModel);
                    }
                    // The entry is removed from reAddList whether or not it was re-added, so a
                    // viewer who is already shown is not kept.
                    iterator.remove();
                }
            }
        }
        // 从游客列表中删除当前发言者
        if (speakerModel != null && speakerModel.uid != null && curViewerList != null) {
            Log.info("RoomAuditoriumPlugin", "onReAddViewerData mAdapter.getViewerList().size=" + adapter.getUsers(), false);
            Log.info("RoomAuditoriumPlugin", "onReAddViewerData speakerModel.uid=" + speakerModel.uid, false);
            // removeSpeakerItem parks the speaker again, so the next call to reAddViewer can
            // restore them.
            int index = removeSpeakerItem(StringUtils.parseIntOrZero(speakerModel.uid), curViewerList);
            if (index >= 0) {
                adapter.notifyItemRemoved(index);
            }
        }
        sendMessage(60, alist);
    }

    private final TcpResponseHandler tcpResponseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String tag, short sid, short cid, JsonData data) {
            if (null == data || null == data.mJsonData) {
                Log.error("RoomAuditoriumPlugin", "TcpResponseHandler > data is null", true);
                return;
            }

            // A missing result counts as -1, so the broadcast is logged and ignored.
            int result = data.mJsonData.optInt("result", -1);
            if (result != 0) {
                Log.error("RoomAuditoriumPlugin", String.format(Locale.getDefault(), "TcpResponseHandler > result: %d", result), true);
                return;
            }
            switch (sid) {
                case 516:
                    switch (cid) {
                        case 7:
                            loadViewers(data.mJsonData.optJSONArray("users"));
                            break;
                    }
                    break;
                case 512:
                    switch (cid) {
                        case -32756:
                            addViewers(data.mJsonData.optJSONArray("infoList"));
                            break;
                        case -32753:
                            removeViewers(data.mJsonData.optJSONArray("eidList"));
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onTimeout(String tag, short sid, short cid) {

        }
    };

    private void addViewers(final JSONArray users) {
        addDisposable(RxRequests.runAsync(new Callable<List<UserListItemModel>>() {
            @Override
            public List<UserListItemModel> call() {
                Log.info("RoomAuditoriumPlugin", "onAddViewerData", false);
                return parseUsers(users);
            }
        }, new Consumer<List<UserListItemModel>>() {
            @Override
            public void accept(List<UserListItemModel> removalViewers) {
                // Same speaker filtering as loadViewers, but code 60 appends to the list instead
                // of replacing it.
                int speakerUid = getSpeakerUid();
                if (speakerUid != 0) {
                    removeSpeakerItem(speakerUid, removalViewers);
                }
                Log.info("RoomAuditoriumPlugin", "onAddViewerData call addList.size()=" + (removalViewers != null ? removalViewers.size() : 0), false);
                sendMessage(60, removalViewers);
            }
        }, this));
    }

    /**
     * The message is queued on the main looper, and the receiving case casts obj to the type it
     * expects for that code.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * Scans the whole list and parks every entry whose uid matches, but removes only the last
     * match and returns its index. With uid 7 at positions 1 and 3, both entries are parked, only
     * position 3 is removed, and 3 is returned. Returns -1 for a null list, an empty list, or no
     * match.
     */
    private int removeSpeakerItem(int uid, List<UserListItemModel> users) {
        int index = -1;
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                UserListItemModel tempModel = users.get(i);
                if (tempModel.uid == uid) {
                    Log.info("RoomAuditoriumPlugin", "removeSpeakerItem delete speakerUid=" + tempModel.uid, false);
                    reAddList.add(tempModel);
                    index = i;
                }
            }
            if (index >= 0) {
                users.remove(index);
            }
        }
        return index;
    }

}
