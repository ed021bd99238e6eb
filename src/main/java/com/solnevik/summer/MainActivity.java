/*
 * Home menu of the game. Its buttons start a new game at chapter 1, sub-chapter 1, continue from
 * stored progress, or open the settings, chapter select and banner screens. Home music plays while
 * the screen is in front, pauses when it leaves, and the shared player is released when the
 * activity is destroyed. Storage and phone-state permissions are requested at creation, and a
 * refusal only produces a toast. The back key opens a cached confirmation dialog instead of
 * leaving at once.
 */
package com.solnevik.summer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.solnevik.summer.ui.BannerActivity;
import com.solnevik.summer.ui.ChapterSelectActivity;
import com.solnevik.summer.ui.SettingActivity;

import unnamed.ChapterProgressStore;
import unnamed.ClickHelper;
import unnamed.AudioPlayer;
import unnamed.PermissionUtils;

public class MainActivity extends BaseActivity {

    /**
     * All of these are requested together under request code 1, which onRequestPermissionsResult
     * matches.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Built on the first back press and reused afterwards.
     */
    private AlertDialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        findViewById(R.id.play).setOnClickListener(clickListener);
        findViewById(R.id.continue_game).setOnClickListener(clickListener);
        findViewById(R.id.setting).setOnClickListener(clickListener);
        findViewById(R.id.chapter_select).setOnClickListener(clickListener);
        findViewById(R.id.banner).setOnClickListener(clickListener);
        checkPermissions();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click animation runs for every button before its navigation.
            ClickHelper.animateClick(v);
            switch (v.getId()) {
                case R.id.play://首次游戏
                    GameActivity.start(MainActivity.this, 1, 1);
                    break;
                case R.id.continue_game://继续游戏
                    // Continue uses the chapter and sub-chapter that GameActivity.finish writes to
                    // the progress store.
                    GameActivity.start(MainActivity.this, ChapterProgressStore.getInstance().getChapter(), ChapterProgressStore.getInstance().getChapterChild());
                    break;
                case R.id.setting://设置
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    break;
                case R.id.chapter_select://关卡
                    startActivity(new Intent(MainActivity.this, ChapterSelectActivity.class));
                    break;
                case R.id.banner:
                    startActivity(new Intent(MainActivity.this, BannerActivity.class));
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The home activity releases the singleton player, since it is the last screen left when
        // the game closes.
        AudioPlayer.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from a game, so the home
        // track resumes each time.
        AudioPlayer.getInstance().playMusic(this, "home.mp3", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance().pause("home.mp3");
    }

    /**
     * A request is made only when PermissionUtils reports that the permissions are not already
     * held.
     */
    private void checkPermissions() {
        if (!PermissionUtils.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the call in checkPermissions. The only reaction to a refusal is a
        // toast; nothing is retried.
        if (requestCode == 1) {
            if (!PermissionUtils.allGranted(grantResults)) {
                Toast.makeText(this, "必须开启存储权限,否则某些功能无法使用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press of a held key. Returning true
        // consumes the event, so the activity does not close by default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("再玩一会儿？")
                    .setNegativeButton("不", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The "不" button closes the home activity after dismissing the dialog.
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming only dismisses the dialog, and the user stays on the home
                            // screen.
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        exitDialog.show();
    }
}
