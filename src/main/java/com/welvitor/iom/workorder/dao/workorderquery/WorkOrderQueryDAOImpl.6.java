package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.ConditionDto;
import com.welvitor.iom.workorder.dto.ScoutDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements
		WorkOrderQueryDAO {
	private String[] orgIds = null;

	public WorkOrderDto[] queryGroupWorkOrders(Long workOrderId)
			throws SQLException {
		Collection<WorkOrderDto> list = new ArrayList<WorkOrderDto>();
		StringBuffer sql = new StringBuffer(
				" SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,"
						+ "WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
				.append(" FROM WO_WORK_ORDER WWO")
				.append(" LEFT JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(" LEFT JOIN OM_GROUP_ORDER_RELA OGOR ON OGOR.SERVICE_ORDER_ID=OO.ID")
				.append(" LEFT JOIN OM_GROUP_ORDER_RELA OGOR1 ON OGOR1.GROUP_SERVICE_ORDER_ID=OGOR.GROUP_SERVICE_ORDER_ID")
				.append(" LEFT JOIN WO_WORK_ORDER WWO1 ON WWO1.BASE_ORDER_ID=OGOR1.SERVICE_ORDER_ID")
				.append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO1.WORK_ORDER_TYPE")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO1.TACHE_DEFINE_ID")
				.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
				.append(" WHERE OGOR1.SERVICE_ORDER_ID!=WWO.BASE_ORDER_ID")
				.append(" AND WWO.ID =? AND WWO1.WORK_ORDER_STATE != '10R' AND  WWO1.WORK_ORDER_STATE != '10F'");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();

			ps = conn.prepareStatement(sql.toString());
			ps.setLong(1, workOrderId);
			rs = ps.executeQuery();
			WorkOrderDto oDto = null;
			while (rs.next()) {
				oDto = new WorkOrderDto();

				oDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				oDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				oDto.setBaseOrderId(LongUtils.valueOf(rs
						.getObject("BASE_ORDER_ID")));
				oDto.setWorkOrderTypeName(rs.getString("WORK_ORDER_TYPE_NAME"));
				oDto.setTacheName(rs.getString("TACHE_NAME"));
				oDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));

				list.add(oDto);
			}

		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		return (WorkOrderDto[]) list.toArray(new WorkOrderDto[0]);
	}

	/**
	 * 过滤掉.2********.2，不进行四舍五入
	 */
	private double float2Transfer(double value) {
		value = (int) (value * 100) / 100d;
		if (value < 0)
			value = 0;
		return value;
	}

	/**
	 * @param id
	 * @return
	 * @throws SQLException
	 * @see WorkOrderQueryDAO#queryAutoWorkDetailById(Long)
	 */
	public AutoWorkOrderDto queryAutoWorkDetailById(Long id)
			throws SQLException {

		String sql = " SELECT WAWO.ID,WAWO.BUSINESS_OBJ_ID,WAWO.SUCCESS_FLAG, WAWO.RETURN_CONTENT,"
				+ "WAWO.FINISH_DATE,WAWO.SEND_DATE,  WAWO.CREATE_DATE,PBO.BUSINESS_OBJ_NAME "
				+ "FROM WO_AUTO_WORK_ORDER WAWO  "
				+ "LEFT JOIN PB_BUSINESS_OBJ PBO ON WAWO.BUSINESS_OBJ_ID=PBO.ID WHERE  WAWO.ID=? ";
		AutoWorkOrderDto workOrderDto = new AutoWorkOrderDto();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();

			ps = conn.prepareStatement(sql);

			int pos = 1;
			ps.setLong(pos++, id);

			rs = ps.executeQuery();
			while (rs.next()) {

				workOrderDto.setId(id);
				workOrderDto.setBusinessObjId(LongUtils.valueOf(rs
						.getObject("BUSINESS_OBJ_ID")));
				workOrderDto.setBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
				workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				workOrderDto.setReturnContent(rs.getString("RETURN_CONTENT"));
				workOrderDto.setSendDate(rs.getTimestamp("SEND_DATE"));

				workOrderDto.setSuccessFlag("执行失败");

			}

		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		return workOrderDto;

	}

	/**
	 * @param cond
	 * @return
	 * @throws SQLException
	 * @see WorkOrderQueryDAO#queryScoutDtosByCond(ConditionDto)
	 */

	public ScoutDto[] queryScoutDtosByCond(ConditionDto cond)
			throws SQLException {
		Collection<ScoutDto> coll = new ArrayList<ScoutDto>();

		String sql = makeSQL(cond);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);

			int PstmtPos = 1;
			// 超时时间设置
			if (cond.getQryType() == 3) {
				Date now = new Date();
				ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(now));
				ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(now));
				ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(now));
			}

			ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(cond
					.getStartDate()));
			ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(cond
					.getEndDate()));

			if (cond.getStaffId() != null) {
				ps.setString(PstmtPos++, cond.getStaffId());
			}
			if (cond.getJobId() != null) {
				ps.setString(PstmtPos++, cond.getJobId());
			}

			if (cond.getIsOverTime() != null) {
				Date now = new Date();
				ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(now));
				if (cond.getIsOverTime().equals("2")) // 即将超时
				{
					ps.setTimestamp(PstmtPos++, DateUtilities
							.dateToTimeStamp(now));
				}
			}

			rs = ps.executeQuery();
			ScoutDto scdto = null;
			while (rs.next()) {
				scdto = new ScoutDto();
				scdto.setId(rs.getString(1));
				scdto.setNum(LongUtils.valueOf(rs.getObject(2)));
				coll.add(scdto);
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		return (ScoutDto[]) coll.toArray(new ScoutDto[0]);
	}

	/**
	 * 根据传入的条件构造TmpSQL，所有的条件在makeWhereStr()中产生
	 * 
	 * @param cond
	 * @return
	 */
	private String makeSQL(ConditionDto cond) {
		String sql = null;
		if (cond.getQryType() == 0) // 按环节统计
		{
			sql = makeSQLByTache(cond);
		}
		if (cond.getQryType() == 1) // 按工单类型统计
		{
			sql = makeSQLByType(cond);
		}
		if (cond.getQryType() == 2) // 按工单状态统计
		{
			sql = makeSQLByState(cond);
		}
		if (cond.getQryType() == 3) // 按是否超时统计
		{
			sql = makeSQLByIsOvertime(cond);
		}
		if (cond.getQryType() == 4) // 按退单原因统计
		{
			sql = makeSQLByReason(cond);
		}
		if (cond.getQryType() >= 5
				&& cond.getQryType() <= 9) // 按时间统计
		{
			sql = makeSQLByTime(cond);
		}
		if (cond.getQryType() == 10) { // 按责任部门进行统计
			sql = makeSQLByOrg(cond);
		}
		return sql;
	}

	/**
	 * 根据传入的条件构造 生成一条按环节统计的sql语句
	 * 
	 * @param cond
	 * @return
	 */
	protected String makeSQLByTache(ConditionDto cond) {
		StringBuffer temSql = new StringBuffer(
				"SELECT TACHE_ID,COUNT(*) NUM FROM (")
				.append(" SELECT * FROM (")
				.append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,")
				.append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
				.append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
				.append(" FROM WO_WORK_ORDER WWO")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
				.append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
				.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(" )");
		temSql.append(makeWhereStr(cond));
		temSql.append(" ) GROUP BY TACHE_ID");

		return temSql.toString();

	}

	/**
	 * 根据传入的条件构造 生成一条按工单类型统计的sql语句
	 * 
	 * @param cond
	 * @return
	 */
	protected String makeSQLByType(ConditionDto cond) {
		StringBuffer temSql = new StringBuffer(
				"SELECT WORK_ORDER_TYPE ,COUNT(*) NUM FROM (")
				.append(" SELECT * FROM (")
				.append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,WWO.WORK_ORDER_TYPE,")
				.append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
				.append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
				.append(" FROM WO_WORK_ORDER WWO")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
				.append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
				.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(" )");
		temSql.append(makeWhereStr(cond));
		temSql.append(" ) GROUP BY WORK_ORDER_TYPE");

		return temSql.toString();

	}

	/**
	 * 根据传入的条件构造 生成一条按工单状态统计的sql语句
	 * 
	 * @param cond
	 * @return
	 */
	protected String makeSQLByState(ConditionDto cond) {
		StringBuffer temSql = new StringBuffer(
				"SELECT WORK_ORDER_STATE ,COUNT(*) NUM FROM (")
				.append(" SELECT * FROM (")
				.append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,")
				.append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
				.append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
				.append(" FROM WO_WORK_ORDER WWO")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
				.append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
				.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(" )");
		temSql.append(makeWhereStr(cond));
		temSql.append(" ) GROUP BY WORK_ORDER_STATE");

		return temSql.toString();

	}

	/**
	 * 根据传入的条件构造 生成一条按环节是否超时统计的sql语句
	 * 
	 * @param cond
	 * @return
	 */
	protected String makeSQLByIsOvertime(ConditionDto cond) {
		StringBuffer temSql = new StringBuffer("SELECT ID,COUNT(*) NUM FROM(")
				.append(" SELECT * FROM (")
				.append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,")
				.append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.ALERT_DATE,")
				.append(" WWO.FINISH_DATE,WWO.LIMIT_DATE,CASE WWO.WORK_ORDER_STATE")
				.append(" WHEN '10F' THEN CASE WHEN WWO.FINISH_DATE<WWO.LIMIT_DATE THEN 'N' ELSE 'Y' END")
				.append(" WHEN '10R' THEN CASE WHEN WWO.FINISH_DATE<WWO.LIMIT_DATE THEN 'N' ELSE 'Y' END")
				.append(" ELSE CASE WHEN WWO.LIMIT_DATE<? THEN 'Y' ELSE CASE WHEN WWO.LIMIT_DATE>?")
				.append(" THEN CASE WHEN WWO.ALERT_DATE>? THEN 'N' ELSE 'A' END ELSE 'N' END END END ID")
				.append(" FROM WO_WORK_ORDER WWO")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
				.append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
				.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(" )");
		temSql.append(makeWhereStr(cond));
		temSql
				.append(" AND ((WORK_ORDER_STATE!='10R' AND LIMIT_DATE IS NOT NULL AND ALERT_DATE IS NOT NULL)")
				.append(" OR (WORK_ORDER_STATE='10R' AND LIMIT_DATE IS NOT NULL AND ALERT_DATE IS NOT NULL AND FINISH_DATE IS NOT NULL)) )");

		temSql.append(" GROUP BY ID");

		return temSql.toString();
	}

	/**
	 * 根据传入的条件构造 生成一条按退单原因统计的sql语句
	 * 
	 * @param cond
	 * @return
	 */
	protected String makeSQLByReason(ConditionDto cond) {
		StringBuffer temSql = new StringBuffer(
				"SELECT RETURN_REASON_ID ,COUNT(*) NUM FROM (")
				.append(" SELECT * FROM (")
				.append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,WWO.RETURN_REASON_ID,")
				.append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
				.append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
				.append(" FROM WO_WORK_ORDER WWO")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
				.append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
				.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(" )");
		temSql.append(makeWhereStr(cond));
		temSql.append(" ) GROUP BY RETURN_REASON_ID");

		return temSql.toString();

	}

	/**
	 * 根据传入的条件构造 生成一条按时间统计的sql语句
	 * 
	 * @param cond
	 * @return
	 */
	protected String makeSQLByTime(ConditionDto cond) {
		StringBuffer temSql = new StringBuffer("");

		if (cond.getQryType() == 5) // 年
		{
			temSql
					.append("SELECT TO_CHAR(CREATE_DATE,'YYYY') ,COUNT(*) NUM FROM (");
		}
		if (cond.getQryType() == 6) { // 月
			temSql
					.append("SELECT TO_CHAR(CREATE_DATE,'YYYY-MM') ,COUNT(*) NUM FROM (");
		}
		if (cond.getQryType() == 7) { // 日
			temSql
					.append("SELECT TO_CHAR(CREATE_DATE,'YYYY-MM-DD') ,COUNT(*) NUM FROM (");
		}
		if (cond.getQryType() == 8) { // 小时
			temSql
					.append("SELECT TO_CHAR(CREATE_DATE,'YYYY-MM-DD HH24') ,COUNT(*) NUM FROM (");
		}
		if (cond.getQryType() == 9) { // 分钟
			temSql
					.append("SELECT TO_CHAR(CREATE_DATE,'YYYY-MM-DD HH24-MI') ,COUNT(*) NUM FROM (");
		}

		temSql.append(" SELECT * FROM (")
				.append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,")
				.append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
				.append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
				.append(" FROM WO_WORK_ORDER WWO")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
				.append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
				.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(" )");
		temSql.append(makeWhereStr(cond));

		if (cond.getQryType() == 5) // 年
		{
			temSql.append(" ) GROUP BY TO_CHAR(CREATE_DATE,'YYYY')");
		}
		if (cond.getQryType() == 6) { // 月
			temSql.append(" ) GROUP BY TO_CHAR(CREATE_DATE,'YYYY-MM')");
		}
		if (cond.getQryType() == 7) { // 日
			temSql.append(" ) GROUP BY TO_CHAR(CREATE_DATE,'YYYY-MM-DD')");
		}
		if (cond.getQryType() == 8) { // 小时
			temSql
					.append(" ) GROUP BY TO_CHAR(CREATE_DATE,'YYYY-MM-DD HH24')");
		}
		if (cond.getQryType() == 9) { // 分钟
			temSql
					.append(" ) GROUP BY TO_CHAR(CREATE_DATE,'YYYY-MM-DD HH24-MI')");
		}

		return temSql.toString();

	}

	/**
	 * 根据传入的条件构造 生成一条按部门统计的sql语句
	 * 
	 * @param cond
	 * @return
	 */
	protected String makeSQLByOrg(ConditionDto cond) {
		StringBuffer temSql = new StringBuffer("SELECT ORG_ID,COUNT(*) NUM FROM (")
				.append(" SELECT * FROM (")
				.append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,")
				.append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
				.append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
				.append(" FROM WO_WORK_ORDER WWO")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
				.append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
				.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(" JOIN UOS_ORG UO ON WWO.ORG_ID=UO.ORG_ID").append(" )");
		temSql.append(makeWhereStr(cond));
		temSql.append(" ) GROUP BY ORG_ID");

		return temSql.toString();

	}

	/**
	 * 根据传入的条件构造 生成一条sql的where语句
	 * 
	 * @param cond
	 * @return
	 */
	protected String makeWhereStr(ConditionDto cond) {
		StringBuffer where = new StringBuffer()
				.append(" WHERE CREATE_DATE >= ? AND CREATE_DATE <= ?");

		if (cond.getAreaIds() != null) // 地市
		{
			where.append(new StringBuffer().append(" AND AREA_ID IN ").append(
					cond.getAreaIds()).toString());
		}
		if (cond.getOrgIds() != null) {
			String string = cond.getOrgIds();
			String proOrgIds = string.replaceAll("\\(", "");
			proOrgIds.replaceAll("\\)", "");
			orgIds = proOrgIds.split(",");
			where
					.append(new StringBuffer().append(" AND ((ORG_ID IN ")
							.append(
									orgIds.length > 1000 ? getOrgIds(cond, 0)
											: cond.getOrgIds())
							.append(") OR (PARTY_TYPE='ORG' AND PARTY_ID IN ")
							.append(
									orgIds.length > 1000 ? getOrgIds(cond, 1)
											: cond.getOrgIds()).append(
									orgIds.length > 1000 ? "" : ")")
							.toString());
		}
		if (cond.getStaffId() != null) {
			where.append(" OR (PARTY_TYPE = 'STA' AND PARTY_ID = ? )");
		}
		if (cond.getJobId() != null) {
			where.append(" OR (PARTY_TYPE='JOB' AND PARTY_ID=?)");
		}

		if (cond.getOrgIds() != null) {
			where.append(")");
		}

		if (cond.getTacheIds() != null) // 环节
		{
			where.append(new StringBuffer().append(" AND TACHE_ID IN ").append(
					cond.getTacheIds()).toString());
		}
		if (cond.getWorkOrderState() != null) // 工单状态
		{
			where.append(new StringBuffer().append(" AND WORK_ORDER_STATE IN ")
					.append(cond.getWorkOrderState()).toString());

		}

		if (cond.getIsOverTime() != null) {
			if (cond.getIsOverTime().equals("1")) // 已经超时
			{
				where
						.append(
								" AND ((WORK_ORDER_STATE!='10F' AND WORK_ORDER_STATE!='10R' AND LIMIT_DATE<?)")
						.append(
								"  OR (WORK_ORDER_STATE='10F' AND LIMIT_DATE<FINISH_DATE) ")
						.append(
								"  OR (WORK_ORDER_STATE='10R' AND LIMIT_DATE<FINISH_DATE)) ");

			} else if (cond.getIsOverTime().equals("2")) // 即将超时
			{
				where
						.append(
								" AND (WORK_ORDER_STATE!='10F' AND WORK_ORDER_STATE!='10R' AND ALERT_DATE<? AND LIMIT_DATE>?) ");

			} else // 没超时
			{
				where.append(
						" AND ((WORK_ORDER_STATE!='10F' AND WORK_ORDER_STATE!='10R' AND ALERT_DATE>?) OR (WORK_ORDER_STATE='10F' AND LIMIT_DATE>FINISH_DATE)")
						.append(
								" OR (WORK_ORDER_STATE='10R' AND LIMIT_DATE>FINISH_DATE))");
			}

		}

		return where.toString();

	}

}
