/*
 * Holds the current role's unlocked heroes grouped by hero role, for the "my assets" screens.
 * Screens get the shared instance through getInstance, bound to the activity, then call
 * getHeroAssets. The first call fills heroAssetsByRole through loadHeroAssets, which builds one
 * MyHeroAssetInfo per hero with createHeroAssetInfo and files it under each of its roles and under
 * ALL. Each role's list is sorted by heroComparator the first time it is asked for, and
 * sortedRoles records that so later calls return it as is.
 */
package com.netease.gameforums.modules.me.ui.myassets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.HeroResource;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.me.entity.MyHeroAssetInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的英雄数据
 */
public class HeroAssetViewModel extends ViewModel {

    public static HeroAssetViewModel getInstance(@NonNull FragmentActivity activity){
        return ViewModelProviders.of(activity).get(HeroAssetViewModel.class);
    }

    public static HeroAssetViewModel getInstance(@NonNull Fragment fragment){
        return ViewModelProviders.of(fragment.getActivity()).get(HeroAssetViewModel.class);
    }

    /**
     * Null until the first getHeroAssets or loadHeroAssets call; each list holds the same
     * MyHeroAssetInfo objects as the ALL list.
     */
    private Map<Define.HeroRole, List<MyHeroAssetInfo>> heroAssetsByRole;
    /**
     * Marks roles whose list is already sorted; roles with no entry count as unsorted.
     */
    private Map<Define.HeroRole, Boolean> sortedRoles = new HashMap<Define.HeroRole, Boolean>();

    /**
     * Returns null when no hero has this role, or when there is no current role or no unlocked
     * heroes, since the map is then empty.
     */
    @Nullable
    public List<MyHeroAssetInfo> getHeroAssets(Define.HeroRole role) {
        if (heroAssetsByRole == null) {
            loadHeroAssets();
        }
        List<MyHeroAssetInfo> p = heroAssetsByRole.get(role);
        if (ToolUtil.cast(sortedRoles.get(role), Boolean.class, Boolean.valueOf(false)).booleanValue()) {
            return p;
        }

        // Null or empty lists are not marked as sorted, so they are checked again on each call.
        if (!ToolUtil.isEmpty(p)) {
            ToolUtil.safeSort(p, heroComparator);
            sortedRoles.put(role, true);
        }
        return p;
    }

    /**
     * Reads proficiency and win/loss for one hero from the role tables, with 0 when either map or
     * entry is missing. For example, 3 wins and 1 loss give winRate 3*100/4 = 75.0; no games gives
     * 0 instead of a division by zero.
     */
    public static MyHeroAssetInfo createHeroAssetInfo(RoleTable role, int HeroId) {
        MyHeroAssetInfo heroAssetInfo = new MyHeroAssetInfo();
        heroAssetInfo.heroResource = GameResourceManager.INSTANCE.getResource().getHero(HeroId);

        RoleTable.HeroProInfo heroProInfo = !ToolUtil.isEmpty(role.heroProMap) ? role.heroProMap.get(HeroId): null;
        heroAssetInfo.curLevel = Define.getLevel(heroProInfo == null ? 0 : heroProInfo.pro);
        heroAssetInfo.exp = heroProInfo == null ? 0 : heroProInfo.pro;

        RoleTable.HeroRecord heroRecord = !ToolUtil.isEmpty(role.herosRecord) ? role.herosRecord.get(HeroId): null;
        heroAssetInfo.winCount = heroRecord == null ? 0 : heroRecord.win;
        heroAssetInfo.loseCount = heroRecord == null ? 0 : heroRecord.lose;
        if (heroRecord == null || ((heroRecord.win + heroRecord.lose) == 0))
            heroAssetInfo.winRate = 0.0f;
        else
            heroAssetInfo.winRate = (heroRecord.win * 100 * 1.0f) / (heroRecord.win + heroRecord.lose);

        return heroAssetInfo;
    }

    /**
     * Creates the role's list on first use so callers can append without checking.
     */
    private void addHeroAsset(Define.HeroRole role, MyHeroAssetInfo info) {
        List<MyHeroAssetInfo> list = heroAssetsByRole.get(role);
        if (list == null) {
            list = new ArrayList<MyHeroAssetInfo>();
            heroAssetsByRole.put(role, list);
        }
        list.add(info);
    }

    /**
     * Always rebuilds the map from scratch and always returns true, even when nothing is loaded.
     */
    public boolean loadHeroAssets() {
        heroAssetsByRole = new HashMap<Define.HeroRole, List<MyHeroAssetInfo>>();

        RoleTable role = RoleManager.INSTANCE.getCurRole();
        if (role == null) {
            return true;
        }

        HashMap<Integer, Boolean> heroUnLockMap = role.heros;
        if (ToolUtil.isEmpty(heroUnLockMap)) {
            return true;
        }

        // Each key of role.heros is handled; the Boolean value is not read.
        for (Map.Entry<Integer, Boolean> hero : heroUnLockMap.entrySet()) {
            HeroResource resource = GameResourceManager.INSTANCE.getResource().getHero(hero.getKey());
            // Heroes with no types are skipped entirely, so they are not in ALL either.
            if (ToolUtil.isEmpty(resource.types)) {
                continue;
            }

            MyHeroAssetInfo info = createHeroAssetInfo(role, hero.getKey());
            // A hero with two types lands in both role lists and in ALL, as the same info object.
            for (Integer type : resource.types) {
                addHeroAsset(Define.getHeroRole(type), info);
            }

            addHeroAsset(Define.HeroRole.ALL, info);
        }

        return true;
    }

    /**
     * Sorts by exp, highest first, then by hero id, lowest first. For example, exp 500 comes
     * before exp 200; two heroes at exp 300 with ids 12 and 7 give 7 then 12.
     */
    private Comparator<MyHeroAssetInfo> heroComparator = new Comparator<MyHeroAssetInfo>() {
        @Override
        public int compare(MyHeroAssetInfo o1, MyHeroAssetInfo o2) {
            if (o1.exp == o2.exp) {
                return Integer.compare(o1.heroResource.id, o2.heroResource.id);
            } else {
                return -Integer.compare(o1.exp, o2.exp);
            }
        }
    };
}
