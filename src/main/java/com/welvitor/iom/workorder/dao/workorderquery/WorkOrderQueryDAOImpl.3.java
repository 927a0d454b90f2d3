package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements
		WorkOrderQueryDAO {
	/**
	 * These localized words are pasted into the SQL text as string literals, so the
	 * IS_AUTO_WORK_ORDER column comes back already translated rather than as 'Y' or another code.
	 */
	private static String RES_YES = WorkOrderQueryDAOImpl.messageRes.getString("workorderquery_yes");
	private static String RES_NO = WorkOrderQueryDAOImpl.messageRes.getString("workorderquery_no");
	private static String RES_DAY = WorkOrderQueryDAOImpl.messageRes.getString("workorderquery_day");
	private static String RES_HOUR = WorkOrderQueryDAOImpl.messageRes.getString("workorderquery_hour");
	private static String RES_MINUTE = WorkOrderQueryDAOImpl.messageRes.getString("workorderquery_minute");

	private HashMap  specialtyHm;

	private HashMap workOrderTypeHm;
	/**
	 * 根据订单ID查询工单信息
	 * 
	 * @return WorkOrderDto[] 一个WorkOrderDto数组，表示该订单对应的所有工单信息
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderId(Long baseOrderId)
			throws SQLException {
		StringBuffer qry = new StringBuffer();
		
		qry.append(" SELECT ")
				.append(" WWO.WORK_ORDER_TYPE,WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
				.append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,")
				.append(" CASE WWO.IS_AUTO_WORK_ORDER WHEN 'Y' THEN ")
				.append(" '").append(RES_YES).append("' ELSE ")
				.append(" '").append(RES_NO).append("' END AS IS_AUTO_WORK_ORDER,")
				.append("WWO.RETURN_REASON_ID,WWO.OPER_ID,")
				.append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,")
				.append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
				.append(" WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.OPER_FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,URR.RETURN_REASON_NAME,")
				.append(" UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWO.PARTY_ID,")
				.append(" WWO.TEMPLATE_DEFINE_ID,WWO.SPECIALTY,WWOA.PARTY_NAME as RETURN_STAFF_NAME,")
				// 工单优先级 IS_PRECONTRACT ( 0、1 ) 及预约时间
				.append(" UTD.IS_PRECONTRACT,WCWO.BESP_DATE, ")
				.append(" WWO.LOCK_STAFF_ID,US.STAFF_NAME AS LOCK_STAFF_NAME,WWO.MAIN_WO_FLAG,WWO.PARTY_ID,WWO.PARTY_TYPE ")
                // 派单员标识和供货单位数据
                .append(" ,WWO.DISP_STAFF_ID,WWO.BDIS_PARTY_ID,WWO.BDIS_PARTY_NAME, WWO.BDIS_PARTY_TYPE  ")
				.append(" FROM WO_WORK_ORDER WWO ")
				.append(" LEFT JOIN UOS_RETURN_REASON URR ON WWO.RETURN_REASON_ID=URR.ID ")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
				.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
				.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
				.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
				.append(" LEFT JOIN WO_CONSTRUCT_WORK_ORDER WCWO ON WWO.ID = WCWO.WORK_ORDER_ID")
				.append(" LEFT JOIN UOS_STAFF US ON WWO.LOCK_STAFF_ID=US.STAFF_ID")
				.append(" WHERE WWO.BASE_ORDER_ID=? AND (WCWO.STATE ='10A' OR WCWO.STATE IS NULL)")
				.append(" ORDER BY WWO.CREATE_DATE");
		
		// The shared mapper reads columns by name, so this SELECT must list every column it reads,
		// including RETURN_REASON_NAME, BESP_DATE and the BDIS_* columns.
		return queryWorkOrdersByOrderIdEX_(qry,baseOrderId);
	}
	
	
	/** 
	* @param lBaseOrderId ：订单ID
	* @param lSortNum     ：排序类型
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdSort(Long lBaseOrderId,
			Long lSortNum) throws SQLException {
		// This query has no return-reason join, so it selects an empty literal aliased
		// RETURN_REASON_NAME to keep the column the shared mapper reads.
		StringBuffer qry = new StringBuffer();
		    /*
		     * 排序类型：
		     * 1、工单ID升序
		     * 2、工单ID降序
		     * 3、开始日期升序
		     * 4、开始日期降序
		     * 5、结束日期升序
		     * 6、结束日期降序
		     * 其它（包括空）按开始日期升序
		     */
			qry.append(" SELECT ")
					.append(" WWO.WORK_ORDER_TYPE,WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
					.append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,")
					.append(" CASE WWO.IS_AUTO_WORK_ORDER WHEN 'Y' THEN '")
					.append(RES_YES).append("' ELSE '")
					.append(RES_NO).append("' END AS IS_AUTO_WORK_ORDER,")
					.append("WWO.RETURN_REASON_ID,WWO.OPER_ID,")
					.append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,")
					.append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
					.append("  WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.OPER_FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,")
					.append("  UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWO.PARTY_ID,")
					.append(" WWOA.TEMPLATE_DEFINE_ID,WWO.SPECIALTY,WWOA.PARTY_NAME as RETURN_STAFF_NAME,")
					// 工单优先级 IS_PRECONTRACT ( 0、1 ) 及预约时间
					.append(" UTD.IS_PRECONTRACT,WCWO.BESP_DATE, ")
					.append(" WWO.LOCK_STAFF_ID,US.STAFF_NAME AS LOCK_STAFF_NAME,WWO.MAIN_WO_FLAG,WWO.PARTY_ID,WWO.PARTY_TYPE,'' RETURN_REASON_NAME ")
	                // 派单员标识和供货单位数据
	                .append(" ,WWO.DISP_STAFF_ID,WWO.BDIS_PARTY_ID,WWO.BDIS_PARTY_NAME, WWO.BDIS_PARTY_TYPE  ")
					.append(" FROM WO_WORK_ORDER WWO ")
					.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
					.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
					.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
					.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
					.append(" LEFT JOIN WO_CONSTRUCT_WORK_ORDER WCWO ON WWO.ID = WCWO.WORK_ORDER_ID")
					.append(" LEFT JOIN UOS_STAFF US ON WWO.LOCK_STAFF_ID=US.STAFF_ID")
					.append(" WHERE WWO.BASE_ORDER_ID=? AND (WCWO.STATE ='10A' OR WCWO.STATE IS NULL)")
					.append(" ORDER BY ");
					
			    // A null sort type becomes 0, which falls into the default branch, so the order is
			    // creation date ascending.
			    if(lSortNum==null)
			    {
			    	lSortNum=new Long (0);
			    }
				String strSort = "";
				// Only the numbers 1 to 6 pick a specific order; any other value orders by
				// creation date ascending. Only these fixed fragments reach the ORDER BY, never
				// caller text.
				switch(lSortNum.intValue())
				{
					case  1: strSort = " WWO.ID ASC ";break;
					case  2: strSort = " WWO.ID DESC ";break;
					case  3: strSort = " WWO.CREATE_DATE ASC ";break;
					case  4: strSort = " WWO.CREATE_DATE DESC ";break;
					case  5: strSort = " WWO.FINISH_DATE ASC "; break;
					case  6: strSort = " WWO.FINISH_DATE DESC ";break;
					default: strSort = " WWO.CREATE_DATE ASC ";break;
				}
				qry.append(strSort);
					
					
		return queryWorkOrdersByOrderIdEX_(qry,lBaseOrderId);
	}

	
	
	/**
	 * 根据订单ID查询工单的信息
	 * 
	 * @param qry
	 *            工单的查询语句
	 * @param lBaseOrderId
	 *            订单ID
	 * @return WorkOrderDto[] WorkOrderDto是封装的工单DTO，WorkOrderDto[]
	 *         表示该条件下属于订单编号的工单信息的数组
	 * @throws SQLException
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdEX_(StringBuffer qry,
			Long lBaseOrderId) throws SQLException {
		// Both the order-id query and the sorted query use this mapper, and it reads the same
		// columns for each.
		Collection c = new ArrayList();
		try {
			ToolQuery toolQry = new ToolQuery();
			// The two lookup maps are reloaded on every call and kept in instance fields, so
			// concurrent calls on one instance replace each other's maps. A lookup failure is
			// rethrown as SQLException with only the message kept.
			workOrderTypeHm = toolQry.qryDomainTableHm ("WO_WORK_ORDER_TYPE", "WORK_ORDER_TYPE","WORK_ORDER_TYPE_NAME");
			specialtyHm = toolQry.qryDomainTableHm("UOS_SPECIALTY",
					"SPECIALTY", "SPECIALTY_NAME");
		} catch (UOSException uosex) {
			throw new SQLException(uosex.getMessage());
		}

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			// The query must have exactly one placeholder, the order id. Unboxing a null
			// lBaseOrderId throws NullPointerException before the query runs.
			psmt = (PreparedStatement) conn.prepareStatement(qry.toString());
			psmt.setLong(1, lBaseOrderId.longValue());

			rs = psmt.executeQuery();
			WorkOrderDto wDto = null;
			while (rs.next()) {
				wDto = new WorkOrderDto();
                // 工单类型名称
			    String woType = rs.getString("WORK_ORDER_TYPE");
			    
			    // A type code missing from the lookup map gives a null type name rather than an
			    // error.
			    wDto.setWorkOrderTypeName((String)workOrderTypeHm.get(woType));
				wDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				wDto.setBaseOrderId(LongUtils.valueOf(rs
						.getObject("BASE_ORDER_ID")));
				wDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				wDto.setAlertValue(LongUtils.valueOf(rs
						.getObject("ALERT_VALUE")));
				wDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				wDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				wDto.setOperFinishDate(rs.getTimestamp("OPER_FINISH_DATE"));
				wDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				wDto
						.setIsAutoWorkOrder(rs
								.getString("IS_AUTO_WORK_ORDER"));
				wDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				wDto.setLimitValue(LongUtils.valueOf(rs
						.getObject("LIMIT_VALUE")));
				wDto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
				wDto.setRemarks(rs.getString("REMARKS"));
				wDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				wDto.setState(rs.getString("STATE"));
				wDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				wDto.setTacheLimitId(LongUtils.valueOf(rs
						.getObject("TACHE_LIMIT_ID")));
				wDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
				wDto.setWorkContent(rs.getString("WORK_CONTENT"));
				wDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				wDto.setTacheName(rs.getString("TACHE_NAME"));
				wDto.setTacheId(LongUtils.valueOf(rs
						.getObject("TACHE_ID")));
				wDto.setWorkResult(rs.getString("WORK_RESULT"));
				wDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				// The getString check comes first because getLong returns 0 for SQL NULL, and the
				// check leaves specialty null instead of 0.
				if (rs.getString("SPECIALTY") != null)
					wDto.setSpecialty(new Long(
							rs
									.getLong("SPECIALTY")));
				wDto.setStaffName(rs.getString("PARTY_NAME"));
				wDto
						.setSpecialtyName((String) specialtyHm.get(rs
								.getString("SPECIALTY")));
				wDto.setPartyName(rs.getString("PARTY_NAME"));
				wDto.setPartyId(rs.getString("PARTY_ID"));
				wDto.setPartyType(rs.getString("PARTY_TYPE"));
				wDto.setDistillPerson(rs.getString("RETURN_STAFF_NAME"));
				wDto.setLockPerson(rs.getString("LOCK_STAFF_NAME"));
				wDto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
				wDto.setWorkOrderStateName(rs.getString("WORK_ORDER_STATE_NAME"));

				// No null check here, so a NULL LOCK_STAFF_ID is stored as 0.
				wDto.setLockStaffId(new Long(rs.getLong("LOCK_STAFF_ID")));
				wDto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));

                // 派单员标识和供货单位数据
                wDto.setDispStaffId(LongUtils.valueOf(rs.getString("DISP_STAFF_ID")));
                wDto.setBDisPartyId(rs.getString("BDIS_PARTY_ID"));
                wDto.setBDisPartyName(rs.getString("BDIS_PARTY_NAME"));
                wDto.setBDisPartyType(rs.getString("BDIS_PARTY_TYPE"));
                
				// 工单优先级：需预约且有预约时间
				if("1".equals(rs.getString("IS_PRECONTRACT")) && rs.getTimestamp("BESP_DATE")!=null){
					wDto.setIsPrecontactInst("1");
					wDto.setIsPrecontactInstDesc(RES_YES);
					wDto.setBespDate(rs.getTimestamp("BESP_DATE"));
				}
				else {
					wDto.setIsPrecontactInst("0");
					wDto.setIsPrecontactInstDesc(RES_NO);
				}				

				
				// The current time is read once per row, so rows in one result can use slightly
				// different instants.
				java.util.Date now = new java.util.Date();
				// 剩余时间
				if (wDto.getLimitDate() != null) {
					// Integer division drops the seconds. For example, 1 day 2 h 5 min 30 s ahead
					// is 1565 minutes, shown as 1, 2 and 5 joined with the day, hour and minute
					// words.
					long minutes = (wDto.getLimitDate().getTime() - now
							.getTime()) / 60000;
					// A deadline that is now or already past shows the bare string "0", not the
					// day/hour/minute form.
					if (minutes > 0) {
						long dayTime = minutes / (24 * 60);
						// The remainder after whole days splits into hours and minutes. For
						// example, 1565 % 1440 = 125, which is 2 h 5 min.
						long minTime = (minutes % (24 * 60));
						long hornTime = minTime / 60;
						long minute = minTime % 60;
						wDto.setLeftTime(dayTime+RES_DAY
								+ hornTime+RES_HOUR
								+ minute+RES_MINUTE);
					} else {
						wDto.setLeftTime("0");
					}
				}

				// 已消耗时间
				if (wDto.getCreateDate() != null) {
					long minutes = 0L;
					// 结案过的工单按结束时间计算消耗时间
					if (wDto.getFinishDate()!= null) {
						minutes = (wDto.getFinishDate().getTime() - wDto
								.getCreateDate().getTime())
								/ 60000;
					} else {
						minutes = (now.getTime() - wDto.getCreateDate()
								.getTime())
								/ 60000;
					}
					long dayTime = minutes / (24 * 60);
					long minTime = (minutes % (24 * 60));
					long hornTime = minTime / 60;
					long minute = minTime % 60;
					wDto.setPassTime(dayTime+RES_DAY
							+ hornTime+RES_HOUR
							+ minute+RES_MINUTE);
				}

				c.add(wDto);
			}
		} finally {
			// This runs on both success and exception, so the connection, statement and result set
			// are always passed to cleanUp.
			cleanUp(conn, null, psmt, rs);
		}

		// With no matching rows the result is an empty array, never null.
		return (WorkOrderDto[]) c.toArray(new WorkOrderDto[0]);
	}

	public WorkOrderDto[] queryWorkOrdersByOrderIdAndState(long lBaseOrderId,
			String[] strStates) throws SQLException {
		Collection c = new ArrayList();

		StringBuffer qry = new StringBuffer();
		qry
				.append(" SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
				.append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,")
				.append(" CASE WWO.IS_AUTO_WORK_ORDER WHEN 'Y' THEN '")
				.append(RES_YES)
				.append("' ELSE '")
				.append(RES_NO)
				.append("' END AS ")
				.append(" IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.OPER_ID,")
				.append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,")
				.append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
				.append("  WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,")
				.append("UT.TACHE_CODE,WWO.WORK_ORDER_TYPE,UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWOA.TEMPLATE_DEFINE_ID,WWO.SPECIALTY")
				.append(" FROM WO_WORK_ORDER WWO ")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
				.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
				.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
				.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
				.append(" WHERE WWO.BASE_ORDER_ID=?");
		// A null or empty state array adds no state filter, so every work order of the order is
		// returned. The state values go into the SQL text through getQryCondtion, not as bound
		// parameters.
		if (strStates != null && strStates.length > 0)
			qry.append(" AND WWO.WORK_ORDER_STATE IN ").append(
					StringUtils.getQryCondtion(strStates,true));

		qry.append(" ORDER BY WWO.CREATE_DATE");

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			psmt = (PreparedStatement) conn.prepareStatement(qry.toString());
			// The state filter adds no placeholders, so the order id is still the only parameter.
			psmt.setLong(1, lBaseOrderId);

			rs = psmt.executeQuery();
			WorkOrderDto wDto = null;
			while (rs.next()) {
				wDto = new WorkOrderDto();
				wDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				wDto.setAlertValue(LongUtils.valueOf(rs
						.getObject("ALERT_VALUE")));
				wDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				wDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				wDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				wDto
						.setIsAutoWorkOrder(rs
								.getString("IS_AUTO_WORK_ORDER"));
				wDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				wDto.setLimitValue(LongUtils.valueOf(rs
						.getObject("LIMIT_VALUE")));
				wDto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
				wDto.setRemarks(rs.getString("REMARKS"));
				wDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				wDto.setState(rs.getString("STATE"));
				wDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				wDto.setTacheLimitId(LongUtils.valueOf(rs
						.getObject("TACHE_LIMIT_ID")));
				wDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
				wDto.setWorkContent(rs.getString("WORK_CONTENT"));
				wDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				wDto.setTacheName(rs.getString("TACHE_NAME"));
				wDto.setTacheCode(rs.getString("TACHE_CODE"));
				wDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
				wDto.setTacheId(LongUtils.valueOf(rs
						.getObject("TACHE_ID")));
				wDto.setWorkResult(rs.getString("WORK_RESULT"));
				wDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				if (rs.getString("SPECIALTY") != null)
					wDto.setSpecialty(new Long(rs
							.getLong("SPECIALTY")));
				wDto.setStaffName(rs.getString("PARTY_NAME"));
				wDto.setWorkOrderStateName(rs
						.getString("WORK_ORDER_STATE_NAME"));
				wDto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
				c.add(wDto);
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}

		return (WorkOrderDto[]) c.toArray(new WorkOrderDto[0]);
	}

	public WorkOrderDto[] queryWorkOrdersByOrderIdEx(Long soOrderId)
			throws SQLException {
	// This query has one placeholder, bound to soOrderId, and returns newest first. The index hint
	// comment sits in the SQL text and is read by the database.
	return queryWorkOrdersByOrderIdExEX_("SELECT /*+index(A) index(B PK_UOS_WORKITEM)*/ A.ID,        BASE_ORDER_ID,        WORK_ORDER_STATE,        WORK_ORDER_TYPE,        A.TIME_UNIT,        A.TACHE_LIMIT_ID,        A.LIMIT_DATE,        A.ALERT_VALUE,        A.ALERT_DATE,        A.LIMIT_VALUE,        A.CREATE_DATE,        A.STATE,        A.STATE_DATE,        A.FINISH_DATE,        A.WORKITEMID,        B.ACTIVITYINSTANCEID,        C.ORDER_STATE   FROM WO_WORK_ORDER A, UOS_WORKITEM B,OM_ORDER C  WHERE A.WORKITEMID = B.WORKITEMID    AND A.BASE_ORDER_ID =C.ID AND A.BASE_ORDER_ID=?  order by A.CREATE_DATE desc ", 
			soOrderId);
	}
}
