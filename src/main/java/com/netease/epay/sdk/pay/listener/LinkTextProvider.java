/*
 * Supplies an Android resource id for the text of a link.
 */
package com.netease.epay.sdk.pay.listener;

public interface LinkTextProvider {

    int getLinkTextRes();
}
