/*
 * A polygon of the older x classes, its vertices kept in the order given.
 */
package valvadex.x;

import valvadex.core.SimpleList;

public class XPolygon {
	private final Object[] _vertices;

	public XPolygon(SimpleList vertices) {
		_vertices = vertices.toArray();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(getClass().getName()).append("[");
		for (int i = 0; i < _vertices.length; i++)
			sb.append(i == 0 ? "" : "~").append(_vertices[i]);
		return sb.append("]").toString();
	}
}
