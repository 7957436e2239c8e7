/*
 * Base of the x2 geometry objects: a short of state flags, which the curves use for their bounded
 * ends (32 source, 64 target), and a mutability flag. An object is mutable when made; once made
 * immutable it refuses every change in place, and its transform gives a new object instead.
 */
package valvadex.x2.core;

public abstract class XObject implements valvadex.core.Cloneable {
	private short _state;
	private boolean _mutable = true;

	public short state() {
		return _state;
	}

	/**
	 * The bits of mask that are set.
	 */
	public short state(short mask) {
		return (short) (_state & mask);
	}

	protected void setState(short s) {
		_state = s;
	}

	protected void clearState(short mask) {
		_state = (short) (_state & ~mask);
	}

	/**
	 * True when every bit of mask is set.
	 */
	public boolean checkState(short mask) {
		return (_state & mask) == mask;
	}

	/**
	 * True when no bit of mask is set.
	 */
	public boolean checkStateCleared(short mask) {
		return (_state & mask) == 0;
	}

	public boolean mutable() {
		return _mutable;
	}

	/**
	 * Called before every change in place.
	 */
	protected void modify() {
		if (!_mutable)
			throw new UnsupportedOperationException(getClass().getName() + " is immutable");
	}

	/**
	 * Sets this object and its members immutable.
	 */
	public synchronized void makeImmutable() {
		_mutable = false;
		XObject[] members = getXObjectMembers();
		for (int i = 0; i < members.length; i++)
			members[i].makeImmutable();
	}

	public synchronized void makeMutable() {
		_mutable = true;
		XObject[] members = getXObjectMembers();
		for (int i = 0; i < members.length; i++)
			members[i].makeMutable();
	}

	/**
	 * Copies the fields; subclasses clone their members.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();    // should not happen
		}
	}

	/**
	 * A mutable clone, so that transforming it leaves this object unchanged.
	 */
	public XObject copy() {
		XObject c = (XObject) clone();
		c.makeMutable();
		return c;
	}

	/**
	 * Applies the matrix given row by row: x' = m00*x + m01*y + m02, y' = m10*x + m11*y + m12.
	 * A mutable object is changed and returned, an immutable one gives a new object.
	 */
	public abstract XObject transform(double m00, double m01, double m02, double m10, double m11, double m12);

	/**
	 * Applies the inverse of the matrix given row by row; a zero determinant throws
	 * NoninvertibleTransformationException.
	 */
	public XObject inverseTransform(double m00, double m01, double m02, double m10, double m11, double m12) {
		double[] m = new AffineTransformation(m00, m01, m02, m10, m11, m12).createInverse().matrix();
		return transform(m[0], m[1], m[2], m[3], m[4], m[5]);
	}

	/**
	 * The matching object of the older valvadex.x classes.
	 */
	public abstract Object getOldXObject();

	protected abstract XObject[] getXObjectMembers();
}
