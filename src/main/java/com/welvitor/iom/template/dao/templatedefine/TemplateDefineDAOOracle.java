/*
 * Adds nothing to TemplateDefineDAOImpl and inherits every method unchanged.
 */
package com.welvitor.iom.template.dao.templatedefine;

public class TemplateDefineDAOOracle extends TemplateDefineDAOImpl {

}
