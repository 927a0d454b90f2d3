/*
 * Contract for storing and reading PM_INDEP_PROD_INST rows: insert, update and delete by id,
 * select by id or by matching product instance, and find the CRM product instance id behind a work
 * order. IndepProdInstDAOFactory supplies the implementation for the configured database.
 */
package com.welvitor.iom.product.dao.indepprodinst;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.IndepProdInstDto;

import java.sql.SQLException;

public interface IndepProdInstDAO
{
    IndepProdInstDto insertPmIndepProdInst(IndepProdInstDto indepProdInstDto)
    		throws SQLException, RequiredException, TooLongException;
    		
    int updatePmIndepProdInst(IndepProdInstDto indepProdInstDto)
    		throws SQLException, RequiredException, TooLongException;
    		
    int deletePmIndepProdInst(long id)
    		throws SQLException, RequiredException;
    		
    IndepProdInstDto selectPmIndepProdInstById(long id)
    		throws SQLException, RequiredException;
    
    IndepProdInstDto selectIndepProdInstByProdInst(long prodInstId)
			throws SQLException, RequiredException;
    
    Long selectCrmProdInstByWorkOrderId(long orderId)
			throws SQLException;
}
