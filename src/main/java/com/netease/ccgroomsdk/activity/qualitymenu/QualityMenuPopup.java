/*
 * Builds a right-side popup panel where the viewer picks a video quality (VBR) and a connection
 * line. The constructor inflates the layout and fills two grids from a VbrModel and a
 * ConnectionLineModel; setVbrModel and setLineModel each rebuild one grid. Every option view is
 * tagged with an Option and kept in itemViews, which onOptionSelected scans to move the selection
 * within one type and clearItems prunes by type. A pick goes to VbrLineController, then to the
 * QualityListener and, for quality, to VideoPreferenceHelper, and the popup closes itself 500 ms
 * later; release drops the listener and context.
 */
package com.netease.ccgroomsdk.activity.qualitymenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.thread.UiHandler;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.notch.NotchCompat;
import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.video.model.ConnectionLineModel;
import com.netease.ccgroomsdk.activity.video.model.Option;
import com.netease.ccgroomsdk.activity.video.model.VbrModel;
import com.netease.ccgroomsdk.roomvideo.VbrLineController;
import com.netease.ccgroomsdk.roomvideo.VideoPreferenceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QualityMenuPopup extends PopupWindow implements View.OnClickListener {

    /**
     * 10 dp converted to pixels once, when the class loads, from the SDK context; it is used for
     * all four margins of every option.
     */
    private static final int itemMargin = DensityUtil.dip2px(CCGRoomSDKMgr.mContext, 10.0F);

    /**
     * Every option view currently in either grid, across both types; each view's Option tag tells
     * the two groups apart.
     */
    private final List<View> itemViews = new ArrayList<>();
    private Context context;
    private GridLayout qualityGrid;
    private GridLayout lineGrid;
    private VbrModel vbrModel;
    private ConnectionLineModel lineModel;
    private QualityListener listener;
    /**
     * Posted by onClick to close the popup after a pick; dismiss removes it, so a popup already
     * closed by hand is not dismissed a second time.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public QualityMenuPopup(Context context, VbrModel vbrModel, ConnectionLineModel lineModel) {
        super(context);
        this.context = context;
        this.vbrModel = vbrModel;
        this.lineModel = lineModel;
        init();
    }

    /**
     * Without a context the popup gets no content view and null grids, which the populate methods
     * then skip.
     */
    private void init() {
        if (this.context == null) {
            return;
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.ccgroomsdk__pop_video_quality_menu, null);
        setContentView(view);
        setOutsideTouchable(true);
        // The panel is the option-window width plus the notch height; turning clipping off below
        // lets this widened window reach past the screen edge.
        setWidth(AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_quality_option_window_width) + NotchCompat.getNotchHeight());
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(AppResHelper.getColor(R.color.color_70p_000000)));
        setAnimationStyle(R.style.ccgroomsdk__Banner_Dialog_Them);
        // A tap on the panel outside any option reaches onClick with the content view and closes
        // the popup.
        view.setOnClickListener(this);
        setClippingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.qualityGrid = view.findViewById(R.id.ccgroomsdk__grid_quality);
        this.lineGrid = view.findViewById(R.id.ccgroomsdk__grid_line);

        /*初始化清晰度选项*/
        populateVbrOptions();

        /*初始化线路选项*/
        populateLineOptions();
    }

    /**
     * 注册清晰度选项
     */
    private void populateVbrOptions() {
        // With no grid or no model the existing VBR items stay as they are; otherwise the four
        // keys are always added in the fixed order blueray, ultra, high, standard, and unsupported
        // ones appear disabled.
        if (qualityGrid == null || vbrModel == null) {
            return;
        }
        /*清除之前的vbr选项*/
        clearItems(Option.Type.VBR);
        /*清除布局内的选项*/
        qualityGrid.removeAllViews();

        /*蓝光*/
        addVbrItem("blueray");

        /*超清*/
        addVbrItem("ultra");

        /*高清*/
        addVbrItem("high");

        /*标清*/
        addVbrItem("standard");
    }

    @NonNull
    private GridLayout.LayoutParams createItemParams() {
        // Each item gets its own params object, because GridLayout keeps layout data in each
        // child's params.
        GridLayout.LayoutParams itemParams = new GridLayout.LayoutParams();
        itemParams.leftMargin = itemMargin;
        itemParams.topMargin = itemMargin;
        itemParams.rightMargin = itemMargin;
        itemParams.bottomMargin = itemMargin;
        return itemParams;
    }

    /**
     * 注册线路选项
     */
    private void populateLineOptions() {
        // Unlike the VBR grid, old line items are cleared before the model check, so a null
        // lineModel leaves the line grid empty.
        if (null == lineGrid) {
            return;
        }
        /*清除之前注册的线路选项*/
        clearItems(Option.Type.LINE);
        /*清除当前线路布局内的选项*/
        lineGrid.removeAllViews();

        if (null == lineModel) {
            return;
        }

        /*绑定当前可用的线路列表*/
        if (null != lineModel.lines && lineModel.lines.size() > 0) {
            for (ConnectionLineModel.Line line : lineModel.lines) {
                // Lines without a name or url are skipped, so the grid can hold fewer items than
                // lineModel.lines.
                if (null != line && null != line.name && null != line.url) {
                    addLineItem(line);
                }
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    public void showAtRight(View anchor) {
        if (anchor != null) {
            // Gravity.RIGHT with zero offsets pins the full-height panel to the right edge of the
            // anchor's window; a null anchor shows nothing.
            showAtLocation(anchor, Gravity.RIGHT, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        UiHandler.removeCallbacks(dismissRunnable);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // A tap on the backdrop closes the popup at once; a tap on an option applies it and closes
        // half a second later, leaving the new selection on screen until then.
        if (v == getContentView()) {
            dismiss();
        } else {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Option) {
                onOptionSelected((Option) tag);
            }
            // Posted even when the tag is not an Option, and again on each further tap; dismiss
            // removes dismissRunnable from UiHandler before closing.
            UiHandler.postDelayed(dismissRunnable, 500L);
        }
    }

    public void setListener(QualityListener listener) {
        this.listener = listener;
    }

    public void setVbrModel(VbrModel vbrModel) {
        // Replaces the model and rebuilds only the quality grid; the line grid is left alone.
        this.vbrModel = vbrModel;
        populateVbrOptions();
    }

    public void setLineModel(ConnectionLineModel lineModel) {
        // Replaces the model and rebuilds only the line grid, keeping the quality items.
        this.lineModel = lineModel;
        populateLineOptions();
    }

    /**
     * 注册清晰度（VBR）选项
     *
     * @param vbr
     */
    private void addVbrItem(String vbr) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ccgroomsdk__pop_video_quality_menu_item, null);
        view.setTag(Option.ofVbr(vbr));
        view.setOnClickListener(this);
        // An item is selected when its key equals the model's selected VBR, and it is enabled only
        // when the model reports it supported; with no model it is neither and its label is empty.
        view.setSelected(this.vbrModel != null && this.vbrModel.getSelectedVbr().equals(vbr));
        applyItemState(view, this.vbrModel != null && this.vbrModel.isVbrSupport(vbr));
        this.qualityGrid.addView(view, createItemParams());
        itemViews.add(view);
        TextView tvText = view.findViewById(R.id.ccgroomsdk__tv_text);
        if (tvText != null) {
            tvText.setText(this.vbrModel == null ? "" : this.vbrModel.getVbrCN(vbr));
        }
    }

    private void applyItemState(View view, boolean enabled) {
        // A disabled item receives no clicks, so an unsupported quality cannot be picked; its tips
        // view is shown instead.
        view.setEnabled(enabled);
        /*enabled时隐藏提示文案*/
        View tvTips = view.findViewById(R.id.ccgroomsdk__tv_tips);
        if (tvTips != null) {
            tvTips.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 注册线路选项
     *
     * @param line
     */
    private void addLineItem(ConnectionLineModel.Line line) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ccgroomsdk__pop_video_quality_menu_item, null);
        view.setTag(Option.ofLine(line));
        view.setOnClickListener(this);
        // The item is selected when Line.equals matches the model's selectedLine, so the match
        // depends on how Line defines equality.
        view.setSelected(this.lineModel != null && this.lineModel.selectedLine != null && this.lineModel.selectedLine.equals(line));
        this.lineGrid.addView(view, this.createItemParams());
        itemViews.add(view);
        TextView tvText = view.findViewById(R.id.ccgroomsdk__tv_text);
        if (tvText != null) {
            tvText.setText(line == null || line.name == null ? "" : line.name);
        }
    }

    /**
     * 清除指定类型的所有选项
     *
     * @param type
     */
    private void clearItems(Option.Type type) {
        // Drops tracked views of the given type and, on every call, any null, untagged or
        // non-Option entries; it only edits the list, and the callers remove the views from the
        // grid themselves.
        Iterator<View> iterator = this.itemViews.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            if (view == null) {
                iterator.remove();
                continue;
            }
            Object tag = view.getTag();
            if (tag == null) {
                iterator.remove();
                continue;
            }
            if (!(tag instanceof Option)) {
                iterator.remove();
                continue;
            }
            if (((Option) tag).type == type) {
                iterator.remove();
            }
        }
    }

    private void onOptionSelected(Option option) {
        // An incomplete option changes nothing: no selection update, no controller call and no
        // callback.
        if (null == option || null == option.type || null == option.value) {
            return;
        }
        /*同组置为选中状态*/
        for (View view : itemViews) {
            if (view == null) {
                continue;
            }
            Object tag = view.getTag();
            if (tag == null || !(tag instanceof Option)) {
                continue;
            }
            Option itemOption = (Option) tag;
            // Only views of the tapped option's type change, each selected exactly when its Option
            // equals the tapped one, so the other group keeps its selection.
            if (itemOption.type != option.type) {
                continue;
            }
            view.setSelected(itemOption.equals(option));
        }
        switch (option.type) {
            case VBR:
                /*设置清晰度*/
                if (this.vbrModel != null && option.value instanceof String) {
                    String vbr = (String) option.value;
                    // The controller is updated before the listener runs, so the listener already
                    // sees the new selection there.
                    VbrLineController.getInstance().setVbrSelection(vbr);
                    if (null != this.listener) {
                        this.listener.onVbrSelected(vbr);
                    }
                    // The second argument is true only when the pick equals the model's highest
                    // supported VBR, for example picking "ultra" when getVbrSupportHighest returns
                    // "ultra".
                    VideoPreferenceHelper.applyVideoSettings(vbr, this.vbrModel.getVbrSupportHighest().equals(option.value));
                }
                break;
            case LINE:
                /*设置线路*/
                if (option.value instanceof ConnectionLineModel.Line) {
                    // A line pick needs no model; the tapped Line goes to the controller and then
                    // to the listener.
                    ConnectionLineModel.Line line = (ConnectionLineModel.Line) option.value;
                    VbrLineController.getInstance().setSelectedLine(line);
                    if (null != this.listener) {
                        this.listener.onLineSelected(line);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empties the tracked list and drops the listener and context; the popup is not dismissed
     * here, and the grids keep their views.
     */
    public void release() {
        clearItems(Option.Type.VBR);
        clearItems(Option.Type.LINE);
        itemViews.clear();
        this.listener = null;
        this.context = null;
    }

    /**
     * Called from onOptionSelected after VbrLineController is updated, on every tap of an enabled
     * option, even one that is already selected.
     */
    public interface QualityListener {
        /**
         * 清晰度被切换
         *
         * @param vbr
         */
        void onVbrSelected(String vbr);

        /**
         * 线路被切换
         */
        void onLineSelected(ConnectionLineModel.Line line);
    }
}
