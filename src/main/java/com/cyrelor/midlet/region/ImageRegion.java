/*
 * Region that draws one image, supplied either directly or as a locator string resolved lazily
 * through the shared ImageLoader. A locator becomes an image on the first getImage, paint or
 * prefetchImage call and is then discarded, so later calls reuse the stored image. Setting either
 * form clears the other. paint either centres the image or shifts it by the offsets, and it shows
 * an error string when loading fails.
 */
package com.cyrelor.midlet.region;

import com.cyrelor.midlet.imageloader.ImageLoader;
import com.cyrelor.midlet.util.Region;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageRegion extends Region {

	private String locator;
	private Image image;
	private int xOffset;
	private int yOffset;
	private boolean vcenter;
	private boolean hcenter;

	/**
	 * <code>locator</code>で指定される画像ファイルから読み込むイメージで初期化します。
	 * 
	 * @param locator
	 *            画像ファイルの位置あるいは別名
	 * 
	 * @see Image#createImage(String)
	 */

	public ImageRegion(String locator) {
		this(locator, null, 0, 0);
	}

	public ImageRegion(String locator, int xoff, int yoff) {
		this(locator, null, xoff, yoff);
	}

	/**
	 * When both arguments are given, the locator wins and the image argument is ignored.
	 */
	public ImageRegion(String locator, Image image, int xoff, int yoff) {
		if (locator != null) {
			setImageLocator(locator);
		} else {
			setImage(image);
		}
		setImageOffset(xoff, yoff);
	}

	public ImageRegion(Image image, int xoff, int yoff) {
		this(null, image, xoff, yoff);

	}

	public Image getImage() throws IOException {
		if (image == null) {
			prefetchImage();
		}
		return image;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	/**
	 * @see com.cyrelor.midlet.util.Region#paint(Graphics)
	 */
	public void paint(Graphics g) {

		Image img = null;
		try {
			img = getImage();
			if (img == null) {
				return;
			}
			// Any centring ignores the offsets; with hcenter alone the image is top-aligned, and
			// with vcenter alone it is left-aligned.
			if (hcenter && vcenter) {
				g.drawImage(img, getWidth() / 2, getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
			} else if (hcenter) {
				g.drawImage(img, getWidth() / 2, 0, Graphics.TOP
						| Graphics.HCENTER);
			} else if (vcenter) {
				g
						.drawImage(img, 0, getHeight() / 2, Graphics.LEFT
								| Graphics.VCENTER);
			} else {
				// Offsets are negated, so they choose which image pixel lands on the region
				// origin: xOffset 16 draws from x -16, showing the image from its column 16
				// onward.
				g.drawImage(img, -xOffset, -yOffset, Graphics.TOP
						| Graphics.LEFT);
			}
		} catch (IOException e) {
			// The locator stays set after a failure, because it is cleared only after a successful
			// load, so the next paint tries again.
			g.drawString("loading error", 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * The recheck inside the synchronized method means two threads resolving the same region do
	 * only one lookup. It does nothing once an image is held or when no locator is set.
	 */
	public synchronized void prefetchImage() throws IOException {
		if (image == null && locator != null) {
			image = ImageLoader.getInstance().getImage(locator);
			locator = null;
		}
	}

	/**
	 * @param hcenter
	 *            水平方向に中央寄せするかどうか
	 */
	public void setHorizontalCentered(boolean hcenter) {
		this.hcenter = hcenter;
	}

	/**
	 * 画像を設定します。<code>locator</code>の設定が破棄されます。
	 * 
	 * @param img
	 *            画像
	 */
	public void setImage(Image img) {
		setImage(img, 0, 0);
	}

	/**
	 * 画像を設定します。<code>locator</code>の設定が破棄されます。
	 * 
	 * @param img
	 *            画像
	 * @param xoff
	 *            画像の描画オフセットX
	 * @param yoff
	 *            画像の描画オフセットY
	 */

	public void setImage(Image img, int xoff, int yoff) {
		// Offsets are reset as well; the one-argument form passes zeros.
		this.image = img;
		this.locator = null;
		setImageOffset(xoff, yoff);
	}

	/**
	 * 画像locatorを指定します。 画像は描画時あるいはprefetchImage()の呼び出し時に取得されます。
	 * 
	 * @param locator
	 *            画像ファイルの位置あるいは画像の別名
	 * 
	 * @see Image#createImage(String)
	 */
	public void setImageLocator(String locator) {
		setImageLocator(locator, 0, 0);
	}

	/**
	 * 画像locatorを指定します。 画像は描画時あるいはprefetchImage()の呼び出し時に取得されます。
	 * 
	 * @param locator
	 *            画像ファイルの位置あるいは画像の別名
	 * @param xoff
	 *            画像の描画オフセットX
	 * @param yoff
	 *            画像の描画オフセットY
	 * 
	 * @see Image#createImage(String)
	 */
	public void setImageLocator(String locator, int xoff, int yoff) {
		this.locator = locator;
		this.image = null;
		setImageOffset(xoff, yoff);
	}

	public void setImageOffset(int xoff, int yoff) {
		xOffset = xoff;
		yOffset = yoff;
	}

	/**
	 * @param vcenter
	 *            垂直方向に中央寄せするかどうか
	 */
	public void setVerticalCentered(boolean vcenter) {
		this.vcenter = vcenter;
	}

}
