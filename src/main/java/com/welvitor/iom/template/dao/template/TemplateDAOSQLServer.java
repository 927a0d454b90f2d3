/*
 * Empty subclass that inherits all template data access unchanged from TemplateDAOImpl.
 */
package com.welvitor.iom.template.dao.template;

public class TemplateDAOSQLServer extends TemplateDAOImpl
{
}
