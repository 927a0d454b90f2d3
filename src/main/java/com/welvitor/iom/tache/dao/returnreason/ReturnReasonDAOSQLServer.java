/*
 * SQL Server variant chosen by ReturnReasonDAOFactory. It inherits every method of
 * ReturnReasonDAOImpl except the catalog tree query, which it rewrites with SQL Server string
 * syntax while keeping the same columns, flags, filters and row mapping.
 */
package com.welvitor.iom.tache.dao.returnreason;

import com.welvitor.iom.tache.dto.ReturnReasonDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ReturnReasonDAOSQLServer extends ReturnReasonDAOImpl {

	public ReturnReasonDto[] qryAllReturnReason() throws SQLException {

		// Same union as the base query, but the reason path joins strings with + and turns the id
		// into text with CONVERT(VARCHAR, ...) instead of || and TO_CHAR; the result is unchanged,
		// so catalog path 2.4 with reason 17 still gives 2.4.17.
		String sql = " SELECT A.ID,A.NAME,A.PATH_CODE,A.FLAG,A.REASON_TYPE_NAME FROM (SELECT ID,REASON_CATALOG_NAME NAME, PATH_CODE,'C' FLAG, '' REASON_TYPE_NAME FROM UOS_REASON_CATALOG "
				+ " WHERE STATE = '10A' UNION ALL SELECT URR.ID ID,URR.RETURN_REASON_NAME NAME,URC.PATH_CODE+'.'+CONVERT(VARCHAR,URR.ID) PATH_CODE,'E' FLAG, REASON_TYPE_NAME FROM UOS_RETURN_REASON URR, UOS_REASON_CATALOG URC, UOS_REASON_TYPE URT WHERE URR.REASON_CATALOG_ID = URC.ID"
				+ " AND URR.STATE='10A' AND URR.REASON_TYPE=URT.REASON_TYPE)  A";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new java.util.ArrayList();
		ReturnReasonDto reasonDto = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();

			while (rs.next()) {
				reasonDto = new ReturnReasonDto();
				reasonDto.setId(new Long(rs.getLong("ID")));
				reasonDto.setReturnReasonName(rs.getString("NAME"));
				reasonDto.setPathCode(rs.getString("PATH_CODE"));
				reasonDto.setFlag(rs.getString("FLAG"));
				reasonDto.setReasonTypeName(rs.getString("REASON_TYPE_NAME"));
				list.add(reasonDto);

			}
		} finally {
			cleanUp(con, null, ps, rs);
		}

		return (ReturnReasonDto[]) list.toArray(new ReturnReasonDto[list.size()]);

	}

}
