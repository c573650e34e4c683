/*
 * Builds styled SpannableStringBuilder text by searching one whole string for fragments and
 * styling each match. SpanUtil.from wraps the whole text in a SpanBuilder, and start() opens a
 * StyledSpanBuilder for one fragment. Its setters record styles, and append() registers it in the
 * SpanBuilder's parts list and opens the next fragment. build() registers the last open fragment,
 * finds each part's text in the whole string (each occurrence, only the first or only the last)
 * and lets applySpan attach one span per style that was set. applyTo renders the result into a
 * TextView with that view's colour as the default.
 */
package com.netease.gameforums.ui.utils;

import app.AppContext;

import com.netease.gameforums.ui.widget.spans.ScalableImageSpan;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SpanUtil {

	/**
	 * The arguments are formatted into the string resource, and the result becomes the whole text
	 * that later fragments are searched in.
	 */
	public static SpanBuilder fromResFormat(@StringRes int resId, Object... strings){
		return from(StringUtil.getString(resId, strings));
	}

	public static SpanBuilder fromRes(@StringRes int resId){
		return from(StringUtil.getString(resId));
	}

	public static SpanBuilder from(CharSequence candidate){
		return new SpanBuilder(candidate);
	}

	/**
	 * Holds the whole text and the fragments to style in it, in the order they were appended;
	 * matching in build runs over parts in this order.
	 */
	public static class SpanBuilder{
		final CharSequence text;
		final List<StyledSpanBuilder> parts;

		private SpanBuilder(CharSequence candidate){
			// Null or empty input becomes "", so text is never null and build returns an empty
			// builder for it.
			this.text = TextUtils.isEmpty(candidate) ? "" : candidate;
			parts = new ArrayList<>();
		}

		public StyledSpanBuilder startRes(@StringRes int resId){
			return addPart(null, StringUtil.getString(resId));
		}

		public StyledSpanBuilder start(String candidate) {
			return addPart(null, candidate);
		}

		/**
		 * The new fragment is only returned, not stored; the builder passed in (the previous
		 * fragment) is what gets added. A fragment therefore enters parts only when append or
		 * build is called on it, and start passes null so nothing is added yet.
		 */
		StyledSpanBuilder addPart(StyledSpanBuilder styledSpanBuilder, CharSequence candidate) {
			StyledSpanBuilder spanBuilder = new StyledSpanBuilder(candidate, this);
			if (styledSpanBuilder != null){
				parts.add(styledSpanBuilder);
			}
			return spanBuilder;
		}

		String getText() {
			return text.toString();
		}
	}

	/**
	 * A URL span that paints without underline and can run a custom click listener instead of the
	 * default URL handling.
	 */
	public static class UrlSpanEx extends URLSpan{

		private OnClickListener listener;
		int linkColor = -1;

		public UrlSpanEx(String url, int linkColor, OnClickListener listener) {
			super(url);
			this.linkColor = linkColor;
			this.listener = listener;
		}

		/**
		 * A non-null listener replaces URLSpan's default action entirely, so the URL is not opened
		 * in that case.
		 */
		@Override
		public void onClick(View widget) {
			if (listener != null){
				listener.onClick(widget);
			}else{
				super.onClick(widget);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// -1 means no link colour was given, so the paint keeps the colour set by the
			// superclass.
			if (linkColor != -1) {
				ds.setColor(linkColor);
			}
			ds.setUnderlineText(false);
		}
	}

	/**
	 * A clickable span whose colour is picked in order: its own colour, then the fallback, then
	 * the paint's link colour; -1 marks a colour as unset.
	 */
	static class ClickSpan extends ClickableSpan{

		private OnClickListener listener;
		private boolean underline;
		private int color = -1;
		private int fallbackColor = -1;


		public ClickSpan(OnClickListener listener) {
			this.listener = listener;
		}

		public ClickSpan setFallbackColor(int fallbackColor){
			this.fallbackColor = fallbackColor;
			return this;
		}

		@Override
		public void onClick(View widget) {
			if (listener != null){
				listener.onClick(widget);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(underline);
			ds.setColor(color == -1 ? ((fallbackColor == -1) ? ds.linkColor : fallbackColor) : color );
		}
	}

	/**
	 * Converts sp to whole pixels with the application's display metrics; the cast truncates, so a
	 * scale of 2.75 px per sp turns 14 sp into 38 px.
	 */
	static int spToPx(float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, AppContext.getAppContext().getResources().getDisplayMetrics());
	}

	/**
	 * Shared fluent base for fragment builders; T is the concrete builder type so chained calls
	 * keep returning it.
	 */
	abstract static class BaseSpanBuilder<T> {
		abstract T createPart(SpanBuilder spanBuilder, T styledSpanBuilder, CharSequence candidate);

		private SpanBuilder source;
		private CharSequence text;

		public T appendRes(@StringRes int resId){
			return append(StringUtil.getString(resId));
		}

		private BaseSpanBuilder(CharSequence sequence, SpanBuilder spanBuilder){
			this.source = spanBuilder;
			this.text = sequence;
		}

		/**
		 * Registers this fragment in the source and returns a new fragment for the given text.
		 */
		public T append(String candidate) {
			return createPart(source, (T)this, candidate);
		}

		public SpannableStringBuilder build(){
			return build(-1);
		}

		/**
		 * -1 means no default colour; any other value is first laid over the whole text so later
		 * fragment colours take precedence over it.
		 */
		public SpannableStringBuilder build(int color_def){
			// Registers the last open fragment; the null-text fragment this creates is never
			// added, and parts with empty text are skipped below.
			append(null);
			SpannableStringBuilder builder = new SpannableStringBuilder(source.text);
			if (color_def != -1){
				builder.setSpan(new ForegroundColorSpan(color_def), 0, source.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (TextUtils.isEmpty(source.text))
				return builder;
			int lastIndex = 0;
			int length = source.text.length();
			String wholeText = source.getText();
			for (StyledSpanBuilder part : source.parts){
				if (TextUtils.isEmpty(part.getText()))
					continue;

				//单独处理
				if (part.matchLast){
					// Styles only the last occurrence; for the whole text "a-b-a" and fragment "a"
					// that is index 4, and nothing is applied when the fragment is absent.
					lastIndex = wholeText.lastIndexOf(part.getText());
					if (lastIndex < length && lastIndex >= 0){
						applySpan(builder, part.getText(), part, lastIndex);
					}
					continue;
				}

				// Matches do not overlap: the next search starts at the end of the previous match,
				// so "aa" in "aaaa" is styled at 0 and 2.
				lastIndex = wholeText.indexOf(part.getText());
				if (lastIndex < 0){
					continue;
				}
				// Ends when indexOf returns -1, or at once after the first match when onlyFirst is
				// set.
				while(!(lastIndex >= length || lastIndex < 0)){
					applySpan(builder, part.getText(), part, lastIndex);
					if (part.onlyFirst){
						lastIndex = -1;
					}else {
						lastIndex = wholeText.indexOf(part.getText(), lastIndex + part.getText().length());
					}
				}
			}
			return builder;
		}

		public String getText(){
			return TextUtils.isEmpty(text) ? "" : text.toString();
		}

		/**
		 * Does nothing for a null view, and passes the view's current text colour as the default
		 * so unstyled text keeps its look.
		 */
		public void applyTo(TextView view) {
			if (view == null)
				return;
			view.setText(build(view.getCurrentTextColor()));
			if (source != null && source.parts != null){
				for (StyledSpanBuilder styledSpanBuilder : source.parts) {
					// The movement method is set whenever any part has a click listener or link
					// enabled, once per such part.
					if (styledSpanBuilder.clickListener != null || styledSpanBuilder.linkEnabled){
						view.setMovementMethod(SafeLinkMovementMethod.getInstance());
					}
				}
			}
		}

		/**
		 * Adds one span per style that differs from its default over the range starting at
		 * lastIndex and spanning the fragment's length; each span is a new object because one span
		 * instance can mark only one range.
		 */
		private void applySpan(SpannableStringBuilder builder, String text, @NonNull StyledSpanBuilder styledSpanBuilder, int lastIndex){
			if (builder == null || TextUtils.isEmpty(text)){
				return;
			}
			if (!isValidRange(lastIndex, lastIndex + text.length()))
				return;
			if (styledSpanBuilder.textColor != 0){
				builder.setSpan(new ForegroundColorSpan(styledSpanBuilder.textColor), lastIndex, lastIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Only the style bits of the typeface (bold, italic) are applied through StyleSpan;
			// the typeface's family is not.
			if (styledSpanBuilder.typeface != Typeface.DEFAULT){
				builder.setSpan(new StyleSpan(styledSpanBuilder.typeface.getStyle()), lastIndex, lastIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// textSize already holds pixels from setTextSize, and AbsoluteSizeSpan with one
			// argument takes pixels.
			if (styledSpanBuilder.textSize != -1){
				builder.setSpan(new AbsoluteSizeSpan(styledSpanBuilder.textSize), lastIndex, lastIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (styledSpanBuilder.strikethrough){
				builder.setSpan(new StrikethroughSpan(), lastIndex, lastIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (styledSpanBuilder.linkEnabled){
				builder.setSpan(new UrlSpanEx(text, styledSpanBuilder.linkColor, styledSpanBuilder.linkListener), lastIndex, lastIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (styledSpanBuilder.backgroundColor != -1){
				builder.setSpan(new BackgroundColorSpan(styledSpanBuilder.backgroundColor), lastIndex, lastIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (styledSpanBuilder.alignment != null){
				builder.setSpan(new AlignmentSpan.Standard(styledSpanBuilder.alignment), lastIndex, lastIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (styledSpanBuilder.clickListener != null){
				ClickSpan clickSpan = new ClickSpan(styledSpanBuilder.clickListener);
				// With a text colour of 0 (unset) the fallback stays -1, so the span paints the
				// link colour.
				clickSpan.setFallbackColor(styledSpanBuilder.textColor == 0 ? -1 : styledSpanBuilder.textColor);
				builder.setSpan(clickSpan, lastIndex, lastIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (styledSpanBuilder.underline){
				builder.setSpan(new UnderlineSpan(), lastIndex, lastIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// A resource that cannot be loaded throws here; the exception is printed and the other
			// spans already set stay in place.
			if (styledSpanBuilder.imageRes != 0){
				try {
					ScalableImageSpan span = new ScalableImageSpan(AppContext.getResources().getDrawable(styledSpanBuilder.imageRes));
					span.setScaleToText(styledSpanBuilder.imageFlag);
					span.setMargin(styledSpanBuilder.imageAlignment);
					// Unlike the other spans this one is INCLUSIVE_EXCLUSIVE, so text inserted at
					// the start of the range takes the image span too.
					builder.setSpan(span, lastIndex, lastIndex + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Only checks that the range starts at or after 0 and does not run backwards; the end is not
	 * compared with the text length.
	 */
	private static boolean isValidRange(int start, int end) {
		if (end < start){
			return false;
		}
		if (start < 0){
			return false;
		}
		return true;
	}


	/**
	 * Style settings for one fragment; -1 or 0 defaults mean the matching span is not added in
	 * applySpan.
	 */
	public static class StyledSpanBuilder extends BaseSpanBuilder<StyledSpanBuilder>{

		private boolean underline = false;
		private OnClickListener clickListener;
		private OnClickListener linkListener;
		private boolean onlyFirst = false;
		private boolean linkEnabled = false;
		private boolean strikethrough = false;
		private int imageRes;
		private int imageAlignment;
		private boolean imageFlag;
		private int linkColor = -1;
		private int backgroundColor = -1;
		private Layout.Alignment alignment = null;
		private boolean matchLast = false;
		private int textSize = -1;
		private Typeface typeface = Typeface.DEFAULT;
		/**
		 * 0 means no colour was set, so a fully transparent colour cannot be applied through this
		 * field.
		 */
		private int textColor = 0;

		public StyledSpanBuilder(CharSequence text, SpanBuilder spanBuilder) {
			super(text, spanBuilder);
		}

		public StyledSpanBuilder setUnderline(boolean underline) {
			this.underline = underline;
			return this;
		}

		public StyledSpanBuilder setImageAlignment(int imageAlignment) {
			this.imageAlignment = imageAlignment;
			return this;
		}

		public StyledSpanBuilder setTextColorRes(@ColorRes int textColorRes){
			return setTextColor(UIHelper.getColor(textColorRes));
		}

		public StyledSpanBuilder setTextColor(int textColor){
			this.textColor = textColor;
			return this;
		}

		/**
		 * Takes sp and stores the pixel value for the current display metrics.
		 */
		public StyledSpanBuilder setTextSize(int textSize) {
			this.textSize = spToPx(textSize);
			return this;
		}

		public StyledSpanBuilder setImageRes(int imageRes) {
			this.imageRes = imageRes;
			return this;
		}

		public StyledSpanBuilder setMatchLast(boolean matchLast) {
			this.matchLast = matchLast;
			return this;
		}

		@Override
		StyledSpanBuilder createPart(SpanBuilder spanBuilder,  StyledSpanBuilder styledSpanBuilder, CharSequence candidate) {
			return spanBuilder.addPart(styledSpanBuilder, candidate);
		}

		public StyledSpanBuilder setOnlyFirst(boolean onlyFirst) {
			this.onlyFirst = onlyFirst;
			return this;
		}

		public StyledSpanBuilder setTypeface(Typeface typeface) {
			this.typeface = typeface;
			return this;
		}

		public StyledSpanBuilder setClickListener(OnClickListener clickListener) {
			this.clickListener = clickListener;
			return this;
		}
	}
}
