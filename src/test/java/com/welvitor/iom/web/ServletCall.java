/*
 * Builds HttpServletRequest, HttpServletResponse, HttpSession, ServletContext and ServletConfig as
 * java.lang.reflect proxies. Their handlers answer a fixed set of method names from this object's
 * fields and return null for any other call. A test fills parameters, body, contentType,
 * remoteUser or session, passes request() and response() to the servlet, then reads redirect,
 * headers and written(). Request and response share the fields of one instance, so the encoding
 * set on the request and the output of the response belong to the same call.
 */
package com.welvitor.iom.web;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * One call of a servlet: a request with the given parameters, body, remote user and session
 * attributes, and a response that keeps what the servlet wrote, its headers and its redirect; a
 * redirect commits the response, as a container does.
 */
public class ServletCall {

	/**
	 * getParameter answers from here with one value per name; absent names give null.
	 */
	public final Map parameters = new HashMap();

	/**
	 * Backs the session proxy's getAttribute, setAttribute and removeAttribute.
	 */
	public final Map session = new HashMap();

	/**
	 * Filled by both setHeader and addHeader, so only the last value per name is kept, under the
	 * name exactly as the servlet wrote it.
	 */
	public final Map headers = new HashMap();

	/**
	 * Receives bytes from both the output stream and the writer.
	 */
	public final ByteArrayOutputStream output = new ByteArrayOutputStream();

	public String remoteUser;

	/**
	 * Request body; empty by default, which makes the content length 0.
	 */
	public byte[] body = new byte[0];

	public String contentType;

	/**
	 * Null until sendRedirect. Once set, the response reports itself committed, and a second
	 * redirect or a reset throws.
	 */
	public String redirect;

	/**
	 * Whatever the servlet passed to setCharacterEncoding; getCharacterEncoding gives null until
	 * then.
	 */
	private String encoding;

	/**
	 * Created on the first getWriter and kept, so later calls and written() share its buffer.
	 */
	private PrintWriter writer;

	public HttpServletRequest request() {
		// The stream wraps the body as it is when request() is called. isFinished turns true once
		// no bytes remain. A read listener is ignored because every read is ready at once.
		final ServletInputStream in = new ServletInputStream() {
			private final ByteArrayInputStream bytes = new ByteArrayInputStream(body);

			public int read() {
				return bytes.read();
			}

			public boolean isFinished() {
				return bytes.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			public void setReadListener(ReadListener listener) {
			}
		};
		// Any other session method returns null, and setAttribute and removeAttribute also fall
		// through to that null.
		final HttpSession httpSession = (HttpSession) proxy(HttpSession.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				if (m.getName().equals("getAttribute"))
					return session.get(a[0]);
				if (m.getName().equals("setAttribute"))
					session.put(a[0], a[1]);
				if (m.getName().equals("removeAttribute"))
					session.remove(a[0]);
				return null;
			}
		});
		return (HttpServletRequest) proxy(HttpServletRequest.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				String name = m.getName();
				if (name.equals("getParameter"))
					return parameters.get(a[0]);
				if (name.equals("getInputStream"))
					return in;
				if (name.equals("setCharacterEncoding"))
					encoding = (String) a[0];
				if (name.equals("getCharacterEncoding"))
					return encoding;
				// && binds tighter than ||, so the content type answers getContentType and
				// getHeader("Content-type") in any letter case. getHeader with any other name
				// gives null.
				if (name.equals("getContentType") || name.equals("getHeader") && "Content-type".equalsIgnoreCase((String) a[0]))
					return contentType;
				// Boxed because a proxy handler must return objects; both lengths follow
				// body.length as it is at the time of the call.
				if (name.equals("getContentLength"))
					return new Integer(body.length);
				if (name.equals("getContentLengthLong"))
					return new Long(body.length);
				// Every request claims POST, even when the test calls doGet.
				if (name.equals("getMethod"))
					return "POST";
				if (name.equals("getRemoteUser"))
					return remoteUser;
				if (name.equals("getRemoteAddr") || name.equals("getRemoteHost"))
					return "127.0.0.1";
				if (name.equals("getSession"))
					return httpSession;
				return null;
			}
		});
	}

	public HttpServletResponse response() {
		final ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				output.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		};
		return (HttpServletResponse) proxy(HttpServletResponse.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) throws Exception {
				String name = m.getName();
				if (name.equals("getOutputStream"))
					return out;
				// The writer encodes as GBK. ASCII text gives the same bytes there as in
				// ISO-8859-1, so written("ISO-8859-1") reads it unchanged.
				if (name.equals("getWriter")) {
					if (writer == null)
						writer = new PrintWriter(new OutputStreamWriter(output, "GBK"));
					return writer;
				}
				if (name.equals("sendRedirect")) {
					// A second sendRedirect on a committed response throws IllegalStateException.
					if (redirect != null)
						throw new IllegalStateException("Committed");
					redirect = (String) a[0];
				}
				if (name.equals("isCommitted"))
					return Boolean.valueOf(redirect != null);
				if (name.equals("setHeader") || name.equals("addHeader"))
					headers.put(a[0], a[1]);
				if (name.equals("reset")) {
					// reset clears the captured output but throws once a redirect has committed
					// the response; headers are left as they are.
					if (redirect != null)
						throw new IllegalStateException("Committed");
					output.reset();
				}
				return null;
			}
		});
	}

	/** The configuration a container hands a servlet at its start; the web root is the working directory. */
	public static ServletConfig config() {
		final ServletContext context = (ServletContext) proxy(ServletContext.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				// The result is the absolute working directory plus the path asked for. File(".")
				// keeps its dot, so '/upload' becomes '<working dir>/./upload'.
				return m.getName().equals("getRealPath") ? new java.io.File(".").getAbsolutePath() + a[0] : null;
			}
		});
		return (ServletConfig) proxy(ServletConfig.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				return m.getName().equals("getServletContext") ? context : null;
			}
		});
	}

	/** What the servlet wrote, read in the given charset. */
	public String written(String charset) throws Exception {
		// PrintWriter over OutputStreamWriter buffers characters, so without this flush text
		// written through the writer could be missing from output.
		if (writer != null)
			writer.flush();
		return new String(output.toByteArray(), charset);
	}

	private static Object proxy(Class type, InvocationHandler handler) {
		// The proxy is defined by this class's loader and implements only the one interface given.
		return Proxy.newProxyInstance(ServletCall.class.getClassLoader(), new Class[] { type }, handler);
	}
}
