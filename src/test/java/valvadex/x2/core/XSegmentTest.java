/*
 * These JUnit tests pin down how XSegment handles segments, rays and lines: construction,
 * measurement, locating points, intersection and clone/flip, with exact expected points and a
 * 1e-12 tolerance on doubles.
 */
package valvadex.x2.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import valvadex.core.geom.GeomException;
import valvadex.core.geom.IntersectionException;

class XSegmentTest {

	@Test
	void buildsLinesRaysAndSegments() {
		XSegment s = XSegment.createSegment(new XPoint(0, 0), new XPoint(2, 0));
		assertTrue(s.isSegment());
		assertTrue(XSegment.createRay(0, 0, 1, 1).isRay());
		assertTrue(XSegment.createLine(0, 0, 1, 1).isLine());

		// Slope 2 through (1,1): the target (1.5,2) is a rise of 1 over a run of 0.5.
		XSegment up = XSegment.createRay(new XPoint(1, 1), 2, 1);
		assertEquals(new XPoint(1.5, 2), up.target());
		XSegment toTarget = XSegment.createRay(1, -3, new XPoint(1, 1));
		assertEquals(new XPoint(1, 1), toTarget.target());
		assertEquals(-3, toTarget.slope(), 1e-12);
		assertTrue(toTarget.checkState((short) 64) && toTarget.checkStateCleared((short) 32));
		assertThrows(GeomException.class, () -> XSegment.createRay(new XPoint(0, 0), 1, 5));

		XSegment dual = XSegment.createDualLine(new XPoint(2, 3));
		assertTrue(dual.isLine());
		assertEquals(new XPoint(0, 3), dual.source());
		assertEquals(2, dual.slope(), 1e-12);

		XSegment r = XSegment.createSegment(0, 0, 2, 0);
		// The values 1,1,2,1 reset the segment to a ray of slope 2 from (1,1), so (3,5) lies on it
		// (1 + 2·2 = 5) and locates as 0.
		r.setRay(1, 1, 2, 1);
		assertTrue(r.isRay());
		assertEquals(0, r.locate(new XPoint(3, 5)));
		s.set(0, 0, 1, 1, false, true);
		assertTrue(s.isRay());
		// A null argument leaves that end unchanged, so the source stays (0,0); setTarget(null)
		// below keeps (0,-1) the same way.
		s.set(null, new XPoint(2, 2));
		assertEquals(new XPoint(0, 0), s.source());
		s.setRay(new XPoint(0, 0), 0, 4);
		assertEquals(new XPoint(0, -1), s.target());
		s.setSource(new XPoint(5, 5));
		s.setTarget(null);
		assertEquals(new XPoint(5, 5), s.source());
		assertEquals(new XPoint(0, -1), s.target());

		assertTrue(s.toLine().isLine());
		assertTrue(s.toRay().isRay());
		assertTrue(s.toSegment().isSegment());
	}

	@Test
	void measuresALine() {
		// From (1,3) to (3,7): slope 4/2 = 2, intercept 3 − 2·1 = 1, and length √(2² + 4²) = √20.
		XSegment s = XSegment.createSegment(1, 3, 3, 7);
		assertEquals(2, s.slope(), 1e-12);
		assertEquals(1, s.y_abs(), 1e-12);
		assertEquals(1, s.direction());
		assertEquals(Math.sqrt(20), s.length(), 1e-12);
		assertEquals(new XPoint(2, 4), s.vector(3, false));
		// (4,-2) is the direction vector (2,4) turned clockwise.
		assertEquals(new XPoint(4, -2), s.vector(1, false));
		assertThrows(GeomException.class, () -> s.vector(0, true));
		assertEquals(new XPoint(2, 5), s.point(0.5));
		assertNull(s.point(1.5));
		// y = 2·2 + 1 = 5 at x 2, while x 4 lies past the end at x 3.
		assertEquals(new XPoint(2, 5), s.calculatePoint(2));
		assertNull(s.calculatePoint(4));
		// Moving √5 from (1,3) along the unit direction (1,2)/√5 reaches (2,5); a distance of 10
		// runs off the segment.
		assertEquals(new XPoint(2, 5), s.calculatePointOnBorder(Math.sqrt(5), true));
		assertNull(s.calculatePointOnBorder(10, false));
		// The cross product (2,4)×(−1,2) = 2·2 − 4·(−1) = 8 is positive, and the expected result
		// is 1.
		assertEquals(1, s.orientation(new XPoint(0, 5)));
		assertTrue(s.parallel(XSegment.createLine(0, 0, 1, 2)));
		// Slope 2 and intercept 1 map to the dual point (−2,1).
		assertEquals(new XPoint(-2, 1), s.dualPoint());
		// (0,0) is off the line, which passes through (0,1), so param throws instead of returning
		// a value.
		assertThrows(GeomException.class, () -> s.param(new XPoint(0, 0)));

		XSegment v = XSegment.createSegment(1, 0, 1, -2);
		assertTrue(v.vertical());
		assertFalse(v.horizontal());
		assertEquals(Double.POSITIVE_INFINITY, v.slope());
		assertEquals(Double.NEGATIVE_INFINITY, v.y_abs());
		assertEquals(4, v.direction());
		assertEquals(Double.POSITIVE_INFINITY, v.dualPoint().x());
		assertTrue(XSegment.createDualLine(v.dualPoint()).contains(1, 5));
	}

	@Test
	void placesAPointAgainstALine() {
		XSegment s = XSegment.createSegment(0, 0, 4, 0);
		assertEquals(0, s.locate(new XPoint(2, 0)));
		// The segment ends at x 4, so (5,0) gives −1, but the ray below continues and gives 0; a
		// point behind a ray's source still gives −1.
		assertEquals(-1, s.locate(new XPoint(5, 0)));
		assertEquals(0, XSegment.createRay(0, 0, 4, 0).locate(new XPoint(5, 0)));
		assertEquals(-1, XSegment.createRay(0, 0, 4, 0).locate(new XPoint(-1, 0)));
		assertTrue(s.contains(4, 0));
		// An offset of 1e-8 still counts as on the line.
		assertTrue(s.liesOn(new XPoint(1, 1e-8)));
		assertFalse(s.contains(new XPoint(1, 1)));
		assertThrows(GeomException.class, () -> s.locate(null));

		XPoint on = new XPoint(1, 0);
		// A point already on the segment comes back as the same instance.
		assertSame(on, s.closestPoint(on));
		assertEquals(new XPoint(2, 0), s.closestPoint(new XPoint(2, 3)));
		assertEquals(new XPoint(2, 0), s.plumb(new XPoint(2, 3)));
		// The perpendicular to y = 5 through (1,3) is x = 1, and it meets y = x at (1,1).
		assertEquals(new XPoint(1, 1), XSegment.createLine(0, 5, 1, 5).plumbTo(new XPoint(1, 3), XSegment.createLine(0, 0, 1, 1)));
		assertThrows(GeomException.class, () -> s.plumbTo(null, s));
	}

	@Test
	void paramInvertsPoint() {
		XSegment s = XSegment.createSegment(0, 0, 4, 0);
		assertEquals(0.5, s.param(s.point(0.5)), 1e-12);
		// x −1 over a run of 4 gives −0.25; on the ray, x 6 gives 1.5.
		assertEquals(-0.25, XSegment.createLine(0, 0, 4, 0).param(new XPoint(-1, 0)), 1e-12);
		assertEquals(1.5, XSegment.createRay(0, 0, 4, 0).param(new XPoint(6, 0)), 1e-12);
	}

	@Test
	void closestPointStaysOnTheCurve() {
		assertEquals(new XPoint(4, 0), XSegment.createSegment(0, 0, 4, 0).closestPoint(new XPoint(5, 1)));
		assertEquals(new XPoint(0, 0), XSegment.createSegment(0, 0, 4, 0).closestPoint(new XPoint(-1, 1)));
		assertEquals(new XPoint(5, 0), XSegment.createRay(0, 0, 4, 0).closestPoint(new XPoint(5, 1)));
	}

	@Test
	void intersectsLines() {
		XSegment s = XSegment.createSegment(0, 0, 4, 0);
		assertEquals(new XPoint(2, 0), s.intersection(0, XSegment.createSegment(2, -1, 2, 1)));
		assertNull(s.intersection(0, XSegment.createSegment(5, -1, 5, 1)));
		assertNull(s.intersection(0, XSegment.createSegment(0, 1, 4, 1)));
		assertEquals(new XPoint(4, 0), s.intersection(0, XSegment.createSegment(4, 0, 6, 0)));

		// Collinear overlap returns the shared piece, or null when only points are allowed; the
		// third case shows the result follows the receiver's direction.
		assertEquals(XSegment.createSegment(2, 0, 4, 0), s.intersection(0, XSegment.createSegment(2, 0, 6, 0)));
		assertNull(s.intersection(Intersectable.POINTS, XSegment.createSegment(2, 0, 6, 0)));
		assertEquals(XSegment.createSegment(4, 0, 2, 0), XSegment.createSegment(4, 0, 0, 0).intersection(0, XSegment.createSegment(6, 0, 2, 0)));
		assertEquals(XSegment.createRay(2, 0, 4, 0), XSegment.createLine(0, 0, 1, 0).intersection(0, XSegment.createRay(2, 0, 4, 0)));
		assertEquals(XSegment.createLine(0, 0, 4, 0), XSegment.createLine(0, 0, 4, 0).intersection(0, XSegment.createLine(1, 0, 3, 0)));

		assertTrue(s.supportIntersection(Intersectable.POINTS_CURVES, s));
		// Mode 2004 and a quadratic curve are unsupported, and intersection then throws
		// IntersectionException, as it does for a non-geometric argument.
		assertFalse(s.supportIntersection(2004, s));
		assertFalse(s.supportIntersection(0, new XQuadCurve(0, 0, 1, 1, 2, 0)));
		assertThrows(IntersectionException.class, () -> s.intersection(2004, s));
		assertThrows(IntersectionException.class, () -> s.intersection(0, "a string"));
	}

	@Test
	void reordersAndComparesLines() {
		XSegment ray = XSegment.createRay(0, 0, 1, 0);
		// The clone is equal to the original but does not share its endpoint objects.
		XSegment copy = (XSegment) ray.clone();
		assertEquals(ray, copy);
		assertNotSame(ray.source(), copy.source());

		copy.flip();
		assertEquals(new XPoint(1, 0), copy.source());
		assertTrue(copy.checkState((short) 32));
		assertNotEquals(ray, copy);

		copy.swapPoints();
		assertEquals(new XPoint(0, 0), copy.source());
		assertTrue(copy.checkState((short) 64) && copy.checkStateCleared((short) 32));
		assertEquals("valvadex.x2.core.XSegment[<<valvadex.x2.core.XPoint[0.0,0.0]-valvadex.x2.core.XPoint[1.0,0.0]]",
				copy.toString());
	}
}
