/*
 * Binds one map row of the list. It shows the normal layout or, for the furthest unlocked map, the
 * highlighted one, and fills in the texts and star images. It then attaches listeners that select
 * the map and try to start play. The highlighted item is recorded in the ScreenController.
 */
package com.renlevel.chicken;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.View;

import core.ui.list.ItemBinder;
import core.ui.list.ListItem;

class MapItemBinder implements ItemBinder {

	final ScreenController screen;
	final Typeface myLithosN;
	/**
	 * Star images indexed by the row's stars count; the array is obtained in loadMapsList.
	 */
	final TypedArray typeArray;
	
	MapItemBinder(ScreenController screen, Typeface myLithosN, TypedArray typeArray){
		this.screen = screen;
		this.myLithosN = myLithosN;
		this.typeArray = typeArray;
	}
	
	@Override
	public void bind(Object item, ListItem listItem) {

		// Any failure while binding is printed and the rest of this block is skipped, but the
		// background and item click are still set below.
		try{
			listItem.views.getView(R.id.relativeLayout1).setVisibility(View.VISIBLE);
			listItem.views.getView(R.id.relativeLayout2).setVisibility(View.GONE);

			// Only the row whose id equals map_max_pos is highlighted: with map_max_pos 4, row 4
			// shows relativeLayout2 and every other row shows relativeLayout1.
			if( screen.fragment.getPreferences().get("map_max_pos").asInt() == 
					listItem.getRow().getColumn("id").getIntValue() ){
				listItem.views.getView(R.id.relativeLayout2).setVisibility(View.VISIBLE);
				listItem.views.getView(R.id.relativeLayout1).setVisibility(View.GONE);
				screen.setCurrentItem(listItem);
			}

			listItem.views.getTextView(R.id.textView1).setTypeface(myLithosN);
			listItem.views.getTextView(R.id.textView3).setTypeface(myLithosN);

			String text = String.format(screen.fragment.getResources().getString(R.string.mainItemText), listItem.getRow().getColumn("id").toString());
			listItem.views.getTextView(R.id.textView1).setText(text);

			String text3 = String.format(screen.fragment.getResources().getString(R.string.mainItemText3), listItem.getRow().getColumn("id").toString());
			listItem.views.getTextView(R.id.textView3).setText(text3);

			int qtd = listItem.getRow().getColumn("stars").getIntValue();

			// The stars column picks the image, so 2 stars reads index 2; an undefined entry gives
			// resource 0.
			listItem.views.getImageView(R.id.imageView1).setImageResource(
					typeArray.getResourceId(qtd, 0)
					);

			listItem.views.getImageView(R.id.imageView2).setImageResource(
					typeArray.getResourceId(qtd, 0)
					);
			
			listItem.views.getTextView(R.id.textView3).setOnClickListener(new MapSelectListener(this, listItem));
			listItem.views.getImageView(R.id.imageView2).setOnClickListener(new MapImageListener(this, listItem));
			listItem.views.getView(R.id.relativeLayout2).setOnClickListener(new MapPosClickListener(this, listItem));
		}  
		catch (Exception e)
		{
		    e.printStackTrace();
		}
		
		try
		{
			listItem.getItemView().setBackgroundColor(screen.fragment.getActivity().getResources().getColor(R.color.bgColor));
		}  
		catch (Exception e) {
		}

		listItem.getItemView().setOnClickListener(new MapChooseClickListener(this, listItem));
	}
}
