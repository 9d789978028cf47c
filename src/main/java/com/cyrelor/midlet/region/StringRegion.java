/*
 * Region that draws a single line of text with a chosen font and alignment. The alignment setters
 * keep the anchor passed to drawString equal to the horizontal and vertical flags combined. paint
 * turns those flags into an anchor point inside the region.
 */
package com.cyrelor.midlet.region;

import com.cyrelor.midlet.util.Region;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class StringRegion extends Region {
	
	private String value = "";
	private int halign = Graphics.LEFT;
	private int valign = Graphics.TOP;
	private int anchor = halign | valign;
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public String getValue() {
		return value;
	}

	public void paint(Graphics g) {
		int x = 0;
		int y = 0;
		// Flags are tested LEFT first, so a value carrying several horizontal flags is placed by
		// the first match; with HCENTER and width 120, x is 60.
		if ((halign & Graphics.LEFT) != 0) {
			x = 0;
		} else if ((halign & Graphics.HCENTER) != 0) {
			x = getWidth() / 2;
		} else if ((halign & Graphics.RIGHT) != 0) {
			x = getWidth();
		}
		if ((valign & Graphics.TOP) != 0) {
			y = 0;
		} else if ((valign & Graphics.BOTTOM) != 0) {
			// BOTTOM and BASELINE both anchor at the region height; a vertical flag with no branch
			// here leaves y at 0.
			y = getHeight();
		} else if ((valign & Graphics.BASELINE) != 0) {
			y = getHeight();
		}
		g.setFont(font);
		g.drawString(value, x, y, anchor);
	}
	
	public void setFont(Font font) {
		this.font = font;
	}

	public void setHorizontalAlignment(int anchor) {
		this.halign = anchor;
		this.anchor = halign | valign;
	}
	
	public void setValue(String value) {
		if (value == null) {
			value = "";
		}
		this.value = value;
	}

	public void setVerticalAlignment(int anchor) {
		this.valign = anchor;
		this.anchor = halign | valign;
	}

}
