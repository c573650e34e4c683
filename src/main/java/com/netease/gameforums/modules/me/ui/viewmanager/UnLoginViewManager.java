/*
 * Runs the signed-out and settings part of the profile screen. The constructor binds the annotated
 * views, loads a default avatar and registers with LoginManager, so each login event calls
 * updateLoginState. That method shows the login entry, the unbind row or the logout button
 * according to the SDK and app login flags, then recalculates the cache size. One Disposable field
 * tracks the single background task, either a cache-size query or a cache clear; starting either
 * disposes the previous one, and cancelLoading or clearMemory dispose it without starting another.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

import app.ui.ids3.DrawableRes2;
import app.ui.ids3.StringRes2;

import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.Clearable;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.manager.VersionManager;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.dialog.BackInterceptDialog;
import com.netease.gameforums.common.widget.dialog.CommonAlertDialog;
import com.netease.gameforums.modules.me.navigation.MeNavigator;
import com.netease.gameforums.modules.me.ui.MobaHomeMeFragment;
import com.netease.gameforums.modules.me.ui.other.BindRoleActivity;
import com.netease.gameforums.router.modules.ModuleMeService;
import com.netease.gameforums.router.modules.OtherService;
import com.netease.gameforums.ui.base.NEBaseLibActivity;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.textview.NETextView;
import com.netease.gameforums.ui.widget.textview.button.NEButton;

import app.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class UnLoginViewManager implements Clearable, LoginStateListener {
  /**
   * The one tracked background task; cancelLoading and clearMemory set it to null after disposing
   * it.
   */
  private Disposable disposable;
  
  @BindView(2049)
  NEButton btnLogin;
  
  @BindView(2050)
  Button btnLogout;
  
  @BindView(2186)
  NEImageView ivUserAvatar;
  
  @BindView(2193)
  LinearLayout layoutClearCache;
  
  @BindView(2242)
  View layoutToLogin;
  
  @BindView(2243)
  RelativeLayout layoutUnbind;
  
  @BindView(2446)
  TextView tvAbout;
  
  @BindView(2463)
  NETextView tvCacheSize;
  
  @BindView(2467)
  TextView tvCheckUpdate;
  
  @BindView(2497)
  NETextView tvFeedback;
  
  @BindView(2563)
  NETextView tvToBindRole;
  
  View rootView;
  
  /**
   * Host for dialogs, navigation and context lookups; clearMemory sets it to null, after which any
   * method that reads it throws NullPointerException.
   */
  MobaHomeMeFragment fragment;
  
  public UnLoginViewManager(View rootView, MobaHomeMeFragment fragment) {
    this.rootView = rootView;
    this.fragment = fragment;
    // Binding must come before the avatar load, since ivUserAvatar stays null until ButterKnife
    // fills it.
    ButterKnifeUtil.bind(this, rootView);
    ImageLoaderManager.INSTANCE.loadImage(this.ivUserAvatar, DrawableRes2.ic_default_avatar);
    // Each login event reruns updateLoginState, which also refreshes the cache size.
    LoginManager.INSTANCE.registerLogin(fragment, event -> updateLoginState());
  }
  
  private void doClearCache() {
    // The loading dialog stays up until onResult dismisses it after the background clear finishes.
    this.fragment.showLoadingDialog(true);
    this.fragment.showDialogMessage(StringUtil.getString(StringRes2.setting_cleaning_cache));
    // Replaces the tracked task; a cache-size query that is still running is disposed first.
    if (this.disposable != null)
      this.disposable.dispose(); 
    this.disposable = RxUtils.executeInBackground(new BackgroundTask<Boolean>() {
          // Runs off the main thread: deletes cached files, drops and refetches the proto data,
          // then reloads game resources; the result is always true and onResult ignores it.
          public Boolean doInBackground() {
            AppFileHelper.clearCache();
            GameResourceManager.INSTANCE.clearProto();
            GameResourceManager.INSTANCE.fetchProto(null, null);
            GameResourceManager.INSTANCE.getResource().reload();
            return true;
          }
          
          public void onResult(Boolean cleared) {
            // The dialog is dismissed first, and the size is then recomputed so the displayed
            // value reflects the cleared cache; refreshCacheSize replaces the tracked disposable
            // with a new query.
            UnLoginViewManager.this.fragment.dismissDialogIfShowing();
            UnLoginViewManager.this.refreshCacheSize();
          }
        });
  }
  
  private void refreshCacheSize() {
    // Shows a calculating placeholder while the size is computed, then disposes whichever task is
    // currently tracked before starting the query.
    this.tvCacheSize.setLoadingText(StringUtil.getString(StringRes2.setting_calculate_cache), 2000);
    if (this.disposable != null)
      this.disposable.dispose(); 
    this.disposable = RxUtils.executeInBackground(new BackgroundTask<Long>() {
          public Long doInBackground() {
            return AppFileHelper.getCacheSize();
          }
          
          public void onResult(Long cacheSize) {
            // The byte count is turned into a short, localized size string using the fragment's
            // context.
            UnLoginViewManager.this.tvCacheSize.setText(Formatter.formatFileSize(UnLoginViewManager.this.fragment.getContext(), cacheSize));
          }
        });
  }
  
  @OnClick({2467})
  void checkUpdate() {
    // The host activity must be an NEBaseLibActivity, or the cast throws ClassCastException.
    VersionManager.INSTANCE.checkVersion((NEBaseLibActivity)this.fragment.getActivity(), true);
  }
  
  @OnClick({2193})
  void clearCache() {
    // Nothing is cleared until the user confirms; returning true from the positive handler lets
    // the dialog close.
    CommonAlertDialog.createFromResources(this.fragment.getContext(), StringRes2.common_warm_tips, StringRes2.setting_clear_cache_tips, CommonAlertDialog.DialogMode.DIALOG_MODE_DEFAULT, new BackInterceptDialog() {
          public boolean shouldDismissOnPositive() {
            UnLoginViewManager.this.doClearCache();
            return true;
          }
        }).show();
  }
  
  @Override
  public void clearMemory() {
    // Unlike cancelLoading, this also drops the fragment reference, so the manager cannot serve
    // clicks afterwards.
    Disposable disposable = this.disposable;
    if (disposable != null) {
      disposable.dispose();
      this.disposable = null;
    } 
    this.fragment = null;
  }
  
  @OnClick({2050})
  void logOut() {
    // Logout runs only from the positive button; the button labels are then replaced with the
    // logout and cancel texts.
    CommonAlertDialog commonAlertDialog = CommonAlertDialog.createFromResources(this.fragment.getContext(), StringRes2.logout_title, StringRes2.logout_tips, CommonAlertDialog.DialogMode.DIALOG_MODE_DEFAULT, new BackInterceptDialog() {
          public boolean shouldDismissOnPositive() {
            LoginManager.INSTANCE.logout();
            return true;
          }
        });
    commonAlertDialog.setPositiveText(StringRes2.logout);
    commonAlertDialog.setNegativeText(StringRes2.common_cancel);
    commonAlertDialog.show();
  }
  
  @OnClick({2049})
  void login() {
    // The same button acts as logout when an SDK session already exists, showing the confirmation
    // dialog instead of starting a new login.
    if (LoginManager.INSTANCE.isSdkLogin()) {
      logOut();
    } else {
      LoginManager.INSTANCE.login(this.fragment);
    } 
  }
  
  @OnClick({2446})
  void toAbout() {
    ModuleManager.INSTANCE.safeRun(OtherService.class, new UnLoginAboutCallback(this));
  }
  
  @OnClick({2563})
  void toBind() {
    // With at least one role already known, the user is sent to settings; with none, to the
    // bind-role screen in first-bind mode.
    if (ToolUtil.sizeOf(RoleManager.INSTANCE.getRoles()) > 0) {
      ModuleManager.INSTANCE.getService(OtherService.class).openSetting(this.fragment);
    } else {
      MeNavigator.openBindRoleWithData(this.fragment, (new BindRoleActivity.Data()).setMode(ModuleMeService.Mode.FIRST_BIND));
    } 
  }
  
  @OnClick({2497})
  void toFeedback() {
    WebLauncher.WebOption webOption = WebLauncher.create();
    // Opens the fixed feedback help page through WebLauncher, started from the fragment.
    webOption.setUrl("https://help.example/user_help.html?index=5&paper_id=4350");
    webOption.start(this.fragment);
  }
  
  @OnClick({2564})
  void toUpdateAnnouncement() {
    // Same pattern as toAbout: safeRun hands the OtherService to a callback that calls
    // showUpdateAnnouncement.
    ModuleManager.INSTANCE.safeRun(OtherService.class, new UnLoginUpdateCallback(this));
  }
  
  /**
   * Public so UnLoginUpdateCallback and UnLoginAboutCallback can reach these from their onCall.
   */
  public void showUpdateAnnouncement(OtherService service) {
    service.openUpdateAnnouncement(this.fragment);
  }
  
  public void showAbout(OtherService service) {
    service.openAbout(this.fragment);
  }
  
  @Override
  public void updateLoginState() {
    // When both the SDK and app logins hold, only the logout button changes, and the two layouts
    // keep their current visibility.
    if (LoginManager.INSTANCE.isSdkLogin()) {
      // Signed in through the SDK but not yet bound to an app account
      if (!LoginManager.INSTANCE.isAppLogin()) {
        // INVISIBLE keeps the layout space, so the rows do not shift.
        ViewUtil.setVisibilityAll(View.VISIBLE, this.layoutUnbind);
        ViewUtil.setVisibilityAll(View.INVISIBLE, this.layoutToLogin);
      }
      ViewUtil.setVisibilityAll(View.VISIBLE, this.btnLogout);
    } else {
      // Signed out: the login entry is shown, while the unbind row and the logout button are
      // hidden but still take up space.
      ViewUtil.setVisibilityAll(View.INVISIBLE, this.layoutUnbind);
      ViewUtil.setVisibilityAll(View.VISIBLE, this.layoutToLogin);
      ViewUtil.setVisibilityAll(View.INVISIBLE, this.btnLogout);
    } 
    // Runs in every branch, so each login change also restarts the cache-size query and disposes
    // any task still tracked.
    refreshCacheSize();
  }
  
  @Override
  public void cancelLoading() {
    // Only the latest task is disposed here; earlier ones were disposed when they were replaced.
    Disposable disposable = this.disposable;
    if (disposable != null) {
      disposable.dispose();
      this.disposable = null;
    } 
  }
}
