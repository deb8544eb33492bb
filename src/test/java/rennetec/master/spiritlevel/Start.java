/*
 * Renders ten frames of MSLActivity's LevelView to PNG files under target/start. It gives the
 * device an accelerometer lying flat, grants the network permissions and starts StandInServer
 * before building the activity. Each frame sends a flat reading, runs main-thread work, then draws
 * and saves the frame. The finally block stops the server even if drawing or writing fails.
 */
package rennetec.master.spiritlevel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

import standin.StandInServer;

/**
 * The start: Robolectric is the host device. This class does only the host's part: it gives the
 * device an accelerometer lying flat, grants the network permissions as an install does, starts
 * the stand-in server, builds and resumes MSLActivity, and, since a SurfaceView gives no canvas
 * here, draws frames of the app's LevelView into bitmaps and writes them to target/start/.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Besides the sensor itself, the package manager reports the accelerometer feature, so
        // code that checks the feature before using the sensor finds it.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.accelerometer", true);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        StandInServer server = StandInServer.start(new File("stubs/www"));
        try {
            MSLActivity activity = Robolectric.buildActivity(MSLActivity.class).setup().get();
            LevelView view = (LevelView) activity.starfieldView;
            File out = new File("target/start");
            // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
            // below throws.
            out.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            for (int frame = 0; frame < 10; frame++) {
                // Every listener gets a fresh flat reading each frame, so the average stays flat
                // while time passes.
                for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
                    listener.onSensorChanged(flat(sensors));
                }
                shadowOf(Looper.getMainLooper()).idle();
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.BLACK);
                view.onDraw(canvas);
                // try-with-resources closes each file even if compress throws; fixed names
                // overwrite the files from an earlier run.
                try (FileOutputStream png = new FileOutputStream(new File(out, "frame-" + frame + ".png"))) {
                    // PNG is lossless, so the quality of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
                // Ten frames 100 ms apart cover about a second of animation.
                Thread.sleep(100);
            }
            System.out.println("Start: frames written to " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** A reading of the device lying flat. */
    private static SensorEvent flat(SensorManager sensors) {
        // Gravity on z alone, at standard Earth gravity, with a current time stamp in nanoseconds.
        return org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { 0f, 0f, SensorManager.GRAVITY_EARTH })
                .setTimestamp(System.nanoTime())
                .build();
    }
}
