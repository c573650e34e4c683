package com.netease.epay.sdk.base.simpleimpl;

import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;

/**
 * Two-button dialog callback with the default texts and no-op clicks.
 */
public abstract class TwoBtnFragCallback implements TwoButtonMessageFragment.ITwoBtnFragCallback {
}
