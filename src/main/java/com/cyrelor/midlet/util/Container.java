/*
 * Contract for objects that hold regions and can themselves sit inside a parent container, forming
 * the region tree that paint walks.
 */
package com.cyrelor.midlet.util;

import javax.microedition.lcdui.Graphics;

public interface Container {
	
	void addRegion(int index, Region r);

	void addRegion(int index, Region r, int x, int y, int w, int h);
	
	void addRegion(Region r);

	void addRegion(Region r, int x, int y, int w, int h);

	Container getContainer();
	
	void paint(Graphics g);
	
	void removeRegion(Region r);
	
	void repaint();
	
	void setContainer(Container container);
	
}
