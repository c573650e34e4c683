/*
 * Renders the current role's assets page: jade and gold totals, then owned-versus-total counts and
 * short preview rows for avatar frames, heroes and skins. showAssets is the single rendering path.
 * It runs on lazy init, after a role refresh succeeds, on a role change with a non-null role, and
 * on an app login event. Each call clears the three preview rows and rebuilds them from
 * RoleManager's current role and the catalog sizes in GameResourceManager. Both the section titles
 * and the preview rows open the matching detail screen through MeNavigator.
 */
package com.netease.gameforums.modules.me.ui.myassets;

import app.client.core.main.module.ColorRes2;
import app.ui.ids3.DrawableRes2;
import app.client.core.main.module.LayoutIds;
import app.client.core.main.module.R2;
import app.ui.ids3.StringRes2;
import app.ui.ids3.ViewIds;
import com.netease.gameforums.modules.me.navigation.MeNavigator;

import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.FrameResource;
import com.netease.gameforums.common.model.game.resource.HeroResource;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.me.ui.BaseFriendChildFragment;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssetsFragment extends BaseFriendChildFragment {
    /**
     * AssetsFragment_ViewBinding assigns the views below from the fragment's layout; this class
     * never sets them itself.
     */
    @BindView(R2.id.tv_assets_magatama)
    TextView tvAssetsMagatama;
    @BindView(R2.id.tv_assets_coin)
    TextView tvAssetsCoin;
    @BindView(R2.id.tv_assets_avatar_count)
    TextView tvAssetsAvatarCount;
    @BindView(R2.id.layout_avatar_container)
    LinearLayout layoutAvatarContainer;
    @BindView(R2.id.tv_assets_hero_count)
    TextView tvAssetsHeroCount;
    @BindView(R2.id.layout_hero_container)
    LinearLayout layoutHeroContainer;
    @BindView(R2.id.tv_assets_skin_count)
    TextView tvAssetsSkinCount;
    @BindView(R2.id.layout_skin_container)
    LinearLayout layoutSkinContainer;
    @BindView(R2.id.layout_avatar_title)
    LinearLayout layoutAvatarTitle;
    @BindView(R2.id.layout_hero_title)
    LinearLayout layoutHeroTitle;
    @BindView(R2.id.layout_skin_title)
    LinearLayout layoutSkinTitle;
    @BindView(R2.id.root_scroll)
    NestedScrollView scrollView;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_me_child_assets;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringRes2.me_fragment_title_own);
    }

    @Override
    public void onLazyInit() {
        refreshAssets();
    }

    @Override
    public void onLazyLoadData() {
        // Success re-renders the assets and then calls resetUnLoginView. Failure only calls
        // resetUnLoginView, so the last rendered assets stay on screen.
        RoleManager.INSTANCE.refreshRoleInfo(this, new SimpleCallback<RoleTable>() {
            @Override
            public void onCall(RoleTable info) {
                refreshAssets();
                resetUnLoginView();
            }

            @Override
            public void onError(Throwable error) {
                resetUnLoginView();
            }
        });
    }

    @Override
    public boolean needsLazyLoad() {
        // Asks for a lazy load only when the scroll view cannot scroll further up, that is, when
        // it sits at its top edge. Any scrolled-down position returns false.
        return !scrollView.canScrollVertically(-1);
    }

    private void refreshAssets() {
        showAssets();
    }

    void showAssets() {
        RoleTable curRole = RoleManager.INSTANCE.getCurRole();
        // With no current role nothing is touched, so whatever was rendered before stays visible.
        if (curRole == null) {
            return;
        }
        // The load methods below only append views. Without this clearing, each refresh would add
        // another set of items to every row.
        layoutAvatarContainer.removeAllViewsInLayout();
        layoutHeroContainer.removeAllViewsInLayout();
        layoutSkinContainer.removeAllViewsInLayout();

        String magatama = String.valueOf(curRole.jade);
        // The formatted text contains the jade number, and start(magatama) marks just that number
        // to take the text_black1 colour.
        SpanUtil.StyledSpanBuilder magatamaSpan = SpanUtil.from(StringUtil.getString(StringRes2.me_fragment_assets_magatama, magatama))
                .start(magatama);
        magatamaSpan.setTextColorRes(ColorRes2.text_black1);
        magatamaSpan.applyTo(tvAssetsMagatama);

        String coin = String.valueOf(curRole.gold);
        SpanUtil.StyledSpanBuilder coinSpan = SpanUtil.from(StringUtil.getString(StringRes2.me_fragment_assets_coin, coin))
                .start(coin);
        coinSpan.setTextColorRes(ColorRes2.text_black1);
        coinSpan.applyTo(tvAssetsCoin);

        // The owned count is the size of the role's frame map and the total is the size of the
        // avatar-frame catalog. For example, 3 owned of 40 passes "3" and "40" to
        // common_percentage_count.
        String ownAvatar = String.valueOf(ToolUtil.sizeOf(curRole.frames));
        String totalAvatar = String.valueOf(ToolUtil.sizeOf(GameResourceManager.INSTANCE.getResourceMap(GameResourceManager.Type.AVATAR_FRAME)));
        SpanUtil.StyledSpanBuilder avatarSpan = SpanUtil.fromResFormat(StringRes2.common_percentage_count, ownAvatar, totalAvatar)
                .start(ownAvatar);
        avatarSpan.setTextColorRes(ColorRes2.text_black1);
        // Only the first occurrence of the owned number is coloured. This matters when the same
        // digits also occur in the total, as with 4 owned of 14.
        avatarSpan.setOnlyFirst(true);
        avatarSpan.applyTo(tvAssetsAvatarCount);
        loadAvatarFrames(curRole, layoutAvatarContainer);

        String ownHero = String.valueOf(ToolUtil.sizeOf(curRole.heros));
        String totalHero = String.valueOf(ToolUtil.sizeOf(GameResourceManager.INSTANCE.getResourceMap(GameResourceManager.Type.HERO)));
        SpanUtil.StyledSpanBuilder heroSpan = SpanUtil.fromResFormat(StringRes2.common_percentage_count, ownHero, totalHero)
                .start(ownHero);
        heroSpan.setTextColorRes(ColorRes2.text_black1);
        heroSpan.setOnlyFirst(true);
        heroSpan.applyTo(tvAssetsHeroCount);
        loadHeroes(curRole, layoutHeroContainer);

        // The owned skin count comes from mySkinSize(), while loadSkins builds its previews from
        // skinsReceiveRecords.
        String ownSkin = String.valueOf(curRole.mySkinSize());
        String totalSkin = String.valueOf(ToolUtil.sizeOf(GameResourceManager.INSTANCE.getResourceMap(GameResourceManager.Type.SKIN)));
        SpanUtil.StyledSpanBuilder skinSpan = SpanUtil.fromResFormat(StringRes2.common_percentage_count, ownSkin, totalSkin)
                .start(ownSkin);
        skinSpan.setTextColorRes(ColorRes2.text_black1);
        skinSpan.setOnlyFirst(true);
        skinSpan.applyTo(tvAssetsSkinCount);
        loadSkins(curRole, layoutSkinContainer);
    }

    /**
     * Fills the avatar row with at most five frames. Each item loads the role's avatar, falling
     * back to the default round avatar on error, and loads the frame image into a second view.
     */
    private void loadAvatarFrames(@NonNull RoleTable curRole, LinearLayout container) {
        List<FrameResource> resources = new ArrayList<>();
        if (!ToolUtil.isEmpty(curRole.frames)) {
            container.setVisibility(View.VISIBLE);
            for (Map.Entry<Integer, Boolean> entry : curRole.frames.entrySet()) {
                // The cap counts frames actually added, not entries visited, so skipped entries
                // don't use up a slot.
                if (resources.size() >= 5) {
                    break;
                }
                FrameResource resource = GameResourceManager.INSTANCE.getResource().getFrame(entry.getKey());
                // Entries whose unlockCondition fails StringUtil.noEmpty are skipped. If every
                // entry is skipped, the row stays visible but empty.
                if (!StringUtil.noEmpty(resource.unlockCondition)) {
                    continue;
                }
                resources.add(resource);
            }
        } else {
            // An empty frame map hides the row, and the empty resources list means the loop below
            // adds nothing.
            container.setVisibility(View.GONE);
            container.requestLayout();
        }
        for (FrameResource resource : resources) {
            View item = ViewUtil.inflateLayout(container.getContext(), LayoutIds.item_me_assets_avatar, container, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            {
                // Zero width with weight 1 makes the items split the row equally; with five items,
                // each gets a fifth.
                params.width = 0;
                params.weight = 1;
            }
            NEImageView avatarNI = item.findViewById(ViewIds.iv_avatar);
            NEImageView frameNI = item.findViewById(ViewIds.iv_frame);
            ImageRequestBuilder option = ImageLoaderManager.INSTANCE.option();
            option.setError(DrawableRes2.ic_default_avatar_round);
            option.loadInto(avatarNI, curRole.getAvatar());
            ImageLoaderManager.INSTANCE.loadImage(frameNI, resource.getImagePath());
            container.addView(item, params);
        }
    }

    /**
     * Same pattern as loadAvatarFrames: up to five heroes, skipping those whose heroName fails
     * StringUtil.noEmpty. Each hero is shown as its square avatar image, looked up by hero id.
     */
    private void loadHeroes(@NonNull RoleTable curRole, LinearLayout container) {
        List<HeroResource> resources = new ArrayList<>();
        if (!ToolUtil.isEmpty(curRole.heros)) {
            container.setVisibility(View.VISIBLE);
            for (Map.Entry<Integer, Boolean> entry : curRole.heros.entrySet()) {
                if (resources.size() >= 5) {
                    break;
                }
                HeroResource resource = GameResourceManager.INSTANCE.getResource().getHero(entry.getKey());
                if (!StringUtil.noEmpty(resource.heroName)) {
                    continue;
                }
                resources.add(resource);
            }
        } else {
            container.setVisibility(View.GONE);
            container.requestLayout();
        }
        for (HeroResource resource : resources) {
            View item = ViewUtil.inflateLayout(container.getContext(), LayoutIds.item_me_assets_hero, container, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            {
                params.width = 0;
                params.weight = 1;
            }
            NEImageView avatarNI = item.findViewById(ViewIds.iv_avatar);
            ImageLoaderManager.INSTANCE.loadImage(avatarNI, GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_AVATAR_SQUARE, resource.id));
            container.addView(item, params);
        }
    }

    /**
     * Each receive record becomes a pair of its receiveTime and the VS card image path for that
     * skin id. Unlike frames and heroes, no entries are filtered out.
     */
    private void loadSkins(@NonNull RoleTable curRole, LinearLayout container) {
        List<Pair<Long, String>> pairs = new ArrayList<>();
        if (!ToolUtil.isEmpty(curRole.skinsReceiveRecords)) {
            container.setVisibility(View.VISIBLE);
            for (Map.Entry<Integer, RoleTable.SkinReceiveInfo> entry : curRole.skinsReceiveRecords.entrySet()) {
                pairs.add(Pair.create(entry.getValue().receiveTime,
                        GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_CARD_VS, entry.getKey())));
            }
            // ordered by receive time, only the first four are shown
            ToolUtil.safeSort(pairs, (pair1, pair2) -> Long.compare(pair1.first, pair2.first));
            // The comparator sorts ascending, so the earliest receive times come first. Times 30,
            // 10, 20 become 10, 20, 30, and the first four of the sorted list are kept.
            pairs = ToolUtil.subList(pairs, 4);
        } else {
            container.setVisibility(View.GONE);
            container.requestLayout();
        }
        for (Pair<Long, String> pair : pairs) {
            // Inflated with the fragment's context rather than the container's. Each item gets a
            // 6dp right margin on top of the equal weighting, and its preview corners are rounded
            // by 6dp.
            View item = ViewUtil.inflateLayout(getContext(), LayoutIds.item_me_assets_skin, container, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            {
                params.width = 0;
                params.weight = 1;
                params.rightMargin = UIHelper.DP6;
            }
            NEImageView iconNI = item.findViewById(ViewIds.iv_preview);
            ImageLoaderManager.INSTANCE.loadRoundImage(iconNI, pair.second, UIHelper.dip2px(6.0F));
            container.addView(item, params);
        }
    }

    /**
     * Both the section title and its preview row open the owned-frames screen; the listeners are
     * attached in AssetsFragment_ViewBinding.
     */
    @OnClick({R2.id.layout_avatar_title, R2.id.layout_avatar_container})
    void toAvatarOwn() {
        MeNavigator.openAvatarOwn(this);
    }

    @OnClick({R2.id.layout_hero_title, R2.id.layout_hero_container})
    void toMyHero() {
        MeNavigator.openMyHero(this);
    }

    @OnClick({R2.id.layout_skin_title, R2.id.layout_skin_container})
    void toSkinOwn() {
        MeNavigator.openSkinOwn(this);
    }

    @Override
    public void onRoleChanged(RoleTable curRole) {
        super.onRoleChanged(curRole);
        // A null role switches to resetUnLoginView; the previously rendered rows are not cleared
        // here.
        if (curRole == null) {
            resetUnLoginView();
            return;
        }
        showAssets();
    }

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo info) {
        super.onLoginEvent(info);
        // Only app-level logins re-render; other login events reach just the superclass.
        if (info.isAppLogin()) {
            showAssets();
        }
    }

}
