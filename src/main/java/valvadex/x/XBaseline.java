/*
 * A line, ray or segment of the older x classes, given by two points: (x1, y1) and (x2, y2).
 */
package valvadex.x;

public abstract class XBaseline {
	private double _x1, _y1, _x2, _y2;

	protected XBaseline(double x1, double y1, double x2, double y2) {
		_x1 = x1;
		_y1 = y1;
		_x2 = x2;
		_y2 = y2;
	}

	/**
	 * Exchanges the two points.
	 */
	public void flip() {
		double x = _x1, y = _y1;
		_x1 = _x2;
		_y1 = _y2;
		_x2 = x;
		_y2 = y;
	}

	public String toString() {
		return getClass().getName() + "[" + _x1 + "," + _y1 + "-" + _x2 + "," + _y2 + "]";
	}
}
