/*
 * Adapts a Cursor to a ListView that is found by id in the current activity. refresh attaches the
 * adapter to that ListView and signals a change, and changeCursor swaps the data source. Each row
 * is inflated from the row layout and wrapped in a ListItem with a Row copy of its values, then
 * handed to the binder. withLayout must run before any row is drawn, because getView uses both the
 * layout id and the binder.
 */
package core.ui.list;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.db.Column;
import core.db.Row;
import core.ui.AppContext;

/**
 * Shows a cursor's rows in a ListView of the current screen, one row layout each, filled by the
 * binder.
 */
public class ListAdapter extends BaseAdapter {

    private final int listViewId;
    private Cursor cursor;
    private int rowLayoutId;
    private ItemBinder binder;

    public ListAdapter(int listViewId, Cursor cursor) {
        this.listViewId = listViewId;
        this.cursor = cursor;
    }

    public ListAdapter withLayout(int rowLayoutId, ItemBinder binder) {
        this.rowLayoutId = rowLayoutId;
        this.binder = binder;
        return this;
    }

    public ListAdapter refresh() {
        ((ListView) AppContext.getInstance().getActivity().findViewById(listViewId)).setAdapter(this);
        notifyDataSetChanged();
        return this;
    }

    public void changeCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null cursor shows an empty list instead of failing.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public Row getItem(int position) {
        // Moves the shared cursor and leaves it on this row. getView relies on that, because it
        // passes the cursor itself to the binder right after.
        cursor.moveToPosition(position);
        Row row = new Row();
        for (int i = 0; i != cursor.getColumnCount(); i++) {
            // Every value is read as a string, so numbers come back in their text form.
            row.addColumn(new Column(cursor.getColumnName(i), cursor.getString(i)));
        }
        return row;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with their rows when the cursor changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates a new row view.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayoutId, parent, false);
        ListItem item = new ListItem(view, getItem(position));
        binder.bind(cursor, item);
        return view;
    }
}
