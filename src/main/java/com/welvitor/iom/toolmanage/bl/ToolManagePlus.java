/*
 * Serializes any object into a GBK-encoded XML string under an Output root, whose type attribute
 * holds a one-letter code. getObjectType picks the code and the private packageObject fills the
 * element according to that code. It recurses into array items and into bean properties read
 * through no-argument get methods, and each child gets its own code through the same pair of
 * calls. Nulls become empty elements, and scalars and dates become element text.
 */
package com.welvitor.iom.toolmanage.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDom4jUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;

public class ToolManagePlus{
	
	public static String packageObject(Object obj)throws UOSException{
		//创建document对象
		Document document = XMLDom4jUtils.createDocument();
		Element outputRootElement = document.addElement("Output");
//		首先取得标记类型
		String type = getObjectType(obj);
		outputRootElement.addAttribute("type",type);
		
		packageObject(outputRootElement,obj,type);
		return 	XMLDom4jUtils.toXML(document,"GBK");
	}
	/**
	 * The tests run in order, so null is caught before getClass is reached; any type not listed
	 * here, such as Character or a Map, falls through to "o".
	 */
	private static String getObjectType(Object obj){
		//首先判断对象空
		if(obj==null){//增加一个空对象 类型，仅仅记住
			return "n";
		}
		else if(obj instanceof Integer||obj instanceof BigInteger){
	//如果为整型等数字，不转换一律当整型
			return "i";	
		}
		else if(obj instanceof Float||obj instanceof Double||obj instanceof BigDecimal){
		//浮点型
			return "f";
		}
		else if(obj instanceof Long){
	//长整型
			return "l";
		}
		else if(obj instanceof Boolean){
	//布尔型
			return "b";
		}
		else if(obj instanceof Date){
	//日期型
			return "d";
		}
		else if(obj instanceof String){
	//字符串
			return "s";
		}
		else if(obj.getClass().isArray()){
//			数组类型
			return "a";
		}
		else{
//	对象类型
			return "o";	
		}
	}
	private static void packageObject(Element element,Object obj,String type)throws UOSException{
				//对于除数组和对象外的其他类型
			if(type.equalsIgnoreCase("n")){
//			空对象增加钩子，仅仅记住
				return ;
			}
			else if(type.equalsIgnoreCase("b")||type.equalsIgnoreCase("i")||type.equalsIgnoreCase("l")||type.equalsIgnoreCase("f")||type.equalsIgnoreCase("s")){
//			其他增加基本变量，不用子叶节点
				element.setText(obj.toString());
			}
			else if(type.equalsIgnoreCase("d")){
//			日期型格式化为字符串
				element.setText(DateUtilities.getInstance().format((Date)obj));
			}
			else if(type.equalsIgnoreCase("a")){
//			数组封装体一个代替一个
				int length = Array.getLength(obj);
				// Array.get boxes primitive entries, so an int[] {3, 4} yields two iItem children
				// with text 3 and 4, and a null entry yields an empty nItem.
				for(int i =0;i<length;i++){
					Object tmp =Array.get(obj,i);
					String itemType = getObjectType(tmp);
					packageObject(XMLDom4jUtils.appendChild(element,itemType+"Item"),tmp,itemType);
				}
			}
			else if(type.equalsIgnoreCase("o")){
//			一层层构建，如果还要把父也包裹
				Class clazz = obj.getClass();
				// Getters for these fields are looked up only on the runtime class itself; a field
				// with no matching getter is skipped silently by the empty NoSuchMethodException
				// catch.
				Field[] temps = clazz.getDeclaredFields();//获得自己定义的field
				// Only the direct superclass is read; fields of classes further up are not
				// visited.
				Field[] temps1 = clazz.getSuperclass().getDeclaredFields();//	继承的父亲的field
				for(int i=0;i<temps.length;i++){
					String fieldName=temps[i].getName();
					StringBuffer methodName = new StringBuffer();
					methodName.append("get");
					// For a field toolName this builds getToolName; a boolean field read through
					// an is-prefixed method finds no match and is skipped.
					methodName.append(Character.toUpperCase((fieldName.charAt(0))));
					methodName.append(fieldName.substring(1));//获得的方法名首字母大写
					Object value = null;
					try{
						Method m = clazz.getDeclaredMethod(methodName.toString());
						
						
							try {
								// Passing null as the argument array calls the getter with no
								// arguments; access and invocation failures are rethrown wrapped
								// in SystemException.
								value = m.invoke(obj,null);
							}
							catch(IllegalAccessException e){
								throw new SystemException(e);
							}
							catch (InvocationTargetException e) {
								throw new SystemException(e);
							}
							
							String valueType = getObjectType(value);
							packageObject(XMLDom4jUtils.appendChild(element,fieldName),value,valueType);
						}
					catch(NoSuchMethodException e){
					}
					}
				for(int i=0;i<temps1.length;i++){
					String fieldName=temps1[i].getName();
					StringBuffer methodName = new StringBuffer();
					methodName.append("get");
					methodName.append(Character.toUpperCase((fieldName.charAt(0))));
					methodName.append(fieldName.substring(1));//获得的方法名首字母大写
					Object value = null;
					try{
						// The lookup is on clazz first, then on its superclass when this class
						// does not declare the getter itself.
						Method m;
						try{
							m = clazz.getDeclaredMethod(methodName.toString());
						}
						catch(NoSuchMethodException e1){
							// This finds getters declared only on the parent; if neither class
							// declares one, the outer catch skips the field.
							m = clazz.getSuperclass().getDeclaredMethod(methodName.toString());
						}
						
						
							try {
								value = m.invoke(obj,null);
							}
							catch(IllegalAccessException e){
								throw new SystemException(e);
							}
							catch (InvocationTargetException e) {
								throw new SystemException(e);
							}
							
							String valueType = getObjectType(value);
							// Unlike the class's own fields, inherited ones get the value's type
							// code as a prefix, so a String field name becomes element sname and a
							// null one becomes nname.
							packageObject(XMLDom4jUtils.appendChild(element,valueType+fieldName),value,valueType);
						}
					catch(NoSuchMethodException e){
					}
					}
				}
	}
	
}
