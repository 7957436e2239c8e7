/*
 * Adds typed accessors that return elements of the intersection result as XPoint or XSegment,
 * giving null when an element has another type.
 */
package valvadex.x2.core;

public class Intersection extends valvadex.core.geom.Intersection {

	public Intersection() {
		super();
	}

	public Intersection(Object a, Object b) {
		super(a, b);
	}

	/**
	 * Scans from index 0 and returns the first XPoint found, or null if there is none.
	 */
	public XPoint xpoint() {
		for (int i = 0; i < length(); i++) {
			if (object(i) instanceof XPoint)
				return (XPoint) object(i);
		}
		return null;
	}

	public XPoint xpoint(int index) {
		Object o = object(index);
		if (o instanceof XPoint)
			return (XPoint) o;
		return null;
	}

	public XSegment xsegment(int index) {
		Object o = object(index);
		if (o instanceof XSegment)
			return (XSegment) o;
		return null;
	}

	/**
	 * True when the intersection holds exactly one object and that object is an XPoint.
	 */
	public boolean singleXPoint() {
		return length() == 1 && object(0) instanceof XPoint;
	}

}
