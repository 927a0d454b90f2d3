package com.welvitor.iom.workorder.dao.workorderquery;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workorder.dto.ExternalOrderFlowDto;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;
import com.welvitor.iom.workorder.dto.WorkOrderSupportDto;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 工单查询相关DAO实现 WorkOrderQueryDAOImpl
 * 
 */
public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements WorkOrderQueryDAO {

     /**
      * Returns every flow row for the external order in database order, since the query has no
      * ORDER BY. The result is an empty array, never null, when nothing matches. A null id throws
      * NullPointerException.
      */
     public com.welvitor.iom.workorder.dto.ExternalOrderFlowDto[] queryExternalOrderFlowDto(java.lang.Long externalOrderId) throws java.sql.SQLException
    {
        Collection collection = new ArrayList();
        String SQL = "SELECT ID, SEQ, EXTERNAL_ORDER_ID, EXECUTE_STAFF_ID, EXECUTE_STAFF_NAME, EXECUTE_STATE, EXECUTE_STATE_NAME, CURRENT_TACHE, CURRENT_TACHE_NAME, CREATE_DATE FROM WO_EXTERNAL_ORDER_FLOW WHERE EXTERNAL_ORDER_ID =?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            // longValue() unboxes the id, so a null argument fails here, inside the try, and
            // cleanUp still runs.
            ps.setLong(1, externalOrderId.longValue());
            rs = ps.executeQuery();
            ExternalOrderFlowDto dto = null;
            while (rs.next())
            {
            	dto = new ExternalOrderFlowDto();
            	dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                dto.setCurrentTache(rs.getString("CURRENT_TACHE"));
                dto.setCurrentTacheName(rs.getString("CURRENT_TACHE_NAME"));
                dto.setExecuteStaffId(rs.getString("EXECUTE_STAFF_ID"));
                dto.setExecuteStaffName(rs.getString("EXECUTE_STAFF_NAME"));
                dto.setExecuteState(rs.getString("EXECUTE_STATE"));
                dto.setExecuteStateName(rs.getString("EXECUTE_STATE_NAME"));
                // LongUtils.valueOf is given the raw column object, so it handles whatever numeric
                // type the driver returns.
                dto.setExternalOrderId(LongUtils.valueOf(rs.getObject("EXTERNAL_ORDER_ID")));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setSeq(LongUtils.valueOf(rs.getObject("SEQ")));
                collection.add(dto);
            }
        }
        finally
        {
            // Runs on success and on exception, so the connection, statement and result set are
            // released either way. The null argument is passed straight through to cleanUp.
            cleanUp(conn, null, ps, rs);
        }
        // Converting the collection to a typed array gives callers an empty array rather than null
        // when no rows match.
        return (ExternalOrderFlowDto[])collection.toArray(new ExternalOrderFlowDto[0]);
    }
    public com.welvitor.iom.workorder.dto.WorkOrderWarnDto[] queryWorkOrderWarnDtosByWorkOrderId(java.lang.Long workOrderId) throws java.sql.SQLException
    {
        Collection collection = new ArrayList();
        // Inner joins against the alarm type and hint type tables, so a warning whose WARN_TYPE or
        // HINT_TYPE has no match there is left out of the result.
        String SQL = " SELECT A.ID, A.WORK_ORDER_ID, A.HINT_TYPE, A.WARN_TYPE, A.CREATE_DATE, A.HINT_CONTENT, A.HINT_TELPHONE, B.ALARM_TYPE_NAME, C.HINT_TYPE_NAME FROM WO_WORK_ORDER_WARN A, WO_ALARM_TYPE B, UOS_HINT_TYPE C WHERE A.WORK_ORDER_ID =? AND A.WARN_TYPE = B.ALARM_TYPE AND A.HINT_TYPE = C.HINT_TYPE";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            WorkOrderWarnDto dto = null;
            while (rs.next())
            {
            	dto = new WorkOrderWarnDto();
            	dto.setAlermTypeName(rs.getString("ALARM_TYPE_NAME"));
                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                dto.setHintContent(rs.getString("HINT_CONTENT"));
                dto.setHintTelphone(rs.getString("HINT_TELPHONE"));
                dto.setHintType(rs.getString("HINT_TYPE"));
                dto.setHintTypeName(rs.getString("HINT_TYPE_NAME"));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setWarnType(rs.getString("WARN_TYPE"));
                dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
                collection.add(dto);
            }
        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderWarnDto[])collection.toArray(new WorkOrderWarnDto[0]);
    }

     public com.welvitor.iom.workorder.dto.PhaseWorkOrderDto[] queryPhaseDtosByWorkOrderId(java.lang.Long workOrderId) throws java.sql.SQLException
    {
        Collection collection = new ArrayList();
        // LEFT JOIN keeps phase records whose reporting staff is missing from UOS_STAFF;
        // STAFF_NAME is then null.
        String SQL = " SELECT WPWO.ID,WPWO.WORK_ORDER_ID,WPWO.REPORT_STAFF_ID,WPWO.PHASE_WORK_CONTENT, WPWO.PHASE_WORK_DATE ,US.STAFF_NAME " +
        		" FROM WO_PHASE_WORK_ORDER WPWO LEFT JOIN UOS_STAFF US ON WPWO.REPORT_STAFF_ID=US.STAFF_ID WHERE WPWO.WORK_ORDER_ID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            PhaseWorkOrderDto dto = null;
            while (rs.next())
            {
            	dto = new PhaseWorkOrderDto();
            	dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setPhaseWorkContent(rs.getString("PHASE_WORK_CONTENT"));
                dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
                dto.setReportStaffId(LongUtils.valueOf(rs.getObject("REPORT_STAFF_ID")));
                dto.setPhaseWorkDate(rs.getTimestamp("PHASE_WORK_DATE"));
                dto.setStaffName(rs.getString("STAFF_NAME"));
                collection.add(dto);
            }
        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return (PhaseWorkOrderDto[])collection.toArray(new PhaseWorkOrderDto[0]);
    }

     public com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto[] queryLimitPauseDtosByWorkOrderId(java.lang.Long workOrderId) throws java.sql.SQLException
    {
        Collection collection = new ArrayList();
        // The staff join is LEFT, but the PB_TIME_UNIT join is inner, so a pause row whose
        // TIME_UNIT has no match is dropped.
        String SQL = " SELECT WOLP.ID,WOLP.WORK_ORDER_ID,WOLP.TIME_UNIT, WOLP.WORK_ORDER_STATE,WOLP.START_DATE,WOLP.END_DATE, " +
        		" WOLP.AUDIT_STAFF_ID,WOLP.AUDIT_COMMENTS,WOLP.REDUCE_VALUE,WOLP.AUDIT_STATE, US.STAFF_NAME,PTU.TIME_UNIT_NAME FROM WO_WORK_ORDER_LIMIT_PAUSE WOLP " +
        		" LEFT JOIN UOS_STAFF US ON WOLP.AUDIT_STAFF_ID=US.STAFF_ID  JOIN PB_TIME_UNIT PTU ON WOLP.TIME_UNIT=PTU.TIME_UNIT WHERE WOLP.WORK_ORDER_ID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            WorkOrderLimitPauseDto dto = null;
            while (rs.next())
            {
            	dto = new WorkOrderLimitPauseDto();
            	dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setAuditComments(rs.getString("AUDIT_COMMENTS"));
                dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
                dto.setAuditState(rs.getString("AUDIT_STATE"));
                dto.setEndDate(rs.getTimestamp("END_DATE"));
                dto.setReduceValue(LongUtils.valueOf(rs.getObject("REDUCE_VALUE")));
                dto.setStartDate(rs.getTimestamp("START_DATE"));
                dto.setTimeUnit(rs.getString("TIME_UNIT"));
                dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                dto.setAuditStaffId(LongUtils.valueOf(rs.getObject("AUDIT_STAFF_ID")));
                dto.setStaffName(rs.getString("STAFF_NAME"));
                dto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
                collection.add(dto);
            }
        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderLimitPauseDto[])collection.toArray(new WorkOrderLimitPauseDto[0]);
    }

     /**
      * Looks up one archive row by primary key and joins in the overtime reason name; the LEFT
      * JOIN leaves the name null when there is no reason.
      */
     public com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto queryArchiveDtoByKey(java.lang.Long key) throws java.sql.SQLException{
    	String SQL = " SELECT WWOA.ID,WWOA.TEMPLATE_DEFINE_ID,WWOA.WORK_ORDER_CONTENT, WWOA.ARCHIVE_DATE,WWOA.OUT_LIMIT_FLAG,WWOA.OUT_LIMIT,WWOA.OVERTIME_REASON_ID, " +
    			" WWOA.PARTY_ID,WWOA.AUDIT_STAFF_ID,WWOA.AUDIT_COMMENTS,UOR.OVERTIME_REASON_NAME,"+
    			" WWOA.AUDIT_STATE,WWOA.REDUCE_VALUE,WWOA.AVAILABLE_TIME,WWOA.AUDIT_TIME,OVERTIME_REASON_DETAIL "+
    			" FROM WO_WORK_ORDER_ARCHIVE WWOA "+
    			" LEFT JOIN UOS_OVERTIME_REASON UOR ON WWOA.OVERTIME_REASON_ID = UOR.ID "+
    			" WHERE WWOA.ID = ?";
    	return queryArchiveDtoByKeyEX_(SQL,key);
    }
    /**
     * Runs caller-supplied SQL that must have exactly one long placeholder and must select every
     * column read below, or getString/getObject throws SQLException. queryArchiveDtoByKey uses it
     * with its own statement.
     */
    public com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto queryArchiveDtoByKeyEX_(String SQL,java.lang.Long key) throws java.sql.SQLException
    {
    	WorkOrderArchiveNoByteDto dto = new WorkOrderArchiveNoByteDto();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, key.longValue());
            rs = ps.executeQuery();
             // A loop, not an if: when several rows match, each one overwrites the fields and the
             // last row wins. When no row matches, the returned dto is still non-null but has
             // every field unset, including the id.
             while (rs.next())
            {
            	// The id is taken from the bound key, not read from the result set, so a
            	// caller-supplied SQL does not need to select an ID column.
            	dto.setId(key);
	            dto.setAuditComments(rs.getString("AUDIT_COMMENTS"));
	            dto.setAuditStaffId(LongUtils.valueOf(rs.getObject("AUDIT_STAFF_ID")));
	            dto.setAuditState(rs.getString("AUDIT_STATE"));
	            dto.setAuditTime(LongUtils.valueOf(rs.getObject("AUDIT_TIME")));
	            dto.setAvailableTime(LongUtils.valueOf(rs.getObject("AVAILABLE_TIME")));
	            // PARTY_ID is stored as the execute staff id.
	            dto.setExecuteStaffId(rs.getString("PARTY_ID"));
	            dto.setOutLimit(LongUtils.valueOf(rs.getObject("OUT_LIMIT")));
	            dto.setOutLimitFlag(rs.getString("OUT_LIMIT_FLAG"));
	            dto.setOvertimeReasonId(LongUtils.valueOf(rs.getObject("OVERTIME_REASON_ID")));
	            dto.setReduceValue(LongUtils.valueOf(rs.getObject("REDUCE_VALUE")));
	            dto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
            	dto.setOvertimeReasonName(rs.getString("OVERTIME_REASON_NAME"));
            	dto.setOvertimeReasonDetail(rs.getString("OVERTIME_REASON_DETAIL"));
            }
        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return dto;
    }

     public com.welvitor.iom.workorder.dto.WorkOrderSupportDto[] queryASupportDtosByWorkOrderId(java.lang.Long workOrderId) throws java.sql.SQLException
    {
    	String SQL = " SELECT WWOSS.ID,WWOSS.WORK_ORDER_ID,WWOSS.SUPORT_TYPE, WWOSS.SUPPORT_STAFF_ID,WWOSS.SUPPORT_STAFF_NAME,WWOSS.SUPPORT_ORG_ID, " +
    			" WWOSS.SUPPORT_ORG_NAME,WWOSS.SUPPORT_CONTENT " +
    			" FROM WO_WORK_ORDER_SUPPORT WWOSS WHERE WWOSS.WORK_ORDER_ID = ?";
    	return queryASupportDtosByWorkOrderIdEX_(SQL,workOrderId);
    }
    /**
     * Runs caller-supplied SQL that must bind one long placeholder and return the columns read
     * below. A null workOrderId throws NullPointerException before the query runs.
     */
    public com.welvitor.iom.workorder.dto.WorkOrderSupportDto[] queryASupportDtosByWorkOrderIdEX_(String SQL,java.lang.Long workOrderId) throws java.sql.SQLException
    {
    	Collection collection = new ArrayList();
       
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            WorkOrderSupportDto dto = null;
             while (rs.next())
            {
            	dto = new WorkOrderSupportDto();
            	dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setSuportType(rs.getString("SUPORT_TYPE"));
                dto.setSupportContent(rs.getString("SUPPORT_CONTENT"));
                dto.setSupportOrgId(LongUtils.valueOf(rs.getObject("SUPPORT_ORG_ID")));
                dto.setSupportOrgName(rs.getString("SUPPORT_ORG_NAME"));
                dto.setSupportStaffId(LongUtils.valueOf(rs.getObject("SUPPORT_STAFF_ID")));
                dto.setSupportStaffName(rs.getString("SUPPORT_STAFF_NAME"));
                dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
                collection.add(dto);
            } 

        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderSupportDto[])collection.toArray(new WorkOrderSupportDto[0]);
    }
    
	public com.welvitor.iom.workorder.dto.WorkOrderDto[] queryRelaWorkOrders(
			Long workOrderId) throws SQLException {
		Collection collection = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// Two halves joined by UNION ALL: the first finds orders whose RELA_WORK_ORDER points at
		// this one, the second finds the order this one points at. UNION ALL keeps duplicates, so
		// an order linked both ways appears twice. The inner JOINs after the LEFT JOIN drop rows
		// with no type or tache, and "WWO1.ID IS NOT NULL" drops the unmatched outer row.
		sql.append(" SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
			.append(" ,WWO.WORK_ORDER_TYPE,WWO.WORK_ORDER_STATE")
		   .append(" FROM WO_WORK_ORDER WWO")
		   .append(" LEFT JOIN WO_WORK_ORDER WWO1 ON WWO1.RELA_WORK_ORDER=WWO.ID")
		   .append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO1.WORK_ORDER_TYPE")
		   .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO1.TACHE_DEFINE_ID")
		   .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
		   .append(" WHERE WWO.ID=? AND WWO1.ID IS NOT NULL")
		   .append(" UNION ALL")
		   .append(" SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
		   .append(" ,WWO.WORK_ORDER_TYPE,WWO.WORK_ORDER_STATE")
		   .append(" FROM WO_WORK_ORDER WWO")
		   .append(" LEFT JOIN WO_WORK_ORDER WWO1 ON WWO1.ID=WWO.RELA_WORK_ORDER")
		   .append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO1.WORK_ORDER_TYPE")
		   .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO1.TACHE_DEFINE_ID")
		   .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
		   .append(" WHERE WWO.ID=? AND WWO1.ID IS NOT NULL");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql.toString());
			// The same id is bound to both placeholders, one for each half of the union.
			ps.setLong(1, workOrderId.longValue());
			ps.setLong(2, workOrderId.longValue());
			rs = ps.executeQuery();
			WorkOrderDto dto = null;
			while (rs.next()) {
				dto = new WorkOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				dto.setBaseOrderId(LongUtils.valueOf(rs
						.getObject("BASE_ORDER_ID")));
				dto.setWorkOrderTypeName(rs.getString("WORK_ORDER_TYPE_NAME"));
				dto.setTacheName(rs.getString("TACHE_NAME"));
				dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
				// WORK_ORDER_TYPE and WORK_ORDER_STATE come from WWO, the queried order itself,
				// not from the related order WWO1, so every row carries the queried order's type
				// and state.
				dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				dto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
				collection.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (WorkOrderDto[]) collection.toArray(new WorkOrderDto[0]);
	}
	
	public com.welvitor.iom.workorder.dto.WorkOrderDto[] queryOrderWorkOrders(
			Long workOrderId) throws SQLException {
		Collection collection = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// Returns sibling orders that share BASE_ORDER_ID with the given order, excluding the
		// order itself and any in state '10R' or '10F'. The WHERE conditions on WWO1 and the inner
		// JOINs make the LEFT JOIN act as an inner join. A null BASE_ORDER_ID matches nothing, so
		// the result is empty.
		sql.append(" SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
		   .append(" FROM WO_WORK_ORDER WWO")
		   .append(" LEFT JOIN WO_WORK_ORDER WWO1 ON WWO1.BASE_ORDER_ID=WWO.BASE_ORDER_ID")
		   .append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO1.WORK_ORDER_TYPE")
		   .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO1.TACHE_DEFINE_ID")
		   .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
		   .append(" WHERE WWO.ID=?")
		   .append(" AND WWO1.ID!=WWO.ID")
		   .append(" AND WWO1.WORK_ORDER_STATE !='10R' AND WWO1.WORK_ORDER_STATE !='10F'"); 
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(1, workOrderId.longValue());
			rs = ps.executeQuery();
			WorkOrderDto dto = null;
			while (rs.next()) {
				dto = new WorkOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				dto.setBaseOrderId(LongUtils.valueOf(rs
						.getObject("BASE_ORDER_ID")));
				dto.setWorkOrderTypeName(rs.getString("WORK_ORDER_TYPE_NAME"));
				dto.setTacheName(rs.getString("TACHE_NAME"));
				dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
				collection.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (WorkOrderDto[]) collection.toArray(new WorkOrderDto[0]);
	}
}
