/*
 * Click handler for a map item's star image: it stores the item's id as the selected map, then
 * starts play if lives remain.
 */
package com.renlevel.chicken;

import android.view.View;

import core.ui.list.ListItem;

class MapImageListener implements View.OnClickListener {

	final MapItemBinder binder;
	final ListItem holder;
	MapImageListener(MapItemBinder binder, ListItem holder){
		this.binder = binder;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		binder.screen.fragment.getPreferences().put("map_pos_select", 
								holder.getRow().getColumn("id").getIntValue());
		binder.screen.onPlayPressed();
	}
}
