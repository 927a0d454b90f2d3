/*
 * SQL Server variant that overrides only the recent-menu query and keeps every other statement
 * from MyMenuDAOImpl; the factory creates it through its implicit no-argument constructor.
 */
package com.welvitor.iom.funcmanager.dao.mymenu;

import com.welvitor.iom.funcmanager.dto.MenuDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyMenuDAOSQLServer extends MyMenuDAOImpl {

	public List selectMyMenu(Long staffId) throws SQLException {

		// TOP 25 is applied inside the subquery, which has no ORDER BY, and the outer query then
		// sorts only those rows by CREATE_DATE, newest first; CREATE_DATE is selected so that the
		// outer sort can reach it.
		String sql = "SELECT * FROM (SELECT top 25 B.ICON_FILE_NAME,B.NAME MENU_NAME,B.ID MENU_ID,C.URL_STRING,C.SHOW_MODEL,B.MODULE_ID,D.CREATE_DATE "
				+ "FROM PB_MODULE A  LEFT JOIN PB_ACTION B ON B.MODULE_ID=A.ID  LEFT JOIN PB_MENU C ON C.ID=B.ID LEFT JOIN PB_MY_MENU D ON C.ID=D.ID "
				+ "WHERE D.STAFF_ID=?) alias_ order by alias_.CREATE_DATE DESC ";

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		MenuDto dto = null;
		long item = 0;
		List ret = new ArrayList();

		try {
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			ps.setLong(1, staffId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				dto = new MenuDto();
				item = rs.getLong("MENU_ID");
				dto.setId(new Long(item));
				dto.setName(rs.getString("MENU_NAME"));
				// The URL is kept as read, without the StringUtils.decodeString step the other
				// variants apply.
				dto.setUrl(rs.getString("URL_STRING"));
				dto.setIconFileName(rs.getString("ICON_FILE_NAME"));
				dto.setShowModel(rs.getString("SHOW_MODEL"));
				dto.setModuleId(new Long(rs.getLong("MODULE_ID")));
				ret.add(dto);
			}
		} finally {
			cleanUp(connection, null, ps, rs);
		}

		return ret;
	}
}
