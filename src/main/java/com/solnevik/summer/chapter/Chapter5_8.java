/*
 * Shows a chapter screen with no next button bound, so the help image is the only way forward.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.solnevik.summer.R;

public class Chapter5_8 extends BaseChapterView {

	public Chapter5_8(Context context) {
		this(context, null);
	}

	public Chapter5_8(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.chapter5_8_layout, this);
		// A click on the help image calls runTransition directly, skipping the nextButton path
		// that the other chapters use.
		findViewById(R.id.chapter5_8_help_iv).setOnClickListener(v -> onNextClicked(v));
	}

	private void onNextClicked(View v) {
		runTransition();
	}

	@Override
	public void onShown() {
		try {
			playBgm("music5.mp3", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
