/*
 * Rebuilds a page without a table of its own. It makes a throwaway BaseChapterView positioned one
 * step earlier and asks it for the page after, so the mapping lives only in getNextChapterView.
 * LAST_CHILD must agree with where that table ends each chapter.
 */
package unnamed;

import android.content.Context;

import com.solnevik.summer.chapter.BaseChapterView;
import com.solnevik.summer.chapter.Chapter1_1;
import com.solnevik.summer.chapter.SummerToBeContinuedPager;

/**
 * Builds the page at a stored position for GameActivity. Every page but Chapter1_1 comes from the
 * table in BaseChapterView.getNextChapterView, as the page that follows the one before it. The
 * context must be an Activity, as BaseChapterView's home button needs.
 */
public class ChapterFactory {

    /**
     * The last child of chapters 1 to 6, as in getNextChapterView; index 0 is unused.
     */
    private static final int[] LAST_CHILD = {0, 8, 6, 6, 11, 14, 9};

    /**
     * Returns the page with its position set. A child outside a chapter's range gives null, and
     * any chapter other than 1 to 6 gives a SummerToBeContinuedPager.
     */
    public static BaseChapterView create(Context context, int chapter, int chapterChild) {
        // This check comes before LAST_CHILD is indexed, so values such as 0, -1 or 7 never run
        // past the array.
        if (chapter < 1 || chapter > 6) {
            return new SummerToBeContinuedPager(context);
        }
        if (chapterChild < 1 || chapterChild > LAST_CHILD[chapter]) {
            return null;
        }
        // Chapter1_1 has no page before it, so it is built directly.
        if (chapter == 1 && chapterChild == 1) {
            return new Chapter1_1(context).setPosition(1, 1);
        }
        // The page before: the previous child, or the last child of the previous chapter.
        BaseChapterView previous = chapterChild > 1
                ? new BaseChapterView(context).setPosition(chapter, chapterChild - 1)
                : new BaseChapterView(context).setPosition(chapter - 1, LAST_CHILD[chapter - 1]);
        // For example, (3, 1) starts from (2, 6), the last child of chapter 2, and (4, 5) starts
        // from (4, 4).
        return previous.getNextChapterView();
    }
}
