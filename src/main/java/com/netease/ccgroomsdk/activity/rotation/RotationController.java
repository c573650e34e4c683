/*
 * Turns orientation readings from the accelerometer into landscape callbacks. It builds a
 * SensorRotationObserver, observes its orientation stream on the main thread, drops values equal
 * to the previous one, and passes DeviceInfo.isLandscapeOrientation of each value to the listener.
 * start and stop register and unregister the sensor, and release ends the stream.
 */
package com.netease.ccgroomsdk.activity.rotation;

import android.app.Activity;

import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.rx.SimpleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RotationController {

    private SensorRotationObserver sensorObserver;

    /**
     * With a null activity no observer is created, and later calls to start, stop or release then
     * use a null field. Landscape and reverse landscape are different values, so switching between
     * them passes distinctUntilChanged and calls the listener with true twice in a row.
     */
    public RotationController(Activity activity, final RotationListener listener) {
        if (activity == null) {
            return;
        }
        sensorObserver = new SensorRotationObserver(activity);
        sensorObserver.getRotationObservable()
                .observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged()
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer orientation) {
                        if (listener != null) {
                            listener.onLandscapeChanged(DeviceInfo.isLandscapeOrientation(orientation));
                        }
                    }
                });
    }

    public void release() {
        this.sensorObserver.release();
    }

    public void start() {
        this.sensorObserver.startSensor();
    }

    public void stop() {
        this.sensorObserver.stopSensor();
    }

}
