/*
 * Reads work orders and their related records from the database and turns each result row into the
 * DTOs that callers use. Each query method gets its own connection from getConnection, binds
 * parameters into a prepared statement, copies columns into DTOs and releases everything through
 * cleanUp in a finally block. The paged search queryWorkOrderByCond does the most work. It loads
 * code-to-name maps into instance fields, builds the SELECT from the condition DTO, counts
 * matching rows with the same WHERE text, then fetches one page and lets getResultFromRs,
 * setWholeLeftTime and setIsOverTime fill in names and timing figures. Those maps and todayTime
 * are shared instance state, so the helpers only work after the search method (or
 * queryWorkOrderByKey, for its three maps) has set them. queryScoutDtosByCond builds grouped
 * counts through makeSQL, one makeSQLBy builder and makeWhereStr, and in every builder the
 * placeholder order must match the order in which values are bound.
 */
package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.ConditionDto;
import com.welvitor.iom.workorder.dto.ExternalOrderDto;
import com.welvitor.iom.workorder.dto.ExternalOrderFlowDto;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.ScoutDto;
import com.welvitor.iom.workorder.dto.UosOrgDto;
import com.welvitor.iom.workorder.dto.UosStaffDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;
import com.welvitor.iom.workorder.dto.WorkOrderSupportDto;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 工单查询 DAOImpl SQLServer版
 */
public class WorkOrderQueryDAOSQLServer extends WorkOrderQueryDAOImpl implements WorkOrderQueryDAO {
    /**
     * The bundle is loaded once, when the class initialises. A missing bundle or key therefore
     * fails class initialisation, not a single query.
     */
    private static final transient ResourceBundle messageRes = ResourceBundle
            .getBundle("com.welvitor.iom.workorder.bl.Resources");

    /**
     * These labels are embedded verbatim inside single-quoted SQL literals in several CASE
     * expressions, so they must not contain a single quote.
     */
    private static String RES_YES = messageRes.getString("workorderquery_yes");
    private static String RES_NO = messageRes.getString("workorderquery_no");
    /**
     * RES_DAY, RES_HOUR and RES_MINUTE follow the numbers in the duration strings built for
     * leftTime and passTime: 1, RES_DAY, 2, RES_HOUR, 5, RES_MINUTE.
     */
    private static String RES_DAY = messageRes.getString("workorderquery_day");
    private static String RES_HOUR = messageRes.getString("workorderquery_hour");
    private static String RES_MINUTE = messageRes.getString("workorderquery_minute");
    /**
     * RES_INIT and RES_COMP are the two labels that the detail query returns in place of the
     * PERFORM_STATE code.
     */
    private static String RES_INIT = messageRes.getString("workorderquery_initialized");
    private static String RES_COMP = messageRes.getString("workorderquery_exe_completed");

    /**
     * Debug output for the generated search SQL and for the time calculations goes through this
     * logger.
     */
    private static Logger logger = Logger.getLogger(com.welvitor.iom.order.dao.orderquery.OrderQueryDAOImpl.class);

    /**
     * ToolQuery fills these maps from domain tables. queryWorkOrderByCond loads all of them and
     * queryWorkOrderByKey loads work-order type, oper type and time unit. getResultFromRs and
     * setWholeLeftTime only read them, so they must run after one of those loads. A code that is
     * missing from a map yields a null name.
     */
    private HashMap workOrderStateHm; // 工单状态名称映射集合
    private HashMap workOrderTypeHm; // 工单类型名称映射关系
    private HashMap orderTypeHm; // 定单类型名称映映射关系
    private HashMap orderStateHm; // 定单状态名称映映射关系
    private HashMap orderPriorityHm; // 定单优先级名称映射集合
    private HashMap custTypeHm; // 客户类型名称映射集合(用于格式化便于读的客户类型)
    private HashMap timeUnitHm; // 时间单位
    /**
     * It is set once per queryWorkOrderByCond call, so the left and passed times of every row on a
     * page are measured from the same instant.
     */
    private Date todayTime; // 查询开始的时间
    private HashMap operTypeHm; // 工单操作类型
    /**
     * orderClassHm and classUrlHm are both keyed by ORDER_CLASS from OM_ORDER_CLASS; one maps to
     * the name column and the other to the URL column.
     */
    private HashMap orderClassHm; // 订单种类映射关系
    private HashMap classUrlHm; // 订单单据URL

    private boolean hasPrivilege;

    /**
     * 根据查询条件查询工单记录
     * @param qryCondtionDto 查询条件
     * @param pageIndex 页索引
     * @param pageSize 页大小
     */
    public WorkOrderPageDto queryWorkOrderByCond(QryConditionDto qryCondtionDto, int pageIndex, int pageSize)
            throws OAASException, RequiredException, SystemException, SQLException {
        // It is captured before anything else so that all remaining-time figures on the page share
        // one reference time. setIsOverTime, by contrast, takes a fresh Date for each row.
        todayTime = new Date();
        try {
            // All ten lookup maps are reloaded on every search, so changes to the domain tables
            // show up on the next call.
            ToolQuery query = new ToolQuery();
            custTypeHm = query.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE",
                    "CUST_TYPE_NAME");
            workOrderStateHm = query.qryDomainTableHm("WO_WORK_ORDER_STATE",
                    "WORK_ORDER_STATE", "WORK_ORDER_STATE_NAME");
            workOrderTypeHm = query.qryDomainTableHm("WO_WORK_ORDER_TYPE",
                    "WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
            orderStateHm = query.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE",
                    "ORDER_STATE_NAME");
            orderPriorityHm = query.qryDomainTableHm("OM_ORDER_PRIORITY",
                    "ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
            orderTypeHm = query.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE",
                    "BASE_ORDER_TYPE_NAME");
            timeUnitHm = query.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT",
                    "TIME_UNIT_NAME");
            operTypeHm = query.qryDomainTableHm("UOS_OPER_TYPE", "ID", "OPERTYPE_NAME");
            orderClassHm = query.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS",
                    "ORDER_CLASS_NAME");
            classUrlHm = query.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS",
                    "ORDER_CLASS_URL");
        } catch (UOSException e1) {
            // Lookup failures are rethrown as SQLException carrying only the message, so the
            // original exception type and stack trace do not reach the caller.
            throw new SQLException(e1.getMessage());
        }

        // The page DTO is created before counting, so the zero-result return below can hand back a
        // DTO with only the total set.
        WorkOrderPageDto workOrderPageDto = new WorkOrderPageDto();

        // Column list for the page query. getResultFromRs reads these columns by name, so a column
        // removed here must also be removed there.
        StringBuffer sql = new StringBuffer(
                 "SELECT  WWO.ID,WWO.WORK_ORDER_CODE,OO.ORDER_CODE,OO.SERVICE_ID,OO.AREA_ID,")
                .append(" WWO.TACHE_DEFINE_ID,WWO.CREATE_DATE,OSO.CUST_TYPE,WWO.OPER_ID,")
                .append(" WWO.WORK_ORDER_STATE,OO.ORDER_STATE,OO.ORDER_PRIORITY,WWO.STATE_DATE,")
                .append(" WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.WORK_ORDER_TYPE,URR.RETURN_REASON_NAME,")
                .append(" OO.ORDER_TYPE,OO.ORDER_TITLE,OO.ORDER_CLASS,OSO.ACC_NBR,WWO.LIMIT_VALUE,WWO.TIME_UNIT,WWO.FINISH_DATE,")
                .append(" PS.NAME SERVICE_NAME, ");
        // When finished work orders are requested, the party columns come from the archive table
        // WWOA instead of the live work order. This matches the WWOA party test that getWhereStr
        // uses in that mode.
        if (qryCondtionDto.getIsFindFinishedWorkOrder() != null
        		&& qryCondtionDto.getIsFindFinishedWorkOrder().equals("Y")) {
        	sql.append(" WWOA.PARTY_TYPE,WWOA.PARTY_ID,WWOA.PARTY_NAME,");
        }
        else {
		    sql.append(" WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,");
		}

		// TEMPLATE_DEFINE_ID always comes from the archive through a LEFT JOIN, so it is null for
		// work orders that have no archive row.
		sql.append("WWO.ORG_ID,WWO.JOB_ID,")
				.append(" UT.TACHE_NAME, UTD.TACHE_ID,WWO.BASE_ORDER_ID,WWOA.TEMPLATE_DEFINE_ID");

        // Each optional column below is paired with an optional join added after FROM. Both use
        // the same test, so the selected alias always has its join.
        if (qryCondtionDto.getIsAutoWorkOrder() != null
                && qryCondtionDto.getIsAutoWorkOrder().equals("Y")) {
            sql.append(" ,WAWO.SUCCESS_FLAG,WWO.IS_AUTO_WORK_ORDER");
        }

        // Either booking-date bound adds the precontract flag and the SLA booking date;
        // getWhereStr then also requires IS_PRECONTRACT='1'.
        if (qryCondtionDto.getFinishDate() != null || qryCondtionDto.getBeginDate() != null ) {
        	sql.append(" ,UTD.IS_PRECONTRACT,OSS.BESP_DATE");
        }
        
        // The systems filter adds the external system code, taken from the PB_SYSTEM join added
        // below.
        if (qryCondtionDto.getSystems() !=null) {
        	sql.append(" ,PBS.OUT_SYSTEM");
        }

        // The inner joins list a work order only if its order, service, tache definition and tache
        // all exist. Service order, archive and return reason are optional.
        sql.append(" FROM WO_WORK_ORDER WWO")
		    .append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
		    .append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID")
		    .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")	
			.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWOA.ID=WWO.ID")
			.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID")
			.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
			.append(" LEFT JOIN UOS_RETURN_REASON URR ON WWO.RETURN_REASON_ID = URR.ID")
		;

        // With the auto flag set to 'Y', only work orders that have a WO_AUTO_WORK_ORDER row are
        // counted and listed.
        if (qryCondtionDto.getIsAutoWorkOrder() != null
                && qryCondtionDto.getIsAutoWorkOrder().equals("Y")) {
            sql.append(" JOIN WO_AUTO_WORK_ORDER WAWO ON WAWO.ID=WWO.ID ");
        }

        if (qryCondtionDto.getFinishDate() != null || qryCondtionDto.getBeginDate() != null ) {
        	// OSS joins on OSO.ID, which comes from a LEFT JOIN. As an inner join, it drops rows
        	// that have no service order or no SLA row.
        	sql.append(" JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID");
        }
        
        if (qryCondtionDto.getSystems() !=null) {
        	// The work order's PARTY_ID is matched against PB_SYSTEM.OUT_SYSTEM, so in this mode
        	// only work orders whose party appears in that table are listed.
        	sql.append(" JOIN PB_SYSTEM PBS ON WWO.PARTY_ID = PBS.OUT_SYSTEM");
        }
        
        // The appended text ends with ORDER BY WWO.ID DESC, so pages run from the highest
        // work-order ID downwards.
        sql.append(getWhereStr(qryCondtionDto));

        // The full search SQL, without paging, is written to the debug log before counting.
        logger.debug(sql.toString());

        // The count runs on its own connection and binds one copy of the parameters, before the
        // page statement is prepared.
        int totalCount = getWorkOderListCount(sql.toString(), qryCondtionDto);
        // A negative page size puts every row on one page: it becomes the total count, which gives
        // a totalSize of 1 whenever rows exist.
        if (pageSize < 0) {
            pageSize = totalCount;
        }
        // The early return also means that the division below never sees a page size of zero when
        // the count is 0.
        if (totalCount == 0) {
            workOrderPageDto.setTotalRecords(0);
            return workOrderPageDto;
        }

        // The page count rounds up: 23 rows at size 10 give ceil(2.3) = 3 pages.
        workOrderPageDto.setTotalSize((int) Math.ceil((double) totalCount / pageSize));
        int fetchTochCount = 0;
        // An index at or past the last page is clamped to the last page and fetches only the
        // remainder. For 23 rows at size 10, index 5 becomes 3 and fetches 23 - 2*10 = 3 rows. For
        // 20 rows, the last page fetches a full 10.
        if (pageIndex >= workOrderPageDto.getTotalSize()) {
            // 已经取到最后一页
            pageIndex = workOrderPageDto.getTotalSize();
            fetchTochCount = totalCount - (pageIndex - 1) * pageSize;
        } else {
            fetchTochCount = pageSize;
        }
        
        // The returned page index is the clamped one, so callers can see which page was actually
        // served.
        workOrderPageDto.setPageIndex(pageIndex);
        workOrderPageDto.setTotalRecords(totalCount);
        workOrderPageDto.setPageSize(pageSize);

        // The page statement uses a connection separate from the one the count query used and
        // closed.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = this.getConnection();
            // pageIndex is treated as 1-based: the offset passed to DAOUtils.populateQuerySQL is
            // (pageIndex - 1) * pageSize. Page 3 at size 10 starts at offset 20 and fetches
            // fetchTochCount rows.
            ps = conn.prepareStatement(DAOUtils.populateQuerySQL(sql.toString(),
                    (pageIndex - 1) * pageSize, fetchTochCount, conn));
            // The page statement binds the condition parameters twice (SQLType 2), while the count
            // query binds them once; indexes continue from one group to the next.
            setPsString(ps, qryCondtionDto, 2);
            rs = ps.executeQuery();
            // 取满足条件的所有记录
            workOrderPageDto.setWorkOrderDtos((WorkOrderDto[]) getResultFromRs(rs, qryCondtionDto).toArray(new WorkOrderDto[0]));
            DAOUtils.dropDataPageTempTable(conn);
        } finally {
            // This runs even when the query or the mapping throws, so the connection, statement
            // and result set are released on every path.
            cleanUp(conn, null, ps, rs);
        }
        return workOrderPageDto;
    }

    /**
     * 从结果集中生成工单信息
     * @param rs 结果集
     * @return 工单信息集合
     */
    private Collection getResultFromRs(ResultSet rs, QryConditionDto qryConditionDto) throws SQLException {
        // Builds one WorkOrderDto per row, with a nested OrderDto and ServiceOrderDto. Type,
        // state, class, URL, priority, customer-type, oper-type and time-unit names are looked up
        // in the maps loaded by queryWorkOrderByCond.
        Collection result = new ArrayList();
        WorkOrderDto workOrderDto = null;
        // Each row is independent; rows are added in the order the result set returns them, which
        // follows the ORDER BY of the search.
        while (rs.next()) {
            workOrderDto = new WorkOrderDto();
            OrderDto orderDto = new OrderDto();
            ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
            // LongUtils.valueOf turns the raw column object into a Long; every numeric ID column
            // in this class is read this way.
            workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
            workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
            workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
            workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
            workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
            workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
            // The display name and the raw code are both kept, so callers can show the name and
            // still filter on the code.
            workOrderDto.setWorkOrderTypeName((String) this.workOrderTypeHm.get(rs
                    .getString("WORK_ORDER_TYPE")));
            workOrderDto.setWorkOrderStateName((String) this.workOrderStateHm
                    .get(rs.getString("WORK_ORDER_STATE")));
            workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
            workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
            // This value may be null because it comes from the archive LEFT JOIN.
            workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs
                    .getObject("TEMPLATE_DEFINE_ID")));
            workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
            workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
            workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));

            orderDto.setOrderCode(rs.getString("ORDER_CODE"));
            orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
            orderDto.setOrderType(rs.getString("ORDER_TYPE"));
            orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
            // Class name and class URL are looked up with the same ORDER_CLASS code in two maps
            // built from the same table.
            orderDto.setOrderClassName((String) this.orderClassHm.get(rs.getString("ORDER_CLASS")));
            orderDto.setOrderClassUrl((String) this.classUrlHm.get(rs.getString("ORDER_CLASS")));
            orderDto.setOrderTypeName((String) this.orderTypeHm.get(rs
                    .getString("ORDER_TYPE")));
            orderDto.setServiceName(rs.getString("SERVICE_NAME"));
            orderDto.setOrderStateName((String) this.orderStateHm.get(rs
                    .getString("ORDER_STATE")));
            orderDto.setOrderPriorityName((String) this.orderPriorityHm.get(rs
                    .getString("ORDER_PRIORITY")));
            // The customer-type name goes on the service order DTO, not on the work order; it is
            // null when the LEFT JOIN found no service order.
            serviceOrderDto.setCustTypeName((String) this.custTypeHm.get(rs
                    .getString("CUST_TYPE")));
            serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
            workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
            workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
            // TIME_UNIT and LIMIT_VALUE must be set before setWholeLeftTime runs, because it reads
            // them; a null unit is replaced there by HOR.
            workOrderDto.setTimeUnit(rs.getString("TIME_UNIT"));
            workOrderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
            workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
            workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            // OPER_ID is looked up in operTypeHm, which is keyed by the ID column of
            // UOS_OPER_TYPE.
            workOrderDto.setOperTypeName((String) this.operTypeHm.get(rs.getString("OPER_ID")));
            workOrderDto.setTimeUnitName((String) this.timeUnitHm.get(rs.getString("TIME_UNIT")));

            // The party columns hold archive or live values, depending on which branch chose them
            // in the SELECT.
            workOrderDto.setPartyId(rs.getString("PARTY_ID"));
            workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
            workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
            workOrderDto.setOrgId(rs.getString("ORG_ID"));
            workOrderDto.setJobId(rs.getString("JOB_ID"));
            // The order of these two calls matters. setWholeLeftTime needs state, dates, limit
            // value and unit already set, and setIsOverTime needs state, finish, limit and alert
            // dates. Both call getWorkOrderState() without a null check, so every row must carry a
            // state.
            setWholeLeftTime(workOrderDto);
            setIsOverTime(workOrderDto);
            
            // The service order DTO is attached to the order, and the order to the work order,
            // only after all of their fields are filled.
            orderDto.setServiceOrderDto(serviceOrderDto);
            workOrderDto.setOrderDto(orderDto);
            // 把结果添加到集合
            result.add(workOrderDto);
        }
        return result;
    }

    /**
     * 设置该工单是否超时
     * @param workOrderDto 超时状态 "10N"工单未超时 "10V"工单已超时 "10A"工单超提醒时间
     */
    private void setIsOverTime(WorkOrderDto workOrderDto) {
        // For state 10F, the verdict compares the finish date with the limit date. For any other
        // state, it compares the current time with the limit first and then with the alert.
        // Example: limit 12:00, alert 10:00, now 11:00, state not 10F; now is before the limit but
        // after the alert, so the result is 10A.
        logger.debug("set isOverTime-------------------------------------------------");
        String isOvertime = "";
        // A 10F order that finished exactly at its limit is not over time, because the difference
        // must be strictly positive; a missing finish or limit date also yields 10N.
        if (workOrderDto.getWorkOrderState().equals("10F")) {
            if (workOrderDto.getFinishDate() != null && workOrderDto.getLimitDate() != null
                    && (workOrderDto.getFinishDate().getTime() - workOrderDto.getLimitDate().getTime()) > 0) {
                isOvertime = "10V";
            } else {
                isOvertime = "10N";
            }
        } else {
            // A new Date is taken for each row, so this reference instant is not shared with the
            // todayTime used by setWholeLeftTime.
            Date tem = new Date();
            // The limit is checked before the alert, so a row past both dates gets 10V, not 10A. A
            // null limit or alert date simply skips that test.
            if (workOrderDto.getLimitDate() != null && (tem.getTime() > workOrderDto.getLimitDate().getTime())) {
                isOvertime = "10V";
            } else if (workOrderDto.getAlertDate() != null
                    && (tem.getTime() - workOrderDto.getAlertDate().getTime()) > 0) {
                isOvertime = "10A";
            } else {
                isOvertime = "10N";
            }
        }
        workOrderDto.setIsOvertime(isOvertime);
    }

    /**
     * 设置该工单的总时长 wholeTime 与剩余时间 leftTime
     */
    private void setWholeLeftTime(WorkOrderDto workOrderDto) {
        // Produces wholeTime and leftTime as strings in the work order's own unit (MIN, HOR or
        // DAY). One of three branches runs: state 10F, a known limit value, or only a known limit
        // date. With none of these, nothing is set. Any unit other than the three skips the
        // unit-specific assignments.
        logger.debug("set wholeLeftTime-------------------------------------------------");
        String unit = workOrderDto.getTimeUnit();
        // A missing unit defaults to HOR, and its display name is taken from timeUnitHm, so that
        // map must already be loaded.
        if (unit == null) {
            unit = "HOR";
            workOrderDto.setTimeUnit("HOR");
            workOrderDto.setTimeUnitName((String) this.timeUnitHm.get("HOR"));
        }
        // In this branch, both FINISH_DATE and CREATE_DATE must be present, because their
        // millisecond values are subtracted directly.
        if (workOrderDto.getWorkOrderState().equals("10F")) {
            // Elapsed minutes from creation to finish, truncated by integer division; 59 seconds
            // count as 0 minutes.
            long min = (workOrderDto.getFinishDate().getTime() - workOrderDto.getCreateDate().getTime()) / 60000L;
            if (unit.equals("MIN")) {
                workOrderDto.setWholeTime(String.valueOf(min));
            } else if (unit.equals("HOR")) {
                // Hours are truncated, not rounded, to two decimals. 135 minutes give 135/60 =
                // 2.25, and 100 minutes give 1.666..., then 166, then 1.66.
                workOrderDto.setWholeTime(String
                        .valueOf((int) (min / 60.0 * 100.0) / 100.0));
            } else if (unit.equals("DAY")) {
                // Days are truncated the same way: 135 minutes are 0.09375 days, shown as 0.09.
                workOrderDto.setWholeTime(String
                        .valueOf((int) (min / 1440.0 * 100.0) / 100.0));
            }
            // A finished order always shows no time left.
            workOrderDto.setLeftTime("0");
        } else if (workOrderDto.getLimitValue() != null) {
            // 设置总时长
            workOrderDto.setWholeTime(workOrderDto.getLimitValue().toString());
            // 计算剩余时间
            long limitValue = workOrderDto.getLimitValue().longValue();
            // passMin counts minutes from creation up to todayTime. LIMIT_VALUE is already in the
            // order's unit, so passMin is converted to that unit before the subtraction.
            long passMin = (todayTime.getTime() - workOrderDto.getCreateDate().getTime())
                    / 60000L;
            // The elapsed minutes are logged to help trace the remaining-time figures.
            logger.debug("passMin:" + String.valueOf(passMin));
            if (unit.equals("MIN")) {
                // Minute unit: a limit of 120 with 150 minutes passed gives -30, which is shown as
                // 0.
                long leftTime = limitValue - passMin;
                leftTime = ((leftTime < 0) ? 0 : leftTime);
                workOrderDto.setLeftTime(String.valueOf(leftTime));
            } else if (unit.equals("HOR")) {
                // Hour unit: a limit of 4 with 90 minutes passed gives 4 - 1.5 = 2.5. The division
                // binds before the subtraction, and float2Transfer then truncates to two decimals
                // and clamps negatives to 0.
                workOrderDto.setLeftTime(String
                        .valueOf(float2Transfer(limitValue - passMin / 60.0)));
            } else if (unit.equals("DAY")) {
                // Day unit: a limit of 2 with 2160 minutes passed gives 2 - 1.5 = 0.5.
                workOrderDto.setLeftTime(String
                        .valueOf(float2Transfer(limitValue - passMin / 1440.0)));
            }
        } else if (workOrderDto.getLimitDate() != null) {
            // Without a limit value, the remaining time is derived from LIMIT_DATE and todayTime;
            // wholeTime stays unset in this branch.
            long leftMin = (workOrderDto.getLimitDate().getTime() - todayTime.getTime())
                    / 60000L;

            // A limit that has already passed is shown as 0 rather than as a negative time.
            leftMin = (leftMin < 0) ? 0 : leftMin;

            // Unlike the limit-value branch, these fractions are not truncated: 125 minutes are
            // printed with full double precision, about 2.0833 hours.
            if (unit.equals("MIN")) {
                workOrderDto.setLeftTime(String.valueOf(leftMin));
            } else if (unit.equals("HOR")) {
                workOrderDto.setLeftTime(String.valueOf(leftMin / 60.0));
            } else if (unit.equals("DAY")) {
                workOrderDto.setLeftTime(String.valueOf(leftMin / 1440.0));
            }
        }
        logger.debug("workOrderDto.leftTime-------------------------------------------------"
                + workOrderDto.getLeftTime());
    }

    /**
     * 取得工单记录的条数
     * @param sql sql
     * @param qryCondtionDto 查询条件
     * @return 工单记录的条数
     */
    private int getWorkOderListCount(String sql, QryConditionDto qryCondtionDto) throws DAOSysException,
            SQLException {
        // 构造计算数目的SQL
        String tempSql = DAOUtils.preparedCalculateSQL(sql);

        // The count SQL comes from DAOUtils.preparedCalculateSQL applied to the full search SQL,
        // and the total is read from column 1.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = getConnection();
            ps = conn.prepareStatement(tempSql);
            // One copy of the condition parameters is bound, matching one copy of the WHERE
            // placeholders.
            setPsString(ps, qryCondtionDto, 1);
            rs = ps.executeQuery();
            // The first row is read without checking the result of next(), so the counting
            // statement must return a row.
            rs.next();
            int result = rs.getInt(1);
            rs.close();
            return result;
        } finally {
            cleanUp(conn, null, ps, rs);
        }
    }

    /**
     * 将查询条件赋值给PreparedStatement，参数组按 SQLType 指定的次数重复绑定
     * (求总记录数时为一次，分页取数据时为两次)
     */
    private void setPsString(PreparedStatement ps, QryConditionDto qryCondtionDto,
            int SQLType) throws SQLException {
        // i is the running placeholder index and is not reset between repetitions, so the second
        // group continues where the first ended. With a staff ID and a start date, the first pass
        // binds indexes 1 and 2 and the second binds 3 and 4. Each test mirrors, in the same
        // order, a condition in getWhereStr that emits a placeholder.
        int i = 1;
        for (int j = 0; j < SQLType; j++) {
            // The staff ID is bound in both modes, because getWhereStr emits a staff placeholder
            // in both branches.
            if (qryCondtionDto.getStaffId() != null) {
                ps.setString(i++, qryCondtionDto.getStaffId());
            }
            // The job ID is bound only outside finished mode, because getWhereStr adds the job
            // clause only in that branch.
            if (qryCondtionDto.getJobId() != null
                    && !"Y".equals(qryCondtionDto.getIsFindFinishedWorkOrder())) {
                ps.setString(i++, qryCondtionDto.getJobId());
            }
            // Dates are converted with DateUtilities.dateToTimeStamp before binding; the same
            // conversion is used for every timestamp parameter in this class.
            if (qryCondtionDto.getStartDate() != null) {
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCondtionDto
                        .getStartDate()));
            }
            if (qryCondtionDto.getEndDate() != null) {
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCondtionDto
                        .getEndDate()));
            }
            // Order code, work-order code and account number are bound as given and feed LIKE
            // tests.
            if (qryCondtionDto.getOrderCode() != null) {
                ps.setString(i++, qryCondtionDto.getOrderCode());
            }
            if (qryCondtionDto.getWorkOrderCode() != null) {
                ps.setString(i++, qryCondtionDto.getWorkOrderCode());
            }
            if (qryCondtionDto.getAccNbr() != null) {
                ps.setString(i++, qryCondtionDto.getAccNbr());
            }
            // Both overtime placeholders receive the same instant. Mode '2' emits two of them
            // (alert before now, limit after now); every other non-null mode emits one.
            if (qryCondtionDto.getIsOverTime() != null) {
                Date date = new Date();
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
                if (qryCondtionDto.getIsOverTime().equals("2")) {
                    ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
                }
            }
            // The work-order number range is bound as strings and compared as strings, so 'A10'
            // sorts before 'A9'.
            if (qryCondtionDto.getStartNo() != null) {
                ps.setString(i++, qryCondtionDto.getStartNo());
            }
            if (qryCondtionDto.getEndNo() != null) {
                ps.setString(i++, qryCondtionDto.getEndNo());
            }

            // The booking-date bounds come after the number-range bounds, matching the order of
            // their clauses in getWhereStr.
            if (qryCondtionDto.getBeginDate() != null) {
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCondtionDto
                        .getBeginDate()));
            }

            if (qryCondtionDto.getFinishDate() != null) {
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(qryCondtionDto
                        .getFinishDate()));
            }

            // The success flag is bound only when the auto flag is 'Y' and a flag is given, which
            // is the same test that adds WAWO.SUCCESS_FLAG=?.
            if (qryCondtionDto.getIsAutoWorkOrder() != null
                    && qryCondtionDto.getIsAutoWorkOrder().equals("Y")) {
                if (qryCondtionDto.getSuccessFlag() != null) {
                    ps.setString(i++, qryCondtionDto.getSuccessFlag());
                }
            }
        }
    }

    /**
     * 组建查询工单Where条件SQL语句
     * @param qryConditionDto 查询参数对象
     * @return WHERE条件字符串
     */
    private String getWhereStr(QryConditionDto qryConditionDto) throws OAASException {
        // The clause starts from a condition that is always false, so a row can match only through
        // an OR branch added below, and SQL binds the following AND filters more tightly than OR.
        // With no branch added (no staff ID, no job or org IDs outside finished mode, and no area
        // IDs), nothing matches.
        StringBuffer whereStr = new StringBuffer(" WHERE 1=0 ");
        if(qryConditionDto.getIsFindFinishedWorkOrder() != null 
        		&& qryConditionDto.getIsFindFinishedWorkOrder().equals("Y")) {
        	// In finished mode, only the archive's staff party is tested; job and org IDs are not
        	// used.
        	if (qryConditionDto.getStaffId() != null) {
                whereStr.append(" OR (WWOA.PARTY_TYPE = 'STA' AND WWOA.PARTY_ID = ? )");
            }
        	// In finished mode, isFindInFinishedOrder splits results by the order's state: inside
        	// or outside the three listed order states.
        	if (qryConditionDto.isFindInFinishedOrder()) {
                whereStr.append(" AND OO.ORDER_STATE IN ('10A','10C','10F')");
            }
            else {
                whereStr.append(" AND OO.ORDER_STATE NOT IN ('10A','10C','10F')");
            }
        }
        else {
            // Outside finished mode, the staff, job and org tests form one parenthesised OR group.
            // The group opens with the staff test or, without a staff ID, with 1=0, and is closed
            // once below. With a job ID only: OR (1=0 OR (WWO.PARTY_TYPE='JOB' AND
            // WWO.PARTY_ID=?)).
            if (qryConditionDto.getStaffId() != null) {
                whereStr.append(" OR ((WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? )");
            } else if (qryConditionDto.getJobId() != null || qryConditionDto.getOrgIds() != null) {
                whereStr.append(" OR (1=0 ");
            }
            // The job test adds one placeholder, which setPsString binds right after the staff ID.
            if (qryConditionDto.getJobId() != null) {
                whereStr.append(" OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID=?)");
            }
            if (qryConditionDto.getOrgIds() != null) {
                // getOrgIds() is spliced in as SQL text after IN, so it must already be a
                // parenthesised list. The same list is tested against the owning org and against
                // an org party, and the final two parentheses close the party test and the org
                // branch.
                whereStr.append(" OR (WWO.ORG_ID IN " + qryConditionDto.getOrgIds())
                        .append(" OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN "
                        + qryConditionDto.getOrgIds() + "))");
            }
            // The group is closed with a single parenthesis whenever one of the three tests opened
            // it, keeping the brackets balanced in every combination.
            if (qryConditionDto.getStaffId() != null || qryConditionDto.getJobId() != null
                    || qryConditionDto.getOrgIds() != null) {
                whereStr.append(")");
            }
        }
        // Area IDs open their own OR branch, independent of the party tests, and the list is
        // spliced in as text.
        if (qryConditionDto.getAreaIds() != null) {
            whereStr.append("OR OO.AREA_ID IN " + qryConditionDto.getAreaIds());
        }
        // Priority, order-state and work-order-state values are spliced in as ready-made lists
        // after IN rather than bound, so setPsString has nothing to bind for them.
        if (qryConditionDto.getOrderPriority() != null) {
            whereStr.append(" AND OO.ORDER_PRIORITY IN "
            + qryConditionDto.getOrderPriority());
        }
        if (qryConditionDto.getOrderState() != null) {
            whereStr.append(" AND OO.ORDER_STATE IN "
                    + qryConditionDto.getOrderState());
        }
        if (qryConditionDto.getWorkOrderState() != null) {
            whereStr.append(" AND WWO.WORK_ORDER_STATE IN "
            + qryConditionDto.getWorkOrderState());
        }
        // Both creation-date bounds are inclusive.
        if (qryConditionDto.getStartDate() != null) {
            whereStr.append(" AND WWO.CREATE_DATE>= ? ");
        }
        if (qryConditionDto.getEndDate() != null) {
            whereStr.append(" AND WWO.CREATE_DATE<=?");
        }
        if (qryConditionDto.getOrderCode() != null) {
            // LIKE patterns are bound as given; callers supply any wildcards, since none are added
            // here.
            whereStr.append(" AND OO.ORDER_CODE LIKE ? ");

        }
        if (qryConditionDto.getWorkOrderCode() != null) {
            whereStr.append(" AND WWO.WORK_ORDER_CODE LIKE ?");
        }
        if (qryConditionDto.getAccNbr() != null) {
            whereStr.append(" AND OSO.ACC_NBR LIKE ? ");
        }

        // Service and tache IDs are also spliced in as parenthesised lists.
        if (qryConditionDto.getServiceIds() != null) {
            whereStr.append(" AND OO.SERVICE_ID IN  " + qryConditionDto.getServiceIds());
        }

        if (qryConditionDto.getTacheIds() != null) {
            whereStr
                    .append(" AND UTD.TACHE_ID IN " + qryConditionDto.getTacheIds());
        }
        // Overtime mode '1' selects open orders (not 10F or 10R) whose limit is before now, or
        // closed ones that finished after their limit. Mode '2' selects open orders past their
        // alert but before their limit. Any other value selects open orders still before their
        // alert, or closed ones that finished before the limit.
        if (qryConditionDto.getIsOverTime() != null) {
            if (qryConditionDto.getIsOverTime().equals("1")) {
                whereStr
                        .append(" AND ((WWO.WORK_ORDER_STATE!='10F' AND WWO.WORK_ORDER_STATE!='10R' AND WWO.LIMIT_DATE<?)")
                        .append("  OR (WWO.WORK_ORDER_STATE='10F' AND WWO.LIMIT_DATE<WWO.FINISH_DATE) ")
                        .append("  OR (WWO.WORK_ORDER_STATE='10R' AND WWO.LIMIT_DATE<WWO.FINISH_DATE)) ");
            } else if (qryConditionDto.getIsOverTime().equals("2")) {
                // There are two placeholders here (alert and limit), which is why setPsString
                // binds the current time twice for mode '2'.
                whereStr
                        .append(" AND (WWO.WORK_ORDER_STATE!='10F' AND WORK_ORDER_STATE!='10R' AND WWO.ALERT_DATE<? AND WWO.LIMIT_DATE>?) ");

            } else {
                whereStr
                        .append(" AND ((WWO.WORK_ORDER_STATE!='10F' AND WWO.WORK_ORDER_STATE!='10R' AND WWO.ALERT_DATE>?) OR (WWO.WORK_ORDER_STATE='10F' AND WWO.LIMIT_DATE>WWO.FINISH_DATE)")
                        .append(" OR (WWO.WORK_ORDER_STATE='10R' AND WWO.LIMIT_DATE>WWO.FINISH_DATE))");
            }
        }

        // Return-reason IDs are another spliced list with no bound parameter.
        if (qryConditionDto.getReturnResonIds() != null) {
            whereStr.append(" AND WWO.RETURN_REASON_ID IN "
            + qryConditionDto.getReturnResonIds());
        }

        // The work-order number bounds are inclusive string comparisons.
        if (qryConditionDto.getStartNo() != null) {
            whereStr.append(" AND WWO.WORK_ORDER_CODE >=?");
        }

        if (qryConditionDto.getEndNo() != null) {
            whereStr.append(" AND WWO.WORK_ORDER_CODE <=?");
        }
        // The work-order types are spliced in as a list.
        if (qryConditionDto.getWorkOrderType() != null) {
            whereStr.append(" AND WWO.WORK_ORDER_TYPE IN "
            + qryConditionDto.getWorkOrderType());
        }
        // A booking-date bound restricts results to precontract taches, whose SLA booking date is
        // then compared inclusively against each bound given.
        if(qryConditionDto.getFinishDate() != null || qryConditionDto.getBeginDate() != null ) {
        	whereStr.append(" AND UTD.IS_PRECONTRACT='1'");
        }
       
        if(qryConditionDto.getBeginDate() != null) {
        	whereStr.append(" AND OSS.BESP_DATE>=?");
        }
        if(qryConditionDto.getFinishDate() != null ) {
        	whereStr.append(" AND OSS.BESP_DATE<=?");
        }
        // The success-flag test also requires IS_AUTO_WORK_ORDER='Y'. It is added only when a flag
        // is given, while the auto join is added whenever the auto flag is 'Y'.
        if (qryConditionDto.getIsAutoWorkOrder() != null 
        		&& qryConditionDto.getIsAutoWorkOrder().equals("Y")
        		&& qryConditionDto.getSuccessFlag() != null) {
        	whereStr.append(" AND WAWO.SUCCESS_FLAG=?");
            whereStr.append(" AND WWO.IS_AUTO_WORK_ORDER='Y'");
        }
        
        // The external-system codes are spliced in as a list and tested against the PB_SYSTEM
        // join.
        if(qryConditionDto.getSystems() !=null){
        	whereStr.append(" AND PBS.OUT_SYSTEM IN "
                + qryConditionDto.getSystems());
        }
   
        // Every search keeps only work orders that have a work item or are of type 10R. Because
        // this text ends with ORDER BY, any further condition must be added before this line.
        whereStr.append(" AND (WWO.WORKITEMID IS NOT NULL or wwo.WORK_ORDER_TYPE='10R') ORDER BY WWO.ID DESC ");

        return whereStr.toString();
    }

    /**
     * 根据定单ID，查询所有的工单
     * @param baseOrderId 定单ID
     * @return 工单列表
     */
    public WorkOrderDto[] queryWorkOrdersByOrderId(Long baseOrderId) throws SQLException {
        // Lists every work order of one order, oldest first, with state name, tache, archive party
        // and construction booking data. The LEFT JOIN to WCWO plus its WHERE test keeps orders
        // with no construction row or with a construction row in state 10A.
        Collection result = new ArrayList();
        // The auto flag is turned into the localized yes or no label inside SQL, so the DTO
        // receives the label rather than 'Y'.
        StringBuffer sql = new StringBuffer(
                " SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
                .append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,")
                .append(" CASE WWO.IS_AUTO_WORK_ORDER")
                .append(" WHEN 'Y' THEN '"+RES_YES+"' ELSE '"+RES_NO+"' END AS  IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.OPER_ID,")
                .append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,")
                .append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
                .append("  WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,")
                .append("  UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,")
                .append(" WWOA.TEMPLATE_DEFINE_ID,WWO.SPECIALTY,WWOA.PARTY_NAME as RETURN_STAFF_NAME,")
                .append(" UTD.IS_PRECONTRACT,WCWO.BESP_DATE FROM WO_WORK_ORDER WWO ")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
                .append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
                .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
                .append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
                .append(" LEFT JOIN WO_CONSTRUCT_WORK_ORDER WCWO ON WWO.ID = WCWO.WORK_ORDER_ID")
                .append(" WHERE WWO.BASE_ORDER_ID=? AND (WCWO.STATE ='10A' OR WCWO.STATE IS NULL)")
                .append(" ORDER BY WWO.CREATE_DATE");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        WorkOrderDto workOrderDto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            // baseOrderId must not be null, because it is unboxed directly.
            ps.setLong(1, baseOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                workOrderDto = new WorkOrderDto();
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                workOrderDto.setAlertValue(LongUtils.valueOf(rs
                        .getObject("ALERT_VALUE")));
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setIsAutoWorkOrder(rs.getString("IS_AUTO_WORK_ORDER"));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
                workOrderDto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                workOrderDto.setRemarks(rs.getString("REMARKS"));
                workOrderDto.setReturnReasonId(LongUtils.valueOf(rs
                        .getObject("RETURN_REASON_ID")));
                workOrderDto.setState(rs.getString("STATE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                workOrderDto.setTacheLimitId(LongUtils.valueOf(rs
                        .getObject("TACHE_LIMIT_ID")));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                workOrderDto.setWorkContent(rs.getString("WORK_CONTENT"));
                workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
                workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                workOrderDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                // SPECIALTY is first read as a string only to detect SQL NULL, because getLong
                // returns 0 for NULL.
                if (rs.getString("SPECIALTY") != null) {
                    workOrderDto.setSpecialty(new Long(rs.getLong("SPECIALTY")));
                }
                workOrderDto.setStaffName(rs.getString("PARTY_NAME"));
                // The archive row's party name is reported as the distill person, separate from
                // the live PARTY_NAME that is set as the staff name.
                workOrderDto.setDistillPerson(rs.getString("RETURN_STAFF_NAME"));

                workOrderDto.setWorkOrderStateName(rs.getString("WORK_ORDER_STATE_NAME"));
                workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs
                        .getObject("TEMPLATE_DEFINE_ID")));
                //是否前置进场工单
                if (rs.getString("IS_PRECONTRACT").equals("1") 
                		&& rs.getTimestamp("BESP_DATE") != null) {	
                    // Flag '1' needs both a precontract tache and a booking date; a precontract
                    // tache without a booking date is reported as '0'.
                    workOrderDto.setIsPrecontactInst("1");
                    workOrderDto.setIsPrecontactInstDesc(RES_YES);
                    workOrderDto.setBespDate(rs.getTimestamp("BESP_DATE"));
                } else {
                    workOrderDto.setIsPrecontactInst("0");
                    workOrderDto.setIsPrecontactInstDesc(RES_NO);
                }

                // Remaining and passed times share one Date per row and are formatted as days,
                // hours and minutes. 1565 minutes give 1565/1440 = 1 day, and the 125 minutes left
                // over give 2 hours and 5 minutes.
                Date tem = new Date();
                if (workOrderDto.getLimitDate() != null) {
                    long wholeMin = (workOrderDto.getLimitDate().getTime() - tem.getTime())/60000L;
                    // A limit that has been reached or passed, or is less than one minute away, is
                    // shown as '0'. With no limit date, leftTime stays unset.
                    if (wholeMin > 0) {
                        long day = wholeMin/1440L;
                        long hour = (wholeMin % 1440L)/60L;
                        long min = (wholeMin % 1440L) % 60L;
                        workOrderDto.setLeftTime(new StringBuffer().append(day).append(RES_DAY).append(hour).append(RES_HOUR).append(min).append(RES_MINUTE).toString());
                    } else {
                        workOrderDto.setLeftTime("0");
                    }
                }
                // Passed time is computed only when a creation date exists.
                if (workOrderDto.getCreateDate() != null) {
                    long wholeMin = 0;
                    // Passed time runs to the finish date when there is one, otherwise to now.
                    if (workOrderDto.getFinishDate() != null) {
                        wholeMin = (workOrderDto.getFinishDate().getTime() - workOrderDto
                                .getCreateDate().getTime())/60000L;
                    } else {
                        wholeMin = (tem.getTime() - workOrderDto.getCreateDate().getTime())/60000L;
                    }
                    long day = wholeMin/1440L;
                    long hour = (wholeMin % 1440L)/60L;
                    long min = (wholeMin % 1440L) % 60L;
                    workOrderDto.setPassTime(new StringBuffer().append(day).append(RES_DAY).append(hour).append(RES_HOUR).append(min).append(RES_MINUTE).toString());
                }
                result.add(workOrderDto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderDto[]) result.toArray(new WorkOrderDto[0]);
    }

    /**
     * 根据定单ID，查询所有的工单
     * @param baseOrderId 定单ID
     * @param states 状态
     * @return 工单列表
     */
    public WorkOrderDto[] queryWorkOrdersByOrderIdAndState(long baseOrderId,
            String[] states) throws SQLException {
        // Returns the same columns as queryWorkOrdersByOrderId minus the construction and
        // precontract data, optionally limited to a set of work-order states. There is no ORDER BY
        // and no time calculation.
        Collection result = new ArrayList();
        StringBuffer sql = new StringBuffer(
                " SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
                .append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,")
                .append(" CASE WWO.IS_AUTO_WORK_ORDER")
                .append(" WHEN 'Y' THEN '" + RES_YES + "' ELSE "+ "'"+RES_NO+"'"
                        + " END AS  IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.OPER_ID,")
                .append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,")
                .append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
                .append("  WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,")
                .append("  UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWOA.TEMPLATE_DEFINE_ID,WWO.SPECIALTY")
                .append(" FROM WO_WORK_ORDER WWO ")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
                .append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
                .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
                .append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
                .append(" WHERE WWO.BASE_ORDER_ID=?");
        // A null or empty states array means no state filter. Otherwise StringUtils.getQryCondtion
        // builds the text spliced after IN, so the order ID stays the only bound parameter.
        if (states != null && states.length > 0) {
            String stateList = StringUtils
                    .getQryCondtion(states, true);
            sql.append(" and WWO.WORK_ORDER_STATE in " + stateList);
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        WorkOrderDto workOrderDto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            // The order ID is a primitive long here, so no null check is needed before binding.
            ps.setLong(1, baseOrderId);

            rs = ps.executeQuery();
            while (rs.next()) {
                workOrderDto = new WorkOrderDto();
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                workOrderDto.setAlertValue(LongUtils.valueOf(rs
                        .getObject("ALERT_VALUE")));
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setIsAutoWorkOrder(rs.getString("IS_AUTO_WORK_ORDER"));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
                workOrderDto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                workOrderDto.setRemarks(rs.getString("REMARKS"));
                workOrderDto.setReturnReasonId(LongUtils.valueOf(rs
                        .getObject("RETURN_REASON_ID")));
                workOrderDto.setState(rs.getString("STATE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                workOrderDto.setTacheLimitId(LongUtils.valueOf(rs
                        .getObject("TACHE_LIMIT_ID")));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                workOrderDto.setWorkContent(rs.getString("WORK_CONTENT"));
                workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
                workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                workOrderDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                if (rs.getString("SPECIALTY") != null) {
                    workOrderDto.setSpecialty(new Long(rs.getLong("SPECIALTY")));
                }
                workOrderDto.setStaffName(rs.getString("PARTY_NAME"));
                workOrderDto.setWorkOrderStateName(rs.getString("WORK_ORDER_STATE_NAME"));
                workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs
                        .getObject("TEMPLATE_DEFINE_ID")));
                result.add(workOrderDto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return (WorkOrderDto[]) result.toArray(new WorkOrderDto[0]);
    }

    /**
     * 根据定单ID，查询所有的工单信息(扩展)
     * @param baseOrderId 定单ID
     * @return 工单列表
     */
    public WorkOrderDto[] queryWorkOrdersByOrderIdEx(Long baseOrderId)
            throws SQLException {
        // An implicit inner join to UOS_WORKITEM returns only work orders whose WORKITEMID has a
        // matching work item.
        Collection result = new ArrayList();
        String sql = "SELECT ID,        BASE_ORDER_ID,        WORK_ORDER_STATE,        "
                + "WORK_ORDER_TYPE,        A.TIME_UNIT,        A.TACHE_LIMIT_ID,        "
                + "A.LIMIT_DATE,        A.ALERT_VALUE,        A.ALERT_DATE,        "
                + "A.LIMIT_VALUE,        A.CREATE_DATE,        A.STATE,        "
                + "A.STATE_DATE,        A.FINISH_DATE,        A.WORKITEMID,        "
                + "B.ACTIVITYINSTANCEID   FROM WO_WORK_ORDER A, UOS_WORKITEM B  "
                + "WHERE A.WORKITEMID = B.WORKITEMID    AND A.BASE_ORDER_ID=? ";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        WorkOrderDto wo = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, baseOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                wo = new WorkOrderDto();
                wo.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                wo.setAlertValue(LongUtils.valueOf(rs
                        .getObject("ALERT_VALUE")));
                wo.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                wo.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                wo.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                wo.setId(LongUtils.valueOf(rs.getObject("ID")));
                wo.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                wo.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
                wo.setState(rs.getString("STATE"));
                wo.setStateDate(rs.getTimestamp("STATE_DATE"));
                wo.setTacheLimitId(LongUtils.valueOf(rs
                        .getObject("TACHE_LIMIT_ID")));
                wo.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                wo.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                // The activity instance ID is carried back in the DTO's partyId field.
                wo.setPartyId(rs.getString("ACTIVITYINSTANCEID"));
                result.add(wo);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return (WorkOrderDto[]) result.toArray(new WorkOrderDto[0]);
    }

    /**
     * 根据工单ID查询工单详细信息
     * @param workOrderId 工单ID
     * @return 工单详细信息
     */
    public WorkOrderDto queryWorkOrderByKey(Long workOrderId) throws SQLException {
        // Only the three maps this method reads are reloaded, overwriting the shared fields; the
        // other maps keep whatever an earlier search loaded.
        try {
            ToolQuery query = new ToolQuery();
            this.workOrderTypeHm = query.qryDomainTableHm("WO_WORK_ORDER_TYPE",
                    "WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
            this.operTypeHm = query.qryDomainTableHm("UOS_OPER_TYPE", "ID",
                    "OPERTYPE_NAME");
            this.timeUnitHm = query.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT",
                    "TIME_UNIT_NAME");
        } catch (UOSException e1) {
            throw new SQLException(e1.getMessage());
        }
        // The DTO is created before the query, so an unknown ID returns an empty DTO rather than
        // null. If the joins yield several rows, each row overwrites the previous values and the
        // last one wins.
        WorkOrderDto workOrderDto = new WorkOrderDto();
        // The precontract and auto flags are turned into the localized yes or no labels inside
        // SQL. Further down, IS_PRECONTRACT is therefore compared with RES_YES, not with '1'.
        StringBuffer sql = new StringBuffer(
                " SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
                .append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,OSS.BESP_DATE,")
                .append(" CASE UTD.IS_PRECONTRACT WHEN '1' THEN '" ).append(RES_YES )
                .append("' ELSE ").append("'"+RES_NO+"'").append(" END AS IS_PRECONTRACT,")
                .append(" CASE WWO.IS_AUTO_WORK_ORDER").append(" WHEN 'Y' THEN ")
                .append("'"+RES_YES+"'")
                .append(" ELSE ")
                .append("'"+RES_NO)
                .append("'"+" END AS IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.OPER_ID,")
                .append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,WWO.TACHE_DEFINE_ID,")
                .append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
                .append(" WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,")
                .append(" WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,UTD.TACHE_ID,UO.ORG_NAME,PPT.PARTY_TYPE_NAME,WWO.PARTY_NAME,WWO.PARTY_ID,WWO.SPECIALTY,URR.RETURN_REASON_NAME")
                .append(" FROM WO_WORK_ORDER WWO ")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
                .append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
                .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
                .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = WWO.BASE_ORDER_ID")
                .append(" LEFT JOIN UOS_ORG UO ON UO.ORG_ID = WWO.ORG_ID")
                .append(" LEFT JOIN PM_PARTY_TYPE PPT ON WWO.PARTY_TYPE = PPT.PARTY_TYPE")
                .append(" LEFT JOIN UOS_RETURN_REASON URR ON WWO.RETURN_REASON_ID=URR.ID")
                .append(" WHERE WWO.ID=?");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            // workOrderId is unboxed directly, so it must not be null.
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                workOrderDto.setAlertValue(LongUtils.valueOf(rs
                        .getObject("ALERT_VALUE")));
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setIsAutoWorkOrder(rs.getString("IS_AUTO_WORK_ORDER"));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
                workOrderDto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                workOrderDto.setRemarks(rs.getString("REMARKS"));
                workOrderDto.setReturnReasonId(LongUtils.valueOf(rs
                                .getObject("RETURN_REASON_ID")));
                workOrderDto.setState(rs.getString("STATE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                workOrderDto.setTacheLimitId(LongUtils.valueOf(rs
                                .getObject("TACHE_LIMIT_ID")));
                workOrderDto.setTacheDefineId(LongUtils.valueOf(rs
                                .getObject("TACHE_DEFINE_ID")));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                workOrderDto.setWorkContent(rs.getString("WORK_CONTENT"));
                workOrderDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                workOrderDto.setRelaWorkOrder(LongUtils.valueOf(rs
                        .getObject("RELA_WORK_ORDER")));
                workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                workOrderDto.setWorkOrderStateName(rs.getString("WORK_ORDER_STATE_NAME"));
                workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                // The type name comes from the reloaded map, while the state name comes from the
                // WO_WORK_ORDER_STATE join in the SQL.
                workOrderDto.setWorkOrderTypeName((String) this.workOrderTypeHm
                        .get(rs.getString("WORK_ORDER_TYPE")));
                workOrderDto.setOperTypeName((String) this.operTypeHm.get(rs.getString("OPER_ID")));
                workOrderDto.setBaseOrderId(LongUtils.valueOf(rs
                        .getObject("BASE_ORDER_ID")));
                workOrderDto.setIsPrecontract(rs.getString("IS_PRECONTRACT"));
                workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
                workOrderDto.setPartyId(rs.getString("PARTY_ID"));
                workOrderDto.setPartyTypeName(rs.getString("PARTY_TYPE_NAME"));
                workOrderDto.setOrgName(rs.getString("ORG_NAME"));
                workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
                if (rs.getString("SPECIALTY") != null) {
                    workOrderDto.setSpecialty(new Long(rs.getLong("SPECIALTY")));
                }
                // The booking date is kept only when the CASE produced RES_YES, meaning the tache
                // definition flag was '1'. It comes from the SLA row joined through the work
                // order's BASE_ORDER_ID.
                if(rs.getString("IS_PRECONTRACT").equals(RES_YES)) {
                	workOrderDto.setBespDate(rs.getTimestamp("BESP_DATE"));	
                }
                // Limit and alert values are shown with the unit's display name appended. An
                // unmapped unit appends the text null, because StringBuffer.append writes that for
                // a null String.
                String timeUnit = (String)timeUnitHm.get(rs.getString("TIME_UNIT"));
                if(workOrderDto.getLimitValue() != null) {
                	workOrderDto.setLimitValueStr(new StringBuffer().append(workOrderDto.getLimitValue().toString()).append(timeUnit).toString());
                }
                if(workOrderDto.getAlertValue() != null) {
                	workOrderDto.setAlertValueStr(new StringBuffer().append(workOrderDto.getAlertValue().toString()).append(timeUnit).toString());
                }
                
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return workOrderDto;
    }

    /**
     * 根据工单ID查询工单执行的详细步骤
     * @param workOrderId 工单ID
     * @return 工单执行的详细步骤
     */
    public WorkOrderDetailDto[] queryWorkOrdersDetailDtosByWorkOrderId(
            Long workOrderId) throws SQLException {
        // Lists the execution steps of one work order. The perform state comes back as RES_INIT
        // for code 10A and as RES_COMP for any other code, so callers receive a label. The inner
        // joins to party type and work station drop steps that lack either; the staff join is
        // optional.
        Collection result = new ArrayList();
        WorkOrderDetailDto detailDto = null;
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT WWOD.ID,WWOD.WORK_ORDER_ID,WWOD.WORK_STATION_ID,")
                .append(" WWOD.PARTY_TYPE,WWOD.PARTY_ID,WWOD.PARTY_NAME,")
                .append("CASE WWOD.PERFORM_STATE WHEN '10A' THEN '").append(RES_INIT).append("' ELSE '").append(RES_COMP).append("' END AS PERFORM_STATE,")
                .append(" WWOD.WORK_RESULT,WWOD.ORG_ID,WWOD.STAFF_ID,US.STAFF_NAME,")
                .append(" WWOD.START_DATE,WWOD.FINISH_DATE,B.PARTY_TYPE_NAME,C.WORK_STATION_NAME")
                .append(" FROM WO_WORK_ORDER_DETAIL WWOD")
                .append( " JOIN PM_PARTY_TYPE B ON WWOD.PARTY_TYPE=B.PARTY_TYPE ")
                .append("JOIN WO_WORK_STATION C ON WWOD.WORK_STATION_ID=C.ID LEFT JOIN UOS_STAFF US ON WWOD.STAFF_ID=US.STAFF_ID")
                .append(" WHERE WWOD.WORK_ORDER_ID=?");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            // Steps are returned in database order, since the query has no ORDER BY.
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                detailDto = new WorkOrderDetailDto();
                detailDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                detailDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
                detailDto.setWorkStationId(rs.getString("WORK_STATION_ID"));
                detailDto.setWorkStationName(rs.getString("WORK_STATION_NAME"));
                detailDto.setWorkResult(rs.getString("WORK_RESULT"));
                detailDto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
                detailDto.setPartyId(rs.getString("PARTY_ID"));
                detailDto.setPartyName(rs.getString("PARTY_NAME"));
                detailDto.setPartyType(rs.getString("PARTY_TYPE"));
                detailDto.setPartyTypeName(rs.getString("PARTY_TYPE_NAME"));
                detailDto.setPerformState(rs.getString("PERFORM_STATE"));
                detailDto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
                detailDto.setStaffName(rs.getString("STAFF_NAME"));
                detailDto.setStartDate(rs.getTimestamp("START_DATE"));
                detailDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                result.add(detailDto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderDetailDto[]) result.toArray(new WorkOrderDetailDto[0]);
    }

    /**
     * 根据工单ID查询该工单关联的提单
     * @param workOrderId 工单ID
     * @return 工单关联的提单信息
     */
    public ExternalOrderDto[] queryExternalWorkOrderDetailDtosByWorkOrderId(
            Long workOrderId) throws SQLException {
        // The implicit inner joins require a relation row, the external order itself and a known
        // system.
        Collection result = new ArrayList();
        ExternalOrderDto externalDto = null;
        String sql = "SELECT B.ID BID, B.OUT_SYSTEM, B.ORDER_CONTENT, B.CREATE_DATE, "
                + "B.STATE_STATE, B.STATE, C.OUT_SYSTEM_NAME "
                + "FROM WO_EXTERNAL_ORDER_RELA A, WO_EXTERNAL_ORDER B, PB_SYSTEM C "
                + "WHERE A.WORK_ORDER_ID=? And A.ID=B.ID AND B.OUT_SYSTEM = C.OUT_SYSTEM";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                externalDto = new ExternalOrderDto();
                externalDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                externalDto.setId(LongUtils.valueOf(rs.getObject("BID")));
                // ORDER_CONTENT is read as raw bytes, and STATE_STATE is a timestamp passed to
                // setStateState.
                externalDto.setOrderContent(rs.getBytes("ORDER_CONTENT"));
                externalDto.setOutSystem(rs.getString("OUT_SYSTEM"));
                externalDto.setOutSystemName(rs.getString("OUT_SYSTEM_NAME"));
                externalDto.setState(rs.getString("STATE"));
                externalDto.setStateState(rs.getTimestamp("STATE_STATE"));
                result.add(externalDto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return (ExternalOrderDto[]) result.toArray(new ExternalOrderDto[0]);
    }

    /**
     * 根据提单ID，查询提单的处理过程
     * @param externalOrderId 提单ID
     * @return 提单处理过程
     */
    public ExternalOrderFlowDto[] queryExternalOrderFlowDto(Long externalOrderId)
            throws SQLException {
        // Returns the flow rows of one external order in database order. SEQ is carried in each
        // DTO for callers that need the sequence.
        Collection result = new ArrayList();
        String sql = "SELECT ID, SEQ, EXTERNAL_ORDER_ID, EXECUTE_STAFF_ID, EXECUTE_STAFF_NAME, "
                + "EXECUTE_STATE, EXECUTE_STATE_NAME, CURRENT_TACHE, "
                + "CURRENT_TACHE_NAME, CREATE_DATE "
                + "FROM WO_EXTERNAL_ORDER_FLOW WHERE EXTERNAL_ORDER_ID =?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ExternalOrderFlowDto externalOrderFlowDto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, externalOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                externalOrderFlowDto = new ExternalOrderFlowDto();
                externalOrderFlowDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                externalOrderFlowDto.setCurrentTache(rs.getString("CURRENT_TACHE"));
                externalOrderFlowDto
                        .setCurrentTacheName(rs.getString("CURRENT_TACHE_NAME"));
                externalOrderFlowDto.setExecuteStaffId(rs.getString("EXECUTE_STAFF_ID"));
                externalOrderFlowDto.setExecuteStaffName(rs
                        .getString("EXECUTE_STAFF_NAME"));
                externalOrderFlowDto.setExecuteState(rs.getString("EXECUTE_STATE"));
                externalOrderFlowDto.setExecuteStateName(rs
                        .getString("EXECUTE_STATE_NAME"));
                externalOrderFlowDto.setExternalOrderId(LongUtils.valueOf(rs
                        .getObject("EXTERNAL_ORDER_ID")));
                externalOrderFlowDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                externalOrderFlowDto.setSeq(LongUtils.valueOf(rs.getObject("SEQ")));
                result.add(externalOrderFlowDto);

            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return (ExternalOrderFlowDto[]) result
                .toArray(new ExternalOrderFlowDto[0]);
    }

    /**
     * 查询工单的提醒情况
     * @param workOrderId 工单ID
     * @return 工单提醒详细信息
     */
    public WorkOrderWarnDto[] queryWorkOrderWarnDtosByWorkOrderId(Long workOrderId)
            throws SQLException {
        // Warn rows appear only when both the warn type and the hint type have matching rows in
        // their domain tables.
        Collection result = new ArrayList();
        String sql = " SELECT A.ID, A.WORK_ORDER_ID, A.HINT_TYPE, A.WARN_TYPE, A.CREATE_DATE, "
                + "A.HINT_CONTENT, A.HINT_TELPHONE, B.ALARM_TYPE_NAME, C.HINT_TYPE_NAME "
                + "FROM WO_WORK_ORDER_WARN A, WO_ALARM_TYPE B, UOS_HINT_TYPE C "
                + "WHERE A.WORK_ORDER_ID =? AND A.WARN_TYPE = B.ALARM_TYPE AND A.HINT_TYPE = C.HINT_TYPE";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        WorkOrderWarnDto dto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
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
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderWarnDto[]) result.toArray(new WorkOrderWarnDto[0]);
    }

    /**
     * 工单的阶段情况
     * @param workOrderId 工单ID
     * @return 工单阶段情况
     */
    public PhaseWorkOrderDto[] queryPhaseDtosByWorkOrderId(Long workOrderId)
            throws SQLException {
        // The staff join is optional, so STAFF_NAME is null for reporters not found in UOS_STAFF.
        Collection result = new ArrayList();
        String sql = " SELECT WPWO.ID,WPWO.WORK_ORDER_ID,WPWO.REPORT_STAFF_ID,WPWO.PHASE_WORK_CONTENT, WPWO.PHASE_WORK_DATE ,US.STAFF_NAME "
                + " FROM WO_PHASE_WORK_ORDER WPWO LEFT JOIN UOS_STAFF US ON WPWO.REPORT_STAFF_ID=US.STAFF_ID"
                + " WHERE WPWO.WORK_ORDER_ID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        PhaseWorkOrderDto dto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                dto = new PhaseWorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto
                        .setPhaseWorkContent(rs
                                .getString("PHASE_WORK_CONTENT"));
                dto.setWorkOrderId(LongUtils.valueOf(rs
                        .getObject("WORK_ORDER_ID")));
                dto.setReportStaffId(LongUtils.valueOf(rs
                        .getObject("REPORT_STAFF_ID")));
                dto.setPhaseWorkDate(rs.getTimestamp("PHASE_WORK_DATE"));
                dto.setStaffName(rs.getString("STAFF_NAME"));
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return (PhaseWorkOrderDto[]) result.toArray(new PhaseWorkOrderDto[0]);
    }

    /**
     * 工单限时暂停
     * @param workOrderId 工单ID
     * @return 工单限时暂停
     */
    public WorkOrderLimitPauseDto[] queryLimitPauseDtosByWorkOrderId(
            Long workOrderId) throws SQLException {
        // PB_TIME_UNIT is an inner join, so pause rows whose time unit has no match are left out;
        // the audit staff join is optional.
        Collection result = new ArrayList();
        String sql = " SELECT WOLP.ID,WOLP.WORK_ORDER_ID,WOLP.TIME_UNIT, "
                + "WOLP.WORK_ORDER_STATE,WOLP.START_DATE,WOLP.END_DATE,  "
                + "WOLP.AUDIT_STAFF_ID,WOLP.AUDIT_COMMENTS,WOLP.REDUCE_VALUE,"
                + "WOLP.AUDIT_STATE, US.STAFF_NAME,PTU.TIME_UNIT_NAME FROM "
                + "WO_WORK_ORDER_LIMIT_PAUSE WOLP  LEFT JOIN UOS_STAFF US "
                + "ON WOLP.AUDIT_STAFF_ID=US.STAFF_ID  JOIN PB_TIME_UNIT PTU ON WOLP.TIME_UNIT=PTU.TIME_UNIT WHERE "
                + "WOLP.WORK_ORDER_ID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        WorkOrderLimitPauseDto dto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                dto = new WorkOrderLimitPauseDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setAuditComments(rs.getString("AUDIT_COMMENTS"));
                dto.setWorkOrderId(LongUtils.valueOf(rs
                        .getObject("WORK_ORDER_ID")));
                dto.setAuditState(rs.getString("AUDIT_STATE"));
                dto.setEndDate(rs.getTimestamp("END_DATE"));
                dto.setReduceValue(LongUtils.valueOf(rs
                        .getObject("REDUCE_VALUE")));
                dto.setStartDate(rs.getTimestamp("START_DATE"));
                dto.setTimeUnit(rs.getString("TIME_UNIT"));
                dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                dto.setAuditStaffId(LongUtils.valueOf(rs
                        .getObject("AUDIT_STAFF_ID")));
                dto.setStaffName(rs.getString("STAFF_NAME"));
                dto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return (WorkOrderLimitPauseDto[]) result
                .toArray(new WorkOrderLimitPauseDto[0]);
    }

    /**
     * 返单
     * @param archiveId 工单ID
     * @return 返单
     */
    public WorkOrderArchiveNoByteDto queryArchiveDtoByKey(Long archiveId)
            throws SQLException {
        // Reads one archive row with its optional overtime-reason name.
        String sql = " SELECT WWOA.ID,WWOA.TEMPLATE_DEFINE_ID,WWOA.WORK_ORDER_CONTENT, "
                + "WWOA.ARCHIVE_DATE,WWOA.OUT_LIMIT_FLAG,WWOA.OUT_LIMIT,WWOA.OVERTIME_REASON_ID,  "
                + "WWOA.PARTY_ID,WWOA.AUDIT_STAFF_ID,WWOA.AUDIT_COMMENTS,UOR.OVERTIME_REASON_NAME, "
                + "WWOA.AUDIT_STATE,WWOA.REDUCE_VALUE,WWOA.AVAILABLE_TIME,WWOA.AUDIT_TIME,OVERTIME_REASON_DETAIL "
                + " FROM WO_WORK_ORDER_ARCHIVE WWOA  LEFT JOIN UOS_OVERTIME_REASON UOR ON "
                + "WWOA.OVERTIME_REASON_ID = UOR.ID  WHERE WWOA.ID = ?";
        // A DTO is returned even when no row is found, and then every field, including the ID,
        // stays unset.
        WorkOrderArchiveNoByteDto dto = new WorkOrderArchiveNoByteDto();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, archiveId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                // The ID is taken from the argument rather than from the row, and PARTY_ID is
                // stored as the execute staff ID.
                dto.setId(archiveId);
                dto.setAuditComments(rs.getString("AUDIT_COMMENTS"));
                dto.setAuditStaffId(LongUtils.valueOf(rs
                        .getObject("AUDIT_STAFF_ID")));
                dto.setAuditState(rs.getString("AUDIT_STATE"));
                dto.setAuditTime(LongUtils
                        .valueOf(rs.getObject("AUDIT_TIME")));
                dto.setAvailableTime(LongUtils.valueOf(rs
                        .getObject("AVAILABLE_TIME")));
                dto.setExecuteStaffId(rs.getString("PARTY_ID"));
                dto.setOutLimit(LongUtils.valueOf(rs.getObject("OUT_LIMIT")));
                dto.setOutLimitFlag(rs.getString("OUT_LIMIT_FLAG"));
                dto.setOvertimeReasonId(LongUtils.valueOf(rs
                        .getObject("OVERTIME_REASON_ID")));
                dto.setReduceValue(LongUtils.valueOf(rs
                        .getObject("REDUCE_VALUE")));
                dto.setTemplateDefineId(LongUtils.valueOf(rs
                        .getObject("TEMPLATE_DEFINE_ID")));
                dto.setOvertimeReasonName(rs.getString("OVERTIME_REASON_NAME"));
                dto.setOvertimeReasonDetail(rs.getString("OVERTIME_REASON_DETAIL")); 
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return dto;
    }

    /**
     * 求助,协助信息查询
     * @param workOrderId 工单ID
     * @return 求助等信息
     */
    public WorkOrderSupportDto[] queryASupportDtosByWorkOrderId(Long workOrderId)
            throws SQLException {
        // Returns every support record of one work order, in database order.
        Collection result = new ArrayList();
        WorkOrderSupportDto dto = null;
        String sql = " SELECT WWOSS.ID,WWOSS.WORK_ORDER_ID,WWOSS.SUPORT_TYPE, WWOSS.SUPPORT_STAFF_ID,"
                + "WWOSS.SUPPORT_STAFF_NAME,WWOSS.SUPPORT_ORG_ID,  WWOSS.SUPPORT_ORG_NAME,"
                + "WWOSS.SUPPORT_CONTENT  FROM WO_WORK_ORDER_SUPPORT WWOSS WHERE "
                + "WWOSS.WORK_ORDER_ID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                dto = new WorkOrderSupportDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setSuportType(rs.getString("SUPORT_TYPE"));
                dto.setSupportContent(rs.getString("SUPPORT_CONTENT"));
                dto.setSupportOrgId(LongUtils.valueOf(rs
                        .getObject("SUPPORT_ORG_ID")));
                dto.setSupportOrgName(rs.getString("SUPPORT_ORG_NAME"));
                dto.setSupportStaffId(LongUtils.valueOf(rs.getObject("SUPPORT_STAFF_ID")));
                dto.setSupportStaffName(rs.getString("SUPPORT_STAFF_NAME"));
                dto.setWorkOrderId(LongUtils.valueOf(rs
                        .getObject("WORK_ORDER_ID")));
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderSupportDto[]) result.toArray(new WorkOrderSupportDto[0]);
    }

    /**
     * 自联查询
     * @param workOrderId 工单ID
     * @return 自联工单信息
     */
    public WorkOrderDto[] queryRelaWorkOrders(Long workOrderId)
            throws SQLException {
        // Finds work orders linked through RELA_WORK_ORDER in both directions: the first half
        // lists orders pointing at this one, and the second half lists the order this one points
        // at. WWO1.ID IS NOT NULL drops the empty match a LEFT JOIN produces. The type and state
        // columns come from WWO, so each row carries the queried order's own type and state.
        Collection result = new ArrayList();
        WorkOrderDto dto = null;
        StringBuffer sql = new StringBuffer(
                " SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
                .append(" ,WWO.WORK_ORDER_TYPE,WWO.WORK_ORDER_STATE")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" LEFT JOIN WO_WORK_ORDER WWO1 ON WWO1.RELA_WORK_ORDER=WWO.ID")
                .append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO1.WORK_ORDER_TYPE")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO1.TACHE_DEFINE_ID")
                .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
                .append(" WHERE WWO.ID=? AND WWO1.ID IS NOT NULL").append(
                        " UNION ALL").append(
                        " SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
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
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            // The same ID fills the placeholder in both halves of the UNION ALL.
            ps.setLong(1, workOrderId.longValue());
            ps.setLong(2, workOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                dto = new WorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
                dto.setWorkOrderTypeName(rs.getString("WORK_ORDER_TYPE_NAME"));
                dto.setTacheName(rs.getString("TACHE_NAME"));
                dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                dto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return (WorkOrderDto[]) result.toArray(new WorkOrderDto[0]);
    }

    /**
     * 同定单下其他未结束工单查询
     * @param workOrderId 工单ID
     * @return 同定单的其他工单信息
     */
    public WorkOrderDto[] queryOrderWorkOrders(Long workOrderId) throws SQLException {
        // Returns the other work orders of the same base order, excluding this one and any in
        // state 10R or 10F.
        Collection result = new ArrayList();
        WorkOrderDto dto = null;
        StringBuffer sql = new StringBuffer(
                " SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" LEFT JOIN WO_WORK_ORDER WWO1 ON WWO1.BASE_ORDER_ID=WWO.BASE_ORDER_ID")//定单相关工单查询
                .append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO1.WORK_ORDER_TYPE")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO1.TACHE_DEFINE_ID")
                .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
                .append(" WHERE WWO.ID=?")
                .append(" AND WWO1.ID!=WWO.ID")
                .append(" AND WWO1.WORK_ORDER_STATE !='10R' AND WWO1.WORK_ORDER_STATE !='10F'"); //条件：未结束,未返单
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                dto = new WorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
                dto.setWorkOrderTypeName(rs.getString("WORK_ORDER_TYPE_NAME"));
                dto.setTacheName(rs.getString("TACHE_NAME"));
                dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return (WorkOrderDto[]) result.toArray(new WorkOrderDto[0]);
    }

    /**
     * 同定单同级别下的工单处理
     * @param workOrderId 工单ID
     * @return 同组定单的工单信息
     */
    public WorkOrderDto[] queryGroupWorkOrders(Long workOrderId)
            throws SQLException {
        // Walks from the work order to its order, then to the order's group, the group's other
        // service orders and their work orders, excluding its own base order and states 10R and
        // 10F. An order that belongs to no group returns nothing, because the WHERE test on OGOR1
        // then evaluates to NULL.
        Collection result = new ArrayList();
        WorkOrderDto dto = null;
        StringBuffer sql = new StringBuffer(
                " SELECT WWO1.ID,WWO1.WORK_ORDER_CODE,WWO1.BASE_ORDER_ID,WWOT.WORK_ORDER_TYPE_NAME,UT.TACHE_NAME,UT.ID TACHE_ID")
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
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                dto = new WorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
                dto.setWorkOrderTypeName(rs.getString("WORK_ORDER_TYPE_NAME"));
                dto.setTacheName(rs.getString("TACHE_NAME"));
                dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return (WorkOrderDto[]) result.toArray(new WorkOrderDto[0]);
    }

    /**
     * double 类型转换：截断为两位小数，负数取0
     */
    private double float2Transfer(double d) {
        // Multiplying by 100 and casting to int truncates toward zero. 2.4567 gives 245 and then
        // 2.45; -0.3 gives -0.3, which is then clamped to 0.
        double temp = (int) (d * 100) / (double) 100;
        return (temp < 0 ? 0 : temp);
    }

    /**
     * 根据自动发送单ID查询自动发送工单
     * @param autoWorkOrderId 自动发送工单ID
     * @return 自动发送工单信息
     */
    public AutoWorkOrderDto queryAutoWorkDetailById(Long autoWorkOrderId)
            throws SQLException {

        // The inner join drops records whose business object is missing.
        String sql = " SELECT WAWO.ID,WAWO.BUSINESS_OBJ_ID,WAWO.SUCCESS_FLAG, WAWO.RETURN_CONTENT,"
                + "WAWO.FINISH_DATE,WAWO.SEND_DATE,  WAWO.CREATE_DATE,PBO.BUSINESS_OBJ_NAME FROM "
                + "WO_AUTO_WORK_ORDER WAWO ,PB_BUSINESS_OBJ PBO  WHERE WAWO.BUSINESS_OBJ_ID=PBO.ID AND WAWO.ID=? ";
        // A DTO is returned even when nothing matches; its fields then all stay unset.
        AutoWorkOrderDto dto = new AutoWorkOrderDto();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, autoWorkOrderId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                dto.setId(autoWorkOrderId);
                dto.setBusinessObjId(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
                dto.setBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                dto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                dto.setReturnContent(rs.getString("RETURN_CONTENT"));
                dto.setSendDate(rs.getTimestamp("SEND_DATE"));
                dto.setSuccessFlag(rs.getString("SUCCESS_FLAG"));
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return dto;

    }

    /**
     * 根据不同的查询条件，查询工单各种维度的情况
     * @param conditionDto 查询条件dto
     * @return ScoutDto 查询结果
     */
    public ScoutDto[] queryScoutDtosByCond(ConditionDto conditionDto)
            throws SQLException {
        // Builds the SQL for the condition's query type, binds parameters in the order the
        // builders emit placeholders, and maps column 1 to the group key and column 2 to the
        // count.
        Collection result = new ArrayList();
        String sql = makeSQL(conditionDto);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            int index = 1;

            // Type 3 places three placeholders in the SELECT's CASE, before the WHERE. The same
            // current time is therefore bound to them first, ahead of the two creation-date
            // bounds.
            if(conditionDto.getQryType() == 3){
                Date today = new Date();
                ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(today));
                ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(today));
                ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(today));
            }
            // The creation-date bounds are always bound, because makeWhereStr always emits them.
            ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(conditionDto.getStartDate()));
            ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(conditionDto.getEndDate()));
            // Staff and job come next, then the overtime instant or instants, matching
            // makeWhereStr. Org IDs are spliced into the text and need no binding.
            if(conditionDto.getStaffId() != null) {
                ps.setString(index++,conditionDto.getStaffId());
            }
            if(conditionDto.getJobId() != null){
                ps.setString(index++,conditionDto.getJobId());
            }
            if (conditionDto.getIsOverTime() != null) {
                Date date = new Date();
                ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
                if (conditionDto.getIsOverTime().equals("2")) {
                    ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
                }
            }
            rs = ps.executeQuery();
            ScoutDto scoutDto = null;
            while (rs.next()) {
                scoutDto = new ScoutDto();
                // The group key is read as a string whatever its SQL type: tache ID, type, state,
                // overtime flag, reason ID, time bucket or org ID.
                scoutDto.setId(rs.getString(1));
                scoutDto.setNum(LongUtils.valueOf(rs.getObject(2)));
                result.add(scoutDto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        return (ScoutDto[]) result.toArray(new ScoutDto[0]);
    }

    private  String makeSQL(ConditionDto conditionDto){
        // Maps qryType to a builder: 0 tache, 1 work-order type, 2 state, 3 overtime, 4 return
        // reason, 5 to 9 creation-time buckets, 10 org. Any other value leaves the result null.
        String result = null;

        if(conditionDto.getQryType() == 0) {
            result = makeSQLByTache(conditionDto);
        }
        if(conditionDto.getQryType() == 1) {
            result = makeSQLByType(conditionDto);
        }
        if(conditionDto.getQryType() == 2) {
            result = makeSQLByState(conditionDto);
        }
        if(conditionDto.getQryType() == 3) {
            result = makeSQLByIsOvertime(conditionDto);
        }
        if(conditionDto.getQryType() == 4) {
            result = makeSQLByReason(conditionDto);
        }
        if(conditionDto.getQryType() >= 5 && conditionDto.getQryType() <= 9 ) {
            result = makeSQLByTime(conditionDto);
        }
        if(conditionDto.getQryType() == 10) {
            result = makeSQLByOrg(conditionDto);
        }
        return result;
    }

    /**
     *按照环节类型统计，组建查询工单SQL语句
     * @param conditionDto 查询参数对象
     * @return SQL语句
     */
    protected  String makeSQLByTache(ConditionDto conditionDto) {
        // The SQL has three levels. The innermost select projects the columns makeWhereStr filters
        // on by bare name, the middle SELECT * applies the where clause, and the outer level
        // counts per TACHE_ID. Any column that makeWhereStr uses must appear in this inner
        // projection.
        StringBuffer result = new StringBuffer("SELECT TACHE_ID,COUNT(*) NUM FROM (");
        result.append(" SELECT * FROM (")
                .append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,")
                .append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
                .append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
                .append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
                .append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
                .append(" )");
        result.append(makeWhereStr(conditionDto));
        result.append(" ) GROUP BY TACHE_ID");
        return result.toString();
    }
    /**
     *按照工单类型统计，组建查询工单SQL语句
     * @param conditionDto 查询参数对象
     * @return SQL语句
     */
    protected  String makeSQLByType(ConditionDto conditionDto){
        // Same shape as the tache builder, with WORK_ORDER_TYPE added to the inner projection so
        // the outer level can group on it.
        StringBuffer result = new StringBuffer("SELECT WORK_ORDER_TYPE ,COUNT(*) NUM FROM (");
        result.append(" SELECT * FROM (")
                .append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,WWO.WORK_ORDER_TYPE,")
                .append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
                .append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
                .append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
                .append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
                .append(" )");
        result.append(makeWhereStr(conditionDto));
        result.append(" ) GROUP BY WORK_ORDER_TYPE");
        return result.toString();
    }
    /**
     *按照工单状态统计，组建查询工单SQL语句
     * @param conditionDto 查询参数对象
     * @return SQL语句
     */
    protected  String makeSQLByState(ConditionDto conditionDto){
        // Groups by WORK_ORDER_STATE, which is already in the shared inner projection.
        StringBuffer result = new StringBuffer("SELECT WORK_ORDER_STATE ,COUNT(*) NUM FROM (");
        result.append(" SELECT * FROM (")
                .append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,")
                .append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
                .append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
                .append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
                .append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
                .append(" )");
        result.append(makeWhereStr(conditionDto));
        result.append(" ) GROUP BY WORK_ORDER_STATE");
        return result.toString();
    }
    /**
     *按照是否超时统计，组建查询工单SQL语句
     * @param conditionDto 查询参数对象
     * @return SQL语句
     */
    protected  String makeSQLByIsOvertime(ConditionDto conditionDto){
        // The inner select derives ID for each row. For 10F or 10R it is 'N' if the order finished
        // before the limit, else 'Y'. For other states it is 'Y' if the limit is before now;
        // otherwise, if the limit is after now, 'N' when the alert is still ahead and 'A' when it
        // has passed; else 'N'. Example: open order, limit tomorrow, alert an hour ago gives 'A'.
        StringBuffer result = new StringBuffer("SELECT ID,COUNT(*) NUM FROM(");
        result.append(" SELECT * FROM (")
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
        result.append(makeWhereStr(conditionDto));
        // After makeWhereStr, rows are further limited to those with limit and alert dates, plus a
        // finish date for 10R. These conditions close the middle level before the grouping by ID.
        result.append( " AND ((WORK_ORDER_STATE!='10R' AND LIMIT_DATE IS NOT NULL AND ALERT_DATE IS NOT NULL)")
                .append(" OR (WORK_ORDER_STATE='10R' AND LIMIT_DATE IS NOT NULL AND ALERT_DATE IS NOT NULL AND FINISH_DATE IS NOT NULL)) ) GROUP BY ID");
        return result.toString();
    }
    /**
     *按照返单原因统计，组建查询工单SQL语句
     * @param conditionDto 查询参数对象
     * @return SQL语句
     */
    protected  String makeSQLByReason(ConditionDto conditionDto){
        // The inner join to UOS_RETURN_REASON counts only work orders whose return reason exists,
        // so orders without a reason are not counted.
        StringBuffer result = new StringBuffer("SELECT RETURN_REASON_ID ,COUNT(*) NUM FROM (");
        result.append(" SELECT * FROM (")
                .append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,WWO.RETURN_REASON_ID,")
                .append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
                .append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
                .append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
                .append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
                .append(" JOIN UOS_RETURN_REASON URR ON URR.ID=WWO.RETURN_REASON_ID")
                .append(" )");
        result.append(makeWhereStr(conditionDto));
        result.append(" ) GROUP BY RETURN_REASON_ID");
        return result.toString();
    }
    /**
     *按照时间统计，组建查询工单SQL语句
     * @param conditionDto 查询参数对象
     * @return SQL语句
     */
    protected String makeSQLByTime(ConditionDto conditionDto){
        StringBuffer result = new StringBuffer("");
        // qryType 5 to 9 chooses the bucket: year, month, day, hour or minute of CREATE_DATE.
        if(conditionDto.getQryType() == 5) {
            result.append("SELECT TO_CHAR(CREATE_DATE,'YYYY') ,COUNT(*) NUM FROM (");
        }
        if(conditionDto.getQryType() == 6) {
            result.append("SELECT TO_CHAR(CREATE_DATE,'YYYY-MM') ,COUNT(*) NUM FROM (");
        }
        if(conditionDto.getQryType() == 7) {
            result.append("SELECT TO_CHAR(CREATE_DATE,'YYYY-MM-DD') ,COUNT(*) NUM FROM (");
        }
        if(conditionDto.getQryType() == 8) {
            result.append("SELECT TO_CHAR(CREATE_DATE,'YYYY-MM-DD HH24') ,COUNT(*) NUM FROM (");
        }
        if(conditionDto.getQryType() == 9) {
            result.append("SELECT TO_CHAR(CREATE_DATE,'YYYY-MM-DD HH24-MI') ,COUNT(*) NUM FROM (");
        }

        result.append(" SELECT * FROM (")
                .append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,")
                .append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
                .append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
                .append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
                .append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
                .append(" )");
        result.append(makeWhereStr(conditionDto));
        // The GROUP BY repeats exactly the format chosen above, so the selected and grouped
        // expressions match.
        if(conditionDto.getQryType() == 5) {
            result.append(" ) GROUP BY TO_CHAR(CREATE_DATE,'YYYY')");
        }
        if(conditionDto.getQryType() == 6) {
            result.append(" ) GROUP BY TO_CHAR(CREATE_DATE,'YYYY-MM')");
        }
        if(conditionDto.getQryType() == 7) {
            result.append(" ) GROUP BY TO_CHAR(CREATE_DATE,'YYYY-MM-DD')");
        }
        if(conditionDto.getQryType() == 8) {
            result.append(" ) GROUP BY TO_CHAR(CREATE_DATE,'YYYY-MM-DD HH24')");
        }
        if(conditionDto.getQryType() == 9) {
            result.append(" ) GROUP BY TO_CHAR(CREATE_DATE,'YYYY-MM-DD HH24-MI')");
        }
        return result.toString();
    }

    /**
     *按照组织部门统计，组建查询工单SQL语句
     * @param conditionDto 查询参数对象
     * @return SQL语句
     */
    protected  String makeSQLByOrg(ConditionDto conditionDto){
        // The inner join to UOS_ORG counts only work orders whose ORG_ID exists there.
        StringBuffer result = new StringBuffer("SELECT ORG_ID,COUNT(*) NUM FROM (");
        result.append(" SELECT * FROM (")
                .append(" SELECT UT.ID TACHE_ID,OO.AREA_ID,WWO.WORK_ORDER_STATE,")
                .append(" WWO.ORG_ID,WWO.CREATE_DATE,WWO.PARTY_TYPE,WWO.PARTY_ID,")
                .append(" WWO.LIMIT_DATE,WWO.FINISH_DATE,WWO.ALERT_DATE")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID = WWO.TACHE_DEFINE_ID")
                .append(" JOIN UOS_TACHE UT ON UT.ID = UTD.TACHE_ID")
                .append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
                .append(" JOIN UOS_ORG UO ON WWO.ORG_ID=UO.ORG_ID")
                .append(" )");
        result.append(makeWhereStr(conditionDto));
        result.append(" ) GROUP BY ORG_ID");
        return result.toString();
    }

    /**
     * 组建查询工单Where条件SQL语句
     * @param conditionDto 查询参数对象
     * @return WHERE条件字符串
     */
    protected  String makeWhereStr(ConditionDto conditionDto) {
        // Always starts with the inclusive creation-date range, so every caller binds those two
        // placeholders first, after any placeholders in the SELECT. Org IDs, staff and job form
        // one AND group joined by OR, opened with the org test or with 1=0 and closed once. With a
        // staff ID only: AND (1=0 OR (PARTY_TYPE = 'STA' AND PARTY_ID = ? )).
        StringBuffer whereStr = new StringBuffer(" WHERE CREATE_DATE >= ? AND CREATE_DATE <= ?");
        if (conditionDto.getAreaIds() != null) {
            whereStr.append(" AND AREA_ID IN " + conditionDto.getAreaIds());
        }
        if (conditionDto.getOrgIds() != null) {
            whereStr.append(" AND ((ORG_ID IN " + conditionDto.getOrgIds()
                    + ") OR (PARTY_TYPE='ORG' AND PARTY_ID IN "
                    + conditionDto.getOrgIds() + ")");
        } else if (conditionDto.getStaffId() != null || conditionDto.getJobId() != null) {
            whereStr.append(" AND (1=0");
        }
        // Staff and job each add one placeholder in this order, which queryScoutDtosByCond follows
        // when binding.
        if (conditionDto.getStaffId() != null) {
            whereStr.append(" OR (PARTY_TYPE = 'STA' AND PARTY_ID = ? )");
        }
        if (conditionDto.getJobId() != null) {
            whereStr.append(" OR (PARTY_TYPE='JOB' AND PARTY_ID=?)");
        }
        // The group is closed once whenever any of the three tests opened it, keeping the brackets
        // balanced in every combination.
        if (conditionDto.getOrgIds() != null || conditionDto.getStaffId() != null || conditionDto.getJobId() != null) {
            whereStr.append(")");
        }
        // Tache IDs and work-order states are spliced in as ready-made lists.
        if (conditionDto.getTacheIds() != null) {
            whereStr.append(" AND TACHE_ID IN " + conditionDto.getTacheIds());
        }
        if (conditionDto.getWorkOrderState() != null) {
            whereStr.append(" AND WORK_ORDER_STATE IN "
                    + conditionDto.getWorkOrderState());
        }
        // Uses the same three overtime modes and placeholder counts as getWhereStr, written
        // against the bare column names of the derived table.
        if (conditionDto.getIsOverTime() != null) {
            if (conditionDto.getIsOverTime().equals("1")) {
                whereStr
                        .append(" AND ((WORK_ORDER_STATE!='10F' AND WORK_ORDER_STATE!='10R' AND LIMIT_DATE<?)")
                        .append("  OR (WORK_ORDER_STATE='10F' AND LIMIT_DATE<FINISH_DATE) ")
                        .append("  OR (WORK_ORDER_STATE='10R' AND LIMIT_DATE<FINISH_DATE)) ");
            } else if (conditionDto.getIsOverTime().equals("2")) {
                whereStr
                        .append(" AND (WORK_ORDER_STATE!='10F' AND WORK_ORDER_STATE!='10R' AND ALERT_DATE<? AND LIMIT_DATE>?) ");

            } else {
                whereStr
                        .append(" AND ((WORK_ORDER_STATE!='10F' AND WORK_ORDER_STATE!='10R' AND ALERT_DATE>?) OR (WORK_ORDER_STATE='10F' AND LIMIT_DATE>FINISH_DATE)")
                        .append(" OR (WORK_ORDER_STATE='10R' AND LIMIT_DATE>FINISH_DATE))");
            }
        }
        return whereStr.toString();
    }

      /**
       * 功能描述：取得工作量最少的一批工单责任人
       * @param partyIds 查询的员工IDs
       * @return 员工IDs
       */
    public Long[] leastWorkStaffs(Long[] partyIds) throws SQLException {
        // Counts work orders per staff party and returns the staff who share the lowest count.
        // Staff with no work orders never appear, because counts come only from existing rows.
        StringBuffer sql = new StringBuffer(
                "SELECT PARTY_TYPE,PARTY_ID,COUNT(*) CONT FROM WO_WORK_ORDER WHERE PARTY_TYPE='STA' ");
        // One placeholder is generated per ID, so three IDs give IN( ?,?,?). An empty array drops
        // the ID filter and considers every staff party. partyIds must not be null.
        if(partyIds.length > 0) {
            sql.append(" AND PARTY_ID IN( ");
            for(int i = 0;i < partyIds.length-1;i++) {
                sql.append("?,");
            }
            sql.append("?)");
        }
        // Ascending order by count puts the least loaded staff first, which the loop below relies
        // on.
        sql.append(" GROUP BY PARTY_TYPE,PARTY_ID ORDER BY CONT ");
        List result = new ArrayList();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            int index = 1;
            if(partyIds.length > 0) {
                for(int i = 0;i < partyIds.length;i++) {
                    ps.setLong(index++, partyIds[i].longValue());
                }
            }
            rs = ps.executeQuery();
            // Counts are never negative, so -1 marks that no row has been read yet. The loop stops
            // at the first larger count, so counts 2, 2, 5 return the first two IDs.
            long temp = -1;
            while(rs.next()) {
                //只返回相同工单池里的第一批人
                if(temp != -1 && rs.getLong("CONT") != temp) {
                    break;
                }
                result.add(new Long(rs.getLong("PARTY_ID")));
                temp = rs.getLong("CONT");
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return (Long[])result.toArray(new Long[0]);
    }



    /**
     * 根据BaseOrderId，TACHE ID，代办类型查询工单
     * @param baseOrderId 定单ID
     * @param tacheId 环节ID
     * @param operId 代办类型ID
     * @return 工单ID
     * @throws SQLException
     *
     */
    public Long qryTacheInOrder(Long baseOrderId, Long tacheId, Long operId)
        throws SQLException
    {
        // Looks for a 10A-type work order of the given order, tache and oper type that no non-10A
        // work order of the same order and tache references through RELA_WORK_ORDER. Returns the
        // first such ID, in no defined order, or null when none exists.
        Long result = null;
        StringBuffer sql = new StringBuffer(
            "SELECT WWO.ID FROM WO_WORK_ORDER WWO ,UOS_TACHE_DEFINE UTD");
        sql.append(" WHERE WWO.BASE_ORDER_ID=? AND WWO.TACHE_DEFINE_ID = UTD.ID")
            .append(" AND UTD.TACHE_ID=? AND WWO.OPER_ID=? ")
            .append(" AND WWO.WORK_ORDER_TYPE='10A' AND WWO.ID NOT IN(")
            .append(
                " SELECT WWO1.RELA_WORK_ORDER FROM WO_WORK_ORDER WWO1,UOS_TACHE_DEFINE UTD1")
            .append(
                " WHERE WWO1.BASE_ORDER_ID=? AND WWO1.TACHE_DEFINE_ID = UTD1.ID")
            .append(" AND UTD1.TACHE_ID=? AND WWO1.WORK_ORDER_TYPE<>'10A')");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            int index = 1;
            // There are five parameters: order, tache and oper ID for the outer query, then order
            // and tache again for the subquery.
            ps.setLong(index++, baseOrderId.longValue());
            ps.setLong(index++, tacheId.longValue());
            ps.setLong(index++, operId.longValue());
            ps.setLong(index++, baseOrderId.longValue());
            ps.setLong(index++, tacheId.longValue());
            rs = ps.executeQuery();
            if(rs.next())
            {
                result = LongUtils.valueOf(rs.getObject("ID"));
            }
        } finally
        {
            this.cleanUp(conn, null, ps, rs);
        }
        return result;
    }

    /**
    * 根据BaseOrderId查询所有普通工单
    * @param baseOrderId 定单ID
    * @return 工单列表
    * @throws SQLException
    *
    */

    public WorkOrderDto[] qryNormalTaches(Long baseOrderId)
        throws SQLException
    {
        // Returns the 10A-type work orders of an order that none of that order's non-10A work
        // orders reference, and returns nothing when the order's own state is 10A.
        Collection result = new ArrayList();
        WorkOrderDto workOrderDto = null;
        StringBuffer sql = new StringBuffer(
            "SELECT WWO.ID,WWO.WORK_ORDER_STATE,WWO.OPER_ID,WWO.WORK_ORDER_TYPE,UTD.TACHE_ID");
        sql.append(
                ",WWO.OPER_ID,WWO.WORKITEMID,WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.RELA_WORK_ORDER")
            .append(
                " FROM WO_WORK_ORDER WWO,UOS_TACHE_DEFINE UTD,OM_ORDER OO")
            .append(
                " WHERE WWO.BASE_ORDER_ID=? AND WWO.TACHE_DEFINE_ID=UTD.ID AND WWO.BASE_ORDER_ID=OO.ID AND OO.ORDER_STATE<>'10A'")
            .append(" AND WWO.WORK_ORDER_TYPE='10A' AND WWO.ID NOT IN (")
            .append(
                " SELECT WWO1.RELA_WORK_ORDER FROM WO_WORK_ORDER WWO1,UOS_TACHE_DEFINE UTD1")
            .append(
                " WHERE WWO1.BASE_ORDER_ID=? AND WWO1.TACHE_DEFINE_ID=UTD1.ID")
            .append(" AND WWO1.WORK_ORDER_TYPE<>'10A')");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            int index = 1;
            // The same order ID fills the outer query and the subquery.
            ps.setLong(index++, baseOrderId.longValue());
            ps.setLong(index++, baseOrderId.longValue());
            rs = ps.executeQuery();
            while(rs.next())
            {
                workOrderDto = new WorkOrderDto();
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                workOrderDto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                workOrderDto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
                workOrderDto.setPartyId(rs.getString("PARTY_ID"));
                workOrderDto.setRelaWorkOrder(LongUtils.valueOf(rs.getObject("RELA_WORK_ORDER")));
                result.add(workOrderDto);
            }
        } finally
        {
            this.cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderDto[])result.toArray(new WorkOrderDto[0]);
    }

    /**
     * 查询定单工单
     * @param baseOrderId 定单ID
     * @return WorkOrderDtos 工单列表
     * @throws SQLException
     */
    public WorkOrderDto[] qryWorkorder(Long baseOrderId)
        throws SQLException
    {
        // Returns only IDs, for work orders of the order whose state is not 10F.
        Collection result = new ArrayList();
        WorkOrderDto workOrderDto = null;
        StringBuffer sql = new StringBuffer(
            "SELECT WWO.ID ")
            .append(" FROM WO_WORK_ORDER WWO")
            .append(" WHERE WWO.WORK_ORDER_STATE!='10F' AND WWO.BASE_ORDER_ID = ?");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            ps.setLong(1, baseOrderId.longValue());
            rs = ps.executeQuery();
            while(rs.next())
            {
                workOrderDto = new WorkOrderDto();
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                result.add(workOrderDto);
            }
        } finally
        {
            this.cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderDto[])result.toArray(new WorkOrderDto[0]);
    }

    /**
     * 资源调度 根据代办流程ID，得到单据来源和操作名称
     * @param workitemId 代办流程的ID
     * @return dto[]单据包含的工单Dto
     */
    public WorkOrderDto[] queryWorkOrderForRes(Long workitemId)
            throws SQLException {

        // The WHERE test on US.SPECIALTY keeps only work orders whose specialty has a
        // UOS_SPECIALTY row, so that join acts as an inner join; the org join stays optional.
        String sql = "SELECT WWO.ID,WWO.SPECIALTY,US.SPECIALTY_NAME,WWO.BASE_ORDER_ID,WWO.WORK_ORDER_CODE,WWO.ORG_ID,UO.ORG_NAME,WWO.PARTY_NAME FROM WO_WORK_ORDER WWO LEFT JOIN UOS_SPECIALTY US ON US.SPECIALTY=WWO.SPECIALTY LEFT JOIN UOS_ORG UO  ON UO.ORG_ID = WWO.ORG_ID WHERE US.SPECIALTY=WWO.SPECIALTY   AND WWO.WORKITEMID=?  ";

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List result = new ArrayList();
        WorkOrderDto dto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, workitemId.longValue());
            rs = ps.executeQuery();
            while (rs.next()) {
                dto = new WorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
                dto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
                dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
                dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                dto.setOrgId(rs.getString("ORG_ID"));
                dto.setOrgName(rs.getString("ORG_NAME"));
                dto.setPartyName(rs.getString("PARTY_NAME"));
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderDto[]) result.toArray(new WorkOrderDto[0]);
    }

    /**
     * 根据定单服务ID查询该客户的所有定单的所有的工单
     * @param serviceOrderId 定单ID
     * @return 工单列表
     */
    public WorkOrderDto[] qryAllWorkOrderByCustOrder(Long serviceOrderId) throws SQLException
    {
        // Works in two steps on separate connections: it first finds the customer order of the
        // service order, then lists the work orders of every service order in that customer order.
        // Returns null, not an empty array, when the service order does not exist.
        List result = new ArrayList();
        WorkOrderDto workOrderDto = null;

        String sql = "SELECT OSO.CUST_ORDER_ID FROM OM_SERVICE_ORDER OSO WHERE OSO.ID=?  ";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Long custOrderId = null;
        try
        {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, serviceOrderId.longValue());
            rs = ps.executeQuery();
            if(!rs.next())
            {
                // Returning inside try still runs the finally block, so the first statement's
                // resources are released.
                return null;
            }
            custOrderId = LongUtils.valueOf(rs.getObject("CUST_ORDER_ID"));
        } finally
        {
            this.cleanUp(conn, null, ps, rs);
        }

        try
        {
            // conn, ps and rs are reused after cleanUp, so the second finally releases only the
            // second statement's resources.
            String sql1 = "SELECT A.* FROM WO_WORK_ORDER A JOIN OM_SERVICE_ORDER B ON A.BASE_ORDER_ID=B.ID AND B.CUST_ORDER_ID=?  ";
            conn = this.getConnection();
            ps = conn.prepareStatement(sql1);
            ps.setLong(1, custOrderId.longValue());
            rs = ps.executeQuery();

            while(rs.next())
            {
                workOrderDto = new WorkOrderDto();
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
                workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                result.add(workOrderDto);
            }
        } finally
        {
            this.cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderDto[])result.toArray(new WorkOrderDto[0]);
    }


    /**
     * 根据工单ID，查询该工单所关联的附单ID
     * @param workOrderId 工单ID
     * @return dto 附单ID
     */
    public OrderAffixDocDto qryAffixDocId(Long workOrderId) throws SQLException
    {
        // Returns null when the work order has no affix document; when there are several, only the
        // first row is used.
        OrderAffixDocDto dto = null;

        String sql = "SELECT A.ID,B.DOC_TITLE FROM OM_ORDER_AFFIX_DOC A JOIN OM_AFFIX_DOC B ON A.ID=B.ID WHERE A.WORK_ORDER_ID=?   ";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();

            if(rs.next())
            {
            	dto = new OrderAffixDocDto();
            	dto.setId(LongUtils.valueOf(rs.getObject("ID")));
            	dto.setDocTitle(rs.getString("DOC_TITLE"));
            }
            else return null;
        } finally
        {
            this.cleanUp(conn, null, ps, rs);
        }
        return dto;
    }

    /**
     * 根据定单Id查询同一流程实例下的所有工单
     * @param orderId 定单ID
     * @return 工单列表
     */
    public WorkOrderDto[] qryAllWorkOrderByProcessIns(Long orderId) throws SQLException
    {
        // Resolves the order's process instance, then lists every work order of every order in
        // that instance. Returns null when the order is missing and an empty array when it has no
        // process instance.
        String sql = "SELECT OO.PROCESSINSTANCEID FROM OM_ORDER OO WHERE OO.ID=?  ";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Long processInstanceId = null;
        try
        {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, orderId.longValue());
            rs = ps.executeQuery();
            if(!rs.next())
            {
                return null;
            }
            processInstanceId = LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID"));
        } finally
        {
            this.cleanUp(conn, null, ps, rs);
        }

        List result = new ArrayList();
        // A null process instance ends the method before the second query is prepared.
        if(processInstanceId == null)
            return (WorkOrderDto[])result.toArray(new WorkOrderDto[0]);
        
        
        // Uses the same columns, construction filter and ordering as queryWorkOrdersByOrderId,
        // selected by process instance instead of order, with the archive party name aliased as
        // DISTILL_NAME.
        StringBuffer sqlbuffer = new StringBuffer(
                " SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
                .append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,CASE WWO.IS_AUTO_WORK_ORDER")
                .append(" WHEN 'Y' THEN '"+RES_YES+"' ELSE '"+RES_NO+"' END AS  IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.OPER_ID,")
                .append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,")
                .append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
                .append(" WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,")
                .append(" UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWOA.TEMPLATE_DEFINE_ID,")
                .append(" WWOA.PARTY_NAME DISTILL_NAME,UTD.IS_PRECONTRACT,WCWO.BESP_DATE FROM WO_WORK_ORDER WWO ")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
                .append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
                .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
                .append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
                .append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
                .append(" LEFT JOIN WO_CONSTRUCT_WORK_ORDER WCWO ON WWO.ID = WCWO.WORK_ORDER_ID")
                .append(" WHERE OO.PROCESSINSTANCEID=? AND (WCWO.STATE ='10A' OR WCWO.STATE IS NULL)")
                .append(" ORDER BY WWO.CREATE_DATE");

        Connection conn1 = null;
        PreparedStatement ps1 = null;
        ResultSet rs1 = null;
        WorkOrderDto workOrderDto = null;
        try {
            conn1 = this.getConnection();
            ps1 = conn1.prepareStatement(sqlbuffer.toString());
            ps1.setLong(1, processInstanceId.longValue());
            rs1 = ps1.executeQuery();
            while (rs1.next()) {
                workOrderDto = new WorkOrderDto();
                workOrderDto.setAlertDate(rs1.getTimestamp("ALERT_DATE"));
                workOrderDto.setAlertValue(LongUtils.valueOf(rs1
                        .getObject("ALERT_VALUE")));
                workOrderDto.setCreateDate(rs1.getTimestamp("CREATE_DATE"));
                workOrderDto.setFinishDate(rs1.getTimestamp("FINISH_DATE"));
                workOrderDto.setId(LongUtils.valueOf(rs1.getObject("ID")));
                workOrderDto.setIsAutoWorkOrder(rs1.getString("IS_AUTO_WORK_ORDER"));
                workOrderDto.setLimitDate(rs1.getTimestamp("LIMIT_DATE"));
                workOrderDto.setLimitValue(LongUtils.valueOf(rs1.getObject("LIMIT_VALUE")));
                workOrderDto.setOperId(LongUtils.valueOf(rs1.getObject("OPER_ID")));
                workOrderDto.setRemarks(rs1.getString("REMARKS"));
                workOrderDto.setReturnReasonId(LongUtils.valueOf(rs1
                        .getObject("RETURN_REASON_ID")));
                workOrderDto.setState(rs1.getString("STATE"));
                workOrderDto.setStateDate(rs1.getTimestamp("STATE_DATE"));
                workOrderDto.setTacheLimitId(LongUtils.valueOf(rs1
                        .getObject("TACHE_LIMIT_ID")));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs1.getObject("WORKITEMID")));
                workOrderDto.setWorkContent(rs1.getString("WORK_CONTENT"));
                workOrderDto.setWorkOrderCode(rs1.getString("WORK_ORDER_CODE"));
                workOrderDto.setTacheName(rs1.getString("TACHE_NAME"));
                workOrderDto.setTacheId(LongUtils.valueOf(rs1.getObject("TACHE_ID")));
                workOrderDto.setWorkResult(rs1.getString("WORK_RESULT"));
                workOrderDto.setWorkOrderState(rs1.getString("WORK_ORDER_STATE"));
                workOrderDto.setStaffName(rs1.getString("PARTY_NAME"));
                workOrderDto.setDistillPerson(rs1.getString("DISTILL_NAME"));
                workOrderDto.setWorkOrderStateName(rs1.getString("WORK_ORDER_STATE_NAME"));
                workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs1
                        .getObject("TEMPLATE_DEFINE_ID")));
                //是否前置进场工单
                if (rs1.getString("IS_PRECONTRACT").equals("1") 
                		&& rs1.getTimestamp("BESP_DATE") != null) {
                    // Flag '1' needs both a precontract tache and a booking date, as in
                    // queryWorkOrdersByOrderId.
                    workOrderDto.setIsPrecontactInst("1");
                    workOrderDto.setIsPrecontactInstDesc(RES_YES);
                    workOrderDto.setBespDate(rs1.getTimestamp("BESP_DATE"));
                } else {
                    workOrderDto.setIsPrecontactInst("0");
                    workOrderDto.setIsPrecontactInstDesc(RES_NO);
                }
          
                // Same day/hour/minute formatting as queryWorkOrdersByOrderId: the remaining time
                // to the limit shows '0' once it is under one minute, and the passed time runs to
                // the finish date or to now.
                Date tem = new Date();
                if (workOrderDto.getLimitDate() != null) {
                    long wholeMin = (workOrderDto.getLimitDate().getTime() - tem.getTime())/60000L;
                    if (wholeMin > 0) {
                        long day = wholeMin/1440L;
                        long hour = (wholeMin % 1440L)/60L;
                        long min = (wholeMin % 1440L) % 60L;
                        workOrderDto.setLeftTime(new StringBuffer().append(day).append(RES_DAY).append(hour).append(RES_HOUR).append(min).append(RES_MINUTE).toString());
                    } else {
                        workOrderDto.setLeftTime("0");
                    }
                }
                if (workOrderDto.getCreateDate() != null) {
                    long wholeMin = 0;
                    if (workOrderDto.getFinishDate() != null) {
                        wholeMin = (workOrderDto.getFinishDate().getTime() - workOrderDto
                                .getCreateDate().getTime())/60000L;
                    } else {
                        wholeMin = (tem.getTime() - workOrderDto.getCreateDate().getTime())/60000L;
                    }
                    long day = wholeMin/1440L;
                    long hour = (wholeMin % 1440L)/60L;
                    long min = (wholeMin % 1440L) % 60L;
                    workOrderDto.setPassTime(new StringBuffer().append(day).append(RES_DAY).append(hour).append(RES_HOUR).append(min).append(RES_MINUTE).toString());
                }
                result.add(workOrderDto);
            }
        } finally
        {
            this.cleanUp(conn1, null, ps1, rs1);
        }
        return (WorkOrderDto[])result.toArray(new WorkOrderDto[0]);
    }


    /**
     * 查询该定单所有工单（协助用）
     * @param query 查询条件
     * @return 工单Dto[]
     * @throws SQLException 查询异常
     */
    public WorkOrderDto[] qryAllWorkOrderForAssist(WorkOrderDto query) throws SQLException {
        // Lists the party and org of work orders not in states 10F, 10A, 10E or 10R, optionally
        // narrowed to one order and one work-order ID. With neither given, every work order in the
        // other states is returned.
        Collection result = new ArrayList();
        StringBuffer sbSQL = new StringBuffer(
                " SELECT WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,WWO.ORG_ID,UO.ORG_NAME")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" LEFT JOIN UOS_ORG UO ON UO.ORG_ID=WWO.ORG_ID")
                .append(" WHERE WWO.WORK_ORDER_STATE NOT IN ('10F','10A','10E','10R')");

        if (query.getBaseOrderId() != null) {
            sbSQL.append(" AND WWO.BASE_ORDER_ID = ?");
        }
        if (query.getId() != null) {
            sbSQL.append(" AND WWO.ID = ?");
        }

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        WorkOrderDto workOrder = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sbSQL.toString());
            // Binding follows the same null tests as the SQL above, so index counts only the
            // placeholders actually emitted.
            int index = 1;
            if (query.getBaseOrderId() != null) {
                ps.setLong(index++, query.getBaseOrderId().longValue());
            }
            if (query.getId() != null) {
                ps.setLong(index++, query.getId().longValue());
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                workOrder = new WorkOrderDto();
                workOrder.setOrgId(rs.getString("ORG_ID"));
                workOrder.setOrgName(rs.getString("ORG_NAME"));
                workOrder.setPartyId(rs.getString("PARTY_ID"));
                workOrder.setPartyName(rs.getString("PARTY_NAME"));
                workOrder.setPartyType(rs.getString("PARTY_TYPE"));
                result.add(workOrder);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return (WorkOrderDto[]) result.toArray(new WorkOrderDto[0]);
    }

    /**
     * 根据部门查询人员(协助用)
     * @param orgId 部门ID
     * @param opId (1协助,2转派)
     * @return 人员dto
     * @throws SQLException 查询异常
     */
    public UosStaffDto[] queryStaffForAssist(String orgId,int opId) throws SQLException {
        Collection result = new ArrayList();
        String sql;
        // opId 1 lists distinct staff with a job-staff state of '1' in any job of the org,
        // excluding staff IDs -1 and 1; DISTINCT removes staff who hold several jobs there. Any
        // other opId lists staff qualified for the org whose state is '1' and delete state is '0'.
        if(opId==1){
            sql = "SELECT  DISTINCT C.STAFF_ID,C.STAFF_NAME FROM UOS_JOB A,UOS_JOB_STAFF B,UOS_STAFF C "
                + "WHERE A.ORG_ID=? AND A.JOB_ID= B.JOB_ID AND B.STATE='1' AND B.STAFF_ID = C.STAFF_ID AND C.STAFF_ID NOT IN (-1,1)";
        }else{
            sql = "SELECT US.STAFF_ID,US.STAFF_NAME FROM UOS_STAFF_QUALIFIEDORG USQ,UOS_STAFF US "
                    + "WHERE USQ.STAFF_ID=US.STAFF_ID AND US.STATE='1' AND US.DELETE_STATE='0' AND USQ.ORG_ID=?";
        }

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        UosStaffDto dto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            // Both SQL variants have a single placeholder, the org ID, bound as a string.
            ps.setString(1, orgId);
            rs = ps.executeQuery();
            while (rs.next()) {
                dto = new UosStaffDto();
                dto.setStaffId(rs.getString("STAFF_ID"));
                dto.setStaffName(rs.getString("STAFF_NAME"));
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return (UosStaffDto[]) result.toArray(new UosStaffDto[0]);
    }

    /**
     * 根据部门ID查询组织机构
     * @param orgId 部门ID
     * @return 组织机构dto
     * @throws SQLException 查询异常
     */
    public UosOrgDto[] queryOrgPath(String orgId) throws SQLException {
        Collection result = new ArrayList();
        // Returns the path codes of every org with state '1' in the same area as the given org,
        // including the org itself when its state is '1'.
        String sql = "SELECT B.ORG_PATH_CODE FROM UOS_ORG A,UOS_ORG B "
                + "WHERE B.STATE='1' AND B.AREA_ID = A.AREA_ID AND A.ORG_ID = ?";

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        UosOrgDto dto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, orgId);
            rs = ps.executeQuery();
            while (rs.next()) {
                dto = new UosOrgDto();
                dto.setOrgPathCode(rs.getString("ORG_PATH_CODE"));
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return (UosOrgDto[]) result.toArray(new UosOrgDto[0]);
    }

    /**
     * 根据部门路径查询部门下的所有部门
     * @param pathCode 部门路径
     * @return 组织机构dto
     * @throws SQLException 查询异常
     */
    public UosOrgDto[] queryOrgsByPathCode(String pathCode) throws SQLException {
        Collection result = new ArrayList();
        // Prefix match: pathCode 'A01' becomes the pattern 'A01%'. Any % or _ already in pathCode
        // also act as LIKE wildcards.
        String sql = "SELECT ORG_ID,ORG_NAME FROM UOS_ORG WHERE STATE='1' AND ORG_PATH_CODE LIKE ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        UosOrgDto dto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, pathCode + "%");
            rs = ps.executeQuery();
            while (rs.next()) {
                dto = new UosOrgDto();
                dto.setOrgId(rs.getString("ORG_ID"));
                dto.setOrgName(rs.getString("ORG_NAME"));
                result.add(dto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return (UosOrgDto[]) result.toArray(new UosOrgDto[0]);
    }

    /**
     * 根据WORKITEMID查询活动实例ID和流程包定义ID
     * @param workitemId 代办流程id
     * @return [0]活动实例ID, [1]流程包定义ID
     * @throws SQLException
     */
    public String[] queryFromActivityInstanceId(Long workitemId) throws SQLException {
        String sql = "SELECT ACTIVITYINSTANCEID,PACKAGEDEFINEID FROM UOS_WORKITEM WHERE WORKITEMID=?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Index 0 holds the activity instance ID and index 1 the package define ID; both stay null
        // when no work item matches.
        String[] result = new String[2];
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, workitemId.longValue());
            rs = ps.executeQuery();
            if (rs.next()) {
                result[0] = rs.getString("ACTIVITYINSTANCEID");
                result[1] = rs.getString("PACKAGEDEFINEID");
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return result;
    }

    /**
     * 查询转入环节的活动定义id
     * @param packageDefineId 流程包定义ID
     * @param tacheId 1时取环节编码GJ2，否则取GJ5
     * @return 转入环节
     * @throws SQLException
     */
    public String queryToActivityId(String packageDefineId, int tacheId) throws SQLException {
        // Finds an activity definition whose activity instance name equals the tache name for the
        // chosen code and whose process instance belongs to the given package definition. Returns
        // the first match, in no defined order, or null.
        String tacheCode = null;
        if (tacheId == 1) {
            tacheCode = "GJ2";
        } else {
            tacheCode = "GJ5";
        }
        StringBuffer sql = new StringBuffer(
                "SELECT UA.ACTIVITYDEFINITIONID FROM UOS_ACTIVITYINSTANCE UA,UOS_TACHE UT")
                .append(" WHERE UT.TACHE_CODE=? AND UT.TACHE_NAME=UA.NAME")
                .append(" AND EXISTS(SELECT 1 FROM UOS_PROCESSINSTANCE UP")
                .append(" WHERE UA.PROCESSINSTANCEID=UP.PROCESSINSTANCEID")
                .append(" AND UP.PACKAGEDEFINEID=?)");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = null;

        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            ps.setString(1, tacheCode);
            ps.setString(2, packageDefineId);
            rs = ps.executeQuery();
            if (rs.next()) {
                result = rs.getString(1);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return result;
    }

    /**
     * 根据WorkOrderId查询Workitemid
     * @param workOrderId 工单id
     * @return 代办流程id
     * @throws SQLException
     */
    public Long queryWorkitemidByWorkOrderId(Long workOrderId) throws SQLException {
        // Returns null both when the work order does not exist and when its WORKITEMID is NULL.
        String sql = "SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID=?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Long result = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql.toString());
            ps.setLong(1, workOrderId.longValue());
            rs = ps.executeQuery();
            if (rs.next()) {
                result = LongUtils.valueOf(rs.getObject(1));
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return result;
    }
    /**
     * Standalone check: sets the JNDI properties system property, then runs a finished-order
     * search for staff '35' through WorkOrderQueryDAOImpl and prints the total or the error's
     * cause and message.
     */
    public static void main(String[] args) {
        StringBuffer fileStr = new StringBuffer(
        "D:/DEVUSER/WORK/OSS_IOM/source/IOMPROJ/IOMProjWeb");
        fileStr.append("/WEB-INF/jndi.properties");
        System.setProperty("com.zterc.uos.jndipropertiesfile", fileStr
                .toString());
        WorkOrderQueryDAOImpl workOrderQueryDaoImpl = new WorkOrderQueryDAOImpl();
        QryConditionDto qryCondtionDto = new QryConditionDto();
        qryCondtionDto.setIsFindFinishedWorkOrder("Y");
        qryCondtionDto.setFindInFinishedOrder(true);
        qryCondtionDto.setStaffId("35");
        try
        {
        // Page index 0 and size 100 are passed, and the total record count is printed whatever
        // page is returned.
        WorkOrderPageDto pageDto = workOrderQueryDaoImpl.queryWorkOrderByCond(qryCondtionDto,0,100);
        System.out.println(new StringBuffer().append("总记录数:").append(pageDto.getTotalRecords()).toString());
        }catch(Exception e)
        {
        	System.out.println(new StringBuffer().append("Error:").append(e.getCause()).append("\r\n").append(e.getMessage()).toString());
        }
    }
    
    
}
