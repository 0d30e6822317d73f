/*
 * Process-wide bitmap store: getInstance lazily creates the single instance, and load must be
 * given the Resources before any loadImage, since decoding reads them. getBitmap then returns
 * whatever was stored under a key.
 */
package com.renlevel.chicken.misc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Shared bitmaps by key, decoded once from drawables and kept until the process ends.
 */
public class ImageCache {

	protected static ImageCache instance;

	/**
	 * Keyed bitmaps; a repeated key replaces the earlier bitmap, and getBitmap returns null for a
	 * key that was never loaded.
	 */
	private final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();
	private Resources resources;

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public boolean isLoaded() {
		return resources != null;
	}

	/**
	 * Only the Resources are kept; the context is not stored.
	 */
	public void load(Context context, Resources resources) {
		this.resources = resources;
	}

	public void loadImage(String key, int drawableId) {
		images.put(key, BitmapFactory.decodeResource(resources, drawableId));
	}

	/**
	 * Scaled to the given size, which the drawing code's source rectangles assume.
	 */
	public void loadImage(String key, int drawableId, int width, int height) {
		images.put(key, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, drawableId), width, height, false));
	}

	public Bitmap getBitmap(String key) {
		return images.get(key);
	}
}
