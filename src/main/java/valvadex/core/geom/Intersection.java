/*
 * The result of intersecting two objects, kept as an ordered list of the objects that make it up.
 */
package valvadex.core.geom;

public class Intersection {
	private Object[] _objects;

	public Intersection() {
		_objects = new Object[0];
	}

	/**
	 * Asks a for its intersection with b, and b with a when a does not support it. A null result
	 * gives no element, an Object[] each of its elements, anything else that one object.
	 */
	public Intersection(Object a, Object b) {
		Object result;
		if (a instanceof Intersectable && ((Intersectable) a).supportIntersection(0, b))
			result = ((Intersectable) a).intersection(0, b);
		else if (b instanceof Intersectable && ((Intersectable) b).supportIntersection(0, a))
			result = ((Intersectable) b).intersection(0, a);
		else
			throw new IntersectionException(30003, a, b);

		if (result == null)
			_objects = new Object[0];
		else if (result instanceof Object[])
			_objects = (Object[]) result;
		else
			_objects = new Object[] { result };
	}

	public int length() {
		return _objects.length;
	}

	public Object object(int i) {
		return _objects[i];
	}
}
