/*
 * Exercises ImageUploadServlet the way IOMAttachServletTest does: images are posted in imageup
 * mode, the id is cut from the redirect, and the image is read back in download mode. Setup binds
 * a HostUserTransaction under the user-transaction JNDI name for the class, and teardown unbinds
 * it. This servlet redirects to the system page and puts a createDate parameter between the id and
 * the file name.
 */
package com.welvitor.iom.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.runtime.HostNamingContext;
import com.zterc.uos.runtime.HostUserTransaction;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An image uploaded as a multipart form (a size-limited upload) in a transaction, then read back by its id.
 */
public class ImageUploadServletTest {

	/**
	 * rebind rather than bind, since another test class in the same JVM may have left a
	 * transaction bound under this name.
	 */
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
	public void uploadedImageIsStoredAndDownloadedByItsId() throws Exception {
		ServletCall upload = new ServletCall();
		upload.parameters.put("mode", "imageup");
		upload.parameters.put("imagCatg", "ICON");
		upload.contentType = "multipart/form-data; boundary=XyZ200060";
		// One byte per character, so the downloaded bytes can be compared with the string.
		upload.body = ("--XyZ200060\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"C:\\images\\logo200060.gif\"\r\n"
				+ "Content-Type: image/gif\r\n\r\n"
				+ "GIF89a-200060\r\n"
				+ "--XyZ200060--\r\n").getBytes("ISO-8859-1");
		new ImageUploadServlet().doPost(upload.request(), upload.response());

		assertTrue(upload.redirect, upload.redirect.startsWith("./system/receiveXmlLoad.jsp?id="));
		assertTrue(upload.redirect.endsWith("&fileName=logo200060.gif"));
		// The id ends at '&createDate=' rather than at the first '&', so the order id, createDate,
		// fileName is relied on. For '?id=42&createDate=x&fileName=logo200060.gif' the result is
		// '42'.
		String id = upload.redirect.substring(upload.redirect.indexOf("?id=") + 4, upload.redirect.indexOf("&createDate="));

		ServletCall download = new ServletCall();
		download.parameters.put("mode", "download");
		download.parameters.put("id", id);
		// A new instance reads the image, so only the stored id links the two calls.
		new ImageUploadServlet().doGet(download.request(), download.response());

		assertEquals("GIF89a-200060", download.written("ISO-8859-1"));
		assertEquals("inline; filename=logo200060.gif", download.headers.get("Content-Disposition"));
	}

	@Test
	public void everyImageOfOneRequestIsStoredAndTheFirstIsAnswered() throws Exception {
		ServletCall upload = new ServletCall();
		upload.parameters.put("mode", "imageup");
		upload.parameters.put("imagCatg", "ICON");
		upload.contentType = "multipart/form-data; boundary=XyZ200062";
		// Three parts in one body. Only the first name is answered in the redirect.
		upload.body = ("--XyZ200062\r\n"
				+ "Content-Disposition: form-data; name=\"file1\"; filename=\"a200062.gif\"\r\n\r\n"
				+ "GIF89a-a\r\n"
				+ "--XyZ200062\r\n"
				+ "Content-Disposition: form-data; name=\"file2\"; filename=\"b200062.gif\"\r\n\r\n"
				+ "GIF89a-b\r\n"
				+ "--XyZ200062\r\n"
				+ "Content-Disposition: form-data; name=\"file3\"; filename=\"c200062.gif\"\r\n\r\n"
				+ "GIF89a-c\r\n"
				+ "--XyZ200062--\r\n").getBytes("ISO-8859-1");
		new ImageUploadServlet().doPost(upload.request(), upload.response());

		assertTrue(upload.redirect, upload.redirect.endsWith("&fileName=a200062.gif"));
		Connection conn = DAOUtils.getConnection();
		try {
			// Counts all three names to show every part was stored, not just the answered one.
			ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM PB_IMAG_BASE WHERE IMAG_NAME IN ('a200062.gif', 'b200062.gif', 'c200062.gif')");
			rs.next();
			assertEquals(3, rs.getInt(1));
		} finally {
			conn.close();
		}
	}

	@Test
	public void imageSentWithAPlainFileNameIsStoredUnderThatName() throws Exception {
		ServletCall upload = new ServletCall();
		upload.parameters.put("mode", "imageup");
		upload.parameters.put("imagCatg", "ICON");
		upload.contentType = "multipart/form-data; boundary=XyZ200061";
		// A filename without any folder part must come back unchanged.
		upload.body = ("--XyZ200061\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"logo200061.gif\"\r\n"
				+ "Content-Type: image/gif\r\n\r\n"
				+ "GIF89a-200061\r\n"
				+ "--XyZ200061--\r\n").getBytes("ISO-8859-1");
		new ImageUploadServlet().doPost(upload.request(), upload.response());

		// The null check and String.valueOf make a missing redirect fail the assertion instead of
		// throwing NullPointerException.
		assertTrue(String.valueOf(upload.redirect), upload.redirect != null
				&& upload.redirect.endsWith("&fileName=logo200061.gif"));
	}
}
