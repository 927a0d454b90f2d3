/*
 * Looks up the final-dispatch party configured for one area in OM_WORKORDER_FINAL_DISPATCH and
 * maps it to a DispatchFinalDto, using the inherited getConnection and cleanUp for JDBC resources.
 */
package com.welvitor.iom.workconfig.dao.workconfigfinaldest;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workconfig.dto.DispatchFinalDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WorkConfigDispatchFinalDAOImpl extends AbstractDAOImpl implements WorkConfigDispatchFinalDAO
{
	/**
	 * 根据区域ID获取最终派单信息
	 * 
	 * @param areaId
	 *            - 区域ID
	 * @return DispatchFinalDto，查询为空返回null
	 * @throws SQLException
	 *             数据库操作异常
	 */
	public DispatchFinalDto queryFinalDispatchInfo(Long areaId) throws SQLException
	{
		String sql = " SELECT AREA_ID,PARTY_ID,PARTY_TYPE,PARTY_NAME,JOB_ID,ORG_ID"
			+ " FROM OM_WORKORDER_FINAL_DISPATCH WHERE AREA_ID =?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		int num = 1;

		DispatchFinalDto finalDispatch = null;
		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql.toString());
			// num starts at 1 and the post-increment binds the area ID as parameter 1; a null
			// areaId fails on unboxing.
			pstmt.setLong(num++, areaId);
			rs = pstmt.executeQuery();
			// Only the first matching row is mapped; with no row finalDispatch stays null and is
			// returned as such.
			if (rs.next())
			{
				finalDispatch = new DispatchFinalDto();
				// Numeric ID columns go through LongUtils to become Long values.
				finalDispatch.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				finalDispatch.setPartyId(rs.getString("PARTY_ID"));
				finalDispatch.setPartyType(rs.getString("PARTY_TYPE"));
				finalDispatch.setPartyName(rs.getString("PARTY_NAME"));
				finalDispatch.setJobId(LongUtils.valueOf(rs.getObject("JOB_ID")));
				finalDispatch.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
			}
		}
		finally
		{
			cleanUp(conn, null, pstmt, rs);
		}
		return finalDispatch;
	}	
}
