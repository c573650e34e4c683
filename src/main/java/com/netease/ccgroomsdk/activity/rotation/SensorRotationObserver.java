/*
 * Reads the accelerometer and emits portrait, landscape or reverse-landscape orientation codes
 * through a PublishSubject, but only while the system auto-rotate setting is on. The constructor
 * gets the sensor manager and the accelerometer, and registers a ContentObserver on that setting,
 * so autoRotateEnabled follows the user's changes. startSensor and stopSensor control sampling.
 * release unregisters both listeners and completes the subject, after which the instance cannot be
 * started again because sensorManager is null.
 */
package com.netease.ccgroomsdk.activity.rotation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.netease.ccgroomsdk.CCGRoomSDKMgr;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SensorRotationObserver implements SensorEventListener {
    private boolean autoRotateEnabled = false;
    private boolean active = true;
    private Activity activity;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Subscribers only receive values emitted after they subscribe, and nothing is replayed.
     */
    private PublishSubject<Integer> rotationSubject = PublishSubject.create();
    private ContentObserver settingsObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            updateAutoRotate();
        }
    };

    void stopSensor() {
        sensorManager.unregisterListener(this);
    }

    void startSensor() {
        // Samples at the fastest rate and emits every sample that qualifies, so repeated values
        // are expected downstream.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
    }

    public void release() {
        stopSensor();
        activity.getContentResolver().unregisterContentObserver(settingsObserver);
        accelerometer = null;
        sensorManager = null;
        rotationSubject.onComplete();
    }

    SensorRotationObserver(Activity activity) {
        this.activity = activity;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        registerSettingsObserver();
    }

    Observable<Integer> getRotationObservable() {
        return rotationSubject;
    }

    private void updateAutoRotate() {
        autoRotateEnabled = isAutoRotateOn();
    }

    private void registerSettingsObserver() {
        updateAutoRotate();
        activity.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false,
                settingsObserver);
    }

    private boolean isAutoRotateOn() {
        // Reads through CCGRoomSDKMgr.mContext. A missing setting defaults to 0, which counts as
        // off.
        return Settings.System.getInt(CCGRoomSDKMgr.mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];

        // Readings are rounded to whole numbers, so only values near full gravity on one axis (8
        // or 9 after rounding) emit. Tilted or shaking readings, such as 10, emit nothing.
        int xRound = Math.round(x);
        int yRound = Math.round(y);

        if (shouldReport()) {
            // The y axis dominates and is not negative, so the device is upright. For example,
            // x=0.4 and y=8.6 round to 0 and 9 and emit PORTRAIT.
            if (yRound >= 0 && yRound > Math.abs(xRound)) {
                if (yRound >= 8 && (yRound == 8 || yRound == 9)) {
                    rotationSubject.onNext(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (xRound >= 0) {
                if (xRound >= 8 && (xRound == 8 || xRound == 9)) {
                    rotationSubject.onNext(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if (xRound <= -8 && (xRound == -8 || xRound == -9)) {
                rotationSubject.onNext(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private boolean shouldReport() {
        return autoRotateEnabled && active;
    }
}
