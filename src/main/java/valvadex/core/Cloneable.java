/*
 * A Cloneable whose clone is public, so callers holding the interface type can copy an object.
 */
package valvadex.core;

public interface Cloneable extends java.lang.Cloneable {

	public Object clone();

}
