/*
 * A chapter puzzle where the player drags an image piece upward until it vanishes and the scene
 * completes. A touch listener on the root layout drives the whole gesture. ACTION_DOWN caches the
 * piece's window bounds once and claims the gesture only when it starts on the piece. ACTION_MOVE
 * lifts and shrinks the piece by the upward distance, and ACTION_UP springs it back if it was not
 * pushed far enough. Passing the drag limit hides the piece, shows the next button and swaps the
 * background to the completed image.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnevik.summer.R;

import unnamed.DensityUtils;

public class Chapter5_13 extends BaseChapterView {

    private static final String TAG = Chapter5_13.class.getName();

    private RelativeLayout rootLayout;
    private ImageView piaoView;

    private int touchSlop;

    private int screenHeight;

    /**
     * The piece's position in the window is filled on the first ACTION_DOWN and then reused. Later
     * touches are therefore tested against the bounds the piece had at that moment.
     */
    private int[] windowLocation = null;

    float touchX, touchY;
    private int pieceWidth, pieceHeight;
    private float dragMargin = DensityUtils.dpToPx(getContext(), 10);
    /**
     * Scale reference for a drag, recomputed on each ACTION_DOWN. The drag completes once the
     * distance passes dragLimit − dragMargin.
     */
    private float dragLimit;
    private float maxScaleShrink = 0.3f;
    private float lastDragDistance;
    private ImageView bgView;

    public Chapter5_13(Context context) {
        this(context, null);
    }

    public Chapter5_13(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindNextButton();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter5_13_layout, this);
        rootLayout = findViewById(R.id.chapter5_13_root_layout);
        piaoView = findViewById(R.id.chapter5_13_piao_iv);
        rootLayout.setOnTouchListener(touchListener);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        nextButton = findViewById(R.id.next);
        bgView = findViewById(R.id.chapter5_13_bg_iv);

        // ACTION_DOWN uses half the screen height, with integer division.
        screenHeight = DensityUtils.getScreenHeight(getContext());

    }

    @Override
    public void onShown() {
        try {
            playBgm("music5.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (windowLocation == null) {
                        windowLocation = new int[2];
                        piaoView.getLocationInWindow(windowLocation);
                        pieceWidth = piaoView.getWidth();
                        pieceHeight = piaoView.getHeight();
                    }
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    if (isTouchInPiao(touchX, touchY)) {
                        // The limit is the distance from the touch-down point to three margins
                        // above mid-screen. For example, a touch at y = 1500 on a 2000 px screen
                        // with a 30 px margin gives 1500 − 1000 − 90 = 410.
                        dragLimit = touchY - screenHeight / 2 - dragMargin * 3;
                        // Returning true claims the gesture, so MOVE and UP events keep arriving
                        // here. Returning false below leaves touches that miss the piece
                        // unhandled.
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float curY = event.getRawY();
                    float dis = touchY - curY;
                    if (dis > touchSlop) {
                        if (dis > 0 && dis <= dragLimit - dragMargin) {
                            // The shrink grows linearly with distance, up to 30 %. With dragLimit
                            // 410 and a 205 px drag, the scale is 1 − 0.5 × 0.3 = 0.85.
                            float scale = (1 - dis / dragLimit * maxScaleShrink);
                            piaoView.setTranslationY(-dis);
                            piaoView.setScaleX(scale);
                            piaoView.setScaleY(scale);
                            lastDragDistance = dis;
                        } else if (dis > 0 && dis > dragLimit - dragMargin) {
                            piaoView.setVisibility(GONE);
                            nextButton.setVisibility(VISIBLE);
                            bgView.setImageResource(R.drawable.chapter5_13_complete_s);
                        }

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Springs back only when the last tracked distance fell short and the piece is
                    // still visible, so a completed drag is left alone.
                    if (lastDragDistance < dragLimit - dragMargin && piaoView.getVisibility() == VISIBLE) {
                        animatePiaoBack();
                    }
                    break;
            }
            return false;
        }
    };

    private void animatePiaoBack() {
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(piaoView, "scaleX", 1f).setDuration(500);
        animScaleX.start();
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(piaoView, "scaleY", 1f).setDuration(500);
        animScaleY.start();
        ObjectAnimator animTransY = ObjectAnimator.ofFloat(piaoView, "translationY", 0f).setDuration(500);
        animTransY.start();
    }

    /**
     * 判断碎片触点是否在碎片上
     */
    private boolean isTouchInPiao(float touchX, float touchY) {
        // Compares raw touch coordinates with the cached window bounds, and is inclusive on all
        // four edges.
        return (touchX >= windowLocation[0]
                && touchX <= (windowLocation[0] + pieceWidth)
                && touchY <= (windowLocation[1] + pieceHeight)
                && touchY >= windowLocation[1]);
    }

}
