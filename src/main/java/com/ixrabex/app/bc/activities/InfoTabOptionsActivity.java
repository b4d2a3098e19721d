/*
 * Reads which info button was tapped from the launching intent and fills the R.id.frame container
 * of a toolbar layout with the one matching fragment. AboutFragment starts this activity and puts
 * one of the Constants.KEY_BTN_* values under Constants.KEY_BTN. loadRequiredFragment maps that
 * value to the breath-rate, about-us, EULA, disclaimer or help fragment.
 */
package com.ixrabex.app.bc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ixrabex.app.bc.R;
import com.ixrabex.app.bc.fragments.AboutUsFragment;
import com.ixrabex.app.bc.fragments.BreathRateFragment;
import com.ixrabex.app.bc.fragments.DisclaimerFragment;
import com.ixrabex.app.bc.fragments.EULAFragment;
import com.ixrabex.app.bc.fragments.HelpFragment;
import com.ixrabex.app.bc.utils.Constants;

public class InfoTabOptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The caller must put this extra, because a Java switch on a null String throws
        // NullPointerException inside loadRequiredFragment.
        String message = intent.getStringExtra(Constants.KEY_BTN);
        setContentView(R.layout.info_tab_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarInfo);
        toolbar.setLogo(R.mipmap.ic_launcher_ba);
        toolbar.setTitle(R.string.default_toolbar_title);
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white));
        // This runs after setContentView so that the R.id.frame container the transaction adds
        // into already exists in the view hierarchy.
        loadRequiredFragment(message);
    }

    //function for loading framelayout with the selected fragment
    private void loadRequiredFragment(String message) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each case builds its fragment, adds it to R.id.frame and commits. A value matching no
        // case leaves the transaction uncommitted and the frame empty. For example,
        // Constants.KEY_BTN_EULA shows EULAFragment.
        switch (message) {
            case Constants.KEY_BTN_BR: BreathRateFragment breathRateFragment = new BreathRateFragment();
                ft.add(R.id.frame,breathRateFragment);
                ft.commit();
                break;
            case Constants.KEY_BTN_ABOUT : AboutUsFragment aboutUsFragment = new AboutUsFragment();
                ft.add(R.id.frame,aboutUsFragment);
                ft.commit();
                break;
            case Constants.KEY_BTN_EULA: EULAFragment eulaFragment = new EULAFragment();
                ft.add(R.id.frame,eulaFragment);
                ft.commit();
                break;
            case Constants.KEY_BTN_DSC: DisclaimerFragment disclaimerFragment = new DisclaimerFragment();
                ft.add(R.id.frame,disclaimerFragment);
                ft.commit();
                break;
            case Constants.KEY_BTN_HELP : HelpFragment helpFragment = new HelpFragment();
                ft.add(R.id.frame,helpFragment);
                ft.commit();
                break;
        }
    }
}
