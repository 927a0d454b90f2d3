/*
 * Stand-in for the workflow engine, which is not in the tree: the relevant data (process variables) of a
 * process instance, kept in UOS_PROCESSINSTANCE.RELEVANT_DATA as
 * &lt;ProcessData&gt;&lt;Param name="..."&gt;value&lt;/Param&gt;...&lt;/ProcessData&gt;.
 */
package com.zterc.uos.workflow.engine.relativedata;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ProcessData {

	private final Map values = new LinkedHashMap();

	public ProcessData() {
	}

	public ProcessData(Map values) {
		if (values != null) {
			putAll(values);
		}
	}

	/** Reads the values of the XML; null or empty text gives none. */
	public void fromXML(String xml) {
		values.clear();
		if (xml == null || xml.trim().length() == 0) {
			return;
		}
		try {
			Document doc = DocumentHelper.parseText(xml);
			for (Iterator it = doc.getRootElement().elementIterator("Param"); it.hasNext();) {
				Element e = (Element) it.next();
				values.put(e.attributeValue("name"), e.getText());
			}
		} catch (DocumentException e) {
			throw new IllegalArgumentException("not process data: " + e.getMessage());
		}
	}

	public String toXML() {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ProcessData");
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			root.addElement("Param").addAttribute("name", String.valueOf(e.getKey())).setText(
					e.getValue() == null ? "" : String.valueOf(e.getValue()));
		}
		return doc.asXML();
	}

	public void putAll(Map map) {
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			values.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
		}
	}

	/** The value of the variable, or null. */
	public String getParamter(String name) {
		return (String) values.get(name);
	}
}
