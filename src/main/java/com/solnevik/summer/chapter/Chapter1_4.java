/*
 * Four-question dialogue page: each step shows two reply options, and a tap on either highlights
 * it. Half a second later the next step appears, with the progress bar going 0, 25, 50, 75 and
 * finally 100 before runTransition runs. When shown, the page starts the call sound and, after 300
 * ms, places two eye images in proportion to the view size and starts their frame animations.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.summer.R;
import com.solnevik.summer.chapter.widget.TaskProgress;

public class Chapter1_4 extends BaseChapterView {

    /**
     * Index 0 is the horizontal margin and index 1 the top margin of each eye, in design pixels.
     */
    private static final int[] motherEyeOffsets = new int[]{255, 600};
    private static final int[] daughterEyeOffsets = new int[]{310, 610};

    /**
     * Ignored while answered is set, so only the first tap per step counts; the chosen option
     * turns white and the step advances whichever option was picked.
     */
    View.OnClickListener optionClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (answered) return;
            switch (view.getId()) {
                case R.id.first:
                    firstText.setSelected(true);
                    firstText.setTextColor(Color.WHITE);
                    secondText.setSelected(false);
                    break;
                case R.id.second:
                    firstText.setSelected(false);
                    secondText.setSelected(true);
                    secondText.setTextColor(Color.WHITE);
                    break;
            }
            advanceStep();
        }
    };

    private TextView firstText;
    private TextView secondText;
    private TaskProgress progressBar;
    private ImageView daughterEye;
    private ImageView motherEye;

    /**
     * Current question, 0 to 3; answered blocks further taps from the click until the next
     * showStep clears it.
     */
    private int step;
    private boolean answered;

    public Chapter1_4(Context context) {
        this(context, null);
    }

    public Chapter1_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindNextButton();
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter1_4_layout, this);
        firstText = findViewById(R.id.first);
        secondText = findViewById(R.id.second);
        progressBar = findViewById(R.id.progress);
        firstText.setOnClickListener(optionClickListener);
        secondText.setOnClickListener(optionClickListener);
        daughterEye = findViewById(R.id.daughter_eye);
        motherEye = findViewById(R.id.monther_eye);
    }

    @Override
    public void onShown() {
        try {
            playBgm("calling.mp3", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getWidth and getHeight read 0 before this view has been laid out, which would leave both
        // margins at 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // offsets are given for a 1120x1920 design and scaled to the view size
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) motherEye.getLayoutParams();
                // Multiplying before dividing keeps integer precision: a 560 by 960 view gives top
                // 600 * 960 / 1920 = 300 and left 255 * 560 / 1120 = 127, with 127.5 truncated.
                lp.topMargin = motherEyeOffsets[1] * getHeight() / 1920;
                lp.leftMargin = motherEyeOffsets[0] * getWidth() / 1120;
                motherEye.setLayoutParams(lp);

                lp = (RelativeLayout.LayoutParams) daughterEye.getLayoutParams();
                lp.topMargin = daughterEyeOffsets[1] * getHeight() / 1920;
                // The daughter's eye is placed from the right edge and the mother's from the left;
                // both eye drawables must be AnimationDrawable, or the casts below throw
                // ClassCastException.
                lp.rightMargin = daughterEyeOffsets[0] * getWidth() / 1120;
                daughterEye.setLayoutParams(lp);
                ((AnimationDrawable) daughterEye.getDrawable()).start();
                ((AnimationDrawable) motherEye.getDrawable()).start();
            }
        }, 300);
    }

    /**
     * Runs from the constructor, so the first question is set up before the page is shown.
     */
    @Override
    protected void bindNextButton() {
        super.bindNextButton();
        showStep(0);
    }

    private void showStep(int step) {
        this.step = step;
        answered = false;
        String first = "";
        String second = "";
        if (step == 0) {
            first = "在上班路上";
            second = "没什么事";
            progressBar.setProgress(0);
        } else if (step == 1) {
            first = "再看房子呢";
            second = "约房东看房子";
            progressBar.setProgress(25);
        } else if (step == 2) {
            first = "没遇到合适的";
            second = "我还小，结婚还早着呢";
            progressBar.setProgress(50);
        } else if (step == 3) {
            first = "公司挺好，不用担心";
            second = "年底再回家看你们";
            progressBar.setProgress(75);
        }
        // Resets the selection and the grey text colour that the click listener changed, so no
        // highlight carries over to the new step.
        firstText.setSelected(false);
        firstText.setTextColor(0xFF333333);
        secondText.setSelected(false);
        secondText.setTextColor(0xFF333333);
        firstText.setText(first);
        secondText.setText(second);
    }

    private void advanceStep() {
        answered = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the fourth answer the bar fills to 100, and runTransition follows another
                // 500 ms later, so the last step takes one second in all.
                if (step == 3) {
                    progressBar.setProgress(100);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runTransition();
                        }
                    }, 500);
                    return;
                }

                showStep(step + 1);
            }
        }, 500);
    }
}
