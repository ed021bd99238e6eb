/*
 * Shows a horizontal strip of seven book backgrounds that touch cannot scroll, laid over a stack
 * of illustrations. Each tap on the previous, like or next button scrolls the strip one book on
 * and flies the topmost remaining illustration off to the right, so clickCount and
 * remainingChildren carry progress from tap to tap. When the illustration at index 0 leaves, the
 * bottom bar slides out, the two hands then close in, and runTransition moves to the next page.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnevik.summer.R;
import com.solnevik.summer.adapter.Chapter2_3_BgAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BgItem;
import unnamed.ClickHelper;
import unnamed.DensityUtils;

public class Chapter2_3 extends BaseChapterView {

    private RecyclerView bgList;
    private ImageView handMan;
    private ImageView handWoman;
    private ImageView btnPre;
    private ImageView btnLike;
    private ImageView btnNext;
    private RelativeLayout insertMapLayout;
    private RelativeLayout bottomRootLayout;

    private int screenWidth;
    private int screenHeight;

    private Chapter2_3_BgAdapter bgAdapter;

    /**
     * Consumes every touch by returning true, so the background list moves only through
     * smoothScrollToPosition calls from the click listener.
     */
    View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    public Chapter2_3(Context context) {
        this(context, null);
    }

    public Chapter2_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        screenWidth = DensityUtils.getScreenWidth(context);

        screenHeight = DensityUtils.getScreenHeight(context);

        // Inflates into this view; this has to come before the findViewById calls below, or they
        // return null.
        LayoutInflater.from(context).inflate(R.layout.chapter2_3_layout, this);

        bgList = findViewById(R.id.chapter2_3_bg_list_view);
        handMan = findViewById(R.id.chapter2_3_hand_man);
        handWoman = findViewById(R.id.chapter2_3_hand_woman);
        insertMapLayout = findViewById(R.id.chapter2_3_insert_map_layout);
        bottomRootLayout = findViewById(R.id.chapter2_3_bottom_root_layout);


        btnPre = findViewById(R.id.chapter2_3_btn_pre);
        btnLike = findViewById(R.id.chapter2_3_btn_like);
        btnNext = findViewById(R.id.chapter2_3_btn_next);

        // All three buttons share one listener, so previous and next act the same; only like also
        // swaps its image.
        btnNext.setOnClickListener(clickListener);
        btnPre.setOnClickListener(clickListener);
        btnLike.setOnClickListener(clickListener);


        initBgList(context);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initBgList(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bgList.setLayoutManager(layoutManager);
        List<BgItem> bgItems = new ArrayList<>();
        // Seven items make getItemCount 7, which caps how far taps can scroll the list.
        bgItems.add(new BgItem(R.drawable.chapter2_3_bg_book_1));
        bgItems.add(new BgItem(R.drawable.chapter2_3_bg_book_2));
        bgItems.add(new BgItem(R.drawable.chapter2_3_bg_book_3));
        bgItems.add(new BgItem(R.drawable.chapter2_3_bg_book_4));
        bgItems.add(new BgItem(R.drawable.chapter2_3_bg_book_5));
        bgItems.add(new BgItem(R.drawable.chapter2_3_bg_book_6));
        bgItems.add(new BgItem(R.drawable.chapter2_3_bg_book_7));
        bgAdapter = new Chapter2_3_BgAdapter(context, bgItems);
        bgList.setAdapter(bgAdapter);
        bgList.setOnTouchListener(touchBlocker);
    }

    View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ClickHelper.animateClick(v);
            if (v == btnLike) {
                // 喜欢了某本书，切换按钮颜色
                btnLike.setImageResource(R.drawable.chapter2_3_like_press);
            }

            // 初始化相关变量
            if (clickCount == 0) {
                // The child count is read on the first tap, not in initViews.
                remainingChildren = insertMapLayout.getChildCount();
            }
            // With three illustrations, the first tap sets remainingChildren to 3, then these
            // lines make clickCount 1 and remainingChildren 2, so child 2, the last one added,
            // leaves first.
            clickCount++;
            remainingChildren--;
            // 背景列表滚动到下一本书
            if (clickCount < bgAdapter.getItemCount()) {
                // Scrolls only while clickCount is 1 to 6; from the seventh tap on the list stays
                // put and the like image is no longer reset.
                bgList.smoothScrollToPosition(clickCount);
                // 恢复按钮颜色
                bgList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnLike.setImageResource(R.drawable.chapter2_3_like_nor);
                    }
                }, 100);
            }

            // 插图被飞出去
            if (remainingChildren >= 0) {
                // Once remainingChildren drops below 0 no child is read, so taps after the last
                // illustration only scroll or do nothing.
                View child = insertMapLayout.getChildAt(remainingChildren);
                child.animate().translationX(DensityUtils.getScreenWidth(v.getContext()))
                        .setDuration(animDuration)
                        .start();
                // Index 0 is the last illustration to go, so its tap starts the closing sequence
                // while that child is still flying.
                if (remainingChildren == 0) {
                    onNextClicked(v);
                }
            }


        }
    };

    /**
     * Counts every tap since the view was built, and doubles as the list position to scroll to.
     */
    private int clickCount = 0;
    /**
     * -1 until the first tap reads the illustration count, and below 0 again once all have left.
     */
    private int remainingChildren = -1;

    /**
     * Shared by the illustration fly-out, the bottom bar slide and the wait before the hands move.
     */
    private int animDuration = 300;

    private void onNextClicked(View v) {
        // 下方栏向右移出
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomRootLayout, "translationX", 0, screenWidth);
        animator.setDuration(animDuration);
        animator.start();
        // Waits animDuration so the hands start only after the bottom bar has left the screen.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 两只手靠拢
                moveHandsTogether();
            }
        }, animDuration);
    }

    /**
     * 两只手相向移动，结束后进入下一页
     */
    private void moveHandsTogether() {
        handMan.setVisibility(VISIBLE);
        handWoman.setVisibility(VISIBLE);
        // The man's hand moves 160 dp right and the woman's 140 dp left; positive translationX is
        // rightward.
        int manShift = DensityUtils.dpToPx(getContext(), 160);
        int womanShift = -DensityUtils.dpToPx(getContext(), 140);
        ObjectAnimator.ofFloat(handMan, "translationX", 0, manShift).setDuration(1000).start();
        ObjectAnimator.ofFloat(handWoman, "translationX", 0, womanShift).setDuration(1000).start();
        // The 1000 ms delay matches both hand animations, so the page changes as they stop.
        handWoman.postDelayed(new Runnable() {
            @Override
            public void run() {
                runTransition();
            }
        }, 1000);
    }
}
