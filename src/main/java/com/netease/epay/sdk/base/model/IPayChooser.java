package com.netease.epay.sdk.base.model;

/**
 * One payment option of the cashier.
 */
public interface IPayChooser {
    boolean isUsable();

    String getTitle();

    String getDesp();

    String getIconUrl();

    int getIconDefaultRes();

    String getLabel();
}
