/*
 * Maps a noble level code to the drawable for its medal and to the resource id of its room border.
 * Codes with no match give null from one method and 0 from the other.
 */
package com.netease.ccgroomsdk.activity.noble;

import android.graphics.drawable.Drawable;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;

public class NobleMedalUtils {
    /**
     * Codes 1 and 2 reuse the 100 and 200 artwork. Any other code, such as 0 or 400, leaves the
     * resource at 0 and returns null, so callers must handle a missing medal.
     */
    public static Drawable getNobleMedalDrawable(int nobleMedal) {
        int iconNobleMedalRes = 0;
        switch (nobleMedal){
            case 1:
                iconNobleMedalRes = R.drawable.ccgroomsdk__icon_noble_medal_100;
                break;
            case 2:
                iconNobleMedalRes = R.drawable.ccgroomsdk__icon_noble_medal_200;
                break;
            case 25:
                iconNobleMedalRes = R.drawable.ccgroomsdk__icon_noble_medal_25;
                break;
            case 50:
                iconNobleMedalRes = R.drawable.ccgroomsdk__icon_noble_medal_50;
                break;
            case 100:
                iconNobleMedalRes = R.drawable.ccgroomsdk__icon_noble_medal_100;
                break;
            case 200:
                iconNobleMedalRes = R.drawable.ccgroomsdk__icon_noble_medal_200;
                break;
            case 300:
                iconNobleMedalRes = R.drawable.ccgroomsdk__icon_noble_medal_300;
                break;
        }
        return iconNobleMedalRes!=0?AppResHelper.getDrawable(iconNobleMedalRes):null;
    }

    /**
     * Returns a raw resource id, and 0 for codes that are not listed, which callers must check
     * before using it. 400 gets the supreme border together with 300, although
     * getNobleMedalDrawable has no medal for 400.
     */
    public static int getNobleBorderRes(int nobleMedal) {
        switch (nobleMedal){
            case 1:
            case 100:
                return R.drawable.ccgroomsdk__icon_game_room_noble_border_duke;
            case 2:
            case 200:
                return R.drawable.ccgroomsdk__icon_game_room_noble_border_king;
            case 50:
                return R.drawable.ccgroomsdk__icon_game_room_noble_border_earl;
            case 25:
                return R.drawable.ccgroomsdk__icon_game_room_noble_border_knigt;
            case 300:
            case 400:
                return R.drawable.ccgroomsdk__icon_game_room_noble_border_superme;
            default:
                return 0;
        }

    }
}
