/*
 * Declares the data operations for ResInq orders and types, require-order schemes and their result
 * attachments, ResAssign results, orders, device types and device prices, and paged OrderRecDev
 * lookups. Callers get an implementation from ResInqOrderDAOFactory, which loads a subclass named
 * after the database type; ResInqOrderDAOOracle and ResInqOrderDAOSQLServer add nothing to
 * ResInqOrderDAOImpl. Every method declares SQLException, and several inserts also declare
 * UOSException.
 */
package com.welvitor.iom.orderaccept.dao.resinqorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dto.DevPriceDto;
import com.welvitor.iom.orderaccept.dto.DevTypeDto;
import com.welvitor.iom.orderaccept.dto.OrderRecDevPageDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderSchemeDto;
import com.welvitor.iom.orderaccept.dto.ResAssignResultDto;
import com.welvitor.iom.orderaccept.dto.ResInqOrderDto;
import com.welvitor.iom.orderaccept.dto.ResInqTypeDto;

import java.sql.SQLException;

public interface ResInqOrderDAO {

	public void insertResInqOrder(ResInqOrderDto resrec) throws SQLException;

	public void updateResInqOrder(final ResInqOrderDto resrec) throws SQLException; 

	public ResInqTypeDto[] queryResInqType() throws SQLException;

	public ResInqOrderDto[] queryResInqOrderByRequireOrderId(Long requireOrderId) throws SQLException;
	
	/**
	 * Returns one DTO rather than an array, and takes the org and staff identifiers as Strings,
	 * although the other lookups here key on Long IDs.
	 */
	public ResInqOrderDto queryResInqOrderForStart(Long requireOrderId, String regOrgId,String regStaffId,String regStaffName) throws SQLException;

	public Long[] insertProject(Long[] orderId, Long[] resInqType, Long[] resInqOrders,String requireCode) throws SQLException,UOSException;

	public ResInqOrderDto[] queryResInqOrderForMod(Long requireOrderId) throws SQLException;

	public ResInqOrderDto queryResInqOrderInfo(Long resInqOrderId) throws SQLException;
	
	public void deleteResInqOrder(final Long resInqOrdId) throws SQLException;
	
	public void deleteOrder(final Long orderId) throws SQLException;
	
	public ResAssignResultDto queryResAssignResult(final Long requireOrderId) throws SQLException;
	
	public RequireOrderSchemeDto[] selectSchemeByRequireOrderId(final Long requireOrderId) throws SQLException;

	public RequireOrderSchemeDto insertRequireOrderScheme(final RequireOrderSchemeDto requireScheme) throws SQLException,UOSException;
	
	/**
	 * Takes a primitive long, so a caller holding a null Long fails with NullPointerException
	 * while unboxing, before any database work; clearRequireOrderResultAttach behaves the same
	 * way.
	 */
	public void setRequireOrderResultAttach(long requireOrderId,String fileName,byte[] attach) throws SQLException ;
	
	public void clearRequireOrderResultAttach(long requireOrderId) throws SQLException ;
	
	public OrderDto[] queryOrderInfoByRequireOrderId(final Long requireOrderId) throws SQLException;
	
	public String queryServiceCode(final Long serviceTypeId) throws SQLException;

	public ResAssignResultDto[] selectResAssignResult(final Long requireOrderId) throws SQLException;
	
	public void caculateScmCost(final long i,final float f) throws SQLException;
	
	/**
	 * Returns a primitive long, so the result is never null; insertDevType has the same shape.
	 */
	public long insertDevPrice(DevPriceDto devPriceDto) throws SQLException,UOSException;
	
	public void updateDevPrice(DevPriceDto devPriceDto) throws SQLException;
	
	public void deleteDevPrice (final long id) throws SQLException;
	
	public DevTypeDto [] queryAllDevType(boolean searchDeleted) throws SQLException;
	
	public long insertDevType (DevTypeDto devTypeDto) throws SQLException,UOSException;

	public void updateDevType(DevTypeDto devTypeDto) throws SQLException;
	
	public void deleteDevType(final long id) throws SQLException;

	public DevPriceDto[] queryDevPriceByDevTypeId(Long devTypeId) throws SQLException; 
	
	/**
	 * Takes firstIndex and pageSize as separate ints beside the filter DTO, and is the only method
	 * here that also declares RequiredException and SystemException, so callers need handlers for
	 * those as well.
	 */
	public OrderRecDevPageDto queryOrderRecDevPage( OrderRecDevPageDto orderRecDevPageDto, int firstIndex, int pageSize) throws RequiredException, SystemException,SQLException;
}
