/*
 * Robolectric tests of the launch path: the splash forwards to the main screen, the main screen
 * builds its toolbar, three pages and banner, and the tutorial opens only while the first-start
 * flag is set. Activities are built with Robolectric, and the intents they start are read from
 * their shadows rather than launched. The expected strings come from the app's resources, so
 * renaming a title or page label means changing these assertions.
 */
package com.ixrabex.app.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.ixrabex.app.bc.activities.BreathAnalyzerMainActivity;
import com.ixrabex.app.bc.activities.SplashActivity;
import com.ixrabex.app.bc.activities.TutorialLayoutActivity;
import com.ixrabex.app.bc.fragments.AboutFragment;
import com.ixrabex.app.bc.fragments.HistoryFragment;
import com.ixrabex.app.bc.fragments.MainBAFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheMainScreenAndFinishes() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // getNextStartedActivity removes the queued intent and returns null if none was started,
        // which here would fail with a NullPointerException before the assertion.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BreathAnalyzerMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenHoldsItsToolbarThreePagesAndTheBanner() {
        BreathAnalyzerMainActivity activity = Robolectric.setupActivity(BreathAnalyzerMainActivity.class);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbarMain);
        assertEquals("Breath Counter", toolbar.getTitle());
        assertNotNull(toolbar.getLogo());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Moving to the last page makes the pager create page 2; FragmentPagerAdapter only
        // detaches pages that leave its window, so all three stay listed in position order.
        pager.setCurrentItem(2);
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            pages.add(fragment.getClass());
        }
        assertEquals(Arrays.asList(MainBAFragment.class, HistoryFragment.class, AboutFragment.class), pages);
        assertEquals("History", pager.getAdapter().getPageTitle(1));
        // Passes only after something has called loadAd on the banner, since that call is what
        // sets the text to Ad.
        assertEquals("Ad", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void tutorialOpensOnTheFirstStartOnlyAndItsFinishButtonClosesIt() {
        // Nothing resets preferences here, so the test depends on the flag reading true in a fresh
        // test app; the second activity must then find it cleared and queue no intent.
        BreathAnalyzerMainActivity first = Robolectric.setupActivity(BreathAnalyzerMainActivity.class);
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals(TutorialLayoutActivity.class.getName(), intent.getComponent().getClassName());
        TutorialLayoutActivity tutorial = Robolectric.buildActivity(TutorialLayoutActivity.class, intent).setup().get();
        // The tutorial is built from the very intent the main screen queued, and clicking
        // finishbutton must finish it.
        tutorial.findViewById(R.id.finishbutton).performClick();
        assertTrue(tutorial.isFinishing());

        BreathAnalyzerMainActivity second = Robolectric.setupActivity(BreathAnalyzerMainActivity.class);
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
