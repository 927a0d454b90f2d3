/*
 * Reads, inserts and partially updates rows of WO_WORK_ORDER_DETAIL through JDBC, with a
 * WorkOrderDetailDto serving as filter, change set or row carrier. Each method gets its connection
 * from getConnection of AbstractDAOImpl and releases its resources through cleanUp in a finally
 * block, even when an exception is thrown. The select and update methods build SQL from whichever
 * DTO fields are non-null, then bind parameters by repeating the same null checks in the same
 * order with a running position counter. The insert takes its ID from a sequence, writes it back
 * into the DTO and returns it.
 */
package com.welvitor.iom.workorder.dao.workorderdetail;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * 功能描述：工单执行过程实例数据操作实现类
 */
public class WorkOrderDetailDAOImpl extends AbstractDAOImpl implements WorkOrderDetailDAO {
	/**
	 * 查询工单执行过程数据
	 */
	public Collection selectWorkOrderDetail(WorkOrderDetailDto workOrderDetailDto) throws SQLException {
		
		// "WHERE ID=ID" is always true so optional conditions can be appended with AND
		String sql = "SELECT ID,WORK_ORDER_ID,WORK_STATION_ID,PARTY_TYPE,PARTY_ID,PARTY_NAME," +
				" PERFORM_STATE,WORK_RESULT,ORG_ID,STAFF_ID,START_DATE,FINISH_DATE " +
				"FROM WO_WORK_ORDER_DETAIL WHERE ID=ID ";

		// Stays empty, not null, when no row matches.
		Collection workOrderDetailDtoList = new ArrayList();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Index of the next JDBC placeholder, starting at 1; it advances once per bound value.
		int pos = 1;

		try {
			// Each non-null field adds one AND clause, and all fields null selects the whole
			// table; a null DTO fails here with NullPointerException.
			if (workOrderDetailDto.getId() != null) {
				sql = new StringBuffer().append(sql).append(" AND ID=? ").toString();
			}

			if (workOrderDetailDto.getWorkOrderId() != null) {
				sql = new StringBuffer().append(sql).append(" AND WORK_ORDER_ID=? ").toString();
			}

			if (workOrderDetailDto.getPerformState() != null) {
				sql = new StringBuffer().append(sql).append(" AND PERFORM_STATE=? ").toString();
			}
			
			if (workOrderDetailDto.getPartyId() != null) {
				sql = new StringBuffer().append(sql).append(" AND PARTY_ID=? ").toString();
			}
			
			// Inclusive lower bound: rows starting exactly at the given time are returned.
			if (workOrderDetailDto.getStartDate() != null) {
				sql = new StringBuffer().append(sql).append(" AND START_DATE>=?").toString();
			}
			
			if (workOrderDetailDto.getWorkStationId() != null) {
				sql = new StringBuffer().append(sql).append(" AND WORK_STATION_ID=?").toString();
			}
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			// The bindings must follow the clause order above; with only workOrderId and partyId
			// set, workOrderId binds to placeholder 1 and partyId to 2.
			if (workOrderDetailDto.getId() != null) {
				pstmt.setLong(pos++, workOrderDetailDto.getId().longValue());
			}
			if (workOrderDetailDto.getWorkOrderId() != null) {
				pstmt.setLong(pos++, workOrderDetailDto.getWorkOrderId().longValue());
			}
			if (workOrderDetailDto.getPerformState() != null) {
				pstmt.setString(pos++, workOrderDetailDto.getPerformState());
			}
			if (workOrderDetailDto.getPartyId() != null) {
				pstmt.setString(pos++, workOrderDetailDto.getPartyId());
			}
			if (workOrderDetailDto.getStartDate() != null) {
				pstmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(workOrderDetailDto.getStartDate()));
			}
			if (workOrderDetailDto.getWorkStationId() != null) {
				pstmt.setString(pos++, workOrderDetailDto.getWorkStationId());
			}
			rs = pstmt.executeQuery();
			WorkOrderDetailDto workOrderDetailDto_temp = null;
			while (rs.next()) {
				workOrderDetailDto_temp = new WorkOrderDetailDto();
				// getLong maps SQL NULL to 0, so ID and WORK_ORDER_ID come back as 0 rather than
				// null for NULL columns.
				workOrderDetailDto_temp.setId(new Long(rs.getLong("ID")));
				workOrderDetailDto_temp.setWorkOrderId(new Long(rs.getLong("WORK_ORDER_ID")));
				workOrderDetailDto_temp.setWorkStationId(rs.getString("WORK_STATION_ID"));
				workOrderDetailDto_temp.setPartyType(rs.getString("PARTY_TYPE"));
				workOrderDetailDto_temp.setPartyId(rs.getString("PARTY_ID"));
				workOrderDetailDto_temp.setPartyName(rs.getString("PARTY_NAME"));
				workOrderDetailDto_temp.setPerformState(rs.getString("PERFORM_STATE"));
				workOrderDetailDto_temp.setWorkResult(rs.getString("WORK_RESULT"));
				// ORG_ID and STAFF_ID are read as objects rather than through getLong, so a NULL
				// column does not become 0.
				workOrderDetailDto_temp.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
				workOrderDetailDto_temp.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
				workOrderDetailDto_temp.setStartDate(rs.getTimestamp("START_DATE"));
				workOrderDetailDto_temp.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				workOrderDetailDtoList.add(workOrderDetailDto_temp);
			}
		}finally {
			// No result set is ever opened if the statement fails, in which case rs is still null.
			cleanUp(conn, null, pstmt, rs);
		}
		return workOrderDetailDtoList;
	}
	
	/**
	 * 录入工单执行过程信息
	 */
	public Long insertWorkOrderDetail(WorkOrderDetailDto workOrderDetailDto) throws SQLException {
		
		String sql="";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int pos = 1;

		try {
			// The ID is assigned before the SQL runs and stored in the caller's DTO, so the DTO
			// keeps the new ID even if the insert then fails.
			workOrderDetailDto.setId(new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER_DETAIL",9)));
			sql = "INSERT INTO WO_WORK_ORDER_DETAIL(ID,WORK_ORDER_ID,WORK_STATION_ID,PARTY_TYPE,PARTY_ID,PARTY_NAME,PERFORM_STATE,WORK_RESULT,ORG_ID,STAFF_ID,START_DATE,FINISH_DATE,WORK_FLAG) " + 
			"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";

			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(pos++, workOrderDetailDto.getId().longValue());
			// workOrderId must be set; a null value throws NullPointerException before anything is
			// executed.
			pstmt.setLong(pos++, workOrderDetailDto.getWorkOrderId().longValue());
			pstmt.setString(pos++, workOrderDetailDto.getWorkStationId());
			pstmt.setString(pos++, workOrderDetailDto.getPartyType());
			pstmt.setString(pos++, workOrderDetailDto.getPartyId());
			pstmt.setString(pos++, workOrderDetailDto.getPartyName());
			pstmt.setString(pos++, workOrderDetailDto.getPerformState());
			pstmt.setString(pos++, workOrderDetailDto.getWorkResult());
			// Optional numeric columns are bound as SQL NULL when the DTO field is null.
			if(workOrderDetailDto.getOrgId()!= null){
				pstmt.setLong(pos++, workOrderDetailDto.getOrgId().longValue());
			}else{
				pstmt.setNull(pos++, java.sql.Types.NUMERIC);
			}
			if(workOrderDetailDto.getStaffId()!= null){
				pstmt.setLong(pos++, workOrderDetailDto.getStaffId().longValue());
			}else{
				pstmt.setNull(pos++, java.sql.Types.NUMERIC);
			}
			// START_DATE is always the insert time; any startDate on the DTO is ignored.
			Date currentDate = new Date();
			pstmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(currentDate));
			if(workOrderDetailDto.getFinishDate() != null){
				pstmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(workOrderDetailDto.getFinishDate()));
			}else{
				pstmt.setNull(pos++, java.sql.Types.DATE);
			}
			if (workOrderDetailDto.getWorkFlag() != null) {
				pstmt.setString(pos++, workOrderDetailDto.getWorkFlag());
			} else {
				pstmt.setNull(pos++, java.sql.Types.VARCHAR);
			}
			pstmt.executeUpdate();

		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return workOrderDetailDto.getId();
	}
	
	/**
	 * 更新工单执行过程信息
	 */
	public void updateWorkOrderDetail(WorkOrderDetailDto workOrderDetailDto) throws SQLException {
		
		String sql = "UPDATE WO_WORK_ORDER_DETAIL SET ";
		String condition = " WHERE ID=?";
		// Records whether at least one column was added to the SET list.
		boolean bl = false;
		Connection conn = null;
		PreparedStatement pstmt = null;
		int pos = 1;

		try {
			// Only non-null fields are written, so a null field leaves its column unchanged and
			// this method cannot set a column to NULL.
			if (workOrderDetailDto.getPartyType() != null) {
				sql = new StringBuffer().append(sql).append(" PARTY_TYPE=?, ").toString();
				bl = true;
			}
			if (workOrderDetailDto.getPartyId() != null) {
				sql = new StringBuffer().append(sql).append(" PARTY_ID=?, ").toString();
				bl = true;
			}
			if (workOrderDetailDto.getPartyName() != null) {
				sql = new StringBuffer().append(sql).append(" PARTY_NAME=?, ").toString();
				bl = true;
			}
			if (workOrderDetailDto.getWorkResult() != null) {
				sql = new StringBuffer().append(sql).append(" WORK_RESULT=?, ").toString();
				bl = true;
			}
			if (workOrderDetailDto.getOrgId() != null) {
				sql = new StringBuffer().append(sql).append(" ORG_ID=?, ").toString();
				bl = true;
			}
			if (workOrderDetailDto.getStaffId() != null) {
				sql = new StringBuffer().append(sql).append(" STAFF_ID=?, ").toString();
				bl = true;
			}
			if (workOrderDetailDto.getPerformState() != null) {
				sql = new StringBuffer().append(sql).append(" PERFORM_STATE=?,").toString();
				bl = true;
			}
			if (workOrderDetailDto.getFinishDate() != null) {
				sql = new StringBuffer().append(sql).append(" FINISH_DATE=?, ").toString();
				bl = true;
			}
			if (workOrderDetailDto.getWorkFlag() != null) {
				sql = new StringBuffer().append(sql).append(" WORK_FLAG=?,").toString();
				bl = true;
			}
			// With no changes, the method returns without opening a connection or touching the
			// row.
			if (!bl) {
				return;
			}
			// drop the trailing comma and append the WHERE clause
			sql = new StringBuffer().append(sql.substring(0, sql.lastIndexOf(","))).append(condition).toString();
			// With only partyId and finishDate set, the text is now SET PARTY_ID=?, FINISH_DATE=?
			// WHERE ID=?, binding partyId to 1, finishDate to 2 and the ID to 3.
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			// The bindings replay the SET checks in the same order so each value lands on its own
			// placeholder.
			if (workOrderDetailDto.getPartyType() != null) {
				pstmt.setString(pos++, workOrderDetailDto.getPartyType());
			}
			if (workOrderDetailDto.getPartyId() != null) {
				pstmt.setString(pos++, workOrderDetailDto.getPartyId());
			}
			if (workOrderDetailDto.getPartyName() != null) {
				pstmt.setString(pos++, workOrderDetailDto.getPartyName());
			}
			if (workOrderDetailDto.getWorkResult() != null) {
				pstmt.setString(pos++, workOrderDetailDto.getWorkResult());
			}
			if (workOrderDetailDto.getOrgId() != null) {
				pstmt.setLong(pos++, workOrderDetailDto.getOrgId().longValue());
			}
			if (workOrderDetailDto.getStaffId() != null) {
				pstmt.setLong(pos++, workOrderDetailDto.getStaffId().longValue());
			}
			if (workOrderDetailDto.getPerformState() != null) {
				pstmt.setString(pos++, workOrderDetailDto.getPerformState());
			}
			if (workOrderDetailDto.getFinishDate() != null) {
				pstmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(workOrderDetailDto.getFinishDate()));
			}
			if (workOrderDetailDto.getWorkFlag() != null) {
				pstmt.setString(pos++, workOrderDetailDto.getWorkFlag());
			}
			// The ID always fills the last placeholder, the one in the WHERE clause; it must be
			// non-null.
			pstmt.setLong(pos++, workOrderDetailDto.getId().longValue());
			pstmt.executeUpdate();
		} finally {
			// No result set is opened for an update, so null is passed in its place.
			cleanUp(conn, null, pstmt, null);
		}
	}
}
