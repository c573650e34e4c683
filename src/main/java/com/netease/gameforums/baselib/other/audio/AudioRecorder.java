/*
 * Records microphone audio to a new AMR file and reports progress through listener callbacks.
 * start() prepares a fresh MediaRecorder, starts it, and launches two Rx timers: a one-second
 * countdown and a 150 ms amplitude sampler. stop(), cancel() and the countdown reaching zero all
 * go through stopRecording(), which releases the recorder, disposes both timers and returns the
 * state to IDLE. Only a stopped, uncancelled recording of at least one second is reported to the
 * finish listener.
 */
package com.netease.gameforums.baselib.other.audio;

import app.AppContext;
import app.rx.RxUtils;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.baselib.utils.log.NELog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 音频录制
 */
public class AudioRecorder {
    private MediaRecorder recorder;
    /**
     * Seconds left in the current recording, reset to 15 by each countdown.
     */
    private int countdownSeconds;
    /**
     * Set once three or fewer seconds remain, cleared again on stop or reset.
     */
    private boolean nearEnd;
    private String saveDir;
    private String outputPath;
    private RecordFinishListener recordFinishListener;
    private CountDownListener countdownListener;
    private StateListener stateListener;
    private volatile State state = State.IDLE;
    private AmplitudeListener amplitudeListener;
    private long startTime;
    /**
     * Gates both timers; the code treats true as "sampling stopped".
     */
    private boolean sampling = true;
    private Disposable amplitudeDisposable;
    private Disposable countdownDisposable;
    /**
     * Static, so it is shared by every recorder; it starts at 40 and only ever rises.
     */
    private static double peakDecibel = 40;
    /**
     * Integer divisor applied to the raw maximum amplitude before converting it to decibels.
     */
    private static int amplitudeScale = 500;

    //振幅采样，每150ms一次
    private void startAmplitudeSampling() {
        // The state must already be RECORDING, which is why start() sets the state before calling
        // this.
        if (state == State.RECORDING && recorder != null) {
            if (amplitudeListener != null) {
                amplitudeDisposable = Observable.interval(50, 150, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.applySchedulers())
                    .filter(aLong -> sampling)
                    .subscribe(aLong -> {
                        // stop() or reset() may have released the recorder between ticks.
                        if (recorder == null)
                            return;
                        // This is integer division, so any raw value below 500 gives 0 and is
                        // reported as 0 dB; for example, 5000 / 500 = 10, and 20·log10(10) = 20
                        // dB.
                        double amplitude = recorder.getMaxAmplitude() / amplitudeScale;
                        double value = 0;
                        if (amplitude > 0) {
                            value = 20 * Math.log10(amplitude);
                            peakDecibel = Math.max(value, peakDecibel);
                        }
                        amplitudeListener.onAmplitude(value);
                    });
            }
        }
    }

    private String generateFileName() {
        // A random name gives every start() call its own file.
        return UUID.randomUUID().toString() + ".amr";
    }

    public static double getPeakDecibel() {
        return peakDecibel;
    }


    private void prepareRecorder() {
        // Without a configured directory, the app cache directory is used instead.
        if (TextUtils.isEmpty(saveDir)) {
            NELog.e("未设置录音保存路径");
            saveDir = AppContext.getAppContext().getCacheDir().getAbsolutePath();
        }

        File outfile = new File(saveDir, generateFileName());
        FileUtil.createFile(outfile, true);
        outputPath = outfile.getAbsolutePath();
        NELog.i("AudioManager", outputPath);
        try {
            recorder = new MediaRecorder();
            recorder.setOutputFile(outputPath);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);                //音频输入源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);      //输出格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);      //设置音频编码
            //录制最大时长
            recorder.setMaxDuration(60 * 1000 * 1000);
            //prepare
            recorder.prepare();
        } catch (Exception e) {
            NELog.e(e);
            // A null recorder is how start() detects that preparation failed.
            recorder = null;
        }
    }

    private void disposeTimers() {
        // The null and disposed checks make this safe to call repeatedly, including from start(),
        // stopRecording() and reset().
        if (amplitudeDisposable != null && !amplitudeDisposable.isDisposed()) {
            amplitudeDisposable.dispose();
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    private void startCountdown() {
        countdownSeconds = 15;
        nearEnd = false;
        //每秒更新
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> sampling)
                .subscribe((Consumer<Long>) aLong -> {
                    countdownSeconds --;
                    // The listener receives 3, 2, 1 and then 0.
                    if (countdownSeconds <= 3) {
                        nearEnd = true;
                        if (countdownListener != null) {
                            countdownListener.onCount(countdownSeconds);
                        }
                    }
                    if (countdownSeconds <= 0) {
                        stop();
                    }
                });
    }

    public State getState() {
        return state;
    }

    public boolean getNearEnd() {
        return nearEnd;
    }

    public void reset() {
        // The state is set to IDLE only after the listeners are cleared, so no state callback
        // fires here.
        disposeTimers();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        sampling = true;
        nearEnd = false;
        stateListener = null;
        amplitudeListener = null;
        recordFinishListener = null;
        countdownListener = null;

        setState(State.IDLE);
    }

    public void stop() {
        stopRecording(false);
    }

    public boolean start() {
        // Each call creates a new output file, and the previous output path is overwritten.
        prepareRecorder();
        if (recorder == null) {
            NELog.e("recorder未准备好");
            return false;
        }

        try {
            // Leftover timers from an earlier session are disposed before new ones start.
            disposeTimers();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            startCountdown();
            sampling = false;
            setState(State.RECORDING);
            startAmplitudeSampling();
            return true;
        } catch (Exception e) {
            NELog.e(e);
            return false;
        }
    }

    public AudioRecorder setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    public void cancel() {
        // The true flag suppresses the finish callback before the file is deleted.
        stopRecording(true);
        //删除文件
        FileUtil.deleteFile(outputPath);
    }


    private void stopRecording(boolean cancel) {
        // Calls made while the recorder is not RECORDING do nothing, so a repeated stop or a stop
        // after the countdown is harmless.
        if (state != State.RECORDING)
            return;

        try {
            recorder.stop();
            long recordMillis = SystemClock.elapsedRealtime() - startTime;
            nearEnd = false;

            // Recordings shorter than 1000 ms are dropped without a callback.
            if (recordFinishListener != null && !cancel && recordMillis >= 1000) {
                recordFinishListener.onRecordFinish(outputPath, recordMillis);
            }
            recorder.reset();
            recorder.release();
            recorder = null;

            sampling = true; //停止采样
            setState(State.IDLE);

            if (amplitudeListener != null) {
                // A final 0 dB value is sent so a level display can fall back to silence.
                amplitudeListener.onAmplitude(0);
            }

        } catch (Exception e) {
            NELog.e(e);
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            sampling = true; //停止采样
            setState(State.IDLE);
        } finally {
            // Runs even when recorder.stop throws.
            disposeTimers();
        }
    }

    private void setState(State state) {
        // Repeating the same state does not notify the listener; the field is volatile so other
        // threads reading getState() see the latest value.
        if (this.state == state)
            return;
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(this.state);
        }
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public AudioRecorder setAmplitudeListener(AmplitudeListener amplitudeListener) {
        this.amplitudeListener = amplitudeListener;
        return this;
    }

    public AudioRecorder setCountdownListener(CountDownListener countdownListener) {
        this.countdownListener = countdownListener;
        return this;
    }

    public AudioRecorder setRecordFinishListener(RecordFinishListener recordFinishListener) {
        this.recordFinishListener = recordFinishListener;
        return this;
    }
}
