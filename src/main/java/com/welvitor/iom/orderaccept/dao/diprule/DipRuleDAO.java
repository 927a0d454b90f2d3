/*
 * Declares the persistence operations for dip rules: a lookup of matching rules by order type,
 * order modes, state codes, organisation and a request-time string, plus reading, inserting and
 * deleting rule instances by request id, singly or in batches.
 */
package com.welvitor.iom.orderaccept.dao.diprule;

import com.zterc.uos.UOSException;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleDto;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleInstDto;

import java.sql.SQLException;
import java.text.ParseException;

public interface DipRuleDAO {
    /**
     * The request time arrives as a string, so callers must handle ParseException as well as
     * SQLException.
     */
    public ResreqDipRuleDto[] queryDisOrderType(
        Long orderTypeId,
        String[] orderModeId,
        String[] resreqStateCode,
        Long orgId,
        String strDpReqTime)
        throws SQLException, ParseException;

    public ResreqDipRuleInstDto selectDipRuleInst(ResreqDipRuleInstDto rrdto)
        throws SQLException;

    public void insertDipRuleInst(ResreqDipRuleInstDto rDto)
        throws SQLException;

    public void deleteDipRuleInst(Long resreqId) throws SQLException;

    public void deleteDipRuleInst(Long[] resreqIds)
        throws SQLException;

    /**
     * Unlike the DTO-based select, this overload returns an array of instances for one request id.
     */
    public ResreqDipRuleInstDto[] selectDipRuleInst(
        Long resreqId) throws SQLException;

    public void insertDipRuleInst(
        ResreqDipRuleInstDto[] rDto) throws SQLException, UOSException;
}
