package com.netease.gameforums.ui.widget.spans;

import android.text.SpannableStringBuilder;

/**
 * 为SpannableStringBuilder服务的强大的链式调用build类
 *
 */
public class SpannableBuilder extends SpannableStringBuilder {

  public SpannableBuilder() {
    super("");
  }

  public SpannableBuilder(CharSequence text) {
    super(text, 0, text.length());
  }

  /**
   * 追加内容和span
   *
   * @param flags see {@link android.text.Spanned}.
   * @return this {@link SpannableBuilder} instance
   */
  @Override
  public SpannableStringBuilder append(CharSequence text, Object what, int flags) {
    return appendSpan(text, what, flags);
  }

  /**
   * 追加内容
   */
  @Override
  public SpannableBuilder append(CharSequence text) {
    if (text == null) {
      return this;
    }
    int start = length();
    // Null text is ignored rather than throwing. Inserting at the end is done with replace, so the
    // override does not call itself.
    return (SpannableBuilder) replace(start, start, text, 0, text.length());
  }

  /**
   * 追加内容和span
   *
   * @param flags see {@link android.text.Spanned}.
   *  @return this {@link SpannableBuilder} instance
   */
  public SpannableBuilder appendSpan(CharSequence text, Object what, int flags) {
    if (text == null) {
      return this;
    }
    int start = length();
    // Span range is taken from the length before and after the append, covering exactly the new
    // text.
    append(text);
    setSpan(what, start, length(), flags);
    return this;
  }

}
