/*
 * Finds the feedback screen's four views in the inflated root, stores them in the activity's
 * fields, and routes clicks on the submit view to the activity's submit method. unbind undoes both
 * the field assignments and the click listener.
 */
package com.netease.gameforums.modules.other.ui;

import app.shared.core.res.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.textview.NETextView;

public class MobaFeedBackActivity_ViewBinding implements Unbinder {
  private MobaFeedBackActivity target;

  /**
   * This reference is kept apart from target.tvSubmit so that the listener can still be removed
   * after that field is nulled.
   */
  private View submitView;

  @UiThread
  public MobaFeedBackActivity_ViewBinding(MobaFeedBackActivity target, View source) {
    this.target = target;

    target.tvInputCount = Utils.findRequiredViewAsType(source, R.id.tv_input_count, "field 'tvInputCount'", TextView.class);
    target.edFeedback = Utils.findRequiredViewAsType(source, R.id.ed_feedback, "field 'edFeedback'", EditText.class);
    target.edFeedbackPhone = Utils.findRequiredViewAsType(source, R.id.ed_feedback_phone, "field 'edFeedbackPhone'", EditText.class);
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is an NETextView and names the field in its error if not.
    View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", NETextView.class);
    submitView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so rapid taps don't call
    // submit several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobaFeedBackActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInputCount = null;
    target.edFeedback = null;
    target.edFeedbackPhone = null;
    target.tvSubmit = null;

    // Removing the listener stops later clicks from reaching the released activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
