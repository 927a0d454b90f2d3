/*
 * Gives the SQL Server variant its own paged dispatch listing and inherits the other queries from
 * WorkConfigDispatchQueryDAOImpl. queryDispatchInfos validates the organisation and tache id
 * strings through toIdList and builds a query of dispatches in state 10A, with localized yes/no
 * labels for three flag columns. It counts the query's rows with getResultCount, fetches only the
 * requested page through DAOUtils.populateQuerySQL, and maps each row to a DispatchDto. The total
 * count and the page of DTOs are returned together, and connections come from the inherited
 * getConnection and cleanUp.
 */
package com.welvitor.iom.workconfig.dao.workconfigdispatchquery;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.workconfig.dto.DispatchDto;
import com.welvitor.iom.workconfig.dto.DispatchRetFormulaDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WorkConfigDispatchQueryDAOSQLServer extends
		WorkConfigDispatchQueryDAOImpl {
	/**
	 * Localized labels placed directly into the SQL text, resolved once when the class loads.
	 */
	private static String COMMON_YES = CommonRes.get("COMMON_MSG_YES");

	private static String COMMON_NO = CommonRes.get("COMMON_MSG_NO");

	public DispatchRetFormulaDto queryDispatchInfos(String orgIds,
			String taches, int pageNo, int pageSize) throws SQLException,
			DAOSysException, RequiredException, SystemException {
		DispatchRetFormulaDto retDispatch = new DispatchRetFormulaDto();
		String dispSql = "";
		// Any non-numeric id raises SQLException here, before any SQL is built or run, so the IN
		// lists hold only parsed long values.
		String orgIdList = toIdList(orgIds);
		// Shared CASE tail: with labels Y and N it reads 'Y' ELSE 'N', so a flag of '1' shows the
		// yes label and any other value, including null, shows the no label.
		StringBuffer hasValue = new StringBuffer().append(" '").append(
				COMMON_YES);
		hasValue.append("' ELSE '").append(COMMON_NO);
		hasValue.append("' ");
		// A non-empty tache list adds the WO_DISPATCH_TACHE join and a tache filter. The GROUP BY
		// then collapses a dispatch linked to several matching taches into one row.
		if (!taches.equals("")) {
			dispSql = new StringBuffer()
					.append("SELECT WD.AUTOMATIC_FLAG, CASE WD.AUTOMATIC_FLAG WHEN '1' THEN ")
					.append(hasValue.toString())
					.append(" END AUTOMATIC_FLAG_DESC, WD.IS_INHERIT, CASE WD.IS_INHERIT WHEN '1' THEN ")
					.append(hasValue.toString())
					.append(" END IS_INHERIT_DESC,WD.IS_RANDOM, CASE WD.IS_RANDOM WHEN '1' THEN ")
					.append(hasValue.toString())
					.append(" END IS_RANDOM_DESC,")
					.append("WD.ID,WD.CREATE_DATE,WD.DISPATCH_NAME,WD.EFF_DATE,WD.EXP_DATE,WD.STATE,WD.STATE_DATE,WD.ORG_ID, ORG.ORG_NAME FROM WO_DISPATCH WD LEFT JOIN WO_DISPATCH_TACHE WDT ON WD.ID= WDT.ID ")
					.append("JOIN UOS_ORG ORG ON  WD.ORG_ID=ORG.ORG_ID LEFT JOIN UOS_TACHE UT on WDT.TACHE_ID=UT.ID WHERE WD.STATE='10A' AND WD.ORG_ID in (")
					.append(orgIdList).append(") ")
					.append(" AND WDT.TACHE_ID in (").append(toIdList(taches))
					.append(") ")
					.append("GROUP BY  AUTOMATIC_FLAG, IS_INHERIT, IS_RANDOM,WD.ID, WD.CREATE_DATE,WD.DISPATCH_NAME,WD.EFF_DATE,WD.EXP_DATE,WD.STATE,WD.STATE_DATE,WD.ORG_ID, ORG.ORG_NAME ")
					.append(" order by WD.dispatch_name ").toString();
		} else {
			dispSql = new StringBuffer()
					.append("SELECT WD.AUTOMATIC_FLAG,CASE WD.AUTOMATIC_FLAG WHEN '1' THEN ")
					.append(hasValue.toString())
					.append(" END AUTOMATIC_FLAG_DESC,WD.IS_INHERIT, CASE WD.IS_INHERIT WHEN '1' THEN ")
					.append(hasValue.toString())
					.append(" END IS_INHERIT_DESC, WD.IS_RANDOM, CASE WD.IS_RANDOM WHEN '1' THEN ")
					.append(hasValue.toString())
					.append(" END IS_RANDOM_DESC,")
					.append("WD.ID,WD.CREATE_DATE,WD.DISPATCH_NAME,WD.EFF_DATE,WD.EXP_DATE,WD.STATE,WD.STATE_DATE,WD.ORG_ID, ORG.ORG_NAME FROM WO_DISPATCH WD ")
					.append("JOIN UOS_ORG ORG ON  WD.ORG_ID=ORG.ORG_ID WHERE WD.STATE='10A' AND WD.ORG_ID in (")
					.append(orgIdList).append(")  ")
					.append("order by WD.dispatch_name").toString();
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List lstDispatch = new ArrayList();
		int start = 1;
		int count = 20;
		int totalSize = 0;

		int totalPage = 0;
		// Counts the rows of the full query first, and a count of zero skips the fetch, returning
		// total 0 and an empty array.
		totalSize = getResultCount(dispSql);
		if (totalSize > 0) {
			if (pageNo <= 0) {
				pageNo = 1;
			}
			// A non-positive page size means one page holding every row.
			if (pageSize <= 0) {
				pageSize = totalSize;
			}

			// Rounds up, so 45 rows at 20 per page give 3 pages.
			if (totalSize % pageSize > 0)
				totalPage = totalSize / pageSize + 1;
			else {
				totalPage = totalSize / pageSize;
			}
			start = 0;
			count = 0;

			// the last page only holds the remaining rows
			if (pageNo >= totalPage) {
				// Page numbers past the end clamp to the last page. For example, with 45 rows,
				// size 20 and pageNo 5, pageNo becomes 3 and count is 45 - 2 * 20 = 5.
				pageNo = totalPage;
				count = totalSize - (pageNo - 1) * pageSize;
			} else {
				count = pageSize;
			}
			try {
				conn = getConnection();
				// populateQuerySQL receives the zero-based offset (pageNo - 1) * pageSize and the
				// row count, such as offset 40 and count 5 in the example above, along with the
				// open connection.
				ps = conn.prepareStatement(DAOUtils.populateQuerySQL(dispSql
						.toString(), (pageNo - 1) * pageSize, count, conn));
				rs = ps.executeQuery();
				DispatchDto dispatch = null;
				while (rs.next()) {
					dispatch = new DispatchDto();
					Object objId = rs.getObject("ID");
					dispatch.setId(LongUtils.valueOf(objId));
					dispatch.setAutomaticFlag(rs.getString("AUTOMATIC_FLAG"));
					dispatch.setAutomaticFlagDesc(rs
							.getString("AUTOMATIC_FLAG_DESC"));
					dispatch.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					dispatch.setDispatchName(rs.getString("DISPATCH_NAME"));
					dispatch.setEffDate(rs.getTimestamp("EFF_DATE"));

					dispatch.setExpDate(rs.getTimestamp("EXP_DATE"));

					dispatch.setIsInhert(rs.getString("IS_INHERIT"));
					dispatch.setIsInhertDesc(rs.getString("IS_INHERIT_DESC"));

					dispatch.setIsRandom(rs.getString("IS_RANDOM"));
					dispatch.setIsRandomDesc(rs.getString("IS_RANDOM_DESC"));
					dispatch
							.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
					dispatch.setState(rs.getString("STATE"));
					dispatch.setStateDate(rs.getTimestamp("STATE_DATE"));
					dispatch.setOrgName(rs.getString("ORG_NAME"));
					lstDispatch.add(dispatch);
				}
			} finally {
				// Runs even when the query or row mapping throws, so the connection, statement and
				// result set are handed to cleanUp on every path.
				cleanUp(conn, null, ps, rs);
			}
		}

		// The full row count, not the number of DTOs on this page.
		retDispatch.setTotalSize(new Long(totalSize));
		retDispatch
				.setDispatchDtos((DispatchDto[]) lstDispatch
						.toArray(new DispatchDto[0]));
		return retDispatch;
	}

	/**
	 * Normalises a comma-separated id string: it trims each part, skips blanks, parses each as a
	 * Long and rejoins them with commas, so " 12, ,7 " becomes "12,7". Null yields an empty
	 * string, and a part such as "12a" raises SQLException naming that part.
	 */
	private static String toIdList(String ids) throws SQLException {
		StringBuffer list = new StringBuffer();
		if (ids == null) {
			return list.toString();
		}
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (part.length() == 0) {
				continue;
			}
			Long id;
			try {
				id = Long.valueOf(part);
			} catch (NumberFormatException e) {
				throw new SQLException("Invalid id: " + part);
			}
			if (list.length() > 0) {
				list.append(",");
			}
			list.append(id.toString());
		}
		return list.toString();
	}
}
