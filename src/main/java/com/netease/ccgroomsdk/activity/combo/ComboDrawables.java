/*
 * Maps a combo tier and a single digit to a digit image, and a tier to a background image, using
 * the SDK's drawable resources. The two public lookups share the tier numbering 1 to 3, which
 * matches what ComboTiers.getComboTier returns, so a count's tier picks both the digit colour and
 * the backing. Tier 1 uses the blue set, tier 2 the red set and tier 3 the yellow set. Every
 * lookup returns null, not an exception, when a tier or digit has no matching resource, so callers
 * must handle null.
 */
package com.netease.ccgroomsdk.activity.combo;

import android.graphics.drawable.Drawable;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;

/**
 * Stateless holder of static lookups; each call fetches the resource again through AppResHelper.
 */
public class ComboDrawables {

    /**
     * 根据档次和数字获取提示信息drawable
     *
     * @param digitValue   数字
     * @param tier  档次
     * @return drawable
     */
    public static Drawable getComboDrawable(int digitValue, int tier) {
        // Stays null for any tier other than 1, 2 or 3, for example 0 or 4, because the default
        // branch assigns nothing.
        Drawable drawable = null;
        // Tier only chooses the colour family; the digit is resolved by the matching private
        // helper below.
        switch (tier) {
            case 1:
                drawable = getBlueDigitDrawable(digitValue);
                break;
            case 2:
                drawable = getRedDigitDrawable(digitValue);
                break;
            case 3:
                drawable = getYellowDigitDrawable(digitValue);
                break;
            default:
                break;
        }
        return drawable;
    }

    /**
     * Accepts exactly one decimal digit: a value such as 12 or -1 falls to the default branch and
     * yields null, so a multi-digit count has to be split into digits before calling.
     */
    private static Drawable getBlueDigitDrawable(int digitValue) {
        switch (digitValue) {
            case 0:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_0);
            case 1:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_1);
            case 2:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_2);
            case 3:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_3);
            case 4:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_4);
            case 5:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_5);
            case 6:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_6);
            case 7:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_7);
            case 8:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_8);
            case 9:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_blue_9);
            // Out-of-range digit; the null passes straight back through getComboDrawable.
            default:
                return null;
        }
    }

    /**
     * Same 0 to 9 contract as the blue helper, reading the red resource set.
     */
    private static Drawable getRedDigitDrawable(int digitValue) {
        switch (digitValue) {
            case 0:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_num0);
            case 1:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_num1);
            case 2:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_num2);
            case 3:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_num3);
            case 4:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_num4);
            case 5:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_num5);
            case 6:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_num6);
            case 7:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_num7);
            case 8:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_num8);
            case 9:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_red_num9);
            default:
                return null;
        }
    }

    /**
     * Same 0 to 9 contract as the blue helper, reading the yellow resource set.
     */
    private static Drawable getYellowDigitDrawable(int digitValue) {
        switch (digitValue) {
            case 0:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_num0);
            case 1:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_num1);
            case 2:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_num2);
            case 3:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_num3);
            case 4:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_num4);
            case 5:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_num5);
            case 6:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_num6);
            case 7:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_num7);
            case 8:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_num8);
            case 9:
                return AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_room_combo_yellow_num9);
            default:
                return null;
        }
    }

    /**
     * Background for a whole combo tier, using the same 1 to 3 numbering as getComboDrawable.
     */
    public static Drawable getComboBackground(int tier) {
        Drawable background = null;
        // There is no default branch, so tiers outside 1 to 3 leave background null.
        switch (tier) {
            case 1:
                background = AppResHelper.getDrawable(R.drawable.ccgroomsdk__bg_room_combo_blue);
            break;
            case 2:
                background = AppResHelper.getDrawable(R.drawable.ccgroomsdk__bg_room_combo_2);
            break;
            case 3:
                background = AppResHelper.getDrawable(R.drawable.ccgroomsdk__bg_room_combo_3);
            break;
        }

        // Null here means the tier had no matching case.
        return background;
    }
}
