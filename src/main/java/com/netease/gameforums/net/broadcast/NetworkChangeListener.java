/*
 * Declares a single callback that receives a NetUtil.NetworkType value when the network changes.
 */
package com.netease.gameforums.net.broadcast;

import com.netease.gameforums.baselib.utils.NetUtil;

public interface NetworkChangeListener {
    void onNetworkChanged(NetUtil.NetworkType networkType);
}
