/*
 * Roots of polynomials, each root a row {real part, imaginary part}. A real root has an imaginary
 * part of exactly 0.0.
 */
package valvadex.core;

public class ExtMath {

	/**
	 * Roots of a*t^2 + b*t + c, smaller real root first; a double root gives two equal rows and a
	 * complex pair a nonzero imaginary part in row 0. With a == 0 both rows hold the linear root,
	 * and with a == b == 0 there is no root, marked by a NaN imaginary part.
	 */
	public static double[][] findRoots(double a, double b, double c) {
		double[][] roots = new double[2][2];
		if (a == 0.0) {
			if (b == 0.0) {
				roots[0][1] = roots[1][1] = Double.NaN;
			} else {
				roots[0][0] = roots[1][0] = -c / b;
			}
			return roots;
		}
		double disc = b * b - 4 * a * c;
		// As in the quartic, a value within the rounding error of its terms counts as zero, so
		// rounding does not turn a double root into a complex pair.
		if (Math.abs(disc) <= 8 * Math.ulp(1.0) * (b * b + Math.abs(4 * a * c)))
			disc = 0.0;
		if (disc < 0.0) {
			roots[0][0] = roots[1][0] = -b / (2 * a);
			roots[0][1] = Math.sqrt(-disc) / (2 * Math.abs(a));
			roots[1][1] = -roots[0][1];
		} else if (disc == 0.0) {
			roots[0][0] = roots[1][0] = -b / (2 * a);
		} else {
			// The root computed as q / a takes no cancellation between b and the square root, and
			// c / q gives the other one from the product of the roots.
			double q = -0.5 * (b + Math.copySign(Math.sqrt(disc), b));
			double r1 = q / a;
			double r2 = c / q;
			roots[0][0] = Math.min(r1, r2);
			roots[1][0] = Math.max(r1, r2);
		}
		return roots;
	}

	/**
	 * Real roots of a*t^4 + b*t^3 + c*t^2 + d*t + e in ascending order. Zero leading coefficients
	 * lower the degree.
	 */
	public static double[][] findRoots(double a, double b, double c, double d, double e) {
		double[] real = realRoots(new double[] { a, b, c, d, e });
		double[][] roots = new double[real.length][2];
		for (int i = 0; i < real.length; i++)
			roots[i][0] = real[i];
		return roots;
	}

	/**
	 * The real roots of the polynomial whose coefficients are given highest power first. Between
	 * two neighbouring real roots of the derivative the polynomial is monotone, so each such
	 * interval holds at most one root, found by bisection; a root of the derivative where the
	 * polynomial vanishes is a multiple root.
	 */
	private static double[] realRoots(double[] p) {
		int lead = 0;
		while (lead < p.length && p[lead] == 0.0)
			lead++;
		int n = p.length - 1 - lead;
		if (n < 1)
			return new double[0];
		double[] poly = new double[n + 1];
		System.arraycopy(p, lead, poly, 0, n + 1);
		if (n == 1)
			return new double[] { -poly[1] / poly[0] };

		double[] derivative = new double[n];
		for (int i = 0; i < n; i++)
			derivative[i] = poly[i] * (n - i);
		double[] critical = realRoots(derivative);

		// Every root lies inside the Cauchy bound.
		double bound = 0.0;
		for (int i = 1; i <= n; i++)
			bound = Math.max(bound, Math.abs(poly[i] / poly[0]));
		bound += 1.0;

		double[] x = new double[critical.length + 2];
		x[0] = -bound;
		System.arraycopy(critical, 0, x, 1, critical.length);
		x[x.length - 1] = bound;
		double[] v = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			v[i] = evaluate(poly, x[i]);
			if (Math.abs(v[i]) <= 8 * Math.ulp(1.0) * evaluateAbs(poly, x[i]))
				v[i] = 0.0;
		}

		double[] found = new double[n];
		int count = 0;
		for (int i = 0; i < x.length; i++) {
			if (v[i] == 0.0 && (count == 0 || found[count - 1] != x[i]))
				found[count++] = x[i];
			if (i + 1 < x.length && v[i] != 0.0 && v[i + 1] != 0.0 && (v[i] < 0.0) != (v[i + 1] < 0.0))
				found[count++] = bisect(poly, x[i], x[i + 1], v[i]);
		}
		double[] result = new double[count];
		System.arraycopy(found, 0, result, 0, count);
		return result;
	}

	private static double bisect(double[] poly, double lo, double hi, double valueAtLo) {
		for (;;) {
			double mid = 0.5 * (lo + hi);
			if (mid <= lo || mid >= hi)
				return mid;
			double v = evaluate(poly, mid);
			if (v == 0.0)
				return mid;
			if ((v < 0.0) == (valueAtLo < 0.0))
				lo = mid;
			else
				hi = mid;
		}
	}

	private static double evaluate(double[] poly, double x) {
		double sum = 0.0;
		for (int i = 0; i < poly.length; i++)
			sum = sum * x + poly[i];
		return sum;
	}

	/**
	 * The sum of the absolute terms, the scale of the rounding error in evaluate.
	 */
	private static double evaluateAbs(double[] poly, double x) {
		double sum = 0.0;
		for (int i = 0; i < poly.length; i++)
			sum = sum * Math.abs(x) + Math.abs(poly[i]);
		return sum;
	}
}
