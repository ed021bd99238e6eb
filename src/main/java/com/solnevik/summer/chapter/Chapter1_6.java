/*
 * Shows the chapter's drag puzzle and adds a "next" image button that stays hidden until the
 * puzzle reports it is finished. The button is created in code, placed bottom-centre with a 60 dp
 * bottom margin, and handed to bindNextButton. When the puzzle's finish callback arrives, the
 * button appears with a fade-in. Showing the view starts the chapter music.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solnevik.summer.R;

import unnamed.DensityUtils;

public class Chapter1_6 extends BaseChapterView implements ChapterDragView.OnDragFinishListener {

    public Chapter1_6(Context context) {
        super(context);
        initView(context);
    }

    public Chapter1_6(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.chapter1_6_layout, this);

        // The puzzle is looked up by chapter1_6_root, and onDragFinished matches that same id, so
        // both must change together.
        Chapter1_6_puzzle dragView = findViewById(R.id.chapter1_6_root);
        dragView.setOnDragFinishListener(this);

        // The layout has no next button, so it is built here and assigned to the inherited
        // nextButton field before bindNextButton reads it.
        nextButton = new AppCompatImageView(context);
        nextButton.setImageResource(R.drawable.chapter1_6_call_landlord);

        // Sizes are given in dp and converted so the button keeps the same physical size on every
        // screen density.
        int width = DensityUtils.dpToPx(getContext(), 200);
        int height = DensityUtils.dpToPx(getContext(), 50);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), 60);
        nextButton.setLayoutParams(layoutParams);
        // Hidden until the puzzle is completed
        nextButton.setVisibility(GONE);

        addView(nextButton);

        // Runs after addView, so the button is already attached when the base class binds it.
        bindNextButton();
    }

    @Override
    public void onShown() {
        // Any failure to start the music is printed and swallowed, so the chapter still shows
        // without sound.
        try {
            playBgm("chapt1_bgm.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDragFinished(View view) {
        int viewId = view.getId();
        // Only completion of the puzzle view reveals the button; other views reporting to this
        // listener are ignored.
        if (viewId == R.id.chapter1_6_root) {
            nextButton.setVisibility(VISIBLE);
            // Visibility is set first, so the fade runs from alpha 0 to 1 over 500 ms on a view
            // that is already visible.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f);
            alphaAnimator.setDuration(500);
            alphaAnimator.start();
        }
    }

}
