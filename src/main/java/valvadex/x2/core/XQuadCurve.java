package valvadex.x2.core;

import valvadex.core.ExtMath;
import valvadex.core.SimpleList;
import valvadex.core.geom.GeomException;
import valvadex.core.geom.IntersectionException;
import valvadex.x.XPolygon;

public class XQuadCurve extends XParametricCurve {

	/**
	 * p(t) = (1-t)^2 * p0 + 2*t*(1-t)*p1 + t^2 * p2
	 */
	private XPoint _control0, _control1, _control2;

  /* XParametricCurve methods */
	public XPoint source() {
		return _control0;
	}

	/**
	 * Finds the parameter values of a Quad's intersections with a line in 2 dimensions.
	 * If both roots are equal only one row is returned; if there are no real roots an empty array is returned.
	 * @param v - the line.
	 * @return parameter values as doubles [n][2], column 0 on this curve, column 1 on the line.
	 */
	private double[][] basicLineIntersection( XSegment v )
	{
			double x1 = v.source().x(), y1 = v.source().y();
			double x2 = v.target().x(), y2 = v.target().y();

			/* line end points set up calculation
			 * y - y1/x - x1 = (y2-y1)/(x2-x1)
			 * y = y1 + (x - x1) * (y2-y1)/(x2-x1)
			 */

			double dx = x2 - x1, dy = y2 - y1;
			double sx = x1, sy = y1;
			x1 = _control0.x();
			y1 = _control0.y();
			x2 = _control2.x();
			y2 = _control2.y();
			double cx1 = _control1.x(), cy1 = _control1.y();

			/* Quad curve starting point set up calculation
			 * y = y1 + t*(2*cy1-2*y1) + t*t*(y2 - 2*cy1 +  y1)
			 * x = x1 + t*(2*cx1-2*x1) + t*t*(x2 - 2*cx1 +  x1)
			 */

			double a = dx*(y2+y1-(2*cy1))-dy*(x2+x1-(2*cx1));
			double b = 2*(dx*(cy1-y1)-dy*(cx1-x1));
			double c = dx*(y1-sy)-dy*(x1-sx);

			double[][] valu = ExtMath.findRoots( a,b,c );

			// A nonzero second column marks roots that are not real, so there is no intersection.
			// Otherwise column 1 is overwritten below with the line parameter.
			if ( valu[0][1] != 0.0 ) return new double[0][0];
			else
			{
				// get line parameter values for t0 and t1
				boolean steep = Math.abs(dy) > Math.abs(dx);
				double na = steep ? y2+y1-(2*cy1) : x2+x1-(2*cx1);
				double nb = steep ? (2*cy1)-(2*y1) : (2*cx1)-(2*x1);
				double nc = steep ? y1 - sy : x1 - sx;
				double nd = steep ? dy : dx;
				// The line parameter is the x offset of the curve point from the segment source,
				// divided by dx, or for a line steeper than 45 degrees the y offset divided by dy.
				// For a segment from (0,0) to (4,0), a curve point at x=2 gives 0.5.
				valu[0][1] = (na*valu[0][0]*valu[0][0]+nb*valu[0][0]+nc)/nd;
				valu[1][1] = (na*valu[1][0]*valu[1][0]+nb*valu[1][0]+nc)/nd;

				// A double root means the line touches the curve, so it is reported as a single
				// row.
				if ( valu[0][0] == valu[1][0] )
				{
					double[][] temp = new double[1][2];
					temp[0][0] = valu[0][0];
					temp[0][1] = valu[0][1];
					return temp;
				}
				else 	return valu;
			}
	}

	/**
	 * Intersect two parabolas in 2-D space.  The parameter values on Q are loaded into the
	 * valu[][1] array, the derived values for this curve into valu[][0].
	 * @param Q Another quadratic parabola.
	 * @return the parameter values along both parabolas as doubles in a [n][2] array.
	 */
	private double[][] basicParabolaIntersection( XQuadCurve Q )
	{
		double[] nm = this.getNormalizeMatrix();

		// work on mutable cloned versions so original is unaffected
		XQuadCurve A = this.mutable() ? (XQuadCurve)this.clone() : this;
		// On a mutable curve transform changes it in place, so the clone taken above keeps this
		// curve unchanged. On an immutable curve transform returns a new one.
		A = (XQuadCurve)A.transform(nm[0],nm[1],nm[2],nm[3],nm[4],nm[5]);
		XQuadCurve B = Q.mutable() ? (XQuadCurve)Q.clone() : Q;
		B = (XQuadCurve)B.transform(nm[0],nm[1],nm[2],nm[3],nm[4],nm[5]);

		// Both curves are now in the frame of this curve: its control point c1 at the origin, its
		// axis on the y axis, so x is linear in its parameter. The quartic below is built in that
		// frame.
		double ax = A._control0.x(), ay = A._control0.y();
		double aty = A._control2.y();
		double bx0 = B._control0.x(), by0 = B._control0.y(),
		bx1 = B._control1.x(), by1 = B._control1.y(),
		bx2 = B._control2.x(), by2 = B._control2.y();  // control points of Q

		// polynomial coefficients of Q in its parameter
		double ax2 = bx0 - 2*bx1 + bx2, ay2 = by0 - 2*by1 + by2;
		double bx2_ = 2*bx1 - 2*bx0, by2_ = 2*by1 - 2*by0;
		double cx2 = (bx0 - ax), cy2 = by0 - ay;

		double sy = ay + aty;
		double kx = -2*ax, ky = -2*ay;
		double den = 4*ax*ax;

		// quartic in the parameter of Q
		double a4 = -sy*(ax2*ax2)/den;
		double b3 = -2*sy*ax2*bx2_/den;
		double b2 = (ay2*den - 2*sy*ax2*cx2 - ky*kx*ax2 - sy*bx2_*bx2_)/den;
		double b1 = (by2_*kx*kx - bx2_*kx*ky - 2*sy*bx2_*cx2)/den;
		double b0 = (cy2*den - sy*cx2*cx2 - cx2*kx*ky)/den;

        double[][] roots = null;
		// A leading coefficient this small is treated as zero and the quartic is solved as a
		// quadratic.
		if ( Math.abs(a4) < 3.9999999999999994e-14 ) roots = ExtMath.findRoots(b2, b1, b0);
		else roots = ExtMath.findRoots(a4,b3,b2,b1,b0);

		int len = 0;
		// Only real roots (zero second column) are kept. Their count sizes the result.
		for (int i = 0; i < roots.length; i++) if (roots[i][1] == 0.0) ++len;

		double[][] valu = new double[len][2];
		int pnt=0;
		for ( int i=0; i < roots.length; i++ )
		if (roots[i][1]==0.0)
		valu[pnt++][1] = roots[i][0];

		/* The parameter on this curve is derived from the x coordinate
		* of the point on the other parabola.
		*/
		for ( int i=0; i < valu.length; i++ )
		{
			// The x offset of Q's point from this curve's source, divided by kx = -2*ax, gives the
			// parameter on this curve.
			valu[i][0] =
				valu[i][1]*valu[i][1]*ax2/kx+valu[i][1]*bx2_/kx+cx2/kx;
		}
		return valu;
	}

	public int locate(XPoint point)
	{
		if (null == point)
			throw new GeomException(2);

		// The end points count as on the curve whatever the end inclusion flags are.
		if (_control0.equals(point) || _control2.equals(point))
			return POINT_ON_BORDER;

		// A point on the curve must lie on both its vertical and its horizontal line. Each test
		// yields at most two candidate points. Returns 0 on a match, otherwise -1.
		XPoint p[] = intersectVertical(point.x());
		if (p.length > 0)
			if (point.equals(p[0]))
				return POINT_ON_BORDER;
		if (p.length > 1)
			if (point.equals(p[1]))
				return POINT_ON_BORDER;
		p = intersectHorizontal(point.y());
		if (p.length > 0)
			if (point.equals(p[0]))
				return POINT_ON_BORDER;
		if (p.length > 1)
			if (point.equals(p[1]))
				return POINT_ON_BORDER;

		return POINT_OUTSIDE;
	}

	public boolean equals(XQuadCurve s)
	{
		if (null == s)
			return false;
		if (s == this)
			return true;
		// 96 covers both end flags (32 source, 64 target). Curves with equal control points but
		// different included ends are not equal.
		if (state((short)96) != s.state((short)96))
			return false;
		if (_control0.equals(s._control0) && _control1.equals(s._control1) &&
				_control2.equals(s._control2))
			return true;
		return false;
	}

	public boolean equals(Object s)
	{
		if (this == s)
			return true;
		else if (s instanceof XQuadCurve)
			return equals((XQuadCurve)s);
		return false;
	}

	/**
	 * @return the _control1
	 */
	public XPoint control1() {
		return _control1;
	}

	/**
	 * @param pt the control point to set
	 */
	public void setControl1(XPoint pt) {
		if (null == pt)
			return;
		modify();
		_control1 = pt;
	}

	/**
	 * @param d0 x for m11
	 * @param d1 x for m12
	 * @param d2 x for x(1,3)
	 * @param d3 y for m21
	 * @param d4 y for m22
	 * @param d5 y for y(2,3)
	 * @return The transformed curve.
	 */
	public XObject transform(double d0, double d1, double d2, double d3, double d4,
			double d5) {
		// A mutable curve is changed in place and returned. Otherwise a new curve with the same
		// state is built.
		if (this.mutable()) {
			modify();
			_control0 = (XPoint)_control0.transform(d0,d1,d2,d3,d4,d5);
			_control1 = (XPoint)_control1.transform(d0,d1,d2,d3,d4,d5);
			_control2 = (XPoint)_control2.transform(d0,d1,d2,d3,d4,d5);
			return this;
		}
		return new XQuadCurve((XPoint)_control0.transform(d0,d1,d2,d3,d4,d5), (XPoint)_control1.transform(d0,d1,d2,d3,d4,d5),
						(XPoint)_control2.transform(d0,d1,d2,d3,d4,d5), state());
	}


	  /**
		* Get the points on this curve for the quadratic roots d.
		*/
	private XPoint[] getPointsForQuadRoots( double[][] d )
	{
		XPoint[] pts = new XPoint[2];
		// No real roots means no points. Parameters outside the range are dropped, and the array
		// is compacted to the points that remain.
		if ( d[0][1] != 0.0 )
				return new XPoint[0];
		else
		{
			if (this.checkParam(d[0][0]))
					pts[0] = point(d[0][0]);
			// A double root yields only one point.
			if (d[0][0]!=d[1][0])
			{
				if (this.checkParam(d[1][0])) pts[1] = point(d[1][0]);
			}
			if ( pts[0] == null && pts[1] == null )
				return new XPoint[0];
			else if ( pts[0] == null )
				return new XPoint[] {pts[1] };
			else if ( pts[1] == null )
				return new XPoint[] {pts[0] };
			else
				return pts;
		}
	}

	/*=m
	 * interParam2Points(double[][],XParametricCurve):XPoint[]
	 *----------------------------------
	 * Helps with line and parabola
	 * intersection methods.  It checks the parameter values against both curves and changes the
	 * ones it can't use to MAX_VALUE.  Once this is done it makes a point for every one that can be used.
	 * If the array is null or empty then return XPoint[] of length 0.
	 * @param d2 The parameter values, [][0] for this curve and [][1] for q2.
	 * @param q2 The target XParametricCurve for the parameters.
	 * @return XPoint[] the intersection points.
	 *=m*/
  private XPoint[] interParam2Points( double[][] d2, XParametricCurve q2 )
  {

    if ( d2 == null || d2.length == 0 )
      return new XPoint[0];

    // count the usable parameters, marking the others with MAX_VALUE
    double last = Double.MAX_VALUE;
    int pnt = 0; // number of usable parameters
    for ( int i=0; i< d2.length; i++ )
    {
      // A row is usable only if both parameters are in range. A row whose parameter on this curve
      // equals the last accepted one is dropped as a duplicate. Rejected rows are marked with
      // MAX_VALUE in the caller's array.
      if (	   this.checkParam( d2[i][0]) &&
      			   q2.checkParam(d2[i][1])&&
      			   last!=d2[i][0])
      {
      	last = d2[i][0];
        ++pnt;
      }
      else
        d2[i][0] = Double.MAX_VALUE;
    }

    XPoint[] result = new XPoint[pnt];
    pnt = 0;
    for ( int i=0; i< d2.length; i++ )
    {
      if ( d2[i][0]!=Double.MAX_VALUE )
      {
	       result[pnt++] = this.point(d2[i][0]);
	    // The point computed on this curve must equal the point at the matching parameter on q2.
	    // Otherwise GeomException(7) is thrown.
	    if (!result[pnt-1].equals(q2.point(d2[i][1])))
	    	throw new GeomException(7);
      }
    }
    return result;
  }

	/**
	 * @return Clone of object.
	 */
	public Object clone() {
		// The control points are cloned so the clone shares no point with this curve.
		XQuadCurve result = (XQuadCurve)super.clone();
		result._control0 = (XPoint)_control0.clone();
		result._control2 = (XPoint)_control2.clone();
		result._control1 = (XPoint)_control1.clone();		
		return result;
	}

	/**
	 * Returns the target control point
	 */
	public XPoint target() {
		return _control2;
	}

	/**
	* Sets the source point of the curve relative the parametric point t
	*/
	public void setSource(double param) {
		modify();
		// This splits the curve at param and keeps the part from param to 1. The new control point
		// lies between c1 and c2 at param. For c0=(0,0), c1=(1,2), c2=(2,0) and param 0.5, the new
		// source is (1,1) and the new control is (1.5,1).
		_control0 = point(param);
		_control1 = new XPoint(
				(1-param)*_control1.x()+param*_control2.x(),
				(1-param)*_control1.y()+param*_control2.y());
	}

	public void setSource(XPoint point) {
		modify();
		if (null == point) {
			// Null is passed to setSourceEnd(false) instead of moving the source.
			setSourceEnd(false);
			return;
		}
		try {
			// param throws when the point is not on the curve. The exception is swallowed, so the
			// end stays where it was.
			setSource(param(point));
		}
		catch (GeomException gex) { }
	}


	/**
	* Make the curve immutable.
	*/
	public synchronized void makeImmutable() {
		super.makeImmutable();
	}

	/**
	* Sets the target point of the curve relative the parametric point t
	*/
	public void setTarget(double param) {
		modify();
		// _control2 is replaced first, but the new control point reads only _control0 and the old
		// _control1. With c0=(0,0), c1=(1,2), c2=(2,0) and param 0.5, this gives target (1,1) and
		// control (0.5,1).
		_control2 = point(param);
		_control1 = new XPoint(
				(1-param)*_control0.x()+param*_control1.x(),
				(1-param)*_control0.y()+param*_control1.y());
	}

	public void setTarget(XPoint point) {
		modify();
		if (null == point) {
			setTargetEnd(false);
			return;
		}
		try {
			setTarget(param(point));
		}
		catch (GeomException gex) { }
	}


	/* XParametric Implementation */
	/* (non-Javadoc)
	 * @see valvadex.x2.core.XParametricCurve#intersectHorizontal(double)
	 */
	public XPoint[] intersectHorizontal(double y) {
		double y0 = _control0.y();
		double y1 = _control1.y();
		// y(t) - y = (y0 - 2*y1 + y2)*t^2 + (2*y1 - 2*y0)*t + (y0 - y).
		return getPointsForQuadRoots(ExtMath.findRoots(y0 - 2*y1 + _control2.y(), 2*y1 - 2*y0, y0-y));
	}
	/* (non-Javadoc)
	 * @see valvadex.x2.core.XParametricCurve#intersectVertical(double)
	 */
	public XPoint[] intersectVertical(double x) {
		double x0 = _control0.x();
		double x1 = _control1.x();
		return getPointsForQuadRoots(ExtMath.findRoots(x0 - 2*x1 + _control2.x(), 2*x1 - 2*x0, x0-x));
	}


	/**
	 *
	 * @return <ClassName>[c0~c1~c2], with "<<" / ">>" marking excluded ends
	 */
	public String toString() {
		// A source end without flag 32 is shown with "<<", a target end without flag 64 with ">>".
		return this.getClass().getName()+"["+ (checkState((short)32)?"":"<<") +
			_control0 +"~" + _control1 + "~" + _control2 + (checkState((short)64)?"":">>") +
			"]";
	}

	private XQuadCurve(double x0, double y0, double x1, double y1, double x2, double y2, short state) {
		_control0 = new XPoint(x0,y0);
		_control1 = new XPoint(x1,y1);
		_control2 = new XPoint(x2,y2);
		setState(state);
	}

	private XQuadCurve(XPoint c0, XPoint c1, XPoint c2, short state) {
		if ( null == c0 || null == c1 || null == c2 )
			throw new GeomException(2);
		_control0 = c0;
		_control1 = c1;
		_control2 = c2;
		setState(state);
	}

	/**
	 * Create a new XQuadCurve based on 2d double precision coordinants.
	 *
	 * @param x0
	 * @param y0
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param inclSourceEnd
	 * @param inclTargetEnd
	 */
	public XQuadCurve(double x0, double y0, double x1, double y1, double x2, double y2,
			boolean inclSourceEnd, boolean inclTargetEnd) {
		this(x0,y0,x1,y1,x2,y2,
				(short)((inclSourceEnd?32:0)|(inclTargetEnd?64:0)));
	}

	/**
	 * Create a new XQuadCurve based on point objects.
	 * @param source
	 * @param control
	 * @param target
	 * @param inclSourceEnd
	 * @param inclTargetEnd
	 */
	public XQuadCurve(XPoint source, XPoint control, XPoint target,
			boolean inclSourceEnd, boolean inclTargetEnd) {
		this(source,control,target,
				(short)((inclSourceEnd?32:0)|(inclTargetEnd?64:0)));
	}

	/**
	 * Create a new XQuadCurve based on point objects and all include.
	 * @param source
	 * @param control
	 * @param target
	 */
	public XQuadCurve(XPoint source, XPoint control, XPoint target) {
		this(source,control,target,(short)96);
	}

	/**
	 * Create a new XQuadCurve based on 2d double precision coordinants and all include.
	 *
	 * @param x0
	 * @param y0
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	public XQuadCurve(double x0, double y0, double x1, double y1, double x2, double y2) {
		this(x0,y0,x1,y1,x2,y2,
				(short)96);
	}


	/**
	* Bisector of a point and a line: the parabola of the points as far from the point as
	* from the line, with both ends open.
	* @param point The point.
	* @param l2 The line.
	* @return The bisector.
	*/
	public static final XQuadCurve createBisector( XPoint point, XSegment l2) {
		XPoint foot = l2.plumb(point);
		double d = point.distance(foot);
		XPoint u = l2.vector(3, true);
		return new XQuadCurve(new XPoint(point.x()-d*u.x(), point.y()-d*u.y()), foot,
				new XPoint(point.x()+d*u.x(), point.y()+d*u.y()), false, false);
	}


	/* Other XParametricCurve methods */

	/**
	 * Get control point c2.
	 */
	public XPoint control2() {
		return _control2;
	}

	/**
	 * Sets c2 control point.
	 *
	 * @param c2 The _control2 to set.
	 */
	public void setControl2(XPoint c2) {
		if (null == c2)
			return;
		modify();
		_control2 = c2;
	}



	/**
	 * Get control point c0.
	 */
	public XPoint control0() {
		return _control0;
	}

	/**
	 * Sets c0 control point.
	 *
	 * @param c0 The _control0 to set.
	 */
	public void setControl0(XPoint c0) {
		if (null == c0)
			return;
		modify();
		_control0 = c0;
	}

	/**
	 * Flip the quad.
	 *
	 * @return The flipped quad.
	 */
	public XQuadCurve flip() {
		if (this.mutable()) {
			modify();
			// flip control points
			XPoint tmp = _control0; _control0 = _control2; _control2 = tmp;
			// flip state
			int tst = (checkState((short)32)?64:0)|
				(checkState((short)64)?32:0);
			setState ((short)tst);
			return this;
		}
		return new XQuadCurve(_control2, _control1, _control0,
					checkState((short)64), checkState((short)32));
	}


	/*  Local functions to support implementation that may be promoted to interface */

	/**
	 * Helper method building the matrix that moves control point c1 to the origin
	 * and rotates the direction from c1 to the midpoint of c0 and c2, the axis of the
	 * parabola, onto the y axis.
	*/
	private double[] getNormalizeMatrix()
	{
		// Cancels rotation and translation
		double t1 = _control1.angle(new XPoint((_control0.x()+_control2.x())/2.0,
				(_control0.y()+_control2.y())/2.0));
		double q = Math.PI/2-t1;
		double s11 = Math.cos(q);
		double s21 = Math.sin(q);
		double s12 = -Math.sin(q);
		double s22 = Math.cos(q);
		double tx = -_control1.x();
		double ty = -_control1.y();
		// The translation column is the rotation applied to -c1, so c1 maps to the origin.
		double tx3 = tx*s11 - ty*s21;
		double ty3 = tx*s21 + ty*s22;
		return new double[] {s11, s12, tx3, s21, s22, ty3};
	}


	/**
	 * Does this support intersect for the obj?
	 */
	public boolean supportIntersection(int type, Object obj) {
		if (type != 0 &&
				type != POINTS_CURVES &&
				type != POINTS)
			return false;
		if (obj instanceof XPoint)		return true;
		if (obj instanceof XSegment)		return true;
		if (obj instanceof XQuadCurve)	return true;
		return false;
	}

	/**
	 * Find intersection for the other.
	 */
	public Object intersection(int type, Object other) {
		Object p = null;
		if (type != 0 &&
				type != POINTS_CURVES &&
				type != POINTS)
			throw new IntersectionException(30002, this,other);

		if (other instanceof XPoint)
		{
			// Returns the point itself when it lies on the curve, otherwise null.
			if (locate((XPoint)other) == POINT_ON_BORDER)
				p = other;
		}
		else if (other instanceof XSegment)
		{
			p = interParam2Points(basicLineIntersection((XSegment)other),(XSegment)other);
		}
		else if (other instanceof XQuadCurve)
		{
			XQuadCurve q = (XQuadCurve)other;
			p =	 interParam2Points(basicParabolaIntersection(q),q);
		}
		else
			throw new IntersectionException(30003, this,other);
		return p;

	}


	/* (non-Javadoc)
	 * @see valvadex.x2.core.XParametricCurve#point(double)
	 */
	public XPoint point(double dt)
	{
		if (!checkParam(dt))
			return null;

		// point(t)  = (1-t)^2 * p0 + 2*t*(1-t)*p1 + t^2 * p2
		double x = (1-dt)*(1-dt)*_control0.x()+(2*dt)*(1-dt)*_control1.x()+dt*dt*_control2.x();
		double y = (1-dt)*(1-dt)*_control0.y()+(2*dt)*(1-dt)*_control1.y()+dt*dt*_control2.y();		
		return new XPoint(x,y);
	}


	/* (non-Javadoc)
	 * @see valvadex.x2.core.XParametricCurve#vector(double, int, boolean)
	 */
	public XPoint vector(double d, int mode, boolean normalize) {
		if (!checkParam(d))
			return null;

		XPoint p = null;
		/* Curve start point set up calculation
		* y = y1 + t*(2*cy1-2*y1) + t*t*(y2 - 2*cy1 +  y1)
		* x = x1 + t*(2*cx1-2*x1) + t*t*(x2 - 2*cx1 +  x1)
		*/
		double x1 = _control0.x();
		double y1 = _control0.y();
		double x2 = _control1.x();
		double y2 = _control1.y();
		double x3 = _control2.x();
		double y3 = _control2.y();

		// derivative in x is dx(t) = 2*((1-t)*(x2 - x1) + t*(x3 - x2))
		double dx = 2*((1-d)*x2 + (d)*x3 - (1-d)*x1 - (d)*x2);
		double dy = 2*((1-d)*y2 + (d)*y3 - (1-d)*y1 - (d)*y2);

		if (normalize) {
			double len = Math.sqrt(dx*dx + dy*dy);
			dx = dx / len;
			dy = dy / len;
		}

		// Modes 1 and 2 give the two normals, 3 the tangent and 4 the reversed tangent. Any other
		// mode throws.
		switch (mode) {
			case 1:
				p = new XPoint(dy, -dx); break;
			case 2:
				p = new XPoint(-dy, dx); break;
			case 3:
				p = new XPoint(dx, dy); break;
			case 4:
				p = new XPoint(-dx, -dy); break;
			default:
				throw new GeomException(3);
		}
		return p;
	}

	/*****************************************************************************
	 * XParametricCurve Implementation
	 ****************************************************************************/

	/* (non-Javadoc)
	 * @see valvadex.x2.core.XParametricCurve#param(valvadex.x2.core.XPoint)
	 */
	public double param(XPoint c) {
		if (null == c)
			throw new GeomException(8);

		// brute force approach of solving for t0 and t1 and returning the first
		// match.
		double x0 = _control0.x();
		double cx1 = _control1.x();
		// The x equation alone can match two parameters, so each root is confirmed by comparing
		// the full point. The y equation is tried only when no real x root matches.
		double[][] roots = ExtMath.findRoots(x0 - 2*cx1 + _control2.x(), 2*cx1 - 2*x0, x0 - c.x());
		if ( roots[0][1] != 0.0 )
			throw new GeomException(8);
		if (checkParam( roots[0][0] ) && c.equals(point(roots[0][0])))
			return roots[0][0];
		if (checkParam( roots[1][0] ) && c.equals(point(roots[1][0])))
			return roots[1][0];

		double y0 = _control0.y();
		double cy1 = _control1.y();
		roots = ExtMath.findRoots(y0 - 2*cy1 + _control2.y(), 2*cy1 - 2*y0, y0 - c.y());
		if ( roots[0][1] != 0.0 )
			throw new GeomException(8);
		if (checkParam( roots[0][0] ) && c.equals(point(roots[0][0])))
			return roots[0][0];
		if (checkParam( roots[1][0] ) && c.equals(point(roots[1][0])))
			return roots[1][0];
		throw new GeomException(8);
	}

	/* Generic Methods */

	public synchronized void makeMutable() {
		super.makeMutable();
	}


	/* (non-Javadoc)
	 * @see valvadex.x2.core.XObject#getOldXObject()
	 */
	public Object getOldXObject() {
		// approximate the curve by a polygon of sampled points
		double px = 0.01d;
		SimpleList sl = new SimpleList();
		// Accumulated steps of 0.01 may not land on 1.0, so the target at exactly 1.0 is pushed
		// after the loop.
		for (double p = 0.0; p < 1.0; p+=px)
		{
			sl.push((point(p)).getOldXObject());
		}
		sl.push(point(1.0).getOldXObject());
		return new XPolygon(sl);
	}

	/* (non-Javadoc)
	 * @see valvadex.x2.core.XObject#getXObjectMembers()
	 */
	protected XObject[] getXObjectMembers() {
		return new XObject[] { _control0, _control1, _control2 };
  }

}
