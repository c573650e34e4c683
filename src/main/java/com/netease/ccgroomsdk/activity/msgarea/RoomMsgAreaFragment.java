/*
 * Hosts the room message area: a ViewPager of pages from MsgAreaPagerAdapter, driven by a sliding
 * tab strip, with a care button beside the tabs. While the view exists, room plugin events
 * received over EventBus set the button's cared look. In cbgMode only, they also show or hide the
 * tab strip and the button. A click on the button either opens a guide dialog or sends a follow
 * request for the first mic speaker and sets waitingForCare. The next button update then reports a
 * stat, opens the guide with action 0 and clears the flag. showFragment picks this fragment or
 * RoomMessageFragment by cbgMode.
 */
package com.netease.ccgroomsdk.activity.msgarea;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.netease.cc.common.anim.ViewAnimations;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.FragmentUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.widget.slidingtabstrip.CommonSlidingTabStrip;
import com.netease.cc.widget.slidingtabstrip.interfaceo.TabViewBinder;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.room.favorite.FavoriteLiveManager;
import com.netease.ccgroomsdk.activity.listeners.OnFailureListener;
import com.netease.ccgroomsdk.activity.mic.model.IntHolder;
import com.netease.ccgroomsdk.activity.msgarea.report.StatReporter;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.controller.fans.FansController;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.activity.chat.fragment.BaseRoomMessageFragment;
import com.netease.ccgroomsdk.activity.chat.fragment.RoomMessageFragment;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;
import app.ui.ToastUtil2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间消息区，标签栏旁带一个关注按钮，关注按钮和标签栏可根据房间插件事件显示或隐藏。
 */
public class RoomMsgAreaFragment extends BaseRoomMessageFragment {

    /**
     * These views and the adapter are assigned in onViewCreated before EventBus registration, so
     * the event handlers below always find them set.
     */
    private Button careButton ;
    private CommonSlidingTabStrip tabStrip ;
    private ViewPager viewPager ;
    private MsgAreaPagerAdapter pagerAdapter ;

    /**
     * true表示正在等待关注请求的结果返回
     */
    private boolean waitingForCare = false ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__layout_room_message_area , container , false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        careButton = view.findViewById(R.id.ccgroomsdk__tab_item_care);
        tabStrip = view.findViewById(R.id.ccgroomsdk__tab_room_message_area);
        viewPager = view.findViewById(R.id.ccgroomsdk__pager);

        pagerAdapter = new MsgAreaPagerAdapter(getChildFragmentManager() , getCallback());

        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page's fragment alive while switching tabs
        // instead of recreating it.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabStrip.setViewPager(viewPager);

        // Registration comes after all views are bound so handlers never touch unset fields;
        // onDestroyView unregisters so events stop reaching a destroyed view.
        EventBusUtils.register(this);

        careButton.setOnClickListener(careClickListener);
        // The binder receives the clicked tab position; other positions do nothing.
        tabStrip.setOnTabClickListener(new TabViewBinder() {
            @Override
            public void bindView(View view, int position) {
                if (position == 2) {
                    //点击第三个标签时刷新关注直播列表
                    FavoriteLiveManager.getInstance().refresh(true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomPluginEvent event){
        if (event.eventId == 3){ //更新关注按钮的状态
            boolean cared = event.getBoolean("has_cared_anchor");
            updateCareButton(cared);
        } else if (event.eventId == 4){ //更新关注按钮和标签栏的可见性

            // Outside cbgMode the visibility event is ignored, so the tab strip and button keep
            // their layout visibility.
            if (!ProductProfile.cbgMode) {
                return;
            }
            boolean visible = event.getBoolean("show") ;
            setViewVisible(tabStrip , visible);
            setViewVisible(careButton , visible);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder intHolder){
        // A holder value of 1 makes the button reflect FansController.fansLoaded, the same flag
        // the click listener treats as already cared.
        if (intHolder.value == 1){
            updateCareButton(FansController.getInstance().fansLoaded);
        }
    }

    /**
     * Switches text, leading icon and horizontal padding between the cared and uncared looks; a
     * drawable id of 0 clears the start icon so only the uncared look shows the add icon, and top
     * and bottom padding are kept as they were.
     */
    private void updateCareButton(boolean cared){
        int padding = AppResHelper.getDimensionPixelSize(cared ?
                R.dimen.ccgroomsdk__care_tab_cared_padding_h :
                R.dimen.ccgroomsdk__care_tab_uncare_padding_h) ;

        careButton.setText(cared ? R.string.ccgroomsdk__txt_cared : R.string.ccgroomsdk__txt_un_cared);
        careButton.setCompoundDrawablesWithIntrinsicBounds(cared ? 0 : R.drawable.ccgroomsdk__icon_add_care,0,0,0);
        careButton.setPaddingRelative(padding , careButton.getPaddingTop() , padding , careButton.getPaddingBottom());

        // This completes a pending follow: the first update after a request was sent reports
        // clk_mob_60_2 and opens the guide with action 0, then clears the flag so later updates
        // only restyle the button.
        if (waitingForCare){ //统计
            StatReporter.reportClick("clk_mob_60_2");

            showCareGuide(0);
            waitingForCare = false ;
        }
    }

    /**
     * In cbgMode this fragment goes through the shared BaseRoomMessageFragment.show; otherwise
     * RoomMessageFragment is shown, and failureListener is passed on in both cases.
     */
    public static void showFragment(@NonNull FragmentManager fm , @Nullable OnFailureListener failureListener){
        if (ProductProfile.cbgMode){
            BaseRoomMessageFragment.show(fm , failureListener , new RoomMsgAreaFragment());
        } else {
            RoomMessageFragment.show(fm , failureListener);
        }
    }

    /**
     * The action is handed to CareGuideDialogFragment.newInstance: the click path passes 1 and the
     * completed follow passes 0.
     */
    private void showCareGuide(int action){
        CareGuideDialogFragment fragment = CareGuideDialogFragment.newInstance(action);
        FragmentUtil.showDialogFragment(getFragmentManager() , fragment);
    }

    private View.OnClickListener careClickListener = new DebouncedClickListener(){

        @Override
        public void onSafeClick(View v) {
            // The id check limits the listener to the care button even if it is attached to other
            // views.
            if( v.getId() == R.id.ccgroomsdk__tab_item_care){

                if (LoginManager.getInstance().isLoggedIn()) {
                    if (FansController.getInstance().fansLoaded) { //已关注, 弹出引导窗口
                        showCareGuide(1);

                        //统计点击详情按钮
                        StatReporter.reportClick("clk_mob_60_4");
                    } else if (!waitingForCare){
                        // With no cared state and no request pending, the target is the first
                        // speaker in the mic queue: uid "0" shows the no-speaker toast, the user's
                        // own uid sends nothing, and any other uid is parsed to an int for the
                        // follow request.
                        String uid = MicQueueController.getInstance().getFirstSpeakerUid();
                        if (! "0".equals(uid)){
                            String myUid = UserInfoController.getInstance().uid;
                            if (!uid.equals(myUid)){
                                int sid = StringUtils.parseIntOrZero(uid);
                                FansController.getInstance().setFollowState(sid , 1);
                                // Blocks further requests from clicks until updateCareButton runs.
                                waitingForCare = true ;
                            }
                        } else {
                            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, AppResHelper.getString(R.string.ccgroomsdk__tip_care_error_no_speaker),Toast.LENGTH_SHORT);
                        }

                        //统计点击关注按钮
                        StatReporter.reportClick("clk_mob_60_1");
                    }

                } else {
                    // Without login no request or stat is made; LoginManager is told about the
                    // unlogged state instead.
                    LoginManager.notifyUnLogin();
                }
            }
        }
    } ;

    /**
     * Acts only when the visibility would change: showing is immediate, while hiding is delegated
     * to ViewAnimations.hideBySlidingUp, and a view already not visible is left alone so the
     * animation does not replay.
     */
    private void setViewVisible(View view , boolean visible){
        if (visible){
            if(view.getVisibility() != View.VISIBLE){
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.getVisibility() == View.VISIBLE){
                ViewAnimations.hideBySlidingUp(view , 200L , 300L);
            }
        }
    }
}
