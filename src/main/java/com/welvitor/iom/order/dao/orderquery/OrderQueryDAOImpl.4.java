package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class OrderQueryDAOImpl extends AbstractDAOImpl implements OrderQueryDAO {
	
	private HashMap timeUnitHm;
	private Date todayTime;
	
	/**
	 * 该方法用于设置总时限和剩余时限
	 * 
	 * @param dto	OrderDto类型的对象
	 */	
	private void setWholeLeftTime(OrderDto dto) {
		String tmpTimeUnitId = dto.getTimeUnit();
		
		if (null == tmpTimeUnitId) {
			tmpTimeUnitId = "DAY";
			dto.setTimeUnit("DAY");
			dto.setTimeUnitName((String)timeUnitHm.get("DAY"));
		}
		//订单未完成的情况计算剩余时间
		if(dto.getOrderState() != null && !dto.getOrderState().equals("10F")){
			if(dto.getLimitValue() != null) {
				//设置总时限时限
				dto.setWholeTime(dto.getLimitValue().toString());
				
				//设置剩余时限
				long tmpLimitTime = dto.getLimitValue().longValue();
				long tmpLeftTime = 0l;
				long tmpUsedTime = (todayTime.getTime() - dto.getCreateDate().getTime()) / 60000;
				if (tmpTimeUnitId.equals("MIN")) {
					tmpLeftTime = tmpLimitTime - tmpUsedTime;
					dto.setLeftTime(String.valueOf(tmpLeftTime < 0 ? 0 : tmpLeftTime));
				} else if (tmpTimeUnitId.equals("HOR")) {
					double dTmp1 = tmpLimitTime - (double)tmpUsedTime / 60.0;
					dto.setLeftTime(String.valueOf(dTmp1 < 0 ? 0 : (int)(dTmp1 * 100) / 100.0));
				} else if (tmpTimeUnitId.equals("DAY")) {
					double dTmp2 = tmpLimitTime - (double)tmpUsedTime / 1440.0;
					dto.setLeftTime(String.valueOf(dTmp2 < 0 ? 0 : (int)(dTmp2 * 100) / 100.0));
				}
			} else if(dto.getLimitDate() != null) {
				long tmpLeftTime = 0l;
				long tmpUsedTime = (dto.getLimitDate().getTime() - todayTime.getTime())/60000;
                if(tmpUsedTime<0) tmpUsedTime=0;
				if (tmpTimeUnitId.equals("MIN")) {
					tmpLeftTime = tmpUsedTime;
					dto.setLeftTime(String.valueOf(tmpLeftTime));
				} else if (tmpTimeUnitId.equals("HOR")) {
					double dTmp = (double) tmpUsedTime/ 60.0;
					dto.setLeftTime(String.valueOf(dTmp));
				} else if (tmpTimeUnitId.equals("DAY")) {
					double dTmp2 = (double) tmpUsedTime/ 1440.0;
					dto.setLeftTime(String.valueOf(dTmp2));
				}
				
			}
		}else{
			if(dto.getStateDate()!= null){
				long tmpUsedTime=(dto.getStateDate().getTime()-dto.getCreateDate().getTime())/60000;
				if (tmpTimeUnitId.equals("MIN")) {
					dto.setWholeTime(String.valueOf(tmpUsedTime));
				} else if (tmpTimeUnitId.equals("HOR")) {
					double dTmp1 = (double)tmpUsedTime / 60.0;
					dto.setWholeTime(String.valueOf((int)(dTmp1 * 100) / 100.0));
				} else if (tmpTimeUnitId.equals("DAY")) {
					double dTmp2 = (double)tmpUsedTime / 1440.0;
					dto.setWholeTime(String.valueOf((int)(dTmp2 * 100) / 100.0));
				}
				dto.setLeftTime("0");
			}else{
                logger.debug("流程已结束，但是流程状态日期为空"); 
			}
		}
	}
	
	/**
	 * 将拼入SQL单引号字面量中的值的单引号转义
	 */
	private static String escapeSqlLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 该方法用于根据query中的信息生成sql语句的where部分
	 * 
	 * @param query	根据查询条件封装的QueryCondition某一子类的对象
	 * @return whereStr	以" WHERE 1=1 "开头的where部分字符串
	 */
	public String getWhereStr(QryConditionDto query) {
		StringBuffer sb = new StringBuffer(" WHERE 1=1 ");

		// ----------------------------------------------------------判断是否拼装OOBV表查询条件
		
		if(query.getOrderId() != null) {
			sb.append(" AND OO.ID =?");
		}
        boolean  isProjMgr = false;
        
        //对于项目经理角色订单查询，排除状态为10F的订单
        if(query.isIsProjMgr())
            sb.append(" AND OO.ORDER_STATE != '10F' ");
        
        
		if (query.getProjMgrId() != null) {
			//是项目经理
		    isProjMgr = true;
			sb.append(new StringBuffer()
					.append(" AND ( OOPM.STAFF_ID = ")
					.append(query.getProjMgrId()).toString());
		}
		
		if (query.getProjMgrOrgId() != null) {
			//是项目经理
		    if (isProjMgr) {
		        sb.append(" OR ");
		    } else {
		        sb.append(" AND (");
		    }
		    sb.append(new StringBuffer()
					.append(" OOPM.ORG_ID = ")
					.append(query.getProjMgrOrgId()).toString());
		    
		    isProjMgr = true;
		}

		if (query.getProjMgrJobId() != null) {
		    //是项目经理
		    if (isProjMgr) {
		        sb.append(" OR ");
		    } else {
		        sb.append(" AND (");
		    }
		    sb.append(new StringBuffer()
					.append(" OOPM.JOB_ID = ")
					.append(query.getProjMgrJobId()).toString());
		    
		    isProjMgr = true;
		}
		if (isProjMgr) {
		    //是项目经理
		    sb.append(" ) AND OOPM.STATE = '10A' ");
		}
		
		if (query.getAreaIds() != null) {
			if(query.getSearchType()!=null&&query.getSearchType().equalsIgnoreCase("OrdMoni")){
                sb.append(new StringBuffer().append(" AND (OO.AREA_ID IN ")
					    .append(query.getAreaIds()).append(" OR (OO.SO_AREA_ID IN ")
                        .append(query.getAreaIds()).append(" AND OO.SO_AREA_ID <> OO.AREA_ID))").toString());
			}else{
                sb.append(new StringBuffer().append(" AND OO.AREA_ID IN ")
                    .append(query.getAreaIds()).toString());
            }
		}

		if (query.getOrderPriority() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_PRIORITY IN ")
					.append(query.getOrderPriority()).toString());
		}

		if (query.getOrderState() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_STATE IN ")
					.append(query.getOrderState()).toString());
		}

		if (query.getStartDate() != null) {
			sb.append(" AND OO.ACCEPT_DATE >= ? ");
		}

		if (query.getEndDate() != null) {
			sb.append(" AND OO.ACCEPT_DATE <=?");
		}

		if (query.getOrderType() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_TYPE IN ")
					.append(query.getOrderType()).toString());
		}
		if (query.getOrderCode() != null) {
			if(query.getIsLike() == null){
				sb.append(" AND OO.ORDER_CODE = ?  ");
			}else
			{
				sb.append(" AND OO.ORDER_CODE LIKE ?  ");
			}
		}

		if (query.getCustGrades() != null) {
			sb.append(new StringBuffer().append(" AND OSO.CUST_GRADE_ID IN ")
					.append(query.getCustGrades()).toString());
		}
		if (query.getCustTypes() != null) {
			sb.append(new StringBuffer().append(" AND OSO.CUST_TYPE IN")
					.append(query.getCustTypes()).toString());
		}

		if (query.getIsOverTime() != null
				&& query.getIsOverTime().equals("1")) {
			sb
					.append(
							" AND ((OO.ORDER_STATE!='10F' AND OO.LIMIT_DATE<?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE<OO.STATE_DATE))   ")
					;
		}

		if (query.getIsOverTime() != null
				&& query.getIsOverTime().equals("2")) {
			sb
					.append(
							" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE>?) ")
					.append(
							" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE IS NULL))");
		}

		if (query.getIsOverTime() != null
				&& query.getIsOverTime().equals("0")) {
			sb
					.append(
							" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE>?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE>OO.STATE_DATE)")
					.append(
							" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE>?) OR (OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE IS NULL)  )");

		}

		if (query.getAccNbr() != null) {
			if(query.getIsLike() == null){
				sb.append(" AND OSO.ACC_NBR = ?  ");
			}else{
				sb.append(" AND OSO.ACC_NBR LIKE ?  ");
			}
		}

		if (query.getOldAccNbr() != null) {
			if(query.getIsLike() == null){
				sb.append(" AND OOKI.OLD_ACC_NBR = ?  ");
			}else{
				sb.append(" AND OOKI.OLD_ACC_NBR LIKE ?  ");
			}
		}

		if (query.getPartyName() != null) {
			if(query.getIsLike() == null){
				sb.append(" AND OOKI.CUST_NAME = ?  ");
			}else{
				sb.append(" AND OOKI.CUST_NAME LIKE ?  ");
			}
		}

		if (query.getProdIds() != null) {
			sb.append(new StringBuffer().append(" AND OSO.INDEP_PROD_ID IN  ")
					.append(query.getProdIds()).toString());
		}

		if (query.getWorkOrderCode() != null) {
			if(query.getIsLike() == null){
				sb.append(" AND WWO.WORK_ORDER_CODE = ?  ");
			}else{
				sb.append(" AND WWO.WORK_ORDER_CODE LIKE ?  ");
			}
		}

		if (query.getCustOrderCode() != null) {
			if(query.getIsLike() == null){
				sb.append(" AND OOKI.CUST_ORDER_CODE = ?  ");
			}else{
				sb.append(" AND OOKI.CUST_ORDER_CODE LIKE ?  ");
			}
		}

		if (query.getCertTypeId() != null) {
			sb.append(new StringBuffer().append(" AND OOKI.CERT_TYPE_ID IN ")
					.append(query.getCertTypeId()).toString());
		}

		if (query.getCertNbr() != null) {
			if(query.getIsLike() == null){
				sb.append(" AND OOKI.CERT_NBR = ?  ");
			}else{
				sb.append(" AND OOKI.CERT_NBR LIKE ?  ");
			}
		}
		if (query.getCustCode() != null) {
			if(query.getIsLike() == null){
				sb.append(" AND OOKI.CUST_CODE = ?  ");
			}else{
				sb.append(" AND OOKI.CUST_CODE LIKE ?  ");
			}
		}
		if (query.getExchIds() != null) {
			sb.append(new StringBuffer().append(" AND OOKI.EXCH_ID IN  ")
					.append(query.getExchIds()).toString());
		}
		if (query.getSoType() != null) {
			sb.append(new StringBuffer().append(" AND OSO.SO_TYPE IN  ")
					.append(query.getSoType()).toString());
		}
		if (query.getServiceIds() != null) {
			sb.append(new StringBuffer().append(" AND OO.SERVICE_ID IN  ")
					.append(query.getServiceIds()).toString());
		}
		//按环节查询
		if(query.getTacheIds()!=null){
			sb.append(" AND OO.ID IN (  ");
			sb.append(" SELECT DISTINCT(WWO.BASE_ORDER_ID) FROM WO_WORK_ORDER WWO JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
			sb.append(new StringBuffer().append("  WHERE UTD.TACHE_ID IN ").append(query.getTacheIds()).toString());
			//环节审核界面传过来 queryType = orderAudit
            if("orderAudit".equals(query.getQueryType())){
                sb.append( "  AND WWO.WORK_ORDER_STATE NOT IN('10F','10A')) ");
            }else{
                sb.append( "  AND WWO.WORK_ORDER_STATE NOT IN('10F','10A','10R')) ");
            }
		}
		if(query.getReasonIds() != null||"orderAudit".equals(query.getQueryType())||"orderQuery".equals(query.getQueryType())){
			if (query.getReasonIds() != null) {
				sb.append(new StringBuffer().append(
						" AND OSBO.RETURN_REASON_ID IN ").append(
						query.getReasonIds()).toString());
			}
			if(query.getReturnReasonRemarks() != null)
            {
                if(query.getIsLike() == null){
                    sb.append(" AND OSBO.RETURN_REASON_REMARKS='").append(escapeSqlLiteral(query.getReturnReasonRemarks())).append("' ");
                }else{
                    sb.append(" AND OSBO.RETURN_REASON_REMARKS LIKE '%").append(escapeSqlLiteral(query.getReturnReasonRemarks())).append("%' ");
                }
            }
            //退单发生时间判断
            if(query.getHappenStartDate() != null){
                sb.append(" AND OSBO.HAPPEN_DATE >= ?");
            }
            if(query.getHappenEndDate() != null){
                sb.append(" AND OSBO.HAPPEN_DATE <= ?");
            }
            //退单等待时间
            if(query.getWaitStartDate() != null){
                sb.append(" AND OSBO.CREATE_DATE >= ?");
            }
            if(query.getWaitEndDate() != null){
                sb.append(" AND OSBO.CREATE_DATE <= ?");
            }
            if("orderAudit".equals(query.getQueryType())){
                if(query.getEnvPrintState()!=null && !"-1".equals(query.getEnvPrintState())){
                    sb.append(" AND OSBO.ENV_PRINT_STATE='").append(escapeSqlLiteral(query.getEnvPrintState())).append("' ");
                }
            }
		}
		//订单换月查询;
		if(query.getCustOrderId()!=null)
		{
			sb.append(" AND OCO.ID =?");
		}
		//订单转入 告警时限查询
		if(query.getAlertStartDate() != null){
			sb.append(" AND OO.ALERT_DATE >= ?");
		}
		if(query.getAlertEndDate() != null){
			sb.append(" AND OO.ALERT_DATE <= ?");
		}
		//截止时间查询
		if(query.getLimitStartDate() != null){
			sb.append(" AND OO.LIMIT_DATE >= ?");
		}
		if(query.getLimitEndDate() != null){
			sb.append(" AND OO.LIMIT_DATE <= ?");
		}
		//母子订单加的查询条件
		if(query.getOrderClass() != null){
			sb.append(new StringBuffer().append(" AND OO.ORDER_CLASS IN ").append(query.getOrderClass()).toString());
		}
		if(query.getIds() != null){
			sb.append(new StringBuffer().append(" AND OO.ID IN ").append(query.getIds()).toString());
		}
		if(query.getOrderTitle() != null){
            if(query.getIsLike() == null){
                sb.append(new StringBuffer().append(" AND OO.ORDER_TITLE = '").append(escapeSqlLiteral(query.getOrderTitle())).append("' ").toString());
            }else{
                sb.append(new StringBuffer().append(" AND OO.ORDER_TITLE like '%").append(escapeSqlLiteral(query.getOrderTitle())).append("%' ").toString());
            }
		}
		if(query.getOrderStartDate() != null)
		{
			sb.append(" AND (OO.STATE_DATE >= ? AND OO.ORDER_STATE='10F') ");
		}
		if(query.getOrderEndDate() != null)
		{
			sb.append(" AND (OO.STATE_DATE <= ? AND OO.ORDER_STATE='10F') ");
		}
		
		if (query.getCrmProdId() != null
                	        && !query.getCrmProdId().equals("")) {
			sb.append(new StringBuffer()
			            .append(" AND PIPI.CRM_PROD_INTS_ID = '")
			            .append(escapeSqlLiteral(query.getCrmProdId()))
			            .append("'").toString());
	    }
        if (query.getCustManagerName() != null) {
            if (query.getIsLike() == null) {
                sb.append(new StringBuffer().append(" AND OOKI.CUST_MANAGER_NAME = '").append(escapeSqlLiteral(query.getCustManagerName())).append("' ").toString());
            } else {
                sb.append(new StringBuffer().append(" AND OOKI.CUST_MANAGER_NAME like '%").append(escapeSqlLiteral(query.getCustManagerName())).append("%' ").toString());
            }
        }
        if(query.getAcceptStaff()!=null){
            if(query.getIsLike()==null){
                sb.append(new StringBuffer().append(" AND OOKI.ACCEPT_STAFF_NAME = '").append(escapeSqlLiteral(query.getAcceptStaff())).append("'").toString());
            }else{
                sb.append(new StringBuffer().append(" AND OOKI.ACCEPT_STAFF_NAME LIKE '%").append(escapeSqlLiteral(query.getAcceptStaff())).append("%' ").toString());
            }
        }
        if(query.getChildOrderClass() != null){
            sb.append(" AND OO.ID IN (  ");
            sb.append(new StringBuffer().append(" SELECT PARENT_ORD_ID FROM OM_ORDER WHERE PARENT_ORD_ID IS NOT NULL AND ORDER_CLASS='").append(escapeSqlLiteral(query.getChildOrderClass())).append("') ").toString());
        }
        if (query.getGroupOrderCode() != null && !query.getGroupOrderCode().equals("")) {
            if (query.getIsLike() == null) {
            	sb.append(new StringBuffer().append(" AND OGSO.GROUP_ORDER_CODE = '").append(escapeSqlLiteral(query.getGroupOrderCode())).append("'").toString());
            } else {
            	sb.append(new StringBuffer().append(" AND OGSO.GROUP_ORDER_CODE like '%").append(escapeSqlLiteral(query.getGroupOrderCode())).append("%'").toString());
            } 
        }

        if(query.getSoType() !=null){
        	sb.append(new StringBuffer().append(" AND OSO.SO_TYPE IN ").append(query.getSoType()).toString());
        }
        
            
        //帐号查询条件
        if(query.getBindNbr() !=null){
        	if(query.getIsLike() == null){
                sb.append(new StringBuffer().append(" and OSO.BIND_NBR = '").append(escapeSqlLiteral(query.getBindNbr())).append("' ").toString());
            }
            else
            {
            	sb.append(new StringBuffer().append("  and OSO.BIND_NBR like '%").append(escapeSqlLiteral(query.getBindNbr())).append("%' ").toString());
            }  
        }
        if(query.getChargeNbr() !=null){
        	if(query.getIsLike() == null){
                sb.append(new StringBuffer().append(" and OSO.CHARGE_NBR = '").append(escapeSqlLiteral(query.getChargeNbr())).append("' ").toString());
            }
            else
            {
            	sb.append(new StringBuffer().append(" and  OSO.CHARGE_NBR like '%").append(escapeSqlLiteral(query.getChargeNbr())).append("%' ").toString());
            }           
        }
        if(query.getIsBindRes()!=null&&query.getIsBindRes().equals("0"))
        {
        	sb.append(" AND NOT EXISTS (SELECT 1 FROM OM_SO_RES_ASSIGN OSRA,PM_RES_ASSIGN PRA")
        	.append(" WHERE OSRA.SERVICE_ORDER_ID=OSO.ID AND OSRA.RES_ASSIGN_ID=PRA.ID AND")
        	.append(" PRA.OUT_SYSTEM='RIM')");
        }
        if(query.getIsBindRes()!=null&&query.getIsBindRes().equals("1"))
        {
        	sb.append(" AND EXISTS (SELECT 1 FROM OM_SO_RES_ASSIGN OSRA,PM_RES_ASSIGN PRA")
        	.append(" WHERE OSRA.SERVICE_ORDER_ID=OSO.ID AND OSRA.RES_ASSIGN_ID=PRA.ID AND")
        	.append(" PRA.OUT_SYSTEM='RIM')");
        }
        if(query.getIsInform()!=null)
        {
        	if(query.getIsInform().equals("1"))
			{
				sb.append(" AND OSBO.INFORM_DATE IS NOT NULL ");
			}else
			{
				sb.append(" AND OSBO.INFORM_DATE IS NULL ");
			}
        }
        //CHECK_FLAG查询
		if(query.getCheckFlag() != null && query.getCheckFlag().length > 0){
			if(query.getCheckFlag().length == 1){
				sb.append(" AND OO.CHECK_FLAG = '").append(escapeSqlLiteral(query.getCheckFlag()[0])).append("' ");
			}else {
				sb.append(" AND OO.CHECK_FLAG IN ('").append(escapeSqlLiteral(query.getCheckFlag()[0])).append("',")
				  .append("'").append(escapeSqlLiteral(query.getCheckFlag()[1])).append("') ");
			}
		}
        // 针对集团专线增加的查询接口
        if(query.getProdGroupType() !=null&&!query.getProdGroupType().equals("")){
        sb.append(new StringBuffer().append("  AND  OGSO.PROD_GROUP_TYPE = '").append(escapeSqlLiteral(query.getProdGroupType())).append("' ").toString());
        }
		return sb.toString();
	}
	
	
    public void setPsPage(PreparedStatement ps, int startIndex, int everyPage,
            int currentPage) throws SQLException {
        if (everyPage == 0 && currentPage <= 0) {
            return;
        }
        if (everyPage == 0) {
            ps.setInt(startIndex++, currentPage);
        }
        else {
            if (currentPage <= 0) {
                ps.setInt(startIndex++, everyPage);
            }
            else {
                ps.setInt(startIndex++, (everyPage + currentPage));
                ps.setInt(startIndex++, everyPage);
            }
        }
    }
}
