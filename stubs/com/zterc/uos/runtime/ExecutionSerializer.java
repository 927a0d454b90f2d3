package com.zterc.uos.runtime;

import com.zterc.uos.UOSException;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Stand-in for the framework class com.zterc.uos.runtime.ExecutionSerializer: turns the XML of a
 * function call into a FunctionModel and a value into the XML of an answer, with one encoding of
 * values both ways.
 *
 * <pre>
 * &lt;Function&gt;
 *   &lt;Service&gt;com.welvitor.iom.system.PublicManager&lt;/Service&gt;
 *   &lt;Method&gt;insertExch&lt;/Method&gt;
 *   &lt;Params&gt;
 *     &lt;Param type="com.welvitor.iom.system.dto.ExchDto"&gt;&lt;areaId&gt;1&lt;/areaId&gt;&lt;exchName&gt;North&lt;/exchName&gt;&lt;/Param&gt;
 *   &lt;/Params&gt;
 * &lt;/Function&gt;
 * </pre>
 *
 * A value is an element: the text of a number, String, Boolean, Character or Date
 * ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"); a Class as its name; for a bean (DTO) one child element
 * per property that has a getter and a setter, named as the property (read in, a property is set
 * through its setter with the setter's type, whatever type its getter has); for an array or a
 * collection one child &lt;Item&gt; per entry; for a map one &lt;Entry&gt; with &lt;Key&gt; and
 * &lt;Value&gt;; a byte[] as Base64 text. The attribute type names the class where the declared type does not tell it (always
 * on a Param): java.lang and java.math classes, primitives and java.util.Date by their short name,
 * others by their full name, arrays with "[]". null="true" stands for null; a property left out
 * stays as the bean's constructor set it. The answer is &lt;Result type="..."&gt; with the returned
 * value, or &lt;Result type="void"/&gt;. Other parameters read e.g. &lt;Param type="Long"&gt;1&lt;/Param&gt;,
 * &lt;Param type="String[]"&gt;&lt;Item&gt;a&lt;/Item&gt;&lt;Item&gt;b&lt;/Item&gt;&lt;/Param&gt;.
 */
public class ExecutionSerializer {

	public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final String DAY_PATTERN = "yyyy-MM-dd";

	private static final ExecutionSerializer INSTANCE = new ExecutionSerializer();

	private static final Map SHORT_NAMES = new HashMap();

	static {
		Class[] classes = { String.class, Long.class, Integer.class, Short.class, Byte.class,
				Double.class, Float.class, Boolean.class, Character.class, Object.class, Class.class,
				BigDecimal.class, BigInteger.class, Date.class, long.class, int.class, short.class,
				byte.class, double.class, float.class, boolean.class, char.class };
		for (int i = 0; i < classes.length; i++) {
			String name = classes[i].getName();
			SHORT_NAMES.put(name.substring(name.lastIndexOf('.') + 1), classes[i]);
		}
	}

	public static ExecutionSerializer singleton() {
		return INSTANCE;
	}

	/**
	 * Reads a function call: the service class from &lt;Service&gt;, the method from &lt;Method&gt;,
	 * the parameters in order from the &lt;Param&gt; elements of &lt;Params&gt;.
	 */
	public FunctionModel getFunctionFromXml(Document doc) throws UOSException {
		Element root = doc.getRootElement();
		String service = root.elementTextTrim("Service");
		String method = root.elementTextTrim("Method");
		if (service == null || method == null) {
			throw new UOSException("the function call has no Service or no Method");
		}
		Element params = root.element("Params");
		List list = params == null ? new ArrayList() : params.elements("Param");
		Class[] types = new Class[list.size()];
		Object[] values = new Object[list.size()];
		for (int i = 0; i < types.length; i++) {
			Element param = (Element) list.get(i);
			String type = param.attributeValue("type");
			if (type == null) {
				throw new UOSException("Param " + (i + 1) + " of " + method + " has no type");
			}
			types[i] = classOf(type);
			values[i] = readValue(param, types[i]);
		}
		return new FunctionModel(service, method, types, values);
	}

	/**
	 * The class of a type name as the XML writes it (short name, full name, "[]" for an array), or
	 * null where no such class is loaded.
	 */
	public Class findDestClass(String name) {
		if (name == null) {
			return null;
		}
		name = name.trim();
		if (name.endsWith("[]")) {
			Class component = findDestClass(name.substring(0, name.length() - 2));
			return component == null ? null : Array.newInstance(component, 0).getClass();
		}
		Class shortClass = (Class) SHORT_NAMES.get(name);
		if (shortClass != null) {
			return shortClass;
		}
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try {
			return Class.forName(name, true, loader != null ? loader : getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		} catch (LinkageError e) {
			return null;
		}
	}

	/**
	 * The answer of a call whose method returned value (declared as returnType).
	 */
	public String resultToXml(Object value, Class returnType) throws UOSException {
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("GBK");
		Element root = doc.addElement("Result");
		if (returnType == void.class) {
			root.addAttribute("type", "void");
		} else {
			writeValue(root, value, null);
		}
		return doc.asXML();
	}

	/**
	 * The value that element holds, of the class its type attribute names or else of type.
	 */
	public Object readValue(Element element, Class type) throws UOSException {
		if ("true".equals(element.attributeValue("null"))) {
			return null;
		}
		String typeName = element.attributeValue("type");
		if (typeName != null) {
			type = classOf(typeName);
		}
		try {
			if (type == byte[].class) {
				return Base64.getDecoder().decode(element.getTextTrim());
			}
			if (type.isArray()) {
				List items = element.elements("Item");
				Object array = Array.newInstance(type.getComponentType(), items.size());
				for (int i = 0; i < items.size(); i++) {
					Array.set(array, i, readValue((Element) items.get(i), type.getComponentType()));
				}
				return array;
			}
			if (type == Class.class) {
				return classOf(element.getTextTrim());
			}
			if (isSimple(type) || type == Object.class) {
				return parseSimple(element.getText(), type);
			}
			if (Collection.class.isAssignableFrom(type)) {
				Collection collection = (Collection) newInstance(type, Set.class.isAssignableFrom(type)
						? HashSet.class : ArrayList.class);
				for (Iterator it = element.elementIterator("Item"); it.hasNext();) {
					collection.add(readValue((Element) it.next(), Object.class));
				}
				return collection;
			}
			if (Map.class.isAssignableFrom(type)) {
				Map map = (Map) newInstance(type, HashMap.class);
				for (Iterator it = element.elementIterator("Entry"); it.hasNext();) {
					Element entry = (Element) it.next();
					map.put(readValue(entry.element("Key"), Object.class),
							readValue(entry.element("Value"), Object.class));
				}
				return map;
			}
			Object bean = newInstance(type, null);
			Map setters = setters(type);
			for (Iterator it = element.elementIterator(); it.hasNext();) {
				Element child = (Element) it.next();
				Method setter = (Method) setters.get(child.getName());
				if (setter == null) {
					throw new UOSException(type.getName() + " has no property " + child.getName());
				}
				setter.invoke(bean, new Object[] { readValue(child, setter.getParameterTypes()[0]) });
			}
			return bean;
		} catch (UOSException e) {
			throw e;
		} catch (InvocationTargetException e) {
			throw ExecutionDelegate.toUOSException(e.getTargetException());
		} catch (Exception e) {
			throw new UOSException("cannot read " + element.getPath() + " as " + typeName(type) + ": " + e);
		}
	}

	/**
	 * Writes value into element; the type attribute is added where the class of value is not
	 * declared (declared null: always).
	 */
	public void writeValue(Element element, Object value, Class declared) throws UOSException {
		if (value == null) {
			if (declared == null) {
				element.addAttribute("type", "Object");
			}
			element.addAttribute("null", "true");
			return;
		}
		Class type = value.getClass();
		if (declared == null || (type != declared && type != wrapper(declared))) {
			element.addAttribute("type", typeName(type));
		}
		try {
			if (type == byte[].class) {
				element.setText(Base64.getEncoder().encodeToString((byte[]) value));
			} else if (type.isArray()) {
				for (int i = 0, n = Array.getLength(value); i < n; i++) {
					writeValue(element.addElement("Item"), Array.get(value, i), type.getComponentType());
				}
			} else if (type == Class.class) {
				element.setText(typeName((Class) value));
			} else if (isSimple(type)) {
				element.setText(value instanceof Date ? new SimpleDateFormat(DATE_PATTERN).format((Date) value)
						: value.toString());
			} else if (value instanceof Collection) {
				for (Iterator it = ((Collection) value).iterator(); it.hasNext();) {
					writeValue(element.addElement("Item"), it.next(), null);
				}
			} else if (value instanceof Map) {
				for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					Element entryElement = element.addElement("Entry");
					writeValue(entryElement.addElement("Key"), entry.getKey(), null);
					writeValue(entryElement.addElement("Value"), entry.getValue(), null);
				}
			} else {
				// a class with no settable property (a query result) answers what its getters read
				Map properties = properties(type, true);
				for (Iterator it = (properties.isEmpty() ? properties(type, false) : properties).values().iterator(); it
						.hasNext();) {
					PropertyDescriptor property = (PropertyDescriptor) it.next();
					Object propertyValue = property.getReadMethod().invoke(value, new Object[0]);
					// an unset char property ('\0', which XML cannot carry) is left out like a null
					if (propertyValue != null && !new Character('\0').equals(propertyValue)) {
						writeValue(element.addElement(property.getName()), propertyValue,
								property.getPropertyType());
					}
				}
			}
		} catch (UOSException e) {
			throw e;
		} catch (Exception e) {
			throw new UOSException("cannot write " + typeName(type) + " as XML: " + e);
		}
	}

	/**
	 * The name the XML gives a class.
	 */
	public String typeName(Class type) {
		if (type.isArray()) {
			return typeName(type.getComponentType()) + "[]";
		}
		String name = type.getName();
		String shortName = name.substring(name.lastIndexOf('.') + 1);
		return SHORT_NAMES.get(shortName) == type ? shortName : name;
	}

	private Class classOf(String typeName) throws UOSException {
		Class type = findDestClass(typeName);
		if (type == null) {
			throw new UOSException("class not found: " + typeName);
		}
		return type;
	}

	/**
	 * The bean properties of type that have a public getter (and setter, if writable), by name in
	 * name order.
	 */
	private Map properties(Class type, boolean writable) throws Exception {
		BeanInfo info = Introspector.getBeanInfo(type, Object.class);
		PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
		Map properties = new java.util.TreeMap();
		for (int i = 0; i < descriptors.length; i++) {
			if (descriptors[i].getReadMethod() != null && (!writable || descriptors[i].getWriteMethod() != null)
					&& descriptors[i].getPropertyType() != null) {
				properties.put(descriptors[i].getName(), descriptors[i]);
			}
		}
		return properties;
	}

	/**
	 * The setters of type by property name: a property's setter where it has a getter too, else
	 * the one public setter of that name, whatever type its getter has.
	 */
	private Map setters(Class type) throws Exception {
		Map setters = new HashMap();
		Set overloaded = new HashSet();
		Method[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			String name = methods[i].getName();
			if (name.length() > 3 && name.startsWith("set") && methods[i].getParameterTypes().length == 1
					&& !Modifier.isStatic(methods[i].getModifiers()) && !methods[i].isBridge()) {
				String property = Introspector.decapitalize(name.substring(3));
				if (setters.put(property, methods[i]) != null) {
					overloaded.add(property);
				}
			}
		}
		setters.keySet().removeAll(overloaded);
		for (Iterator it = properties(type, true).values().iterator(); it.hasNext();) {
			PropertyDescriptor property = (PropertyDescriptor) it.next();
			setters.put(property.getName(), property.getWriteMethod());
		}
		return setters;
	}

	private Object newInstance(Class type, Class fallback) throws Exception {
		if (fallback != null && (type.isInterface() || Modifier.isAbstract(type.getModifiers()))) {
			type = fallback;
		}
		java.lang.reflect.Constructor constructor = type.getDeclaredConstructor(new Class[0]);
		constructor.setAccessible(true);
		return constructor.newInstance(new Object[0]);
	}

	private static boolean isSimple(Class type) {
		return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || type == Character.class || Date.class.isAssignableFrom(type);
	}

	private static Class wrapper(Class type) {
		if (!type.isPrimitive()) {
			return type;
		}
		return Array.get(Array.newInstance(type, 1), 0).getClass();
	}

	private static Object parseSimple(String text, Class type) throws ParseException {
		if (type == String.class || type == Object.class) {
			return text;
		}
		text = text.trim();
		if (text.length() == 0 && !type.isPrimitive()) {
			return null;
		}
		type = wrapper(type);
		if (type == Character.class) {
			return new Character(text.charAt(0));
		}
		if (type == Boolean.class) {
			return Boolean.valueOf(text);
		}
		if (Date.class.isAssignableFrom(type)) {
			Date date = new SimpleDateFormat(text.length() == DAY_PATTERN.length() ? DAY_PATTERN
					: DATE_PATTERN).parse(text);
			if (type == Date.class) {
				return date;
			}
			try {
				return type.getConstructor(new Class[] { long.class }).newInstance(
						new Object[] { new Long(date.getTime()) });
			} catch (Exception e) {
				throw new ParseException(type.getName() + ": " + e, 0);
			}
		}
		try {
			return type.getConstructor(new Class[] { String.class }).newInstance(new Object[] { text });
		} catch (InvocationTargetException e) {
			throw new ParseException("not a " + type.getName() + ": " + text, 0);
		} catch (Exception e) {
			throw new ParseException(type.getName() + ": " + e, 0);
		}
	}
}
