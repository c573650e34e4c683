/*
 * Shows a popup that slides in from the top, holding a four-column grid of teams that the user
 * toggles and then confirms. Selection lives in each GameTeamInfo's selected flag. Taps, selectAll
 * and deselectAll flip flags, redraw, and call refreshSelection, which recounts into
 * selectedCount, enables the OK button and reports the count to the listener. Pressing OK gathers
 * the flagged teams, passes them to onConfirm and dismisses. Counting and confirming both do
 * nothing until setOnSelectListener has supplied a listener.
 */
package com.netease.gameforums.modules.game.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ids2.DrawableIds;
import app.ui.ids2.LayoutIds;
import app.ui.ids2.ViewIds;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.OnItemClickListener;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.modules.game.entity.GameTeamInfo;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.textview.NETextView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PopupSelectTeam extends BasePopupWindow {
    SelectionListener listener;
    SimpleRecyclerViewAdapter<GameTeamInfo> adapter;
    /**
     * Cached number of flagged teams, written only by refreshSelection and read on confirm to
     * decide isAll.
     */
    int selectedCount = 0;
    RecyclerView recyclerView;
    NETextView okView;

    public PopupSelectTeam(Context context) {
        super(context);
        // Content must be set before the findViewById calls below, which look up views inside the
        // inflated popup_select_team layout.
        setContentView(onCreateContentView());
        recyclerView = findViewById(ViewIds.rv_content);
        okView = findViewById(ViewIds.tv_ok);
        setAlignBackground(true);
        setBackPressEnable(false);
        setClipChildren(true);
        int spanCount = 4;
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        GridSpacingConfig.GridSpacingConfigBuilder configBuilder = new GridSpacingConfig.GridSpacingConfigBuilder();
        configBuilder.setSpacing(UIHelper.DP12);
        recyclerView.addItemDecoration(new GridSpacingDecoration(configBuilder.build()));
        // With no item animator, notifyItemChanged redraws a toggled cell at once instead of
        // cross-fading it.
        recyclerView.setItemAnimator(null);
        adapter = new SimpleRecyclerViewAdapter<>(context);
        adapter.setHolder(InnerViewHolder.class);
        adapter.setOnItemClickListener(new OnItemClickListener<GameTeamInfo>() {
            @Override
            public void onItemClick(View v, int position, GameTeamInfo team) {
                // Flip the tapped team's flag, rebind only that cell, then recount so the OK
                // button and the listener stay in step.
                team.selected = !team.selected;
                adapter.notifyItemChanged(position);
                refreshSelection();
            }
        });
        recyclerView.setAdapter(adapter);

        // 提交事件 选择更新
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                List<GameTeamInfo> res = new ArrayList<>();
                for (GameTeamInfo team : adapter.getDatas()) {
                    if (team.selected) {
                        res.add(team);
                    }
                }
                // With no team flagged, the result falls back to every team. For example, 8 teams
                // with none flagged give all 8 with isAll false, while 3 flagged give just those
                // 3, also with isAll false.
                if (ToolUtil.isEmpty(res)) {
                    res.addAll(adapter.getDatas());
                }
                // isAll compares the cached selectedCount with the team total, not res.size(), so
                // it is true only when every team was flagged at the last refresh.
                listener.onConfirm(res, selectedCount == adapter.getDatas().size());
                dismiss();
            }
        });
    }

    public void selectAll() {
        for (GameTeamInfo team : adapter.getDatas()) {
            team.selected = true;
        }
        adapter.notifyDataSetChanged();
        refreshSelection();
    }

    public void deselectAll() {
        for (GameTeamInfo team : adapter.getDatas()) {
            team.selected = false;
        }
        adapter.notifyDataSetChanged();
        refreshSelection();
    }

    /**
     * Replaces the shown teams without recounting, so selectedCount and the OK button keep their
     * previous values until the next toggle or bulk change.
     */
    public void setTeams(List<GameTeamInfo> teamInfos) {
        adapter.updateData(teamInfos);
    }

    private void refreshSelection() {
        // Without a listener, nothing is recounted and the OK button's enabled state is left
        // unchanged.
        if (listener == null) {
            return;
        }
        selectedCount = 0;
        for (GameTeamInfo team : adapter.getDatas()) {
            if (team.selected) {
                selectedCount++;
            }
        }
        okView.setEnabled(selectedCount > 0);
        // The second argument is true when the count equals the team total; with an empty list, 0
        // equals 0, so it reports true.
        listener.onCountChanged(selectedCount, selectedCount == adapter.getDatas().size());
    }

    public View onCreateContentView() {
        return createPopupById(LayoutIds.popup_select_team);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withTranslation(TranslationConfig.FROM_TOP);
        return builder.toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withTranslation(TranslationConfig.TO_TOP);
        return builder.toDismiss();
    }

    public PopupSelectTeam setOnSelectListener(SelectionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SelectionListener {
        void onCountChanged(int selectedCount, boolean selectAll);
        void onConfirm(List<GameTeamInfo> teams, boolean isAll);
    }

    /**
     * Binds one grid cell: the team name, the icon loaded through ImageLoaderManager, and a
     * selected or normal check image chosen by the team's flag.
     */
    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<GameTeamInfo> {

        /**
         * Field initializers run after super(itemView) returns, so these lookups already see the
         * item view, and ivSelected is set before the constructor body uses it.
         */
        NEImageView ivTeamIcon = findViewById(ViewIds.iv_team_icon);
        ImageView ivSelected = findViewById(ViewIds.iv_selected);
        TextView tvTeamName = findViewById(ViewIds.tv_team_name);

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Enlarges the tappable area around the check icon by 50 so it is easier to hit than
            // its drawn size.
            ViewUtil.expandTouchArea(ivSelected, 50);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_popup_select_team;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<GameTeamInfo> adapter, GameTeamInfo data, int position) {
            tvTeamName.setText(data.teamName);
            ImageLoaderManager.INSTANCE.loadImage(ivTeamIcon, data.getIcon());
            ivSelected.setImageResource(data.selected ? DrawableIds.ic_game_selected : DrawableIds.ic_game_select_normal);
        }
    }
}
