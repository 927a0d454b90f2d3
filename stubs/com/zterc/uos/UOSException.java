package com.zterc.uos;

/**
 * Stand-in for the framework class com.zterc.uos.UOSException: the exception every business call
 * throws. It carries a UOSError (code, message, resolution) and an optional detail text, and writes
 * itself as the XML answer of a failed call (toXML).
 */
public class UOSException extends Exception {

	private UOSError error;

	private String detail;

	public UOSException(String message) {
		super(message);
		this.detail = message;
	}

	public UOSException(UOSError error) {
		super(messageOf(error, null));
		this.error = error;
	}

	public UOSException(UOSError error, String detail) {
		super(messageOf(error, detail));
		this.error = error;
		this.detail = detail;
	}

	public UOSException(UOSError error, Throwable cause) {
		super(messageOf(error, detailOf(cause)), cause);
		this.error = error;
		this.detail = detailOf(cause);
	}

	public UOSException(UOSError error, String detail, Throwable cause) {
		super(messageOf(error, detail), cause);
		this.error = error;
		this.detail = detail;
	}

	/**
	 * The detail a cause hands on: its own detail for a UOSException, else its message.
	 */
	private static String detailOf(Throwable cause) {
		if (cause instanceof UOSException) {
			return ((UOSException) cause).detail;
		}
		return cause == null ? null : cause.getMessage();
	}

	/**
	 * "code message: detail"; the message is left out where it only repeats the code.
	 */
	private static String messageOf(UOSError error, String detail) {
		StringBuffer sb = new StringBuffer();
		if (error != null) {
			sb.append(error.getErrorCode());
			if (error.getErrorMessage() != null && !error.getErrorMessage().equals(error.getErrorCode())) {
				sb.append(' ').append(error.getErrorMessage());
			}
		}
		if (detail != null) {
			sb.append(sb.length() > 0 ? ": " : "").append(detail);
		}
		return sb.toString();
	}

	public UOSError getError() {
		return error;
	}

	/**
	 * The answer of a failed call:
	 * &lt;error&gt;&lt;code/&gt;&lt;message/&gt;&lt;resolve/&gt;&lt;detail/&gt;&lt;/error&gt;.
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
		sb.append("<error>");
		sb.append("<code>").append(escape(error == null ? "" : error.getErrorCode())).append("</code>");
		sb.append("<message>").append(escape(error == null ? getMessage() : error.getErrorMessage()))
				.append("</message>");
		sb.append("<resolve>").append(escape(error == null ? "" : error.getErrorResolve())).append("</resolve>");
		sb.append("<detail>").append(escape(detail)).append("</detail>");
		sb.append("</error>");
		return sb.toString();
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
