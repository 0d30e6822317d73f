/*
 * Callback that fills one list row from the data under it.
 */
package core.ui.list;

public interface ItemBinder {

    /**
     * Fills one row; item is the cursor positioned on the row.
     */
    void bind(Object item, ListItem listItem);
}
