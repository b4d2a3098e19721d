/*
 * Presents the info menu of buttons and turns each tap into a launch of InfoTabOptionsActivity
 * carrying the matching Constants.KEY_BTN_* value. The buttons are looked up in onViewCreated, get
 * this fragment as their shared click listener, and onClick chooses the extra by view id. The
 * value chosen here must match a case in InfoTabOptionsActivity.loadRequiredFragment for anything
 * to appear.
 */
package com.ixrabex.app.bc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrabex.app.bc.R;
import com.ixrabex.app.bc.activities.InfoTabOptionsActivity;
import com.ixrabex.app.bc.utils.Constants;

public class AboutFragment extends Fragment implements View.OnClickListener{
    private Button mbreathRatesButton;
    private Button mAboutUsButton;
    private Button mEULAButton;
    private Button mDisclaimerButton;
    private Button mHowToUseButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_about,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups happen here rather than in onCreateView because getView() returns the inflated
        // view only after onCreateView has returned.
        mbreathRatesButton = (Button)getView().findViewById(R.id.standard_rates_button);
        mDisclaimerButton = (Button)getView().findViewById(R.id.disclaimer_button);
        mEULAButton = (Button)getView().findViewById(R.id.eULA_button);
        mAboutUsButton = (Button)getView().findViewById(R.id.about_Us_button);
        mHowToUseButton = (Button)getView().findViewById(R.id.how_to_use_button);
        // Listeners are attached only after all five fields are assigned, since attachListeners
        // dereferences each one.
        attachListeners();
    }

    //function to attach listeners to the buttons
    private void attachListeners() {
        mAboutUsButton.setOnClickListener(this);
        mbreathRatesButton.setOnClickListener(this);
        mDisclaimerButton.setOnClickListener(this);
        mEULAButton.setOnClickListener(this);
        mHowToUseButton.setOnClickListener(this);
    }

    //function to perform various tasks based on button click
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getContext(),InfoTabOptionsActivity.class);
        switch (view.getId()) {
            case R.id.standard_rates_button : intent.putExtra(Constants.KEY_BTN,Constants.KEY_BTN_BR);
                                                      startActivity(intent);
                                                      break;
            case R.id.disclaimer_button :intent.putExtra(Constants.KEY_BTN,Constants.KEY_BTN_DSC);
                                                 startActivity(intent);
                                                 break;
            case R.id.eULA_button : intent.putExtra(Constants.KEY_BTN,Constants.KEY_BTN_EULA);
                                          startActivity(intent);
                                          break;
            case R.id.about_Us_button : intent.putExtra(Constants.KEY_BTN,Constants.KEY_BTN_ABOUT);
                                              startActivity(intent);
                                              break;
            case R.id.how_to_use_button : intent.putExtra(Constants.KEY_BTN,Constants.KEY_BTN_HELP);
                                               startActivity(intent);
                                               break;
        }
    }
}
