/*
 * Listens to the pressure, rotation vector and accelerometer sensors, and turns their readings
 * into public results. Pressure gives an altitude; rotation gives a whole-degree azimuth;
 * acceleration gives an average magnitude of motion with gravity removed. The constructor looks up
 * whichever sensors the device has. registerListeners and unregisterListeners attach and detach
 * this object, with the registered flag preventing double calls. destroy drops every reference,
 * after which registerListeners does nothing. Callbacks arrive through a Handler created with the
 * object, so construction needs a thread with a Looper. Most failures are swallowed, and a few are
 * passed to ErrorLogger.
 */
package com.brivono;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public final class SensorTracker implements SensorEventListener {
    private Context context = null;
    /**
     * Stays null if the constructor's lookup throws; register and unregister then do nothing.
     */
    SensorManager sensorManager = null;
    /**
     * Each sensor field is null when the device lacks that sensor, and every register or
     * unregister step skips null ones.
     */
    Sensor mPressure = null;
    Sensor mRotationVector = null;
    Sensor mAcceleroMeterVector = null;
    /**
     * Guards registerListeners and unregisterListeners so repeated calls have no effect.
     */
    public boolean registered = false;
    /**
     * Altitude in meters from the last pressure reading, passed through LocationMath.round; 0
     * until a reading arrives.
     */
    public double altitude = 0.0d;
    /**
     * Never changed in the shown code, so altitude is computed against standard sea-level pressure
     * rather than a local one.
     */
    private float seaLevelPressure = SensorManager.PRESSURE_STANDARD_ATMOSPHERE;
    /**
     * Whole degrees set by each rotation vector event; 0 until the first one.
     */
    private float azimuth = 0.0f;
    /**
     * Created on the constructing thread, so sensor callbacks run on that thread's Looper.
     */
    Handler handler = new Handler();
    /**
     * Last acceleration with the gravity estimate removed, per axis.
     */
    double deltaX = 0.0d;
    double deltaY = 0.0d;
    double deltaZ = 0.0d;
    /**
     * Average of the last completed 30-sample window; 0 before the first window completes.
     */
    double averageMagnitude = 0.0d;
    /**
     * Gravity estimate that starts at zero. Early readings therefore count mostly as motion until
     * the filter settles: a first z reading of 9.8 gives gravity 1.96 and a delta of 7.84.
     */
    double[] gravity = new double[3];
    /**
     * Running total for the current window, reset to 0 after each average.
     */
    volatile double magnitudeSum = 0.0d;
    long lastSampleTime = 0;
    long sampleCount = 0;

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public SensorTracker(Context context) {
        try {
            this.context = context;
            if (this.sensorManager == null) {
                this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            }
            // Each sensor gets its own try, so a failed lookup leaves only that one sensor null.
            try {
                this.mPressure = this.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            } catch (Throwable e) {
            }
            try {
                this.mRotationVector = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            } catch (Throwable e) {
            }
            try {
                this.mAcceleroMeterVector = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            } catch (Throwable e) {
            }
        } catch (Throwable e) {
            ErrorLogger.log(e, "AMapSensorManager", "<init>");
        }
    }

    public final void registerListeners() {
        if (this.sensorManager != null && !this.registered) {
            // Set before registering, so a failed registration still leaves the flag true and
            // unregisterListeners will try every sensor.
            this.registered = true;
            try {
                if (this.mPressure != null) {
                    this.sensorManager.registerListener(this, this.mPressure, SensorManager.SENSOR_DELAY_NORMAL, this.handler);
                }
            } catch (Throwable e) {
                ErrorLogger.log(e, "AMapSensorManager", "registerListener mPressure");
            }
            try {
                if (this.mRotationVector != null) {
                    this.sensorManager.registerListener(this, this.mRotationVector, SensorManager.SENSOR_DELAY_NORMAL, this.handler);
                }
            } catch (Throwable e) {
                ErrorLogger.log(e, "AMapSensorManager", "registerListener mRotationVector");
            }
            try {
                if (this.mAcceleroMeterVector != null) {
                    this.sensorManager.registerListener(this, this.mAcceleroMeterVector, SensorManager.SENSOR_DELAY_NORMAL, this.handler);
                }
            } catch (Throwable e) {
                ErrorLogger.log(e, "AMapSensorManager", "registerListener mAcceleroMeterVector");
            }
        }
    }

    public final void unregisterListeners() {
        // Clears the flag first; errors while detaching are ignored so the remaining sensors still
        // get detached.
        if (this.sensorManager != null && this.registered) {
            this.registered = false;
            try {
                if (this.mPressure != null) {
                    this.sensorManager.unregisterListener(this, this.mPressure);
                }
            } catch (Throwable e) {
            }
            try {
                if (this.mRotationVector != null) {
                    this.sensorManager.unregisterListener(this, this.mRotationVector);
                }
            } catch (Throwable e) {
            }
            try {
                if (this.mAcceleroMeterVector != null) {
                    this.sensorManager.unregisterListener(this, this.mAcceleroMeterVector);
                }
            } catch (Throwable e) {
            }
        }
    }

    public final float getAzimuth() {
        return this.azimuth;
    }

    public final double getAverageMagnitude() {
        return this.averageMagnitude;
    }

    /**
     * Unregisters before dropping the manager reference, because unregisterListeners needs that
     * reference.
     */
    public final void destroy() {
        try {
            unregisterListeners();
            this.mPressure = null;
            this.mRotationVector = null;
            this.sensorManager = null;
            this.mAcceleroMeterVector = null;
            this.registered = false;
        } catch (Throwable e) {
            ErrorLogger.log(e, "AMapSensorManager", "destroy");
        }
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent == null) {
            return;
        }
        try {
            // Handles the accelerometer first and returns; pressure and rotation are checked next.
            int mSensorType = sensorEvent.sensor.getType();
            if (mSensorType == Sensor.TYPE_ACCELEROMETER) {
                if (this.mAcceleroMeterVector == null) {
                    return;
                }
                // Works on a copy of the event's values.
                float[] mValues = sensorEvent.values.clone();
                // Low-pass filter isolates gravity; the remainder is linear acceleration.
                double[] gravityX = this.gravity;
                // Low-pass step with weight 0.8 on the old estimate and 0.2 on the new sample.
                // Example: old 5.0 and sample 10.0 give 6.0.
                gravityX[0] = (0.80000001f * gravityX[0]) + (0.19999999f * mValues[0]);
                double[] gravityY = this.gravity;
                gravityY[1] = (0.80000001f * gravityY[1]) + (0.19999999f * mValues[1]);
                double[] gravityZ = this.gravity;
                gravityZ[2] = (0.80000001f * gravityZ[2]) + (0.19999999f * mValues[2]);
                try {
                    this.deltaX = mValues[0] - this.gravity[0];
                    this.deltaY = mValues[1] - this.gravity[1];
                    this.deltaZ = mValues[2] - this.gravity[2];
                    long currentTime = System.currentTimeMillis();
                    // Gravity and the deltas update on every event, but the magnitude is sampled
                    // only when at least 100 ms have passed since the last sample.
                    if (currentTime - this.lastSampleTime < 100) {
                        return;
                    }
                    // Length of the linear-acceleration vector; deltas of (3, 4, 0) give 5.
                    double magnitude = Math.sqrt((this.deltaX * this.deltaX) + (this.deltaY * this.deltaY) + (this.deltaZ * this.deltaZ));
                    this.sampleCount++;
                    this.lastSampleTime = currentTime;
                    this.magnitudeSum = magnitude + this.magnitudeSum;
                    // Average over 30 samples taken at least 100 ms apart.
                    if (this.sampleCount < 30) {
                        return;
                    }
                    // sampleCount is exactly 30 here, so a sum of 15 gives 0.5. Sum and count then
                    // restart for the next window.
                    this.averageMagnitude = this.magnitudeSum / this.sampleCount;
                    this.magnitudeSum = 0.0d;
                    this.sampleCount = 0L;
                    return;
                } catch (Throwable e) {
                    return;
                }
            }
            if (mSensorType == Sensor.TYPE_PRESSURE) {
                try {
                    if (this.mPressure != null) {
                        float[] mValues2 = sensorEvent.values.clone();
                        if (mValues2 != null) {
                            float one = mValues2[0];
                        }
                        if (mValues2 != null) {
                            // getAltitude turns pressure in hPa into meters relative to the
                            // reference pressure; a reading of exactly 1013.25 gives 0.
                            this.altitude = LocationMath.round(SensorManager.getAltitude(this.seaLevelPressure, mValues2[0]));
                        }
                    }
                } catch (Throwable e) {
                }
            } else if (mSensorType == Sensor.TYPE_ROTATION_VECTOR) {
                try {
                    if (this.mRotationVector != null) {
                        float[] mValues3 = sensorEvent.values.clone();
                        if (mValues3 != null) {
                            float[] rotationMatrix = new float[9];
                            SensorManager.getRotationMatrixFromVector(rotationMatrix, mValues3);
                            float[] mRotationOrientation = new float[3];
                            SensorManager.getOrientation(rotationMatrix, mRotationOrientation);
                            // Orientation index 0 is the azimuth in radians; converting it gives
                            // degrees between -180 and 180.
                            this.azimuth = (float) Math.toDegrees(mRotationOrientation[0]);
                            float azimuthTem = this.azimuth;
                            // Shifting non-positive angles by 360 puts the result in (0, 360].
                            // Example: -45.7 becomes 314.3, floored to 314, and 0 becomes 360.
                            if (azimuthTem <= 0.0f) {
                                azimuthTem += 360.0f;
                            }
                            this.azimuth = (float) Math.floor(azimuthTem);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }
}
