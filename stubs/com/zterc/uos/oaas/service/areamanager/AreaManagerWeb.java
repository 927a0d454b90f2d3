package com.zterc.uos.oaas.service.areamanager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.exception.OAASError;
import com.zterc.uos.oaas.exception.OAASException;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.service.areamanager.AreaManagerWeb: areas
 * as XML for the client.
 */
public class AreaManagerWeb {

	/**
	 * The areas directly under an area, as &lt;items&gt;&lt;item id="" name=""/&gt;...&lt;/items&gt;.
	 */
	public String findSubAreasXml(int areaId) throws OAASException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = DAOUtils.getConnection();
			ps = conn.prepareStatement("SELECT AREA_ID, AREA_NAME FROM UOS_AREA WHERE PARENT_ID = ? ORDER BY AREA_ID");
			ps.setInt(1, areaId);
			rs = ps.executeQuery();
			Document document = DocumentHelper.createDocument();
			Element items = document.addElement("items");
			while (rs.next()) {
				Element item = items.addElement("item");
				item.addAttribute("id", rs.getString("AREA_ID"));
				item.addAttribute("name", rs.getString("AREA_NAME"));
			}
			return document.asXML();
		} catch (SQLException e) {
			throw new OAASException(new OAASError("oaas-area"), e);
		} finally {
			DAOUtils.cleanUp(conn, null, ps, rs);
		}
	}
}
