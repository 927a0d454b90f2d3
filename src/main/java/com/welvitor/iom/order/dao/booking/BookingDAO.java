/*
 * Declares the data-access contract for bookings: booking records and their history, booking
 * times, feedback configuration with its items and values, workload configuration, and the links
 * from bookings to orders and work orders. Callers get an implementation from BookingDAOFactory.
 * The factory loads the class named after this interface plus a database-type suffix, such as
 * BookingDAOOracle or BookingDAOSQLServer. Every method declares SQLException, and those that also
 * declare UOSException make callers handle both.
 */
package com.welvitor.iom.order.dao.booking;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.dto.BokFdbCfgDto;
import com.welvitor.iom.order.dto.BokFdbCfgPageDto;
import com.welvitor.iom.order.dto.BokFdbItemDto;
import com.welvitor.iom.order.dto.BokFdbValDto;
import com.welvitor.iom.order.dto.BokHstDto;
import com.welvitor.iom.order.dto.BokInfoDto;
import com.welvitor.iom.order.dto.BokPageDto;
import com.welvitor.iom.order.dto.BokTimeDto;
import com.welvitor.iom.order.dto.BokTimePageDto;
import com.welvitor.iom.order.dto.BokWkldCfgDto;
import com.welvitor.iom.order.dto.WorkBookedDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;

public interface BookingDAO {

	public BokTimeDto[] queryBokTime() throws SQLException;

	/**
	 * startTime is a primitive long, so it cannot be passed as null, unlike the Long ids taken by
	 * most other methods here.
	 */
	public BokInfoDto[] queryBokInfo4Xml(long startTime, String bookingCode)
			throws SQLException;

	/**
	 * Declares UOSException, while writeBokInfo and updateBokInfo declare only SQLException, so
	 * switching between these methods changes what callers must catch.
	 */
	public void insertBokInfo(BokInfoDto bokInfo) throws SQLException,
			UOSException;

	public void writeBokInfo(BokInfoDto bokInfo) throws SQLException;

	/**
	 * Returns a single page as a BokPageDto rather than an array, with startIdx and pageSize
	 * choosing the page, as queryBokFdbCfgPage does.
	 */
	public BokPageDto queryBokInfoByCond(QryConditionDto qryCondition,
			int startIdx, int pageSize) throws SQLException, UOSException;

	public void writeFeedBack(String bookingCode, String state)
			throws SQLException;

	/**
	 * Takes the booking id as a String, while queryBokHst, queryRelaOrderById and
	 * queryBokInfoIsExist take it as Long, so callers must convert between the two forms.
	 */
	public void deleteBokInfo(String bookingId) throws SQLException;

	/**
	 * 根据预约记录Id查询预约历史记录
	 */
	public BokHstDto[] queryBokHst(Long bookingId) throws SQLException;

	public void insertBokHst(BokHstDto bokHst) throws SQLException, UOSException;

	public BokFdbCfgPageDto queryBokFdbCfgPage(String productId,
			String preContractProdId, int startIdx, int pageSize)
			throws SQLException, UOSException;

	public void insertBokFdbCfg(BokFdbCfgDto bokFdbCfg) throws SQLException,
			UOSException;

	public void delBokFdbCfg(Long bookFdbItemId) throws SQLException;

	public BokFdbItemDto[] queryBokFdbItem(Long bokFdbCfgId)
			throws SQLException;

	public BokWkldCfgDto[] queryBokWkldCfg(Long bookingCfgId)
			throws SQLException;

	/**
	 * Returns a Long rather than a boolean, as do hasBokWkldCfg, qryBokFdbItemIsExist and
	 * qryBokTimeIsExist, whereas queryBokInfoIsExist returns a String.
	 */
	public Long qryBokWkldCfgIsExist(BokWkldCfgDto bokWkldCfg)
			throws SQLException;

	/**
	 * The other insert methods return void, but this one hands back a BokWkldCfgDto, which callers
	 * can use after the insert.
	 */
	public BokWkldCfgDto insertBokWkldCfg(BokWkldCfgDto bokWkldCfg)
			throws SQLException, UOSException;

	public void updateBokWkldCfg(BokWkldCfgDto bokWkldCfg) throws SQLException;

	public void deleteBokWkldCfg(Long bookWorkleftCfgId) throws SQLException;

	public Long queryBokFdbCfg(BokFdbCfgDto bokFdbCfg) throws SQLException;

	public BokFdbCfgDto[] queryBokFdbCfg4Front(Long custTypeId, Long prodTypeId)
			throws SQLException;

	public void insertBokFdbVal(BokFdbValDto bokFdbValDto) throws SQLException,
			UOSException;

	public void insertBokFdbItem(BokFdbItemDto bookFdbItemDto)
			throws SQLException, UOSException;

	public void updateBokFdbItem(BokFdbItemDto bokFdbItem) throws SQLException;

	public void deleteBokFdbItem(Long bokFdbItemId) throws SQLException;

	public Long qryBokFdbItemIsExist(BokFdbItemDto bookFdbItem)
			throws SQLException;

	public void updateBokInfo(BokInfoDto bokInfoDto) throws SQLException;

	/**
	 * 通过预约记录查询预售工单
	 * 
	 * @param bookingId
	 * @param prodInstId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto getPrecontractWorkOrder(Long bookingId, Long prodInstId)
			throws SQLException;

	public Long hasBokWkldCfg(BokWkldCfgDto bokWkldCfg) throws SQLException;

	// 预约时间设置
	public BokTimePageDto queryBokTimePage(String state, String url,
			int startIdx, int pageIndex) throws SQLException, UOSException;

	public void insertBokTime(BokTimeDto bokTime) throws SQLException,
			UOSException;

	public void deleteBokTime(Long bookingTimeId) throws SQLException;

	public Long qryBokTimeIsExist(BokTimeDto bokTime) throws SQLException;

	public BokTimeDto[] queryBokTimeByArea(Long areaId) throws SQLException;
	
	public BokTimeDto[] queryBokTimeByCond(BokWkldCfgDto bokWkldCfg) throws SQLException; 
	
	public BokTimeDto[] queryBokTimeByAreaProd(Long areaId,Long productId) throws SQLException; 


	// 取与bookingId 关联的 订单信息 如p_id
	public String[] queryRelaOrderById(Long bookingId) throws SQLException;


	/**
	 * 通过客户名称，地市，产品类型查询已预约的订单编号
	 * 
	 * @param custName
	 * @param areaId
	 * @param prodTypeId
	 * @param orderState
	 * @return
	 * @throws SQLException
	 */
	public String[] queryOrderId(String custName, Long areaId, Long prodTypeId,
			String orderState) throws SQLException;

	public void updateBokInfoWorkOrdIdIsNull(Long workOrdId)
			throws SQLException;

	public String queryBokInfoIsExist(Long bookingId) throws SQLException;

	/**
	 * Keyed by work order id and returns a String, while every other update method here returns
	 * void.
	 */
	public String updateBokInfoState(Long workOrderId) throws SQLException;

	/**
	 * 预约工作量计算
	 * 
	 * @param WorkBookedDto
	 * @return
	 * @throws SQLException
	 * @throws UOSException
	 * 
	 */

	public WorkBookedDto[] queryBookedWorkloadByCond(
			WorkBookedDto WorkBookedDto) throws SQLException, UOSException;

	
	/**
	 * 接口调用时通过工单id查询预约状态
	 * @param workorderId
	 * @return
	 * @throws SQLException
	 */
	public String queryBokStateByWorkOrderId(Long workorderId)throws SQLException;
	
	/**
	 * 通过orderid查关联的 预约 如果有返回 多个 bokinfo[]
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public BokInfoDto[] qryRelaOrderBokInfo(Long orderId)throws SQLException;
	
	
	/**
	 * 预约工单转成普通工单后插入对应的第一条BOK_INFO_HST
	 * @param workOrderDto
	 * @throws SQLException
	 */
	public void updateBokInfoWhenCreateWorkOrder(WorkOrderDto workOrderDto)throws SQLException;

}
