/*
 * Declares the read contract for order data: queries for customer, service and group orders, their
 * errors, dependencies, change relations, resource assignments, attachments and lookup lists,
 * returning DTOs, DTO arrays or page DTOs. Callers get an implementation from
 * OrderQueryDAOFactory.getDAO, which appends the value of IOMDAOUtils.getDbType to this
 * interface's full name and instantiates that class reflectively, so a type of "Oracle" resolves
 * to OrderQueryDAOOracle. Paged methods take a page number and a page size and return a page DTO,
 * while their unpaged siblings return arrays. Every method declares SQLException, and every paged
 * one also declares RequiredException and SystemException.
 */
package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.GroupOrderRelaDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderPageDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderClassDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.OrderStateDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ResChangeOrderPageDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.ServiceWithProductDto;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

/**
 * Implementations must be public classes named after this interface plus the database-type suffix,
 * with a no-argument constructor, because the factory creates them through Class.forName and
 * newInstance.
 */
public interface OrderQueryDAO
{
	/**
	 * The page is chosen by currentPage and its length by pageSize, and the matching orders come
	 * back wrapped in an OrderPageDto rather than as an array.
	 */
	public OrderPageDto queryOrderByCond(QryConditionDto condition,int currentPage,int pageSize) throws RequiredException, SystemException, SQLException;
	/**
	 * Same paging style as queryOrderByCond, but it returns customer orders in a
	 * CustOrderNoBytePageDto and names its page argument pageNo.
	 */
	public CustOrderNoBytePageDto queryCustOrderByCond(QryConditionDto condition,int pageNo, int pageSize)
  throws RequiredException, SystemException, SQLException;
	/**
	 * Takes a primitive long, so a caller holding a null Long fails with a NullPointerException
	 * while unboxing, before any query runs; the Long-typed methods further down accept null at
	 * the call.
	 */
	public OrderDto[] queryServiceOrderDtoByCustOrderId(long custOrderId) throws SQLException ;
	
	/**
	 * 查询指定集团业务订单下的服务订单信息(不需要分页)
	 * @param groupOrderId long
	 * @return OrderDto[]
	 * @throws SQLException
	 */
	OrderDto[] queryServiceOrderDtoByGroupOrderId(long groupOrderId)
	  throws SQLException;

	/**
	 * Keyed by the customer order's code string instead of its numeric id, returning the same
	 * array type as the id-based variant.
	 */
	public OrderDto[] queryServiceOrderDtoByCustOrderCode(String custOrderCode) throws SQLException ;
	/**
	 * Paged counterpart of queryServiceOrderDtoByGroupOrderId, returning an OrderPageDto instead
	 * of the full array.
	 */
	public OrderPageDto queryServiceOrderDtoByGroupOrderIdPage(long custOrderId ,int pageNo,int pageSize ) throws SQLException,RequiredException, SystemException ;
	/**
	 * Pages group service orders matching the condition, using the same pageNo and pageSize
	 * arguments as queryCustOrderByCond.
	 */
	public GroupServiceOrderPageDto queryGroupServiceOrderByCond(QryConditionDto condition,int pageNo, int pageSize)  throws RequiredException, SystemException, SQLException;
	/**
	 * Returns full OrderDto rows for the related orders, whereas queryOrderChangeRelaDtos returns
	 * the relation records themselves.
	 */
	public OrderDto[] queryChangeRelaOrders(long orderId) throws SQLException;
	public OrderDto queryOrderInfo(Long i)
	throws SQLException;
	public ServiceOrderDto queryServiceOrderInfo(Long id)
		throws SQLException;
	public CustOrderNoByteDto queryCustOrderInfoByKey(Long id)
		throws SQLException;
	public GroupServiceOrderDto queryGroupServiceOrderByKey(Long id)
	throws SQLException;
	/**
	 * Answers with a boolean rather than a DTO, so callers who need the order's details must make
	 * a separate query.
	 */
	public boolean isOrderCharge(Long orderId)
	throws SQLException;

	public CustOrderDto queryCustOrder(Long custOrderId) throws SQLException;

		/**
		 * 返回该流程的错误信息
		 */
		public OrderErrorDto[] queryOrderError(Long orderId)
		throws SQLException;
		/**
		 * Returns a single group service order for an order id, whereas queryGroupByOrderId and
		 * queryDispGroupByOrderId return arrays for the same kind of key.
		 */
		public GroupServiceOrderDto queryGroupServiceOrderByOrderId(Long orderId)
		throws SQLException;
		public GroupOrderRelaDto[] queryGroupOrderRela(Long groupId)
		throws SQLException;
		/**
		 * 根据接口箱中原订单号和接口编码取客户订单
		 * @param xmlId
		 * @return
		 * @throws SQLException
		 */
		CustOrderDto[] queryCustOrderByXmlId(Long xmlId)
			throws SQLException;

    /**
     * Same key as queryServiceOrderDtoByCustOrderId but boxed as Long, so a null id can be passed
     * at the call.
     */
    public OrderDto[] queryOrderByCustOrderId(Long custOrderId) throws SQLException;

	/**
	 * 根据查询条件，查询服务订单的信息
	 * @param condition
	 * @return
	 */
    public OrderDto[] queryServiceOrderDtosByCond(QryConditionDto condition)throws SQLException;

		/**
		 * 根据资源id查询资源分配信息
		 * @param resId
		 * @return
		 * @throws SQLException
		 *
		 */
    public SoResAssignDto queryResAssignByResId(Long resId)throws SQLException;

    /**
     * Returns one configuration value as a plain string for the given attribute code.
     */
    public String queryUosConfig(String attrCode)throws SQLException;

    /**
     * Returns the dependent product orders of one order as an array.
     */
    public DependProdOrderDto[] queryOrderDependProd(Long orderId)throws SQLException ;

    /**查询变更关系，双向查询*/
    public OrderChangeRelaDto[] queryOrderChangeRelaDtos(Long orderId) throws SQLException;

    /**查询客户订单附件*/
    public String[] queryCustOrderAttach(Long customerOrderId) throws SQLException;

    /**根据查询条件，分页查询资源变更订单信息*/
  	public ResChangeOrderPageDto queryResChangeOrderByCond(Param[] param, int pageNo,
        int pageSize) throws RequiredException, SystemException, SQLException , java.text.ParseException;

    /**
     * Unlike the other methods it takes a prebuilt SQL string and its Param bindings instead of a
     * condition DTO, returns an int count, and declares DAOSysException and ParseException besides
     * SQLException.
     */
    public  int getResChangeOrderListCount(String sql ,Param[] argList)
    throws DAOSysException, SQLException , java.text.ParseException;

    /**
     * 根据停机历史记录查询资源变更订单中的资源信息
     * @param soId
     * @return
     * @throws SQLException
     */
    public Collection selectResTypeBySuspendId(Long soId) throws SQLException;

    /**
     * 根据资源变更订单中的资源信息
     * @param soId
     * @return
     * @throws SQLException
     */
    public Collection selectResTypeByOrderId(Long soId) throws SQLException;

    /**
     * 查询所有的订单类别
     * @return
     * @throws SQLException
     */
    public OrderClassDto[] queryOrderClass()throws SQLException;
    /**
     * 查询所有的订单类型（工单）
     * @return
     * @throws SQLException
     */
    public OrderClassDto[] queryOrderClassOfEoms()throws SQLException;
    /**
     * 查询所有的订单状态
     * @return
     * @throws SQLException
     */
    public OrderStateDto[] queryOrderState()throws SQLException;
    
    
    
    
    /**
     * Returns AccessDto from the product DTO package rather than an order DTO.
     */
    public AccessDto[] queryOrderAccessArea(Long orderId)throws SQLException ;

    /**
     * 根据订单id查询出订单信息
     * @param parentOrderId
     * @return
     * @throws SQLException
     */
    public OrderDto[] queryDispatchOrderByOrderId(long parentOrderId) throws SQLException;
    /**
     * 根据订单id查询该订单所属集团订单id和集团id
     * @param orderId
     * @return
     * @throws SQLException
     */
    public GroupOrderRelaDto  queryGroupOrderRelaByOrderId (Long orderId) throws SQLException;
    /** 根据机构id查询机构下面的服务订单信息 */
    public OrderDto[] queryOrderByParentOrgId(long prganizationId) throws RequiredException, SystemException, SQLException;
    /**
     * 根据订单id查询出模板id与业务id
     * @param orderId
     * @return
     * @throws SQLException
     */
    public String  getflowPath (long orderId) throws SQLException;
    /**
     * 根据订单id查询出订单信息
     * @param orderId
     * @return
     * @throws SQLException
     */
    public GroupServiceOrderDto[] queryGroupByOrderId(Long orderId) throws SQLException ;

    /**根据查询条件，分页查询服务订单信息 */
  	public OrderPageDto queryOrderByCondPage(QryConditionDto condition,int currentPage,int pageSize) throws RequiredException, SystemException, SQLException;

    /**
     * 3丁图跳转至6图
     */
    public Long[] queryactiveOrder()throws SQLException ;

    /**
     * 查询订单的信息
     * @throws SQLException
     * */
    public String queryOrderSFName(Long orderId)throws SQLException ;

    /**
     * Looks up a single order by its code string, while getOrderByPK and queryOrderInfo take the
     * numeric id.
     */
    public OrderDto qryOrderDtoByOrderCode ( String orderCode) throws SQLException;
    /**根据查询条件，分页查询在途服务订单信息 */
  	public OrderPageDto queryWaitOrderInformByCond(QryConditionDto condition,int currentPage,int pageSize) throws RequiredException, SystemException, SQLException;

    /**
     * 将代码翻译成中文
     * @param attrNames
     * @throws SQLException
     */
    public String tranCode2Name(String[] attrNames) throws SQLException;

    /**
     * 得到独立产品订单的属性值
     * @param orderId
     * @param prodId
     * @param attrId
     * @return String
     * @throws SQLException
     */
    public String queryIndepProdOrderAttrValue(Long orderId, Long prodId, Long attrId)  throws SQLException ;

    /**得到工单数量*/
    public int getWorkOrderNumberByOrderId(Long currentOrderId) throws SQLException;

    /**
     * 得到OrderDto
     * @param orderId
     * @return
     * @throws SQLException
     */
    public OrderDto getOrderByPK(Long orderId) throws SQLException ;
    /**
     * 根据订单id查询出订单信息
     * @param orderId
     * @return
     * @throws SQLException
     */
    public GroupServiceOrderDto[] queryDispGroupByOrderId(Long orderId) throws SQLException ;

    /**
    * 根据集团产品实例表的id得到该集团产品实例的业务工号和流程
    * @param id
    * @return
    * @throws SQLException
    * */
    public Map queryGroupById(String id)
        throws SQLException;
    /**
     * 根据订单id查询出订单信息
     * @param orderId
     * @return
     * @throws SQLException
     */
    public GroupServiceOrderDto queryGroupServiceOrderByOrderIdEx(Long orderId)throws SQLException ;

    /**
     * Takes an array of services and returns another array of the same DTO type.
     */
    public ServiceWithProductDto[] getCombSvr(ServiceWithProductDto[] partSvrs) throws SQLException;

    /**
     * Returns the same DTO type that getCombSvr consumes, so its result can be passed straight to
     * getCombSvr.
     */
    public ServiceWithProductDto[] getService(Long serviceOrderId) throws SQLException;

    /**
     * @param attr
     * @param appNumber
     * @throws SQLException
     */
    public void updateComSrv(String attr,Long appNumber) throws SQLException;
    
    /**
     * Returns void like updateComSrv and takes the same attr and appNumber pair, so failure
     * reaches the caller only as SQLException.
     */
    public void insertComSrv(String attr,Long appNumber) throws SQLException;
}
