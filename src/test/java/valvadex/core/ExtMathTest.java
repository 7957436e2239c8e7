/*
 * Checks both root finders of ExtMath on polynomials with known roots, including cancellation,
 * double roots, complex pairs and lowered degree.
 */
package valvadex.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExtMathTest {

	@Test
	void findsQuadraticRoots() {
		assertArrayEquals(new double[][] { { 1, 0 }, { 2, 0 } }, ExtMath.findRoots(1, -3, 2));
		// With b = -1e8 the roots are about 1e8 and 1e-8, and the small one comes from c / q, so
		// it keeps its precision instead of being lost to cancellation.
		assertEquals(1e-8, ExtMath.findRoots(1, -1e8, 1)[0][0], 1e-20);
		assertArrayEquals(new double[][] { { 3, 0 }, { 3, 0 } }, ExtMath.findRoots(2, -12, 18));
		assertArrayEquals(new double[][] { { 2, 0 }, { 2, 0 } }, ExtMath.findRoots(0, 3, -6));

		double[][] complex = ExtMath.findRoots(1, 0, 1);
		assertNotEquals(0.0, complex[0][1]);
		// With a == b == 0 there is no root, and the NaN imaginary part that marks this is unequal
		// to 0.0.
		assertNotEquals(0.0, ExtMath.findRoots(0, 0, 1)[0][1]);
	}

	@Test
	void findsRealQuarticRoots() {
		double[][] r = ExtMath.findRoots(1, -10, 35, -50, 24);
		assertEquals(4, r.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, r[i][0], 1e-12 * (i + 1));
			assertEquals(0.0, r[i][1]);
		}
		double[][] cubic = ExtMath.findRoots(0, 1, 0, -1, 0);
		assertArrayEquals(new double[][] { { -1, 0 }, { 0, 0 }, { 1, 0 } }, cubic);
		assertArrayEquals(new double[][] { { -1, 0 }, { 1, 0 } }, ExtMath.findRoots(1, 0, -2, 0, 1));
		assertEquals(0, ExtMath.findRoots(1, 0, 0, 0, 1).length);
		assertEquals(0, ExtMath.findRoots(0, 0, 0, 0, 1).length);
	}
}
