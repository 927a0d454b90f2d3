package com.zterc.uos.runtime;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the framework class com.zterc.uos.runtime.WebController: a service object of the
 * web tier. The servlet that runs a call hands it the HTTP request and response of the call, so
 * that the service can reach them.
 */
public class WebController {

	protected HttpServletRequest servletRequest;

	protected HttpServletResponse servletResponse;

	public void setServletRequest(HttpServletRequest servletRequest) {
		this.servletRequest = servletRequest;
	}

	public void setServletResponse(HttpServletResponse servletResponse) {
		this.servletResponse = servletResponse;
	}
}
