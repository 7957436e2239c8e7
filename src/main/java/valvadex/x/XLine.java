/*
 * The unbounded line through the two points, of the older x classes.
 */
package valvadex.x;

public class XLine extends XBaseline {

	public XLine(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2, y2);
	}
}
