/*
 * Measures a respiration rate from the phone's accelerometer. A record click waits three seconds,
 * then starts a one-minute progress thread, initialises the native library, registers for
 * accelerometer events and starts a worker thread. The sensor callback fills 400-sample buffers of
 * x, y, z and a seconds timestamp, then hands each full set to the worker through static volatile
 * fields. The worker passes each set to the native ComputeVBR and posts the rounded rate to the
 * main thread; after a long press it also appends the samples to data.csv. Cancel after the delay,
 * Back, destroy and the end of the minute share the same teardown steps: two flags stop the
 * threads, the listener is unregistered and DisposeVBR is called.
 */
package com.ixrabex.app.bc.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixrabex.app.bc.R;
import com.ixrabex.app.bc.interfaces.OnBackPressedListener;
import com.ixrabex.app.bc.models.History;
import com.ixrabex.app.bc.utils.Constants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * As a SensorEventListener the fragment receives accelerometer samples in onSensorChanged once
 * registerListener runs. As an OnBackPressedListener it gets Back presses, which end any running
 * session.
 */
public class MainBAFragment extends Fragment implements SensorEventListener, OnBackPressedListener {

    private TextView mErrorText, mTextViewRR;
    private Sensor sensorAccelrometer;
    private SensorManager sensorManager;
    /**
     * Next write position in the active 400-sample buffers; it is reset to 0 on each record click
     * and after every full buffer.
     */
    int accelerometerIndex = 0;
    /**
     * Cleared by cancel or by the end of the minute. The progress thread checks it after each
     * one-second sleep, stops, and sets it back to true for the next session.
     */
    private volatile boolean registerListenerFlag = true;
    /**
     * When true, the worker appends each buffer it takes to data.csv. A long press sets it and any
     * teardown clears it.
     */
    boolean longPressOn = false;
    /**
     * Created with the fragment, so it posts to the looper of the creating thread; the progress
     * thread uses it to change views from there.
     */
    private Handler handlerProgressBar = new Handler();
    private Thread threadProgressBar = null, threadHandleBufferArray = null;
    /**
     * Samples being filled by onSensorChanged. They are replaced by fresh arrays whenever 400 are
     * collected, so a published buffer is not written again.
     */
    private static double mBufferArrayX[] = new double[400];
    private static double mBufferArrayY[] = new double[400];
    private static double mBufferArrayZ[] = new double[400];
    private static long mBufferArrayT[] = new long[400];
    /**
     * Hand-off slot: the sensor callback publishes a full buffer set here, and the worker takes it
     * and clears it. Non-null means a set is waiting.
     */
    private static volatile double mOriginalBufferArrayX[] = null;
    private static volatile double mOriginalBufferArrayY[] = null;
    private static volatile double mOriginalBufferArrayZ[] = null;
    private static volatile long mOriginalBufferArrayT[] = null;
    /**
     * The worker's own references to the set it is computing or writing to the file.
     */
    private static double mLocalBufferArrayX[] = null;
    private static double mLocalBufferArrayY[] = null;
    private static double mLocalBufferArrayZ[] = null;
    private static long mLocalBufferArrayT[] = null;
    /**
     * Latest rounded result from ComputeVBR; -2 stands for no result and is restored after each
     * session. The values -1, -2, -3 and 0 are handled as codes on the main thread, not shown as
     * rates.
     */
    private static double respirationRate = -2;
    private ProgressBar myProgressBar;
    private ImageButton recordButton, cancelButton;
    private Timer timer;
    private AdView adView;
    /**
     * Wall-clock time of the last record click; cancel compares against it to tell whether the
     * three-second delay has passed.
     */
    private static long startTime;
    private static long difference;
    /**
     * Stops the worker loop. The worker resets it to false on exit so that a later session's
     * worker can run.
     */
    private volatile boolean cancelFlag = false;
    private History historyObject;
    private FileOutputStream outputStream = null;
    private static boolean running;

    static {
        // Loads the native library when the class is first used, before any of the three native
        // methods at the end can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * Builds the view, loads the ad and the custom font, looks up the default accelerometer and
     * wires the three button listeners. No sensor work starts until a record click.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_ba, container, false);

        recordButton = (ImageButton) view.findViewById(R.id.recordBtn);
        cancelButton = (ImageButton) view.findViewById(R.id.cancelBtn);
        myProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        mErrorText = (TextView) view.findViewById(R.id.errorText1);
        mTextViewRR = (TextView) view.findViewById(R.id.respirationRateText);

        // set font for mTextView
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), Constants.FONT_NAME);
        mTextViewRR.setTypeface(tf);

        // For GoogleAds
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Accelerometer Sensor
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorAccelrometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // onClick
        try {
            // The click only resets the display and schedules the start; the session itself begins
            // on the timer's thread, so the first samples come three seconds after the click.
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTextViewRR.setText(R.string.default_respiration_rate_value);
                    mErrorText.setVisibility(View.INVISIBLE);

                    startTime = System.currentTimeMillis();            // Save the time of beginning

                    timer = new Timer();
                    // Runs on the Timer's own thread after 3000 ms: a beep, then the progress
                    // thread, native init, sensor registration and worker start, in that order.
                    // This way InitializeVBR has run before the worker can call ComputeVBR.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            ToneGenerator generatingSound = new ToneGenerator(AudioManager.STREAM_MUSIC, 10000000);
                            generatingSound.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 150);

                            showProgressBar();
                            InitializeVBR();
                            registerListener();
                            sendBufferToLibraryThread();

                        }
                    }, 3000);

                    // Starting again at index 0 means a partly filled buffer from an earlier
                    // session is overwritten rather than completed.
                    accelerometerIndex = 0;
                    myProgressBar.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);

                }
            });
        }
        catch (UnsatisfiedLinkError e1)
        {

            // A link error raised while setting up the click listener is reported as a long toast
            // instead of ending view creation.
            Toast.makeText(getContext(),"There is some problem. Try again",Toast.LENGTH_LONG).show();
        }
        // Returning false leaves the long press unconsumed, so Android still delivers the click on
        // release. The same touch therefore both enables file logging and starts a recording.
        recordButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Enable writing the sensor data to file
                longPressOn = true;

                // Delete the csv content
                try {
                    // Opening in MODE_PRIVATE truncates the file, so writing nothing and closing
                    // leaves data.csv empty before the new session appends to it.
                    outputStream = getActivity().openFileOutput("data.csv", Context.MODE_PRIVATE);
                    outputStream.write("".getBytes());
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                difference = System.currentTimeMillis() - startTime;
                // If more than 3000 ms have passed, the timer task is taken to have fired and a
                // session to be running, so the full teardown runs. A difference of 3000 or less
                // means the start is still pending and cancelling the timer suffices.
                if (difference > 3000) {

                    ToneGenerator generatingSound = new ToneGenerator(AudioManager.STREAM_MUSIC, 1000000000);
                    generatingSound.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 100000);

                    myProgressBar.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.INVISIBLE);
                    recordButton.setVisibility(View.VISIBLE);
                    // The two flags stop the progress thread at its next one-second check and the
                    // worker at its next loop pass. The listener is unregistered before
                    // DisposeVBR, so no further samples are collected.
                    registerListenerFlag = false;
                    cancelFlag = true;  // Cancel the thread
                    unregisterListner();
                    DisposeVBR();
                    longPressOn = false;

                    // Resets the result to "no value" for the next session.
                    respirationRate = -2;

                }
                else
                {

                    ToneGenerator generatingSound = new ToneGenerator(AudioManager.STREAM_MUSIC, 1000000000);
                    generatingSound.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 100000);
                    // Only the pending start is dropped, since no listener, thread or native state
                    // has been set up yet.
                    timer.cancel();
                    myProgressBar.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.INVISIBLE);
                    recordButton.setVisibility(View.VISIBLE);
                    longPressOn = false;
                }
            }
        });

        return view;
    }

    /**
     * Runs the one-minute countdown on its own thread. Every second it advances the bar by 10
     * toward the maximum of 600; on reaching it, it ends the session and may save a history entry.
     */
    private void showProgressBar() {
        try {
            myProgressBar.setMax(600);
            Runnable runnableProgressBar = new Runnable() {
                // Kept as a field of the runnable, not a loop local, so the posted runnables can
                // read it. Each one reads the value current when it runs on the handler's thread,
                // not when it was posted.
                int i = 0;
                @Override
                public void run() {

                    // 60 steps of 10, each followed by a one-second sleep, reach 600 after about
                    // 60 seconds; step 60 posts the tick with i == 600.
                    for (i = 0; i < 600; ) {
                        i += 10;             // Increment by 10
                        handlerProgressBar.post(new Runnable() {
                            public void run() {

                                myProgressBar.setProgress(i);
                                // Only the last tick runs the end-of-session steps: the same steps
                                // as a cancel after the start delay, plus the history save.
                                if (i == 600) {

                                    ToneGenerator generatingSound = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                                    generatingSound.startTone(ToneGenerator.TONE_CDMA_ONE_MIN_BEEP, 150);
                                    myProgressBar.setVisibility(View.GONE);
                                    cancelButton.setVisibility(View.INVISIBLE);
                                    recordButton.setVisibility(View.VISIBLE);
                                    registerListenerFlag = false;
                                    cancelFlag = true;                        // Cancel the thread
                                    unregisterListner();
                                    DisposeVBR();
                                    longPressOn = false;

                                    // Date in str format
                                    String date = new SimpleDateFormat(Constants.DATE_FORMAT).format(Calendar.getInstance().getTime());
                                    // History is saved only when the displayed rate is a positive
                                    // number ("-E" is not). The int cast drops any fractional part.
                                    if(TextUtils.isDigitsOnly(mTextViewRR.getText()) && Double.parseDouble(mTextViewRR.getText().toString())>0) {
                                        historyObject = new History(date + " +0500", 0,
                                                (int) Double.parseDouble(mTextViewRR.getText().toString()));

                                        historyObject.save();
                                        mErrorText.setVisibility(View.INVISIBLE);
                                    }

                                    respirationRate=-2;

                                }
                            }
                        });
                        try {
                            // Sleep for 1 sec.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Checked after each sleep, so a cancel is noticed within about one
                        // second. The flag is set back to true here so the next session's progress
                        // thread starts with it set.
                        if (!registerListenerFlag) {

                            myProgressBar.setProgress(0);

                            registerListenerFlag = true;
                            // Interrupts its own thread; the break then leaves the loop and the
                            // thread ends.
                            threadProgressBar.interrupt();
                            break;
                        }
                    }
                }
            };
            threadProgressBar = new Thread(runnableProgressBar);
            threadProgressBar.start();
        }
        catch (NullPointerException e)
        {
            Toast.makeText(getContext(),"There is some problem. Try again",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the worker thread, which runs until cancelFlag is set. It takes each published buffer
     * set, optionally writes it to data.csv, computes the rate natively and posts the display
     * update to the main thread.
     */
    private void sendBufferToLibraryThread() {
        Runnable runnableComputeBAR = new Runnable() {

            public void run() {

                while (!cancelFlag) {

                    // All four must be present; the sensor callback sets them together on the
                    // 400th sample. Each pass handles at most one set.
                    if (mOriginalBufferArrayX != null && mOriginalBufferArrayY != null && mOriginalBufferArrayZ != null && mOriginalBufferArrayT != null) {

                        mLocalBufferArrayX = mOriginalBufferArrayX;
                        mLocalBufferArrayY = mOriginalBufferArrayY;
                        mLocalBufferArrayZ = mOriginalBufferArrayZ;
                        mLocalBufferArrayT=mOriginalBufferArrayT;
                        // Clearing the published buffers as soon as they are taken means each
                        // 400-sample buffer is computed only once, and one that the sensor
                        // callback publishes during the computation waits for the next pass.
                        mOriginalBufferArrayX = null;
                        mOriginalBufferArrayY = null;
                        mOriginalBufferArrayZ = null;
                        mOriginalBufferArrayT = null;

                        // While logging is on, the file is reopened in append mode for each
                        // buffer. Successive buffers therefore accumulate after the truncation
                        // done by the long press.
                        if (longPressOn) {

                            try {
                                outputStream = getActivity().openFileOutput("data.csv",
                                        Context.MODE_APPEND);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String temp="";
                            for (int i=0;i<mLocalBufferArrayX.length;i++) {

                                // One line per sample, as seconds;x;y;z, so each buffer adds 400
                                // lines.
                                temp = mLocalBufferArrayT[i] + ";" + mLocalBufferArrayX[i] +
                                        ";" + mLocalBufferArrayY[i] +
                                        ";"
                                        + mLocalBufferArrayZ[i] + "\n";
                                Log.d("STRING TEMP",mLocalBufferArrayT[i] + ";" + mLocalBufferArrayX[i] +
                                        ";" + mLocalBufferArrayY[i] +
                                        ";"
                                        + mLocalBufferArrayZ[i] + "\n");
                                try {
                                    outputStream.write(temp.getBytes());
                                } catch (IOException e) {
                                    e.printStackTrace();

                                }

                            }

                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        Log.d("Run","Compute");
                        // Only x, y and z go to the native side; the timestamps are used only in
                        // the file.
                        respirationRate = ComputeVBR(mLocalBufferArrayX, mLocalBufferArrayY,
                                mLocalBufferArrayZ);
                        // Rounding to a whole number makes the equality checks against the codes
                        // below exact; for example, 14.6 becomes 15.0 and is shown as "15".
                        respirationRate = Math.round(respirationRate);
                        // Views may be changed only on the main thread, so the update is posted to
                        // the main looper. It reads the shared field when it runs, not when it is
                        // posted.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // -1 shows the error text, and -2 and 0 show the default value,
                                // with 0 also hiding the error. -3 shows "-E", and any other value
                                // is shown as a whole number.
                                if(respirationRate == -1)
                                {
                                    mErrorText.setVisibility(View.VISIBLE);
                                }
                                else if(respirationRate == -2)
                                {
                                    mTextViewRR.setText(R.string.default_respiration_rate_value);
                                }
                                else if(respirationRate == 0)
                                {
                                    mTextViewRR.setText(R.string.default_respiration_rate_value);
                                    mErrorText.setVisibility(View.INVISIBLE);
                                }
                                else if(respirationRate == -3)
                                {
                                    mTextViewRR.setText("-E");

                                }
                                else
                                {
                                    mTextViewRR.setText(""+(int)respirationRate);
                                    mErrorText.setVisibility(View.INVISIBLE);

                                }

                            }
                        });

                    }

                }
                // Resetting the flag lets the next session's worker run; the thread then
                // interrupts itself and ends.
                cancelFlag = false;
                threadHandleBufferArray.interrupt();
            }

        };
        threadHandleBufferArray = new Thread(runnableComputeBAR);
        threadHandleBufferArray.start();
    }

    /**
     * Delivered on the main looper for each registered sample. The current index, from 0 to 399,
     * is written and then advanced.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        Sensor mySensor = sensorEvent.sensor;
        if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mBufferArrayX[accelerometerIndex] = sensorEvent.values[0];
            mBufferArrayY[accelerometerIndex] = sensorEvent.values[1];
            mBufferArrayZ[accelerometerIndex] = sensorEvent.values[2];
            // The timestamp is in whole seconds, so many samples share one value.
            mBufferArrayT[accelerometerIndex] =System.currentTimeMillis()/1000;

            Log.d("COUNTERR::::::::",""+accelerometerIndex);
            Log.d("FLOAT X",""+mBufferArrayX[accelerometerIndex]);
            Log.d("FLOAT Y",""+mBufferArrayY[accelerometerIndex]);
            Log.d("FLOAT Z",""+mBufferArrayZ[accelerometerIndex]);
            Log.d("LONG T",""+mBufferArrayT[accelerometerIndex]);


            accelerometerIndex++;
            // If buffer full: accelerometer

            if (accelerometerIndex == 400) {

                // After the 400th sample, with the index now 400, the full arrays are published to
                // the worker. Fresh ones are then allocated so that later samples do not overwrite
                // the published set.
                mOriginalBufferArrayX = mBufferArrayX;
                mOriginalBufferArrayY = mBufferArrayY;
                mOriginalBufferArrayZ = mBufferArrayZ;
                mOriginalBufferArrayT=mBufferArrayT;

                mBufferArrayX = new double[400];
                mBufferArrayY = new double[400];
                mBufferArrayZ = new double[400];
                mBufferArrayT=new long[400];

                accelerometerIndex = 0;
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * The third argument is the sampling period in microseconds: 25000 requests 40 samples per
     * second. A 400-sample buffer then takes about 10 seconds, so a one-minute session yields
     * about six. Below KitKat no listener is registered and no buffer fills.
     */
    private void registerListener() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sensorManager.registerListener(this, sensorAccelrometer,25000);
        }
    }

    /**
     * Removes this listener from every sensor it was registered for.
     */
    private void unregisterListner() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onBackPressed() {

        // This is the same teardown as cancel, run when Back is pressed; a start still pending is
        // cancelled too.
        if (timer != null) {
            timer.cancel();
        }
        registerListenerFlag = false;
        cancelFlag = true;
        unregisterListner();
        DisposeVBR();
    }

    @Override
    public void onDestroy() {
        // A session still running when the fragment goes gets the same teardown as Back. A fragment
        // whose view was never made (restored while detached) has no sensor manager and no session.
        if (sensorManager != null) {
            onBackPressed();
        }
        super.onDestroy();
    }

    /**
     * Native entry points in native-lib. InitializeVBR is called when a session starts, and
     * ComputeVBR once per 400-sample buffer, returning a rate or one of the codes handled above.
     * DisposeVBR is called at each teardown.
     */
    private native void InitializeVBR();
    private native double ComputeVBR(double gpXl[], double gpYl[], double gpZl[]);
    private native void DisposeVBR();
}
