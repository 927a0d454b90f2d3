/*
 * Replaces only the archive insert of WorkOrderArchiveDAOImpl; query and update are inherited
 * unchanged. The inserted row leaves WORK_ORDER_CONTENT null and writes neither
 * OVERTIME_REASON_DETAIL nor AREA_ID. OVERTIME_REASON_ID is fixed to NULL, so those DTO fields are
 * ignored here and can only be set later through the inherited update.
 */
package com.welvitor.iom.workorder.dao.workorderarchive;

import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class WorkOrderArchiveDAOSQLServer extends WorkOrderArchiveDAOImpl {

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
		
            // Eight placeholders, in this order: ID, TEMPLATE_DEFINE_ID, ARCHIVE_DATE, PARTY_ID,
            // PARTY_NAME, PARTY_TYPE, AUDIT_STAFF_ID and AUDIT_COMMENTS. The binding calls below
            // must keep this order.
            stmt = con.prepareStatement("INSERT INTO WO_WORK_ORDER_ARCHIVE " +
                    "(ID,   TEMPLATE_DEFINE_ID,   WORK_ORDER_CONTENT,   ARCHIVE_DATE,   " +
                    "OUT_LIMIT_FLAG, OUT_LIMIT,   OVERTIME_REASON_ID,   PARTY_ID,PARTY_NAME,PARTY_TYPE,   " +
                    "AUDIT_STAFF_ID,   AUDIT_COMMENTS, AUDIT_STATE,   REDUCE_VALUE,   " +
                    "AVAILABLE_TIME,   AUDIT_TIME,   EXECUTE_COMMENTS) " +
                    "VALUES  (?,   ?,   null,   ?,   NULL,   NULL,  " +
                    "NULL,   ?,   ?,   ?,   ?,   ?,   NULL, NULL,   NULL,   NULL,   NULL) ");
            stmt.setLong(index++, workOrderArchiveDto.getId());
            if(workOrderArchiveDto.getTemplateDefineId()!=null){
            	stmt.setLong(index++, workOrderArchiveDto.getTemplateDefineId());
            }else{
            	stmt.setNull(index++, java.sql.Types.NUMERIC);
            }
            // ARCHIVE_DATE takes the current time, not a DTO value.
            stmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(new Date()));
            stmt.setString(index++, workOrderArchiveDto.getPartyId());
            stmt.setString(index++, workOrderArchiveDto.getPartyName());
            stmt.setString(index++, workOrderArchiveDto.getPartyType());
            if(workOrderArchiveDto.getAuditStaffId()!=null){
            	stmt.setLong(index++, workOrderArchiveDto.getAuditStaffId());
            }else{
            	stmt.setNull(index++, java.sql.Types.NUMERIC);
            }
            stmt.setString(index++, workOrderArchiveDto.getAuditComments());
            stmt.executeUpdate();
            
 
        } finally {
            cleanUp(con, null, stmt, rs);
        }
        // Always null, as id is never set; the key is the DTO's own ID.
        return id;
    }

}
