/*
 * Wraps dom4j so that callers can read, build, parse and serialize XML through static calls, and
 * the class keeps no state apart from a logger and the fallback encoding. The readers look up
 * children, attributes and text, and each takes an optional flag. When a required item is missing
 * they throw XMLDocException; when an optional one is missing they return null or a caller's
 * default. The typed readers parse with Integer, Long, Float or DateUtilities, and they wrap any
 * format failure in XMLDocException with an element/@attribute path in the message. Parsing always
 * goes through createSaxReader. Serialization pretty-prints and falls back to DEFAULT_ENCODING
 * when the encoding is null or blank.
 */
package com.welvitor.iom.orderdesign.helpers;

import com.zterc.uos.util.DateFormatException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDocException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentType;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 封装了使用dom4j来完成XML 转化的help类。它还提供了将xml字符串转化为document类。包含验证xml文件是否完整。
 * 
 */
public class XMLHelper {
private static final Logger log = Logger.getLogger(XMLHelper.class);
/**
 * Used by fromXML and toXML whenever the caller passes a null or empty encoding, and by the string
 * form of toXML to decode its own bytes.
 */
public static final String DEFAULT_ENCODING = "GB2312";

/**
 * The constructor is private because every member is static, so the class is never instantiated.
 */
private XMLHelper() {
}

/**
 * The QName carries the parent's namespace, so a child only matches if it has that local name and
 * sits in the same namespace as the parent. A same-named child in another namespace is not found
 * and null is returned.
 */
public static Element child(Element element, String childName) {
    return element.element(new QName(childName, element.getNamespace()));
}

/**
 * Works like the two-argument form, but when optional is false a missing child becomes an
 * XMLDocException instead of a null return.
 */
public static Element child(Element element, String childName,
        boolean optional) throws XMLDocException {
    Element e = element.element(new QName(childName, element.getNamespace()));

    if (e == null && !optional) {
        throw new XMLDocException( childName
                + " element expected as child of " + element.getName() + ".");
    }

    return e;
}

/**
 * Returns every matching child in document order, with the same namespace rule as child; the list
 * is empty rather than null when nothing matches.
 */
public static List children(Element element, String childName) {
    return element.elements(new QName(childName, element.getNamespace()));
}

/**************************************************************************************************************
***************************                              读属性值                                        *******************************
**************************************************************************************************************/
/**
 * 得到指定结点的指定属性值
 * 
 * @throws XMLDocException
 */
public static String getAttribute(Element element, String attrName,
        boolean optional) throws XMLDocException {
    // Attribute lookup is by plain name, so unlike child it ignores the element's namespace.
    Attribute attr = element.attribute(attrName);

    if (attr == null && !optional) {
        throw new XMLDocException("Attribute " + attrName
                +" of "+ element.getName()+ " expected.");
    }

    // An attribute that is present but empty returns "" rather than null; the typed readers below
    // test for both cases separately.
    return attr != null ? attr.getValue() : null;
}

/**
 * 得到指定结点的指定属性值（日期类型）
 * 
 * @throws XMLDocException
 */
public static Date getAttributeAsDate(Element element, String attrName,
        boolean optional) throws XMLDocException {
    String value = getAttribute(element, attrName, optional);

    // Only an optional attribute may be absent or blank here. If the attribute is required,
    // getAttribute has already thrown for a missing one, and a blank required value goes on to the
    // parser.
    if (optional && (value == null || value.equals(""))) {
        return null;
    } else {
        try {
            // The flag handed to the date parser is the negation of optional, so a required
            // attribute and an optional one are parsed with different settings.
            return DateUtilities.getInstance().parse(value, !optional);
        } catch (DateFormatException e) {        
            throw new XMLDocException(
                    element.getName() + "/@" + attrName
                            + " attribute: value format error.", e);
        }
    }
}

/**
 * 得到指定结点的指定属性值（字符串类型）
 * @throws XMLDocException
 */
public static String getAttributeAsString(Element element, String attrName,
        boolean optional) throws XMLDocException {
    return getAttribute(element, attrName, optional);
}

/**
 * 得到指定结点的指定属性值（整型类型）
 * @throws XMLDocException
 */

public static int getAttributeAsInt(Element element, String attrName,
        boolean optional) throws XMLDocException {
    try {
        // When an optional attribute is absent, getAttribute returns null and parseInt rejects it
        // with NumberFormatException, so this overload reports it as a format error. The overload
        // with defaultValue is the one that tolerates absence.
        return Integer.parseInt(getAttribute(element, attrName, optional));
    } catch (NumberFormatException e) {
        throw new XMLDocException(
                element.getName() + "/@" + attrName
                        + " attribute: value format error.", e);
    }
}

/**
 * 得到指定结点的指定属性值（整型类型）
 * @throws XMLDocException
 */
public static int getAttributeAsInt(Element element, String attrName,
        int defaultValue, boolean optional) throws XMLDocException {
    // Example: for id="" and optional=true, 42 is returned as the default. For id="4x", the code
    // throws "name/@id attribute: value format error." For a missing id with optional=false,
    // getAttribute throws before any parsing.
    String value = getAttribute(element, attrName, optional);

    if (optional && (value == null || value.equals(""))) {
        return defaultValue;
    } else {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new XMLDocException(
                    element.getName() + "/@" + attrName
                            + " attribute: value format error.", e);
        }
    }
}

/**
 * 得到指定结点的指定属性值（浮点类型）
 * @throws XMLDocException
 */
public static float getAttributeAsFloat(Element element, String attrName,
        boolean optional) throws XMLDocException {
    try {
        // Only NumberFormatException is translated into XMLDocException here; an absent optional
        // attribute reaches parseFloat as null.
        return Float.parseFloat(getAttribute(element, attrName, optional));
    } catch (NumberFormatException e) {
        throw new XMLDocException(
                element.getName() + "/@" + attrName
                        + " attribute: value format error.", e);
    }
}

/**
 * 得到指定结点的指定属性值（浮点类型）
 * @throws XMLDocException
 */
public static float getAttributeAsFloat(Element element, String attrName,
        float defaultValue, boolean optional) throws XMLDocException {
    // This follows the same default rules as the int overload. Example: "100.001" parses to
    // 100.001f, while a blank optional value yields defaultValue.
    String value = getAttribute(element, attrName, optional);

    if (optional && (value == null || value.equals(""))) {
        return defaultValue;
    } else {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            throw new XMLDocException(
                    element.getName() + "/@" + attrName
                            + " attribute: value format error.", e);
        }
    }
}

/**
 * 得到指定结点的指定属性值（长整型类型）
 * @throws XMLDocException
 */
public static long getAttributeAsLong(Element element, String attrName,
        boolean optional) throws XMLDocException {
    try {
        // As in the int version, a null value from an absent optional attribute makes parseLong
        // throw NumberFormatException, which is reported as a format error.
        return Long.parseLong(getAttribute(element, attrName, optional));
    } catch (NumberFormatException e) {
        throw new XMLDocException(
                element.getName() + "/@" + attrName
                        + " attribute: value format error.", e);
    }
}

/**
 * 得到指定结点的指定属性值（长整型类型）
 * @throws XMLDocException
 */
public static long getAttributeAsLong(Element element, String attrName,
        long defaultValue, boolean optional) throws XMLDocException {
    // The default is returned only when optional is true and the value is null or empty; a value
    // of spaces is still handed to parseLong and fails.
    String value = getAttribute(element, attrName, optional);

    if (optional && (value == null || value.equals(""))) {
        return defaultValue;
    } else {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new XMLDocException(
                    element.getName() + "/@" + attrName
                            + " attribute: value format error.", e);
        }
    }
}

/**************************************************************************************************************
***************************                              读结点值                                      *******************************
**************************************************************************************************************/
/**
 * 得到指定结点的第一个子结点
 * @throws XMLDocException
 */
public static Element getFirstChild(Element parent, String childName,
        boolean optional) throws XMLDocException {
    // The whole matching list is built just to take the first entry, with the same namespace rule
    // as child. The result is the same as child(parent, childName, optional), but the error
    // message says "first child".
    List children = parent.elements(new QName(childName, parent
            .getNamespace()));
    if (children.size() > 0) {
        return (Element) children.get(0);
    } else if (!optional) {
        throw new XMLDocException(childName
                + " element expected as first child of "
                + parent.getName() + ".");
    }

    return null;
}

/**
 * 得到指定结点的同辈结点
 * @throws XMLDocException
 */
public static Element getSibling(Element element, boolean optional)
        throws XMLDocException {
    // This finds the next element with the same name as this one, among the children of its
    // parent.
    return getSibling(element, element.getName(), optional);
}

/**
 * 得到指定结点的同辈结点的指定名称
 * @throws XMLDocException
 */
public static Element getSibling(Element element, String siblingName,
        boolean optional) throws XMLDocException {
    // This looks the name up without a namespace among all children of the parent. When the
    // element itself matches, the next match after it is returned; otherwise the first match.
    // getParent() is null for a root element.
    List siblings = element.getParent().elements(siblingName);
    // indexOf gives -1 when element is not among the matches, so next becomes 0 and the first
    // match is returned. Example: for siblings [a0, a1] and element a1, next is 2, which is out of
    // range, so the result is null or an exception.
    int next = siblings.indexOf(element) + 1;

    if (siblings.size() > next) {
        return (Element) siblings.get(next);
    } else if (!optional) {
        throw new XMLDocException(
                siblingName + " element expected after "
                        + element.getName() + ".");
    }

    return null;
}

public static String getContent(Element element, boolean optional)
        throws XMLDocException {
    // getText returns the element's own text, joined from its text nodes; text inside nested child
    // elements is not included.
    String content = element.getText();

    if (content == null && !optional) {
        throw new XMLDocException(
                element.getName() + " element: content expected.");
    }

    return content;
}

public static String getContentAsString(Element element, boolean optional)
        throws XMLDocException {
    return getContent(element, optional);
}

public static int getContentAsInt(Element element, boolean optional)
        throws XMLDocException {
    try {
        // A null content from an optional element makes parseInt throw NumberFormatException,
        // which is reported as a content format error.
        return Integer.parseInt(getContent(element, optional));
    } catch (NumberFormatException e) {
        throw new XMLDocException(
                element.getName() + " element: content format error.", e);
    }
}

public static int getContentAsInt(Element element, int defaultValue,
        boolean optional) throws XMLDocException {
    // Example: the content "100" returns 100. For empty content with optional=true, defaultValue
    // is returned. For "abc", the code throws "intValue element: content format error."
    String content = getContent(element, optional);

    if (optional && (content == null || content.equals(""))) {
        return defaultValue;
    } else {
        try {
            return Integer.parseInt(content);
        } catch (NumberFormatException e) {
            throw new XMLDocException(
                    element.getName()
                            + " element: content format error.", e);
        }
    }
}

public static long getContentAsLong(Element element, boolean optional)
        throws XMLDocException {
    try {
        // The same null handling as getContentAsInt applies; only the overload with defaultValue
        // returns a fallback.
        return Long.parseLong(getContent(element, optional));
    } catch (NumberFormatException e) {
        throw new XMLDocException(
                element.getName() + " element: content format error.", e);
    }
}

public static long getContentAsLong(Element element, long defaultValue,
        boolean optional) throws XMLDocException {
    String content = getContent(element, optional);

    // Leading or trailing spaces in the text are not trimmed before parseLong, so " 7" is a format
    // error.
    if (optional && (content == null || content.equals(""))) {
        return defaultValue;
    } else {
        try {
            return Long.parseLong(content);
        } catch (NumberFormatException e) {
            throw new XMLDocException(
                    element.getName()
                            + " element: content format error.", e);
        }
    }
}

public static float getContentAsFloat(Element element, boolean optional)
        throws XMLDocException {
    try {
        // Only NumberFormatException is translated into XMLDocException here.
        return Float.parseFloat(getContent(element, optional));
    } catch (NumberFormatException e) {
        throw new XMLDocException(
                element.getName() + " element: content format error.", e);
    }
}

public static float getContentAsFloat(Element element, float defaultValue,
        boolean optional) throws XMLDocException {
    String content = getContent(element, optional);

    // A blank or missing optional content gives defaultValue; anything else must parse as a float.
    if (optional && (content == null || content.equals(""))) {
        return defaultValue;
    } else {
        try {
            return Float.parseFloat(content);
        } catch (NumberFormatException e) {
            throw new XMLDocException(
                    element.getName()
                            + " element: content format error.", e);
        }
    }
}

public static Date getContentAsDate(Element element, boolean optional)
        throws XMLDocException {
    String content = getContent(element, optional);

    // An optional element with no text returns null instead of a Date. A required one always goes
    // on to DateUtilities, whose DateFormatException becomes XMLDocException.
    if (optional && (content == null || content.equals(""))) {
        return null;
    } else {
        try {
            return DateUtilities.getInstance().parse(content, !optional);
        } catch (DateFormatException e) {
            throw new XMLDocException(
                    element.getName()
                            + " element: content format error.", e);
        }
    }
}

/**
 * 通过指定标签名称得到子标签内容值
 */
public static String getSubTagValue(Element element, String subTagName){
	// This uses a plain name with no namespace, and it returns null if no such child exists.
	return element.elementText(subTagName);
}

/**
 * 通过指定标签名称得到子标签下的子标签内容值
 */
public static String getSubTagValue(Element element, String subTagName,String subSubTagName){
	// The middle element is dereferenced without a check, so subTagName must exist as a child;
	// subSubTagName may be absent, in which case the result is null.
	return element.element(subTagName).elementText(subSubTagName);
}


/**************************************************************************************************************
***************************                              写结点值                                      *******************************
**************************************************************************************************************/
public static Element appendChild(Element parent, String childName,
        String content) {
    // The new child is put in the parent's namespace so that child and children can find it again
    // by local name.
    Element child = parent.addElement(new QName(
childName,parent.getNamespace()));
    // With null content the element is created empty rather than getting the text "null".
    if (content != null)
        child.addText(content);

    return child;
}

public static Element appendChild(Element parent, String childName) {
    return parent.addElement(new QName(childName, parent
            .getNamespace()));
}

public static Element appendChild(Element parent, String childName,
        int content) {
    // String.valueOf gives plain decimal text, for example 100 becomes "100". This matches what
    // getContentAsInt parses back.
    return appendChild(parent, childName, String.valueOf(content));
}

public static Element appendChild(Element parent, String childName,
        long content) {
    return appendChild(parent, childName, String.valueOf(content));
}

public static Element appendChild(Element parent, String childName,
        float content) {
    // String.valueOf(float) can produce forms such as "1.0E10", which Float.parseFloat accepts
    // when read back.
    return appendChild(parent, childName, String.valueOf(content));
}

public static Element appendChild(Element parent, String childName,
        Date content) {
    // The text uses DateUtilities' format, so getContentAsDate is the matching reader for it.
    return appendChild(parent, childName, DateUtilities.getInstance()
            .format(content));
}

/**
 * 验证xml文档的类型是否完整。没有DOCTYPE声明时返回true。
 * @param doc
 *            所要验证的Document xml文档类。
 * @param docType：该xml的dtd文档名称，（即在该xml的DOCTYPE声明中 PUBLIC 后的那串字符串）
 */
public static boolean checkDocumentType(Document doc, String docType) {
    // A document with no DOCTYPE passes. When a DOCTYPE is present, its PUBLIC identifier must
    // equal docType exactly and case-sensitively. A DOCTYPE with only a SYSTEM identifier has a
    // null public ID and fails.
    DocumentType dtd = doc.getDocType();

    if (dtd != null) {
        String publicId = dtd.getPublicID();
        return (publicId != null && publicId.equals(docType));
    }

    return true;
}

/**
 * 创建一个空的Document xml文档。
 */
public static Document createDocument() throws XMLDocException {
    // A new factory is created on each call, so documents from different calls share no factory
    // state.
    DocumentFactory factory = new DocumentFactory();
    return factory.createDocument();
}

// 创建不解析外部实体的SAXReader
private static SAXReader createSaxReader() throws SAXException {
    // A fresh reader is built for each parse; SAXReader instances are not shared between calls
    // here.
    SAXReader saxReader = new SAXReader();
    // Both external entity features are switched off, so entities declared as external are not
    // loaded from outside the document during parsing. If the parser does not support a feature,
    // setFeature throws SAXException, which the fromXML methods wrap.
    saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    return saxReader;
}

/**
 * 从Reader 中读取xml内容，并返回一个xml文档。
 */
public static Document fromXML(Reader reader, String encoding)
        throws XMLDocException {
    try {
        // The resolved encoding is passed as the second argument to SAXReader.read. Because a
        // Reader already supplies characters, no byte decoding takes place on this path.
        if (encoding == null || encoding.equals(""))
            encoding = DEFAULT_ENCODING;

        SAXReader saxReader = createSaxReader();
        Document doc = saxReader.read(reader, encoding);

        return doc;
    } catch (Exception ex) {
        // Every failure, including SAXException from parsing or reader setup, surfaces as a single
        // XMLDocException with the original as its cause.
        throw new XMLDocException(ex);
}
}
public static Document fromXML(InputStream stream, String encoding)
throws XMLDocException {
try {
    log.info("fromXML begin");
    if (encoding == null || encoding.equals(""))
        encoding = DEFAULT_ENCODING;

    SAXReader saxReader = createSaxReader();
    InputSource source = new InputSource(stream);
    // The encoding is set on the InputSource, so the parser decodes the bytes with it. Example: a
    // null encoding falls back to GB2312.
    source.setEncoding(encoding);
    Document doc = saxReader.read(source);
    log.info("fromXML end");
    return doc;
} catch (Exception ex) {
	// Only the message is logged before wrapping; the full cause travels inside the
	// XMLDocException.
	log.error(ex.getMessage());
    throw new XMLDocException(ex);
}
}

public static Document fromXML(String string, String encoding)
		throws XMLDocException {
        // This delegates to the Reader overload, so the string is already decoded text, and the
        // encoding declared in its XML prolog does not change how the characters are read.
        return fromXML(new StringReader(string), encoding);
}

/**
 * 将xml对象转化为一个xml格式的输出流。
 * @param encoding
 *            所要传化成字符的编码格式,如果为null或空这设置为gb2312的编码
 */
public static void toXML(Document doc, Writer writer, String encoding)
		throws XMLDocException {
        // Pretty printing adds indentation and line breaks, so the output text differs from asXML,
        // which prints compactly.
        OutputFormat of = OutputFormat.createPrettyPrint();
        if (encoding == null || encoding.trim().equals(""))
            encoding = DEFAULT_ENCODING;
        // The encoding is also written into the XML declaration of the output, so the declared
        // encoding matches the one used.
        of.setEncoding(encoding);

        XMLWriter ww = null;
        try {
            ww = new XMLWriter(writer, of);
            // flush runs before close so that buffered output reaches the writer while IOException
            // can still be reported as XMLDocException.
            ww.write(doc);

            //确保将文件全部写入到输出流中。
            ww.flush();
        } catch (IOException ex) {
            throw new XMLDocException(ex);
        } finally {
            // Closing the XMLWriter closes the writer it wraps, so the caller's Writer cannot be
            // used after this call. Exceptions from close are dropped after a successful write.
            if (ww != null) {
                try {
                    ww.close();
                } catch (IOException e) {
                }
            }
        }
}

public static void toXML(Document doc, OutputStream os,
        String encoding) throws XMLDocException {
    OutputFormat of = OutputFormat.createPrettyPrint();
    if (encoding == null || encoding.trim().equals(""))
        encoding = DEFAULT_ENCODING;

    of.setEncoding(encoding);

    XMLWriter wo = null;
    try {
        // With an OutputStream, XMLWriter encodes characters into bytes using the OutputFormat's
        // encoding. This is the path the string-returning toXML relies on.
        wo = new XMLWriter(os, of);
        wo.write(doc);
        wo.flush();
    } catch (IOException ex) {
        throw new XMLDocException(ex);
    } finally {
        // As with the Writer form, closing here also closes the caller's stream, and failures on
        // close are ignored.
        if (wo != null) {
            try {
                wo.close();
            } catch (IOException e) {
            }
        }
    }
}

public static String toXML(Document doc, String encoding)
        throws XMLDocException {
    // Bytes are collected in memory first so that the same encoding can be used to turn them back
    // into a String.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    toXML(doc, baos, encoding);

    if (baos != null) {
        try {
            // Closing a ByteArrayOutputStream has no effect on its buffer, so the bytes stay
            // readable after the stream is closed by toXML and again here.
            baos.close();
        } catch (IOException e) {
        }
    }
    // toString() decodes the bytes with the same encoding used to write them.
    try {
        // The fallback to DEFAULT_ENCODING repeats the one in toXML, so encoding and decoding
        // always agree. Example: a null encoding writes GB2312 bytes and decodes them as GB2312,
        // which keeps the Chinese text intact.
        return baos.toString(encoding == null || encoding.trim().equals("") ? DEFAULT_ENCODING : encoding);
    } catch (IOException e) {
        throw new XMLDocException(e);
    }
}

public static void main(String[] args) {
    try {
    	 // This first parses a local file as GB2312 bytes and then discards the result; any
    	 // failure ends the demo through the catch below.
    	 FileInputStream ins = new FileInputStream("D:/d.xml");
         fromXML(ins, "GB2312");
         ins.close();
         
         
        String xmlStr ="<?xml version=\"1.0\" encoding=\"UTF-8\"?><address><name id=\"100.001\">示例新村一号楼</name><city>南京</city><state>江苏</state><sysDate>2003-07-05 12:53:24</sysDate><intValue>100</intValue></address>";
        System.out.println("开始时间:"+System.currentTimeMillis());
        // Passing null as the encoding makes the Reader overload fall back to DEFAULT_ENCODING.
        Document doc=fromXML(xmlStr,null); //将字符串解析成xml格式
        Element root=doc.getRootElement();
        System.out.println(root.getName());
        System.out.println("中间时间:"+System.currentTimeMillis());
        Element ns=root.element("name");
        System.out.println(getContentAsString(ns,false));
        // This prints 100.001, parsed from the id attribute; the next line prints 0.0 because id1
        // is absent and optional.
        System.out.println(getAttributeAsFloat(ns,"id", false));
        System.out.println(getAttributeAsFloat(ns,"id1", 0.0F,true));
        
        Element tt=root.element("city");
        System.out.println(getContentAsString(tt,false));
        
        tt=root.element("state");
        System.out.println(getContentAsString(tt,false));

        tt=root.element("sysDate");
        // The sysDate text must be in a form that DateUtilities accepts, or this line throws
        // XMLDocException.
        System.out.println(getContentAsDate(tt,false));
        
        tt=root.element("intValue");
        System.out.println(getContentAsInt(tt,false));
        // This prints "100" as raw text, whereas getContentAsInt above returns the parsed int.
        System.out.println(getSubTagValue(root,"intValue"));
        
        

        // This builds the same address tree by hand, using the appendChild overloads for text,
        // Date and int content.
        Document xml = createDocument();
        Element address = xml.addElement("address");
        appendChild(address,"name","示例新村一号楼");
        appendChild(address,"city","南京");
        appendChild(address,"state","江苏");  
        appendChild(address,"sysDate", new Date());
        appendChild(address,"intValue", 100);
        // This prints the pretty-printed GB2312 form; the next line prints dom4j's compact form of
        // the same document for comparison.
        System.out.println(toXML(xml,null));
        
        System.out.println(xml.asXML());
        

    } catch (Exception e) {
        // Any exception from the steps above is only printed, so the demo stops at the first
        // failure.
        e.printStackTrace();
    }
}
}
