/*
 * Turns accelerometer readings into level angles. onSensorChanged remaps each reading's axes for
 * screen shape, display rotation and the swap and invert flags, feeds it to three SampleAveragers
 * and, unless frozen, copies their averages. toggleLock records or clears a reference vector and
 * the axis and angle that turn +z onto it; updateAngles rotates the averages by these and derives
 * pitch, roll, tilt and a bubble position clamped to -1..1. init must precede startListening and
 * any event.
 */
package rennetec.master.spiritlevel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.WindowManager;

public class LevelSensor implements SensorEventListener {
	protected SensorManager sensorManager;
	protected int sensorDelay = SensorManager.SENSOR_DELAY_UI;
	protected boolean hasAccelerometer;

	protected int displayRotation;
	protected LevelView levelView;

	float averageX;
	float averageY;
	private float averageZ;
	private float rawX;
	private float rawY;
	private float rawZ;
	float normalizedX;
	float normalizedY;
	protected float rollDegrees;
	protected float pitchDegrees;
	protected float tiltAngle;
	boolean landscape;
	protected SampleAverager filterX;
	protected SampleAverager filterY;
	protected SampleAverager filterZ;

	protected boolean lockActive;
	/**
	 * A reference of (0, 0, 10) means unlocked; toggleLock tests only its x and y parts.
	 */
	protected float referenceX = 0.0f;
	protected float referenceY = 0.0f;
	protected float referenceZ = 10.0f;
	protected float rotationAngle;
	/**
	 * Despite its name, this is the rotation axis for updateAngles: the cross product of +z and
	 * the locked reference, or (0, 0, 10) with rotationAngle 0 when unlocked.
	 */
	protected float[] gravity = new float[] {0, 0, 10.0f};
	protected boolean swapXY;
	protected boolean invertX;
	protected boolean invertY;
	/**
	 * Freezing only stops the copy into the averages; the filters keep taking samples.
	 */
	protected boolean frozen;
	/** The averaged x and y after the calibration rotation; the bubble moves along them. */
	float gravityX;
	float gravityY;

	private static float magnitude(float[] v) {
		return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
	}

	private static float[] crossProduct(float[] v1, float[] v2) {
		return new float[] {
				v1[1] * v2[2] - v2[1] * v1[2], // x
				v1[2] * v2[0] - v2[2] * v1[0], // y
				v1[0] * v2[1] - v2[0] * v1[1] }; // z
	}

	private static float dotProduct(float[] v1, float[] v2) {
		return v1[0] * v2[0] + v1[1] * v2[1] + v1[2] * v2[2];
	}

	private static float[] normalize(float[] v) {
		float magnitude = magnitude(v);
		if (magnitude > 0) {
			for (int i = 0; i < v.length; ++i) {
				// Works in place, so the caller's array changes; a zero vector is left as is.
				v[i] /= magnitude;
			}
		}
		return v;
	}

	// Normalizes both inputs in place; returns the rotation axis, the dot product and the angle in degrees.
	private float[] angleBetween(float[] v1orig, float[] v2orig) {
		float[] v1 = normalize(v1orig);
		float[] v2 = normalize(v2orig);
		float[] cp = crossProduct(v1, v2);
		float dp = dotProduct(v1, v2);
		// Both vectors now have length 1, so this is acos of the dot product; a zero vector gives
		// 0/0 and a NaN angle.
		float angle =
				(float)Math.toDegrees(Math.acos(dp / (magnitude(v1) * magnitude(v2))));
		return new float[] {cp[0], cp[1], cp[2], dp, angle};
	}

	protected void startListening() {
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorDelay);
	}

	protected void init(Context context, LevelView levelView) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		hasAccelerometer =
				context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
		displayRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		this.levelView = levelView;
		filterX = new SampleAverager();
		filterY = new SampleAverager();
		filterZ = new SampleAverager();

		// Reads BaseLevelActivity.instance2, which must already be set.
		loadSettings();
	}

	protected void stopListening() {
		sensorManager.unregisterListener(this);
	}

	/**
	 * The lock resets when referenceX or referenceY is nonzero. Otherwise the current averages
	 * become the new reference.
	 */
	public void toggleLock() {
		// Any nonzero locked x or y unlocks; otherwise the averages become the reference, and
		// averages with x and y both exactly 0 leave the lock off.
		if (referenceX != 0.0f || referenceY != 0.0f) {
			referenceX = 0.0f;
			referenceY = 0.0f;
			referenceZ = 10.0f;
		} else {
			referenceX = averageX;
			referenceY = averageY;
			referenceZ = averageZ;
		}
		// The lock is off only when both referenceX and referenceY are 0.
		if (referenceX == 0.0f && referenceY == 0.0f) {
			gravity = new float[] {0.0f, 0.0f, 10.0f};
			rotationAngle = 0.0f;
			lockActive = false;
		} else {
			float[] gravity = new float[] {0.0f, 0.0f, 10.0f};
			// Example: reference (10, 0, 0) gives axis (0, 1, 0) and rotationAngle 90.
			float[] angles = angleBetween(gravity, new float[] {referenceX, referenceY, referenceZ});
			rotationAngle = angles[4];
			this.gravity = new float[] {angles[0], angles[1], angles[2]};
			lockActive = true;
		}
	}

	public void updateAngles() {
		float[] mx = new float[]{
				1,0,0, averageX,
				0,1,0, averageY,
				0,0,1, averageZ,
				0,0,0, 1
		};
		// The averages sit in slots 3, 7 and 11, which rotateM mixes only among themselves, so
		// they are read back from the same slots; unlocked, the angle is 0 and they come back
		// unchanged.
		Matrix.rotateM(mx, 0, rotationAngle, gravity[0], gravity[1], gravity[2]);

		float x = mx[3], y = mx[7], z = mx[11]; // averaged vector after the calibration rotation
		gravityX = x;
		gravityY = y;

		float[] R = new float[16];
		float[] values = new float[3];
		// The reference fills the geomagnetic argument, so values[1] is measured against the
		// reference vector; the swapped call below gives the roll the same way.
		SensorManager.getRotationMatrix(R, null, new float[] {x, y, z}, new float[] {referenceX, referenceY, referenceZ});
		SensorManager.getOrientation(R, values);
		pitchDegrees = (float) Math.toDegrees(values[1]);

		// the same with x and y swapped
		SensorManager.getRotationMatrix(R, null, new float[] {y, x, z}, new float[] {referenceX, referenceY, referenceZ});
		SensorManager.getOrientation(R, values);
		rollDegrees = (float) Math.toDegrees(values[1]);


		float[] gravity = new float[] {x, y, z};
		float[] reference = new float[] {referenceX, referenceY, referenceZ};

		// Degrees between +z and the rotated vector: 0 when it lies along +z, 90 when it lies in
		// the x-y plane.
		float angle = angleBetween(new float[] {0.0f, 0.0f, 10.0f}, gravity)[4];
		tiltAngle = angle;

		// Example: roll 45 gives normalizedX -0.5 and pitch -30 gives normalizedY 0.33.
		normalizedX = -rollDegrees / 90.0f;
		normalizedY = -pitchDegrees / 90.0f;
		normalizedX = Math.max(-1, Math.min(1, normalizedX));
		normalizedY = Math.max(-1, Math.min(1, normalizedY));

	}

	public void loadSettings() {
		final BaseLevelActivity activity = BaseLevelActivity.instance2;
		// Only a starting value: each sensor event recomputes landscape from the view's width and
		// height.
		this.landscape = !activity.portrait;
		swapXY = activity.swapXY;
		invertX = activity.invertX;
		invertY = activity.invertY;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float z = event.values[2];

		landscape = levelView.getWidth() > levelView.getHeight();
		float x, y;
		// axes are swapped when exactly one of landscape and swapXY holds
		final boolean swap = swapXY && !landscape || !swapXY && landscape;
		if (swap) {
			x = event.values[1];
			y = event.values[0];
		} else {
			x = event.values[0];
			y = event.values[1];
		}
		// The display rotation is read once in init; at 270 both axes flip sign.
		if (displayRotation == Surface.ROTATION_270) {
			x = -x;
			y = -y;
		}

		// Example: portrait view, no flags, rotation 0 and values (1, 2, 9.8) give x 1, y -2, z
		// 9.8.
		if (!invertY) y = -y;
		if (invertX) x = -x;

		rawX = x;
		rawY = y;
		rawZ = z;

		filterX.addSample(x);
		filterY.addSample(y);
		filterZ.addSample(z);

		if (!frozen) {
			averageX = filterX.computeAverage();
			averageY = filterY.computeAverage();
			averageZ = filterZ.computeAverage();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
