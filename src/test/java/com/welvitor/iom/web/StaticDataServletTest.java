package com.welvitor.iom.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The static data that the servlet loads at its start: the settings of UOS_CONFIG by name.
 */
public class StaticDataServletTest {

	@Test
	public void startLoadsTheConfigurationValuesByName() throws Exception {
		LogonServletTest.execute("INSERT INTO UOS_CONFIG(NAME, \"VALUE\", COMMENTS) VALUES('STATIC_TEST_200010', 'on', 'static data test')");
		StaticDataServlet servlet = new StaticDataServlet();
		servlet.init();

		assertEquals("on", servlet.getUosConfigValue("STATIC_TEST_200010"));
	}
}
