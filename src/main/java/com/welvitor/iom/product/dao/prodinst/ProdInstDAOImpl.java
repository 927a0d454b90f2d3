/*
 * Implements the product-instance DAO with plain JDBC over PM_PROD_INST and its joined tables.
 * Each method takes a connection from getConnection, runs one prepared statement or batch, and
 * releases everything through cleanUp in a finally block. For the paged list,
 * selectProdInstListById builds the filtered SQL once and passes it to getProdInstListCount for
 * the total. It then works out the page bounds and runs the query again through
 * DAOUtils.populateQuerySQL. Both queries bind the party ID at position 1 and the optional filter
 * at position 2.
 */
package com.welvitor.iom.product.dao.prodinst;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.dto.ProdInstDto;
import com.welvitor.iom.product.dto.ProdInstPageDto;
import com.welvitor.iom.product.dto.ProdInstanceDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ProdInstDAOImpl extends AbstractDAOImpl implements
		ProdInstDAO {
	public ProdInstDAOImpl() {
		super();
	}

	/**
	 * Hands the data source name and the transactional flag straight to AbstractDAOImpl; this
	 * class keeps no fields of its own.
	 */
	public ProdInstDAOImpl(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}

	/**
	 * Validates the DTO, then inserts one row. The returned DTO is the same object that was passed
	 * in; the dates just written are not copied back into it.
	 */
	public ProdInstDto insertPmProdInst(ProdInstDto dto) throws SQLException,
			RequiredException, TooLongException {
		validate(dto);
		// The eight placeholders bind in column order. STATE is fixed to '10A' in the SQL text, so
		// of that pair only STATE_DATE takes a parameter.
		String sql = "INSERT INTO PM_PROD_INST(ID,PROD_TYPE,CREATED_DATE,COMPLETED_DATE,PROD_INST_STATE,PROD_STATE_DATE,UPDATE_DATE,STATE,STATE_DATE) "
				+ "        VALUES(?,?,?,?,?,?,?,'10A',?)";
		Connection conn = null;

		PreparedStatement psmt = null;
		int i = 1;

		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			// This one timestamp is reused for CREATED_DATE, PROD_STATE_DATE, UPDATE_DATE and
			// STATE_DATE, so all four are equal on a new row.
			java.util.Date now = new java.util.Date();
			if (dto.getId() != null)
				psmt.setLong(i++, dto.getId().longValue());
			else {
				// Validate already rejects a null ID, so this
				// branch is not reached here.
				psmt.setNull(i++, Types.NUMERIC);
			}
			psmt.setString(i++, dto.getProdType());
			psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
			if (dto.getCompletedDate() != null)
				psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto
						.getCompletedDate()));
			else {
				// Used when no completion date is given.
				psmt.setNull(i++, Types.DATE);
			}
			psmt.setString(i++, dto.getProdInstState());
			psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
			psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
			psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
			psmt.executeUpdate();
		} finally {
			cleanUp(conn, null, psmt, null);
		}

		return dto;
	}

	/**
	 * Sets STATE to '10X' and stamps STATE_DATE with the current time without deleting the row.
	 * Returns the update count, which is 0 when no row has that ID.
	 */
	public int updatePmProdInst(long id) throws SQLException, RequiredException,
			TooLongException {
		String sql = "UPDATE PM_PROD_INST SET STATE='10X',STATE_DATE=? WHERE ID=?";
		Connection conn = null;

		PreparedStatement psmt = null;
		int i = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			java.util.Date sysDate = new java.util.Date();
			psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(sysDate));
			psmt.setLong(i++, id);
			return psmt.executeUpdate();
		} finally {
			cleanUp(conn, null, psmt, null);
		}
	}

	/**
	 * The SET clause is built from the DTO: COMPLETED_DATE only when a completed date is given,
	 * PROD_INST_STATE and PROD_STATE_DATE only when a state is given, and UPDATE_DATE always.
	 */
	public int updatePmProdInstState(ProdInstDto dto) throws SQLException {
		String sql = "UPDATE PM_PROD_INST  SET ";
		if (dto.getCompletedDate() != null)
			sql = new StringBuffer().append(sql)
					.append(" COMPLETED_DATE=?, ").toString();
		if (dto.getProdInstState() != null)
			sql = new StringBuffer().append(sql)
					.append(" PROD_INST_STATE=?,PROD_STATE_DATE=?, ")
					.toString();
		// With both fields set there are five placeholders, bound below as completed date, state,
		// state date, update date, ID. With neither field set the SQL is just UPDATE_DATE=? WHERE
		// ID=?. The binding below must follow the same conditions as this clause building, or the
		// parameter indexes shift.
		String sql1 = new StringBuffer().append(sql)
				.append("UPDATE_DATE=? WHERE ID=?").toString();
		Connection conn = null;

		PreparedStatement psmt = null;
		int i = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql1);
			if (dto.getCompletedDate() != null)
				psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto
						.getCompletedDate()));
			java.util.Date currentDate = new java.util.Date();
			if (dto.getProdInstState() != null) {
				psmt.setString(i++, dto.getProdInstState());
				psmt.setTimestamp(i++, DateUtilities
						.dateToTimeStamp(currentDate));
			}
			psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(currentDate));
			// A null ID binds SQL NULL. Under SQL comparison rules ID=NULL matches no row, so the
			// method then returns 0.
			if (dto.getId() != null)
				psmt.setLong(i++, dto.getId().longValue());
			else {
				psmt.setNull(i++, Types.NUMERIC);
			}
			return psmt.executeUpdate();
		} finally {
			cleanUp(conn, null, psmt, null);
		}
	}

	/**
	 * Sets the same PROD_INST_STATE on every listed ID in one JDBC batch, one entry per array
	 * element. Returns the driver's update counts in array order.
	 */
	public int[] executeDependProdInstStateBatch(Long[] id,
			String prodInstState) throws SQLException {
		String batchSql = "UPDATE PM_PROD_INST  SET PROD_INST_STATE=?,PROD_STATE_DATE=?,UPDATE_DATE=? WHERE ID=?";
		Connection conn = null;
		PreparedStatement psmt = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(batchSql);
			psmt.clearBatch();

			for (int j = 0; j < id.length; ++j) {
				// The parameter index restarts at 1 for each entry, so each entry overwrites the
				// previous entry's parameters before addBatch.
				int i = 1;
				psmt.setString(i++, prodInstState);
				// Each entry gets a new timestamp, shared by that entry's PROD_STATE_DATE and
				// UPDATE_DATE, so times can differ slightly between entries.
				java.util.Date currentDate = new java.util.Date();
				psmt.setTimestamp(i++, DateUtilities
						.dateToTimeStamp(currentDate));
				psmt.setTimestamp(i++, DateUtilities
						.dateToTimeStamp(currentDate));
				// A null array element throws NullPointerException here, before executeBatch runs.
				psmt.setLong(i++, id[j].longValue());
				psmt.addBatch();
			}
			return psmt.executeBatch();
		} finally {
			cleanUp(conn, null, psmt, null);
		}
	}

	/**
	 * Returns null when no row has the ID. If several rows matched, each would replace result, and
	 * the last one read would be returned.
	 */
	public ProdInstDto selectPmProdInstById(long prodInstId) throws SQLException,
			RequiredException {
		ProdInstDto result = null;
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rst = null;
		String sql = "SELECT ID,PROD_TYPE,CREATED_DATE,COMPLETED_DATE,PROD_INST_STATE,PROD_STATE_DATE,UPDATE_DATE,STATE,STATE_DATE FROM PM_PROD_INST WHERE ID=?";
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, prodInstId);
			for (rst = psmt.executeQuery(); rst.next();) {
				result = new ProdInstDto();
				result.setId(new Long(rst.getLong("ID")));
				result.setProdType(rst.getString("PROD_TYPE"));
				result.setCreatedDate(rst.getTimestamp("CREATED_DATE"));
				result.setCompletedDate(rst.getTimestamp("COMPLETED_DATE"));
				result.setProdInstState(rst.getString("PROD_INST_STATE"));
				result.setProdStateDate(rst.getTimestamp("PROD_STATE_DATE"));
				result.setUpdateDate(rst.getTimestamp("UPDATE_DATE"));
				result.setState(rst.getString("STATE"));
				result.setStateDate(rst.getTimestamp("STATE_DATE"));
			}
		} finally {
			cleanUp(conn, null, psmt, rst);
		}
		return result;
	}

	/**
	 * Throws RequiredException for a null DTO, ID, PROD_TYPE or PROD_INST_STATE, and
	 * TooLongException when PROD_TYPE or PROD_INST_STATE is longer than 3 characters. The checks
	 * run in that order and only the first failure is reported: prodType "ABCD" with a null ID
	 * reports PM_PROD_INST.ID.
	 */
	private void validate(ProdInstDto dto) throws RequiredException,
			TooLongException {
		if (dto == null) {
			throw new RequiredException("PM_PROD_INST");
		}
		if (dto.getId() == null) {
			throw new RequiredException("PM_PROD_INST.ID");
		}
		if (dto.getProdType() == null) {
			throw new RequiredException("PM_PROD_INST.PROD_TYPE");
		}
		if ((dto.getProdType() != null) && (dto.getProdType().length() > 3)) {
			throw new TooLongException("PM_PROD_INST.PROD_TYPE");
		}
		if (dto.getProdInstState() == null) {
			throw new RequiredException("PM_PROD_INST.PROD_INST_STATE");
		}
		if ((dto.getProdInstState() != null)
				&& (dto.getProdInstState().length() > 3))
			throw new TooLongException("PM_PROD_INST.PROD_INST_STATE");
	}

	/**
	 * Inserts all DTOs in one JDBC batch with the same SQL as insertPmProdInst and returns the
	 * per-entry update counts. The entries are not passed through validate, so a null ID or
	 * completed date is bound as SQL NULL.
	 */
	public int[] extecuteInsertProdInstBatch(ProdInstDto[] dtos)
			throws SQLException, RequiredException, TooLongException {
		String sql = "INSERT INTO PM_PROD_INST(ID,PROD_TYPE,CREATED_DATE,COMPLETED_DATE,PROD_INST_STATE,PROD_STATE_DATE,UPDATE_DATE,STATE,STATE_DATE) "
				+ "        VALUES(?,?,?,?,?,?,?,'10A',?)";
		Connection conn = null;
		PreparedStatement psmt = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.clearBatch();

			for (int j = 0; j < dtos.length; ++j) {
				int i = 1;
				// Each entry takes its own timestamp for its four date columns.
				java.util.Date now = new java.util.Date();
				ProdInstDto dto = dtos[j];
				if (dto.getId() != null)
					psmt.setLong(i++, dto.getId().longValue());
				else {
					psmt.setNull(i++, Types.NUMERIC);
				}
				psmt.setString(i++, dto.getProdType());
				psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
				if (dto.getCompletedDate() != null)
					psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto
							.getCompletedDate()));
				else {
					psmt.setNull(i++, Types.DATE);
				}
				psmt.setString(i++, dto.getProdInstState());
				psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
				psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
				psmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));

				psmt.addBatch();
			}
			return psmt.executeBatch();
		} finally {
			cleanUp(conn, null, psmt, null);
		}
	}

	/**
	 * Pages the product instances of one party, limited to party rows with role type '1', party
	 * type 'CUS' and state '10A', and optionally narrowed by one search filter.
	 */
	public ProdInstPageDto selectProdInstListById(Long partyId, int pageIndex
			, int pageSize, Param[] params) throws SQLException, RequiredException,
			SystemException {
		String param = null;

		// Number and resource rows are LEFT JOINed, and the IS NULL alternatives keep instances
		// that have no such row. An instance whose only number or resource rows have a state other
		// than '10A' is dropped. DISTINCT removes duplicate rows produced by the joins.
		String sql="SELECT DISTINCT PIPI.INDEP_PROD_ID,PP.NAME,PP.CODE, PIPI.ID,PN.ACC_NBR, PPI.UPDATE_DATE, PPI.PROD_INST_STATE," +
				"PIP.ENDTOEND_FLAG,PPIP.PARTY_NAME,PPIP.PARTY_ID,UA.AREA_CODE,PIPIR.RES_ASSIGN_ID FROM PM_PROD_INST_PARTY PPIP JOIN PM_INDEP_PROD_INST PIPI ON " +
				"PPIP.INDEP_PROD_INST_ID=PIPI.ID JOIN PM_PRODUCT PP ON PIPI.INDEP_PROD_ID = PP.ID JOIN PM_PROD_INST PPI ON PIPI.ID=PPI.ID JOIN PM_INDEP_PROD " +
				"PIP ON PIPI.INDEP_PROD_ID = PIP.ID LEFT JOIN PM_INDEP_PROD_INST_NBR PIPIN ON " +
				"PIPI.ID=PIPIN.INDEP_PROD_INST_ID LEFT JOIN PM_NBR PN ON PIPIN.NBR_ID=PN.ID LEFT JOIN PM_CUST PC ON " +
				"PPIP.PARTY_ID=PC.ID  LEFT JOIN UOS_AREA UA ON PC.AREA_ID=UA.AREA_ID LEFT JOIN PM_INDEP_PROD_INST_RES PIPIR ON PIPI.ID=PIPIR.INDEP_PROD_INST_ID " +
				"WHERE PPIP.ROLE_TYPE='1' AND (PIPIN.STATE='10A' OR PIPIN.INDEP_PROD_INST_ID IS NULL) AND PPIP.PARTY_ID=? " +
				"AND PPIP.STATE='10A' AND PPIP.PARTY_TYPE='CUS' AND (PIPIR.STATE='10A' OR PIPIR.INDEP_PROD_INST_ID IS NULL)";


		// 号码/接入号/客户名称/客户编码，取第一个非空条件

		if ((Param.findParam(params, "ACC_NBR").getParamValues()[0] != null)
				&& (!(Param.findParam(params, "ACC_NBR").getParamValues()[0]
						.trim().equals("")))) // 号码
		{
			sql = new StringBuffer().append(sql).append(" AND PN.ACC_NBR =?").toString();
			param = Param.findParam(params, "ACC_NBR").getParamValues()[0];
		} else if ((Param.findParam(params, "ACCESS_NBR").getParamValues()[0] != null)
				&& (!(Param.findParam(params, "ACCESS_NBR").getParamValues()[0]
						.trim().equals("")))) // 真实号码/接入号
		{
			// ACCESS_NBR filters the same PN.ACC_NBR column as ACC_NBR and applies only when
			// ACC_NBR is blank.
			sql = new StringBuffer().append(sql).append(" AND PN.ACC_NBR =?").toString();
			param = Param.findParam(params, "ACCESS_NBR").getParamValues()[0];
		} else if ((Param.findParam(params, "CUST_NAME").getParamValues()[0] != null)
				&& (!(Param.findParam(params, "CUST_NAME").getParamValues()[0]
						.trim().equals("")))) // 客户名称
		{
			sql = new StringBuffer().append(sql).append(" AND PC.CUST_NAME =?").toString();
			param = Param.findParam(params, "CUST_NAME").getParamValues()[0];
		} else if ((Param.findParam(params, "CUST_CODE").getParamValues()[0] != null)
				&& (!(Param.findParam(params, "CUST_CODE").getParamValues()[0]
						.trim().equals("")))) // 客户编码
		{

			sql = new StringBuffer().append(sql).append(" AND PC.CUST_CODE =?").toString();
			param = Param.findParam(params, "CUST_CODE").getParamValues()[0];
		}

		ProdInstPageDto prodInstPage = new ProdInstPageDto();
		// The count runs on the filtered SQL with the same bindings, before any paging is applied.
		int tempTotalRecords = getProdInstListCount(sql, partyId, param);
		// A negative pageSize means "rest of the rows from pageIndex", counting pageIndex itself:
		// with 25 records and pageIndex 1 this gives a page size of 25. It is never below 1.
		if (pageSize < 0) {
			pageSize = Math.max(tempTotalRecords - pageIndex + 1, 1);
		}
		// With no matching rows, only the total size is set and the DTO carries no instance array.
		if (tempTotalRecords == 0) {
			prodInstPage.setTotalSize(0);
			return prodInstPage;
		}
		// The total size stored is a page count: 25 records with pageSize 10 give ceil(2.5) = 3.
		prodInstPage.setTotalSize((int) Math.ceil((double) tempTotalRecords
				/ pageSize));
		int thisPageSize = 0;
		// A pageIndex past the last page is clamped to the last page, which holds the remainder.
		// With 25 records, pageSize 10 and pageIndex 5, pageIndex becomes 3 and thisPageSize is 25
		// - 2*10 = 5. With 30 records the same formula gives a full 10.
		if (pageIndex >= prodInstPage.getTotalSize()) {
			pageIndex = prodInstPage.getTotalSize();
			thisPageSize = tempTotalRecords - (pageIndex - 1)
					* pageSize;
		} else {
			thisPageSize = pageSize;
		}
		prodInstPage.setPageIndex(pageIndex);
		prodInstPage.setPageSize(pageSize);
		prodInstPage.setTotalRecords(tempTotalRecords);
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rst = null;

		Collection list = new ArrayList();

		try {
			conn = getConnection();
			// The offset (pageIndex - 1) * pageSize and thisPageSize are handed to
			// DAOUtils.populateQuerySQL with the connection, and the SQL it returns is what gets
			// prepared. For example, pageIndex 3 with pageSize 10 gives offset 20.
			sql = DAOUtils.populateQuerySQL(sql, (pageIndex - 1)
					* pageSize, thisPageSize, conn);

			psmt = conn.prepareStatement(sql);
			// The party ID is bound as text through String.valueOf, so a null partyId is sent as
			// the string "null".
			psmt.setString(1, String.valueOf(partyId));

			if (null != param) {
				psmt.setString(2, param);
			}
			rst = psmt.executeQuery();
			ProdInstanceDto prodDto = null;
			while (rst.next()) {
				prodDto = new ProdInstanceDto();
				prodDto.setId(new Long(rst.getLong("ID"))); // 产品实例id
				prodDto.setProdName(rst.getString("NAME")); // 能力产品名称
				prodDto.setProdCode(rst.getString("CODE")); // 能力产品编码
				prodDto.setAccNbr(rst.getString("ACC_NBR")); // 号码
				prodDto.setUpdateDate(rst.getTimestamp("UPDATE_DATE")); // 更新时间
				prodDto.setState(rst.getString("PROD_INST_STATE")); // 实例状态
				prodDto.setProdId(LongUtils.valueOf(rst.getObject("INDEP_PROD_ID"))); // 对应产品id
				prodDto.setEndtoendFlag(rst.getString("ENDTOEND_FLAG")); // EndToEnd标识
				prodDto.setPartyName(rst.getString("PARTY_NAME")); // 参与人名称
				prodDto.setAreaCode(rst.getString("AREA_CODE"));
				prodDto.setPartyId(rst.getString("PARTY_ID"));
				prodDto.setResAssignId(LongUtils.valueOf(rst.getObject("RES_ASSIGN_ID")));
				list.add(prodDto);
			}
			prodInstPage.setProdInstanceDtos((ProdInstanceDto[]) list
					.toArray(new ProdInstanceDto[list.size()]));
			// The temp-table drop runs only after every row has been read without error. An
			// exception before this point skips the drop and goes straight to cleanUp.
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, psmt, rst);
		}

		return prodInstPage;
	}

	/**
	 * Counts the rows the given SQL would return. DAOUtils.preparedCalculateSQL derives the
	 * counting statement, which is bound exactly like the list query, and the count is read from
	 * column 1 of the first row. It uses its own connection, separate from the page query's.
	 */
	public int getProdInstListCount(String sqlStr,Long partyId,String param) throws DAOSysException,
			SQLException {
		String calculateStr = DAOUtils.preparedCalculateSQL(sqlStr);
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rst = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(calculateStr.toString());

			psmt.setString(1, String.valueOf(partyId));

			if (null != param) {
				psmt.setString(2, param);
			}
			rst = psmt.executeQuery();
			rst.next();
			int i = rst.getInt(1);
			rst.close();
			return i;
		} finally {
			cleanUp(conn, null, psmt, rst);
		}

	}
	
	/**
	 * Loads the instances for the given IDs in one query, with the IDs written into an IN list. An
	 * empty array gives substring an end index of -1, which throws
	 * StringIndexOutOfBoundsException.
	 */
	public ProdInstanceDto[] selectProdInstListByProdInstIds(Long[] ids)  throws SQLException
	{
		String instIds = "";
		// Each ID is followed by a comma and the last comma is cut off, so {5, 7} becomes "5,7". A
		// null element throws NullPointerException in toString.
		for(int i=0;i<ids.length;i++){
			instIds =new StringBuffer().append(instIds).append(ids[i].toString()).append(",").toString();
		}
		instIds = instIds.substring(0, instIds.length()-1);
		// Uses the same joins and '10A' tests as the paged query, but has no DISTINCT and no party
		// ID, party type or party state conditions. An instance with several matching number or
		// resource rows therefore appears once per combination.
		String sql = new StringBuffer()
				.append("SELECT PIPI.INDEP_PROD_ID,PP.NAME,PP.CODE, PIPI.ID,PN.ACC_NBR, PPI.UPDATE_DATE, PPI.PROD_INST_STATE,")
				.append("PIP.ENDTOEND_FLAG,PPIP.PARTY_NAME,PPIP.PARTY_ID,UA.AREA_CODE,PIPIR.RES_ASSIGN_ID FROM ")
				.append(" PM_INDEP_PROD_INST PIPI JOIN PM_PROD_INST_PARTY PPIP ON ")
				.append("PPIP.INDEP_PROD_INST_ID=PIPI.ID JOIN PM_PRODUCT PP ON PIPI.INDEP_PROD_ID = PP.ID JOIN PM_PROD_INST PPI ON PIPI.ID=PPI.ID JOIN PM_INDEP_PROD ")
				.append("PIP ON PIPI.INDEP_PROD_ID = PIP.ID LEFT JOIN PM_INDEP_PROD_INST_NBR PIPIN ON ")
				.append("PIPI.ID=PIPIN.INDEP_PROD_INST_ID LEFT JOIN PM_NBR PN ON PIPIN.NBR_ID=PN.ID LEFT JOIN PM_CUST PC ON ")
				.append("PPIP.PARTY_ID=PC.ID  LEFT JOIN UOS_AREA UA ON PC.AREA_ID=UA.AREA_ID LEFT JOIN PM_INDEP_PROD_INST_RES PIPIR ON PIPI.ID=PIPIR.INDEP_PROD_INST_ID ")
				.append("WHERE PPIP.ROLE_TYPE='1' AND (PIPIN.STATE='10A' OR PIPIN.INDEP_PROD_INST_ID IS NULL) ")
				.append("AND PIPI.ID IN (").append(instIds).append(") ").append(" AND (PIPIR.STATE='10A' OR PIPIR.INDEP_PROD_INST_ID IS NULL)")
				.toString();

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rst = null;
		Collection list = new ArrayList();

		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			rst = psmt.executeQuery();
			ProdInstanceDto prodDto = null;
			while (rst.next()) {
				prodDto = new ProdInstanceDto();
				prodDto.setId(new Long(rst.getLong("ID"))); // 产品实例id
				prodDto.setProdName(rst.getString("NAME")); // 能力产品名称
				prodDto.setProdCode(rst.getString("CODE")); // 能力产品编码
				prodDto.setAccNbr(rst.getString("ACC_NBR")); // 号码
				prodDto.setUpdateDate(rst.getTimestamp("UPDATE_DATE")); // 更新时间
				prodDto.setState(rst.getString("PROD_INST_STATE")); // 实例状态
				prodDto.setProdId(new Long(rst.getLong("INDEP_PROD_ID"))); // 对应产品id
				prodDto.setEndtoendFlag(rst.getString("ENDTOEND_FLAG")); // EndToEnd标识
				prodDto.setPartyName(rst.getString("PARTY_NAME")); // 参与人名称
				prodDto.setAreaCode(rst.getString("AREA_CODE"));
				prodDto.setPartyId(rst.getString("PARTY_ID"));
				// getLong returns 0 for SQL NULL, so a RES_ASSIGN_ID missing from the left join
				// becomes 0 here, not null.
				prodDto.setResAssignId(new Long(rst.getLong("RES_ASSIGN_ID")));
				list.add(prodDto);
			}
		} finally {
			cleanUp(conn, null, psmt, rst);
		}
		return (ProdInstanceDto[]) list.toArray(new ProdInstanceDto[list
				.size()]);

	}
	
	/**
	 * Maps each instance ID to a two-element array {PARTY_TYPE, PARTY_NAME} taken from party rows
	 * with role type '1'. For example, "12, 34" yields the placeholders "?,?", bound to "12" and
	 * "34" after trimming.
	 */
	public HashMap selectPartyInfo(String prodIds) throws SQLException{
		HashMap hashmap = new HashMap();
		String[] idArray = prodIds.split(",");
		StringBuffer placeholders = new StringBuffer();
		for (int j = 0; j < idArray.length; j++) {
			if (j > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		String sql =new StringBuffer().append("SELECT PARTY_TYPE,PARTY_NAME,PPIP.INDEP_PROD_INST_ID FROM PM_PROD_INST_PARTY PPIP ")
								.append(" WHERE PPIP.ROLE_TYPE='1' AND PPIP.INDEP_PROD_INST_ID in (").append(placeholders.toString())
								.append(") ")
								.toString();

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rst = null;
		Long prodId=null;
		String[] tempObject;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			for (int j = 0; j < idArray.length; j++) {
				psmt.setString(j + 1, idArray[j].trim());
			}
			rst = psmt.executeQuery();
			// Keys come from LongUtils.valueOf on INDEP_PROD_INST_ID. When an instance has several
			// role-type '1' rows, the last row read replaces the earlier entry. IDs with no row
			// are absent from the map.
			while (rst.next()) {
				tempObject = new String[2];
				tempObject[0] = rst.getString("PARTY_TYPE");
				tempObject[1] = rst.getString("PARTY_NAME");
				prodId = LongUtils.valueOf(rst.getObject("INDEP_PROD_INST_ID"));
				hashmap.put(prodId,tempObject);
				
			}
		} finally {
			cleanUp(conn, null, psmt, rst);
		}
		
		return 	hashmap;
	}

}
