/*
 * Turns orientation-sensor azimuth readings into a rotation for an optional map Marker.
 * startListening registers this listener for the default TYPE_ORIENTATION sensor and stopListening
 * unregisters it. setMarker may be called at any time; readings that arrive while no marker is set
 * still update lastAngle. Each reading is shifted by getDisplayRotation, folded into (-180, 180]
 * and applied only when it differs from the last applied angle by at least 3 degrees.
 */
package com.lanvatia.commlib.footprint;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps2d.model.Marker;

public class CompassListener implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;

    // 上一次记录的角度
    private float lastAngle;
    private Marker marker;

    private long lastUpdateTime  = 0;
    /**
     * Minimum milliseconds between applied updates; the clock restarts only when an update is
     * actually applied, not on every reading.
     */
    private final int interval = 100;

    private Context context;

    public CompassListener(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    /**
     * 获取手机角度
     *
     * @param context
     */
    public static int getDisplayRotation(Context context) {

        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                // ROTATION_270 yields -90 rather than 270, and any other value falls through to 0.
                return -90;
        }
        return 0;
    }

    public void startListening(){
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void stopListening(){
        sensorManager.unregisterListener(this, sensor);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (System.currentTimeMillis() - lastUpdateTime < interval) {
            return;
        }


        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

            float angle = 0.0f;

            angle = event.values[0] ;

            // values[0] plus -90 to 180 gives about -90 to 540, and Java's % keeps the sign, so
            // the result lies in (-360, 360). For example, 350 + 90 = 440 becomes 80, and 300 + 0
            // stays 300 and is folded below to -60.
            angle = (angle + getDisplayRotation(context)) % 360;

            if (angle > 180) {
                angle -= 360;
            } else if (angle < -180) {
                angle += 360;
            }

            // A NaN angle fails the < 3 test, so it passes this check and is then replaced by 0.
            if(!(Math.abs(lastAngle-angle)<3.0f)){
                if(Float.isNaN(angle)) {
                    angle = 0.0f;
                }

                lastAngle = angle;

                if(marker!=null){
                    // An angle of -60 sets a marker rotation of 420.
                    marker.setRotateAngle(360-angle);
                }

                lastUpdateTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
