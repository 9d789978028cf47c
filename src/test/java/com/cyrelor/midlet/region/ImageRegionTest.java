/*
 * Checks that ImageLoader rejects a null locator and returns the very image put under a path, and
 * that an ImageRegion whose image was never put still paints without throwing.
 */
package com.cyrelor.midlet.region;

import static org.junit.Assert.assertSame;

import com.cyrelor.midlet.imageloader.ImageLoader;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.Headless;

public class ImageRegionTest {

	@Test
	public void imagesComeFromTheLoader() throws Exception {
		Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml"});
		ImageLoader loader = ImageLoader.getInstance();
		try {
			loader.getImage(null);
			throw new AssertionError("null locator accepted");
		} catch (NullPointerException expected) {
		}
		Image img = Image.createImage(4, 4);
		loader.putImage("/cf/put.png", img);
		assertSame(img, loader.getImage("/cf/put.png"));

		ImageRegion missing = new ImageRegion("/cf/missing.png");
		missing.reshape(0, 0, 4, 4);
		missing.paint(Image.createImage(4, 4).getGraphics());
	}
}
