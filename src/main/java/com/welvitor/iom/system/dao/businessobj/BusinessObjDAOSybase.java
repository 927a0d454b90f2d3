/*
 * Reads a template's stored binary content and inserts business-object rows for Sybase. Each
 * method opens its own connection through getConnection and releases it with cleanUp in a finally
 * block, so statements and result sets are closed even when the SQL throws. The insert takes the
 * caller's ids as given and sets the state and dates itself.
 */
package com.welvitor.iom.system.dao.businessobj;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.dto.BusinessObjDto;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/**
 * <p>Title:用于Sybase的BUSINESS OBJECT类的DAO处理</p>
 */

public class BusinessObjDAOSybase extends BusinessObjDAOImpl {

	/**
	 * 查询对象分类的模板内容（sybase实现）
	 * 
	 * @param templateDefinceId
	 * @return
	 * @throws SQLException
	 */
	public byte[] qryTemplateContent(long templateDefinceId) throws SQLException {
		final String _sql = "SELECT TEMPLATE_DEFINE_CONTENT  FROM TM_TEMPLATE_DEFINE WHERE ID=?";
		byte[] content = null;
		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			prepStmt = conn.prepareStatement(_sql);
			prepStmt.setLong(1, templateDefinceId);
			rs = prepStmt.executeQuery();
			// Only the first matching row is read; when no template has this id, content stays
			// null and null is returned.
			if (rs.next()) {
				content = DAOUtils.getImage(rs, 1);
			}
		} catch (IOException e) {
			// An IOException from reading the image column is rethrown as DAOSysException carrying
			// only the original message.
			throw new DAOSysException(e.getMessage());
		} finally {
			cleanUp(conn, null, prepStmt, rs);
		}
		return content;
	}

	/**
	 * 插入设计的sql
	 * 
	 * @param bo
	 * @return
	 * @throws SQLException
	 * @throws RequiredException
	 * @throws TooLongException
	 */
	public BusinessObjDto insertBusinessObj(BusinessObjDto bo) throws SQLException,
			RequiredException, TooLongException {
		// Ten placeholders are bound in column order by the running index, and STATE is the
		// literal '10A' in the SQL, so adding a column means changing both this string and the
		// bind sequence.
		final String _sql = "INSERT INTO PB_BUSINESS_OBJ(ID,BUSINESS_OBJ_CODE,BUSINESS_OBJ_NAME,CLASS_NAME,METHOD_NAME,"
				+ "BUSINESS_OBJ_CATALOG_ID,CREATE_DATE,STATE,STATE_DATE,CLASS_TYPE,DTO_NAME) VALUES(?,?,?,?,?,?,?,'10A',?,?,?)";
		Connection conn = null;
		PreparedStatement prepStmt = null;
		int index = 1;
		try {
			conn = getConnection();
			prepStmt = conn.prepareStatement(_sql);
			// A null id or catalog id is written as SQL NULL instead of failing here.
			if (bo.getId() != null) {
				prepStmt.setLong(index++, bo.getId().longValue());
			} else {
				prepStmt.setNull(index++, Types.NUMERIC);
			}

			prepStmt.setString(index++, bo.getBusinessObjCode());
			prepStmt.setString(index++, bo.getBusinessObjName());
			prepStmt.setString(index++, bo.getClassName());
			prepStmt.setString(index++, bo.getMethodName());

			if (bo.getBusinessObjCatalogId() != null) {
				prepStmt.setLong(index++, bo.getBusinessObjCatalogId().longValue());
			} else {
				prepStmt.setNull(index++, Types.NUMERIC);
			}

			// One Date feeds both CREATE_DATE and STATE_DATE, so a new row gets identical
			// timestamps.
			Date d = new Date();
			prepStmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(d));
			prepStmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(d));
			prepStmt.setLong(index++, new Long(bo.getClassType()).longValue());
			prepStmt.setString(index++, bo.getDtoName());
			prepStmt.executeUpdate();
		} finally {
			cleanUp(conn, null, prepStmt, null);
		}
		// Returns the same dto that was passed in; no generated key is read back.
		return bo;
	}
}
