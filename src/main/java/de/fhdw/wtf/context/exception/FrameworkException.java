/*
 * Unchecked exception for framework failures, carrying a message only.
 */
package de.fhdw.wtf.context.exception;

public class FrameworkException extends RuntimeException {

	public FrameworkException(final String message) {
		super(message);
	}
}
