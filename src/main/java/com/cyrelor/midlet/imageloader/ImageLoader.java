/*
 * Process-wide cache of MIDP images, reached through getInstance. getImage maps the locator
 * through an alias table, then looks in the image table, and falls back to Image.createImage on
 * the resolved name. putImage is the only method here that adds entries to the image table.
 */
package com.cyrelor.midlet.imageloader;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageLoader {

	private static ImageLoader instance;

	private static synchronized void ensureInstanceCreated() {
		if (instance == null) {
			instance = new ImageLoader();
		}
	}

	private Hashtable imageMap = new Hashtable();

	private Hashtable aliasMap = new Hashtable();

	/**
	 * A null locator is rejected before any lookup; a load failure surfaces as the IOException
	 * from Image.createImage.
	 */
	public Image getImage(String locator) throws IOException {
		if (locator == null) {
			throw new NullPointerException();
		}
		String alias = (String) aliasMap.get(locator);
		if (alias == null) {
			alias = locator;
		}
		Image img = (Image) imageMap.get(alias);
		if (img == null) {
			img = loadImage(alias);
		}
		return img;
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			ensureInstanceCreated();
		}
		return instance;
	}

	private ImageLoader() {
		super();
	}

	private synchronized Image loadImage(String locator) throws IOException {
		Image img = (Image) imageMap.get(locator);
		if (img == null) {
			img = Image.createImage(locator);
		}
		return img;
	}

	public Image putImage(String locator, Image img) {
		if (locator == null || img == null) {
			throw new NullPointerException();
		}
		return (Image) imageMap.put(locator, img);
	}

}
