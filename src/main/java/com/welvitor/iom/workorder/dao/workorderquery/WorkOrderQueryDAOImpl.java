/*
 * Reads work orders and their related records from the order tables over JDBC and turns each row
 * into DTOs. It offers a paged search driven by a condition object, plain lookups by order or
 * work-order ID, and grouped statistics. The paged searches run in a fixed order. They build a
 * SELECT text, reload the code-to-name lookup maps into instance fields, append a WHERE clause,
 * run a count query to size the page, and then fetch the page and add time and overtime figures to
 * each row. Placeholders are written by one method and bound by a matching setter, and the two
 * must follow exactly the same order. Instance fields such as the lookup maps, todayTime and
 * orgIds, and the static strLen, carry state from one call to the next, so each query method
 * refreshes what it needs before it maps rows.
 */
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
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.StringUtils;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import com.welvitor.iom.workorder.dto.ExternalOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.ExternalOrderFlowDto;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;
import com.welvitor.iom.workorder.dto.WorkOrderSupportDto;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.ConditionDto;
import com.welvitor.iom.workorder.dto.ScoutDto;
import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.workorder.dto.UosOrgDto;
import com.welvitor.iom.workorder.dto.UosStaffDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.workorder.dto.LimitTemplateDto;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

/**
 * 类WorkOrderQueryDAOImpl.java的实现描述：获取工单信息的DaoImpl
 * 
 */
public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements WorkOrderQueryDAO {
    
    /**
     * Loaded once when the class is initialised. ResourceBundle.getBundle throws
     * MissingResourceException if the bundle cannot be found, and the class then fails to
     * initialise, so every label below depends on this bundle being on the classpath.
     */
    private final static transient ResourceBundle messageRes=java.util.ResourceBundle
    .getBundle("com.welvitor.iom.workorder.bl.Resources");

    private static Logger logger =Logger.getLogger(WorkOrderQueryDAOImpl.class);
    /**
     * Localized labels read at class load; getString throws MissingResourceException for an absent
     * key. RES_YES and RES_NO are spliced between single quotes inside SQL CASE expressions, so
     * they must not contain a quote. RES_DAY, RES_HOUR and RES_MINUTE are the unit suffixes in the
     * day, hour and minute strings the time formatters build.
     */
    private static String RES_YES = messageRes.getString("workorderquery_yes");
    private static String RES_NO = messageRes.getString("workorderquery_no");
    private static String RES_DAY = messageRes.getString("workorderquery_day");
    private static String RES_HOUR = messageRes.getString("workorderquery_hour");
    private static String RES_MINUTE = messageRes.getString("workorderquery_minute");
    /**
     * Labels used by the PERFORM_STATE CASE in the two detail queries: RES_INIT when the state is
     * 10A and RES_COMP for any other value, including null.
     */
    private static String RES_INIT = messageRes.getString("workorderquery_initialized");
    private static String RES_COMP = messageRes.getString("workorderquery_exe_completed");
	private final static String ORG_CHAR = ",";
	

    /**
     * Holds the number of 1000-entry groups computed by getOrgIds. It is static, so every instance
     * shares it and each call overwrites it; its value only matters inside a single getOrgIds
     * call.
     */
    private static int strLen = 0;// 组织机构的字符串长度

    /**
     * Set by makeWhereStr from ConditionDto.getOrgIds with the parentheses removed and the text
     * split on commas. getOrgIds reads it, so makeWhereStr must run first on the same instance for
     * the same condition.
     */
    private String[] orgIds = null; // 查询条件中的组织机构

    /**
     * These code-to-name maps are reloaded by the query methods that use them before any rows are
     * mapped. Each row mapper reads them through get, which returns null for a code that has no
     * entry, so a name can be null while its code is set.
     */
    private HashMap workOrderStateHm;// 存储工单状态代码与名称的对应关系

    private HashMap workOrderTypeHm;// 存储工单类型代码与名称的对应关系

    private HashMap orderTypeHm;// 存储基础订单类型代码与名称的对应关系

    private HashMap orderStateHm;// 存储基础订单状态代码与名称的对应关系

    private HashMap orderPriorityHm;// 存储基础订单优先级代码与名称的对应关系

    private HashMap custTypeHm;// 存储客户类型代码与名称的对应关系

    private HashMap timeUnitHm;// 存储时间单位代码与名称的对应关系

    /**
     * The reference instant for remaining and elapsed minutes in setWholeLeftTime. It is set at
     * the start of queryWorkOrderByCondEX_ and queryWorkOrderByCondEX_ForSuspend, so every row of
     * one page is measured against the same moment.
     */
    private Date todayTime;// 当前系统时间

    private HashMap operTypeHm;// 存储回单规则代码与名称的对应关系

    private HashMap orderClassHm;// 存储订单类别代码与名称的对应关系
    /**
     * Uses the same OM_ORDER_CLASS keys as orderClassHm but maps them to ORDER_CLASS_URL. The row
     * mappers copy both values onto OrderDto for each row.
     */
    private HashMap classUrlHm;//存储订单类别代码与页面的对应关系
    /**
     * Must match the marker written into the SELECT text of queryWorkOrderByCond. That text pads
     * the marker with extra spaces, so this single-spaced form is still found inside it.
     * replaceAll treats this value as a regular expression, and it holds no metacharacters.
     */
    private static final String DYNHINT_FLAG=" <DynHint> ";//SQL中动态HINT的占位符
    
    /**
     * Loaded only by queryWorkOrdersByOrderIdEX_, where it maps SPECIALTY codes to display names.
     */
    private HashMap specialtyHm;// 专业表
    
	/**
	 * Holds the same statement text that qryWithDrawOrderBy builds locally. State 10E and the
	 * inner join on RETURN_REASON_ID limit it to exception rows that have a known return reason.
	 */
	private static final String QRY_WITH_DRWA_ORDER_BY_ORDERID_SQL = "SELECT B.REASON_TYPE,A.* FROM  OM_ORDER_EXCEPTION A JOIN UOS_RETURN_REASON B ON A.RETURN_REASON_ID=B.ID " +
			 													" WHERE A.STATE = '10E' AND A.ORDER_ID = ?";
	
    public WorkOrderQueryDAOImpl() {
        super();
    }

    /**
     * 
     * @param dataSourceName String
     */
    public WorkOrderQueryDAOImpl(String dataSourceName) {
        // Same as the two-argument constructor with transactional set to false.
        super(dataSourceName, false);
    }

    /**
     * 
     * @param dataSourceName String
     * @param transactional boolean
     */
    public WorkOrderQueryDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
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

        // Builds the SELECT part of the paged search. The column list and the joins vary with the
        // condition flags, and queryWorkOrderByCondEX_ then appends the WHERE clause and runs the
        // query. The <DynHint> marker right after SELECT is later replaced with an optimizer hint
        // read from configuration.
        StringBuffer sqlStr = new StringBuffer("SELECT  ");
        sqlStr.append("  <DynHint>  ")
            .append("WWO.ID,WWO.WORK_ORDER_CODE,OO.ORDER_CODE,OO.SERVICE_ID,OO.AREA_ID,WWO.CHECK_FLAG,WWO.EESP_DATE,")
            .append(" WWO.TACHE_DEFINE_ID,WWO.CREATE_DATE,OOKI.CUST_TYPE,WWO.OPER_ID,WWO.TARGET_ACTIVITY_NAME,")
            .append(" WWO.WORK_ORDER_STATE,OO.ORDER_STATE,OO.ORDER_PRIORITY,WWO.STATE_DATE,")
            .append(" WWO.LIMIT_DATE,WWO.ALERT_DATE,OO.LIMIT_DATE ORDER_LIMIT_DATE,WWO.WORK_ORDER_TYPE,WWO.RETURN_REASON_NAME,")
            .append(" OO.ORDER_TYPE,OO.ORDER_TITLE,OO.ORDER_CLASS,OOKI.ACC_NBR,WWO.LIMIT_VALUE,")
            .append("WWO.TIME_UNIT,WWO.FINISH_DATE,PS.NAME SERVICE_NAME,OOKI.CUST_ORDER_CODE, ");
        // When isFindFinishedWorkOrder is Y, the party columns come from the archive table through
        // a LEFT JOIN, so they are null for a work order with no archive row. Otherwise the live
        // WWO party columns are used. The matching join is added further down under the same test,
        // and the two must stay in step or the WWOA alias is undefined.
        if (qryConditionDto.getIsFindFinishedWorkOrder() != null
                && qryConditionDto.getIsFindFinishedWorkOrder().equals("Y")) {
            sqlStr.append(" WWOA.PARTY_TYPE,WWOA.PARTY_ID,WWOA.PARTY_NAME,");
        } else {
            sqlStr.append(" WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,");
        }
        sqlStr.append("WWO.ORG_ID,WWO.JOB_ID,")
            .append(" UT.TACHE_NAME, UTD.TACHE_ID,WWO.BASE_ORDER_ID,WWO.TEMPLATE_DEFINE_ID,WWO.AREA_ID WORK_AREA_ID,UAR.AREA_NAME WORK_AREA_NAME ");
        // The auto work-order columns need the inner JOIN to WO_AUTO_WORK_ORDER added below under
        // the same test. That join also drops every work order that has no auto row.
        if (qryConditionDto.getIsAutoWorkOrder() != null
                && qryConditionDto.getIsAutoWorkOrder().equals("Y")) {
            sqlStr.append(" ,WAWO.SUCCESS_FLAG,WWO.IS_AUTO_WORK_ORDER");
        }
        sqlStr.append(",UTD.IS_PRECONTRACT,WWO.BESP_DATE,OOKI.CUST_NAME,OOKI.ADDR_NAME,OOKI.CONTACT_NBR,OOKI.EXCH_NAME");

        // Any non-null systems value adds the OUT_SYSTEM column and a LEFT JOIN of PB_SYSTEM on
        // PARTY_ID. getWhereStr then also filters PARTY_ID against the same list.
        if (qryConditionDto.getSystems() != null) {
            sqlStr.append(" ,PBS.OUT_SYSTEM");
        }
        // The physical number is aliased LAN_ACC_NBR because that is the name getResultFromRs
        // reads for the LAN access number.
        sqlStr.append(",OOKI.PHY_ACC_NBR LAN_ACC_NBR,OOKI.OLD_PHY_ACC_NBR ");
        // OOKI is LEFT JOINed, so customer, address and number fields can be null. The order,
        // service, tache definition and tache joins are inner joins, so a work order that is
        // missing any of them is not returned.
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
        // Joining OM_ORDER_STATE provides the OOS alias that getWhereStr filters on for order
        // state. An order whose state code is absent from that table is excluded.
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

        // todayTime is captured before the query so that setWholeLeftTime measures every row
        // against one instant. setIsOverTime and setTachePassTime still take a fresh new Date for
        // each row.
        todayTime = new Date();// 取当前系统时间
        
        try{
            // Reloads all ten lookup maps on every call, so changes to the domain tables show up
            // on the next search. A UOSException from any lookup is rethrown as SQLException that
            // carries only its message.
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
            throw new SQLException(e.getMessage());
        }
        

        WorkOrderPageDto workOrderPageDto = new WorkOrderPageDto();

        // 获取查询条件
        sqlStr.append(getWhereStr(qryConditionDto));
        
        // 从UOS配置参数读取hint：hint1、hint2
        String hint1 = queryUosConfig("WORK_ORDER_QUERY_HINT1");
        // A configured hint is padded with spaces so it cannot run into SELECT or into the first
        // column. A missing parameter becomes an empty string, which leaves only spaces where the
        // marker was.
        hint1 = hint1 == null ? "" : new StringBuffer().append(" ").append(hint1).append(" ").toString();
        String hint2 = queryUosConfig("WORK_ORDER_QUERY_HINT2");
        hint2 = hint2 == null ? "" : new StringBuffer().append(" ").append(hint2).append(" ").toString();
        
        // 无人员、岗位、组织条件时使用hint2，否则使用hint1
        String tmp =sqlStr.toString();
        String workOrderQry = "";
        // hint2 is used only when none of the five party filters is set; these are the same fields
        // hasPartyCond tests. Any one of them switches the query to hint1.
        if (qryConditionDto.getStaffId() == null && qryConditionDto.getStaffIds() == null 
        		&& qryConditionDto.getJobId() == null && qryConditionDto.getJobIds() == null 
        		&& qryConditionDto.getOrgIds() == null) {
        	workOrderQry = tmp.replaceAll(DYNHINT_FLAG , new StringBuffer().append(" ").append(hint2).append(" ").toString());
        } else {
        	workOrderQry = tmp.replaceAll(DYNHINT_FLAG , new StringBuffer().append(" ").append(hint1).append(" ").toString());
		}
        logger.debug("-----------workOrderQry:"+ workOrderQry.toString());
        // The count runs first, on the same SQL with the same parameter binding, so the page
        // arithmetic below and the fetched page describe the same result set.
        recordCount = getWorkOderListCount(workOrderQry.toString(), qryConditionDto);
        if (currCount < 0) {
            // A negative page size means "return everything". For example, with recordCount 57,
            // currCount becomes 57. This relies on the count query running before the
            // size is used.
            currCount = recordCount;
        }
        // Returning here also means the page count is never divided by a page size that a negative
        // currCount took from a zero count.
        if (recordCount == 0) {
            workOrderPageDto.setTotalRecords(0);
            return workOrderPageDto;
        }

        // Number of pages, rounded up: 57 records at 10 per page gives ceil(5.7) = 6.
        workOrderPageDto.setTotalSize((int) Math.ceil((double) recordCount / currCount));

        int fetchCount = 0;

        // Pages are numbered from 1. A page before the last gets a full page. A request for the
        // last page or beyond is clamped to the last page, which holds only the remainder.
        // Example: 57 records, 10 per page and currPage 9 give currPage 6 and fetchCount 57 - 50 =
        // 7.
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
            // DAOUtils.populateQuerySQL receives the row offset (currPage - 1) * currCount, the
            // number of rows to fetch and the connection. In the example above these are 50 and 7.
            preStmt = conn.prepareStatement(DAOUtils.populateQuerySQL(workOrderQry
                    .toString(), (currPage - 1) * currCount, fetchCount, conn));
            // The page query is bound exactly like the count query; setPsString must follow the
            // placeholder order that getWhereStr wrote.
            setPsString(preStmt, qryConditionDto);
            rs = preStmt.executeQuery();
            workOrderPageDto.setWorkOrderDtos((WorkOrderDto[]) getResultFromRs(rs).toArray(
                new WorkOrderDto[0]));
            // Called after the rows have been read, on the same connection that was passed to
            // populateQuerySQL.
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
        // Returns the parameter value, or null when the parameter is not defined or the lookup
        // throws UOSException. The exception is only printed, so callers see both cases as no
        // value and fall back to no hint.
        String paramValue = null;
        ParameterManager pm = new ParameterManager();
        try {
            ParameterDTO pDto = pm.findParameter(paramName);
            if (pDto != null) {
                paramValue = pDto.getValue();
            }
        } catch (UOSException e) {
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

        // Maps every remaining row to a WorkOrderDto with a nested OrderDto, ServiceOrderDto,
        // CustDto and access DTOs, and turns codes into names through the lookup maps.
        // queryWorkOrderByCondEX_ loads those maps and todayTime first; called on its own, this
        // method would find them unset.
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
            // Every column name read here must be in the SELECT built by queryWorkOrderByCond. The
            // PARTY_* names resolve to the archive columns or the live columns, depending on the
            // finished flag.
            workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
            workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
            workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
            workOrderDto.setOrderLimitDate(rs.getTimestamp("ORDER_LIMIT_DATE"));
            workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
            workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
            workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
            
            // WORK_AREA_ID and WORK_AREA_NAME are the work order's own area, taken through the
            // UOS_AREA LEFT JOIN. A missing area name is stored as an empty string rather than
            // null.
            workOrderDto.setAreaId(LongUtils.valueOf(rs.getObject("WORK_AREA_ID")));
            workOrderDto.setAreaName(rs.getString("WORK_AREA_NAME"));
            workOrderDto.setAreaName(((workOrderDto.getAreaName() == null) ? "" : workOrderDto.getAreaName()));
            
            // A code with no entry in the lookup map gives a null name even when the code itself
            // is set.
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
            // The order class name and the page URL come from two maps over the same
            // OM_ORDER_CLASS table, both keyed by the row's ORDER_CLASS.
            orderDto.setOrderClassName((String) orderClassHm.get(rs.getString("ORDER_CLASS")));
            orderDto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
            orderDto.setOrderTypeName((String) orderTypeHm.get(rs.getString("ORDER_TYPE")));
            orderDto.setServiceName(rs.getString("SERVICE_NAME"));
            orderDto.setOrderStateName((String) orderStateHm.get(rs.getString("ORDER_STATE")));
            orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
            // Customer type, numbers and customer order code come from OOKI, which is LEFT JOINed,
            // so each of them can be null.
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
            // OPER_ID is looked up in the operation-type map, which is keyed by UOS_OPER_TYPE.ID.
            workOrderDto.setOperTypeName((String) operTypeHm.get(rs.getString("OPER_ID")));
            workOrderDto.setTimeUnitName((String) timeUnitHm.get(rs.getString("TIME_UNIT")));
            workOrderDto.setPartyId(rs.getString("PARTY_ID"));
            workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
            workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
            workOrderDto.setOrgId(rs.getString("ORG_ID"));
            workOrderDto.setJobId(rs.getString("JOB_ID"));
            workOrderDto.setTargetActivityName(rs.getString("TARGET_ACTIVITY_NAME"));
            custDto.setCustName(rs.getString("CUST_NAME"));
            // Only the contact number is kept, stored as the home phone of a single linkman
            // attached to the customer.
            cLinkManDto.setHomePhone(rs.getString("CONTACT_NBR"));
            custDto.setLinkmanDtos(new LinkmanDto[] {cLinkManDto});
            workOrderDto.setCustDto(custDto);
            accessDto.setAddrName(rs.getString("ADDR_NAME"));
            accessDto.setExchName(rs.getString("EXCH_NAME"));
            soAccessDto.setAccessDto(accessDto);
            serviceOrderDto.setSoAccessDto(soAccessDto);

             // These calls must come after every date, state and limit setter above because they
             // compute from those fields. setWholeLeftTime also writes HOR as the time unit when
             // TIME_UNIT is null, before setIsOverTime and setTachePassTime run on the same DTO.
             setWholeLeftTime(workOrderDto);// 获取阶段剩余时间及总时长

            setIsOverTime(workOrderDto);
            setTachePassTime(workOrderDto);// 设置阶段完成时长
            
            orderDto.setServiceOrderDto(serviceOrderDto);
            workOrderDto.setOrderDto(orderDto);
            workOrderDto.setCheckFlag(rs.getString("CHECK_FLAG"));
            resultColl.add(workOrderDto);
        }

        return resultColl;
    }

	/**
     * setIsOvertime 设置工单是否超时
     * @param workOrderDto WorkOrderDto
     */
    private void setIsOverTime(WorkOrderDto workOrderDto) {
        // Classifies the work order as 10V, 10A or 10N. For state 10F the result depends only on
        // whether FINISH_DATE is later than LIMIT_DATE. For any other state the current time is
        // compared first with LIMIT_DATE and then with ALERT_DATE. A null work order state throws
        // NullPointerException at the equals call.
        logger.debug("set isOverTime-------------------------------------------------");
        String results = "";

        if (workOrderDto.getWorkOrderState().equals("10F")) {// 历史
            // A missing FINISH_DATE or LIMIT_DATE counts as not late and gives 10N.
            if (workOrderDto.getFinishDate() != null && workOrderDto.getLimitDate() != null
                    && workOrderDto.getFinishDate().getTime() - workOrderDto.getLimitDate().getTime() > 0) {// 超时完成
                results = "10V";
            } else {// 不是超时完成，设置未超时
                results = "10N";
            }
        } else {// 在途

            Date curTime = new Date();
            // Being past the limit wins over being past the alert. Example: limit 10:00 and alert
            // 09:00 give 10A at 09:30, 10V at 10:15 and 10N at 08:50.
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
        // Sets wholeTime and leftTime as strings in the work order's time unit, which is MIN, HOR
        // or DAY. Any other unit leaves both fields untouched, except that state 10F still gets
        // leftTime 0.
        logger.debug("set wholeLeftTime-------------------------------------------------");
        String timeType = workOrderDto.getTimeUnit();
        // A null unit is treated as HOR, and the DTO's unit and unit name are overwritten so the
        // unit shown matches the figures.
        if (timeType == null) {
            timeType = "HOR";
            workOrderDto.setTimeUnit("HOR");
            workOrderDto.setTimeUnitName((String) timeUnitHm.get("HOR"));
        }
        // State 10F needs both FINISH_DATE and CREATE_DATE to be non-null. The whole time is their
        // difference in whole minutes, converted to the unit.
        if (workOrderDto.getWorkOrderState().equals("10F")) { // 历史
            // 获得历史的总时间（分钟）
            long workOrderHour = (workOrderDto.getFinishDate().getTime() - workOrderDto
                    .getCreateDate().getTime())
                    / (1000 * 60);
            if (timeType.equals("MIN")) {
                workOrderDto.setWholeTime(String.valueOf(workOrderHour));
            } else if (timeType.equals("HOR")) {
                // Hours and days are truncated, not rounded, to two decimals. 125 minutes gives
                // 125/60 = 2.0833; times 100 is 208.33, the cast gives 208, and dividing by 100
                // gives 2.08. In days the same 125 minutes gives 0.08.
                workOrderDto.setWholeTime(String.valueOf(((int) ((workOrderHour / 60.000) * 100)) / 100.000));
            } else if (timeType.equals("DAY")) {
                workOrderDto.setWholeTime(String.valueOf(((int) ((workOrderHour / 1440.000) * 100)) / 100.000));
            }
            workOrderDto.setLeftTime("0");
        } else {// 在途
            // With a limit value, the whole time is that value as stored, which is already in the
            // time unit. Elapsed minutes are counted from CREATE_DATE to todayTime.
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
                    // In minutes, the remainder is the limit minus the elapsed time, floored at 0:
                    // a limit of 240 with 90 minutes elapsed gives 150.
                    workOrderDto.setLeftTime(String.valueOf((limitTime - passMin < 0) ? 0
                            : limitTime - passMin));
                } else if (timeType.equals("HOR")) {
                    // In hours, the elapsed minutes are converted before the subtraction, then
                    // float2Transfer truncates and floors at 0: a limit of 4 with 90 minutes
                    // elapsed gives 4 - 1.5 = 2.5.
                    workOrderDto.setLeftTime(String.valueOf(float2Transfer(limitTime
                            - (passMin / 60.000))));
                } else if (timeType.equals("DAY")) {
                    workOrderDto.setLeftTime(String.valueOf(float2Transfer(limitTime
                            - (passMin / 1440.000))));
                }
            } else if (workOrderDto.getLimitDate() != null) { // 时限值不存在，使用截止日期
                // Without a limit value, the remaining minutes run from todayTime to LIMIT_DATE
                // and are floored at 0. wholeTime is not set on this path, and when both limit
                // fields are null leftTime keeps whatever value it had.
                long limitDate = (workOrderDto.getLimitDate().getTime() - todayTime.getTime())
                        / (1000 * 60);
                if (limitDate < 0) {
                    limitDate = 0;
                }
                // 按时间单位换算剩余时间
                if (timeType.equals("MIN")) {
                    workOrderDto.setLeftTime(String.valueOf(limitDate));
                } else if (timeType.equals("HOR")) {
                    // These conversions are not truncated: 100 remaining minutes shows as
                    // 1.6666666666666667 hours.
                    workOrderDto.setLeftTime(String.valueOf(limitDate / (60.000)));
                } else if (timeType.equals("DAY")) {
                    workOrderDto.setLeftTime(String.valueOf(limitDate / (1440.000)));
                }
            }
        }
        logger.debug("workOrderDto.leftTime-------------------------------------------------"
                + workOrderDto.getLeftTime());
    }

	/**
	 * Runs the count form of querySql produced by DAOUtils.preparedCalculateSQL, with the same
	 * parameters as the page query, and returns the first column of the first row. The result of
	 * rs.next() is not checked, so the statement is expected to return exactly one row.
	 */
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

	/**
	 * Binds values in exactly the order in which getWhereStr writes its placeholders; every
	 * condition here has a twin there. A new filter needs its binding at the same position, or
	 * every later index shifts. Lists that are inlined into the SQL text, such as the IN lists,
	 * need no binding.
	 */
	private void setPsString(PreparedStatement ps, QryConditionDto qryCond)
			throws SQLException {
		int i=1;
		if (qryCond.getStaffId() != null) {
			ps.setString(i++, qryCond.getStaffId());
		}

		// In the finished-order branch getWhereStr writes no job placeholder, so the job ID is
		// bound only when isFindFinishedWorkOrder is not Y.
		if (qryCond.getJobId() != null && !"Y".equals(qryCond.getIsFindFinishedWorkOrder())) {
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
		// Overtime filter 2 has two placeholders, alert before now and limit after now; every
		// other value has one. All of them receive the same instant.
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
			// The reservation dates are bound only inside the isReserved test, which matches the
			// nested test in getWhereStr.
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
			// One flag binds a single value for CHECK_FLAG = ?. Two or more flags bind the first
			// two for IN (?,?), and any further entries are ignored in both places.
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
			// The literal 8 is bound whichever form getWhereStr chose. disState Y therefore
			// matches DIS_STATE = 8, and any other single value matches DIS_STATE that is null or
			// not 8.
			ps.setString(i++,"8");
		}
	}

	/**
	 * Builds the WHERE and ORDER BY text for the paged search. It starts from 1=1 so every filter
	 * can be appended with AND. The party filters (staff, job and organisation) go into one
	 * parenthesised OR group, followed by the optional filters. It ends by restricting ORDER_CLASS
	 * and sorting by priority and then ID, both descending. Some lists are concatenated as text
	 * taken from the condition object; other values become placeholders that setPsString binds.
	 */
	private String getWhereStr(QryConditionDto qryCond) throws OAASException {
		StringBuffer whereSQL = new StringBuffer(" WHERE  1=1 ");

		// In finished-order mode the single staff ID is the only party field that is filtered on.
		if (null != qryCond.getIsFindFinishedWorkOrder()
				&& qryCond.getIsFindFinishedWorkOrder().equals("Y")) {
			//完工工单查询，不限制状态
			if (qryCond.getStaffId() != null) {
				whereSQL
						.append(" AND (WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? )");
			}
			//完工工单-个人处理，过滤工单状态
			if(qryCond.getIsFindSelf().equals("Y")){
				// getIsFindSelf is dereferenced directly, so it must be non-null whenever the
				// finished flag is Y.
				whereSQL
				.append(" AND WWO.WORK_ORDER_STATE IN('10F','10R','10A')");
			}
			//完工工单查询，工单状态包括已归档的
			if(qryCond.isFindInFinishedOrder()){
				// isFindInFinishedOrder switches between including and excluding the three order
				// states 10A, 10C and 10F.
				whereSQL
				.append(" AND OOS.ORDER_STATE IN ('10A','10C','10F')");
						
			}else{
				whereSQL
				.append(" AND OOS.ORDER_STATE NOT IN ('10A','10C','10F')");
			}
			
		}else{
			
			// IS_QUERY_CHILD_ORGS picks the party branch. If it is present and not exactly N, the
			// child-organisation expansion is used; if it is absent or N, parties are matched
			// directly. A failed lookup aborts the query with OAASException.
			ParameterManager paramMgr = new ParameterManager();
			ParameterDTO parmDto =null;
			try {
				parmDto = paramMgr.findParameter("IS_QUERY_CHILD_ORGS");
			} catch (UOSException e) {
				e.printStackTrace();
				throw new OAASException(e.getMessage());
			}
			
			if(parmDto!=null&&!"N".equals(parmDto.getValue())){//查子部门
				// The staff filter opens the group with its own condition. If there is no staff ID
				// but another party field is set, 1=0 opens the group so every following term can
				// be joined with OR. The closing parenthesis is added below when hasPartyCond is
				// true, so the opening and closing tests must cover the same fields.
				if (qryCond.getStaffId() != null) {
					whereSQL
							.append(" AND ((WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? )");
				} else if (hasPartyCond(qryCond)) {
					whereSQL.append(" AND (1=0 ");
				}

				if (qryCond.getStaffIds() != null) {
					whereSQL
							.append(" OR (WWO.PARTY_TYPE='STA' AND WWO.PARTY_ID IN"
									+ qryCond.getStaffIds() + ")");
				}

				// With child expansion, a job ID matches work orders assigned to the job itself
				// and to any staff currently linked to it, where the link, the job and the
				// organisation all have state 1. The staff query runs right away with the job ID
				// bound, and StringUtils.getQryCondtion turns its IDs into inlined text. The job
				// term keeps a placeholder that setPsString fills.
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

				// For several jobs the staff lookup is not run here. It is embedded as a subquery,
				// and getJobIds is concatenated as the text after IN.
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

				// getOrgIds is expected to be a wrapped comma list. The first and last characters
				// are dropped and each entry is trimmed, so (11, 12) becomes 11 and 12.
				if (qryCond.getOrgIds() != null) {
					List<String> orgIdList = new LinkedList<String>();
					String orgIdsStr = qryCond.getOrgIds();					
					String[] orgArr = orgIdsStr.substring(1, orgIdsStr.length() - 1).split(",");
					for (int ind = 0; ind < orgArr.length; ind++) {
						orgIdList.add(orgArr[ind].trim());				
					}
					Iterator<String> orgId = orgIdList.iterator();
					StringBuffer sql = new StringBuffer();
					// Builds one CONNECT BY query per organisation, each walking from that
					// organisation down through PARENT_ID links, and UNION merges the results. The
					// iterator only counts entries; the IDs themselves are bound in list order
					// when the statement runs. For 11 and 12 the query has two branches with
					// parameters 11 and then 12.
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
						// The collected organisation IDs, descendants included, are inlined as
						// text into an ORG party match; no placeholder is added for setPsString.
						String orgSysIdStr = StringUtils.getQryCondtion(com.zterc.uos.util.dao.DAOUtils.executeQueryToStringArray(null,
								sql.toString(), orgIdList.toArray(new Object[orgIdList.size()])),true);
						whereSQL
						.append(" OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN "
										 + orgSysIdStr + ")");
					}
				}

				// Closes the group opened either by the staff test or by 1=0.
				if (hasPartyCond(qryCond)) {
					whereSQL.append(")");
				}
			}else{
				// 不查子部门
				if (qryCond.getStaffId() != null) {
					whereSQL
							.append(" AND ((WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? )");
				} else if (hasPartyCond(qryCond)) {
					whereSQL.append(" AND (1=0 ");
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
				
				// Without child expansion, an organisation list matches either the work order's
				// ORG_ID or an ORG party directly, with no descendants. For orgIds (7) this adds:
				// OR (WWO.ORG_ID IN (7) OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN (7))).
				if (qryCond.getOrgIds() != null) {
				//WWO.ORG_ID记录接单组织
				whereSQL.append(" OR (WWO.ORG_ID IN "+qryCond.getOrgIds());
				whereSQL
				.append(" OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN "+qryCond.getOrgIds()+")"
						+")")
				;	
				}
			
				// With staff S and job J, this branch produces AND ((WWO.PARTY_TYPE = 'STA' AND
				// WWO.PARTY_ID = ? ) OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID=?)), bound with S
				// and then J.
				if (hasPartyCond(qryCond)) {
					whereSQL.append(")");
				}
			}
		}
		
		// From here on the lists are raw SQL text taken from the condition object, and each is
		// expected to carry its own parentheses.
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

		// A non-null isLike switches every code and number filter below from equality to LIKE. Any
		// wildcard characters must already be part of the bound value.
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
			// Overtime value 1 selects open work orders past LIMIT_DATE now, plus 10F and 10R work
			// orders that finished after their limit. Value 2 selects open work orders whose alert
			// time has passed but whose limit has not. Any other value selects open work orders
			// not yet alerted, closed ones that finished before their limit, and closed ones that
			// lack a limit or an alert date.
			if (qryCond.getIsOverTime().equals("1")) {
				whereSQL
						.append(" AND ((WWO.WORK_ORDER_STATE!='10F' AND WWO.WORK_ORDER_STATE!='10R' AND WWO.LIMIT_DATE<?)")
						.append(
								"  OR (WWO.WORK_ORDER_STATE='10F' AND WWO.LIMIT_DATE<WWO.FINISH_DATE) ")
						.append(
								"  OR (WWO.WORK_ORDER_STATE='10R' AND WWO.LIMIT_DATE<WWO.FINISH_DATE)) ");
			} else if (qryCond.getIsOverTime().equals("2")) {
				// This is the only case with two time placeholders, which is why setPsString binds
				// the current time twice for value 2.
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
		
		// isReserved keeps only work orders that have a BESP_DATE. The optional begin and finish
		// dates set the range, and setPsString binds them only under the same test.
		if(qryCond.getIsReserved()!=null){
			whereSQL.append(" AND WWO.BESP_DATE IS NOT NULL ");
			if(qryCond.getBeginDate()!=null){
				whereSQL.append(" AND WWO.BESP_DATE>=?");
			}
			if(qryCond.getFinishDate()!=null){
				whereSQL.append(" AND WWO.BESP_DATE<=?");			
			}
		}
		// The auto work-order filters use the WAWO alias that queryWorkOrderByCond joins under the
		// same flag.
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
			// Only a single-element disState filters. An empty array or several values add no
			// DIS_STATE condition, and setPsString binds nothing in that case either.
			if(qryCond.getDisState()[0].equalsIgnoreCase("Y")){
				// 查询营销资源终结工单
				whereSQL.append(" AND WWO.DIS_STATE = ?");
			}else{
				// 查询未终结的工单
				whereSQL.append(" AND (WWO.DIS_STATE IS NULL OR WWO.DIS_STATE != ?)");
			}
		}
		
		// Applies on every call and limits orders to classes that start with 10. The ORDER BY is
		// part of this string, so it is carried into the count and paging wrappers too.
		whereSQL.append(" AND OO.ORDER_CLASS LIKE '10%' ");
		whereSQL.append(" ORDER BY  OO.ORDER_PRIORITY DESC,WWO.ID DESC ");
		return whereSQL.toString();
	}

	/**
	 * True if any of the five party fields is set. The paged search uses it to decide whether to
	 * open and close the OR group, and queryWorkOrderByCondEX_ tests the same five fields when
	 * choosing the hint.
	 */
	private boolean hasPartyCond(QryConditionDto qryCond) {
		return qryCond.getStaffId() != null || qryCond.getStaffIds() != null
				|| qryCond.getJobId() != null || qryCond.getJobIds() != null
				|| qryCond.getOrgIds() != null;
	}

	private void setTachePassTime(WorkOrderDto workOrderDto) {
		// 计算流程时长
		logger
				.debug("set PassTime-------------------------------------------------");
		// Formats the elapsed whole minutes, from CREATE_DATE to FINISH_DATE or to now when
		// unfinished, as days, hours and minutes with the localized labels. Example: 1565 minutes
		// gives 1 day (1565 / 1440) with 125 minutes left, which is 2 hours and 5 minutes. Nothing
		// is set when CREATE_DATE is null.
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
	/**
	 * 根据订单ID查询工单信息
	 * 
	 * @return WorkOrderDto[] 一个WorkOrderDto数组，表示该订单对应的所有工单信息
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderId(Long baseOrderId)
			throws SQLException {
		// Lists the work orders of one base order in creation order, with IS_AUTO_WORK_ORDER
		// turned into the localized yes or no label inside SQL. The shared mapper
		// queryWorkOrdersByOrderIdEX_ reads a fixed set of column names, so every column it reads
		// must be in this list. The construct-order LEFT JOIN keeps work orders with no construct
		// row and those whose construct row is in state 10A.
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
		
		return queryWorkOrdersByOrderIdEX_(qry,baseOrderId);
	}
	
	
	/** 
	* @param lBaseOrderId ：订单ID
	* @param lSortNum     ：排序类型
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdSort(Long lBaseOrderId,
			Long lSortNum) throws SQLException {
		// Same listing as queryWorkOrdersByOrderId, but sorted by lSortNum. RETURN_REASON_NAME is
		// selected as an empty constant and there is no return-reason join, because
		// queryWorkOrdersByOrderIdEX_ reads that column by name. TEMPLATE_DEFINE_ID here comes
		// from the archive LEFT JOIN, so it is null for work orders with no archive row.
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
					
			    // A null sort number falls through to the default, the same as any value outside 1
			    // to 6, which is creation date ascending. Example: 4 gives WWO.CREATE_DATE DESC.
			    if(lSortNum==null)
			    {
			    	lSortNum=new Long (0);
			    }
				String strSort = "";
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
		// Loads the work order type and specialty maps, runs qry with the base order ID as its
		// only parameter, and maps each row, adding remaining and elapsed time strings. qry must
		// therefore have exactly one placeholder and provide every column read below.
		Collection c = new ArrayList();
		try {
			ToolQuery toolQry = new ToolQuery();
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
			psmt = conn.prepareStatement(qry.toString());
			// Both statement builders that call this method put exactly one placeholder in their
			// WHERE, for the base order ID.
			psmt.setLong(1, lBaseOrderId.longValue());

			rs = psmt.executeQuery();
			WorkOrderDto wDto = null;
			while (rs.next()) {
				wDto = new WorkOrderDto();
                // 工单类型名称
			    String woType = rs.getString("WORK_ORDER_TYPE");
			    
			    // The type name comes from the freshly loaded map, not from the query.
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
				// getLong returns 0 for SQL NULL, so SPECIALTY is first tested as a string to keep
				// a missing specialty null.
				if (rs.getString("SPECIALTY") != null)
					wDto.setSpecialty(new Long(
							rs
									.getLong("SPECIALTY")));
				// PARTY_NAME fills both staffName and partyName.
				wDto.setStaffName(rs.getString("PARTY_NAME"));
				wDto
						.setSpecialtyName((String) specialtyHm.get(rs
								.getString("SPECIALTY")));
				wDto.setPartyName(rs.getString("PARTY_NAME"));
				wDto.setPartyId(rs.getString("PARTY_ID"));
				wDto.setPartyType(rs.getString("PARTY_TYPE"));
				// RETURN_STAFF_NAME is the archive row's party name, stored as the distill person.
				wDto.setDistillPerson(rs.getString("RETURN_STAFF_NAME"));
				wDto.setLockPerson(rs.getString("LOCK_STAFF_NAME"));
				wDto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
				wDto.setWorkOrderStateName(rs.getString("WORK_ORDER_STATE_NAME"));

				// There is no null test here, so a work order without a lock staff gets 0 as
				// lockStaffId.
				wDto.setLockStaffId(new Long(rs.getLong("LOCK_STAFF_ID")));
				wDto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));

                // 派单员标识和供货单位数据
                wDto.setDispStaffId(LongUtils.valueOf(rs.getString("DISP_STAFF_ID")));
                wDto.setBDisPartyId(rs.getString("BDIS_PARTY_ID"));
                wDto.setBDisPartyName(rs.getString("BDIS_PARTY_NAME"));
                wDto.setBDisPartyType(rs.getString("BDIS_PARTY_TYPE"));
                
				// 工单优先级：需预约且有预约时间
				if("1".equals(rs.getString("IS_PRECONTRACT")) && rs.getTimestamp("BESP_DATE")!=null){
					// Precontract is 1 only when the tache requires it and a BESP_DATE exists; the
					// booking date is copied only in that case.
					wDto.setIsPrecontactInst("1");
					wDto.setIsPrecontactInstDesc(RES_YES);
					wDto.setBespDate(rs.getTimestamp("BESP_DATE"));
				}
				else {
					wDto.setIsPrecontactInst("0");
					wDto.setIsPrecontactInstDesc(RES_NO);
				}				

				
				// One now instant per row is used for both the remaining and the elapsed time.
				java.util.Date now = new java.util.Date();
				// 剩余时间
				if (wDto.getLimitDate() != null) {
					// The remaining time is formatted only while it is positive; otherwise it is
					// the string 0. Example: 1565 minutes ahead gives 1 day, 2 hours and 5
					// minutes. Without a LIMIT_DATE, leftTime is left unset.
					long minutes = (wDto.getLimitDate().getTime() - now
							.getTime()) / 60000;
					if (minutes > 0) {
						long dayTime = minutes / (24 * 60);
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
					// Closed work orders measure elapsed time up to FINISH_DATE and open ones up
					// to now, with the same day, hour and minute breakdown.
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
			cleanUp(conn, null, psmt, rs);
		}

		return (WorkOrderDto[]) c.toArray(new WorkOrderDto[0]);
	}

	public WorkOrderDto[] queryWorkOrdersByOrderIdAndState(long lBaseOrderId,
			String[] strStates) throws SQLException {
		// Lists the work orders of one base order, optionally limited to the given states, in
		// creation order. The mapping is inline and adds no computed time fields.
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
		// A null or empty state array means no state filter. Otherwise StringUtils.getQryCondtion
		// turns the array into the text after IN, which is inlined into the statement, so the
		// order ID stays the only bound value.
		if (strStates != null && strStates.length > 0)
			qry.append(" AND WWO.WORK_ORDER_STATE IN ").append(
					StringUtils.getQryCondtion(strStates,true));

		qry.append(" ORDER BY WWO.CREATE_DATE");

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(qry.toString());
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
	// Reads the work orders of an order joined to their UOS_WORKITEM rows, newest first, with an
	// Oracle index hint. Only work orders that have a matching work item are returned. The column
	// aliases must match what queryWorkOrdersByOrderIdExEX_ reads.
	return queryWorkOrdersByOrderIdExEX_("SELECT /*+index(A) index(B PK_UOS_WORKITEM)*/ A.ID,        BASE_ORDER_ID,        WORK_ORDER_STATE,        WORK_ORDER_TYPE,        A.TIME_UNIT,        A.TACHE_LIMIT_ID,        A.LIMIT_DATE,        A.ALERT_VALUE,        A.ALERT_DATE,        A.LIMIT_VALUE,        A.CREATE_DATE,        A.STATE,        A.STATE_DATE,        A.FINISH_DATE,        A.WORKITEMID,        B.ACTIVITYINSTANCEID,        C.ORDER_STATE   FROM WO_WORK_ORDER A, UOS_WORKITEM B,OM_ORDER C  WHERE A.WORKITEMID = B.WORKITEMID    AND A.BASE_ORDER_ID =C.ID AND A.BASE_ORDER_ID=?  order by A.CREATE_DATE desc ", 
			soOrderId);
	}

    public WorkOrderDto[] queryWorkOrdersByOrderIdEx4SF(Long orderId_In)
            throws SQLException {
    	
        // Uses the same column set as queryWorkOrdersByOrderIdEx, but the work item is matched in
        // UOS_WBISF_ID, and its UOS_ID is aliased ACTIVITYINSTANCEID so the shared mapper can read
        // it. This variant has no ORDER BY, so the row order is not defined.
        String sql = "" +
        " SELECT A.ID,        " +
        "        BASE_ORDER_ID,        " +
        "        WORK_ORDER_STATE,        " +
        "        WORK_ORDER_TYPE,        " +
        "        A.TIME_UNIT,        " +
        "        A.TACHE_LIMIT_ID,        " +
        "        A.LIMIT_DATE,        " +
        "        A.ALERT_VALUE,        " +
        "        A.ALERT_DATE,        " +
        "        A.LIMIT_VALUE,        " +
        "        A.CREATE_DATE,        " +
        "        A.STATE,        " +
        "        A.STATE_DATE,        " +
        "        A.FINISH_DATE,        " +
        "        A.WORKITEMID,        " +
        "        B.UOS_ID ACTIVITYINSTANCEID, " +
        "       C.ORDER_STATE " +
        "  FROM WO_WORK_ORDER A, UOS_WBISF_ID B,OM_ORDER C " +
        " WHERE A.BASE_ORDER_ID = C.ID AND A.WORKITEMID = B.UOS_ID    AND A.BASE_ORDER_ID=? ";
        
        return queryWorkOrdersByOrderIdExEX_(sql, orderId_In);
    	
    	
    }
    
    public WorkOrderDto[] queryWorkOrdersByOrderIdExEX_(String sql_In,
            Long orderId_In) throws SQLException {
        // Runs sql_In with orderId_In bound as its single parameter and maps a reduced set of work
        // order fields. The activity instance ID is carried in the DTO's partyId. An OrderDto
        // holding the given ID and the row's ORDER_STATE is attached to each work order.
        Collection collection = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql_In);
            preparedStatement.setLong(1, orderId_In.longValue());
            rs = preparedStatement.executeQuery();
            
            WorkOrderDto workOrderDto = null;
            while (rs.next()) {
            	
            	workOrderDto = new WorkOrderDto();
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                workOrderDto.setAlertValue(LongUtils.valueOf(rs
                        .getObject("ALERT_VALUE")));

                workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
               
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setLimitValue(LongUtils.valueOf(rs
                        .getObject("LIMIT_VALUE")));

                workOrderDto.setState(rs.getString("STATE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));

                workOrderDto.setTacheLimitId(LongUtils.valueOf(rs
                        .getObject("TACHE_LIMIT_ID")));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs
                        .getObject("WORKITEMID")));
                
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                workOrderDto.setPartyId(rs.getString("ACTIVITYINSTANCEID"));
                    
                // 以下为补充信息
                OrderDto orderDto = new OrderDto();
                orderDto.setId(orderId_In);
                orderDto.setOrderState(rs.getString("ORDER_STATE"));
         
                workOrderDto.setOrderDto(orderDto);
                
                collection.add(workOrderDto);
            }

        } finally {
            cleanUp(connection, null, preparedStatement, rs);
           

        }

        return (WorkOrderDto[]) collection.toArray(new WorkOrderDto[0]);
    }

    public WorkOrderDto queryWorkOrderByKey(Long workOrderId)
            throws SQLException {
        // Builds the single-row lookup of a work order by ID. IS_PRECONTRACT is turned into
        // RES_YES or RES_NO in SQL, and queryWorkOrderByKeyEX_ later compares it with RES_YES to
        // decide whether to copy BESP_DATE, so the CASE and that test must use the same label. The
        // SLA, organisation and party-type joins are LEFT JOINs, so their names can be null.
        StringBuffer sql = new StringBuffer()
                .append(
                        " SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
                .append(
                        " WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,OSS.BESP_DATE,")
                .append(
                        new StringBuffer()
                                .append(
                                        " CASE UTD.IS_PRECONTRACT WHEN '1' THEN '")
                                .append(RES_YES).append("' ELSE '").append(
                                        RES_NO).append("' END AS IS_PRECONTRACT,")
                                .toString())
                .append(
                        new StringBuffer()
                                .append(
                                        " CASE WWO.IS_AUTO_WORK_ORDER WHEN 'Y' THEN '")
                                .append(RES_YES).append("' ELSE '").append(
                                        RES_NO).append("' END AS IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.RETURN_REASON,WWO.OPER_ID,")
                                .toString())
                .append(
                        " WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,WWO.TACHE_DEFINE_ID,WWO.DIRECTION,WWO.MAIN_WO_FLAG,")
                .append(
                        " WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
                .append(
                        " WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,WWO.OPER_DEF_ID,WWO.WORK_ORD_USE,")
                .append(
                        " WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,UTD.TACHE_ID,UO.ORG_NAME,UO.ORG_PATH_NAME,PPT.PARTY_TYPE_NAME,WWO.PARTY_NAME,WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.SPECIALTY,WWO.RETURN_REASON_NAME,UT.TACHE_PARAM2")
                .append(" FROM WO_WORK_ORDER WWO ").append(
                        " JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID").append(
                        " JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE").append(
                        " JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID").append(
                        " LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = WWO.BASE_ORDER_ID").append(
                        " LEFT JOIN UOS_ORG UO ON UO.ORG_ID = WWO.ORG_ID").append(
                        " LEFT JOIN PM_PARTY_TYPE PPT ON WWO.PARTY_TYPE = PPT.PARTY_TYPE").append(
                        " WHERE WWO.ID=?");
        return queryWorkOrderByKeyEX_(sql, workOrderId);
    }

    public WorkOrderDto queryWorkOrderByKeyEX_(StringBuffer sql_In,
            Long workOrderId) throws SQLException {
        // 得到工单类型、时间单位以及操作类型
        try {
            // Reloads the type, operation-type and time-unit maps; a UOSException becomes an
            // SQLException that carries its message.
            ToolQuery toolQuery = new ToolQuery();
            workOrderTypeHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_TYPE",
                    "WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
            operTypeHm = toolQuery.qryDomainTableHm("UOS_OPER_TYPE", "ID","OPERTYPE_NAME");
            timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT","TIME_UNIT", "TIME_UNIT_NAME");
        } catch (UOSException e) {
            throw new SQLException(e.getMessage());
        }
        // The DTO is created before the query runs, so an ID with no row gives an empty DTO rather
        // than null. If several rows match, each overwrites the values before it and the last one
        // wins.
        WorkOrderDto workOrderDto = new WorkOrderDto();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql_In.toString());
            preparedStatement.setLong(1, workOrderId.longValue());
            rs = preparedStatement.executeQuery();
            while (rs.next()) {
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                workOrderDto.setAlertValue(LongUtils.valueOf(rs
                        .getObject("ALERT_VALUE")));
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setIsAutoWorkOrder(rs
                        .getString("IS_AUTO_WORK_ORDER"));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setLimitValue(LongUtils.valueOf(rs
                        .getObject("LIMIT_VALUE")));
                workOrderDto.setOperId(LongUtils.valueOf(rs
                        .getObject("OPER_ID")));
                workOrderDto.setRemarks(rs.getString("REMARKS"));
                workOrderDto.setReturnReasonId(LongUtils.valueOf(rs
                        .getObject("RETURN_REASON_ID")));
                workOrderDto.setReturnReason(rs.getString("RETURN_REASON"));
                workOrderDto.setReturnReason(rs.getString("RETURN_REASON"));
                workOrderDto.setState(rs.getString("STATE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                workOrderDto.setTacheLimitId(LongUtils.valueOf(rs
                        .getObject("TACHE_LIMIT_ID")));
                workOrderDto.setTacheDefineId(LongUtils.valueOf(rs
                        .getObject("TACHE_DEFINE_ID")));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs
                        .getObject("WORKITEMID")));
                workOrderDto.setWorkContent(rs.getString("WORK_CONTENT"));
                workOrderDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                workOrderDto.setRelaWorkOrder(LongUtils.valueOf(rs
                        .getObject("RELA_WORK_ORDER")));
                workOrderDto.setTacheId(LongUtils.valueOf(rs
                        .getObject("TACHE_ID")));
                workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                workOrderDto.setWorkOrderStateName(rs
                        .getString("WORK_ORDER_STATE_NAME"));
                workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                workOrderDto
                        .setWorkOrderTypeName((String) workOrderTypeHm
                                .get(rs.getString("WORK_ORDER_TYPE")));
                workOrderDto.setOperTypeName((String) operTypeHm.get(rs
                        .getString("OPER_ID")));
                workOrderDto.setBaseOrderId(LongUtils.valueOf(rs
                        .getObject("BASE_ORDER_ID")));
                workOrderDto.setIsPrecontract(rs.getString("IS_PRECONTRACT"));

                workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
                workOrderDto.setPartyId(rs.getString("PARTY_ID"));
                workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
                workOrderDto.setPartyTypeName(rs.getString("PARTY_TYPE_NAME"));
                workOrderDto.setOrgName(rs.getString("ORG_NAME"));
                workOrderDto.setOrgPathName(rs.getString("ORG_PATH_NAME"));

                workOrderDto.setReturnReasonName(rs
                        .getString("RETURN_REASON_NAME"));
                workOrderDto.setOperDefId(rs.getString("OPER_DEF_ID"));
                workOrderDto.setDirection(rs.getString("DIRECTION"));
                if (rs.getString("SPECIALTY") != null)
                    workOrderDto.setSpecialty(new Long(rs.getLong("SPECIALTY")));

                // IS_PRECONTRACT holds the label produced by the CASE and is never null, so
                // comparing it with RES_YES tells whether the tache needs an appointment and thus
                // whether BESP_DATE is copied.
                if (rs.getString("IS_PRECONTRACT").equals(RES_YES))
                    workOrderDto.setBespDate(rs.getTimestamp("BESP_DATE"));

                // Limit and alert values are shown with the unit's name appended to the number.
                // Each string is set only when its numeric value is present.
                String timeUnitName = (String) timeUnitHm.get(rs
                        .getString("TIME_UNIT"));
                if (workOrderDto.getLimitValue() != null)
                    workOrderDto.setLimitValueStr(new StringBuffer().append(
                            workOrderDto.getLimitValue().toString()).append(
                            timeUnitName).toString());
                if (workOrderDto.getAlertValue() != null)
                    workOrderDto.setAlertValueStr(new StringBuffer().append(
                            workOrderDto.getAlertValue().toString()).append(
                            timeUnitName).toString());
                workOrderDto.setTacheParam2(rs.getString("TACHE_PARAM2"));
                workOrderDto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
                workOrderDto.setWorkOrderUse(LongUtils.valueOf(rs.getObject("WORK_ORD_USE")));
            }
        } finally {
            cleanUp(connection, null, preparedStatement, rs);          
        }
        return workOrderDto;
    }

    public WorkOrderDetailDto[] queryWorkOrdersDetailDtosByWorkOrderId(
            Long workOrderId) throws SQLException {
        // Lists the detail rows of one work order, with PERFORM_STATE turned into RES_INIT for 10A
        // and RES_COMP otherwise. The inner joins on PM_PARTY_TYPE and WO_WORK_STATION drop detail
        // rows whose party type or station is missing; the staff join is a LEFT join.
        StringBuffer sb = new StringBuffer();
        sb
                .append(
                        " SELECT WWOD.ID,WWOD.WORK_ORDER_ID,WWOD.WORK_STATION_ID,")
                .append(
                        new StringBuffer()
                                .append(
                                        " WWOD.PARTY_TYPE,WWOD.PARTY_ID,WWOD.PARTY_NAME,CASE WWOD.PERFORM_STATE WHEN '10A' THEN '")
                                .append(RES_INIT).append("' ELSE '").append(
                                        RES_COMP).append("' END AS PERFORM_STATE,").toString())
                .append(
                        " WWOD.WORK_RESULT,WWOD.ORG_ID,WWOD.STAFF_ID,US.STAFF_NAME,")
                .append(
                        " WWOD.START_DATE,WWOD.FINISH_DATE,B.PARTY_TYPE_NAME,C.WORK_STATION_NAME ")
                .append(" , WWOD.LAST_TIME_REASON_ID , WWOD.LAST_TIME_REASON_NAME ")
                .append(
                        " FROM WO_WORK_ORDER_DETAIL WWOD JOIN PM_PARTY_TYPE B ON WWOD.PARTY_TYPE=B.PARTY_TYPE ")
                .append(
                        "JOIN WO_WORK_STATION C ON WWOD.WORK_STATION_ID=C.ID LEFT JOIN UOS_STAFF US ON WWOD.STAFF_ID=US.STAFF_ID").append(
                        " WHERE WWOD.WORK_ORDER_ID=?");
        return queryWorkOrdersDetailDtosByWorkOrderIdEX_(sb, workOrderId);
    }

    public WorkOrderDetailDto[] queryWorkOrdersDetailDtosByOrderId(
            Long orderId_In) throws SQLException {
        // Lists every detail row across all work orders of one order, sorted by START_DATE, and
        // adds the tache name and the parent work order's state name. Its column set differs from
        // the per-work-order query, so it has its own mapper.
        StringBuffer sb = new StringBuffer();
        sb
                .append(
                        " SELECT WWOD.ID,UT.TACHE_NAME,WWOD.WORK_ORDER_ID,WWOD.WORK_STATION_ID,")
                .append(
                        new StringBuffer()
                                .append(
                                        " WWOD.PARTY_TYPE,WWOD.PARTY_ID,WWOD.PARTY_NAME,CASE WWOD.PERFORM_STATE WHEN '10A' THEN '")
                                .append(RES_INIT).append("' ELSE '").append(
                                        RES_COMP).append("' END AS PERFORM_STATE,").toString())
                .append(
                        " WWOD.WORK_RESULT,WWOD.ORG_ID,WWOD.STAFF_ID,US.STAFF_NAME,")
                .append(
                        " WWOD.START_DATE,WWOD.FINISH_DATE,B.PARTY_TYPE_NAME,C.WORK_STATION_NAME,")
                .append(" WWOT.WORK_ORDER_STATE_NAME")
                .append(
                        " FROM WO_WORK_ORDER_DETAIL WWOD JOIN PM_PARTY_TYPE B ON WWOD.PARTY_TYPE=B.PARTY_TYPE")
                .append(" JOIN WO_WORK_STATION C ON WWOD.WORK_STATION_ID=C.ID")
                .append(" LEFT JOIN UOS_STAFF US ON WWOD.STAFF_ID=US.STAFF_ID")
                .append(" JOIN WO_WORK_ORDER WWO ON WWOD.WORK_ORDER_ID =WWO.ID")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID")
                .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
                .append(" JOIN OM_ORDER OO ON OO.ID =WWO.BASE_ORDER_ID")
                .append(" JOIN WO_WORK_ORDER_STATE WWOT ON WWO.WORK_ORDER_STATE =WWOT.WORK_ORDER_STATE")
                .append(" WHERE OO.ID =? ").append("ORDER BY WWOD.START_DATE");
        return queryWorkOrdersDetailDtosByOrderIdEX_(sb, orderId_In);
    }

    /**
     * Maps the rows of queryWorkOrdersDetailDtosByWorkOrderId. sql_In must take the work order ID
     * as its single parameter and provide the LAST_TIME_REASON columns.
     */
    public WorkOrderDetailDto[] queryWorkOrdersDetailDtosByWorkOrderIdEX_(
            StringBuffer sql_In, Long workOrderId) throws SQLException {
        Collection collection = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;

        WorkOrderDetailDto workOrderDetailDto = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql_In.toString());
            preparedStatement.setLong(1, workOrderId.longValue());
            rs = preparedStatement.executeQuery();
            
            while (rs.next()) {
            	workOrderDetailDto = new WorkOrderDetailDto();
                workOrderDetailDto
                        .setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDetailDto.setWorkOrderId(LongUtils.valueOf(rs
                        .getObject("WORK_ORDER_ID")));

                workOrderDetailDto.setWorkStationId(rs
                        .getString("WORK_STATION_ID"));
                workOrderDetailDto.setWorkStationName(rs
                        .getString("WORK_STATION_NAME"));

                workOrderDetailDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDetailDto.setOrgId(LongUtils.valueOf(rs
                        .getObject("ORG_ID")));
                workOrderDetailDto.setPartyId(rs.getString("PARTY_ID"));
                workOrderDetailDto.setPartyName(rs.getString("PARTY_NAME"));
                workOrderDetailDto.setPartyType(rs.getString("PARTY_TYPE"));
                workOrderDetailDto
                        .setPartyTypeName(rs.getString("PARTY_TYPE_NAME"));
                workOrderDetailDto.setPerformState(rs
                        .getString("PERFORM_STATE"));

                workOrderDetailDto.setStaffId(LongUtils.valueOf(rs
                        .getObject("STAFF_ID")));

                workOrderDetailDto.setStaffName(rs.getString("STAFF_NAME"));
                workOrderDetailDto.setStartDate(rs.getTimestamp("START_DATE"));
                workOrderDetailDto
                        .setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDetailDto.setLastTimeReasonId(rs.getString("LAST_TIME_REASON_ID"));
                workOrderDetailDto.setLastTimeReasonName(rs.getString("LAST_TIME_REASON_NAME"));
                collection.add(workOrderDetailDto);
            }

        } finally {
            cleanUp(connection, null, preparedStatement, rs);
        }

        return (WorkOrderDetailDto[]) collection
                .toArray(new WorkOrderDetailDto[0]);
    }

    /**
     * Mapper for queryWorkOrdersDetailDtosByOrderId. It reads TACHE_NAME and
     * WORK_ORDER_STATE_NAME, which only that statement selects.
     */
    private WorkOrderDetailDto[] queryWorkOrdersDetailDtosByOrderIdEX_(
            StringBuffer sql_In, Long orderId_In) throws SQLException {
        Collection collection = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        WorkOrderDetailDto workOrderDetailDto = null;
        ResultSet rs = null;
        try {
            connection = this.getConnection();
            preparedStatement = connection.prepareStatement(sql_In.toString());
            preparedStatement.setLong(1, orderId_In.longValue());
            rs = preparedStatement.executeQuery();
            while (rs.next()) {
                workOrderDetailDto = new WorkOrderDetailDto();
                workOrderDetailDto
                        .setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDetailDto.setTacheName(rs.getString("TACHE_NAME"));
                workOrderDetailDto.setWorkOrderId(LongUtils.valueOf(rs
                        .getObject("WORK_ORDER_ID")));

                workOrderDetailDto.setWorkStationId(rs
                        .getString("WORK_STATION_ID"));
                workOrderDetailDto.setWorkStationName(rs
                        .getString("WORK_STATION_NAME"));

                workOrderDetailDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDetailDto.setOrgId(LongUtils.valueOf(rs
                        .getObject("ORG_ID")));
                workOrderDetailDto.setPartyId(rs.getString("PARTY_ID"));
                workOrderDetailDto.setPartyName(rs.getString("PARTY_NAME"));
                workOrderDetailDto.setPartyType(rs.getString("PARTY_TYPE"));
                workOrderDetailDto
                        .setPartyTypeName(rs.getString("PARTY_TYPE_NAME"));
                workOrderDetailDto.setPerformState(rs
                        .getString("PERFORM_STATE"));

                workOrderDetailDto.setStaffId(LongUtils.valueOf(rs
                        .getObject("STAFF_ID")));
                workOrderDetailDto.setStaffName(rs.getString("STAFF_NAME"));
                workOrderDetailDto.setStartDate(rs.getTimestamp("START_DATE"));
                workOrderDetailDto
                        .setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDetailDto.setWorkOrderStateName(rs
                        .getString("WORK_ORDER_STATE_NAME"));
                
                collection.add(workOrderDetailDto);
            }
        } finally {
            cleanUp(connection, null, preparedStatement, rs);
        }
        return (WorkOrderDetailDto[]) collection
                .toArray(new WorkOrderDetailDto[0]);
    }

    public ExternalOrderDto[] queryExternalWorkOrderDetailDtosByWorkOrderId(
            Long workOrderId) throws SQLException {

        Collection collection = new ArrayList();

        // Finds the external orders linked to a work order through WO_EXTERNAL_ORDER_RELA, whose
        // ID equals the external order's ID. PB_SYSTEM is an inner join, so an external order
        // whose system is not registered there is skipped.
        String sql = "SELECT B.ID BID, B.OUT_SYSTEM, B.ORDER_CONTENT, B.CREATE_DATE,"
                + " B.STATE_STATE, B.STATE, C.OUT_SYSTEM_NAME FROM WO_EXTERNAL_ORDER_RELA A, WO_EXTERNAL_ORDER B, "
                + "PB_SYSTEM C WHERE A.WORK_ORDER_ID=? And A.ID=B.ID AND B.OUT_SYSTEM = C.OUT_SYSTEM";
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ExternalOrderDto externalOrderDto = null;

        ResultSet rs = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setLong(1, workOrderId.longValue());
            rs = preparedStatement.executeQuery();

            while (rs.next()) {
                externalOrderDto = new ExternalOrderDto();
                externalOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                externalOrderDto.setId(LongUtils.valueOf(rs.getObject("BID")));
                // ORDER_CONTENT is read as raw bytes, and STATE_STATE is read as a timestamp.
                externalOrderDto.setOrderContent(rs.getBytes("ORDER_CONTENT"));
                externalOrderDto.setOutSystem(rs.getString("OUT_SYSTEM"));
                externalOrderDto.setOutSystemName(rs
                        .getString("OUT_SYSTEM_NAME"));
                externalOrderDto.setState(rs.getString("STATE"));
                externalOrderDto.setStateState(rs.getTimestamp("STATE_STATE"));
                collection.add(externalOrderDto);
            }

        } finally {
            cleanUp(connection, null, preparedStatement, rs);

        }

        return (ExternalOrderDto[]) collection.toArray(new ExternalOrderDto[0]);
    }

     public com.welvitor.iom.workorder.dto.ExternalOrderFlowDto[] queryExternalOrderFlowDto(java.lang.Long externalOrderId) throws java.sql.SQLException
    {
        Collection collection = new ArrayList();
        // There is no ORDER BY, so the flow entries come back in the order the database returns
        // them; SEQ is copied as stored.
        String SQL = "SELECT ID, SEQ, EXTERNAL_ORDER_ID, EXECUTE_STAFF_ID, EXECUTE_STAFF_NAME, EXECUTE_STATE, EXECUTE_STATE_NAME, CURRENT_TACHE, CURRENT_TACHE_NAME, CREATE_DATE FROM WO_EXTERNAL_ORDER_FLOW WHERE EXTERNAL_ORDER_ID =?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, externalOrderId.longValue());
            rs = ps.executeQuery();
            ExternalOrderFlowDto dto = null;
            while (rs.next())
            {
            	dto = new ExternalOrderFlowDto();
            	dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                dto.setCurrentTache(rs.getString("CURRENT_TACHE"));
                dto.setCurrentTacheName(rs.getString("CURRENT_TACHE_NAME"));
                dto.setExecuteStaffId(rs.getString("EXECUTE_STAFF_ID"));
                dto.setExecuteStaffName(rs.getString("EXECUTE_STAFF_NAME"));
                dto.setExecuteState(rs.getString("EXECUTE_STATE"));
                dto.setExecuteStateName(rs.getString("EXECUTE_STATE_NAME"));
                dto.setExternalOrderId(LongUtils.valueOf(rs.getObject("EXTERNAL_ORDER_ID")));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setSeq(LongUtils.valueOf(rs.getObject("SEQ")));
                collection.add(dto);
            }
        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return (ExternalOrderFlowDto[])collection.toArray(new ExternalOrderFlowDto[0]);
    }
    public com.welvitor.iom.workorder.dto.WorkOrderWarnDto[] queryWorkOrderWarnDtosByWorkOrderId(java.lang.Long workOrderId) throws java.sql.SQLException
    {
        Collection collection = new ArrayList();
        // The inner joins to WO_ALARM_TYPE and UOS_HINT_TYPE mean a warning is returned only when
        // both its warning type and its hint type are defined.
        String SQL = " SELECT A.ID, A.WORK_ORDER_ID, A.HINT_TYPE, A.WARN_TYPE, A.CREATE_DATE, A.HINT_CONTENT, A.HINT_TELPHONE, B.ALARM_TYPE_NAME, C.HINT_TYPE_NAME FROM WO_WORK_ORDER_WARN A, WO_ALARM_TYPE B, UOS_HINT_TYPE C WHERE A.WORK_ORDER_ID =? AND A.WARN_TYPE = B.ALARM_TYPE AND A.HINT_TYPE = C.HINT_TYPE";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            WorkOrderWarnDto dto = null;
            while (rs.next())
            {
            	dto = new WorkOrderWarnDto();
            	dto.setAlermTypeName(rs.getString("ALARM_TYPE_NAME"));
                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                dto.setHintContent(rs.getString("HINT_CONTENT"));
                dto.setHintTelphone(rs.getString("HINT_TELPHONE"));
                dto.setHintType(rs.getString("HINT_TYPE"));
                dto.setHintTypeName(rs.getString("HINT_TYPE_NAME"));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setWarnType(rs.getString("WARN_TYPE"));
                dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
                collection.add(dto);
            }
        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderWarnDto[])collection.toArray(new WorkOrderWarnDto[0]);
    }

     public com.welvitor.iom.workorder.dto.PhaseWorkOrderDto[] queryPhaseDtosByWorkOrderId(java.lang.Long workOrderId) throws java.sql.SQLException
    {
        Collection collection = new ArrayList();
        // The staff name comes from a LEFT JOIN, so a reporter missing from UOS_STAFF still yields
        // the phase row, with a null name.
        String SQL = " SELECT WPWO.ID,WPWO.WORK_ORDER_ID,WPWO.REPORT_STAFF_ID,WPWO.PHASE_WORK_CONTENT, WPWO.PHASE_WORK_DATE ,US.STAFF_NAME " +
        		" FROM WO_PHASE_WORK_ORDER WPWO LEFT JOIN UOS_STAFF US ON WPWO.REPORT_STAFF_ID=US.STAFF_ID WHERE WPWO.WORK_ORDER_ID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            PhaseWorkOrderDto dto = null;
            while (rs.next())
            {
            	dto = new PhaseWorkOrderDto();
            	dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setPhaseWorkContent(rs.getString("PHASE_WORK_CONTENT"));
                dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
                dto.setReportStaffId(LongUtils.valueOf(rs.getObject("REPORT_STAFF_ID")));
                dto.setPhaseWorkDate(rs.getTimestamp("PHASE_WORK_DATE"));
                dto.setStaffName(rs.getString("STAFF_NAME"));
                collection.add(dto);
            }
        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return (PhaseWorkOrderDto[])collection.toArray(new PhaseWorkOrderDto[0]);
    }

     public com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto[] queryLimitPauseDtosByWorkOrderId(java.lang.Long workOrderId) throws java.sql.SQLException
    {
        Collection collection = new ArrayList();
        // PB_TIME_UNIT is an inner join, so a pause row whose time unit is not defined there is
        // left out.
        String SQL = " SELECT WOLP.ID,WOLP.WORK_ORDER_ID,WOLP.TIME_UNIT, WOLP.WORK_ORDER_STATE,WOLP.START_DATE,WOLP.END_DATE, " +
        		" WOLP.AUDIT_STAFF_ID,WOLP.AUDIT_COMMENTS,WOLP.REDUCE_VALUE,WOLP.AUDIT_STATE, US.STAFF_NAME,PTU.TIME_UNIT_NAME FROM WO_WORK_ORDER_LIMIT_PAUSE WOLP " +
        		" LEFT JOIN UOS_STAFF US ON WOLP.AUDIT_STAFF_ID=US.STAFF_ID  JOIN PB_TIME_UNIT PTU ON WOLP.TIME_UNIT=PTU.TIME_UNIT WHERE WOLP.WORK_ORDER_ID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            WorkOrderLimitPauseDto dto = null;
            while (rs.next())
            {
            	dto = new WorkOrderLimitPauseDto();
            	dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setAuditComments(rs.getString("AUDIT_COMMENTS"));
                dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
                dto.setAuditState(rs.getString("AUDIT_STATE"));
                dto.setEndDate(rs.getTimestamp("END_DATE"));
                dto.setReduceValue(LongUtils.valueOf(rs.getObject("REDUCE_VALUE")));
                dto.setStartDate(rs.getTimestamp("START_DATE"));
                dto.setTimeUnit(rs.getString("TIME_UNIT"));
                dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                dto.setAuditStaffId(LongUtils.valueOf(rs.getObject("AUDIT_STAFF_ID")));
                dto.setStaffName(rs.getString("STAFF_NAME"));
                dto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
                collection.add(dto);
            }
        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderLimitPauseDto[])collection.toArray(new WorkOrderLimitPauseDto[0]);
    }

     public com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto queryArchiveDtoByKey(java.lang.Long key) throws java.sql.SQLException{
    	// The statement is handed to queryArchiveDtoByKeyEX_, which binds the key as its only
    	// parameter.
    	String SQL = " SELECT WWOA.ID,WWOA.TEMPLATE_DEFINE_ID,WWOA.WORK_ORDER_CONTENT, WWOA.ARCHIVE_DATE,WWOA.OUT_LIMIT_FLAG,WWOA.OUT_LIMIT,WWOA.OVERTIME_REASON_ID, " +
    			" WWOA.PARTY_ID,WWOA.AUDIT_STAFF_ID,WWOA.AUDIT_COMMENTS,UOR.OVERTIME_REASON_NAME,"+
    			" WWOA.AUDIT_STATE,WWOA.REDUCE_VALUE,WWOA.AVAILABLE_TIME,WWOA.AUDIT_TIME,OVERTIME_REASON_DETAIL "+
    			" FROM WO_WORK_ORDER_ARCHIVE WWOA "+
    			" LEFT JOIN UOS_OVERTIME_REASON UOR ON WWOA.OVERTIME_REASON_ID = UOR.ID "+
    			" WHERE WWOA.ID = ?";
    	return queryArchiveDtoByKeyEX_(SQL,key);
    }
    public com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto queryArchiveDtoByKeyEX_(String SQL,java.lang.Long key) throws java.sql.SQLException
    {
    	// Returns an empty DTO when no archive row exists. The ID is taken from the argument, not
    	// from the column, and PARTY_ID is stored as executeStaffId.
    	WorkOrderArchiveNoByteDto dto = new WorkOrderArchiveNoByteDto();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, key.longValue());
            rs = ps.executeQuery();
             while (rs.next())
            {
            	dto.setId(key);
	            dto.setAuditComments(rs.getString("AUDIT_COMMENTS"));
	            dto.setAuditStaffId(LongUtils.valueOf(rs.getObject("AUDIT_STAFF_ID")));
	            dto.setAuditState(rs.getString("AUDIT_STATE"));
	            dto.setAuditTime(LongUtils.valueOf(rs.getObject("AUDIT_TIME")));
	            dto.setAvailableTime(LongUtils.valueOf(rs.getObject("AVAILABLE_TIME")));
	            dto.setExecuteStaffId(rs.getString("PARTY_ID"));
	            dto.setOutLimit(LongUtils.valueOf(rs.getObject("OUT_LIMIT")));
	            dto.setOutLimitFlag(rs.getString("OUT_LIMIT_FLAG"));
	            dto.setOvertimeReasonId(LongUtils.valueOf(rs.getObject("OVERTIME_REASON_ID")));
	            dto.setReduceValue(LongUtils.valueOf(rs.getObject("REDUCE_VALUE")));
	            dto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
            	dto.setOvertimeReasonName(rs.getString("OVERTIME_REASON_NAME"));
            	dto.setOvertimeReasonDetail(rs.getString("OVERTIME_REASON_DETAIL"));
            }
        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return dto;
    }

     public com.welvitor.iom.workorder.dto.WorkOrderSupportDto[] queryASupportDtosByWorkOrderId(java.lang.Long workOrderId) throws java.sql.SQLException
    {
    	String SQL = " SELECT WWOSS.ID,WWOSS.WORK_ORDER_ID,WWOSS.SUPORT_TYPE, WWOSS.SUPPORT_STAFF_ID,WWOSS.SUPPORT_STAFF_NAME,WWOSS.SUPPORT_ORG_ID, " +
    			" WWOSS.SUPPORT_ORG_NAME,WWOSS.SUPPORT_CONTENT " +
    			" FROM WO_WORK_ORDER_SUPPORT WWOSS WHERE WWOSS.WORK_ORDER_ID = ?";
    	return queryASupportDtosByWorkOrderIdEX_(SQL,workOrderId);
    }
    public com.welvitor.iom.workorder.dto.WorkOrderSupportDto[] queryASupportDtosByWorkOrderIdEX_(String SQL,java.lang.Long workOrderId) throws java.sql.SQLException
    {
    	// Maps the support records of a work order; SQL must take the work order ID as its single
    	// parameter.
    	Collection collection = new ArrayList();
       
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            WorkOrderSupportDto dto = null;
             while (rs.next())
            {
            	dto = new WorkOrderSupportDto();
            	dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setSuportType(rs.getString("SUPORT_TYPE"));
                dto.setSupportContent(rs.getString("SUPPORT_CONTENT"));
                dto.setSupportOrgId(LongUtils.valueOf(rs.getObject("SUPPORT_ORG_ID")));
                dto.setSupportOrgName(rs.getString("SUPPORT_ORG_NAME"));
                dto.setSupportStaffId(LongUtils.valueOf(rs.getObject("SUPPORT_STAFF_ID")));
                dto.setSupportStaffName(rs.getString("SUPPORT_STAFF_NAME"));
                dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
                collection.add(dto);
            } 

        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderSupportDto[])collection.toArray(new WorkOrderSupportDto[0]);
    }
    
	public com.welvitor.iom.workorder.dto.WorkOrderDto[] queryRelaWorkOrders(
			Long workOrderId) throws SQLException {
		Collection collection = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// Finds work orders related to the given one in both directions. The first half returns
		// work orders whose RELA_WORK_ORDER points to it, and the second half returns the one its
		// own RELA_WORK_ORDER points to. WWO1.ID IS NOT NULL removes the rows the LEFT JOIN
		// produces when there is no relation. WORK_ORDER_TYPE and WORK_ORDER_STATE come from the
		// given work order, so every result carries the same two values.
		sql.append(" SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
			.append(" ,WWO.WORK_ORDER_TYPE,WWO.WORK_ORDER_STATE")
		   .append(" FROM WO_WORK_ORDER WWO")
		   .append(" LEFT JOIN WO_WORK_ORDER WWO1 ON WWO1.RELA_WORK_ORDER=WWO.ID")
		   .append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO1.WORK_ORDER_TYPE")
		   .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO1.TACHE_DEFINE_ID")
		   .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
		   .append(" WHERE WWO.ID=? AND WWO1.ID IS NOT NULL")
		   .append(" UNION ALL")
		   .append(" SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
		   .append(" ,WWO.WORK_ORDER_TYPE,WWO.WORK_ORDER_STATE")
		   .append(" FROM WO_WORK_ORDER WWO")
		   .append(" LEFT JOIN WO_WORK_ORDER WWO1 ON WWO1.ID=WWO.RELA_WORK_ORDER")
		   .append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO1.WORK_ORDER_TYPE")
		   .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO1.TACHE_DEFINE_ID")
		   .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
		   .append(" WHERE WWO.ID=? AND WWO1.ID IS NOT NULL");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql.toString());
			// Each half of the UNION ALL has one placeholder, and both are bound to the same ID.
			ps.setLong(1, workOrderId.longValue());
			ps.setLong(2, workOrderId.longValue());
			rs = ps.executeQuery();
			WorkOrderDto dto = null;
			while (rs.next()) {
				dto = new WorkOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				dto.setBaseOrderId(LongUtils.valueOf(rs
						.getObject("BASE_ORDER_ID")));
				dto.setWorkOrderTypeName(rs.getString("WORK_ORDER_TYPE_NAME"));
				dto.setTacheName(rs.getString("TACHE_NAME"));
				dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
				dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				dto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
				collection.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (WorkOrderDto[]) collection.toArray(new WorkOrderDto[0]);
	}
	
	public com.welvitor.iom.workorder.dto.WorkOrderDto[] queryOrderWorkOrders(
			Long workOrderId) throws SQLException {
		Collection collection = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// Returns the other work orders of the same base order, leaving out the given one and any
		// in state 10R or 10F.
		sql.append(" SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
		   .append(" FROM WO_WORK_ORDER WWO")
		   .append(" LEFT JOIN WO_WORK_ORDER WWO1 ON WWO1.BASE_ORDER_ID=WWO.BASE_ORDER_ID")
		   .append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO1.WORK_ORDER_TYPE")
		   .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO1.TACHE_DEFINE_ID")
		   .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
		   .append(" WHERE WWO.ID=?")
		   .append(" AND WWO1.ID!=WWO.ID")
		   .append(" AND WWO1.WORK_ORDER_STATE !='10R' AND WWO1.WORK_ORDER_STATE !='10F'"); 
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(1, workOrderId.longValue());
			rs = ps.executeQuery();
			WorkOrderDto dto = null;
			while (rs.next()) {
				dto = new WorkOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				dto.setBaseOrderId(LongUtils.valueOf(rs
						.getObject("BASE_ORDER_ID")));
				dto.setWorkOrderTypeName(rs.getString("WORK_ORDER_TYPE_NAME"));
				dto.setTacheName(rs.getString("TACHE_NAME"));
				dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
				collection.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (WorkOrderDto[]) collection.toArray(new WorkOrderDto[0]);
	}

	public WorkOrderDto[] queryGroupWorkOrders(Long workOrderId)
			throws SQLException {
		Collection<WorkOrderDto> list = new ArrayList<WorkOrderDto>();
		// Walks from the work order to its service order, then through OM_GROUP_ORDER_RELA to
		// every other service order in the same group, and returns their work orders except those
		// in 10R or 10F. Service orders equal to the starting one are excluded, so work orders of
		// the work order's own order never appear.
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

		return list.toArray(new WorkOrderDto[0]);
	}

	/**
	 * 过滤掉.2********.2，不进行四舍五入
	 */
	private double float2Transfer(double value) {
		// Truncates toward zero at two decimals and then clamps negative values to 0: 2.678 gives
		// 2.67 and -0.5 gives 0. The value times 100 must fit in an int for the cast to keep it.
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

		// The ID is set only inside the loop, so an unknown ID gives an empty DTO rather than
		// null. The business object name comes from a LEFT JOIN and can be null.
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

				workOrderDto.setSuccessFlag(rs.getString("SUCCESS_FLAG"));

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
		// Runs one grouped statistics query chosen by cond.getQryType and returns one ScoutDto per
		// group: the group key from column 1 as a string and its count from column 2.
		Collection<ScoutDto> coll = new ArrayList<ScoutDto>();

		String sql = makeSQL(cond);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);

			// Bindings follow the placeholder order of the generated text: any placeholders in the
			// inner SELECT first, then those of makeWhereStr.
			int PstmtPos = 1;
			// 超时时间设置
			if (cond.getQryType() == 3) {
				// For type 3 the inner CASE of makeSQLByIsOvertime holds three placeholders that
				// come before the WHERE clause, so three copies of the current time are bound
				// first.
				Date now = new Date();
				ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(now));
				ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(now));
				ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(now));
			}

			// makeWhereStr always writes the CREATE_DATE range placeholders, so the start and end
			// dates are bound on every call, right after any CASE values.
			ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(cond
					.getStartDate()));
			ps.setTimestamp(PstmtPos++, DateUtilities.dateToTimeStamp(cond
					.getEndDate()));

			// Staff and job come next, in the order makeWhereStr writes them, followed by the
			// overtime placeholders: one for filter 1 or any other value, two for filter 2.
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

		return coll.toArray(new ScoutDto[0]);
	}

	/**
	 * 根据传入的条件构造TmpSQL，所有的条件在makeWhereStr()中产生
	 * 
	 * @param cond
	 * @return
	 */
	private String makeSQL(ConditionDto cond) {
		// Maps qryType to a statement builder: 0 tache, 1 type, 2 state, 3 overtime, 4 return
		// reason, 5 to 9 time buckets, 10 organisation. Any other value returns null.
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
		// Counts work orders per tache. The inner SELECT flattens the joined columns into one
		// derived table so makeWhereStr can filter by unqualified names such as CREATE_DATE and
		// PARTY_ID, and the outer query groups the filtered rows.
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
		// Same shape as makeSQLByTache, with WORK_ORDER_TYPE added to the inner columns and used
		// as the group key.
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
		// Same shape as makeSQLByTache, grouped by WORK_ORDER_STATE.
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
		// Counts work orders by a computed ID of Y, N or A. For 10F and 10R the ID is N when
		// FINISH_DATE is before LIMIT_DATE and Y otherwise. For other states it is Y once the
		// limit has passed, A when the limit is still ahead but the alert time is not, and N
		// otherwise. Example: a limit tomorrow with an alert an hour ago gives A.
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
		// Appended after makeWhereStr and before the closing parenthesis, so it becomes part of
		// the same WHERE. Rows lacking a LIMIT_DATE or ALERT_DATE, and 10R rows lacking a
		// FINISH_DATE, are not counted.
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
		// Same shape as makeSQLByTache, grouped by RETURN_REASON_ID; work orders without a reason
		// form a group with a null key.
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
		// Counts work orders per creation-time bucket: type 5 by year, 6 by month, 7 by day, 8 by
		// hour and 9 by minute. The TO_CHAR format in the SELECT and in the GROUP BY must be
		// identical, so both are chosen by the same type test. Type 6, for example, gives one key
		// per year and month in YYYY-MM form.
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
		// Same shape as makeSQLByTache, grouped by ORG_ID. The inner join to UOS_ORG leaves out
		// work orders whose ORG_ID has no organisation row.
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
		// Writes the WHERE clause shared by all statistics queries, against the flattened column
		// names. The CREATE_DATE range is always present, so both dates are bound on every call,
		// and the party filters form one parenthesised group.
		StringBuffer where = new StringBuffer()
				.append(" WHERE CREATE_DATE >= ? AND CREATE_DATE <= ?");

		if (cond.getAreaIds() != null) // 地市
		{
			where.append(new StringBuffer().append(" AND AREA_ID IN ").append(
					cond.getAreaIds()).toString());
		}
		// Besides building the filter, this stores the split IDs in the orgIds field, which
		// getOrgIds reads. Above 1000 IDs, getOrgIds splits them into several IN lists of at most
		// 1000 joined by OR, because Oracle rejects a longer IN list; otherwise the original text
		// is used as is. The group opened here is closed by the parenthesis added after the staff
		// and job terms.
		if (cond.getOrgIds() != null) {
			String string = cond.getOrgIds();
			String proOrgIds = string.replaceAll("\\(", "");
			proOrgIds = proOrgIds.replaceAll("\\)", "");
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
									orgIds.length > 1000 ? "))" : ")")
							.toString());
		}
		// Without organisations, 1=0 opens the group so the staff and job terms can follow with
		// OR; with organisations, they extend the group opened above. Example with staff only: AND
		// (1=0 OR (PARTY_TYPE = 'STA' AND PARTY_ID = ? )).
		if (cond.getOrgIds() == null && (cond.getStaffId() != null || cond.getJobId() != null)) {
			where.append(" AND (1=0");
		}
		if (cond.getStaffId() != null) {
			where.append(" OR (PARTY_TYPE = 'STA' AND PARTY_ID = ? )");
		}
		if (cond.getJobId() != null) {
			where.append(" OR (PARTY_TYPE='JOB' AND PARTY_ID=?)");
		}

		if (cond.getOrgIds() != null || cond.getStaffId() != null || cond.getJobId() != null) {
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

		// The same three overtime cases as getWhereStr, except that the not-overtime case here has
		// no terms for a missing limit or alert date.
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


    public Long[] leastWorkStaffs(Long[] partyId) throws SQLException {
        // Finds the staff with the fewest work orders assigned to them as STA parties. Only staff
        // with at least one work order can appear, because the counts come from grouping
        // WO_WORK_ORDER rows.
        StringBuffer strSql = new StringBuffer("SELECT PARTY_TYPE,PARTY_ID,COUNT(*) CONT FROM WO_WORK_ORDER WHERE PARTY_TYPE='STA' ");
        // One placeholder per ID: three IDs give IN( ?,?,?). An empty array adds no filter, so
        // every STA party is ranked.
        if (partyId.length > 0) {
            strSql.append(" AND PARTY_ID IN( ");
            for (int i = 0; i < partyId.length - 1; i++) {
                strSql.append("?,");
            }
            strSql.append("?)");
        }
        strSql.append(" GROUP BY PARTY_TYPE,PARTY_ID ORDER BY CONT ");
        List ids = new ArrayList();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(strSql.toString());
            int _index = 1;
            if (partyId.length > 0) {
                for (int i = 0; i < partyId.length; i++) {
                    pst.setLong((_index++), partyId[i].longValue());
                }
            }
            rs = pst.executeQuery();
            // -1 marks that no row is read yet, so the first row is always taken.
            long cont = -1;
            // stop at the first row with a higher count than the least one
            while (rs.next()) {
                if (cont != -1 && rs.getLong("CONT") != cont) {
                    break;
                }
                else {
                    cont = rs.getLong("CONT");
                }
                // Every staff member tied at the lowest count is returned: counts 2, 2 and 5 give
                // the first two IDs.
                ids.add(new Long(rs.getLong("PARTY_ID")));
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return (Long[]) ids.toArray(new Long[] {});
    }

    public Long qryTacheInOrder(Long baseOrderid, Long tacheId, Long operId) throws SQLException {
        Long workorderid = null;
        // Returns the ID of a type 10A work order of the order for the given tache and operation
        // that no non-10A work order of the same order and tache names in RELA_WORK_ORDER. Returns
        // null when there is none. With several matches the first row returned wins, as there is
        // no ORDER BY.
        StringBuffer strSql = new StringBuffer("SELECT WWO.ID FROM WO_WORK_ORDER WWO ")
                .append(",UOS_TACHE_DEFINE UTD")
                .append(" WHERE WWO.BASE_ORDER_ID=? AND WWO.TACHE_DEFINE_ID = UTD.ID")
                .append(" AND UTD.TACHE_ID=? AND WWO.OPER_ID=? ")
                .append(" AND WWO.WORK_ORDER_TYPE='10A' AND WWO.ID NOT IN(")
                .append(" SELECT WWO1.RELA_WORK_ORDER FROM WO_WORK_ORDER WWO1,UOS_TACHE_DEFINE UTD1")
                .append(" WHERE WWO1.BASE_ORDER_ID=? AND WWO1.TACHE_DEFINE_ID = UTD1.ID")
                .append(" AND UTD1.TACHE_ID=? AND WWO1.WORK_ORDER_TYPE<>'10A')");
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(strSql.toString());
            int _index = 1;
            // The order and tache IDs are bound twice, once for the outer query and once for the
            // subquery.
            pst.setLong((_index++), baseOrderid.longValue());
            pst.setLong((_index++), tacheId.longValue());
            pst.setLong((_index++), operId.longValue());
            pst.setLong((_index++), baseOrderid.longValue());
            pst.setLong((_index++), tacheId.longValue());
            rs = pst.executeQuery();
            if (rs.next()) {
                workorderid = LongUtils.valueOf(rs.getObject("ID"));
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return workorderid;
    }

    public WorkOrderDto[] qryNormalTaches(Long baseOrderId) throws SQLException {
        Collection dtoes = new ArrayList();
        // Lists the order's type 10A work orders that no non-10A work order of the same order
        // references, across all taches, and only while the order's state is not 10A.
        StringBuffer strSql = new StringBuffer("SELECT WWO.ID,WWO.WORK_ORDER_STATE,WWO.OPER_ID,WWO.WORK_ORDER_TYPE,UTD.TACHE_ID")
                .append(",WWO.OPER_ID,WWO.WORKITEMID,WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.RELA_WORK_ORDER")
                .append(" FROM WO_WORK_ORDER WWO,UOS_TACHE_DEFINE UTD,OM_ORDER OO")
                .append(" WHERE WWO.BASE_ORDER_ID=? AND WWO.TACHE_DEFINE_ID=UTD.ID AND WWO.BASE_ORDER_ID=OO.ID AND OO.ORDER_STATE<>'10A'")
                .append(" AND WWO.WORK_ORDER_TYPE='10A' AND WWO.ID NOT IN (")
                .append(" SELECT WWO1.RELA_WORK_ORDER FROM WO_WORK_ORDER WWO1,UOS_TACHE_DEFINE UTD1")
                .append(" WHERE WWO1.BASE_ORDER_ID=? AND WWO1.TACHE_DEFINE_ID=UTD1.ID")
                .append(" AND WWO1.WORK_ORDER_TYPE<>'10A')");
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(strSql.toString());
            int _index = 1;
            pst.setLong((_index++), baseOrderId.longValue());
            pst.setLong((_index++), baseOrderId.longValue());
            rs = pst.executeQuery();
            WorkOrderDto dto = null;
            while (rs.next()) {
                dto = new WorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                dto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                dto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                dto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                dto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                dto.setPartyType(rs.getString("PARTY_TYPE"));
                dto.setPartyId(rs.getString("PARTY_ID"));
                dto.setRelaWorkOrder(LongUtils.valueOf(rs.getObject("RELA_WORK_ORDER")));
                dtoes.add(dto);
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return (WorkOrderDto[]) dtoes.toArray(new WorkOrderDto[] {});
    }

    public WorkOrderDto[] qryWorkorder(Long baseOrderId) throws SQLException {
        Collection dtoes = new ArrayList();
        // Returns only the IDs of the order's work orders that are not in state 10F.
        StringBuffer strSql = new StringBuffer("SELECT WWO.ID ")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" WHERE WWO.WORK_ORDER_STATE!='10F' AND WWO.BASE_ORDER_ID = ?");
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(strSql.toString());
            pst.setLong(1, baseOrderId.longValue());
            rs = pst.executeQuery();
            WorkOrderDto dto = null;
            while (rs.next()) {
                dto = new WorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dtoes.add(dto);
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return (WorkOrderDto[]) dtoes.toArray(new WorkOrderDto[] {});
    }

    public WorkOrderDto[] queryWorkOrderForRes(Long workItemId) throws SQLException{
    	// Finds work orders by work item ID, with specialty and organisation names, and stores the
    	// archive's party name as the distill person. All joins are LEFT joins, so every work
    	// order with that work item is returned.
    	String sql = "SELECT " +
    			"WWO.ID," +
    			"WWO.SPECIALTY," +
    			"US.SPECIALTY_NAME," +
    			"WWO.BASE_ORDER_ID," +
    			"WWO.WORK_ORDER_CODE," +
    			"WWO.ORG_ID," +
    			"UO.ORG_NAME," +
    			"WWO.PARTY_NAME," +
    			"WWOA.PARTY_NAME DISTILL_NAME " +
    			"FROM WO_WORK_ORDER WWO " +
    			"LEFT JOIN UOS_SPECIALTY US ON US.SPECIALTY=WWO.SPECIALTY " +
    			"LEFT JOIN UOS_ORG UO ON UO.ORG_ID=WWO.ORG_ID " +
    			"LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID=WWOA.ID WHERE WWO.WORKITEMID=?";
    	Connection conn = null;
    	PreparedStatement pst = null;
    	ResultSet rs = null;
    	List<WorkOrderDto> destDto = new ArrayList<WorkOrderDto>();
    	try{
    		conn = getConnection();
    		pst = conn.prepareStatement(sql);
    		pst.setLong(1, workItemId);
    		rs = pst.executeQuery();
    		WorkOrderDto dto = null;
    		while(rs.next()){
    			dto = new WorkOrderDto();
    			dto.setId(LongUtils.valueOf(rs.getObject("ID")));
    			dto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
    			dto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
    			dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
    			dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
    			dto.setOrgId(rs.getString("ORG_ID"));
    			dto.setOrgName(rs.getString("ORG_NAME"));
    			dto.setPartyName(rs.getString("PARTY_NAME"));
    			dto.setDistillPerson(rs.getString("DISTILL_NAME"));
    			destDto.add(dto);
    		}
    	}finally{
    		cleanUp(conn, null, pst, rs);
    	}
    	return destDto.toArray(new WorkOrderDto[0]);
    }

    public WorkOrderDto queryWorkOrderForResById(Long workOrderId) throws SQLException {
    	// Only the first row is read, and an ID with no row gives an empty DTO rather than null.
    	String sql = "SELECT " +
    			"WWO.ID," +
    			"WWO.SPECIALTY," +
    			"US.SPECIALTY_NAME," +
    			"WWO.BASE_ORDER_ID," +
    			"WWO.WORK_ORDER_CODE," +
    			"WWO.ORG_ID," +
    			"UO.ORG_NAME," +
    			"WWO.PARTY_NAME," +
    			"WWO.PARTY_TYPE," +
    			"WWO.PARTY_ID " +
    			"FROM WO_WORK_ORDER WWO " +
    			"LEFT JOIN UOS_SPECIALTY US ON US.SPECIALTY=WWO.SPECIALTY " +
    			"LEFT JOIN UOS_ORG UO  ON UO.ORG_ID = WWO.ORG_ID WHERE WWO.ID=?  ";
    	Connection conn = null;
    	PreparedStatement pst = null;
    	ResultSet rs = null;
    	WorkOrderDto order = new WorkOrderDto();
    	try{
    		conn = getConnection();
    		pst = conn.prepareStatement(sql);
    		pst.setLong(1, workOrderId);
    		rs = pst.executeQuery();
    		if(rs.next()){
    			order.setId(LongUtils.valueOf(rs.getObject("ID")));
    			order.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
    			order.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
    			order.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
    			order.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
    			order.setOrgId(rs.getString("ORG_ID"));
    			order.setOrgName(rs.getString("ORG_NAME"));
    			order.setPartyName(rs.getString("PARTY_NAME"));
    			order.setPartyType(rs.getString("PARTY_TYPE"));
    			order.setPartyId(rs.getString("PARTY_ID"));
    		}
    	}finally{
    		cleanUp(conn, null, pst, rs);
    	}
    	return order;
    }

    public WorkOrderDto[] qryAllWorkOrderByCustOrder(Long serviceOrderId) throws SQLException {
        // Works in two steps on two connections. It first finds the customer order of the given
        // service order, then returns every work order of every service order under that customer
        // order. It returns null, not an empty array, when the service order does not exist.
        List destDto = new ArrayList();
        WorkOrderDto dto = null;
        String sql = "SELECT OSO.CUST_ORDER_ID FROM OM_SERVICE_ORDER OSO WHERE OSO.ID=?  ";

        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        Long custOrderId = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(sql);
            pst.setLong(1, serviceOrderId);
            rs = pst.executeQuery();
            if (rs.next()) {
                custOrderId = LongUtils.valueOf(rs.getObject("CUST_ORDER_ID"));
            }
            else {
                return null;
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        // The second step reuses the same variables. The first finally block has already released
        // them, so each step uses its own connection.
        try {
            String _sql = "SELECT A.* FROM WO_WORK_ORDER A JOIN OM_SERVICE_ORDER B ON A.BASE_ORDER_ID=B.ID AND B.CUST_ORDER_ID=?  ";
            conn = getConnection();
            pst = conn.prepareStatement(_sql);
            pst.setLong(1, custOrderId);
            rs = pst.executeQuery();
            while (rs.next()) {
                dto = new WorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
                dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                destDto.add(dto);
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return (WorkOrderDto[]) destDto.toArray(new WorkOrderDto[0]);
    }

    public OrderAffixDocDto qryAffixDocId(Long workOrderId) throws SQLException {
        String sql = "SELECT A.ID,B.DOC_TITLE FROM OM_ORDER_AFFIX_DOC A JOIN OM_AFFIX_DOC B ON A.ID=B.ID WHERE A.WORK_ORDER_ID=?   ";
        return qryAffixDocIdEX_(sql, workOrderId);
    }

    public OrderAffixDocDto qryAffixDocIdEX_(String sql, Long workOrderId) throws SQLException {
        // Returns the first attachment of the work order, or null if it has none; sql must take
        // the work order ID as its single parameter.
        OrderAffixDocDto dto = null;
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(sql);
            pst.setLong(1, workOrderId);
            rs = pst.executeQuery();
            if (rs.next()) {
                dto = new OrderAffixDocDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setDocTitle(rs.getString("DOC_TITLE"));
            }
            else {
                return null;
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return dto;
    }

	public WorkOrderDto[] qryAllWorkOrderByProcessIns(Long orderId)
			throws SQLException {
		// Returns the work orders of every order that shares the given order's process instance.
		// The result is null when the order does not exist and an empty array when it has no
		// process instance.
		WorkOrderDto[] result = null;

		String qrySql = "SELECT OO.PROCESSINSTANCEID FROM OM_ORDER OO WHERE OO.ID=?  ";

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// 流程实例Id
		Long processInstanceId = null;
		try {
			connection = this.getConnection();
			pstmt = connection.prepareStatement(qrySql);
			pstmt.setLong(1, orderId);
			rs = pstmt.executeQuery();
			// no such order
			if (!rs.next()) {
				return null;
			}
			processInstanceId = LongUtils.valueOf(rs
					.getObject("PROCESSINSTANCEID"));
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}

		List list = new ArrayList();
		if (processInstanceId == null) {
			result = (WorkOrderDto[]) list.toArray(new WorkOrderDto[0]);
			return result;
		}
		// Unlike the by-order listing, the type name comes from a join on WO_WORK_ORDER_TYPE. Work
		// orders whose construct row is in a state other than 10A are excluded, while those with
		// no construct row are kept.
		StringBuffer queryWorkOrderSql = new StringBuffer(
				" SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
				.append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,CASE WWO.IS_AUTO_WORK_ORDER")
				.append(new StringBuffer().append(" WHEN 'Y' THEN '").append(
						RES_YES).append("' ELSE '").append(RES_NO).append("' END AS  IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.OPER_ID,")
						.toString())
				.append(" WWO.WORK_ORDER_TYPE,WWOT.WORK_ORDER_TYPE_NAME,WWO.TIME_UNIT,")
				.append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
				.append(" WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,")
				.append(" UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWO.TEMPLATE_DEFINE_ID,")
				.append(" WWOA.PARTY_NAME DISTILL_NAME,UTD.IS_PRECONTRACT,WCWO.BESP_DATE FROM WO_WORK_ORDER WWO ")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
				.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
				.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
				.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
				.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(" LEFT JOIN WO_CONSTRUCT_WORK_ORDER WCWO ON WWO.ID = WCWO.WORK_ORDER_ID")
				.append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO.WORK_ORDER_TYPE")
				.append(" WHERE OO.PROCESSINSTANCEID=? AND (WCWO.STATE ='10A' OR WCWO.STATE IS NULL)")
				.append(" ORDER BY WWO.CREATE_DATE");

		Connection conn = null;
		PreparedStatement pstmt2 = null;
		ResultSet rs2 = null;

		try {
			conn = this.getConnection();
			pstmt2 = conn.prepareStatement(queryWorkOrderSql.toString());
			pstmt2.setLong(1, processInstanceId);
			rs2 = pstmt2.executeQuery();

			// 工单实体数组
			while (rs2.next()) {
				WorkOrderDto dto = new WorkOrderDto();
				dto.setAlertDate(rs2.getTimestamp("ALERT_DATE"));
				dto.setAlertValue(LongUtils.valueOf(rs2.getObject("ALERT_VALUE")));
				dto.setCreateDate(rs2.getTimestamp("CREATE_DATE"));
				dto.setFinishDate(rs2.getTimestamp("FINISH_DATE"));
				dto.setId(LongUtils.valueOf(rs2.getObject("ID")));
				dto.setIsAutoWorkOrder(rs2.getString("IS_AUTO_WORK_ORDER"));
				dto.setLimitDate(rs2.getTimestamp("LIMIT_DATE"));
				dto.setLimitValue(LongUtils.valueOf(rs2.getObject("LIMIT_VALUE")));
				dto.setOperId(LongUtils.valueOf(rs2.getObject("OPER_ID")));
				dto.setWorkOrderTypeName(rs2.getString("WORK_ORDER_TYPE_NAME"));
				dto.setRemarks(rs2.getString("REMARKS"));
				dto.setReturnReasonId(LongUtils.valueOf(rs2.getObject("RETURN_REASON_ID")));
				dto.setState(rs2.getString("STATE"));
				dto.setStateDate(rs2.getTimestamp("STATE_DATE"));
				dto.setTacheLimitId(LongUtils.valueOf(rs2.getObject("TACHE_LIMIT_ID")));
				dto.setWorkitemid(LongUtils.valueOf(rs2.getObject("WORKITEMID")));
				dto.setWorkContent(rs2.getString("WORK_CONTENT"));
				dto.setWorkOrderCode(rs2.getString("WORK_ORDER_CODE"));
				dto.setTacheName(rs2.getString("TACHE_NAME"));
				dto.setTacheId(LongUtils.valueOf(rs2.getObject("TACHE_ID")));
				dto.setWorkResult(rs2.getString("WORK_RESULT"));
				dto.setWorkOrderState(rs2.getString("WORK_ORDER_STATE"));
				dto.setStaffName(rs2.getString("PARTY_NAME"));
				dto.setDistillPerson(rs2.getString("DISTILL_NAME"));
				dto.setWorkOrderStateName(rs2.getString("WORK_ORDER_STATE_NAME"));
				dto.setTemplateDefineId(LongUtils.valueOf(rs2.getObject("TEMPLATE_DEFINE_ID")));

				// Marked as precontract only when the tache requires it and a booking date exists,
				// the same rule as queryWorkOrdersByOrderIdEX_.
				if ("1".equals(rs2.getString("IS_PRECONTRACT"))&& rs2.getTimestamp("BESP_DATE")!=null) {
					dto.setIsPrecontactInst("1");// 是预约安装
					dto.setIsPrecontactInstDesc(RES_YES);
					dto.setBespDate(rs2.getTimestamp("BESP_DATE"));
				} else {
					dto.setIsPrecontactInst("0");
					dto.setIsPrecontactInstDesc(RES_NO);
				}
				/** 剩余时间 */
				Date nowTime = new Date();
				// The remaining and elapsed times use the same day, hour and minute breakdown as
				// queryWorkOrdersByOrderIdEX_: 1565 minutes gives 1, 2 and 5. A limit already
				// reached shows as 0.
				if (dto.getLimitDate() != null) {
					long limit = (dto.getLimitDate().getTime() - nowTime
							.getTime())
							/ (60 * 1000);
					if (limit > 0) {// limit的单位是分钟
						long limitdays = limit / (24 * 60);// 天数
						long limithours = (limit % (24 * 60)) / 60;// 时
						long limitminutes = (limit % (24 * 60)) % 60;// 分钟
						dto.setLeftTime(new StringBuffer().append(limitdays)
								.append(RES_DAY).append(limithours).append(
										RES_HOUR).append(limitminutes).append(
										RES_MINUTE).toString());
					} else {
						// 剩余时间为0
						dto.setLeftTime("0");
					}
				}

				/** 已用时间 */
				if (dto.getCreateDate() != null) {
					// 判断是否已经完工
					long passTime = 0;
					if (dto.getFinishDate() != null) {
						passTime = (dto.getFinishDate().getTime() - dto
								.getCreateDate().getTime())
								/ (60 * 1000);
					} else {
						passTime = (nowTime.getTime() - dto.getCreateDate()
								.getTime())
								/ (60 * 1000);
					}
					long passTimeDay = passTime / (24 * 60);
					long passTimeHours = (passTime % (24 * 60)) / 60;
					long passTimeMinutes = (passTime % (24 * 60)) % 60;
					dto.setPassTime(new StringBuffer().append(passTimeDay)
							.append(RES_DAY).append(passTimeHours).append(
									RES_HOUR).append(passTimeMinutes).append(
									RES_MINUTE).toString());
				}
				list.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt2, rs2);
		}
		result = (WorkOrderDto[]) list.toArray(new WorkOrderDto[0]);
		return result;
	}

	public WorkOrderDto[] qryAllWorkOrderForAssist(WorkOrderDto dto)
			throws SQLException {

		Collection result = new ArrayList();
		// Lists the party and organisation of work orders not in states 10F, 10A, 10E or 10R,
		// optionally narrowed by base order and by work order ID. With both null, every work order
		// in the remaining states is returned.
		StringBuffer sqlQuery = new StringBuffer(
				" SELECT WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,WWO.ORG_ID,UO.ORG_NAME")
				.append(" FROM WO_WORK_ORDER WWO")
				.append(" LEFT JOIN UOS_ORG UO ON UO.ORG_ID=WWO.ORG_ID").append(
						" WHERE WWO.WORK_ORDER_STATE NOT IN ('10F','10A','10E','10R')");
		if (dto.getBaseOrderId() != null) {
			sqlQuery.append(" AND WWO.BASE_ORDER_ID = ?");
		}

		if (dto.getId() != null) {
			sqlQuery.append(" AND WWO.ID = ?");
		}

		WorkOrderDto[] workOrderArray = null;

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pstmt = connection.prepareStatement(sqlQuery.toString());
			// Values are bound under the same null tests and in the same order as the filters
			// appended above.
			int i = 1;
			if (dto.getBaseOrderId() != null) {
				pstmt.setLong(i++, dto.getBaseOrderId());
			}
			if (dto.getId() != null) {
				pstmt.setLong(i++, dto.getId());
			}
			rs = pstmt.executeQuery();
			// The parameter variable is reused for the output rows; its IDs have already been
			// bound, so the input is no longer needed.
			dto = null;
			while (rs.next()) {
				dto = new WorkOrderDto();
				dto.setOrgId(rs.getString("ORG_ID"));
				dto.setOrgName(rs.getString("ORG_NAME"));
				dto.setPartyId(rs.getString("PARTY_ID"));
				dto.setPartyName(rs.getString("PARTY_NAME"));
				dto.setPartyType(rs.getString("PARTY_TYPE"));
				result.add(dto);
			}
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
		workOrderArray = (WorkOrderDto[]) result.toArray(new WorkOrderDto[0]);

		return workOrderArray;
	}

	public UosStaffDto[] queryStaffForAssist(String orgId, int state)
			throws SQLException {
		UosStaffDto[] result = null;
		Collection staffs = new ArrayList();
		String sql = null;
		// state 1 lists distinct staff holding an active job in the organisation, excluding staff
		// IDs -1 and 1. Any other value lists active, not-deleted staff who are qualified for the
		// organisation.
		if (state == 1) {
			sql = "SELECT  DISTINCT C.STAFF_ID,C.STAFF_NAME FROM UOS_JOB A,UOS_JOB_STAFF B,UOS_STAFF C WHERE A.ORG_ID=? AND A.JOB_ID= B.JOB_ID AND B.STATE='1' AND B.STAFF_ID = C.STAFF_ID AND C.STAFF_ID NOT IN (-1,1)";
		} else {
			sql = "SELECT US.STAFF_ID,US.STAFF_NAME FROM UOS_STAFF_QUALIFIEDORG USQ,UOS_STAFF US WHERE USQ.STAFF_ID=US.STAFF_ID AND US.STATE='1' AND US.DELETE_STATE='0' AND USQ.ORG_ID=?";
		}
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, orgId);
			rs = pstmt.executeQuery();
			UosStaffDto dto = null;
			while (rs.next()) {
				dto = new UosStaffDto();
				dto.setStaffId(rs.getString("STAFF_ID"));
				dto.setStaffName(rs.getString("STAFF_NAME"));
				staffs.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		result = (UosStaffDto[]) staffs.toArray(new UosStaffDto[0]);
		return result;
	}

	public UosOrgDto[] queryOrgPath(String orgId) throws SQLException {
		UosOrgDto[] result = null;
		Collection org = new ArrayList();
		// Returns the path codes of every active organisation in the same area as orgId, not only
		// orgId's own path.
		String sql = "SELECT B.ORG_PATH_CODE FROM UOS_ORG A,UOS_ORG B WHERE B.STATE='1' AND B.AREA_ID = A.AREA_ID AND A.ORG_ID = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, orgId);
			rs = pstmt.executeQuery();
			UosOrgDto dto = null;
			while (rs.next()) {
				dto = new UosOrgDto();
				dto.setOrgPathCode(rs.getString("ORG_PATH_CODE"));
				org.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		result = (UosOrgDto[]) org.toArray(new UosOrgDto[0]);
		return result;
	}

	public UosOrgDto[] queryOrgsByPathCode(String orgPathCode)
			throws SQLException {
		UosOrgDto[] result;
		Collection org = new ArrayList();
		// A prefix match: % is appended to orgPathCode, so a code matches itself and every path
		// beneath it.
		String sql = "SELECT ORG_ID,ORG_NAME FROM UOS_ORG WHERE STATE='1' AND ORG_PATH_CODE LIKE ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, orgPathCode + "%");
			rs = pstmt.executeQuery();
			UosOrgDto dto = null;
			while (rs.next()) {
				dto = new UosOrgDto();
				dto.setOrgId(rs.getString("ORG_ID"));
				dto.setOrgName(rs.getString("ORG_NAME"));
				org.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		result = (UosOrgDto[]) org.toArray(new UosOrgDto[0]);
		return result;
	}

	public String[] queryFromActivityInstanceId(Long workitemId)
			throws SQLException {
		String sql = "SELECT ACTIVITYINSTANCEID,PACKAGEDEFINEID FROM UOS_WORKITEM WHERE WORKITEMID=?";
		String[] result = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Always returns a two-element array holding the activity instance ID and then the package
		// define ID; both stay null when the work item is not found.
		result = new String[2];
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, workitemId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				result[0] = rs.getString("ACTIVITYINSTANCEID");
				result[1] = rs.getString("PACKAGEDEFINEID");
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return result;
	}

	public String queryToActivityId(String packageDefineId, int taskType)
			throws SQLException {
		String actId = null;
		String tacheCode = null;
		// taskType 3 selects tache code GJ2 and every other value selects GJ5. The method returns
		// the first activity definition found whose activity name equals that tache's name within
		// a process instance of the package, or null.
		if (taskType == 3) {
			tacheCode = "GJ2";
		} else {
			tacheCode = "GJ5";
		}
		StringBuffer command = new StringBuffer(
				"SELECT UA.ACTIVITYDEFINITIONID FROM UOS_ACTIVITYINSTANCE UA,UOS_TACHE UT")
				.append(" WHERE UT.TACHE_CODE=? AND UT.TACHE_NAME=UA.NAME").append(
						" AND EXISTS(SELECT 1 FROM UOS_PROCESSINSTANCE UP")
				.append(" WHERE UA.PROCESSINSTANCEID=UP.PROCESSINSTANCEID")
				.append(" AND UP.PACKAGEDEFINEID=?)");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(command.toString());
			pstmt.setString(1, tacheCode);
			pstmt.setString(2, packageDefineId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				actId = rs.getString(1);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return actId;
	}

	public Long queryWorkitemidByWorkOrderId(Long workOrderId)
			throws SQLException {
		String sql = "SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Null when the work order does not exist or has no work item.
		Long workItemId = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, workOrderId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				workItemId = LongUtils.valueOf(rs.getObject(1));
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return workItemId;
	}

	public WorkOrderDto[] queryWorkOrdersByOrderIdAndId(Long baseOrderId,
			Long workOrderId) throws SQLException {
		WorkOrderDto[] result;
		Collection qryList = new ArrayList();
		// Returns the base order's work orders that use the same tache definition as workOrderId.
		// The self-join on WWO2 fixes the tache definition to that work order's, and the rows are
		// in creation order.
		StringBuffer queryWorkOrderSql = new StringBuffer(
				" SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
				.append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,")
				.append(new StringBuffer().append(" CASE WWO.IS_AUTO_WORK_ORDER WHEN 'Y' THEN '")
						.append(RES_YES).append("' ELSE '").append(RES_NO).append("' END AS  IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.OPER_ID,").toString())
				.append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,")
				.append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
				.append("  WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,WWO.FILE_ID,")
				.append("  WWOA.PARTY_NAME DISTILL_NAME,UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWOA.TEMPLATE_DEFINE_ID,WWO.SPECIALTY")
				.append(" FROM WO_WORK_ORDER WWO ")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
				.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
				.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
				.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
				.append(" JOIN WO_WORK_ORDER WWO2 ON WWO2.TACHE_DEFINE_ID = WWO.TACHE_DEFINE_ID")
				.append(" WHERE WWO.BASE_ORDER_ID=? AND WWO2.ID=? ORDER BY WWO.CREATE_DATE");
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pstmt = connection.prepareStatement(queryWorkOrderSql.toString());
			pstmt.setLong(1, baseOrderId);
			pstmt.setLong(2, workOrderId);
			rs = pstmt.executeQuery();
			WorkOrderDto workOrderDto = null;
			while (rs.next()) {
				workOrderDto = new WorkOrderDto();
				workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				workOrderDto.setAlertValue(LongUtils.valueOf(rs
						.getObject("ALERT_VALUE")));
				workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				workOrderDto.setIsAutoWorkOrder(rs
						.getString("IS_AUTO_WORK_ORDER"));
				workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				workOrderDto.setLimitValue(LongUtils.valueOf(rs
						.getObject("LIMIT_VALUE")));
				workOrderDto.setOperId(LongUtils
						.valueOf(rs.getObject("OPER_ID")));
				workOrderDto.setRemarks(rs.getString("REMARKS"));
				workOrderDto.setReturnReasonId(LongUtils.valueOf(rs
						.getObject("RETURN_REASON_ID")));
				workOrderDto.setState(rs.getString("STATE"));
				workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				// getLong returns 0 for a NULL FILE_ID, so a work order without a file gets 0.
				workOrderDto.setFileId(new Long(rs.getLong("FILE_ID")));
				workOrderDto.setTacheLimitId(LongUtils.valueOf(rs
						.getObject("TACHE_LIMIT_ID")));
				workOrderDto
						.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
				workOrderDto.setWorkContent(rs.getString("WORK_CONTENT"));
				workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
				workOrderDto.setTacheId(LongUtils
						.valueOf(rs.getObject("TACHE_ID")));
				workOrderDto.setWorkResult(rs.getString("WORK_RESULT"));
				workOrderDto
						.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				if(rs.getString("SPECIALTY") != null)
					workOrderDto.setSpecialty(new Long(rs.getLong("SPECIALTY")));
				workOrderDto.setStaffName(rs.getString("PARTY_NAME"));
				workOrderDto.setDistillPerson(rs.getString("DISTILL_NAME"));
				workOrderDto.setWorkOrderStateName(rs
						.getString("WORK_ORDER_STATE_NAME"));
				workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs
						.getObject("TEMPLATE_DEFINE_ID")));
				qryList.add(workOrderDto);
			}

		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
		result = (WorkOrderDto[]) qryList.toArray(new WorkOrderDto[0]);
		return result;
	}
	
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

		// In finished mode the party fields come from the archive LEFT JOIN, which is added below
		// on every call.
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
		// The pause columns and the LEFT JOIN to WO_WORK_ORDER_LIMIT_PAUSE are added only when
		// isSuspend is non-null. getWhereStrForSuspend always sorts by WWOLP.ID, and
		// getResultFromRsForSuspend always reads the WWOLP_ columns, so this search needs
		// isSuspend to be set.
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
		// Customer type and access number come from OM_SERVICE_ORDER here, not from the key-info
		// table that queryWorkOrderByCond uses.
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

		// Follows the same steps as queryWorkOrderByCondEX_ but without the hint substitution:
		// capture todayTime, reload the lookup maps, append the WHERE clause, count, clamp the
		// page and fetch it.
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

		totalRecords = getWorkOderListCountForSuspend(workOrderQry.toString(),
				qryConditionDto);

		if (pageSize < 0) {
			pageSize = totalRecords;
		}

		if (totalRecords == 0) {
			workOrderPageDto.setTotalRecords(0);
			return workOrderPageDto;
		}
		workOrderPageDto
				.setTotalSize((int) Math.ceil((double) totalRecords
						/ (double) pageSize));
		int psSize = 0;
		// Pages are numbered from 1. A request at or past the last page is clamped to it and
		// fetches the remainder: 23 records at 10 per page with page 5 gives page 3 and 3 rows.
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

			setPsStringForSuspend(ps, qryConditionDto);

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
		// Handles the party filters. A staff ID opens a group, a job alone opens one with 1=0, and
		// organisations add a nested AND group of ORG_ID or ORG party. With staff S and orgs (7)
		// the result is AND ((WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? ) AND (WWO.ORG_ID IN (7)
		// OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN (7)))), so organisations narrow the staff
		// match rather than widen it.
		StringBuffer sb = new StringBuffer(" WHERE  1=1 ");
		if (qryConditionDto.getStaffId() != null) {
			sb.append(" AND ((WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? )");
		} else if (qryConditionDto.getJobId() != null) {
			sb.append(" AND (1=0 ");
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
		if (qryConditionDto.getStaffId() != null || qryConditionDto.getJobId() != null) {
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
		// The code and number filters here always use LIKE; there is no isLike switch.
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
		// Always limits the rows to order classes starting with 10 and to work orders that have a
		// work item or are of type 10R. It then sorts by work order ID and, within one work order,
		// by pause ID descending, which getResultFromRsForSuspend depends on.
		sb.append(" and OO.order_class like '10%' ");
		sb
				.append(" AND (WWO.WORKITEMID IS NOT NULL or wwo.WORK_ORDER_TYPE='10R') ORDER BY WWO.ID,WWOLP.ID DESC ");
		return sb.toString();
	}

	private int getWorkOderListCountForSuspend(String querySql, QryConditionDto qryCond)
			throws DAOSysException, SQLException {
		// Count counterpart of the suspension search, bound by the same setPsStringForSuspend; one
		// row with the total in column 1 is expected.
		String qSql = DAOUtils.preparedCalculateSQL(querySql);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(qSql);
			this.setPsStringForSuspend(ps, qryCond);
			rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
	}

	private void setPsStringForSuspend(PreparedStatement ps, QryConditionDto qryCond)
			throws SQLException {
		// Follows the placeholder order of getWhereStrForSuspend: staff, job, creation dates,
		// order code, work order code, access number, overtime, code range, reservation dates and
		// success flag. Unlike setPsString, the job is bound regardless of the finished flag,
		// which matches the WHERE builder used here.
		int i = 1;
		if (qryCond.getStaffId() != null) {
			ps.setString(i++, qryCond.getStaffId());
		}
		if (qryCond.getJobId() != null) {
			ps.setString(i++, qryCond.getJobId());
		}
		if (qryCond.getStartDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCond.getStartDate()));
		}
		if (qryCond.getEndDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCond.getEndDate()));
		}
		if (qryCond.getOrderCode() != null) {
			ps.setString(i++, qryCond.getOrderCode());
		}
		if (qryCond.getWorkOrderCode() != null) {
			ps.setString(i++, qryCond.getWorkOrderCode());
		}
		if (qryCond.getAccNbr() != null) {
			ps.setString(i++, qryCond.getAccNbr());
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
		if (qryCond.getIsReserved() != null) {
			if (qryCond.getBeginDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCond.getBeginDate()));
			}
			if (qryCond.getFinishDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCond.getFinishDate()));
			}
		}
		if (qryCond.getIsAutoWorkOrder() != null && qryCond.getIsAutoWorkOrder().equals("Y")
				&& qryCond.getSuccessFlag() != null) {
			ps.setString(i++, qryCond.getSuccessFlag());
		}
	}

	private Collection getResultFromRsForSuspend(ResultSet rs)
			throws SQLException {
		Collection workOrderDtos = new ArrayList();
		WorkOrderDto workOrderDto = null;
		OrderDto orderDto = null;
		ServiceOrderDto serviceOrderDto = null;

		// Keeps one DTO per work order. Rows arrive sorted by work order ID with the highest pause
		// ID first, so only the first row of each run is mapped and its pause fields are the
		// latest ones. Example: rows (5, pause 9), (5, pause 7) and (6, no pause) give two DTOs,
		// with work order 5 holding pause 9. Only consecutive duplicates are skipped, which is why
		// the sort matters.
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
				// getLong returns 0 for NULL, so a work order without pause rows gets 0 in the
				// numeric pause fields and null in the others.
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

				// The ID is recorded after mapping so the following rows with the same ID are
				// skipped.
				workOrderId = rs.getLong("ID");
			}

		}

		return workOrderDtos;
	}	
	/**
	 * 查询工单附件，附件文件名显示在页面
	 */
	public WorkOrderDto[] queryWorkOrderAffixs(WorkOrderDto[] workOrderDtos) throws SQLException{
		
		// Attaches attachment IDs and titles to each work order from two sources: documents linked
		// to the work order directly and documents attached to its phase records. An empty array
		// is returned unchanged and no query runs.
		if(workOrderDtos.length<=0)
			return workOrderDtos;
		
//多个workorderid组成的字符串
		String sWorkOrderId="(";
		String sqlBuffer_1 = "SELECT A.WORK_ORDER_ID,A.ID,B.DOC_TITLE FROM OM_ORDER_AFFIX_DOC A JOIN OM_AFFIX_DOC B ON A.ID=B.ID" +
					" WHERE A.WORK_ORDER_ID IN";
			// The work order IDs are inlined as an IN list, so IDs 5 and 8 give (5,8), which is
			// used in both halves of the UNION ALL. Every DTO must have a non-null ID.
			for(int i=0;i<workOrderDtos.length;i++){
				sWorkOrderId += workOrderDtos[i].getId().longValue() + ",";
			}
			sWorkOrderId = sWorkOrderId.substring(0, sWorkOrderId.length() - 1);
			sWorkOrderId += ")";
			String sqlBuffer_2 = " UNION ALL SELECT A.WORK_ORDER_ID,OAD.ID,OAD.DOC_TITLE FROM WO_PHASE_AFFIX WPA JOIN OM_AFFIX_DOC OAD ON WPA.AFFIX_ID=OAD.ID" +
					" JOIN (SELECT * FROM WO_PHASE_WORK_ORDER  WPWO WHERE WPWO.WORK_ORDER_ID IN "+sWorkOrderId+") A  ON A.ID=WPA.ID";
			 String sSql=sqlBuffer_1+sWorkOrderId+sqlBuffer_2;
	       
	        logger.info("sql=" + sSql);		
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs= null;
		HashMap hashMap = new HashMap();
		
		try{
			con = getConnection();
			pst = con.prepareStatement(sSql);
			rs = pst.executeQuery();
			// Groups the results per work order ID into a map of document ID to title; a document
			// that appears in both halves is stored once.
			while(rs.next()){
				HashMap ids = null;
				if(hashMap.get(rs.getString("WORK_ORDER_ID"))!=null){
					ids = (HashMap)hashMap.get(rs.getString("WORK_ORDER_ID"));
				}else
					ids = new HashMap();
				
				ids.put(rs.getString("ID"), rs.getString("DOC_TITLE"));
				hashMap.put(rs.getString("WORK_ORDER_ID"), ids);
			}
            
		}finally{
			cleanUp(con, null, pst, rs);
		}
		
		// Joins each work order's document IDs and titles with commas by walking one key set, so
		// both strings list the documents in the same positions. That order is HashMap order, not
		// query order. Example: two documents give ids 101,102 and names in matching positions.
		for(int i=0;i<workOrderDtos.length;i++){
			HashMap idsHm = (HashMap)hashMap.get(workOrderDtos[i].getId().toString());
			if(null != idsHm){
				String id = "";
				String idStr = "";
				String ids = "";
				String names = "";
				int count = 1;
				for(Iterator iter = idsHm.keySet().iterator();iter.hasNext();){
					id = (String)iter.next();
					idStr = (String) idsHm.get(id);
					ids += id;
					names += idStr;
					if(count < idsHm.size()){
						ids += ",";
						names += ",";
					}
					count++;
				}
				// affixClick is set only when at least one document was found. Work orders without
				// documents are skipped and keep their previous attachment fields.
				if(!id.equals("")){
					workOrderDtos[i].setAffixClick("affixDocClick()");
				}
				workOrderDtos[i].setAffixDocId(ids);
				workOrderDtos[i].setAffixDocName(names);
			}
		}
		
		return workOrderDtos;
	}
	 
	/**
	 * 查询补单附件，附件问文件名显示在页面上
	 */
	public PhaseWorkOrderDto[] queryPhaseAffixs(PhaseWorkOrderDto[] phaseOrderDtos) throws SQLException{
		
		// Attaches one attachment to each phase record. The last row read for each phase ID is
		// kept, because HashMap.put replaces the earlier value. Phases without an attachment get a
		// null ID and an empty name.
		if(phaseOrderDtos.length<=0)
			return phaseOrderDtos;
		
		//多个workorderid组成的字符串
		String sWorkOrderId="(";
		String sSql = "SELECT A.ID,A.AFFIX_ID,B.DOC_TITLE FROM WO_PHASE_AFFIX A JOIN OM_AFFIX_DOC B ON A.AFFIX_ID=B.ID " +
					"WHERE A.ID IN";
			// The phase IDs are inlined as the IN list, for example (3,4); every DTO must have a
			// non-null ID.
			for(int i=0;i<phaseOrderDtos.length;i++){
				sWorkOrderId += phaseOrderDtos[i].getId().longValue() + ",";
			}
			sWorkOrderId = sWorkOrderId.substring(0, sWorkOrderId.length() - 1);
			sWorkOrderId += ")";
			sSql += sWorkOrderId;
		
		
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs= null;
		HashMap hashMap = new HashMap();
		
		try{
			con = getConnection();
			pst = con.prepareStatement(sSql);
			rs = pst.executeQuery();
			while(rs.next()){
				hashMap.put(rs.getString("ID"), new String[]{rs.getString("AFFIX_ID"),rs.getString("DOC_TITLE")});
			}
		}finally{
			cleanUp(con, null, pst, rs);
		}
		
		for(int i=0;i<phaseOrderDtos.length;i++){
			
			String[] names = (String[])hashMap.get(phaseOrderDtos[i].getId().toString());
			
			if(null != names && names.length==2){
				phaseOrderDtos[i].setAffixDocId(names[0]);
				phaseOrderDtos[i].setAffixDocName(names[1]);
				phaseOrderDtos[i].setAffixClick("affixDocClick()");
			}else{
				phaseOrderDtos[i].setAffixDocId(null);
				phaseOrderDtos[i].setAffixDocName("");
			}
		}
		
		return phaseOrderDtos;
	}

    /**
     * 查询工单详细信息
     * @param id
     * @throws SQLException
     */
    public WorkOrderDto queryWorkOrderInfo4Print(long id)
        throws SQLException {
        // Reads one work order's base columns directly from WO_WORK_ORDER, with only the type name
        // resolved through the lookup map. It returns null when the ID does not exist, unlike
        // queryWorkOrderByKeyEX_, which returns an empty DTO.
        String sSql = "SELECT ID,TACHE_DEFINE_ID,BASE_ORDER_ID,WORK_ORDER_CODE,WORK_CONTENT,WORK_RESULT,WORK_ORDER_STATE,RELA_WORK_ORDER,"
            + "IS_AUTO_WORK_ORDER,RETURN_REASON_ID,OPER_ID,WORK_ORDER_TYPE,TIME_UNIT,"
            + "TACHE_LIMIT_ID,LIMIT_DATE,ALERT_DATE,LIMIT_VALUE,ALERT_VALUE,ORG_ID,JOB_ID,PARTY_TYPE,"
            + "PARTY_ID,PARTY_NAME,LOCK_STAFF_ID,CREATE_DATE,STATE_DATE,STATE,FINISH_DATE,OPER_FINISH_DATE,REMARKS,"
            +"WORKITEMID,SPECIALTY,MAIN_WO_FLAG,TEMPLATE_DEFINE_ID,BESP_DATE,TACHE_CODE,"
            +"DISTILL_STAFF_ID,IS_SUPPORT,RETURN_REASON,DIS_STATE,DISP_STAFF_ID,DISTILL_DATE,FILE_ID,DISP_ORG_ID,"
            +"PRINT_STATE,SHOW_DATE,OPER_DEF_ID,DIRECTION FROM WO_WORK_ORDER WHERE ID=? "; 
        WorkOrderDto workOrderDto = null;

        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
//      获取工单类型
        try {
        	
            ToolQuery query = new ToolQuery();
			workOrderTypeHm = query.qryDomainTableHm("WO_WORK_ORDER_TYPE", "WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		}
		
        try {
            con = getConnection();
            pst = con.prepareStatement(sSql);
            pst.setLong(1, id);
            rs = pst.executeQuery();
            // 给workOrderDto各属性赋值
            while (rs.next()) {
            	workOrderDto = new WorkOrderDto();
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setTacheDefineId(LongUtils.valueOf(rs.getObject("TACHE_DEFINE_ID")));
                workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
                workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                workOrderDto.setWorkContent(rs.getString("WORK_CONTENT"));
                workOrderDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                workOrderDto.setRelaWorkOrder(LongUtils.valueOf(rs.getObject("RELA_WORK_ORDER")));
                workOrderDto.setIsAutoWorkOrder(rs.getString("IS_AUTO_WORK_ORDER"));
                workOrderDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
                workOrderDto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                workOrderDto.setWorkOrderTypeName((String)workOrderTypeHm.get(rs.getString("WORK_ORDER_TYPE")));             	
                workOrderDto.setTimeUnit(rs.getString("TIME_UNIT"));
                workOrderDto.setTacheLimitId(LongUtils.valueOf(rs.getObject("TACHE_LIMIT_ID")));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                workOrderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
                workOrderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                workOrderDto.setState(rs.getString("STATE"));
                workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDto.setRemarks(rs.getString("REMARKS"));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                workOrderDto.setLockStaffId(LongUtils.valueOf(rs.getObject("LOCK_STAFF_ID")));
                workOrderDto.setPartyId(rs.getString("PARTY_ID"));
                workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
                workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
                workOrderDto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
                workOrderDto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
                workOrderDto.setOperDefId(rs.getString("OPER_DEF_ID"));
                workOrderDto.setDirection(rs.getString("DIRECTION"));
            }
            
           
        } finally {
            cleanUp(con, null, pst, rs);
        }
        return workOrderDto;

    }

	public int qryTacheCount(Long orderId,Long tacheDefineId) throws SQLException {
		// Counts the order's work orders for one tache definition whose state is not 10A; the
		// result is 0 when there are none.
		int count=0;
		StringBuffer sqlbuf=new StringBuffer();
		 sqlbuf.append(" SELECT COUNT(WWO.TACHE_DEFINE_ID) ") ;
		 sqlbuf.append(" FROM WO_WORK_ORDER WWO ") ;
		 sqlbuf.append(" WHERE WWO.BASE_ORDER_ID=? AND WWO.TACHE_DEFINE_ID=?") ;
		 sqlbuf.append(" AND WWO.WORK_ORDER_STATE <> '10A' ") ;

		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs= null;
		
		try{
			con = getConnection();
			pst = con.prepareStatement(sqlbuf.toString());
			pst.setLong(1, orderId);
			pst.setLong(2, tacheDefineId);
			rs = pst.executeQuery();
			/* return the count of orderPhase*/
			if(rs.next())
			{
				count=rs.getInt(1);		
			}
			
		}finally{
			cleanUp(con, null, pst, rs);
		}
		return count;

	}

	public LimitTemplateDto[] qryLimitTemplateByAreaPathCode(String pathCode) throws SQLException {
		// A prefix match on the area path code. Because the filter is on the LEFT JOINed UOS_AREA
		// column, templates without a matching area never pass the LIKE test and are left out.
		String sSql="SELECT ID,A.AREA_ID,A.ORG_ID,A.TEMPLATE_NAME,A.TEMPLATE_ID,A.COMMENTS FROM WO_TASK_TEMPLATE A" +
				" LEFT JOIN UOS_AREA B ON A.AREA_ID = B.AREA_ID" +
				" WHERE B.Path_Code LIKE ?";
		
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs= null;
		Collection coll=new ArrayList();
		
		try{
			con = getConnection();
			pst = con.prepareStatement(sSql);
			pst.setString(1, pathCode+"%");
			rs = pst.executeQuery();
			while (rs.next()) {
				LimitTemplateDto locateDto = new LimitTemplateDto();
				locateDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				locateDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				locateDto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
				locateDto.setTemplateName(rs.getString("TEMPLATE_NAME"));
				locateDto.setTemplateId(LongUtils.valueOf(rs.getObject("TEMPLATE_ID")));
				locateDto.setComments(rs.getString("COMMENTS"));
				coll.add(locateDto);
			}
		}
		finally{
			cleanUp(con, null, pst, rs);
		}
		return (LimitTemplateDto[]) coll.toArray(new LimitTemplateDto[0]);
	}
	@Override
	public String queryBaseOrderId(Long workOrderId) throws SQLException {
		// Returns BASE_ORDER_ID as a string, or null when the work order does not exist.
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs= null;
		String baseOrderId=null;
		try {
			String sql="SELECT BASE_ORDER_ID FROM WO_WORK_ORDER WHERE ID=?";
			con = getConnection();
			pst = con.prepareStatement(sql);
			pst.setLong(1, workOrderId);
			rs = pst.executeQuery();
			if (rs.next()) {
				baseOrderId=rs.getString(1);
			}
		} finally{
			cleanUp(con, null, pst, rs);
		}
		return baseOrderId;
	}

	/**
	 * 根据工单编号取派单负责人
	 */
	@Override
	public String[][] getOmmunityManagerByWorkOrderIds(String workOrderIds)
			throws SQLException {
        // The statement text is not in this class. It is read from QUERY_BEAN by service name
        // through OrderSaveDAOFactory.getDAO().qryKey, and it must take the whole workOrderIds
        // string as its single parameter and return ID and NAME columns.
        Collection coll = new ArrayList();
        String sql = "";
        sql = OrderSaveDAOFactory.getDAO().qryKey(" SELECT QUERY_SQL FROM QUERY_BEAN WHERE SERVICE_ID   IN ( SELECT SERVICE_ID FROM SERVICE_BEAN WHERE  SERVICE_NAME = 'queryOmmunityManagerByOrderIds')   ");
        
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs  = null;
        try {
            con = getConnection();
            pst = con.prepareStatement(sql);
            pst.setString(1, workOrderIds);
            rs  = pst.executeQuery();
            while(rs.next()){
                // Each row becomes a two-element pair of ID and NAME.
                String[] arr = new String[]{rs.getString("ID"),rs.getString("NAME")};
                coll.add(arr);
            }
        } catch (SQLException e) {
            // Only the message is carried into the new SQLException; the SQL state and error code
            // of the original are not.
            throw new SQLException(e.getMessage());
        }finally{
            cleanUp(con, null, pst, rs);
        }
        return (String[][]) coll.toArray(new String[0][]);


	}
/**
 * 获取撤单申请信息
 */
public OrderExceptionDto qryWithDrawOrderBy(Long orderId) throws SQLException
{
	// Returns a DTO holding only the return reason type of the first exception row in state 10E
	// for the order, or null when there is none.
	String sql="SELECT B.REASON_TYPE,A.* FROM " +
			" OM_ORDER_EXCEPTION A JOIN UOS_RETURN_REASON B ON A.RETURN_REASON_ID=B.ID " +
			" WHERE A.STATE = '10E' AND A.ORDER_ID = ?";

    Connection con = null;
    PreparedStatement pst = null;
    ResultSet rs = null;
    
    OrderExceptionDto orderExceptionDto = null;

	try{
        con = getConnection();
        pst = con.prepareStatement(sql);
        pst.setLong(1, orderId);
        rs = pst.executeQuery();
        if(rs.next()){
        	orderExceptionDto = new OrderExceptionDto();
        	orderExceptionDto.setReturnReasonType(rs.getString("REASON_TYPE"));
        }
	}catch(SQLException e){
		throw new  SQLException(e.getMessage());
	}finally{
		cleanUp(con,null,pst,rs);
	}
	
	return orderExceptionDto;		
	
}
//加条件orgIdArray 根据查询条件的坐席组来查询
public String getOrgIds(ConditionDto condition,int typeOrgOrParty){
	// Splits the organisation IDs into groups of 1000 and renders them as IN lists joined by OR.
	// typeOrgOrParty 0 gives ORG_ID terms and 1 gives ORG party terms. It reads the orgIds field
	// set by makeWhereStr, so it only gives a correct result after that method has split the same
	// list.
	StringBuffer orgIdsBuf=new StringBuffer();;	
		// 坐席组信息
		StringBuffer[] orgIdsArr=null;
		
		// 每1000个ID为一组，计算组数
		strLen = condition.getOrgIds().split(",").length%1000;
		// The group count is the number of IDs divided by 1000, rounded up: for 2500 IDs, 2500 %
		// 1000 = 500, so 2500 / 1000 + 1 = 3 groups.
		if(strLen!=0){
			strLen = condition.getOrgIds().split(",").length/1000+1;
		}else{
			strLen = condition.getOrgIds().split(",").length/1000;
		}
		// 根据组的数量定义StringBuffer数组的长度
		orgIdsArr = new StringBuffer[strLen];
		// 将组所有组的ID放入StringBuffer中
		for (int i = 0; i < strLen; i++) {
			orgIdsArr[i] = new StringBuffer();
			// Group i covers indexes i*1000 through i*1000+999 and stops at the end of the array;
			// with 2500 IDs, the last group holds indexes 2000 to 2499. Every ID is followed by a
			// comma, and the last character of each group is then removed.
			for (int j = i * 1000; j < 1000 * (i + 1); j++) {
				// 为防止组的数量不是999的整数倍，多分配了数组长度，判断条件应该写为==
				if (j == orgIds.length) {
					break;
				}
				orgIdsArr[i].append(orgIds[j].toString());
				if (j != orgIds.length || j != 999 * (i + 1)) {
					orgIdsArr[i].append(",");
				}
			}
			orgIdsArr[i].replace(orgIdsArr[i].length() - 1, orgIdsArr[i].length(), "");
		}
		int index=0;
		
		
		// Only the first group is wrapped here; the caller supplies the ORG_ID IN or PARTY_ID IN
		// in front of it. With 3 groups and type 0 the result is (g0) OR ORG_ID IN (g1) OR ORG_ID
		// IN (g2).
		orgIdsBuf.append("("+orgIdsArr[index].toString()+")");
		if(0==typeOrgOrParty){
			for(index =1;index<strLen;index++){
				orgIdsBuf.append(" OR ORG_ID IN ("+orgIdsArr[index].toString() + ")".toString());
			}
		}else {
			// For type 1, each later group is written as OR PARTY_TYPE='ORG' AND PARTY_ID IN (g,
			// and the final character of the whole buffer is removed afterwards, which leaves the
			// last list open. makeWhereStr appends )) in this case, closing that list and the ORG
			// party group.
			for(index =1;index<strLen;index++){
				orgIdsBuf.append(" OR PARTY_TYPE='ORG' AND PARTY_ID IN ("+orgIdsArr[index].toString());
				if(index!=strLen){
				orgIdsBuf.append(")");
				}
			}
			orgIdsBuf.replace(orgIdsBuf.length() - 1, orgIdsBuf.length(), "");
		}
	return orgIdsBuf.toString();
	}
}
