/*
 * Runs a three-step picking screen. A bottom strip of thumbnails from Chapter5_9_BottomAdapter
 * feeds onItemClick, which puts the scene image at the same index into the image view of the
 * current stage. The first pick of each stage also raises the progress bar. The three left buttons
 * switch the stage and the strip's items, but a stage opens only once the previous one has a pick.
 * After the first pick in the last stage, the next button swaps in the image paired with the first
 * stage's pick and slides the whole screen sideways to show it.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnevik.summer.R;
import com.solnevik.summer.adapter.Chapter5_9_BottomAdapter;
import com.solnevik.summer.chapter.widget.TaskProgress;

import unnamed.ItemSelectListener;
import unnamed.ScreenUtils;

public class Chapter7_9  extends BaseChapterView implements View.OnClickListener , ItemSelectListener{
    /**
     * Stages run in the order QZ, XZ, TF; currentStage decides which flag and scene arrays the
     * strip's positions index into.
     */
    enum Stage{
        QZ,
        XZ,
        TF
    }
    private LinearLayout rootLayout;

    private ImageView qzImage;

    private ImageView qzLeftButton;

    private ImageView xzImage;
    private ImageView xzLeftButton;
    private ImageView tfImage;
    private ImageView tfLeftButton;

    private TaskProgress progress;

    private ImageView nextButton;

    private ImageView nextTop;

    private RelativeLayout whLayout;

    private ImageView whWomanImage;

    /**
     * Set on the first pick in TF and never cleared; the next button does nothing until it is
     * true.
     */
    private boolean finished = false;

    private Stage currentStage = Stage.QZ;
    private RecyclerView recyclerView;
    private Chapter5_9_BottomAdapter bottomAdapter;

    public Chapter7_9(Context context) {
        this(context,null);
    }

    public Chapter7_9(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chapter7_9_layout, this);
        rootLayout = findViewById(R.id.chapter_5_9_root_layout);
        qzImage = findViewById(R.id.chapter7_9_qz_iv);
        qzLeftButton = findViewById(R.id.chapter7_9_qz_left);
        qzLeftButton.setOnClickListener(this);

        xzImage = findViewById(R.id.chapter7_9_xz_iv);
        xzLeftButton = findViewById(R.id.chapter7_9_xz_left);
        xzLeftButton.setOnClickListener(this);

        tfImage = findViewById(R.id.chapter7_9_tf_iv);
        tfLeftButton = findViewById(R.id.chapter7_9_tf_left);
        tfLeftButton.setOnClickListener(this);

        progress = findViewById(R.id.chapter7_9_progress);

        nextButton = findViewById(R.id.chapter7_9_next_iv);
        nextButton.setOnClickListener(this);
        nextTop = findViewById(R.id.chapter7_9_next_top);

        whLayout = findViewById(R.id.chapter7_9_wh_layout);
        whWomanImage = findViewById(R.id.chapter7_9_wh_woman_iv);
        nextView = findViewById(R.id.next);
        recyclerView = findViewById(R.id.chapter_7_9_bottom_recycle);

        // The strip starts on the QZ flags. qzFlagIds is already filled here even though it is
        // declared lower down, because Java runs field initializers before the constructor body
        // that follows super().
        bottomAdapter = new Chapter5_9_BottomAdapter(getContext(),qzFlagIds,this);
        recyclerView.setAdapter(bottomAdapter);
        onInitFinished();
    }

    /**
     * Each holds the drawable id of the current pick for its stage, or -1 while nothing is picked;
     * the -1 checks drive both the progress steps and stage unlocking.
     */
    private int selectedQzImage = -1;
    /**
     * Drawable from qzWhIds at the QZ pick's index, shown in the final scene.
     */
    private int selectedWhImage = -1;
    private int selectedXzImage = -1;
    private int selectedTfImage = -1;

    /**
     * Thumbnails for the QZ strip; entry i pairs with qzSceneIds[i] and qzWhIds[i], so all three
     * arrays must keep the same length and order.
     */
    private int[] qzFlagIds = new int[]{
            R.drawable.chapter7_9_qz_flag1,
            R.drawable.chapter7_9_qz_flag2,
            R.drawable.chapter7_9_qz_flag3,
            R.drawable.chapter7_9_qz_flag4,
            R.drawable.chapter7_9_qz_flag5,
            R.drawable.chapter7_9_qz_flag6,
            R.drawable.chapter7_9_qz_flag7,
            R.drawable.chapter7_9_qz_flag8,
            R.drawable.chapter7_9_qz_flag9,
            R.drawable.chapter7_9_qz_flag10,
            R.drawable.chapter7_9_qz_flag11,
    };

    private int[] qzSceneIds = new int[]{
            R.drawable.chapter7_9_qz_sc1,
            R.drawable.chapter7_9_qz_sc2,
            R.drawable.chapter7_9_qz_sc3,
            R.drawable.chapter7_9_qz_sc4,
            R.drawable.chapter7_9_qz_sc5,
            R.drawable.chapter7_9_qz_sc6,
            R.drawable.chapter7_9_qz_sc7,
            R.drawable.chapter7_9_qz_sc8,
            R.drawable.chapter7_9_qz_sc9,
            R.drawable.chapter7_9_qz_sc10,
            R.drawable.chapter7_9_qz_sc11,
    };
    private int[] qzWhIds = new int[]{
            R.drawable.chapter7_9_qz_wh_1,
            R.drawable.chapter7_9_qz_wh_2,
            R.drawable.chapter7_9_qz_wh_3,
            R.drawable.chapter7_9_qz_wh_4,
            R.drawable.chapter7_9_qz_wh_5,
            R.drawable.chapter7_9_qz_wh_6,
            R.drawable.chapter7_9_qz_wh_7,
            R.drawable.chapter7_9_qz_wh_8,
            R.drawable.chapter7_9_qz_wh_9,
            R.drawable.chapter7_9_qz_wh_10,
            R.drawable.chapter7_9_qz_wh_11,
    };

    /**
     * XZ and TF each pair a flag array with a scene array of equal length by index, as QZ does.
     */
    private int[] xzFlagIds = new int[]{
            R.drawable.chapter7_9_xz_flag1,
            R.drawable.chapter7_9_xz_flag2,
            R.drawable.chapter7_9_xz_flag3,
            R.drawable.chapter7_9_xz_flag4,
    };
    private int[] xzSceneIds = new int[]{
            R.drawable.chapter7_9_xz_sc1,
            R.drawable.chapter7_9_xz_sc2,
            R.drawable.chapter7_9_xz_sc3,
            R.drawable.chapter7_9_xz_sc4,
    };
    private int[] tfFlagIds = new int[]{
            R.drawable.chapter7_9_tf_flag1,
            R.drawable.chapter7_9_tf_flag2,
            R.drawable.chapter7_9_tf_flag3,
            R.drawable.chapter7_9_tf_flag4,
    };
    private int[] tfSceneIds = new int[]{
            R.drawable.chapter7_9_tf_sc1,
            R.drawable.chapter7_9_tf_sc2,
            R.drawable.chapter7_9_tf_sc3,
            R.drawable.chapter7_9_tf_sc4,
    };

    @Override
    public void playBgm() {
        // Any exception from starting the music is printed and swallowed, so the chapter still
        // runs without sound.
        try {
            playAudio("chapter7_bgm.mp3",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, long id) {
        // position indexes the strip, which shows the current stage's flag array, so it maps
        // straight to the matching scene array. Example: position 2 in QZ shows chapter7_9_qz_sc3
        // and keeps chapter7_9_qz_wh_3 for later.
        if(currentStage == Stage.QZ){
            // Progress only moves on a stage's first pick; changing a pick later, or going back to
            // QZ, leaves it where it is.
            if(selectedQzImage==-1){
                progress.setProgress(33);
            }
            selectedQzImage = qzSceneIds[position];
            selectedWhImage = qzWhIds[position];
            qzImage.setImageResource(selectedQzImage);
        }else if(currentStage == Stage.XZ){
            if(selectedXzImage==-1){
                progress.setProgress(66);
            }
            selectedXzImage = xzSceneIds[position];
            xzImage.setImageResource(selectedXzImage);
        }else if(currentStage == Stage.TF){
            // The first TF pick completes the chapter: progress goes to 100, nextTop is hidden and
            // the next button starts working.
            if(selectedTfImage==-1){
                progress.setProgress(100);
                nextTop.setVisibility(View.GONE);
                finished = true;
            }
            selectedTfImage = tfSceneIds[position];
            tfImage.setImageResource(selectedTfImage);

        }
    }

    @Override
    public void onClick(View v) {
        // QZ can always be reopened; its earlier pick stays until it is replaced.
        if(v==qzLeftButton) {
            currentStage = Stage.QZ;
            bottomAdapter.setItems(qzFlagIds);
        }else if(v == xzLeftButton){
                // XZ opens only after a QZ pick, and TF below only after an XZ pick; a click on a
                // locked button does nothing.
                if(selectedQzImage!=-1){
                    currentStage = Stage.XZ;
                    bottomAdapter.setItems(xzFlagIds);
                }
        }else if(v == tfLeftButton){
            if(selectedXzImage!=-1){
                currentStage = Stage.TF;
                bottomAdapter.setItems(tfFlagIds);
            }
        }else if(v == nextButton){
            // Before the chapter is finished, a click on the next button is ignored.
            if(finished){
                whWomanImage.setImageResource(selectedWhImage);
                slideToWhScene();
            }
        }
    }
    /**
     * Shows whLayout and moves it in from the right while rootLayout moves out to the left by one
     * screen width. Both animations run for 500 ms and start together, so the two layouts stay
     * side by side during the slide.
     */
    private void slideToWhScene(){
        whLayout.setVisibility(View.VISIBLE);

        ObjectAnimator rootWhAnimator = ObjectAnimator.ofFloat(rootLayout, "translationX", 0, -ScreenUtils.getScreenWidth(getContext())).setDuration(500);
        rootWhAnimator.start();

        ObjectAnimator whLayoutAnimator = ObjectAnimator.ofFloat(whLayout, "translationX", ScreenUtils.getScreenWidth(getContext()), 0).setDuration(500);
        whLayoutAnimator.start();
    }
}
