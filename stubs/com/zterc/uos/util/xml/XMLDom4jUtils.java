package com.zterc.uos.util.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Stand-in for the framework class com.zterc.uos.util.xml.XMLDom4jUtils: reading, building and
 * writing dom4j documents.
 */
public class XMLDom4jUtils {

	public static Document createDocument() throws XMLDocException {
		return DocumentHelper.createDocument();
	}

	public static Document fromXML(String xml, String encoding) throws XMLDocException {
		if (xml == null) {
			throw new XMLDocException("no XML text");
		}
		return read(new StringReader(xml));
	}

	public static Document fromXML(InputStream in, String encoding) throws XMLDocException {
		try {
			SAXReader reader = new SAXReader();
			if (encoding != null) {
				reader.setEncoding(encoding);
			}
			return reader.read(in);
		} catch (DocumentException e) {
			throw new XMLDocException(e);
		}
	}

	public static Document fromXML(Reader in, String encoding) throws XMLDocException {
		return read(in);
	}

	private static Document read(Reader in) throws XMLDocException {
		try {
			return new SAXReader().read(in);
		} catch (DocumentException e) {
			throw new XMLDocException(e);
		}
	}

	/**
	 * The document as text in the given encoding (declaration included).
	 */
	public static String toXML(Document doc, String encoding) throws XMLDocException {
		try {
			OutputFormat format = OutputFormat.createCompactFormat();
			if (encoding != null) {
				format.setEncoding(encoding);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			XMLWriter writer = new XMLWriter(out, format);
			writer.write(doc);
			writer.flush();
			return encoding == null ? out.toString() : out.toString(encoding);
		} catch (IOException e) {
			throw new XMLDocException(e);
		}
	}

	/**
	 * A new child element of the given name.
	 */
	public static Element appendChild(Element parent, String name) {
		return parent.addElement(name);
	}

	/**
	 * A new child element of the given name holding the given text (none for null).
	 */
	public static Element appendChild(Element parent, String name, String text) {
		Element child = parent.addElement(name);
		if (text != null) {
			child.setText(text);
		}
		return child;
	}

	/**
	 * The first child element of the given name, or null.
	 */
	public static Element child(Element parent, String name) {
		return parent == null ? null : parent.element(name);
	}

	/**
	 * The value of an attribute. A missing attribute gives null when it is optional, else
	 * XMLDocException.
	 */
	public static String getAttribute(Element element, String attrName, boolean optional)
			throws XMLDocException {
		Attribute attr = element == null ? null : element.attribute(attrName);
		if (attr == null) {
			if (!optional) {
				throw new XMLDocException("Attribute " + attrName + " of "
						+ (element == null ? "null" : element.getName()) + " expected.");
			}
			return null;
		}
		return attr.getValue();
	}

	/**
	 * The text of the first child element of the given name, or null when there is none.
	 */
	public static String getSubTagValue(Element parent, String name) {
		Element child = parent == null ? null : parent.element(name);
		return child == null ? null : child.getText();
	}
}
