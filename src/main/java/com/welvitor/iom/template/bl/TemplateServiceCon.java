/*
 * Business-layer wrapper for template service conditions: each method gets a DAO from
 * TemplateServiceCondDAOFactory on every call and passes its arguments through unchanged. Any
 * SQLException is rethrown as a SystemException that wraps it as the cause.
 */
package com.welvitor.iom.template.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.template.dao.templateservicecond.TemplateServiceCondDAOFactory;
import com.welvitor.iom.template.dto.TemplateServiceCondDto;

import java.sql.SQLException;

public class TemplateServiceCon {
    /**
     * The DAO's result comes back as is, and it is an array of condition records rather than a
     * single number.
     */
    public TemplateServiceCondDto[] qryTemplateDefCountById(Long templateDefId)
            throws UOSException {
        try {
            return TemplateServiceCondDAOFactory.getDAO()
                                                .qryTemplateDefCountById(templateDefId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * All the service ids go to the DAO in one call, and this method does not check the array for
     * null or empty.
     */
    public void insertTemplateServiceConds(Long templateDefId, Long[] serviceIds, Long creatorId)
            throws UOSException {
        try {
            TemplateServiceCondDAOFactory.getDAO()
                                         .insertTemplateServiceConds(templateDefId, serviceIds,
                creatorId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    public void delTemplateServiceCond(TemplateServiceCondDto[] conds)
            throws UOSException {
        try {
            TemplateServiceCondDAOFactory.getDAO()
                                         .delTemplateServiceCond(conds);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
}
