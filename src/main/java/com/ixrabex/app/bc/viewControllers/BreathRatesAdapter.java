/*
 * Feeds a list view of age groups and their breath rate ranges from two parallel lists, building
 * one row per index by pairing the entries at the same position.
 */
package com.ixrabex.app.bc.viewControllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrabex.app.bc.R;

import java.util.List;

public class BreathRatesAdapter extends BaseAdapter {
    private Context context;
    private List arrayListAge;
    private List arrayListBreathCounts;

    /**
     * Both lists are kept by reference; the second needs at least as many entries as the first,
     * since the row count comes from the age list.
     */
    public BreathRatesAdapter(Context mContext, List arrayListAge, List arrayListBreathCounts) {
        this.context = mContext;
        this.arrayListAge = arrayListAge;
        this.arrayListBreathCounts = arrayListBreathCounts;
    }

    @Override
    public int getCount() {
        return arrayListAge.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than list data, so callers get a position, not the age
        // or range.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // view that just shows the age and the breath count rates
        View breathRateView = View.inflate(context, R.layout.breathrates_listview, null);
        TextView mAgeText = (TextView) breathRateView.findViewById(R.id.age_textview);
        TextView mRespirationRateText = (TextView) breathRateView.findViewById(R.id.breath_counts);

        // populating the breath count rates view
        mAgeText.setText("" + arrayListAge.get(position));
        mRespirationRateText.setText("" + arrayListBreathCounts.get(position));

        return breathRateView;
    }

}
