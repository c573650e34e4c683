/*
 * Static helpers that fill a caller-supplied dialog with title, message or custom view, button
 * texts and listeners, then show it. Each takes one cancelable flag and applies it to both
 * back-press and outside-touch cancelling. The EffectDialog helpers return the instance they were
 * given, so callers can keep it for dismissDialog. showMessageDialog works on the progress-style
 * NiftyDialog instead and returns nothing. Only showTextDialog and dismissDialog catch and log
 * exceptions; the others let them reach the caller.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.ccgroomsdk.R;

public class DialogActions {
    public static EffectDialog showViewDialog(EffectDialog effectDialog, String title, View view, CharSequence positiveText, View.OnClickListener positiveListener, CharSequence negativeText, View.OnClickListener negativeListener, boolean cancelable) {
        effectDialog.setCancelableFlag(cancelable);
        effectDialog.setOutsideTouchCancelable(cancelable);
        effectDialog.setTitleText(title);
        // Message is passed as null here, so the custom view set next is the only body content
        // supplied.
        effectDialog.setMessage(null);
        effectDialog.setCustomView(view);
        effectDialog.setPositiveText(positiveText);
        effectDialog.setPositiveClickListener(positiveListener);
        effectDialog.setNegativeText(negativeText);
        effectDialog.setNegativeClickListener(negativeListener);
        effectDialog.show();
        return effectDialog;
    }

    public static EffectDialog showTextDialog(EffectDialog effectDialog, String title, CharSequence message, CharSequence positiveText, View.OnClickListener positiveListener, CharSequence negativeText, View.OnClickListener negativeListener, boolean cancelable) {
        effectDialog.setCancelableFlag(cancelable);
        effectDialog.setOutsideTouchCancelable(cancelable);
        effectDialog.setTitleText(title);
        effectDialog.setMessage(message);
        effectDialog.setPositiveText(positiveText);
        effectDialog.setPositiveClickListener(positiveListener);
        effectDialog.setNegativeText(negativeText);
        effectDialog.setNegativeClickListener(negativeListener);
        // Only this helper also applies setNegativeTextColor before showing.
        effectDialog.setNegativeTextColor();
        // A failure in show is logged under the UITools tag, and the dialog is still returned to
        // the caller.
        try {
            effectDialog.show();
        } catch (Exception e11) {
            Log.error("UITools", "showNiftyDialog", e11, true);
        }
        return effectDialog;
    }

    /**
     * Single-button variant: the title is null and the positive text comes from the confirm string
     * resource, so callers pass only the message and listener. No negative text or listener is set
     * here.
     */
    public static EffectDialog showConfirmDialog(EffectDialog effectDialog, String message, View.OnClickListener confirmListener, boolean cancelable) {
        effectDialog.setCancelableFlag(cancelable);
        effectDialog.setOutsideTouchCancelable(cancelable);
        effectDialog.setTitleText(null);
        effectDialog.setMessage(message);
        effectDialog.setPositiveText(effectDialog.getContext().getString(R.string.ccgroomsdk__txt_confirm));
        effectDialog.setPositiveTextColor();
        effectDialog.setPositiveClickListener(confirmListener);
        effectDialog.show();
        return effectDialog;
    }

    /**
     * Same steps as showTextDialog without the negative text color or the try around show, so an
     * exception from show reaches the caller.
     */
    public static EffectDialog showTwoButtonDialog(@NonNull EffectDialog effectDialog, String title, CharSequence message, CharSequence positiveText, View.OnClickListener positiveListener, CharSequence negativeText, View.OnClickListener negativeListener, boolean cancelable) {
        effectDialog.setCancelableFlag(cancelable);
        effectDialog.setOutsideTouchCancelable(cancelable);
        effectDialog.setTitleText(title);
        effectDialog.setMessage(message);
        effectDialog.setPositiveText(positiveText);
        effectDialog.setPositiveClickListener(positiveListener);
        effectDialog.setNegativeText(negativeText);
        effectDialog.setNegativeClickListener(negativeListener);
        effectDialog.show();
        return effectDialog;
    }

    /**
     * Shows a NiftyDialog with only a message; a null message hides its text view, and showing
     * also starts its progress bar.
     */
    public static void showMessageDialog(NiftyDialog niftyDialog, String message, boolean cancelable) {
        niftyDialog.setCancelableFlag(cancelable);
        niftyDialog.setCanceledOnTouchOutsideFlag(cancelable);
        niftyDialog.setMessage(message);
        niftyDialog.show();
    }

    /**
     * Adds a third, middle button text and listener to the custom-view dialog, with the title set
     * to null.
     */
    public static EffectDialog showViewDialogThreeButtons(EffectDialog effectDialog, View view, CharSequence positiveText, View.OnClickListener positiveListener, CharSequence negativeText, View.OnClickListener negativeListener, CharSequence middleText, View.OnClickListener middleListener, boolean cancelable) {
        effectDialog.setCancelableFlag(cancelable);
        effectDialog.setOutsideTouchCancelable(cancelable);
        effectDialog.setCustomView(view);
        effectDialog.setTitleText(null);
        effectDialog.setPositiveText(positiveText);
        effectDialog.setPositiveClickListener(positiveListener);
        effectDialog.setNegativeText(negativeText);
        effectDialog.setNegativeClickListener(negativeListener);
        effectDialog.setMiddleText(middleText);
        effectDialog.setMiddleClickListener(middleListener);
        effectDialog.show();
        return effectDialog;
    }

    /**
     * Single-button custom-view variant with a null title; the positive text color is applied as
     * in showConfirmDialog, but the caller supplies the button text.
     */
    public static EffectDialog showViewDialogOneButton(EffectDialog effectDialog, View view, CharSequence positiveText, View.OnClickListener positiveListener, boolean cancelable) {
        effectDialog.setCancelableFlag(cancelable);
        effectDialog.setOutsideTouchCancelable(cancelable);
        effectDialog.setCustomView(view);
        effectDialog.setTitleText(null);
        effectDialog.setPositiveText(positiveText);
        effectDialog.setPositiveTextColor();
        effectDialog.setPositiveClickListener(positiveListener);
        effectDialog.show();
        return effectDialog;
    }

    /**
     * Text counterpart of showViewDialogOneButton: the message replaces the custom view, and the
     * title is again null.
     */
    public static EffectDialog showTextDialogOneButton(EffectDialog effectDialog, CharSequence message, CharSequence positiveText, View.OnClickListener positiveListener, boolean cancelable) {
        effectDialog.setCancelableFlag(cancelable);
        effectDialog.setOutsideTouchCancelable(cancelable);
        effectDialog.setMessage(message);
        effectDialog.setTitleText(null);
        effectDialog.setPositiveText(positiveText);
        effectDialog.setPositiveTextColor();
        effectDialog.setPositiveClickListener(positiveListener);
        effectDialog.show();
        return effectDialog;
    }

    /**
     * Returns false without acting on a null or hidden dialog. Otherwise it dismisses and returns
     * true, even when dismiss threw, since that exception is only logged.
     */
    public static boolean dismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        try {
            dialog.dismiss();
        } catch (Exception e11) {
            Log.error("UITools", "dismissDialog", e11, true);
        }
        return true;
    }
}
