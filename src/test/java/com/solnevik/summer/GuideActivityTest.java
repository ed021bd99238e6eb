/*
 * Checks that the splash activity stays up through its loading animation, then starts MainActivity
 * and finishes itself, with time read from the uptime clock that Robolectric drives.
 */
package com.solnevik.summer;

import android.app.Activity;
import android.os.SystemClock;

import com.solnevik.summer.chapter.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void splashOpensHomeOnceItsThreeSecondsPass() {
        long start = SystemClock.uptimeMillis();
        // setup() lets the 3 s loading animation run to its end on Robolectric's clock.
        Activity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Nothing may be started yet, so the hand-off cannot come before the extra time below.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // From the start reading, the 3 s animation plus these 100 ms make at least 3100 ms, so
        // the later check against 3050 ms holds with slack to spare.
        Play.advance(100);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(SystemClock.uptimeMillis() - start >= 3050);
    }
}
