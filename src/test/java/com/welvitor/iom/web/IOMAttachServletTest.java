/*
 * Drives IOMAttachServlet with ServletCall requests. Multipart uploads are posted in imageup,
 * upload and eomsdocup modes, and the stored id is cut out of the redirect the servlet sends. A
 * second call in a download mode then reads the stored bytes back by that id. The class setup
 * installs HostNamingContext and binds a HostUserTransaction under the user-transaction JNDI name
 * for the whole class, and the teardown unbinds it. Other tests read a row inserted directly by
 * table, field and key parameters, check that a failed save leaves no transaction, and view files
 * by path within the folder named by the upload_repositorypath property.
 */
package com.welvitor.iom.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.runtime.HostNamingContext;
import com.zterc.uos.runtime.HostUserTransaction;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.transaction.Status;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An image uploaded as a multipart form in a transaction, then read back by its id.
 */
public class IOMAttachServletTest {

	/**
	 * The naming context is installed before the InitialContext is created. rebind is used rather
	 * than bind, so a transaction already bound under the same name, for example by
	 * ImageUploadServletTest in the same JVM, is replaced instead of causing an error.
	 */
	@BeforeClass
	public static void host() throws Exception {
		HostNamingContext.install();
		new InitialContext().rebind(JNDINames.USERTRANSACTION_COMP_NAME, new HostUserTransaction());
	}

	/**
	 * Only the transaction binding is removed after the class; the installed naming context stays
	 * for later classes.
	 */
	@AfterClass
	public static void noHost() throws Exception {
		new InitialContext().unbind(JNDINames.USERTRANSACTION_COMP_NAME);
	}

	@Test
	public void uploadedImageIsStoredAndDownloadedByItsId() throws Exception {
		ServletCall upload = new ServletCall();
		upload.parameters.put("mode", "imageup");
		upload.parameters.put("imagCatg", "ICON");
		// The boundary named in the content type must match the delimiter lines of the body, and
		// the last delimiter ends in two extra dashes.
		upload.contentType = "multipart/form-data; boundary=XyZ200030";
		// ISO-8859-1 turns each character into exactly one byte, so the stored content can be
		// compared as a string after download. The filename carries a Windows folder path, yet the
		// redirect is expected to carry only logo200030.gif.
		upload.body = ("--XyZ200030\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"C:\\images\\logo200030.gif\"\r\n"
				+ "Content-Type: image/gif\r\n\r\n"
				+ "GIF89a-200030\r\n"
				+ "--XyZ200030--\r\n").getBytes("ISO-8859-1");
		new IOMAttachServlet().doPost(upload.request(), upload.response());

		// The redirect is the only answer an upload gives. Passing it as the assertion message
		// shows the actual value when the prefix does not match.
		assertTrue(upload.redirect, upload.redirect.startsWith("./order/receiveXmlLoad.jsp?id="));
		assertTrue(upload.redirect.endsWith("&fileName=logo200030.gif"));
		// Takes the text between '?id=' and the first '&'. For
		// './order/receiveXmlLoad.jsp?id=17&fileName=logo200030.gif' that is '17'.
		String id = upload.redirect.substring(upload.redirect.indexOf("?id=") + 4, upload.redirect.indexOf("&"));

		ServletCall download = new ServletCall();
		download.parameters.put("mode", "download");
		download.parameters.put("id", id);
		// A fresh servlet instance serves the download, so the id alone must be enough to find the
		// image in the store.
		new IOMAttachServlet().doGet(download.request(), download.response());

		assertEquals("GIF89a-200030", download.written("ISO-8859-1"));
		// Image download answers inline with the bare, unquoted file name.
		assertEquals("inline; filename=logo200030.gif", download.headers.get("Content-Disposition"));
	}

	@Test
	public void everyImageOfOneRequestIsStoredAndTheFirstIsAnswered() throws Exception {
		ServletCall upload = new ServletCall();
		upload.parameters.put("mode", "imageup");
		upload.parameters.put("imagCatg", "ICON");
		upload.contentType = "multipart/form-data; boundary=XyZ200036";
		// Two file parts without Content-Type headers in one body; both are expected to be stored.
		upload.body = ("--XyZ200036\r\n"
				+ "Content-Disposition: form-data; name=\"file1\"; filename=\"a200036.gif\"\r\n\r\n"
				+ "GIF89a-a\r\n"
				+ "--XyZ200036\r\n"
				+ "Content-Disposition: form-data; name=\"file2\"; filename=\"b200036.gif\"\r\n\r\n"
				+ "GIF89a-b\r\n"
				+ "--XyZ200036--\r\n").getBytes("ISO-8859-1");
		new IOMAttachServlet().doPost(upload.request(), upload.response());

		// Only the first part's name reaches the redirect, so the second part is checked in the
		// database instead.
		assertTrue(upload.redirect, upload.redirect.endsWith("&fileName=a200036.gif"));
		Connection conn = DAOUtils.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM PB_IMAG_BASE WHERE IMAG_NAME IN ('a200036.gif', 'b200036.gif')");
			rs.next();
			assertEquals(2, rs.getInt(1));
		} finally {
			conn.close();
		}
	}

	@Test
	public void failedSaveOfAnUploadIsRolledBack() throws Exception {
		ServletCall upload = new ServletCall();
		// Upload mode with a body that is not an order, so saving it is expected to fail.
		upload.parameters.put("mode", "upload");
		upload.contentType = "multipart/form-data; boundary=XyZ200035";
		upload.body = ("--XyZ200035\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"order200035.xml\"\r\n"
				+ "Content-Type: text/xml\r\n\r\n"
				+ "not an order\r\n"
				+ "--XyZ200035--\r\n").getBytes("ISO-8859-1");
		new IOMAttachServlet().doPost(upload.request(), upload.response());

		// The failure comes back as an error parameter on the same page, not as an exception out
		// of doPost.
		assertTrue(upload.redirect, upload.redirect.startsWith("./order/receiveXmlLoad.jsp?error="));
		// The status is read from a fresh HostUserTransaction. STATUS_NO_TRANSACTION means the
		// failed save left no transaction behind.
		assertEquals(Status.STATUS_NO_TRANSACTION, new HostUserTransaction().getStatus());
	}

	@Test
	public void orderDesignDocumentIsStoredAndDownloadedByItsId() throws Exception {
		IOMAttachServlet servlet = new IOMAttachServlet();
		// Unlike the image tests, this servlet is initialised with ServletCall.config(), whose
		// getRealPath resolves under the working directory. The same instance then serves both the
		// upload and the download.
		servlet.init(ServletCall.config());
		ServletCall upload = new ServletCall();
		upload.parameters.put("mode", "eomsdocup");
		upload.contentType = "multipart/form-data; boundary=XyZ200031";
		upload.body = ("--XyZ200031\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"C:\\docs\\plan200031.doc\"\r\n"
				+ "Content-Type: application/msword\r\n\r\n"
				+ "plan-200031\r\n"
				+ "--XyZ200031--\r\n").getBytes("ISO-8859-1");
		servlet.doPost(upload.request(), upload.response());

		assertTrue(upload.redirect, upload.redirect.startsWith("./orderdesign/uploadFile.jsp?id="));
		assertTrue(upload.redirect.endsWith("&fileName=plan200031.doc"));
		String id = upload.redirect.substring(upload.redirect.indexOf("?id=") + 4, upload.redirect.indexOf("&"));

		ServletCall download = new ServletCall();
		download.parameters.put("mode", "eomsdocdown");
		download.parameters.put("id", id);
		servlet.doGet(download.request(), download.response());

		assertEquals("plan-200031", download.written("ISO-8859-1"));
		// Document download answers as an attachment with the name quoted, unlike the inline image
		// download.
		assertEquals("attachment; filename=\"plan200031.doc\"", download.headers.get("Content-Disposition"));
	}

	@Test
	public void attachmentOfAnyTableIsReadByItsKey() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			// The row is written with plain JDBC, so the read below depends only on the generic
			// table, field and key parameters.
			PreparedStatement ps = conn.prepareStatement("INSERT INTO PB_IMAG_BASE(ID, IMAG_NAME, CONTENT) VALUES(200032, 'order200032', ?)");
			ps.setBytes(1, "<order/>".getBytes("ISO-8859-1"));
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
		ServletCall call = new ServletCall();
		call.parameters.put("tableName", "PB_IMAG_BASE");
		call.parameters.put("fieldName", "CONTENT");
		call.parameters.put("attachName", "IMAG_NAME");
		call.parameters.put("keyName", "ID");
		call.parameters.put("keyId", "200032");
		// ext is added to the name read from attachName: IMAG_NAME 'order200032' with ext XML
		// gives order200032.xml, in lower case as the expected header shows.
		call.parameters.put("ext", "XML");
		new IOMAttachServlet().doGet(call.request(), call.response());

		assertEquals("<order/>", call.written("ISO-8859-1"));
		assertEquals("inline; filename=order200032.xml", call.headers.get("Content-Disposition"));
	}

	@Test
	public void attachmentIsViewedByItsPathInTheUploadFolderOnly() throws Exception {
		// Absolute paths keep the comparison with the repository path independent of the working
		// directory.
		File uploads = new File("target", "uploads").getAbsoluteFile();
		uploads.mkdirs();
		File inUploads = new File(uploads, "order200034\\a.xml");
		// Both files have the same name and content and differ only in their folder, so the path
		// alone decides which one may be viewed.
		File elsewhere = new File("target", "order200034\\a.xml").getAbsoluteFile();
		for (File f : new File[] { inUploads, elsewhere }) {
			FileOutputStream out = new FileOutputStream(f);
			out.write("<order/>".getBytes("ISO-8859-1"));
			out.close();
		}
		// The upload folder comes from this system property. It is cleared in the finally block so
		// later tests find none set.
		System.setProperty("upload_repositorypath", uploads.getPath());
		try {
			// The file inside the folder comes back with a newline added; the file outside yields
			// empty output rather than an error.
			assertEquals("<order/>\n", viewed(inUploads.getPath()));
			assertEquals("", viewed(elsewhere.getPath()));
		} finally {
			System.clearProperty("upload_repositorypath");
		}
	}

	/**
	 * Makes one viewattach call for the path and returns what the servlet wrote, decoded as
	 * ISO-8859-1.
	 */
	private static String viewed(String path) throws Exception {
		ServletCall call = new ServletCall();
		call.parameters.put("mode", "viewattach");
		call.parameters.put("path", path);
		new IOMAttachServlet().doGet(call.request(), call.response());
		return call.written("ISO-8859-1");
	}
}
