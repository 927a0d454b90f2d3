/*
 * SQL Server variant that inherits everything from TemplateAttrDAOImpl unchanged.
 */
package com.welvitor.iom.template.dao.templateattr;

/**
 * 工单模板属性
 *
 */
public class TemplateAttrDAOSQLServer extends TemplateAttrDAOImpl{
	public TemplateAttrDAOSQLServer(){
		super();
	}
}
