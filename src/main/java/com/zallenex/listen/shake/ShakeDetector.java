/*
 * Turns accelerometer readings into shake events: start registers it with the sensor manager, each
 * reading is compared with the previous sampled one, and a large enough change per unit of time is
 * passed to every registered ShakeListener until stop unregisters it. The threshold is read from
 * the app settings on every check.
 */
package com.zallenex.listen.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

import com.zallenex.listen.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShakeDetector implements SensorEventListener {

	Context context;
	AppSettings settings;
	SensorManager sensorManager;
	/**
	 * Raw list of ShakeListener; addListener keeps it free of duplicates.
	 */
	ArrayList listeners;
	public int shakeInterval = 1000;

	long lastSampleTime;
	float lastX;
	float lastY;
	float lastZ;
	long lastShakeTime;
	
	public ShakeDetector(Context context) {
		this.context = context;
		this.settings = new AppSettings(context);
		this.sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		this.listeners = new ArrayList();
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public final void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();

		// sample at most every 100 ms
		long timeInterval = now - lastSampleTime;
		if (timeInterval < 100L) {
			return;
		}
		lastSampleTime = now;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// The first reading after construction is compared against (0, 0, 0), since the last
		// values start at zero.
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Change per ms scaled by 10000: from (0, 0, 9.8) to (3, 4, 9.8) over 100 ms gives 5 / 100
		// * 10000 = 500, which is then compared with the shake level.
		float delta = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY
				+ deltaZ * deltaZ)
				/ timeInterval * 10000.0F;

		// report a shake at most once every two seconds
		long intervalTime = now - lastShakeTime;
		if ((delta > this.settings.getShakeLevel())
				&& (intervalTime > 2000L)) {
			this.lastShakeTime = now;

			for (Iterator it = this.listeners.iterator(); it.hasNext();) {
				((ShakeListener) it.next()).onShake();
			}
		}
	}

	public final void addListener(ShakeListener listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public final void start() {
		if (this.sensorManager != null) {
			Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null)
				this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public final void stop() {
		if (this.sensorManager != null)
			this.sensorManager.unregisterListener(this);
	}
}
