package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.ccgroomsdk.R;

public class DialogActions {
    /**
     * The cancelable flag also controls whether touching outside the dialog dismisses it.
     */
    public static EffectDialog showViewDialog(EffectDialog effectDialog, String str, View view, CharSequence charSequence, View.OnClickListener onClickListener, CharSequence charSequence2, View.OnClickListener onClickListener2, boolean z) {
        effectDialog.setCancelableFlag(z);
        effectDialog.setOutsideTouchCancelable(z);
        effectDialog.setTitleText(str);
        // The message is cleared so the custom view is the only body.
        effectDialog.setMessage((CharSequence) null);
        effectDialog.setCustomView(view);
        effectDialog.setPositiveText(charSequence);
        effectDialog.setPositiveClickListener(onClickListener);
        effectDialog.setNegativeText(charSequence2);
        effectDialog.setNegativeClickListener(onClickListener2);
        effectDialog.show();
        return effectDialog;
    }

    public static EffectDialog showTextDialog(EffectDialog effectDialog, String str, CharSequence charSequence, CharSequence charSequence2, View.OnClickListener onClickListener, CharSequence charSequence3, View.OnClickListener onClickListener2, boolean z) {
        effectDialog.setCancelableFlag(z);
        effectDialog.setOutsideTouchCancelable(z);
        effectDialog.setTitleText(str);
        effectDialog.setMessage(charSequence);
        effectDialog.setPositiveText(charSequence2);
        effectDialog.setPositiveClickListener(onClickListener);
        effectDialog.setNegativeText(charSequence3);
        effectDialog.setNegativeClickListener(onClickListener2);
        effectDialog.setNegativeTextColor();
        // Only this variant catches show failures, so the dialog is still returned after a failed
        // show.
        try {
            effectDialog.show();
        } catch (Exception e11) {
            Log.error("UITools", "showNiftyDialog", e11, true);
        }
        return effectDialog;
    }

    public static EffectDialog showConfirmDialog(EffectDialog effectDialog, String str, View.OnClickListener onClickListener, boolean z) {
        effectDialog.setCancelableFlag(z);
        effectDialog.setOutsideTouchCancelable(z);
        // Title is cleared so a dialog reused from another call shows only the message.
        effectDialog.setTitleText((CharSequence) null);
        effectDialog.setMessage(str);
        // The confirm button text comes from a string resource, not from the caller.
        effectDialog.setPositiveText(effectDialog.getContext().getString(R.string.ccgroomsdk__txt_confirm));
        effectDialog.setPositiveTextColor();
        effectDialog.setPositiveClickListener(onClickListener);
        effectDialog.show();
        return effectDialog;
    }

    public static EffectDialog showTwoButtonDialog(@NonNull EffectDialog effectDialog, String str, CharSequence charSequence, CharSequence charSequence2, View.OnClickListener onClickListener, CharSequence charSequence3, View.OnClickListener onClickListener2, boolean z) {
        effectDialog.setCancelableFlag(z);
        effectDialog.setOutsideTouchCancelable(z);
        effectDialog.setTitleText(str);
        effectDialog.setMessage(charSequence);
        effectDialog.setPositiveText(charSequence2);
        effectDialog.setPositiveClickListener(onClickListener);
        effectDialog.setNegativeText(charSequence3);
        effectDialog.setNegativeClickListener(onClickListener2);
        effectDialog.show();
        return effectDialog;
    }

    /**
     * NiftyDialog exposes no buttons; only the message and cancel behaviour are set.
     */
    public static void showMessageDialog(NiftyDialog niftyDialog, String str, boolean z) {
        niftyDialog.setCancelableFlag(z);
        niftyDialog.setCanceledOnTouchOutsideFlag(z);
        niftyDialog.setMessage(str);
        niftyDialog.show();
    }

    public static EffectDialog showViewDialogThreeButtons(EffectDialog effectDialog, View view, CharSequence charSequence, View.OnClickListener onClickListener, CharSequence charSequence2, View.OnClickListener onClickListener2, CharSequence charSequence3, View.OnClickListener onClickListener3, boolean z) {
        effectDialog.setCancelableFlag(z);
        effectDialog.setOutsideTouchCancelable(z);
        effectDialog.setCustomView(view);
        effectDialog.setTitleText((CharSequence) null);
        effectDialog.setPositiveText(charSequence);
        effectDialog.setPositiveClickListener(onClickListener);
        effectDialog.setNegativeText(charSequence2);
        effectDialog.setNegativeClickListener(onClickListener2);
        effectDialog.setMiddleText(charSequence3);
        effectDialog.setMiddleClickListener(onClickListener3);
        effectDialog.show();
        return effectDialog;
    }

    public static EffectDialog showViewDialogOneButton(EffectDialog effectDialog, View view, CharSequence charSequence, View.OnClickListener onClickListener, boolean z) {
        effectDialog.setCancelableFlag(z);
        effectDialog.setOutsideTouchCancelable(z);
        effectDialog.setCustomView(view);
        effectDialog.setTitleText((CharSequence) null);
        effectDialog.setPositiveText(charSequence);
        effectDialog.setPositiveTextColor();
        effectDialog.setPositiveClickListener(onClickListener);
        effectDialog.show();
        return effectDialog;
    }

    public static EffectDialog showTextDialogOneButton(EffectDialog effectDialog, CharSequence charSequence, CharSequence charSequence2, View.OnClickListener onClickListener, boolean z) {
        effectDialog.setCancelableFlag(z);
        effectDialog.setOutsideTouchCancelable(z);
        effectDialog.setMessage(charSequence);
        effectDialog.setTitleText((CharSequence) null);
        effectDialog.setPositiveText(charSequence2);
        effectDialog.setPositiveTextColor();
        effectDialog.setPositiveClickListener(onClickListener);
        effectDialog.show();
        return effectDialog;
    }

    /**
     * Returns false when the dialog is null or not showing; true once dismissal was attempted,
     * even if it threw.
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
