/*
 * Implements the order resource-confirmation DAO with plain JDBC against OM_RES_AFFIRM_STY, and
 * some reads join catalog tables to add names and codes. Each method that uses the database takes
 * a connection from getConnection, works with one prepared statement and releases everything
 * through cleanUp in a finally block, so nothing but the logger lasts between calls. Inserts take
 * each row's primary key from SequenceGenerator. The batch inserts write either every service and
 * resource pair, or only services, or only resources with the other column null. The lookup
 * methods read those rows back by order id.
 */
package com.welvitor.iom.orderaccept.dao.resaffirmsty;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.orderaccept.dto.ResAffirmStyDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ResAffirmStyDAOImpl extends AbstractDAOImpl implements
		ResAffirmStyDAO {

	private static Logger log = Logger.getLogger(ResAffirmStyDAOImpl.class.getName());

	/**
	 * Inserts one row for the DTO, which must not be null. The running index i keeps the
	 * placeholders in column order, and each null field is bound as SQL NULL rather than unboxed,
	 * which would throw a NullPointerException.
	 */
	public void insertResAffirmSty(ResAffirmStyDto dto) throws SQLException,UOSException{

		String sql = new String("INSERT INTO OM_RES_AFFIRM_STY"
				+ "(ID,ORDER_ID,SERVICE_ID,RES_SVC_ID,AFFIRM_STYLE");
		sql += ") VALUES(?,?,?,?,?)";

		Connection connection = null;
		PreparedStatement statement = null;

		int i = 1;

		try {
			connection = this.getConnection();
			statement = connection.prepareStatement(sql);

			// The key comes from SequenceGenerator, not from the DTO, so an id already set on the
			// DTO is ignored.
			long id = SequenceGenerator.getSequenceValue("OM_RES_AFFIRM_STY", 9);

			statement.setLong(i++, id);

			if (dto.getOrderId() != null) {
				statement.setLong(i++, dto.getOrderId().longValue());
			} else {
				statement.setNull(i++, Types.NUMERIC);
			}

			if (dto.getServiceId() != null) {
				statement.setLong(i++, dto.getServiceId().longValue());
			} else {
				statement.setNull(i++, Types.NUMERIC);
			}

			if (dto.getResSvcId() != null) {
				statement.setLong(i++, dto.getResSvcId().longValue());
			} else {
				statement.setNull(i++, Types.NUMERIC);
			}
			
			if (dto.getAffirmStyle() != null) {
				statement.setString(i++, dto.getAffirmStyle());
			} else {
				statement.setNull(i++, Types.NUMERIC);
			}

			statement.executeUpdate();

		} finally {
			cleanUp(connection, null, statement, null);

		}
	}
	
	//构造订单产品业务资源确认方式并记录日志
	public void insertResAffirmStyArr(Long[] orderIds,Long[] serviceIds, Long[] resSvcIds,String affirmStyle)throws UOSException
	{
		ResAffirmStyDto dto;
		// Walks the cross product of the three arrays, building a DTO for each combination and
		// writing it to the debug log: 1 order, 2 services and 3 resources give 6 DTOs and 6 log
		// lines. This method opens no connection, and an empty array in any position means no
		// iterations.
		for(int i=0;i<orderIds.length;i++)
		{
			for(int j=0;j<serviceIds.length;j++)
			{
				for(int k=0;k<resSvcIds.length;k++)
				{
					dto = new ResAffirmStyDto();
					dto.setOrderId(orderIds[i]);
					dto.setServiceId(serviceIds[j]);
					dto.setResSvcId(resSvcIds[k]);
					dto.setAffirmStyle(affirmStyle);
					log.debug("orderId "+i+":"+orderIds[i]+",serviceId "+j+":"+serviceIds[j]+",resSvcId "+k+":"+resSvcIds[k]+"\n");
				}
			}			
		}
	}

	/**
	 * Writes one row per service and resource pair for the order, all with the same style, in a
	 * single JDBC batch: 2 service ids and 3 resource ids give 6 rows. An empty resource array
	 * returns before any connection is taken. An empty service array still prepares a statement
	 * but adds no rows.
	 */
	@SuppressWarnings({ "finally", "unchecked" })
	public void insertResAffirmStyBatch(Long orderId, Long[] serviceIds,
			Long[] resSvcIds, String affirmStyle) throws UOSException {
		int servLen = serviceIds.length;
		int serRes = resSvcIds.length;
		if(serRes == 0)
			return ;
		String insertSql = "INSERT INTO OM_RES_AFFIRM_STY(ID,ORDER_ID,SERVICE_ID,RES_SVC_ID,AFFIRM_STYLE) VALUES(?,?,?,?,?)"; 
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = this.getConnection();
			statement = connection.prepareStatement(insertSql);
			// All keys are fetched first into a grid laid out like the binding loop, so
			// valueArr[i][j] belongs to serviceIds[i] paired with resSvcIds[j].
			long[][] valueArr = new long[servLen][serRes];
			for(int i=0 ;i<servLen; i++){
				for(int j=0 ;j<serRes; j++){
					Long idCol = new Long(SequenceGenerator.getSequenceValue(
							"OM_RES_AFFIRM_STY", 9));//获取ID主键
					valueArr[i][j] = idCol.intValue();
				}
			}
			for(int i=0 ;i<servLen; i++){
				for(int j=0 ;j<serRes; j++){
					 statement.setLong(1, valueArr[i][j]);
					 // orderId and the array elements are unboxed here, so a null order id or a
					 // null element throws NullPointerException.
					 statement.setLong(2, orderId);
					 statement.setLong(3, serviceIds[i]);
					 statement.setLong(4, resSvcIds[j]);
					 statement.setString(5, affirmStyle);
					 statement.addBatch();
				}
			}
			statement.executeBatch();
		}  catch (SQLException e) {
			throw new SystemException(e);
		}  catch (UOSException e) {
			throw e;
		}finally {
			this.cleanUp(connection,null, statement, null);
		}
	}
	/**
	 * Stores service-only rows for an order: one row per service id, with RES_SVC_ID and
	 * AFFIRM_STYLE null, sent as one batch. An empty array returns without touching the database.
	 */
	public void insertServiceIdBatch(Long orderId, Long[] serviceIds) 
	throws UOSException {
		//------只存服务无资源的情况， 资源字段为null
		int servLen = serviceIds.length;
		if(servLen == 0)
			return ;
		String insertSql = "INSERT INTO OM_RES_AFFIRM_STY(ID,ORDER_ID,SERVICE_ID,RES_SVC_ID,AFFIRM_STYLE) VALUES(?,?,?,?,?)";
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = this.getConnection();
			statement = connection.prepareStatement(insertSql);
			for(int i=0 ;i<servLen; i++){
				// Keys are fetched inside the binding loop, one per row, so 3 service ids draw 3
				// sequence values.
				statement.setLong(1, new Long(SequenceGenerator.getSequenceValue(
								"OM_RES_AFFIRM_STY", 9)).intValue());
				statement.setLong(2, orderId);
				statement.setLong(3, serviceIds[i]);
				// NULL is bound with an explicit SQL type because setLong cannot carry NULL.
				statement.setNull(4, Types.NUMERIC);
				statement.setNull(5, Types.VARCHAR);
				statement.addBatch();
			}
			statement.executeBatch();
		}  catch (SQLException e) {
			throw new SystemException(e);
		}  catch (UOSException e) {
			throw e;
		}finally {
			this.cleanUp(connection,null, statement, null);
		}
	}

	/**
	 * Mirrors insertServiceIdBatch for resource-only rows: SERVICE_ID and AFFIRM_STYLE are null
	 * and each resource id gets its own key. queryServiceId and queryServiceInfo skip these rows
	 * because they drop null service ids.
	 */
	@SuppressWarnings({ "finally", "unchecked" })
	public void insertResSvcIdBatch(Long orderId, Long[] resSvcIds) throws UOSException {
		//------只存资源无服务的情况， 服务字段为null
		int resLen = resSvcIds.length;
		if(resLen == 0)
			return ;
		String insertSql = "INSERT INTO OM_RES_AFFIRM_STY(ID,ORDER_ID,SERVICE_ID,RES_SVC_ID,AFFIRM_STYLE) VALUES(?,?,?,?,?)";
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = this.getConnection();
			statement = connection.prepareStatement(insertSql);
			for(int i=0 ;i<resLen; i++){
				statement.setLong(1, new Long(SequenceGenerator.getSequenceValue(
								"OM_RES_AFFIRM_STY", 9)).intValue());
				statement.setLong(2, orderId);
				statement.setNull(3, Types.NUMERIC);
				statement.setLong(4, resSvcIds[i]);
				statement.setNull(5, Types.VARCHAR);
				statement.addBatch();
			}
			statement.executeBatch();
		}  catch (SQLException e) {
			throw new SystemException(e);
		}  catch (UOSException e) {
			throw e;
		}finally {
			this.cleanUp(connection,null, statement, null);
		}

	}

//通过订单ID，查询所有确认方式
	@SuppressWarnings("unchecked")
	public ResAffirmStyDto[] queryResAffirmStyArr(Long orderId)throws SQLException{
		// Returns every row of the order with no de-duplication. getLong yields 0 for SQL NULL, so
		// service-only or resource-only rows come back with 0, not null, in the empty column. The
		// array is built after the finally block, so an empty result gives a zero-length array,
		// not null.
		ResAffirmStyDto[] dtoArr = null;
		Collection col= new ArrayList();

		String sql = "SELECT ID, ORDER_ID, SERVICE_ID, RES_SVC_ID, AFFIRM_STYLE"
				+" FROM OM_RES_AFFIRM_STY WHERE ORDER_ID=?";

		Connection connection = null;
		PreparedStatement pst = null;
		ResultSet res = null;

		try {
			connection = this.getConnection();
			pst = connection.prepareStatement(sql);
			pst.setLong(1,orderId);
			res = pst.executeQuery();
			while (res.next()) {
				ResAffirmStyDto dto = new ResAffirmStyDto();
				dto.setId((Long)res.getLong("ID"));
				dto.setOrderId(res.getLong("ORDER_ID"));
				dto.setServiceId((Long)res.getLong("SERVICE_ID"));
				dto.setResSvcId((Long)res.getLong("RES_SVC_ID"));
				dto.setAffirmStyle(res.getString("AFFIRM_STYLE"));
				col.add(dto);

			}
		} finally {
			cleanUp(connection,null, pst, res);

		}
		dtoArr = (ResAffirmStyDto[]) col.toArray(new ResAffirmStyDto[0]);
		return dtoArr;
	}
	
//通过订单ID，查询产品的所有服务ID
	@SuppressWarnings("unchecked")
	public String[] queryServiceId(Long orderId)
			throws SQLException {
		// Returns each distinct SERVICE_ID of the order as a decimal string. Values that
		// LongUtils.valueOf turns into null, such as those of resource-only rows, are dropped, so
		// the array may be empty but is never null.
		Collection col = new ArrayList();
		String sql = "SELECT DISTINCT SERVICE_ID"
				+" FROM OM_RES_AFFIRM_STY WHERE ORDER_ID=?";

		Connection connection = null;
		PreparedStatement pst = null;
		ResultSet res = null;
		try{
			connection = this.getConnection();
			pst = connection.prepareStatement(sql);
			pst.setLong(1,orderId);
			res = pst.executeQuery();
			while (res.next()){
				Long serviceId = LongUtils.valueOf(res.getObject("SERVICE_ID"));
				if(serviceId != null){
					col.add(String.valueOf(serviceId));
				}
			}
		}finally {
			cleanUp(connection,null, pst, res);
		}
		return (String[]) col.toArray(new String[0]);
	}
	
	//通过主订单ID，删除所有确认方式
	public void deleteResAffirmStyle(Long orderId)
	throws SQLException{

		// Removes every row whose ORDER_ID equals the given id, whatever its service or resource.
		// Rows of child orders are left in place.
		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM ");
		sql.append("OM_RES_AFFIRM_STY");
		sql.append(" WHERE ORDER_ID=?");
		
		Connection connection = null;
		PreparedStatement statement = null;
		
		try {
			connection = this.getConnection();
			statement = connection.prepareStatement(sql.toString());
			statement.setLong(1, orderId.longValue());
			statement.executeUpdate();
			
		} finally {
			cleanUp(connection,null, statement, null);
		}
		return;
	}
	@SuppressWarnings("unchecked")
	public String[] queryResSvcId(Long orderId)throws SQLException {
		// Follows the same pattern as queryServiceId, but for RES_SVC_ID: distinct non-null
		// resource ids as strings, with service-only rows filtered out.
		Collection col = new ArrayList();
		String sql = "SELECT DISTINCT RES_SVC_ID"
			     +" FROM OM_RES_AFFIRM_STY WHERE ORDER_ID=?";

			Connection connection = null;
			PreparedStatement pst = null;
			ResultSet res = null;
			try{
				connection = this.getConnection();
				pst = connection.prepareStatement(sql);
				pst.setLong(1,orderId);
				res = pst.executeQuery();
				while (res.next()){
					Long resSvcId = LongUtils.valueOf(res.getObject("RES_SVC_ID"));
	                if(resSvcId != null){
	                	col.add(String.valueOf(resSvcId));
	                }
				}
			}finally {
				cleanUp(connection,null, pst, res);
			}
			return (String[]) col.toArray(new String[0]);
		}
	@SuppressWarnings("unchecked")
	public ResAffirmStyDto[] queryServiceInfo(Long orderId) throws SQLException {
		// Joins each stored service to its catalog service, product and event with LEFT JOINs, so
		// a service missing from those tables still appears, with null names and codes. DISTINCT
		// applies to the whole selected row, so a service matched by two PM_SERVICE_WITH_PRODUCT
		// rows yields two DTOs.
		Collection col = new ArrayList();

		String sql = "SELECT DISTINCT SERVICE_ID,PS.NAME AS SERVICE_NAME,"
		+ "PSWR.PRO_ID, PCA.NAME AS PRO_NAME,PCA.PROD_CODE,PSWR.EVT_ID,PE.NAME AS EVT_NAME,PE.CODE AS EVT_CODE FROM OM_RES_AFFIRM_STY ORAS"
		+ " LEFT JOIN PM_SERVICE PS ON ORAS.SERVICE_ID = PS.ID"
		+ " LEFT JOIN PM_SERVICE_WITH_PRODUCT PSWR ON PSWR.ID =PS.ID"
		+ " LEFT JOIN PROD_CATG_PROD PCA ON PSWR.PRO_ID = PCA.ID"
		+ " LEFT JOIN PM_EVENT PE ON PE.ID = PSWR.EVT_ID"
		+ " WHERE ORDER_ID = ?";
		
		Connection connection = null;
		PreparedStatement pst = null;
		ResultSet res=null;
		try {
			connection = this.getConnection();
			pst = connection.prepareStatement(sql);
			pst.setLong(1,orderId.longValue());
			res = pst.executeQuery();
			while (res.next()) {
				ResAffirmStyDto dto = new ResAffirmStyDto();
				dto.setServiceId(LongUtils.valueOf(res.getObject("SERVICE_ID")));
				dto.setServiceName(res.getString("SERVICE_NAME"));
				dto.setProdId(LongUtils.valueOf(res.getObject("PRO_ID")));
				dto.setProdName(res.getString("PRO_NAME"));
				dto.setProdCode(res.getString("PROD_CODE"));
				dto.setEvtId(LongUtils.valueOf(res.getObject("EVT_ID")));
				dto.setEvtName(res.getString("EVT_NAME"));
				dto.setEvtCode(res.getString("EVT_CODE"));
				// Rows with a null SERVICE_ID, that is resource-only rows, are skipped.
				if(dto.getServiceId() != null){
					col.add(dto);
				}
			}
		} finally {
			cleanUp(connection,null, pst, res);
		}
		return (ResAffirmStyDto[]) col.toArray(new ResAffirmStyDto[0]);
	}
	
	@SuppressWarnings("unchecked")
	public ResAffirmStyDto[] queryResSvcInfo(Long orderId)throws SQLException  {
		// Pairs each distinct resource id with its SVC_NAME from PM_RES_SVC. The LEFT JOIN keeps
		// ids that have no catalog entry and gives them a null name. Null ids are skipped.
		Collection col = new ArrayList();

		String sql = "SELECT DISTINCT RES_SVC_ID,PRS.SVC_NAME FROM OM_RES_AFFIRM_STY ORAS LEFT JOIN PM_RES_SVC PRS ON ORAS.RES_SVC_ID =PRS.ID WHERE ORDER_ID=?";
		
		Connection connection = null;
		PreparedStatement pst = null;
		ResultSet res=null;
		try {
			connection = this.getConnection();
			pst = connection.prepareStatement(sql);
			pst.setLong(1,orderId.longValue());
			res = pst.executeQuery();
			while (res.next()) {
				ResAffirmStyDto dto = new ResAffirmStyDto();
				dto.setResSvcId(LongUtils.valueOf(res.getObject("RES_SVC_ID")));
				dto.setResSvcName(res.getString("SVC_NAME"));
				if(dto.getResSvcId() != null){
					col.add(dto);
				}
			}
		} finally {
			cleanUp(connection,null, pst, res);
		}
		return (ResAffirmStyDto[]) col.toArray(new ResAffirmStyDto[0]);
	}
    //通过订单ID，查询所有属于CMB类型的服务
	@SuppressWarnings("unchecked")
	public String[] queryEleFromCMBResSvcId(Long orderId) throws SQLException {
		// The inner join to PM_CMB_RES_SVC keeps only resource ids registered there. The LEFT JOIN
		// to the config table then lists their configured SVC_ID values, and a resource with no
		// config row produces a null, which is skipped. Results are distinct strings.
		Collection col = new ArrayList();
		String sql = "SELECT DISTINCT PCRS.SVC_ID "
		   + "FROM OM_RES_AFFIRM_STY ORAS "
		   + "JOIN PM_CMB_RES_SVC PERS ON ORAS.RES_SVC_ID = PERS.ID "
		   + "LEFT JOIN PM_CMB_RES_SVC_CFG PCRS ON PCRS.CMB_SVC_ID =ORAS.RES_SVC_ID "
		   + " WHERE ORDER_ID = ?";
		   
			Connection connection = null;
			PreparedStatement pst = null;
			ResultSet res = null;
			try{
				connection = this.getConnection();
				pst = connection.prepareStatement(sql);
				pst.setLong(1,orderId);
				res = pst.executeQuery();
				while (res.next()){
					Long eleId = LongUtils.valueOf(res.getObject("SVC_ID"));
					if(eleId != null){
						col.add(String.valueOf(eleId));
					}
				}
			}finally {
				cleanUp(connection,null, pst, res);
			}
			return (String[]) col.toArray(new String[0]);
	}
	//获取支持子单id
	@SuppressWarnings("unchecked")
	public Long[] querySonOrderId(Long orderId)throws SQLException{
		// Reads OM_ORDER, not the confirmation table: it returns, as Long objects, the distinct
		// ids of orders whose PARENT_ORD_ID is the given id. An order with no children gives an
		// empty array.
		Collection col = new ArrayList();
         
		String sql = "SELECT DISTINCT ID FROM OM_ORDER WHERE PARENT_ORD_ID=?"  ;
			     
			Connection connection = null;
			PreparedStatement pst = null;
			ResultSet res = null;
			try{
				connection = this.getConnection();
				pst = connection.prepareStatement(sql);
				pst.setLong(1,orderId);
				res = pst.executeQuery();
				while (res.next()){
					Long sonOrderId = LongUtils.valueOf(res.getObject("ID"));
					if(sonOrderId != null){
						col.add(sonOrderId);
					}
				}
			}finally {
				cleanUp(connection,null, pst, res);
			}
			return (Long[]) col.toArray(new Long[0]);
	}
	public Long queryResAffirmProdId(Long orderId)throws SQLException{
		 // Joins the order to its stored services and their product links, then keeps only the
		 // first row's PRO_ID. There is no ORDER BY, so when services map to different products
		 // the database decides which row comes first. If no row matches, proId stays null.
		 String sql="SELECT C.PRO_ID FROM OM_ORDER A," 
		   +"OM_RES_AFFIRM_STY B,"
		   +"PM_SERVICE_WITH_PRODUCT C"
		   +"  WHERE A.ID=? AND A.ID =B.ORDER_ID AND B.SERVICE_ID =C.ID ";
				   			     
				Connection connection = null;
				PreparedStatement pst = null;
				ResultSet res = null;
				Long proId =null;
				try{
					connection = this.getConnection();
					pst = connection.prepareStatement(sql);
					pst.setLong(1,orderId);
					res = pst.executeQuery();
					if (res.next()){
						proId = LongUtils.valueOf(res.getObject("PRO_ID"));
						
					}
				}finally {
					cleanUp(connection,null, pst, res);
				}
				return proId ;
	}
	
}
