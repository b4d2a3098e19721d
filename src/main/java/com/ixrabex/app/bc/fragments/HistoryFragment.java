/*
 * Lists stored History records and lets the user share the ticked ones as plain text. Records are
 * loaded with the QUERY_HIS_DESC query and wrapped in a HistoryAdapter, which holds a
 * toBeSharedBooleanArray of selections. The share handler re-runs the same query and reads that
 * array by position. setUserVisibleHint reloads the data whenever the tab becomes visible.
 */
package com.ixrabex.app.bc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixrabex.app.bc.R;
import com.ixrabex.app.bc.models.History;
import com.ixrabex.app.bc.utils.Constants;
import com.ixrabex.app.bc.viewControllers.HistoryAdapter;

import java.util.List;

public class HistoryFragment extends Fragment{
    private HistoryAdapter historyAdapter;
    private ListView historylistView;
    private List<History> list;
    private Button shareButton;
    private List<History> listShare;
    private boolean shareFlag = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_history,container,false);
        historylistView = (ListView)v.findViewById(R.id.list);
        shareButton = (Button)v.findViewById(R.id.shareButton);
        list = History.findWithQuery(History.class, Constants.QUERY_HIS_DESC,null);
        // The share button is only ever switched to visible here, never hidden, so it appears once
        // at least one record exists.
        if(list.size() >0) {
            shareButton.setVisibility(View.VISIBLE);
        }
        historyAdapter = new HistoryAdapter(getContext(),list);
        historylistView.setAdapter(historyAdapter);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query is re-run with the same text so that position i in listShare lines up
                // with flag i in the adapter's selection array. For example, flags [true, false,
                // true] append rows 0 and 2, each as a count line and a time line followed by a
                // blank line.
                listShare = History.findWithQuery(History.class, Constants.QUERY_HIS_DESC,null);
                String writeString = "";
                for(int i=0;i<historyAdapter.toBeSharedBooleanArray.length;i++) {
                    if(historyAdapter.toBeSharedBooleanArray[i]) {
                        writeString+="Breath Count = "+listShare.get(i).getBreathCount()+" bpm\n";
                        writeString+="Time = "+listShare.get(i).getAnalyzeTime()+"\n\n";
                    }

                }
                // A fixed footer is always appended, so if no row is ticked the shared text is
                // just the footer.
                writeString+="Breath Counter v2.1 for Android\n" +
                        "https://play.google.com/store/apps/details?id=com.ixrabex.app.bc"+
                        "\nPowered by Brightlake";
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("text/plain");
                intentShareFile.putExtra(Intent.EXTRA_SUBJECT,Constants.TXT_SHARE_SUBJECT);
                intentShareFile.putExtra(Intent.EXTRA_TEXT,writeString);
                // The chooser lets the user pick any app that accepts a plain-text ACTION_SEND
                // with subject and body extras.
                startActivity(Intent.createChooser(intentShareFile,Constants.TXT_SHARE_INTENT_CHOOSER));
            }
        });
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fresh query and a new adapter make records added since the last view appear, and they
        // also discard any ticks the user made before.
        if (isVisibleToUser) {
            list = History.findWithQuery(History.class, Constants.QUERY_HIS_DESC,null);
            if(list.size() >0) {
                shareButton.setVisibility(View.VISIBLE);
            }
            historyAdapter = new HistoryAdapter(getContext(),list);
            historylistView.setAdapter(historyAdapter);
        }
    }
}
