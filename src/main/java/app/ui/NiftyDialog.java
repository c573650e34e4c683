/*
 * A full-screen progress dialog showing a CircleProgressBar and an optional message. Views are
 * inflated and bound in the constructor, so setMessage and the flag setters work before show. show
 * starts the progress bar, and the show listener plays the effectType animator on the dialog
 * layout; dismiss stops the bar again. The setters return this for chaining.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cc.common.anim.BaseViewAnimator;
import com.netease.cc.common.anim.EffectsType;
import com.netease.cc.common.log.Log;
import com.netease.cc.common.widget.CircleProgressBar;
import com.netease.ccgroomsdk.R;

public class NiftyDialog extends Dialog implements DialogInterface {
    private RelativeLayout dialogLayout;
    private EffectsType effectType = EffectsType.SlideBottom;
    private TextView messageView;
    private CircleProgressBar progressBar;

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the start call in show, so the bar is stopped whenever the dialog is
        // dismissed.
        this.progressBar.stop();
    }

    public NiftyDialog(Context context) {
        super(context, R.style.ccgroomsdk__NiftyDialog);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Both dimensions are MATCH_PARENT so the window fills the screen instead of wrapping
            // the layout.
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void show() {
        super.show();
        try {
            // A failure starting the bar is logged and swallowed, so the dialog stays shown.
            this.progressBar.start();
        } catch (Throwable th) {
            Log.error("NiftyProgressDialogBuilder", th, true);
        }
    }

    private void initView(Context context) {
        // Inflated with the application context rather than the dialog's own; this view becomes
        // the content view below.
        View inflate = View.inflate(context.getApplicationContext(), R.layout.ccgroomsdk__layout_effect_progress_dialog, null);
        this.dialogLayout = inflate.findViewById(R.id.layout_dialog);
        this.progressBar = inflate.findViewById(R.id.pb_dialog);
        this.messageView = inflate.findViewById(R.id.text_dialog_message);
        setContentView(inflate);
        // The animation waits for the show callback, so it runs once the dialog is on screen,
        // using the 250 ms duration set in startAnimation.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                startAnimation(effectType);
            }
        });
    }

    public NiftyDialog setMessage(CharSequence message) {
        // Null hides the text view entirely (GONE, so no space is kept); any other value makes it
        // visible and sets the text.
        if (message == null) {
            this.messageView.setVisibility(View.GONE);
        } else {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(message);
        }
        return this;
    }

    public NiftyDialog setCanceledOnTouchOutsideFlag(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public NiftyDialog setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    private void startAnimation(EffectsType effectsType) {
        BaseViewAnimator animator = effectsType.getAnimator();
        // Math.abs of a positive constant leaves the duration at 250 ms.
        animator.setDuration(Math.abs(250));
        animator.animate(this.dialogLayout);
    }
}
