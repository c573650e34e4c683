package app.res.common.generated;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int item_circle_empty = R.layout.item_circle_empty;
    public static final int item_circle_equip = R.layout.item_circle_equip;
    public static final int item_circle_loading = R.layout.item_circle_loading;
    public static final int item_circle_photo = R.layout.item_circle_photo;
    public static final int item_internal_circle_equip = R.layout.item_internal_circle_equip;
    public static final int item_ninegrid_image_single_view = R.layout.item_ninegrid_image_single_view;
    public static final int item_ninegrid_image_view = R.layout.item_ninegrid_image_view;
}
