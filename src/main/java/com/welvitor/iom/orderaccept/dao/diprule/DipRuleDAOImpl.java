/*
 * Stores and reads dispatch rules (WO_RESREQ_DIP_RULE) and the per-order rule instances
 * (WO_RESREQ_DIP_RULE_INST) over plain JDBC. Each public method takes its own connection from
 * getConnection(), binds its parameters by a running index that must follow the placeholder order
 * of the SQL, and releases everything through cleanUp in a finally block. queryDisOrderType reads
 * matching rules and stamps each one with a limit date from getAbsDateByTimeUnit. The instance
 * methods insert, list and delete instances by order. The single-instance lookup first asks
 * findMinProcLevel for the lowest processing level on the order, then marks the found row as
 * processable or not.
 */
package com.welvitor.iom.orderaccept.dao.diprule;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleDto;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleInstDto;
import com.welvitor.iom.worktime.CalendarUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Holds no state besides the shared logger, so each method call is independent and opens and
 * closes its own connection.
 */
public class DipRuleDAOImpl extends AbstractDAOImpl implements DipRuleDAO {

	private static Logger log = Logger.getLogger(DipRuleDAOImpl.class
			.getName());

	/**
	 * Returns rules for one area, package and tache, optionally narrowed to the given service and
	 * resource-service ids; an empty array comes back when nothing matches. packageId arrives as
	 * text and is turned into a number with Long.valueOf, so a non-numeric value throws
	 * NumberFormatException before the query runs.
	 */
	public ResreqDipRuleDto[] queryDisOrderType(Long areaId,
			String[] serviceIds, String[] resSvcIds, Long tacheId,
			String packageId) throws SQLException, ParseException {
		StringBuffer Sql = new StringBuffer(
				"SELECT A.ID,A.RS_TYPE,A.PARTY_TYPE,A.PARTY_ID,A.PARTY_NAME,A.AREA_ID,A.SERVICE_ID,A.RES_SVC_ID")
				.append(",A.PACKAGE_ID,A.TACHE_ID,B.SPECIALTY_NAME,B.SPECIALTY,A.LIMIT_VALUE,A.TIME_UNIT")
				.append(",A.ORD_LEV,C.LEV_NAME,A.USE_ID,D.USE_NAME,D.USE_TYPE")
				.append(" FROM WO_RESREQ_DIP_RULE A")
				.append(" LEFT JOIN UOS_SPECIALTY B ON A.RS_TYPE=B.SPECIALTY_CODE ")
				.append(" LEFT JOIN WO_LEVEL C ON A.ORD_LEV=C.ID ")
				.append(" LEFT JOIN WO_USE D ON A.USE_ID=D.ID ")
				.append(" WHERE A.AREA_ID=? AND A.PACKAGE_ID=? AND A.TACHE_ID=?");
		// An IN list is only added for a non-empty array, because buildPlaceholders(0) would give
		// "()", which is not a valid list; a null or empty array means no filter on that column.
		if (serviceIds != null && serviceIds.length > 0) {
			Sql.append("  AND A.SERVICE_ID IN "
					+ buildPlaceholders(serviceIds.length));
		}
		if (resSvcIds != null && resSvcIds.length > 0) {
			Sql.append("  AND A.RES_SVC_ID IN "
					+ buildPlaceholders(resSvcIds.length));
		}
		log.debug("区域ID为" + areaId);
		log.debug("组装Sql为：" + Sql.toString());
		log.debug("packageId为：" + packageId);
		log.debug("tacheId为：" + tacheId);
		Collection list = new ArrayList();
		Connection conn = null;
		PreparedStatement pStmtIdentity = null;
		ResultSet rsIdentity = null;
		int i = 1;
		try {
			conn = this.getConnection();
			pStmtIdentity = conn.prepareStatement(Sql.toString());
			// The bind order is area, package, tache and then the two id lists, matching the WHERE
			// clause and the order the IN lists were appended. With two service ids and one
			// resource-service id, they take indexes 4 and 5 and the resource id takes 6.
			pStmtIdentity.setLong(i++, areaId);
			pStmtIdentity.setLong(i++, Long.valueOf(packageId));
			pStmtIdentity.setLong(i++, tacheId);
			// Only a null check is needed here: an empty array runs the loop zero times, which
			// matches the SQL that had no IN list added.
			if (serviceIds != null) {
				for (int k = 0; k < serviceIds.length; k++) {
					pStmtIdentity.setString(i++, serviceIds[k]);
				}
			}
			if (resSvcIds != null) {
				for (int k = 0; k < resSvcIds.length; k++) {
					pStmtIdentity.setString(i++, resSvcIds[k]);
				}
			}
			rsIdentity = pStmtIdentity.executeQuery();
			while (rsIdentity.next()) {
				ResreqDipRuleDto dto = new ResreqDipRuleDto();
				dto.setId(LongUtils.valueOf(rsIdentity.getObject("ID")));
				dto.setRsType(rsIdentity.getString("RS_TYPE"));
				dto.setResTypeId(LongUtils.valueOf(rsIdentity
						.getObject("SPECIALTY")));
				dto.setResTypeName(rsIdentity.getString("SPECIALTY_NAME"));
				dto.setPartyType(rsIdentity.getString("PARTY_TYPE"));
				dto.setPartyId(rsIdentity.getString("PARTY_ID"));
				dto.setPartyName(rsIdentity.getString("PARTY_NAME"));
				dto.setAreaId(LongUtils.valueOf(rsIdentity.getObject("AREA_ID")));
				dto.setServiceId(LongUtils.valueOf(rsIdentity
						.getObject("SERVICE_ID")));
				dto.setResSvcId(LongUtils.valueOf(rsIdentity
						.getObject("RES_SVC_ID")));
				dto.setPackageId(LongUtils.valueOf(rsIdentity
						.getObject("PACKAGE_ID")));
				dto.setTacheId(LongUtils.valueOf(rsIdentity.getObject("TACHE_ID")));
				dto.setLimitValue(LongUtils.valueOf(rsIdentity
						.getObject("LIMIT_VALUE")));
				dto.setTimeUnit(rsIdentity.getString("TIME_UNIT"));
				// The limit date is worked out from the current time for each row, and only when
				// both unit and value are present. Otherwise limitDate is left unset.
				if (dto.getTimeUnit() != null && dto.getLimitValue() != null) {
					dto.setLimitDate(this.getAbsDateByTimeUnit(new Date(),
							dto.getTimeUnit(), dto.getLimitValue().intValue()));
				}
				dto.setWorkOrderLevel(LongUtils.valueOf(rsIdentity
						.getObject("ORD_LEV")));
				dto.setUseId(LongUtils.valueOf(rsIdentity.getObject("USE_ID")));
				dto.setWorkOrderLevelName(rsIdentity.getString("LEV_NAME"));
				dto.setUseName(rsIdentity.getString("USE_NAME"));
				dto.setUseType(rsIdentity.getString("USE_TYPE"));
				list.add(dto);
			}
		} finally {
			this.cleanUp(conn, null, pStmtIdentity, rsIdentity);
		}
		return (ResreqDipRuleDto[]) list.toArray(new ResreqDipRuleDto[0]);
	}

	/**
	 * 生成 IN 条件的占位符列表，如 (?,?,?)
	 */
	private static String buildPlaceholders(int count) {
		// Builds one "?" per value, with a comma before every one but the first. For a count of 1
		// this gives "(?)".
		StringBuffer sb = new StringBuffer("(");
		for (int k = 0; k < count; k++) {
			if (k > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.append(")").toString();
	}

	/**
	 * Turns a time unit code and a count into an absolute date, starting from curDate. It formats
	 * the date with CalendarUtil and shifts it with getPreDateTime by the matching field. It then
	 * parses the result back with the pattern yyyy-MM-dd HH:mm:ss. Recognised codes are DAY, HOR,
	 * MIN and YEAR. A null unit returns null.
	 */
	public Date getAbsDateByTimeUnit(Date curDate, String TimeUnit,
			int iLimitTimeBlock) throws ParseException {
		Date AbsDate = null;
		CalendarUtil calUtil = CalendarUtil.getInstance();
		String date = calUtil.getDateTime(curDate);
		if (TimeUnit != null) {
			String sPreDateTime = null;
			if (TimeUnit.equals("DAY")) {
				sPreDateTime = calUtil.getPreDateTime(date, CalendarUtil.DAY,
						iLimitTimeBlock);
			} else if (TimeUnit.equals("HOR")) {
				sPreDateTime = calUtil.getPreDateTime(date, CalendarUtil.HOUR,
						iLimitTimeBlock);
			} else if (TimeUnit.equals("MIN")) {
				sPreDateTime = calUtil.getPreDateTime(date, CalendarUtil.MINUTE,
						iLimitTimeBlock);
			} else if (TimeUnit.equals("YEAR")) {
				sPreDateTime = calUtil.getPreDateTime(date, CalendarUtil.YEAR,
						iLimitTimeBlock);
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			AbsDate = df.parse(sPreDateTime);
		}
		return AbsDate;
	}

	/**
	 * Removes one rule by its primary key; nothing is checked about how many rows were affected.
	 */
	public void deleteDipRule(Long id) throws SQLException {
		StringBuffer Sql = new StringBuffer(
				"DELETE FROM WO_RESREQ_DIP_RULE WHERE ID=?");
		Connection conn = null;
		PreparedStatement pStmtIdentity = null;
		try {
			conn = this.getConnection();
			pStmtIdentity = conn.prepareStatement(Sql.toString());
			pStmtIdentity.setLong(1, id);
			pStmtIdentity.executeUpdate();
		} finally {
			this.cleanUp(conn, null, pStmtIdentity, null);
		}
	}

	/**
	 * Inserts a rule row with eleven bound values. ID is bound without a null check, so the caller
	 * must have filled it. Numeric columns that can be absent are bound as SQL NULL. The string
	 * columns are passed as they are.
	 */
	public void insertDipRule(ResreqDipRuleDto dto) throws SQLException {
		StringBuffer Sql = new StringBuffer(
				"INSERT INTO WO_RESREQ_DIP_RULE(ID,AREA_ID,SERVICE_ID,RES_SVC_ID,RS_TYPE,PACKAGE_ID,")
				.append("TACHE_ID,PARTY_TYPE ,PARTY_ID,PARTY_NAME,COMMENTS)")
				.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?)");
		Connection conn = null;
		PreparedStatement pStmtIdentity = null;
		int i = 1;
		try {
			conn = this.getConnection();
			pStmtIdentity = conn.prepareStatement(Sql.toString());
			// The order of the set calls below must match the column list: ID, AREA_ID,
			// SERVICE_ID, RES_SVC_ID, RS_TYPE, PACKAGE_ID, TACHE_ID, PARTY_TYPE, PARTY_ID,
			// PARTY_NAME, COMMENTS.
			pStmtIdentity.setLong(i++, dto.getId());
			if (dto.getAreaId() != null) {
				pStmtIdentity.setLong(i++, dto.getAreaId());
			} else {
				pStmtIdentity.setNull(i++, Types.NUMERIC);
			}
			if (dto.getServiceId() != null) {
				pStmtIdentity.setLong(i++, dto.getServiceId());
			} else {
				pStmtIdentity.setNull(i++, Types.NUMERIC);
			}
			if (dto.getResSvcId() != null) {
				pStmtIdentity.setLong(i++, dto.getResSvcId());
			} else {
				pStmtIdentity.setNull(i++, Types.NUMERIC);
			}
			pStmtIdentity.setString(i++, dto.getRsType());
			if (dto.getPackageId() != null) {
				pStmtIdentity.setLong(i++, dto.getPackageId());
			} else {
				pStmtIdentity.setNull(i++, Types.NUMERIC);
			}
			if (dto.getTacheId() != null) {
				pStmtIdentity.setLong(i++, dto.getTacheId());
			} else {
				pStmtIdentity.setNull(i++, Types.NUMERIC);
			}
			pStmtIdentity.setString(i++, dto.getPartyType());
			pStmtIdentity.setString(i++, dto.getPartyId());
			pStmtIdentity.setString(i++, dto.getPartyName());
			pStmtIdentity.setString(i++, dto.getComments());
			pStmtIdentity.executeUpdate();
		} finally {
			this.cleanUp(conn, null, pStmtIdentity, null);
		}
	}

	@Override
	public void insertDipRuleInst(ResreqDipRuleInstDto dto) throws SQLException {
		StringBuffer Sql = new StringBuffer(
				"INSERT INTO WO_RESREQ_DIP_RULE_INST(ID,ORDER_ID,SPEC_ID")
				.append(",PARTY_TYPE,PARTY_ID,PARTY_NAME,LIMIT_DATE,PROC_LEVEL,WORK_ORDER_USE,TEMPLATE_ID,BIND_DESC,IS_MAJOR,work_order_id,disp_tache_define_id)")
				.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		Connection conn = null;
		PreparedStatement pStmtIdentity = null;
		int i = 1;
		try {
			conn = this.getConnection();
			pStmtIdentity = conn.prepareStatement(Sql.toString());
			pStmtIdentity.setLong(i++, dto.getId());
			pStmtIdentity.setLong(i++, dto.getOrderId());
			if (dto.getSpecId() != null) {
				pStmtIdentity.setLong(i++, dto.getSpecId());
			} else {
				pStmtIdentity.setNull(i++, Types.NUMERIC);
			}
			pStmtIdentity.setString(i++, dto.getPartyType());
			pStmtIdentity.setString(i++, dto.getPartyId());
			pStmtIdentity.setString(i++, dto.getPartyName());
			// The need-finish date is written to the LIMIT_DATE column as a timestamp, so the time
			// of day is kept. When the date is missing, it is bound as a null of type DATE.
			if (dto.getNeedFinishDate() != null) {
				pStmtIdentity.setTimestamp(i++, DateUtilities
						.dateToTimeStamp(dto.getNeedFinishDate()));
			} else {
				pStmtIdentity.setNull(i++, Types.DATE);
			}
			if (dto.getProcLevel() != null) {
				pStmtIdentity.setLong(i++, dto.getProcLevel());
			} else {
				pStmtIdentity.setNull(i++, Types.NUMERIC);
			}
			if (dto.getWorkOrderUse() != null) {
				pStmtIdentity.setString(i++, dto.getWorkOrderUse());
			} else {
				pStmtIdentity.setNull(i++, Types.VARCHAR);
			}
			if (dto.getTemplateId() != null) {
				pStmtIdentity.setLong(i++, dto.getTemplateId());
			} else {
				pStmtIdentity.setNull(i++, Types.NUMERIC);
			}
			if (dto.getBindDesc() != null) {
				pStmtIdentity.setString(i++, dto.getBindDesc());
			} else {
				pStmtIdentity.setNull(i++, Types.VARCHAR);
			}

			if (dto.getIsMajor() != null) {
				pStmtIdentity.setString(i++, dto.getIsMajor());
			} else {
				pStmtIdentity.setNull(i++, Types.VARCHAR);
			}
			if (dto.getWorkOrderId() != null) {
				pStmtIdentity.setLong(i++, dto.getWorkOrderId());
			} else {
				pStmtIdentity.setNull(i++, Types.NUMERIC);
			}

			if (dto.getTacheDefineId() != null) {
				pStmtIdentity.setLong(i++, dto.getTacheDefineId());
			} else {
				pStmtIdentity.setNull(i++, Types.NUMERIC);
			}

			pStmtIdentity.executeUpdate();
		} finally {
			this.cleanUp(conn, null, pStmtIdentity, null);
		}
	}

	@Override
	public ResreqDipRuleInstDto selectDipRuleInst(ResreqDipRuleInstDto dto)
			throws SQLException {
		StringBuffer Sql = new StringBuffer(
				"SELECT SPEC_ID,LIMIT_DATE,PROC_LEVEL,WORK_ORDER_USE,TEMPLATE_ID,BIND_DESC FROM WO_RESREQ_DIP_RULE_INST WHERE ORDER_ID=? AND PARTY_TYPE=? AND PARTY_ID=?");

		ResreqDipRuleInstDto dtoReturn = null;
		Connection conn = null;
		PreparedStatement pStmtIdentity = null;
		ResultSet rsIdentity = null;
		int i = 1;
		try {
			conn = this.getConnection();
			// The minimum level is read on the same connection before the main query, so one
			// connection serves both statements and is closed only once at the end.
			int minProcLevel = findMinProcLevel(conn, dto.getOrderId(),
					dto.getPartyType(), dto.getPartyId());
			log.info("minProcLevel =" + minProcLevel);
			pStmtIdentity = conn.prepareStatement(Sql.toString());
			pStmtIdentity.setLong(i++, dto.getOrderId());
			pStmtIdentity.setString(i++, dto.getPartyType());
			pStmtIdentity.setString(i++, dto.getPartyId());
			rsIdentity = pStmtIdentity.executeQuery();
			while (rsIdentity.next()) {
				dtoReturn = new ResreqDipRuleInstDto();
				dtoReturn.setSpecId(LongUtils.valueOf(rsIdentity
						.getObject("SPEC_ID")));
				dtoReturn.setNeedFinishDate(rsIdentity
						.getTimestamp("LIMIT_DATE"));
				dtoReturn.setProcLevel(LongUtils.valueOf(rsIdentity
						.getObject("PROC_LEVEL")));
				dtoReturn.setWorkOrderUse(rsIdentity
						.getString("WORK_ORDER_USE"));
				dtoReturn.setTemplateId(LongUtils.valueOf(rsIdentity
						.getObject("TEMPLATE_ID")));

				// A row is processable ("Y") when no minimum was found (0), when it has no level,
				// or when its level is at or below the minimum. Example: with a minimum of 2, a
				// row at level 2 gets "Y" and a row at level 3 gets "N".
				if (minProcLevel == 0
						|| dtoReturn.getProcLevel() == null
						|| dtoReturn.getProcLevel().intValue() <= minProcLevel) {
					dtoReturn.setIsProc("Y");
				} else {
					dtoReturn.setIsProc("N");
				}

				dtoReturn.setBindDesc(rsIdentity.getString("BIND_DESC"));
			}

		} finally {
			this.cleanUp(conn, null, pStmtIdentity, rsIdentity);
		}

		return dtoReturn;
	}

	/**
	 * Returns the lowest PROC_LEVEL on the order among instances whose use type equals that of any
	 * of the given party's instances. The caller owns conn, so it is passed as null to cleanUp and stays
	 * open.
	 */
	private int findMinProcLevel(Connection conn, Long orderId,
			String partyType, String partyId) throws SQLException {
		// The subquery collects the use types of the given party's instances on the same order.
		// The outer query then takes the lowest level across all of the order's instances that
		// share one of those types.
		StringBuffer Sql = new StringBuffer();
		Sql.append("SELECT MIN(A.PROC_LEVEL)");
		Sql.append(" FROM WO_RESREQ_DIP_RULE_INST A ");
		Sql.append(" LEFT JOIN WO_USE B ON A.WORK_ORDER_USE = B.ID ");
		Sql.append(" WHERE ORDER_ID = ? ");
		Sql.append(" AND B.USE_TYPE IN (SELECT D.USE_TYPE ");
		Sql.append(" FROM WO_RESREQ_DIP_RULE_INST C ");
		Sql.append(" LEFT JOIN WO_USE D ON C.WORK_ORDER_USE = D.ID ");

		Sql.append(" WHERE C.PARTY_TYPE = ? ");
		Sql.append(" AND C.PARTY_ID =? ");
		Sql.append(" AND C.ORDER_ID =?)");

		ResultSet rsIdentity = null;
		PreparedStatement pStmtIdentity = null;

		int rc = 1;
		log.info(Sql.toString());
		try {

			pStmtIdentity = conn.prepareStatement(Sql.toString());
			// The placeholders are filled in text order: the outer ORDER_ID, then PARTY_TYPE,
			// PARTY_ID and the inner ORDER_ID. That is why orderId is bound twice.
			pStmtIdentity.setLong(rc++, orderId);
			pStmtIdentity.setString(rc++, partyType);
			pStmtIdentity.setString(rc++, partyId);
			pStmtIdentity.setLong(rc++, orderId);
			log.info(orderId + "," + partyType + "," + partyId);
			rsIdentity = pStmtIdentity.executeQuery();

			// An aggregate without GROUP BY returns one row even when nothing matches. Its NULL
			// minimum is read by getInt as 0, so 0 stands for "no minimum" in both branches.
			if (rsIdentity.next()) {
				return rsIdentity.getInt(1);
			} else {
				return 0;
			}
		} finally {
			this.cleanUp(null, null, pStmtIdentity, rsIdentity);
		}
	}

	@Override
	public ResreqDipRuleInstDto[] selectDipRuleInst(Long orderId)
			throws SQLException {
		StringBuffer Sql = new StringBuffer(
				"SELECT A.ID,A.ORDER_ID,A.work_order_id,A.disp_tache_define_id,A.SPEC_ID,A.PARTY_TYPE,A.PARTY_ID,A.PARTY_NAME,A.LIMIT_DATE,A.PROC_LEVEL,");
		Sql
				.append("A.WORK_ORDER_USE,B.SPECIALTY_NAME,B.SPECIALTY_CODE,C.LEV_NAME,D.USE_NAME,D.USE_TYPE,A.TEMPLATE_ID,A.BIND_DESC")
				.append(
						" FROM WO_RESREQ_DIP_RULE_INST A LEFT JOIN UOS_SPECIALTY B ON A.SPEC_ID=B.SPECIALTY")
				.append(" LEFT JOIN WO_LEVEL C ON A.PROC_LEVEL=C.ID ")
				.append(" LEFT JOIN WO_USE D ON A.WORK_ORDER_USE=D.ID ")
				.append(" WHERE ORDER_ID=? ORDER BY A.WORK_ORDER_USE");
		Connection conn = null;
		PreparedStatement pStmtIdentity = null;
		ResultSet rsIdentity = null;
		int i = 1;
		Collection list = new ArrayList();
		try {
			conn = this.getConnection();
			pStmtIdentity = conn.prepareStatement(Sql.toString());
			pStmtIdentity.setLong(i++, orderId);
			rsIdentity = pStmtIdentity.executeQuery();
			ResreqDipRuleInstDto dto = null;
			while (rsIdentity.next()) {
				dto = new ResreqDipRuleInstDto();
				dto.setId(LongUtils.valueOf(rsIdentity.getObject("ID")));
				dto.setOrderId(LongUtils.valueOf(rsIdentity.getObject("ORDER_ID")));
				dto.setSpecId(LongUtils.valueOf(rsIdentity.getObject("SPEC_ID")));
				dto.setSpecCode(rsIdentity.getString("SPECIALTY_CODE"));
				dto.setSpecName(rsIdentity.getString("SPECIALTY_NAME"));
				dto.setPartyType(rsIdentity.getString("PARTY_TYPE"));
				dto.setPartyId(rsIdentity.getString("PARTY_ID"));
				dto.setPartyName(rsIdentity.getString("PARTY_NAME"));
				dto.setNeedFinishDate(rsIdentity.getTimestamp("LIMIT_DATE"));
				dto
						.setProcLevel(LongUtils.valueOf(rsIdentity
								.getObject("PROC_LEVEL")));
				dto.setWorkOrderUse(rsIdentity.getString("WORK_ORDER_USE"));
				dto.setProcLevelName(rsIdentity.getString("LEV_NAME"));
				dto.setWorkOrderUseName(rsIdentity.getString("USE_NAME"));
				dto.setUseType(rsIdentity.getString("USE_TYPE"));
				dto.setTemplateId(LongUtils.valueOf(rsIdentity
						.getObject("TEMPLATE_ID")));
				dto.setBindDesc(rsIdentity.getString("BIND_DESC"));
				// getLong returns 0 for a SQL NULL, so a missing work order id or tache define id
				// comes back as 0 rather than null.
				dto.setWorkOrderId(new Long(rsIdentity
						.getLong("work_order_id")));
				dto.setTacheDefineId(new Long(rsIdentity
						.getLong("disp_tache_define_id")));
				list.add(dto);
			}
		} finally {
			this.cleanUp(conn, null, pStmtIdentity, rsIdentity);
		}
		return (ResreqDipRuleInstDto[]) list
				.toArray(new ResreqDipRuleInstDto[0]);
	}

	@Override
	public void deleteDipRuleInst(Long orderId) throws SQLException {
		StringBuffer Sql = new StringBuffer(
				"DELETE FROM WO_RESREQ_DIP_RULE_INST WHERE ORDER_ID=?");
		Connection conn = null;
		PreparedStatement pStmtIdentity = null;
		try {
			conn = this.getConnection();
			pStmtIdentity = conn.prepareStatement(Sql.toString());
			pStmtIdentity.setLong(1, orderId);
			pStmtIdentity.executeUpdate();
		} finally {
			this.cleanUp(conn, null, pStmtIdentity, null);
		}
	}

	/**
	 * 按多个ORDER_ID批量删除WO_RESREQ_DIP_RULE_INST中的记录
	 */
	public void deleteDipRuleInst(Long[] orderIds) throws SQLException {
		// One prepared statement is reused: parameter 1 is reset for each order id and queued, and
		// the whole batch is sent in one executeBatch call.
		StringBuffer Sql = new StringBuffer(
				"DELETE FROM WO_RESREQ_DIP_RULE_INST WHERE ORDER_ID=?");
		Connection conn = null;
		PreparedStatement pStmtIdentity = null;
		try {
			conn = this.getConnection();
			pStmtIdentity = conn.prepareStatement(Sql.toString());
			for (int i = 0; i < orderIds.length; i++) {
				pStmtIdentity.setLong(1, orderIds[i]);
				pStmtIdentity.addBatch();
			}
			pStmtIdentity.executeBatch();
		} finally {
			this.cleanUp(conn, null, pStmtIdentity, null);
		}
	}

	@Override
	public void insertDipRuleInst(ResreqDipRuleInstDto[] dtos)
			throws SQLException, UOSException {
		StringBuffer Sql = new StringBuffer(
				"INSERT INTO WO_RESREQ_DIP_RULE_INST(ID,ORDER_ID,SPEC_ID")
				.append(",PARTY_TYPE,PARTY_ID,PARTY_NAME,LIMIT_DATE,PROC_LEVEL,WORK_ORDER_USE,TEMPLATE_ID,BIND_DESC,IS_MAJOR,work_order_id,disp_tache_define_id)")
				.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		Connection conn = null;
		PreparedStatement pStmtIdentity = null;

		try {
			conn = this.getConnection();
			pStmtIdentity = conn.prepareStatement(Sql.toString());
			for (int i = 0; i < dtos.length; i++) {
				// The bind index restarts at 1 for every row because each addBatch records a full
				// set of fourteen parameters.
				int j = 1;
				long id = SequenceGenerator.getSequenceValue(
						"WO_RESREQ_DIP_RULE_INST", 9);
				// Any ID already set on the dto is replaced here, so callers cannot choose
				// instance ids through this method.
				dtos[i].setId(new Long(id));
				pStmtIdentity.setLong(j++, dtos[i].getId());
				pStmtIdentity.setLong(j++, dtos[i].getOrderId());
				if (dtos[i].getSpecId() != null) {
					pStmtIdentity.setLong(j++, dtos[i].getSpecId());
				} else {
					pStmtIdentity.setNull(j++, Types.NUMERIC);
				}
				pStmtIdentity.setString(j++, dtos[i].getPartyType());
				pStmtIdentity.setString(j++, dtos[i].getPartyId());
				pStmtIdentity.setString(j++, dtos[i].getPartyName());
				if (dtos[i].getNeedFinishDate() != null) {
					pStmtIdentity.setTimestamp(j++, DateUtilities
							.dateToTimeStamp(dtos[i].getNeedFinishDate()));
				} else {
					pStmtIdentity.setNull(j++, Types.DATE);
				}
				if (dtos[i].getProcLevel() != null) {
					pStmtIdentity.setLong(j++, dtos[i].getProcLevel());
				} else {
					pStmtIdentity.setNull(j++, Types.NUMERIC);
				}
				if (dtos[i].getWorkOrderUse() != null) {
					pStmtIdentity.setString(j++, dtos[i].getWorkOrderUse());
				} else {
					pStmtIdentity.setNull(j++, Types.VARCHAR);
				}
				if (dtos[i].getTemplateId() != null) {
					pStmtIdentity.setLong(j++, dtos[i].getTemplateId());
				} else {
					pStmtIdentity.setNull(j++, Types.NUMERIC);
				}
				if (dtos[i].getBindDesc() != null) {
					pStmtIdentity.setString(j++, dtos[i].getBindDesc());
				} else {
					pStmtIdentity.setNull(j++, Types.VARCHAR);
				}
				if (dtos[i].getIsMajor() != null) {
					pStmtIdentity.setString(j++, dtos[i].getIsMajor());
				} else {
					pStmtIdentity.setNull(j++, Types.VARCHAR);
				}

				if (dtos[i].getWorkOrderId() != null) {
					pStmtIdentity.setLong(j++, dtos[i].getWorkOrderId());
				} else {
					pStmtIdentity.setNull(j++, Types.NUMERIC);
				}

				if (dtos[i].getTacheDefineId() != null) {
					pStmtIdentity.setLong(j++, dtos[i].getTacheDefineId());
				} else {
					pStmtIdentity.setNull(j++, Types.NUMERIC);
				}

				pStmtIdentity.addBatch();
			}
			// Rows reach the table only at this point. If a sequence call or a bind fails
			// part-way, the exception leaves before executeBatch, and the queued rows are not
			// sent.
			pStmtIdentity.executeBatch();
		} finally {
			this.cleanUp(conn, null, pStmtIdentity, null);
		}

	}
}
