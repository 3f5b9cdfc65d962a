/*
 * Checked exception that wraps another exception and prints the wrapped exception's stack trace as
 * soon as it is constructed.
 */
package com.raldeno.bskang.network;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(Exception e) {
		super(e);
		e.printStackTrace();
	}

}
