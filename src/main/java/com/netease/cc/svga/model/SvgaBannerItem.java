/*
 * Pairs a banner config with the gift event it displays. Identity comes from the gift data alone,
 * so two items with different configs but equal data are equal and hash the same. Combo matching
 * is delegated to the data.
 */
package com.netease.cc.svga.model;

import androidx.annotation.NonNull;

public class SvgaBannerItem {
    public LanroRelChannelConfig config;
    @NonNull
    public final GameBannerGiftData data;

    public SvgaBannerItem(LanroRelChannelConfig config, @NonNull GameBannerGiftData data) {
        this.config = config;
        this.data = data;
    }

    /**
     * A null item is rejected here because the data-level check would read item.data.
     */
    public boolean isSameCombo(SvgaBannerItem item) {
        if (item == null) {
            return false;
        }
        return data.isSameCombo(item.data);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SvgaBannerItem.class != o.getClass()) {
            return false;
        }

        SvgaBannerItem that = ( SvgaBannerItem ) o;

        return data.equals(that.data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
