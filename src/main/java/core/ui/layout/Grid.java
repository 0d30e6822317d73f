/*
 * Holds an int array with wrap and center flags. The setters return this, so calls can be chained.
 */
package core.ui.layout;

/**
 * Holds the layout numbers that the profile hands in, with its wrap and center flags.
 */
public class Grid {

    private final int[] values;
    private boolean wrap;
    private boolean center;

    public Grid(int[] values) {
        // The array is kept as given, so later changes made by the caller show through.
        this.values = values;
    }

    public Grid setWrap(boolean wrap) {
        this.wrap = wrap;
        return this;
    }

    public Grid setCenter(boolean center) {
        this.center = center;
        return this;
    }
}
