/*
 * Declares the data-access contract for construct work order rows. Callers can insert a row and
 * move a work order's row to a new state. They can also fetch one row by key, the current row of a
 * work order, or that order's history.
 */
package com.welvitor.iom.workorder.dao.constructworkorder;

import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.workorder.dto.ConstructWorkOrderDto;

import java.sql.SQLException;

public interface ConstructWorkOrderDAO
{
    public ConstructWorkOrderDto addConstructWorkOrder(ConstructWorkOrderDto dto)throws SQLException,RequiredException;

    public void updateConstructWorkOrder(ConstructWorkOrderDto dto)throws SQLException,RequiredException;

    public ConstructWorkOrderDto findByKey(Long id)throws SQLException;

    public ConstructWorkOrderDto findByWorkOrderId(Long workOrderId)throws SQLException;

    public ConstructWorkOrderDto[] findHistoryByWorkOrderId(Long workOrderId)throws SQLException;
}
