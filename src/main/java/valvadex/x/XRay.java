/*
 * The ray that starts at the first point and runs through the second, of the older x classes.
 */
package valvadex.x;

public class XRay extends XBaseline {

	public XRay(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2, y2);
	}
}
