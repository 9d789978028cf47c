/*
 * Region that also holds child regions, painting them in insertion order so later children cover
 * earlier ones. Each child's position is relative to this container. Adding or removing a child
 * keeps the child's parent link in step with its membership.
 */
package com.cyrelor.midlet.util;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Regionでありながらコンテナとしても利用できるユーティリティです。
 * <p>
 * コンテナとして、子Regionに対しての座標系は自身の座標系と等しく、Region構造は下記のように接続されます。
 * <p>
 * <ul>
 * <li>RegionContainer.setContainer(Container)</li>
 * <li>Container.addRegion(Region)</li>
 * <li>Region.setContainer(Container)</li>
 * </ul>
 * </p>
 * <p>
 * RegionをContainerへ追加して生成されたRegion構造のRegionを座標における値で取り出す場合、 親Regionの描画領域内での相対座標となります。
 * </p>
 */

public class RegionContainer extends Region implements Container {

	private Vector children = null;
	/**
	 * One font shared by all containers, set on the Graphics before each child paints.
	 */
	private static Font font = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	/**
	 * Regionを指定位置へ加えます。 子自身への親コンテナの登録もします。
	 * 
	 * @see com.cyrelor.midlet.util.Container#addRegion(int, Region)
	 */
	public void addRegion(int index, Region r) {
		if (children == null) {
			synchronized (this) {
				children = new Vector();
			}
		}
		// An index past the end appends; a negative index makes insertElementAt throw.
		int idx = Math.min(children.size(), index);
		children.insertElementAt(r, idx);
		r.setContainer(this);
	}

	public void addRegion(int index, Region r, int x, int y, int w, int h) {
		r.reshape(x, y, w, h);
		addRegion(index, r);
	}

	public void addRegion(Region r) {
		addRegion(children == null ? 0 : children.size(), r);
	}

	public void addRegion(Region r, int x, int y, int w, int h) {
		addRegion(children == null ? 0 : children.size(), r, x, y, w, h);
	}

	public void paint(Graphics g) {
		if (children != null) {
			for (Enumeration enumeration = children.elements(); enumeration
					.hasMoreElements();) {
				Region r = (Region) enumeration.nextElement();
				if (r.isVisible()) {
					paintRegion(g, r);
				}
			}
		}
	}
	

	/**
	 * 色を黒に、フォントを既定のものに設定し、子の座標系とクリップでpaintを呼び出します。
	 * その後、Graphicsの座標系とクリップを元の値に戻します。
	 */
	protected void paintRegion(Graphics g, Region r) {

		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();

		int x = r.getX();
		int y = r.getY();
		int w = r.getWidth();
		int h = r.getHeight();
		// Children wholly outside the current clip are skipped; the test is half-open, so a child
		// that only touches the clip edge is not painted.
		if (!MIDletUtils.rectangleIntersects(cx, cy, cw, ch, x, y, w, h)) {
			return;
		}

		g.setColor(0);
		g.setFont(font);
		g.translate(x, y);
		g.clipRect(0, 0, w, h);
		r.paint(g);
		// Translation is undone before the clip is restored, because setClip takes coordinates in
		// the current translated system.
		g.translate(-x, -y);
		g.setClip(cx, cy, cw, ch);
	}

	/**
	 * Regionを除外し、対象の親コンテナをnullにします。
	 * 
	 * @see com.cyrelor.midlet.util.Container#removeRegion(Region)
	 */
	public void removeRegion(Region r) {
		if (children != null) {
			// The parent link is cleared only when the region was actually a child here, so
			// removing a stranger leaves its real parent untouched.
			if (children.removeElement(r)) {
				r.setContainer(null);
			}
		}
	}

	void repaintRegion(Region r) {
		// Shifts the child's rectangle by this container's own position before handing it to
		// repaint.
		repaint(getX() + r.getX(), getY() + r.getY(), r.getWidth(), r.getHeight());
	}

}
