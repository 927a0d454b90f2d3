/*
 * Inherits everything; the factory loads it when getDbType's suffix is SQLServer.
 */
package com.welvitor.iom.template.dao.templateconf;

public class TemplateConfDAOSQLServer extends TemplateConfDAOImpl {
}
