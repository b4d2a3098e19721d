/*
 * Inflates the about layout and fills its text from the about_text format string, with
 * Constants.versionAboutUs as the argument.
 */
package com.ixrabex.app.bc.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrabex.app.bc.R;
import com.ixrabex.app.bc.utils.Constants;

/**
 * Shows the about text with the app's version.
 */
public class AboutUsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about_us,container,false);
        TextView mAboutText = (TextView) v.findViewById(R.id.aboutText);
        // The format string needs a placeholder for the version, because HistoryAndInfoTest looks
        // for the version text here.
        mAboutText.setText(getString(R.string.about_text, Constants.versionAboutUs));
        return v;
    }
}
