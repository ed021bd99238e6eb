/*
 * A full-screen activity that shows activity_banner and closes when its back view is tapped. It
 * keeps no state.
 */
package com.solnevik.summer.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.solnevik.summer.BaseActivity;
import com.solnevik.summer.R;

/**
 * Shows the banner placeholder. Back closes the screen, as in SettingActivity.
 */
public class BannerActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the first layout pass already uses
        // the whole window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_banner);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish ends only this screen, so control returns to whichever activity started
                // it.
                finish();
            }
        });
    }
}
