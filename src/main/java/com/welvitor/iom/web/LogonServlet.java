/*
 * Reads an XML command from the request body and turns it into a FunctionModel through
 * ExecutionSerializer. It hands the servlet request and response to the model's WebController,
 * runs the model through ExecutionDelegate and writes the resulting XML back as GBK text. A
 * UOSException raised during parsing or execution is turned into its own XML, which is written
 * instead.
 */
package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.runtime.ExecutionDelegate;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.runtime.FunctionModel;
import com.zterc.uos.runtime.WebController;
import com.zterc.uos.util.xml.XMLDom4jUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.dom4j.Document;

public class LogonServlet extends HttpServlet {
	private static Logger logger = Logger.getLogger(LogonServlet.class);
	private static final String LOCAL_CHARSET = "GBK";

	/**
	 * Initialization of the servlet. <br>
	 *
	 * @throws ServletException if an error occure
	 */
	public void init() throws ServletException {
		super.init();
	}// end init

	/**
	 * 解析请求XML并执行对应的功能，将结果XML写回响应。
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// The encoding has to be set before the body is read, so the value read back on the next
		// lines is GBK.
		request.setCharacterEncoding(LOCAL_CHARSET);// 设置请求编码
		response.setContentType("text/html; charset=" + LOCAL_CHARSET);// 设置响应内容格式
		String returnXML = null;

		try {
			String myEncoding = request.getCharacterEncoding();
			// The charset is passed explicitly because the parser reads raw bytes from the input
			// stream, not a decoding reader.
			Document xmlRequest = XMLDom4jUtils.fromXML(request.getInputStream(),
					myEncoding);
			FunctionModel commandModel = ExecutionSerializer.singleton()
					.getFunctionFromXml(xmlRequest);
			/* 设置request response给serviceController，实现后端跟request/response互访 */
			WebController serviceController = (WebController) commandModel.getServiceObject();
			serviceController.setServletRequest(request);
			serviceController.setServletResponse(response);
			returnXML = ExecutionDelegate.singleton().execute(commandModel, true);
			logger.info(returnXML);
		} catch (UOSException e) {
			returnXML = e.toXML();
		}
		PrintWriter out = response.getWriter();// 获取响应输出流
		out.print(returnXML);// 发送响应
		out.close();
	}// end service

	/**
	 * Destruction of the servlet. <br>
	 */
	public void destroy() {
		super.destroy();
	}// end destroy
}
