package app.forum.lib.emoji;

import com.netease.jzpajzs.R;

public final class EmojiDrawables {
    public static final int emoji_1 = R.drawable.emoji_1;
    public static final int emoji_10 = R.drawable.emoji_10;
    public static final int emoji_11 = R.drawable.emoji_11;
    public static final int emoji_12 = R.drawable.emoji_12;
    public static final int emoji_13 = R.drawable.emoji_13;
    public static final int emoji_14 = R.drawable.emoji_14;
    public static final int emoji_15 = R.drawable.emoji_15;
    public static final int emoji_16 = R.drawable.emoji_16;
    public static final int emoji_17 = R.drawable.emoji_17;
    public static final int emoji_18 = R.drawable.emoji_18;
    public static final int emoji_19 = R.drawable.emoji_19;
    public static final int emoji_2 = R.drawable.emoji_2;
    public static final int emoji_20 = R.drawable.emoji_20;
    public static final int emoji_21 = R.drawable.emoji_21;
    public static final int emoji_22 = R.drawable.emoji_22;
    public static final int emoji_23 = R.drawable.emoji_23;
    public static final int emoji_24 = R.drawable.emoji_24;
    public static final int emoji_25 = R.drawable.emoji_25;
    public static final int emoji_26 = R.drawable.emoji_26;
    public static final int emoji_27 = R.drawable.emoji_27;
    public static final int emoji_28 = R.drawable.emoji_28;
    public static final int emoji_29 = R.drawable.emoji_29;
    public static final int emoji_3 = R.drawable.emoji_3;
    public static final int emoji_30 = R.drawable.emoji_30;
    public static final int emoji_31 = R.drawable.emoji_31;
    public static final int emoji_32 = R.drawable.emoji_32;
    public static final int emoji_33 = R.drawable.emoji_33;
    public static final int emoji_34 = R.drawable.emoji_34;
    public static final int emoji_35 = R.drawable.emoji_35;
    public static final int emoji_36 = R.drawable.emoji_36;
    public static final int emoji_37 = R.drawable.emoji_37;
    public static final int emoji_38 = R.drawable.emoji_38;
    public static final int emoji_39 = R.drawable.emoji_39;
    public static final int emoji_4 = R.drawable.emoji_4;
    public static final int emoji_40 = R.drawable.emoji_40;
    public static final int emoji_41 = R.drawable.emoji_41;
    public static final int emoji_42 = R.drawable.emoji_42;
    public static final int emoji_5 = R.drawable.emoji_5;
    public static final int emoji_6 = R.drawable.emoji_6;
    public static final int emoji_7 = R.drawable.emoji_7;
    public static final int emoji_8 = R.drawable.emoji_8;
    public static final int emoji_9 = R.drawable.emoji_9;
}
