/*
 * Oracle variant that inherits everything from TemplateAttrDAOImpl unchanged.
 */
package com.welvitor.iom.template.dao.templateattr;

/**
 * 工单模板属性
 *
 */
public class TemplateAttrDAOOracle extends TemplateAttrDAOImpl{
	public TemplateAttrDAOOracle(){
		super();
	}
}
