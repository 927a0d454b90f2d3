package com.zterc.uos.oaas.service.areamanager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.exception.OAASError;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.oaas.vo.Area;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.service.areamanager.AreaManager: the areas
 * (UOS_AREA) of the organisation service.
 */
public class AreaManager {

	/**
	 * The area of the given id, or null.
	 */
	public Area findByKey(int areaId) throws OAASException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = DAOUtils.getConnection();
			ps = conn.prepareStatement("SELECT AREA_ID, PATH_CODE FROM UOS_AREA WHERE AREA_ID = ?");
			ps.setInt(1, areaId);
			rs = ps.executeQuery();
			if (!rs.next()) {
				return null;
			}
			Area area = new Area();
			area.setAreaId(rs.getInt("AREA_ID"));
			area.setPathCode(rs.getString("PATH_CODE"));
			return area;
		} catch (SQLException e) {
			throw new OAASException(new OAASError("oaas-area"), e);
		} finally {
			DAOUtils.cleanUp(conn, null, ps, rs);
		}
	}
}
