package com.zterc.uos.util;

/**
 * Stand-in for the framework class com.zterc.uos.util.DateFormatException: a text is no date in the
 * expected form.
 */
public class DateFormatException extends Exception {

	public DateFormatException(String message) {
		super(message);
	}
}
