/*
 * Intersects a segment with a ray and with a quadratic curve and prints the points, then prints
 * the curve after a translation combined with a quarter turn, the curve itself, and the ray as an
 * older x object.
 */
import valvadex.x2.core.AffineTransformation;
import valvadex.x2.core.Intersection;
import valvadex.x2.core.XQuadCurve;
import valvadex.x2.core.XSegment;

/**
 * Builds a segment, a ray and a quadratic curve, intersects them, and moves the curve.
 */
public class Example {
	public static void main(String[] args) {
		XSegment segment = XSegment.createSegment(0, 0, 4, 4);
		XSegment ray = XSegment.createRay(0, 4, 1, 3);
		XQuadCurve curve = new XQuadCurve(0, 0, 2, 4, 4, 0);

		// The ray runs along y = 4 - x, so it meets the segment on y = x at (2,2).
		Intersection cross = new Intersection(segment, ray);
		System.out.println("segment x ray:   " + cross.xpoint());

		Intersection hits = new Intersection(segment, curve);
		for (int i = 0; i < hits.length(); i++)
			System.out.println("segment x curve: " + hits.xpoint(i));

		AffineTransformation move = AffineTransformation.createTranslation(1, 0);
		move.rotate(Math.PI / 2, 2, 2);
		XQuadCurve moved = (XQuadCurve) move.transform(curve);
		System.out.println("moved curve:     " + moved);
		System.out.println("curve unchanged: " + curve);
		System.out.println("older ray:       " + ray.getOldXObject());
	}
}
