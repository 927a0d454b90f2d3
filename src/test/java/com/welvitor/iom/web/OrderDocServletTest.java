/*
 * Uploads a document to OrderDocServlet as a multipart form and downloads it by the id in the
 * upload's redirect. A user transaction is bound in JNDI around the tests, as for the other upload
 * servlet. One initialised servlet instance serves both calls. The download is checked for the
 * same bytes and a quoted attachment file name without the client's directory.
 */
package com.welvitor.iom.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.runtime.HostNamingContext;
import com.zterc.uos.runtime.HostUserTransaction;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An order document uploaded as a multipart form in a transaction, then downloaded by its id.
 */
public class OrderDocServletTest {

	@BeforeClass
	public static void host() throws Exception {
		HostNamingContext.install();
		new InitialContext().rebind(JNDINames.USERTRANSACTION_COMP_NAME, new HostUserTransaction());
	}

	@AfterClass
	public static void noHost() throws Exception {
		new InitialContext().unbind(JNDINames.USERTRANSACTION_COMP_NAME);
	}

	@Test
	public void uploadedDocumentIsStoredAndDownloadedByItsId() throws Exception {
		OrderDocServlet servlet = new OrderDocServlet();
		// The servlet is initialised with ServletCall's config before use, and that same instance
		// handles both the upload and the download.
		servlet.init(ServletCall.config());
		ServletCall upload = new ServletCall();
		upload.contentType = "multipart/form-data; boundary=XyZ200040";
		upload.body = ("--XyZ200040\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"C:\\docs\\design200040.doc\"\r\n"
				+ "Content-Type: application/msword\r\n\r\n"
				+ "design-200040\r\n"
				+ "--XyZ200040--\r\n").getBytes("ISO-8859-1");
		servlet.doPost(upload.request(), upload.response());

		assertTrue(upload.redirect, upload.redirect.startsWith("./system/uploadFile.jsp?id="));
		assertTrue(upload.redirect.endsWith("&fileName=design200040.doc"));
		// The id runs from after "?id=" up to the first "&". For example
		// "./system/uploadFile.jsp?id=41&fileName=design200040.doc" gives "41".
		String id = upload.redirect.substring(upload.redirect.indexOf("?id=") + 4, upload.redirect.indexOf("&"));

		ServletCall download = new ServletCall();
		download.parameters.put("mode", "download");
		download.parameters.put("id", id);
		servlet.doGet(download.request(), download.response());

		assertEquals("design-200040", download.written("ISO-8859-1"));
		// The file name is quoted here, unlike the unquoted name of the attachment servlet.
		assertEquals("attachment; filename=\"design200040.doc\"", download.headers.get("Content-Disposition"));
	}
}
