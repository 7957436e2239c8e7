/*
 * A point. Two points are equal when both coordinates differ by less than 2.0e-7, the tolerance of
 * the curves, which compute their intersection points.
 */
package valvadex.x2.core;

public class XPoint extends XObject {
	public static final XPoint ORIGIN = new XPoint(0.0, 0.0);

	static {
		ORIGIN.makeImmutable();
	}

	private double _x;
	private double _y;

	public XPoint(double x, double y) {
		_x = x;
		_y = y;
	}

	public double x() {
		return _x;
	}

	public double y() {
		return _y;
	}

	public XObject transform(double m00, double m01, double m02, double m10, double m11, double m12) {
		double x = m00 * _x + m01 * _y + m02;
		double y = m10 * _x + m11 * _y + m12;
		if (mutable()) {
			modify();
			_x = x;
			_y = y;
			return this;
		}
		return new XPoint(x, y);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof XPoint)) return false;
		XPoint p = (XPoint) o;
		return Math.abs(_x - p._x) < 2.0e-7 && Math.abs(_y - p._y) < 2.0e-7;
	}

	public double distance(XPoint p) {
		return Math.sqrt(distanceSq(this, p));
	}

	public static double distanceSq(XPoint p, XPoint q) {
		double dx = q._x - p._x;
		double dy = q._y - p._y;
		return dx * dx + dy * dy;
	}

	/**
	 * The direction from this point to p, in radians.
	 */
	public double angle(XPoint p) {
		return Math.atan2(p._y - _y, p._x - _x);
	}

	/**
	 * 1 when c lies left of the directed line a-b, -1 when right, and 0 when c is within 2.0e-7 of
	 * that line.
	 */
	public static int orientation(XPoint a, XPoint b, XPoint c) {
		double cross = (b._x - a._x) * (c._y - a._y) - (b._y - a._y) * (c._x - a._x);
		if (Math.abs(cross) <= 2.0e-7 * a.distance(b)) return 0;
		return cross > 0.0 ? 1 : -1;
	}

	/**
	 * For c on the line a-b: -1 when c lies before a, 1 when beyond b, and 0 between them.
	 */
	public static int orientationColinear(XPoint a, XPoint b, XPoint c) {
		double t = projection(a, b, c);
		if (t < 0.0) return -1;
		if (t > 1.0) return 1;
		return 0;
	}

	/**
	 * The parameter of the foot of c on the line a-b: 0 at a, 1 at b.
	 */
	static double projection(XPoint a, XPoint b, XPoint c) {
		double dx = b._x - a._x;
		double dy = b._y - a._y;
		return ((c._x - a._x) * dx + (c._y - a._y) * dy) / (dx * dx + dy * dy);
	}

	/**
	 * The smaller point by x, x within 2.0e-7 counting as equal, then by y. A null argument gives
	 * the other one.
	 */
	public static XPoint min(XPoint p, XPoint q) {
		if (p == null) return q;
		if (q == null) return p;
		return compare(p, q) <= 0 ? p : q;
	}

	public static XPoint max(XPoint p, XPoint q) {
		if (p == null) return q;
		if (q == null) return p;
		return compare(p, q) >= 0 ? p : q;
	}

	private static int compare(XPoint p, XPoint q) {
		if (Math.abs(p._x - q._x) >= 2.0e-7) return p._x < q._x ? -1 : 1;
		return p._y < q._y ? -1 : (p._y > q._y ? 1 : 0);
	}

	public Object getOldXObject() {
		return new valvadex.x.XPoint(_x, _y);
	}

	protected XObject[] getXObjectMembers() {
		return new XObject[0];
	}

	public String toString() {
		return getClass().getName() + "[" + _x + "," + _y + "]";
	}
}
