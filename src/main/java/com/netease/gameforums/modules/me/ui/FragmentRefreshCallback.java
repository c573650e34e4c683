/*
 * Wraps a MobaHomeMeFragment as a SimpleCallback<Void>: onCall forwards to showLoginView, so
 * passing it to GameResourceFetcher.fetchResources lets that call switch the fragment to its
 * logged-in view.
 */
package com.netease.gameforums.modules.me.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class FragmentRefreshCallback implements SimpleCallback<Void> {
    private final MobaHomeMeFragment fragment;

    public FragmentRefreshCallback(MobaHomeMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCall(Void value) {
        this.fragment.showLoginView(value);
    }

}
