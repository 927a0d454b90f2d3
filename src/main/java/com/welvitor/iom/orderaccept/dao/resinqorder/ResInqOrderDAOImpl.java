/*
 * Reads and writes resource inquiry orders and the rows tied to them: projects created from those
 * orders, requirement schemes and their cost, requirement result attachments, device prices and
 * device types, plus a paged search over recorded device usage. Each database method gets a
 * connection from the inherited getConnection, binds its parameters, runs one statement or batch
 * and releases everything through cleanUp in a finally block, so methods share no state beyond the
 * static logger. The partial-update and filtered-query methods build SQL text in one pass and bind
 * values in a second pass that tests the same conditions in the same order, which keeps
 * placeholder positions aligned. The paged search counts matches first and then fetches one page
 * with the same WHERE text and the same binder.
 */
package com.welvitor.iom.orderaccept.dao.resinqorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dto.DevPriceDto;
import com.welvitor.iom.orderaccept.dto.DevTypeDto;
import com.welvitor.iom.orderaccept.dto.OrderRecDevDto;
import com.welvitor.iom.orderaccept.dto.OrderRecDevPageDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderSchemeDto;
import com.welvitor.iom.orderaccept.dto.ResAssignResultDto;
import com.welvitor.iom.orderaccept.dto.ResInqOrderDto;
import com.welvitor.iom.orderaccept.dto.ResInqTypeDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Implements ResInqOrderDAO on top of AbstractDAOImpl, whose getConnection and cleanUp every
 * database method here relies on; cleanUp is always given null as its second argument, and its
 * result-set argument is null in methods that run no query.
 */
public class  ResInqOrderDAOImpl  extends AbstractDAOImpl implements ResInqOrderDAO{

	
	/**
	 * Used only by queryOrderRecDevPage, which logs its entry and the final search SQL at debug
	 * level.
	 */
	private static Logger logger = Logger.getLogger(ResInqOrderDAOImpl.class);
	
	/**
	 * Inserts one inquiry order with all twenty-one columns in a single statement. The ID is taken
	 * from the DTO rather than from a sequence, so the caller must assign it first. Every other
	 * nullable field is bound either as its value or as an SQL NULL, typed NUMERIC for id-like
	 * columns and VARCHAR for text, so the placeholder count never depends on which fields are
	 * set.
	 */
	public void insertResInqOrder(ResInqOrderDto dto) throws SQLException
	{
		
		StringBuffer sql = new StringBuffer("INSERT INTO OM_RES_INQ_ORDER(ID,REQUIRE_ORDER_ID,RES_INQ_TYPE_ID")
									.append(",RES_INQ_ORDER_CODE,AREA_ID,WORK_ORDER_ID,INQ_CONTENT")
									.append(",INQ_ORG_ID,INQ_ORG_NAME,INQ_STAFF_ID,INQ_STAFF_NAME")
									.append(",RECV_PARTY_TYPE,RECV_PARTY_ID,RECV_PARTY_NAME")
									.append(",PARENT_INQ_ID,GROUP_FILE_CODE,PROVINCE_FILE_CODE")
									.append(",CITY_FILE_CODE,STATE,STATE_DATE,CREATE_DATE)")
									.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		 // Placeholder index shared by all the branches below; each if/else advances it by exactly
		 // one, so the twenty-first binding always lands on CREATE_DATE, matching the column list
		 // above.
		 int i=1;
		 
		 try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setLong(i++, dto.getId());
			if(dto.getRequireOrderId() !=null)
			 {
				 pstmt.setLong(i++, dto.getRequireOrderId());
			 }
			else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			
			if(dto.getResInqTypeId() !=null)
			 {
				 pstmt.setLong(i++, dto.getResInqTypeId());
			 }
			else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if(dto.getResInqOrderCode() !=null)
			 {
				 pstmt.setString(i++, dto.getResInqOrderCode());
			 }
			else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getAreaId() !=null)
			 {
				 pstmt.setLong(i++, dto.getAreaId());
			 }
			else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}	
			if(dto.getWorkOrderId() !=null)
			 {
				 pstmt.setLong(i++, dto.getWorkOrderId());
			 }
			else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if(dto.getInqContent() !=null)
			 {
				 pstmt.setString(i++, dto.getInqContent());
			 }
			else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getInqOrgId() !=null)
			 {
				 pstmt.setLong(i++, dto.getInqOrgId());
			 }
			else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if(dto.getInqOrgName() !=null)
			 {
				 pstmt.setString(i++, dto.getInqOrgName());
			 }
			else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getInqStaffId() !=null)
			 {
				 pstmt.setLong(i++,dto.getInqStaffId());
			 }
			else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if(dto.getInqStaffName() !=null)
			 {
				 pstmt.setString(i++, dto.getInqStaffName());
			 }
			else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getRecvPartyType() !=null)
			 {
				 pstmt.setString(i++, dto.getRecvPartyType());
			 }
			else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getRecvPartyId() !=null)
			 {
				 pstmt.setString(i++, dto.getRecvPartyId());
			 }
			else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getRecvPartyName() !=null)
			 {
				 pstmt.setString(i++, dto.getRecvPartyName());
			 }
			else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getParentInqId() !=null)
			 {
				 pstmt.setLong(i++, dto.getParentInqId());
			 }
			else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if(dto.getGroupFileCode() !=null)
			 {
				 pstmt.setString(i++, dto.getGroupFileCode());
			 }
			else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getProvinceFileCode() !=null)
			 {
				 pstmt.setString(i++, dto.getProvinceFileCode());
			 }
			else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getCityFileCode() !=null)
			 {
				 pstmt.setString(i++, dto.getCityFileCode());
			 }
			else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			// STATE is bound without a null branch, unlike the fields above, so whatever the DTO
			// holds, null included, goes straight to setString.
			pstmt.setString(i++, dto.getState());
			
			// A single Date feeds both STATE_DATE and CREATE_DATE, so a newly inserted row has
			// equal timestamps; after that, STATE_DATE is reset on each updateResInqOrder call.
			Date createDate = new Date();
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
			pstmt.executeUpdate();
		}finally{
			cleanUp(conn,null, pstmt,null);
		}
		
	}
	
	/**
	 * Updates one inquiry order by ID, touching only the columns whose DTO fields are non-null, so
	 * null means leave unchanged and no column can be cleared through this method. STATE_DATE is
	 * always reset to the current time. Example: a DTO holding only id 7 and a state X yields
	 * "UPDATE OM_RES_INQ_ORDER SET STATE_DATE=?,STATE=? WHERE ID=?" bound as now, X, 7.
	 */
	public void updateResInqOrder(ResInqOrderDto dto) throws SQLException
	{
		StringBuffer sql = new StringBuffer("UPDATE OM_RES_INQ_ORDER SET STATE_DATE=?");
		
		if(dto.getRequireOrderId() !=null)
		{
			sql.append(",REQUIRE_ORDER_ID=?");
		}
		if(dto.getResInqTypeId() !=null)
		{
			sql.append(",RES_INQ_TYPE_ID=?");
		}
		if(dto.getResInqOrderCode() !=null)
		{
			sql.append(",RES_INQ_ORDER_CODE=?");
		}
		if(dto.getAreaId() !=null)
		{
			sql.append(",AREA_ID=?");
		}
		if(dto.getWorkOrderId() !=null)
		{
			sql.append(",WORK_ORDER_ID=?");
		}
		if(dto.getInqContent() !=null)
		{
			sql.append(",INQ_CONTENT=?");
		}
		if(dto.getInqOrgId() !=null)
		{
			sql.append(",INQ_ORG_ID=?");
		}
		if(dto.getInqOrgName()!=null)
		{
			sql.append(",INQ_ORG_NAME=?");
		}
		if(dto.getInqStaffId() !=null)
		{
			sql.append(",INQ_STAFF_ID=?");
		}
		if(dto.getInqStaffName() !=null)
		{
			sql.append(",INQ_STAFF_NAME=?");
		}
		if(dto.getRecvPartyType() !=null)
		{
			sql.append(",RECV_PARTY_TYPE=?");
		}
		if(dto.getRecvPartyId() !=null)
		{
			sql.append(",RECV_PARTY_ID=?");
		}
		if(dto.getRecvPartyName() !=null)
		{
			sql.append(",RECV_PARTY_NAME=?");
		}
		if(dto.getParentInqId() !=null)
		{
			sql.append(",PARENT_INQ_ID=?");
		}
		if(dto.getGroupFileCode() !=null)
		{
			sql.append(",GROUP_FILE_CODE=?");
		}
		if(dto.getProvinceFileCode() !=null)
		{
			sql.append(",PROVINCE_FILE_CODE=?");
		}
		if(dto.getCityFileCode() !=null)
		{
			sql.append(",CITY_FILE_CODE=?");
		}
		if(dto.getState() !=null)
		{
			sql.append(",STATE=?");
		}
		
		// The WHERE clause is appended last, which is why the ID is the final value bound below.
		sql.append(" WHERE ID=?");
		
		Connection conn = null;
		PreparedStatement pstmt= null;
		try
		{
			conn = getConnection();
			
			pstmt = conn.prepareStatement(sql.toString());
			// Second pass: the null checks must appear in exactly the order used to build the SET
			// list above, because each one consumes the next placeholder; a new column has to be
			// added at the same position in both lists.
			int i=1;
			Date statdate = new Date();
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(statdate));
			if(dto.getRequireOrderId() !=null)
			{
				 pstmt.setLong(i++, dto.getRequireOrderId());
			}
			
			if(dto.getResInqTypeId() !=null)
			{
				 pstmt.setLong(i++, dto.getResInqTypeId());
			}
			if(dto.getResInqOrderCode() !=null)
			{
				 pstmt.setString(i++, dto.getResInqOrderCode());
			}
			if(dto.getAreaId() !=null)
			{
				pstmt.setLong(i++, dto.getAreaId());
			}
			
			if(dto.getWorkOrderId() !=null)
			{
				 pstmt.setLong(i++, dto.getWorkOrderId());
			}
			if(dto.getInqContent() !=null)
			{
				pstmt.setString(i++, dto.getInqContent());
			}
			if(dto.getInqOrgId() !=null)
			{
				pstmt.setLong(i++, dto.getInqOrgId());
			}
			if(dto.getInqOrgName()!=null)
			{
				pstmt.setString(i++, dto.getInqOrgName());
			}
			if(dto.getInqStaffId()!=null)
			{
				pstmt.setLong(i++, dto.getInqStaffId());
			}
			if(dto.getInqStaffName()!=null)
			{
				pstmt.setString(i++, dto.getInqStaffName());
			}
			if(dto.getRecvPartyType()!=null)
			{
				pstmt.setString(i++, dto.getRecvPartyType());
			}
			if(dto.getRecvPartyId()!=null)
			{
				pstmt.setString(i++, dto.getRecvPartyId());
			}
			if(dto.getRecvPartyName()!=null)
			{
				pstmt.setString(i++, dto.getRecvPartyName());
			}
			if(dto.getParentInqId()!=null)
			{
				pstmt.setLong(i++, dto.getParentInqId());
			}
			if(dto.getGroupFileCode()!=null)
			{
				pstmt.setString(i++, dto.getGroupFileCode());
			}
			if(dto.getProvinceFileCode()!=null)
			{
				pstmt.setString(i++, dto.getProvinceFileCode());
			}
			if(dto.getCityFileCode()!=null)
			{
				pstmt.setString(i++, dto.getCityFileCode());
			}
			if(dto.getState()!=null)
			{
				pstmt.setString(i++, dto.getState());
			}
			// Fills the last placeholder, the WHERE ID; its position depends on how many optional
			// fields were set, hence the running index.
			pstmt.setLong(i++, dto.getId());
			
			pstmt.executeUpdate();
		}finally
		{
			cleanUp(conn,null,pstmt,null);
		}
	}
	
    /**
     * 查询资源申请单的一类
     * @return
     * @throws SQLException
     */
	public  ResInqTypeDto[] queryResInqType() throws SQLException
	{
		
		// Reads every inquiry type with no filter and no ORDER BY, so the array order is whatever
		// the database returns; an empty table gives an empty array, never null.
		String sql = "SELECT ID,RES_INQ_ORDER_TYPE,COMMENTS FROM OM_RES_INQ_ORDER_TYPE";
		Collection co= new ArrayList();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs=null;
		
		ResInqTypeDto dto =null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			
			while(rs.next())
			{
				dto = new ResInqTypeDto();
				
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setResInqOrderType(rs.getString("RES_INQ_ORDER_TYPE"));
				dto.setComments(rs.getString("COMMENTS"));
				co.add(dto);
			}
		}finally{
			cleanUp(conn,null, pstmt,rs);
		}
		
		// Passing a zero-length typed array lets toArray allocate an array of the right element
		// type sized to the collection, which makes the cast valid.
		return (ResInqTypeDto[])co.toArray(new ResInqTypeDto[0]);
	}
	
	/**
	 * Lists every inquiry order of one requirement order, each with its type name and area name.
	 * The type is LEFT JOINed, so an order without a type still appears with a null type name, but
	 * UOS_AREA is an inner JOIN, so an order whose AREA_ID is null or has no area row is left out.
	 * requireOrderId is unboxed by setLong and must not be null.
	 */
	public ResInqOrderDto[] queryResInqOrderByRequireOrderId(Long requireOrderId) throws SQLException
	{
		StringBuffer sql= new StringBuffer("SELECT A.ID,A.REQUIRE_ORDER_ID,A.RES_INQ_TYPE_ID,A.RES_INQ_ORDER_CODE")
					.append(",A.AREA_ID,A.WORK_ORDER_ID,A.INQ_CONTENT,A.INQ_ORG_ID,A.INQ_ORG_NAME")
					.append(",A.INQ_STAFF_ID,A.INQ_STAFF_NAME,A.RECV_PARTY_TYPE,A.RECV_PARTY_ID")
					.append(",A.RECV_PARTY_NAME,A.PARENT_INQ_ID,A.GROUP_FILE_CODE,A.PROVINCE_FILE_CODE")
					.append(",A.CITY_FILE_CODE,A.STATE,A.STATE_DATE,A.CREATE_DATE,B.RES_INQ_ORDER_TYPE,C.AREA_NAME")
					.append(" FROM OM_RES_INQ_ORDER A")
					.append(" LEFT JOIN OM_RES_INQ_ORDER_TYPE B ON A.RES_INQ_TYPE_ID=B.ID")
					.append(" JOIN UOS_AREA C ON A.AREA_ID=C.AREA_ID")
					.append(" WHERE A.REQUIRE_ORDER_ID=?");
		Collection co= new ArrayList();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs=null;
		ResInqOrderDto dto =null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setLong(1, requireOrderId);
			rs = pstmt.executeQuery();
			
			while(rs.next())
			{
				dto = new ResInqOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setRequireOrderId(LongUtils.valueOf(rs.getObject("REQUIRE_ORDER_ID")));
				dto.setResInqTypeId(LongUtils.valueOf(rs.getObject("RES_INQ_TYPE_ID")));
				dto.setResInqOrderCode(rs.getString("RES_INQ_ORDER_CODE"));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				// Only this query selects AREA_NAME; the other inquiry-order readers in this class
				// leave areaName unset.
				dto.setAreaName(rs.getString("AREA_NAME"));
				dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				dto.setInqContent(rs.getString("INQ_CONTENT"));
				
				dto.setInqOrgId(LongUtils.valueOf(rs.getObject("INQ_ORG_ID")));
				dto.setInqOrgName(rs.getString("INQ_ORG_NAME"));
				dto.setInqStaffId(LongUtils.valueOf(rs.getObject("INQ_STAFF_ID")));
				dto.setInqStaffName(rs.getString("INQ_STAFF_NAME"));
				dto.setRecvPartyType(rs.getString("RECV_PARTY_TYPE"));
				dto.setRecvPartyId(rs.getString("RECV_PARTY_ID"));
				dto.setRecvPartyName(rs.getString("RECV_PARTY_NAME"));
				dto.setParentInqId(LongUtils.valueOf(rs.getObject("PARENT_INQ_ID")));
				
				dto.setGroupFileCode(rs.getString("GROUP_FILE_CODE"));
				dto.setProvinceFileCode(rs.getString("PROVINCE_FILE_CODE"));
				dto.setCityFileCode(rs.getString("CITY_FILE_CODE"));
				dto.setState(rs.getString("STATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setResInqTypeName(rs.getString("RES_INQ_ORDER_TYPE"));
				co.add(dto);
			}
		}finally{
			cleanUp(conn,null, pstmt,rs);
		}
		
		return (ResInqOrderDto[])co.toArray(new ResInqOrderDto[0]);
	}
	/**
	 * 资源受理前检查
	 * @param requireOrderId
	 * @param recvPartyName
	 * @param recvPartyId
	 * @param recvPartyType
	 * @return
	 */
	public ResInqOrderDto queryResInqOrderForStart(Long requireOrderId,String recvPartyName
			,String recvPartyId,String recvPartyType) throws SQLException
	{
		// Finds the inquiry order a requirement order already has for one receiving party,
		// matching name, id and type together. The comparison is plain SQL equality, so a null
		// argument matches no row. Only the first row read is used; with several matches the one
		// returned depends on database order.
		StringBuffer sql = new StringBuffer("SELECT A.ID,A.REQUIRE_ORDER_ID,A.RES_INQ_TYPE_ID,A.RES_INQ_ORDER_CODE")
						.append(",A.AREA_ID,A.WORK_ORDER_ID,A.INQ_CONTENT,A.INQ_ORG_ID,A.INQ_ORG_NAME")
						.append(",A.INQ_STAFF_ID,A.INQ_STAFF_NAME,A.RECV_PARTY_TYPE,A.RECV_PARTY_ID")
						.append(",A.RECV_PARTY_NAME,A.PARENT_INQ_ID,A.GROUP_FILE_CODE,A.PROVINCE_FILE_CODE")
						.append(",A.CITY_FILE_CODE,A.STATE,A.STATE_DATE,A.CREATE_DATE,B.RES_INQ_ORDER_TYPE")
						.append(" FROM OM_RES_INQ_ORDER A")
						.append(" LEFT JOIN OM_RES_INQ_ORDER_TYPE B ON A.RES_INQ_TYPE_ID=B.ID")
						.append(" WHERE A.REQUIRE_ORDER_ID=?")
						.append(" AND A.RECV_PARTY_NAME=? AND A.RECV_PARTY_ID=? AND A.RECV_PARTY_TYPE=?");
		ResInqOrderDto dto=null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs=null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setLong(1, requireOrderId);
			pstmt.setString(2, recvPartyName);
			pstmt.setString(3, recvPartyId);
			pstmt.setString(4, recvPartyType);
			rs = pstmt.executeQuery();
			
			if(rs.next())
			{
				dto = new ResInqOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setRequireOrderId(LongUtils.valueOf(rs.getObject("REQUIRE_ORDER_ID")));
				dto.setResInqTypeId(LongUtils.valueOf(rs.getObject("RES_INQ_TYPE_ID")));
				dto.setResInqOrderCode(rs.getString("RES_INQ_ORDER_CODE"));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				dto.setInqContent(rs.getString("INQ_CONTENT"));
				
				dto.setInqOrgId(LongUtils.valueOf(rs.getObject("INQ_ORG_ID")));
				dto.setInqOrgName(rs.getString("INQ_ORG_NAME"));
				dto.setInqStaffId(LongUtils.valueOf(rs.getObject("INQ_STAFF_ID")));
				dto.setInqStaffName(rs.getString("INQ_STAFF_NAME"));
				dto.setRecvPartyType(rs.getString("RECV_PARTY_TYPE"));
				dto.setRecvPartyId(rs.getString("RECV_PARTY_ID"));
				dto.setRecvPartyName(rs.getString("RECV_PARTY_NAME"));
				dto.setParentInqId(LongUtils.valueOf(rs.getObject("PARENT_INQ_ID")));
				
				dto.setGroupFileCode(rs.getString("GROUP_FILE_CODE"));
				dto.setProvinceFileCode(rs.getString("PROVINCE_FILE_CODE"));
				dto.setCityFileCode(rs.getString("CITY_FILE_CODE"));
				dto.setState(rs.getString("STATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setResInqTypeName(rs.getString("RES_INQ_ORDER_TYPE"));
			}
		}finally
		{
			cleanUp(conn, null,pstmt,rs);
		}
		
		// Stays null when the query returned no row.
		return dto;
	}
	
	/**
	 *  资源受理提交
	 * @param resInqOrderIds
	 * @param workOrderIds
	 * @param resAssignIds
	 * @return
	 * @throws SQLException
	 */
	public Long[] insertProject(Long[] resInqOrderIds,Long[] workOrderIds,Long[] resAssignIds,String proName) throws SQLException,UOSException
	{
		// Creates one OM_PROJECT row per index j from three parallel arrays and returns the new
		// project IDs in the same order. The loop runs over workOrderIds while the result array is
		// sized from resInqOrderIds, and all three arrays are read at index j, so callers pass
		// arrays of equal length. RO_ID is not passed in: a subselect copies REQUIRE_ORDER_ID from
		// the inquiry order, which is why resInqOrderIds[j] is bound twice, to placeholders 2 and
		// 4. Every row gets the same proName.
		String sql = "INSERT INTO OM_PROJECT(PROJECT_ID,RO_ID,RES_ASSIGN_ID,RES_INQ_ORDER_ID,PRO_NAME,WORK_ORDER_ID) VALUES(?,(SELECT REQUIRE_ORDER_ID FROM OM_RES_INQ_ORDER WHERE ID=?),?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		long seq = 0;
		Long[] projectIds = new Long[resInqOrderIds.length];
		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.clearBatch();
			for(int j=0;j<workOrderIds.length;j++)
			{
				int i=1;
				
				// Each row draws its own key from SequenceGenerator before it is added to the
				// batch, so the IDs are known and stored in projectIds even though the inserts
				// only run at executeBatch.
				seq = SequenceGenerator.getSequenceValue("OM_PROJECT", 9);
				
				projectIds[j] = new Long(seq);
				
				pstmt.setLong(i++, seq);
				pstmt.setLong(i++, resInqOrderIds[j]);
				pstmt.setLong(i++,resAssignIds[j]);
				pstmt.setLong(i++, resInqOrderIds[j]);
				pstmt.setString(i++, proName);
				pstmt.setLong(i++, workOrderIds[j]);
				pstmt.addBatch();
			}
			// All rows go to the database in one batch after the loop; if it throws, the exception
			// propagates after cleanUp and the caller receives no IDs.
			pstmt.executeBatch();
			
		}finally
		{
			cleanUp(conn,null,pstmt,null);
		}
		return projectIds;
	}
	/**
	 * 取资源申请单的信息
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	public ResInqOrderDto queryResInqOrderInfo(Long id) throws SQLException
	{
		// Loads one inquiry order by ID with its type name and the code of its requirement order
		// (RO_CODE). Both joins are LEFT, so a missing type or requirement order gives null names
		// rather than no row. The loop replaces dto on each row, so with several rows the last one
		// wins, and with no row the method returns null.
		StringBuffer sql = new StringBuffer("SELECT A.ID,A.REQUIRE_ORDER_ID,A.RES_INQ_TYPE_ID,A.RES_INQ_ORDER_CODE")
								.append(",A.AREA_ID,A.WORK_ORDER_ID,A.INQ_CONTENT,A.INQ_ORG_ID,A.INQ_ORG_NAME")
								.append(",A.INQ_STAFF_ID,A.INQ_STAFF_NAME,A.RECV_PARTY_TYPE,A.RECV_PARTY_ID")
								.append(",A.RECV_PARTY_NAME,A.PARENT_INQ_ID,A.GROUP_FILE_CODE,A.PROVINCE_FILE_CODE")
								.append(",A.CITY_FILE_CODE,A.STATE,A.STATE_DATE,A.CREATE_DATE,B.RES_INQ_ORDER_TYPE,C.RO_CODE")
								.append(" FROM OM_RES_INQ_ORDER A")
								.append(" LEFT JOIN OM_RES_INQ_ORDER_TYPE B ON A.RES_INQ_TYPE_ID=B.ID")
								.append(" LEFT JOIN OM_REQUIRE_ORDER C ON A.REQUIRE_ORDER_ID=C.REQUIRE_ORDER_ID")
								.append(" WHERE A.ID=?");
		
		
		ResInqOrderDto dto =null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs=null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setLong(1, id);
			rs = pstmt.executeQuery();
			
			while(rs.next())
			{
				dto = new ResInqOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setRequireOrderId(LongUtils.valueOf(rs.getObject("REQUIRE_ORDER_ID")));
				dto.setResInqTypeId(LongUtils.valueOf(rs.getObject("RES_INQ_TYPE_ID")));
				dto.setResInqOrderCode(rs.getString("RES_INQ_ORDER_CODE"));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				dto.setInqContent(rs.getString("INQ_CONTENT"));
				dto.setInqOrgId(LongUtils.valueOf(rs.getObject("INQ_ORG_ID")));
				dto.setInqOrgName(rs.getString("INQ_ORG_NAME"));
				dto.setInqStaffId(LongUtils.valueOf(rs.getObject("INQ_STAFF_ID")));
				dto.setInqStaffName(rs.getString("INQ_STAFF_NAME"));
				dto.setRecvPartyType(rs.getString("RECV_PARTY_TYPE"));
				dto.setRecvPartyId(rs.getString("RECV_PARTY_ID"));
				dto.setRecvPartyName(rs.getString("RECV_PARTY_NAME"));
				dto.setParentInqId(LongUtils.valueOf(rs.getObject("PARENT_INQ_ID")));
				dto.setGroupFileCode(rs.getString("GROUP_FILE_CODE"));
				dto.setProvinceFileCode(rs.getString("PROVINCE_FILE_CODE"));
				dto.setCityFileCode(rs.getString("CITY_FILE_CODE"));
				dto.setState(rs.getString("STATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setResInqTypeName(rs.getString("RES_INQ_ORDER_TYPE"));
				dto.setRequireOrderCode(rs.getString("RO_CODE"));
			}
		}finally{
			cleanUp(conn,null, pstmt,rs);
		}
		
		return dto;
	}
	
	/**
	 * 资源修改
	 * @param requireOrderId
	 * @return
	 */
	public ResInqOrderDto[] queryResInqOrderForMod(Long requireOrderId) throws SQLException
	{
		// Same mapping as queryResInqOrderByRequireOrderId but without the area join, and limited
		// to orders whose STATE is '10R'; orders in any other state are not returned here.
		StringBuffer sql= new StringBuffer("SELECT A.ID,A.REQUIRE_ORDER_ID,A.RES_INQ_TYPE_ID,A.RES_INQ_ORDER_CODE")
			.append(",A.AREA_ID,A.WORK_ORDER_ID,A.INQ_CONTENT,A.INQ_ORG_ID,A.INQ_ORG_NAME")
			.append(",A.INQ_STAFF_ID,A.INQ_STAFF_NAME,A.RECV_PARTY_TYPE,A.RECV_PARTY_ID")
			.append(",A.RECV_PARTY_NAME,A.PARENT_INQ_ID,A.GROUP_FILE_CODE,A.PROVINCE_FILE_CODE")
			.append(",A.CITY_FILE_CODE,A.STATE,A.STATE_DATE,A.CREATE_DATE,B.RES_INQ_ORDER_TYPE")
			.append(" FROM OM_RES_INQ_ORDER A")
			.append(" LEFT JOIN OM_RES_INQ_ORDER_TYPE B ON A.RES_INQ_TYPE_ID=B.ID")
			.append(" WHERE A.STATE='10R' AND A.REQUIRE_ORDER_ID=?");
			Collection co= new ArrayList();
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs=null;
			ResInqOrderDto dto =null;
			try{
				conn = getConnection();
				pstmt = conn.prepareStatement(sql.toString());
				pstmt.setLong(1, requireOrderId);
				rs = pstmt.executeQuery();
				
				while(rs.next())
				{
					dto = new ResInqOrderDto();
					dto.setId(LongUtils.valueOf(rs.getObject("ID")));
					dto.setRequireOrderId(LongUtils.valueOf(rs.getObject("REQUIRE_ORDER_ID")));
					dto.setResInqTypeId(LongUtils.valueOf(rs.getObject("RES_INQ_TYPE_ID")));
					dto.setResInqOrderCode(rs.getString("RES_INQ_ORDER_CODE"));
					dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
					dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
					dto.setInqContent(rs.getString("INQ_CONTENT"));
					
					dto.setInqOrgId(LongUtils.valueOf(rs.getObject("INQ_ORG_ID")));
					dto.setInqOrgName(rs.getString("INQ_ORG_NAME"));
					dto.setInqStaffId(LongUtils.valueOf(rs.getObject("INQ_STAFF_ID")));
					dto.setInqStaffName(rs.getString("INQ_STAFF_NAME"));
					dto.setRecvPartyType(rs.getString("RECV_PARTY_TYPE"));
					dto.setRecvPartyId(rs.getString("RECV_PARTY_ID"));
					dto.setRecvPartyName(rs.getString("RECV_PARTY_NAME"));
					dto.setParentInqId(LongUtils.valueOf(rs.getObject("PARENT_INQ_ID")));
					
					dto.setGroupFileCode(rs.getString("GROUP_FILE_CODE"));
					dto.setProvinceFileCode(rs.getString("PROVINCE_FILE_CODE"));
					dto.setCityFileCode(rs.getString("CITY_FILE_CODE"));
					dto.setState(rs.getString("STATE"));
					dto.setStateDate(rs.getTimestamp("STATE_DATE"));
					dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					dto.setResInqTypeName(rs.getString("RES_INQ_ORDER_TYPE"));
					co.add(dto);
				}
			}finally{
				cleanUp(conn,null, pstmt,rs);
			}
			
			return (ResInqOrderDto[])co.toArray(new ResInqOrderDto[0]);
	}
	
	/**
	 * 删除
	 * @param id
	 * @throws SQLException
	 */
	public void deleteResInqOrder(Long id) throws SQLException
	{
		// Deletes from OM_RES_INQ_ORDER only, matching on ID; a missing ID affects no rows.
		StringBuffer sql = new StringBuffer("DELETE FROM OM_RES_INQ_ORDER WHERE ID=?");
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{	conn = getConnection();
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setLong(1, id);
			pstmt.executeUpdate();
		}finally
		{
			cleanUp(conn,null, pstmt,null);
		}
	}
	
	public void deleteOrder(Long id) throws SQLException
	{
		// queryOrderInfoByRequireOrderId joins OM_ORDER to OM_RES_INQ_ORDER on equal ID, so under
		// that join the ID passed here addresses the order paired with the inquiry order of the
		// same ID.
		StringBuffer sql = new StringBuffer("DELETE FROM OM_ORDER WHERE ID=?");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try
		{
			conn = getConnection();
			//删除订单
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setLong(1,id);
			pstmt.executeUpdate();
		
		}finally
		{
			cleanUp(conn, null, pstmt, null);
		}
	
	}
	/**
	 * 查询资源应答单的内容
	 * @param resInqOrderId
	 * @return
	 * @throws SQLException
	 */
	public ResAssignResultDto queryResAssignResult(Long resInqOrderId) throws SQLException
	{
		// Returns the answer for one inquiry order: the resource content text and, when present,
		// the attachment id and document name. The query can return one row per project or per
		// attachment, but the loop builds a new dto on every row, so only the last row's values
		// survive; no row returns null.
		ResAssignResultDto dto = null;
		String sql = "SELECT PRA.RES_CONTENT,OPA.DOC_NAME,OPA.PROJECT_ATTACH_ID FROM OM_PROJECT OP LEFT JOIN PM_RES_ASSIGN PRA ON OP.RES_ASSIGN_ID=PRA.ID "
			+" LEFT JOIN OM_PROJECT_ATTACH OPA ON OP.PROJECT_ID=OPA.PROJECT_ID "
			+" WHERE OP.RES_INQ_ORDER_ID=?";
		Connection conn =null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, resInqOrderId);
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				dto = new ResAssignResultDto();
				// The BLOB is read whole, starting at position 1 as JDBC positions are 1-based,
				// and decoded with the platform default charset; a null BLOB leaves resContent
				// unset.
				Blob resConentBlob = rs.getBlob("RES_CONTENT");
				String resConent = "";
				if(resConentBlob != null){
					byte[] by = resConentBlob.getBytes(1, (int)resConentBlob.length());  
					resConent = new String(by); 
					dto.setResContent(resConent);
				}
				// Without an attachment, docName becomes an empty string and projectAttachId stays
				// unset.
				if(rs.getObject("PROJECT_ATTACH_ID") != null){
					dto.setProjectAttachId(LongUtils.valueOf(rs.getObject("PROJECT_ATTACH_ID")));
				    dto.setDocName(rs.getString("DOC_NAME"));
				}else
					dto.setDocName("");
				
			}
		}finally
		{
			cleanUp(conn, null, pstmt, rs);
		}
		return dto;
	}
	
	/**
	 * 根据申请单ID查询方案
	 * @param reqId
	 * @return
	 * @throws SQLException
	 */
	public RequireOrderSchemeDto[] selectSchemeByRequireOrderId(Long reqId) throws SQLException
	{
		// Lists the requirement schemes of one requirement order in database order. getLong
		// returns 0 for SQL NULL, so a null ID or REQUIRE_ORDER_ID comes back as 0 rather than
		// null.
		Collection co = new ArrayList();
		RequireOrderSchemeDto dto =null;
		String sql = "SELECT ID,REQUIRE_ORDER_ID,SCM_NAME,SCM_DESC,SCM_COST FROM OM_REQ_SCM WHERE REQUIRE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, reqId);
			rs = pstmt.executeQuery();
			
			while(rs.next())
			{
				dto = new RequireOrderSchemeDto();
				dto.setId(new Long(rs.getLong("ID")));
				dto.setRequireOrderId(new Long(rs.getLong("REQUIRE_ORDER_ID")));
				// SCM_NAME goes into the scmDecs property and SCM_DESC into scmName;
				// insertRequireOrderScheme writes them crossed the same way, so a value saved
				// through that method is read back into the property it came from.
				dto.setScmDecs(rs.getString("SCM_NAME"));
				dto.setScmName(rs.getString("SCM_DESC"));
				
				// The cost is read as text and copied into scmCostValue too, so both properties
				// start with the same stored value.
				dto.setScmCost(rs.getString("SCM_COST"));
				dto.setScmCostValue(dto.getScmCost());
				co.add(dto);
			}
		}finally
		{
			cleanUp(conn, null, pstmt,rs);
		}
		return (RequireOrderSchemeDto[])co.toArray(new RequireOrderSchemeDto[0]);
	}
	/**
	 * 更新资费
	 * @param id
	 * @param cost
	 * @throws SQLException
	 */
	public void caculateScmCost(long id,float cost) throws SQLException
	{
		// Overwrites SCM_COST of one scheme with a float bound through setFloat, so the stored
		// value carries only float precision; an unknown ID updates nothing and raises no error.
		String sql = "update OM_REQ_SCM set SCM_COST=? where ID=? ";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setFloat(1, cost);
			pstmt.setLong(2, id);
			pstmt.executeUpdate();
		}finally{
			cleanUp(conn, null,pstmt,null);
		}
	}
	/**
	 * 插入方案
	 * @param dto
	 * @return
	 */
	public RequireOrderSchemeDto insertRequireOrderScheme(RequireOrderSchemeDto dto) throws SQLException,UOSException
	{
		// Inserts a scheme under a fresh sequence ID that is written into the caller's DTO, which
		// is then returned, so the caller's own object is changed. SCM_COST is not in the column
		// list; caculateScmCost is the method here that writes it.
		String sql = "INSERT INTO OM_REQ_SCM(ID,REQUIRE_ORDER_ID,SCM_NAME,SCM_DESC) VALUES(?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int i=1;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			dto.setId(new Long(SequenceGenerator.getSequenceValue("OM_REQ_SCM", 9)));
			pstmt.setLong(i++, dto.getId().longValue());
			
			if(dto.getRequireOrderId() !=null)
			{
				pstmt.setLong(i++, dto.getRequireOrderId());
			}else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			
			// Binds scmDecs into SCM_NAME and scmName into SCM_DESC, the mirror of the reads in
			// selectSchemeByRequireOrderId.
			if(dto.getScmDecs() !=null)
			{
				pstmt.setString(i++, dto.getScmDecs());
			}else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			
			if(dto.getScmName() !=null)
			{
				pstmt.setString(i++, dto.getScmName());
			}else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			
			pstmt.executeUpdate();
			
		}finally
		{
			cleanUp(conn, null,pstmt,null);
		}
		return dto;
	}
	/**
	 * 更新资源申请单的资源要求附件
	 * @param orderId
	 * @param fileName
	 * @param reqDoc
	 * @throws SQLException
	 */
	public void setRequireOrderResultAttach(long orderId,String fileName, byte[] reqDoc) throws SQLException {
		// Replaces the document bytes and file name on the existing result row of one requirement
		// order. It is an UPDATE only: if no OM_REQUIRE_ORDER_RESULT row exists for orderId,
		// nothing is stored and no error is raised, because the affected-row count is ignored.
		String sql ="UPDATE OM_REQUIRE_ORDER_RESULT SET REQ_DOC=?,FILE_NAME=? WHERE REQUIRE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			
			int i=1;
			pstmt.setBytes(i++, reqDoc);
			pstmt.setString(i++, fileName);
			pstmt.setLong(i++, orderId);
			
			
			pstmt.executeUpdate();
			
		}finally {
			cleanUp(conn,null,pstmt,rs);
		}
	}
	/**
	 * 清除资源申请单的资源要求附件
	 * @param orderId
	 * @throws SQLException
	 */
	public void clearRequireOrderResultAttach(long orderId) throws SQLException{
		// Resets the document to Oracle's EMPTY_BLOB() rather than NULL and clears the file name;
		// as with the setter above, a missing row is skipped without error.
		String sql ="UPDATE OM_REQUIRE_ORDER_RESULT SET REQ_DOC=EMPTY_BLOB(),FILE_NAME=NULL WHERE REQUIRE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			
			pstmt.setLong(1, orderId);

			pstmt.executeUpdate();
		}finally {
			cleanUp(conn,null,pstmt,null);
		}
	}
	
	/**
	 * 根据申请单ID查询相应的订单信息.
	 * @param requireOrderId 申请单ID
	 * @return
	 * @throws SQLException
	 */
	public OrderDto[] queryOrderInfoByRequireOrderId(Long requireOrderId) throws SQLException
	{
		// Lists the orders tied to a requirement order through their inquiry orders, which share
		// the order's ID. All three joins are inner, so an order with no area row, no state-name
		// row or no matching inquiry order is left out.
		StringBuffer sql = new StringBuffer("SELECT OO.ORDER_CODE,OO.ID,OO.ORDER_STATE,OO.AREA_ID,UA.AREA_NAME")
							.append(",OOS.ORDER_STATE_NAME")
							.append(" FROM OM_ORDER OO")
							.append(" JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID")
							.append(" JOIN OM_ORDER_STATE OOS ON OOS.ORDER_STATE=OO.ORDER_STATE")
							.append(" JOIN OM_RES_INQ_ORDER ORIO ON ORIO.ID=OO.ID")
							.append(" WHERE ORIO.REQUIRE_ORDER_ID=?");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Collection co = new ArrayList();
		OrderDto dto =null;
		try
		{
			conn = getConnection();
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setLong(1, requireOrderId);
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				dto = new OrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setOrderCode(rs.getString("ORDER_CODE"));
				
				dto.setOrderState(rs.getString("ORDER_STATE"));
				dto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dto.setAreaName(rs.getString("AREA_NAME"));
				
				co.add(dto);
			}
		}finally {
			this.cleanUp(conn, null, pstmt, rs);
		}
		return (OrderDto[])co.toArray(new OrderDto[0]);
	}
	
	/**
	 * 根据订单ID查出业务代码
	 */
	public String queryServiceCode(Long orderId) throws SQLException{
		// Implicit inner join: an order with no SERVICE_ID or no matching PM_SERVICE row yields no
		// row, and the method then returns null.
		String sql = "SELECT PS.CODE FROM OM_ORDER OO,PM_SERVICE PS WHERE OO.SERVICE_ID=PS.ID AND OO.ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String serviceCode = null;
		try
		{
			conn = getConnection();
			
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, orderId);
			rs = pstmt.executeQuery();
			// If several rows come back, the last code read is the one returned.
			while(rs.next())
			{
				serviceCode = rs.getString(1);
			}
		}finally{
			this.cleanUp(conn, null, pstmt, rs);
		}
		return serviceCode;
	}
	
	/**
	 * 根据资源申请单I查询具体的资源应答单
	 * @param resInqOrderId
	 * @return
	 * @throws SQLException
	 */
	public ResAssignResultDto[] selectResAssignResult(Long resInqOrderId) throws SQLException
	{
		// Lists every answer linked to an inquiry order through its projects, with the party name
		// and tache name of the answering work order. Every join is LEFT from OM_PROJECT, so a
		// project without an assignment, attachment or work order still yields a row, with nulls
		// in those columns.
		Collection co = new ArrayList();
		ResAssignResultDto dto =null;
		String sql = "SELECT PRA.ID,PRA.OUT_SYSTEM,PRA.CREATED_DATE,PRA.WORK_ORDER_ID,PRA.RES_CONTENT,OP.PROJECT_ID,"
						+"WWO.TACHE_DEFINE_ID,WWO.PARTY_NAME,WWO.PARTY_ID,UTD.TACHE_ID,UTD.TACHE_NAME,OPA.DOC_NAME,OPA.PROJECT_ATTACH_ID FROM OM_PROJECT OP"
						+" LEFT JOIN PM_RES_ASSIGN PRA ON OP.RES_ASSIGN_ID=PRA.ID"
						+" LEFT JOIN OM_PROJECT_ATTACH OPA ON OP.PROJECT_ID=OPA.PROJECT_ID"
						+" LEFT JOIN WO_WORK_ORDER WWO ON PRA.WORK_ORDER_ID=WWO.ID"
						+" LEFT JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID"
						+" LEFT JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID"
						+" WHERE OP.RES_INQ_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, resInqOrderId);
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				dto = new ResAssignResultDto();
				// getLong maps SQL NULL to 0, so a project with no assignment yields a resAssignId
				// and workOrderId of 0, not null.
				dto.setResAssignId(new Long(rs.getLong("ID")));
				dto.setWorkOrderId(new Long(rs.getLong("WORK_ORDER_ID")));
				dto.setOutSystem(rs.getString("OUT_SYSTEM"));
				dto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				// Same whole-BLOB read with the default charset as in queryResAssignResult; null
				// content leaves resContent unset.
				Blob resConentBlob = rs.getBlob("RES_CONTENT");
				if(resConentBlob != null){
					byte[] by = resConentBlob.getBytes(1, (int)resConentBlob.length());  
					String resConent = new String(by); 
					dto.setResContent(resConent);
				}
					
				// A missing attachment again gives an empty docName and no attachment id.
				if(rs.getObject("PROJECT_ATTACH_ID") != null){
					dto.setProjectAttachId(LongUtils.valueOf(rs.getObject("PROJECT_ATTACH_ID")));
				    dto.setDocName(rs.getString("DOC_NAME"));
				 }
				else{
					dto.setDocName("");
				}				
				
				dto.setPartyName(rs.getString("PARTY_NAME"));
				dto.setTacheName(rs.getString("TACHE_NAME"));
				
				co.add(dto);
			}
		}finally
		{
			cleanUp(conn, null,pstmt,rs);
		}
		return (ResAssignResultDto[])co.toArray(new ResAssignResultDto[0]);
	}
	
	/**
	 * 添加资费
	 * @param dto
	 * @return
	 * @throws SQLException
	 * @throws UOSException
	 */
	public long insertDevPrice(DevPriceDto dto) throws SQLException,UOSException
	{
		// Adds one device price row under a new sequence ID and returns that ID; CREATE_DATE is
		// the current time. Nullable fields are bound as typed SQL NULLs, so all nine placeholders
		// are always filled in column order.
		String sql = "INSERT INTO OM_DEV_PRICE(ID,AREA_ID,SPECIALTY,DEV_TYPE_ID,DEV_STYLE,DEV_PRICE,DEV_UNIT,DEV_DESC,CREATE_DATE) VALUES(?,?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int i=1;
		long seq=0;
		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			
			seq =SequenceGenerator.getSequenceValue("OM_DEV_PRICE", 9);
			
			pstmt.setLong(i++,seq);
			if(dto.getAreaId() !=null)
			{
				pstmt.setLong(i++, dto.getAreaId());
			}else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			
			if(dto.getSpecialty() !=null)
			{
				pstmt.setLong(i++, dto.getSpecialty());
			}else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			
			if(dto.getDevTypeId() !=null)
			{
				pstmt.setLong(i++, dto.getDevTypeId());
			}else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			
			if(dto.getDevStyle() !=null)
			{
				pstmt.setString(i++, dto.getDevStyle());
			}else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			
			// The price is held as text in the DTO and bound with setString, while its null case
			// is declared NUMERIC; converting the text to the column type is left to the database.
			if(dto.getDevPrice() !=null)
			{
				pstmt.setString(i++, dto.getDevPrice());
			}else
			{
				pstmt.setNull(i++, Types.NUMERIC);
			}
			
			if(dto.getDevUnit() !=null)
			{
				pstmt.setString(i++, dto.getDevUnit());
			}else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getDevDesc() !=null)
			{
				pstmt.setString(i++, dto.getDevDesc());
			}else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			Date createDate = new Date();
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
			
			pstmt.executeUpdate();
			
		}finally
		{
			cleanUp(conn, null,pstmt,null);
		}
		return seq;
	}
	/**
	 * 更新资费
	 * @param dto
	 * @throws SQLException
	 */
	public void updateDevPrice(DevPriceDto dto) throws SQLException
	{
		// Partially updates a device price: only non-null fields are written, and if none is set
		// the method returns before opening a connection. Each clause ends in a comma that is
		// trimmed later; e.g. with only devPrice set the text becomes "UPDATE OM_DEV_PRICE SET
		// DEV_PRICE=?," and then "UPDATE OM_DEV_PRICE SET  DEV_PRICE=?  WHERE ID =?", bound as
		// price, then id.
		String sql = "UPDATE OM_DEV_PRICE SET ";
		
		String sql1 = sql;
		boolean changed = false;
		
		if(dto.getAreaId() !=null)
		{
			sql1 = new StringBuffer().append(sql1).append(" AREA_ID=?,").toString();
			changed = true;
		}
		
		if(dto.getSpecialty() !=null)
		{
			sql1 = new StringBuffer().append(sql1).append(" SPECIALTY=?,").toString();
			
			changed = true;
		}
		
		if(dto.getDevTypeId() !=null)
		{
			sql1 = new StringBuffer().append(sql1).append(" DEV_TYPE_ID=?,").toString();
			
			changed = true;
		}
		
		if(dto.getDevStyle() !=null)
		{
			sql1 = new StringBuffer().append(sql1).append(" DEV_STYLE=?,").toString();
			
			changed = true;
		}
		
		if(dto.getDevPrice() !=null)
		{
			sql1 = new StringBuffer().append(sql1).append(" DEV_PRICE=?,").toString();
			
			changed = true;
		}
		
		if(dto.getDevUnit() !=null)
		{
			sql1 = new StringBuffer().append(sql1).append(" DEV_UNIT=?,").toString();
			
			changed = true;
		}
		if(dto.getDevDesc() !=null)
		{
			sql1 = new StringBuffer().append(sql1).append(" DEV_DESC=?,").toString();
			
			changed = true;
		}
		
		// Without this return, lastIndexOf would find no comma and substring(0, -1) would throw
		// StringIndexOutOfBoundsException.
		if(!changed){
			return;
		}
		//去掉sql1最后的一个逗号",".
		sql1 = new StringBuffer().append(sql1.substring(0,sql1.lastIndexOf(","))).append("  WHERE ID =?").toString();
		int i=1;
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql1);
			
			// Bindings follow the same field order as the SET list, and the ID is bound last to
			// match the WHERE clause; the two sequences have to change together.
			if(dto.getAreaId() !=null)
			{
				pstmt.setLong(i++, dto.getAreaId());
			}
			if(dto.getSpecialty() !=null)
			{
				pstmt.setLong(i++, dto.getSpecialty());
			}
			if(dto.getDevTypeId() !=null)
			{
				pstmt.setLong(i++, dto.getDevTypeId());
			}
			if(dto.getDevStyle() !=null)
			{
				pstmt.setString(i++, dto.getDevStyle());
			}
			if(dto.getDevPrice() !=null)
			{
				pstmt.setString(i++, dto.getDevPrice());
			}
			if(dto.getDevUnit() !=null)
			{
				pstmt.setString(i++, dto.getDevUnit());
			}
			if(dto.getDevDesc() !=null)
			{
				pstmt.setString(i++, dto.getDevDesc());
			}
			pstmt.setLong(i++, dto.getId());
			
			pstmt.executeUpdate();
			
		}finally{
			cleanUp(conn, null,pstmt,null);
		}
	}
	
	/**
	 * 删除资费
	 * @param id
	 * @throws SQLException
	 */
	public void deleteDevPrice(long id) throws SQLException
	{
		// Deletes one device price by ID; an unknown ID affects no rows.
		String sql = "delete from OM_DEV_PRICE where id = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.clearBatch();
			int i=1;
			pstmt.setLong(i++, id);
			pstmt.executeUpdate();
			
		}finally
		{
			cleanUp(conn, null,pstmt,null);
		}
	}
	
	/**
	 * 取得设备类型
	 * @param all 是否为所有设备类型
	 * @return
	 * @throws SQLException
	 */
	public DevTypeDto[] queryAllDevType(boolean all) throws SQLException
	{
		// all=true lists every device type; all=false lists only those whose DEV_SORT is 'DEV'.
		// The else-if always holds when reached, so sql is never left null. Rows are ordered by
		// DEV_SORT only, so ties have no fixed order.
		String sql =null ;
		
		if(all){
			sql = " SELECT ID,DEV_SORT,DEV_TYPE_NAME,DEV_TYPE_DESC FROM OM_DEV_TYPE ORDER BY DEV_SORT";
		}else if(!all){
			sql = " SELECT ID,DEV_SORT,DEV_TYPE_NAME,DEV_TYPE_DESC FROM OM_DEV_TYPE WHERE DEV_SORT = 'DEV' ORDER BY DEV_SORT";
		}
		
		Connection conn = null;
		
		PreparedStatement pstmt = null;
		
		ResultSet rs = null;
		
		Collection list = new ArrayList();
		
		DevTypeDto dto = null;
		
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				dto = new DevTypeDto();
				
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				
				dto.setDevSort(rs.getString("DEV_SORT"));
				
				dto.setDevTypeName(rs.getString("DEV_TYPE_NAME"));
				
				dto.setDevTypeDesc(rs.getString("DEV_TYPE_DESC"));
				
				list.add(dto);
			}
		}finally{
			
			cleanUp(conn,null,pstmt,rs);
		}
		return (DevTypeDto[])list.toArray(new DevTypeDto[0]);
	}
	
	/**
	 * 添加设备类型
	 * @param dto
	 * @return
	 * @throws SQLException
	 * @throws UOSException
	 */
	public long insertDevType(DevTypeDto dto) throws SQLException,UOSException
	{
		// Adds one device type under a new sequence value and returns it; the value comes from the
		// sequence named "OM_DEV_PRICE", the same name insertDevPrice uses. Null fields are bound
		// as VARCHAR NULLs so the four placeholders are always filled.
		String sql = "INSERT INTO OM_DEV_TYPE(ID,DEV_SORT,DEV_TYPE_NAME,DEV_TYPE_DESC) VALUES(?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int i=1;
		long seq=0;
		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			
			seq =SequenceGenerator.getSequenceValue("OM_DEV_PRICE", 9);
			
			pstmt.setLong(i++,seq);
			
			if(dto.getDevSort() !=null)
			{
				pstmt.setString(i++, dto.getDevSort());
			}else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			
			if(dto.getDevTypeName() !=null)
			{
				pstmt.setString(i++, dto.getDevTypeName());
			}else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			
			if(dto.getDevTypeDesc() !=null)
			{
				pstmt.setString(i++, dto.getDevTypeDesc());
			}else
			{
				pstmt.setNull(i++, Types.VARCHAR);
			}
			pstmt.executeUpdate();
			
		}finally
		{
			cleanUp(conn, null,pstmt,null);
		}
		return seq;
	}
	
	/**
	 * 修改设备类型
	 * @param dto
	 * @throws SQLException
	 */
	public void updateDevType(DevTypeDto dto) throws SQLException
	{
		// Same partial-update scheme as updateDevPrice, with three optional columns. Example: only
		// devTypeName set gives "UPDATE OM_DEV_TYPE SET   DEV_TYPE_NAME=?  WHERE ID =?", bound as
		// name, then id; with nothing set it returns without touching the database.
		String sql = "UPDATE OM_DEV_TYPE SET  ";
		
		String sql1 = sql;
		
		boolean changed = false;
		
		if(dto.getDevSort() !=null)
		{
			sql1 = new StringBuffer().append(sql1).append(" DEV_SORT=?,").toString();
			
			changed = true;
		}
		
		if(dto.getDevTypeName() !=null)
		{
			sql1 = new StringBuffer().append(sql1).append(" DEV_TYPE_NAME=?,").toString();
			
			changed = true;
		}
		
		if(dto.getDevTypeDesc() !=null)
		{
			sql1 = new StringBuffer().append(sql1).append(" DEV_TYPE_DESC=?,").toString();
			
			changed = true;
		}
		
		// Same guard as in updateDevPrice: with no clause the comma search returns -1 and
		// substring would throw.
		if(!changed){
			return;
		}
		sql1 = new StringBuffer().append(sql1.substring(0,sql1.lastIndexOf(",")))
			.append("  WHERE ID =?").toString();
		int i=1;
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql1);
			
			// Binding order mirrors the SET clauses above, with the ID last for the WHERE.
			if(dto.getDevSort() !=null)
			{
				pstmt.setString(i++, dto.getDevSort());
			}
			if(dto.getDevTypeName() !=null)
			{
				pstmt.setString(i++, dto.getDevTypeName());
			}
			if(dto.getDevTypeDesc() !=null)
			{
				pstmt.setString(i++, dto.getDevTypeDesc());
			}
			pstmt.setLong(i++, dto.getId());
			
			pstmt.executeUpdate();
			
		}finally{
			cleanUp(conn, null,pstmt,null);
		}
	}
	
	/**
	 * 删除设备类型
	 * @param id
	 * @throws SQLException
	 */
	public void deleteDevType(long id) throws SQLException
	{
		// Deletes one device type by ID; price rows that reference it through DEV_TYPE_ID are not
		// named in this statement.
		String sql = "DELETE FROM OM_DEV_TYPE WHERE ID = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.clearBatch();
			int i=1;
			pstmt.setLong(i++, id);
			pstmt.executeUpdate();
			
		}finally
		{
			cleanUp(conn, null,pstmt,null);
		}
	}
	
	public DevPriceDto[] queryDevPriceByDevTypeId(Long devTypeId) throws SQLException{
		// Lists the price rows of one device type in database order; devTypeId is unboxed by
		// setLong and must not be null. DEV_PRICE is read as text, matching how insertDevPrice
		// binds it.
		String sql = "select ID,AREA_ID,SPECIALTY,DEV_TYPE_ID,DEV_STYLE,DEV_PRICE,DEV_UNIT,DEV_DESC,CREATE_DATE from OM_DEV_PRICE where DEV_TYPE_ID = ?";
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		DevPriceDto dto = null;
		
		ArrayList list = new ArrayList();
		
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, devTypeId);
			rs = pstmt.executeQuery();
			while(rs.next()){
				dto = new DevPriceDto();
				
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
				dto.setDevTypeId(LongUtils.valueOf(rs.getObject("DEV_TYPE_ID")));
				dto.setDevStyle(rs.getString("DEV_STYLE"));
				dto.setDevPrice(rs.getString("DEV_PRICE"));
				dto.setDevUnit(rs.getString("DEV_UNIT"));
				dto.setDevDesc(rs.getString("DEV_DESC"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				
				list.add(dto);
			}
		}finally{
			this.cleanUp(conn, null,pstmt,rs);
		}
		
		return (DevPriceDto[])list.toArray(new DevPriceDto[0]);
	}
	
	/**
	 * 根据查询条件查询管线资费
	 * @param dto
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws RequiredException
	 * @throws SystemException
	 * @throws SQLException
	 */
	public OrderRecDevPageDto queryOrderRecDevPage(OrderRecDevPageDto dto, int pageIndex, int pageSize)
			throws RequiredException, SystemException ,SQLException
	    {
			// Returns one page of recorded device usage matching the DTO's filters, writing the
			// totals and results back into the same DTO. pageIndex is 1-based. Example with 25
			// matches and pageSize 10: totalSize is ceil(2.5) = 3; pageIndex 2 returns 10 rows
			// from offset 10, and pageIndex 5 is clamped to 3 and returns 25 - 2*10 = 5 rows from
			// offset 20.
			logger.debug("******************queryOrderRecDevPage");
	    	Connection conn = null;
	    	PreparedStatement pstmt = null;
	    	ResultSet rs = null;
	        
	        StringBuffer sql_1 = new StringBuffer()
	        .append(" SELECT OORD.BRW_DATE, OORD.CREATE_DATE, OO.ORDER_CODE, A.ID,A.AREA_ID,A.SPECIALTY,A.DEV_TYPE_ID,A.DEV_STYLE,A.DEV_PRICE")
	        .append(",A.DEV_UNIT,B.DEV_TYPE_NAME,B.DEV_TYPE_DESC,C.SPECIALTY_NAME, US.STAFF_NAME, UO.ORG_NAME,OORD.DEV_NUMBER")
	        .append(",A.DEV_DESC,D.AREA_NAME")
	        .append(" FROM OM_ORDER_REC_DEV OORD")
	        .append(" JOIN OM_ORDER OO ON OORD.ORDER_ID=OO.ID")
	        .append(" JOIN UOS_STAFF US ON OORD.BRW_STAFF_ID=US.STAFF_ID")
	        .append(" JOIN UOS_ORG UO ON OORD.BRW_ORG_ID=UO.ORG_ID")
	        .append(" JOIN OM_DEV_PRICE A ON OORD.DEV_PRICE_ID=A.ID")
	        .append(" JOIN OM_DEV_TYPE B ON B.ID=A.DEV_TYPE_ID")
	        .append(" JOIN UOS_SPECIALTY C ON C.SPECIALTY=A.SPECIALTY")
	        .append(" JOIN UOS_AREA D ON D.AREA_ID=A.AREA_ID");
	        
	        // The WHERE text is built once and used for both the count and the page query, so both
	        // see the same filters.
	        String  sql= sql_1.append(getWhereStr(dto)).toString(); //查询语句.
	        logger.debug(new StringBuffer().append("::::::: sql :::::::").append(sql).toString());
	        
	        int totalRecordsSize = getOderListCount(sql, dto); //总记录数
	        
	        // A negative page size means everything from pageIndex onward, counting pageIndex
	        // itself: with 25 records and pageIndex 5, pageSize becomes 21. It is never below 1.
	        if (pageSize < 0) pageSize = Math.max(totalRecordsSize - pageIndex + 1, 1); //如果每页要求显示的记录数 < 0, 
	                                                       //则显示本次请求在数据库中属于以 pageIndex 
	                                                       //为起始计数的, 后续的所有可显示记录

	        if (totalRecordsSize == 0) 
	        { 
	        	// On no match only totalRecords is reset; pageIndex, pageSize, totalSize and the
	        	// result array keep whatever the caller put in the DTO.
	        	dto.setTotalRecords(0);
	            //如果没有任何记录满足查询条件, 则返回空
	            return dto;
	        }

	        dto.setTotalSize((int) Math.ceil((double) totalRecordsSize / pageSize));
	        //计算本次查找所返回的记录实际的页数
	        
	        int intReturnStartIndex = 0;
	        int intReturnNumbers;
	        // Using >= sends the exact last page through the formula as well, so with 25 rows and
	        // pageSize 10, page 3 asks for 5 rows instead of 10.
	        if (pageIndex >= dto.getTotalSize()) 
	        {
	            //如果要求查询的页号大于或者等于页数, 则返回最后一页的记录
	        	pageIndex = dto.getTotalSize();
	            intReturnNumbers = totalRecordsSize - (pageIndex - 1) * pageSize; 
	        }
	        else //否则, 返回以 pageIndex 为索引的页中的所有记录
	        {
	            intReturnNumbers = pageSize;
	        }

	        // The DTO receives the clamped pageIndex and the effective pageSize, so a caller that
	        // asked for page 5 or a negative size sees the values actually used.
	        dto.setPageIndex(pageIndex);
	        dto.setTotalRecords(totalRecordsSize); 
	        //重新设置本次使用的有关变量值
	        dto.setPageSize(pageSize);
	        
	        try
	        {
	            String querySQL = "";
	            conn = getConnection();
	            // The start offset passed is zero-based, (pageIndex - 1) * pageSize, e.g. 20 for
	            // page 3 of size 10, followed by the number of rows wanted.
	            querySQL = DAOUtils.populateQuerySQL(sql, (pageIndex - 1) * pageSize, intReturnNumbers, conn);
	            pstmt = conn.prepareStatement(querySQL);
	            // Same binder as the count query, so both statements receive identical values in
	            // identical order.
	            setPsString(pstmt, dto);                                           //WHERE 语句中动态条件设置方法
	            rs = pstmt.executeQuery();
	            // Rows are fully copied into DTOs before dropDataPageTempTable runs on the same
	            // connection and before cleanUp closes the result set.
	            dto.setOrderRecDevDtos((OrderRecDevDto[])getResultFromRs(rs).toArray(new OrderRecDevDto[0])); //执行查询并设置查询结果
	            DAOUtils.dropDataPageTempTable(conn);
	        } 
	        finally 
	        {
	            cleanUp(conn, null, pstmt, rs);
	        }
	        return dto;
	    }
	  
	  /**
	   * Maps each row of the page query to an OrderRecDevDto. DEV_PRICE is converted to a Long
	   * here, whereas DevPriceDto keeps the same column as text, and DEV_NUMBER is read as text
	   * before conversion. createDate is set twice from the one selected CREATE_DATE column,
	   * OORD.CREATE_DATE, so the second call changes nothing.
	   */
	  private Collection getResultFromRs(ResultSet rs)
				    throws SQLException
	 {
		 Collection results = new ArrayList();
		 OrderRecDevDto orderRecDevDto = null;
		 
		 while(rs.next()) 
		 {
			 orderRecDevDto = new OrderRecDevDto();
			 orderRecDevDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			 orderRecDevDto.setBrwDate(rs.getTimestamp("BRW_DATE"));
			 orderRecDevDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			 orderRecDevDto.setOrderCode(rs.getString("ORDER_CODE"));
			 orderRecDevDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			 orderRecDevDto.setAreaName(rs.getString("AREA_NAME"));
			 orderRecDevDto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
			 orderRecDevDto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
			 orderRecDevDto.setDevTypeId(LongUtils.valueOf(rs.getObject("DEV_TYPE_ID")));
			 orderRecDevDto.setDevTypeName(rs.getString("DEV_TYPE_NAME"));
			 orderRecDevDto.setDevTypeDesc(rs.getString("DEV_TYPE_DESC"));
			 orderRecDevDto.setDevStyle(rs.getString("DEV_STYLE"));
			 orderRecDevDto.setDevPrice(LongUtils.valueOf(rs.getObject("DEV_PRICE")));
			 orderRecDevDto.setDevUnit(rs.getString("DEV_UNIT"));
			 orderRecDevDto.setDevDesc(rs.getString("DEV_DESC"));
			 orderRecDevDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			 orderRecDevDto.setBrwStaffName(rs.getString("STAFF_NAME"));
			 orderRecDevDto.setBrwOrgName(rs.getString("ORG_NAME"));
			 orderRecDevDto.setDevNumber(LongUtils.valueOf(rs.getString("DEV_NUMBER")));
			                     
			 results.add(orderRecDevDto);
		 }
		 return results;
	 }
	  
	  
      /**
       * Runs the SQL returned by DAOUtils.preparedCalculateSQL for the search text, binding the
       * same filter values, and takes the first column of the first row as the total. It uses its
       * own connection, separate from the page query's.
       */
      private int getOderListCount(String sql, OrderRecDevPageDto dto)
	    throws DAOSysException, SQLException
	    {
	        sql = DAOUtils.preparedCalculateSQL(sql);
	        Connection conn = null;
	        PreparedStatement pstmt = null;
	        ResultSet rs = null;
	        
	        try
	        {
	            conn = getConnection();
	            pstmt = conn.prepareStatement(sql);
	            setPsString(pstmt, dto);
	            rs = pstmt.executeQuery();
	            // The first row is read without checking the result of next(); cleanUp in finally
	            // still runs after the explicit close.
	            rs.next();
	            int totalRecords = rs.getInt(1);
	            rs.close();
	            return totalRecords;
	        }
	        finally
	        {
              cleanUp(conn, null, pstmt, rs);
	        }
	    }
	  
	    /**
	     * 构造 WHERE 语句.
	     * @return
	     */
	    private String getWhereStr(OrderRecDevPageDto dto)
	    {
	    	// Builds the WHERE clause for the device-usage search. OORD.STATE='10A' is always
	    	// applied, and each other filter is added only when its DTO field is non-null.
	    	// setPsString binds in the same order, so a new filter must be added at the same
	    	// position in both methods.
	    	StringBuffer whereStr = new StringBuffer();
	    	whereStr.append("  WHERE OORD.STATE='10A'");
	    	if (dto.getStartDate() != null) 
	    	{
	        	whereStr.append(" AND OORD.CREATE_DATE >= ?"); 
	        }
	    	if (dto.getEndDate() != null)
			{
	    		whereStr.append(" AND OORD.CREATE_DATE <= ?"); 
			}
			if (dto.getBrwStaffId() != null) 
			{
	        	whereStr.append(" AND OORD.BRW_STAFF_ID = ? "); 
			}
	        //部门集合.
	        if (dto.getBrwOrgIds() != null)
	        {
				// One placeholder per comma-separated id: brwOrgIds "12, 15" gives " AND
				// OORD.BRW_ORG_ID IN (?,?)", and setPsString later binds "12" and "15".
				whereStr.append(" AND OORD.BRW_ORG_ID IN (").append(placeholders(splitIdList(dto.getBrwOrgIds()).length)).append(")"); 
	        }
	        //设备类型集合.
	        if (dto.getDevTypeIds() != null)
	        {
				// Device type ids are matched against B.ID, the device type joined through the
				// price row.
				whereStr.append(" AND B.ID IN (").append(placeholders(splitIdList(dto.getDevTypeIds()).length)).append(")"); 
	        }
	        if (dto.getOrderCode() != null)
	        {
	        	whereStr.append(" AND OO.ORDER_CODE = ? "); 
	        }
	        return whereStr.toString();
	    }


	    /**
	     * 设置动态 PreparedStatement.
	     * @param pstmt
	     * @param dto 
	     * @throws SQLException
	     */
	    private void setPsString(PreparedStatement pstmt, OrderRecDevPageDto dto)
	    throws SQLException
	    {
	    	// Binds the filter values in the order getWhereStr added their placeholders. Example:
	    	// startDate set and devTypeIds "3,4" put the start timestamp at index 1, "3" at 2 and
	    	// "4" at 3. IN-list ids are bound as strings, and each list is split again with
	    	// splitIdList, so the number of values matches the placeholders.
	    	int i = 1;
	    	if (dto.getStartDate() != null) 
	    	{
	        	pstmt.setTimestamp(i ++, DateUtilities.dateToTimeStamp(dto.getStartDate())); 
	        }
	    	if (dto.getEndDate() != null) 
	    	{
	        	pstmt.setTimestamp(i ++, DateUtilities.dateToTimeStamp(dto.getEndDate())); 
	        }
			if (dto.getBrwStaffId() != null) 
			{
			    pstmt.setLong(i ++, dto.getBrwStaffId());
			}
            //部门集合.
	        if (dto.getBrwOrgIds() != null)
	        {
	        	String[] orgIds = splitIdList(dto.getBrwOrgIds());
	        	for (int k = 0; k < orgIds.length; k++)
	        	{
	        		pstmt.setString(i ++, orgIds[k]);
	        	}
	        }
	        //设备类型集合.
	        if (dto.getDevTypeIds() != null)
	        {
	        	String[] typeIds = splitIdList(dto.getDevTypeIds());
	        	for (int k = 0; k < typeIds.length; k++)
	        	{
	        		pstmt.setString(i ++, typeIds[k]);
	        	}
	        }
	        if (dto.getOrderCode() != null)
	        {
	        	pstmt.setString(i ++, dto.getOrderCode());
	        }
	    }

	    /**
	     * Turns the id value into text with String.valueOf and splits it on commas, trimming each
	     * part so "1, 2" binds "2" rather than " 2". String.split drops trailing empty parts, so
	     * "1,2," gives two ids, while "1,,2" keeps an empty middle element; an empty string gives
	     * one empty element.
	     */
	    private static String[] splitIdList(Object ids)
	    {
	    	String[] parts = String.valueOf(ids).split(",");
	    	for (int k = 0; k < parts.length; k++)
	    	{
	    		parts[k] = parts[k].trim();
	    	}
	    	return parts;
	    }

	    /**
	     * Returns count question marks joined by commas, e.g. 3 gives "?,?,?"; a count of 0
	     * returns an empty string.
	     */
	    private static String placeholders(int count)
	    {
	    	StringBuffer buf = new StringBuffer();
	    	for (int k = 0; k < count; k++)
	    	{
	    		if (k > 0)
	    		{
	    			buf.append(",");
	    		}
	    		buf.append("?");
	    	}
	    	return buf.toString();
	    }
	}
