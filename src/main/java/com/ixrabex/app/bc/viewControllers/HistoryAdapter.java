package com.ixrabex.app.bc.viewControllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixrabex.app.bc.R;
import com.ixrabex.app.bc.models.History;

import java.util.List;

/*
* Populates the history list view and tracks which rows the user has checked for sharing.
* */
public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private List<History> mHistoryArrayList;
    /**
     * Holds only the checkbox of the most recently built row; each getView overwrites it.
     */
    private CheckBox mCheckbox;
    public boolean[] toBeSharedBooleanArray;

    public HistoryAdapter(Context mContext, List<History> arrayList) {
        this.context = mContext;
        // The flags array is sized once from this list, so the list must not grow afterwards or
        // getView indexes past the array.
        this.mHistoryArrayList = arrayList;

        // one share flag per history entry, having the same size as the history array list
        this.toBeSharedBooleanArray = new boolean[mHistoryArrayList.size()];
    }

    @Override
    public int getCount() {
        return mHistoryArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the History entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // crafting the view that will display the stored values in one row
        View v = View.inflate(context, R.layout.list_view, null);
        TextView mTimeText = (TextView) v.findViewById(R.id.analyzeTime); // time
        TextView mRespirationRateText = (TextView) v.findViewById(R.id.breath_rate_text); // breath count
        mCheckbox = (CheckBox) v.findViewById(R.id.checkbox);

        // populating the view afterwards
        mTimeText.setText(mHistoryArrayList.get(position).getAnalyzeTime());
        // Concatenating with an empty string shows the number as text; setText(int) would treat it
        // as a resource id.
        mRespirationRateText.setText(mHistoryArrayList.get(position).getBreathCount() + "");

        // restore the checked state of a recreated row
        mCheckbox.setChecked(toBeSharedBooleanArray[position]);

        // Set after setChecked, so restoring the saved state does not fire this listener and
        // rewrite the flag.
        mCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                /*
                * the array index represents the position of the listview and the value is set
                * to true or false depending upon the checked state
                * */
                toBeSharedBooleanArray[position] = b;
            }
        });

        return v;
    }
}
