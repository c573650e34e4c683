/*
 * Butter Knife binder for LiveChildFragment. The constructor looks up seven required views by id,
 * casts each to its field's type and stores it in the fragment. unbind nulls those same seven
 * fields. The null banner and scrollView fields are what LiveChildFragment's loadBanner and
 * isAtTop check for after unbinding.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import android.view.View;
import android.widget.Space;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids2.ViewIds;

import butterknife.Unbinder;

import com.netease.gameforums.ui.widget.NENestedScrollView;
import com.netease.gameforums.ui.widget.StatusBarViewPlaceHolder;
import com.netease.gameforums.ui.widget.banner.Banner;
import com.netease.gameforums.ui.widget.banner.TwillIndicatorView;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class LiveChildFragment_ViewBinding implements Unbinder {
   private LiveChildFragment target;

   @UiThread
   public LiveChildFragment_ViewBinding(LiveChildFragment fragment, View view) {
      this.target = fragment;
      // The quoted description names the field in the error raised when a required view is missing
      // or has the wrong type.
      fragment.statusbarPlaceholder = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.statusbar_placeholder, "field 'statusbarPlaceholder'", StatusBarViewPlaceHolder.class);
      fragment.space = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.space, "field 'space'", Space.class);
      fragment.banner = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.banner, "field 'banner'", Banner.class);
      fragment.bannerIndicator = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.banner_indicator, "field 'bannerIndicator'", TwillIndicatorView.class);
      fragment.vpIndicator = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.vp_indicator, "field 'vpIndicator'", ViewPagerTabIndicator.class);
      fragment.vpContent = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.vp_content, "field 'vpContent'", ControllableViewPager.class);
      fragment.scrollView = butterknife.internal.Utils.findRequiredViewAsType(view, ViewIds.scroll_view, "field 'scrollView'", NENestedScrollView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      LiveChildFragment fragment = this.target;
      // target is cleared on the first unbind, so a repeat call throws instead of silently doing
      // nothing.
      if(fragment == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         // After these fields are nulled, loadBanner returns early and isAtTop reports false, but
         // other methods on the fragment would hit null views.
         fragment.statusbarPlaceholder = null;
         fragment.space = null;
         fragment.banner = null;
         fragment.bannerIndicator = null;
         fragment.vpIndicator = null;
         fragment.vpContent = null;
         fragment.scrollView = null;
      }
   }
}
