/*
 * Unchecked exception that the inverse paths throw for a zero determinant.
 */
package valvadex.x2.core;

public class NoninvertibleTransformationException extends RuntimeException{
	public NoninvertibleTransformationException(String err){
		super (err);
	}
}
