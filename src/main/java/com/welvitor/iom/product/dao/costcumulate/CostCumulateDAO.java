/*
 * Declares the data operations on PM_COST_CUMULATE rows. It covers insert and update of a whole
 * CostCumulateDto, delete and lookup by row ID, and a bulk state change keyed on the independent
 * product instance ID. CostCumulateDAOFactory supplies the implementation.
 */
package com.welvitor.iom.product.dao.costcumulate;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.CostCumulateDto;

import java.sql.SQLException;

public interface CostCumulateDAO {

    public CostCumulateDto insertPmCostCumulate(CostCumulateDto costCumulate)
            throws SQLException, RequiredException, TooLongException;

    public int updatePmCostCumulate(CostCumulateDto costCumulate)
            throws SQLException, RequiredException, TooLongException;

    public int deletePmCostCumulate(long cumulateInstId) throws SQLException, RequiredException;

    public CostCumulateDto selectPmCostCumulateById(long costCumulateId) throws SQLException;

    public int abortPmCostCumulate(long indepProdInstId) throws SQLException, RequiredException;
    
}
