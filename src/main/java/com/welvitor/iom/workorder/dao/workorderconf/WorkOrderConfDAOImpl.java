/*
 * Stores and reads each staff member's list-column layouts in the PB_MY_WORKORDER table, kept
 * apart by a STYLE_TYPE literal: 'WO' for the work-order list, 'OM' for the order list and 'OMC'
 * for the order-audit list. Each style has a delete, a batch insert and a query that share that
 * literal. Insert only adds rows, so replacing a layout means calling the matching delete first. A
 * query that finds no rows builds a fixed default layout in memory and never writes it back. The
 * remaining methods list return reasons for a work order's tache and check or read
 * special-exception settings keyed by service, area and tache.
 */
package com.welvitor.iom.workorder.dao.workorderconf;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.tache.dto.UosReturnReasonDto;
import com.welvitor.iom.workorder.dto.SpecExceptionCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderConfDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 路单显示列顺序配置DAOImpl类
 */
public class WorkOrderConfDAOImpl extends AbstractDAOImpl implements
		WorkOrderConfDAO {
	/**
	 * Removes only this staff member's 'WO' rows, so the 'OM' and 'OMC' layouts in the same table
	 * are left alone. Call it before insertWorkOrderConf when replacing a layout, or the old and
	 * new columns will both remain.
	 */
	public void deleteWorkOrderConf(Long staffId) throws SQLException {
		Connection connection = null;
		PreparedStatement psmt = null;
		try {
			connection = getConnection();
			// 删除该员工的路单配置
			psmt = connection
					.prepareStatement("DELETE FROM PB_MY_WORKORDER WHERE STAFF_ID = ? AND STYLE_TYPE='WO'");
			// staffId is unboxed to a primitive long here, so a null id throws
			// NullPointerException before any SQL runs.
			psmt.setLong(1, staffId);
			psmt.executeUpdate();
		} finally {
			// cleanUp runs in finally, so the connection and statement are handed back whether the
			// delete succeeds or throws; the same pattern ends every method below.
			cleanUp(connection, null, psmt, null);
		}
	}

	/**
	 * Queues one INSERT per array element and sends them all with a single executeBatch. The staff
	 * id is taken from each dto rather than from a parameter, so one call could write rows for
	 * several staff members. Rows already stored are not removed, so without a prior
	 * deleteWorkOrderConf a later queryWorkOrderConf returns old and new columns together.
	 */
	public void insertWorkOrderConf(WorkOrderConfDto[] dtos) throws SQLException {
		String sql;
		// STYLE_TYPE is fixed to 'WO' in the SQL itself, which is what ties these rows to
		// deleteWorkOrderConf and queryWorkOrderConf.
		sql = "INSERT INTO PB_MY_WORKORDER(PROPERTY_NAME,STAFF_ID,DISPLAY_TEXT,WIDTH,SORT_TYPE,CREATE_DATE,DISPLAY_INDEX,STYLE_TYPE) VALUES  (?,?,?,?,?,?,?,'WO') ";
		Connection connection = null;
		PreparedStatement psmt = null;
		WorkOrderConfDto dto = null;

		try {
			// 获得数据库连接
			connection = getConnection();
			psmt = connection.prepareStatement(sql);
			psmt.clearBatch();
			for (int i = 0; i < dtos.length; i++) {
				dto = dtos[i];
				psmt.setString(1, dto.getPropertyName());
				psmt.setLong(2, dto.getStaffId());
				psmt.setString(3, dto.getDisplayText());
				psmt.setLong(4, dto.getWidth());
				psmt.setString(5, dto.getSortType());
				// CREATE_DATE is stamped with the current time for every row, and any createDate
				// the dto carries is ignored. Each row gets its own new Date(), so rows in one
				// batch can differ by a few milliseconds.
				psmt.setTimestamp(6, DateUtilities.dateToTimeStamp(new Date()));
				// DISPLAY_INDEX is the column queryWorkOrderConf sorts on, so the values written
				// here decide the column order when the layout is read back.
				psmt.setLong(7, dto.getDisplayIndex());
				psmt.addBatch();
			}
			// Nothing reaches the table until this call; an exception while filling the loop
			// leaves the batch unsent.
			psmt.executeBatch();
		} finally {
			cleanUp(connection, null, psmt, null);
		}
	}

	/**
	 * Returns the staff member's 'WO' columns in DISPLAY_INDEX order, or a fixed default layout
	 * when no such rows exist. The defaults are built only in memory and never inserted, so each
	 * call for a staff member without rows rebuilds them with a fresh createDate.
	 */
	public WorkOrderConfDto[] queryWorkOrderConf(Long staffId) throws SQLException {
		String sql = "";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		WorkOrderConfDto dto = null;
		List list = new ArrayList();
		try {
			// 获得数据库连接
			connection = getConnection();
			// ORDER BY DISPLAY_INDEX gives the array order the caller receives; rows with equal
			// indexes come back in no guaranteed order.
			psmt = connection.prepareStatement("SELECT DISPLAY_TEXT,PROPERTY_NAME,SORT_TYPE,CREATE_DATE,WIDTH,DISPLAY_INDEX FROM PB_MY_WORKORDER WHERE STAFF_ID = ? AND STYLE_TYPE='WO' ORDER BY DISPLAY_INDEX ");
			psmt.setLong(1, staffId);
			rs = psmt.executeQuery();
			while (rs.next()) {
				dto = new WorkOrderConfDto();
				dto.setDisplayText(rs.getString("DISPLAY_TEXT"));
				dto.setPropertyName(rs.getString("PROPERTY_NAME"));
				dto.setSortType(rs.getString("SORT_TYPE"));
				// STAFF_ID is not selected; the id passed in is copied into each dto, which always
				// matches because it is the WHERE filter.
				dto.setStaffId(staffId);
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				// ResultSet.getLong returns 0 for SQL NULL, so a missing WIDTH or DISPLAY_INDEX
				// reads back as 0 rather than null.
				dto.setWidth(new Long(rs.getLong("WIDTH")));
				dto.setDisplayIndex(new Long(rs.getLong("DISPLAY_INDEX")));
				list.add(dto);
			}
			// The fallback runs only when the staff member has no 'WO' rows at all; one saved row
			// is enough to suppress every default, so a partial saved layout is never merged with
			// them.
			if (list.size() == 0) {
				// The defaults leave displayIndex unset, so their order is simply the order they
				// are appended below. For example, orderTitle lands at index 0 with width 200,
				// serviceName at 1 with width 110 and tacheName at 2 with width 90.
				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单主题");
				dto.setPropertyName("orderTitle");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(200));
				// list.add(list.size(), dto) inserts at the current end, which is the same as a
				// plain append.
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("服务");
				dto.setPropertyName("serviceName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(110));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("环节");
				dto.setPropertyName("tacheName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(90));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("工单编码");
				dto.setPropertyName("workOrderCode");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(100));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("派单日期");
				dto.setPropertyName("createDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(100));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单编码");
				dto.setPropertyName("orderCode");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(110));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("业务号码");
				dto.setPropertyName("accNbr");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(100));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("操作方式");
				dto.setPropertyName("operTypeName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("工单状态");
				dto.setPropertyName("workOrderStateName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("工单类型");
				dto.setPropertyName("workOrderTypeName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单类型");
				dto.setPropertyName("orderTypeName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(80));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单级别");
				dto.setPropertyName("orderPriorityName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("预警期限");
				dto.setPropertyName("alertDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("完成期限");
				dto.setPropertyName("limitDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("预约安装时间");
				dto.setPropertyName("bespDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(140));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("局向名称");
				dto.setPropertyName("exchName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(140));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("装机地址");
				dto.setPropertyName("addrName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(140));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("客户等级");
				dto.setPropertyName("custGradeName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(140));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("区域");
				dto.setPropertyName("areaName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(140));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("客户名称");
				dto.setPropertyName("custName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(140));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("打印时间");
				dto.setPropertyName("printDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(140));
				list.add(list.size(), dto);
				
				// The last default, dealIt, is 40 wide and is the only 'WO' default that does not
				// set a sort type.
				dto = new WorkOrderConfDto();
				dto.setDisplayText("处理");
				dto.setPropertyName("dealIt");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(40));
				list.add(list.size(), dto);
				
			}
		} finally {
			cleanUp(connection, null, psmt, rs);
		}
		// The list always holds at least the defaults here, so the array is never empty; toArray
		// with a zero-length array allocates one of the right size.
		return (WorkOrderConfDto[]) list.toArray(new WorkOrderConfDto[0]);
	}

	/**
	 * 'OM' counterpart of deleteWorkOrderConf. It clears only this staff member's order-list
	 * layout before insertOrderConf writes a new one.
	 */
	public void deleteOrderConf(Long staffId) throws SQLException {
		Connection connection = null;
		PreparedStatement psmt = null;
		try {
			connection = getConnection();
			// 删除该员工的路单配置
			psmt = connection
					.prepareStatement("DELETE FROM PB_MY_WORKORDER WHERE STAFF_ID = ? AND STYLE_TYPE='OM'");
			psmt.setLong(1, staffId);
			psmt.executeUpdate();
		} finally {
			cleanUp(connection, null, psmt, null);
		}
	}

	/**
	 * Same batch insert as insertWorkOrderConf, but rows are written with STYLE_TYPE 'OM', and
	 * queryOrderConf reads them back. CREATE_DATE is again the current time for every row.
	 */
	public void insertOrderConf(WorkOrderConfDto[] dtos) throws SQLException {
		String sql;
		sql = "INSERT INTO PB_MY_WORKORDER(PROPERTY_NAME,STAFF_ID,DISPLAY_TEXT,WIDTH,SORT_TYPE,CREATE_DATE,DISPLAY_INDEX,STYLE_TYPE) VALUES  (?,?,?,?,?,?,?,'OM') ";
		Connection connection = null;
		PreparedStatement psmt = null;
		WorkOrderConfDto dto = null;

		try {
			// 获得数据库连接
			connection = getConnection();
			psmt = connection.prepareStatement(sql);
			psmt.clearBatch();
			for (int i = 0; i < dtos.length; i++) {
				dto = dtos[i];
				psmt.setString(1, dto.getPropertyName());
				psmt.setLong(2, dto.getStaffId());
				psmt.setString(3, dto.getDisplayText());
				psmt.setLong(4, dto.getWidth());
				psmt.setString(5, dto.getSortType());
				psmt.setTimestamp(6, DateUtilities.dateToTimeStamp(new Date()));
				psmt.setLong(7, dto.getDisplayIndex());
				psmt.addBatch();
			}
			psmt.executeBatch();
		} finally {
			cleanUp(connection, null, psmt, null);
		}
	}

	/**
	 * 'OM' counterpart of queryWorkOrderConf. It reads the staff member's saved order-list columns
	 * sorted by DISPLAY_INDEX. When none exist, it returns its own in-memory default set, whose
	 * widths differ from the 'WO' defaults, for example orderTitle at 160 instead of 200.
	 */
	public WorkOrderConfDto[] queryOrderConf(Long staffId) throws SQLException {
		String sql = "";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		WorkOrderConfDto dto = null;
		List list = new ArrayList();
		try {
			// 获得数据库连接
			connection = getConnection();
			psmt = connection.prepareStatement("SELECT DISPLAY_TEXT,PROPERTY_NAME,SORT_TYPE,CREATE_DATE,WIDTH,DISPLAY_INDEX FROM PB_MY_WORKORDER WHERE STAFF_ID = ? AND STYLE_TYPE='OM' ORDER BY DISPLAY_INDEX ");
			psmt.setLong(1, staffId);
			rs = psmt.executeQuery();
			while (rs.next()) {
				dto = new WorkOrderConfDto();
				dto.setDisplayText(rs.getString("DISPLAY_TEXT"));
				dto.setPropertyName(rs.getString("PROPERTY_NAME"));
				dto.setSortType(rs.getString("SORT_TYPE"));
				dto.setStaffId(staffId);
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				// As above, a NULL WIDTH or DISPLAY_INDEX becomes 0 through getLong.
				dto.setWidth(new Long(rs.getLong("WIDTH")));
				dto.setDisplayIndex(new Long(rs.getLong("DISPLAY_INDEX")));
				list.add(dto);
			}
			// Defaults are used only when the staff member has no 'OM' rows; they are not saved,
			// and displayIndex stays unset, so list position alone gives their order.
			if (list.size() == 0) {
				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单主题");
				dto.setPropertyName("orderTitle");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(160));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单编码");
				dto.setPropertyName("orderCode");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(160));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("区域");
				dto.setPropertyName("areaName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(80));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("服务定单类型");
				dto.setPropertyName("soType");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(80));
				list.add(list.size(), dto);
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("服务");
				dto.setPropertyName("serviceName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(90));
				list.add(list.size(), dto);
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单状态");
				dto.setPropertyName("orderStateName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("客户订单");
				dto.setPropertyName("custOrderCode");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(100));
				list.add(list.size(), dto);
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("客户类型");
				dto.setPropertyName("custTypeName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单级别");
				dto.setPropertyName("orderPriorityName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("申请日期");
				dto.setPropertyName("acceptDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("完成期限");
				dto.setPropertyName("limitDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("预警期限");
				dto.setPropertyName("alertDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("完成时间");
				dto.setPropertyName("finishDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("业务号码");
				dto.setPropertyName("accNbr");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单组标识");
				dto.setPropertyName("groupId");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(130));
				
				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单组名称");
				dto.setPropertyName("groupName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(130));
				list.add(list.size(), dto);
				
				
			}
		} finally {
			cleanUp(connection, null, psmt, rs);
		}
		// An empty result set still yields a non-empty array here, because the fallback fills the
		// list.
		return (WorkOrderConfDto[]) list.toArray(new WorkOrderConfDto[0]);
	}

	/**
	 * Finds return reasons of one type linked to the tache behind a work order. The chain runs
	 * from the work order's tache_define_id to uos_tache_define, from that row's tache_id to
	 * UOS_TACHE_RETURN_REASON, and from return_reason_id to UOS_RETURN_REASON. DISTINCT collapses
	 * a reason reached through several link rows into one. An unknown work order id or reason type
	 * yields an empty array.
	 */
	public UosReturnReasonDto[] queryReturnReasonByType(String reasonType,
			Long workOrderId) throws SQLException {
		Collection collection = new ArrayList();

		String sql = ""
				+ "  SELECT  distinct a.RETURN_REASON_NAME,a.ID,a.REASON_TYPE "
				+ "  FROM UOS_RETURN_REASON a ,UOS_TACHE_RETURN_REASON b ,wo_work_order c,uos_tache_define d"
				+ "  where a.id = b.return_reason_id and b.tache_id = d.tache_id and d.id = c.tache_define_id and a.reason_type=? and c.id = ? ";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;

		try {
			// 获得数据库连接
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setString(1, reasonType);
			// workOrderId is unboxed here, so a null id throws NullPointerException before the
			// query runs.
			psmt.setLong(2, workOrderId);
			rs = psmt.executeQuery();
			UosReturnReasonDto reasonDto = null;
			while (rs.next()) {
				reasonDto = new UosReturnReasonDto();
				reasonDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				reasonDto.setReasonName(rs.getString("RETURN_REASON_NAME"));
				reasonDto.setReasonType(rs.getString("REASON_TYPE"));
				collection.add(reasonDto);
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		// Results come back in whatever order the database returns them, since the SQL has no
		// ORDER BY.
		return (UosReturnReasonDto[]) collection.toArray(new UosReturnReasonDto[0]);
	}

	/**
	 * 'OMC' counterpart of deleteWorkOrderConf. It removes only the order-audit layout rows of
	 * this staff member, and should precede insertOrderAuditConf when a layout is replaced.
	 */
	@Override
	public void deleteOrderAuditConf(Long staffId) throws SQLException {
		Connection connection = null;
		PreparedStatement psmt = null;
		try {
			connection = getConnection();
			// 删除该员工的路单配置
			psmt = connection
					.prepareStatement("DELETE FROM PB_MY_WORKORDER WHERE STAFF_ID = ? AND STYLE_TYPE='OMC'");
			psmt.setLong(1, staffId);
			psmt.executeUpdate();
		} finally {
			cleanUp(connection, null, psmt, null);
		}
	}

	/**
	 * Batch insert for the order-audit layout, writing STYLE_TYPE 'OMC' with CREATE_DATE set to
	 * the current time for every row. Existing 'OMC' rows stay unless deleteOrderAuditConf ran
	 * first.
	 */
	@Override
	public void insertOrderAuditConf(WorkOrderConfDto[] dtos)
			throws SQLException {
		String sql;
		sql = "INSERT INTO PB_MY_WORKORDER(PROPERTY_NAME,STAFF_ID,DISPLAY_TEXT,WIDTH,SORT_TYPE,CREATE_DATE,DISPLAY_INDEX,STYLE_TYPE) VALUES  (?,?,?,?,?,?,?,'OMC') ";
		Connection connection = null;
		PreparedStatement psmt = null;
		WorkOrderConfDto dto = null;

		try {
			// 获得数据库连接
			connection = getConnection();
			psmt = connection.prepareStatement(sql);
			psmt.clearBatch();
			for (int i = 0; i < dtos.length; i++) {
				dto = dtos[i];
				psmt.setString(1, dto.getPropertyName());
				psmt.setLong(2, dto.getStaffId());
				psmt.setString(3, dto.getDisplayText());
				psmt.setLong(4, dto.getWidth());
				psmt.setString(5, dto.getSortType());
				psmt.setTimestamp(6, DateUtilities.dateToTimeStamp(new Date()));
				psmt.setLong(7, dto.getDisplayIndex());
				psmt.addBatch();
			}
			psmt.executeBatch();
		} finally {
			cleanUp(connection, null, psmt, null);
		}
	}

	/**
	 * Reads the staff member's 'OMC' columns in DISPLAY_INDEX order. Without saved rows, it
	 * returns an in-memory default audit layout that adds exception-related columns such as
	 * returnReasonName, reasonTypeName and happenDate to the usual order fields.
	 */
	@Override
	public WorkOrderConfDto[] queryOrderAuditConf(Long staffId)
			throws SQLException {
		String sql = "";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		WorkOrderConfDto dto = null;
		List list = new ArrayList();
		try {
			// 获得数据库连接
			connection = getConnection();
			psmt = connection.prepareStatement("SELECT DISPLAY_TEXT,PROPERTY_NAME,SORT_TYPE,CREATE_DATE,WIDTH,DISPLAY_INDEX FROM PB_MY_WORKORDER WHERE STAFF_ID = ? AND STYLE_TYPE='OMC' ORDER BY DISPLAY_INDEX ");
			psmt.setLong(1, staffId);
			rs = psmt.executeQuery();
			while (rs.next()) {
				dto = new WorkOrderConfDto();
				dto.setDisplayText(rs.getString("DISPLAY_TEXT"));
				dto.setPropertyName(rs.getString("PROPERTY_NAME"));
				dto.setSortType(rs.getString("SORT_TYPE"));
				dto.setStaffId(staffId);
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				// getLong maps a NULL WIDTH or DISPLAY_INDEX to 0, as in the other two queries.
				dto.setWidth(new Long(rs.getLong("WIDTH")));
				dto.setDisplayIndex(new Long(rs.getLong("DISPLAY_INDEX")));
				list.add(dto);
			}
			// The audit defaults apply only when no 'OMC' row exists. They start with orderCode at
			// width 160, followed by partyName at 80 and exchName at 70, and end with happenDate
			// at 120. All 23 entries have sort type 'String' and no display index.
			if (list.size() == 0) {
				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单编码");
				dto.setPropertyName("orderCode");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(160));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("客户名称");
				dto.setPropertyName("partyName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(80));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("局向");
				dto.setPropertyName("exchName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("异常原因名称");
				dto.setPropertyName("returnReasonName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(110));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("业务号码");
				dto.setPropertyName("accNbr");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("客户等级");
				dto.setPropertyName("custGrade");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单主题");
				dto.setPropertyName("orderTitle");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(140));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("区域");
				dto.setPropertyName("areaName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(80));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单类型");
				dto.setPropertyName("orderTypeName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(80));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("服务");
				dto.setPropertyName("serviceName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(90));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("异常大类");
				dto.setPropertyName("reasonTypeName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(90));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单状态");
				dto.setPropertyName("orderStateName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("客户订单");
				dto.setPropertyName("custOrderCode");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(100));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("客户类型");
				dto.setPropertyName("custTypeName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("定单级别");
				dto.setPropertyName("orderPriorityName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("申请日期");
				dto.setPropertyName("acceptDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("完成期限");
				dto.setPropertyName("limitDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("预警期限");
				dto.setPropertyName("alertDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("执行人");
				dto.setPropertyName("executeStaffName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("执行结果");
				dto.setPropertyName("returnReasonRemarks");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("设备编码");
				dto.setPropertyName("resCode");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(70));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("地址信息");
				dto.setPropertyName("addrName");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);

				dto = new WorkOrderConfDto();
				dto.setDisplayText("入待时间");
				dto.setPropertyName("happenDate");
				dto.setSortType("String");
				dto.setStaffId(staffId);
				dto.setCreateDate(new Date());
				dto.setWidth(new Long(120));
				list.add(list.size(), dto);

			}
		} finally {
			cleanUp(connection, null, psmt, rs);
		}
		// The fallback keeps the list non-empty, so callers always receive at least the default
		// audit columns.
		return (WorkOrderConfDto[]) list.toArray(new WorkOrderConfDto[0]);
	}
	
	/**
	 * Reports whether any WO_SPEC_EXCEPTION_CFG row matches all three ids. SELECT 1 reads no data,
	 * and the first rs.next() alone settles the answer. Each id is unboxed at setLong, so a null
	 * argument throws NullPointerException.
	 */
	public Boolean isExistsSpecExceptionCfg(Long serviceId, Long areaId, Long tacheId)
			throws SQLException {
		String sql = "SELECT 1 FROM WO_SPEC_EXCEPTION_CFG WHERE SERVICE_ID =? AND AREA_ID =? AND TACHE_ID =?";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		// The Boolean(String) constructor gives true only for "true", ignoring case, so "0" starts
		// the result as false, which is returned when no row matches.
		Boolean bBool = new Boolean("0");
		try {
			connection = getConnection();
			psmt = connection.prepareStatement(sql);
			psmt.setLong(1, serviceId);
			psmt.setLong(2, areaId);
			psmt.setLong(3, tacheId);
			rs = psmt.executeQuery();
			// One matching row is enough, so further rows are never read.
			if (rs.next()) {
				bBool = Boolean.TRUE;
			}
		} finally {
			cleanUp(connection, null, psmt, rs);
		}
		return bBool;
	}
	
	/**
	 * Pairs each exception item configured for a service, area and tache with the value recorded
	 * in WO_RET_INFO for one base order, matching on ITEM_CODE. A configured item with no
	 * WO_RET_INFO row for that order is dropped by the inner join, and so is a recorded item with
	 * no configuration. The result is a raw List of SpecExceptionCfgDto, empty when nothing
	 * matches.
	 */
	public List querySpecExceptionInfo(Long serviceId, Long areaId, Long tacheId, Long baseOrderId) throws SQLException {
		String sql = "SELECT WRI.ITEM_CODE, WRI.ITEM_VALUE, WSEC.VALUE "
			+ " FROM WO_SPEC_EXCEPTION_CFG WSEC, WO_RET_INFO WRI"
			+ " WHERE WSEC.ITEM_CODE = WRI.ITEM_CODE"
			+ " AND WSEC.SERVICE_ID =?"
			+ " AND WSEC.AREA_ID =?"
			+ " AND WSEC.TACHE_ID =?"
			+ " AND WRI.BASE_ORDER_ID =?";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		SpecExceptionCfgDto dto = null;
		List list = new ArrayList();
		try {
			connection = getConnection();
			psmt = connection.prepareStatement(sql);
			
			psmt.setLong(1, serviceId);
			psmt.setLong(2, areaId.intValue());
			psmt.setLong(3, tacheId);
			psmt.setLong(4, baseOrderId);
			rs = psmt.executeQuery();
			// Each row carries the item code, the order's ITEM_VALUE and the configured VALUE side
			// by side, so a caller can compare the recorded value with the configured one.
			while (rs.next()) {
				dto = new SpecExceptionCfgDto();
				dto.setItemCode(rs.getString("ITEM_CODE"));
				dto.setItemValue(rs.getString("ITEM_VALUE"));
				dto.setValue(rs.getString("VALUE"));
				list.add(dto);
			}
		} finally {
			cleanUp(connection, null, psmt, rs);
		}
		// The list is returned as built, in database row order, since the SQL has no ORDER BY.
		return list;
	}

}
