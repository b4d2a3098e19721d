/*
 * Sets up the main screen: a toolbar and a ViewPager whose page count and titles come from the
 * page_titles string array, with positions 0 and 1 mapped to their own fragments and every later
 * position to AboutFragment. On a start where BAPrefManager reports the first-start flag, it
 * clears that flag and opens TutorialLayoutActivity over itself. Back goes first to each held
 * fragment that implements OnBackPressedListener and then to the default handling, so a fragment
 * can stop its own work before the activity closes.
 */
package com.ixrabex.app.bc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ixrabex.app.bc.R;
import com.ixrabex.app.bc.fragments.AboutFragment;
import com.ixrabex.app.bc.fragments.HistoryFragment;
import com.ixrabex.app.bc.fragments.MainBAFragment;
import com.ixrabex.app.bc.interfaces.OnBackPressedListener;
import com.ixrabex.app.bc.utils.BAPrefManager;

/**
 * The main screen: a toolbar over three pages (measure, history, about). Opens the tutorial on the
 * first start and hands Back to the measuring fragment before the default back.
 */
public class BreathAnalyzerMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breath_analyzer_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        toolbar.setLogo(R.mipmap.ic_launcher_ba);
        toolbar.setTitle(R.string.default_toolbar_title);
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white));
        // The adapter reads this array for both getCount and getPageTitle, so its length sets the
        // number of pages; any position past 1 gets an AboutFragment, so a fourth title would add
        // a second about page.
        final String[] pageTitles = getResources().getStringArray(R.array.page_titles);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // HistoryFragment reloads in setUserVisibleHint, which needs its views: it is never the first page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it holds no fragment for that
                // position, so each call builds a new instance that the pager then keeps.
                switch (position) {
                    case 0: return new MainBAFragment();
                    case 1: return new HistoryFragment();
                    default: return new AboutFragment();
                }
            }

            @Override
            public int getCount() {
                return pageTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }
        });
        // The flag is cleared before the tutorial starts, so a later onCreate, such as after a
        // rotation, does not open the tutorial again.
        if (BAPrefManager.getSPFirst(this)) {
            BAPrefManager.setSPFirst(this, false);
            startActivity(new Intent(this, TutorialLayoutActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Every listener is told before super.onBackPressed runs, so a fragment can clean up but
        // cannot stop the press.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnBackPressedListener) {
                ((OnBackPressedListener) fragment).onBackPressed();
            }
        }
        super.onBackPressed();
    }
}
