package com.netease.ccgroomsdk.h5;

/**
 * The host of a CCGRWebView, handed to the page's script interface.
 */
public interface CCGRWebViewCallback {
}
