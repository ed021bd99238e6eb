/*
 * Shows a chapter screen that loops music5.mp3 and hands the next button to ClickHelper.show 2700
 * ms after the screen is shown.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

import unnamed.ClickHelper;

public class Chapter5_7 extends BaseChapterView {

	public Chapter5_7(Context context) {
		this(context, null);
	}

	public Chapter5_7(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		bindNextButton();
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.chapter5_7_layout, this);
		nextButton = findViewById(R.id.next);
	}

	@Override
	public void onShown() {
		try {
			playBgm("music5.mp3", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The delay runs from onShown, so the button's 300 ms reveal ends about 3 s after the
		// screen appears.
		postDelayed(() -> showNextButton(), 2700);
	}

	private void showNextButton() {
		ClickHelper.show(nextButton, 300);
	}

}
