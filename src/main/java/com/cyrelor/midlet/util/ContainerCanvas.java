/*
 * LCDUI canvas that acts as the root of a region tree. Every region call is forwarded to an
 * internal RegionContainer whose parent is this canvas, so walking up parent links ends here. The
 * canvas also carries a MIDletContext that code holding the canvas can read.
 */
package com.cyrelor.midlet.util;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * コンテナの機能付きのLCDUICanvasです。Canvasを拡張してリージョンの階層を構築できます。
 * <p>
 * Canvasのpaint()は自身の背景をpaintBackground()で描いたあと、 保持しているRegionContainerの
 * paint()を呼び出します。
 * 
 */
public class ContainerCanvas extends Canvas implements Container {

	private MIDletContext ctx;
	private Container root = new RegionContainer();
	
	public ContainerCanvas() {
		super();
		// Linking the root back to this canvas lets lookups that climb parent links, such as
		// MIDletUtils.getContainerCanvas, stop here.
		root.setContainer(this);
	}

	public void addRegion(int index, Region r) {
		root.addRegion(index, r);
	}
	
	public void addRegion(int index, Region r, int x, int y, int w, int h) {
		root.addRegion(index, r, x, y, w, h);
	}
	
	public void addRegion(Region r) {
		root.addRegion(r);
	}

	public void addRegion(Region r, int x, int y, int w, int h) {
		root.addRegion(r, x, y, w, h);
	}

	/**
	 * destroyされたオブジェクトはもちいることができません。
	 */
	public void destroy() {
		// With root null, any later add, remove or paint call fails with a NullPointerException.
		this.ctx = null;
		this.root = null;
	}

	public Container getContainer() {
		// Null marks the top of the tree and ends parent walks.
		return null;
	}

	public MIDletContext getMIDletContext() {
		return ctx;
	}

	/**
	 * 背景をpaintBackground()で描き、その後自身のregions (root)をpaint()します。
	 * 
	 * @see com.cyrelor.midlet.util.ContainerCanvas#paintBackground(Graphics)
	 */
	public void paint(Graphics g) {
		paintBackground(g);
		root.paint(g);
	}
	
	protected void paintBackground(Graphics g) {
		// White fill; subclasses can override this to change what lies under the regions.
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth() + 1, getHeight() + 1);
	}

	public void removeRegion(Region r) {
		root.removeRegion(r);
	}

	/**
	 * トップレベルのコンテナなので例外を投げます。
	 * 
	 * @see com.cyrelor.midlet.util.Container#setContainer(Container)
	 */
	public void setContainer(Container c) {
		throw new Error("Cannot set container for a ContainerCanvas");
	}

	/**
	 * MIDletコンテキスト
	 * 
	 * @see com.cyrelor.midlet.util.MIDletContext
	 */
	public void setMIDletContext(MIDletContext context) {
		this.ctx = context;
	}

}
