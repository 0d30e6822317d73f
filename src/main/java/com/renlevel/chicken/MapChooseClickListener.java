/*
 * Click handler for a map list item. It moves the highlight to that item, stores the item's id as
 * the selected map and then starts play.
 */
package com.renlevel.chicken;

import android.view.View;

import core.ui.list.ListItem;

class MapChooseClickListener implements View.OnClickListener {
    final MapItemBinder owner;
    final ListItem item;

    MapChooseClickListener(final MapItemBinder owner, final ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        // Restore the previously selected item before highlighting this one
        if (this.owner.screen.getCurrentItem() != null) {
            // The old item goes back to the plain background colour and its first layout; the new
            // item's background is not changed here.
            this.owner.screen.getCurrentItem().getItemView().setBackgroundColor(this.owner.screen.fragment.getResources().getColor(R.color.bgColor));
            this.owner.screen.getCurrentItem().views.getLayout(R.id.relativeLayout1).setVisibility(View.VISIBLE);
            this.owner.screen.getCurrentItem().views.getLayout(R.id.relativeLayout2).setVisibility(View.GONE);
        }
        this.owner.screen.setCurrentItem(this.item);
        this.item.views.getLayout(R.id.relativeLayout2).setVisibility(View.VISIBLE);
        this.item.views.getLayout(R.id.relativeLayout1).setVisibility(View.GONE);
        // GameCanvas.loadMap reads "map_pos_select", so the id is stored before onPlayPressed
        // runs.
        this.owner.screen.fragment.getPreferences().put("map_pos_select", this.item.getRow().getColumn("id").getIntValue());
        this.owner.screen.onPlayPressed();
    }
}
