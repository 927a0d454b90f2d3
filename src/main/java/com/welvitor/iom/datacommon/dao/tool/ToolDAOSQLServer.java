/*
 * Reads one attachment from any table by numeric key: a binary column plus the column holding its
 * name. The caller supplies the table and column names. The method builds the query, binds the key
 * and fills an AttachDto.
 */
package com.welvitor.iom.datacommon.dao.tool;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.datacommon.AttachDto;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOImpl;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ToolDAOSQLServer extends ToolDAOImpl implements ToolDAO {

	private static Logger logger = Logger
			.getLogger(OrderQueryDAOImpl.class);

	public ToolDAOSQLServer() {
		super();
	}

	/**
	 * 构造函数 Creates a new ToolDAOSQLServer object.
	 * 
	 * @param dataSourceName String
	 */
	public ToolDAOSQLServer(String dataSourceName) {
		super(dataSourceName);
	}

	/**
	 * 读取附件信息
	 * 
	 * @param tableName
	 *            String 表名
	 * @param fieldName
	 *            String BLOB字段名
	 * @param attachName
	 *            String 附件名称字段名
	 * @param keyName
	 *            String 主键字段名
	 * @param keyId
	 *            String 主键值
	 * @throws SQLException
	 * @return AttachDto
	 */
	public AttachDto readAttach(String tableName, String fieldName,
			String attachName, String keyName, String keyId)
			throws SQLException {

		AttachDto attachDto = new AttachDto();

		logger.debug("tableName:" + tableName + " fieldName:" + fieldName
				+ " attachName:" + attachName + " keyName:" + keyName
				+ " keyId:" + keyId);

		// fieldName is selected first because DAOUtils.getImage below reads column 1.
		String sql = "SELECT " + fieldName + "," + attachName + " FROM "
				+ tableName + " WHERE " + keyName + "=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// keyId must parse as a long. A non-numeric value throws NumberFormatException, which
			// is not caught here, though cleanUp still runs.
			ps.setLong(1, Long.valueOf(keyId).longValue());
			rs = ps.executeQuery();

			// Each matching row overwrites the same AttachDto, so the last row wins. With no rows
			// the new, unfilled object is returned.
			while (rs.next()) {

				attachDto.setAttachId(Long.valueOf(keyId));
				attachDto.setAttachName(rs.getString(attachName));

				attachDto.setAttachFile(DAOUtils.getImage(rs, 1));
			}
		} catch (IOException e) {
			// An IOException while reading the binary data becomes an SQLException with a fixed
			// message.
			throw new SQLException("Read BLOB error!");
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return attachDto;
	}

}
