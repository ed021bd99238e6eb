/*
 * Photo chapter with the same timeline as Chapter7_3 but using chapter7_4_layout. It plays looping
 * music on start, then a camera sound and photo flash 2000 ms later, then calls showNext. Nothing
 * here waits on user input.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.solnevik.summer.R;

import unnamed.SoundPlayer;

public class Chapter7_4 extends BaseChapterView {

    /**
     * Photo view inflated from chapter7_4_layout; only its alpha is animated.
     */
    private View photoView;
    public Chapter7_4(Context context) {
        this(context,null);
    }

    public Chapter7_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    private void inflateViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.chapter7_4_layout,this);
        photoView = findViewById(R.id.chapter7_4_photo_view);
    }

    @Override
    public void startChapter() {
        try {
            playMusic("chapter7_bgm.mp3",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                playShutterEffect();
            }
        },2000l);
    }

    private void playShutterEffect(){
        // 照片快门效果
        try{
            // A failed sound is only logged, so the flash and the move to the next chapter still
            // happen.
            SoundPlayer.get().play(getContext(),"camera.mp3");
        }catch (Exception e){
            e.printStackTrace();
        }
        ObjectAnimator shutterAnimator = ObjectAnimator.ofFloat(photoView,"alpha",0,1,0)
                .setDuration(1000);
        shutterAnimator.start();

        // Waiting the same 1000 ms as the animation means showNext fires when the alpha has
        // returned to 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        },1000l);
    }
}
