/*
 * Declares the persistence operations for EOMS_ORDER_EXTEND rows, which tie an attribute ID and
 * its value to an order, with DTOs carrying the columns in and out. The factory in this package
 * picks an implementation by database type. Failures are reported through SQLException or the UOS
 * validation exceptions.
 */
package com.welvitor.iom.orderdesign.dao.eomsorderextend;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;

import java.sql.SQLException;
import java.util.Collection;

public interface EomsOrderExtendDAO
{
    EomsOrderExtendDto insertEomsOrderExtend(EomsOrderExtendDto dto) throws
            SQLException,
            RequiredException, TooLongException, UOSException;

    int updateEomsOrderExtend(EomsOrderExtendDto dto) throws SQLException,
            RequiredException, TooLongException;

    int updateEomsOrderExtendByAttrId(Long orderId, Long attrId
                                      , String attrValue, String valueName) throws SQLException,RequiredException,TooLongException;

    int deleteEomsOrderExtend(long id) throws SQLException, RequiredException;

    EomsOrderExtendDto selectEomsOrderExtendById(long id) throws SQLException;

    Collection selectEomsOrderExtendByOrderId(long orderId) throws
            SQLException;

    /**
     * Replaces an order's set of rows: the SQL Server implementation retires the order's active
     * rows, keyed by the first element's order ID, then inserts every element under a fresh ID.
     */
    void insertEomsOrderExtends(EomsOrderExtendDto[] dto) throws
            SQLException,
            RequiredException, TooLongException, UOSException;

    Collection selectEomsOrderExtendByCondition(Long[] emsOrderIds,
            EomsOrderExtendDto[] dto) throws
            SQLException;

    String selectAttrValueByOrderId(long eomsOrderId,long attrId) throws
            SQLException;

    String selectValueNameByOrderId(long eomsOrderId,long attrId) throws SQLException;
}
