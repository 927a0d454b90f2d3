/*
 * Runs paged work-order searches and turns each result row into a DTO tree, and also answers
 * export-data and precontract-configuration lookups. queryWorkOrderByCond stores the condition,
 * loads the booking-state parameter and the static code-to-name maps, and builds the SQL through
 * TaskQuerySqlMaker. It then hands off to qryTasks, which counts the matching rows, works out the
 * page window and maps each row in getResultFromRs. Row mapping resolves codes through the shared
 * static maps and refreshes a single map through reloadHm when a lookup comes back null or empty.
 * It then derives the duration fields and the overtime state. The fields tsm, qryConditionDto,
 * todayTime, PROJECT_ID and IS_DISP_ORDER_GROUPNO are set on each search, so the count query, the
 * page query and the time calculations all read the values of the current call.
 */
package com.welvitor.iom.workorder.dao.taskquerybykeyinfo;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.UosPreCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderExportDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * getConnection and cleanUp come from the framework's AbstractDAOImpl. The static fields below are
 * shared by every instance, while tsm, qryConditionDto and todayTime hold the state of the search
 * in progress.
 */
public class TaskquerybykeyinfoDAOImpl extends AbstractDAOImpl implements TaskquerybykeyinfoDAO {
    private static Logger logger = Logger.getLogger(TaskquerybykeyinfoDAOImpl.class);

    /**
     * Tache id string, read from the parameter store by loadBokState. Rows whose TACHE_ID equals
     * it get BOK_STATE and its name filled; on other rows those fields stay unset.
     */
    private static String BOK_STATE_SHOW_COND = null;

    /**
     * Copied from the SQL maker on each search. Only the value "AH" makes the row mapper read the
     * IS_INGROUP column.
     */
    private static String PROJECT_ID = null;

    /**
     * Also copied from the SQL maker on each search. Only the exact value "1" makes the row mapper
     * read GROUP_ID and GROUP_NAME.
     */
    private String IS_DISP_ORDER_GROUPNO = "0";

    /**
     * Code-to-name maps for the dictionary tables, shared by all instances. loadHmData fills each
     * map once while it is null, and reloadHm replaces a single map when a row's code is not found
     * in it.
     */
    private static HashMap workOrderStateHm;

    private static HashMap workOrderTypeHm;

    private static HashMap orderTypeHm;

    private static HashMap orderStateHm;

    private static HashMap orderPriorityHm;

    private static HashMap custTypeHm;

    private static HashMap timeUnitHm;

    private static HashMap operTypeHm;

    /**
     * Both maps come from OM_ORDER_CLASS keyed by ORDER_CLASS. One holds the class name and the
     * other the class URL, so each can be reloaded on its own.
     */
    private static HashMap orderClassHm, classUrlHm;

    private static HashMap custGradeHm;

    private static HashMap extStateHm = null;

    private static HashMap workSpecialtyHm;

    private static HashMap printStateHm;

    private static HashMap bespStateHm;
    
	//bo_name
    //PM_CUST_TYPE
    private static int TYPE_PM_CUST_TYPE = 1;
    //WO_WORK_ORDER_STATE
    private static int TYPE_WO_WORK_ORDER_STATE = 2;
    //WO_WORK_ORDER_TYPE
    private static int TYPE_WO_WORK_ORDER_TYPE = 3;
    //OM_ORDER_STATE
    private static int TYPE_OM_ORDER_STATE = 4;
    //OM_ORDER_PRIORITY
    private static int TYPE_OM_ORDER_PRIORITY = 5;
    //OM_ORDER_TYPE
    private static int TYPE_OM_ORDER_TYPE = 6;
    //PB_TIME_UNIT
    private static int TYPE_PB_TIME_UNIT = 7;
    //UOS_OPER_TYPE
    private static int TYPE_UOS_OPER_TYPE= 8;
    //OM_ORDER_CLASS
    private static int TYPE_OM_ORDER_CLASS = 9;
    //OM_ORDER_CLASS
    private static int TYPE_OM_ORDER_CLASS_URL = 10;
    //PM_CUST_GRADE
    private static int TYPE_PM_CUST_GRADE = 11;
    //WO_WORK_ORDER_EXT_STATE
    private static int TYPE_WO_WORK_ORDER_EXT_STATE = 12;
    //UOS_SPECIALTY
    private static int TYPE_WO_WORK_SPECIALTY = 13;
	 //WO_PRINT_STATE
    private static int TYPE_WO_PRINT_STATE = 14;
    //WO_BOK_STATE
    private static int TYPE_WO_BESP_STATE = 15;
    
    /**
     * Loaded at class initialization, so the four labels below are fixed for the life of the
     * class. A missing bundle or key makes class initialization fail.
     */
    private static final transient ResourceBundle messageRes = ResourceBundle.getBundle(
            "com.welvitor.iom.workorder.bl.Resources");

    /**
     * Labels used for the Y/N IS_PROC flag and for the 1/0 IS_INGROUP flag.
     */
    private static String RES_YES = messageRes.getString("workorderquery_yes");
    private static String RES_NO = messageRes.getString("workorderquery_no");
    /**
     * Labels chosen by EXCEP_STATE: "1" gets the first label, and anything else, null included,
     * gets the second.
     */
    private static String EXCEP_WORKORDER = messageRes.getString("workorder_exception");
    private static String NORMAL_WORKORDER = messageRes.getString("workorder_normal");

    /**
     * Built fresh for each search. Its setPsString binds the condition parameters for both the
     * count query and the page query and returns the next free parameter index.
     */
    private TaskQuerySqlMaker tsm;

    private QryConditionDto qryConditionDto;

    /**
     * Taken once per search so that every row's remaining time is measured from the same instant.
     * setIsOverTime uses its own current time instead.
     */
    private Date todayTime;

    public TaskquerybykeyinfoDAOImpl() {
        super();
    }

    /**
     * Passes the data source name to the base class together with a fixed false flag.
     */
    public TaskquerybykeyinfoDAOImpl(String dataSourceName) {
        super(dataSourceName, false);
    }

    /**
     * The order of steps matters. The booking parameter and the maps must be loaded before rows
     * are mapped, and tsm must be set before qryTasks runs, because both the count query and the
     * page query bind their parameters through it. A pageSize below zero returns every row on a
     * single page.
     */
    public WorkOrderPageDto queryWorkOrderByCond(QryConditionDto qryCondition, int pageIndex, int pageSize)
            throws RequiredException, SystemException, SQLException {
        qryConditionDto = qryCondition;

        todayTime = new Date();

        loadBokState();
        //绑定字典表
        loadHmData();
        tsm = new TaskQuerySqlMaker(qryConditionDto);
        // Copies the maker's settings into the fields that getResultFromRs checks before it reads
        // optional columns.
        PROJECT_ID = tsm.PROJECT_ID;
        IS_DISP_ORDER_GROUPNO = tsm.IS_DISP_ORDER_GROUPNO;

        return qryTasks(tsm.makeSql(), pageIndex, pageSize);
    }

    private WorkOrderPageDto qryTasks(String querySql, int pageNo, int size) throws RequiredException, SystemException,
            SQLException {
        WorkOrderPageDto pageDto = new WorkOrderPageDto();
        String sql = querySql;
        logger.debug("sql is " + sql);
        // The count runs first because the total drives the page count, the clamping of pageIndex
        // and the size of the last page.
        int totalRecords = getWorkOderListCount(sql, qryConditionDto);
        int pageIndex = pageNo;
        int pageSize = size;

        // A negative page size is replaced by totalRecords before any page arithmetic.
        if (pageSize < 0) {
            pageSize = totalRecords;
        }

        // With no rows only totalRecords is set and the page query is skipped, so page index, page
        // size and the DTO array keep their defaults.
        if (totalRecords == 0) {
            pageDto.setTotalRecords(0);
            return pageDto;
        }

        // The page count rounds up: 45 records with pageSize 20 gives ceil(2.25) = 3 pages.
        pageDto.setTotalSize((int) Math.ceil((double) totalRecords / (double) pageSize));

        // 最后一页只取剩余的记录数
        int fetchSize = pageSize;
        // A pageIndex past the end is clamped to the last page, and only the remaining rows are
        // fetched. With 45 records, size 20 and pageIndex 5, pageIndex becomes 3 and fetchSize is
        // 45 - 2*20 = 5.
        if (pageIndex >= pageDto.getTotalSize()) {
            pageIndex = pageDto.getTotalSize();
            fetchSize = totalRecords - (pageIndex - 1) * pageSize;
        }

        pageDto.setPageIndex(pageIndex);
        pageDto.setTotalRecords(totalRecords);
        pageDto.setPageSize(pageSize);

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        try {
        	connection = this.getConnection();
            // The offset is (pageIndex - 1) * pageSize, so page 3 of size 20 starts at row 40.
            // DAOUtils wraps the SQL for that window on this connection.
            statement = connection.prepareStatement(DAOUtils.preparePopulateQuerySQL(sql, (pageIndex - 1) * pageSize,
                    fetchSize, connection));
            
            // The condition parameters are bound first, and the paging values start at the index
            // setPsString returns.
            int paramIndex = tsm.setPsString(statement);
            setPsPage(statement, paramIndex, (pageIndex - 1) * pageSize, fetchSize);

            rs = statement.executeQuery();
            // Each row becomes a WorkOrderDto, and the collection is copied into a typed array for
            // the page DTO.
            pageDto.setWorkOrderDtos((WorkOrderDto[]) (getResultFromRs(rs)).toArray(new WorkOrderDto[0]));

            // Runs after the rows have been read. cleanUp in the finally block closes the
            // connection, statement and result set on every path.
            DAOUtils.dropDataPageTempTable(connection);
        } finally {
            cleanUp(connection, null, statement, rs);
        }

        return pageDto;
    }

    /**
     * Returns the row count for the same SQL. DAOUtils derives a count statement from it, and tsm
     * binds the same condition parameters the page query uses.
     */
    private int getWorkOderListCount(String querySql, QryConditionDto condition) throws DAOSysException, SQLException {
        String sql = querySql;
        String countSql = DAOUtils.preparedCalculateSQL(sql);

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        try {
            connection = this.getConnection();
            logger.debug("select count sql is " + countSql);
            statement = connection.prepareStatement(countSql);
            // The returned index is not needed here, because the count statement takes no paging
            // values.
            tsm.setPsString(statement);

            rs = statement.executeQuery();
            // A count query yields one row, and its first column is read as the total.
            rs.next();

            int count = rs.getInt(1);

            rs.close();

            return count;
        } finally {
            cleanUp(connection, null, statement, rs);
        }
    }

    /**
     * Binds the paging placeholders after the condition parameters, and the values must match in
     * number and order what the paging SQL expects. With startRow 40 and rowCount 20 it binds 60
     * and then 40. With startRow 0 and rowCount 20 it binds only 20, and with startRow 0 and no
     * count it binds nothing.
     */
    private void setPsPage(PreparedStatement statement, int paramIndex, int startRow, int rowCount)
            throws SQLException {
        int index = paramIndex;
        int start = startRow;
        int count = rowCount;

        if ((start == 0) && (count <= 0)) {
            return;
        }

        //如果起始记录数为0时
        if (start == 0) {
            statement.setInt(index++, count);
        }
        //如果总记录数为0时
        else if (count <= 0) {
            statement.setInt(index++, start);
        }
        //两者都不为空的情况
        else {
            // The upper bound is bound first, then the offset.
            statement.setInt(index++, start + count);
            statement.setInt(index++, start);
        }
    }

    /**
     * Maps every row to a WorkOrderDto. It holds an OrderDto, which carries a ServiceOrderDto
     * (with SoAccessDto and AccessDto) and an OrderKeyInfoDto, and it also holds a CustDto
     * directly. Code columns become names through the static maps. When a name comes back null or
     * empty, the matching map is reloaded from its table and the code is looked up once more. A
     * code absent from the table therefore still ends as null, after one reload on each row that
     * carries it.
     */
    private Collection getResultFromRs(ResultSet resultSet) throws SQLException {
        Collection result = new ArrayList();
        ResultSet rs = resultSet;
        WorkOrderDto workOrderDto = null;
        OrderKeyInfoDto orderKeyInfoDto = null;
        SoAccessDto soAccessDto = null;
        AccessDto accessDto = null;
        CustDto custDto = null;
        while (rs.next()) {
            workOrderDto = new WorkOrderDto();
            OrderDto orderDto = new OrderDto();
            ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
            soAccessDto = new SoAccessDto();
            accessDto = new AccessDto();
            custDto = new CustDto();
            orderKeyInfoDto = new OrderKeyInfoDto();
            
            // LongUtils converts the raw column object here and for every other numeric id in this
            // method.
            workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
            // details
            workOrderDto.setEespDate(rs.getTimestamp("EESP_DATE"));
            workOrderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
            workOrderDto.setDisState(rs.getString("DIS_STATE"));
            workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
            workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
            
            // first details
            workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
            workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
            workOrderDto.setAreaId(LongUtils.valueOf(rs.getObject("WORK_AREA_ID")));
            workOrderDto.setAreaName(rs.getString("WORK_AREA_NAME"));
            // The area name is normalized to an empty string, while the other names set below may
            // stay null.
            workOrderDto.setAreaName(workOrderDto.getAreaName() == null ? "" : workOrderDto.getAreaName());
            workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
            // This pattern repeats below: look up the name, and on a null or empty result reload
            // only this map and look it up again with the same code.
            workOrderDto.setWorkOrderTypeName((String) workOrderTypeHm.get(rs.getString("WORK_ORDER_TYPE")));
            if(workOrderDto.getWorkOrderTypeName()==null || workOrderDto.getWorkOrderTypeName().equals("")){
            	this.reloadHm(TYPE_WO_WORK_ORDER_TYPE);
            	workOrderDto.setWorkOrderTypeName((String) workOrderTypeHm.get(workOrderDto.getWorkOrderType()));
            }
            workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
            workOrderDto.setWorkOrderStateName((String) workOrderStateHm.get(rs.getString("WORK_ORDER_STATE")));
            if(workOrderDto.getWorkOrderStateName()==null || workOrderDto.getWorkOrderStateName().equals("")){
            	this.reloadHm(TYPE_WO_WORK_ORDER_STATE);
            	workOrderDto.setWorkOrderStateName((String) workOrderStateHm.get(workOrderDto.getWorkOrderState()));
            }
            workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
            workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
            workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
            workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
            workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
            
                      
            //om_order
            orderDto.setOrderCode(rs.getString("ORDER_CODE"));
            orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
            orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
            orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
            // The class name and the class URL come from two separate maps, so each lookup can
            // trigger its own reload.
            orderDto.setOrderClassName((String) orderClassHm.get(rs.getString("ORDER_CLASS")));
            if(orderDto.getOrderClassName()==null || orderDto.getOrderClassName().equals("")){
            	this.reloadHm(TYPE_OM_ORDER_CLASS);
            	orderDto.setOrderClassName((String) orderClassHm.get(orderDto.getOrderClass()));
            }
            orderDto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
            if(orderDto.getOrderClassUrl()==null || orderDto.getOrderClassUrl().equals("")){
            	this.reloadHm(TYPE_OM_ORDER_CLASS_URL);
            	orderDto.setOrderClassUrl((String) classUrlHm.get(orderDto.getOrderClass()));
            }
            orderDto.setOrderType(rs.getString("ORDER_TYPE"));
            // The order type map is keyed by BASE_ORDER_TYPE values from OM_ORDER_TYPE and is
            // looked up here with the ORDER_TYPE column.
            orderDto.setOrderTypeName((String) orderTypeHm.get(rs.getString("ORDER_TYPE")));
            orderDto.setServiceName(rs.getString("SERVICE_NAME"));
            orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
            if(orderDto.getOrderTypeName()==null || orderDto.getOrderTypeName().equals("")){
            	this.reloadHm(TYPE_OM_ORDER_TYPE);
            	orderDto.setOrderTypeName((String) orderTypeHm.get(orderDto.getOrderType()));
            }
            // ORDER_STATE is used here only for its name; the code itself is stored on the
            // OrderDto further down.
            orderDto.setOrderStateName((String) orderStateHm.get(rs.getString("ORDER_STATE")));
            if(orderDto.getOrderStateName()==null || orderDto.getOrderStateName().equals("")){
            	this.reloadHm(TYPE_OM_ORDER_STATE);
            	orderDto.setOrderStateName((String) orderStateHm.get(rs.getString("ORDER_STATE")));
            }
            orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
            if(orderDto.getOrderPriorityName()==null || orderDto.getOrderPriorityName().equals("")){
            	this.reloadHm(TYPE_OM_ORDER_PRIORITY);
            	orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
            }
            
            //serviceOrderDto
            serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs.getString("CUST_TYPE")));
            // A reload here also refreshes the map used for the work order's own customer type
            // name just below.
            if(serviceOrderDto.getCustTypeName()==null || serviceOrderDto.getCustTypeName().equals("")){
            	this.reloadHm(TYPE_PM_CUST_TYPE);
            	serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs.getString("CUST_TYPE")));
            }
            workOrderDto.setCustType(rs.getString("CUST_TYPE"));
            workOrderDto.setCustTypeName((String) custTypeHm.get(rs.getString("CUST_TYPE")));
            serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
            workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
            workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
            // TIME_UNIT and LIMIT_VALUE feed setWholeLeftTime. LIMIT_DATE, ALERT_DATE, FINISH_DATE
            // and CREATE_DATE feed both time calculations.
            workOrderDto.setTimeUnit(rs.getString("TIME_UNIT"));
            workOrderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
            workOrderDto.setExtState(rs.getString("EXT_STATE"));
            workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
            workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            
            //details
            workOrderDto.setOperTypeName((String) operTypeHm.get(rs.getString("OPER_ID"))); 
            // Operation types are keyed by ID in UOS_OPER_TYPE and looked up with the OPER_ID
            // column.
            if(workOrderDto.getOperTypeName() == null || workOrderDto.getOperTypeName().equals("")){
            	this.reloadHm(TYPE_UOS_OPER_TYPE);
            	workOrderDto.setOperTypeName((String) operTypeHm.get(rs.getString("OPER_ID")));
            }
            workOrderDto.setTimeUnitName((String) timeUnitHm.get(rs.getString("TIME_UNIT")));
            if(workOrderDto.getTimeUnitName() == null || workOrderDto.getTimeUnitName().equals("")){
            	this.reloadHm(TYPE_PB_TIME_UNIT);
            	 workOrderDto.setTimeUnitName((String) timeUnitHm.get(rs.getString("TIME_UNIT")));
            }
            workOrderDto.setExtStateName((String) extStateHm.get(rs.getString("EXT_STATE")));
            if(workOrderDto.getExtStateName() == null || workOrderDto.getExtStateName().equals("")){
            	this.reloadHm(TYPE_WO_WORK_ORDER_EXT_STATE);
            	workOrderDto.setExtStateName((String) extStateHm.get(rs.getString("EXT_STATE")));
            }
            workOrderDto.setPartyId(rs.getString("PARTY_ID"));
            workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
            workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
            workOrderDto.setOrgId(rs.getString("ORG_ID"));
            workOrderDto.setJobId(rs.getString("JOB_ID"));
            workOrderDto.setPrintDate(rs.getTimestamp("PRINT_DATE"));
            // A booking date marks the order as pre-contacted: "1" with the date copied. Without
            // one the flag is "0" and the date stays unset.
            Timestamp bespDate = rs.getTimestamp("BESP_DATE");
            if (bespDate != null) {
                workOrderDto.setIsPrecontactInst("1");
                workOrderDto.setBespDate(bespDate);
            } else {
                workOrderDto.setIsPrecontactInst("0");
            }
            // The comparison ignores case, so "y" and "n" also match. Null or any other value
            // leaves isProc unset.
            String isProc = rs.getString("IS_PROC");
            if ((isProc != null) && (isProc.equalsIgnoreCase("Y"))) {
                workOrderDto.setIsProc(RES_YES);
            } else if ((isProc != null) && (isProc.equalsIgnoreCase("N"))) {
                workOrderDto.setIsProc(RES_NO);
            }
            // The SPECIALTY string is converted for the id, while the raw string serves as the map
            // key.
            workOrderDto.setSpecialty(LongUtils.valueOf(rs.getString("SPECIALTY")));
            workOrderDto.setSpecialtyName((String) workSpecialtyHm.get(rs.getString("SPECIALTY")));
            if(workOrderDto.getSpecialtyName() == null || workOrderDto.getSpecialtyName().equals("")){
            	this.reloadHm(TYPE_WO_WORK_SPECIALTY);
            	workOrderDto.setSpecialtyName((String) workSpecialtyHm.get(rs.getString("SPECIALTY")));
            }
            workOrderDto.setPrintState(rs.getString("PRINT_STATE"));
            workOrderDto.setPrintStateName((String) printStateHm.get(rs.getString("PRINT_STATE")));
            if(workOrderDto.getPrintStateName() == null || workOrderDto.getPrintStateName().equals("")){
            	this.reloadHm(TYPE_WO_PRINT_STATE);
            	workOrderDto.setPrintStateName((String) printStateHm.get(rs.getString("PRINT_STATE")));
            }
            // The booking state is filled only when the configured tache id equals this row's
            // tache id. An empty BOK_STATE defaults to "10B" before its name is looked up.
            if ((BOK_STATE_SHOW_COND != null) && (BOK_STATE_SHOW_COND.equals(workOrderDto.getTacheId().toString()))) {
                workOrderDto.setBespState(rs.getString("BOK_STATE"));
                if(workOrderDto.getBespState() == null || workOrderDto.getBespState().equals("")){
                	workOrderDto.setBespState("10B");
                }
                workOrderDto.setBespStateName((String) bespStateHm.get(workOrderDto.getBespState()));
                if(workOrderDto.getBespStateName() == null || workOrderDto.getBespStateName().equals("")){
                	this.reloadHm(TYPE_WO_BESP_STATE);
                    workOrderDto.setBespStateName((String) bespStateHm.get(workOrderDto.getBespState()));
                }
            }

            // Only the exact value "1" makes the mapper read the group columns.
            if ((IS_DISP_ORDER_GROUPNO != null) && ("1".equals(IS_DISP_ORDER_GROUPNO))) {
                workOrderDto.setOrderGroupId(rs.getString("GROUP_ID"));
                workOrderDto.setOrderGroupName(rs.getString("GROUP_NAME"));
            }

            // Applies only when PROJECT_ID is "AH". IS_INGROUP "1" and "0" become the yes and no
            // labels, and any other value leaves the field unset.
            if ((PROJECT_ID != null) && (PROJECT_ID.equals("AH"))) {
                String isInGroup = rs.getString("IS_INGROUP");
                if ((isInGroup != null) && (isInGroup.equals("1"))) {
                    workOrderDto.setIsInGroup(RES_YES);
                } else if ((isInGroup != null) && (isInGroup.equals("0"))) {
                    workOrderDto.setIsInGroup(RES_NO);
                }
            }

            //soaccessDto
            accessDto.setMeasureId(LongUtils.valueOf(rs.getObject("MEASURE_ID")));

            //serviceOrderDto
            serviceOrderDto.setIndepProdName(rs.getString("PRODUCT_NAME"));
            serviceOrderDto.setProductType(rs.getString("PRODUCT_TYPE"));
            serviceOrderDto.setBindNbr(rs.getString("BIND_NBR"));
            serviceOrderDto.setNeedChargeFlag(rs.getString("NEED_CHARGE_FLAG"));
            serviceOrderDto.setAcceptOrgName(rs.getString("SO_ORG_NAME"));
            serviceOrderDto.setEndToEndFlag(rs.getString("ENDTOEND_FLAG"));

            workOrderDto.setBokingManName(rs.getString("BOOKING_MAN_NAME"));
            workOrderDto.setBokingManOrg(rs.getString("BOOKING_MAN_ORG"));

            //orderKeyInfoDto
            orderKeyInfoDto.setPhyAccNbr(rs.getString("PHY_ACC_NBR"));
            orderKeyInfoDto.setAcceptStaffName(rs.getString("ACCEPT_STAFF_NAME"));
            orderKeyInfoDto.setContactNbr(rs.getString("CONTACT_NBR"));
            orderKeyInfoDto.setContactName(rs.getString("CONTACT_NAME"));

            orderDto.setWithDrawOrderDate(rs.getTimestamp("WITHDRAW_ORDER_DATE"));
            orderDto.setSoAreaName(rs.getString("SO_AREA_NAME"));
            orderDto.setOrderState(rs.getString("ORDER_STATE"));

            //soAccessDto
            String accessType = rs.getString("ACCESS_TYPE");
            workOrderDto.setAccessType(accessType);
            // ACCESS_TYPE "Z" reads the exchange and address from the Z_ columns. Any other value,
            // null included, reads EXCH_NAME and ADDR_NAME.
            if ("Z".equals(accessType)) {
                accessDto.setExchName(rs.getString("Z_EXCH_NAME"));
                accessDto.setAddrName(rs.getString("Z_ADDR_NAME"));
            } else {
                accessDto.setExchName(rs.getString("EXCH_NAME"));
                accessDto.setAddrName(rs.getString("ADDR_NAME"));
            }
            accessDto.setServiceAreaId(rs.getString("SERVICE_AREA_ID"));
            accessDto.setServiceAreaName(rs.getString("SERVICE_AREA_NAME"));
            accessDto.setOldAddrNameX(rs.getString("M_ADDR_NAME"));
            soAccessDto.setAccessDto(accessDto);
            serviceOrderDto.setSoAccessDto(soAccessDto);

            // The grade id and name are set only when CUST_GRADE_ID is present. The map key is the
            // id's decimal string, so 5 becomes "5".
            Long custGradeId = LongUtils.valueOf(rs.getObject("CUST_GRADE_ID"));
            if (custGradeId != null) {
                custDto.setCustGradeId(custGradeId);
                custDto.setCustGradeName((String) custGradeHm.get(String.valueOf(custGradeId)));
                if(custDto.getCustGradeName() == null || custDto.getCustGradeName().equals("")){
                	this.reloadHm(TYPE_PM_CUST_GRADE);
                	custDto.setCustGradeName((String) custGradeHm.get(String.valueOf(custGradeId)));
                }
            }
            custDto.setCustCode(rs.getString("CUST_ORDER_CODE"));
            custDto.setCustName(rs.getString("CUST_NAME"));
            workOrderDto.setCustDto(custDto);
            // Runs after every field it reads has been filled above: state, dates, time unit and
            // limit value.
            this.setWholeLeftTime(workOrderDto);
            // Queries the database itself for 10S and 10B orders, so mapping a page can issue one
            // extra query per such row.
            this.setIsOverTime(workOrderDto);
            orderDto.setServiceOrderDto(serviceOrderDto);
            orderDto.setOrderKeyInfoDto(orderKeyInfoDto);
            workOrderDto.setOrderDto(orderDto);
           //异常工单
            String exceptionState = rs.getString("EXCEP_STATE");
            workOrderDto.setExceptionState(exceptionState);
            // Only "1" marks the order as exceptional; null and every other value get the normal
            // label.
            if (exceptionState != null && exceptionState.equals("1")){
            	workOrderDto.setExceptionStateName(EXCEP_WORKORDER);
            }else{
            	workOrderDto.setExceptionStateName(NORMAL_WORKORDER);
            }
            //改底工单
            workOrderDto.setDateChangeFlag(rs.getString("DATE_CHANGE_FLAG"));
            //业务标识
            workOrderDto.setRemarks(rs.getString("REMARKS"));
            result.add(workOrderDto);
        }
        return result;
    }

    /**
     * 设置是否超时状态
     *
     * @param workOrder
     * @throws SQLException
     */
    private void setIsOverTime(WorkOrderDto workOrder) throws SQLException {
        // Starts empty. When a 10S or 10B order has no first pause record with both an id and a
        // start date, no branch sets it, so the empty string is stored.
        String overtimeState = "";
        WorkOrderLimitPauseDto[] pauseDtos = null;
        WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDto dto = workOrder;
        String workOrderState = dto.getWorkOrderState();
        // 工单状态为完成、和作废的情况
        if (workOrderState.equals("10F") || workOrderState.equals("10R")) {
            if ((dto.getFinishDate() != null) && (dto.getLimitDate() != null)) {
                //完成工单
                if (dto.getFinishDate().getTime() - (dto.getLimitDate().getTime()) > 0) {
                    overtimeState = "10V";// 已超时
                } else {
                    overtimeState = "10N";// 未超时
                }
            } else {
                overtimeState = "10N";
            }
        }
        // 超时状态分为：未超时，预警，超时
        else {
            Date now = new Date();
            //如果是挂起状态：要判断是否超时，（刨除挂起时间，加上已挂起的时间，再比较）
            if ("10S".equals(dto.getWorkOrderState()) || "10B".equals(dto.getWorkOrderState())) {
                pauseDtos = workOrderManagerDAO.qryWorkOrderLimitPauseDtoSetByWorkOrderId(dto.getId());
                // 存在挂起记录
                if (pauseDtos[0].getId() != null && pauseDtos[0].getStartDate() != null) {
                    //挂起总时长
                    long pauseTotal = 0;
                    long createTime = dto.getCreateDate().getTime();
                    // Traced literally, the loop adds the start of record i minus the end of
                    // record i+1 for each i from 0 to length-3. With three records the loop adds
                    // only start0 - end1, and the last record's start minus the creation time is
                    // added after it.
                    for (int i = 0; i < pauseDtos.length - 1; i++) {
                        //从第一个挂起时段开始，
                        if (i < pauseDtos.length - 2) {
                            pauseTotal += pauseDtos[i].getStartDate().getTime() - (pauseDtos[i + 1].getEndDate().getTime());
                        }
                    }
                    //加上已挂起的时段
                    pauseTotal += pauseDtos[pauseDtos.length - 1].getStartDate().getTime() - createTime;
                    //已挂起时段内超时
                    if (dto.getLimitDate() != null && pauseTotal > dto.getLimitDate().getTime() - createTime) {
                        overtimeState = "10V";// 已超时
                    } else if (dto.getAlertDate() != null && dto.getLimitDate() != null
                            && pauseTotal > dto.getAlertDate().getTime() - createTime
                            && pauseTotal <= dto.getLimitDate().getTime() - createTime) {
                        overtimeState = "10A";// 预警
                    }
                    //未超时
                    else {
                        overtimeState = "10N";// 未超时
                    }
                }
            } else {
                // Other states compare the current time with the dates. A limit of 12:00 and an
                // alert of 11:00 give 10A at 11:30 and 10V at 12:05. A missing limit date falls
                // through to the alert check.
                if (dto.getLimitDate() != null && now.getTime() - (dto.getLimitDate().getTime()) > 0) {
                    overtimeState = "10V";//超时
                } else if (dto.getAlertDate() != null && now.getTime() - (dto.getAlertDate().getTime()) > 0) {
                    overtimeState = "10A";//预警
                } else {
                    overtimeState = "10N"; //未超时
                }
            }
        }
        dto.setIsOvertime(overtimeState);
    }

    /**
     * 设置总时长和剩余时长。
     * 时长单位取工单表的时长单位（若为空，默认为小时）；
     * 完成状态的工单剩余时长置为0。
     */
    private void setWholeLeftTime(WorkOrderDto workOrder) {
        //计算以天，小时，分钟为总单位
        String timeUnit = workOrder.getTimeUnit();//单位是分钟，小时，天中的任意一种，
        // A null unit is replaced by "HOR" both locally and on the DTO, with its name taken from
        // the time unit map. Any unit other than MIN, HOR or DAY leaves the whole and left times
        // unset.
        if (timeUnit == null) {//若单位时长为空，默认为小时
            timeUnit = "HOR";
            workOrder.setTimeUnit("HOR");
            workOrder.setTimeUnitName((String) timeUnitHm.get("HOR"));
        }
        // For 10F the whole time is the real span from creation to finish, truncated to two
        // decimals, and both dates must be present. Created at 10:00 and finished at 13:30 is 210
        // minutes. That gives 3.5 for HOR and 0.14 for DAY, since 210 / 1440 = 0.1458 truncates to
        // 0.14.
        if (workOrder.getWorkOrderState().equals("10F")) {
            long wholeMinutes = (workOrder.getFinishDate().getTime() - (workOrder.getCreateDate().getTime())) / 60000;// 分钟数
            if (timeUnit.equals("MIN")) {
                workOrder.setWholeTime(String.valueOf(wholeMinutes));
            } else if (timeUnit.equals("HOR")) {
                //时长保留小数点后两位。
                workOrder.setWholeTime(String.valueOf((int) (wholeMinutes / 60.0 * 100.0) / 100.0));
            } else if (timeUnit.equals("DAY")) {
                workOrder.setWholeTime(String.valueOf((int) (wholeMinutes / 1440.0 * 100.0) / 100.0));
            }
            workOrder.setLeftTime("0");
        } else if (workOrder.getLimitValue() != null) {
            workOrder.setWholeTime(workOrder.getLimitValue().toString());
            long limitValue = workOrder.getLimitValue();//限时时长
            long passedMinutes = (todayTime.getTime() - (workOrder.getCreateDate().getTime())) / 60000;//（当前时间-创建时间）得到的分钟节点数。
            if (timeUnit.equals("MIN")) {
                // The minutes result is clamped at zero: a limit of 120 with 150 minutes passed
                // gives 0.
                workOrder.setLeftTime(String.valueOf(limitValue - passedMinutes < 0 ? 0 : limitValue - passedMinutes));
            } else if (timeUnit.equals("HOR")) {
                // Only the passed minutes are converted into the unit. A limit of 4 hours with 90
                // minutes passed gives 4 - 1.5 = 2.5.
                workOrder.setLeftTime(String.valueOf(float2Transfer(limitValue - passedMinutes / 60.0)));
            } else if (timeUnit.equals("DAY")) {
                workOrder.setLeftTime(String.valueOf(float2Transfer(limitValue - passedMinutes / 1440.0)));
            }
        } else {
            // Without a limit value, the left time comes from the limit date. Minutes are
            // truncated by integer division and clamped at zero, and the HOR and DAY results are
            // not truncated to two decimals, so 100 minutes shows as 1.6666666666666667 hours.
            // With no limit date both the whole and left times stay unset.
            if (workOrder.getLimitDate() != null) {
                long leftMinutes = (workOrder.getLimitDate().getTime() - (todayTime.getTime())) / 60000;
                leftMinutes = leftMinutes < 0 ? 0 : leftMinutes;
                if (timeUnit.equals("MIN")) {
                    workOrder.setLeftTime(String.valueOf(leftMinutes));
                } else if (timeUnit.equals("HOR")) {
                    workOrder.setLeftTime(String.valueOf(leftMinutes / 60.0));
                } else if (timeUnit.equals("DAY")) {
                    workOrder.setLeftTime(String.valueOf(leftMinutes / 1440.0));
                }
            }
        }

    }

    /**
     * Truncates toward zero at two decimals and turns negatives into zero: 2.567 gives 2.56, and
     * -0.3 gives 0.
     */
    private double float2Transfer(double value) {
        double truncated = (int) (value * 100) / 100.0;
        return truncated < 0 ? 0 : truncated;
    }

    /**
     * Replaces one static map from its dictionary table. The type argument takes the values of the
     * TYPE_ constants, which match the cases. The table and column triples mirror loadHmData, so a
     * change to one must also be made in the other. An unknown type does nothing, and a
     * UOSException is rethrown as an SQLException that carries only its message.
     */
    private void reloadHm(int type) throws SQLException {
        try {
            ToolQuery toolQuery = new ToolQuery();
            switch(type){
        	case 1:
        		// Load PM_CUST_TYPE
                custTypeHm = toolQuery.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE", "CUST_TYPE_NAME");
                break;
        	case 2:
        		// Load WO_WORK_ORDER_STATE
        		workOrderStateHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_STATE", "WORK_ORDER_STATE",
                         "WORK_ORDER_STATE_NAME");
        		break;
        	case 3:
        		// Load WO_WORK_ORDER_TYPE
        		 workOrderTypeHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_TYPE", "WORK_ORDER_TYPE",
             	         "WORK_ORDER_TYPE_NAME");
        		  break;
        	case 4:
        		// Load OM_ORDER_STATE
        		orderStateHm = toolQuery.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME");
        		break;
        	case 5:
        		// Load OM_ORDER_PRIORITY
        		orderPriorityHm = toolQuery.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
        		break;
        	case 6:
        		// Load OM_ORDER_TYPE
        		orderTypeHm = toolQuery.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE",
                        "BASE_ORDER_TYPE_NAME");
        		break;
        	case 7:
        		// Load PB_TIME_UNIT
        		timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT", "TIME_UNIT_NAME");
        		break;
        	case 8:
        		// Load UOS_OPER_TYPE
        		operTypeHm = toolQuery.qryDomainTableHm("UOS_OPER_TYPE", "ID", "OPERTYPE_NAME");
        		break;
        	case 9:
        		// Load OM_ORDER_CLASS
        		orderClassHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS",
                        "ORDER_CLASS_NAME");
        		break;
        	case 10:
        		// Load OM_ORDER_CLASS url
        		classUrlHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS", "ORDER_CLASS_URL");
        		break;
        	case 11:
        		// Load PM_CUST_GRADE
        		custGradeHm = toolQuery.qryDomainTableHm("PM_CUST_GRADE", "ID", "GRADE_NAME");
        		break;
        	case 12:
        		// Load WO_WORK_ORDER_EXT_STATE
        		extStateHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_EXT_STATE", "EXT_STATE", "EXT_STATE_NAME");
        		break;
        	case 13:
        		// Load UOS_SPECIALTY
        		workSpecialtyHm = toolQuery.qryDomainTableHm("UOS_SPECIALTY", "SPECIALTY", "SPECIALTY_NAME");
        		break;
        	case 14:
        		// Load WO_PRINT_STATE
        		printStateHm = toolQuery.qryDomainTableHm("WO_PRINT_STATE", "PRINT_STATE", "PRINT_STATE_NAME");
        		break;
        	case 15:
        		// Load WO_BOK_STATE
        		bespStateHm = toolQuery.qryDomainTableHm("WO_BOK_STATE", "BOK_STATE", "BOK_STATE_NAME");
        		break;
        	default:
        		break;
            }
        } catch (UOSException e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * 根据服务ID，区域ID和工单优先级ID，活动阀值
     *
     * @param serviceId 服务ID
     * @param areaId 区域ID
     * @param orderPriority 工单优先级
     * @return 预参天数
     *
     * @throws SQLException
     */
    public Long qryUosPreConfig(Long serviceId, Long areaId, String orderPriority) throws SQLException {
        // Returns DAY_NUM from the first matching row, or null when no row matches or the column
        // is null. setLong unboxes serviceId and areaId, so both must be non-null.
        String sql = " SELECT DAY_NUM FROM UOS_PRECONTRACT_CFG WHERE SERVICE_ID=? AND AREA_ID=? AND ORDER_PRIORITY =?";
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        int paramIndex = 1;
        Long dayNum = null;
        try {
        	connection = this.getConnection();
            statement = connection.prepareStatement(sql);
			statement.setLong(paramIndex++, serviceId);
			statement.setLong(paramIndex++, areaId);
            statement.setString(paramIndex++, orderPriority);
            rs = statement.executeQuery();
            if (rs.next()) {
                dayNum = LongUtils.valueOf(rs.getObject("DAY_NUM"));
            }
        } finally {
            cleanUp(connection, null, statement, rs);
        }
        return dayNum;
    }

    /**
     * 描述： 加载BOK_STATE_SHOW_COND 程序初次执行时，加载一次，以后都不再更新。 若更新该参数，必须重启系统。
     */
    private static void loadBokState() {
        // Only a null value triggers the lookup. A missing parameter, or a failed read whose
        // exception is printed and swallowed, leaves it null, so the lookup runs again on the next
        // search.
        if (BOK_STATE_SHOW_COND == null) {
            try {
                ParameterManager parameterManager = new ParameterManager();
                ParameterDTO parameter = parameterManager.findParameter("BOK_STATE_SHOW_COND");
                if (parameter != null)
                    BOK_STATE_SHOW_COND = parameter.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //加载数据	
    private void loadHmData() throws SQLException {
        // Loads every map that is still null, with one dictionary query each. Maps that are
        // already loaded are kept, so new table content only arrives through reloadHm. A
        // UOSException from any table stops the remaining loads and is rethrown as an
        // SQLException, and the maps loaded before it stay set.
        try {
            ToolQuery toolQuery = new ToolQuery();
            if (custTypeHm == null) {
                // Load PM_CUST_TYPE
                custTypeHm = toolQuery.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE", "CUST_TYPE_NAME");
            }
            if (workOrderStateHm == null) {
                // Load WO_WORK_ORDER_STATE
                workOrderStateHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_STATE", "WORK_ORDER_STATE",
                        "WORK_ORDER_STATE_NAME");
            }
            if (workOrderTypeHm == null) {
                // Load WO_WORK_ORDER_TYPE
                workOrderTypeHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_TYPE", "WORK_ORDER_TYPE",
                        "WORK_ORDER_TYPE_NAME");
            }
            if (orderStateHm == null) {
                // Load OM_ORDER_STATE
                orderStateHm = toolQuery.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME");
            }
            if (orderPriorityHm == null) {
                // Load OM_ORDER_PRIORITY
                orderPriorityHm = toolQuery.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
            }
            if (orderTypeHm == null) {
                // Load OM_ORDER_TYPE
                orderTypeHm = toolQuery.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE",
                        "BASE_ORDER_TYPE_NAME");
            }
            if (timeUnitHm == null) {
                // Load PB_TIME_UNIT
                timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT", "TIME_UNIT_NAME");
            }
            if (operTypeHm == null) {
                // Load UOS_OPER_TYPE
                operTypeHm = toolQuery.qryDomainTableHm("UOS_OPER_TYPE", "ID", "OPERTYPE_NAME");
            }
            if (orderClassHm == null) {
                // Load OM_ORDER_CLASS
                orderClassHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS",
                        "ORDER_CLASS_NAME");
            }
            if (classUrlHm == null) {
                // Load OM_ORDER_CLASS url
                classUrlHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS",
                        "ORDER_CLASS_URL");
            }
            if (custGradeHm == null) {
                // Load PM_CUST_GRADE
                custGradeHm = toolQuery.qryDomainTableHm("PM_CUST_GRADE", "ID", "GRADE_NAME");
            }
            if (extStateHm == null) {
                // Load WO_WORK_ORDER_EXT_STATE
                extStateHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_EXT_STATE", "EXT_STATE", "EXT_STATE_NAME");
            }
            if (workSpecialtyHm == null) {
                // Load UOS_SPECIALTY
                workSpecialtyHm = toolQuery.qryDomainTableHm("UOS_SPECIALTY", "SPECIALTY", "SPECIALTY_NAME");
            }
            if (printStateHm == null) {
                // Load WO_PRINT_STATE
                printStateHm = toolQuery.qryDomainTableHm("WO_PRINT_STATE", "PRINT_STATE", "PRINT_STATE_NAME");
            }
            if (bespStateHm == null) {
                // Load WO_BOK_STATE
                bespStateHm = toolQuery.qryDomainTableHm("WO_BOK_STATE", "BOK_STATE", "BOK_STATE_NAME");
            }
        } catch (UOSException e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Fills a WorkOrderExportDto for one work order and attaches it to the DTO. Every query is
     * keyed by the base order id, used as SERVICE_ORDER_ID, which must be non-null for setLong.
     * Several fields are set to empty strings without any query. Each statement and result set is
     * closed before the next one is prepared on the same connection, and cleanUp in the finally
     * block closes the last pair and the connection.
     */
    public void getWorkOrderExportData(WorkOrderDto workOrder) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        StringBuffer sql;
        WorkOrderExportDto exportDto = new WorkOrderExportDto();
        try {
        	connection = this.getConnection();
            //暂不处理
            exportDto.setAdslAccount("");//接入帐号
            exportDto.setAdslPwd("");//密码
            sql = new StringBuffer(100);
            sql.append("SELECT B.ACC_NBR FROM OM_SO_ACC_NBR A ").append("JOIN PM_NBR B ON A.ACC_NBR_ID = B.ID ")
                    .append("WHERE B.ACC_NBR_TYPE = '6000' AND A.SERVICE_ORDER_ID = ?");
            statement = connection.prepareStatement(sql.toString());
            statement.setLong(1, workOrder.getBaseOrderId());
            rs = statement.executeQuery();
            // Only the first matching row is used, and no row gives an empty string. The other
            // single-value queries below follow the same rule.
            if (rs.next()) {
                exportDto.setNbr(rs.getString("ACC_NBR"));//业务号码:ACC_NBR(ACC_NBR_TYPE=6000)
            } else {
                exportDto.setNbr("");
            }
            rs.close();
            statement.close();

            sql = new StringBuffer(100);
            // Same lookup as above, but joined on OLD_ACC_NBR_ID to get the previous number.
            sql.append("SELECT B.ACC_NBR FROM OM_SO_ACC_NBR A ").append("JOIN PM_NBR B ON A.OLD_ACC_NBR_ID = B.ID ")
                    .append("WHERE B.ACC_NBR_TYPE = '6000' AND A.SERVICE_ORDER_ID = ?");
            statement = connection.prepareStatement(sql.toString());
            statement.setLong(1, workOrder.getBaseOrderId());
            rs = statement.executeQuery();
            if (rs.next()) {
                exportDto.setOldNbr(rs.getString("ACC_NBR"));//原业务号码:ACC_NBR(ACC_NBR_TYPE=6000)
            } else {
                exportDto.setOldNbr("");
            }
            rs.close();
            statement.close();
            //暂不处理
            exportDto.setDeviceNo(""); //设备编号	
            exportDto.setPsCode(""); //安装地址	
            exportDto.setProdState("");//产品状态	
            exportDto.setSignParam("");//关键参数	
            exportDto.setYinNum("");

            //PM_PRODUCT_CHARACTER, OM_INDEP_PROD_ORDER_ATTR
            sql = new StringBuffer(100);
            // One statement text serves four character lookups. Only the character id in the first
            // parameter changes between them, and each result goes to its own export field.
            sql.append("SELECT B.CHARACTER_NAME FROM PM_PRODUCT_CHARACTER A ")
                    .append("JOIN OM_INDEP_PROD_ORDER_ATTR B ON A.ID = B.CHARACTER_ID ")
                    .append("WHERE A.ID = ? AND B.SERVICE_ORDER_ID = ? ");
            statement = connection.prepareStatement(sql.toString());
            statement.setString(1, "1008202");
            statement.setLong(2, workOrder.getBaseOrderId());

            rs = statement.executeQuery();
            if (rs.next()) {
                exportDto.setLxNum(rs.getString("CHARACTER_NAME"));//号码类型	
            } else {
                exportDto.setLxNum("");
            }
            rs.close();
            statement.close();
            exportDto.setLxGroupNum("");//号码组

            statement = connection.prepareStatement(sql.toString());
            statement.setString(1, "1004843");
            statement.setLong(2, workOrder.getBaseOrderId());
            rs = statement.executeQuery();
            if (rs.next()) {
                exportDto.setPayType(rs.getString("CHARACTER_NAME"));//付费模式
            } else {
                exportDto.setPayType("");
            }
            rs.close();
            statement.close();

            statement = connection.prepareStatement(sql.toString());
            statement.setString(1, "1004752");
            statement.setLong(2, workOrder.getBaseOrderId());
            rs = statement.executeQuery();
            if (rs.next()) {
                exportDto.setInNetType(rs.getString("CHARACTER_NAME"));//入网类型（用户分类）
            } else {
                exportDto.setInNetType("");
            }
            rs.close();
            statement.close();

            statement = connection.prepareStatement(sql.toString());
            statement.setString(1, "1005389");
            statement.setLong(2, workOrder.getBaseOrderId());
            rs = statement.executeQuery();
            if (rs.next()) {
                exportDto.setAccessSpeech(rs.getString("CHARACTER_NAME"));//电话宽带接入，语音
            } else {
                exportDto.setAccessSpeech("");
            }
            rs.close();
            statement.close();

            exportDto.setWithTel("");//带接入电话号码

            sql = new StringBuffer(100);
            // Joined on the old number with a different number type, to get the previous account.
            sql.append("SELECT B.ACC_NBR FROM OM_SO_ACC_NBR A ").append("JOIN PM_NBR B ON A.OLD_ACC_NBR_ID = B.ID ")
                    .append("WHERE B.ACC_NBR_TYPE = '6039' AND A.SERVICE_ORDER_ID = ? ");
            statement = connection.prepareStatement(sql.toString());
            statement.setLong(1, workOrder.getBaseOrderId());
            rs = statement.executeQuery();
            if (rs.next()) {
                exportDto.setOldAcctNbr(rs.getString("ACC_NBR"));//原帐号
            } else {
                exportDto.setOldAcctNbr("");
            }
            rs.close();
            statement.close();

            StringBuffer subProd = new StringBuffer(100);
            sql = new StringBuffer(100);
            sql.append("SELECT B.NAME,B.CODE FROM OM_DEPEND_PROD_ORDER A ")
                    .append("JOIN PM_PRODUCT B ON A.DEPEND_PROD_ID = B.ID ")
                    .append("WHERE A.SERVICE_ORDER_ID = ? AND A.ACT_TYPE != 'DEL'");
            statement = connection.prepareStatement(sql.toString());
            statement.setLong(1, workOrder.getBaseOrderId());
            rs = statement.executeQuery();
            // Each row is appended as NAME:CODE followed by a semicolon, so two products give
            // "A:1;B:2;", and no rows leave the string empty. Rows with ACT_TYPE DEL are excluded.
            while (rs.next()) {//可选包，包名与编码
                subProd.append(rs.getString("NAME")).append(":").append(rs.getString("CODE")).append(";");
            }
            rs.close();
            statement.close();

            exportDto.setSubProd(subProd.toString());
            // Shared by every resource lookup below; the second parameter selects the resource
            // type.
            String resSql = "SELECT D.DEV_CODE FROM OM_SO_RES_ASSIGN A " +
                            "JOIN PM_RES_ASSIGN B ON A.RES_ASSIGN_ID = B.ID " +
                            "JOIN PM_RES_SVC_INST C ON B.ID = C.RES_ID " +
                            "JOIN OM_RES_SVC_DETAIL D ON C.ID = D.ID " + "WHERE A.SERVICE_ORDER_ID = ? AND D.RES_TYPE_ID = ? ";
            //RES_TYPE_ID=2422 节点机： RES_SVC_DETAIL.DEV_CODE=>节点机编码
            //RES_TYPE_ID=305 机框： RES_SVC_DETAIL.DEV_CODE=>机框号
            //RES_TYPE_ID=307 机板： RES_SVC_DETAIL.DEV_CODE=>机板号
            //RES_TYPE_ID=2415 交换机端口： RES_SVC_DETAIL.DEV_CODE=>端口标识
            StringBuffer adslResInfo = new StringBuffer(100);
            // Each helper call returns the label and a colon followed by the first DEV_CODE found,
            // and the segments are joined with no separator between them.
            adslResInfo.append(this.exeSQLHelper(connection, resSql, workOrder.getBaseOrderId(), "2422", "节点机"));
            adslResInfo.append(this.exeSQLHelper(connection, resSql, workOrder.getBaseOrderId(), "305", "机框"));
            adslResInfo.append(this.exeSQLHelper(connection, resSql, workOrder.getBaseOrderId(), "307", "机板"));
            adslResInfo.append(this.exeSQLHelper(connection, resSql, workOrder.getBaseOrderId(), "2415", "交换机端口"));
            exportDto.setAdslResInfo(adslResInfo.toString());//资源信息1(ADSL)
            //(2)局域网资源信息
            StringBuffer lanResInfo = new StringBuffer(100);
            lanResInfo.append(this.exeSQLHelper(connection, resSql, workOrder.getBaseOrderId(), "2422", "楼层交换机"));
            lanResInfo.append(this.exeSQLHelper(connection, resSql, workOrder.getBaseOrderId(), "2415", "楼层交换机端口"));
            lanResInfo.append(this.exeSQLHelper(connection, resSql, workOrder.getBaseOrderId(), "302", "配线架"));
            lanResInfo.append(this.exeSQLHelper(connection, resSql, workOrder.getBaseOrderId(), "310", "配线架端口"));
            lanResInfo.append(this.exeSQLHelper(connection, resSql, workOrder.getBaseOrderId(), "804", "线盒"));
            lanResInfo.append(this.exeSQLHelper(connection, resSql, workOrder.getBaseOrderId(), "310", "线盒端口"));
            exportDto.setLanResInfo(lanResInfo.toString());

            workOrder.setWorkOrderExportDto(exportDto);
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            cleanUp(connection, null, statement, rs);
        }
    }

    /**
     * 本类内执行资源信息查询SQL都是能够调用的语句，提出来放在本方法中。
     * @param connection
     * @param sql
     * @param serviceOrderId
     * @param resTypeId
     * @param label
     * @return
     * @throws SQLException
     */
    private String exeSQLHelper(Connection connection, String sql, Long serviceOrderId, String resTypeId, String label)
            throws SQLException {
        // Runs one resource query on the caller's connection and returns the label, a colon and
        // the first DEV_CODE. Label "X" with code "D1" gives "X:D1", and with no row only "X:" is
        // returned. The caller keeps ownership of the connection; this method closes only its own
        // statement and result set.
        StringBuffer buffer = new StringBuffer();
        PreparedStatement statement = connection.prepareStatement(sql);
        statement.setLong(1, serviceOrderId);
        statement.setString(2, resTypeId);
        ResultSet rs = statement.executeQuery();
        buffer.append(label).append(":");
        if (rs.next()) {
            buffer.append(rs.getString("DEV_CODE"));
        }
        rs.close();
        statement.close();
        return buffer.toString();
    }

    /**
     * Returns every matching configuration row as a UosPreCfgDto, or an empty array when none
     * match. The parameters are bound as in qryUosPreConfig, so serviceId and areaId must be
     * non-null.
     */
    public UosPreCfgDto[] qryUosPreConfigByCond(Long serviceId, Long areaId, String orderPriority) throws SQLException {
        String sql = " SELECT ID,PRE_VIEW_LEN_UNIT,ALERT_TYPE,ALERT_TIME_LEN,ALERT_TIME_UNIT, " +
                "LIMIT_TYPE,LIMIT_TIME_LEN,LIMIT_TIME_UNIT,DEF_BUSINESS_OBJ,DAY_NUM  " +
                "FROM UOS_PRECONTRACT_CFG WHERE SERVICE_ID=? AND AREA_ID=? AND ORDER_PRIORITY =?";
        Collection result = new ArrayList();
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        int paramIndex = 1;

        try {
        	connection = this.getConnection();
            statement = connection.prepareStatement(sql);

			statement.setLong(paramIndex++, serviceId);
			statement.setLong(paramIndex++, areaId);
            statement.setString(paramIndex++, orderPriority);
            rs = statement.executeQuery();
            UosPreCfgDto cfgDto = null;
            while (rs.next()) {
                cfgDto = new UosPreCfgDto();
				cfgDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                cfgDto.setPreViewLenUnit(rs.getString("PRE_VIEW_LEN_UNIT"));
                cfgDto.setAlertType(rs.getString("ALERT_TYPE"));
				cfgDto.setAlertTimeLen(LongUtils.valueOf(rs.getObject("ALERT_TIME_LEN")));
                cfgDto.setAlertTimeUnit(rs.getString("ALERT_TIME_UNIT"));
                cfgDto.setLimitType(rs.getString("LIMIT_TYPE"));
				cfgDto.setLimitTimeLen(LongUtils.valueOf(rs.getObject("LIMIT_TIME_LEN")));
                cfgDto.setLimitTimeUnit(rs.getString("LIMIT_TIME_UNIT"));
                cfgDto.setDefBussinessObj(rs.getString("DEF_BUSINESS_OBJ"));
				cfgDto.setDayNum(LongUtils.valueOf(rs.getObject("DAY_NUM")));
                result.add(cfgDto);
            }
            // Returning inside the try block still runs the finally block, which closes the
            // connection, statement and result set.
            return (UosPreCfgDto[]) result.toArray(new UosPreCfgDto[0]);
        } finally {
            cleanUp(connection, null, statement, rs);
        }
    }


	
}
