package com.zterc.uos.runtime;

import com.zterc.uos.UOSException;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Stand-in for the framework's dispatcher servlet, through which the rich client reaches the
 * business services: reads the XML function call posted as the request body (see
 * ExecutionSerializer), runs it with ExecutionDelegate and writes the answer XML; a failed call
 * answers with the UOSException's toXML().
 */
public class DispatcherServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(DispatcherServlet.class);

	private static final String LOCAL_CHARSET = "GBK";

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		if (request.getCharacterEncoding() == null) {
			request.setCharacterEncoding(LOCAL_CHARSET);
		}
		response.setContentType("text/xml; charset=" + LOCAL_CHARSET);
		String answer;
		try {
			Document call;
			try {
				call = new SAXReader().read(request.getReader());
			} catch (DocumentException e) {
				throw new UOSException("the request is no XML function call: " + e.getMessage());
			}
			FunctionModel model = ExecutionSerializer.singleton().getFunctionFromXml(call);
			answer = ExecutionDelegate.singleton().execute(model, true);
		} catch (UOSException e) {
			logger.error(e.getMessage(), e);
			answer = e.toXML();
		}
		PrintWriter out = response.getWriter();
		out.print(answer);
		out.close();
	}
}
