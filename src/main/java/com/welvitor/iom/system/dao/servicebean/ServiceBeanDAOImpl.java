/*
 * Maintains SERVICE_BEAN rows and their links to business objects in PB_SERVICE_BEAN_RELA. Each
 * method opens a connection from the base class, runs one prepared statement, and releases
 * resources in a finally block. Deleting a service only sets its state to 10X, and name checks
 * count only rows in state 10A, so the names of deleted services can be reused. Ids are not
 * generated here; getMaxServiceId reports the current highest id.
 */
package com.welvitor.iom.system.dao.servicebean;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.dto.ServiceBeanDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class ServiceBeanDAOImpl extends AbstractDAOImpl implements
		ServiceBeanDAO {
	public ServiceBeanDAOImpl() {
	}

	public ServiceBeanDAOImpl(String dataSourceName, boolean transactional) {
		super (dataSourceName, transactional);
	}

	/**
	 * -- 插入
	 * 
	 * @param serviceBean
	 * @return
	 * @throws SQLException
	 */
	public ServiceBeanDto insertServiceBeanDto(ServiceBeanDto serviceBean)
			throws SQLException {
		String sInsert = "INSERT INTO SERVICE_BEAN(SERVICE_ID,SERVICE_CATG_ID,SERVICE_TYPE,SERVICE_NAME,COMMENTS,STATE,STATE_DATE) VALUES(?,?,?,?,?,?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		int idx = 1;
		try {
			con = getConnection();
			ps = con.prepareStatement(sInsert);
			// An id of 0 or less is stored as NULL; the category id below follows the same rule.
			if (serviceBean.getServiceId() > 0) {
				ps.setLong(idx++, serviceBean.getServiceId());
			} else {
				ps.setNull(idx++, Types.NUMERIC);
			}
			if (serviceBean.getServiceCatgId() > 0) {
				ps.setLong(idx++, serviceBean.getServiceCatgId());
			} else {
				ps.setNull(idx++, Types.NUMERIC);
			}
			ps.setString(idx++, serviceBean.getServiceType());
			ps.setString(idx++, serviceBean.getServiceName());
			ps.setString(idx++, serviceBean.getComments());
			ps.setString(idx++, serviceBean.getState());
			// STATE_DATE comes from the application server clock, not from the database.
			Date sDate = new Date();
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(sDate));
			ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
		// Returns the caller's object unchanged; the state date written to the row is not set on
		// it.
		return serviceBean;
	}

	/**
	 * -- 关联
	 * 
	 * @param businessObjId
	 * @param serviceBeanId
	 * @throws SQLException
	 */
	public void buildPbServiceBeanRela(long businessObjId, long serviceBeanId)
			throws SQLException {
		String sInsert = "INSERT INTO PB_SERVICE_BEAN_RELA(BUSINESS_OBJ_ID,SERVICE_BEAN_ID) VALUES(?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		int idx = 1;
		try {
			con = getConnection();
			ps = con.prepareStatement(sInsert);
			// Duplicate links are not checked for here.
			ps.setLong(idx++, businessObjId);
			ps.setLong(idx++, serviceBeanId);
			ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * -- 获得最大id
	 * 
	 * @return
	 * @throws SQLException
	 */
	public long getMaxServiceId() throws SQLException {
		String sFind = " SELECT MAX(SERVICE_ID) FROM SERVICE_BEAN";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		long maxId = 0L;
		try {
			con = getConnection();
			ps = con.prepareStatement(sFind);
			rs = ps.executeQuery();
			if (rs.next()) {
				// MAX over an empty table is NULL, which getLong reads as 0, so an empty table
				// gives 0.
				maxId = rs.getLong(1);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return maxId;
	}

	/**
	 * -- 判断名是否存在
	 * 
	 * @param serviceId
	 * @param serviceName
	 * @return
	 * @throws SQLException
	 */
	public boolean isExistServiceName(long serviceId, String serviceName)
			throws SQLException {
		// Only active rows (state 10A) count as a clash.
		String sFind = " SELECT COUNT(*) FROM SERVICE_BEAN  WHERE SERVICE_NAME=? AND STATE='10A'";
		if (serviceId > 0) {
			// A positive id excludes that row, so keeping a service's own name is not a clash: for
			// id 5 named "X", checking "X" with id 5 ignores row 5.
			sFind = new StringBuffer().append(sFind).append("  AND SERVICE_ID!=")
					.append(serviceId).toString();
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean isExist = false;
		try {
			con = getConnection();
			ps = con.prepareStatement(sFind);
			ps.setString(1, serviceName);
			rs = ps.executeQuery();
			if (rs.next()) {
				long cnt = rs.getLong(1);
				if (cnt > 0) {
					isExist = true;
				}
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return isExist;
	}

	/**
	 * -- 修改
	 * 
	 * @param serviceId
	 * @param serviceName
	 * @return
	 * @throws SQLException
	 */
	public int updateServiceName(long serviceId, String serviceName)
			throws SQLException {
		String sUpdate = "UPDATE SERVICE_BEAN SET  SERVICE_NAME=? WHERE SERVICE_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int idx = 1;
		try {
			con = getConnection();
			ps = con.prepareStatement(sUpdate);
			ps.setString(idx++, serviceName);
			ps.setLong(idx++, serviceId);
			// Returns the affected row count; name uniqueness is not checked here,
			// isExistServiceName is the separate check.
			return ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * -- 删除
	 * 
	 * @param serviceId
	 * @return
	 * @throws SQLException
	 */
	public int delServiceBean(long serviceId) throws SQLException {
		// This is a soft delete: the row stays with state 10X and a fresh STATE_DATE, and
		// QueryBeanDAOImpl.getQuerySql no longer finds its SQL because it requires state 10A.
		String sDel = "UPDATE SERVICE_BEAN SET STATE='10X',STATE_DATE=? WHERE SERVICE_ID=?";
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sDel);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
			ps.setLong(2, serviceId);
			return ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * -- 删除关联
	 * 
	 * @param businessObjId
	 * @param serviceId
	 * @return
	 * @throws SQLException
	 */
	public int delServiceBeanRela(long businessObjId, long serviceId)
			throws SQLException {
		String sDel = "DELETE FROM PB_SERVICE_BEAN_RELA WHERE BUSINESS_OBJ_ID=? AND SERVICE_BEAN_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int idx = 1;
		try {
			con = getConnection();
			ps = con.prepareStatement(sDel);
			ps.setLong(idx++, businessObjId);
			ps.setLong(idx++, serviceId);
			// Removes only the link for this exact pair and returns the number of rows deleted.
			return ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}
}
