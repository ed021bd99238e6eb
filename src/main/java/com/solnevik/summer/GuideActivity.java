/*
 * Shows a splash screen whose TaskProgress bar climbs from 1 to 100 over three seconds. It then
 * opens the home screen and closes itself.
 */
package com.solnevik.summer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solnevik.summer.chapter.widget.TaskProgress;

public class GuideActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The keyframes 1, 2, …, 100 make the animator step the progress through every whole
        // value.
        int[] progressValues = new int[100];
        for (int i = 0; i < progressValues.length; i++) {
            progressValues[i] = i + 1;
        }
        final TaskProgress loadingView = findViewById(R.id.act_guide_loading);
        loadingView.setAutoAnim(false);
        final ObjectAnimator progressAnimator = ObjectAnimator.ofInt(loadingView, "progress", progressValues);
        progressAnimator.setDuration(3000);
        progressAnimator.start();
        // The 3050 ms delay is just over the 3000 ms animation, so the bar reaches 100 before the
        // screen changes.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Left early with back: the home screen is not opened after the user.
                if (isFinishing()) return;
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        }, 3050);
    }
}
