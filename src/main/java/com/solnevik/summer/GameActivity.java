/*
 * Runs a game as a sequence of chapter views in a two-slot ViewSwitcher. The visible slot holds
 * the active chapter, and the hidden slot is preloaded with the view that chapter returns as its
 * next one. When a chapter asks for a transition, the switcher flips using the chapter's
 * animations. When the incoming animation ends, the newly visible chapter is notified and its own
 * successor is loaded into the slot that just went out of view. On finish, the chapter in the
 * visible slot is saved as progress and its music is stopped.
 */
package com.solnevik.summer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ViewSwitcher;

import com.solnevik.summer.chapter.BaseChapterView;

import unnamed.ChapterFactory;
import unnamed.ChapterProgressStore;

/**
 * 游戏界面
 *
 */

public class GameActivity extends BaseActivity {

    private ViewSwitcher chapterSwitcher;

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After showNext, the current view is the slot that just came in. getNextView is the
            // slot that was shown before and is now hidden, so it is reused for the chapter after
            // this one.
            ViewGroup currView = (ViewGroup) chapterSwitcher.getCurrentView();
            View child = currView.getChildAt(0);
            if (child instanceof BaseChapterView) {
                BaseChapterView view = (BaseChapterView) child;
                view.onShown();
                BaseChapterView nextChapterView = view.getNextChapterView();
                showChapter((ViewGroup) chapterSwitcher.getNextView(), nextChapterView);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * 关卡切换回调
     */
    private BaseChapterView.ChapterTransitionListener chapterCallback = new BaseChapterView.ChapterTransitionListener() {
        // Either animation may be null, in which case the switcher keeps whatever animation it
        // already had for that direction.
        @Override
        public void onTransition(Animation in, Animation out) {
            if (in != null) {
                chapterSwitcher.setInAnimation(in);
                in.setAnimationListener(animationListener);
            }
            if (out != null) {
                chapterSwitcher.setOutAnimation(out);
            }
            chapterSwitcher.showNext();
        }
    };

    /**
     * The chapter and sub-chapter numbers travel as the "chapter" and "chapterChild" extras, which
     * initChapters reads back.
     */
    public static void start(Context context, int chapter, int chapterChild) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("chapter", chapter);
        intent.putExtra("chapterChild", chapterChild);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);
        chapterSwitcher = findViewById(R.id.game_switcher);
        initChapters();
    }

    private void initChapters() {
        // Both numbers default to 1 when the activity is launched without extras, so it starts at
        // the first chapter.
        int chapter = getIntent().getIntExtra("chapter", 1);
        int chapterChild = getIntent().getIntExtra("chapterChild", 1);
        BaseChapterView view = ChapterFactory.create(this, chapter, chapterChild);
        // showChapter ignores a null view, so if the factory returns nothing, the slot stays empty
        // and nothing is preloaded.
        showChapter((ViewGroup) chapterSwitcher.getCurrentView(), view);
        if (view != null) {
            view.onShown();
            showChapter((ViewGroup) chapterSwitcher.getNextView(), view.getNextChapterView());
        }
    }

    private void showChapter(ViewGroup layout, BaseChapterView view) {
        if (view != null) {
            // Every chapter placed in a slot gets the same callback, which lets it trigger the
            // next flip of the switcher.
            view.setTransitionListener(chapterCallback);
            // Each slot holds at most one chapter view, because onAnimationEnd and finish both
            // read child index 0.
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            layout.addView(view);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Progress is taken from the visible slot. Its chapter number is stored both as the
        // current chapter and as unlocked, together with its sub-chapter.
        ViewGroup currView = (ViewGroup) chapterSwitcher.getCurrentView();
        View child = currView.getChildAt(0);
        if (child instanceof BaseChapterView) {
            BaseChapterView view = (BaseChapterView) child;
            int chapter = view.getChapter();
            ChapterProgressStore.getInstance().setChapter(chapter);
            ChapterProgressStore.getInstance().unlockChapter(chapter);
            ChapterProgressStore.getInstance().setChapterChild(view.getChapterChild());
            view.stopBgm();
        }
    }
}
