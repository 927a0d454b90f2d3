/*
 * Implements OrderOperDAO over JDBC; each method opens its own connection and releases it through
 * cleanUp in a finally block. Service order codes are built from the area code, today's date, zero
 * padding and a sequence value. The CRM order object is stored in two steps: insertCustOrderObj
 * creates the row with an empty blob, and writeBlob must follow to lock that row and fill the
 * blob. selectCustOrderObj reads the blob back through the service order's CRM_SO_ID.
 */
package com.welvitor.iom.custorder.dao.orderoper;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.custorder.bl.CustOrderError;
import com.welvitor.iom.custorder.bl.CustOrderException;
import com.welvitor.iom.workorder.bl.WorkOrderDomain;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * OrderOperDAO的实现抽象类，实现了OrderOperDAO的方法
 *
 */
public class OrderOperDAOImpl extends AbstractDAOImpl implements
		OrderOperDAO {

	/**
	 * 根据装别ID生成工单编码：装别编码 + 日期 + 补零 + 顺序号
	 * @param areaId 装别ID
	 * @return String类型
	 * @throws UOSException
	 */
	public String generatServiceOrderCode(Long areaId) throws UOSException{
		String workOrderCode="";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String workOrderKindCode="";
		try {
			// The sequence value is drawn before any database lookup, so it is consumed even if
			// the area query or the length check fails later.
			workOrderKindCode =(new Long(SequenceGenerator
					.getSequenceValue("WO_WORK_ORDER_CODE", 9))).toString();
		} catch (UOSException e) {
			throw e;
		}
		try {
			conn = getConnection();
            String SQL_SELECT_AREA = "SELECT CODE FROM UOS_AREA WHERE AREA_ID=? ";
            pst = conn.prepareStatement(SQL_SELECT_AREA);
            pst.setLong(1, areaId.longValue());
            rs = pst.executeQuery();
            // With no UOS_AREA row for the id, nothing is added and the code starts with the date.
            if (rs.next()) {
            	workOrderCode+=rs.getString("CODE");
            }
            
			Date today = new Date();
			SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd");
			String dateStr = df1.format(today);

			workOrderCode += dateStr;

			int fixLen = WorkOrderDomain.WORK_ORDER_CODE_LENGTH.intValue();
			// The padding fills the gap to the fixed length: with a fixed length of 20, a
			// 2-character area code, the 8-character date and a 5-digit sequence value, zeroLen is
			// 20 - 5 - 10 = 5.
			int zeroLen = fixLen - workOrderKindCode.length()
					- workOrderCode.length();

			// A gap of zero also fails, so a returned code always has at least one padding zero;
			// this CustOrderException is not caught below and propagates after cleanUp.
			if (zeroLen <= 0) {
				CustOrderError error = new CustOrderError(
						"custorder_error_0009");
				throw new CustOrderException(error);
			}

			StringBuffer zeroString = new StringBuffer(
					"0000000000000000000000000000");
			// substring(0, zeroLen) yields zeroLen zeros, so with zeroLen 7 seven zeros are
			// added and the result has the fixed length; zeroLen above
			// 28 throws StringIndexOutOfBoundsException.
			workOrderCode += zeroString.substring(0, zeroLen);
			workOrderCode += workOrderKindCode;

		} catch (SQLException se) {
			CustOrderError error = new CustOrderError("custorder_error_0001");
			throw new CustOrderException(error, se);
		} finally {
			cleanUp(conn, null, pst, rs);
		}

		return workOrderCode;
	}

	/**
	 * 新增OM_CUSTORDER_OBJ表数据
	 * param
	 * @throws SQLException
	 */
	public void insertCustOrderObj(String id) throws SQLException {
		
		// empty_blob() gives the row a writable blob that writeBlob can later select FOR UPDATE,
		// so call this before writeBlob for the same id.
		String SQL_INSERT = "INSERT INTO OM_CUSTORDER_OBJ(ID,CRM_ORDER_OBJ) VALUES(?,empty_blob())";
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = getConnection();
			pst = conn.prepareStatement(SQL_INSERT);
			pst.setString(1,id);
			pst.executeUpdate();
		} finally {
			this.cleanUp(conn, null, pst, null);
		}

	}

	/**
	 * 更新OM_CUSTORDER_OBJ表CRM_ORDER_OBJ字段的内容
	 * param String id 参照OM_CUSTORDER_OBJ表ID的值
	 * param String str 要插入的字符串
	 * @throws SQLException
	 */
	public void writeBlob(String id,String str) throws SQLException {

		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		// FOR UPDATE together with CONCUR_UPDATABLE locks the row and lets the blob be written
		// through the result set.
		String SQL_UPDATE = "SELECT CRM_ORDER_OBJ FROM OM_CUSTORDER_OBJ WHERE ID=? FOR UPDATE";
		try {
			conn = this.getConnection();
			pst = conn.prepareStatement(SQL_UPDATE,
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			
			pst.setString(1,id);
			rs = pst.executeQuery();
			// If no row matches the id, the loop body never runs and nothing is written, without
			// raising an error.
			while (rs.next()) {
				byte[] custOrderObj = str.getBytes();
				if (custOrderObj == null) {
					throw new SQLException("NOT FOUND CONTENT RECORD");
				}
				// 取到数据，用下列语句修改BLOB：
				DAOUtils.setBlob(rs, 1, custOrderObj);
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			this.cleanUp(conn, null, pst, rs);
		}
	}

	/**
	 * 根据ID查询到OM_CUSTORDER_OBJ表的内容
	 * param Long id 参照OM_SERVICE_ORDER表ID的值，得到查询条件OM_CUSTORDER_OBJ表的ID的值
	 * @throws SQLException
	 * @return 表中查询到的内容
	 */
	public String selectCustOrderObj(Long id) throws SQLException {
		String str = "";
		// The left join keeps the service order row even when no OM_CUSTORDER_OBJ row matches
		// CRM_SO_ID; the blob is then null and "" is returned.
		String SQL_GET_INFO = "SELECT OSO.ID,OSO.CRM_SO_ID,OCO.CRM_ORDER_OBJ FROM OM_SERVICE_ORDER OSO LEFT JOIN OM_CUSTORDER_OBJ OCO ON OSO.CRM_SO_ID=OCO.ID WHERE OSO.ID=?";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pst = conn.prepareStatement(SQL_GET_INFO);
			
			pst.setLong(1,id.longValue());
			rs = pst.executeQuery();
			
			while (rs.next()) {
				Blob readBlob = rs.getBlob("CRM_ORDER_OBJ");
				if (readBlob != null) {
					byte[] result = readBlob.getBytes(1, (int) readBlob
							.length());
					// Decodes with the platform default charset, the same one writeBlob uses in
					// getBytes().
					str = new String(result);
				}
			}
		} finally {
			cleanUp(conn, null, pst, rs);
		}
		return str;
	}
}
