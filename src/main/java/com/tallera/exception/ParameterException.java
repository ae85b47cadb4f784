/*
 * Unchecked exception for bad request input. Its status defaults to HTTP 400 and can be changed
 * through setStatus. ExceptionHandlerAdvice answers it with its message, or with a default text
 * when the message is empty.
 */
package com.tallera.exception;

import javax.servlet.http.HttpServletResponse;

public class ParameterException extends RuntimeException {
	private static final long serialVersionUID = -5783186803017745691L;
	/**
	 * The status can be read through getStatus, but ExceptionHandlerAdvice does not use it.
	 */
	private int status = HttpServletResponse.SC_BAD_REQUEST;

	public int getStatus() {
		return this.status;
	}

	public ParameterException() {
	}

	public ParameterException(String s) {
		super(s);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ParameterException(String s, Throwable throwable) {
		super(s, throwable);
	}

	public ParameterException(Throwable throwable) {
		super(throwable);
	}
}
