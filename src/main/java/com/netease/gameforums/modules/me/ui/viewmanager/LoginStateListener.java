/*
 * Contract for view managers that redraw on login changes and can cancel loading work.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

public interface LoginStateListener {
  void cancelLoading();
  
  void updateLoginState();
}
