/*
 * Base page of a chaptered story: a white FrameLayout that records its chapter and child position,
 * loads enter and exit animations, adds a home button shortly after creation, and starts or stops
 * background music as its window shows or hides. Subclasses inflate their layout in their
 * constructors, assign nextButton and then call bindNextButton. A click on that button, or a
 * subclass calling runTransition directly, passes the two animations to the
 * ChapterTransitionListener. getNextChapterView builds the following page from the current
 * position and gives it the same listener, so one listener set on the first page follows the whole
 * chain. Music begins through playBgm, which the subclasses call from onShown, and ends when the
 * window hides, through the home button, or through stopBgm.
 */
package com.solnevik.summer.chapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnevik.summer.R;

import unnamed.AudioPlayer;
import unnamed.ClickHelper;
import unnamed.DensityUtils;

public class BaseChapterView extends FrameLayout {

    /**
     * Receives this page's enter and exit animations when the page moves on; runTransition is its
     * only caller here, and getNextChapterView passes the same instance to every page it builds.
     */
    public interface ChapterTransitionListener {
        void onTransition(Animation enter, Animation exit);
    }

    /**
     * Chapter number and child index within it, set by setPosition and read by getNextChapterView
     * to pick the successor; both stay 0 until setPosition is called, and chapter 0 falls into
     * that method's default branch.
     */
    protected int chapter;
    protected int chapterChild;

    /**
     * Set by subclasses from their layout before bindNextButton runs; if it is still null at that
     * point, no click listener is attached.
     */
    protected ImageView nextButton;

    /**
     * File last given to playBgm; it is null until then, and both the play and the stop calls pass
     * it on unchanged.
     */
    private String bgmFile;

    /**
     * Read only when the window hides, where it decides together with chapterAdvanced whether the
     * music keeps playing.
     */
    private boolean bgmLoop;

    /**
     * Built once in initView through the overridable factory methods and handed unchanged to the
     * listener on every transition.
     */
    protected Animation enterAnimation;
    protected Animation exitAnimation;

    /**
     * Becomes true the first time getNextChapterView is called on this page, even when that call
     * returns null, and is never reset.
     */
    private boolean chapterAdvanced = false;

    /**
     * Set on a next-button click and cleared at the end of runTransition, so taps made before the
     * delayed transition runs are ignored.
     */
    private boolean transitioning = false;

    protected ChapterTransitionListener transitionListener;

    /**
     * Both constructors run initView right after the FrameLayout constructor, which is before any
     * subclass field initializer or constructor body runs, so an overriding create method must not
     * rely on subclass fields.
     */
    public BaseChapterView(Context context) {
        super(context);
        initView();
    }

    public BaseChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Records the file and loop flag, then starts playback at once only if this view is VISIBLE;
     * otherwise playback starts when onWindowVisibilityChanged next reports VISIBLE, since that
     * callback replays whatever bgmFile holds.
     */
    protected void playBgm(String bgmFile, boolean loop) {
        this.bgmFile = bgmFile;
        this.bgmLoop = loop;
        if (getVisibility() == VISIBLE) {
            AudioPlayer.getInstance().playMusic(getContext(), this.bgmFile, true);
        }
    }

    public int getChapter() {
        return chapter;
    }

    public int getChapterChild() {
        return chapterChild;
    }

    /**
     * Runs from the constructors; the home button is only scheduled here and is added 300 ms
     * later, after the subclass constructors have inflated their layouts.
     */
    protected void initView() {
        scheduleHomeButton();
        setBackgroundColor(Color.WHITE);
        enterAnimation = createEnterAnimation();
        exitAnimation = createExitAnimation();
    }

    /**
     * Overridable; by default the page slides in from the right and slides out to the left, using
     * the app's animation resources.
     */
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
    }

    protected Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out);
    }

    /**
     * Returns this so it can be chained after setTransitionListener, as getNextChapterView does;
     * it does not change anything already on screen.
     */
    public BaseChapterView setPosition(int chapter, int chapterChild) {
        this.chapter = chapter;
        this.chapterChild = chapterChild;
        return this;
    }

    /**
     * Showing the window replays bgmFile through the player, and hiding it stops the music unless
     * both chapterAdvanced and bgmLoop are true. For example, a page hidden before
     * getNextChapterView was ever called, such as when the app goes to the background, stops even
     * looping music, while a page with loop false always stops.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            AudioPlayer.getInstance().playMusic(getContext(), bgmFile, true);
        } else if (!chapterAdvanced || !bgmLoop) {
            // looping music keeps playing once the story has moved on to the next view
            AudioPlayer.getInstance().stop(bgmFile);
        }
    }

    /**
     * Empty hook; the subclasses override it to start their music and their timed effects.
     */
    public void onShown() {

    }

    /**
     * Because of the 300 ms delay, the button is added after the subclass has inflated its layout,
     * so it is the last child of this FrameLayout and is drawn above that layout.
     */
    private void scheduleHomeButton() {
        postDelayed(this::addHomeButton, 300);
    }

    /**
     * Builds a 40 dp square image pinned to the top right with 20 dp margins, converted to pixels
     * for the current screen density.
     */
    private void addHomeButton() {
        ImageView homeButton = new ImageView(getContext());
        homeButton.setImageResource(R.drawable.home);
        int size = DensityUtils.dpToPx(getContext(), 40);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.RIGHT;
        params.topMargin = DensityUtils.dpToPx(getContext(), 20);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 20);
        homeButton.setLayoutParams(params);
        addView(homeButton);
        homeButton.setOnClickListener(this::onHomeClicked);
    }

    /**
     * Casts the context to Activity, so a page created with any other kind of Context throws
     * ClassCastException here; the activity is finished first and its music stopped afterwards.
     */
    private void onHomeClicked(View v) {
        ClickHelper.animateClick(v);
        ((Activity) getContext()).finish();
        stopBgm();
    }

    /**
     * Subclasses call this from their constructors after assigning nextButton; several override it
     * to run their first step after calling super.
     */
    protected void bindNextButton() {
        if (nextButton != null) {
            nextButton.setOnClickListener(v -> onNextClicked(v));
        }
    }

    /**
     * The transitioning guard drops repeated taps until runTransition clears it; the transition
     * itself is posted 50 ms later, after the click animation on the button has been started.
     */
    private void onNextClicked(View v) {
        if (transitioning) return;
        transitioning = true;
        ClickHelper.animateClick(v);
        postDelayed(this::performNext, 50);
    }

    private void performNext() {
        runTransition();
    }

    /**
     * Subclasses also call this directly, which skips the click guard; with no listener set
     * nothing moves, but the guard is still cleared so the next button works again.
     */
    protected void runTransition() {
        if (transitionListener != null) {
            transitionListener.onTransition(enterAnimation, exitAnimation);
        }

        transitioning = false;
    }

    public BaseChapterView setTransitionListener(ChapterTransitionListener transitionListener) {
        this.transitionListener = transitionListener;
        return this;
    }

    /**
     * Marks this page as advanced, then builds the page that follows the current position. Inside
     * a chapter, child n gets the page for the next child, at position (chapter, n plus one). The
     * last child of chapters 1 to 5 moves to child 1 of the next chapter; for example, (1, 8)
     * gives Chapter2_1 at (2, 1). Every page built here receives this page's listener.
     */
    public BaseChapterView getNextChapterView() {
        chapterAdvanced = true;
        switch (chapter){
            case 1:
                if (chapterChild == 1) {
                    BaseChapterView view = new Chapter1_2(getContext());
                    // The listener is set before the position, and both setters return the view so
                    // the calls chain.
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 2) {
                    BaseChapterView view = new Chapter1_3(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 3) {
                    BaseChapterView view = new Chapter1_4(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 4) {
                    BaseChapterView view = new Chapter1_5(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 5) {
                    BaseChapterView view = new Chapter1_6(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 6) {
                    BaseChapterView view = new Chapter1_7(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 7) {
                    BaseChapterView view = new Chapter1_8(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 8) {
                    // Chapter boundary: the position resets to child 1 of the next chapter instead
                    // of incrementing the child.
                    BaseChapterView view = new Chapter2_1(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter + 1, 1);
                    return view;
                }
                // A child index outside 1 to 8 gives null, so callers must handle a missing next
                // page.
                return null;
            case 2:
                if (chapterChild == 1) {
                    BaseChapterView view = new Chapter2_2(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 2) {
                    BaseChapterView view = new Chapter2_3(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 3) {
                    BaseChapterView view = new Chapter2_4(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 4) {
                    BaseChapterView view = new Chapter2_5(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 5) {
                    BaseChapterView view = new Chapter2_6(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild == 6) {
                    BaseChapterView view = new Chapter3_1(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter + 1, 1);
                    return view;
                }
                return null;
            case 3:
                if (chapterChild==1){
                    BaseChapterView view = new Chapter3_2(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==2){
                    BaseChapterView view = new Chapter3_3(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==3){
                    BaseChapterView view = new Chapter3_4(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==4){
                    BaseChapterView view = new Chapter3_5(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==5){
                    BaseChapterView view = new Chapter3_6(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==6){
                    BaseChapterView view = new Chapter4_1(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter + 1, 1);
                    return view;
                }
                return null;
            case 4:
                if (chapterChild==1){
                    BaseChapterView view = new Chapter4_2(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==2){
                    BaseChapterView view = new Chapter4_3(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==3){
                    BaseChapterView view = new Chapter4_4(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==4){
                    BaseChapterView view = new Chapter4_5(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==5){
                    BaseChapterView view = new Chapter4_6(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==6){
                    BaseChapterView view = new Chapter4_7(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==7){
                    BaseChapterView view = new Chapter4_8(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==8){
                    BaseChapterView view = new Chapter4_9(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==9){
                    BaseChapterView view = new Chapter4_10(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==10){
                    BaseChapterView view = new Chapter4_11(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==11){
                    BaseChapterView view = new Chapter5_1(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter + 1, 1);
                    return view;
                }
                return null;
            case 5:
                if (chapterChild==1){
                    BaseChapterView view = new Chapter5_2(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==2){
                    BaseChapterView view = new Chapter5_3(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==3){
                    BaseChapterView view = new Chapter5_4(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==4){
                    BaseChapterView view = new Chapter5_5(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==5){
                    BaseChapterView view = new Chapter5_6(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==6){
                    BaseChapterView view = new Chapter5_7(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==7){
                    BaseChapterView view = new Chapter5_8(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==8){
                    BaseChapterView view = new Chapter5_9(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==9){
                    BaseChapterView view = new Chapter5_11(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==10){
                    BaseChapterView view = new Chapter5_12(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==11){
                    BaseChapterView view = new Chapter5_13(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==12){
                    BaseChapterView view = new Chapter5_14(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==13){
                    BaseChapterView view = new Chapter5_15(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==14){
                    BaseChapterView view = new Chapter6_1(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter + 1, 1);
                    return view;
                }
                return null;
            case 6:
                if (chapterChild==1){
                    BaseChapterView view = new Chapter6_2(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==2){
                    BaseChapterView view = new Chapter6_3(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==3){
                    BaseChapterView view = new Chapter6_4(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==4){
                    BaseChapterView view = new Chapter6_5(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==5){
                    BaseChapterView view = new Chapter6_6(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==6){
                    BaseChapterView view = new Chapter6_7(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==7){
                    BaseChapterView view = new Chapter6_8(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==8){
                    BaseChapterView view = new Chapter6_9(getContext());
                    view.setTransitionListener(transitionListener).setPosition(chapter, chapterChild + 1);
                    return view;
                } else if (chapterChild==9){
                    // The final page is returned as constructed, with no listener or position
                    // applied.
                    return new SummerToBeContinuedPager(getContext());
                }
                return null;
            default:
                // Any chapter other than 1 to 6 goes straight to this page, including the initial
                // 0 when setPosition was never called.
                return new SummerToBeContinuedPager(getContext());
        }
    }

    /**
     * Stops the current file and prints any exception instead of propagating it, so the
     * home-button path, which calls this after finish, cannot throw from here.
     */
    public void stopBgm() {
        try {
            AudioPlayer.getInstance().stop(bgmFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
