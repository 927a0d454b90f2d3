/*
 * Stores and reads rows of WO_WORK_ORDER_ARCHIVE, the history record of a work order. Insert
 * writes a new row under the caller's ID and stamps ARCHIVE_DATE with the current time. Query
 * checks for a row by ID. Update overwrites the overtime, party and optional area fields and
 * restamps ARCHIVE_DATE. Each method opens and releases its own connection, and subclasses may
 * replace the insert while keeping query and update.
 */
package com.welvitor.iom.workorder.dao.workorderarchive;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class WorkOrderArchiveDAOImpl extends AbstractDAOImpl implements WorkOrderArchiveDAO {

    /**
     * Returns null rather than a key, since id is never assigned; the row's key is the ID already
     * in the DTO.
     */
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
		
            // The statement has eleven placeholders, in this order: ID, TEMPLATE_DEFINE_ID,
            // ARCHIVE_DATE, OVERTIME_REASON_ID, the three party columns, AUDIT_STAFF_ID,
            // AUDIT_COMMENTS, OVERTIME_REASON_DETAIL and AREA_ID. WORK_ORDER_CONTENT gets
            // EMPTY_BLOB(), and the audit outcome columns start NULL.
            stmt = con.prepareStatement("INSERT INTO WO_WORK_ORDER_ARCHIVE " +
                    "(ID,   TEMPLATE_DEFINE_ID,   WORK_ORDER_CONTENT,   ARCHIVE_DATE,   " +
                    "OUT_LIMIT_FLAG, OUT_LIMIT,   OVERTIME_REASON_ID,   PARTY_ID,PARTY_NAME,PARTY_TYPE,   " +
                    "AUDIT_STAFF_ID,   AUDIT_COMMENTS, AUDIT_STATE,   REDUCE_VALUE,   " +
                    "AVAILABLE_TIME,   AUDIT_TIME,   EXECUTE_COMMENTS, OVERTIME_REASON_DETAIL,AREA_ID) " +
                    "VALUES  (?,   ?,   EMPTY_BLOB(),   ?,   NULL,   NULL,  " +
                    "?,   ?,   ?,   ?,   ?,   ?,   NULL, NULL,   NULL,   NULL,   NULL, ?,?) ");
            stmt.setLong(index++, workOrderArchiveDto.getId());
            // Nullable wrapper fields are bound with setNull instead of setLong, because setLong
            // would throw NullPointerException when unboxing a null.
            if(workOrderArchiveDto.getTemplateDefineId()!=null){
            	stmt.setLong(index++, workOrderArchiveDto.getTemplateDefineId());
            }else{
            	stmt.setNull(index++, java.sql.Types.NUMERIC);
            }
            // ARCHIVE_DATE is always the current time at insert, never a value from the DTO.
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
            if(workOrderArchiveDto.getAreaId()!=null){
            	stmt.setLong(index++, workOrderArchiveDto.getAreaId());
            }else{
            	stmt.setNull(index++, java.sql.Types.NUMERIC);
            }
            stmt.executeUpdate();
            
 
        } finally {
            cleanUp(con, null, stmt, rs);
        }
        return id;
    }

    /**
     * Only the ID column is read, so the returned DTO has just its ID set; null means no row
     * exists.
     */
    public WorkOrderArchiveDto qryWorkOrderArchiveById(long Id)
        throws SQLException {
    	WorkOrderArchiveDto workOrderArchiveDto = null;
        
        String sql = "SELECT  ID FROM WO_WORK_ORDER_ARCHIVE WHERE ID =?";
        
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            con = getConnection();

            stmt = con.prepareStatement(sql);

            stmt.setLong(1,Id);

            rs = stmt.executeQuery();

            if (rs.next()) {
            	workOrderArchiveDto = new WorkOrderArchiveDto();
            	workOrderArchiveDto.setId(new Long(rs.getLong("ID")));
            }
        } finally {
            cleanUp(con, null, stmt, rs);
        }

        return workOrderArchiveDto;

    }

    public void updateWorkOrderArchive(WorkOrderArchiveDto workOrderArchiveDto)
        throws SQLException {
        
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
      
        int index = 1;

        try {
        	 
            con = getConnection();
		
           
            String sql = "UPDATE WO_WORK_ORDER_ARCHIVE " +
                "SET OVERTIME_REASON_ID=? ,ARCHIVE_DATE=?," +
                "OVERTIME_REASON_DETAIL=? ,PARTY_TYPE=?,PARTY_ID=?," +
                "PARTY_NAME=? ";
            // AREA_ID is included only when an area is given, so a null area leaves the stored one
            // unchanged while the other listed columns are overwritten.
            if(workOrderArchiveDto.getAreaId()!=null){
            	sql +="  ,AREA_ID=? "; 
            }
            stmt = con.prepareStatement(
                sql +
            	"  WHERE ID=? ");

            if (workOrderArchiveDto.getOvertimeReasonId() == null) {
                stmt.setNull(index ++, java.sql.Types.NUMERIC);
            } else {
                stmt.setLong(index ++, workOrderArchiveDto.getOvertimeReasonId().longValue());
            }
            // Each update also moves ARCHIVE_DATE to the current time.
            stmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(new Date()));
            stmt.setString(index++, workOrderArchiveDto.getOvertimeReasonDetail());
            stmt.setString(index ++,workOrderArchiveDto.getPartyType());
            stmt.setString(index ++,workOrderArchiveDto.getPartyId());
            stmt.setString(index ++,workOrderArchiveDto.getPartyName());
            // Binding repeats the same condition so that positions match the SQL. With no area, ID
            // is parameter 7; with an area, AREA_ID is 7 and ID becomes 8.
            if(workOrderArchiveDto.getAreaId()!=null){
            	stmt.setLong(index++, workOrderArchiveDto.getAreaId());
            }
            stmt.setLong(index++, workOrderArchiveDto.getId());
            stmt.executeUpdate();
            
 
        } finally {
            cleanUp(con, null, stmt, rs);
        }
    }

}
