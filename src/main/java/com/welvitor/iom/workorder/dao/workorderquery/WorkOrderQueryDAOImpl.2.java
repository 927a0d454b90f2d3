package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements WorkOrderQueryDAO {

	private static String RES_DAY = WorkOrderQueryDAOImpl.messageRes.getString("workorderquery_day");
	private static String RES_HOUR = WorkOrderQueryDAOImpl.messageRes.getString("workorderquery_hour");
	private static String RES_MINUTE = WorkOrderQueryDAOImpl.messageRes.getString("workorderquery_minute");
	private String[] orgIds = null;

	private int getWorkOderListCount(String querySql,QryConditionDto qryCond) throws DAOSysException,
			SQLException {
		String qSql = DAOUtils.preparedCalculateSQL(querySql);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(qSql);
			this.setPsString(ps,qryCond);

			rs = ps.executeQuery();
			rs.next();
			int count = rs.getInt(1);
			rs.close();
			return count;
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
	}

	private void setPsString(PreparedStatement ps, QryConditionDto qryCond)
			throws SQLException {
		int i=1;
		if (qryCond.getStaffId() != null) {
			ps.setString(i++, qryCond.getStaffId());
		}

		if (qryCond.getJobId() != null) {
			ps.setString(i++, qryCond.getJobId());
		}

		if (qryCond.getStartDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCond
					.getStartDate()));
		}

		if (qryCond.getEndDate() != null) {
			ps
					.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCond
							.getEndDate()));
		}

		if (qryCond.getOrderCode() != null) {
			ps.setString(i++, qryCond.getOrderCode());
		}

		if (qryCond.getWorkOrderCode() != null) {
			ps.setString(i++, qryCond.getWorkOrderCode());
		}
		
		if (qryCond.getCustOrderCode() != null) {
			ps.setString(i++, qryCond.getCustOrderCode());
		}
		
		if (qryCond.getAccNbr() != null) {
			ps.setString(i++, qryCond.getAccNbr());
		}
		if (qryCond.getOldAccNbr() != null) {
			ps.setString(i++, qryCond.getOldAccNbr());
		}
		if (qryCond.getIsOverTime() != null) {
			Date now = new Date();
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
			if (qryCond.getIsOverTime().equals("2"))
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
		}
		
		if (qryCond.getStartNo() != null) {
			ps.setString(i++, qryCond.getStartNo());
		}
		if (qryCond.getEndNo() != null) {
			ps.setString(i++, qryCond.getEndNo());
		}
		
		//预受理
		if(qryCond.getIsReserved()!=null){
			if(qryCond.getBeginDate()!=null){
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCond.getBeginDate()));
			}
			if(qryCond.getFinishDate()!=null){
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCond.getFinishDate()));
			}
		}
		
		//自动工单
		if(qryCond.getIsAutoWorkOrder() !=null && qryCond.getIsAutoWorkOrder().equals("Y")){
			if(qryCond.getSuccessFlag() !=null){
				ps.setString(i++,qryCond.getSuccessFlag());
			}
		}
		
		//工单打标查询
		if(qryCond.getCheckFlag() != null && qryCond.getCheckFlag().length > 0){
			ps.setString(i++, qryCond.getCheckFlag()[0]);
			if(qryCond.getCheckFlag().length != 1){
				ps.setString(i++, qryCond.getCheckFlag()[1]);
			}
		}
		
		//受理时间
		if(qryCond.getStartAcceptDate() !=null){
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCond
					.getStartAcceptDate()));
			
		}
		if(qryCond.getEndAcceptDate() !=null){
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCond
					.getEndAcceptDate()));
			
		}
		
//		营销资源终结工单
		if(qryCond.getDisState()!=null && qryCond.getDisState().length==1){
			ps.setString(i++,"8");
		}
	}

	private String getWhereStr(QryConditionDto qryCond) throws OAASException {
		StringBuffer whereSQL = new StringBuffer(" WHERE  1=1 ");

		if (null != qryCond.getIsFindFinishedWorkOrder()
				&& qryCond.getIsFindFinishedWorkOrder().equals("Y")) {
			//完工工单查询，不限制状态
			if (qryCond.getStaffId() != null) {
				whereSQL
						.append(" AND (WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? )");
			}
			//完工工单-个人处理，过滤工单状态
			if(qryCond.getIsFindSelf().equals("Y")){
				whereSQL
				.append(" AND WWO.WORK_ORDER_STATE IN('10F','10R','10A')");
			}
			//完工工单查询，工单状态包括已归档的
			if(qryCond.isFindInFinishedOrder()){
				whereSQL
				.append(" AND OOS.ORDER_STATE IN ('10A','10C','10F')");
						
			}else{
				whereSQL
				.append(" AND OOS.ORDER_STATE NOT IN ('10A','10C','10F')");
			}
			
		}else{
			
			ParameterManager paramMgr = new ParameterManager();
			ParameterDTO parmDto =null;
			try {
				parmDto = paramMgr.findParameter("IS_QUERY_CHILD_ORGS");
			} catch (UOSException e) {
				e.printStackTrace();
				throw new OAASException(e.getMessage());
			}
			
			if(parmDto!=null&&!"N".equals(parmDto.getValue())){//查子部门
				if (qryCond.getStaffId() != null) {
					whereSQL
							.append(" AND ((WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? )");
				}

				if (qryCond.getStaffIds() != null) {
					whereSQL
							.append(" OR (WWO.PARTY_TYPE='STA' AND WWO.PARTY_ID IN"
									+ qryCond.getStaffIds() + ")");
				}

				if (qryCond.getJobId() != null) {
					// 多岗：根据岗位查询出来的工单也应该查出自己所在岗位的其它人的流转单
					StringBuffer staffSQL = new StringBuffer(); //获取岗位ID已经岗位ID对应的设备的ID（芬享单个岗位的人员都能查看）
					staffSQL.append("SELECT A.STAFF_ID ");
					staffSQL.append("FROM UOS_STAFF A, UOS_JOB_STAFF B, UOS_JOB C, UOS_ORG D ");
					staffSQL.append("WHERE A.STAFF_ID = B.STAFF_ID AND B.JOB_ID = C.JOB_ID ");
					staffSQL.append("AND C.ORG_ID = D.ORG_ID AND B.STATE = '1' ");
					staffSQL.append("AND D.STATE = '1' AND C.STATE = '1' AND B.JOB_ID = ?");
					
					String staffIdStr = StringUtils.getQryCondtion(com.zterc.uos.util.dao.DAOUtils.executeQueryToStringArray(null,
							staffSQL.toString(), new Object[]{qryCond.getJobId()}),true);
					whereSQL.append(" OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID=?)"); //属于岗位的工单
					whereSQL.append(" OR (WWO.PARTY_TYPE='STA' AND WWO.PARTY_ID IN "+staffIdStr+" )"); //属于岗位对应设备 的工单
				}

				if (qryCond.getJobIds() != null) {
					StringBuffer staffsSQL = new StringBuffer(); //获取岗位ID已经岗位ID对应的设备的ID（芬享单个岗位的人员都能查看）
					staffsSQL.append("SELECT A.STAFF_ID ");
					staffsSQL.append("FROM UOS_STAFF A, UOS_JOB_STAFF B, UOS_JOB C, UOS_ORG D ");
					staffsSQL.append("WHERE A.STAFF_ID = B.STAFF_ID AND B.JOB_ID = C.JOB_ID ");
					staffsSQL.append("AND C.ORG_ID = D.ORG_ID AND B.STATE = '1' ");
					staffsSQL.append("AND D.STATE = '1' AND C.STATE = '1' AND B.JOB_ID IN ");
					staffsSQL.append(qryCond.getJobIds());
					
					whereSQL.append(" OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID IN"
							+ qryCond.getJobIds() + ")"); //属于岗位的工单
					whereSQL.append(" OR (WWO.PARTY_TYPE='STA' AND WWO.PARTY_ID IN ("
							+ staffsSQL.toString() + " ))"); //属于岗位对应设备 的工单
				}

				if (qryCond.getOrgIds() != null) {
					List<String> orgIdList = new LinkedList<String>();
					String orgIdsStr = qryCond.getOrgIds();					
					String[] orgArr = orgIdsStr.substring(1, orgIdsStr.length() - 1).split(",");
					for (int ind = 0; ind < orgArr.length; ind++) {
						orgIdList.add(orgArr[ind].trim());				
					}
					Iterator<String> orgId = orgIdList.iterator();
					StringBuffer sql = new StringBuffer();
					if (orgId.hasNext()) {
						orgId.next();
						sql.append("SELECT ORG_ID FROM UOS_ORG START WITH ORG_ID = ?");
						sql.append(" CONNECT BY PRIOR ORG_ID = PARENT_ID");
					}
					while(orgId.hasNext()){
						orgId.next();
						sql.append(" UNION ");
						sql.append("SELECT ORG_ID FROM UOS_ORG START WITH ORG_ID = ?");
						sql.append(" CONNECT BY PRIOR ORG_ID = PARENT_ID");
					}
						
					if(sql!=null&&!"".equalsIgnoreCase(sql.toString())){
						String orgSysIdStr = StringUtils.getQryCondtion(com.zterc.uos.util.dao.DAOUtils.executeQueryToStringArray(null,
								sql.toString(), orgIdList.toArray(new Object[orgIdList.size()])),true);
						whereSQL
						.append(" OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN "
										 + orgSysIdStr + ")");
					}
				}

				if (qryCond.getStaffId() != null) {
					whereSQL.append(")");
				}
			}else{
				// 不查子部门
				if (qryCond.getStaffId() != null) {
					whereSQL
							.append(" AND ((WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? )");
				}

				if (qryCond.getStaffIds() != null) {
					whereSQL
							.append(" OR (WWO.PARTY_TYPE='STA' AND WWO.PARTY_ID IN"
									+ qryCond.getStaffIds() + ")");
				}			

				if (qryCond.getJobId() != null) {
					whereSQL.append(" OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID=?)");
				}

				if (qryCond.getJobIds() != null) {
					whereSQL.append(" OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID IN"
							+ qryCond.getJobIds() + ")");
				}
				
				if (qryCond.getOrgIds() != null) {
				//WWO.ORG_ID记录接单组织
				whereSQL.append(" OR (WWO.ORG_ID IN "+qryCond.getOrgIds());
				whereSQL
				.append(" OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN "+qryCond.getOrgIds()+")"
						+")")
				;	
				}
			
				if (qryCond.getStaffId() != null) {
					whereSQL.append(")");
				}
			}
		}
		
		if (qryCond.getSystems() != null) {
			whereSQL.append(" AND WWO.PARTY_ID IN " + qryCond.getSystems());
		}

		if (qryCond.getAreaIds() != null) {
			whereSQL.append(" AND WWO.AREA_ID IN " + qryCond.getAreaIds());
		}

		if (qryCond.getOrderPriority() != null) {
			whereSQL.append(" AND OO.ORDER_PRIORITY IN "
					+ qryCond.getOrderPriority());
		}

		if (qryCond.getOrderState() != null) {
			whereSQL.append(" AND OOS.ORDER_STATE IN " + qryCond.getOrderState());
		}

		if (qryCond.getWorkOrderState() != null) {
			whereSQL.append(" AND WWO.WORK_ORDER_STATE IN "
					+ qryCond.getWorkOrderState());
		}

		if (qryCond.getStartDate() != null) {
			whereSQL.append(" AND WWO.CREATE_DATE>= ? ");
		}

		if (qryCond.getEndDate() != null) {
			whereSQL.append(" AND WWO.CREATE_DATE<=?");
		}

		if (qryCond.getOrderCode() != null) {
			if (qryCond.getIsLike() == null) {
				whereSQL.append(" AND OO.ORDER_CODE = ? ");
			}else{
				whereSQL.append(" AND OO.ORDER_CODE LIKE ? ");
			}
		}

		if (qryCond.getWorkOrderCode() != null) {
			if (qryCond.getIsLike() == null) {
				whereSQL.append(" AND WWO.WORK_ORDER_CODE = ?");
			}else{
				whereSQL.append(" AND WWO.WORK_ORDER_CODE LIKE ?");
			}
		}

		if (qryCond.getCustOrderCode() != null) {
			if (qryCond.getIsLike() == null) {
				whereSQL.append(" AND OOKI.CUST_ORDER_CODE = ?");
			}else{
				whereSQL.append(" AND OOKI.CUST_ORDER_CODE LIKE ?");
			}
		}

		if (qryCond.getAccNbr() != null) {
			if (qryCond.getIsLike() == null) {
				whereSQL.append(" AND OOKI.ACC_NBR = ? ");
			}else{
				whereSQL.append(" AND OOKI.ACC_NBR LIKE ? ");
			}
		}
		if (qryCond.getOldAccNbr() != null) {
			if (qryCond.getIsLike() == null) {
				whereSQL.append(" AND OOKI.OLD_ACC_NBR = ? ");
			}else{
				whereSQL.append(" AND OOKI.OLD_ACC_NBR LIKE ? ");
			}
		}
		
		if (qryCond.getServiceIds() != null) {
			whereSQL.append(" AND OO.SERVICE_ID IN  " + qryCond.getServiceIds());
		}

		if (qryCond.getTacheIds() != null) {
			whereSQL.append(" AND UTD.TACHE_ID IN " + qryCond.getTacheIds());
		}

		// 超时状态：1 超时，2 预警，其他 未超时
		if (qryCond.getIsOverTime() != null) {
			if (qryCond.getIsOverTime().equals("1")) {
				whereSQL
						.append(" AND ((WWO.WORK_ORDER_STATE!='10F' AND WWO.WORK_ORDER_STATE!='10R' AND WWO.LIMIT_DATE<?)")
						.append(
								"  OR (WWO.WORK_ORDER_STATE='10F' AND WWO.LIMIT_DATE<WWO.FINISH_DATE) ")
						.append(
								"  OR (WWO.WORK_ORDER_STATE='10R' AND WWO.LIMIT_DATE<WWO.FINISH_DATE)) ");
			} else if (qryCond.getIsOverTime().equals("2")) {
				whereSQL
						.append(" AND (WWO.WORK_ORDER_STATE!='10F' AND WORK_ORDER_STATE!='10R' AND WWO.ALERT_DATE<? AND WWO.LIMIT_DATE>?) ");

			} else {
				// 未超时
				whereSQL
						.append(" AND ((WWO.WORK_ORDER_STATE!='10F' AND WWO.WORK_ORDER_STATE!='10R' AND WWO.ALERT_DATE>?)")
						.append(
								" OR (WWO.WORK_ORDER_STATE='10F' AND WWO.LIMIT_DATE>WWO.FINISH_DATE)")
						.append(
								" OR (WWO.WORK_ORDER_STATE='10R' AND WWO.LIMIT_DATE>WWO.FINISH_DATE)")
						.append(" OR (WWO.WORK_ORDER_STATE='10R' AND WWO.LIMIT_DATE IS NULL)")
						.append(" OR (WWO.WORK_ORDER_STATE='10F' AND WWO.LIMIT_DATE IS NULL)")
						.append(" OR (WWO.WORK_ORDER_STATE='10R' AND WWO.ALERT_DATE IS NULL)")
						.append(" OR (WWO.WORK_ORDER_STATE='10F' AND WWO.ALERT_DATE IS NULL)")
						.append(")");
			}
		}

		// 退单原因
		if (qryCond.getReturnResonIds() != null) {
			whereSQL.append(" AND WWO.RETURN_REASON_ID IN "
					+ qryCond.getReturnResonIds());
		}

		if (qryCond.getStartNo() != null) {
			whereSQL.append(" AND WWO.WORK_ORDER_CODE >=?");
		}
		if (qryCond.getEndNo() != null) {
			whereSQL.append(" AND WWO.WORK_ORDER_CODE <=?");
		}
		
		if (qryCond.getWorkOrderType() != null) {
			whereSQL.append(" AND WWO.WORK_ORDER_TYPE IN "
					+ qryCond.getWorkOrderType());
		}  
		
		if(qryCond.getIsReserved()!=null){
			whereSQL.append(" AND WWO.BESP_DATE IS NOT NULL ");
			if(qryCond.getBeginDate()!=null){
				whereSQL.append(" AND WWO.BESP_DATE>=?");
			}
			if(qryCond.getFinishDate()!=null){
				whereSQL.append(" AND WWO.BESP_DATE<=?");			
			}
		}
		if(qryCond.getIsAutoWorkOrder()!=null && qryCond.getIsAutoWorkOrder().equals("Y")){//自动工单过滤
			if(qryCond.getSuccessFlag()!=null){
				whereSQL.append(" AND WAWO.SUCCESS_FLAG=?");
			}
			whereSQL.append(" AND WWO.IS_AUTO_WORK_ORDER='Y' ");
		}
		
		//工单打标查询
		if(qryCond.getCheckFlag() != null && qryCond.getCheckFlag().length > 0){
				
			if(qryCond.getCheckFlag().length == 1){
				whereSQL.append(" AND WWO.CHECK_FLAG = ? ");
				
			}else{
				whereSQL.append(" AND WWO.CHECK_FLAG IN (?,?) ");
			}
		}
		
		//电信局所
		if(qryCond.getExchIds()!=null){
			whereSQL.append(" AND OOKI.EXCH_ID IN "+qryCond.getExchIds());
		}
		
		//受理时间
		if(qryCond.getStartAcceptDate()!=null){
			whereSQL.append(" AND OO.ACCEPT_DATE >= ?");
		}
		if(qryCond.getEndAcceptDate()!=null){
			whereSQL.append(" AND OO.ACCEPT_DATE <= ?");
		}
		
		//营销资源管理工单查询
		if(qryCond.getDisState()!=null&&qryCond.getDisState().length==1){
			if(qryCond.getDisState()[0].equalsIgnoreCase("Y")){
				// 查询营销资源终结工单
				whereSQL.append(" AND WWO.DIS_STATE = ?");
			}else{
				// 查询未终结的工单
				whereSQL.append(" AND (WWO.DIS_STATE IS NULL OR WWO.DIS_STATE != ?)");
			}
		}
		
		whereSQL.append(" AND OO.ORDER_CLASS LIKE '10%' ");
		whereSQL.append(" ORDER BY  OO.ORDER_PRIORITY DESC,WWO.ID DESC ");
		return whereSQL.toString();
	}

	private void setTachePassTime(WorkOrderDto workOrderDto) {
		// 计算流程时长
		logger
				.debug("set PassTime-------------------------------------------------");
		java.util.Date current = new Date();
		long passTimeAll;
		long day;
		long hour;
		long mimuet;
		if (workOrderDto.getCreateDate() != null) {
			if (workOrderDto.getFinishDate() != null) {
				passTimeAll = (workOrderDto.getFinishDate().getTime() - workOrderDto
						.getCreateDate().getTime())
						/ 60000;
			} else {
				passTimeAll = (current.getTime() - workOrderDto.getCreateDate()
						.getTime())
						/ 60000;
			}
			day = passTimeAll / 1440;
			hour = passTimeAll % 1440;
			mimuet = hour % 60;
			hour = hour / 60;
			workOrderDto.setPassTime(day + RES_DAY + hour + RES_HOUR + mimuet
					+ RES_MINUTE);
			logger
					.debug("workOrderDto.PassTime-------------------------------------------------"
							+ workOrderDto.getPassTime());
		}

	}
}
