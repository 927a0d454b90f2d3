/*
 * Checks that MigratePrintServlet, asked for type "AFF" and an order id, writes the order's
 * attachment bytes as a download named after the document title.
 */
package com.welvitor.iom.web;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

/**
 * The documents of an order's migration: the attachment of the order, sent as a download.
 */
public class MigratePrintServletTest {

	@Test
	public void attachmentOfTheOrderIsDownloadedUnderItsTitle() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			// The document row holds the content as bytes. The second row links document 200070 to
			// order 200071 through SO_ID, which is the id the servlet is given.
			PreparedStatement ps = conn.prepareStatement("INSERT INTO OM_AFFIX_DOC(ID, DOC_TITLE, DOC_CONTENT) VALUES(200070, 'contract200070.pdf', ?)");
			// ISO-8859-1 maps each character to one byte, so the written output decodes back to
			// the same text.
			ps.setBytes(1, "PDF-200070".getBytes("ISO-8859-1"));
			ps.executeUpdate();
			ps.close();
			ps = conn.prepareStatement("INSERT INTO OM_ORDER_AFFIX_DOC(ID, SO_ID) VALUES(200070, 200071)");
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
		ServletCall call = new ServletCall();
		call.parameters.put("type", "AFF");
		call.parameters.put("orderId", "200071");
		new MigratePrintServlet().doGet(call.request(), call.response());

		assertEquals("PDF-200070", call.written("ISO-8859-1"));
		assertEquals("attachment; filename=contract200070.pdf", call.headers.get("Content-Disposition"));
	}
}
