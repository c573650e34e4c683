/*
 * Receives the hero and equipment selections that web pages report through WebViewJsBridge.
 */
package com.netease.gameforums.common.widget.webview;

/**
 * js桥接方法统一处理
 */
public abstract class JsBridgeHandler {
    public abstract void onHeroSelected(int heroId);

    public abstract void onEquipSelected(int equipId);
}
