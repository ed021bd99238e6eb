/*
 * Plays a timed walking scene. A horizontal RecyclerView of ten background frames starts scrolled
 * to its last frame, and a walker image starts 60 dp right of its place with its animation
 * stopped. onShown scrolls the strip back over 15 s while the walker moves from +60 dp to -60 dp.
 * At 15 s the walker switches to a final image and fades out. At 15.5 s the walker and the strip
 * are hidden and a book store image fades in. At 16.8 s runTransition runs. All touches on the
 * strip are consumed.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnevik.summer.R;

import pl.droidsonroids.gif.GifImageView;

import unnamed.DensityUtils;
import android.graphics.drawable.Animatable;

public class Chapter2_2 extends BaseChapterView {

    /**
     * Adapter positions follow this order, so frame 1 is position 0 and frame 10 is the last
     * position shown at start.
     */
    private static final int[] bgFrames = {
            R.drawable.chpter2_hall_bg_1, R.drawable.chpter2_hall_bg_2, R.drawable.chpter2_hall_bg_3,
            R.drawable.chpter2_hall_bg_4, R.drawable.chpter2_hall_bg_5, R.drawable.chpter2_hall_bg_6,
            R.drawable.chpter2_hall_bg_7, R.drawable.chpter2_hall_bg_8, R.drawable.chpter2_hall_bg_9,
            R.drawable.chpter2_hall_bg_10,
    };

    ImageView bookStoreView;
    GifImageView walkerView;
    RecyclerView walkScroll;
    /**
     * Used in onShown to work out where the scroll animation starts.
     */
    int screenWidth;
    /**
     * Stays null when the walker drawable is not Animatable, so the start call in onShown is
     * skipped.
     */
    Animatable walkDrawable;

    /**
     * Used both for the walker's starting offset and for the range of the walk animation, so the
     * walk is symmetric about the laid-out position.
     */
    private int walkDistance;
    /**
     * Holds the last animated value so each update scrolls only by the difference since the
     * previous frame.
     */
    private int scrollOffset;

    /**
     * All durations are in ms. The timeline in onShown is built from sums of these values, so
     * changing one shifts every later step.
     */
    private int walkDuration = 15000;
    private int fadeDuration = 800;
    private int pauseDuration = 500;
    private int stepDuration = 500;

    public Chapter2_2(Context context) {
        this(context, null);
    }

    public Chapter2_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        screenWidth = DensityUtils.getScreenWidth(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.chapter2_2_layout, this);

        bookStoreView = findViewById(R.id.chapter_2_2_book_store_iv);

        walkScroll = findViewById(R.id.chapter_2_2_person_walk_scroll);
        walkerView = findViewById(R.id.chapter_2_2_person_walk_iv);
        // touchBlocker is an instance field initializer, so it is already assigned when initView
        // runs from the constructor body.
        walkScroll.setOnTouchListener(touchBlocker);

        LinearLayoutManager layoutManager = new LinearLayoutManager(walkScroll.getContext(), LinearLayoutManager.HORIZONTAL, false);
        walkScroll.setLayoutManager(layoutManager);

        BackgroundAdapter backgroundAdapter = new BackgroundAdapter();
        walkScroll.setAdapter(backgroundAdapter);
        // Starts at the last frame; onShown then scrolls back toward position 0.
        walkScroll.scrollToPosition(backgroundAdapter.getItemCount() - 1);

        walkDistance = DensityUtils.dpToPx(getContext(), 60);
        walkerView.setTranslationX(walkDistance);

        if (walkerView.getDrawable() instanceof Animatable) {
            walkDrawable = (Animatable) walkerView.getDrawable();
            // Stopped here so the walk animation does not play until onShown starts it.
            walkDrawable.stop();
        }
    }

    /**
     * A raw Adapter whose onBindViewHolder casts to ImageHolder. This works because createHolder
     * always returns an ImageHolder.
     */
    static class BackgroundAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((ImageHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @NonNull
        public ImageHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            AppCompatImageView view = new AppCompatImageView(parent.getContext());
            // WRAP_CONTENT width lets each frame take its image's width, and MATCH_PARENT height
            // fills the strip. FIT_XY stretches the image to that box.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            return new ImageHolder(view);
        }

        public void bindHolder(@NonNull ImageHolder holder, int position) {
            // position runs from 0 to getItemCount() - 1, which is always a valid index into
            // bgFrames.
            holder.setImage(bgFrames[position]);
        }

        @Override
        public int getItemCount() {
            return bgFrames.length;
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            // If the item view is not an AppCompatImageView, image stays null and setImage does
            // nothing.
            if (itemView instanceof AppCompatImageView) {
                image = (AppCompatImageView) itemView;
            }
        }

        void setImage(int resId) {
            if (image != null) {
                image.setImageResource(resId);
            }
        }
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapter2_bg.mp3", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scrolls the background back towards its start while the walker crosses the screen
        ValueAnimator scroll = ValueAnimator.ofInt(scrollOffset = walkScroll.computeHorizontalScrollRange() - (int) (screenWidth * 1.2f), 0);
        scroll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                // scrollBy is relative, so only the change since the previous frame is applied.
                walkScroll.scrollBy(offset - scrollOffset, 0);
                scrollOffset = offset;
            }
        });
        scroll.setDuration(walkDuration);
        scroll.start();

        // Moves the walker over 120 dp in total, from 60 dp right of its place to 60 dp left, in
        // the same 15 s as the scroll.
        ObjectAnimator walk = ObjectAnimator.ofFloat(walkerView, "translationX", walkDistance, -walkDistance);
        walk.setDuration(walkDuration).start();

        // All three delays are posted together, so each one counts from this moment.
        walkScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOutWalker();
            }
        }, walkDuration);

        walkScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                walkerView.setVisibility(GONE);
                walkScroll.setVisibility(GONE);
                bookStoreView.setVisibility(VISIBLE);
                // alphaBy adds 1 to whatever alpha the view has, so it ends fully opaque only if
                // the layout starts it at 0. The fade takes 800 ms.
                bookStoreView.animate().alphaBy(1).setDuration(fadeDuration).start();
            }
        }, walkDuration + stepDuration);

        // Fires at 15000 + 800 + 500 + 500 = 16800 ms.
        bookStoreView.postDelayed(new Runnable() {
            @Override
            public void run() {
                runTransition();
            }
        }, walkDuration + fadeDuration + pauseDuration + stepDuration);

        // The walker animation starts last, together with the already started walk and scroll.
        if (walkDrawable != null) {
            walkDrawable.start();
        }
    }

    private void fadeOutWalker() {
        // Replacing the image also replaces the drawable that walkDrawable refers to.
        walkerView.setImageResource(R.drawable.chaprter2_2_walk_last);
        ObjectAnimator walkAlpha = ObjectAnimator.ofFloat(walkerView, "alpha", 1, 0);
        // The 500 ms fade ends at 15.5 s, the same moment the next step hides the walker.
        walkAlpha.setDuration(stepDuration);
        walkAlpha.start();
    }

    // Consumes all touches so the background cannot be scrolled by hand
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    };
}
