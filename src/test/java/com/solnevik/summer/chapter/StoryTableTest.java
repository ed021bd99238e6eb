/*
 * Checks the story table GameActivity builds by starting a fresh activity at each (chapter, child)
 * and reading the page on screen. Each page's class must equal the TABLE entry at that position,
 * and it must have a next button exactly when it is not in NO_NEXT. A second test checks positions
 * outside the table: a child past a chapter's end gives no page, while an unknown chapter and the
 * page after the last one give the to-be-continued page.
 */
package com.solnevik.summer.chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The story table as GameActivity builds it through ChapterFactory: every page at its position, and
 * what lies outside the table.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryTableTest {

    /** Chapter by chapter, the page at each child; in chapter 5, (5,10) holds Chapter5_11. */
    private static final Class<?>[][] TABLE = {
            {Chapter1_1.class, Chapter1_2.class, Chapter1_3.class, Chapter1_4.class, Chapter1_5.class,
                    Chapter1_6.class, Chapter1_7.class, Chapter1_8.class},
            {Chapter2_1.class, Chapter2_2.class, Chapter2_3.class, Chapter2_4.class, Chapter2_5.class,
                    Chapter2_6.class},
            {Chapter3_1.class, Chapter3_2.class, Chapter3_3.class, Chapter3_4.class, Chapter3_5.class,
                    Chapter3_6.class},
            {Chapter4_1.class, Chapter4_2.class, Chapter4_3.class, Chapter4_4.class, Chapter4_5.class,
                    Chapter4_6.class, Chapter4_7.class, Chapter4_8.class, Chapter4_9.class, Chapter4_10.class,
                    Chapter4_11.class},
            {Chapter5_1.class, Chapter5_2.class, Chapter5_3.class, Chapter5_4.class, Chapter5_5.class,
                    Chapter5_6.class, Chapter5_7.class, Chapter5_8.class, Chapter5_9.class, Chapter5_11.class,
                    Chapter5_12.class, Chapter5_13.class, Chapter5_14.class, Chapter5_15.class},
            {Chapter6_1.class, Chapter6_2.class, Chapter6_3.class, Chapter6_4.class, Chapter6_5.class,
                    Chapter6_6.class, Chapter6_7.class, Chapter6_8.class, Chapter6_9.class},
    };

    /** The pages whose code has no next button: a puzzle, a tap or a timer moves them on. */
    private static final List<Class<?>> NO_NEXT = Arrays.asList(Chapter1_3.class, Chapter1_4.class,
            Chapter1_5.class, Chapter1_7.class, Chapter2_2.class, Chapter2_3.class, Chapter2_4.class,
            Chapter3_2.class, Chapter3_3.class, Chapter4_8.class, Chapter4_10.class, Chapter5_3.class,
            Chapter5_4.class, Chapter5_8.class, Chapter5_9.class, Chapter5_11.class, Chapter5_14.class,
            Chapter6_4.class, Chapter6_8.class);

    /**
     * Every page of the table, chapters' ends and the 5_11 offset included, is built at its position
     * and inflates with its next button where its code has one.
     */
    @Test
    public void everyPageInflatesAtItsPosition() {
        // Chapters and children start at 1, while TABLE starts at 0, hence the - 1 on every index.
        for (int chapter = 1; chapter <= TABLE.length; chapter++) {
            // The row lengths (8, 6, 6, 11, 14, 9) set each chapter's last child, so 54 activities
            // are started in all.
            for (int child = 1; child <= TABLE[chapter - 1].length; child++) {
                // Each position gets its own activity, so one page's state cannot leak into the
                // next.
                BaseChapterView page = Play.page(Play.game(chapter, child).get());
                Class<?> type = TABLE[chapter - 1][child - 1];
                assertEquals(type, page.getClass());
                // The simple class name is the failure message, so a failure names the page whose
                // next button presence is wrong.
                assertEquals(type.getSimpleName(), !NO_NEXT.contains(type), page.nextButton != null);
            }
        }
    }

    /** Past a chapter's last child there is no page; any other chapter, and the page after 6_9, is the end page. */
    @Test
    public void outsideTheTable() {
        // Chapter 1 has 8 children, so child 9 leaves the switcher's current container empty and
        // Play.page returns null.
        assertNull(Play.page(Play.game(1, 9).get()));
        // Chapter 0 and chapter -1 fall outside the table and give the end page rather than a
        // crash.
        assertTrue(Play.page(Play.game(0, 0).get()) instanceof SummerToBeContinuedPager);
        assertTrue(Play.page(Play.game(-1, -1).get()) instanceof SummerToBeContinuedPager);
        // Only the page built after (6, 9) is checked here, not the page shown at (6, 9).
        assertTrue(Play.page(Play.game(6, 9).get()).getNextChapterView() instanceof SummerToBeContinuedPager);
    }
}
