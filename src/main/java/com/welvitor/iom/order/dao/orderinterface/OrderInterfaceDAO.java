/*
 * Declares the database operations used in order interface work, taking and returning boxed Long
 * keys, DTOs from the order, product, tache and workorder packages, and raw byte arrays for large
 * content. Callers get an implementation from OrderInterfaceDAOFactory, which instantiates the
 * class named after this interface plus the database type, so every implementation needs a public
 * no-argument constructor. Declared failures differ from method to method (SQLException,
 * UOSException, OrderManagerException, IOException or plain Exception), so callers cannot rely on
 * a single checked type. In the SQL Server implementation, resource content is written in two
 * steps: insertResAssign creates the row with empty content, and writeBlob then fills it.
 */
package com.welvitor.iom.order.dao.orderinterface;

import com.zterc.uos.UOSException;
import com.zterc.uos.service.logger.dto.InterfaceLogDto;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.CustTypeDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.product.dto.ResourceSetDto;
import com.welvitor.iom.product.dto.ResourceSetLogDto;
import com.welvitor.iom.tache.dto.UosReturnReasonDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;

public interface OrderInterfaceDAO {

	/**
	 * @param Dto
	 * @return
	 * @throws SQLException
	 * @throws UOSException
	 */

	public Long addOutOrderFlow(OutOrderFlowDto Dto) throws SQLException,
			UOSException;

	/**
	 * 
	 * @param id
	 * @param content
	 */
	public void writeBlob(Long id, byte[] content) throws OrderManagerException;

	public void writeAccess(Long pkey, AccessDto accessDto) throws SQLException;

	public void writeAccNbr(Long pkey, NbrDto accNbrDto) throws SQLException;

	/**
	 * Returns a raw Collection, so this signature does not fix the element type and callers must
	 * cast each element.
	 */
	public Collection queryOrderNbr(Long OrderId) throws Exception;

	public void crmActivePauseWaitOrder(Long orderId, Long processId,
			String crmOrderId, String taskName) throws Exception;

	/**
	 * The array return lets one process ID map to several order IDs.
	 */
	public Long[] queryOrderId(Long processId) throws Exception;

	public String queryCrmOrderId(Long orderId) throws Exception;
	
	public Long qryOrderId(Long soId) throws SQLException;
	
	public Long queryAccessId(Long soId) throws SQLException;
	
	public Long queryAccNbrId(Long soId) throws Exception;

	public Long insertAccNbr(NbrDto nbrDto) throws UOSException, SQLException;

	public Long isAccNbr(NbrDto nbrDto) throws SQLException;

	public void updateSoNbrAcc(Long soId, Long sOId) throws SQLException;
	
	/**
	 * Returns a boxed Boolean, so a caller that unboxes it directly, for example in an if test,
	 * relies on the implementation never returning null.
	 */
	public Boolean isAccNbrId(Long soId, Long accNbrId) throws SQLException;
	
	public Boolean isSoId(Long soId) throws Exception;
	
	public void insertOmSoAccNbr(Long soId, Long accNbrId) throws UOSException, SQLException;

	public Boolean isCustGrade(Long grade) throws Exception;
	
	public Boolean isCustType(String custTypeID) throws Exception;
	
	public Boolean isCustId(String custId) throws Exception;
	
	public Long insertPmCust(CustDto custDto) throws Exception;
	
	public void updatePmCust(CustDto custDto) throws Exception;
	
	public Long insertCustGrade(CustDto custDto) throws Exception;
	
	public String insertCustType(CustTypeDto custTypeDto) throws Exception;
	
	/**
	 * In the SQL Server implementation, the ID comes from the PM_RES_ASSIGN sequence and the
	 * content column starts empty. The returned ID is what writeBlob needs next.
	 */
	public Long insertResAssign(ResourceSetDto resAssignDto)
			throws SQLException, UOSException;
	
	public void writeWorkOrderId(Long id, Long workOrderId)
			throws Exception;

	/**
	 * IOException is declared here, but the SQL Server override turns read failures into
	 * SQLException and returns null when no order links to the assignment.
	 */
	public byte[] readResContentbyte(Long id) throws SQLException, IOException;

	public Long qryResContent(Long orderId) throws SQLException;

	public SoResAssignDto qryResAssignByWork(Long workOrderId)
			throws SQLException;

	public Long qryWorkOrderId(Long tacheId) throws SQLException;

	public String qryAreaCode(Long orderId) throws SQLException;

	public Long qryResAssignByOrder(Long tacheId) throws SQLException;

	public ResourceSetDto selectResAssignById(Long resAssignId)
			throws SQLException, UOSException;

	/**
	 * Returns a DTO rather than a bare key, unlike insertResAssign.
	 */
	public ResourceSetLogDto insertResAssignLog(
			ResourceSetLogDto resAssignLogDto) throws SQLException,
			UOSException;

	/**
	 * In the SQL Server version, this updates an existing log row matched on both ID and SEQ, so
	 * the row must already exist. Null content is rejected with order-error-0046.
	 */
	public void writeResAssignLog(Long resAssignId, Long seq, byte[] resContent)
			throws Exception;

	/**
	 * This is overloaded by updateResAssign(long). A call with a primitive long picks that form
	 * instead, and in the SQL Server version that form sets RES_CONTENT to null for the given ID.
	 */
	public ResourceSetDto updateResAssign(ResourceSetDto resAssignDto)
			throws SQLException, UOSException;

	/**
	 * Takes a primitive long, so a caller holding a null Long gets a NullPointerException when it
	 * unboxes the value.
	 */
	public void clearResAssign(long soId) throws SQLException;

	/**
	 * 更新派发工单分配资源id
	 * 
	 * @param workOrderId
	 * @throws SQLException
	 */
	public void updateResAssign(long workOrderId) throws SQLException;
	
	/**
	 * 根据订单查找派发回来工单
	 * 
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] selectReuturnWorkOrderByOrderId(long orderId)
			throws SQLException;

	/**
	 * Takes a primitive long, unlike most lookups here, so callers must unbox and a null Long
	 * fails before the query runs.
	 */
	public WorkOrderDto[] selectWorkOrderByPId(long PId) throws SQLException;

	/**
	 * 根据子项动作资源分配订单出json数据
	 * 
	 * @param soId
	 * @param SrvSpecNbr
	 * @return
	 * @throws SQLException
	 */
	public Long qryResAssignByOrderId(Long soId, String SrvSpecNbr)
			throws SQLException;

	/**
	 * Both parameters are Long, so swapped arguments compile without error; the call order has to
	 * match the implementation.
	 */
	public void updateSoAccNbr(Long soAccNbrId, Long soAccNbrId2)
			throws SQLException;
	
	public SoResAssignDto queryOrderResAssign(Long orderId)
	throws SQLException;
	
	/**
	 * 其他领域,查询任务挂起原因
	 * 
	 * @param reasonCode
	 *            String 任务挂起原因编码
	 * @return UosReturnReasonDto 任务挂起原因DTO,查询不到返回NULL
	 * @throws SQLException
	 *             执行SQL错误
	 */
	public UosReturnReasonDto queryReasonByCode(String reasonCode)
			throws SQLException;
	
		/**
	 * 根据订单ID数组查询对应的serviceId数组
	 * 
	 * @param orderIds
	 *            订单ID
	 * @return String[] ServiceId数组
	 * @throws SQLException
	 */
	public String[] getServiceIdsByOrderIds(String[] orderIds)
			throws SQLException;

	/**
	 * 根据订单ID数组查询对应的ProcessDefineId数组
	 * 
	 * @param orderIds
	 *            订单ID
	 * @return String[] PocessDefineId数组
	 * @throws SQLException
	 */
	public String[] getProcessDefineIdsByOrderIds(String[] orderIds)
			throws SQLException;

	/**
	 * 根据订单ID数组查询指定ServiceId的ProcessInstanceId数组
	 * 
	 * @param serviceId
	 *            serviceId
	 * @param orderIds
	 *            订单ID
	 * @return String[] ProcessInstanceId数组
	 * @throws SQLException
	 */
	public String[] getProcessInstanceIdsByserviceId(String serviceId,
			String[] orderIds) throws SQLException;

	/**
	 * 查询接口日志
	 * 
	 * @return
	 */
	public InterfaceLogDto[] queryInterfaceLog() throws SQLException;

	/**
	 * 清除接口日志
	 * 
	 * @param logId
	 * @throws SQLException
	 */
	public void deleteInterfaceLog(long logId) throws SQLException;

	/**
	 * 根据订单Id串，获取相关的业务域
	 * 
	 * @param orderIds
	 *            订单Id串
	 * @return
	 * @throws SQLException
	 */
	public String[] getAreaIdsByOrderIds(String[] orderIds) throws SQLException;

	/**
	 * 根据订单Id，原始号码获取号码变更后的号码
	 * 
	 * @param orderId
	 *            订单Id
	 * @param originalAccNbr
	 *            原始号码
	 * @return 订单Id为soId中号码为originalAccNbr的被修改后返回的号码列表串
	 */
	public String getOldAccNbrBy(Long orderId, String originalAccNbr)
			throws SQLException;

	/**
	 * 获取号码变更后的访问库中的源始号码
	 * 
	 * @param orderId
	 *            订单Id
	 * @param originalAccNbr
	 *            原始号码
	 * @return 订单Id为soId中号码为originalAccNbr的原始号码列表串
	 */
	public NbrDto getCurAccNbrBy(Long orderId, String originalAccNbr)
			throws SQLException;

	/**
	 * 根据产品Id和原始号码获取服务Id
	 * 
	 * @param prodId
	 *            产品Id
	 * @param originalAccNbr
	 *            原始号码
	 * @return 服务Id
	 */
	public String getSrvIdBy(String prodId, String originalAccNbr)
			throws SQLException;

}
