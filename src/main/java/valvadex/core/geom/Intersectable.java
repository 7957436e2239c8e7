/*
 * The general contract of objects that can be intersected with others.
 */
package valvadex.core.geom;

public interface Intersectable {

	/**
	 * Return true if intersection(type, obj) can answer for obj.
	 */
	public boolean supportIntersection(int type, Object obj);

	/**
	 * Returns the intersection with obj: null for none, one object, or an Object[] of several.
	 */
	public Object intersection(int type, Object obj);

}
