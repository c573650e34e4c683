/*
 * Builds the styled text shown for room chat, game chat, gift, entry and live-game messages, and
 * rewrites emotion codes in raw text. Each builder joins a plain string in which every icon is a
 * "[icon] " placeholder. It then works out character offsets by summing the lengths of the same
 * pieces, and uses them to attach color spans, drawable spans, or pending images that
 * ImageSpannableString loads later. After building, parseEmotionSpans, applyImageLinks,
 * appendParsedText and applyLinkSpans scan the text with the static patterns to lay drawables and
 * clickable links over tags. Because every offset is a sum of piece lengths, the join order and
 * each offset sum must be changed together.
 */
package com.netease.ccgroomsdk.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.ImageViewUrlBuilder;
import com.netease.cc.utils.LinkPatterns;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.guardbadge.GuardBadgeDrawable;
import com.netease.ccgroomsdk.activity.guardbadge.BadgeDrawableFactory;
import com.netease.ccgroomsdk.activity.chat.model.ChatContent;
import com.netease.ccgroomsdk.activity.chat.model.ChatMessage;
import com.netease.ccgroomsdk.activity.chat.model.GiftMessageModel;
import com.netease.ccgroomsdk.activity.chat.model.MessageStyle;
import com.netease.ccgroomsdk.activity.chat.span.AlignedImageSpan;
import com.netease.ccgroomsdk.activity.chat.span.ImageSpanInfo;
import com.netease.ccgroomsdk.activity.chat.span.ImageSpannableString;
import com.netease.ccgroomsdk.activity.chat.span.PathLinkSpan;
import com.netease.ccgroomsdk.activity.chat.span.TextImageSpan;
import com.netease.ccgroomsdk.activity.chat.span.UnderlinedLinkSpan;
import com.netease.ccgroomsdk.activity.emotion.model.Emotion;
import com.netease.ccgroomsdk.activity.emotion.model.EmotionInfo;
import com.netease.ccgroomsdk.activity.emotion.model.EmotionManager;
import com.netease.ccgroomsdk.activity.noble.NobleMedalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static helpers; the only shared state is the compiled patterns, which are immutable,
 * and each method creates its own Matcher.
 */
public class RoomMsgUtils {
   /**
    * All six patterns are compiled in the static block at the end with flag 2,
    * Pattern.CASE_INSENSITIVE, so upper-case tags such as "[EMTS]" also match.
    */
   private static final Pattern HASH_NUMBER_PATTERN;
   public static final Pattern EMOTS_TAG_PATTERN;
   private static final Pattern IMG_TAG_PATTERN;
   private static final Pattern BRACKET_PATTERN;
   public static final Pattern BRACKET_NUMBER_PATTERN;
   private static final Pattern URL_PATTERN;

   /**
    * Replaces each bracketed code or three-digit "#nnn" code that EmotionManager knows with that
    * emotion's value; unknown codes are left as they are.
    */
   public static String replaceEmotionCodes(String text) {
      Matcher matcher = BRACKET_PATTERN.matcher(text);

      while(matcher.find()) {
         String code = matcher.group();
         // A bracketed match such as "[abc]" is looked up as "abc", while a "#012" match has no
         // brackets and is looked up unchanged.
         if (code.contains("[") && code.contains("]")) {
            code = code.substring(1, code.length() - 1);
         }

         Emotion emotion = EmotionManager.getInstance().getEmotion(code);
         if (emotion != null) {
            // String.replace rewrites every copy of the code at once. The matcher keeps scanning
            // the original input it was created with, so rewriting text does not shift the
            // positions of later finds.
            text = text.replace(matcher.group(), emotion.value);
         }
      }

      return text;
   }

   // Each "[icon] " placeholder in the built text is later covered by an image span.
   public static Spanned buildChatMessage(Context context, ChatMessage message, String faceUrl) {
      String fromId = message.fromId;
      boolean stealth = message.stealth;
      String nick;
      if (stealth) {
         nick = AppResHelper.getString(R.string.ccgroomsdk__text_stealth);
      } else {
         nick = message.displayNick;
      }

      int role = message.role;
      int nobelLevel = message.nobelLevel;
      int badgeLevel = message.badgeLevel;
      String badgeName = message.badgeName;
      int lampId = message.lampId;
      // getPrivilegeInfo() is dereferenced directly, so it must not return null for any message
      // passed here.
      int privilegeLevel = message.getPrivilegeInfo().getLevel();
      String anonymousTag;
      if (message.isAnonymous) {
         anonymousTag = "对方观众 ";
      } else {
         anonymousTag = "";
      }

      String wealthText = buildWealthText(context, Integer.valueOf(StringUtils.parseIntOrZero(fromId)), lampId);
      String roleIcon;
      // The role icon appears only for a sender who is neither anonymous nor hidden and whose role
      // is 450 or higher.
      if (!message.isAnonymous && !stealth && role >= 450) {
         roleIcon = "[icon] ";
      } else {
         roleIcon = "";
      }

      String stealthIcon;
      if (stealth) {
         stealthIcon = "[icon] ";
      } else {
         stealthIcon = "";
      }

      String nobilityIcon;
      if (!stealth && nobelLevel != 0) {
         nobilityIcon = "[icon] ";
      } else {
         nobilityIcon = "";
      }

      String wealthIcon;
      if (!stealth && !StringUtils.isEmptyOrNull(wealthText)) {
         wealthIcon = "[icon] ";
      } else {
         wealthIcon = "";
      }

      String badgeIcon;
      if (!stealth && badgeLevel != 0 && badgeName != null && !"".equals(badgeName)) {
         badgeIcon = "[icon] ";
      } else {
         badgeIcon = "";
      }

      // The layout is the tag, the icons, the nick, a full-width colon with CRLF, and then
      // trailing placeholder text that the face image later covers.
      String text = StringUtils.concat(new String[]{anonymousTag, stealthIcon, roleIcon, nobilityIcon, wealthIcon, badgeIcon, nick, "：\r\n", " 表情加载中 "});
      ImageSpannableString spannable = new ImageSpannableString(text);
      // Example: with only roleIcon and nobilityIcon present, nickStart is 7 + 7 = 14, and the
      // blue span runs to 14 + nick length + 1, so it also colors the colon.
      int nickStart = StringUtils.totalLength(anonymousTag, stealthIcon, roleIcon, nobilityIcon, wealthIcon, badgeIcon);
      ImageSpannableString result = setColorSpanByHex(spannable, nickStart, nickStart + nick.length() + 1, "#4EB5FF");
      if (StringUtils.isNotEmpty(anonymousTag)) {
         // The drawable covers the anonymous tag except its final space, because setSpan treats
         // end as exclusive.
         result = setDrawableSpan(result, 0, anonymousTag.length() - 1, AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_the_other_audience));
      }

      if (StringUtils.isNotEmpty(stealthIcon)) {
         int start = StringUtils.totalLength(new String[]{anonymousTag});
         result = setDrawableSpan(result, start, stealthIcon.length() + start - 1, AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_stealth_small));
      }

      if (StringUtils.isNotEmpty(roleIcon)) {
         int start = StringUtils.totalLength(new String[]{anonymousTag, stealthIcon});
         int end = start + roleIcon.length() - 1;
         String logMsg = String.format(Locale.getDefault(), "getGameCustomFaceMessage() --- find role(userRole: %d) drawable is null!", role);
         // The overload with an alignment argument uses TextImageSpan with align 1 instead of
         // AlignedImageSpan; a null role drawable is only logged, and "[icon]" stays as plain
         // text.
         result = setDrawableSpanWithLog(result, start, end, getRoleDrawable(role), logMsg, 1);
      }

      if (StringUtils.isNotEmpty(nobilityIcon)) {
         int start = StringUtils.totalLength(anonymousTag, stealthIcon, roleIcon);
         int end = start + nobilityIcon.length() - 1;
         String logMsg = String.format(Locale.getDefault(), "getGameCustomFaceMessage() --- find nobility(vip: %d) drawable is null!", nobelLevel);
         result = setDrawableSpanWithLog(result, start, end, getNobilityDrawable(nobelLevel), logMsg, 1);
      }

      if (StringUtils.isNotEmpty(wealthIcon)) {
         int start = StringUtils.totalLength(anonymousTag, stealthIcon, roleIcon, nobilityIcon);
         int end = wealthIcon.length() + start - 1;
         // The wealth image is queued with type tag 6; the game-chat and gift builders use tag 1
         // for the same icon.
         result.addPendingImage(new ImageSpanInfo(start, end, wealthText, 6));
      }

      if (StringUtils.isNotEmpty(badgeIcon)) {
         int start = StringUtils.totalLength(anonymousTag, stealthIcon, roleIcon, nobilityIcon, wealthIcon);
         // setGuardBadgeSpan changes result in place, so its return value is not needed here.
         setGuardBadgeSpan(badgeLevel, result, start, badgeIcon.length() + start - 1, badgeName, privilegeLevel);
      }

      if (StringUtils.isNotEmpty(faceUrl)) {
         int start = StringUtils.totalLength(anonymousTag, stealthIcon, roleIcon, nobilityIcon, wealthIcon, badgeIcon, nick, "：\r\n");
         // end is text.length() - 1 and exclusive, so the face image covers the placeholder text
         // but leaves its final space outside the span.
         int end = text.length() - 1;
         result.addPendingImage(new ImageSpanInfo(start, end, faceUrl, 5));
      }

      return result;
   }

   /**
    * Resolves the resource through ImageLoadHelper. A missing resource is logged and turns into
    * null, and setDrawableSpanWithLog then logs it again and adds no span.
    */
   private static Drawable getWealthDrawable(int wealth) {
      Drawable drawable;
      try {
         drawable = AppResHelper.getDrawable(ImageLoadHelper.getWealthLevelResId(wealth));
      } catch (Resources.NotFoundException e) {
         Log.warn("RoomMsgUtils", String.format(Locale.getDefault(), "findWealthDrawable(%s) exception!", wealth), e, true);
         drawable = null;
      }
      return drawable;
   }

   /**
    * If appendParsedText found room links, the builder holds the rewritten text with
    * PathLinkSpans; otherwise the raw text is wrapped unchanged.
    */
   private static ImageSpannableString buildEmotionText(String text) {
      SpannableStringBuilder builder = new SpannableStringBuilder();
      if (appendParsedText(builder, text)) {
         return new ImageSpannableString(builder);
      }
      return new ImageSpannableString(text);
   }

   // True only when the text consists solely of emotion tags, none of which has a loaded drawable.
   static boolean isOnlyEmotions(String text) {
      Matcher matcher = EMOTS_TAG_PATTERN.matcher(text);

      while(matcher.find()) {
         // The emotion key is the last space-separated token inside the tag, so "[emts]a b[/emts]"
         // is looked up as "b".
         String[] parts = matcher.group(1).split(" ");
         String key = parts[parts.length - 1];
         if (EmotionManager.getInstance().getDrawable(key) != null) {
            return false;
         }
      }

      // replaceAll resets the matcher and strips every tag; an empty remainder means nothing else
      // was present, and an empty input also returns true.
      return "".equals(matcher.replaceAll(""));
   }

   /**
    * Returns a ChatContent whose spannable carries white text, a blue nick, icons, emotion
    * drawables, an image-link button with its pending image, and URL link spans.
    */
   public static ChatContent buildGameChatMessage(Context context, ChatMessage message, String text) {
      String fromId = message.fromId;
      boolean stealth = message.stealth;
      String nick;
      if (stealth) {
         nick = AppResHelper.getString(R.string.ccgroomsdk__text_stealth);
      } else {
         nick = message.displayNick;
      }

      int role = message.role;
      int nobelLevel = message.nobelLevel;
      int badgeLevel = message.badgeLevel;
      String badgeName = message.badgeName;
      int lampId = message.lampId;
      int privilegeLevel = message.getPrivilegeInfo().getLevel();
      String anonymousTag;
      if (message.isAnonymous) {
         anonymousTag = "对方观众 ";
      } else {
         anonymousTag = "";
      }

      String wealthText = buildWealthText(context, Integer.valueOf(StringUtils.parseIntOrZero(fromId)), lampId);
      ChatContent content = new ChatContent();
      // The body is stored back into content.text with one trailing space added, and this padded
      // form is what goes into the built string.
      content.text = text + " ";
      String roleIcon;
      if (!message.isAnonymous) {
         roleIcon = !stealth && role >= 450 ? "[icon] " : "";
      } else {
         roleIcon = "";
      }

      String stealthIcon;
      if (stealth) {
         stealthIcon = "[icon] ";
      } else {
         stealthIcon = "";
      }

      String nobilityIcon;
      if (!stealth && nobelLevel != 0) {
         nobilityIcon = "[icon] ";
      } else {
         nobilityIcon = "";
      }

      String wealthIcon;
      if (!stealth && !StringUtils.isEmptyOrNull(wealthText)) {
         wealthIcon = "[icon] ";
      } else {
         wealthIcon = "";
      }

      String badgeIcon;
      if (!stealth && badgeLevel != 0 && badgeName != null && !"".equals(badgeName)) {
         badgeIcon = "[icon] ";
      } else {
         badgeIcon = "";
      }

      String redPacketIcon;
      // The red-packet icon appears only for messages with msgType 6 and a guardLevel other than
      // -1.
      if (message.msgType == 6 && message.guardLevel != -1) {
         redPacketIcon = "[icon] ";
      } else {
         redPacketIcon = "";
      }

      // The joined text first passes through buildEmotionText, so room links are rewritten into
      // PathLinkSpans before any color or icon spans are laid on top.
      ImageSpannableString spannable = buildEmotionText(StringUtils.concat(new String[]{anonymousTag, stealthIcon, roleIcon, nobilityIcon, badgeIcon, wealthIcon, nick, "：", redPacketIcon, content.text}));
      // The whole string is colored white first, and the blue nick span is added afterward so that
      // it takes effect over the white span in the nick range.
      ImageSpannableString whiteText = setColorSpanByHex(spannable, 0, spannable.length(), "#ffffff");
      int nickStart = StringUtils.totalLength(anonymousTag, stealthIcon, roleIcon, nobilityIcon, badgeIcon, wealthIcon);
      ImageSpannableString result = setColorSpanByHex(whiteText, nickStart, nick.length() + nickStart + 1, "#4EB5FF");
      if (StringUtils.isNotEmpty(anonymousTag)) {
         result = setDrawableSpan(result, 0, anonymousTag.length() - 1, AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_the_other_audience));
      }

      if (StringUtils.isNotEmpty(stealthIcon)) {
         int start = StringUtils.totalLength(new String[]{anonymousTag});
         result = setDrawableSpan(result, start, stealthIcon.length() + start - 1, AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_stealth_small));
      }

      if (StringUtils.isNotEmpty(roleIcon)) {
         int start = StringUtils.totalLength(new String[]{anonymousTag, stealthIcon});
         int end = start + roleIcon.length() - 1;
         String logMsg = String.format(Locale.getDefault(), "getGameChat() --- find role(userRole: %d) drawable is null!", role);
         result = setDrawableSpanWithLog(result, start, end, getRoleDrawable(role), logMsg);
      }

      if (StringUtils.isNotEmpty(nobilityIcon)) {
         int start = StringUtils.totalLength(anonymousTag, stealthIcon, roleIcon);
         int end = nobilityIcon.length() + start - 1;
         String logMsg = String.format(Locale.getDefault(), "getGameChat() --- find nobility(vip: %d) drawable is null!", nobelLevel);
         result = setDrawableSpanWithLog(result, start, end, getNobilityDrawable(nobelLevel), logMsg);
      }

      if (StringUtils.isNotEmpty(wealthIcon)) {
         int start = StringUtils.totalLength(anonymousTag, stealthIcon, roleIcon, nobilityIcon);
         int end = wealthIcon.length() + start - 1;
         result.addPendingImage(new ImageSpanInfo(start, end, wealthText, 1));
      }

      if (StringUtils.isNotEmpty(badgeIcon)) {
         int start = StringUtils.totalLength(anonymousTag, stealthIcon, roleIcon, nobilityIcon, wealthIcon);
         setGuardBadgeSpan(badgeLevel, result, start, badgeIcon.length() + start - 1, badgeName, privilegeLevel);
      }

      if (StringUtils.isNotEmpty(redPacketIcon)) {
         int start = StringUtils.totalLength(anonymousTag, stealthIcon, roleIcon, nobilityIcon, wealthIcon, badgeIcon, nick, "：");
         int end = redPacketIcon.length() + start;
         // The drawable is looked up by a name built from guardLevel; for example, guardLevel 2
         // gives "icon_game_red_packet_appreciation_2".
         int resId = AppResHelper.getIdentifier(String.format("icon_game_red_packet_appreciation_%s", String.valueOf(message.guardLevel)), "drawable");
         String logMsg = String.format(Locale.getDefault(), "getGameChat() --- find red envelope thinks(id: %d) drawable is null!", resId);
         result = setDrawableSpanWithLog(result, start, end, AppResHelper.getDrawable(resId), logMsg);
      }

      // Any exception from the tag scans below is logged and swallowed, so the content is still
      // returned with the color and icon spans already set.
      try {
         parseEmotionSpans(result, false);
         // applyImageLinks must run before the next check, because it is what fills
         // content.style.colorValue, content.start and content.end. It writes into content.style,
         // so that field must be non-null whenever an [img] tag is present.
         applyImageLinks(result, content);
         if (content.style != null && StringUtils.isNotEmpty(content.style.colorValue)) {
            ImageViewUrlBuilder urlBuilder = new ImageViewUrlBuilder();
            urlBuilder.setSize(ImageSpanInfo.imageSize, ImageSpanInfo.imageSize);
            urlBuilder.setQuality(50);
            String imageUrl = urlBuilder.buildUrl(content.style.colorValue);
            // A thumbnail URL at imageSize and quality 50 is queued with type tag 4 over the same
            // range as the link-button span set by applyImageLinks.
            result.addPendingImage(new ImageSpanInfo(content.start, content.end, imageUrl, 4));
         }

         // URL link spans are added last, after the emotion and image tags have their spans.
         applyLinkSpans(result);
      } catch (Exception e) {
         Log.warn("RoomMsgUtils", "getGameChat() exception!", e, true);
      }

      content.spannable = result;
      return content;
   }

   /**
    * Turns "#n" codes into emotion values. Because text is rewritten while the matcher scans the
    * original, offset records the total change in length so far.
    */
   public static String replaceNumberEmotions(String text) {
      Matcher matcher = HASH_NUMBER_PATTERN.matcher(text);
      int offset = 0;

      while(matcher.find()) {
         String code = matcher.group();
         // substring(1) drops the '#'; input that does not parse becomes -1 and fails the range
         // test below.
         int number = StringUtils.parseIntOrDefault(code.substring(1), -1);
         // Only numbers from 0 to 169 are replaced, and a code directly followed by "[/emts]" is
         // skipped so that a code already inside a tag stays as it is.
         if (number >= 0 && number <= 169
               && !(matcher.end() < text.length() ? text.substring(matcher.end() + offset) : "").startsWith("[/emts]")) {
            // The key is padded to three digits: "#7" gives 7 and then "#007", and "#0123" gives
            // 123 and then "#123".
            String key = StringUtils.formatString("#%03d", number);
            Emotion emotion = EmotionManager.getInstance().getEmotion(key);
            if (emotion != null) {
               // CRLF inside the emotion value becomes a space so the replacement stays on one
               // line.
               String replacement = emotion.value.replace("\r\n", " ");
               // Example: in "#5 x #6", if "#5" becomes 12 characters then offset grows by 10, and
               // "#6", found at original index 5, is replaced at index 15.
               int position = matcher.start() + offset;
               offset += replacement.length() - code.length();
               text = replaceAt(text, code, replacement, position);
            }
         }
      }

      return text;
   }

   /**
    * Maps a role code to its icon: 0 and 50 share one image, as do 450 and 500. Any other code
    * gets resId 0, and the method returns null.
    */
   private static Drawable getRoleDrawable(int role) {
      int resId;
      switch(role) {
      case 0:
      case 50:
         resId = R.drawable.ccgroomsdk__icon_role_0;
         break;
      case 100:
         resId = R.drawable.ccgroomsdk__icon_role_100;
         break;
      case 200:
         resId = R.drawable.ccgroomsdk__icon_role_200;
         break;
      case 300:
         resId = R.drawable.ccgroomsdk__icon_role_300;
         break;
      case 400:
         resId = R.drawable.ccgroomsdk__icon_role_400;
         break;
      case 450:
      case 500:
         resId = R.drawable.ccgroomsdk__icon_role_450;
         break;
      case 550:
         resId = R.drawable.ccgroomsdk__icon_role_550;
         break;
      case 600:
         resId = R.drawable.ccgroomsdk__icon_role_600;
         break;
      case 800:
         resId = R.drawable.ccgroomsdk__icon_role_800;
         break;
      default:
         resId = 0;
         break;
      }

      if (resId != 0) {
         return AppResHelper.getDrawable(resId);
      }
      return null;
   }

   /**
    * Shows the default gift image at 21 dp square straight away and queues giftPic with type tag 0
    * so the real picture can replace it once loaded. A null spannable returns null.
    */
   private static ImageSpannableString setGiftImageSpan(ImageSpannableString spannable, int start, int end, String giftPic) {
      if (spannable == null) {
         return null;
      }
      int size = DensityUtil.dip2px(CCGRoomSDKMgr.mContext, 21.0F);
      Drawable placeholder = AppResHelper.getDrawable(R.drawable.ccgroomsdk__img_gift_default);
      placeholder.setBounds(0, 0, size, size);
      spannable.addPendingImage(new ImageSpanInfo(start, end, giftPic, 0));
      // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not join
      // the span.
      spannable.setSpan(new AlignedImageSpan(placeholder), start, end, 33);
      return spannable;
   }

   /**
    * Puts an AlignedImageSpan over every [emts] tag and returns an EmotionInfo only for emotions
    * of type 3. fixedSize forces the room emotion dimension onto ordinary emotions.
    */
   private static List<EmotionInfo> parseEmotionSpans(SpannableString spannable, boolean fixedSize) {
      Matcher matcher = EMOTS_TAG_PATTERN.matcher(spannable);
      List<EmotionInfo> list = new ArrayList<>();

      while(matcher.find()) {
         String[] parts = matcher.group(1).split(" ");
         String key = parts[parts.length - 1];
         Drawable drawable = EmotionManager.getInstance().getDrawable(key);
         if (drawable == null) {
            // A missing drawable is replaced by a transparent one, so the raw tag text is hidden
            // rather than shown. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
            spannable.setSpan(new AlignedImageSpan(AppResHelper.getDrawable(R.color.color_transparent)), matcher.start(), matcher.end(), 17);
            continue;
         }

         Emotion emotion = EmotionManager.getInstance().getEmotion(key);
         AlignedImageSpan span;
         // Type 3 emotions always use their intrinsic size with alignment 3 and are recorded with
         // their tag range in the returned list.
         if (emotion != null && emotion.type == 3) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            span = new AlignedImageSpan(drawable, 3);
            list.add(new EmotionInfo(key, matcher.start(), matcher.end()));
         } else {
            if (fixedSize) {
               int size = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_msg_emotion_size);
               drawable.setBounds(0, 0, size, size);
            } else if (drawable.getBounds().right < 1) {
               drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }

            span = new AlignedImageSpan(drawable, 2);
         }

         spannable.setSpan(span, matcher.start(), matcher.end(), 17);
      }

      return list;
   }

   /**
    * Covers each [img]url[/img] tag with the chat link button at imageSize and, when content is
    * given, stores that tag's URL and range in it.
    */
   private static void applyImageLinks(SpannableString spannable, ChatContent content) {
      Matcher matcher = IMG_TAG_PATTERN.matcher(spannable);

      while(matcher.find()) {
         String tag = matcher.group();
         Drawable linkDrawable = AppResHelper.getDrawable(R.drawable.ccgroomsdk__selector_btn_room_chat_link);
         int size = ImageSpanInfo.imageSize;
         linkDrawable.setBounds(0, 0, size, size);
         AlignedImageSpan span = new AlignedImageSpan(linkDrawable);
         int start = matcher.start();
         int end = tag.length() + start;
         spannable.setSpan(span, start, end, 33);
         // The URL is the text between the opening and closing tags; for example, "[img]u[/img]"
         // yields "u".
         String url = tag.substring(tag.indexOf("[img]") + 5, tag.lastIndexOf("[/img]"));
         // With several tags, each one overwrites the fields, so content keeps only the last tag's
         // URL and range.
         if (content != null) {
            MessageStyle style = content.style;
            style.colorValue = url;
            style.colorIndex = start;
            content.start = start;
            content.end = end;
         }
      }

   }

   /**
    * Replaces each room-link match with the part of group(1) before its first '/', then puts one
    * PathLinkSpan per link on the bracketed numbers in the new text. It returns whether any link
    * was found.
    */
   private static boolean appendParsedText(SpannableStringBuilder builder, String text) {
      Matcher matcher = LinkPatterns.ROOM_LINK_PATTERN.matcher(text);
      ArrayList<String> links = new ArrayList<>();
      int index = 0;
      boolean found = false;

      while(matcher.find()) {
         String whole = matcher.group();
         String link = matcher.group(1);
         links.add(link);
         // String.replace rewrites every copy of the whole match at once; the link is still added
         // to the list once for each find.
         text = text.replace(whole, link.split("/")[0]);
         found = true;
      }

      if (found) {
         SpannableString spannable = new ImageSpannableString(text);
         Matcher numberMatcher = BRACKET_NUMBER_PATTERN.matcher(spannable);

         // The nth "[digits]" match takes the nth stored link; bracketed numbers beyond the number
         // of links get no span.
         while(numberMatcher.find()) {
            if (index < links.size()) {
               spannable.setSpan(new PathLinkSpan(links.get(index)), numberMatcher.start(), numberMatcher.end(), 33);
               ++index;
            }
         }

         // The builder is appended to only when a link was found, and the caller falls back to the
         // raw text otherwise.
         builder.append(spannable);
      }

      return found;
   }

   /**
    * Makes each URL_PATTERN match clickable with an UnderlinedLinkSpan that holds the matched
    * text.
    */
   private static void applyLinkSpans(SpannableString spannable) {
      Matcher matcher = URL_PATTERN.matcher(spannable);

      while(matcher.find()) {
         String url = matcher.group();
         spannable.setSpan(new UnderlinedLinkSpan(url), matcher.start(), matcher.end(), 33);
      }

   }

   /**
    * Builds an entry notice: icons, the nick, then either the "get through" label with its value
    * and the come-on text, or the welcome text when through is empty.
    */
   public static Spanned buildEnterRoomMessage(String nick, int wealthLevel, String through, int nobilityLevel, int level, int wealthThreshold, boolean flag, boolean stealth) {
      String nobilityIcon = "[icon] ";
      String stealthIcon;
      if (stealth) {
         stealthIcon = "[icon] ";
      } else {
         stealthIcon = "";
      }

      String wealthIcon;
      // The wealth icon appears only for a visible user whose wealthLevel reaches wealthThreshold;
      // the icon is drawn at once from a resource, not queued.
      if (!stealth && wealthLevel >= wealthThreshold) {
         wealthIcon = "[icon] ";
      } else {
         wealthIcon = "";
      }

      String throughText;
      if (StringUtils.isEmptyOrNull(through)) {
         throughText = "";
      } else {
         throughText = AppResHelper.getString(R.string.ccgroomsdk__txt_get_through) + through;
      }

      // The nobility placeholder starts filled and is cleared for hidden users or a nobility level
      // of 0.
      if (stealth || nobilityLevel == 0) {
         nobilityIcon = "";
      }

      String text = StringUtils.isNotEmpty(throughText)
            ? StringUtils.concat(new String[]{stealthIcon, wealthIcon, nobilityIcon, nick, throughText,
            AppResHelper.getString(R.string.ccgroomsdk__txt_approach_room_come_on)})
            : StringUtils.concat(new String[]{stealthIcon, wealthIcon, nobilityIcon, nick,
            AppResHelper.getString(R.string.ccgroomsdk__txt_approach_room_welcome)});
      SpannableString spannable = new SpannableString(text);
      if (StringUtils.isNotEmpty(stealthIcon)) {
         setDrawableSpan(spannable, 0, stealthIcon.length() - 1, AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_stealth_small));
      }

      if (StringUtils.isNotEmpty(wealthIcon)) {
         int start = StringUtils.totalLength(new String[]{stealthIcon});
         int end = StringUtils.totalLength(new String[]{wealthIcon}) + start - 1;
         String logMsg = StringUtils.formatString("getGameEnterRoomMessage() --- find WealthDrawable(wealth: %d) drawable is null!", wealthLevel);
         setDrawableSpanWithLog(spannable, start, end, getWealthDrawable(wealthLevel), logMsg);
      }

      if (StringUtils.isNotEmpty(nobilityIcon)) {
         int start = StringUtils.totalLength(new String[]{stealthIcon, wealthIcon});
         int end = StringUtils.totalLength(new String[]{nobilityIcon}) + start - 1;
         String logMsg = StringUtils.formatString("getGameEnterRoomMessage() --- find nobility(vip: %d) drawable is null!", nobilityLevel);
         setDrawableSpanWithLog(spannable, start, end, getNobilityDrawable(nobilityLevel), logMsg);
      }

      int nickStart = StringUtils.totalLength(stealthIcon, wealthIcon, nobilityIcon);
      // Unlike the chat builders, the blue nick span covers exactly the nick, because no colon
      // follows it here.
      SpannableString nickColored = setColorSpanByHex(spannable, nickStart, nick.length() + nickStart, "#4EB5FF");
      if (StringUtils.isNotEmpty(through)) {
         int start = StringUtils.totalLength(stealthIcon, wealthIcon, nobilityIcon, nick, AppResHelper.getString(R.string.ccgroomsdk__txt_get_through));
         // The through value is colored orange and starts right after the nick and the "get
         // through" label.
         nickColored = setColorSpanByHex(nickColored, start, through.length() + start, "#FFB857");
      }

      SpannableString result;
      // The fixed label texts are grey, which requires recomputing each label's start from the
      // lengths of the pieces before it.
      if (StringUtils.isNotEmpty(through)) {
         int comeOnStart = StringUtils.totalLength(stealthIcon, wealthIcon, nobilityIcon, nick, throughText);
         SpannableString comeOnColored = setColorSpanByHex(nickColored, comeOnStart,
               AppResHelper.getString(R.string.ccgroomsdk__txt_approach_room_come_on).length() + comeOnStart,
               "#829099");
         int throughStart = StringUtils.totalLength(stealthIcon, wealthIcon, nobilityIcon, nick);
         result = setColorSpanByHex(comeOnColored, throughStart,
               AppResHelper.getString(R.string.ccgroomsdk__txt_get_through).length() + throughStart, "#829099");
      } else {
         int welcomeStart = StringUtils.totalLength(stealthIcon, wealthIcon, nobilityIcon, nick);
         result = setColorSpanByHex(nickColored, welcomeStart,
               AppResHelper.getString(R.string.ccgroomsdk__txt_approach_room_welcome).length() + welcomeStart,
               "#829099");
      }

      return result;
   }

   /**
    * Builds "nick gives N x gift [icon]" with sender icons in front; the gift image is always
    * added at the end through setGiftImageSpan.
    */
   public static Spanned buildGiftMessage(Context context, ChatMessage message, GiftMessageModel gift, boolean highlight) {
      String fromId = message.fromId;
      boolean stealth = message.stealth;
      String nick = stealth ? AppResHelper.getString(R.string.ccgroomsdk__text_stealth) : message.displayNick;
      int role = message.role;
      int nobelLevel = message.nobelLevel;
      int lampId = message.lampId;
      int badgeLevel = message.badgeLevel;
      String badgeName = message.badgeName;
      int privilegeLevel = message.getPrivilegeInfo().getLevel();
      String badgeIcon = "[icon] ";
      String stealthIcon;
      if (stealth) {
         stealthIcon = "[icon] ";
      } else {
         stealthIcon = "";
      }

      String wealthText = buildWealthText(context, Integer.valueOf(StringUtils.parseIntOrZero(fromId)), lampId);
      String roleIcon;
      if (!stealth && role >= 450) {
         roleIcon = "[icon] ";
      } else {
         roleIcon = "";
      }

      String nobilityIcon;
      if (!stealth && nobelLevel != 0) {
         nobilityIcon = "[icon] ";
      } else {
         nobilityIcon = "";
      }

      String wealthIcon;
      if (!stealth && !StringUtils.isEmptyOrNull(wealthText)) {
         wealthIcon = "[icon] ";
      } else {
         wealthIcon = "";
      }

      // The badge placeholder starts filled and is cleared for hidden users or when the badge
      // level or name is missing.
      if (stealth || badgeLevel == 0 || badgeName == null || "".equals(badgeName)) {
         badgeIcon = "";
      }

      String nickText = nick + " ";
      // For example, giftNum 3 gives "3个".
      String countText = String.format(Locale.getDefault(), "%d个", gift.giftNum);
      String giftName = gift.giftName;
      String giveText = AppResHelper.getString(R.string.ccgroomsdk__txt_give_2);
      int combo = gift.combo;
      // The combo suffix is added only when combo is above 1, so single gifts end right after the
      // gift icon placeholder.
      String text = StringUtils.concat(new String[]{stealthIcon, roleIcon, nobilityIcon, wealthIcon, badgeIcon, nickText, giveText, countText, giftName, " [icon] ",
            combo > 1 ? AppResHelper.getString(R.string.ccgroomsdk__txt_combo, combo) : ""});
      ImageSpannableString spannable = new ImageSpannableString(text);
      ImageSpannableString result;
      // When highlighted, the nick and the count plus gift name are orange, and the give text
      // between them keeps its default color.
      if (highlight) {
         int nickStart = StringUtils.totalLength(stealthIcon, roleIcon, nobilityIcon, wealthIcon, badgeIcon);
         ImageSpannableString nickColored = setColorSpanByHex(spannable, nickStart, nickStart + nickText.length(), "#fe821e");
         int countStart = StringUtils.totalLength(stealthIcon, roleIcon, nobilityIcon, wealthIcon, badgeIcon, nickText, giveText);
         result = setColorSpanByHex(nickColored, countStart, countStart + countText.length() + giftName.length(), "#fe821e");
      } else {
         int nickStart = StringUtils.totalLength(stealthIcon, roleIcon, nobilityIcon, wealthIcon, badgeIcon);
         ImageSpannableString nickColored = setColorSpanByHex(spannable, nickStart, nickStart + nickText.length(), "#4EB5FF");
         // When not highlighted, the nick is blue and everything from the end of the nick to the
         // end of the text is pale yellow.
         result = setColorSpanByHex(nickColored, StringUtils.totalLength(stealthIcon, roleIcon, nobilityIcon, wealthIcon, badgeIcon, nickText), nickColored.length(), "#FFE0A5");
      }

      if (StringUtils.isNotEmpty(stealthIcon)) {
         result = setDrawableSpan(result, 0, stealthIcon.length() - 1, AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_stealth_small));
      }

      if (StringUtils.isNotEmpty(roleIcon)) {
         int start = StringUtils.totalLength(new String[]{stealthIcon});
         int end = roleIcon.length() + start - 1;
         String logMsg = StringUtils.formatString("getGameGiftMessage() --- find role(userRole: %d) drawable is null!", role);
         result = setDrawableSpanWithLog(result, start, end, getRoleDrawable(role), logMsg);
      }

      if (StringUtils.isNotEmpty(nobilityIcon)) {
         int start = StringUtils.totalLength(new String[]{stealthIcon, roleIcon});
         int end = nobilityIcon.length() + start - 1;
         String logMsg = StringUtils.formatString("getGameGiftMessage() --- find nobility(vip: %d) drawable is null!", nobelLevel);
         result = setDrawableSpanWithLog(result, start, end, getNobilityDrawable(nobelLevel), logMsg);
      }

      if (StringUtils.isNotEmpty(wealthIcon)) {
         int start = StringUtils.totalLength(stealthIcon, roleIcon, nobilityIcon);
         int end = wealthIcon.length() + start - 1;
         result.addPendingImage(new ImageSpanInfo(start, end, wealthText, 1));
      }

      if (StringUtils.isNotEmpty(badgeIcon)) {
         int start = StringUtils.totalLength(stealthIcon, roleIcon, nobilityIcon, wealthIcon);
         setGuardBadgeSpan(badgeLevel, result, start, badgeIcon.length() + start - 1, badgeName, privilegeLevel);
      }

      // The +1 skips the leading space of " [icon] ", and start + 6 covers "[icon]". Example: with
      // no icons, nickText "ab " (3), give text length g, countText "3个" (2) and gift name "x"
      // give a start of 3 + g + 2 + 1 + 1.
      int giftIconStart = StringUtils.totalLength(stealthIcon, roleIcon, nobilityIcon, wealthIcon, badgeIcon, nickText, giveText, countText, gift.giftName) + 1;
      return setGiftImageSpan(result, giftIconStart, giftIconStart + 6, gift.giftPic);
   }

   /**
    * Builds a gift line for the live game view; the gift image is added only when giftPic is
    * non-empty, so no image is queued otherwise.
    */
   public static Spanned buildLiveGiftMessage(String nick, GiftMessageModel gift, boolean highlight) {
      String nickText = AppResHelper.getString(R.string.ccgroomsdk__txt_live_game_msg_nick, new Object[]{nick});
      String countText = String.format(Locale.getDefault(), "%d个", gift.giftNum);
      String giveText = AppResHelper.getString(R.string.ccgroomsdk__txt_give_2);
      String giftIcon;
      if (StringUtils.isEmptyOrNull(gift.giftPic)) {
         giftIcon = "";
      } else {
         giftIcon = " [icon] ";
      }

      String text = StringUtils.concat(new String[]{nickText, giveText, countText, gift.giftName, giftIcon});
      ImageSpannableString spannable = new ImageSpannableString(text);
      ImageSpannableString result;
      if (highlight) {
         ImageSpannableString nickColored = setColorSpanByHex(spannable, 0, nickText.length(), "#fe821e");
         // When highlighted, the second orange span runs from after the nick and give text to the
         // end, including the icon placeholder.
         result = setColorSpanByHex(nickColored, StringUtils.totalLength(new String[]{nickText, giveText}), nickColored.length(), "#fe821e");
      } else {
         ImageSpannableString nickColored = setColorSpanByHex(spannable, 0, nickText.length(), "#4EB5FF");
         result = setColorSpanByHex(nickColored, StringUtils.totalLength(new String[]{nickText}), nickColored.length(), "#FFE0A5");
      }

      if (StringUtils.isNotEmpty(giftIcon)) {
         int iconStart = StringUtils.totalLength(nickText, giveText, countText, gift.giftName) + 1;
         result = setGiftImageSpan(result, iconStart, iconStart + 6, gift.giftPic);
      }

      return result;
   }

   public static Spanned buildLiveGameMessage(String nick, String content) {
      String nickText = AppResHelper.getString(R.string.ccgroomsdk__txt_live_game_msg_nick_say, new Object[]{nick});
      // Only the content goes through replaceNumberEmotions, so "#n" text inside the nick is never
      // rewritten.
      String text = StringUtils.concat(new String[]{nickText, replaceNumberEmotions(content)});
      SpannableString spannable = new SpannableString(text);
      SpannableString result = setColorSpanByHex(spannable, 0, spannable.length(), "#ffffff");
      if (StringUtils.isNotEmpty(nickText)) {
         result = setColorSpanByHex(result, 0, nickText.length(), "#4EB5FF");
      }

      // Emotion spans keep their natural sizes here (fixedSize is false); a failure is logged and
      // the colored text is still returned.
      try {
         parseEmotionSpans(result, false);
      } catch (Exception e) {
         Log.warn("RoomMsgUtils", "getLiveGameMsg() exception!", e, true);
      }

      return result;
   }

   /**
    * Replaces the first copy of target found at or after fromIndex. A null text or target, a
    * negative index, or an index past the end returns the text unchanged; for example,
    * replaceAt("a#1#1", "#1", "X", 3) gives "a#1X".
    */
   private static String replaceAt(String text, String target, String replacement, int fromIndex) {
      if (text != null && target != null && fromIndex >= 0 && fromIndex < text.length()) {
         int index = text.indexOf(target, fromIndex);
         if (index != -1) {
            text = text.substring(0, index) + replacement + text.substring(index + target.length());
         }
      }

      return text;
   }

   /**
    * A null result is handled by the callers' setDrawableSpanWithLog, which logs it and leaves the
    * placeholder text.
    */
   private static Drawable getNobilityDrawable(int nobilityLevel) {
      return NobleMedalUtils.getNobleMedalDrawable(nobilityLevel);
   }

   /**
    * The hex string is converted by StringUtils.parseIntOrMinusOne and then applied as a
    * ForegroundColorSpan.
    */
   private static ImageSpannableString setColorSpanByHex(ImageSpannableString spannable, int start, int end, String color) {
      return setColorSpanByRes(spannable, start, end, StringUtils.parseIntOrMinusOne(color));
   }

   private static ImageSpannableString setColorSpanByRes(ImageSpannableString spannable, int start, int end, int color) {
      // The cast is valid because the SpannableString overload returns the same object it was
      // given, or null.
      return (ImageSpannableString)setColorSpanByRes((SpannableString)spannable, start, end, color);
   }

   private static SpannableString setColorSpanByHex(SpannableString spannable, int start, int end, String color) {
      return setColorSpanByRes(spannable, start, end, StringUtils.parseIntOrMinusOne(color));
   }

   private static SpannableString setColorSpanByRes(SpannableString spannable, int start, int end, int color) {
      if (spannable == null) {
         return null;
      }
      // end is exclusive, so a range of [start, start + length) colors exactly length characters.
      spannable.setSpan(new ForegroundColorSpan(color), start, end, 33);
      return spannable;
   }

   private static ImageSpannableString setDrawableSpan(ImageSpannableString spannable, int start, int end, Drawable drawable) {
      setDrawableSpan((SpannableString)spannable, start, end, drawable);
      return spannable;
   }

   /**
    * A null drawable is logged at error level when logMsg is given, and no span is added.
    */
   private static ImageSpannableString setDrawableSpanWithLog(ImageSpannableString spannable, int start, int end, Drawable drawable, String logMsg) {
      if (drawable == null && logMsg != null) {
         Log.error("RoomMsgUtils", logMsg, false);
      }

      return setDrawableSpan(spannable, start, end, drawable);
   }

   /**
    * Sizes the drawable to its intrinsic width and height before wrapping it; a null spannable or
    * drawable adds nothing.
    */
   private static SpannableString setDrawableSpan(SpannableString spannable, int start, int end, Drawable drawable) {
      if (spannable != null && drawable != null) {
         drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
         spannable.setSpan(new AlignedImageSpan(drawable), start, end, 33);
      }

      return spannable;
   }

   private static SpannableString setDrawableSpanWithLog(SpannableString spannable, int start, int end, Drawable drawable, String logMsg) {
      if (drawable == null && logMsg != null) {
         Log.error("RoomMsgUtils", logMsg, false);
      }

      setDrawableSpan(spannable, start, end, drawable);
      return spannable;
   }

   /**
    * This overload uses TextImageSpan with the given alignment and returns the input cast to
    * ImageSpannableString, so the spannable passed in must be one.
    */
   private static ImageSpannableString setDrawableSpanWithLog(SpannableString spannable, int start, int end, Drawable drawable, String logMsg, int align) {
      if (drawable == null && logMsg != null) {
         Log.error("RoomMsgUtils", logMsg, false);
      }

      if (spannable != null && drawable != null) {
         drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
         spannable.setSpan(new TextImageSpan(drawable, align), start, end, 33);
         return (ImageSpannableString)spannable;
      }
      return (ImageSpannableString)spannable;
   }

   /**
    * The badge drawable is built from the name, badge level and privilege level with alignment 0.
    * The spannable is used without a null check, so it must be non-null.
    */
   public static ImageSpannableString setGuardBadgeSpan(int badgeLevel, ImageSpannableString spannable, int start, int end, String badgeName, int privilegeLevel) {
      GuardBadgeDrawable badge = BadgeDrawableFactory.createBadge(badgeName, badgeLevel, privilegeLevel);
      spannable.setSpan(new AlignedImageSpan(badge, 0), start, end, 33);
      return spannable;
   }

   private static String buildWealthText(Context context, Integer uid, int lampId) {
      return "";
   }

   static {
      HASH_NUMBER_PATTERN = Pattern.compile("#[0-9]+", 2);
      EMOTS_TAG_PATTERN = Pattern.compile("\\[emts\\]([\\s\\S]*?)\\[\\/emts\\]", 2);
      IMG_TAG_PATTERN = Pattern.compile("\\[img\\]([\\s\\S]*?)\\[/img\\]", 2);
      BRACKET_PATTERN = Pattern.compile("\\[([\\s\\S]*?)\\]|#[0-9]{3}", 2);
      BRACKET_NUMBER_PATTERN = Pattern.compile("\\[[0-9]*]", 2);
      // Matches hosts under one fixed second-level domain, with an optional http or https scheme,
      // a path that ends in a page extension or plain segments, and an optional query that may
      // include CJK characters.
      URL_PATTERN = Pattern.compile("((http://|https://)?[-A-Za-z0-9]*[\\.]?[-A-Za-z0-9]*(\\.163\\.com))(((/[-#-A-Za-z0-9]*)+\\.(html|htm|xhtml|asp|aspx|php|jsp))|((/[#-A-Za-z0-9]*)*/?))(\\?[-%#&=/-A-Za-z0-9\\u4e00-\\u9fa5]*)?", 2);
   }
}
