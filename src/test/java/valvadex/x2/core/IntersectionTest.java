/*
 * Checks the x2 Intersection: reading a single point, an overlap or an empty result, asking the
 * second operand when the first cannot answer, and throwing when neither side supports the pair.
 */
package valvadex.x2.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import valvadex.core.geom.IntersectionException;

class IntersectionTest {

	@Test
	void readsAnIntersection() {
		Intersection crossing = new Intersection(XSegment.createSegment(0, 0, 2, 2), XSegment.createSegment(0, 2, 2, 0));
		assertTrue(crossing.singleXPoint());
		assertEquals(new XPoint(1, 1), crossing.xpoint());
		assertNull(crossing.xsegment(0));

		// Collinear segments from x = 0 to 2 and from 1 to 3 share the piece from 1 to 2, so the
		// result is a segment and xpoint gives null.
		Intersection overlap = new Intersection(XSegment.createSegment(0, 0, 2, 0), XSegment.createSegment(1, 0, 3, 0));
		assertFalse(overlap.singleXPoint());
		assertNull(overlap.xpoint());
		assertNull(overlap.xpoint(0));
		assertEquals(XSegment.createSegment(1, 0, 2, 0), overlap.xsegment(0));

		Intersection none = new Intersection(XSegment.createSegment(0, 0, 1, 0), XSegment.createSegment(0, 1, 1, 1));
		assertEquals(0, none.length());
		assertNull(none.xpoint());
		assertEquals(0, new Intersection().length());
	}

	@Test
	void asksTheOtherOperandWhenTheFirstCannotAnswer() {
		XQuadCurve arch = new XQuadCurve(0, 0, 1, 2, 2, 0);
		Intersection hits = new Intersection(XSegment.createLine(0, 0.75, 1, 0.75), arch);
		assertEquals(2, hits.length());
		assertEquals(new XPoint(1.5, 0.75), hits.xpoint(1));
		assertEquals(new XPoint(1, 1), new Intersection(new XPoint(1, 1), arch).object(0));

		// A point and a line cannot answer for each other, so the constructor throws.
		assertThrows(IntersectionException.class, () -> new Intersection(new XPoint(1, 1), XSegment.createLine(0, 0, 1, 1)));
		assertThrows(IntersectionException.class, () -> new Intersection("a", "b"));
	}
}
