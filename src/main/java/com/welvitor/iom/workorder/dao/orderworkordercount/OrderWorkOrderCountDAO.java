/*
 * Declares four paged query operations, each taking an OrderWorkOrderCountDto of criteria plus
 * pageIndex and pageSize and returning an OrderWorkOrderCountDto. Callers get an implementation
 * from OrderWorkOrderCountDAOFactory, which loads the class named after this interface plus a
 * database-type suffix, such as OrderWorkOrderCountDAOOracle.
 */
package com.welvitor.iom.workorder.dao.orderworkordercount;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.workorder.dto.OrderWorkOrderCountDto;

import java.sql.SQLException;

public interface OrderWorkOrderCountDAO {
	
    public OrderWorkOrderCountDto queryRuningOrderCount(
        OrderWorkOrderCountDto orderWorkOrderCountDto, int pageIndex, int pageSize)
        throws RequiredException, SystemException, SQLException;
    
    public OrderWorkOrderCountDto queryRuningWorkOrderCount(
        OrderWorkOrderCountDto orderWorkOrderCountDto, int pageIndex, int pageSize)
        throws RequiredException, SystemException, SQLException;
    
    public OrderWorkOrderCountDto queryClientOrderCount(
        OrderWorkOrderCountDto orderWorkOrderCountDto, int pageIndex, int pageSize)
        throws RequiredException, SystemException, SQLException;

    public OrderWorkOrderCountDto queryFinishWorkOrderCount(
        OrderWorkOrderCountDto orderWorkOrderCountDto, int pageIndex, int pageSize)
        throws RequiredException, SystemException, SQLException;
}
