package app.resource.friends.module.id;

import com.netease.jzpajzs.R;

public final class DrawableIds {
    public static final int ic_add_photo_gray = R.drawable.ic_add_photo_gray;
}
