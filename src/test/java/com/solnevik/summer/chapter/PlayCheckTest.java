package com.solnevik.summer.chapter;

import com.solnevik.summer.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayCheckTest {
    @Test
    public void check() {
        GameActivity a = Play.game(1, 1).get();
        assertEquals(Chapter1_1.class, Play.page(a).getClass());
        Play.advance(3100);
        assertEquals(Chapter1_2.class, Play.next(a).getClass());
    }
}
