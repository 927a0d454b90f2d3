/*
 * Inherits everything; the factory loads it when getDbType's suffix is Oracle.
 */
package com.welvitor.iom.template.dao.templateconf;

public class TemplateConfDAOOracle extends TemplateConfDAOImpl {

}
