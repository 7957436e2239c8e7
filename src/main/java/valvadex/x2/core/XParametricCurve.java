/*
 * A curve given by a parameter t, with a source end at t = 0 and a target end at t = 1. State bit
 * 32 bounds the source end and bit 64 the target end; an open end lets the curve run on past it.
 */
package valvadex.x2.core;

public abstract class XParametricCurve extends XIntersectableObject {

	public abstract XPoint source();

	public abstract XPoint target();

	public abstract XPoint point(double t);

	public abstract XPoint vector(double t, int code, boolean normalize);

	public abstract double param(XPoint p);

	/**
	 * True when t lies on the curve: t >= 0 unless the source end is open, t <= 1 unless the
	 * target end is open.
	 */
	public boolean checkParam(double t) {
		return (t >= 0.0 || !checkState((short) 32)) && (t <= 1.0 || !checkState((short) 64));
	}

	public XPoint minorEndPoint() {
		return XPoint.min(source(), target());
	}

	public XPoint majorEndPoint() {
		return XPoint.max(source(), target());
	}

	/**
	 * True when p lies on the curve and is not one of its bounded ends.
	 */
	public boolean liesInterior(XPoint p) {
		return liesOn(p) && !(checkState((short) 32) && p.equals(source()))
				&& !(checkState((short) 64) && p.equals(target()));
	}

	public void setSourceEnd(boolean bounded) {
		modify();
		if (bounded) setState((short) (state() | 32));
		else clearState((short) 32);
	}

	public void setTargetEnd(boolean bounded) {
		modify();
		if (bounded) setState((short) (state() | 64));
		else clearState((short) 64);
	}
}
