package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements
		WorkOrderQueryDAO {

	/** 工单状态 */
	private HashMap workOrderStateHm;

	/** 工单类型 */
	private HashMap workOrderTypeHm;

	/** 订单类型 */
	private HashMap orderTypeHm;

	/** 订单状态 */
	private HashMap orderStateHm;

	/** 订单优先级 */
	private HashMap orderPriorityHm;

	/** 客户类型 */
	private HashMap custTypeHm;

	/** 时间单位 */
	private HashMap timeUnitHm;

	/** 查询时的当前时间 */
	private java.util.Date todayTime;

	/** 操作类型 自动流程操作 */
	private HashMap operTypeHm;

	/** 订单类型 */
	private HashMap orderClassHm;
	/** 订单类型 URL */
	private HashMap classUrlHm;
	
	public WorkOrderPageDto queryWorkOrderByCondForSuspend(
			QryConditionDto qryConditionDto, int pageIndex, int pageSize)
			throws OAASException, RequiredException, SystemException,
			SQLException {
		// 工单,订单,服务订单表, 客户类型, 工单状态,订单状态动态参数,订单优先级,时间单位,工单转移到当前环节的日期
		StringBuffer sql = new StringBuffer("SELECT WWO.ID,WWO.WORK_ORDER_CODE,"
				+ "OO.ORDER_CODE,"
				+ "OO.SERVICE_ID,"
				+ "OO.AREA_ID,"
				+ " WWO.TACHE_DEFINE_ID,"
				+ "WWO.CREATE_DATE,"
				+ "OSO.CUST_TYPE,"
				+ "WWO.OPER_ID,"
				+ " WWO.WORK_ORDER_STATE,"
				+ "OO.ORDER_STATE,"
				+ "OO.ORDER_PRIORITY,"
				+ "WWO.STATE_DATE,"
				+ " WWO.LIMIT_DATE,"
				+ "WWO.ALERT_DATE,"
				+ "WWO.WORK_ORDER_TYPE,"
				+ "WWO.RETURN_REASON_NAME,"
				+ " OO.ORDER_TYPE,"
				+ "OO.ORDER_TITLE,"
				+ "OO.ORDER_CLASS,"
				+ "OSO.ACC_NBR,"
				+ "WWO.LIMIT_VALUE,WWO.TIME_UNIT,WWO.FINISH_DATE,"
				+ " PS.NAME SERVICE_NAME, ");

		if (qryConditionDto.getIsFindFinishedWorkOrder() != null
				&& qryConditionDto.getIsFindFinishedWorkOrder().equals("Y")) {
			sql.append(" WWOA.PARTY_TYPE,WWOA.PARTY_ID,WWOA.PARTY_NAME,");// 工单候选人
		} else {
			sql.append(" WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,");// 工单候选人
		}
		sql.append("WWO.ORG_ID,WWO.JOB_ID,"
				+ " UT.TACHE_NAME, UTD.TACHE_ID,WWO.BASE_ORDER_ID,WWO.TEMPLATE_DEFINE_ID");
		
		// 自动工单
		if(qryConditionDto.getIsAutoWorkOrder()!=null&&qryConditionDto
				.getIsAutoWorkOrder().equals("Y")){
			sql.append(" ,WAWO.SUCCESS_FLAG,WWO.IS_AUTO_WORK_ORDER");
		}
		sql.append(",UTD.IS_PRECONTRACT,WWO.BESP_DATE");
		if (qryConditionDto.getSystems()!=null){
			sql.append(" ,PBS.OUT_SYSTEM");
		}
		if(qryConditionDto.getIsSuspend()!=null){
			sql.append(" ,WWOLP.ID WWOLP_ID,WWOLP.WORK_ORDER_ID WWOLP_WORK_ORDER_ID,WWOLP.TIME_UNIT WWOLP_TIME_UNIT")
			   .append(" ,WWOLP.WORK_ORDER_STATE WWOLP_WORK_ORDER_STATE,WWOLP.START_DATE WWOLP_START_DATE")
			   .append(" ,WWOLP.END_DATE WWOLP_END_DATE,WWOLP.AUDIT_STAFF_ID WWOLP_AUDIT_STAFF_ID,WWOLP.AUDIT_COMMENTS WWOLP_AUDIT_COMMENTS")
			   .append(" ,WWOLP.REDUCE_VALUE WWOLP_REDUCE_VALUE,WWOLP.AUDIT_STATE WWOLP_AUDIT_STATE");
		}
		sql.append(" FROM WO_WORK_ORDER WWO");
		if(qryConditionDto.getIsSuspend()!=null){
			sql.append(" LEFT JOIN WO_WORK_ORDER_LIMIT_PAUSE WWOLP ON WWO.ID = WWOLP.WORK_ORDER_ID");
		}
		if(qryConditionDto.getIsAutoWorkOrder()!=null&&qryConditionDto
				.getIsAutoWorkOrder().equals("Y")){
			sql.append(" JOIN WO_AUTO_WORK_ORDER WAWO ON WAWO.ID=WWO.ID ");
		}
		if (qryConditionDto.getSystems()!=null){
			sql.append(" LEFT JOIN PB_SYSTEM PBS ON WWO.PARTY_ID = PBS.OUT_SYSTEM");
		}
		sql.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID")
		   .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID");
		sql.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
		   .append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID");
		   
		sql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
		   .append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
		   .append(" JOIN OM_ORDER_STATE OOS ON OOS.ORDER_STATE = OO.ORDER_STATE");
		return queryWorkOrderByCondEX_ForSuspend(sql, qryConditionDto,
				pageIndex, pageSize);
	}

	private WorkOrderPageDto queryWorkOrderByCondEX_ForSuspend(
			StringBuffer workOrderQry, QryConditionDto qryConditionDto,
			int pageIndex, int pageSize) throws OAASException,
			RequiredException, SystemException, SQLException {
		// 工单,订单,服务订单表, 客户类型, 工单状态,订单状态动态参数,订单优先级,时间单位,工单转移到当前环节的日期
		WorkOrderPageDto workOrderPageDto = null;

		int totalRecords = 0;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		todayTime = new java.util.Date();

		try {
			ToolQuery toolQry = new ToolQuery();
			custTypeHm = toolQry.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE",
					"CUST_TYPE_NAME");
			workOrderStateHm = toolQry.qryDomainTableHm("WO_WORK_ORDER_STATE",
					"WORK_ORDER_STATE", "WORK_ORDER_STATE_NAME");
			workOrderTypeHm = toolQry.qryDomainTableHm("WO_WORK_ORDER_TYPE",
					"WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
			orderStateHm = toolQry.qryDomainTableHm("OM_ORDER_STATE",
					"ORDER_STATE", "ORDER_STATE_NAME");
			orderPriorityHm = toolQry.qryDomainTableHm("OM_ORDER_PRIORITY",
					"ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
			orderTypeHm = toolQry.qryDomainTableHm("OM_ORDER_TYPE",
					"BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
			timeUnitHm = toolQry.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT",
					"TIME_UNIT_NAME");
			// 操作类型
			operTypeHm = toolQry.qryDomainTableHm("UOS_OPER_TYPE", "ID",
					"OPERTYPE_NAME");
			orderClassHm = toolQry.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS",
					"ORDER_CLASS_NAME");
			classUrlHm = toolQry.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS",
					"ORDER_CLASS_URL");
		} catch (UOSException uose) {
			throw new SQLException(uose.getMessage());
		}
		workOrderPageDto = new WorkOrderPageDto();

		workOrderQry.append(getWhereStrForSuspend(qryConditionDto));
		logger.debug(new StringBuffer("-----------workOrderQry:").append(
				workOrderQry.toString()).toString());

		totalRecords = getWorkOderListCount(workOrderQry.toString(),
				qryConditionDto);

		if (pageSize < 0) {
			pageSize = totalRecords - pageIndex;
		}

		if (totalRecords == 0) {
			workOrderPageDto.setTotalRecords(0);
			return workOrderPageDto;
		}
		workOrderPageDto
				.setTotalSize((int) Math.ceil((double) totalRecords
						/ (double) pageSize));
		int psSize = 0;
		if (pageIndex >= workOrderPageDto.getTotalSize()) {
			pageIndex = workOrderPageDto.getTotalSize();
			psSize = (totalRecords - (pageIndex - 1) * pageSize);
		} else {
			psSize = pageSize;
		}

		workOrderPageDto.setPageIndex(pageIndex);
		workOrderPageDto.setTotalRecords(totalRecords);
		workOrderPageDto.setPageSize(pageSize);
		try {
			// 查询时分页
			con = getConnection();
			ps = con.prepareStatement(DAOUtils.populateQuerySQL(workOrderQry.toString(),
					(pageIndex - 1) * pageSize, psSize, con));

			setPsString(ps, qryConditionDto);

			rs = ps.executeQuery();
			Collection workOrderDtos = getResultFromRsForSuspend(rs);
			workOrderPageDto
					.setWorkOrderDtos((WorkOrderDto[]) workOrderDtos
							.toArray(new WorkOrderDto[0]));
			DAOUtils.dropDataPageTempTable(con);
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return workOrderPageDto;

	}

	private String getWhereStrForSuspend(QryConditionDto qryConditionDto)
			throws OAASException {
		StringBuffer sb = new StringBuffer(" WHERE  1=1 ");
		if (qryConditionDto.getStaffId() != null) {
			sb.append(" AND ((WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? )");
		}
		if (qryConditionDto.getJobId() != null) {
			sb.append(" OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID=?)");
		}
		if (qryConditionDto.getOrgIds() != null) {
			sb.append(new StringBuffer(" AND (WWO.ORG_ID IN ").append(
					qryConditionDto.getOrgIds()).toString());
			sb.append(new StringBuffer(" OR (WWO.PARTY_TYPE='ORG'")
					.append(" AND WWO.PARTY_ID IN ").append(
							qryConditionDto.getOrgIds()).append("))")
					.toString());
		}
		if (qryConditionDto.getStaffId() != null) {
			sb.append(")");
		}
		if (qryConditionDto.getAreaIds() != null) {
			sb.append(
					new StringBuffer("AND OO.AREA_ID IN ").append(
							qryConditionDto.getAreaIds()).toString());
		}
		if (qryConditionDto.getOrderPriority() != null) {
			sb.append(new StringBuffer(" AND OO.ORDER_PRIORITY IN ").append(
					qryConditionDto.getOrderPriority()).toString());
		}
		if (qryConditionDto.getOrderState() != null) {
			sb.append(new StringBuffer(" AND OOS.ORDER_STATE IN ").append(
					qryConditionDto.getOrderState()).toString());
		}
		if (qryConditionDto.getWorkOrderState() != null) {
			sb.append(new StringBuffer(" AND WWO.WORK_ORDER_STATE IN ").append(
					qryConditionDto.getWorkOrderState()).toString());
		}
		if (qryConditionDto.getStartDate() != null) {
			sb.append(" AND WWO.CREATE_DATE>= ? ");
		}
		if (qryConditionDto.getEndDate() != null) {
			sb.append(" AND WWO.CREATE_DATE<=?");
		}
		if (qryConditionDto.getOrderCode() != null) {
			sb.append(" AND OO.ORDER_CODE LIKE ? ");
		}
		if (qryConditionDto.getWorkOrderCode() != null) {
			sb.append(" AND WWO.WORK_ORDER_CODE LIKE ?");
		}
		if (qryConditionDto.getAccNbr() != null) {
			sb.append(" AND OSO.ACC_NBR LIKE ? ");
		}
		if (qryConditionDto.getServiceIds() != null) {
			sb.append(new StringBuffer(" AND OO.SERVICE_ID IN  ").append(
					qryConditionDto.getServiceIds()).toString());
		}
		if (qryConditionDto.getTacheIds() != null) {
			sb.append(new StringBuffer(" AND UTD.TACHE_ID IN ").append(
					qryConditionDto.getTacheIds()).toString());
		}

		if (qryConditionDto.getIsOverTime() != null) {
			// 历史超时
			if (qryConditionDto.getIsOverTime().equals("1")) {
				sb
						.append(" AND ((WWO.WORK_ORDER_STATE!='10F' AND WWO.WORK_ORDER_STATE!='10R' AND WWO.LIMIT_DATE<?)")
						.append(
								"  OR (WWO.WORK_ORDER_STATE='10F' AND WWO.LIMIT_DATE<WWO.FINISH_DATE) ")
						.append(
								"  OR (WWO.WORK_ORDER_STATE='10R' AND WWO.LIMIT_DATE<WWO.FINISH_DATE)) ");
				// 已警告
			} else if (qryConditionDto.getIsOverTime().equals("2")) {
				sb
						.append(
								" AND (WWO.WORK_ORDER_STATE!='10F' AND WORK_ORDER_STATE!='10R'")
						.append(" AND WWO.ALERT_DATE<? AND WWO.LIMIT_DATE>?) ");
				// 正常
			} else {
				sb
						.append(
								" AND ((WWO.WORK_ORDER_STATE!='10F' AND WWO.WORK_ORDER_STATE!='10R'")
						.append(
								" AND WWO.ALERT_DATE>?) OR (WWO.WORK_ORDER_STATE='10F' AND WWO.LIMIT_DATE>WWO.FINISH_DATE)")
						.append(
								" OR (WWO.WORK_ORDER_STATE='10R' AND WWO.LIMIT_DATE>WWO.FINISH_DATE))");
			}
		}
		// 退单原因
		if (qryConditionDto.getReturnResonIds() != null) {
			sb.append(new StringBuffer(" AND WWO.RETURN_REASON_ID IN ").append(
					qryConditionDto.getReturnResonIds()).toString());
		}
		if (qryConditionDto.getStartNo() != null) {
			sb.append(" AND WWO.WORK_ORDER_CODE >=?");
		}
		if (qryConditionDto.getEndNo() != null) {
			sb.append(" AND WWO.WORK_ORDER_CODE <=?");
		}
		if (qryConditionDto.getWorkOrderType() != null) {
			sb.append(new StringBuffer(" AND WWO.WORK_ORDER_TYPE IN ").append(
					qryConditionDto.getWorkOrderType()).toString());
		}
		if (qryConditionDto.getIsReserved() != null) {
			sb.append(" AND WWO.BESP_DATE IS NOT NULL ");
			if (qryConditionDto.getBeginDate() != null) {
				sb.append(" AND WWO.BESP_DATE>=?");
			}
			if (qryConditionDto.getFinishDate() != null) {
				sb.append(" AND WWO.BESP_DATE<=?");
			}
		}
		if (qryConditionDto.getIsAutoWorkOrder() != null &&
				qryConditionDto.getIsAutoWorkOrder().equals("Y")) {
			
				// 自动工单执行成功标识
			if (qryConditionDto.getSuccessFlag() != null) {
				sb.append(" AND WAWO.SUCCESS_FLAG=?");
			}
			sb.append(" AND WWO.IS_AUTO_WORK_ORDER='Y' ");
		} 
		sb.append(" and OO.order_class like '10%' ");
		sb
				.append(" AND (WWO.WORKITEMID IS NOT NULL or wwo.WORK_ORDER_TYPE='10R') ORDER BY WWO.ID,WWOLP.ID DESC ");
		return sb.toString();
	}

	private Collection getResultFromRsForSuspend(ResultSet rs)
			throws SQLException {
		Collection workOrderDtos = new ArrayList();
		WorkOrderDto workOrderDto = null;
		OrderDto orderDto = null;
		ServiceOrderDto serviceOrderDto = null;

		long workOrderId = -1;

		// 循环取出Resultset值转化为Order的Java Bean的房辅助
		while (rs.next()) {
			// 同一工单的多条暂停记录只取第一条
			if (workOrderId == rs.getLong("ID")) {
				continue;
			} else {
				workOrderDto = new WorkOrderDto();
				orderDto = new OrderDto();
				serviceOrderDto = new ServiceOrderDto();

				workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));

				workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
				workOrderDto.setWorkOrderTypeName((String) workOrderTypeHm
						.get(rs.getString("WORK_ORDER_TYPE")));
				workOrderDto
                .setWorkOrderStateName((String) workOrderStateHm.get(rs
                        .getString("WORK_ORDER_STATE")));
				workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
				workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs
                        .getObject("TEMPLATE_DEFINE_ID")));
				workOrderDto.setTacheId(LongUtils.valueOf(rs
						.getObject("TACHE_ID")));
				workOrderDto.setReturnReasonName(rs
						.getString("RETURN_REASON_NAME"));
				workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));

				// 订单表的属性
				orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
				orderDto.setOrderClassName((String) orderClassHm.get(rs.getString("ORDER_CLASS")));
				orderDto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
				
				orderDto.setOrderTypeName((String) orderTypeHm.get(rs
						.getString("ORDER_TYPE")));
				orderDto.setServiceName(rs.getString("SERVICE_NAME"));
				orderDto.setOrderStateName((String) orderStateHm.get(rs
						.getString("ORDER_STATE")));
				orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs
						.getString("ORDER_PRIORITY")));

				// 服务订单表的属性

				serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs
						.getString("CUST_TYPE")));
				serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));                

				workOrderDto
						.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				workOrderDto
						.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				workOrderDto.setTimeUnit(rs.getString("TIME_UNIT"));
				workOrderDto.setLimitValue(LongUtils.valueOf(rs
                        .getObject("LIMIT_VALUE")));
				workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				workOrderDto.setOperTypeName((String) operTypeHm.get(rs
						.getString("OPER_ID")));
				workOrderDto.setTimeUnitName((String) timeUnitHm.get(rs
						.getString("TIME_UNIT")));

				// 工单候选人
				workOrderDto.setPartyId(rs.getString("PARTY_ID"));
				workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
				workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
				workOrderDto.setOrgId(rs.getString("ORG_ID"));
				workOrderDto.setJobId(rs.getString("JOB_ID"));
				
				// 暂停工单的相关属性
				workOrderDto.setLatestAuditStaffId(new Long(rs.getLong("WWOLP_AUDIT_STAFF_ID")));
				workOrderDto.setLatestAuditState(rs.getString("WWOLP_AUDIT_STATE"));
				workOrderDto.setLatestWwolpEndDate(rs.getTimestamp("WWOLP_END_DATE"));
				workOrderDto.setlatestWwolpId(new Long(rs.getLong("WWOLP_ID")));
				workOrderDto.setLatestWwolpReduceValue(new Long(rs.getLong("WWOLP_REDUCE_VALUE")));
				workOrderDto.setLatestWwolpStartDate(rs.getTimestamp("WWOLP_START_DATE"));
				workOrderDto.setlatestWwolpTimeUnit(rs.getString("WWOLP_TIME_UNIT"));
				workOrderDto.setLatestWwolpWorkOrderId(new Long(rs.getLong("WWOLP_WORK_ORDER_ID")));
				workOrderDto.setLatestWwolpWorkOrderState(rs.getString("WWOLP_WORK_ORDER_STATE"));
				workOrderDto.setLatestAuditComments(rs.getString("WWOLP_AUDIT_COMMENTS"));

				// 工单剩余时间
				this.setWholeLeftTime(workOrderDto);
				// 工单是否超时
				this.setIsOverTime(workOrderDto);

				// 把构建好的各个表的DTO整合到一起
				orderDto.setServiceOrderDto(serviceOrderDto);
				workOrderDto.setOrderDto(orderDto);
				// 返回值add到集合
				workOrderDtos.add(workOrderDto);

				workOrderId = rs.getLong("ID");
			}

		}

		return workOrderDtos;
	}
}
