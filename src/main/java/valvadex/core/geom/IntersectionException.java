/*
 * Thrown when two objects cannot be intersected: code 30002 for an unsupported intersection type,
 * 30003 for an unsupported operand.
 */
package valvadex.core.geom;

public class IntersectionException extends GeomException {

	public IntersectionException(int code, Object a, Object b) {
		super("Intersection error " + code + ": " + a + " with " + b);
	}
}
