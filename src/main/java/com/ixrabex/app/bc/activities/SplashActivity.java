/*
 * Forwards straight to BreathAnalyzerMainActivity and closes itself without showing a layout.
 */
package com.ixrabex.app.bc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Intent intent = new Intent(this, BreathAnalyzerMainActivity.class);
        startActivity(intent);
        // Finishing here keeps this activity off the back stack, so Back from the main screen does
        // not return to it.
        finish();
    }

}
