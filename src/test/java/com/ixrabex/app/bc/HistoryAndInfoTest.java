/*
 * Robolectric tests of the history page, sharing, and the info page buttons. Each test starts the
 * main screen with the first-start flag cleared, then drives the pager and reads adapters, intents
 * and views directly. History rows are saved through the History model before the history page is
 * shown, so that the page finds them when it loads.
 */
package com.ixrabex.app.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrabex.app.bc.activities.BreathAnalyzerMainActivity;
import com.ixrabex.app.bc.activities.InfoTabOptionsActivity;
import com.ixrabex.app.bc.fragments.AboutUsFragment;
import com.ixrabex.app.bc.fragments.BreathRateFragment;
import com.ixrabex.app.bc.fragments.DisclaimerFragment;
import com.ixrabex.app.bc.fragments.EULAFragment;
import com.ixrabex.app.bc.fragments.HelpFragment;
import com.ixrabex.app.bc.models.History;
import com.ixrabex.app.bc.utils.BAPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndInfoTest {

    private BreathAnalyzerMainActivity mActivity;
    private ViewPager mPager;

    @Before
    public void startMainScreen() {
        // Cleared before setupActivity so onCreate skips the tutorial; otherwise its intent would
        // be the first one getNextStartedActivity returns in the share and info tests.
        BAPrefManager.setSPFirst(RuntimeEnvironment.getApplication(), false);
        mActivity = Robolectric.setupActivity(BreathAnalyzerMainActivity.class);
        mPager = (ViewPager) mActivity.findViewById(R.id.viewpager);
    }

    /**
     * A wrong id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ListView historyList() {
        return (ListView) mActivity.findViewById(R.id.list);
    }

    @Test
    public void historyListsSavedRowsNewestFirstWhenItsTabIsShown() {
        // Before the history page has been shown the share button is GONE; after the page shows
        // two rows it must be VISIBLE.
        assertEquals(View.GONE, mActivity.findViewById(R.id.shareButton).getVisibility());
        new History("2026-12-18 09:00 +0500", 0, 15).save();
        new History("2026-12-18 10:00 +0500", 0, 24).save();
        // Showing page 1 makes the history page load the rows saved above, and the later row must
        // come first in the adapter.
        mPager.setCurrentItem(1);
        ListAdapter adapter = historyList().getAdapter();
        assertEquals(2, adapter.getCount());
        View newest = adapter.getView(0, null, historyList());
        assertEquals("2026-12-18 10:00 +0500", text(newest, R.id.analyzeTime));
        assertEquals("24", text(newest, R.id.breath_rate_text));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.shareButton).getVisibility());
    }

    @Test
    public void shareSendsTheCheckedRowsAndTheFooter() {
        new History("2026-12-18 09:00 +0500", 0, 15).save();
        new History("2026-12-18 10:00 +0500", 0, 24).save();
        mPager.setCurrentItem(1);
        ((CheckBox) historyList().getAdapter().getView(1, null, historyList()).findViewById(R.id.checkbox)).setChecked(true);
        mActivity.findViewById(R.id.shareButton).performClick();

        // Sharing goes through a chooser that wraps an ACTION_SEND intent, and both the subject
        // and the footer carry the version text.
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share History Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Breath Counter v2.1", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the checked row's rate and time, then a blank line and the footer;
        // startsWith leaves anything after the footer unchecked, and the contains check shows that
        // the unchecked 24 row was left out.
        assertTrue(shared.startsWith("Breath Count = 15 bpm\nTime = 2026-12-18 09:00 +0500\n\nBreath Counter v2.1 for Android\n"));
        assertFalse(shared.contains("24 bpm"));
    }

    @Test
    public void eachInfoButtonOpensItsScreen() {
        mPager.setCurrentItem(2);
        int[] buttons = {R.id.standard_rates_button, R.id.about_Us_button, R.id.eULA_button,
                R.id.disclaimer_button, R.id.how_to_use_button};
        Class<?>[] fragments = {BreathRateFragment.class, AboutUsFragment.class, EULAFragment.class,
                DisclaimerFragment.class, HelpFragment.class};
        // Reading the queued intent right after each click keeps the queue in step, so the i-th
        // intent belongs to the i-th button and must load the i-th fragment into R.id.frame.
        for (int i = 0; i < buttons.length; i++) {
            mActivity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(mActivity).getNextStartedActivity();
            InfoTabOptionsActivity info = Robolectric.buildActivity(InfoTabOptionsActivity.class, intent).setup().get();
            assertEquals(fragments[i], info.getSupportFragmentManager().findFragmentById(R.id.frame).getClass());
            assertEquals(View.VISIBLE, info.findViewById(R.id.toolbarInfo).getVisibility());
            if (fragments[i] == AboutUsFragment.class) {
                assertTrue(text(info.findViewById(R.id.frame), R.id.aboutText).contains("Version 2.1"));
            }
        }
    }

    @Test
    public void ratesTablePairsEachAgeWithItsRange() {
        // Builds the info intent by hand with the mbutton extra, so this test opens the rates
        // table without clicking through the pager.
        Intent intent = new Intent(mActivity, InfoTabOptionsActivity.class).putExtra("mbutton", "mbreathRatesButton");
        InfoTabOptionsActivity info = Robolectric.buildActivity(InfoTabOptionsActivity.class, intent).setup().get();
        ListView table = (ListView) info.findViewById(R.id.infolist);
        String[][] rows = {{"Adults", "12-20"}, {"10 Years", "15-20"}, {"6 Years", "18-25"},
                {"3 Years", "20-30"}, {"6 Months", "25-40"}};
        // The table must have exactly these five rows in this order, each age paired with its
        // breaths-per-minute range.
        assertEquals(rows.length, table.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = table.getAdapter().getView(i, null, table);
            assertEquals(rows[i][0], text(row, R.id.age_textview));
            assertEquals(rows[i][1], text(row, R.id.breath_counts));
        }
    }
}
