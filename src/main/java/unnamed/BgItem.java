/*
 * An immutable holder for one drawable resource id, set once in the constructor.
 */
package unnamed;

/**
 * One row of Chapter2_3's background list: a drawable resource id.
 */
public class BgItem {

    private int imageRes;

    public BgItem(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
