/*
 * Tracks phone orientation from accelerometer readings. start registers this listener at normal
 * delay, each sensor event recomputes the direction, and stop unregisters it. The direction field
 * is volatile, so getDirection called on another thread sees the latest value.
 */
package tv.athena.live.component.videoeffect.thunderbolt.face;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 由重力传感器得出手机朝向: 0 竖直, 1 向左横置, 2 倒置, 3 向右横置
 */
public class AccDirection implements SensorEventListener {

    private final SensorManager mSensorManager;
    private volatile int mDirection = 0;

    public AccDirection(Context context) {
        // A null context leaves the manager null, so start and stop do nothing and the direction
        // stays 0.
        mSensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public int getDirection() {
        return mDirection;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // The axis with the larger magnitude decides: x=9.8, y=0.5 gives 1; x=-9.8, y=0.5 gives 3;
        // x=0.5, y=-9.8 gives 2. Equal magnitudes go to the y branch.
        if (Math.abs(x) > Math.abs(y)) {
            mDirection = x > 0 ? 1 : 3;
        } else {
            mDirection = y > 0 ? 0 : 2;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
