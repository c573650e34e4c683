/*
 * Switches fragments inside one container as tabs, each entry keyed by a tag, and adding an entry
 * with an existing tag replaces it. A click on a tab view first asks the entry's optional
 * listener, then calls showTab, which moves the current tab into previousTab and builds a
 * transaction that adds or shows the target, hides the previous fragment and toggles every tab
 * view's selected state. saveState and restoreState carry the current tag across recreation, and
 * restoreState re-links fragments the manager still holds under those tags. The FragmentManager is
 * re-fetched from the provider whenever the cached one is null or destroyed.
 */
package com.netease.gameforums.ui.tabs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.gameforums.baselib.interfaces.BooleanCallback;
import com.netease.gameforums.baselib.utils.log.NELog;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TabManager {
    /**
     * Bundle key shared by saveState and restoreState; it is written only when a tab was current
     * at save time.
     */
    private static final String STATE_CURRENT_TAB_TAG = "TabManager_CurTab";

    private final Context context;
    private final int containerId;
    private FragmentManager fragmentManager; // 会因为Activity的恢复而不可用
    private FragmentManagerProvider managerProvider; // 用于获取最新管理器的提供者
    @AnimRes
    @AnimatorRes
    private int enterAnim;
    @AnimRes
    @AnimatorRes
    private int exitAnim;
    private List<TabEntry> tabs;
    private TabEntry currentTab;
    /**
     * Fragment that buildTransaction hides; it is set only when showTab switches between two
     * different tabs, so it stays null until a second distinct tab is shown.
     */
    private TabEntry previousTab;
    private boolean animateScale = false; // 是否对控件缩放

    private TabManager(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        tabs = new ArrayList<>();
    }

    public static TabManager create(Context context, FragmentManager fragmentManager, int containerId) {
        return new TabManager(context, fragmentManager, containerId);
    }

    /**
     * Returns the cached manager unless it is null or destroyed; with no provider set, that null
     * or destroyed manager is returned as is, which is why restoreState checks both cases.
     */
    private FragmentManager ensureFragmentManager() {
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            if (managerProvider != null) {
                fragmentManager = managerProvider.obtainManager();
            }
        }
        return fragmentManager;
    }

    public TabManager setFragmentManagerProvider(FragmentManagerProvider managerProvider) {
        this.managerProvider = managerProvider;
        return this;
    }

    public TabManager setEnterAnimation(@AnimRes @AnimatorRes int animation) {
        enterAnim = animation;
        return this;
    }

    public TabManager setExitAnimation(@AnimRes @AnimatorRes int animation) {
        exitAnim = animation;
        return this;
    }

    /**
     * Shows the first entry whose tag matches; an unknown tag does nothing, and a null tag matches
     * only an entry whose tag is null.
     */
    public void setCurrentTab(String tabTag) {
        for (TabEntry entry : tabs) {
            if (TextUtils.equals(entry.tag, tabTag)) {
                showTab(entry);
                break;
            }
        }
    }

    public String getCurrentTabTag() {
        return currentTab == null ? null : currentTab.tag;
    }

    public TabManager addTab(
            @NonNull String tabTag, @NonNull Class<? extends Fragment> clazz,
            @Nullable Bundle args, @Nullable View tabView, @Nullable BooleanCallback<String> l) {
        // A null class is ignored silently; an empty tag falls back to the class's simple name, so
        // two tabs of the same class added without tags replace each other.
        if (clazz == null) {
            return this;
        }
        if (TextUtils.isEmpty(tabTag)) {
            tabTag = clazz.getSimpleName();
        }
        TabEntry tab = new TabEntry(tabTag, clazz);
        tab.args = args;
        tab.view = tabView;
        tab.listener = l;
        addOrReplaceTab(tab);
        return this;
    }

    private void addOrReplaceTab(TabEntry tab) {
        if (tab == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < tabs.size(); i++) {
            TabEntry entry = tabs.get(i);
            if (TextUtils.equals(entry.tag, tab.tag)) {
                index = i;
                break;
            }
        }
        // A replaced entry keeps its original position in the list, so tab order is set by the
        // first add of each tag.
        if (index != -1) {
            tabs.set(index, tab);
        } else {
            tabs.add(tab);
        }

        if (tab.view != null) {
            // The listener is read when the click happens; returning true consumes the click and
            // the tab is not shown.
            tab.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab.listener != null) {
                        boolean consumed = tab.listener.onCall(tab.tag);
                        if (consumed) {
                            return;
                        }
                    }
                    showTab(tab);
                }
            });
        }
    }

    /**
     * Only the entries' views, listeners and fragment references are dropped; fragments already
     * added stay in the FragmentManager, and currentTab and previousTab are left unchanged.
     */
    public void clearTabs() {
        for (TabEntry entry : tabs) {
            entry.reset();
        }
        tabs.clear();
    }

    /**
     * 根据保存的状态恢复当前Tab，并隐藏其余已存在的Fragment。
     */
    public void restoreState(Bundle savedState) {
        // A null bundle means a fresh start, so nothing is restored.
        if (savedState == null
                || ensureFragmentManager() == null
                || ensureFragmentManager().isDestroyed()) {
            return;
        }

        String currentTag = savedState.getString(STATE_CURRENT_TAB_TAG, null);
        // With no saved tag the first tab is used, so at least one tab must be added before this
        // call or get(0) throws.
        if (TextUtils.isEmpty(currentTag)) {
            // 未保存过
            currentTag = tabs.get(0).tag;
        }

        List<TabEntry> hiddenTabs = new ArrayList<>();
        TabEntry target = null;
        for (TabEntry tab : tabs) {
            String tabTag = tab.tag;
            // Re-linking the existing fragment keeps getOrCreateFragment from creating a
            // duplicate; only hidden or not-added fragments are acted on, and a visible one is
            // left alone.
            Fragment fragment = ensureFragmentManager().findFragmentByTag(tabTag);
            if (fragment != null) {
                tab.fragment = fragment;
                if (fragment.isHidden() || !fragment.isAdded()) {
                    if (TextUtils.equals(currentTag, tabTag)) {
                        target = tab;
                    } else {
                        hiddenTabs.add(tab);
                    }
                }
            }
        }

        // If the saved tab's fragment was not found or was already visible, target is null, no
        // transaction is built, and the other tabs are not hidden either.
        FragmentTransaction transaction = buildTransaction(target);
        if (transaction != null) {
            for (TabEntry hideTab : hiddenTabs) {
                if (hideTab.fragment != null) {
                    transaction.hide(hideTab.fragment);
                }
            }
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
            // the state has been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Nothing is written when no tab is current, and restoreState then falls back to the first
     * tab.
     */
    public void saveState(Bundle outState) {
        if (outState == null) {
            return;
        }

        if (currentTab != null) {
            outState.putString(STATE_CURRENT_TAB_TAG, currentTab.tag);
        }
    }

    /**
     * Returns an uncommitted transaction for the caller to commit, or null for a null tab or one
     * whose fragment cannot be created; the tab views' selected state changes here, before any
     * commit.
     */
    private FragmentTransaction buildTransaction(TabEntry tab) {
        if (tab == null) {
            return null;
        }
        // 获取事务
        FragmentTransaction transaction = ensureFragmentManager().beginTransaction();
        // 获取或创建目标Fragment
        Fragment to = tab.getOrCreateFragment();
        // null or Fragment
        Fragment from = previousTab == null ? null : previousTab.getOrCreateFragment();

        if (to == null) {
            NELog.e("Can not find tab for " + tab.tag);
            return null;
        }
        // Set before add, show and hide so that these animations apply to those operations.
        transaction.setCustomAnimations(enterAnim, exitAnim);

        // 判断是否已添加
        if (to.isAdded()) {
            // 只要已经添加就直接显示
            transaction.show(to);
        } else {
            // Added under the tab's tag, which is the key restoreState later passes to
            // findFragmentByTag.
            transaction.add(containerId, to, tab.tag);
        }

        if (from != null && from.isAdded()) {
            transaction.hide(from);
        }
        // Selection is compared by tag, so exactly the entries sharing the target's tag show as
        // selected.
        for (TabEntry t : tabs) {
            if (t.matches(tab)) {
                // 更改状态，选中
                markSelected(t);
            } else {
                // 更改状态，未选中
                markDeselected(t);
            }
        }
        return transaction;
    }

    /**
     * For example, with A current, showing B sets previousTab to A and currentTab to B, then shows
     * B and hides A; showing A again while A is current returns early. The fields change before
     * buildTransaction, even if it later returns null.
     */
    private void showTab(TabEntry to) {
        // 尚未显示任何Tab
        if (currentTab == null) {
            currentTab = to;
        } else {
            // 与当前Tab不同才切换
            if (!currentTab.matches(to)) {
                previousTab = currentTab;
                currentTab = to;
            } else {
                return;
            }
        }
        FragmentTransaction transaction = buildTransaction(to);
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
        }
    }

    private void markSelected(TabEntry tab) {
        if (tab == null) {
            return;
        }
        if (tab.view != null) {
            tab.view.setSelected(true);
            // Selected views spring back to full size over 350 ms with an overshoot tension of 6,
            // while markDeselected shrinks views to 0.9.
            if (animateScale) {
                tab.view.animate()
                        .setDuration(350)
                        .setInterpolator(new OvershootInterpolator(6))
                        .scaleX(1)
                        .scaleY(1)
                        .start();
            }
        }
    }

    private void markDeselected(TabEntry tab) {
        if (tab == null) {
            return;
        }
        if (tab.view != null) {
            tab.view.setSelected(false);
            if (animateScale) {
                tab.view.animate()
                        .setDuration(350)
                        .setInterpolator(new OvershootInterpolator(6))
                        .scaleX(0.9f)
                        .scaleY(0.9f)
                        .start();
            }
        }
    }

    public interface FragmentManagerProvider {
        FragmentManager obtainManager();
    }

    final class TabEntry {
        private final String tag;
        private final Class<? extends Fragment> fragmentClass;
        private Bundle args; // Fragment参数
        private BooleanCallback<String> listener; // 处理TabView点击事件
        private Fragment fragment; // 目标Fragment实例
        private View view; // TabHead

        public TabEntry(String tag, Class<? extends Fragment> fragmentClass) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
        }

        /**
         * The fragment is created lazily from its class name and args, then cached until reset
         * clears it, after which the next call creates a new instance.
         */
        Fragment getOrCreateFragment() {
            if (fragment != null) {
                return fragment;
            }
            if (fragmentClass == null) {
                return null;
            }
            fragment = Fragment.instantiate(context, fragmentClass.getName(), args);
            return fragment;
        }

        /**
         * Two entries match when they are the same object or have equal tags, including two null
         * tags.
         */
        boolean matches(TabEntry other) {
            if (other == null) {
                return false;
            }
            if (this == other) {
                return true;
            }
            return TextUtils.equals(tag, other.tag);
        }

        /**
         * Clearing the view's click listener stops a removed tab's view from still switching tabs
         * through its captured entry.
         */
        void reset() {
            args = null;
            fragment = null;
            if (view != null) {
                view.setOnClickListener(null);
            }
            view = null;
            listener = null;
        }
    }
}
