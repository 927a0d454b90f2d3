/*
 * Oracle variant that inherits everything from TemplateCatalogDAOImpl unchanged.
 */
package com.welvitor.iom.template.dao.templatecatalog;

/**
 * 工单模板分类
 * 
 */
public class TemplateCatalogDAOOracle extends TemplateCatalogDAOImpl {
	public TemplateCatalogDAOOracle() {
		super();
	}
}
