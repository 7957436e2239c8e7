/*
 * Exercises AffineTransformation: the order in which calls compose, cloning, equality, text form
 * and serialization, mapping of single coordinates and packed arrays, inversion, refusal of a
 * singular matrix, and moving geometry objects while leaving the originals as they were.
 */
package valvadex.x2.core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.jupiter.api.Test;

class AffineTransformationTest {

	@Test
	void composesTransformations() throws Exception {
		AffineTransformation t = AffineTransformation.createScale(2, 2);
		t.translate(1, 0);
		// translate joins after the scale, so points are moved first: x' = 2(x + 1) = 2x + 2,
		// giving the first row 2, 0, 2.
		assertArrayEquals(new double[] { 2, 0, 2, 0, 2, 0 }, t.matrix());

		AffineTransformation p = AffineTransformation.createScale(2, 2);
		// preConcatenate applies the translation after the scale, so x' = 2x + 5 and the offset
		// stays 5 instead of becoming 10.
		p.preConcatenate(AffineTransformation.createTranslation(5, 0));
		assertEquals(5, p.element(0, 2));
		assertEquals(1, p.element(2, 2));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> p.element(3, 0));

		// A quarter turn about (1,1) takes (2,1), one unit right of the centre, to (1,2), one unit
		// above it.
		assertArrayEquals(new double[] { 1, 2 }, AffineTransformation.createRotation(Math.PI / 2, 1, 1).transform(2, 1), 1e-12);
		AffineTransformation r = new AffineTransformation();
		r.rotate(Math.PI / 2, 1, 1);
		assertArrayEquals(new double[] { 1, 2 }, r.transform(2, 1), 1e-12);
		assertArrayEquals(new double[] { 3, 1 }, AffineTransformation.createShear(2, 0).transform(1, 1));

		AffineTransformation c = (AffineTransformation) t.clone();
		assertEquals(t, c);
		c.setToIdentity();
		assertTrue(c.isIdentity());
		assertNotEquals(t, c);
		c.setTransform(t);
		assertEquals(t, c);
		assertEquals("valvadex.x2.core.AffineTransformation[[2.0,0.0,2.0], [0.0,2.0,0.0]]", c.toString());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(t);
		Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(t, back);
	}

	@Test
	void mapsCoordinates() {
		// The matrix maps x' = 2x + 6 and y' = 4y + 8.
		AffineTransformation t = new AffineTransformation(2, 0, 6, 0, 4, 8);
		assertArrayEquals(new double[] { 8, 12 }, t.transform(1, 1));
		assertArrayEquals(new double[] { 1, 1 }, t.inverseTransform(8, 12));
		assertArrayEquals(new double[] { 2, 4 }, t.deltaTransform(1, 1));

		double[] pts = { 1, 1, 2, 2, 0, 0 };
		// Offsets index the double array and the count is in points; the ranges overlap, yet the
		// second point still maps from (2,2) to (10,16), so the source is read before it is
		// overwritten.
		t.transform(pts, 0, pts, 2, 2);
		assertArrayEquals(new double[] { 1, 1, 8, 12, 10, 16 }, pts);
		// Mapping slots 2 to 5 back onto slots 0 to 3 restores (1,1) and (2,2).
		t.inverseTransform(pts, 2, pts, 0, 2);
		assertArrayEquals(new double[] { 1, 1, 2, 2, 10, 16 }, pts);
		t.deltaTransform(pts, 0, pts, 2, 1);
		assertArrayEquals(new double[] { 1, 1, 2, 4, 10, 16 }, pts);
	}

	@Test
	void invertsOrRefusesASingularMatrix() {
		AffineTransformation t = new AffineTransformation(2, 0, 6, 0, 4, 8);
		assertEquals(8, t.determinant());
		// The determinant is 2 * 4 = 8, and the inverse is x = (x' - 6) / 2 = 0.5x' - 3 and y =
		// (y' - 8) / 4 = 0.25y' - 2.
		assertEquals(new AffineTransformation(0.5, 0, -3, 0, 0.25, -2), t.createInverse());

		AffineTransformation singular = AffineTransformation.createScale(0, 1);
		assertThrows(NoninvertibleTransformationException.class, singular::createInverse);
		assertThrows(NoninvertibleTransformationException.class, () -> singular.inverseTransform(1, 1));
		assertThrows(NoninvertibleTransformationException.class,
				() -> singular.inverseTransform(new double[] { 1, 1 }, 0, new double[2], 0, 1));
		assertThrows(NoninvertibleTransformationException.class, () -> singular.inverseTransform(new XPoint(1, 1)));
	}

	@Test
	void transformsCopiesOfGeometryObjects() {
		AffineTransformation t = AffineTransformation.createTranslation(1, 2);
		XPoint p = new XPoint(0, 0);
		XSegment s = XSegment.createSegment(0, 0, 1, 0);
		XQuadCurve q = new XQuadCurve(0, 0, 1, 1, 2, 0);
		q.makeImmutable();

		// A null entry maps to null, and the frozen curve is moved like the mutable objects; each
		// result is a moved copy, and the inputs keep their coordinates.
		XObject[] moved = t.transform(new XObject[] { p, s, null, q });
		assertEquals(new XPoint(1, 2), moved[0]);
		assertEquals(XSegment.createSegment(1, 2, 2, 2), moved[1]);
		assertNull(moved[2]);
		assertEquals(new XQuadCurve(1, 2, 2, 3, 3, 2), moved[3]);
		assertEquals(new XPoint(0, 0), p);
		assertEquals(XSegment.createSegment(0, 0, 1, 0), s);
		assertEquals(new XQuadCurve(0, 0, 1, 1, 2, 0), q);

		assertEquals(s, t.inverseTransform(moved[1]));
		assertEquals(q, t.inverseTransform(moved, 3, 1)[0]);
		assertEquals(new XPoint(0, 0), t.deltaTransform(p));
		assertEquals(new XPoint(2, 0), AffineTransformation.createScale(2, 1).deltaTransform(new XObject[] { new XPoint(1, 0) })[0]);
	}
}
