/*
 * Tests that WorkFlowServlet draws its counts as a picture of the width and height given by
 * "size_w" and "size_h". Each call passes "Total" pairs of "Id<i>" and "Num<i>" parameters,
 * counted from 0. The query type and show type choose the chart, and the output bytes are decoded
 * with ImageIO to check the size.
 */
package com.welvitor.iom.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The order statistics drawn as a chart picture of the asked size.
 */
public class WorkFlowServletTest {

	@Test
	public void processingStateCountsAreDrawnAsPieOfTheAskedSize() throws Exception {
		ServletCall call = new ServletCall();
		call.parameters.put("QryType", "3");
		call.parameters.put("showType", "1");
		call.parameters.put("size_w", "320");
		call.parameters.put("size_h", "200");
		// Total is 2, so the pairs Id0/Num0 (Y, 3) and Id1/Num1 (N, 9) are the data.
		call.parameters.put("Total", "2");
		call.parameters.put("Id0", "Y");
		call.parameters.put("Num0", "3");
		call.parameters.put("Id1", "N");
		call.parameters.put("Num1", "9");
		new WorkFlowServlet().service(call.request(), call.response());

		BufferedImage image = ImageIO.read(new ByteArrayInputStream(call.output.toByteArray()));
		// ImageIO.read returns null when the bytes are in no format it can read, so this checks
		// that a real image was written.
		assertTrue(image != null);
		assertEquals(320, image.getWidth());
		assertEquals(200, image.getHeight());
	}

	/**
	 * Draws one entry of count 4 at 300 by 180 and decodes the result.
	 */
	private static BufferedImage draw(String qryType, String showType, String id) throws Exception {
		ServletCall call = new ServletCall();
		call.parameters.put("QryType", qryType);
		call.parameters.put("showType", showType);
		call.parameters.put("size_w", "300");
		call.parameters.put("size_h", "180");
		call.parameters.put("Total", "1");
		call.parameters.put("Id0", id);
		call.parameters.put("Num0", "4");
		new WorkFlowServlet().service(call.request(), call.response());
		return ImageIO.read(new ByteArrayInputStream(call.output.toByteArray()));
	}

	@Test
	public void countsByTypeAreDrawnAsColumnsOrLine() throws Exception {
		// Each combination of query type, show type and id is checked on one dimension of the 300
		// by 180 picture.
		assertEquals(300, draw("1", "0", "10R").getWidth());
		assertEquals(180, draw("0", "2", "2026-12").getHeight());
	}
}
