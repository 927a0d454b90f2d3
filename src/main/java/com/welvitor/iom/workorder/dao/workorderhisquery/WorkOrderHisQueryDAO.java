package com.welvitor.iom.workorder.dao.workorderhisquery;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.oaas.exception.OAASException;
import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;
import com.welvitor.iom.workorder.dto.WorkOrderSupportDto;

import java.sql.SQLException;

/**
 * History counterpart of the work order queries; implementations are chosen by the factory from
 * the database type.
 */
public interface WorkOrderHisQueryDAO {
	/**
	 * <p>Description:历史工单中，根据工单id查找附件dto</p>
	 * @param aid 工单id
	 * @return OrderAffixDocDto 附件dto
	 * @throws SQLException
	 */
    public OrderAffixDocDto qryAffixDocId4History(Long aid) throws SQLException;
    /**
     * <p>Description:历史工单中，根据附件key，得到附件信息</p>
     * @param key 附件key
     * @return WorkOrderArchiveNoByteDto 不含字节流的dto
     * @throws SQLException
     */
    public WorkOrderArchiveNoByteDto queryArchiveDtoByKey4History(Long key) throws SQLException;
    /**
     * 
     * <p>Description:根据工单id，查询此工单中所有的补录dto</p>
     * @param key 工单id
     * @return WorkOrderSupportDto[] 所有补录数组
     * @throws SQLException
     */
    public WorkOrderSupportDto[] queryASupportDtosByWorkOrderId4History(Long key)
    		throws SQLException ;
    /**
     * <p>Description:历史工单归档的查询方法</p>
     * @param qcDto 查询条件
     * @param pageIndex 页面
     * @param pageSize 每页大小
     * @return WorkOrderPageDto 中包含很多信息
     * @throws OAASException
     * @throws RequiredException
     * @throws SystemException
     * @throws SQLException
     */
    public WorkOrderPageDto queryWorkOrderByCond4History(QryConditionDto qcDto,
    		int pageIndex, int pageSize)
            throws OAASException, RequiredException, SystemException,
            SQLException;
     /**
      * Takes the given work orders and returns them with their attachment information filled in
      * from history.
      */
     public WorkOrderDto[] queryWorkOrderAffixs4History(WorkOrderDto[]
    		 workOrders) throws SQLException;
     /**
      * <p>Description:根据工单号查出一个工单归档dto</p>
      * @param workOrderKey 工单号
      * @return WorkOrderDto 工单归档dto
      * @throws SQLException
      */
    public WorkOrderDto queryWorkOrderByKey4History(Long workOrderKey)
    		throws SQLException;
    /**
     * Returns all archived work orders belonging to one order id.
     */
    public WorkOrderDto[]  queryWorkOrdersByOrderId4History(Long orderId)
    throws SQLException;
    public WorkOrderDto[] queryWorkOrdersByOrderIdEx4History(Long orderId)
    throws SQLException;
    /**
     * Returns the detail rows of one archived work order.
     */
    public WorkOrderDetailDto[]
         queryWorkOrdersDetailDtosByWorkOrderId4History(Long workOrderId)
         throws SQLException;
    /**
     * Returns all archived work orders created by one process instance.
     */
    public  WorkOrderDto[] qryAllWorkOrderByProcessIns4History(Long processInstanceId)
	        throws SQLException;
}
