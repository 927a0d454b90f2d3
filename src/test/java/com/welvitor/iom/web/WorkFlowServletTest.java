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
		call.parameters.put("Total", "2");
		call.parameters.put("Id0", "Y");
		call.parameters.put("Num0", "3");
		call.parameters.put("Id1", "N");
		call.parameters.put("Num1", "9");
		new WorkFlowServlet().service(call.request(), call.response());

		BufferedImage image = ImageIO.read(new ByteArrayInputStream(call.output.toByteArray()));
		assertTrue(image != null);
		assertEquals(320, image.getWidth());
		assertEquals(200, image.getHeight());
	}
}
