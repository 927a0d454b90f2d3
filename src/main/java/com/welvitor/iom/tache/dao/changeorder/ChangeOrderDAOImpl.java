/*
 * Provides JDBC data access for change-order reasons stored in UOS_RETURN_REASON with reason type
 * '10Q', for their combinations in UOS_RET_REASON_CMB keyed by the same ID, and for per-reason
 * process configuration rows in uos_modord_proc_cfg. Each method takes its own connection from
 * getConnection, runs its statement, and releases everything through cleanUp in a finally block,
 * so calls share no state beyond the static message bundle. The queries that list or look up
 * reasons keep only state '10A', and deleting a reason only moves it to state '10D'. The two
 * insert methods draw new IDs from SequenceGenerator and write them back into the DTO they were
 * given.
 */
package com.welvitor.iom.tache.dao.changeorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.tache.dto.ChangeOrderDto;
import com.welvitor.iom.tache.dto.ChangeOrderProcCfg;
import com.welvitor.iom.tache.dto.ReturnReasonDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

public class ChangeOrderDAOImpl extends AbstractDAOImpl implements
		ChangeOrderDAO {
	/**
	 * Loaded once per class and shared by all instances; it supplies the localized yes/no labels
	 * that qryAllChangeOrder puts in the union flag.
	 */
	private static final transient ResourceBundle messageRes = ResourceBundle
			.getBundle("com.welvitor.iom.tache.TacheResource");

	public ChangeOrderDAOImpl() {

	}

	/**
	 * 查询所有变更单原因
	 * 
	 * @throws SQLException
	 */
	public ReturnReasonDto[] qryAllChangeOrder() throws SQLException {
		// Both labels are fetched once per call, before the query, and reused for every row.
		String isUnROMessage = messageRes.getString("TACHE_MSG_YES");
		String isNotUnRMessage = messageRes.getString("TACHE_MSG_NO");
		// The LEFT JOIN keeps reasons that have no combination row, and for those reasons CMB_STR
		// comes back null.
		String querySql = "SELECT A.ID,A.REASON_CODE,A.RETURN_REASON_NAME,A.COMMENTS,A.RECOMMEND_MEANS,A.CREATE_DATE,A.STATE,A.STATE_DATE,B.CMB_STR FROM "
				+ "UOS_RETURN_REASON A LEFT JOIN  UOS_RET_REASON_CMB B ON A.ID=B.ID WHERE STATE = '10A' AND REASON_TYPE = '10Q'";

		// Define resources
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList returnReasons = new ArrayList();
		ReturnReasonDto result = null;
		String cmbStr = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			rs = ps.executeQuery();
			while (rs.next()) {
				result = new ReturnReasonDto();
				result.setId(new Long(rs.getLong("ID")));
				// The reason type is set from the literal rather than read from the row, because
				// the WHERE clause already limits rows to '10Q'.
				result.setReasonType("10Q");
				result.setReasonCode(rs.getString("REASON_CODE"));
				result.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				result.setComments(rs.getString("COMMENTS"));
				result.setRecommendMeans(rs.getString("RECOMMEND_MEANS"));
				result.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				result.setState(rs.getString("STATE"));
				result.setStateDate(rs.getTimestamp("STATE_DATE"));
				cmbStr = rs.getString("CMB_STR");
				// A null or empty combination string counts as not combined, so a row with CMB_STR
				// "" gets the NO label and its cmbStr stays unset.
				if (cmbStr != null && !cmbStr.equals("")) {
					result.setCmbStr(cmbStr);
					result.setIsUnion(isUnROMessage);
				} else {
					result.setIsUnion(isNotUnRMessage);
				}

				returnReasons.add(result);
			}
		} finally {

			// Runs even when a getter throws, so the connection, statement and result set are
			// released on every path.
			cleanUp(con, null, ps, rs);
		}
		// Yields an empty array, not null, when no active reason matches.
		return (ReturnReasonDto[]) returnReasons
				.toArray(new ReturnReasonDto[returnReasons.size()]);
	}

	/**
	 * 取未组合的变单
	 * 
	 * @throws SQLException
	 */
	public ReturnReasonDto[] getAllUnUnionR() throws SQLException {
		// Leaves out any reason whose ID has a row in UOS_RET_REASON_CMB, whatever that row's
		// CMB_STR holds.
		String querySql = "select ID,RETURN_REASON_NAME,CREATE_DATE,COMMENTS from UOS_RETURN_REASON  where reason_type='10Q'AND STATE = '10A' AND ID not in (select ID from UOS_RET_REASON_CMB)";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList returnReasons = new ArrayList();
		ReturnReasonDto result = null;

		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			rs = ps.executeQuery();
			while (rs.next()) {
				result = new ReturnReasonDto();
				result.setId(new Long(rs.getLong("ID")));
				result.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				result.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				result.setComments(rs.getString("COMMENTS"));
				returnReasons.add(result);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return (ReturnReasonDto[]) returnReasons
				.toArray(new ReturnReasonDto[returnReasons.size()]);
	}

	/**
	 * 增加新的变单
	 * 
	 * @param dto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void insertNewChangeOrder(ReturnReasonDto dto) throws SQLException,
			UOSException {
		String querySql = "INSERT INTO UOS_RETURN_REASON (ID,REASON_TYPE,RETURN_REASON_NAME,COMMENTS,RECOMMEND_MEANS,CREATE_DATE,STATE,STATE_DATE,REASON_CODE) VALUES (?,?,?,?,?,?,?,?,?)";

		Connection con = null;
		PreparedStatement ps = null;
		int col = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			// The ID is written back into dto, so the caller can use the same ID afterwards, for
			// example with insertNewUnion.
			long seq = SequenceGenerator
					.getSequenceValue("UOS_RETURN_REASON", 9);
			dto.setId(new Long(seq));

			ps.setLong(col++, seq);
			ps.setString(col++, "10Q");
			ps.setString(col++, dto.getReturnReasonName());
			ps.setString(col++, dto.getComments());
			ps.setString(col++, dto.getRecommendMeans());
			// The DTO's create date and the stored CREATE_DATE come from separate new Date()
			// calls, so they can differ by a few milliseconds.
			dto.setCreateDate(new Date());
			ps
					.setTimestamp(col++, DateUtilities.dateToTimeStamp(new Date()));
			// New reasons start in state '10A', so the list and lookup queries return them right
			// away.
			ps.setString(col++, "10A");
			ps.setTimestamp(col++, DateUtilities.dateToTimeStamp(new Date()));
			ps.setString(col++, dto.getReasonCode());

			ps.execute();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 增加新的组合
	 * 
	 * @param dto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void insertNewUnion(ReturnReasonDto dto) throws SQLException,
			UOSException {

		// The combination row reuses the reason's ID as its key, so dto must already carry that
		// ID, for example one set by insertNewChangeOrder.
		String querySql = "INSERT INTO UOS_RET_REASON_CMB (ID,CMB_STR) VALUES (?,?)";

		Connection con = null;
		PreparedStatement ps = null;
		int col = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);

			ps.setLong(col++, dto.getId());
			ps.setString(col++, dto.getCmbStr());

			ps.execute();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	public void delChangeOrderById(long changeOrderId) throws DAOSysException,
			SQLException {
		// The row is kept. Only its state and state_date change, so '10A'-filtered queries stop
		// returning it, while its combination and configuration rows are left untouched.
		String querySql = "update uos_return_reason set state = '10D',state_date=? where id = ?";

		// Define resources
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			ps
					.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
			ps.setLong(2, changeOrderId);
			ps.execute();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * Collects every ID string that appears in any combination, using the string as both key and
	 * value, so duplicates collapse. For example, rows "12,34" and "34,56" give the keys 12, 34
	 * and 56.
	 */
	public HashMap getAllSubReasonIdMap() throws DAOSysException, SQLException {
		String querySql = "select CMB_STR from uos_ret_reason_cmb";
		// Define resources
		HashMap result = new HashMap();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String str = null;
		String[] strArray;
		String tmp;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			rs = ps.executeQuery();
			tmp = null;
			while (rs.next()) {
				str = rs.getString("CMB_STR");
				if (str != null && str.length() > 0) {
					strArray = str.split(",");
					for (int i = 0; i < strArray.length; i++) {
						// split can produce empty pieces from doubled or leading commas, as in
						// ",12,,34", and those pieces are skipped.
						if (strArray[i] != null && strArray[i].length() > 0) {
							result.put(strArray[i], strArray[i]);
						}
					}
				}
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return result;

	}

	public void updateChangeOrder(ReturnReasonDto dto) throws SQLException {
		// Leaves the state, the dates and the reason type as they are.
		String querySql = "update uos_return_reason set return_reason_name = ?,reason_code =?,comments=? where id=?";
		Connection con = null;
		PreparedStatement ps = null;
		int index = 1;

		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);

			ps.setString(index++, dto.getReturnReasonName());
			ps.setString(index++, dto.getReasonCode());
			ps.setString(index++, dto.getComments());
			ps.setLong(index++, dto.getId());
			ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 更新组合
	 * 
	 * @param dto
	 * @throws SQLException
	 */
	public void updateUnion(ReturnReasonDto dto) throws SQLException {
		// If no combination row has this ID, nothing changes and no row is created; insertNewUnion
		// is needed for that.
		String querySql = "update uos_ret_reason_cmb set CMB_STR = ? where ID = ?";
		Connection con = null;
		PreparedStatement ps = null;
		int index = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			ps.setString(index++, dto.getCmbStr());
			ps.setLong(index++, dto.getId());
			ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 删除组合
	 * 
	 * @param changeOrderUnionId
	 * @throws SQLException
	 */
	public void delUnion(long changeOrderUnionId) throws SQLException {
		// A hard delete, unlike delChangeOrderById, which keeps the reason row.
		String querySql = "delete from uos_ret_reason_cmb where id = ?";
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			ps.setLong(1, changeOrderUnionId);
			ps.execute();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	public void delCfgInfoByReasonId(long changeOrderId) throws DAOSysException,
			SQLException {
		// Removes every configuration row of the reason at once.
		String querySql = "delete from uos_modord_proc_cfg where RETURN_REASON_ID = ?";
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			ps.setLong(1, changeOrderId);
			ps.execute();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	public ChangeOrderProcCfg[] getConfigDetailsByReasonId(long changeOrderId)
			throws SQLException {
		// The inner joins drop configuration rows whose service or reason is missing. The LEFT
		// JOIN to uos_tache keeps rows that have no tache.
		String querySql = "select a.RETURN_REASON_NAME,b.ID SERVICE_ID,b.NAME,d.ID,d.PROCESS_TYPE,c.ID TACHE_ID,c.TACHE_NAME from uos_return_reason a,pm_service b,"
				+ "uos_modord_proc_cfg d left join uos_tache c on d.tache_id = c.id where a.id=? and d.return_reason_id = a.id and d.service_id = b.id";
		// Define resources
		Connection con = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		ResultSet rs = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			ps.setLong(1, changeOrderId);
			rs = ps.executeQuery();
			String tmp = null;
			while (rs.next()) {
				ChangeOrderProcCfg elem = new ChangeOrderProcCfg();
				elem.setId(rs.getLong("ID"));
				elem.setServiceId(rs.getLong("SERVICE_ID"));
				elem.setServiceName(rs.getString("NAME"));
				elem.setProcessType(rs.getString("PROCESS_TYPE"));
				// getLong returns 0 for SQL NULL, so a row without a tache reads back as tacheId
				// 0. That matches the > 0 checks that store NULL on insert and update.
				elem.setTacheId(rs.getLong("TACHE_ID"));
				elem.setTacheName(rs.getString("TACHE_NAME"));
				result.add(elem);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return (ChangeOrderProcCfg[]) result
				.toArray(new ChangeOrderProcCfg[result.size()]);
	}

	public ChangeOrderDto getConfigDetailsPageByReasonId(long changeOrderId,
			int pageIndex, int pageSize) throws SQLException, SystemException,
			RequiredException {

		ChangeOrderDto changeOrderDto = new ChangeOrderDto();
		// Ordering by service name keeps the rows in a stable order, so consecutive pages do not
		// overlap.
		String querySql = "select a.RETURN_REASON_NAME,b.ID SERVICE_ID,b.NAME,d.ID,d.PROCESS_TYPE,c.ID TACHE_ID,c.TACHE_NAME from uos_return_reason a"
				+ ",pm_service b,uos_modord_proc_cfg d left join uos_tache c on d.tache_id = c.id where "
				+ "a.id=? and d.return_reason_id = a.id and d.service_id = b.id  order by b.name ";
		// The count runs before the page query, on its own connection.
		int totalCount = geChangeOrderCount(querySql, changeOrderId);

		// A negative page size means "all rows": with 25 rows it becomes 25, giving a single
		// page.
		if (pageSize < 0) {
			pageSize = totalCount;
		}

		// This check comes before the division below, so an empty result returns with only
		// totalRecords set, even when a negative pageSize has just become 0.
		if (totalCount == 0) {
			changeOrderDto.setTotalRecords(0);
			return changeOrderDto;
		}
		// Rounds up: 25 rows with a page size of 10 give ceil(2.5) = 3 pages.
		changeOrderDto.setTotalSize((int) Math.ceil((double) totalCount
				/ (double) pageSize));
		int tmpPageSize;
		// A request at or past the last page is clamped to the last page and sized to the
		// remaining rows. With 25 rows and a page size of 10, pageIndex 5 becomes 3 and gets 25 -
		// 20 = 5 rows, while pageIndex 2 gets the full 10.
		if (pageIndex >= changeOrderDto.getTotalSize()) {

			pageIndex = changeOrderDto.getTotalSize();
			tmpPageSize = totalCount - ((pageIndex - 1) * pageSize);
		} else {
			tmpPageSize = pageSize;
		}

		changeOrderDto.setPageIndex(pageIndex);
		changeOrderDto.setTotalRecords(totalCount);
		changeOrderDto.setPageSize(pageSize);
		// Define resources
		Connection con = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		ResultSet rs = null;
		try {
			con = this.getConnection();
			// Given the start offset (pageIndex - 1) * pageSize and the row count, for example
			// offset 20 and 5 rows for page 3 of 25, together with the live connection.
			String tmpsql = DAOUtils
					.populateQuerySQL(querySql.toString(),
							((pageIndex - 1) * pageSize), tmpPageSize, con);

			ps = con.prepareStatement(tmpsql);
			ps.setLong(1, changeOrderId);
			rs = ps.executeQuery();
			String tmp = null;
			Collection changeOrderProcCfgs = new ArrayList();
			while (rs.next()) {
				ChangeOrderProcCfg elem = new ChangeOrderProcCfg();
				elem.setId(rs.getLong("ID"));
				elem.setServiceId(rs.getLong("SERVICE_ID"));
				elem.setServiceName(rs.getString("NAME"));
				elem.setProcessType(rs.getString("PROCESS_TYPE"));
				elem.setTacheId(rs.getLong("TACHE_ID"));
				elem.setTacheName(rs.getString("TACHE_NAME"));
				changeOrderProcCfgs.add(elem);
			}

			ChangeOrderProcCfg[] temp = (ChangeOrderProcCfg[]) changeOrderProcCfgs
					.toArray(new ChangeOrderProcCfg[0]);

			changeOrderDto.setChangeOrderProcCfgs(temp);

			// Called on the same connection after all rows are read and before cleanUp closes it.
			DAOUtils.dropDataPageTempTable(con);
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return changeOrderDto;
	}

	/**
	 * 计算一个查询产生结果集的条数。
	 * 
	 * @param sql
	 *            sql
	 * @param changeOrderid
	 *            parameter
	 * @return int
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	private int geChangeOrderCount(String sql, long changeOrderid)
			throws DAOSysException, SQLException {

		// The count SQL is derived from the same query, so the total matches the rows that get
		// paged. Its single placeholder is bound to the reason ID.
		String calcuSql = DAOUtils.preparedCalculateSQL(sql);

		// Define resources
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(calcuSql);
			ps.setLong(1, changeOrderid);
			rs = ps.executeQuery();
			// The count sits in the first column of the first row.
			rs.next();
			int totalCount = rs.getInt(1);
			rs.close();
			return totalCount;
		} finally {
			cleanUp(con, null, ps, rs);
		}
	}

	public void inertConfigInfo(ChangeOrderProcCfg dto)
			throws DAOSysException, UOSException, SQLException {
		String querySql = "insert into uos_modord_proc_cfg (ID,Service_Id,return_reason_id,process_type,tache_id) "
				+ "values (?,?,?,?,?)";

		// Define resources
		Connection con = null;
		PreparedStatement ps = null;
		int index = 1;
		long seq;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			// The new configuration ID is written back into dto for the caller.
			seq = SequenceGenerator
					.getSequenceValue("uos_modord_proc_cfg", 9);
			dto.setId(seq);
			ps.setLong(index++, seq);
			ps.setLong(index++, dto.getServiceId());
			ps.setLong(index++, dto.getReturnReasonId());
			ps.setString(index++, dto.getProcessType());
			// A tache ID of zero or below is stored as NULL rather than as a number.
			if (dto.getTacheId() > 0) {
				ps.setLong(index++, dto.getTacheId());
			} else {
				ps.setNull(index++, Types.NUMERIC);
			}
			ps.execute();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	public void delConfigInfoById(long changeOrderId) throws DAOSysException,
			SQLException {
		// The argument is matched against the configuration row's own ID, not the reason ID, so
		// only one row goes.
		String querySql = "delete from uos_modord_proc_cfg where id = ?";

		// Define resources
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			ps.setLong(1, changeOrderId);
			ps.execute();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	public void updateConfigInfo(ChangeOrderProcCfg dto)
			throws DAOSysException, SQLException {
		// Leaves return_reason_id unchanged, so a configuration row cannot move to another reason
		// here.
		String querySql = "update uos_modord_proc_cfg set service_id = ?,process_type=?,tache_id=? where id=?";
		Connection con = null;
		PreparedStatement ps = null;
		int index = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			ps.setLong(index++, dto.getServiceId());
			ps.setString(index++, dto.getProcessType());
			if (dto.getTacheId() > 0)
				ps.setLong(index++, dto.getTacheId());
			else
				ps.setNull(index++, Types.NUMERIC);
			ps.setLong(index++, dto.getId());
			ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	public ReturnReasonDto getChangeOrderDetalsByCode(String changeOrderCode)
			throws DAOSysException, SQLException {
		ReturnReasonDto result = null;
		// Only the first match is used, and only its ID is filled. The result is null when no
		// active '10Q' reason has this code.
		String querySql = "select id from uos_return_reason where reason_type = '10Q' and reason_code =? and state='10A'";

		// Define resources
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			ps.setString(1, changeOrderCode);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = new ReturnReasonDto();
				result.setId(new Long(rs.getLong(1)));
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return result;
	}

	public ReturnReasonDto getChangeOrderDetalsByName(long id, String strName)
			throws DAOSysException, SQLException {
		ReturnReasonDto result = null;
		// The id!=? condition excludes the reason being edited, so checking its own unchanged name
		// does not report a clash with itself.
		String querySql = "select id from uos_return_reason where reason_type = '10Q' and return_reason_name =? and state='10A' and id!=?";

		// Define resources
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			ps.setString(1, strName);
			ps.setLong(2, id);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = new ReturnReasonDto();
				result.setId(new Long(rs.getLong(1)));
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return result;
	}

	public ReturnReasonDto[] queryRetReasonCmb() throws SQLException {
		// Returns every combination row, regardless of the linked reason's state.
		String querySql = "SELECT ID,CMB_STR FROM UOS_RET_REASON_CMB";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection result = new ArrayList();

		try {
			con = this.getConnection();
			ps = con.prepareStatement(querySql);
			rs = ps.executeQuery();
			ReturnReasonDto elem = null;
			while (rs.next()) {
				elem = new ReturnReasonDto();
				elem.setId(new Long(rs.getLong("ID")));
				elem.setCmbStr(rs.getString("CMB_STR"));
				result.add(elem);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return (ReturnReasonDto[]) result.toArray(new ReturnReasonDto[0]);
	}
}
