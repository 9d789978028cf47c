/*
 * Paints a two-pixel rectangular frame around a region, optionally over a solid background fill.
 * The constructor turns a border type into three colours: a frame colour, a highlight for the top
 * and left edges, and a shade for the bottom and right edges. paint draws the frame in the first
 * colour and, unless the type is PLAIN, overlays the edge lines.
 */
package com.cyrelor.midlet.region;

import com.cyrelor.midlet.util.Region;

import javax.microedition.lcdui.Graphics;

public class BorderRegion extends Region {

	public static final int PLAIN = 0;

	public static final int RAISED = 1;

	public static final int LOWERED = 2;

	public static final int DARKER_RAISED = 3;

	public static final int DARKER_LOWERED = 4;

	public static final int DARK_GREY = 0x555555;
	public static final int LIGHT_GREY = 0xAAAAAA;
	public static final int BLACK = 0x000000;
	public static final int WHITE = 0xFFFFFF;

	private int borderType;

	private int color1;
	private int color2;
	private int color3;

	private boolean transparent = true;
	private int bgColor = WHITE;

	public BorderRegion() {
		this(BorderRegion.RAISED);
	}

	public BorderRegion(int borderType) {
		this.borderType = borderType;
		switch (borderType) {
		// PLAIN and any unrecognised type use light grey for all three colours; of these, only
		// PLAIN skips the edge lines in paint.
		default:
			this.color1 = this.color2 = this.color3 = LIGHT_GREY;
			break;
		case BorderRegion.LOWERED:
			this.color2 = DARK_GREY;
			this.color3 = WHITE;
			this.color1 = LIGHT_GREY;
			break;
		case BorderRegion.RAISED:
			this.color2 = WHITE;
			this.color3 = DARK_GREY;
			this.color1 = LIGHT_GREY;
			break;
		case BorderRegion.DARKER_LOWERED:
			this.color2 = BLACK;
			this.color3 = WHITE;
			this.color1 = DARK_GREY;
			break;
		case BorderRegion.DARKER_RAISED:
			this.color2 = WHITE;
			this.color3 = BLACK;
			this.color1 = DARK_GREY;
			break;
		}
	}

	public void paint(Graphics g) {

		int w = getWidth();
		int h = getHeight();

		if (!transparent) {
			g.setColor(bgColor);
			g.fillRect(0, 0, w, h);
		}

		g.setColor(color1);

		// For w=10 and h=5, the outer rectangle spans x 0..9 and y 0..4, and the inner one spans x
		// 1..8 and y 1..3.
		g.drawRect(0, 0, w - 1, h - 1);
		g.drawRect(1, 1, w - 3, h - 3);

		if (borderType == BorderRegion.PLAIN) {
			return;
		}
		g.setColor(color2);

		g.drawLine(0, 0, w - 2, 0);
		g.drawLine(0, 0, 0, h - 2);

		g.setColor(color3);
		g.drawLine(1, h - 1, w - 1, h - 1);
		g.drawLine(w - 1, 1, w - 1, h - 1);
	}

	/**
	 * Setting a colour also turns the fill on; setTransparent(true) hides the fill again but keeps
	 * the colour.
	 */
	public void setBackground(int color) {
		bgColor = color;
		setTransparent(false);
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}
}
