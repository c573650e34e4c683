/*
 * Maps a guard grade and guard type to drawable resources and builds a GuardBadgeDrawable from
 * them. A grade is turned into a tier by gradeIndex, and that tier indexes two parallel ten-entry
 * tables, one of name backgrounds and one of class icons. A tier outside the tables is logged and
 * clamped to the last entry. createBadge is createBadgeWithTextSize with a 10 dp text size; that
 * method picks the icon and the level-text scale from the guard type, then passes everything to
 * the builder.
 */
package com.netease.ccgroomsdk.activity.guardbadge;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;

public class BadgeDrawableFactory {

    /**
     * 聊天里名字位置的背景, 按等级分档
     */
    private static final int[] nameBackgroundRes = new int[]{
            R.drawable.ccgroomsdk__bg_guard_name_1,
            R.drawable.ccgroomsdk__bg_guard_name_2,
            R.drawable.ccgroomsdk__bg_guard_name_3,
            R.drawable.ccgroomsdk__bg_guard_name_4,
            R.drawable.ccgroomsdk__bg_guard_name_5,
            R.drawable.ccgroomsdk__bg_guard_name_6,
            R.drawable.ccgroomsdk__bg_guard_name_7,
            R.drawable.ccgroomsdk__bg_guard_name_8,
            R.drawable.ccgroomsdk__bg_guard_name_9,
            R.drawable.ccgroomsdk__bg_guard_name_10,
    };

    /**
     * 爵位图标
     */
    private static final int[] classIconRes = new int[]{
            R.drawable.ccgroomsdk__ic_guard_class_1,
            R.drawable.ccgroomsdk__ic_guard_class_2,
            R.drawable.ccgroomsdk__ic_guard_class_3,
            R.drawable.ccgroomsdk__ic_guard_class_4,
            R.drawable.ccgroomsdk__ic_guard_class_5,
            R.drawable.ccgroomsdk__ic_guard_class_6,
            R.drawable.ccgroomsdk__ic_guard_class_7,
            R.drawable.ccgroomsdk__ic_guard_class_8,
            R.drawable.ccgroomsdk__ic_guard_class_9,
            R.drawable.ccgroomsdk__ic_guard_class_10,
    };


    @NonNull
    public static GuardBadgeDrawable createBadge(String name, int grade, int guardType) {
        return createBadgeWithTextSize(name, grade, guardType, 10);
    }


    /**
     * 按守护等级获取名字背景:
     * 1~30 每 5 级一档, 31 级起每 10 级一档, 越界时取最后一档
     */
    public static int getNameBackgroundRes(int grade) {
        // A negative tier (grade -5 gives -6/5 = -1) and a tier past the end (grade 101 gives 7+6
        // = 13) both fall back to index 9, the last background.
        int index = gradeIndex(grade);
        if (index < 0 || index >= nameBackgroundRes.length) {
            Log.error("BadgeDrawableFactory", "grade 数据错误", true);
            index = nameBackgroundRes.length - 1;
        }
        return nameBackgroundRes[index];
    }

    /**
     * Grades 1..30 map to tiers 0..5 in steps of five, for example grade 12 gives 11/5 = 2. From
     * 31 on, each tier covers ten grades, starting at 6; grade 45 gives 14/10+6 = 7. Integer
     * division truncates toward zero, so grade 0 still yields tier 0.
     */
    private static int gradeIndex(int grade) {
        int index;
        if (grade < 31) {
            index = (grade - 1) / 5;
        } else {
            index = (grade - 31) / 10 + 6;
        }
        return index;
    }


    @NonNull
    public static GuardBadgeDrawable createBadgeWithTextSize(String name, int grade, int guardType, float textSize) {

        // The extra 3 dp applies to any non-zero guard type and is passed as textXOffset, which
        // widens the area the level number is centred in.
        int levelPadding = guardType != 0 ? DensityUtil.dp2px(CCGRoomSDKMgr.mContext, 3) : 0;
        double levelScale;
        int iconRes;
        // Type 1 and type 2 use fixed icons and shrink the level-text area by a scale. Every other
        // type uses the tier icon at full scale.
        if (guardType == 1) {
            iconRes = R.drawable.ccgroomsdk__ic_guard_class_month;
            levelScale = 0.717391304347826;
        } else if (guardType == 2) {
            iconRes = R.drawable.ccgroomsdk__ic_guard_class_year;
            levelScale = 44.0 / 64;
        } else {
            iconRes = getClassIconRes(grade);
            levelScale = 1;
        }
        int backgroundRes = getNameBackgroundRes(grade);

        GuardBadgeDrawable.Builder builder = new GuardBadgeDrawable.Builder(CCGRoomSDKMgr.mContext);

        // The spacing of 7 dp is how far the icon overlaps the right end of the name background.
        return builder
                .setText(name)
                .setBackgroundRes(backgroundRes)
                .setSpacing(7)
                .setTextSize(textSize)
                .setLevelText(grade)
                .setIconRes(iconRes)
                .setTextScale(levelScale)
                .setTextXOffset(levelPadding)
                .build();
    }

    public static int getClassIconRes(int grade) {
        int index = gradeIndex(grade);
        // The bound check uses the background table's length. Both tables hold ten entries, so the
        // same clamp applies to the icon table.
        if (index < 0 || index >= nameBackgroundRes.length) {
            Log.error("BadgeDrawableFactory", "grade 数据错误", true);
            index = nameBackgroundRes.length - 1;
        }
        return classIconRes[index];
    }

}
