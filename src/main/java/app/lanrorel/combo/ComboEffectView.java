/*
 * Shows one combo gift banner at a time: an SVGA animation, sender name and avatar, room text and
 * animated counts, sliding in from the right and later out to the left. showEffect starts an
 * effect and posts exitRunnable for the configured show time. runCombo cancels that timer and
 * replays the combo pop through ComboStartRunnable, whose listener posts the timer again. The
 * layout can move between the root container and a pending container while an effect is shown.
 */
package app.lanrorel.combo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.svga.SvgaCallbackAdapter;

import com.netease.cc.common.log.Log;
import com.netease.cc.svga.model.SvgaBannerItem;
import com.netease.cc.utils.AnimatorHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.ViewSizeUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.widget.CircleImageView;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.Locale;

public class ComboEffectView {
    private View rootView;
    private Context context;
    private ViewGroup rootContainer;

    private ViewGroup svgaContainer;
    TextView comboCountView;
    private ImageView comboIcon;
    private TextView giftNumView;
    private TextView sendTextView;
    private TextView effectTextView;
    private CircleImageView avatarView;

    /**
     * Container holding the layout while an effect is shown; null before the first effect, after
     * the exit slide ends, or after release.
     */
    private ViewGroup activeContainer;
    private ViewGroup pendingContainer;
    /**
     * Given to the SVGA view in showEffect, and invoked once when the exit slide ends, then
     * cleared.
     */
    private SvgaCallbackAdapter endCallback;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the count animation starts after the slide-in; computeExitDelay measures elapsed
     * show time from it.
     */
    private long exitStartTime = -1;
    /**
     * True from the start of the exit slide until it ends; setPendingContainer reads it.
     */
    private volatile boolean running = false;

    @Nullable
    private volatile SvgaBannerItem currentEffect;

    Animator currentAnimator;

    public ComboEffectView(Context context, ViewGroup rootContainer) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ccgroomsdk__layout_svga_combo_effect, rootContainer, false);
        this.context = context;
        this.rootContainer = rootContainer;
        avatarView = rootView.findViewById(R.id.img_user_avatar);
        effectTextView = rootView.findViewById(R.id.tv_game_effect_text);
        sendTextView = rootView.findViewById(R.id.tv_send_effect_in_room);
        svgaContainer = rootView.findViewById(R.id.game_svga_container);
        comboCountView = rootView.findViewById(R.id.tv_combo_count);
        comboIcon = rootView.findViewById(R.id.img_combo_view);
        giftNumView = rootView.findViewById(R.id.tv_gift_send_num);
    }

    private void bindGiftData(SvgaBannerItem effectMessage) {
        Log.debug("LanroRelMeffect", "giftData:" + effectMessage.data);
        effectTextView.setText(StringUtils.ellipsize(effectMessage.data.fromnick, 8));
        effectTextView.setTextColor(effectMessage.config.getNameColor());
        sendTextView.setText(buildRoomText(
                effectMessage.data.roomid,
                effectMessage.config.showRoom,
                effectMessage.config.getNameColor(),
                effectMessage.config.getRoomColor()
        ));
    }

    private void startExitAnimation() {
        // Cleared before the null check, so even an early return leaves the view accepting any new
        // effect.
        currentEffect = null;
        if (activeContainer == null || endCallback == null) {
            Log.debug("LanroRelMeffect", "exitAnimation some null, callback:" + endCallback + ", container:" + activeContainer, true);
            return;
        }
        // 500 ms slide-out. The callback fires and the container reference is dropped only when it
        // ends.
        currentAnimator = AnimatorHelper.playTogether(AnimatorHelper.slideOutToLeft(activeContainer)).setDuration(500);
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running = false;
                if (endCallback != null) {
                    endCallback.onFinished();
                    endCallback = null;
                }
                activeContainer = null;
                Log.debug("LanroRelMeffect", "onAnimationEnd, reset null");
            }
        });
        currentAnimator.start();
        running = true;
    }

    private SVGAImageView createSvgaView() {
        SVGAImageView customSVGA = new SVGAImageView(context);
        customSVGA.setLoops(1);
        customSVGA.setTag("LanroRelMeffect");

        return customSVGA;
    }

    /**
     * Undoes the previous effect: clears the count text and the old SVGA view, detaches the
     * layout, and cancels a pending exit timer so it cannot end the new effect early.
     */
    private void resetViews() {
        giftNumView.setText("");
        svgaContainer.removeAllViews();
        ViewSizeUtils.detachFromParent(rootView);
        mainHandler.removeCallbacks(exitRunnable);
    }

    private ViewGroup resolveContainer() {
        return pendingContainer == null ? this.rootContainer : pendingContainer;
    }

    private CharSequence formatCombo(int combo) {
        // Pads the number with spaces, so 12 gives " 12 ". The fixed locale keeps digit formatting
        // independent of the device.
        return String.format(Locale.CHINA, " %d ", combo);
    }

    /**
     * True when nothing is shown or the message continues the shown combo; matchesCurrent differs
     * only by returning false when nothing is shown.
     */
    public boolean canAccept(SvgaBannerItem message) {
        return currentEffect == null || message.isSameCombo(currentEffect);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Moves the layout back to rootContainer if an effect is shown; with nothing shown, it only
     * forgets the pending container.
     */
    public void reattach() {
        this.pendingContainer = null;
        if (activeContainer == null) {
            return;
        }
        ViewSizeUtils.detachFromParent(rootView);
        // reAdd new view
        rootContainer.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activeContainer = rootContainer;
    }

    final long computeExitDelay(SvgaBannerItem message) {
        // Remaining show time, floored at 600 ms. Example: a show time of 3000 ms with 1000 ms
        // elapsed gives 2000; with 2800 ms elapsed, the raw 200 is raised to 600.
        long exitTime = message.config.getShowTime() - (System.currentTimeMillis() - exitStartTime);
        if (exitTime <= 600) {
            exitTime = 600;
        }
        return exitTime;
    }

    public void showEffect(SvgaBannerItem effectMessage, SVGAVideoEntity videoItem,
                           SvgaCallbackAdapter endCallback) {
        // The reset comes before the new state is stored, because resetViews removes the exit
        // timer posted by the previous effect.
        resetViews();

        this.endCallback = endCallback;
        this.currentEffect = effectMessage;
        updateCombo(effectMessage.data.combo);
        bindGiftData(effectMessage);

        // 设置头像信息
        ImageLoadHelper.displayFace(CCGRoomSDKMgr.mContext, avatarView, effectMessage.data.frompurl, effectMessage.data.fromptype);
        activeContainer = resolveContainer();

        final SVGAImageView svgaView = createSvgaView();

        svgaView.setImageDrawable(new SVGADrawable(videoItem));
        svgaView.setLoops(-1);
        svgaContainer.addView(svgaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        activeContainer.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        svgaView.setCallback(endCallback);
        svgaView.startAnimation();

        currentAnimator = AnimatorHelper.playTogether(
                AnimatorHelper.slideInFromRight(activeContainer)).setDuration(500);
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The combo count pops with the gift count only when updateCombo made it visible,
                // that is for a combo above 1.
                if (comboCountView.isShown()) {
                    currentAnimator = AnimatorHelper.playTogether(
                            createPopAnimator(comboCountView),
                            createCountAnimator(giftNumView, effectMessage.data.num)
                    );
                } else {
                    currentAnimator = createCountAnimator(giftNumView, effectMessage.data.num);
                }
                currentAnimator.start();
                exitStartTime = System.currentTimeMillis();
            }
        });
        currentAnimator.start();

        // The timer counts from this call, not from the end of the slide-in; runCombo and the
        // combo end listener replace it.
        mainHandler.postDelayed(exitRunnable, effectMessage.config.getShowTime());
        Log.debug("LanroRelMeffect", "startWith ExitRunnable:" + effectMessage.config.getShowTime());
    }

    private SpannableStringBuilder buildRoomText(int roomId, boolean showRoom, int nameColor, int roomColor) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (showRoom) {
            // The room id follows a one-character prefix. The prefix gets nameColor over span 0 to
            // 1 and the id gets roomColor to the end. Example: id 123 gives four characters with
            // spans 0-1 and 1-4.
            SpannableString roomText = new SpannableString("在" + roomId);
            roomText.setSpan(new ForegroundColorSpan(nameColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            roomText.setSpan(new ForegroundColorSpan(roomColor), 1, roomText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(roomText);
        }
        sb.append("送出");
        // Colors only the last two characters, the appended suffix; without the room part, the
        // builder holds just those two.
        sb.setSpan(new ForegroundColorSpan(nameColor), sb.length() - 2, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    Animator createPopAnimator(TextView target) {
        target.setPivotX(0);
        target.setPivotY(target.getWidth());
        return AnimatorHelper.scaleView(target, 1f, 2f, 1f).setDuration(200);
    }

    private Animator createCountAnimator(final TextView target, int end) {
        // Counts from 1 up to end over one second, accelerating, and writes each value through
        // formatCombo; with end 1 it shows 1 throughout.
        ValueAnimator animator = ValueAnimator.ofInt(1, end).setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setText(formatCombo((Integer) animation.getAnimatedValue()));
            }
        });
        return animator;
    }

    void updateCombo(int combo) {
        // A count of 1 or less hides both the count and the icon, which also decides whether the
        // slide-in end in showEffect plays the pop.
        if (combo > 1) {
            comboCountView.setText(formatCombo(combo));
            comboCountView.setVisibility(View.VISIBLE);
            comboIcon.setVisibility(View.VISIBLE);
        } else {
            comboCountView.setVisibility(View.GONE);
            comboIcon.setVisibility(View.GONE);
        }
    }

    public void release() {
        AnimatorHelper.cancelAnimator(currentAnimator);
        // Cancels every post on this handler, including the exit timer.
        mainHandler.removeCallbacksAndMessages(null);
        activeContainer = null;
        currentEffect = null;
    }

    private void postOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    Runnable exitRunnable = new Runnable() {
        public void run() {
            startExitAnimation();
        }
    };

    public void runCombo(ComboEffectQueue queue, SvgaBannerItem effectMessage) {
        // The timer is cancelled here at once and again in ComboStartRunnable on the main looper,
        // so the effect stays up while the combo replays.
        mainHandler.removeCallbacks(exitRunnable);
        Log.debug("LanroRelMeffect", "runCombo, combo:" + effectMessage.data.combo);
        postOnMain(new ComboStartRunnable(this, effectMessage, queue));
    }

    public boolean matchesCurrent(@NonNull SvgaBannerItem message) {
        return this.currentEffect != null && message.isSameCombo(this.currentEffect);
    }

    /**
     * With an effect shown, the layout is detached and, unless the exit slide is running, added to
     * the new container. activeContainer switches either way, so a running exit leaves the layout
     * detached.
     */
    public void setPendingContainer(ViewGroup container) {
        this.pendingContainer = container;
        if (activeContainer == null) {
            return;
        }
        ViewSizeUtils.detachFromParent(rootView);
        if (!isRunning()) {
            pendingContainer.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        activeContainer = pendingContainer;
    }
}
