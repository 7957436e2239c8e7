/*
 * A point of the older x classes, as valvadex.x2.core.XPoint.getOldXObject returns it.
 */
package valvadex.x;

public class XPoint {
	private final double _x;
	private final double _y;

	public XPoint(double x, double y) {
		_x = x;
		_y = y;
	}

	public String toString() {
		return getClass().getName() + "[" + _x + "," + _y + "]";
	}
}
