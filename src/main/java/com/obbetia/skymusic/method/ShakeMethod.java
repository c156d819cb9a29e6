package com.obbetia.skymusic.method;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obbetia.skymusic.interfaces.IShakeMethodCallback;

/**
 * Accelerometer listener that calls onShake() when the change between two accepted samples, scaled
 * to a per-second rate, reaches SPEED_SHRESHOLD.
 */
public class ShakeMethod implements SensorEventListener {
	//the variable  of the shake method
	private Context mContext = null;
	private SensorManager mSensorManager = null;
	private IShakeMethodCallback mShakeMethodCallback = null;
	private ShakeData mShakeDataLastUpdate = null;
	
	//the static variable of the shake method
	private static final int UPTATE_INTERVAL_TIME = 30; //ms
	/**
	 * Compared with >= against the per-second magnitude of the X/Y/Z change.
	 */
	private static final int SPEED_SHRESHOLD = 100; 
	
	//the class of the shake data
	public class ShakeData {
		public long mTime = 0;
		public float mX = 0;
		public float mY = 0;
		public float mZ = 0;
	}
	
	/*
	 * the constructor of the shake method
	 */
	public ShakeMethod (Context context) {
		//get the context
		mContext = context;
		
		// get the sensor manager
		mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		
		//init the variable
		mShakeDataLastUpdate = new ShakeData();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		//not used now
	}

	/*
	 * (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		//get now time
		long curtime = System.currentTimeMillis();
		//get the time interval
		long timeInterval = curtime - mShakeDataLastUpdate.mTime;
		
		// Samples arriving less than 30 ms after the last accepted one are dropped, so neither the
		// stored time nor the stored axes move. The first event always passes because mTime starts
		// at 0. Its huge interval makes its speed near zero, so it only seeds the stored axes.
		if (timeInterval >= UPTATE_INTERVAL_TIME) {
			//update the sensor time last update
			mShakeDataLastUpdate.mTime = curtime;
			
			//get the value of the axe X,Y,Z
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			
			//calculate the value of the axe X,Y,Z changed from the last update time
			float deltaX = x - mShakeDataLastUpdate.mX;
			float deltaY = y - mShakeDataLastUpdate.mY;
			float deltaZ = z - mShakeDataLastUpdate.mZ;
			
			//update the value
			mShakeDataLastUpdate.mX = x;
			mShakeDataLastUpdate.mY = y;
			mShakeDataLastUpdate.mZ = z;
			
			//count the speed change of the current
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
	                + deltaZ * deltaZ)
	                / timeInterval * 1000.0;
			
			//if the speed exceed the shreshold, dispatch the shake event
			if (speed >= SPEED_SHRESHOLD) {   
				// Example: a change of 3 on each axis over 50 ms gives sqrt(27) / 50 * 1000, about
				// 104, which fires.
				LogMethod.e("shake");
				// A listener has to be set through setCallbackListener before start(), as this
				// call does not check for null.
				mShakeMethodCallback.onShake();
	        }  
		}
	}
	
	/*
	 * set the call back listener
	 * @param	listener		the listener of the shake method
	 */
	public void setCallbackListener(IShakeMethodCallback listener) {
		mShakeMethodCallback = listener;
	}
	
	/*
	 * start the shake method
	 */
	public void start() {
		if (mSensorManager == null) {
			// No sensor service was returned, so shaking is reported as unsupported.
			throw new UnsupportedOperationException();
		}
		
		// register the listener on the accelerometer
		boolean success = mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		
		//if the success is false, throw a exception
		if (!success) {
			// registerListener returns false when it is refused, for example when getDefaultSensor
			// finds no accelerometer.
			throw new UnsupportedOperationException();
		}
	}
	
	/*
	 * stop the shake method
	 */
	public void stop() {
		if (mSensorManager != null) {
			// Removes this listener from every sensor and can be called without a prior start().
			mSensorManager.unregisterListener(this);
		}
	}
}
