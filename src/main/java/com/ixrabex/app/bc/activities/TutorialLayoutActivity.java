/*
 * Shows the tutorial layout under a branded toolbar. Its single finish button closes the screen
 * and returns to whatever launched it.
 */
package com.ixrabex.app.bc.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.ixrabex.app.bc.R;

public class TutorialLayoutActivity extends AppCompatActivity{

    private ImageButton mFinishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarTutorial);
        toolbar.setLogo(R.mipmap.ic_launcher_ba);
        toolbar.setTitle(R.string.default_toolbar_title);
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white));
        mFinishButton = (ImageButton)findViewById(R.id.finishbutton);
        // The button is made visible in code no matter what visibility the layout gives it, so the
        // tutorial always offers a way out.
        mFinishButton.setVisibility(View.VISIBLE);
        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() pops only this activity, so the user lands back on the previous screen.
                finish();
            }
        });
    }
}
