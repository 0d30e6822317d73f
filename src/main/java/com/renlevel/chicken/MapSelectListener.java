/*
 * Click handler for a map item's text: it saves the row id as map_pos_select, then lets
 * onPlayPressed check lives before continuing.
 */
package com.renlevel.chicken;

import android.view.View;

import core.ui.list.ListItem;

class MapSelectListener implements View.OnClickListener {

	final MapItemBinder binder;
	final ListItem holder;
	
	MapSelectListener(MapItemBinder binder, ListItem holder){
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
