/*
 * Unchecked exception of the geometry classes. The code tells the fault: 2 null argument, 3 unknown
 * direction code, 7 the two curves give different points for one intersection, 8 point not on the
 * curve.
 */
package valvadex.core.geom;

public class GeomException extends RuntimeException {

	public GeomException(int code) {
		this("Geometry error " + code);
	}

	protected GeomException(String err) {
		super(err);
	}
}
