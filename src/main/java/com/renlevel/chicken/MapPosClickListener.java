/*
 * Click handler that stores a map list item's id under "map_pos_select" and starts play, without
 * changing which item is highlighted.
 */
package com.renlevel.chicken;

import android.view.View;

import core.ui.list.ListItem;

class MapPosClickListener implements View.OnClickListener {
    final MapItemBinder owner;
    final ListItem item;

    MapPosClickListener(final MapItemBinder owner, final ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        this.owner.screen.fragment.getPreferences().put("map_pos_select", this.item.getRow().getColumn("id").getIntValue());
        this.owner.screen.onPlayPressed();
    }
}
