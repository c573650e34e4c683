/*
 * Supplies a placeholder IPayChooser that stands for no usable pay method.
 */
package com.netease.epay.sdk.pay.handler;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.pay.R;

public abstract class NullPayChooser implements IPayChooser {

    /**
     * The returned chooser reports itself unusable and returns null for title, description, icon
     * URL and label. It falls back to the default bank icon resource.
     */
    public static IPayChooser createUnusableChooser() {
        return new NullPayChooser() {
            @Override
            public boolean isUsable() {
                return false;
            }

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public String getDesp() {
                return null;
            }

            @Override
            public String getIconUrl() {
                return null;
            }

            @Override
            public int getIconDefaultRes() {
                return R.drawable.epaysdk_icon_bankdefault;
            }

            @Override
            public String getLabel() {
                return null;
            }
        };
    }
}
