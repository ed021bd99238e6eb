/*
 * Reports each pause and resume of the activity to the Umeng analytics agent, after the framework
 * lifecycle call, so subclasses get session tracking.
 */
package com.solnevik.summer;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
