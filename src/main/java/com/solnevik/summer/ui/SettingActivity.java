/*
 * Full-screen settings screen with two switches whose states are saved in ChapterProgressStore.
 * onCreate loads each stored value into its switch's selected flag, where a stored 0 means
 * selected. One shared listener flips the tapped switch, writes the new value back straight away,
 * and closes the screen on back.
 */
package com.solnevik.summer.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnevik.summer.BaseActivity;
import com.solnevik.summer.R;

import unnamed.ChapterProgressStore;

public class SettingActivity extends BaseActivity {
    private ImageView bgMusicSwitch;
    private ImageView tempMusicSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);
        bgMusicSwitch = findViewById(R.id.bg_music_switch);
        tempMusicSwitch = findViewById(R.id.temp_music_switch);
        // A stored 0 shows as selected and any other value as unselected; for example, a stored 1
        // shows the switch off.
        bgMusicSwitch.setSelected(ChapterProgressStore.getInstance().getBgMusicState() == 0);
        tempMusicSwitch.setSelected(ChapterProgressStore.getInstance().getTempMusicState() == 0);
        bgMusicSwitch.setOnClickListener(clickListener);
        tempMusicSwitch.setOnClickListener(clickListener);
        findViewById(R.id.back).setOnClickListener(clickListener);
    }

    /**
     * A field initializer runs during construction, before onCreate, so the listener already
     * exists when onCreate attaches it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bg_music_switch:
                    // The switch is toggled first and the value is derived from its new state. For
                    // example, stored 1 is unselected, a tap selects it, and 0 is stored.
                    bgMusicSwitch.setSelected(!bgMusicSwitch.isSelected());
                    ChapterProgressStore.getInstance().setBgMusicState(bgMusicSwitch.isSelected() ? 0 : 1);
                    break;
                case R.id.temp_music_switch:
                    tempMusicSwitch.setSelected(!tempMusicSwitch.isSelected());
                    ChapterProgressStore.getInstance().setTempMusicState(tempMusicSwitch.isSelected() ? 0 : 1);
                    break;
                // Back only closes the screen, because each toggle has already been saved.
                case R.id.back:
                    finish();
                    break;

            }
        }
    };


}
