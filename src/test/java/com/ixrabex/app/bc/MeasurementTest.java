/*
 * Robolectric tests of a measuring session on the first page: a fake accelerometer feeds z
 * samples, and the tests watch the shown rate, the saved History rows and the sensor listener. The
 * listener is registered some time after the record click, and results arrive through the main
 * looper, so the tests poll with waitFor. The private methods InitializeVBR, ComputeVBR and
 * DisposeVBR are reached by reflection to put the rate calculation into set states.
 */
package com.ixrabex.app.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrabex.app.bc.activities.BreathAnalyzerMainActivity;
import com.ixrabex.app.bc.fragments.MainBAFragment;
import com.ixrabex.app.bc.models.History;
import com.ixrabex.app.bc.utils.BAPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

    /**
     * Standard gravity in m/s^2, the resting z reading that the breathing signal rides on.
     */
    private static final double GRAVITY = 9.81;

    private ShadowSensorManager mSensors;
    private Sensor mAccelerometer;
    private BreathAnalyzerMainActivity mActivity;
    private MainBAFragment mFragment;

    @Before
    public void startMainScreen() {
        Context context = RuntimeEnvironment.getApplication();
        BAPrefManager.setSPFirst(context, false);
        mSensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before the activity exists, so it is already registered whenever the
        // fragment asks the SensorManager for it.
        mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        mSensors.addSensor(mAccelerometer);
        mActivity = Robolectric.setupActivity(BreathAnalyzerMainActivity.class);
        // Position 0 of the pager is the measuring page; the cast fails if the fragment order
        // changes.
        mFragment = (MainBAFragment) mActivity.getSupportFragmentManager().getFragments().get(0);
    }

    /** z: gravity plus breathing of the given frequency, or jolts of 3 m/s^2. */
    private static double[] samples(double hz, boolean jolts) {
        // The i / 40 term treats the samples as taken 40 per second, so 400 samples span ten
        // seconds: 0.25 Hz gives 2.5 breaths, or 15 per minute, and 0.4 Hz gives 24 per minute.
        // With jolts, the buffer is flat apart from a spike of 3 on every 40th sample.
        double[] z = new double[400];
        for (int i = 0; i < z.length; i++) {
            z[i] = GRAVITY + (jolts ? (i % 40 == 0 ? 3 : 0) : 0.03 * Math.sin(2 * Math.PI * hz * i / 40));
        }
        return z;
    }

    /**
     * ShadowSensorManager calls the registered listeners directly on the test thread, so events
     * sent before the fragment registers are lost; that is why record waits for the listener.
     */
    private void sendBuffer(double[] z) {
        for (double value : z) {
            mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mAccelerometer)
                    .setValues(new float[] {0.01f, 0.02f, (float) value}).build());
        }
    }

    /**
     * Checks the condition first, then sleeps 20 ms and idles the main looper so UI work posted
     * from other threads can run; fails with timed out once the deadline has passed.
     */
    private void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private String rate() {
        return ((TextView) view(R.id.respirationRateText)).getText().toString();
    }

    /**
     * Cancel must replace record at once, and the wait for the fragment's listener ensures the
     * next buffer is not dropped.
     */
    private void record() throws Exception {
        view(R.id.recordBtn).performClick();
        assertEquals(View.VISIBLE, view(R.id.cancelBtn).getVisibility());
        waitFor(() -> mSensors.hasListener(mFragment), 5000);
    }

    @Test
    public void sessionShowsTheBreathingRateAndCancelTearsItDown() throws Exception {
        record();
        // A jolt buffer must bring up the error text; a clean 0.25 Hz buffer then gives 15 and
        // hides the error text again.
        sendBuffer(samples(0, true));
        waitFor(() -> view(R.id.errorText1).getVisibility() == View.VISIBLE, 5000);
        sendBuffer(samples(0.25, false));
        waitFor(() -> rate().equals("15"), 5000);
        assertEquals(View.INVISIBLE, view(R.id.errorText1).getVisibility());

        // Cancel must unregister the listener and restore the idle buttons at once, without any
        // looper idling.
        view(R.id.cancelBtn).performClick();
        assertFalse(mSensors.hasListener(mFragment));
        assertEquals(View.VISIBLE, view(R.id.recordBtn).getVisibility());
        assertEquals(View.GONE, view(R.id.progressbar).getVisibility());
    }

    @Test
    public void cancelBeforeTheStartCancelsThePendingStart() throws Exception {
        view(R.id.recordBtn).performClick();
        view(R.id.cancelBtn).performClick();
        assertEquals(View.VISIBLE, view(R.id.recordBtn).getVisibility());
        // Sleeping 3.5 s outlasts the pending start, so a listener still absent shows that cancel
        // dropped the scheduled start, not just the buttons.
        Thread.sleep(3500);
        assertFalse(mSensors.hasListener(mFragment));
    }

    @Test
    public void backDuringASessionTearsItDown() throws Exception {
        record();
        // onBackPressed reaches the fragment through OnBackPressedListener before the activity
        // finishes.
        mActivity.onBackPressed();
        assertFalse(mSensors.hasListener(mFragment));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void backBeforeTheStartCancelsThePendingStart() throws Exception {
        view(R.id.recordBtn).performClick();
        mActivity.onBackPressed();
        Thread.sleep(3500);
        assertFalse(mSensors.hasListener(mFragment));
    }

    @Test
    public void sessionEndingOnTheErrorMarkerSavesNothing() throws Exception {
        record();
        // After a dispose, ComputeVBR returns -3 (see libraryGivesTheRateOrItsCodes); the page
        // must then show -E, run the session to its end within 70 s, and save no row.
        Method dispose = MainBAFragment.class.getDeclaredMethod("DisposeVBR");
        dispose.setAccessible(true);
        dispose.invoke(mFragment);
        sendBuffer(samples(0.25, false));
        waitFor(() -> rate().equals("-E"), 5000);
        waitFor(() -> view(R.id.recordBtn).getVisibility() == View.VISIBLE, 70000);
        assertFalse(mSensors.hasListener(mFragment));
        assertEquals(0, History.count(History.class));
    }

    @Test
    public void fullSessionSavesItsRateInHistory() throws Exception {
        record();
        // The worker has polled for a while (and been compiled by the JIT) before the buffer comes.
        Thread.sleep(2500);
        // 0.4 Hz over ten seconds is four breaths, or 24 per minute; once the session ends, the
        // one saved row must hold 24 and a time stamp with a fixed +0500 suffix.
        sendBuffer(samples(0.4, false));
        waitFor(() -> rate().equals("24"), 5000);
        waitFor(() -> view(R.id.recordBtn).getVisibility() == View.VISIBLE, 70000);
        assertFalse(mSensors.hasListener(mFragment));
        List<History> rows = History.listAll(History.class);
        assertEquals(1, rows.size());
        assertEquals(24, rows.get(0).getBreathCount());
        assertTrue(rows.get(0).getAnalyzeTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d \\+0500"));
    }

    @Test
    public void longPressRecordsTheRawSamplesInDataCsv() throws Exception {
        // A line is written first, so the length check proves the long press empties data.csv.
        File csv = new File(mActivity.getFilesDir(), "data.csv");
        try (FileOutputStream old = new FileOutputStream(csv)) {
            old.write("old\n".getBytes());
        }
        view(R.id.recordBtn).performLongClick();
        assertEquals(0, csv.length());
        record();
        sendBuffer(samples(0.25, false));
        waitFor(() -> rate().equals("15"), 5000);
        // Read while the session still runs; each of the 400 lines is an integer, then x, y and z
        // joined by semicolons, with the floats widened to double, so 0.01f prints as 0.0099
        // followed by more digits.
        List<String> lines = Files.readAllLines(csv.toPath());
        view(R.id.cancelBtn).performClick();
        assertEquals(400, lines.size());
        assertTrue(lines.get(0).matches("\\d+;0\\.0099\\d*;0\\.0199\\d*;9\\.8\\d*"));
    }

    @Test
    public void libraryGivesTheRateOrItsCodes() throws Exception {
        Method initialize = MainBAFragment.class.getDeclaredMethod("InitializeVBR");
        Method compute = MainBAFragment.class.getDeclaredMethod("ComputeVBR", double[].class, double[].class, double[].class);
        Method dispose = MainBAFragment.class.getDeclaredMethod("DisposeVBR");
        for (Method method : new Method[] {initialize, compute, dispose}) {
            method.setAccessible(true);
        }
        // Zeros on the other two axes put the whole signal on one axis, and the rate must come out
        // whether y or z carries it.
        double[] flat = new double[400];
        // The expected returns are -3 while disposed, the rate within 1 for a clean sine, -1 for
        // the jolt buffer and 0 for a flat signal.
        dispose.invoke(mFragment);
        assertEquals(-3.0, compute.invoke(mFragment, flat, flat, samples(0.25, false)));
        initialize.invoke(mFragment);
        assertEquals(15.0, (double) compute.invoke(mFragment, flat, flat, samples(0.25, false)), 1);
        assertEquals(24.0, (double) compute.invoke(mFragment, flat, samples(0.4, false), flat), 1);
        assertEquals(-1.0, compute.invoke(mFragment, flat, flat, samples(0, true)));
        assertEquals(0.0, compute.invoke(mFragment, flat, flat, samples(0, false)));
        dispose.invoke(mFragment);
        assertEquals(-3.0, compute.invoke(mFragment, flat, flat, samples(0.25, false)));
    }
}
