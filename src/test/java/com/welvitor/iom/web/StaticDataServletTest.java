/*
 * Tests the static data of StaticDataServlet, which is held in StaticData. Calling init() loads
 * the UOS_CONFIG settings and the active synchronisation rules. A client call to initStaticData
 * through ExecutionDelegate loads both tables again and reports success for each. Later reads then
 * see rows inserted after the first load.
 */
package com.welvitor.iom.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.flow.dto.SynRuleDto;
import com.zterc.uos.helpers.StaticData;
import com.zterc.uos.runtime.ExecutionDelegate;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.xml.XMLDom4jUtils;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.junit.Test;

/**
 * The static data that the servlet loads at its start: the settings of UOS_CONFIG by name and the
 * active synchronisation rules, a rule without an area of its own applying to every area.
 */
public class StaticDataServletTest {

	@Test
	public void startLoadsTheSettingsAndTheActiveSynchronisationRules() throws Exception {
		// The rule row has no area column set, which is the case checked below.
		LogonServletTest.execute("INSERT INTO UOS_SYN_RULE(ID, SYN_TYPE, MAIN_SERVICE_ID, PROD_GROUP_TYPE, STATE) VALUES(200011, 'S', 200011, 'G200011', '10A')");
		new StaticDataServlet().init();
		// The expected "N" comes from the UOS_CONFIG row named UPDATEORDER in the seeded data.
		assertEquals("N", StaticData.getUosConfigValue("UPDATEORDER"));

		String area = null;
		for (Iterator it = StaticData.getListSynRule().iterator(); it.hasNext();) {
			SynRuleDto rule = (SynRuleDto) it.next();
			if (rule.getId().longValue() == 200011) {
				area = rule.getSuitedAreaId();
			}
		}
		// The rule inserted without an area comes back with "9999999" as its suited area.
		assertEquals("9999999", area);
	}

	@Test
	public void clientReloadsBothTablesOnDemand() throws Exception {
		// VALUE is written as a quoted identifier because it is a reserved word in SQL.
		LogonServletTest.execute("INSERT INTO UOS_CONFIG(NAME, \"VALUE\", COMMENTS) VALUES('STATIC_TEST_200012', 'reloaded', 'static data test')");
		String function = "<Function><Service>com.welvitor.iom.web.StaticDataServlet</Service><Method>initStaticData</Method>"
				+ "<Params><Param type=\"String\"></Param></Params></Function>";
		// The XML is parsed as GBK into a function and executed the way a client request would be.
		// The answer comes back as a string.
		String answer = ExecutionDelegate.singleton().execute(ExecutionSerializer.singleton().getFunctionFromXml(
				XMLDom4jUtils.fromXML(new ByteArrayInputStream(function.getBytes("GBK")), "GBK")), true);

		// The answer must hold the success message for uos_config and for uos_syn_rule.
		assertTrue(answer, answer.indexOf("初始化uos_config数据成功!") > 0);
		assertTrue(answer, answer.indexOf("初始化uos_syn_rule数据成功!") > 0);
		// A fresh servlet instance reads the reloaded value, so the data loaded by initStaticData
		// does not belong to one instance.
		assertEquals("reloaded", new StaticDataServlet().getUosConfigValue("STATIC_TEST_200012"));
	}
}
