package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.LinkmanDto;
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
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 类WorkOrderQueryDAOImpl.java的实现描述：获取工单信息的DaoImpl
 * 
 */
public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements WorkOrderQueryDAO {
    
    private final static transient ResourceBundle messageRes=java.util.ResourceBundle
    .getBundle("com.welvitor.iom.workorder.bl.Resources");

    private static Logger logger =Logger.getLogger(WorkOrderQueryDAOImpl.class);
    private static String RES_YES = messageRes.getString("workorderquery_yes");
    private static String RES_NO = messageRes.getString("workorderquery_no");
    private static String RES_DAY = messageRes.getString("workorderquery_day");
    private static String RES_HOUR = messageRes.getString("workorderquery_hour");
    private static String RES_MINUTE = messageRes.getString("workorderquery_minute");
    private static String RES_INIT = messageRes.getString("workorderquery_initialized");
    private static String RES_COMP = messageRes.getString("workorderquery_exe_completed");
	private final static String ORG_CHAR = ",";
	

    private static int strLen = 0;// 组织机构的字符串长度

    private String[] orgIds = null; // 查询条件中的组织机构

    private HashMap workOrderStateHm;// 存储工单状态代码与名称的对应关系

    private HashMap workOrderTypeHm;// 存储工单类型代码与名称的对应关系

    private HashMap orderTypeHm;// 存储基础订单类型代码与名称的对应关系

    private HashMap orderStateHm;// 存储基础订单状态代码与名称的对应关系

    private HashMap orderPriorityHm;// 存储基础订单优先级代码与名称的对应关系

    private HashMap custTypeHm;// 存储客户类型代码与名称的对应关系

    private HashMap timeUnitHm;// 存储时间单位代码与名称的对应关系

    private Date todayTime;// 当前系统时间

    private HashMap operTypeHm;// 存储回单规则代码与名称的对应关系

    private HashMap orderClassHm;// 存储订单类别代码与名称的对应关系
    private HashMap classUrlHm;//存储订单类别代码与页面的对应关系
    private static final String DYNHINT_FLAG=" <DynHint> ";//SQL中动态HINT的占位符
    
    private HashMap specialtyHm;// 专业表
    
	private static final String QRY_WITH_DRWA_ORDER_BY_ORDERID_SQL = "SELECT B.REASON_TYPE,A.* FROM  OM_ORDER_EXCEPTION A JOIN UOS_RETURN_REASON B ON A.RETURN_REASON_ID=B.ID " +
			 													" WHERE A.STATE = '10E' AND A.ORDER_ID = ?";
	
    public WorkOrderQueryDAOImpl() {
        super();
    }

    /**
     * 
     * @param repositoryId String
     */
    public WorkOrderQueryDAOImpl(String repositoryId) {
        super(repositoryId, false);
    }

    /**
     * 
     * @param repositoryId String
     * @param autoCommit boolean
     */
    public WorkOrderQueryDAOImpl(String repositoryId, boolean autoCommit) {
        super(repositoryId, autoCommit);
    }

    /**
     * queryWorkOrderByCond 根据查询条件，查询工单信息
     * @param qryConditionDto QryConditionDto
     * @param currPage int
     * @param currCount int
     * @return WorkOrderPageDto
     * @throws OAASException
     * @throws RequiredException
     * @throws SystemException
     * @throws SQLException
     */
    public WorkOrderPageDto queryWorkOrderByCond(QryConditionDto qryConditionDto, int currPage,
            int currCount) throws OAASException, RequiredException, SystemException, SQLException {

        StringBuffer sqlStr = new StringBuffer("SELECT  ");
        sqlStr.append("  <DynHint>  ")
            .append("WWO.ID,WWO.WORK_ORDER_CODE,OO.ORDER_CODE,OO.SERVICE_ID,OO.AREA_ID,WWO.CHECK_FLAG,WWO.EESP_DATE,")
            .append(" WWO.TACHE_DEFINE_ID,WWO.CREATE_DATE,OOKI.CUST_TYPE,WWO.OPER_ID,WWO.TARGET_ACTIVITY_NAME,")
            .append(" WWO.WORK_ORDER_STATE,OO.ORDER_STATE,OO.ORDER_PRIORITY,WWO.STATE_DATE,")
            .append(" WWO.LIMIT_DATE,WWO.ALERT_DATE,OO.LIMIT_DATE ORDER_LIMIT_DATE,WWO.WORK_ORDER_TYPE,WWO.RETURN_REASON_NAME,")
            .append(" OO.ORDER_TYPE,OO.ORDER_TITLE,OO.ORDER_CLASS,OOKI.ACC_NBR,WWO.LIMIT_VALUE,")
            .append("WWO.TIME_UNIT,WWO.FINISH_DATE,PS.NAME SERVICE_NAME,OOKI.CUST_ORDER_CODE, ");
        // The party columns come from the archive table only when finished orders are requested.
        // The matching LEFT JOIN to WWOA is added below under the same condition, and the two
        // checks must stay in step.
        if (qryConditionDto.getIsFindFinishedWorkOrder() != null
                && qryConditionDto.getIsFindFinishedWorkOrder().equals("Y")) {
            sqlStr.append(" WWOA.PARTY_TYPE,WWOA.PARTY_ID,WWOA.PARTY_NAME,");
        } else {
            sqlStr.append(" WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,");
        }
        sqlStr.append("WWO.ORG_ID,WWO.JOB_ID,")
            .append(" UT.TACHE_NAME, UTD.TACHE_ID,WWO.BASE_ORDER_ID,WWO.TEMPLATE_DEFINE_ID,WWO.AREA_ID WORK_AREA_ID,UAR.AREA_NAME WORK_AREA_NAME ");
        // The auto-order columns require the inner join to WO_AUTO_WORK_ORDER added below under
        // the same flag. That join also limits the results to work orders that have an auto
        // record.
        if (qryConditionDto.getIsAutoWorkOrder() != null
                && qryConditionDto.getIsAutoWorkOrder().equals("Y")) {
            sqlStr.append(" ,WAWO.SUCCESS_FLAG,WWO.IS_AUTO_WORK_ORDER");
        }
        sqlStr.append(",UTD.IS_PRECONTRACT,WWO.BESP_DATE,OOKI.CUST_NAME,OOKI.ADDR_NAME,OOKI.CONTACT_NBR,OOKI.EXCH_NAME");

        // PBS.OUT_SYSTEM is selected only when a systems filter exists, and it pairs with the
        // PB_SYSTEM join added later.
        if (qryConditionDto.getSystems() != null) {
            sqlStr.append(" ,PBS.OUT_SYSTEM");
        }
        sqlStr.append(",OOKI.PHY_ACC_NBR LAN_ACC_NBR,OOKI.OLD_PHY_ACC_NBR ");
        sqlStr.append(" FROM WO_WORK_ORDER WWO")
            .append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
            .append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID =OOKI.ID")
            .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
            .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID")
            .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID");
        if (qryConditionDto.getIsFindFinishedWorkOrder() != null
                && qryConditionDto.getIsFindFinishedWorkOrder().equals("Y")) {
            sqlStr.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID");
        }
        sqlStr.append(" JOIN OM_ORDER_STATE OOS ON OOS.ORDER_STATE = OO.ORDER_STATE")
            .append(" LEFT JOIN UOS_AREA UAR ON WWO.AREA_ID = UAR.AREA_ID");

        if (qryConditionDto.getIsAutoWorkOrder() != null
                && qryConditionDto.getIsAutoWorkOrder().equals("Y")) {
            sqlStr.append(" JOIN WO_AUTO_WORK_ORDER WAWO ON WAWO.ID=WWO.ID ");
        }
        if (qryConditionDto.getSystems() != null) {
            sqlStr.append(" LEFT JOIN PB_SYSTEM PBS ON WWO.PARTY_ID = PBS.OUT_SYSTEM");
        }
        return queryWorkOrderByCondEX_(sqlStr, qryConditionDto, currPage, currCount);

    }

    /**
     * queryWorkOrderByCondEX_ 执行工单查询
     * @param sqlStr StringBuffer
     * @param qryConditionDto QryConditionDto
     * @param currPage int
     * @param currCount int
     * @return WorkOrderPageDto
     * @throws OAASException
     * @throws RequiredException
     * @throws SystemException
     * @throws SQLException
     */
    public WorkOrderPageDto queryWorkOrderByCondEX_(StringBuffer sqlStr,
            QryConditionDto qryConditionDto, int currPage, int currCount) throws OAASException,
            RequiredException, SystemException, SQLException {

        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        int recordCount = 0;

        // All remaining-time figures for this query are measured against this one timestamp, so
        // every row in a page shares the same "now". setIsOverTime reads its own clock instead.
        todayTime = new Date();// 取当前系统时间
        
        // The code-to-name maps are reloaded on every call and held in instance fields.
        // getResultFromRs depends on them, so it must run after this block, and one instance must
        // not serve concurrent queries.
        try{
            ToolQuery toolQuery=new ToolQuery();
            custTypeHm = toolQuery.qryDomainTableHm("PM_CUST_TYPE","CUST_TYPE", "CUST_TYPE_NAME");
            workOrderStateHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_STATE","WORK_ORDER_STATE", "WORK_ORDER_STATE_NAME");
            workOrderTypeHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_TYPE","WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
            orderStateHm = toolQuery.qryDomainTableHm("OM_ORDER_STATE","ORDER_STATE", "ORDER_STATE_NAME");
            orderPriorityHm = toolQuery.qryDomainTableHm("OM_ORDER_PRIORITY","ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
            orderTypeHm = toolQuery.qryDomainTableHm("OM_ORDER_TYPE","BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
            timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT","TIME_UNIT", "TIME_UNIT_NAME");
            operTypeHm = toolQuery.qryDomainTableHm("UOS_OPER_TYPE","ID", "OPERTYPE_NAME");
            orderClassHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS", "ORDER_CLASS_NAME");
            classUrlHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS", "ORDER_CLASS_URL");
        }catch(UOSException e){
            // Only the message of the UOSException is carried over; the original stack trace is
            // lost.
            throw new SQLException(e.getMessage());
        }
        

        WorkOrderPageDto workOrderPageDto = new WorkOrderPageDto();

        // 获取查询条件
        sqlStr.append(getWhereStr(qryConditionDto));
        
        // 从UOS配置参数读取hint：hint1、hint2
        String hint1 = queryUosConfig("WORK_ORDER_QUERY_HINT1");
        hint1 = hint1 == null ? "" : new StringBuffer().append(" ").append(hint1).append(" ").toString();
        String hint2 = queryUosConfig("WORK_ORDER_QUERY_HINT2");
        hint2 = hint2 == null ? "" : new StringBuffer().append(" ").append(hint2).append(" ").toString();
        
        // 无人员、岗位、组织条件时使用hint2，否则使用hint1
        String tmp =sqlStr.toString();
        String workOrderQry = "";
        // Hint2 is used only when no staff, job or organisation filter is set (all five getters
        // null). Any one of them being non-null switches to hint1. A missing parameter becomes an
        // empty string, so the placeholder is simply removed.
        if (qryConditionDto.getStaffId() == null && qryConditionDto.getStaffIds() == null 
        		&& qryConditionDto.getJobId() == null && qryConditionDto.getJobIds() == null 
        		&& qryConditionDto.getOrgIds() == null) {
        	// The DYNHINT_FLAG pattern includes one space on each side, so it matches the "
        	// <DynHint>  " written into the SELECT clause and leaves one space of padding around
        	// it. The chosen hint is padded again, which yields harmless extra spaces in the SQL.
        	// replaceAll treats the hint text as a regex replacement, so a "$" or "\" in a
        	// configured hint would be interpreted and not copied literally.
        	workOrderQry = tmp.replaceAll(DYNHINT_FLAG , new StringBuffer().append(" ").append(hint2).append(" ").toString());
        } else {
        	workOrderQry = tmp.replaceAll(DYNHINT_FLAG , new StringBuffer().append(" ").append(hint1).append(" ").toString());
		}
        logger.debug("-----------workOrderQry:"+ workOrderQry.toString());
        recordCount = getWorkOderListCount(workOrderQry.toString(), qryConditionDto);
        if (currCount < 0) {
            // A negative page size means "return everything". For example, with recordCount 57 and
            // currPage 1, currCount becomes 56. This relies on the count query running before the
            // size is used.
            currCount = recordCount - currPage;
        }
        // An empty result returns early, before the division below, so a zero record count never
        // reaches Math.ceil. Only totalRecords is set on this path. A currCount of 0 with records
        // present would still divide by zero in the ceil and in the offset arithmetic.
        if (recordCount == 0) {
            workOrderPageDto.setTotalRecords(0);
            return workOrderPageDto;
        }

        // Page count rounds up. For example, 57 records at 10 per page gives ceil(5.7) = 6 pages.
        workOrderPageDto.setTotalSize((int) Math.ceil((double) recordCount / currCount));

        int fetchCount = 0;

        // A page number at or past the last page is clamped to the last page, and only the
        // remainder is fetched there. For example, 57 records, size 10, page 9 becomes page 6 and
        // fetches 57 - 5*10 = 7 rows.
        if (currPage < workOrderPageDto.getTotalSize()) {
            fetchCount = currCount;
        } else {
            currPage = workOrderPageDto.getTotalSize();
            fetchCount = recordCount - (currPage - 1) * currCount;
        }

        workOrderPageDto.setPageIndex(currPage);
        workOrderPageDto.setTotalRecords(recordCount); // 总记录数
        workOrderPageDto.setPageSize(currCount); // 页面大小

        try {
            conn = getConnection();
            // The offset is zero-based: page 1 starts at row 0 and page 3 at row 20 for a size of
            // 10. The placeholders bound by setPsString must line up with the WHERE text appended
            // from the same qryConditionDto.
            preStmt = conn.prepareStatement(DAOUtils.populateQuerySQL(workOrderQry
                    .toString(), (currPage - 1) * currCount, fetchCount, conn));
            setPsString(preStmt, qryConditionDto);
            rs = preStmt.executeQuery();
            workOrderPageDto.setWorkOrderDtos((WorkOrderDto[]) getResultFromRs(rs).toArray(
                new WorkOrderDto[0]));
            // The paging temp table is dropped only after every row has been read into DTOs. If
            // reading throws, the drop is skipped, but cleanUp still runs.
            DAOUtils.dropDataPageTempTable(conn);
        } finally {
            cleanUp(conn, null, preStmt, rs);
        }
        return workOrderPageDto;
    }

    /**
     * queryUosConfig 查询工单查询配置参数
     * @param paramName String 参数名称
     * @return String 返回参数值
     * @throws SQLException
     */
    public String queryUosConfig(String paramName) throws SQLException {
        String paramValue = null;
        ParameterManager pm = new ParameterManager();
        try {
            ParameterDTO pDto = pm.findParameter(paramName);
            if (pDto != null) {
                paramValue = pDto.getValue();
            }
        } catch (UOSException e) {
            // A lookup failure is printed and then treated like a missing parameter, so callers
            // receive null either way.
            e.printStackTrace();
        }
        return paramValue;
    }

    /**
     * getResultFromRs 填充工单查询结果，转为dto
     * @param rs ResultSet
     * @return Collection
     * @throws SQLException
     */
    public Collection getResultFromRs(ResultSet rs) throws SQLException {

        Collection resultColl = new ArrayList();
        WorkOrderDto workOrderDto = null;

        while (rs.next()) {

            workOrderDto = new WorkOrderDto();
            OrderDto orderDto = new OrderDto();
            ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
            CustDto custDto = new CustDto();
            SoAccessDto soAccessDto = new SoAccessDto();
            AccessDto accessDto = new AccessDto();
            LinkmanDto cLinkManDto = new LinkmanDto();
            workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
            workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
            workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
            workOrderDto.setOrderLimitDate(rs.getTimestamp("ORDER_LIMIT_DATE"));
            workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
            workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
            workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
            
            workOrderDto.setAreaId(LongUtils.valueOf(rs.getObject("WORK_AREA_ID")));
            workOrderDto.setAreaName(rs.getString("WORK_AREA_NAME"));
            // A null area name from the LEFT JOIN to UOS_AREA is stored as an empty string.
            workOrderDto.setAreaName(((workOrderDto.getAreaName() == null) ? "" : workOrderDto.getAreaName()));
            
            workOrderDto.setWorkOrderTypeName((String) workOrderTypeHm.get(rs
                    .getString("WORK_ORDER_TYPE")));
            workOrderDto.setWorkOrderStateName((String) workOrderStateHm.get(rs
                    .getString("WORK_ORDER_STATE")));
            workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
            workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
            workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
            workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
            workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
            workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
            orderDto.setOrderCode(rs.getString("ORDER_CODE"));
            orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
            orderDto.setOrderType(rs.getString("ORDER_TYPE"));
            orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
            orderDto.setOrderClassName((String) orderClassHm.get(rs.getString("ORDER_CLASS")));
            orderDto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
            orderDto.setOrderTypeName((String) orderTypeHm.get(rs.getString("ORDER_TYPE")));
            orderDto.setServiceName(rs.getString("SERVICE_NAME"));
            orderDto.setOrderStateName((String) orderStateHm.get(rs.getString("ORDER_STATE")));
            orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
            serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs.getString("CUST_TYPE")));
            serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
            serviceOrderDto.setLanAccNbr(rs.getString("LAN_ACC_NBR"));
            serviceOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
            workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
            workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
            workOrderDto.setTimeUnit(rs.getString("TIME_UNIT"));
            workOrderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
            workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
            workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            workOrderDto.setBespDate(rs.getTimestamp("BESP_DATE"));
            workOrderDto.setEespDate(rs.getTimestamp("EESP_DATE"));
            workOrderDto.setIsPrecontactInst(rs.getString("IS_PRECONTRACT"));
            workOrderDto.setOperTypeName((String) operTypeHm.get(rs.getString("OPER_ID")));
            workOrderDto.setTimeUnitName((String) timeUnitHm.get(rs.getString("TIME_UNIT")));
            workOrderDto.setPartyId(rs.getString("PARTY_ID"));
            workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
            workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
            workOrderDto.setOrgId(rs.getString("ORG_ID"));
            workOrderDto.setJobId(rs.getString("JOB_ID"));
            workOrderDto.setTargetActivityName(rs.getString("TARGET_ACTIVITY_NAME"));
            custDto.setCustName(rs.getString("CUST_NAME"));
            cLinkManDto.setHomePhone(rs.getString("CONTACT_NBR"));
            custDto.setLinkmanDtos(new LinkmanDto[] {cLinkManDto});
            workOrderDto.setCustDto(custDto);
            accessDto.setAddrName(rs.getString("ADDR_NAME"));
            accessDto.setExchName(rs.getString("EXCH_NAME"));
            soAccessDto.setAccessDto(accessDto);
            serviceOrderDto.setSoAccessDto(soAccessDto);

             // The remaining-time and overtime calculations read only fields already copied from
             // this row, so they must stay after those setters. setWholeLeftTime may also fill in
             // the default time unit "HOR".
             setWholeLeftTime(workOrderDto);// 获取阶段剩余时间及总时长

            setIsOverTime(workOrderDto);
            setTachePassTime(workOrderDto);// 设置阶段完成时长
            
            orderDto.setServiceOrderDto(serviceOrderDto);
            workOrderDto.setOrderDto(orderDto);
            workOrderDto.setCheckFlag(rs.getString("CHECK_FLAG"));
            resultColl.add((WorkOrderDto) workOrderDto);
        }

        return resultColl;
    }

	/**
     * setIsOvertime 设置工单是否超时
     * @param workOrderDto WorkOrderDto
     */
    private void setIsOverTime(WorkOrderDto workOrderDto) {
        logger.debug("set isOverTime-------------------------------------------------");
        String results = "";

        // State "10F" is treated as history. getWorkOrderState() must not be null here, or equals
        // throws.
        if (workOrderDto.getWorkOrderState().equals("10F")) {// 历史
            if (workOrderDto.getFinishDate() != null && workOrderDto.getLimitDate() != null
                    && workOrderDto.getFinishDate().getTime() - workOrderDto.getLimitDate().getTime() > 0) {// 超时完成
                results = "10V";
            } else {// 不是超时完成，设置未超时
                results = "10N";
            }
        } else {// 在途

            Date curTime = new Date();
            // The limit date is checked before the alert date, so an order past both is reported
            // as "10V" and not "10A".
            if (workOrderDto.getLimitDate() != null
                    && curTime.getTime() > workOrderDto.getLimitDate().getTime()) {// 当前时间已经超过截止时间，超时
                results = "10V";
            } else if (workOrderDto.getAlertDate() != null
                    && curTime.getTime() - workOrderDto.getAlertDate().getTime() > 0) {
                results = "10A";
            } else {
                results = "10N";
            }
        }
        workOrderDto.setIsOvertime(results);
    }



    /**
     * setWholeLeftTime 设置剩余时长和阶段总时长
     * @param workOrderDto WorkOrderDto
     */
    private void setWholeLeftTime(WorkOrderDto workOrderDto) {
        logger.debug("set wholeLeftTime-------------------------------------------------");
        String timeType = workOrderDto.getTimeUnit();
        // A missing time unit defaults to hours, and the unit name is looked up from the same code
        // map.
        if (timeType == null) {
            timeType = "HOR";
            workOrderDto.setTimeUnit("HOR");
            workOrderDto.setTimeUnitName((String) timeUnitHm.get("HOR"));
        }
        if (workOrderDto.getWorkOrderState().equals("10F")) { // 历史
            // 获得历史的总时间（分钟）
            long workOrderHour = (workOrderDto.getFinishDate().getTime() - workOrderDto
                    .getCreateDate().getTime())
                    / (1000 * 60);
            if (timeType.equals("MIN")) {
                workOrderDto.setWholeTime(String.valueOf(workOrderHour));
            } else if (timeType.equals("HOR")) {
                // The value is truncated, not rounded, to two decimals. For example, 125 minutes
                // gives 2.0833 hours, shown as 2.08.
                workOrderDto.setWholeTime(String.valueOf(((int) ((workOrderHour / 60.000) * 100)) / 100.000));
            } else if (timeType.equals("DAY")) {
                // The same truncation applies in days. For example, 2000 minutes gives 1.3888,
                // shown as 1.38.
                workOrderDto.setWholeTime(String.valueOf(((int) ((workOrderHour / 1440.000) * 100)) / 100.000));
            }
            workOrderDto.setLeftTime("0");
        } else {// 在途
            // A limit value takes precedence over the limit date. It is taken to be in the current
            // time unit, and elapsed time is measured from creation.
            if (workOrderDto.getLimitValue() != null) { // 存在时限值，使用时限值计算
                // 设置总时长
                workOrderDto.setWholeTime(workOrderDto.getLimitValue().toString());
                // 获得时限值
                long limitTime = workOrderDto.getLimitValue();
                // 获得阶段已过时长
                long passMin = (todayTime.getTime() - workOrderDto.getCreateDate().getTime())
                        / (1000 * 60);
                logger.debug("passMin:" + String.valueOf(passMin));
                // 获得剩余时间
                if (timeType.equals("MIN")) {
                    // In minutes, the remaining time is floored at 0. The hour and day branches
                    // pass their result through float2Transfer instead.
                    workOrderDto.setLeftTime(String.valueOf((limitTime - passMin < 0) ? 0
                            : limitTime - passMin));
                } else if (timeType.equals("HOR")) {
                    // Elapsed minutes are converted to hours before subtracting. For example, a
                    // limit of 8 with 150 minutes passed gives 8 - 2.5 = 5.5.
                    workOrderDto.setLeftTime(String.valueOf(float2Transfer(limitTime
                            - (passMin / 60.000))));
                } else if (timeType.equals("DAY")) {
                    workOrderDto.setLeftTime(String.valueOf(float2Transfer(limitTime
                            - (passMin / 1440.000))));
                }
            } else if (workOrderDto.getLimitDate() != null) { // 时限值不存在，使用截止日期
                long limitDate = (workOrderDto.getLimitDate().getTime() - todayTime.getTime())
                        / (1000 * 60);
                // Without a limit value, the remaining time runs to the limit date and is never
                // negative. When neither a limit value nor a limit date exists, leftTime is left
                // unset.
                if (limitDate < 0) {
                    limitDate = 0;
                }
                // 按时间单位换算剩余时间
                if (timeType.equals("MIN")) {
                    workOrderDto.setLeftTime(String.valueOf(limitDate));
                } else if (timeType.equals("HOR")) {
                    // This value is not truncated to two decimals. For example, 100 minutes gives
                    // 1.6666666666666667.
                    workOrderDto.setLeftTime(String.valueOf(limitDate / (60.000)));
                } else if (timeType.equals("DAY")) {
                    workOrderDto.setLeftTime(String.valueOf(limitDate / (1440.000)));
                }
            }
        }
        logger.debug("workOrderDto.leftTime-------------------------------------------------"
                + workOrderDto.getLeftTime());
    }

}
