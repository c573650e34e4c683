/*
 * Builds and shows the SDK's alert UI on one Context: two-button message dialogs, rich-text
 * dialogs with clickable links, list pickers, scrolling text popups and short toast-style alert
 * windows. Two fields are shared across all builders: dismissOnClick decides whether a button or
 * link click also closes the dialog, and skinEnabled (cleared by disableSkin, which must be called
 * before building to take effect) controls skinned dialog creation, button backgrounds and toast
 * inflation. When a dialog cannot be built, because of empty text, a null Context, a destroyed
 * Activity or an exception, most methods fall back to calling one caller listener with a null
 * dialog, so the caller's flow still continues.
 */
package com.netease.mpay.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.AppSupport;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.skin.SkinManager;
import com.netease.mpay.skin.SkinViewInflater;
import com.netease.mpay.skin.SkinViewUtils;
import com.netease.mpay.antiaddiction.ui.RichTextUtils;
import com.netease.mpay.toast.ToastContent;
import com.netease.mpay.toast.ToastManager;

public class AlertDialogs {
    /**
     * When true, every button, link or list-row click also dismisses the dialog after the caller's
     * listener has run.
     */
    private boolean dismissOnClick;
    private Context context;
    /**
     * Starts true in the constructor; only disableSkin turns it off, and it is read each time a
     * dialog or toast view is built.
     */
    private boolean skinEnabled;

    /**
     * Defaults to dismissing the dialog on every button click.
     */
    public AlertDialogs(Context context) {
        this(context, true);
    }

    public AlertDialogs(Context context, boolean dismissDialogOnClickButton) {
        this.context = context;
        this.dismissOnClick = dismissDialogOnClickButton;
        skinEnabled = true;
    }

    /**
     * Asks SkinManager for a replacement drawable only while skinning is on, and uses the app's
     * own resource for the same id when skinning is off or the skin has no replacement.
     */
    private void setSkinBackground(View view, int drawableId) {
        Drawable replacingDrawable = null;
        if (skinEnabled) {
            replacingDrawable = SkinManager.getInstance(context).getDrawable(drawableId);
        }

        if (replacingDrawable != null) {
            SkinViewUtils.setBackground(view, replacingDrawable);
        } else {
            SkinViewUtils.setBackground(view, AdUtils.getDrawable(context.getResources(), drawableId));
        }
    }

    /**
     * Returns the configured dialog without calling show on it, or null when nothing could be
     * built. The title is optional, and richText.text must be non-empty. A null positive or
     * negative label hides that button.
     */
    public Dialog showRichTextDialog(@Nullable String title, final RichText richText, final String positive,
                                     final DialogInterface.OnClickListener positiveListener, final String negative,
                                     final DialogInterface.OnClickListener negativeListener,
                                     boolean cancelable, final DismissListener dismissListener) {

        // When the dialog cannot be built, exactly one callback runs, in priority order:
        // dismissListener, then the negative listener, then the positive listener. Each receives a
        // null dialog, so listeners must tolerate that.
        if (richText == null || TextUtils.isEmpty(richText.text)
                || (context == null) || (context instanceof Activity && AdUtils.isActivityDestroyed((Activity) context))) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            } else if (negativeListener != null) {
                negativeListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            } else if (positiveListener != null) {
                positiveListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }
            return null;
        }

        try {
            final Dialog dialog = AppSupport.createDialog(context, skinEnabled);
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.netease_mpay__login_alert_rich_text_dialog);

            // An empty or null title removes the title view with GONE, so it takes no space in the
            // layout.
            TextView titleTextView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_title);
            if (TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
            }
            TextView textView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_message);
            // Plain taps on the text only dismiss the dialog. Link taps first pass the href to the
            // RichText's own listener and then dismiss, so the listener runs while the dialog is
            // still open.
            RichTextUtils.LinkTextHandler linkTextHandler = new RichTextUtils.LinkTextHandler(textView, new RichTextUtils.LinkClickListener() {
                @Override
                public void onTextClick() {
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onLinkClick(String href) {
                    if (richText.listener != null) {
                        richText.listener.onLinkClick(href);
                    }
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                }
            });
            // The markup in richText.text is parsed first, then rendered into the message TextView
            // with its link spans bound to the handler above.
            RichTextUtils.applyTo(RichTextUtils.parse(richText.text), linkTextHandler);

            Button button = (Button) dialog.findViewById(R.id.netease_mpay__alert_positive);
            if (positive != null) {
                button.setText(positive);
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        if (dismissOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                // Hiding one button also hides the divider, because the divider only separates two
                // visible buttons.
                button.setVisibility(View.GONE);
                dialog.findViewById(R.id.netease_mpay__alert_btn_divider).setVisibility(View.GONE);
            }

            Button negativeButton = (Button) dialog.findViewById(R.id.netease_mpay__alert_negative);
            if (negative != null) {
                negativeButton.setText(negative);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (dismissOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                negativeButton.setVisibility(View.GONE);
                dialog.findViewById(R.id.netease_mpay__alert_btn_divider).setVisibility(View.GONE);
            }

            // Back-press or outside-touch cancellation reports through dismissListener. Button
            // clicks never call dismissListener; they only call their own listener.
            if (cancelable && dismissListener != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        dismissListener.onDismiss();
                    }
                });
            }

            // With exactly one button left, that button gets the single-button background in place
            // of the paired style. When positive is null, the first branch wins even if negative
            // is also null.
            View divider = dialog.findViewById(R.id.netease_mpay__alert_btn_divider);
            if (positive == null) {
                divider.setVisibility(View.GONE);
                setSkinBackground(negativeButton, R.drawable.netease_mpay__button_red_02);
            } else if (negative == null) {
                divider.setVisibility(View.GONE);
                setSkinBackground(button, R.drawable.netease_mpay__button_red_02);
            }
            return dialog;
        } catch (WindowManager.BadTokenException e) {
            Logger.logException(e);
        } catch (IllegalArgumentException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        } else if (negativeListener != null) {
            negativeListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        } else if (positiveListener != null) {
            positiveListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
        return null;
    }

    /**
     * Same as showCancelableDialog with no dismissListener, so cancellation invokes no callback.
     */
    public Dialog showDialog(String text, final String positive,
                             final DialogInterface.OnClickListener positiveListener, final String negative,
                             final DialogInterface.OnClickListener negativeListener,
                             boolean cancelable) {
        return showCancelableDialog(text, positive, positiveListener, negative, negativeListener, cancelable, null);
    }

    /**
     * Plain-text counterpart of showRichTextDialog. It uses its own layout with no title, and its
     * own single-button background. The null-return and fallback-callback rules are the same.
     */
    public Dialog showCancelableDialog(String text, final String positive,
                                       final DialogInterface.OnClickListener positiveListener, final String negative,
                                       final DialogInterface.OnClickListener negativeListener,
                                       boolean cancelable, final DismissListener dismissListener) {

        if (TextUtils.isEmpty(text)
                || (context == null) || (context instanceof Activity && AdUtils.isActivityDestroyed((Activity) context))) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            } else if (negativeListener != null) {
                negativeListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            } else if (positiveListener != null) {
                positiveListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }
            return null;
        }

        try {
            final Dialog dialog = AppSupport.createDialog(context, skinEnabled);
            dialog.setCancelable(cancelable);

            dialog.setContentView(R.layout.netease_mpay__login_alert_dialog);
            TextView textView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_message);
            textView.setText(text);
            // A ScrollingMovementMethod lets long messages scroll inside the TextView instead of
            // stretching the dialog.
            textView.setMovementMethod(new ScrollingMovementMethod());

            Button button = (Button) dialog.findViewById(R.id.netease_mpay__alert_positive);
            if (positive != null) {
                button.setText(positive);
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        if (dismissOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                button.setVisibility(android.view.View.GONE);
                dialog.findViewById(R.id.netease_mpay__alert_btn_divider).setVisibility(android.view.View.GONE);
            }

            Button negativeButton = (Button) dialog.findViewById(R.id.netease_mpay__alert_negative);
            if (negative != null) {
                negativeButton.setText(negative);

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (dismissOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                negativeButton.setVisibility(android.view.View.GONE);
                dialog.findViewById(R.id.netease_mpay__alert_btn_divider).setVisibility(android.view.View.GONE);
            }

            if (cancelable && dismissListener != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        dismissListener.onDismiss();
                    }
                });
            }

            View divider = dialog.findViewById(R.id.netease_mpay__alert_btn_divider);
            if (positive == null) {
                divider.setVisibility(android.view.View.GONE);
                setSkinBackground(negativeButton, R.drawable.netease_mpay__btn_02);
            } else if (negative == null) {
                divider.setVisibility(android.view.View.GONE);
                setSkinBackground(button, R.drawable.netease_mpay__btn_02);
            }
            return dialog;
        } catch (WindowManager.BadTokenException e) {
            Logger.logException(e);

        } catch (IllegalArgumentException e) {
            Logger.logException(e);

        } catch (Exception e) {
            Logger.logException(e);

        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        } else if (negativeListener != null) {
            negativeListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        } else if (positiveListener != null) {
            positiveListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
        return null;
    }

    /**
     * Only affects dialogs and toasts built after this call.
     */
    public void disableSkin() {
        skinEnabled = false;
    }

    public void showAlert(String msg) {
        showAlertWindow(msg, 0, 0);
    }

    /**
     * Does nothing for an empty or null message. A new ToastManager is created on each call, and
     * the offsets are passed to it unchanged.
     */
    public void showAlertWindow(final String msg, final int xOffsetDP, final int yOffsetDP) {
        if (!TextUtils.isEmpty(msg)) {
            ToastManager toastManager = new ToastManager(context);
            toastManager.show(new ToastContent() {
                @Override
                public int getXOffset() {
                    return xOffsetDP;
                }

                @Override
                public int getYOffset() {
                    return yOffsetDP;
                }

                // The view is inflated only when ToastManager asks for it. The skin inflater is
                // installed on the fresh inflater before inflating, so skinned attributes apply to
                // the toast layout.
                @Override
                public View getView() {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    if (skinEnabled) {
                        SkinViewInflater.install(inflater, new SkinViewInflater());
                    }
                    View toastView = inflater.inflate(R.layout.netease_mpay__widget_alerter_window, null, false);
                    TextView toastText = (TextView) toastView.findViewById(R.id.netease_mpay__widget_alert_window_text);
                    toastText.setText(msg);
                    return toastView;
                }
            });
        }
    }

    /**
     * Single-button message with no listener that the user may cancel. The dialog returned by
     * showDialog is discarded.
     */
    public void showMessage(String message, String buttonText) {
        showDialog(message, buttonText, null, null, null, true);
    }

    public void showNonCancelableMessage(String message, String buttonText) {
        showDialog(message, buttonText, null, null, null, false);
    }

    /**
     * For an empty message, the listener is called at once as a positive click with a null dialog,
     * and no dialog is attempted. Otherwise the dialog cannot be cancelled, so the user must press
     * the button.
     */
    public void showMessageOrCallback(String message, String buttonText, DialogInterface.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(message)) {
            if (onClickListener != null) {
                onClickListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }
        } else {
            showDialog(message, buttonText, onClickListener, null, null, false);
        }
    }

    /**
     * Cancellable, so dismissing with back skips the listener, because no dismissListener is
     * passed.
     */
    public void showMessageWithListener(String message, String buttonText, DialogInterface.OnClickListener onClickListener) {
        showDialog(message, buttonText, onClickListener, null, null, true);
    }

    /**
     * Notified when a dialog is cancelled, or used as the first-choice fallback when no dialog
     * could be built.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Only msgs[0] is checked for emptiness. Unlike the other builders, this method has no
     * fallback callback: invalid input or an exception simply returns.
     */
    public void showTextPopup(String title, @Nullable String[] msgs) {
        if (null == msgs || msgs.length < 1 || TextUtils.isEmpty(msgs[0])
                || (context == null) || (context instanceof Activity && AdUtils.isActivityDestroyed((Activity) context))) {
            return;
        }

        try {
            final Dialog dialog = AppSupport.createDialog(context, skinEnabled);
            // Both outside touches and back presses cancel the popup.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            dialog.setContentView(R.layout.netease_mpay__login_popup_dialog);
            LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.netease_mpay__login_alert_dialog);
            ViewGroup.LayoutParams params = null;
            if (null != linearLayout) {
                params = linearLayout.getLayoutParams();
            }
            // The window takes the width and height declared on the layout's root LinearLayout,
            // when that view and its params exist.
            if (null != params) {
                dialog.getWindow().setLayout(params.width, params.height);
            }

            TextView titleTextView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_title);
            if (TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
            }

            // Each message is followed by a blank line, so {"a", "b"} becomes "a\n\nb\n\n".
            StringBuffer stringBuffer = new StringBuffer();
            for (String msg : msgs) {
                stringBuffer.append(msg).append("\n\n");
            }

            TextView textView = (TextView) dialog.findViewById(R.id.netease_mpay__text_container);
            textView.setMovementMethod(new ScrollingMovementMethod());
            textView.setText(stringBuffer.toString());
        } catch (WindowManager.BadTokenException e) {
            Logger.logException(e);
        } catch (IllegalArgumentException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Unlike the other builders, this one calls show itself. If the options are empty, the context
     * is unusable or building fails, the listener gets a null dialog and index 0.
     */
    @SuppressLint("InflateParams")
    public void showListDialog(String[] options, final DialogInterface.OnClickListener onClickListener) {
        if (options == null || options.length <= 0 || context == null
                || (context instanceof Activity && AdUtils.isActivityDestroyed((Activity) context))) {
            if (onClickListener != null) {
                onClickListener.onClick(null, 0);
            }
            return;
        }

        try {
            final Dialog dialog = AppSupport.createDialog(context, skinEnabled);
            dialog.setContentView(R.layout.netease_mpay__login_alert_dialog_list);
            LinearLayout listView = (LinearLayout) dialog.findViewById(R.id.netease_mpay__alert_list);
            for (int i = 0; i < options.length; ++i) {
                View view = LayoutInflater.from(context).inflate(R.layout.netease_mpay__login_alert_dialog_list_item, null, false);
                TextView textView = (TextView) view.findViewById(R.id.netease_mpay__alert_list_item_text);
                textView.setText(options[i]);
                // The index is copied into a final local so each row's click handler reports its
                // own position.
                final int which = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.onClick(dialog, which);
                        if (dismissOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
                listView.addView(view);
            }

            // The cancel button only closes the dialog (when dismissOnClick is set) and does not
            // notify onClickListener.
            Button btn = (Button) dialog.findViewById(R.id.netease_mpay__alert_cancel);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                }
            });
            // Returning here skips the fallback callback below, which runs only after an
            // exception.
            dialog.show();
            return;
        } catch (WindowManager.BadTokenException e) {
            Logger.logException(e);
        } catch (IllegalArgumentException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }


        if (onClickListener != null) {
            onClickListener.onClick(null, 0);
        }
    }

    /**
     * Carries the markup text for showRichTextDialog and an optional listener for link taps.
     */
    public static class RichText {
        String text;
        LinkListener listener;

        public RichText(String text) {
            this.text = text;
            listener = null;
        }

        /**
         * Returns this so the listener can be chained onto the constructor.
         */
        public RichText setLinkListener(LinkListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Receives the href of the tapped link in a rich-text dialog.
     */
    public interface LinkListener {
        void onLinkClick(String url);
    }
}
