/*
 * Splits a combo count into three bands at 10000 and 100000 and derives a step, a multiplier and a
 * tier for each band. All three methods use the same boundaries, so a given count always lands in
 * the same band in each of them. The tiers 1 to 3 are the values ComboDrawables accepts.
 */
package com.netease.ccgroomsdk.activity.combo;

public class ComboTiers {

    /**
     * (0, 1万]， 每增加10, 则处理一次
     * (1万, 10万]，每增加5, 则处理一次
     * 超过10万返回 -1
     *
     * @param comboCount 连击次数
     * @return 处理步长
     */
    public static int getComboStep(int comboCount) {
        int step;

        // Counts of 0 or below also fall here and get step 10. For example, 10000 gives 10, 10001
        // gives 5 and 100001 gives -1.
        if (comboCount <= 10000) {
            step = 10;
        } else if (comboCount <= 100000) {
            step = 5;
        } else {
            step = -1;
        }

        return step;
    }

    /**
     * Same bands as getComboStep: 100 up to 10000, 10 up to 100000 and 1 above that. For example,
     * 50000 gives 10.
     */
    public static int getComboMultiplier(int comboCount) {
        int multiplier;

        if (comboCount <= 10000) {
            multiplier = 100;
        } else if (comboCount <= 100000) {
            multiplier = 10;
        } else {
            multiplier = 1;
        }

        return multiplier;
    }

    /**
     * 连击档位
     *
     * @param comboCount 连击数
     * @return 档位
     */
    public static int getComboTier(int comboCount) {
        int tier;
        // Boundaries are inclusive toward the lower tier, so exactly 10000 is tier 1 and exactly
        // 100000 is tier 2.
        if (comboCount > 100000) {
            tier = 3;
        } else if (comboCount > 10000) {
            tier = 2;
        } else {
            tier = 1;
        }
        return tier;
    }

}
