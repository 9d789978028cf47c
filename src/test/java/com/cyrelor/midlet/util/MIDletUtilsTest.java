/*
 * Checks MIDletUtils' rectangle and circle tests and its bounded random numbers.
 */
package com.cyrelor.midlet.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MIDletUtilsTest {

	@Test
	public void rectanglesAreHalfOpen() {
		// Rectangles are x, y, width, height with far edges excluded: a 10 by 10 at the origin
		// holds (9, 9) but not x or y of 10, and two such boxes meet at x 9 but not at 10.
		assertTrue(MIDletUtils.rectangleContains(0, 0, 10, 10, 0, 0));
		assertTrue(MIDletUtils.rectangleContains(0, 0, 10, 10, 9, 9));
		assertFalse(MIDletUtils.rectangleContains(0, 0, 10, 10, 10, 5));
		assertFalse(MIDletUtils.rectangleContains(0, 0, 10, 10, 5, 10));
		assertTrue(MIDletUtils.rectangleIntersects(0, 0, 10, 10, 9, 0, 10, 10));
		assertFalse(MIDletUtils.rectangleIntersects(0, 0, 10, 10, 10, 0, 10, 10));
		// The eight-argument form asks whether the second rectangle lies inside the first; a zero
		// size on either side gives false.
		assertTrue(MIDletUtils.rectangleContains(0, 0, 10, 10, 2, 2, 3, 3));
		assertFalse(MIDletUtils.rectangleContains(0, 0, 0, 0, 0, 0, 1, 1));
		assertFalse(MIDletUtils.rectangleContains(0, 0, 10, 10, 2, 2, 0, 0));
	}

	@Test
	public void circleMeetsRectangleAtCornersEdgesAndInside() {
		// A circle of radius 5 at the origin meets a box that starts at (3, 3), crosses it, or
		// surrounds it, but not a box starting at (10, 10), whose corner is about 14 away.
		assertTrue(MIDletUtils.circleIntersects(0, 0, 5, 3, 3, 10, 10));
		assertTrue(MIDletUtils.circleIntersects(0, 0, 5, -20, -1, 40, 2));
		assertTrue(MIDletUtils.circleIntersects(50, 50, 5, 0, 0, 100, 100));
		assertFalse(MIDletUtils.circleIntersects(0, 0, 5, 10, 10, 10, 10));
		// At radius 10 around (100, 100), a box starting at x 108 meets the rectangular form and
		// one starting at x 120 does not.
		assertTrue(MIDletUtils.rectangularCircleIntersects(100, 100, 10, 108, 100, 10, 10));
		assertFalse(MIDletUtils.rectangularCircleIntersects(100, 100, 10, 120, 100, 10, 10));
	}

	@Test
	public void randomIntStaysBelowMax() {
		// 200 draws with max 3 must all fall in 0 to 2.
		for (int i = 0; i < 200; i++) {
			int r = MIDletUtils.getRandomInt(3);
			assertTrue(r >= 0 && r < 3);
		}
	}
}
