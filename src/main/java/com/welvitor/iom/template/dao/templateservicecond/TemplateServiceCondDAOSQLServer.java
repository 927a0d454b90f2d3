package com.welvitor.iom.template.dao.templateservicecond;

/**
 *
 * Description: Template Service Cond Data Access Object SQLServer.
 */

public class TemplateServiceCondDAOSQLServer extends TemplateServiceCondDAOImpl {

}
