/*
 * Holds two lazily created NELiveData channels, one for login events and one for logout events.
 * Because they live in a ViewModel, every caller of of() with the same fragment shares one
 * instance and the same channels.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.netease.gameforums.baselib.other.livedata.NELiveData;

public class LoginViewModel extends ViewModel {
  private NELiveData loginEvent;
  
  private NELiveData logoutEvent;
  
  /**
   * Scoped to the fragment's ViewModelStore, so repeated calls return the existing instance
   * instead of creating a new one.
   */
  public static LoginViewModel of(@NonNull Fragment fragment) {
    return (new ViewModelProvider(fragment)).get(LoginViewModel.class);
  }
  
  public NELiveData getLogoutEvent() {
    if (this.logoutEvent == null)
      this.logoutEvent = new NELiveData<>(); 
    return this.logoutEvent;
  }
  
  public NELiveData getLoginEvent() {
    if (this.loginEvent == null)
      this.loginEvent = new NELiveData<>(); 
    return this.loginEvent;
  }
}
