/*
 * A chapter task where tapping each of three groups clears its extra children and fills a shared
 * progress bar. initViews inflates the layout and routes the three groups' clicks to onClick. A
 * group counts only while it still has more than its first child, so each group pays out once. The
 * shares 33 + 33 + 34 add up to exactly 100, so the tap that reaches 100 posts runTransition a
 * second later, whatever order the groups are tapped in.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.solnevik.summer.R;
import com.solnevik.summer.chapter.widget.TaskProgress;

public class Chapter5_11 extends BaseChapterView implements View.OnClickListener {

    TaskProgress progressView;
    RelativeLayout sgLayout1;
    RelativeLayout sgLayout2;
    RelativeLayout sgLayout3;

    private volatile int progress;

    public Chapter5_11(Context context) {
        this(context, null);
    }

    public Chapter5_11(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter5_11_layout, this);
        progressView = findViewById(R.id.chapter5_11_pro_view);
        sgLayout1 = findViewById(R.id.chapter5_11_sg_layout1);
        sgLayout1.setOnClickListener(this);
        sgLayout2 = findViewById(R.id.chapter5_11_sg_layout2);
        sgLayout2.setOnClickListener(this);
        sgLayout3 = findViewById(R.id.chapter5_11_sg_layout3);
        sgLayout3.setOnClickListener(this);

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
    public void onClick(View v) {
        if (v == sgLayout1 && sgLayout1.getChildCount() > 1) {
            // Children are removed from the highest index down, so each removal leaves the lower
            // indices unchanged. Removing index 1 first would shift the others and leave no child
            // at index 3.
            sgLayout1.removeViewAt(3);
            sgLayout1.removeViewAt(2);
            sgLayout1.removeViewAt(1);
            addProgress(33);
        } else if (v == sgLayout2 && sgLayout2.getChildCount() > 1) {
            sgLayout2.removeViewAt(1);
            addProgress(33);
        } else if (v == sgLayout3 && sgLayout3.getChildCount() > 1) {
            sgLayout3.removeViewAt(3);
            sgLayout3.removeViewAt(2);
            sgLayout3.removeViewAt(1);
            addProgress(34);
        }
    }

    /**
     * Adds a group's share, pushes the running total to the progress view, and schedules the
     * transition once the total is at least 100. For example, the total goes 33, then 66, then 100
     * on the third group.
     */
    private synchronized void addProgress(int addsize) {
        progress += addsize;
        progressView.setProgress(progress);
        if (progress >= 100) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    runTransition();
                }
            }, 1000);
        }
    }
}
