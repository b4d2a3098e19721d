/*
 * Shows a reference list of breathing rates by age group. It builds two parallel string lists from
 * Constants and hands them to BreathRatesAdapter, which renders them in the info_layout ListView.
 */
package com.ixrabex.app.bc.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrabex.app.bc.R;
import com.ixrabex.app.bc.utils.Constants;
import com.ixrabex.app.bc.viewControllers.BreathRatesAdapter;

import java.util.ArrayList;

public class BreathRateFragment extends Fragment {

    private ListView mBreathRateInfolistView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.info_layout,container,false);
        mBreathRateInfolistView = (ListView)v.findViewById(R.id.infolist);
        // The two lists are parallel: the age label at index i pairs with the count at index i.
        // For example, index 0 holds BR_TXT_Adults with BR_Adults and index 4 holds BR_TXT_6M with
        // BR_6M, so additions must keep both the same length and order.
        ArrayList<String> arrayListAge = new ArrayList<>();
        ArrayList<String> arrayListBreathCounts = new ArrayList<>();
        arrayListAge.add(Constants.BR_TXT_Adults);
        arrayListAge.add(Constants.BR_TXT_10Y);
        arrayListAge.add(Constants.BR_TXT_6Y);
        arrayListAge.add(Constants.BR_TXT_3Y);
        arrayListAge.add(Constants.BR_TXT_6M);
        arrayListBreathCounts.add(Constants.BR_Adults);
        arrayListBreathCounts.add(Constants.BR_10Y);
        arrayListBreathCounts.add(Constants.BR_6Y);
        arrayListBreathCounts.add(Constants.BR_3Y);
        arrayListBreathCounts.add(Constants.BR_6M);

        // The adapter receives both lists and a context, which it can use to inflate rows.
        BreathRatesAdapter breathRatesAdapter = new BreathRatesAdapter(getContext(),arrayListAge,arrayListBreathCounts);
        mBreathRateInfolistView.setAdapter(breathRatesAdapter);

        return v;
    }
}
