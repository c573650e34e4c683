/*
 * Keeps one shared table of chat emotions keyed by their text code, and turns its entries into
 * drawables and into sorted picker lists. getInstance creates the instance on first use, and the
 * constructor fills the map once from fixed resource entries. Lookups by code read the map
 * directly. The two lists are built lazily from the map on the first request for either one:
 * hidden entries are dropped, the rest are split by type and then sorted. A drawable comes either
 * from the PNG resource at its natural size or from the GIF resource rescaled from 240 dpi to the
 * screen density. release empties and drops everything, so the next getInstance rebuilds the table
 * from the start.
 */
package com.netease.ccgroomsdk.activity.emotion.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.netease.cc.gif.GifFileDrawable;
import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A lazily created singleton. Every public lookup reads the same emotionMap, and the two cached
 * lists are derived from that map on demand, so the map is the only source of truth while an
 * instance lives.
 */
public class EmotionManager {

    /**
     * Keyed by the bare code text, such as ":)", "#000" or "2333", never by the bracketed form
     * passed to Emotion.fromResource, so callers must strip brackets before looking up. A put with
     * a key already present replaces the earlier entry, because this is a HashMap. release sets
     * the field to null, so any method called on a released instance fails on its first map
     * access.
     */
    private HashMap<String, Emotion> emotionMap = new HashMap<>();
    /**
     * Holds the one shared instance between getInstance and release. There is no locking, and the
     * instance is replaced only through these two static methods.
     */
    private static EmotionManager instance;
    /**
     * Stays null until the first call to getEmojiEmotions or getXiyouEmotions. That null is how
     * both getters know the lists have not been built yet. release nulls it again, and the list
     * object a caller got earlier is cleared at the same moment.
     */
    private List<Emotion> emojiEmotions;
    /**
     * Built in the same pass as emojiEmotions, so both fields are null together or set together,
     * unless a caller changes them from outside. This list receives the entries whose type is 1.
     */
    private List<Emotion> xiyouEmotions;


    /**
     * Private, so the only way to get an instance is getInstance. The whole table is filled here,
     * inside the constructor, which means the first getInstance call pays for every put and every
     * Emotion.fromResource call before it returns.
     */
    private EmotionManager() {
        initEmotions();
    }

    /**
     * Returns the cached instance, or builds one when none exists yet, for example on the very
     * first call or on the first call after release. Callers should fetch it again after release
     * and not keep an older reference, because release leaves the old object with a null map.
     */
    public static EmotionManager getInstance() {
        // A null instance is the only trigger for building, and release restores that null state,
        // which is what lets the table be rebuilt.
        if (instance == null) {
            instance = new EmotionManager();
        }
        return instance;
    }

    /**
     * Tears down the singleton in place. Both lists and the map are cleared before their fields
     * are nulled, so list or map references that callers got earlier through the getters become
     * empty instead of keeping their old contents. Calling it when no instance exists does
     * nothing, and calling it twice in a row is harmless.
     */
    public static void release() {
        if (instance != null) {
            // The lists may never have been built if no getter asked for them, so each list is
            // checked for null before it is cleared.
            if (instance.emojiEmotions != null) {
                // Clearing mutates the very list object that getEmojiEmotions handed out, so a
                // view still holding that list sees it empty from here on instead of pointing at
                // stale emotions.
                instance.emojiEmotions.clear();
                instance.emojiEmotions = null;
            }

            // Checked on its own and not tied to emojiEmotions, so a partly built pair is still
            // torn down without a NullPointerException.
            if (instance.xiyouEmotions != null) {
                instance.xiyouEmotions.clear();
                instance.xiyouEmotions = null;
            }

            // The map is always non-null on a live instance, since it is created at field
            // declaration, so it is cleared without a check. The clear reaches the map returned
            // earlier by getEmotionMap, because that method returns this same object.
            instance.emotionMap.clear();
            instance.emotionMap = null;

            // Dropping the static reference is what makes the next getInstance run the
            // constructor, and with it initEmotions, all over again.
            instance = null;
        }
    }

    /**
     * Fills the map with a fixed table of over three hundred put calls in four groups: png_emoji_
     * resources, png_emotions_xiyou_ resources, and two runs of png_noble_ resources. Each group
     * passes one fixed value as the last argument of Emotion.fromResource: 2, 1 and 3.
     * partitionEmotions reads a type of 1 or 2 to choose a list. The code in the key is the only
     * thing getEmotion and getDrawable match on, and the match must be exact.
     */
    private void initEmotions() {
        // Each call pairs a png_-prefixed drawable with a same-numbered drawable that has no
        // prefix, then passes a tag string, a boolean, an int, the code in square brackets, and a
        // final int. In this group the tag is "[emts]", an id of the form _sys_NNNN_, a label, the
        // code again and "[/emts]", with "\r\n" between the parts. For the key ":)" the bracketed
        // form is "[:)]", and the id is _sys_0001_.
        emotionMap.put(":)", Emotion.fromResource(R.drawable.png_emoji_1, R.drawable.emoji_1, "[emts]_sys_0001_\r\n\u5fae\u7b11\r\n:)[/emts]", false, 1, "[:)]", 2));
        emotionMap.put(":D", Emotion.fromResource(R.drawable.png_emoji_2, R.drawable.emoji_2, "[emts]_sys_0002_\r\n\u5f00\u6000\u7b11\r\n:D[/emts]", false, 2, "[:D]", 2));
        emotionMap.put(";)", Emotion.fromResource(R.drawable.png_emoji_3, R.drawable.emoji_3, "[emts]_sys_0003_\r\n\u7728\u773c\r\n;)[/emts]", false, 3, "[;)]", 2));
        emotionMap.put(":O", Emotion.fromResource(R.drawable.png_emoji_4, R.drawable.emoji_4, "[emts]_sys_0004_\r\n\u60ca\u8bb6\r\n:O[/emts]", false, 4, "[:O]", 2));
        emotionMap.put(":P", Emotion.fromResource(R.drawable.png_emoji_5, R.drawable.emoji_5, "[emts]_sys_0005_\r\n\u5410\u820c\u7b11\u8138\r\n:P[/emts]", false, 5, "[:P]", 2));
        emotionMap.put(":}", Emotion.fromResource(R.drawable.png_emoji_6, R.drawable.emoji_6, "[emts]_sys_0006_\r\n\u5f97\u610f\u7684\u7b11\r\n:}[/emts]", false, 6, "[:}]", 2));
        emotionMap.put(":@", Emotion.fromResource(R.drawable.png_emoji_7, R.drawable.emoji_7, "[emts]_sys_0007_\r\n\u751f\u6c14\r\n:@[/emts]", false, 7, "[:@]", 2));
        emotionMap.put(":S", Emotion.fromResource(R.drawable.png_emoji_8, R.drawable.emoji_8, "[emts]_sys_0008_\r\n\u6015\u6015\r\n:S[/emts]", false, 8, "[:S]", 2));
        emotionMap.put(":$", Emotion.fromResource(R.drawable.png_emoji_9, R.drawable.emoji_9, "[emts]_sys_0009_\r\n\u5c34\u5c2c\r\n:$[/emts]", false, 9, "[:$]", 2));
        emotionMap.put(":(", Emotion.fromResource(R.drawable.png_emoji_10, R.drawable.emoji_10, "[emts]_sys_0010_\r\n\u96be\u8fc7\r\n:([/emts]", false, 10, "[:(]", 2));
        // The key ":'(" holds an apostrophe, which needs no escape inside a Java string, and the
        // same text appears unchanged in the tag and in the bracketed form "[:'(]".
        emotionMap.put(":'(", Emotion.fromResource(R.drawable.png_emoji_11, R.drawable.emoji_11, "[emts]_sys_0011_\r\n\u54ed\u6ce3\r\n:'([/emts]", false, 11, "[:'(]", 2));
        emotionMap.put(":|", Emotion.fromResource(R.drawable.png_emoji_12, R.drawable.emoji_12, "[emts]_sys_0012_\r\n\u5931\u671b\r\n:|[/emts]", false, 12, "[:|]", 2));
        // Keys in this group mix colon-style codes with parenthesised codes such as "(Z)". Lookups
        // are exact map hits, so a shorter code is never found inside a longer one by this class.
        emotionMap.put("(Z)", Emotion.fromResource(R.drawable.png_emoji_13, R.drawable.emoji_13, "[emts]_sys_0013_\r\n\u56f0\u4e86\r\n(Z)[/emts]", false, 13, "[(Z)]", 2));
        emotionMap.put(":B", Emotion.fromResource(R.drawable.png_emoji_14, R.drawable.emoji_14, "[emts]_sys_0014_\r\n\u597d\u597d\u7b11\r\n:B[/emts]", false, 14, "[:B]", 2));
        emotionMap.put("(BO)", Emotion.fromResource(R.drawable.png_emoji_15, R.drawable.emoji_15, "[emts]_sys_0015_\r\n\u5575\r\n(BO)[/emts]", false, 15, "[(BO)]", 2));
        emotionMap.put("(R)", Emotion.fromResource(R.drawable.png_emoji_16, R.drawable.emoji_16, "[emts]_sys_0016_\r\n\u7535\u5230\u4e86\r\n(R)[/emts]", false, 16, "[(R)]", 2));
        emotionMap.put(":Q", Emotion.fromResource(R.drawable.png_emoji_17, R.drawable.emoji_17, "[emts]_sys_0017_\r\n\u6c57\r\n:Q[/emts]", false, 17, "[:Q]", 2));
        emotionMap.put("(!)", Emotion.fromResource(R.drawable.png_emoji_18, R.drawable.emoji_18, "[emts]_sys_0018_\r\n\u6d41\u53e3\u6c34\u4e86\r\n(!)[/emts]", false, 18, "[(!)]", 2));
        emotionMap.put("(S)", Emotion.fromResource(R.drawable.png_emoji_19, R.drawable.emoji_19, "[emts]_sys_0019_\r\n\u771f\u56f0\u554a\r\n(S)[/emts]", false, 19, "[(S)]", 2));
        emotionMap.put("(V)", Emotion.fromResource(R.drawable.png_emoji_20, R.drawable.emoji_20, "[emts]_sys_0020_\r\n\u6211\u5410\r\n(V)[/emts]", false, 20, "[(V)]", 2));
        emotionMap.put("(?)", Emotion.fromResource(R.drawable.png_emoji_21, R.drawable.emoji_21, "[emts]_sys_0021_\r\n???\r\n(?)[/emts]", false, 21, "[(?)]", 2));
        emotionMap.put("(X)", Emotion.fromResource(R.drawable.png_emoji_22, R.drawable.emoji_22, "[emts]_sys_0022_\r\n\u5618...\r\n(X)[/emts]", false, 22, "[(X)]", 2));
        emotionMap.put("(P)", Emotion.fromResource(R.drawable.png_emoji_23, R.drawable.emoji_23, "[emts]_sys_0023_\r\n\u7838\u6b7b\u4f60\r\n(P)[/emts]", false, 23, "[(P)]", 2));
        emotionMap.put("(-)", Emotion.fromResource(R.drawable.png_emoji_24, R.drawable.emoji_24, "[emts]_sys_0024_\r\n\u4e0d\u8bf4\r\n(-)[/emts]", false, 24, "[(-)]", 2));
        emotionMap.put(":;", Emotion.fromResource(R.drawable.png_emoji_25, R.drawable.emoji_25, "[emts]_sys_0025_\r\n\u574f\r\n:;[/emts]", false, 25, "[:;]", 2));
        emotionMap.put("(SS)", Emotion.fromResource(R.drawable.png_emoji_26, R.drawable.emoji_26, "[emts]_sys_0026_\r\n\u8272\u8ff7\u8ff7\r\n(SS)[/emts]", false, 26, "[(SS)]", 2));
        emotionMap.put("(@)", Emotion.fromResource(R.drawable.png_emoji_27, R.drawable.emoji_27, "[emts]_sys_0027_\r\n\u6559\u8bad\r\n(@)[/emts]", false, 27, "[(@)]", 2));
        emotionMap.put("(##)", Emotion.fromResource(R.drawable.png_emoji_28, R.drawable.emoji_28, "[emts]_sys_0028_\r\n\u53ef\u7231\r\n(##)[/emts]", false, 28, "[(##)]", 2));
        emotionMap.put("(YY)", Emotion.fromResource(R.drawable.png_emoji_29, R.drawable.emoji_29, "[emts]_sys_0029_\r\nYEAH\r\n(YY)[/emts]", false, 29, "[(YY)]", 2));
        emotionMap.put("(><)", Emotion.fromResource(R.drawable.png_emoji_30, R.drawable.emoji_30, "[emts]_sys_0030_\r\n\u5d29\u6e83\r\n(><)[/emts]", false, 30, "[(><)]", 2));
        emotionMap.put("(-.-)", Emotion.fromResource(R.drawable.png_emoji_31, R.drawable.emoji_31, "[emts]_sys_0031_\r\n\u9119\u89c6\u4f60\r\n(-.-)[/emts]", false, 31, "[(-.-)]", 2));
        emotionMap.put("(~~)", Emotion.fromResource(R.drawable.png_emoji_32, R.drawable.emoji_32, "[emts]_sys_0032_\r\n\u5f00\u5fc3\r\n(~~)[/emts]", false, 32, "[(~~)]", 2));
        emotionMap.put("(**)", Emotion.fromResource(R.drawable.png_emoji_33, R.drawable.emoji_33, "[emts]_sys_0033_\r\n\u4ef0\u6155\u4f60\r\n(**)[/emts]", false, 33, "[(**)]", 2));
        emotionMap.put("(@@)", Emotion.fromResource(R.drawable.png_emoji_34, R.drawable.emoji_34, "[emts]_sys_0034_\r\n\u6655\r\n(@@)[/emts]", false, 34, "[(@@)]", 2));
        emotionMap.put("(``)", Emotion.fromResource(R.drawable.png_emoji_35, R.drawable.emoji_35, "[emts]_sys_0035_\r\n\u6316\u9f3b\u5b54\r\n(``)[/emts]", false, 35, "[(``)]", 2));
        emotionMap.put("(%%)", Emotion.fromResource(R.drawable.png_emoji_36, R.drawable.emoji_36, "[emts]_sys_0036_\r\n\u6492\u5a07\r\n(%%)[/emts]", false, 36, "[(%%)]", 2));
        emotionMap.put("(AA)", Emotion.fromResource(R.drawable.png_emoji_37, R.drawable.emoji_37, "[emts]_sys_0037_\r\n\u9f13\u638c\r\n(AA)[/emts]", false, 37, "[(AA)]", 2));
        emotionMap.put("(sy)", Emotion.fromResource(R.drawable.png_emoji_38, R.drawable.emoji_38, "[emts]_sys_0038_\r\n\u5bb3\u7f9e\r\n(sy)[/emts]", false, 38, "[(sy)]", 2));
        emotionMap.put("(smo)", Emotion.fromResource(R.drawable.png_emoji_39, R.drawable.emoji_39, "[emts]_sys_0039_\r\n\u8001\u5927\r\n(smo)[/emts]", false, 39, "[(smo)]", 2));
        // This key is "(hit" with no closing parenthesis, and the tag and the bracketed form
        // "[(hit]" repeat it the same way. A caller must therefore pass exactly "(hit" to
        // getEmotion. "(kiss", "(busy", "(cry" and several later keys follow the same open form.
        emotionMap.put("(hit", Emotion.fromResource(R.drawable.png_emoji_40, R.drawable.emoji_40, "[emts]_sys_0040_\r\n\u6b20\u63cd\r\n(hit[/emts]", false, 40, "[(hit]", 2));
        emotionMap.put("(kiss", Emotion.fromResource(R.drawable.png_emoji_41, R.drawable.emoji_41, "[emts]_sys_0041_\r\n\u98de\u543b\r\n(kiss[/emts]", false, 41, "[(kiss]", 2));
        emotionMap.put("(busy", Emotion.fromResource(R.drawable.png_emoji_42, R.drawable.emoji_42, "[emts]_sys_0042_\r\n\u5de5\u4f5c\u5fd9\r\n(busy[/emts]", false, 42, "[(busy]", 2));
        emotionMap.put("(cry", Emotion.fromResource(R.drawable.png_emoji_43, R.drawable.emoji_43, "[emts]_sys_0043_\r\n\u5927\u54ed\r\n(cry[/emts]", false, 43, "[(cry]", 2));
        emotionMap.put("(DD)", Emotion.fromResource(R.drawable.png_emoji_44, R.drawable.emoji_44, "[emts]_sys_0044_\r\n\u5077\u5077\u7b11\r\n(DD)[/emts]", false, 44, "[(DD)]", 2));
        emotionMap.put("(i$)", Emotion.fromResource(R.drawable.png_emoji_45, R.drawable.emoji_45, "[emts]_sys_0045_\r\n\u9001\u82b1\u7ed9\u4f60\r\n(i$)[/emts]", false, 45, "[(i$)]", 2));
        emotionMap.put("(GK)", Emotion.fromResource(R.drawable.png_emoji_46, R.drawable.emoji_46, "[emts]_sys_0046_\r\n\u6765\uff0c\u4eb2\u4e00\u4e2a\r\n(GK)[/emts]", false, 46, "[(GK)]", 2));
        emotionMap.put("(desk", Emotion.fromResource(R.drawable.png_emoji_47, R.drawable.emoji_47, "[emts]_sys_0047_\r\n\u62cd\u684c\u5b50\r\n(desk[/emts]", false, 47, "[(desk]", 2));
        emotionMap.put("(bye", Emotion.fromResource(R.drawable.png_emoji_48, R.drawable.emoji_48, "[emts]_sys_0048_\r\n\u62dc\u62dc\r\n(bye[/emts]", false, 48, "[(bye]", 2));
        // From this entry on, the int argument stops following the drawable number. png_emoji_49
        // passes 65, png_emoji_50 passes 57, and png_emoji_60 passes 49. Anything that relies on
        // that int must read it from the call itself and not from the resource name or the key.
        emotionMap.put("(ii)", Emotion.fromResource(R.drawable.png_emoji_49, R.drawable.emoji_49, "[emts]_sys_0049_\r\n\u98d8\u963f\u98d8\r\n(ii)[/emts]", false, 65, "[(ii)]", 2));
        emotionMap.put("(xx)", Emotion.fromResource(R.drawable.png_emoji_50, R.drawable.emoji_50, "[emts]_sys_0050_\r\n\u79c0\u4e00\u4e0b\r\n(xx)[/emts]", false, 57, "[(xx)]", 2));
        emotionMap.put("(fo)", Emotion.fromResource(R.drawable.png_emoji_51, R.drawable.emoji_51, "[emts]_sys_0051_\r\n\u963f\u5f25\u9640\u4f5b\r\n(fo)[/emts]", false, 59, "[(fo)]", 2));
        emotionMap.put("(^^)", Emotion.fromResource(R.drawable.png_emoji_52, R.drawable.emoji_52, "[emts]_sys_0052_\r\n\u65e0\u8f9c\r\n(^^)[/emts]", false, 68, "[(^^)]", 2));
        emotionMap.put("(o.o)", Emotion.fromResource(R.drawable.png_emoji_53, R.drawable.emoji_53, "[emts]_sys_0053_\r\n\u6293\u72c2\r\n(o.o)[/emts]", false, 61, "[(o.o)]", 2));
        emotionMap.put("(--)", Emotion.fromResource(R.drawable.png_emoji_54, R.drawable.emoji_54, "[emts]_sys_0054_\r\n\u626d\u634f\r\n(--)[/emts]", false, 58, "[(--)]", 2));
        emotionMap.put("(oo)", Emotion.fromResource(R.drawable.png_emoji_55, R.drawable.emoji_55, "[emts]_sys_0055_\r\n\u55f7\u55f7\u55f7\r\n(oo)[/emts]", false, 56, "[(oo)]", 2));
        emotionMap.put("(/)", Emotion.fromResource(R.drawable.png_emoji_56, R.drawable.emoji_56, "[emts]_sys_0056_\r\n\u6c14\u547c\u547c\r\n(/)[/emts]", false, 66, "[(/)]", 2));
        emotionMap.put("(,)", Emotion.fromResource(R.drawable.png_emoji_57, R.drawable.emoji_57, "[emts]_sys_0057_\r\n\u5f88\u5f97\u610f\r\n(,)[/emts]", false, 67, "[(,)]", 2));
        emotionMap.put("(G)", Emotion.fromResource(R.drawable.png_emoji_58, R.drawable.emoji_58, "[emts]_sys_0058_\r\n\u6211\u662f\u7537\u751f\r\n(G)[/emts]", false, 70, "[(G)]", 2));
        emotionMap.put("(M)", Emotion.fromResource(R.drawable.png_emoji_59, R.drawable.emoji_59, "[emts]_sys_0059_\r\n\u6211\u662f\u5973\u751f\r\n(M)[/emts]", false, 71, "[(M)]", 2));
        // Here the int drops back to 49 while the drawable number is 60. Values in this group are
        // therefore not increasing in resource order, even though every call still passes 2 as the
        // last argument.
        emotionMap.put("(F)", Emotion.fromResource(R.drawable.png_emoji_60, R.drawable.emoji_60, "[emts]_sys_0060_\r\n\u73ab\u7470\r\n(F)[/emts]", false, 49, "[(F)]", 2));
        emotionMap.put("(L)", Emotion.fromResource(R.drawable.png_emoji_61, R.drawable.emoji_61, "[emts]_sys_0061_\r\n\u597d\u7231\u4f60\r\n(L)[/emts]", false, 50, "[(L)]", 2));
        emotionMap.put("(U)", Emotion.fromResource(R.drawable.png_emoji_62, R.drawable.emoji_62, "[emts]_sys_0062_\r\n\u5fc3\u788e\u4e86\r\n(U)[/emts]", false, 51, "[(U)]", 2));
        emotionMap.put("(K)", Emotion.fromResource(R.drawable.png_emoji_63, R.drawable.emoji_63, "[emts]_sys_0063_\r\n\u4eb2\u4eb2\r\n(K)[/emts]", false, 69, "[(K)]", 2));
        emotionMap.put("(N)", Emotion.fromResource(R.drawable.png_emoji_64, R.drawable.emoji_64, "[emts]_sys_0064_\r\nNO\r\n(N)[/emts]", false, 53, "[(N)]", 2));
        emotionMap.put("(Y)", Emotion.fromResource(R.drawable.png_emoji_65, R.drawable.emoji_65, "[emts]_sys_0065_\r\nYES\r\n(Y)[/emts]", false, 52, "[(Y)]", 2));
        emotionMap.put("(H)", Emotion.fromResource(R.drawable.png_emoji_66, R.drawable.emoji_66, "[emts]_sys_0066_\r\n\u63e1\u4e2a\u624b\r\n(H)[/emts]", false, 54, "[(H)]", 2));
        emotionMap.put("(O)", Emotion.fromResource(R.drawable.png_emoji_67, R.drawable.emoji_67, "[emts]_sys_0067_\r\n\u5230\u70b9\u4e86\r\n(O)[/emts]", false, 72, "[(O)]", 2));
        emotionMap.put("(music", Emotion.fromResource(R.drawable.png_emoji_68, R.drawable.emoji_68, "[emts]_sys_0068_\r\n\u97f3\u4e50\r\n(music[/emts]", false, 73, "[(music]", 2));
        emotionMap.put("(T)", Emotion.fromResource(R.drawable.png_emoji_69, R.drawable.emoji_69, "[emts]_sys_0069_\r\nCALL\u6211\r\n(T)[/emts]", false, 74, "[(T)]", 2));
        emotionMap.put("(kill", Emotion.fromResource(R.drawable.png_emoji_70, R.drawable.emoji_70, "[emts]_sys_0070_\r\n\u5e26\u8840\u7684\u5200\r\n(kill[/emts]", false, 75, "[(kill]", 2));
        emotionMap.put("(O')", Emotion.fromResource(R.drawable.png_emoji_71, R.drawable.emoji_71, "[emts]_sys_0071_\r\n\u70b8\u5f39\r\n(O')[/emts]", false, 76, "[(O')]", 2));
        emotionMap.put("(I)", Emotion.fromResource(R.drawable.png_emoji_72, R.drawable.emoji_72, "[emts]_sys_0072_\r\n\u6709\u4e86\r\n(I)[/emts]", false, 77, "[(I)]", 2));
        emotionMap.put("(E)", Emotion.fromResource(R.drawable.png_emoji_73, R.drawable.emoji_73, "[emts]_sys_0073_\r\n\u597d\u665a\u4e86\r\n(E)[/emts]", false, 78, "[(E)]", 2));
        emotionMap.put(":[", Emotion.fromResource(R.drawable.png_emoji_74, R.drawable.emoji_74, "[emts]_sys_0074_\r\n\u5438\u8840\u8759\u8760\r\n:[[/emts]", false, 79, "[:[]", 2));
        emotionMap.put("(BB)", Emotion.fromResource(R.drawable.png_emoji_75, R.drawable.emoji_75, "[emts]_sys_0075_\r\n\u4fbf\u4fbf\r\n(BB)[/emts]", false, 80, "[(BB)]", 2));
        emotionMap.put("(D)", Emotion.fromResource(R.drawable.png_emoji_76, R.drawable.emoji_76, "[emts]_sys_0076_\r\n\u5e72\u4e00\u676f\r\n(D)[/emts]", false, 81, "[(D)]", 2));
        emotionMap.put("(SK)", Emotion.fromResource(R.drawable.png_emoji_77, R.drawable.emoji_77, "[emts]_sys_0077_\r\n\u62bd\u70df\r\n(SK)[/emts]", false, 82, "[(SK)]", 2));
        emotionMap.put("(tel", Emotion.fromResource(R.drawable.png_emoji_78, R.drawable.emoji_78, "[emts]_sys_0078_\r\n\u6253\u7535\u8bdd\r\n(tel[/emts]", false, 83, "[(tel]", 2));
        emotionMap.put("(home", Emotion.fromResource(R.drawable.png_emoji_79, R.drawable.emoji_79, "[emts]_sys_0079_\r\n\u5bb6\r\n(home[/emts]", false, 84, "[(home]", 2));
        emotionMap.put("(car", Emotion.fromResource(R.drawable.png_emoji_80, R.drawable.emoji_80, "[emts]_sys_0080_\r\n\u8f66\u5b50\r\n(car[/emts]", false, 85, "[(car]", 2));
        emotionMap.put("(gift", Emotion.fromResource(R.drawable.png_emoji_81, R.drawable.emoji_81, "[emts]_sys_0081_\r\n\u793c\u7269\r\n(gift[/emts]", false, 86, "[(gift]", 2));
        emotionMap.put("($)", Emotion.fromResource(R.drawable.png_emoji_82, R.drawable.emoji_82, "[emts]_sys_0082_\r\n\u91d1\u94b1\r\n($)[/emts]", false, 87, "[($)]", 2));
        emotionMap.put("(sun", Emotion.fromResource(R.drawable.png_emoji_83, R.drawable.emoji_83, "[emts]_sys_0083_\r\n\u592a\u9633\r\n(sun[/emts]", false, 88, "[(sun]", 2));
        emotionMap.put("(rain", Emotion.fromResource(R.drawable.png_emoji_84, R.drawable.emoji_84, "[emts]_sys_0084_\r\n\u4e0b\u96e8\r\n(rain[/emts]", false, 89, "[(rain]", 2));
        emotionMap.put("(W)", Emotion.fromResource(R.drawable.png_emoji_85, R.drawable.emoji_85, "[emts]_sys_0085_\r\n\u732a\u732a\r\n(W)[/emts]", false, 90, "[(W)]", 2));
        emotionMap.put("(cat", Emotion.fromResource(R.drawable.png_emoji_86, R.drawable.emoji_86, "[emts]_sys_0086_\r\n\u5c0f\u732b\r\n(cat[/emts]", false, 91, "[(cat]", 2));
        emotionMap.put("(dog", Emotion.fromResource(R.drawable.png_emoji_87, R.drawable.emoji_87, "[emts]_sys_0087_\r\n\u5c0f\u72d7\r\n(dog[/emts]", false, 92, "[(dog]", 2));
        emotionMap.put("(8)", Emotion.fromResource(R.drawable.png_emoji_88, R.drawable.emoji_88, "[emts]_sys_0088_\r\n\u9aa8\u5934\r\n(8)[/emts]", false, 93, "[(8)]", 2));
        emotionMap.put("(C)", Emotion.fromResource(R.drawable.png_emoji_89, R.drawable.emoji_89, "[emts]_sys_0089_\r\n\u559d\u6c34\r\n(C)[/emts]", false, 94, "[(C)]", 2));
        emotionMap.put("(HB)", Emotion.fromResource(R.drawable.png_emoji_90, R.drawable.emoji_90, "[emts]_sys_0090_\r\n\u6c49\u5821\r\n(HB)[/emts]", false, 95, "[(HB)]", 2));
        emotionMap.put("(BZ)", Emotion.fromResource(R.drawable.png_emoji_91, R.drawable.emoji_91, "[emts]_sys_0091_\r\n\u5305\u5b50\r\n(BZ)[/emts]", false, 96, "[(BZ)]", 2));
        emotionMap.put("(XG)", Emotion.fromResource(R.drawable.png_emoji_92, R.drawable.emoji_92, "[emts]_sys_0092_\r\n\u897f\u74dc\r\n(XG)[/emts]", false, 97, "[(XG)]", 2));
        emotionMap.put("(YI)", Emotion.fromResource(R.drawable.png_emoji_93, R.drawable.emoji_93, "[emts]_sys_0093_\r\n\u7ea6\u4f1a\r\n(YI)[/emts]", false, 98, "[(YI)]", 2));
        emotionMap.put("(sigh", Emotion.fromResource(R.drawable.png_emoji_94, R.drawable.emoji_94, "[emts]_sys_0094_\r\n\u53f9\u6c14\r\n(sigh[/emts]", false, 64, "[(sigh]", 2));
        emotionMap.put("(`3`)", Emotion.fromResource(R.drawable.png_emoji_95, R.drawable.emoji_95, "[emts]_sys_0095_\r\n\u557e\u557e\r\n(`3`)[/emts]", false, 62, "[(`3`)]", 2));
        emotionMap.put("(vo)", Emotion.fromResource(R.drawable.png_emoji_96, R.drawable.emoji_96, "[emts]_sys_0096_\r\n\u800d\u9177\r\n(vo)[/emts]", false, 63, "[(vo)]", 2));
        emotionMap.put("(mo)", Emotion.fromResource(R.drawable.png_emoji_97, R.drawable.emoji_97, "[emts]_sys_0097_\r\n\u6478\u6478\r\n(mo)[/emts]", false, 60, "[(mo)]", 2));
        // Last entry of the first group. Its id _sys_0098_ matches the drawable number
        // png_emoji_98, while its int argument is 55.
        emotionMap.put("(88)", Emotion.fromResource(R.drawable.png_emoji_98, R.drawable.emoji_98, "[emts]_sys_0098_\r\n\u776b\u6bdb\u5f2f\u5f2f\r\n(88)[/emts]", false, 55, "[(88)]", 2));

        // Second group. Keys are "#" plus three digits, tags use ids of the form _xiyou_NNNN_, and
        // every call passes 1 as the last argument. At the start the int argument and the tag id
        // run one ahead of the key digits. For example, "#000" passes 1 with id _xiyou_0001_, and
        // "#064" passes 65 with id _xiyou_0065_.
        emotionMap.put("#000", Emotion.fromResource(R.drawable.png_emotions_xiyou_000, R.drawable.emotions_xiyou_000, "[emts]_xiyou_0001_\r\n\u5fae\u7b11\r\n#000[/emts]", false, 1, "[#000]", 1));
        emotionMap.put("#001", Emotion.fromResource(R.drawable.png_emotions_xiyou_001, R.drawable.emotions_xiyou_001, "[emts]_xiyou_0002_\r\n\u7b11\r\n#001[/emts]", false, 2, "[#001]", 1));
        emotionMap.put("#002", Emotion.fromResource(R.drawable.png_emotions_xiyou_002, R.drawable.emotions_xiyou_002, "[emts]_xiyou_0003_\r\n\u7728\u773c\r\n#002[/emts]", false, 3, "[#002]", 1));
        emotionMap.put("#003", Emotion.fromResource(R.drawable.png_emotions_xiyou_003, R.drawable.emotions_xiyou_003, "[emts]_xiyou_0004_\r\n\u6655\r\n#003[/emts]", false, 4, "[#003]", 1));
        emotionMap.put("#004", Emotion.fromResource(R.drawable.png_emotions_xiyou_004, R.drawable.emotions_xiyou_004, "[emts]_xiyou_0005_\r\n\u627e\u6b7b\r\n#004[/emts]", false, 5, "[#004]", 1));
        emotionMap.put("#005", Emotion.fromResource(R.drawable.png_emotions_xiyou_005, R.drawable.emotions_xiyou_005, "[emts]_xiyou_0006_\r\n\u98de\u55bd\r\n#005[/emts]", false, 6, "[#005]", 1));
        emotionMap.put("#006", Emotion.fromResource(R.drawable.png_emotions_xiyou_006, R.drawable.emotions_xiyou_006, "[emts]_xiyou_0007_\r\n\u6765\u676f\u996e\u6599\r\n#006[/emts]", false, 7, "[#006]", 1));
        emotionMap.put("#007", Emotion.fromResource(R.drawable.png_emotions_xiyou_007, R.drawable.emotions_xiyou_007, "[emts]_xiyou_0008_\r\n\u54ac\u4f60\r\n#007[/emts]", false, 8, "[#007]", 1));
        emotionMap.put("#008", Emotion.fromResource(R.drawable.png_emotions_xiyou_008, R.drawable.emotions_xiyou_008, "[emts]_xiyou_0009_\r\n\u5fc3\u788e\u4e86\r\n#008[/emts]", false, 9, "[#008]", 1));
        emotionMap.put("#009", Emotion.fromResource(R.drawable.png_emotions_xiyou_009, R.drawable.emotions_xiyou_009, "[emts]_xiyou_0010_\r\n\u5fc3\r\n#009[/emts]", false, 10, "[#009]", 1));
        emotionMap.put("#010", Emotion.fromResource(R.drawable.png_emotions_xiyou_010, R.drawable.emotions_xiyou_010, "[emts]_xiyou_0011_\r\n\u751f\u65e5\u5feb\u4e50\r\n#010[/emts]", false, 11, "[#010]", 1));
        emotionMap.put("#011", Emotion.fromResource(R.drawable.png_emotions_xiyou_011, R.drawable.emotions_xiyou_011, "[emts]_xiyou_0012_\r\n\u8c22\u8c22\r\n#011[/emts]", false, 12, "[#011]", 1));
        emotionMap.put("#012", Emotion.fromResource(R.drawable.png_emotions_xiyou_012, R.drawable.emotions_xiyou_012, "[emts]_xiyou_0013_\r\n\u5230\u70b9\u4e86\r\n#012[/emts]", false, 13, "[#012]", 1));
        emotionMap.put("#013", Emotion.fromResource(R.drawable.png_emotions_xiyou_013, R.drawable.emotions_xiyou_013, "[emts]_xiyou_0014_\r\n\u4f11\u606f\u4e00\u4e0b\r\n#013[/emts]", false, 14, "[#013]", 1));
        emotionMap.put("#014", Emotion.fromResource(R.drawable.png_emotions_xiyou_014, R.drawable.emotions_xiyou_014, "[emts]_xiyou_0015_\r\n\u53d1\u6101\r\n#014[/emts]", false, 15, "[#014]", 1));
        emotionMap.put("#015", Emotion.fromResource(R.drawable.png_emotions_xiyou_015, R.drawable.emotions_xiyou_015, "[emts]_xiyou_0016_\r\n\u5927\u54ed\r\n#015[/emts]", false, 16, "[#015]", 1));
        emotionMap.put("#016", Emotion.fromResource(R.drawable.png_emotions_xiyou_016, R.drawable.emotions_xiyou_016, "[emts]_xiyou_0017_\r\n\u6211\u662f\u5c0f\u6076\u9b54\r\n#016[/emts]", false, 17, "[#016]", 1));
        emotionMap.put("#017", Emotion.fromResource(R.drawable.png_emotions_xiyou_017, R.drawable.emotions_xiyou_017, "[emts]_xiyou_0018_\r\n\u5bb3\u7f9e\r\n#017[/emts]", false, 18, "[#017]", 1));
        emotionMap.put("#018", Emotion.fromResource(R.drawable.png_emotions_xiyou_018, R.drawable.emotions_xiyou_018, "[emts]_xiyou_0019_\r\n\u5f97\u610f\u7684\u7b11\r\n#018[/emts]", false, 19, "[#018]", 1));
        emotionMap.put("#019", Emotion.fromResource(R.drawable.png_emotions_xiyou_019, R.drawable.emotions_xiyou_019, "[emts]_xiyou_0020_\r\n\u6211\u662fMM\r\n#019[/emts]", false, 20, "[#019]", 1));
        emotionMap.put("#020", Emotion.fromResource(R.drawable.png_emotions_xiyou_020, R.drawable.emotions_xiyou_020, "[emts]_xiyou_0021_\r\n\u6211\u662fGG\r\n#020[/emts]", false, 21, "[#020]", 1));
        emotionMap.put("#021", Emotion.fromResource(R.drawable.png_emotions_xiyou_021, R.drawable.emotions_xiyou_021, "[emts]_xiyou_0022_\r\n\u5634\u4e00\u4e2a\r\n#021[/emts]", false, 22, "[#021]", 1));
        emotionMap.put("#022", Emotion.fromResource(R.drawable.png_emotions_xiyou_022, R.drawable.emotions_xiyou_022, "[emts]_xiyou_0023_\r\n\u7535\u8bdd\u8054\u7cfb\r\n#022[/emts]", false, 23, "[#022]", 1));
        emotionMap.put("#023", Emotion.fromResource(R.drawable.png_emotions_xiyou_023, R.drawable.emotions_xiyou_023, "[emts]_xiyou_0024_\r\n\u9001\u82b1\u7ed9\u4f60\r\n#023[/emts]", false, 24, "[#023]", 1));
        emotionMap.put("#024", Emotion.fromResource(R.drawable.png_emotions_xiyou_024, R.drawable.emotions_xiyou_024, "[emts]_xiyou_0025_\r\n\u60ca\u8bb6\r\n#024[/emts]", false, 25, "[#024]", 1));
        emotionMap.put("#025", Emotion.fromResource(R.drawable.png_emotions_xiyou_025, R.drawable.emotions_xiyou_025, "[emts]_xiyou_0026_\r\n\u5410\u820c\u5934\r\n#025[/emts]", false, 26, "[#025]", 1));
        emotionMap.put("#026", Emotion.fromResource(R.drawable.png_emotions_xiyou_026, R.drawable.emotions_xiyou_026, "[emts]_xiyou_0027_\r\n\u5f3a\u4eba\r\n#026[/emts]", false, 27, "[#026]", 1));
        emotionMap.put("#027", Emotion.fromResource(R.drawable.png_emotions_xiyou_027, R.drawable.emotions_xiyou_027, "[emts]_xiyou_0028_\r\n\u83dc\u9e1f\r\n#027[/emts]", false, 28, "[#027]", 1));
        emotionMap.put("#028", Emotion.fromResource(R.drawable.png_emotions_xiyou_028, R.drawable.emotions_xiyou_028, "[emts]_xiyou_0029_\r\n\u6234\u58a8\u955c\r\n#028[/emts]", false, 29, "[#028]", 1));
        emotionMap.put("#029", Emotion.fromResource(R.drawable.png_emotions_xiyou_029, R.drawable.emotions_xiyou_029, "[emts]_xiyou_0030_\r\n\u732a\r\n#029[/emts]", false, 30, "[#029]", 1));
        emotionMap.put("#030", Emotion.fromResource(R.drawable.png_emotions_xiyou_030, R.drawable.emotions_xiyou_030, "[emts]_xiyou_0031_\r\n\u6ce8\u610f\r\n#030[/emts]", false, 31, "[#030]", 1));
        emotionMap.put("#031", Emotion.fromResource(R.drawable.png_emotions_xiyou_031, R.drawable.emotions_xiyou_031, "[emts]_xiyou_0032_\r\n\u6765\u676f\u996e\u6599\r\n#031[/emts]", false, 32, "[#031]", 1));
        emotionMap.put("#032", Emotion.fromResource(R.drawable.png_emotions_xiyou_032, R.drawable.emotions_xiyou_032, "[emts]_xiyou_0033_\r\n\u558a\u8bdd\r\n#032[/emts]", false, 33, "[#032]", 1));
        emotionMap.put("#033", Emotion.fromResource(R.drawable.png_emotions_xiyou_033, R.drawable.emotions_xiyou_033, "[emts]_xiyou_0034_\r\n\u793c\u76d2\r\n#033[/emts]", false, 34, "[#033]", 1));
        emotionMap.put("#034", Emotion.fromResource(R.drawable.png_emotions_xiyou_034, R.drawable.emotions_xiyou_034, "[emts]_xiyou_0035_\r\n\u5df2\u7ecf\u5f88\u665a\u4e86\r\n#034[/emts]", false, 35, "[#034]", 1));
        emotionMap.put("#035", Emotion.fromResource(R.drawable.png_emotions_xiyou_035, R.drawable.emotions_xiyou_035, "[emts]_xiyou_0036_\r\n\u505a\u4ec0\u4e48\r\n#035[/emts]", false, 36, "[#035]", 1));
        emotionMap.put("#036", Emotion.fromResource(R.drawable.png_emotions_xiyou_036, R.drawable.emotions_xiyou_036, "[emts]_xiyou_0037_\r\n\u6709\u60f3\u6cd5\u4e86\r\n#036[/emts]", false, 37, "[#036]", 1));
        emotionMap.put("#037", Emotion.fromResource(R.drawable.png_emotions_xiyou_037, R.drawable.emotions_xiyou_037, "[emts]_xiyou_0038_\r\n\u6211\u662f\u5c0f\u5929\u4f7f\r\n#037[/emts]", false, 38, "[#037]", 1));
        emotionMap.put("#038", Emotion.fromResource(R.drawable.png_emotions_xiyou_038, R.drawable.emotions_xiyou_038, "[emts]_xiyou_0039_\r\n\u95ee\u5019\r\n#038[/emts]", false, 39, "[#038]", 1));
        emotionMap.put("#039", Emotion.fromResource(R.drawable.png_emotions_xiyou_039, R.drawable.emotions_xiyou_039, "[emts]_xiyou_0040_\r\n\u6247\u6247\u5b50\r\n#039[/emts]", false, 40, "[#039]", 1));
        emotionMap.put("#040", Emotion.fromResource(R.drawable.png_emotions_xiyou_040, R.drawable.emotions_xiyou_040, "[emts]_xiyou_0041_\r\n\u64e6\u6c57\r\n#040[/emts]", false, 41, "[#040]", 1));
        emotionMap.put("#041", Emotion.fromResource(R.drawable.png_emotions_xiyou_041, R.drawable.emotions_xiyou_041, "[emts]_xiyou_0042_\r\n\u9ad8\u5174\r\n#041[/emts]", false, 42, "[#041]", 1));
        emotionMap.put("#042", Emotion.fromResource(R.drawable.png_emotions_xiyou_042, R.drawable.emotions_xiyou_042, "[emts]_xiyou_0043_\r\n\u5531\r\n#042[/emts]", false, 43, "[#042]", 1));
        emotionMap.put("#043", Emotion.fromResource(R.drawable.png_emotions_xiyou_043, R.drawable.emotions_xiyou_043, "[emts]_xiyou_0044_\r\n\u5feb\u70b9\r\n#043[/emts]", false, 44, "[#043]", 1));
        emotionMap.put("#044", Emotion.fromResource(R.drawable.png_emotions_xiyou_044, R.drawable.emotions_xiyou_044, "[emts]_xiyou_0045_\r\n\u6447\u5c3e\u5df4\r\n#044[/emts]", false, 45, "[#044]", 1));
        emotionMap.put("#045", Emotion.fromResource(R.drawable.png_emotions_xiyou_045, R.drawable.emotions_xiyou_045, "[emts]_xiyou_0046_\r\n\u600e\u4e48\u4e86\uff1f\r\n#045[/emts]", false, 46, "[#045]", 1));
        emotionMap.put("#046", Emotion.fromResource(R.drawable.png_emotions_xiyou_046, R.drawable.emotions_xiyou_046, "[emts]_xiyou_0047_\r\n\u558a\u8bdd\r\n#046[/emts]", false, 47, "[#046]", 1));
        emotionMap.put("#047", Emotion.fromResource(R.drawable.png_emotions_xiyou_047, R.drawable.emotions_xiyou_047, "[emts]_xiyou_0048_\r\n\u6492\u5a07\r\n#047[/emts]", false, 48, "[#047]", 1));
        emotionMap.put("#048", Emotion.fromResource(R.drawable.png_emotions_xiyou_048, R.drawable.emotions_xiyou_048, "[emts]_xiyou_0049_\r\n\u6572\u4f60\u5934\r\n#048[/emts]", false, 49, "[#048]", 1));
        emotionMap.put("#049", Emotion.fromResource(R.drawable.png_emotions_xiyou_049, R.drawable.emotions_xiyou_049, "[emts]_xiyou_0050_\r\n\u80dc\u5229\u4e86\r\n#049[/emts]", false, 50, "[#049]", 1));
        emotionMap.put("#050", Emotion.fromResource(R.drawable.png_emotions_xiyou_050, R.drawable.emotions_xiyou_050, "[emts]_xiyou_0051_\r\n\u9f13\u638c\r\n#050[/emts]", false, 51, "[#050]", 1));
        emotionMap.put("#051", Emotion.fromResource(R.drawable.png_emotions_xiyou_051, R.drawable.emotions_xiyou_051, "[emts]_xiyou_0052_\r\n\u53eb\u558a\r\n#051[/emts]", false, 52, "[#051]", 1));
        emotionMap.put("#052", Emotion.fromResource(R.drawable.png_emotions_xiyou_052, R.drawable.emotions_xiyou_052, "[emts]_xiyou_0053_\r\n\u54ed\r\n#052[/emts]", false, 53, "[#052]", 1));
        emotionMap.put("#053", Emotion.fromResource(R.drawable.png_emotions_xiyou_053, R.drawable.emotions_xiyou_053, "[emts]_xiyou_0054_\r\n\u7ffb\u7b4b\u6597\r\n#053[/emts]", false, 54, "[#053]", 1));
        emotionMap.put("#054", Emotion.fromResource(R.drawable.png_emotions_xiyou_054, R.drawable.emotions_xiyou_054, "[emts]_xiyou_0055_\r\n\u751f\u6c14\r\n#054[/emts]", false, 55, "[#054]", 1));
        emotionMap.put("#055", Emotion.fromResource(R.drawable.png_emotions_xiyou_055, R.drawable.emotions_xiyou_055, "[emts]_xiyou_0056_\r\n\u5e72\u4ec0\u4e48\r\n#055[/emts]", false, 56, "[#055]", 1));
        emotionMap.put("#056", Emotion.fromResource(R.drawable.png_emotions_xiyou_056, R.drawable.emotions_xiyou_056, "[emts]_xiyou_0057_\r\n\u5077\u7b11\r\n#056[/emts]", false, 57, "[#056]", 1));
        emotionMap.put("#057", Emotion.fromResource(R.drawable.png_emotions_xiyou_057, R.drawable.emotions_xiyou_057, "[emts]_xiyou_0058_\r\n\u6709\u4e8bM\u6211\r\n#057[/emts]", false, 58, "[#057]", 1));
        emotionMap.put("#058", Emotion.fromResource(R.drawable.png_emotions_xiyou_058, R.drawable.emotions_xiyou_058, "[emts]_xiyou_0059_\r\n\u55ef\r\n#058[/emts]", false, 59, "[#058]", 1));
        emotionMap.put("#059", Emotion.fromResource(R.drawable.png_emotions_xiyou_059, R.drawable.emotions_xiyou_059, "[emts]_xiyou_0060_\r\n\u559d\u6c34\r\n#059[/emts]", false, 60, "[#059]", 1));
        emotionMap.put("#060", Emotion.fromResource(R.drawable.png_emotions_xiyou_060, R.drawable.emotions_xiyou_060, "[emts]_xiyou_0061_\r\n\u5410\r\n#060[/emts]", false, 61, "[#060]", 1));
        emotionMap.put("#061", Emotion.fromResource(R.drawable.png_emotions_xiyou_061, R.drawable.emotions_xiyou_061, "[emts]_xiyou_0062_\r\n\u592a\u9ad8\u5174\u5566\r\n#061[/emts]", false, 62, "[#061]", 1));
        emotionMap.put("#062", Emotion.fromResource(R.drawable.png_emotions_xiyou_062, R.drawable.emotions_xiyou_062, "[emts]_xiyou_0063_\r\n\u770b\u6211\u8868\u6f14\r\n#062[/emts]", false, 63, "[#062]", 1));
        emotionMap.put("#063", Emotion.fromResource(R.drawable.png_emotions_xiyou_063, R.drawable.emotions_xiyou_063, "[emts]_xiyou_0064_\r\n\u88ab\u4f60\u5413\u5230\u4e86\r\n#063[/emts]", false, 64, "[#063]", 1));
        emotionMap.put("#064", Emotion.fromResource(R.drawable.png_emotions_xiyou_064, R.drawable.emotions_xiyou_064, "[emts]_xiyou_0065_\r\n\u5174\u9ad8\u91c7\u70c8\r\n#064[/emts]", false, 65, "[#064]", 1));
        // The keys jump from "#064" to "#074", but the id and the int carry on without a gap:
        // "#074" passes 66 with id _xiyou_0066_. From here on, the key digits and the id differ by
        // eight instead of one.
        emotionMap.put("#074", Emotion.fromResource(R.drawable.png_emotions_xiyou_074, R.drawable.emotions_xiyou_074, "[emts]_xiyou_0066_\r\n\u5410\r\n#074[/emts]", false, 66, "[#074]", 1));
        emotionMap.put("#075", Emotion.fromResource(R.drawable.png_emotions_xiyou_075, R.drawable.emotions_xiyou_075, "[emts]_xiyou_0067_\r\n\u7ed9\u4f60\u4e00\u9524\u5b50\r\n#075[/emts]", false, 67, "[#075]", 1));
        emotionMap.put("#076", Emotion.fromResource(R.drawable.png_emotions_xiyou_076, R.drawable.emotions_xiyou_076, "[emts]_xiyou_0068_\r\n\u95ed\u5634\r\n#076[/emts]", false, 68, "[#076]", 1));
        emotionMap.put("#077", Emotion.fromResource(R.drawable.png_emotions_xiyou_077, R.drawable.emotions_xiyou_077, "[emts]_xiyou_0069_\r\n\u7761\u89c9\u89c9\r\n#077[/emts]", false, 69, "[#077]", 1));
        emotionMap.put("#078", Emotion.fromResource(R.drawable.png_emotions_xiyou_078, R.drawable.emotions_xiyou_078, "[emts]_xiyou_0070_\r\n\u65e0\u53ef\u5948\u4f55\r\n#078[/emts]", false, 70, "[#078]", 1));
        emotionMap.put("#079", Emotion.fromResource(R.drawable.png_emotions_xiyou_079, R.drawable.emotions_xiyou_079, "[emts]_xiyou_0071_\r\n\u6211\u662f\u533b\u751f\r\n#079[/emts]", false, 71, "[#079]", 1));
        emotionMap.put("#080", Emotion.fromResource(R.drawable.png_emotions_xiyou_080, R.drawable.emotions_xiyou_080, "[emts]_xiyou_0072_\r\n\u9119\u89c6\u4f60\r\n#080[/emts]", false, 72, "[#080]", 1));
        emotionMap.put("#081", Emotion.fromResource(R.drawable.png_emotions_xiyou_081, R.drawable.emotions_xiyou_081, "[emts]_xiyou_0073_\r\n\u5403\u996d\u54af\r\n#081[/emts]", false, 73, "[#081]", 1));
        emotionMap.put("#082", Emotion.fromResource(R.drawable.png_emotions_xiyou_082, R.drawable.emotions_xiyou_082, "[emts]_xiyou_0074_\r\n\u6211\u56de\u6765\u4e86\r\n#082[/emts]", false, 74, "[#082]", 1));
        emotionMap.put("#083", Emotion.fromResource(R.drawable.png_emotions_xiyou_083, R.drawable.emotions_xiyou_083, "[emts]_xiyou_0075_\r\n\u6c57\r\n#083[/emts]", false, 75, "[#083]", 1));
        emotionMap.put("#084", Emotion.fromResource(R.drawable.png_emotions_xiyou_084, R.drawable.emotions_xiyou_084, "[emts]_xiyou_0076_\r\n\u597d\u5389\u5bb3\u54e6\r\n#084[/emts]", false, 76, "[#084]", 1));
        emotionMap.put("#085", Emotion.fromResource(R.drawable.png_emotions_xiyou_085, R.drawable.emotions_xiyou_085, "[emts]_xiyou_0077_\r\n\u770b\u6211\u600e\u4e48\u6536\u62fe\u4f60\r\n#085[/emts]", false, 77, "[#085]", 1));
        emotionMap.put("#086", Emotion.fromResource(R.drawable.png_emotions_xiyou_086, R.drawable.emotions_xiyou_086, "[emts]_xiyou_0078_\r\n\u5f00\u5927\u9910\u54af\r\n#086[/emts]", false, 78, "[#086]", 1));
        emotionMap.put("#087", Emotion.fromResource(R.drawable.png_emotions_xiyou_087, R.drawable.emotions_xiyou_087, "[emts]_xiyou_0079_\r\n\u4e0d\u8981\u554a\r\n#087[/emts]", false, 79, "[#087]", 1));
        emotionMap.put("#088", Emotion.fromResource(R.drawable.png_emotions_xiyou_088, R.drawable.emotions_xiyou_088, "[emts]_xiyou_0080_\r\n\u9876\r\n#088[/emts]", false, 80, "[#088]", 1));
        emotionMap.put("#089", Emotion.fromResource(R.drawable.png_emotions_xiyou_089, R.drawable.emotions_xiyou_089, "[emts]_xiyou_0081_\r\n\u6d41\u53e3\u6c34\r\n#089[/emts]", false, 81, "[#089]", 1));
        emotionMap.put("#090", Emotion.fromResource(R.drawable.png_emotions_xiyou_090, R.drawable.emotions_xiyou_090, "[emts]_xiyou_0082_\r\n\u8d85\u4eba\u6765\u5566\r\n#090[/emts]", false, 82, "[#090]", 1));
        emotionMap.put("#091", Emotion.fromResource(R.drawable.png_emotions_xiyou_091, R.drawable.emotions_xiyou_091, "[emts]_xiyou_0083_\r\n\u4e0d\u7406\u4f60\r\n#091[/emts]", false, 83, "[#091]", 1));
        emotionMap.put("#092", Emotion.fromResource(R.drawable.png_emotions_xiyou_092, R.drawable.emotions_xiyou_092, "[emts]_xiyou_0084_\r\nYea!\r\n#092[/emts]", false, 84, "[#092]", 1));
        emotionMap.put("#093", Emotion.fromResource(R.drawable.png_emotions_xiyou_093, R.drawable.emotions_xiyou_093, "[emts]_xiyou_0085_\r\n\u52a0\u6cb9\r\n#093[/emts]", false, 85, "[#093]", 1));
        emotionMap.put("#094", Emotion.fromResource(R.drawable.png_emotions_xiyou_094, R.drawable.emotions_xiyou_094, "[emts]_xiyou_0086_\r\n\u6709\u4fe1\u4ef6\r\n#094[/emts]", false, 86, "[#094]", 1));
        emotionMap.put("#095", Emotion.fromResource(R.drawable.png_emotions_xiyou_095, R.drawable.emotions_xiyou_095, "[emts]_xiyou_0087_\r\n\u62bd\u70df\r\n#095[/emts]", false, 87, "[#095]", 1));
        emotionMap.put("#096", Emotion.fromResource(R.drawable.png_emotions_xiyou_096, R.drawable.emotions_xiyou_096, "[emts]_xiyou_0088_\r\n\u4eb2\u4e00\u4e2a\r\n#096[/emts]", false, 88, "[#096]", 1));
        emotionMap.put("#097", Emotion.fromResource(R.drawable.png_emotions_xiyou_097, R.drawable.emotions_xiyou_097, "[emts]_xiyou_0089_\r\n\u7f8e\u5973\u554a\r\n#097[/emts]", false, 89, "[#097]", 1));
        emotionMap.put("#098", Emotion.fromResource(R.drawable.png_emotions_xiyou_098, R.drawable.emotions_xiyou_098, "[emts]_xiyou_0090_\r\n\u6069\u7231\r\n#098[/emts]", false, 90, "[#098]", 1));
        // From "#099" the int argument equals the key digits, so 99 here, and then 101 for "#101".
        // The id, however, keeps counting on from _xiyou_0091_. Lookups are unaffected, because
        // only the key string is used for them.
        emotionMap.put("#099", Emotion.fromResource(R.drawable.png_emotions_xiyou_099, R.drawable.emotions_xiyou_099, "[emts]_xiyou_0091_\r\n\u6d41\u9f3b\u8840\r\n#099[/emts]", false, 99, "[#099]", 1));
        // No key "#100" is added, so the keys go from "#099" straight to "#101".
        // getEmotion("#100") returns null.
        emotionMap.put("#101", Emotion.fromResource(R.drawable.png_emotions_xiyou_101, R.drawable.emotions_xiyou_101, "[emts]_xiyou_0092_\r\n\u5f3a\r\n#101[/emts]", false, 101, "[#101]", 1));
        emotionMap.put("#102", Emotion.fromResource(R.drawable.png_emotions_xiyou_102, R.drawable.emotions_xiyou_102, "[emts]_xiyou_0093_\r\n\u6211\u9189\u5566\r\n#102[/emts]", false, 102, "[#102]", 1));
        emotionMap.put("#103", Emotion.fromResource(R.drawable.png_emotions_xiyou_103, R.drawable.emotions_xiyou_103, "[emts]_xiyou_0094_\r\n\u9001\u82b1\u7ed9\u4f60\uff01\r\n#103[/emts]", false, 103, "[#103]", 1));
        emotionMap.put("#104", Emotion.fromResource(R.drawable.png_emotions_xiyou_104, R.drawable.emotions_xiyou_104, "[emts]_xiyou_0095_\r\n\u5199\u4fe1\u4e2d\u2026\r\n#104[/emts]", false, 104, "[#104]", 1));
        emotionMap.put("#105", Emotion.fromResource(R.drawable.png_emotions_xiyou_105, R.drawable.emotions_xiyou_105, "[emts]_xiyou_0096_\r\n\u662f\u4ed6\u5e72\u7684\r\n#105[/emts]", false, 105, "[#105]", 1));
        emotionMap.put("#106", Emotion.fromResource(R.drawable.png_emotions_xiyou_106, R.drawable.emotions_xiyou_106, "[emts]_xiyou_0097_\r\n\u5feb\u6765\u4eba\u554a\r\n#106[/emts]", false, 106, "[#106]", 1));
        emotionMap.put("#107", Emotion.fromResource(R.drawable.png_emotions_xiyou_107, R.drawable.emotions_xiyou_107, "[emts]_xiyou_0098_\r\n\u597d\u597d\u9ad8\u5174\r\n#107[/emts]", false, 107, "[#107]", 1));
        emotionMap.put("#108", Emotion.fromResource(R.drawable.png_emotions_xiyou_108, R.drawable.emotions_xiyou_108, "[emts]_xiyou_0099_\r\n\u4e0d\u89c1\u4e0d\u6563\r\n#108[/emts]", false, 108, "[#108]", 1));
        emotionMap.put("#109", Emotion.fromResource(R.drawable.png_emotions_xiyou_109, R.drawable.emotions_xiyou_109, "[emts]_xiyou_0100_\r\n\u963f\u5f25\u9640\u4f5b\r\n#109[/emts]", false, 109, "[#109]", 1));
        emotionMap.put("#110", Emotion.fromResource(R.drawable.png_emotions_xiyou_110, R.drawable.emotions_xiyou_110, "[emts]_xiyou_0101_\r\n\u597d\u6e29\u99a8\u554a\r\n#110[/emts]", false, 110, "[#110]", 1));
        emotionMap.put("#111", Emotion.fromResource(R.drawable.png_emotions_xiyou_111, R.drawable.emotions_xiyou_111, "[emts]_xiyou_0102_\r\n\u95ea\u5148\r\n#111[/emts]", false, 111, "[#111]", 1));
        emotionMap.put("#112", Emotion.fromResource(R.drawable.png_emotions_xiyou_112, R.drawable.emotions_xiyou_112, "[emts]_xiyou_0103_\r\n\u53ea\u6709\u6211\u6700\u6447\u6446\r\n#112[/emts]", false, 112, "[#112]", 1));
        emotionMap.put("#113", Emotion.fromResource(R.drawable.png_emotions_xiyou_113, R.drawable.emotions_xiyou_113, "[emts]_xiyou_0104_\r\n\u89c1\u9b3c\u5566\r\n#113[/emts]", false, 113, "[#113]", 1));
        emotionMap.put("#114", Emotion.fromResource(R.drawable.png_emotions_xiyou_114, R.drawable.emotions_xiyou_114, "[emts]_xiyou_0105_\r\n\u6478\u6478\r\n#114[/emts]", false, 114, "[#114]", 1));
        emotionMap.put("#115", Emotion.fromResource(R.drawable.png_emotions_xiyou_115, R.drawable.emotions_xiyou_115, "[emts]_xiyou_0106_\r\n\u634f\u8138\u86cb\r\n#115[/emts]", false, 115, "[#115]", 1));
        emotionMap.put("#116", Emotion.fromResource(R.drawable.png_emotions_xiyou_116, R.drawable.emotions_xiyou_116, "[emts]_xiyou_0107_\r\n\u60b2\u5267\r\n#116[/emts]", false, 116, "[#116]", 1));
        emotionMap.put("#117", Emotion.fromResource(R.drawable.png_emotions_xiyou_117, R.drawable.emotions_xiyou_117, "[emts]_xiyou_0108_\r\n\u62cd\u9a6c\u5c41\r\n#117[/emts]", false, 117, "[#117]", 1));
        emotionMap.put("#118", Emotion.fromResource(R.drawable.png_emotions_xiyou_118, R.drawable.emotions_xiyou_118, "[emts]_xiyou_0109_\r\n\u5927\u6c57\r\n#118[/emts]", false, 118, "[#118]", 1));
        emotionMap.put("#119", Emotion.fromResource(R.drawable.png_emotions_xiyou_119, R.drawable.emotions_xiyou_119, "[emts]_xiyou_0110_\r\n\u6380\u684c\u5b50\r\n#119[/emts]", false, 119, "[#119]", 1));
        emotionMap.put("#120", Emotion.fromResource(R.drawable.png_emotions_xiyou_120, R.drawable.emotions_xiyou_120, "[emts]_xiyou_0111_\r\n\u649e\u5899\r\n#120[/emts]", false, 120, "[#120]", 1));
        emotionMap.put("#121", Emotion.fromResource(R.drawable.png_emotions_xiyou_121, R.drawable.emotions_xiyou_121, "[emts]_xiyou_0112_\r\n\u56e7\r\n#121[/emts]", false, 121, "[#121]", 1));
        emotionMap.put("#122", Emotion.fromResource(R.drawable.png_emotions_xiyou_122, R.drawable.emotions_xiyou_122, "[emts]_xiyou_0113_\r\n\u634f\u8138\u8138\r\n#122[/emts]", false, 122, "[#122]", 1));
        emotionMap.put("#123", Emotion.fromResource(R.drawable.png_emotions_xiyou_123, R.drawable.emotions_xiyou_123, "[emts]_xiyou_0114_\r\n\u62b1\u62b1\r\n#123[/emts]", false, 123, "[#123]", 1));
        emotionMap.put("#124", Emotion.fromResource(R.drawable.png_emotions_xiyou_124, R.drawable.emotions_xiyou_124, "[emts]_xiyou_0115_\r\n\u4f60\u5728\u5e72\u561b\uff1f\uff01\r\n#124[/emts]", false, 124, "[#124]", 1));
        emotionMap.put("#125", Emotion.fromResource(R.drawable.png_emotions_xiyou_125, R.drawable.emotions_xiyou_125, "[emts]_xiyou_0116_\r\n\u6f14\u8bb2\r\n#125[/emts]", false, 125, "[#125]", 1));
        emotionMap.put("#126", Emotion.fromResource(R.drawable.png_emotions_xiyou_126, R.drawable.emotions_xiyou_126, "[emts]_xiyou_0117_\r\n\u53d8\u732a\u732a\r\n#126[/emts]", false, 126, "[#126]", 1));
        emotionMap.put("#127", Emotion.fromResource(R.drawable.png_emotions_xiyou_127, R.drawable.emotions_xiyou_127, "[emts]_xiyou_0118_\r\n\u4e50\u6781\u751f\u60b2\r\n#127[/emts]", false, 127, "[#127]", 1));
        emotionMap.put("#128", Emotion.fromResource(R.drawable.png_emotions_xiyou_128, R.drawable.emotions_xiyou_128, "[emts]_xiyou_0119_\r\n\u6376\u5730\r\n#128[/emts]", false, 128, "[#128]", 1));
        emotionMap.put("#129", Emotion.fromResource(R.drawable.png_emotions_xiyou_129, R.drawable.emotions_xiyou_129, "[emts]_xiyou_0120_\r\n\u98d8\u8fc7\r\n#129[/emts]", false, 129, "[#129]", 1));
        emotionMap.put("#130", Emotion.fromResource(R.drawable.png_emotions_xiyou_130, R.drawable.emotions_xiyou_130, "[emts]_xiyou_0121_\r\n\u606d\u559c\u53d1\u8d22\r\n#130[/emts]", false, 130, "[#130]", 1));
        emotionMap.put("#131", Emotion.fromResource(R.drawable.png_emotions_xiyou_131, R.drawable.emotions_xiyou_131, "[emts]_xiyou_0122_\r\n\u864e\u864e\u751f\u5a01\r\n#131[/emts]", false, 131, "[#131]", 1));
        emotionMap.put("#132", Emotion.fromResource(R.drawable.png_emotions_xiyou_132, R.drawable.emotions_xiyou_132, "[emts]_xiyou_0123_\r\n\u4e0d\u5c51\r\n#132[/emts]", false, 132, "[#132]", 1));
        emotionMap.put("#133", Emotion.fromResource(R.drawable.png_emotions_xiyou_133, R.drawable.emotions_xiyou_133, "[emts]_xiyou_0124_\r\n\u4e2d\u7bad\r\n#133[/emts]", false, 133, "[#133]", 1));
        emotionMap.put("#134", Emotion.fromResource(R.drawable.png_emotions_xiyou_134, R.drawable.emotions_xiyou_134, "[emts]_xiyou_0125_\r\n\u4eb2\u8fd1\r\n#134[/emts]", false, 134, "[#134]", 1));
        emotionMap.put("#135", Emotion.fromResource(R.drawable.png_emotions_xiyou_135, R.drawable.emotions_xiyou_135, "[emts]_xiyou_0126_\r\n\u518d\u89c1\r\n#135[/emts]", false, 135, "[#135]", 1));
        emotionMap.put("#136", Emotion.fromResource(R.drawable.png_emotions_xiyou_136, R.drawable.emotions_xiyou_136, "[emts]_xiyou_0127_\r\n\u53f9\u6c14\r\n#136[/emts]", false, 136, "[#136]", 1));
        emotionMap.put("#137", Emotion.fromResource(R.drawable.png_emotions_xiyou_137, R.drawable.emotions_xiyou_137, "[emts]_xiyou_0128_\r\n\u5410\u820c\u5934\r\n#137[/emts]", false, 137, "[#137]", 1));
        emotionMap.put("#138", Emotion.fromResource(R.drawable.png_emotions_xiyou_138, R.drawable.emotions_xiyou_138, "[emts]_xiyou_0129_\r\n\u5413\u4e00\u6761\r\n#138[/emts]", false, 138, "[#138]", 1));
        emotionMap.put("#139", Emotion.fromResource(R.drawable.png_emotions_xiyou_139, R.drawable.emotions_xiyou_139, "[emts]_xiyou_0130_\r\n\u7231\u8001\u864e\u6cb9\r\n#139[/emts]", false, 139, "[#139]", 1));
        emotionMap.put("#140", Emotion.fromResource(R.drawable.png_emotions_xiyou_140, R.drawable.emotions_xiyou_140, "[emts]_xiyou_0131_\r\n\u65e0\u804a\r\n#140[/emts]", false, 140, "[#140]", 1));
        emotionMap.put("#141", Emotion.fromResource(R.drawable.png_emotions_xiyou_141, R.drawable.emotions_xiyou_141, "[emts]_xiyou_0132_\r\n\u6655\r\n#141[/emts]", false, 141, "[#141]", 1));
        emotionMap.put("#142", Emotion.fromResource(R.drawable.png_emotions_xiyou_142, R.drawable.emotions_xiyou_142, "[emts]_xiyou_0133_\r\n\u6709\u538b\u529b\r\n#142[/emts]", false, 142, "[#142]", 1));
        emotionMap.put("#143", Emotion.fromResource(R.drawable.png_emotions_xiyou_143, R.drawable.emotions_xiyou_143, "[emts]_xiyou_0134_\r\n\u6d6e\u4e91\r\n#143[/emts]", false, 143, "[#143]", 1));
        emotionMap.put("#144", Emotion.fromResource(R.drawable.png_emotions_xiyou_144, R.drawable.emotions_xiyou_144, "[emts]_xiyou_0135_\r\n\u795e\u9a6c\r\n#144[/emts]", false, 144, "[#144]", 1));
        emotionMap.put("#145", Emotion.fromResource(R.drawable.png_emotions_xiyou_145, R.drawable.emotions_xiyou_145, "[emts]_xiyou_0136_\r\n\u7ed9\u529b\r\n#145[/emts]", false, 145, "[#145]", 1));
        emotionMap.put("#146", Emotion.fromResource(R.drawable.png_emotions_xiyou_146, R.drawable.emotions_xiyou_146, "[emts]_xiyou_0137_\r\n\u8001\u5927\r\n#146[/emts]", false, 146, "[#146]", 1));
        emotionMap.put("#147", Emotion.fromResource(R.drawable.png_emotions_xiyou_147, R.drawable.emotions_xiyou_147, "[emts]_xiyou_0138_\r\n\u9ebb\u532a\r\n#147[/emts]", false, 147, "[#147]", 1));
        emotionMap.put("#148", Emotion.fromResource(R.drawable.png_emotions_xiyou_148, R.drawable.emotions_xiyou_148, "[emts]_xiyou_0139_\r\n\u53ef\u7231\u5154\r\n#148[/emts]", false, 148, "[#148]", 1));
        emotionMap.put("#149", Emotion.fromResource(R.drawable.png_emotions_xiyou_149, R.drawable.emotions_xiyou_149, "[emts]_xiyou_0140_\r\n\u611f\u52a8\u5154\r\n#149[/emts]", false, 149, "[#149]", 1));
        emotionMap.put("#150", Emotion.fromResource(R.drawable.png_emotions_xiyou_150, R.drawable.emotions_xiyou_150, "[emts]_xiyou_0141_\r\n\u62cd\u6b7b\r\n#150[/emts]", false, 150, "[#150]", 1));
        // The id jumps from _xiyou_0141_ on the previous entry to _xiyou_0151_ here. From this
        // entry through "#178", the key digits, the id digits and the int argument all share the
        // same number.
        emotionMap.put("#151", Emotion.fromResource(R.drawable.png_emotions_xiyou_151, R.drawable.emotions_xiyou_151, "[emts]_xiyou_0151_\r\nV5\r\n#151[/emts]", false, 151, "[#151]", 1));
        emotionMap.put("#152", Emotion.fromResource(R.drawable.png_emotions_xiyou_152, R.drawable.emotions_xiyou_152, "[emts]_xiyou_0152_\r\n\u505a\u9b3c\u8138\r\n#152[/emts]", false, 152, "[#152]", 1));
        emotionMap.put("#153", Emotion.fromResource(R.drawable.png_emotions_xiyou_153, R.drawable.emotions_xiyou_153, "[emts]_xiyou_0153_\r\n\u4e0d\u4fe1\r\n#153[/emts]", false, 153, "[#153]", 1));
        emotionMap.put("#154", Emotion.fromResource(R.drawable.png_emotions_xiyou_154, R.drawable.emotions_xiyou_154, "[emts]_xiyou_0154_\r\n\u5403\u8d27\r\n#154[/emts]", false, 154, "[#154]", 1));
        emotionMap.put("#155", Emotion.fromResource(R.drawable.png_emotions_xiyou_155, R.drawable.emotions_xiyou_155, "[emts]_xiyou_0155_\r\n\u5f00\u996d\u5566\r\n#155[/emts]", false, 155, "[#155]", 1));
        emotionMap.put("#156", Emotion.fromResource(R.drawable.png_emotions_xiyou_156, R.drawable.emotions_xiyou_156, "[emts]_xiyou_0156_\r\n\u98de\u543b\r\n#156[/emts]", false, 156, "[#156]", 1));
        emotionMap.put("#157", Emotion.fromResource(R.drawable.png_emotions_xiyou_157, R.drawable.emotions_xiyou_157, "[emts]_xiyou_0157_\r\n\u653e\u7a7a\r\n#157[/emts]", false, 157, "[#157]", 1));
        emotionMap.put("#158", Emotion.fromResource(R.drawable.png_emotions_xiyou_158, R.drawable.emotions_xiyou_158, "[emts]_xiyou_0158_\r\n\u9a82\r\n#158[/emts]", false, 158, "[#158]", 1));
        emotionMap.put("#159", Emotion.fromResource(R.drawable.png_emotions_xiyou_159, R.drawable.emotions_xiyou_159, "[emts]_xiyou_0159_\r\n\u5356\u840c\r\n#159[/emts]", false, 159, "[#159]", 1));
        emotionMap.put("#160", Emotion.fromResource(R.drawable.png_emotions_xiyou_160, R.drawable.emotions_xiyou_160, "[emts]_xiyou_0160_\r\n\u55b7\u8840\r\n#160[/emts]", false, 160, "[#160]", 1));
        emotionMap.put("#161", Emotion.fromResource(R.drawable.png_emotions_xiyou_161, R.drawable.emotions_xiyou_161, "[emts]_xiyou_0161_\r\n\u88c5\u50bb\r\n#161[/emts]", false, 161, "[#161]", 1));
        emotionMap.put("#162", Emotion.fromResource(R.drawable.png_emotions_xiyou_162, R.drawable.emotions_xiyou_162, "[emts]_xiyou_0162_\r\n\u54fc\r\n#162[/emts]", false, 162, "[#162]", 1));
        emotionMap.put("#163", Emotion.fromResource(R.drawable.png_emotions_xiyou_163, R.drawable.emotions_xiyou_163, "[emts]_xiyou_0163_\r\n\u63a8\u5012\r\n#163[/emts]", false, 163, "[#163]", 1));
        emotionMap.put("#164", Emotion.fromResource(R.drawable.png_emotions_xiyou_164, R.drawable.emotions_xiyou_164, "[emts]_xiyou_0164_\r\n\u6316\u9f3b\u5b54\r\n#164[/emts]", false, 164, "[#164]", 1));
        emotionMap.put("#165", Emotion.fromResource(R.drawable.png_emotions_xiyou_165, R.drawable.emotions_xiyou_165, "[emts]_xiyou_0165_\r\n\u6325\u624b\u7ee2\r\n#165[/emts]", false, 165, "[#165]", 1));
        emotionMap.put("#166", Emotion.fromResource(R.drawable.png_emotions_xiyou_166, R.drawable.emotions_xiyou_166, "[emts]_xiyou_0166_\r\n\u6211\u4fe1\u4e86\r\n#166[/emts]", false, 166, "[#166]", 1));
        emotionMap.put("#167", Emotion.fromResource(R.drawable.png_emotions_xiyou_167, R.drawable.emotions_xiyou_167, "[emts]_xiyou_0167_\r\n\u5543\u841d\u535c\r\n#167[/emts]", false, 167, "[#167]", 1));
        emotionMap.put("#168", Emotion.fromResource(R.drawable.png_emotions_xiyou_168, R.drawable.emotions_xiyou_168, "[emts]_xiyou_0168_\r\n\u5403\u60ca\r\n#168[/emts]", false, 168, "[#168]", 1));
        emotionMap.put("#169", Emotion.fromResource(R.drawable.png_emotions_xiyou_169, R.drawable.emotions_xiyou_169, "[emts]_xiyou_0169_\r\n1\u79d2\u53d8\u683c\u683c\r\n#169[/emts]", false, 169, "[#169]", 1));
        emotionMap.put("#170", Emotion.fromResource(R.drawable.png_emotions_xiyou_170, R.drawable.emotions_xiyou_170, "[emts]_xiyou_0170_\r\n\u8033\u5149\r\n#170[/emts]", false, 170, "[#170]", 1));
        // From "#171" to "#178" the label between the two "\r\n" breaks is a single space, whereas
        // earlier entries carry a text label there. The code itself still follows that label as
        // usual.
        emotionMap.put("#171", Emotion.fromResource(R.drawable.png_emotions_xiyou_171, R.drawable.emotions_xiyou_171, "[emts]_xiyou_0171_\r\n \r\n#171[/emts]", false, 171, "[#171]", 1));
        emotionMap.put("#172", Emotion.fromResource(R.drawable.png_emotions_xiyou_172, R.drawable.emotions_xiyou_172, "[emts]_xiyou_0172_\r\n \r\n#172[/emts]", false, 172, "[#172]", 1));
        emotionMap.put("#173", Emotion.fromResource(R.drawable.png_emotions_xiyou_173, R.drawable.emotions_xiyou_173, "[emts]_xiyou_0173_\r\n \r\n#173[/emts]", false, 173, "[#173]", 1));
        emotionMap.put("#174", Emotion.fromResource(R.drawable.png_emotions_xiyou_174, R.drawable.emotions_xiyou_174, "[emts]_xiyou_0174_\r\n \r\n#174[/emts]", false, 174, "[#174]", 1));
        emotionMap.put("#175", Emotion.fromResource(R.drawable.png_emotions_xiyou_175, R.drawable.emotions_xiyou_175, "[emts]_xiyou_0175_\r\n \r\n#175[/emts]", false, 175, "[#175]", 1));
        emotionMap.put("#176", Emotion.fromResource(R.drawable.png_emotions_xiyou_176, R.drawable.emotions_xiyou_176, "[emts]_xiyou_0176_\r\n \r\n#176[/emts]", false, 176, "[#176]", 1));
        emotionMap.put("#177", Emotion.fromResource(R.drawable.png_emotions_xiyou_177, R.drawable.emotions_xiyou_177, "[emts]_xiyou_0177_\r\n \r\n#177[/emts]", false, 177, "[#177]", 1));
        emotionMap.put("#178", Emotion.fromResource(R.drawable.png_emotions_xiyou_178, R.drawable.emotions_xiyou_178, "[emts]_xiyou_0178_\r\n \r\n#178[/emts]", false, 178, "[#178]", 1));

        // Third group, built on png_noble_ resources. The tag id has the form _cc_NNNN_, and the
        // last argument is 3, which partitionEmotions puts in neither list. Tags here end with the
        // label followed directly by "\r\n[/emts]", with no code repeated before the closing
        // marker. The int arguments 161 to 178 reuse numbers already passed by "#161" to "#178" in
        // the previous group.
        emotionMap.put("2333", Emotion.fromResource(R.drawable.png_noble_0031, R.drawable.noble_0031, "[emts]_cc_0031_\r\n2333\r\n[/emts]", false, 161, "[2333]", 3));
        emotionMap.put("6666", Emotion.fromResource(R.drawable.png_noble_0032, R.drawable.noble_0032, "[emts]_cc_0032_\r\n6666\r\n[/emts]", false, 162, "[6666]", 3));
        emotionMap.put("\u62b1\u62b1", Emotion.fromResource(R.drawable.png_noble_0033, R.drawable.noble_0033, "[emts]_cc_0033_\r\n\u62b1\u62b1\r\n[/emts]", false, 163, "[\u62b1\u62b1]", 3));
        emotionMap.put("\u9119\u89c6", Emotion.fromResource(R.drawable.png_noble_0034, R.drawable.noble_0034, "[emts]_cc_0034_\r\n\u9119\u89c6\r\n[/emts]", false, 164, "[\u9119\u89c6]", 3));
        emotionMap.put("\u8d22\u5bcc", Emotion.fromResource(R.drawable.png_noble_0035, R.drawable.noble_0035, "[emts]_cc_0035_\r\n\u8d22\u5bcc\r\n[/emts]", false, 165, "[\u8d22\u5bcc]", 3));
        emotionMap.put("\u803b\u7b11", Emotion.fromResource(R.drawable.png_noble_0036, R.drawable.noble_0036, "[emts]_cc_0036_\r\n\u803b\u7b11\r\n[/emts]", false, 166, "[\u803b\u7b11]", 3));
        // Keys here can be a single character or a word, with no brackets or punctuation. A caller
        // has to pass exactly that text, and looking up "[key]" with brackets would miss.
        emotionMap.put("\u6253", Emotion.fromResource(R.drawable.png_noble_0037, R.drawable.noble_0037, "[emts]_cc_0037_\r\n\u6253\r\n[/emts]", false, 167, "[\u6253]", 3));
        emotionMap.put("\u7b49\u5f00\u9910", Emotion.fromResource(R.drawable.png_noble_0038, R.drawable.noble_0038, "[emts]_cc_0038_\r\n\u7b49\u5f00\u9910\r\n[/emts]", false, 168, "[\u7b49\u5f00\u9910]", 3));
        emotionMap.put("\u8dea\u6c42", Emotion.fromResource(R.drawable.png_noble_0039, R.drawable.noble_0039, "[emts]_cc_0039_\r\n\u8dea\u6c42\r\n[/emts]", false, 169, "[\u8dea\u6c42]", 3));
        emotionMap.put("\u7edd\u671b", Emotion.fromResource(R.drawable.png_noble_0040, R.drawable.noble_0040, "[emts]_cc_0040_\r\n\u7edd\u671b\r\n[/emts]", false, 170, "[\u7edd\u671b]", 3));
        emotionMap.put("\u5f00\u67aa", Emotion.fromResource(R.drawable.png_noble_0041, R.drawable.noble_0041, "[emts]_cc_0041_\r\n\u5f00\u67aa\r\n[/emts]", false, 171, "[\u5f00\u67aa]", 3));
        emotionMap.put("\u4eb2\u4eb2", Emotion.fromResource(R.drawable.png_noble_0042, R.drawable.noble_0042, "[emts]_cc_0042_\r\n\u4eb2\u4eb2\r\n[/emts]", false, 172, "[\u4eb2\u4eb2]", 3));
        emotionMap.put("\u6c42\u5305\u517b", Emotion.fromResource(R.drawable.png_noble_0043, R.drawable.noble_0043, "[emts]_cc_0043_\r\n\u6c42\u5305\u517b\r\n[/emts]", false, 173, "[\u6c42\u5305\u517b]", 3));
        emotionMap.put("\u6570\u94b1", Emotion.fromResource(R.drawable.png_noble_0044, R.drawable.noble_0044, "[emts]_cc_0044_\r\n\u6570\u94b1\r\n[/emts]", false, 174, "[\u6570\u94b1]", 3));
        emotionMap.put("\u9001\u7cd6", Emotion.fromResource(R.drawable.png_noble_0045, R.drawable.noble_0045, "[emts]_cc_0045_\r\n\u9001\u7cd6\r\n[/emts]", false, 175, "[\u9001\u7cd6]", 3));
        emotionMap.put("\u6447\u6eda2", Emotion.fromResource(R.drawable.png_noble_0046, R.drawable.noble_0046, "[emts]_cc_0046_\r\n\u6447\u6eda2\r\n[/emts]", false, 176, "[\u6447\u6eda2]", 3));
        emotionMap.put("\u6655", Emotion.fromResource(R.drawable.png_noble_0047, R.drawable.noble_0047, "[emts]_cc_0047_\r\n\u6655\r\n[/emts]", false, 177, "[\u6655]", 3));
        emotionMap.put("\u8d5e", Emotion.fromResource(R.drawable.png_noble_0048, R.drawable.noble_0048, "[emts]_cc_0048_\r\n\u8d5e\r\n[/emts]", false, 178, "[\u8d5e]", 3));

        // Resources png_noble_0001 to png_noble_0030 are added after 0031 to 0048, while the int
        // argument continues upward from 179. So within this group the int follows the order of
        // these lines, not the resource number.
        emotionMap.put("\u8131\u88e4\u5b50", Emotion.fromResource(R.drawable.png_noble_0001, R.drawable.noble_0001, "[emts]_cc_0001_\r\n\u8131\u88e4\u5b50\r\n[/emts]", false, 179, "[\u8131\u88e4\u5b50]", 3));
        emotionMap.put("\u7529\u624b\u7ee2", Emotion.fromResource(R.drawable.png_noble_0002, R.drawable.noble_0002, "[emts]_cc_0002_\r\n\u7529\u624b\u7ee2\r\n[/emts]", false, 180, "[\u7529\u624b\u7ee2]", 3));
        emotionMap.put("\u5410\u8840", Emotion.fromResource(R.drawable.png_noble_0003, R.drawable.noble_0003, "[emts]_cc_0003_\r\n\u5410\u8840\r\n[/emts]", false, 181, "[\u5410\u8840]", 3));
        emotionMap.put("\u649e\u5899", Emotion.fromResource(R.drawable.png_noble_0004, R.drawable.noble_0004, "[emts]_cc_0004_\r\n\u649e\u5899\r\n[/emts]", false, 182, "[\u649e\u5899]", 3));
        emotionMap.put("\u5954\u8dd1", Emotion.fromResource(R.drawable.png_noble_0005, R.drawable.noble_0005, "[emts]_cc_0005_\r\n\u5954\u8dd1\r\n[/emts]", false, 183, "[\u5954\u8dd1]", 3));
        emotionMap.put("\u819c\u62dc", Emotion.fromResource(R.drawable.png_noble_0006, R.drawable.noble_0006, "[emts]_cc_0006_\r\n\u819c\u62dc\r\n[/emts]", false, 184, "[\u819c\u62dc]", 3));
        emotionMap.put("\u62b1\u5927\u817f", Emotion.fromResource(R.drawable.png_noble_0007, R.drawable.noble_0007, "[emts]_cc_0007_\r\n\u62b1\u5927\u817f\r\n[/emts]", false, 185, "[\u62b1\u5927\u817f]", 3));
        emotionMap.put("\u62bd\u70df", Emotion.fromResource(R.drawable.png_noble_0008, R.drawable.noble_0008, "[emts]_cc_0008_\r\n\u62bd\u70df\r\n[/emts]", false, 186, "[\u62bd\u70df]", 3));
        // This is the only put in the table that passes true for the boolean argument. It shares
        // png_noble_0009 and noble_0009, the id _cc_0009_ and the int 187 with the next line. The
        // two are told apart only by their keys and by the label and bracketed form.
        emotionMap.put("\u6447\u6eda", Emotion.fromResource(R.drawable.png_noble_0009, R.drawable.noble_0009, "[emts]_cc_0009_\r\n\u6447\u6eda\r\n[/emts]", true, 187, "[\u6447\u6eda]", 3));
        // Reuses every resource and the int of the entry above under its own key. A lookup by
        // either key therefore yields the same image, while the boolean argument differs between
        // the two.
        emotionMap.put("\u6447\u6eda1", Emotion.fromResource(R.drawable.png_noble_0009, R.drawable.noble_0009, "[emts]_cc_0009_\r\n\u6447\u6eda1\r\n[/emts]", false, 187, "[\u6447\u6eda1]", 3));
        // After the shared 187, the int continues at 188 for png_noble_0010 and climbs by one per
        // line through 208 on the last entry.
        emotionMap.put("\u6cea\u5954", Emotion.fromResource(R.drawable.png_noble_0010, R.drawable.noble_0010, "[emts]_cc_0010_\r\n\u6cea\u5954\r\n[/emts]", false, 188, "[\u6cea\u5954]", 3));
        emotionMap.put("\u8bfb\u4e66", Emotion.fromResource(R.drawable.png_noble_0011, R.drawable.noble_0011, "[emts]_cc_0011_\r\n\u8bfb\u4e66\r\n[/emts]", false, 189, "[\u8bfb\u4e66]", 3));
        emotionMap.put("\u518d\u89c1", Emotion.fromResource(R.drawable.png_noble_0012, R.drawable.noble_0012, "[emts]_cc_0012_\r\n\u518d\u89c1\r\n[/emts]", false, 190, "[\u518d\u89c1]", 3));
        emotionMap.put("\u5927\u54ed", Emotion.fromResource(R.drawable.png_noble_0013, R.drawable.noble_0013, "[emts]_cc_0013_\r\n\u5927\u54ed\r\n[/emts]", false, 191, "[\u5927\u54ed]", 3));
        emotionMap.put("\u7ec5\u58eb", Emotion.fromResource(R.drawable.png_noble_0014, R.drawable.noble_0014, "[emts]_cc_0014_\r\n\u7ec5\u58eb\r\n[/emts]", false, 192, "[\u7ec5\u58eb]", 3));
        emotionMap.put("\u649e\u73bb\u7483", Emotion.fromResource(R.drawable.png_noble_0015, R.drawable.noble_0015, "[emts]_cc_0015_\r\n\u649e\u73bb\u7483\r\n[/emts]", false, 193, "[\u649e\u73bb\u7483]", 3));
        emotionMap.put("\u4eb2\u543b", Emotion.fromResource(R.drawable.png_noble_0016, R.drawable.noble_0016, "[emts]_cc_0016_\r\n\u4eb2\u543b\r\n[/emts]", false, 194, "[\u4eb2\u543b]", 3));
        emotionMap.put("\u5c0f\u82f9\u679c", Emotion.fromResource(R.drawable.png_noble_0017, R.drawable.noble_0017, "[emts]_cc_0017_\r\n\u5c0f\u82f9\u679c\r\n[/emts]", false, 195, "[\u5c0f\u82f9\u679c]", 3));
        emotionMap.put("\u60ca\u5413", Emotion.fromResource(R.drawable.png_noble_0018, R.drawable.noble_0018, "[emts]_cc_0018_\r\n\u60ca\u5413\r\n[/emts]", false, 196, "[\u60ca\u5413]", 3));
        emotionMap.put("\u5439\u6ce1\u6ce1", Emotion.fromResource(R.drawable.png_noble_0019, R.drawable.noble_0019, "[emts]_cc_0019_\r\n\u5439\u6ce1\u6ce1\r\n[/emts]", false, 197, "[\u5439\u6ce1\u6ce1]", 3));
        emotionMap.put("\u5f00\u5fc3", Emotion.fromResource(R.drawable.png_noble_0020, R.drawable.noble_0020, "[emts]_cc_0020_\r\n\u5f00\u5fc3\r\n[/emts]", false, 198, "[\u5f00\u5fc3]", 3));
        emotionMap.put("\u6c90\u6d74", Emotion.fromResource(R.drawable.png_noble_0021, R.drawable.noble_0021, "[emts]_cc_0021_\r\n\u6c90\u6d74\r\n[/emts]", false, 199, "[\u6c90\u6d74]", 3));
        emotionMap.put("\u627e\u62bd", Emotion.fromResource(R.drawable.png_noble_0022, R.drawable.noble_0022, "[emts]_cc_0022_\r\n\u627e\u62bd\r\n[/emts]", false, 200, "[\u627e\u62bd]", 3));
        emotionMap.put("\u6253\u96f7", Emotion.fromResource(R.drawable.png_noble_0023, R.drawable.noble_0023, "[emts]_cc_0023_\r\n\u6253\u96f7\r\n[/emts]", false, 201, "[\u6253\u96f7]", 3));
        emotionMap.put("\u51b0\u51bb", Emotion.fromResource(R.drawable.png_noble_0024, R.drawable.noble_0024, "[emts]_cc_0024_\r\n\u51b0\u51bb\r\n[/emts]", false, 202, "[\u51b0\u51bb]", 3));
        emotionMap.put("\u653e\u5c41", Emotion.fromResource(R.drawable.png_noble_0025, R.drawable.noble_0025, "[emts]_cc_0025_\r\n\u653e\u5c41\r\n[/emts]", false, 203, "[\u653e\u5c41]", 3));
        emotionMap.put("\u52a0\u6cb9", Emotion.fromResource(R.drawable.png_noble_0026, R.drawable.noble_0026, "[emts]_cc_0026_\r\n\u52a0\u6cb9\r\n[/emts]", false, 204, "[\u52a0\u6cb9]", 3));
        emotionMap.put("\u54ed\u6ce3", Emotion.fromResource(R.drawable.png_noble_0027, R.drawable.noble_0027, "[emts]_cc_0027_\r\n\u54ed\u6ce3\r\n[/emts]", false, 205, "[\u54ed\u6ce3]", 3));
        emotionMap.put("\u7f8e\u5973", Emotion.fromResource(R.drawable.png_noble_0028, R.drawable.noble_0028, "[emts]_cc_0028_\r\n\u7f8e\u5973\r\n[/emts]", false, 206, "[\u7f8e\u5973]", 3));
        emotionMap.put("\u8db4\u5899", Emotion.fromResource(R.drawable.png_noble_0029, R.drawable.noble_0029, "[emts]_cc_0029_\r\n\u8db4\u5899\r\n[/emts]", false, 207, "[\u8db4\u5899]", 3));
        emotionMap.put("\u6d17\u6fa1", Emotion.fromResource(R.drawable.png_noble_0030, R.drawable.noble_0030, "[emts]_cc_0030_\r\n\u6d17\u6fa1\r\n[/emts]", false, 208, "[\u6d17\u6fa1]", 3));
    }

    /**
     * Rebuilds both cached lists from the current map contents in one pass. Because each call
     * creates new lists, it can be called again without duplicating entries. The getters call it
     * only while a list field is null, so map changes made later through getEmotionMap do not
     * reach the lists until release and a fresh build.
     */
    private void buildEmotionLists() {
        // New ArrayList objects are assigned before partitioning, so partitionEmotions always adds
        // to empty lists.
        emojiEmotions = new ArrayList<>();
        xiyouEmotions = new ArrayList<>();

        // The xiyou list is passed before the emoji list, which matches the parameter order of
        // partitionEmotions. Swapping these two arguments would swap the contents the two getters
        // return.
        partitionEmotions(emotionMap.values().iterator(), xiyouEmotions, emojiEmotions);
    }

    /**
     * Looks the code up and, when it exists, returns a freshly bounded PNG drawable from
     * createPngDrawable. An unknown code, or a null tag, which a HashMap accepts as a lookup key,
     * returns null without creating any drawable.
     */
    public Drawable getDrawable(String tag) {
        Drawable drawable = null;
        // The containsKey check keeps createPngDrawable from being called with a null Emotion.
        // Without it, an unknown code would reach info.pngResId and throw.
        if (emotionMap.containsKey(tag)) {
            Emotion emoInfo = emotionMap.get(tag);
            // Always takes the PNG path and never the GIF path. For the animated form, callers go
            // through createDrawable with isGif set to true.
            drawable = createPngDrawable(emoInfo);
        }
        return drawable;
    }

    /**
     * A plain map lookup by the bare code, for example getEmotion(":)") or getEmotion("#000"). It
     * returns null for unknown codes. The parameter is named index, but it takes the same key text
     * as getDrawable.
     */
    public Emotion getEmotion(String index) {
        return emotionMap.get(index);
    }

    /**
     * Returns the cached list of type 1 entries, building both lists on the first call. The list
     * returned is the field itself, so a caller that adds to it or sorts it changes what every
     * later caller gets, and release clears it under that caller.
     */
    public List<Emotion> getXiyouEmotions() {
        // Checking only xiyouEmotions is enough as long as the two fields are set together by
        // buildEmotionLists and nulled together by release.
        if (xiyouEmotions == null) {
            buildEmotionLists();
        }
        return xiyouEmotions;
    }

    /**
     * Loads the PNG resource through AppResHelper, so no Context is needed here, unlike
     * createDrawable. The bounds are then set to the drawable's own size.
     */
    public Drawable createPngDrawable(Emotion info) {
        Drawable drawable = AppResHelper.getDrawable(info.pngResId);
        // A Drawable draws only inside its bounds, and those start out empty. Setting them to the
        // intrinsic width and height, for example 0, 0, 48, 48 for a 48 by 48 image, is what makes
        // the image show at its natural size wherever it is drawn.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Mirrors getXiyouEmotions for type 2 entries. A first call here also builds the xiyou list,
     * so whichever getter runs first pays for the single partition pass.
     */
    public List<Emotion> getEmojiEmotions() {
        // As in getXiyouEmotions, one field stands in for both, relying on the two being built and
        // released together.
        if (emojiEmotions == null) {
            buildEmotionLists();
        }
        return emojiEmotions;
    }

    /**
     * Picks the resource by isGif: true loads gifResId as a GifFileDrawable scaled for the screen,
     * and false loads pngResId at its intrinsic size. On the GIF path a missing resource or a read
     * error is printed and the method returns null. The PNG path has no catch, so its failures
     * pass on to the caller.
     */
    public Drawable createDrawable(Context context, Emotion info, boolean isGif) {
        if (isGif) {
            try {
                // GifFileDrawable reads the GIF from the Resources object for gifResId and can
                // throw IOException or Resources.NotFoundException, both of which are caught
                // below.
                GifFileDrawable drawable = new GifFileDrawable(context.getResources(), info.gifResId);
                // GIF sizes are scaled from 240 dpi to the screen density
                drawable.setBounds(0,
                        0,
                        scaleDimension(drawable.getIntrinsicWidth(),
                                240,
                                context.getResources().getDisplayMetrics().densityDpi),
                        scaleDimension(drawable.getIntrinsicHeight(),
                                240,
                                context.getResources().getDisplayMetrics().densityDpi)
                );

                // Returns from inside the try only after the bounds are set, so a caller never
                // gets a GIF drawable with empty bounds.
                return drawable;
            } catch (Resources.NotFoundException e) {
                // A missing resource is printed and not rethrown, so control falls through to the
                // final return null.
                e.printStackTrace();
            } catch (IOException e) {
                // Read failures take the same path as a missing resource: printed, then a null
                // result.
                e.printStackTrace();
            }
        } else {
            // Goes through the caller's Context resources rather than AppResHelper, so the result
            // follows that Context's configuration. No rescaling is done here, unlike the GIF
            // branch.
            Drawable drawable = context.getResources().getDrawable(info.pngResId);
            // Natural-size bounds, as in createPngDrawable. Without them the PNG would draw into
            // an empty rectangle.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
        // Reached only when the GIF branch caught an exception, so callers passing isGif true must
        // handle a null result.
        return null;
    }

    /**
     * Returns the live map rather than a copy. Changes made through it are seen by getEmotion, by
     * getDrawable, and by any lists built after the change.
     */
    public Map<String, Emotion> getEmotionMap() {
        // After release this same map object is emptied before the field is nulled, so a caller
        // that kept it sees no entries from then on.
        return emotionMap;
    }

    // Converts a size from inDensity to outDensity, rounded to the nearest pixel
    private int scaleDimension(int value, int inDensity, int outDensity) {
        // Returns value unchanged when either density is 0 or when both are equal. Otherwise it
        // multiplies first and adds half of inDensity so that the integer division rounds. For
        // value 8, inDensity 240 and outDensity 320: 8*320 is 2560, plus 120 is 2680, and 2680/240
        // is 11, whereas the exact 10.67 would truncate to 10. For 48 at 480 dpi: 23040 plus 120
        // is 23160, and 23160/240 is 96.
        return inDensity != 0 && outDensity != 0 && inDensity != outDensity
                ? (value * outDensity + (inDensity >> 1)) / inDensity
                : value;
    }

    /**
     * Walks every map value once, drops entries whose hide flag is set, and appends the rest to
     * one of the two lists by type, then sorts both. Entries of any other type are read and
     * discarded, so the value 3 passed for the png_noble_ groups lands in neither list if that
     * argument sets type.
     */
    private void partitionEmotions(Iterator<Emotion> it, List<Emotion> xiyouList, List<Emotion> emojiList) {
        Emotion temp;
        // The iterator follows HashMap order, which bears no relation to the order of the put
        // calls in initEmotions. That is why both lists are sorted afterwards instead of relying
        // on insertion order.
        while (it.hasNext()) {
            temp = it.next();

            // Hidden entries are skipped before the type test, so a hidden type 1 or type 2 entry
            // is left out of both lists while getEmotion and getDrawable still find it by key.
            if (temp.hide) {
                continue;
            }

            // type 1 is the xiyou set, type 2 the emoji set; other types are not listed
            if (temp.type == 1) {
                // Appended in iteration order for now. The final order comes only from
                // sortEmotions below.
                xiyouList.add(temp);
            } else if (temp.type == 2) {
                emojiList.add(temp);
            }
        }

        // Sorting happens after the loop, once both lists are complete, so each list is sorted a
        // single time. Without it, picker order would follow hash order and could change whenever
        // the map's contents or capacity changed.
        sortEmotions(xiyouList);
        // The emoji list is sorted on its own sort values. Equal numbers in the other list, such
        // as 161 to 178, have no effect here.
        sortEmotions(emojiList);
    }

    /**
     * Sorts the given list in place by each entry's sort field, smallest first, using
     * Collections.sort with an anonymous comparator.
     */
    private void sortEmotions(List<Emotion> emotions) {
        Collections.sort(emotions, new Comparator<Emotion>() {
            @Override
            public int compare(Emotion o1, Emotion o2) {
                // Returns 1 when o1.sort is greater and -1 otherwise, which gives ascending order.
                // With sort values 65, 57 and 59, the list ends up as 57, 59, 65.
                return o1.sort > o2.sort ? 1 : -1;
            }
        });
    }
}
