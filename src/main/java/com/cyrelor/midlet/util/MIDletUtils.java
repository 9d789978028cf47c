/*
 * Static helpers for hit tests between points, rectangles and circles, plus a parent walk to the
 * owning canvas and a random integer source. Circle checks compare squared distances, so no square
 * root is needed. The rectangular-circle variants double every coordinate, so the centre of a
 * circle inscribed in an odd-sized square stays an integer.
 */
package com.cyrelor.midlet.util;

import java.util.Random;

public class MIDletUtils {

	private static final MIDletUtils instance = new MIDletUtils();

	private static final Random random = new Random();

	/**
	 * Region構造から中心座標x,y,半径rの円に(x1, y1)が含まれるかどうかを判定します。
	 * 
	 * @return boolean
	 */
	public static boolean circleContains(int x, int y, int r, int x1, int y1) {
		int dx = x1 - x;
		int dy = y1 - y;
		// The boundary counts as inside: centre (0,0), r 5 and point (3,4) give 9 + 16 = 25 <= 25.
		return dx * dx + dy * dy <= r * r;
	}

	/**
	 * Region構造から中心座標x,y,半径rの円と、座標(x1, y1)から半径r1の円が交差するかどうかを判定します。
	 * 
	 * @return boolean
	 */
	public static boolean circleIntersects(int x, int y, int r, int x1, int y1,
			int r1) {
		int dx = x1 - x;
		int dy = y1 - y;
		int R = r + r1;
		return dx * dx + dy * dy <= R * R;
	}

	/**
	 * Region構造から中心座標x,y,半径rの円と、座標(x1, y1)から幅wと高さhの長方形が交差するかどうかを判定します。
	 * 
	 * @return boolean
	 */
	public static boolean circleIntersects(int x, int y, int r, int x1, int y1,
			int w, int h) {
		// Tests the point of the rectangle nearest to the centre, so edges and insides count too.
		return MIDletUtils.circleContains(x, y, r, Math.max(x1, Math.min(x, x1 + w)),
				Math.max(y1, Math.min(y, y1 + h)));
	}

	public static ContainerCanvas getContainerCanvas(Region r) {
		if (r == null) {
			return null;
		}
		// 親コンテナを順にたどってContainerCanvasを探します
		Container p = r.getContainer();
		while (p != null && !(p instanceof ContainerCanvas)) {
			p = p.getContainer();
		}
		if (p == null) {
			return null;
		}
		return (ContainerCanvas) p;
	}

	/**
	 * singletonなMIDletUtil
	 * 
	 * @return MIDletUtil
	 */
	public static MIDletUtils getInstance() {
		return instance;
	}

	public static int getRandomInt(int max) {
		int r;
		for (;;) {
			// Negative draws are thrown away, so the remainder below is never negative; a max of 0
			// throws ArithmeticException.
			r = random.nextInt();
			if (r < 0) {
				continue;
			}
			break;
		}
		return r % max;
	}
	/**
	 * Region構造(x,y,r,r)に内接する円の中に、(x1,y1)が含まれるかどうかを判定します。
	 * 
	 * @return boolean
	 */
	public static boolean rectangularCircleContains(int x, int y, int r, int x1, int y1) {
		// For square (0,0,10), the centre becomes (10,10) with radius 10. Point (5,5) maps to
		// (10,10) and is inside, while corner (0,0) gives a squared distance of 200 > 100 and is
		// outside.
		return circleContains(2 * x + r, 2 * y + r, r, 2 * x1, 2 * y1);
	}

	/**
	 * Region構造で定義されるリージョンに、(x,y)が含まれるかどうかを判定します。
	 * 
	 * @return boolean
	 */
	public static boolean rectangleContains(int x, int y, int w, int h, int x1, int y1) {
		// This is a half-open test: with x 0 and w 10, x1 9 is inside and x1 10 is outside.
		return x1 >= x && y1 - y < h && x1 - x < w && y1 >= y;
	}

	/**
	 * Region構造で定義されるリージョンに、(x,y)・幅w・高さhの長方形が含まれるかどうかを判定します。
	 * 
	 * @return boolean
	 */
	public static boolean rectangleContains(int x, int y, int w, int h, int x1, int y1,
			int w1, int h1) {
		// An empty size on either rectangle gives false; shared edges still count as contained.
		return (w <= 0 || h <= 0 || w1 <= 0 || h1 <= 0) ? false : (x1 >= x
				&& y1 >= y && x1 + w1 <= x + w && y1 + h1 <= y + h);
	}

	/**
	 * Region構造で定義されるリージョンと、(x,y)・幅w・高さhの長方形が交差するかどうかを判定します。
	 * 
	 * @return boolean
	 */
	public static boolean rectangleIntersects(int x, int y, int w, int h,
			int x1, int y1, int w1, int h1) {
		// Rectangles that only share an edge do not intersect: (0,0,10,10) and (10,0,5,5) fail on
		// 10 <= 10.
		return !(x + w <= x1 || y + h <= y1 || x >= x1 + w1 || y >= y1 + h1);
	}

	/**
	 * Region構造(x,y,r,r)に内接する円と、(x1,y1,r1,r1)に内接する円が交差するかどうかを判定します。
	 * 
	 * @return boolean
	 */
	public static boolean rectangularCircleIntersects(int x, int y, int r,
			int x1, int y1, int r1) {
		return circleIntersects(2 * x + r, 2 * y + r, r, 2 * x1 + r1, 2 * y1
				+ r1, r1);
	}

	public static boolean rectangularCircleIntersects(int x, int y, int r,
			int x1, int y1, int w1, int h1) {
		return circleIntersects(2 * x + r, 2 * y + r, r, 2 * x1, 2 * y1, 2 * w1, 2 * h1);
	}

	private MIDletUtils() {
		super();
	}
}
