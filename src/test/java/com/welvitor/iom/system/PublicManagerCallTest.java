/*
 * Drives PublicManager through the runtime's XML call path rather than by direct method calls.
 * call encodes a function-call document in GBK and parses it with the same charset. It turns the
 * document into a function for ExecutionDelegate and returns the XML answer. element pulls one
 * element's text out of an answer with a regex, so the single test can feed the parent's id and
 * path from the first answer into the second call.
 */
package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.runtime.ExecutionDelegate;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.xml.XMLDom4jUtils;

import java.io.ByteArrayInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The exchange jobs as a client reaches them: an XML function call read by the runtime and run on
 * PublicManager, the answer written back as XML.
 */
public class PublicManagerCallTest {

	/**
	 * Encoding the string and parsing the bytes both use GBK, so the text the service receives
	 * matches the string built here.
	 */
	private static String call(String function) throws Exception {
		return ExecutionDelegate.singleton().execute(ExecutionSerializer.singleton().getFunctionFromXml(
				XMLDom4jUtils.fromXML(new ByteArrayInputStream(function.getBytes("GBK")), "GBK")), true);
	}

	/**
	 * With parentId null, the parentExchId element is left out entirely rather than sent empty.
	 * The answer is the XML of the saved ExchDto, including its id and pathCode.
	 */
	private static String insertExch(String name, String parentId) throws Exception {
		return call("<Function><Service>com.welvitor.iom.system.PublicManager</Service><Method>insertExch</Method>"
				+ "<Params><Param type=\"com.welvitor.iom.system.dto.ExchDto\"><areaId>200860</areaId><exchName>" + name
				+ "</exchName><exchNameAb>H</exchNameAb><outId>200861</outId>"
				+ (parentId == null ? "" : "<parentExchId>" + parentId + "</parentExchId>") + "</Param></Params></Function>");
	}

	/**
	 * [^<]* only matches elements that hold plain text with no child elements, and the first match
	 * wins. A missing element fails the test with the whole XML as the message.
	 */
	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		assertTrue(xml, m.find());
		return m.group(1);
	}

	/**
	 * The count comes back as a Result element with a type attribute, which element's pattern does
	 * not match. It is rewritten to a bare <Result> first, so "<Result
	 * type=\"Integer\">3</Result>" becomes "<Result>3</Result>" and parses to 3.
	 */
	private static int countBelow(String pathCode) throws Exception {
		String count = call("<Function><Service>com.welvitor.iom.system.PublicManager</Service><Method>queryExchCount</Method>"
				+ "<Params><Param type=\"String\">" + pathCode + "</Param></Params></Function>");
		return Integer.parseInt(element(count.replaceAll("<Result type=\"Integer\">", "<Result>"), "Result"));
	}

	/**
	 * The child's pathCode must be the parent's pathCode, a dot, and the child's id. The count
	 * below the parent is compared against the count taken before the insert, so rows already
	 * under it do not affect the result.
	 */
	@Test
	public void exchangeSavedByOneCallIsCountedUnderItsParentByTheNext() throws Exception {
		String parent = insertExch("Harbour", null);
		String parentPath = element(parent, "pathCode");
		int before = countBelow(parentPath);
		String child = insertExch("Harbour East", element(parent, "id"));
		assertEquals(parentPath + "." + element(child, "id"), element(child, "pathCode"));
		assertEquals(before + 1, countBelow(parentPath));
	}
}
