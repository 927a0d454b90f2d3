/*
 * Resolves a custom dispatch rule in two database steps. It reads a stored procedure name from
 * os_public using kKey, then calls that procedure with four ids and copies its four string outputs
 * into a DispatchRuleDto. The lookup statement, the call statement and the connection all come
 * from, and are released through, AbstractDAOImpl.
 */
package com.welvitor.iom.workorder.dao.workorderdispatchdefplus;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WorkOrderDispatchDefPlusDAOImpl extends AbstractDAOImpl implements
		WorkOrderDispatchDefPlusDAO
{
	/**
	 * 根据kKey在os_public中查找自定义派发存储过程并调用，返回用户Id,用户名称，部门Id和类型
	 * 
	 * @param kKey
	 * @param primarId
	 * @param partId
	 * @param sGroupId
	 * @param documentGroupId
	 * @return
	 * @throws SQLException
	 */
	public DispatchRuleDto getDispatchRuleDtoDef(Long kKey, Long primarId,
			Long partId, Long sGroupId, Long documentGroupId)
			throws SQLException
	{
		Connection conn = null;
		PreparedStatement ptmt = null;
		CallableStatement cStmt = null;
		ResultSet rs = null;

		try
		{
			conn = getConnection();
			String procedure = "";
			
			// Only rows whose stype is DEF_DIS_PROCEDURE are considered, and only the first
			// returned row is used if several share the key.
			final String GET_PROCEDURE_SQL="SELECT pname FROM os_public WHERE stype = 'DEF_DIS_PROCEDURE' AND pkey = ?";
			
			ptmt = conn.prepareStatement(GET_PROCEDURE_SQL);
			
			ptmt.setLong(1, kKey);
			
			rs=ptmt.executeQuery();
			
			if(rs.next())
			{
				procedure=rs.getString(1);
			}
			else
			{
				// If no configuration row exists, no procedure is called and the caller receives
				// this SQLException.
				throw new SQLException("自定义派发规则查找不到对应的os_public配置");
			}


			StringBuffer buf = new StringBuffer();

			buf.append("{ call ");
			// The configured name is placed directly into the JDBC call escape, so it must be a
			// complete callable procedure name.
			buf.append(procedure);
			// There are eight placeholders: positions 1 to 4 are the input ids and positions 5 to
			// 8 are the output strings registered below.
			buf.append("(?, ?, ?, ?,   ?, ?, ?, ?) }");

			// 准备调用存储过程
			cStmt = conn.prepareCall(buf.toString());
			// 设置输入参数
			cStmt.setLong(1, primarId.longValue());
			// Unboxing with longValue means a null id throws NullPointerException before the
			// procedure runs.
			cStmt.setLong(2, partId.longValue());
			cStmt.setLong(3, sGroupId.longValue());
			cStmt.setLong(4, documentGroupId.longValue());

			cStmt.registerOutParameter(5, java.sql.Types.VARCHAR);
			cStmt.registerOutParameter(6, java.sql.Types.VARCHAR);
			cStmt.registerOutParameter(7, java.sql.Types.VARCHAR);
			cStmt.registerOutParameter(8, java.sql.Types.VARCHAR);
			cStmt.execute();

			// Outputs are read by position, so they must match the procedure's order: party id,
			// party name, org id, party type.
			String partyId = cStmt.getString(5);
			String partyName = cStmt.getString(6);
			String orgId = cStmt.getString(7);
			String partyType = cStmt.getString(8);

			DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
			dispatchRuleDto.setPartyID(partyId);
			dispatchRuleDto.setPartyName(partyName);
			dispatchRuleDto.setOrgId(orgId);
			dispatchRuleDto.setPartyType(partyType);
			return dispatchRuleDto;

		} finally
		{
			// Runs on both success and exception, releasing both statements, the result set and
			// the connection.
			cleanUp(conn, cStmt, ptmt, rs);
		}
	}

}
