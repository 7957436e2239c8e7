/*
 * Models a straight 2D curve fixed by two points, `_source` and `_target`. Two inherited state
 * bits mark which ends are bounded, so the same class serves as an unbounded line, a ray or a
 * finite segment. Construction takes two points or a point plus slope and direction code;
 * `set_impl` turns the latter into two points one unit step apart. Intersection work first solves
 * the two supporting lines in `basicIntersection`. `intersection` then keeps the result only when
 * `locate` places it on both curves, and handles colinear overlaps separately. Mutating methods
 * call `modify()` first; `flip`, `transform`, `swapPoints` and the `to...` converters change this
 * object when `mutable()` holds and otherwise return a new object.
 */
package valvadex.x2.core;

import valvadex.core.geom.GeomException;
import valvadex.core.geom.IntersectionException;
import valvadex.x.XBaseline;
import valvadex.x.XLine;
import valvadex.x.XRay;

public class XSegment extends XParametricCurve {
	/**
	 * Used only in `basicIntersection` as a relative tolerance on the determinant; every other
	 * near-zero test uses the fixed absolute value 2.0e-7.
	 */
	private static final double _EPSILON = 5.0e-8;
	
	// state bit 32 bounds the source end, bit 64 bounds the target end
	private XPoint _source;
	private XPoint _target;

	/**
	 * A finite x builds the line y = p.x * x + p.y from the point (0, p.y) and slope p.x. For
	 * example p = (2, 3) gives source (0, 3) and target (0.5, 4). An infinite x builds the
	 * vertical line x = p.y.
	 */
	public static XSegment createDualLine(XPoint p) {
		if (p.x() != Double.POSITIVE_INFINITY) {
			return new XSegment(0.0, p.y(), true, p.x(), 1, false, false);
		}
		else {
			return new XSegment(p.y(), 0.0, p.y(), 1.0, false, false);
		}
	}

	public XPoint source() {
		return _source;
	}

	/**
	 * Any near-vertical pair gives positive infinity whatever its direction. Otherwise, source
	 * (0,0) and target (2,4) give dx = -2, dy = -4, slope 2.
	 */
	public double slope() {
		double dx = _source.x() - _target.x();
		if (Math.abs(dx) < 2.0e-7) {
			return Double.POSITIVE_INFINITY;
		}
		return (_source.y() - _target.y())/dx;
	}

	/**
	 * Tests whether x falls inside the curve's x-extent, widened by 2.0e-7, and enforces only the
	 * ends whose state bit is set. A vertical curve accepts only its own x, whatever its bits.
	 */
	private boolean inRange(double x) {
		double srcX = _source.x();
		double trgX = _target.x();
		if (Math.abs(srcX - trgX) < 2.0e-7) {
			return (Math.abs(x - srcX) < 2.0e-7);
		}
		else if (srcX < trgX) {
			return ( ( (x >= srcX - 2.0e-7) || !checkState((short) 32) ) &&
					 ( (x <= trgX + 2.0e-7) || !checkState((short) 64) ) );
		}
		else {
			return ( ( (x >= trgX - 2.0e-7) || !checkState((short) 64) ) &&
					 ( (x <= srcX + 2.0e-7) || !checkState((short) 32) ) );
		}
	}

	/**
	 * Intersects the infinite supporting lines and ignores the end bits. The result is null when
	 * the lines are parallel within tolerance.
	 */
	private XPoint basicIntersection(XSegment secondSeg) {
		double d1_x = _target.x() - _source.x();
		double d1_y = _target.y() - _source.y();
		double d2_x = secondSeg._target.x() - secondSeg._source.x();
		double d2_y = secondSeg._target.y() - secondSeg._source.y();

		double det = d1_x * d2_y - d1_y * d2_x;
		
		//hack to make horizontal and vertical lines work better
			if (Math.abs(d1_x) < 2.0e-7 && Math.abs(d2_y) < 2.0e-7)
				return new XPoint(_source.x(), secondSeg._source.y());
			// Same shortcut with the roles swapped: the second line is vertical and this one is
			// horizontal.
			if (Math.abs(d2_x) < 2.0e-7 && Math.abs(d1_y) < 2.0e-7)
				return new XPoint(secondSeg._source.x(), _source.y());
		
		//tolerance for the determinant, scaled by the magnitude of the coordinates
		double prec = (Math.abs(_target.x()) + Math.abs(_source.x())) *
		                        (Math.abs(secondSeg._target.y()) + Math.abs(secondSeg._source.y())) +
		                      (Math.abs(_target.y()) + Math.abs(_source.y())) *
		                        (Math.abs(secondSeg._target.x()) + Math.abs(secondSeg._source.x()));
		// For coordinates of magnitude about 1 the tolerance is about 8 * 5.0e-8 = 4.0e-7, and it
		// grows with the coordinates so large values are not misread as parallel.
		if (Math.abs(det) <= prec * _EPSILON) {
			return null;
		}
		
		double s1_x = secondSeg._source.x() - _source.x();
		double s1_y = secondSeg._source.y() - _source.y();
		// `t` is the parameter of the crossing along this line and `u` along the second line, each
		// measured from its source.
		double t = (s1_x * d2_y - s1_y * d2_x)/det;
		double u = (s1_x * d1_y - s1_y * d1_x)/det;
		
		double x_inter, y_inter;
		// When the second line is exactly vertical, or the crossing is exactly its source, its x
		// is copied directly to avoid rounding from `t * d1_x`.
		if (d2_x == 0 || u == 0)
			x_inter = secondSeg._source.x();
		else
			x_inter = _source.x() + t * d1_x;

		if (d2_y == 0 || u == 0)
			y_inter = secondSeg._source.y();
		else
			y_inter = _source.y() + t * d1_y;
		
		return new XPoint(x_inter, y_inter);
	}

	/**
	 * The perpendicular is built from this curve's direction, not from `realizedCurve`'s, and is
	 * then intersected with `realizedCurve`'s supporting line.
	 */
	public XPoint plumbTo(XPoint pnt, XSegment realizedCurve) {
		if (realizedCurve == null || pnt == null) throw new GeomException(2);
		
		// Both arguments are required; a null one throws `GeomException(2)` before any geometry is
		// computed.
		XSegment perpendicular = normal(pnt);
		return realizedCurve.basicIntersection(perpendicular);
	}

	public static XSegment createSegment(double x1, double y1, double x2, double y2) {
		return new XSegment(x1, y1, x2, y2, true, true);
	}

	public static XSegment createSegment(XPoint p1, XPoint p2) {
		return new XSegment(p1, p2, true, true);
	}

	/**
	 * Mask 96 combines bit 32 (source end) and bit 64 (target end).
	 */
	public boolean isSegment() {
		return checkState((short) 96);
	}

	public boolean equals(XSegment segment) {
		if (segment == null) return false;
		if (segment == this) return true;
		// Endpoint order matters, so the same two points stored in reverse order do not compare
		// equal.
		return (state((short) 96) == segment.state((short) 96) &&
				_source.equals(segment._source) &&
				_target.equals(segment._target) );
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (o instanceof XSegment) return equals( (XSegment) o);
		return false;
	}

	/**
	 * The endpoints are cloned so that moving a point of the copy leaves the original untouched.
	 */
	public Object clone() {
		XSegment c = (XSegment)super.clone();
		
		//References to children are lost - must clone each child of the original parent
		c._source = (XPoint) _source.clone();
		c._target = (XPoint) _target.clone();
		
		return c;
	}

	public void setRay(double x, double y, double slope, int direction) {
		modify();
		// The given point always becomes the source here, and bit 32 then marks that end as
		// bounded.
		set_impl(x, y, true, slope, direction);
		setState((short) 32);
	}

	public boolean vertical() {
		// Uses the same fixed 2.0e-7 tolerance as `slope`, so `vertical()` is true exactly when
		// `slope()` returns infinity.
		if (Math.abs(_source.x() - _target.x()) < 2.0e-7) return true;
		return false;
	}

	public void setRay(XPoint src, double slope, int direction) {
		modify();
		XPoint localSrc = src;
		if (localSrc == null) localSrc = _source;
		set_impl(localSrc.x(), localSrc.y(), true, slope, direction);
		// Stores the caller's point object itself rather than the fresh copy made by `set_impl`.
		// With a null argument the old source object is kept.
		_source = localSrc;
		setState((short) 32);
	}

	public double length() {
		// Measures between the two defining points even when an end is unbounded.
		return _source.distance(_target);
	}

	public XPoint plumb(XPoint pnt) {
		if (pnt == null) throw new GeomException(2);
		
		// The foot lies on the supporting line but may fall outside a bounded end; `closestPoint`
		// checks this with `liesOn`.
		XSegment perpendicular = normal(pnt);
		return basicIntersection(perpendicular);
	}

	/**
	 * The unbounded line through pnt perpendicular to this curve.
	 */
	public XSegment normal(XPoint pnt) {
		// Direction 1 rotates (dx, dy) to (dy, -dx). For a curve pointing along (1, 0) and pnt =
		// (2, 3), the normal runs from (2, 3) to (2, 2).
		XPoint n = vector(1, false);
		return createLine(pnt.x(), pnt.y(), pnt.x() + n.x(), pnt.y() + n.y());
	}

	public String toString() {
		// "<<" marks an unbounded source end and ">>" an unbounded target end.
		return getClass().getName() + "[" + (checkState((short) 32)? "" : "<<" )
							+ _source + "-" + _target
							+ (checkState((short) 64)? "" : ">>" ) + "]";
	}

	public static XSegment createLine(double x1, double y1, double x2, double y2) {
		return new XSegment(x1, y1, x2, y2, false, false);
	}

	public static XSegment createLine(XPoint p1, XPoint p2) {
		return new XSegment(p1, p2, false, false);
	}

	public boolean isLine() {
		// True only when both end bits are cleared.
		return checkStateCleared((short) 96);
	}

	public XSegment flip() {
		if (mutable()) {
			// Unlike `swapPoints`, only the points are exchanged. The bits stay with their
			// positions, so a ray bounded at its source ends up bounded at the old target.
			modify();
			XPoint tmp = _source;
			_source = _target;
			_target = tmp;
			return this;
		}
		return new XSegment(_target, _source, state());
	}

	/**
	 * Codes 1 and 2 give the clockwise and counter-clockwise normals, 3 the source-to-target
	 * direction and 4 its reverse. Normalizing a zero-length curve divides 0 by 0 and yields NaN
	 * components.
	 */
	public XPoint vector(int direction, boolean normalize) {
		double x = _target.x() - _source.x();
		double y = _target.y() - _source.y();
		
		if (normalize) {
			double sqr = Math.sqrt(x * x + y * y);
			x = x / sqr;
			y = y / sqr;
		}
		
		switch (direction) {
			case 1:
				return new XPoint(y, -x);
				
			case 2:
				return new XPoint(-y, x);
				
			case 3:
				return new XPoint(x, y);
				
			case 4:
				return new XPoint(-x, -y);
				
			default:
				throw new GeomException(3);
		}
	}

	public XPoint vector(double offset, int direction, boolean normalize) {
		// The offset has no effect because a straight curve has the same direction everywhere.
		return vector(direction, normalize);
	}

	/**
	 * The codes match those read by `set_impl`: 1 means x increases, 2 means x decreases, 3 and 4
	 * mean vertical going up or down. For example source (0,0) and target (0,-1) give 4, and
	 * coincident points also give 4.
	 */
	public int direction() {
		double srcX = _source.x();
		double trgX = _target.x();
		if (Math.abs(srcX - trgX) < 2.0e-7) {
			if (_source.y() < _target.y())
				return 3;
			else
				return 4;
		}
		else if (srcX < trgX) return 1;
		else return 2;
	}

	/**
	 * Only types 0, POINTS_CURVES and POINTS against another XSegment are handled.
	 */
	public boolean supportIntersection(int type, Object o) {
		if ( ( type != 0
			 		 && type != POINTS_CURVES
			 		 && type != POINTS) || 
			 !(o instanceof XSegment) ) {
			return false;
		} else return true;
	}

	public XPoint calculatePointOnBorder(double dist, boolean fromSource) {
		double dx = _target.x() - _source.x();
		double dy = _target.y() - _source.y();
		
		double len = Math.sqrt(dx * dx + dy * dy);
		
		// Moves `dist` along the unit direction. For source (0,0), target (3,4) and dist 5 from
		// the source, the result is (3,4). The result is null when it falls off a bounded end.
		double devdx = dist * dx / len;
		double devdy = dist * dy / len;
		
		XPoint p = fromSource? new XPoint(_source.x() + devdx, _source.y() + devdy)
							: new XPoint(_target.x() - devdx, _target.y() - devdy);
		if (liesOn(p)) return p;
		else return null;
	}

	public Object intersection(int type, Object o) {
		if (type != 0
		 		 && type != POINTS_CURVES
		 		 && type != POINTS)
			throw new IntersectionException(30002, this, o);
		
		// A point argument is returned as the same reference when it lies on this curve.
		if (o instanceof XPoint) {
			int result = locate((XPoint)o);
			if (result == POINT_ON_BORDER) return o;
			else return null;
		}
		else if (o instanceof XSegment) {
			XSegment secondSeg = (XSegment) o;
			XPoint intersection = basicIntersection(secondSeg);
			// A null crossing means the supporting lines are parallel, so an overlap is searched
			// for only among endpoints lying on the other curve.
			if (intersection == null) {
				/* check whether they are colinear and find the
				   minorEnd and majorEnd */
				XPoint minEnd1 = minorEndPoint();
				XPoint minEnd2 = secondSeg.minorEndPoint();
				// Each candidate endpoint is passed as null unless it lies on the other curve.
				XPoint minEnd = XPoint.min(secondSeg.liesOn(minEnd1)? minEnd1 : null,
											    this.liesOn(minEnd2)? minEnd2 : null);
				XPoint maxEnd1 = majorEndPoint();
				XPoint maxEnd2 = secondSeg.majorEndPoint();
				XPoint maxEnd = XPoint.max(secondSeg.liesOn(maxEnd1)? maxEnd1 : null,
														this.liesOn(maxEnd2)? maxEnd2 : null);
				if (minEnd != null && maxEnd != null) {
					// Both extremes coincide, so the curves touch at one point only.
					if (minEnd.equals(maxEnd)) { //point intersection
						return (XPoint)minEnd.clone();
					}
					// Type POINTS accepts only point results, so a colinear overlap yields null.
					if (type == POINTS) return null;
					else {
						// An end of the overlap stays unbounded only when it is interior to both
						// inputs, as when the overlap extends to infinity.
						XSegment result = new XSegment( (XPoint) minEnd.clone(),
																	(XPoint) maxEnd.clone(),
																	!liesInterior(minEnd) ||
																		 !secondSeg.liesInterior(minEnd),
																	!liesInterior(maxEnd) ||
																		 !secondSeg.liesInterior(maxEnd) );
						// When both inputs share a direction code, the result is reordered to
						// match it.
						int direction = direction();
						if (direction == secondSeg.direction() &&
									 direction != result.direction()) {
							result = result.swapPoints();
						}
						return result;
					}
				}
				else return null;
			}
			else {
				// The crossing of the supporting lines counts only when it lies within the bounded
				// parts of both curves.
				if (locate(intersection) == POINT_ON_BORDER &&
						secondSeg.locate(intersection) == POINT_ON_BORDER) {
					return intersection;
				}
				else return null;
			}
		}
		else throw new IntersectionException(30003, this, o);
	}

	public XPoint point(double t) {
		// The point is null when `checkParam` rejects t. Otherwise t = 0 gives the source and t =
		// 1 the target.
		if (!checkParam(t)) return null;
		return new XPoint(_source.x() * (1 - t) + _target.x() * t,
								_source.y() * (1 - t) + _target.y() * t);
	}

	public XPoint calculatePoint(double x) {
		if (!inRange(x)) {
			return null;
		}
		double dx = _source.x() - _target.x();
		double dy = _source.y() - _target.y();
		if (Math.abs(dx) < 2.0e-7) {
			// Source below or level with target. A vertical curve yields its bounded end if it has
			// one; otherwise it yields a point at negative infinity.
			if (dy <= 0.0) {
				if (checkState((short) 32)) return (XPoint)_source.clone();
				return new XPoint( x, Double.NEGATIVE_INFINITY );
			}
			else {
				if (checkState((short) 64)) return (XPoint)_target.clone();
				return new XPoint( x, Double.NEGATIVE_INFINITY );
			}
		}
		// Evaluates the supporting line. For source (0,1), target (2,5) and x = 1: slope 2, y = 2
		// + 1 - 0 = 3.
		double slope = dy / dx;
		double y = slope * x + _source.y() - slope * _source.x();
		return new XPoint(x, y);
	}

	/**
	 * A point already on the curve is returned as the same reference. Otherwise the perpendicular
	 * foot is used when it lies on the curve, else a copy of the nearer endpoint.
	 */
	public XPoint closestPoint(XPoint testPoint) {
		if (testPoint == null) throw new GeomException(2);
		
		if (liesOn(testPoint)) return testPoint;
		XPoint res = plumb(testPoint);
		if (res != null && liesOn(res)) return res;
		else if (XPoint.distanceSq(testPoint, _source) < XPoint.distanceSq(testPoint, _target))
			return (XPoint)_source.clone();
		else return (XPoint)_target.clone();
	}
	public synchronized void makeMutable() {
		super.makeMutable();
	}

	public int orientation(XPoint px) {
		// Delegates to `XPoint.orientation` with source and target as the reference direction.
		return XPoint.orientation(_source, _target, px);
	}

	public Object getOldXObject() {
		double x1 = _source.x();
		double y1 = _source.y();
		double x2 = _target.x();
		double y2 = _target.y();
		
		// Maps the end bits to the matching `valvadex.x` type. A curve bounded only at its target
		// becomes a ray built from source to target and then flipped.
		if (checkStateCleared((short) 96)) {
			return new XLine(x1, y1, x2, y2);
		}
		else if (!checkState((short) 64)) {
			return new XRay(x1, y1, x2, y2);
		}
		else if (!checkState((short) 32)) {
			XBaseline b = new XRay(x1, y1, x2, y2);
			b.flip();
			return b;
		}
		else {
			// The fully qualified name is needed because the other package's type shares this
			// class's simple name.
			return new valvadex.x.XSegment(x1, y1, x2, y2);
		}
	}

	public static XSegment createRay(double x1, double y1, double x2, double y2) {
		return new XSegment(x1, y1, x2, y2, true, false);
	}

	public static XSegment createRay(XPoint source, XPoint target) {
		return new XSegment(source, target, true, false);
	}

	public static XSegment createRay(XPoint source, double slope, int direction) {
		if (source == null) throw new GeomException(2);
		
		// Starts at `source` and heads along the direction code, with only the source end bounded.
		return new XSegment(source.x(), source.y(), true, slope, direction, true, false);
	}

	public static XSegment createRay(int direction, double slope, XPoint target) {
		if (target == null) throw new GeomException(2);
		
		// With `pointIsSource` false, the given point becomes `_target`, which is the only bounded
		// end.
		return new XSegment(target.x(), target.y(), false, slope, direction, false, true);
	}

	public boolean isRay() {
		// True when exactly one end bit is set.
		return ( (checkState((short) 32) || checkState((short) 64)) &&
				 !checkState((short) 96) );
	}

	/**
	 * A non-vertical curve maps to (-slope, intercept), a vertical one at x = c to (infinity, c),
	 * which createDualLine turns back into that vertical line.
	 */
	public XPoint dualPoint() {
		if (vertical()) {
			return new XPoint(Double.POSITIVE_INFINITY, _source.x());
		}
		else return new XPoint(-slope(), y_abs());
	}

	public XSegment toSegment() {
		if (checkState((short) 32) && checkState((short) 64))
			return this;
		if (mutable()) {
			// The immutable branch below builds a new segment that shares these point objects.
			setState((short) 96);
			return this;
		}
		return createSegment(_source, _target);
	}

	public boolean parallel(XSegment segment) {
		XPoint v1 = vector(3, false);
		XPoint v2 = segment.vector(3, false);
		// Compares the raw direction vectors, so opposite directions also count as parallel.
		if (XPoint.orientation(XPoint.ORIGIN, v1, v2) == 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public int locate(XPoint pnt) {
		if (pnt == null) throw new GeomException(2);
		
		// Endpoint equality is checked first, so both ends count as on the border even when
		// unbounded.
		if (_source.equals(pnt) || _target.equals(pnt)) return POINT_ON_BORDER;
		if (XPoint.orientation(_source, _target, pnt) != 0) return POINT_OUTSIDE;
		
		/* it may lie on line, but not on the segment */
		int colinFlag = XPoint.orientationColinear(_source, _target, pnt);
		// A flag of -1 makes the point outside only if the source end is bounded, and 1 only if
		// the target end is bounded. A flag of 0 always counts as on the curve.
		if ( (colinFlag != 0) && 
			 (colinFlag != -1 || checkState((short) 32)) && 
			 (colinFlag != 1 || checkState((short) 64)) ) {
			return POINT_OUTSIDE;
		}
		else {
			return POINT_ON_BORDER;
		}
	}

	public XObject transform(double m00, double m01, double m02, double m10, double m11, double m12) {
		if (mutable()) {
			modify();
			// Both endpoints go through the same affine map, and the end bits are left unchanged.
			_source = (XPoint) _source.transform(m00, m01,
																			 m02, m10, m11, m12);
			_target = (XPoint) _target.transform(m00, m01,
																			 m02, m10, m11, m12);
			return this;
		}
		return new XSegment( (XPoint) _source.transform(m00, m01,
																							   m02, m10, m11, m12),
									 (XPoint) _target.transform(m00, m01,
										m02, m10, m11, m12),
									 state() );
	}

	public XSegment swapPoints() {
		if (mutable()) {
			modify();
			XPoint tmp = _source;
			_source = _target;
			_target = tmp;
			// The bits are exchanged with the points, so the same point set is described in
			// reverse. For example a ray with bit 32 set gets bit 64.
			setState( (short) ( (checkState((short) 32) ?
								 64 : 0)
							   | (checkState((short) 64) ? 32 : 0))
					);
			return this;
		}
		return new XSegment(_target, _source,
									checkState((short) 64),
									checkState((short) 32) );
	}

	public XPoint target() {
		return _target;
	}

	/**
	 * The y-intercept of the supporting line; a vertical curve gives negative infinity. For source
	 * (2,5) and target (0,1): 5 - (4*2)/2 = 1.
	 */
	public double y_abs() {
		double x1 = _source.x();
		double dx = x1 - _target.x();
		
		if (Math.abs(dx) < 2.0e-7) {
			return Double.NEGATIVE_INFINITY;
		}
		double y1 = _source.y();
		double dy = y1 - _target.y();
		double b = y1 - (dy * x1) / dx;
		return b;
	}
	public synchronized void makeImmutable() {
		super.makeImmutable();
	}

	/**
	 * @param source The _source to set.
	 */
	public void setSource(XPoint source) {
		if (source == null) return;		
		modify();
		// Stores the caller's object, not a copy.
		_source = source;
	}

	public void set(double x1, double y1, double x2, double y2, boolean minIsSource, boolean maxIsTarget) {
		set(new XPoint(x1, y1), new XPoint(x2, y2), minIsSource, maxIsTarget);
	}

	public void set(double x1, double y1, double x2, double y2) {
		set(new XPoint(x1, y1), new XPoint(x2, y2), true, true);
	}

	public void set(XPoint source, XPoint target, boolean minIsSource, boolean maxIsTarget) {
		modify();
		// A null point keeps the current one, while the end bits are always rebuilt from the
		// flags.
		if (source != null) _source = source;
		if (target != null) _target = target;
		setState((short) ( (minIsSource ? 32 : 0)
								| (maxIsTarget ? 64 : 0)) );
	}

	public void set(XPoint source, XPoint target) {
		set(source, target, true, true);
	}

	/**
	 * @param target The _target to set.
	 */
	public void setTarget(XPoint target) {
		if (target == null) return;
		modify();
		_target = target;
	}

	private XSegment(double x1, double y1, double x2, double y2, short state) {
		_source = new XPoint(x1, y1);
		_target = new XPoint(x2, y2);
		setState(state);
	}

	private XSegment(XPoint source, XPoint target, short state) {
		// Both points are stored by reference.
		if (source == null || target == null) throw new GeomException(2);
		
		_source = source;
		_target = target;
		setState(state);
	}

	public XSegment(double x1, double y1, double x2, double y2, boolean minIsSource, boolean maxIsTarget) {
		this(x1, y1, x2, y2, (short) ( (minIsSource ? 32 : 0) | (maxIsTarget? 64 : 0) ));
	}

	public XSegment(XPoint source, XPoint target, boolean minIsSource, boolean maxIsTarget) {
		this(source, target, (short) ( (minIsSource? 32 : 0) | (maxIsTarget? 64 : 0) ));
	}

	public XSegment(double x, double y, boolean pointIsSource, double slope, int direction, boolean minIsSource,
				  boolean maxIsTarget) {
		// `set_impl` sets both points before the end bits are applied.
		set_impl(x, y, pointIsSource, slope, direction);
		setState((short) ( (minIsSource ? 32 : 0) | (maxIsTarget? 64 : 0) ));
	}

	public XSegment(double x1, double y1, double x2, double y2) {
		this(x1, y1, x2, y2, true, true);
	}

	public XSegment(XPoint source, XPoint target) {
		this(source, target, true, true);
	}

	protected XObject[] getXObjectMembers() {
	    // Exposes the two endpoint objects as this object's members.
	    return new XObject[] {_source, _target};
	    }
	
	private void set_impl(double x, double y, boolean pointIsSource, double slope, int direction) {
		// Any code other than 1 to 4 throws `GeomException(3)` before either point is changed.
		if (direction != 3 &&
					 direction != 4 &&
					 direction != 1 &&
					 direction != 2 ) {
			throw new GeomException(3);
		}
		_source = new XPoint(x, y);
		switch (direction) {
			case 3:
				_target = new XPoint(x, y + 1.0);
				break;
			case 4:
				_target = new XPoint(x, y - 1.0);
				break;
			case 1:
				// A shallow slope steps one unit in x and a steep one steps one unit in y, so the
				// target stays within about one unit of the start. For example, slope 0.5 from
				// (0,0) gives (1, 0.5), and slope -4 gives (0.25, -1).
				if (Math.abs(slope) < 1.0) {
					_target = new XPoint(x + 1.0,
											   y + slope);
				}
				else {
					if (slope > 0.0) {
						_target = new XPoint(x + 1.0 / slope,
												   y + 1.0);
					}
					else {
						_target = new XPoint(x - 1.0 / slope,
												   y - 1.0);
					}
				}
				break;
			case 2:
				if (Math.abs(slope) < 1.0) {
					_target = new XPoint(x - 1.0,
											   y - slope);
				}
				else {
					if (slope > 0.0) {
						_target = new XPoint(x - 1.0 / slope,
							  y - 1.0);
					}
					else {
						_target = new XPoint(x + 1.0 / slope,
							  y + 1.0);
					}
				}
				break;
		}
		// After the swap the given point is the target, so the source-to-target direction is the
		// reverse of the code.
		if (!pointIsSource) {
			XPoint tmp = _source;
			_source = _target;
			_target = tmp;
		}
	}

	public XSegment toRay() {
		// A curve bounded only at its target is not treated as a ray here; both branches below
		// rebuild it bounded at the source.
		if (checkState((short) 32) && !checkState((short) 64)) return this;
		if (mutable()) {
			clearState((short) 96);
			setState((short) 32);
			return this;
		}
		return createRay(_source, _target);
	}

	public XSegment toLine() {
		// Nothing changes when both end bits are already clear.
		if (checkStateCleared((short) 96)) return this;
		if (mutable()) {
			clearState((short) 96);
			return this;
		}
		return createLine(_source, _target);
	}

	public double param(XPoint point) {
		// A null point, or one that `locate` places off the curve, throws `GeomException(8)`.
		if (point == null || locate(point) != POINT_ON_BORDER) throw new GeomException(8);
		
		return XPoint.projection(_source, _target, point);
	}

	public boolean horizontal() {
		// Uses the same fixed 2.0e-7 tolerance as `vertical`.
		return Math.abs(_source.y() - _target.y()) < 2.0e-7;
	}
}
