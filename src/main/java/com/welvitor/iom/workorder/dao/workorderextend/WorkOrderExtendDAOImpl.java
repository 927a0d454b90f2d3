/*
 * Loads every extension parameter row for a work order and joins each row to its business
 * parameter to obtain the field name. Each row becomes a WorkOrderExtendDto, and the collected
 * rows are returned as an array.
 */
package com.welvitor.iom.workorder.dao.workorderextend;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.workorder.dto.WorkOrderExtendDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class WorkOrderExtendDAOImpl extends  AbstractDAOImpl implements WorkOrderExtendDAO{
	
	
	public WorkOrderExtendDto[] qryWorkOrderExtendDtos(Long workOrderId)throws SQLException
	{
		// The inner join drops extension rows whose PARAM_ID has no matching PB_BUSINESS_PARAM
		// record.
		String qrySql = "SELECT "
			+ " B.FIELD_NAME,A.ID,A.PARAM_VALUE,A.WORK_ORDER_ID,A.PARAM_ID,A.CREATE_DATE"
			+ " from WO_WORK_ORDER_EXTEND A JOIN PB_BUSINESS_PARAM B on A.PARAM_ID=B.ID"
			+ " WHERE A.WORK_ORDER_ID=?";
		Collection result = new ArrayList();
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		int n = 1;
		try{
			conn = getConnection();
			stmt = conn.prepareStatement(qrySql);
			// A null workOrderId throws NullPointerException here.
			stmt.setLong(n++,workOrderId.longValue());
			rs = stmt.executeQuery();
			
			WorkOrderExtendDto  dto = null;
			while(rs.next())
			{
				dto = new WorkOrderExtendDto();
				// getLong returns 0 for SQL NULL, so null numeric columns become Long values of 0,
				// not null.
				dto.setId(new Long(rs.getLong("ID")));
				dto.setWorkOrderId(new Long(rs.getLong("WORK_ORDER_ID")));
				dto.setFieldName(rs.getString("FIELD_NAME"));
				dto.setParamId(new Long(rs.getLong("PARAM_ID")));
				dto.setParamValue(rs.getString("PARAM_VALUE"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				
				result.add(dto);
			}

		}finally{
			// Null is passed for the callable statement because this query uses only a prepared
			// statement.
			cleanUp(conn,null,stmt,rs);
		}
		// When no rows match, an empty array is returned, not null.
		return (WorkOrderExtendDto[]) result.toArray(new WorkOrderExtendDto[0]);
		

		
	}

}
