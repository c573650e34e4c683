// Stand-in for the MostOne open SDK's auth callback (see com.mostone.open.sdk.MAuthApi).
package com.mostone.open.sdk.listener;

import com.mostone.open.sdk.model.BeanMAuth;

public interface MAuthListener {
    void onResult(BeanMAuth.Resp response);
}
