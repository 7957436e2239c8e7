/*
 * Checks XQuadCurve, mostly on an arch: evaluation, derivative vectors, parameters, cuts by
 * horizontal and vertical lines, cloning and splitting, opening the ends, intersection with
 * points, lines and curves, and the bisector of a point and a line.
 */
package valvadex.x2.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import valvadex.core.geom.GeomException;
import valvadex.core.geom.IntersectionException;

class XQuadCurveTest {

	// y = 2x - x^2 for x = 2t in [0, 2]
	private final XQuadCurve arch = new XQuadCurve(0, 0, 1, 2, 2, 0);

	@Test
	void buildsAndEvaluatesACurve() {
		XQuadCurve q = new XQuadCurve(new XPoint(0, 0), new XPoint(1, 2), new XPoint(2, 0));
		assertEquals(arch, q);
		assertNotEquals(new XQuadCurve(0, 0, 1, 2, 2, 0, true, false), q);
		// At t = 0.5 the control points weigh 1/4, 1/2 and 1/4, which gives (1,1); t = 1.5 lies
		// past the bounded target, so the result is null.
		assertEquals(new XPoint(1, 1), q.point(0.5));
		assertNull(q.point(1.5));
		// Code 3 gives the tangent 2(1-t)(P1 - P0) + 2t(P2 - P1), which is (2,0) at t = 0.5, and
		// code 1 gives a vector at right angles to it, (0,-2).
		assertEquals(new XPoint(2, 0), q.vector(0.5, 3, false));
		assertEquals(new XPoint(0, -2), q.vector(0.5, 1, false));
		assertEquals(new XPoint(1 / Math.sqrt(5), 2 / Math.sqrt(5)), q.vector(0, 3, true));
		assertThrows(GeomException.class, () -> q.vector(0.5, 7, false));
		assertEquals(0.5, q.param(new XPoint(1, 1)), 1e-12);
		assertThrows(GeomException.class, () -> q.param(new XPoint(1, 2)));

		assertEquals(0, q.locate(new XPoint(0.5, 0.75)));
		assertEquals(-1, q.locate(new XPoint(1, 2)));
		assertTrue(q.contains(1, 1));
		assertTrue(q.liesOn(new XPoint(2, 0)));
		// 2x - x^2 = 0.75 holds at x = 0.5 and x = 1.5; y = 3 lies above the top at y = 1, so that
		// line finds no point.
		assertArrayEquals(new XPoint[] { new XPoint(0.5, 0.75), new XPoint(1.5, 0.75) }, q.intersectHorizontal(0.75));
		assertArrayEquals(new XPoint[] { new XPoint(1, 1) }, q.intersectVertical(1));
		assertEquals(0, q.intersectHorizontal(3).length);
		// Touching at the top or the side, where rounding leaves the discriminant slightly negative
		XQuadCurve leaning = new XQuadCurve(0, 0, 1, 0.9, 2, 0.6);
		// Here y = 1.8t - 1.2t^2, which peaks at t = 0.75 with the value 0.675, so that line
		// touches the curve once at (1.5, 0.675) and y = 0.7 misses it.
		assertArrayEquals(new XPoint[] { new XPoint(1.5, 0.675) }, leaning.intersectHorizontal(0.675));
		assertEquals(0, leaning.intersectHorizontal(0.7).length);
		XQuadCurve turned = new XQuadCurve(0, 0, 0.9, 1, 0.6, 2);
		assertArrayEquals(new XPoint[] { new XPoint(0.675, 1.5) }, turned.intersectVertical(0.675));
		assertEquals(0.75, turned.param(new XPoint(0.675, 1.5)), 1e-12);

		XQuadCurve c = (XQuadCurve) q.clone();
		c.setControl0(new XPoint(0, 1));
		// Setting a null control point keeps the old one, and changes to the clone do not reach q.
		c.setControl1(null);
		c.setControl2(new XPoint(2, 1));
		assertEquals(new XPoint(0, 0), q.control0());
		assertEquals(new XPoint(1, 2), c.control1());
		assertEquals(new XPoint(2, 1), c.target());

		// flip swaps the ends together with their state: the open target becomes the open source,
		// so bit 32 is clear and bit 64 is set.
		XQuadCurve open = new XQuadCurve(0, 0, 1, 2, 2, 0, true, false).flip();
		assertEquals(new XPoint(2, 0), open.source());
		assertTrue(open.checkStateCleared((short) 32) && open.checkState((short) 64));
		assertEquals("valvadex.x2.core.XQuadCurve[<<valvadex.x2.core.XPoint[2.0,0.0]~valvadex.x2.core.XPoint[1.0,2.0]"
				+ "~valvadex.x2.core.XPoint[0.0,0.0]]", open.toString());
	}

	@Test
	void splitsACurve() {
		XQuadCurve q = (XQuadCurve) arch.clone();
		// Keeping the part from t = 0.5 gives the new source (1,1) and the control point (1.5,1);
		// the new curve's middle is the old t = 0.75, where y = 0.75.
		q.setSource(0.5);
		assertEquals(new XPoint(1, 1), q.source());
		assertEquals(new XPoint(1.5, 1), q.control1());
		assertEquals(0.75, q.point(0.5).y(), 1e-12);

		XQuadCurve r = (XQuadCurve) arch.clone();
		r.setTarget(new XPoint(1, 1));
		assertEquals(new XQuadCurve(0, 0, 0.5, 1, 1, 1), r);
		r.setTarget(new XPoint(5, 5));
		assertEquals(new XPoint(1, 1), r.target());

		// Null ends open the curve, so point is defined past t = 0 and t = 1.
		r.setSource((XPoint) null);
		assertTrue(r.checkStateCleared((short) 32));
		assertNotNull(r.point(-1));
		r.setTarget((XPoint) null);
		assertTrue(r.liesOn(r.point(2)));
	}

	@Test
	void intersectsACurve() {
		assertEquals(new XPoint(1, 1), arch.intersection(0, new XPoint(1, 1)));
		assertNull(arch.intersection(0, new XPoint(1, 2)));

		assertArrayEquals(new XPoint[] { new XPoint(1, 1) }, (Object[]) arch.intersection(0, XSegment.createSegment(0, 1, 2, 1)));
		assertArrayEquals(new XPoint[] { new XPoint(0.5, 0.75) }, (Object[]) arch.intersection(0, XSegment.createSegment(0, 0.75, 1, 0.75)));
		// The segment from x = 0 to 1 holds only the hit at 0.5, while the line through the same
		// points also meets the arch at 1.5.
		assertArrayEquals(new XPoint[] { new XPoint(0.5, 0.75), new XPoint(1.5, 0.75) },
				(Object[]) arch.intersection(Intersectable.POINTS, XSegment.createLine(0, 0.75, 1, 0.75)));

		double d = 1 / Math.sqrt(3);
		// The second curve is y = 2x^2 - 4x + 2, and setting it equal to 2x - x^2 gives 3x^2 - 6x
		// + 2 = 0, so x = 1 ± 1/sqrt(3).
		assertArrayEquals(new XPoint[] { new XPoint(1 - d, 2 * (1 - d) - (1 - d) * (1 - d)), new XPoint(1 + d, 2 * (1 + d) - (1 + d) * (1 + d)) },
				(Object[]) arch.intersection(0, new XQuadCurve(0, 2, 1, -2, 2, 2)));
		assertEquals(0, ((Object[]) arch.intersection(0, new XQuadCurve(0, 3, 1, 1, 2, 3))).length);

		assertTrue(arch.supportIntersection(Intersectable.POINTS_CURVES, arch));
		assertFalse(arch.supportIntersection(2004, arch));
		assertFalse(arch.supportIntersection(0, "a string"));
		assertThrows(IntersectionException.class, () -> arch.intersection(2004, arch));
		assertThrows(IntersectionException.class, () -> arch.intersection(0, "a string"));
	}

	@Test
	void intersectsCurvesWhoseControlPointIsOffCentre() {
		XQuadCurve lopsided = new XQuadCurve(0, 0, 1, 2, 4, 0);
		XQuadCurve other = new XQuadCurve(0, 2, 2, -2, 4, 2);
		Object[] both = (Object[]) lopsided.intersection(0, other);
		assertArrayEquals(both, (Object[]) other.intersection(0, lopsided));
		assertEquals(0.7260, ((XPoint) both[0]).x(), 1e-4);
		assertEquals(0.5561, ((XPoint) both[1]).y(), 1e-4);
	}

	@Test
	void intersectsAVerticalLine() {
		XQuadCurve lopsided = new XQuadCurve(0, 0, 1, 2, 4, 0);
		double t = (Math.sqrt(3) - 1) / 2;
		// Here x = 2t + 2t^2, so x = 1 at t = (sqrt(3) - 1) / 2, and y = 4t(1-t) at that t.
		XPoint[] hit = { new XPoint(1, 4 * t * (1 - t)) };
		assertArrayEquals(hit, (Object[]) lopsided.intersection(0, XSegment.createSegment(1, -1, 1, 5)));
		assertArrayEquals(hit, (Object[]) lopsided.intersection(0, XSegment.createLine(1, -1, 1, 5)));
	}

	@Test
	void bisectsAPointAndALine() {
		XQuadCurve b = XQuadCurve.createBisector(new XPoint(0, 1), XSegment.createLine(0, -1, 1, -1));
		// Points as far from (0,1) as from y = -1 satisfy y = x^2 / 4; the bisector runs from x =
		// -2 to 2 with open ends and its apex at the origin, so (4,4) lies on it.
		assertEquals(new XQuadCurve(-2, 1, 0, -1, 2, 1, false, false), b);
		assertEquals(new XPoint(0, 0), b.point(0.5));
		assertTrue(b.liesOn(new XPoint(4, 4)));
	}
}
