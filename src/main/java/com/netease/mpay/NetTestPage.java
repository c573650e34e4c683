/*
 * Runs a staged network diagnostic screen and collects its findings into a report the user can
 * view, save or copy. An AsyncTask runs three timed checks (local versus network time, DNS, HTTP)
 * on a background thread, each driving progress 0.2 further in 20 ticks up to 0.6. After it
 * finishes, Handler-posted tickers on the UI thread carry progress to 0.8, start the ping check,
 * and then carry it to 1.0. Every progress value flows through updateProgress, which redraws the
 * ring and percentage and slides to the next step's view at each stage boundary. At 1.0 it wires
 * the result buttons and may upload the report. The cancel button and back press both cancel the
 * task, and each tick loop tests isCancelled before every tick.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.mpay.intent.AuthCallbackOnlyRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo;
import com.netease.mpay.login2.PhotoSaver;
import com.netease.mpay.login2.base.BaseAsyncTask;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.mpay.widget.AppInfo;
import com.netease.mpay.widget.BitmapUtils;
import com.netease.mpay.widget.ClipboardUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.LoadingDialog;
import com.netease.mpay.widget.StatReporter;
import com.netease.mpay.widget.TaskExecutor;
import com.netease.mpay.widget.dns.FetcherFactory;

public class NetTestPage extends BaseActivityPresenter {
    /**
     * Created in onCreate and started from onResume, so onCreate must run before onResume touches
     * it; cancelCheck cancels it.
     */
    private NetTestTask checkTask;
    /**
     * Ring colours resolved once in onCreate; the ring's foreground arc uses green while
     * resultSuccess is true and red otherwise.
     */
    private int greenColor;
    private int redColor;
    private ProgressRingView progressRing;
    /**
     * Null until the ticker stage begins, which is why cancelCheck tests it before dismissing: the
     * user can cancel during the first three checks.
     */
    private LoadingDialog loadingDialog;
    private boolean resultSuccess = true;
    /**
     * Shared by every switchStepView call: the old step view slides out to the left and the new
     * one in from the right.
     */
    private Animation slideInAnimation, slideOutAnimation;
    private AlertDialogs messageDialog;

    /**
     * Hook for the request type; every later use casts request to AuthCallbackOnlyRequest, so
     * parseIntent must keep returning one.
     */
    protected AuthCallbackOnlyRequest createNetTestParams(Intent intent) {
        return new AuthCallbackOnlyRequest(intent);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent){
        return createNetTestParams(intent);
    }

    public NetTestPage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        greenColor = AdUtils.getColor(activity.getResources(), R.color.netease_mpay__color_green);
        redColor = AdUtils.getColor(activity.getResources(), R.color.netease_mpay__color_red);
        activity.setContentView(R.layout.netease_mpay__net_test);
        FrameLayout layout = (FrameLayout)activity.findViewById(R.id.netease_mpay__login_nettest_progress_layout);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The ring fills the whole progress frame; it reads greenColor and redColor when drawing,
        // and both are set just above.
        progressRing = new ProgressRingView(activity);
        layout.addView(progressRing, params);
        checkTask = new NetTestTask();

        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Stops the check and its loading dialog before notifying the callback and
                // closing, the same order a back press uses.
                cancelCheck();
                if (((AuthCallbackOnlyRequest) request).authCallback != null) {
                    ((AuthCallbackOnlyRequest) request).authCallback.onDialogFinish();
                }
                activity.finish();
            }
        });

        messageDialog = new AlertDialogs(activity);
        messageDialog.disableSkin();
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.netease_mpay__login_slip_in_from_right);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.netease_mpay__login_slip_out_to_left);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The check task is only started here, in onResume, and only while it is still PENDING. A
        // task that is running or finished is not started again.
        if (checkTask.getStatus() == AsyncTask.Status.PENDING) {
            checkTask.start();
        }
    }

    @Override
    public boolean interceptBackPress() {
        // Same cancel-then-notify order as the cancel button; the base class decides the return
        // value.
        cancelCheck();
        if (((AuthCallbackOnlyRequest) request).authCallback != null) {
            ((AuthCallbackOnlyRequest) request).authCallback.onDialogFinish();
        }
        return super.interceptBackPress();
    }

    private void cancelCheck() {
        // cancel(true) asks for the background thread to be interrupted; both tick loops stop at
        // their next isCancelled test, while actions already handed to TaskExecutor are not
        // touched here.
        checkTask.cancel(true);
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    private void showReportOptions(final ReportData reportData) {
        messageDialog.showListDialog(new String[]{activity.getString(R.string.netease_mpay__save_photo_album),
                activity.getString(R.string.netease_mpay__copy_clipboard)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null report is treated like an empty one, so either option then shows the
                // error alert.
                String text = reportData != null ? reportData.getText() : "";
                // which is the index into the two-item list above: 0 saves to the album, 1 copies
                // to the clipboard.
                switch (which) {
                    case 0:
                        if (!TextUtils.isEmpty(text)) {
                            AuthCallbackOnlyRequest request = (AuthCallbackOnlyRequest) NetTestPage.this.request;
                            // The report text is rendered to a bitmap and saved with the request's
                            // game id, user type and config; the listener reports success or
                            // failure in an alert.
                            new PhotoSaver(activity, request.getGameId(), request.getUserType(), request.getConfig(),
                                    new PhotoSaver.UploadListener() {
                                        @Override
                                        public void onSuccess() {
                                            messageDialog.showAlert(activity.getString(R.string.netease_mpay__save_photo_album_done));
                                        }

                                        @Override
                                        public void onFailure() {
                                            messageDialog.showAlert(activity.getString(R.string.netease_mpay__save_photo_album_fail));
                                        }
                                    }).setBitmap(BitmapUtils.textToBitmap(text)).save();
                        }else {
                            messageDialog.showAlert(activity.getString(R.string.netease_mpay__net_test_error));
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(text)) {
                            ClipboardUtils.copyText(activity, text);
                            messageDialog.showAlert(activity.getString(R.string.netease_mpay__copy_clipboard_done));
                        }else{
                            messageDialog.showAlert(activity.getString(R.string.netease_mpay__net_test_error));
                        }
                    default:
                        break;
                }
            }
        });
    }

    private void showResultDialog(ReportData reportData) {
        // Shows the whole report text as the popup's single entry.
        messageDialog.showTextPopup(activity.getString(R.string.netease_mpay__login_nettest_title), new String[]{reportData.getText()});
    }

    /**
     * Draws progress as an open ring: a grey track with a coloured arc over it whose sweep follows
     * progress.
     */
    private class ProgressRingView extends View {
        private float progress = 0;
        private Paint paint;
        private int strokeWidth;
        private int centerX, centerY;
        private int radius;
        private RectF arcBounds;

        public ProgressRingView(Context context) {
            super(context);
            final Resources resources = context.getResources();
            strokeWidth = resources.getDimensionPixelSize(R.dimen.netease_mpay__net_test_progress_stroke_size);
            // The arc's bounding square is radius pixels wide, which is the outer size less one
            // stroke width.
            radius = resources.getDimensionPixelSize(R.dimen.netease_mpay__net_test_progress_out_size) - strokeWidth;

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        public void setProgress(float progress) {
            this.progress = progress;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Arc bounds are computed lazily once the view has been laid out
            if (0 == centerX || 0 == centerY) {
                centerX = getWidth() >> 1;
                centerY = getHeight() >> 1;
                // Example: in a 300x300 view with radius 120, centre 150 and half-size 60 give
                // bounds from 90 to 210 on both axes.
                arcBounds = new RectF(centerX - (radius / 2), centerY - (radius / 2), centerX + (radius / 2), centerY + (radius / 2));
            }

            paint.setColor(0xffdddddd);
            // Track starts at 95 degrees, just past straight down going clockwise, and sweeps 265
            // to end at 0, leaving the lower-right quarter open.
            canvas.drawArc(arcBounds, 95, 265, false, paint);

            paint.setColor(resultSuccess ? greenColor : redColor);
            // Progress is clamped to 0..1 before scaling the sweep, so 0.5 draws 132.5 degrees and
            // values above 1 draw the full track.
            canvas.drawArc(arcBounds, 95, 265 * (Math.max(0,Math.min(progress, 1))), false, paint);
            // Invalidating from onDraw schedules another frame at once, so setProgress needs no
            // invalidate of its own.
            invalidate();
        }
    }

    /**
     * Runs the three background checks, then hands off to UI-thread tickers for the last two
     * stages; owns the report that every stage writes into.
     */
    private class NetTestTask extends BaseAsyncTask {
        private TextView percentText;
        private ReportData report;
        private TextView exportButton;
        private TextView checkReportButton;

        private void startProgressTicker() {
            // The dialog is created only once the background checks have ended; its listener
            // appends each message it receives to the report.
            loadingDialog = new LoadingDialog();
            loadingDialog.setListener(new LoadingDialog.LoadingListener() {
                @Override
                public void onMessage(String message) {
                    report.appendLine(message);
                }
            });

            // Traceroute stage: ticks 1 to 20 publish about 0.6 + step*0.01, that is 0.61 to 0.8,
            // every 750 ms, or every 100 ms once report.tracerouteChecked is set. After the last
            // tick it moves on to the ping stage.
            new Handler().post(new ProgressTicker(1, 0.8f, 0.19999999f, 750, new StepCallback() {
                @Override
                public void onFinish() {
                    loadDeviceInfo();
                }

                @Override
                public boolean isFastMode() {
                    return report.tracerouteChecked;
                }
            }));
        }

        // Runs the action in the background and advances the progress in 20 ticks,
        // ticking faster once the action reports it is ready
        private void runCheckStep(float endValue, float ratio, int duration, final CheckAction action) {
            if (action != null) {
                // Example: duration 10 gives 500 ms per tick, so a step lasts about 10 s, or about
                // 2 s if the action reports ready from the start.
                final int sleepTime = duration * 1000 / 20;
                // The action runs on TaskExecutor's thread while this loop only paces the
                // progress; the loop does not wait for the action, so after 20 ticks the next step
                // starts either way.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        action.execute();
                    }
                });
                for (int i = 1; i <= 20; i++) {
                    if (isCancelled()) {
                        break;
                    }
                    // Tick i publishes endValue - ratio + i*ratio/20; for the first step that is
                    // 0.01, 0.02, and so on up to 0.2 at i = 20.
                    publishProgress(new Float[]{endValue - ratio + i * ratio / 20.0f});
                    // Readiness is polled before each sleep, so it shortens only the ticks that
                    // remain.
                    TaskExecutor.sleep(action.isReady() ? 100L : sleepTime);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            percentText = (TextView)activity.findViewById(R.id.netease_mpay__login_nettest_progress_percent);
            percentText.setText("1%");
            progressRing.setProgress(1.0f);

            report = new ReportData(activity);
            exportButton = (TextView)activity.findViewById(R.id.netease_mpay__export_report);
            checkReportButton = (TextView)activity.findViewById(R.id.netease_mpay__check_report);
        }

        /**
         * Hides the previous step view and shows the next; both ids must exist in the net test
         * layout.
         */
        private void switchStepView(int previousId, int currentId) {
            View removeView = activity.findViewById(previousId);
            removeView.setVisibility(View.GONE);
            removeView.startAnimation(slideOutAnimation);
            View addView = activity.findViewById(currentId);
            addView.setVisibility(View.VISIBLE);
            addView.startAnimation(slideInAnimation);
        }


        private void loadDeviceInfo() {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The ping info runs on TaskExecutor's thread; the ticker below does not wait
                    // for it and only reads report.pingChecked to choose its delay.
                    report.addDetail(DeviceInfo.getPingInfo(activity));
                }
            });
            // Final stage: ticks publish about 0.81 to 1.0 every 500 ms, or 100 ms in fast mode;
            // onFinish is empty because updateProgress completes the page on the 1.0 value.
            new Handler().post(new ProgressTicker(1, 1.0f, 0.19999999f, 500, new StepCallback() {
                @Override
                public void onFinish() {}

                @Override
                public boolean isFastMode() {
                    return report.pingChecked;
                }
            }));
        }

        /**
         * Runs the three checks in order, skipping the rest once the task is cancelled, and always
         * returns null.
         */
        protected Boolean runChecks(Void... params) {
            if (!isCancelled()) {
                runCheckStep(0.2f, 0.2f, 10, new CheckAction() {
                    @Override
                    public boolean isReady() {
                        return report.localTimeChecked;
                    }

                    @Override
                    public void execute() {
                        // Local clock and network time are recorded together in one result so they
                        // can be compared.
                        report.addResult(DeviceInfo.getLocalTime(),
                                FetcherFactory.getFetcher().getNetworkTime());
                    }
                });
                if (!isCancelled()) {
                    runCheckStep(0.4f, 0.2f, 10, new CheckAction() {
                        @Override
                        public boolean isReady() {
                            return report.dnsChecked;
                        }

                        @Override
                        public void execute() {
                            report.addResult(DeviceInfo.getDnsInfo());
                        }
                    });

                    if (!isCancelled()) {
                        runCheckStep(0.6f, 0.20000002f, 10, new CheckAction() {
                            @Override
                            public boolean isReady() {
                                return report.httpChecked;
                            }

                            @Override
                            public void execute() {
                                report.addResult(DeviceInfo.getHttpInfo());
                                report.addDetail(DeviceInfo.getNetworkInfo());
                            }
                        });
                    }
                }
            }
            return null;
        }

        protected void onChecksFinished(Boolean complete) {
            // Runs on the UI thread, so the Handler created in startProgressTicker binds to the
            // main looper; progress then stands at the end of the HTTP step.
            super.onPostExecute(complete);
            startProgressTicker();
        }

        protected void updateProgress(Float... values) {
            super.onProgressUpdate(values);
            if (values != null && values.length > 0) {
                float progress = values[0];
                // Example: 0.42 shows as 42%; the int cast truncates rather than rounds.
                percentText.setText((int)(progress * 100) + "%");
                progressRing.setProgress(progress);
                // Stage views switch only when a published value equals a boundary exactly; for
                // the first step, the tick with i = 20 gives 0 + 20*0.2/20 = 0.2.
                if (0.2f == progress) {
                    switchStepView(R.id.netease_mpay__login_nettest_check_localtime, R.id.netease_mpay__login_nettest_check_dns);
                } else if (0.4f == progress) {
                    switchStepView(R.id.netease_mpay__login_nettest_check_dns, R.id.netease_mpay__login_nettest_check_http);
                } else if (0.6f == progress) {
                    switchStepView(R.id.netease_mpay__login_nettest_check_http, R.id.netease_mpay__login_nettest_check_traceroute);
                } else if (0.8f == progress) {
                    switchStepView(R.id.netease_mpay__login_nettest_check_traceroute, R.id.netease_mpay__login_nettest_check_ping);
                } else if (1.0f == progress) {
                    // At 1.0 the page shows the finish view, changes the status text and enables
                    // both report buttons.
                    switchStepView(R.id.netease_mpay__login_nettest_check_ping, R.id.netease_mpay__login_nettest_check_finish);
                    TextView statusTextView = (TextView)activity.findViewById(R.id.netease_mpay__nettest_checking_status);
                    statusTextView.setText(R.string.netease_mpay__login_nettest_status_finish);

                    exportButton.setOnClickListener(new AdUtils.DebouncedClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            showReportOptions(report);
                        }
                    });

                    checkReportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showResultDialog(report);
                        }
                    });
                    ProgressBar progressBar = (ProgressBar)activity.findViewById(R.id.netease_mpay__login_nettest_progressbar);
                    int progressSize = activity.getResources()
                            .getDimensionPixelSize(R.dimen.netease_mpay__net_test_progress_inner_size);
                    Drawable drawable = AdUtils.getDrawable(activity.getResources(),
                            R.drawable.netease_mpay__img_src_ic_nettest_progress_circular);
                    // The indeterminate drawable gets explicit square bounds of the inner progress
                    // size before the bar uses it.
                    drawable.setBounds(0, 0, progressSize, progressSize);
                    progressBar.setIndeterminateDrawable(drawable);

                    AccountInfo accountInfo = new AccountSession(activity,
                            ((AuthCallbackOnlyRequest) request).getGameId()).getAccountStore().getAccountInfo();
                    // The report is uploaded only when the stored account info enables net test
                    // reports; the reporter is then asked to flush.
                    if (report != null && accountInfo.netTestReportEnabled) {
                        StatReporter.getInstance(activity, GlobalConfig.appKey).reportNetTest(activity,
                                ((AuthCallbackOnlyRequest) request).getGameId(), AppInfo.getDeviceId(activity),
                                report.getText(), "3.15.0");

                        StatReporter.getInstance(activity, GlobalConfig.appKey).flush(activity);
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runChecks(); // the raw task's params are an Object[], and the checks take none
        }

        @Override
        protected void onPostExecute(Object result) {
            // Bridges the raw AsyncTask callback to the typed method; runChecks always returns
            // null here.
            onChecksFinished((Boolean) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // Every published value is a one-element Float[], so this cast holds for both the
            // background loop and the tickers.
            updateProgress((Float[]) values);
        }

        // Advances the progress on the UI thread one tick at a time until 20 ticks are done
        private class ProgressTicker implements Runnable {
            /**
             * startValue is the stage's end value; each tick publishes startValue - increment +
             * step*increment/20.
             */
            private float startValue, increment;
            private int delayMs;
            private StepCallback callback;
            private int step;

            public ProgressTicker(int step, float startValue, float increment, int delayMs, StepCallback callback) {
                this.step = step;
                this.startValue = startValue;
                this.increment = increment;
                this.delayMs = delayMs;
                this.callback = callback;
            }

            @Override
            public void run() {
                // A cancelled task ends the chain: no further ticker is posted and onFinish is not
                // called.
                if (!isCancelled()) {
                    // Step 21 is reached only after ticks 1 to 20 were published, so onFinish runs
                    // once per ticker chain.
                    if (step > 20) {
                        callback.onFinish();
                    } else {
                        publishProgress(new Float[]{startValue - increment + step * increment / 20.0f});
                        // Each tick posts a fresh ticker for the next step and re-reads
                        // isFastMode, so the delay can drop to 100 ms partway through a stage.
                        new Handler().postDelayed(new ProgressTicker(step + 1, startValue, increment, delayMs, callback),
                                callback.isFastMode() ? 100L : delayMs);
                    }
                }
            }
        }
    }

    /**
     * Drives one ticker stage: isFastMode is polled before each delay, and onFinish runs once
     * after the last tick.
     */
    private interface StepCallback {
        void onFinish();

        boolean isFastMode();
    }

    /**
     * One background check: execute runs on TaskExecutor's thread, and runCheckStep polls isReady
     * to shorten its sleeps.
     */
    private interface CheckAction {
        boolean isReady();
        void execute();
    }
}
