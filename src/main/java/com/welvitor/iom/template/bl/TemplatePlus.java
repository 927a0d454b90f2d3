/*
 * Looks up the business object name for a business parameter id through the template DAO, logging
 * the id first. A null id returns an empty string without querying.
 */
package com.welvitor.iom.template.bl;

import com.welvitor.iom.template.dao.template.TemplateDAOFactory;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class TemplatePlus {
	
	private static Logger log = Logger.getLogger(TemplatePlus.class.getName());
	
	public String queryBusinessObjNameByParamId(Long businessParamId)throws SQLException{
		if (null != businessParamId) {
			log.info("TemplatePlus.queryBusinessObjNameByParamId businessObjId:" + businessParamId.longValue());
			return TemplateDAOFactory
				.getDAO().
				queryBusinessObjNameByParamId(businessParamId);
		} else {
			log.info("TemplatePlus.queryBusinessObjNameByParamId businessObjId is null");
			return "";
		}
	}


}
