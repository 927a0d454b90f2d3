/*
 * Reads one area's exchanges from PB_EXCH over JDBC and returns one ExchDto per row, using the
 * inherited getConnection and cleanUp.
 */
package com.welvitor.iom.workconfig.dao.workconfigexchquery;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.workconfig.dto.ExchDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Exch查询DAO实现类WorkConfigExchQuery
 */
public class WorkConfigExchQueryDAOImpl extends AbstractDAOImpl implements WorkConfigExchQueryDAO
{
	/**
	 * 根据区域ID查询Exch视图信息
	 * 
	 * @param areaId
	 *            区域ID
	 * @return ExchDto[] 信息列表
	 * @throws SQLException
	 *             数据操作异常
	 */
    public ExchDto[] qryExchByAreaId(Long areaId) throws SQLException
	{
    	List exchList = new ArrayList();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("ID,");
		sql.append("EXCH_NAME,");
		sql.append("PARENT_EXCH_ID,");
		sql.append("PATH_CODE ");
		sql.append("FROM PB_EXCH WHERE ");
		sql.append(" AREA_ID = ? ");
		// Rows come back in PATH_CODE order, which the returned array keeps.
		sql.append(" ORDER BY PATH_CODE");
		
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ExchDto exchDto = null;
		try
		{
			connection = getConnection();
			ps = connection.prepareStatement(sql.toString());
			// setLong unboxes areaId, so a null ID fails with a NullPointerException before the
			// query runs.
			ps.setLong(1, areaId);
			rs = ps.executeQuery();
			while(rs.next())
			{
				exchDto=new ExchDto();
				exchDto.setId(rs.getString("ID"));
				exchDto.setName(rs.getString("EXCH_NAME"));
				exchDto.setParentExchId(rs.getString("PARENT_EXCH_ID"));
				exchDto.setPathCode(rs.getString("PATH_CODE"));
				exchList.add(exchDto);
			}
		}
		finally
		{
			// Runs in finally so the connection, statement and result set are passed to cleanUp
			// even when the query throws.
			cleanUp(connection, null, ps, rs);
		}
		// No matching rows give a zero-length array, never null.
		return (ExchDto[])exchList.toArray(new ExchDto[0]);
	}
}
