package com.welvitor.iom.order.dao.orderhisquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.CustResAssignDto;
import com.welvitor.iom.order.dto.CustServceAssignDto;
import com.welvitor.iom.order.dto.DependProdOrderAttrDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderPageDto;
import com.welvitor.iom.order.dto.IndepProdOrderAttrDto;
import com.welvitor.iom.order.dto.IndepProdOrderEvtDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoDeviceDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;

import java.sql.SQLException;

/**
 * Read-only access to archived order data. Every method queries the history copy of an order, not
 * the live tables. Implementations are obtained through OrderHisQueryDAOFactory, never constructed
 * directly.
 */
public interface OrderHisQueryDAO {

	/**
	 * 根据条件查询业务订单历史
	 * 
	 * @param qryCond
	 *            QryConditionDto 查询条件DTO
	 * @param pageIndex
	 *            int 起始页
	 * @param pageCount
	 *            int 每页条数
	 * @return OrderPageDto 业务订单历史分页DTO
	 * @throws RequiredException
	 * @throws SystemException
	 * @throws SQLException
	 * @see com.welvitor.iom.order.dto.OrderPageDto
	 * @see com.welvitor.iom.order.dto.QryConditionDto
	 */
	public OrderPageDto queryOrderByCond4History(QryConditionDto qryCond,
			int pageIndex, int pageCount) throws RequiredException,
			SystemException, SQLException;

	/**
	 * 根据客户订单ID查询客户订单GMS属性
	 * 
	 * @param custOrderId
	 *            Long 客户订单ID
	 * @return String[] 客户订单GMS属性
	 */
	public String[] queryCustOrderAttachHistory(Long custOrderId)
			throws SQLException;

	/**
	 * 根据客户订单ID查询客户订单历史
	 * 
	 * @param custOrderId
	 *            Long 客户订单ID
	 * @return CustOrderDto 客户订单DTO
	 * @see CustOrderDto
	 */
	public CustOrderDto queryCustOrderHistory(Long custOrderId)
			throws SQLException;

	/**
	 * 根据订单ID查询集团业务历史
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return GroupServiceOrderDto 集团业务DTO
	 * @see GroupServiceOrderDto
	 */
	public GroupServiceOrderDto queryGroupServiceOrderByOrderIdHistory(
			Long orderId) throws SQLException;

	/**
	 * 根据ID查询订单GMS协议ID
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return DependProdOrderAttrDto[] 订单GMS协议IDDTO数组
	 * @see DependProdOrderAttrDto
	 */
	public DependProdOrderAttrDto[] queryOrderDependProdAttrByIdHistory(
			Long orderId) throws SQLException;

	/**
	 * 根据订单ID查询所有产品实例
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return SoAccNbrDto[]
	 */
	public SoAccNbrDto[] queryOrderAllNbrHistory(Long orderId)
			throws SQLException;

	/**
	 * 根据订单ID获取分配资源的订单历史
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return SoResAssignDto[] 资源分配处理
	 * @see SoResAssignDto
	 */
	public SoResAssignDto[] queryOrderResAssigns4History(Long orderId)
			throws SQLException;

	/**
	 * 根据订单ID获取订单资源ID
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return Long 资源ID
	 */
	public Long queryResAssignIdHistory(Long orderId) throws SQLException;

	/**
	 * 根据业务订单ID获取订单出错信息历史
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return OrderErrorDto[] 订单出错信息DTO
	 * @see OrderErrorDto
	 */
	public OrderErrorDto[] queryOrderErrorHistory(Long orderId)
			throws SQLException;

	/**
	 * 根据ID，获取业务订单
	 * 
	 * @param orderId
	 * @return OrderDto 业务订单DTO
	 * @see OrderDto
	 */
	public OrderDto queryOrderInfo4History(Long orderId) throws SQLException;

	/**
	 * 获取订单SLA历史备份记录
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return SoSlaDto[] 订单SLADto数组
	 * @see SoSlaDto
	 */
	public SoSlaDto[] querySoSlaBakDto4History(Long orderId) throws SQLException;

	/**
	 * 根据订单ID，查询订单跟踪
	 * 
	 * @param orderId
	 *            订单ID
	 * @return OrderTrackDto[] 订单跟踪Dto数组
	 * @see OrderTrackDto
	 */
	public OrderTrackDto[] queryOrderTrack4History(Long orderId)
			throws SQLException;

	/**
	 * 根据查询条件查询客户订单
	 * 
	 * @param qryCond
	 *            QryConditionDto 订单查询DTO
	 * @return CustOrderNoBytePageDto 客户订单（去大字段）分页DTO
	 * @see QryConditionDto
	 * @see CustOrderNoBytePageDto
	 */
	public CustOrderNoBytePageDto queryCustOrderByCond4History(
			QryConditionDto qryCond, int pageIndex, int pageCount)
			throws RequiredException, SystemException, SQLException;

	/**
	 * 根据订单ID，查询订单出错信息
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return OrderErrorDto[] 订单出错信息DTO数组
	 * @see OrderErrorDto
	 */
	public OrderErrorDto[] queryOrderError4History(Long orderId)
			throws SQLException;

	/**
	 * 根据条件，分页查询集团业务订单
	 * 
	 * @param qryCond
	 *            QryConditionDto 查询条件DTO
	 * @return GroupServiceOrderPageDto 集团业务订单分页DTO
	 * @see GroupServiceOrderPageDto
	 */
	public GroupServiceOrderPageDto queryGroupServiceOrderByCond4History(
			QryConditionDto qryCond, int pageIndex, int pageCount)
			throws RequiredException, SystemException, SQLException;

	/**
	 * 根据业务ID，查询订单资源的分配
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return SoResAssignDto 订单资源分配DTO
	 * @see SoResAssignDto
	 */
	public SoResAssignDto queryOrderResAssign4History(Long orderId)
			throws SQLException;

	/**
	 * 根据订单ID，获取高级别接入业务历史订单
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return SoAccessDto 高级别接入历史订单DTO
	 * @see SoAccessDto
	 */
	public SoAccessDto queryOrderAccess4History(Long orderId)
			throws SQLException;

	/**
	 * 根据订单ID，获取子项业务历史订单
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return ServiceOrderDto 子项业务历史订单DTO
	 * @see ServiceOrderDto
	 */
	public ServiceOrderDto queryServiceOrder4History(Long orderId)
			throws SQLException;

	/**
	 * 根据ID，查询订单产品属性
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return IndepProdOrderAttrDto[] 订单产品属性DTO数组
	 * @see IndepProdOrderAttrDto
	 */
	public IndepProdOrderAttrDto[] queryOrderProdAttr4History(Long orderId,
			Long objId) throws SQLException;

	/**
	 * 根据ID，查询订单产品动作历史
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return IndepProdOrderEvtDto[] 订单产品动作的DTO数组
	 * @see IndepProdOrderEvtDto
	 */
	public IndepProdOrderEvtDto[] queryOrderProdEvt4History(Long orderId)
			throws SQLException;

	/**
	 * 根据订单ID获取订单的主要销售品信息
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return SoDeviceDto[] 订单销售品DTO数组
	 * @see SoDeviceDto
	 */
	public SoDeviceDto[] querySoDevice4History(Long orderId) throws SQLException;

	/**
	 * 根据ID，查询订单GMS协议
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return DependProdOrderDto[] 订单GMS协议处理的DTO数组
	 * @see DependProdOrderDto
	 */
	public DependProdOrderDto[] queryOrderDependProd4History(Long orderId)
			throws SQLException;

	/**
	 * 根据订单ID和GMS协议ID，查询订单GMS协议的DTO数组
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @param dependProdId
	 * @return DependProdOrderAttrDto[] 订单GMS协议的DTO数组
	 * @see DependProdOrderAttrDto
	 */
	public DependProdOrderAttrDto[] queryOrderDependProdAttr4History(
			Long orderId, Long dependProdId) throws SQLException;

	/**
	 * 订单跟踪：根据业务订单ID，获取RM系统中业务订单的流转对象
	 * 
	 * @param orderId
	 *            Long 业务订单ID
	 * @return OutOrderFlowDto[] RM系统中业务订单的流转信息Dto数组
	 * @see OutOrderFlowDto
	 */
	public OutOrderFlowDto[] queryOutOrderFlow4History(Long orderId)
			throws SQLException;

	/**
	 * 根据业务订单ID，获取告警信息历史
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return OrderWarnDto[] 告警信息的DTO数组
	 * @see OrderWarnDto
	 */
	public OrderWarnDto[] queryOrderWarn4History(Long orderId)
			throws SQLException;

	/**
	 * 订单详细：根据业务订单ID，查询订单实例Dto
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return SoPartyDto 订单实例的DTO
	 * @see SoPartyDto
	 */
	public SoPartyDto querySoParty4History(Long orderId) throws SQLException;

	/**
	 * 根据订单ID，获取历史订单的SLA数据
	 * 
	 * @param orderId
	 *            Long 订单ID
	 * @return SoSlaDto 订单SLADto
	 * @see SoSlaDto
	 */
	public SoSlaDto querySoSlaDto4History(Long orderId) throws SQLException;

	/**
	 * 订单跟踪：根据业务订单ID，获取RM系统中订单对应的资源分配Dto
	 * 
	 * @param orderId
	 *            Long 业务订单ID
	 * @return CustResAssignDto 定单资源分配DTO
	 * @see CustResAssignDto
	 */
	public CustResAssignDto queryCustResAssign4History(Long orderId)
			throws SQLException;

	/**
	 * Returns the customer service assignment recorded for the order in history.
	 */
	public CustServceAssignDto queryCustServceAssign4History(Long orderId)
			throws SQLException;
	
	/**
	 * 挂起&恢复之间订单
	 */
	public SuspendBaseOrderDto[] querySuspendBaseOrderDtos4History(Long orderId) throws SQLException;
    
    /**
     * Get assist order info by order id,
     * @param orderId
     * @return
     * @throws SQLException
     */
    public  AssistOrderDto[]  queryAssistOrderDtosByOrderId4History(Long orderId)  throws SQLException;
    
    /**
     * Get assist order info by p_key(order id ),
     * @param p_key
     * @return
     * @throws SQLException
     */
    public  AssistOrderDto	queryAssistOrderInfoByKey4History(Long p_key)  	throws SQLException;
    
    /**
     * 根据服务订单DTO查询服务订单基本信息
     * @param serviceOrderDto
     * @return
     * @throws UOSException
     */
    public OrderDto queryOrderBaseInfoByDto4History(OrderDto serviceOrderDto)
			throws UOSException;
    
   /**
    * 根据服务订单ID查询资源分配ID
    * @param orderId
    * @return
    * @throws SQLException
    */
    public Long queryResAssignId4History(Long orderId) throws SQLException;
    
    /**
     * Returns every group service order tied to the given order id, as an array.
     */
    public GroupServiceOrderDto[] queryGroupByOrderId4History(Long orderId)
	throws SQLException ;
    
    /**
     * Pages the service orders that belong to one group order. fromIdx and recindex bound the page
     * in the same way as pageIndex and pageCount in the other paged queries.
     */
    public OrderPageDto queryServiceOrderDtoByGroupOrderIdPage4History(long groupOrderId,int fromIdx,int recindex) throws SQLException,RequiredException, SystemException;
   
}
