/*
 * Derives liesOn and both contains overloads from the abstract locate method, so subclasses only
 * classify points. Both contains overloads count border points as contained.
 */
package valvadex.x2.core;

public abstract class XIntersectableObject extends XObject implements Intersectable {
	public abstract boolean supportIntersection(int type, Object obj);

	public abstract Object intersection(int type, Object obj);

	public boolean liesOn(XPoint p) {
		if (this.locate(p) != Intersectable.POINT_ON_BORDER)
			return false;
		return true;
	}

	public boolean contains(double x, double y) {
		// The coordinates are wrapped in a new XPoint so that the single locate implementation
		// handles them.
		int loc = this.locate(new XPoint(x, y));
		if (loc == Intersectable.POINT_INSIDE || loc == Intersectable.POINT_ON_BORDER)
			return true;
		return false;
	}

	public abstract int locate(XPoint p);

	public boolean contains(XPoint p) {
		int loc = this.locate(p);
		if (loc == Intersectable.POINT_INSIDE || loc == Intersectable.POINT_ON_BORDER)
			return true;
		return false;
	}
}
