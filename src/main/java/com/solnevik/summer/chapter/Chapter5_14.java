/*
 * A chapter scene where each tap on the background moves two figures a step apart, finishing after
 * four steps. The first tap fades the tips text out over 200 ms and then removes it. Every tap up
 * to the fourth advances step and places the boy at −stepOffset × step and the girl at +stepOffset
 * × step, so positions are absolute rather than added. Reaching the fourth step posts
 * runTransition after half a second, and later taps return before moving anything.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.summer.R;

import unnamed.DensityUtils;

public class Chapter5_14 extends BaseChapterView implements View.OnClickListener {

    private ImageView bgView;
    private TextView tipsView;
    private ImageView boyView;
    private ImageView girlView;
    private float stepOffset;

    private int step;
    private final int maxSteps = 4;

    public Chapter5_14(Context context) {
        this(context, null);
    }

    public Chapter5_14(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter5_14_layout, this);
        bgView = findViewById(R.id.chapter5_14_bg);
        tipsView = findViewById(R.id.chapter5_14_tips);
        bgView.setOnClickListener(this);
        boyView = findViewById(R.id.chapter5_14_boy);
        girlView = findViewById(R.id.chapter5_14_girl);
        // Each step covers a quarter of half the screen width less 75 dp. For example, a 1000 px
        // screen with 75 dp = 200 px gives (500 − 200) / 4 = 75 px, so after four steps each
        // figure is 300 px from its start.
        stepOffset = (DensityUtils.getScreenWidth(getContext()) / 2 - DensityUtils.dpToPx(getContext(), 75)) / maxSteps;
    }

    @Override
    public void onShown() {
        try {
            playBgm("music5.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == bgView) {
            if (tipsView.getVisibility() == VISIBLE) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(tipsView, "alpha", 1f, 0f).setDuration(200);
                alpha.start();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipsView.setVisibility(GONE);
                    }
                }, 200);
            }
            if (step == maxSteps) {
                return;
            }
            step++;
            boyView.setTranslationX(-stepOffset * step);
            girlView.setTranslationX(stepOffset * step);
            if (step == maxSteps) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runTransition();
                    }
                }, 500);
            }
        }
    }

}
