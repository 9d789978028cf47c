package com.cyrelor.midlet.util;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle in a tree of regions; its position is relative to its parent container.
 */
public abstract class Region {

	private Container container;
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean visible = true;

	public Container getContainer() {
		return container;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Called by the parent with the origin translated and the clip set to this region.
	 */
	public abstract void paint(Graphics g);

	public void repaint() {
		repaint(x, y, width, height);
	}

	/**
	 * Passes a rectangle in the parent's coordinates up the tree until the canvas repaints it.
	 */
	public void repaint(int rx, int ry, int rw, int rh) {
		if (container instanceof ContainerCanvas) {
			((ContainerCanvas) container).repaint(rx, ry, rw, rh);
		} else if (container instanceof Region) {
			Region p = (Region) container;
			// Each parent's position is in its own parent's coordinates, so adding it lifts the
			// rectangle one level. A container that is neither a canvas nor a region drops the
			// request.
			p.repaint(p.x + rx, p.y + ry, rw, rh);
		}
	}

	/**
	 * Does nothing unless the container is a RegionContainer.
	 */
	public void repaintRegion() {
		if (container instanceof RegionContainer) {
			((RegionContainer) container).repaintRegion(this);
		}
	}

	/**
	 * Only stores the new bounds; the caller must ask for any repaint.
	 */
	public void reshape(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
