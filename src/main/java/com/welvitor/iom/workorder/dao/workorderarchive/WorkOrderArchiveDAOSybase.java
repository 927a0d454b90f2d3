/*
 * Replaces the archive insert of WorkOrderArchiveDAOImpl while inheriting query and update. The
 * row matches the base insert column for column, except that WORK_ORDER_CONTENT receives a string
 * literal instead of EMPTY_BLOB(). The caller's ID is the key, ARCHIVE_DATE is the current time,
 * and the audit-state and outcome columns start NULL.
 */
package com.welvitor.iom.workorder.dao.workorderarchive;

import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class WorkOrderArchiveDAOSybase extends WorkOrderArchiveDAOImpl {

    public Long insertWorkOrderArchive(
    		WorkOrderArchiveDto workOrderArchiveDto)
    throws SQLException {
        String sql = "";
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Object content = null;
        Long id = null;
        int index = 1;
        try {
        	 
            con = getConnection();
		
            // Eleven placeholders, in this order: ID, TEMPLATE_DEFINE_ID, ARCHIVE_DATE,
            // OVERTIME_REASON_ID, PARTY_ID, PARTY_NAME, PARTY_TYPE, AUDIT_STAFF_ID,
            // AUDIT_COMMENTS, OVERTIME_REASON_DETAIL and AREA_ID. Every bind below advances index
            // by one, so adding a column means adding its bind at the same position.
            stmt = con.prepareStatement("INSERT INTO WO_WORK_ORDER_ARCHIVE " +
                    "(ID,   TEMPLATE_DEFINE_ID,   WORK_ORDER_CONTENT,   ARCHIVE_DATE,   " +
                    "OUT_LIMIT_FLAG, OUT_LIMIT,   OVERTIME_REASON_ID,   PARTY_ID,PARTY_NAME,PARTY_TYPE,   " +
                    "AUDIT_STAFF_ID,   AUDIT_COMMENTS, AUDIT_STATE,   REDUCE_VALUE,   " +
                    "AVAILABLE_TIME,   AUDIT_TIME,   EXECUTE_COMMENTS, OVERTIME_REASON_DETAIL,AREA_ID) " +
                    "VALUES  (?,   ?,   '',   ?,   NULL,   NULL,  " +
                    "?,   ?,   ?,   ?,   ?,   ?,   NULL, NULL,   NULL,   NULL,   NULL, ?,?) ");
            stmt.setLong(index++, workOrderArchiveDto.getId());
            // Wrapper fields are null-checked and bound with setNull, since setLong on a null
            // wrapper throws NullPointerException. NUMERIC is used for ID columns and VARCHAR for
            // the text detail.
            if(workOrderArchiveDto.getTemplateDefineId()!=null){
            	stmt.setLong(index++, workOrderArchiveDto.getTemplateDefineId());
            }else{
            	stmt.setNull(index++, java.sql.Types.NUMERIC);
            }
            stmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(new Date()));
            if(workOrderArchiveDto.getOvertimeReasonId()!=null){
            	stmt.setLong(index++, workOrderArchiveDto.getOvertimeReasonId());
            }else{
            	stmt.setNull(index++, java.sql.Types.NUMERIC);
            }
            stmt.setString(index++, workOrderArchiveDto.getPartyId());
            stmt.setString(index++, workOrderArchiveDto.getPartyName());
            stmt.setString(index++, workOrderArchiveDto.getPartyType());
            if(workOrderArchiveDto.getAuditStaffId()!=null){
            	stmt.setLong(index++, workOrderArchiveDto.getAuditStaffId());
            }else{
            	stmt.setNull(index++, java.sql.Types.NUMERIC);
            }
            stmt.setString(index++, workOrderArchiveDto.getAuditComments());
            if(workOrderArchiveDto.getOvertimeReasonDetail()!=null){
            	stmt.setString(index++, workOrderArchiveDto.getOvertimeReasonDetail());
            }else{
            	stmt.setNull(index++, java.sql.Types.VARCHAR);
            }
            // A missing area stores NULL in AREA_ID, unlike the inherited update, which leaves
            // AREA_ID untouched when none is given.
            if(workOrderArchiveDto.getAreaId()!=null){
            	stmt.setLong(index++, workOrderArchiveDto.getAreaId());
            }else{
            	stmt.setNull(index++, java.sql.Types.NUMERIC);
            }
            stmt.executeUpdate();
            
 
        } finally {
            cleanUp(con, null, stmt, rs);
        }
        // Returns null because id is never assigned.
        return id;
    }

}
