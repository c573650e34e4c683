package com.netease.epay.sdk.base.hybrid;

import com.netease.epay.sdk.base.hybrid.common.FinanceRep;

/**
 * Answers one call of the page.
 */
public interface JsCallback {
    void confirm(FinanceRep rep);
}
