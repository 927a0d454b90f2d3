/*
 * Declares the persistence contract for require orders and their sub-orders, results, projects and
 * attachments, resource assignment rows, customer orders, SCM device relations and device prices.
 * Callers obtain an implementation from RequireOrderOperDAOFactory. All methods but
 * getRequireOrderStateHm declare SQLException. The list queries that take pageNo and pageSize
 * return a page dto rather than an array. Attachments are stored in two calls: an insert method
 * creates the record and returns its id, then a write method stores the bytes under that id, as
 * the SQL Server implementation shows for project and order attachments.
 */
package com.welvitor.iom.orderaccept.dao.requireorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dto.DevPriceDto;
import com.welvitor.iom.orderaccept.dto.DevPricePageDto;
import com.welvitor.iom.orderaccept.dto.ProdAttrDto;
import com.welvitor.iom.orderaccept.dto.ProjectDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderPageDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderResultDto;
import com.welvitor.iom.orderaccept.dto.RequireSubOrderDto;
import com.welvitor.iom.orderaccept.dto.ResAssignResultDto;
import com.welvitor.iom.orderaccept.dto.ScmDevRelaDto;
import com.welvitor.iom.orderaccept.dto.SoReqDto;
import com.welvitor.iom.product.dto.CustDto;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public interface RequireOrderOperDAO {
	public void insertRequireOrder(RequireOrderDto requireOrderDto)
			throws SQLException;
	/**
	 * Overloaded by the array form below, which takes order, document and attachment id arrays
	 * plus a project name and returns Long[].
	 */
	public void insertProject(ProjectDto projectDto)
		throws SQLException;

	public int[] insertRequireOrderResult(RequireOrderDto[] requireOrderDto)
			throws SQLException;

	public int[] insertRequireSubOrder(RequireSubOrderDto[] requireSubOrderDto)
			throws SQLException;

	/**
	 * Both deletes return an int; deleteCustEnv is keyed by a sub-order id and
	 * deleteRequireSubOrder by a require order id.
	 */
	public int deleteCustEnv(Long requireSubOrderId) throws SQLException;

	public int deleteRequireSubOrder(Long requireOrderId) throws SQLException;

	public RequireSubOrderDto[] selectRequireSubOrderWithAccess(
			Long requireOrderId) throws SQLException;

	public void updateRequireOrder(RequireOrderDto requireOrderDto)
			throws SQLException;

	/**
	 * Unlike insertRequireSubOrder, this array insert also declares UOSException.
	 */
	public int[] insertCustEnv(RequireSubOrderDto[] requireSubOrderDtos)
			throws SQLException, UOSException;

	/**
	 * In the SQL Server implementation each element is written to WORK_ORDER_ID of a new
	 * PM_RES_ASSIGN row, and the result holds the generated row ids in input order.
	 */
	public Long[] insertResAssgin(Long[] resAssgins) throws SQLException,
			UOSException;

	public Long[] insertProject(Long[] orderIds, Long[] affixDocIds,
			Long[] projectAttachIds, String projectName) throws SQLException,
			UOSException;

	public OrderDto selectServiceIdName(OrderDto orderDto) throws SQLException;

	public RequireSubOrderDto[] selectRequireSubOrder(Long requireOrderId)
			throws SQLException;

	public RequireOrderDto selectRequireOrder(Long requireOrderId)
			throws SQLException;

	/**
	 * The SQL Server implementation inserts one row using the dto's own id instead of drawing a
	 * sequence value.
	 */
	public void insertResAssgin(ResAssignResultDto resAssignResultDto)
			throws SQLException;

	public int updateProjectAttach(Long projectAttachId, Long projectId)
			throws SQLException;

	public void updateRequireOrderState(Long requireOrderId, String stateCode)
			throws SQLException;

	/**
	 * getRequireOrderListCountAll below takes the serial alone, without materSubId.
	 */
	public int getRequireOrderListCount(String reqOrderSerial, Long materSubId)
			throws DAOSysException, SQLException;

	public RequireOrderPageDto selectRequireOrderByCustId(Long custId,
			int pageNo, int pageSize) throws RequiredException,
			SystemException, SQLException;

	/**
	 * In the SQL Server implementation this returns the id of a new attachment record whose
	 * content starts null; pass that id to writeBlob to store the bytes.
	 */
	public Long insertProjectAttach(String docName) throws SQLException,
			UOSException;

	/**
	 * Overloaded: this form takes one string, the next a code plus a customer id; both declare
	 * RequiredException.
	 */
	public CustDto selectCustDetail(String acname) throws SQLException,
			RequiredException;

	public CustDto selectCustDetail(String code, Long custId)
			throws SQLException, RequiredException;

	/**
	 * 将二进制文件作为BLOB存放到数据库，用于项目文档附件
	 */
	public void writeBlob(Long projectAttachId, byte[] blobBytes)
			throws SQLException, UOSException;
	

	public Long[] selectServiceOrderIds(String reqOrderCode)
			throws SQLException;

	
	public ResAssignResultDto[] selectResAssignResult(Long requireOrderId)
			throws SQLException;

	
	public void insertSoReqs(SoReqDto[] soReqs) throws SQLException;

	
	public SoReqDto[] selectSoReqs(Long requireOrderId) throws SQLException;

	
	public CustOrderNoBytePageDto selectCustOrderByCustId(Long custId,int pageNo, int pageSize) throws RequiredException,SystemException, SQLException;

	
	public String selectOrderCode(Long requireOrderId) throws SQLException;

	
	/**
	 * transactorId is a primitive long here and in the two methods after it, so callers cannot
	 * pass null.
	 */
	public CustOrderNoBytePageDto selectCustOrderInHand(long transactorId, String orderstate,
			String orderProcessState, Date startDate, Date endDate, int pageNo, int pageSize) throws RequiredException,SystemException, SQLException;
	
	
	public RequireOrderPageDto selectRequireOrderInHand(long transactorId, String orderstate,
			String orderProcessState, Date startDate, Date endDate, int pageNo, int pageSize) throws RequiredException,SystemException, SQLException;

	
    public RequireOrderPageDto selectReqOrderInHandByQulifiedOrg(long transactorId, String bussinessType, String state, Date startDate,
            Date endDate, int pageNo, int pageSize) throws RequiredException, SystemException, SQLException;
    
    
	/**
	 * Returns a raw HashMap, so the compiler does not check key and value types; it declares
	 * UOSException only.
	 */
	public HashMap getRequireOrderStateHm(String[] reqOrderCodes) throws UOSException; 

	
	/**
	 * Returns a Long, not a RequireOrderDto; qryRequireOrderByOrderId returns the dto for an order
	 * id.
	 */
	public Long selectRequireOrderDtoByOrderId(Long orderId) throws SQLException;

	
	public int getRequireOrderListCountAll(String reqOrderSerial) throws DAOSysException, SQLException;

	
	/**
	 * Takes only the date range and paging, with no transactor or state arguments, unlike
	 * selectRequireOrderInHand.
	 */
	public RequireOrderPageDto selectRequireOrderInHandAll(Date startDate, Date endDate, int pageNo,
			int pageSize) throws RequiredException, SystemException, SQLException;

	
	public CustOrderNoBytePageDto selectCustOrderInHandAll(Date startDate, Date endDate,int pageNo,
			int pageSize) throws RequiredException,SystemException, SQLException;
	
	/**
     *  创建工单附件记录（文档名称），返回附件ID
     */
	public Long insertOrderAttach(String docTitle)throws SQLException,UOSException;
	
	/**
     * 将二进制文件作为BLOB存放到数据库，用于工单附件
     * @param orderAttachIds
     * @param blobBytes
     * @throws SQLException
     */
	public void writeOrderBlob(Long orderAttachIds, byte[]  blobBytes)throws SQLException;
	
	/**
	 * @param orderAttachIds
	 * @param requireOrderId
	 * @throws SQLException
	 */
	public int[] insertOrderAttachCond(Long[] orderAttachIds,Long requireOrderId) throws SQLException;
   	
	/**
	 * @param custOrderId
	 * @param orderAttachIds
	 * @throws SQLException
	 */
	public void insertCustOrderAttach(Long custOrderId,Long orderAttachIds) throws SQLException;
   	
   	
	public Long selectCustOrderIdByCode(String code)throws SQLException;
	
	public void updateOrderAbolish(Long orderId)throws SQLException;
	
	public void updateOrderStartYC(Long orderId)throws SQLException;
	
	public Long getOrderStartYC(Long custId)throws SQLException;
	
	public RequireOrderDto qryRequireOrderByOrderId(Long orderId) throws SQLException;
	
	/**
     * 删除附件
     * @param orderAttachIds
     * @throws SQLException
     */
	public void deleteAffixDoc(Long orderAttachIds)throws SQLException;
	
	public Long queryRelaOrderId(String orderCode)throws SQLException;
	
	public void updateRelaOrder(Long orderId ,Long relaOrderId)throws SQLException;
	
	public RequireOrderResultDto selectRequireOrderResult(Long requireOrderResultId)throws SQLException;
	
	/**
	 * Unlike the other update methods, this returns a RequireOrderResultDto instead of void or an
	 * int.
	 */
	public RequireOrderResultDto updateRequireOrderResult(RequireOrderResultDto requireOrderResultDto) throws SQLException;
	
	public void insertScmDevRela(ScmDevRelaDto scmDevRelDto)throws SQLException,UOSException;
	
	public ScmDevRelaDto[] queryScmDevRelaByScmId(Long scmId)throws SQLException;
	
	public DevPriceDto[] queryAllDevPrice()throws SQLException;
	
	public DevPriceDto queryDevPriceById(Long devPriceId)throws SQLException;
	
	public void deleteReqScm(Long reqScmId)throws SQLException;
	
	public void deleteScmDevRela(Long scmId)throws SQLException;
	
	public RequireOrderDto selectRequireOrderDtoByRoCode(String roCode)throws SQLException; 
	
	public void updateRequireOrderAffix(RequireOrderDto requireOrderDto)throws SQLException; 
	
	public Long queryOrderIdByCode(String orderCode)throws SQLException;
	
	/**
	 * Returns a DevPricePageDto for pageNo and pageSize, where queryAllDevPrice returns an array;
	 * it also declares UOSException.
	 */
	public DevPricePageDto queryAllDevPricePage(int pageNo ,int pageSize)throws SQLException,UOSException;
	
	public void insertReqSubOrderArrt(ProdAttrDto dto)throws SQLException;
	
	/**
	 * Filters on both a sub-order id and a product id and returns an array.
	 */
	public ProdAttrDto[] qryReqSubOrderAttrByReqSubOrderIdAndProdId(Long reqSubOrderId,Long prodId)throws SQLException;
	
	public String qryOrderClassUrl(String orderClassCode)throws SQLException;
	
	public void delReqSubOrderAttrByReqSubOrderId(Long reqSubOrderId)throws SQLException;
	
	public void delReqSubOrderBySubOrderId(Long subOrderId)throws SQLException;
	
	/**
	 * Answers with a primitive boolean, so an implementation cannot report an unknown result as
	 * null.
	 */
	public boolean qryIfSubHasProdAttr(Long subOrderId)throws SQLException;
	
	/**
	 * Returns a single Long for the given id, not an array of dtos.
	 */
	public Long qryCustEvntDtosBySubOrderId(Long custOrderId)throws SQLException;
	
	public RequireSubOrderDto[] qryAllReqSubOrderIdsbyReqOrderId(Long reqOrderId)throws SQLException;
	
	/**
	 * The final modifier on these parameters does not bind implementations, which may declare them
	 * either way.
	 */
	public void deleteOmOrderAffixDoc(final String requireOrderCode,final String docTitle)throws SQLException;
}
