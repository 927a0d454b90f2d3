package com.welvitor.iom.template.dao.templateservicecond;

/**
 * Description: TemplateServiceCond Data Access Object for Oracle.
 */
public class TemplateServiceCondDAOOracle extends TemplateServiceCondDAOImpl{
    /**
     * All behaviour comes from TemplateServiceCondDAOImpl; this class exists so the factory can
     * load it by name.
     */
    public TemplateServiceCondDAOOracle() {
    }

}
