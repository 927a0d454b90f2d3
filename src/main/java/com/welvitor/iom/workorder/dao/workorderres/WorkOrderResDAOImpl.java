/*
 * Inserts one parameter row for a work order into WO_WORK_ORDER_EXTEND. It fills the row's key and
 * creation time into the caller's dto, writes the row, and hands the same dto back. The connection
 * comes from AbstractDAOImpl and is released through its cleanUp whichever way the insert ends.
 */
package com.welvitor.iom.workorder.dao.workorderres;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.workorder.dto.WorkOrderResDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 * 工单资源处理实现
 */
public class WorkOrderResDAOImpl extends AbstractDAOImpl implements WorkOrderResDAO {
    /**
     * 简要说明.工单资源处理
     */
    @Override
	public WorkOrderResDto insertWorkOrderRes(WorkOrderResDto dto) throws SQLException {
    	String sql = "";
    	Connection conn = null;
    	PreparedStatement pstmt=null;
    	ResultSet rs =null;
    	int n=1;
    	try{
    		conn = getConnection();
    		// The key comes from the WO_WORK_ORDER_RES sequence. Key and date are set on dto
    		// before the insert, so they stay on it even if the insert fails.
    		dto.setId(new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER_RES",9)));
    		dto.setCreateDate(new java.util.Date());
    		//这个为拓展表
    		sql=" INSERT INTO WO_WORK_ORDER_EXTEND(ID,WORK_ORDER_ID,PARAM_ID,CREATE_DATE,PARAM_VALUE) " +
    			" VALUES(?,?,?,?,?) ";
    		pstmt=conn.prepareStatement(sql);
            pstmt.setLong(n++,dto.getId());
            pstmt.setLong(n++,dto.getWorkOrderId());
            pstmt.setLong(n++,dto.getParamId());
            pstmt.setTimestamp(n++,DateUtilities.dateToTimeStamp(dto.getCreateDate()));
            // A null value is written as SQL NULL. n runs from 1 to 5 in step with the five
            // placeholders, so the binding order must match the column list.
            if(dto.getParamValue() != null)
            	pstmt.setString(n++,dto.getParamValue());
            else
            	pstmt.setNull(n++,Types.VARCHAR); 
            pstmt.executeUpdate();
    	} catch(UOSException e){
    		// Sequence and connection errors arrive as UOSException and are rethrown as
    		// SQLException with the same message.
    		throw new SQLException(e.getMessage());
    	} finally {
			cleanUp(conn,(Statement)null,pstmt,rs);
		}
    	return dto;
	}
}
