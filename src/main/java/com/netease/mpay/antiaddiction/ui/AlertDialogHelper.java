/*
 * Shows the anti-addiction alert with a title, a rich-text message and up to two buttons, and
 * keeps the caller's flow moving even when no dialog can appear. Both static helpers build a
 * helper and call createDialog with cancelable false. createDialog either returns a shown
 * SafeDialog whose buttons call their listener and then dismiss, or returns null after calling one
 * listener directly with a null dialog. setBackgroundRes restyles the single remaining button.
 */
package com.netease.mpay.antiaddiction.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.SafeDialog;

public class AlertDialogHelper {

    private Context context;

    private String title;

    public static void showDialog(Context context, String title, String text, String positiveText, final DialogInterface.OnClickListener positiveListener) {
        AlertDialogHelper helper = new AlertDialogHelper(context, title);
        helper.createDialog(text, positiveText, positiveListener, null, null, false);
    }

    public static void showDialogWithListeners(Context context, String title, String text, String positiveText,
                                               final DialogInterface.OnClickListener positiveListener,
                                               final String negativeText,
                                               final DialogInterface.OnClickListener negativeListener) {
        AlertDialogHelper helper = new AlertDialogHelper(context, title);
        helper.createDialog(text, positiveText, positiveListener, negativeText, negativeListener, false);
    }

    public AlertDialogHelper(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public Dialog createDialog(String text,
                               final String positiveText, final DialogInterface.OnClickListener positiveListener,
                               final String negativeText, final DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // No dialog is shown for an empty message, a missing context or a destroyed activity.
        // Instead the negative listener is called, or the positive one if there is no negative, so
        // a waiting caller is never left stuck. Listeners must accept a null dialog argument here.
        if (TextUtils.isEmpty(text)
                || null == context
                || (context instanceof Activity && AdUtils.isActivityDestroyed((Activity) context))) {
            if (null != negativeListener) {
                negativeListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            } else if (null != positiveListener) {
                positiveListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }
            return null;
        }

        try {
            final SafeDialog mActiveAlert = new SafeDialog(context, R.style.NeteaseMpay_AntiAddiction_Window);
            // show() runs before setContentView. Everything after it sits in the try, so window
            // errors such as a BadTokenException from a finishing activity fall through to the
            // listener fallback below.
            mActiveAlert.show();
            mActiveAlert.setCancelable(cancelable);
            mActiveAlert.setContentView(R.layout.netease_mpay__anti_addiction_dialog);

            TextView tvTitle = (TextView) mActiveAlert
                    .findViewById(R.id.netease_mpay__alert_title);
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            }

            TextView btnText = (TextView) mActiveAlert
                    .findViewById(R.id.netease_mpay__alert_message);
            // The message is parsed as rich text, and the scrolling movement method lets a message
            // taller than its view be scrolled.
            RichTextUtils.apply(RichTextUtils.parse(text), btnText);
            btnText.setMovementMethod(new ScrollingMovementMethod());

            Button btnPositive = (Button) mActiveAlert
                    .findViewById(R.id.netease_mpay__alert_positive);
            // A null button text hides that button together with the divider between the buttons.
            if (null != positiveText) {
                btnPositive.setText(positiveText);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != positiveListener) {
                            positiveListener.onClick(mActiveAlert, DialogInterface.BUTTON_POSITIVE);
                        }
                        // The listener runs before dismiss, so it still receives a live dialog.
                        mActiveAlert.dismiss();
                    }
                });
            } else {
                btnPositive.setVisibility(View.GONE);
                mActiveAlert.findViewById(R.id.netease_mpay__alert_btn_divider).setVisibility(View.GONE);
            }

            Button btnNegative = (Button) mActiveAlert
                    .findViewById(R.id.netease_mpay__alert_negative);
            if (null != negativeText) {
                btnNegative.setText(negativeText);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != negativeListener) {
                            negativeListener.onClick(mActiveAlert, DialogInterface.BUTTON_NEGATIVE);
                        }
                        mActiveAlert.dismiss();
                    }
                });
            } else {
                btnNegative.setVisibility(View.GONE);
                mActiveAlert.findViewById(R.id.netease_mpay__alert_btn_divider).setVisibility(View.GONE);
            }

            View divider = mActiveAlert.findViewById(R.id.netease_mpay__alert_btn_divider);
            // When only one button is shown, the divider is hidden and that button gets the red
            // background. When both texts are set, both buttons keep their layout backgrounds.
            if (null == positiveText) {
                divider.setVisibility(View.GONE);
                setBackgroundRes(btnNegative, R.drawable.netease_mpay__anti_addiction_button_red);
            } else if (null == negativeText) {
                divider.setVisibility(View.GONE);
                setBackgroundRes(btnPositive, R.drawable.netease_mpay__anti_addiction_button_red);
            }

            return mActiveAlert;
        } catch (WindowManager.BadTokenException e) {
            Logger.log(e);
        } catch (IllegalArgumentException e) {
            Logger.log(e);
        } catch (Exception e) {
            Logger.log(e);
        }

        // This is the same fallback as the early exit: after any failure while building the
        // dialog, exactly one listener, negative first, is called so the caller can proceed.
        if (null != negativeListener) {
            negativeListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        } else if (null != positiveListener) {
            positiveListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }

        return null;
    }

    /**
     * setBackground only exists from API 16, so older devices use setBackgroundDrawable with the
     * same drawable.
     */
    public void setBackgroundRes(View view, int ResId) {
        Drawable drawable = AdUtils.getDrawable(context.getResources(), ResId);
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
