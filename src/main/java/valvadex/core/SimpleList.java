/*
 * An ordered list: push appends, and toArray returns the elements in the order they were pushed.
 */
package valvadex.core;

import java.util.ArrayList;

public class SimpleList {
	private final ArrayList<Object> _elements = new ArrayList<Object>();

	public void push(Object o) {
		_elements.add(o);
	}

	public Object[] toArray() {
		return _elements.toArray();
	}
}
