/*
 * Checks freezing and thawing of objects together with their members, conversion to the older x
 * classes, the end-state bits, and comparison of points within 2.0e-7.
 */
package valvadex.x2.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class XObjectTest {

	@Test
	void freezesAndThaws() {
		XSegment s = XSegment.createSegment(0, 0, 1, 0);
		s.makeImmutable();
		assertFalse(s.mutable());
		assertFalse(s.source().mutable());
		assertThrows(UnsupportedOperationException.class, () -> s.setSource(new XPoint(2, 2)));
		assertThrows(UnsupportedOperationException.class, () -> s.setSourceEnd(false));

		// A frozen segment returns a moved new object, and it keeps its own source at (0,0), as
		// checked below.
		XObject moved = s.transform(1, 0, 1, 0, 1, 0);
		assertNotSame(s, moved);
		assertEquals(new XPoint(1, 0), ((XSegment) moved).source());
		assertNotSame(s, s.flip());
		assertNotSame(s, s.swapPoints());
		assertNotSame(s, s.toRay());
		assertNotSame(s, s.toLine());
		assertSame(s, s.toSegment());
		assertTrue(s.isSegment());
		assertEquals(new XPoint(0, 0), s.source());
		assertTrue(s.copy().mutable());

		XQuadCurve q = new XQuadCurve(0, 0, 1, 1, 2, 0);
		q.makeImmutable();
		assertThrows(UnsupportedOperationException.class, () -> q.setSource(0.5));
		assertNotSame(q.control0(), q.control0().transform(1, 0, 1, 0, 1, 0));
		assertNotSame(q, q.flip());
		q.makeMutable();
		// makeMutable thaws the members too: flip now reverses the curve in place and puts (2,0)
		// first, and transforming that point in place moves it to (3,0).
		assertSame(q, q.flip());
		assertSame(q.control0(), q.control0().transform(1, 0, 1, 0, 1, 0));
		assertEquals(new XPoint(3, 0), q.control0());
	}

	@Test
	void convertsToTheOlderClasses() {
		assertEquals("valvadex.x.XPoint[1.0,2.0]", new XPoint(1, 2).getOldXObject().toString());
		assertEquals("valvadex.x.XLine[0.0,0.0-1.0,2.0]", XSegment.createLine(0, 0, 1, 2).getOldXObject().toString());
		assertEquals("valvadex.x.XRay[0.0,0.0-1.0,2.0]", XSegment.createRay(0, 0, 1, 2).getOldXObject().toString());
		assertEquals("valvadex.x.XRay[1.0,0.0-0.0,0.0]", XSegment.createRay(2, 0, new XPoint(1, 0)).getOldXObject().toString());
		assertEquals("valvadex.x.XSegment[0.0,0.0-1.0,2.0]", XSegment.createSegment(0, 0, 1, 2).getOldXObject().toString());

		String polygon = new XQuadCurve(0, 0, 1, 2, 2, 0).getOldXObject().toString();
		// The curve becomes a polygon of 101 vertices with t stepping by 0.01; the vertex at t =
		// 0.01 is x = 0.02, y = 2x - x^2 = 0.0396.
		assertTrue(polygon.startsWith("valvadex.x.XPolygon[valvadex.x.XPoint[0.0,0.0]~valvadex.x.XPoint[0.02,0.0396]~"));
		assertTrue(polygon.endsWith("~valvadex.x.XPoint[2.0,0.0]]"));
		assertEquals(101, polygon.split("~").length);
	}

	@Test
	void keepsStateBitsApart() {
		XSegment ray = XSegment.createRay(0, 0, 1, 0);
		// A ray bounds only its source, bit 32, so masking with 96 (32 | 64) leaves 32, and both
		// checkState(96) and checkStateCleared(96) fail.
		assertEquals(32, ray.state((short) 96));
		assertTrue(ray.checkState((short) 32));
		assertFalse(ray.checkState((short) 96));
		assertFalse(ray.checkStateCleared((short) 96));
		assertTrue(ray.checkStateCleared((short) 64));
		ray.setTargetEnd(true);
		assertTrue(ray.isSegment());
		// Opening the source leaves only bit 64, so checkParam accepts t = -5 and rejects 1.5.
		ray.setSourceEnd(false);
		assertEquals(64, ray.state());
		assertTrue(ray.checkParam(-5) && !ray.checkParam(1.5));
	}

	@Test
	void comparesPointsWithinTolerance() {
		XPoint o = new XPoint(0, 0);
		assertEquals(o, new XPoint(1.9e-7, -1.9e-7));
		assertNotEquals(o, new XPoint(0, 2.1e-7));
		assertNotEquals(o, "0,0");
		assertEquals(new XPoint(1, 0), XPoint.ORIGIN.transform(1, 0, 1, 0, 1, 0));
		assertEquals(o, XPoint.ORIGIN);

		XPoint a = new XPoint(0, 0), b = new XPoint(2, 0);
		assertEquals(1, XPoint.orientation(a, b, new XPoint(1, 1)));
		assertEquals(-1, XPoint.orientation(a, b, new XPoint(1, -1)));
		// The cross product 2 * 1e-7 = 2e-7 lies within the tolerance 2.0e-7 * |ab| = 4e-7, so the
		// point counts as on the line.
		assertEquals(0, XPoint.orientation(a, b, new XPoint(1, 1e-7)));
		assertEquals(-1, XPoint.orientationColinear(a, b, new XPoint(-1, 0)));
		assertEquals(0, XPoint.orientationColinear(a, b, new XPoint(1, 0)));
		assertEquals(1, XPoint.orientationColinear(a, b, new XPoint(3, 0)));

		XPoint low = new XPoint(1, 0), high = new XPoint(1 + 1e-7, -1);
		// The x values differ by only 1e-7, which is below 2.0e-7, so y decides and high, at y =
		// -1, is the smaller point.
		assertSame(high, XPoint.min(low, high));
		assertSame(low, XPoint.max(low, high));
		assertSame(a, XPoint.min(b, a));
		assertSame(b, XPoint.min(null, b));
		assertSame(b, XPoint.max(b, null));
		assertNull(XPoint.min(null, null));
		assertEquals(Math.PI / 2, a.angle(new XPoint(0, 3)), 1e-12);
		assertEquals(5, a.distance(new XPoint(3, 4)), 1e-12);
	}
}
