package com.renlevel.chicken.misc;

import android.util.DisplayMetrics;

import core.ui.AppContext;

/**
 * GameUtils
 */
public class GameUtils {

	/**
	 * UTILS METHODS
	 */
	/**
	 * Calculate percentage of a floating or int type number
	 * So if they pass 30% as percent    max * percent/100
	 * @param max
	 * @param percent
	 */
	public static Float percentOfFloat(Float max, Float percent){
		// Example: percentOfFloat(1080f, 60f) = 10.8 * 60 = 648. A null argument throws when it is
		// unboxed.
		return (max / 100) * percent;
	}
	public static Integer percentOfInt(Integer max, Integer percent){
		return (max * percent) / 100;
	}
	/**
	 * Random int within ranges
	 * @param minimum
	 * @param maximum
	 */
	public static int randomInt(int minimum, int maximum) {
		// Both bounds are inclusive: randomInt(3, 6) returns 3, 4, 5 or 6, and randomInt(0, 1)
		// returns 0 or 1.
		return (int) Math.floor(Math.random() * (maximum - minimum + 1) + minimum);
	}
	/**
	 * Returns the display size as an array int[0, 1] width/height
	 */
	public static int[] getScreenSize(){
		DisplayMetrics metrics = AppContext.getInstance().getActivity().getResources().getDisplayMetrics();
		// The values are pixels, returned as {width, height}.
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}
	 
}
