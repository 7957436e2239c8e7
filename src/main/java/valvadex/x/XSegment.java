/*
 * The segment between the two points, of the older x classes.
 */
package valvadex.x;

public class XSegment extends XBaseline {

	public XSegment(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2, y2);
	}
}
