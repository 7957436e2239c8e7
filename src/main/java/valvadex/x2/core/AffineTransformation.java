/*
 * Holds a 2D affine map as six mutable doubles, the top two rows of a 3×3 matrix whose bottom row
 * is always 0 0 1. The setTo* methods and the factories overwrite all six entries. translate,
 * rotate, scale and shear route through concatenate, which right-multiplies, so the new step acts
 * on points before the steps already stored; preConcatenate left-multiplies instead. The
 * transform, deltaTransform and inverseTransform overloads apply the matrix to single points,
 * packed x,y arrays or copies of XObjects, and the inverse paths throw
 * NoninvertibleTransformationException when the determinant is zero.
 */
package valvadex.x2.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A <code>AffineTransformation </code> represents an affine transformation
 * of a plane mathematically expressed by the following matrix equation:
 *
 * <pre>
 * [ x' ]   [  m00  m01  m02 ] [ x ]   [ m00x + m01y + m02 ]
 * [ y' ] = [  m10  m11  m12 ] [ y ] = [ m10x + m11y + m12 ]
 * [ 1  ]   [  0    0    1   ] [ 1 ]   [         1         ]
 * </pre>
 */
public class AffineTransformation implements valvadex.core.Cloneable, Serializable {
    /**
     * Rows 0 and 1 of the matrix; row 2 is never stored, which is why element(2, col) returns
     * constants.
     */
    private double m00;
    private double m01;
    private double m02;
    private double m10;
    private double m11;
    private double m12;


    /**
     * Creates the identity transformation.
     */
    public AffineTransformation() {
        // Only the diagonal becomes 1; the zero assignments restate the default values of the
        // fields.
        m11 = 1.0;
        m00 = 1.0;

        m12 = 0.0;
        m02 = 0.0;

        m10 = 0.0;
        m01 = 0.0;
    }

    /**
     * Copies the six entries, so later changes to aff do not reach this instance; a null aff
     * throws NullPointerException.
     */
    public AffineTransformation(AffineTransformation aff) {
        m00 = aff.m00;
        m10 = aff.m10;
        m01 = aff.m01;
        m11 = aff.m11;
        m02 = aff.m02;
        m12 = aff.m12;
    }


    /**
     * Arguments are row-major, first row then second row, the same order that matrix() returns and
     * the double[] constructor reads.
     */
    public AffineTransformation(double m00, double m01, double m02, double m10, double m11, double m12) {
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
    }


    // arrays with fewer than six elements leave all elements at zero
    public AffineTransformation(double[] entries) {
        // Only the first six elements are read, so extra elements are ignored; a null array throws
        // NullPointerException here.
        if (entries.length > 5) {
            m00 = entries[0];
            m01 = entries[1];
            m02 = entries[2];

            m10 = entries[3];
            m11 = entries[4];
            m12 = entries[5];
        }
    }


    /**
     * Right-multiplying puts the offset in pre-transform coordinates: with scale 2 already set,
     * translate(1, 0) moves results by 2 along x.
     */
    public void translate(double tx, double ty) {
        concatenate(
                1, 0, tx,
                0, 1, ty
        );
    }


    /**
     * Positive theta turns the x axis toward the y axis, since (1,0) maps to (cos, sin); raw sine
     * and cosine are used, so quarter turns leave rounding residue, unlike setToRotation.
     */
    public void rotate(double theta) {
        double sin = Math.sin(theta);
        double cos = Math.cos(theta);
        concatenate(cos, -sin, 0.0, sin, cos, 0.0);
    }

    /**
     * The third-column terms equal translate(x,y), rotate(t), translate(-x,-y) combined, so (x,y)
     * stays fixed: t = π/2 about (1,1) gives m02 = 2 and m12 = 0, mapping (2,1) to (1,2).
     */
    public void rotate(double t, double x, double y) {
        double sin = Math.sin(t);
        double cos = Math.cos(t);
        concatenate(
                cos,
                -sin,
                sin * y - cos * x + x,
                sin,
                cos,
                -sin * x - cos * y + y
        );
    }

    /**
     * Overwrites every entry, discarding any earlier rotation or scale.
     */
    public void setToTranslation(double mat02, double mat12) {
        m00 = 1.0;
        m01 = 0.0;
        m02 = mat02;

        m10 = 0.0;
        m11 = 1.0;
        m12 = mat12;
    }

    public void setTransform(AffineTransformation aff) {
        m00 = aff.m00;
        m01 = aff.m01;
        m02 = aff.m02;

        m10 = aff.m10;
        m11 = aff.m11;
        m12 = aff.m12;
    }

    public void setTransform(double m00, double m01, double m02, double m10, double m11, double m12) {
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
    }

    public void setToIdentity() {
        m11 = 1;
        m00 = 1;

        m12 = 0;
        m02 = 0;

        m10 = 0;
        m01 = 0;
    }

    /**
     * A zero factor makes the determinant zero, after which createInverse and inverseTransform
     * throw.
     */
    public void setToScale(double mat00, double mat11) {
        m00 = mat00;
        m01 = 0;
        m02 = 0;

        m10 = 0;
        m11 = mat11;
        m12 = 0;
    }


    // angle is in radians; multiples of a quarter turn yield exact matrix entries
    public void setToRotation(double theta) {
        // The translation is cleared first, so the result is a pure rotation about the origin.
        m02 = 0;
        m12 = 0;

        double sn   = Math.sin(theta);
        double cs   = Math.cos(theta);
        double absn = Math.abs(sn);

        // A sine this small is treated as zero: theta = Math.PI has sine near 1.2e-16, so this
        // branch yields m00 = m11 = -1 exactly.
        if (absn < 1e-15) {
            m11 = m00 = 1.0;
            m10 = m01 = 0.0;
            if (cs < 0.0) {
                m11 = m00 = -1.0;
            }
        } else if (Math.abs(cs) < 1e-15) {
            m11 = m00 = 0.0;
            m10 = 1.0;
            m01 = -1.0;
            if (sn < 0.0) {
                m10 = -1.0;
                m01 = 1.0;
            }
        } else {
            m00 = cs;
            m01 = -sn;
            m10 = sn;
            m11 = cs;
        }
    }

    /**
     * The translation keeps (x, y) fixed: with a half turn about (1,0), m00 = -1 and m10 = 0
     * give m02 = 2 and m12 = 0, so (1,0) maps to itself.
     */
    public void setToRotation(double theta, double x, double y) {
        setToRotation(theta);

        // Reading the entries back, rather than calling Math.sin again, reuses the exact
        // quarter-turn values chosen above.
        double sin = m10;
        double oneMinusCos = 1.0 - m00;
        m02 = x * oneMinusCos + y * sin;
        m12 = y * oneMinusCos - x * sin;
    }

    /**
     * Maps (x,y) to (x + mat01·y, mat10·x + y); the determinant is 1 − mat01·mat10, so mat01·mat10
     * = 1 makes the matrix singular.
     */
    public void setToShear(double mat01, double mat10) {
        m00 = 1.0;
        m01 = mat01;
        m02 = 0.0;

        m10 = mat10;
        m11 = 1.0;
        m12 = 0.0;
    }


    /**
     * Default serialization writes the six doubles, which are the whole state.
     */
    private void writeObject(ObjectOutputStream s) throws ClassNotFoundException, IOException {
        s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        s.defaultReadObject();
    }

    /**
     * rounds off a double number to 15 decimal places. Used to get the
     * string representation for this matrix.
     */
    private static double _matround(double matval) {
        // Scales, rounds to a whole number and divides back: 0.30000000000000004 becomes
        // 300000000000000.04, rounds to 300000000000000, and then comes back as 0.3.
        return Math.rint(matval * 1E15) / 1E15;
    }

    ///Compares the AffineTransformation.
    public boolean equals(Object obj) {
        // instanceof is false for null. Entries are compared with ==, so 0.0 equals -0.0 and a NaN
        // entry is never equal.
        if (!(obj instanceof AffineTransformation))
            return false;

        AffineTransformation a = (AffineTransformation) obj;

        return (m00 == a.m00) && (m01 == a.m01) && (m02 == a.m02) && (m10 == a.m10) && (m11 == a.m11) && (m12 == a.m12);
    }

    /**
     * Adding 0.0 turns -0.0 into 0.0, so entries that equals finds equal hash alike.
     */
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[]{m00 + 0.0, m01 + 0.0, m02 + 0.0, m10 + 0.0, m11 + 0.0, m12 + 0.0});
    }

    public double element(int row, int col) {
        // Row 2 is built from constants; a row outside 0–2 or a column outside 0–2 breaks out of
        // the switches and reaches the throw.
        switch (row) {
            case 0:
                switch (col) {
                    case 0:
                        return m00;
                    case 1:
                        return m01;
                    case 2:
                        return m02;
                }
                break;
            case 1:
                switch (col) {
                    case 0:
                        return m10;
                    case 1:
                        return m11;
                    case 2:
                        return m12;
                }
                break;
            case 2:
                switch (col) {
                    case 2:
                        return 1;
                    case 1:
                    case 0:
                        return 0;
                }
                break;
        }
        throw new ArrayIndexOutOfBoundsException();
    }

     public double[] matrix() {
        // Returns a new row-major array on each call, so writing to it does not change this
        // matrix.
        return new double[]{m00, m01, m02, m10, m11, m12};
    }

    public String toString() {
        // Rounding is for display only; equals compares unrounded values, so two matrices that
        // print the same can still be unequal.
        return getClass().getName()
                + "[["   + _matround( m00 ) + "," + _matround( m01 ) + "," + _matround( m02 )
                + "], ["
                + _matround( m10 ) + "," + _matround( m11 ) + "," + _matround( m12 )
                + "]]";
    }


    // return AffineTransformation matrix representing a Rotation,
    public static AffineTransformation createRotation(double theta, double x, double y) {
        // Each factory starts from a new identity and applies one setTo* call, so the returned
        // objects share nothing.
        AffineTransformation affine = new AffineTransformation();
        affine.setToRotation(theta, x, y);
        return affine;
    }

    //return AffineTransformation matrix
    public static AffineTransformation createRotation(double theta) {
        AffineTransformation affine = new AffineTransformation();
        affine.setToRotation(theta);
        return affine;
    }

    //return AffineTransformation matrix representing translate
    public static AffineTransformation createTranslation(double tx, double ty) {
        AffineTransformation affine = new AffineTransformation();
        affine.setToTranslation(tx, ty);
        return affine;
    }

    // return AffineTransformation matrix representing  scale
    public static AffineTransformation createScale(double sx, double sy) {
        AffineTransformation aff = new AffineTransformation();
        aff.setToScale(sx, sy);
        return aff;
    }

    // return AffineTransformation matrix representing  shear
    public static AffineTransformation createShear(double shx, double shy) {
        AffineTransformation aff = new AffineTransformation();
        aff.setToShear(shx, shy);
        return aff;
    }


    /**
     * Like every concatenate-based step, the scale acts on points before the transformations
     * already stored.
     */
    public void scale(double sx, double sy) {
        concatenate(
                sx, 0, 0,
                0, sy, 0
        );
    }


    public void shear(double shx, double shy) {
        concatenate(
                1, shx, 0,
                shy, 1, 0
        );
    }


    /**
     * Computes this × M, so M is applied to a point first: identity, then translate(5,0), then
     * this with scale 2 gives [2,0,5;0,2,0], mapping (1,1) to (7,2).
     */
    public void concatenate(double a, double b, double c, double d, double e, double f) {
        // Each new entry reads old values from two fields, so all results go into temporaries
        // before any field is overwritten.
        double tmp_m00 = m00 * a + m01 * d;
        double tmp_m10 = m10 * a + m11 * d;

        double tmp_m01 = m00 * b + m01 * e;
        double tmp_m11 = m10 * b + m11 * e;

        // M's translation passes through this matrix's linear part, and then this matrix's own
        // translation is added.
        double tmp_m02 = m00 * c + m01 * f + m02;
        double tmp_m12 = m10 * c + m11 * f + m12;

        m00 = tmp_m00;
        m01 = tmp_m01;
        m02 = tmp_m02;

        m10 = tmp_m10;
        m11 = tmp_m11;
        m12 = tmp_m12;
    }


    /**
     * M's entries are copied to locals first, so passing this instance itself squares the matrix
     * correctly.
     */
    public void concatenate(AffineTransformation aff) {
        double a = aff.m00;
        double b = aff.m01;
        double c = aff.m02;
        double d = aff.m10;
        double e = aff.m11;
        double f = aff.m12;

        double tmp_m00 = m00 * a + m01 * d;
        double tmp_m10 = m10 * a + m11 * d;

        double tmp_m01 = m00 * b + m01 * e;
        double tmp_m11 = m10 * b + m11 * e;

        double tmp_m02 = m00 * c + m01 * f + m02;
        double tmp_m12 = m10 * c + m11 * f + m12;


        m00 = tmp_m00;
        m01 = tmp_m01;
        m02 = tmp_m02;

        m10 = tmp_m10;
        m11 = tmp_m11;
        m12 = tmp_m12;
    }


        /**
         * Computes M × this, so M acts after the stored steps: with scale 2 stored,
         * pre-concatenating translation (5,0) gives m02 = 5, where concatenate would give 10.
         */
        public void preConcatenate(AffineTransformation aff) {
        double a = aff.m00;
        double b = aff.m01;
        double c = aff.m02;

        double d = aff.m10;
        double e = aff.m11;
        double f = aff.m12;

        double tmp_m00 = a * m00 + b * m10;
        double tmp_m10 = d * m00 + e * m10;
        double tmp_m01 = a * m01 + b * m11;

        double tmp_m11 = d * m01 + e * m11;
        // The stored translation is run through M's linear part, and then M's translation c, f is
        // added.
        double tmp_m02 = a * m02 + b * m12 + c;
        double tmp_m12 = d * m02 + e * m12 + f;

        m00 = tmp_m00;
        m01 = tmp_m01;
        m02 = tmp_m02;

        m10 = tmp_m10;
        m11 = tmp_m11;
        m12 = tmp_m12;
    }


    /**
     * The same M × this product as the overload above, with M given row-major.
     */
    public void preConcatenate(double a, double b, double c, double d, double e, double f) {
        double tmp_m00 = a * m00 + b * m10;
        double tmp_m10 = d * m00 + e * m10;
        double tmp_m01 = a * m01 + b * m11;

        double tmp_m11 = d * m01 + e * m11;
        double tmp_m02 = a * m02 + b * m12 + c;
        double tmp_m12 = d * m02 + e * m12 + f;

        m00 = tmp_m00;
        m01 = tmp_m01;
        m02 = tmp_m02;

        m10 = tmp_m10;
        m11 = tmp_m11;
        m12 = tmp_m12;
    }


    /**
     * Builds the adjugate divided by the determinant: [2,0,6;0,4,8] has determinant 8 and inverse
     * [0.5,0,-3;0,0.25,-2], which maps (8,12) back to (1,1).
     */
    public AffineTransformation createInverse() {
        double determinant = determinant();
        // Double.MIN_VALUE is the smallest positive double, so only a determinant of zero or
        // ±MIN_VALUE is rejected.
        if (Math.abs(determinant) <= Double.MIN_VALUE)
            throw new NoninvertibleTransformationException("Determinant is " + determinant);

        return new AffineTransformation(
                ( m11 / determinant),
                (-m01 / determinant),
                 ( m01 * m12 - m11 * m02) / determinant,

                (-m10 / determinant),
                ( m00 / determinant),
                 ( m10 * m02 - m00 * m12) / determinant
        );
    }

    /**
     * Entries are compared exactly: rotate(2π) leaves sine residue in m01 and m10 and is not the
     * identity, while setToRotation(2π) is.
     */
    public boolean isIdentity() {
        return (m00 == 1 &&
       			m11 == 1 &&
			    m01 == 0 &&
			    m10 == 0 &&
			    m02 == 0 &&
			    m12 == 0 );
    }

    /**
     * Determinant of the 2×2 linear part, the factor by which areas scale; a negative value means
     * the map mirrors.
     */
    public double determinant() {
        return m00 * m11 - m01 * m10;
    }


    /**
     * The superclass is Object, whose clone copies fields one by one; all fields are primitive
     * doubles, so the copy shares no state.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();    // should not happen
        }
    }

    /**
     * Returns a new two-element array {x', y'}.
     */
    public double[] transform(double x, double y) {
        return new double[]{
                m00 * x + m01 * y + m02,
                m10 * x + m11 * y + m12,
        };
    }


    /**
     * num_coords counts points, and each point takes two doubles. Only the start offsets are
     * checked, so a run past either array's end throws from the array access.
     */
    public void transform(double[] src_points, int src_offset, double[] dst_points, int dst_offset, int num_coords) {
        // Make sure that none of the arrays are null...
        if (src_points == null || dst_points == null)
            return;

        // make sure indexes are valid, else throw new exception
        if (src_offset < 0 || src_offset >= src_points.length)
            throw new ArrayIndexOutOfBoundsException();

        if (dst_offset < 0 || dst_offset >= dst_points.length)
            throw new ArrayIndexOutOfBoundsException();

        // When the destination starts inside the source run in the same array, forward writes
        // would overwrite pairs not yet read. The run is first copied to its destination and then
        // transformed there in place.
        if (dst_points == src_points && dst_offset > src_offset && dst_offset < (src_offset + num_coords * 2)) {
            // invalid or not safe to copy data to destination
            // copy src points to temp array first

            double dArr[] = new double[num_coords * 2];
            System.arraycopy(src_points, src_offset, dArr, 0, dArr.length);
            System.arraycopy(dArr, 0, dst_points, dst_offset, dArr.length);
            // Reading from dst_offset from now on makes each pair be read just before it is
            // overwritten.
            src_offset = dst_offset;
        }

        // The locals shadow the fields, so within this method the names refer to the copies.
        double m00 = this.m00,
                m01 = this.m01,
                m02 = this.m02,
                m10 = this.m10,
                m11 = this.m11,
                m12 = this.m12;

        // The pre-decrement runs the body exactly num_coords times; zero or a negative count runs
        // it never.
        while (--num_coords >= 0) {
            double x = src_points[src_offset++];
            double y = src_points[src_offset++];

            //transform point using the matrix
            dst_points[dst_offset++] = m00 * x + m01 * y + m02;
            dst_points[dst_offset++] = m10 * x + m11 * y + m12;
        }
    }


    /**
     * Subtracts the translation and then solves the 2×2 system with Cramer's rule: [2,0,6;0,4,8]
     * turns (8,12) into (2,4) and then into (1,1).
     */
    public double[] inverseTransform(double x, double y) {
        // temporary values
        double axx = m00,
                axy = m01,
                ayx = m10,
                ayy = m11;

        // need the adjustments
        x -= m02;
        y -= m12;

        double det = axx * ayy - axy * ayx;

        // if determinant is zero, then this transform cannot be inverted, so throw new error
        if (Math.abs(det) <= Double.MIN_VALUE)
            throw new NoninvertibleTransformationException("Determinant is " + det);

        return new double[]{
                (ayy * x - axy * y) / det,
                (axx * y - ayx * x) / det
        };

    }

    /**
     * Uses the same point counting and overlap handling as transform; the inverse is applied per
     * point without building an inverse matrix.
     */
    public void inverseTransform(double[] src_points, int src_offset, double[] dst_points, int dst_offset, int num_coords) {
        // Make sure that none of the arrays are null...
        if (src_points == null || dst_points == null)
            return;

        // validate some indexes
        if (src_offset < 0 || src_offset >= src_points.length)
            throw new ArrayIndexOutOfBoundsException();

        if (dst_offset < 0 || dst_offset >= dst_points.length)
            throw new ArrayIndexOutOfBoundsException();

        if (dst_points == src_points && dst_offset > src_offset && dst_offset < (src_offset + num_coords * 2)) {
            // not safe to copy data to destination
            // copy src points to temp array first

            double dArr[] = new double[num_coords * 2];
            System.arraycopy(src_points, src_offset, dArr, 0, dArr.length);
            System.arraycopy(dArr, 0, dst_points, dst_offset, dArr.length);

            src_offset = dst_offset;
        }

        // get members of this Matrix and store locally for improved performance
        double mat_m00 = m00,
                mat_m01 = m01,
                mat_m02 = m02,
                mat_m10 = m10,
                mat_m11 = m11,
                mat_m12 = m12;

        // Checked before the loop, so nothing is written to dst_points once this throws.
        double det = mat_m00 * mat_m11 - mat_m01 * mat_m10;

        // if determinant is zero, then this transform cannot be inverted, so throw new error
        if (Math.abs(det) <= Double.MIN_VALUE)
            throw new NoninvertibleTransformationException("Determinant is " + det);

        // Each pair is shifted back by the translation and then divided through by det, as in the
        // single-point overload.
        while (--num_coords >= 0) {
            double x = src_points[src_offset++] - mat_m02;
            double y = src_points[src_offset++] - mat_m12;
            dst_points[dst_offset++] = (x * mat_m11 - y * mat_m01) / det;
            dst_points[dst_offset++] = (y * mat_m00 - x * mat_m10) / det;
        }
    }



    /**
     * Applies only the linear part, for direction vectors: a pure translation by (5,7) maps (1,1)
     * to (1,1).
     */
    public double[] deltaTransform(double x, double y) {
        return new double[]{
                m00 * x + m01 * y,
                m10 * x + m11 * y,
        };
    }


    /**
     * The same counting, overlap handling and loop as the point overload, without the translation
     * column.
     */
    public void deltaTransform(double[] src_points, int src_offset, double[] dst_points, int dst_offset, int num_coords) {
        if (src_points == null || dst_points == null)
            return;

        if (src_offset < 0 || src_offset >= src_points.length)
            throw new ArrayIndexOutOfBoundsException();

        if (dst_offset < 0 || dst_offset >= dst_points.length)
            throw new ArrayIndexOutOfBoundsException();

        if (dst_points == src_points && dst_offset > src_offset && dst_offset < (src_offset + num_coords * 2)) {
            // not safe to copy data to destination
            // copy src points to temp array first

            double dArr[] = new double[num_coords * 2];
            System.arraycopy(src_points, src_offset, dArr, 0, dArr.length);
            System.arraycopy(dArr, 0, dst_points, dst_offset, dArr.length);

            src_offset = dst_offset;
        }

        double m00 = this.m00,
                m01 = this.m01,
                m10 = this.m10,
                m11 = this.m11;

        while (--num_coords >= 0) {
            double x = src_points[src_offset++];
            double y = src_points[src_offset++];

            //transform point using the matrix
            dst_points[dst_offset++] = m00 * x + m01 * y;
            dst_points[dst_offset++] = m10 * x + m11 * y;
        }
    }

    /**
     * These accessors return raw entries: after setToRotation(π/2), scaleX returns 0 and shearX
     * returns -1, not a scale or shear factor.
     */
    public double shearX() {
        return m01;
    }

    public double scaleX() {
        return m00;
    }

    public double shearY() {
        return m10;
    }

    public double scaleY() {
        return m11;
    }


    /**
     * Translation column entries, that is, where the origin is mapped to.
     */
    public double translateX() {
        return m02;
    }

    public double translateY() {
        return m12;
    }

    // The following functions are for XObject, rather than simple coordinates...
    public XObject transform(XObject obj) {
        // Applies the entries to the object returned by obj.copy() rather than to obj, and returns
        // what that transform call returns.
        if( obj == null ) return null;
        return obj.copy().transform( m00, m01, m02, m10, m11, m12 );
    }

    /**
     * Null elements stay null in the result. An offset outside the array throws even when length
     * is zero.
     */
    public XObject[] transform(XObject[] objects, int offset, int length) {
        if (objects == null)
            return null;

        // make sure indexes are valid, else throw new exception
        if (offset < 0 || offset >= objects.length)
            throw new ArrayIndexOutOfBoundsException();

        // get length of result array
        length = Math.min(length, objects.length - offset);

        // length was clamped to the elements left after offset, so 5 objects with offset 3 and
        // length 10 give 2 results; a negative length makes this allocation throw
        // NegativeArraySizeException.
        XObject[] dst_objects = new XObject[length];
        for( int i=0; i<dst_objects.length; i++ ) {
            if( objects[offset+i] != null ) {
                dst_objects[i] = objects[offset+i].copy().transform( m00, m01, m02, m10, m11, m12 );
            } else {
                dst_objects[i] = null;
            }
        }

        return dst_objects;
    }

    /**
     * An empty array throws ArrayIndexOutOfBoundsException, because offset 0 is not less than
     * length 0.
     */
    public XObject[] transform(XObject[] objects) {
        if( objects == null ) return null;
        return transform( objects, 0, objects.length );
    }

    /**
     * Zero in both translation slots leaves only the linear part, as in the double-based
     * deltaTransform.
     */
    public XObject deltaTransform(XObject obj) {
        if( obj == null ) return null;
        return obj.copy().transform( m00, m01, 0, m10, m11, 0 );
    }
    /**
     * The same clamping, null handling and offset rule as the transform overload, using the linear
     * part only.
     */
    public XObject[] deltaTransform(XObject[] objects, int offset, int length) {
        if (objects == null)
            return null;

        // make sure indexes are valid, else throw new exception
        if (offset < 0 || offset >= objects.length)
            throw new ArrayIndexOutOfBoundsException();

        // get length of result array
        length = Math.min(length, objects.length - offset);

        XObject[] dst_objects = new XObject[length];
        for( int i=0; i<dst_objects.length; i++ ) {
            if( objects[offset+i] != null ) {
                dst_objects[i] = objects[offset+i].copy().transform( m00, m01, 0, m10, m11, 0 );
            } else {
                dst_objects[i] = null;
            }
        }

        return dst_objects;
    }


    /**
     * As with transform, an empty array throws because offset 0 is out of range.
     */
    public XObject[] deltaTransform(XObject[] objects) {
        if( objects == null ) return null;
        return deltaTransform( objects, 0, objects.length );
    }


    /**
     * Hands the forward entries to the copy's own inverseTransform, whereas the array overload
     * inverts the matrix here and calls plain transform.
     */
    public XObject inverseTransform( XObject obj ) {
        if( obj == null ) return null;
        return obj.copy().inverseTransform(  m00, m01, m02, m10, m11, m12 );
    }

    /**
     * The inverse matrix is built once and applied to a copy of every non-null element.
     */
    public XObject[] inverseTransform(XObject[] objects, int offset, int length) {
        if (objects == null)
            return null;

        // make sure indexes are valid, else throw new exception
        if (offset < 0 || offset >= objects.length)
            throw new ArrayIndexOutOfBoundsException();


         // Checked before any element is copied, so a singular matrix fails without producing
         // partial results.
         double det = m00 * m11 - m01 * m10;

        // if determinant is zero, then this transform cannot be inverted, so throw new error
        if (Math.abs(det) <= Double.MIN_VALUE)
            throw new NoninvertibleTransformationException("Determinant is " + det);

        // The same adjugate-over-determinant entries that createInverse builds.
        double inv00 =  m11 / det;
        double inv01 = -m01 / det;
        double inv02 =  ( m01 * m12 - m11 * m02 ) / det;
        double inv10 = -m10 / det;
        double inv11 =  m00 / det;
        double inv12 =  ( m10 * m02 - m00 * m12 ) / det;


        // get length of result array
        length = Math.min(length, objects.length - offset);

        XObject[] dst_objects = new XObject[length];
        for( int i=0; i<dst_objects.length; i++ ) {
            if( objects[offset+i] != null ) {
                dst_objects[i] = objects[offset+i].copy().transform( inv00, inv01, inv02, inv10, inv11, inv12 );
            } else {
                dst_objects[i] = null;
            }
        }

        return dst_objects;
   }

   /**
    * Covers the whole array; an empty array throws for the same reason as in transform.
    */
   public XObject[] inverseTransform(XObject[] objects) {
        if( objects == null ) return null;
        return inverseTransform( objects, 0, objects.length );
    }
}
