/*
 * Extends the general intersectable contract with type constants for intersection requests, codes
 * returned by locate, and point-containment and border tests on XPoint.
 */
package valvadex.x2.core;

public interface Intersectable extends valvadex.core.geom.Intersectable {

	public static final int POINTS = 2001;

	public static final int POINTS_CURVES = 2003;

	public static final int FACES = 2004;

	/**
	 * The three locate codes are positive for inside, negative for outside and zero for on the
	 * border.
	 */
	public static final int POINT_INSIDE = 1;

	public static final int POINT_OUTSIDE = -1;

	public static final int POINT_ON_BORDER = 0;

	/**
	 * Return true if the point (x, y) lies inside or on the border of this object.
	 */
	public boolean contains(double x, double y);

	public boolean contains(XPoint p);

	public int locate(XPoint p);

	/**
	 * Return true if the specified point lies on the border of this object.
	 */
	public boolean liesOn(XPoint p);

}
