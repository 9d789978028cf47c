/*
 * Exercises RegionContainer as a tree of regions on the headless device. It paints visible and
 * hidden children into an image and reads the pixels back, then checks that repaint requests climb
 * the tree with each parent's offset added, that removal only works from the real parent, and that
 * a ContainerCanvas refuses to be given a container.
 */
package com.cyrelor.midlet.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class RegionContainerTest {

	/** Images and canvases need the emulator's device. */
	@BeforeClass
	public static void startDevice() {
		Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml"});
	}

	/** Fills from its origin far past its size, so only the clip bounds it. */
	private static Region block(final int color) {
		return new Region() {
			public void paint(Graphics g) {
				g.setColor(color);
				g.fillRect(0, 0, 100, 100);
			}
		};
	}

	@Test
	public void paintTranslatesAndClipsVisibleChildren() {
		RegionContainer root = new RegionContainer();
		root.addRegion(block(0xff0000), 2, 2, 4, 4);
		Region hidden = block(0x00ff00);
		root.addRegion(hidden, 0, 0, 10, 10);
		hidden.setVisible(false);
		// Blue is added last and overlaps the red block at x 4 and 5.
		root.addRegion(99, block(0x0000ff), 4, 4, 3, 3);

		Image img = Image.createImage(10, 10);
		Graphics g = img.getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, 10, 10);
		root.paint(g);
		int[] rgb = new int[100];
		img.getRGB(rgb, 0, 10, 0, 0, 10, 10);
		int[] row = new int[10];
		for (int x = 0; x < 10; x++) {
			// Row 5 reads white, red at x 2 and 3, blue at 4 to 6, then white; the hidden 10 by 10
			// green block paints nothing.
			row[x] = rgb[5 * 10 + x] & 0xffffff;
		}
		int w = 0xffffff, r = 0xff0000, b = 0x0000ff;
		assertArrayEquals(new int[] {w, w, r, r, b, b, b, w, w, w}, row);
		assertEquals(w, rgb[0] & 0xffffff);
	}

	@Test
	public void removeAndRepaintFollowTheTree() {
		final int[] asked = new int[4];
		RegionContainer top = new RegionContainer() {
			public void repaint(int x, int y, int w, int h) {
				asked[0] = x;
				asked[1] = y;
				asked[2] = w;
				asked[3] = h;
			}
		};
		RegionContainer inner = new RegionContainer();
		top.addRegion(inner, 10, 20, 100, 100);
		// Top is reshaped after inner is added; a leaf at (3, 4) in inner at (10, 20) in top at
		// (100, 200) reaches top's repaint as 113, 224 with size 5 by 6.
		top.reshape(100, 200, 200, 200);
		Region leaf = block(0);
		inner.addRegion(leaf, 3, 4, 5, 6);
		leaf.repaintRegion();
		assertArrayEquals(new int[] {113, 224, 5, 6}, asked);

		// Removal through a container that is not the parent leaves the link; only the real parent
		// sets it to null.
		top.removeRegion(leaf);
		assertSame(inner, leaf.getContainer());
		inner.removeRegion(leaf);
		assertNull(leaf.getContainer());

		Error refused = null;
		try {
			new ContainerCanvas().setContainer(top);
		} catch (Error e) {
			refused = e;
		}
		assertNotNull(refused);
	}
}
