/*
 * Bundles a row's view, a ViewFinder scoped to that view, and the Row of values it shows.
 */
package core.ui.list;

import android.view.View;

import core.db.Row;
import core.ui.ViewFinder;

/**
 * One row of a list: its view, the views below it and the data it shows.
 */
public class ListItem {

    public final ViewFinder views;
    private final View itemView;
    private final Row row;

    public ListItem(View itemView, Row row) {
        // Scoping the finder to itemView keeps lookups inside this row instead of searching the
        // whole activity.
        this.views = new ViewFinder(itemView);
        this.itemView = itemView;
        this.row = row;
    }

    public View getItemView() {
        return itemView;
    }

    public Row getRow() {
        return row;
    }
}
