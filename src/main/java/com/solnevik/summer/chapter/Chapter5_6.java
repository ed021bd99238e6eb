/*
 * Shows a chapter screen and, once it is displayed, loops background music and spins two line
 * images without end.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.solnevik.summer.R;

public class Chapter5_6 extends BaseChapterView {

	private ImageView longLine;
	private ImageView shortLine;

	public Chapter5_6(Context context) {
		this(context, null);
	}

	public Chapter5_6(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		bindNextButton();
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.chapter5_6_layout, this);
		nextButton = findViewById(R.id.next);
		longLine = findViewById(R.id.chapter5_3_line_long);
		shortLine = findViewById(R.id.chapter5_3_line_short);
	}

	@Override
	public void onShown() {
		try {
			playBgm("music5.mp3", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the next layout pass, so getHeight returns the real height when the pivot is
		// set, not 0.
		post(() -> startLineRotation());
	}

	private void startLineRotation() {
		longLine.setPivotX(0);
		// The long line turns about its bottom-left corner and the short line about its top-left
		// corner.
		longLine.setPivotY(longLine.getHeight());
		shortLine.setPivotX(0);
		shortLine.setPivotY(0);
		ObjectAnimator longLineAnimator = ObjectAnimator.ofFloat(longLine,
				"rotation", 0f, 360f);
		// One turn takes 3600 ms for the long line and 7200 ms for the short one, so the long line
		// turns twice as fast.
		longLineAnimator.setDuration(3600);
		longLineAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		longLineAnimator.start();
		ObjectAnimator shortLineAnimator = ObjectAnimator.ofFloat(shortLine,
				"rotation", 0f, 360f);
		shortLineAnimator.setDuration(7200);
		shortLineAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		shortLineAnimator.start();
	}


}
