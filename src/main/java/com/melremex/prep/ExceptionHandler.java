/*
 * Callback contract for code that is given an exception to deal with.
 */
package com.melremex.prep;

public interface ExceptionHandler{
	public void handleException(Exception ioException);
}
