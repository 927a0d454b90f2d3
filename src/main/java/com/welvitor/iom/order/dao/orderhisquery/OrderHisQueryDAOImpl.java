/*
 * Reads archived orders and their sub-records, mostly from tables whose names end in _HIS, and
 * maps them into order DTOs. Most lookups only build a SQL statement and pass it with its key to
 * an EX_ method on the shared OrderQueryDAOImpl, SubOrderQueryDAOImpl or AssistOrderDAOImpl
 * instance, which runs it and maps the rows. The remaining lookups get a connection from
 * AbstractDAOImpl, bind the key and read the ResultSet here, then release everything through
 * cleanUp in a finally block. The paged search runs in a fixed order: makeOrderQuerySQL4History
 * and getWhereStr build the SQL, getOrderListCount counts the matches, and queryOrderByCondEx_
 * fetches one page. Filter values are bound by setPsString before the paging values from
 * setPsPage, so getWhereStr and setPsString must test the same conditions in the same order.
 */
package com.welvitor.iom.order.dao.orderhisquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.order.bl.OrderDomain;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOImpl;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOImpl;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAOImpl;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.CustResAssignDto;
import com.welvitor.iom.order.dto.CustServceAssignDto;
import com.welvitor.iom.order.dto.DependProdOrderAttrDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderPageDto;
import com.welvitor.iom.order.dto.IndepProdOrderAttrDto;
import com.welvitor.iom.order.dto.IndepProdOrderEvtDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoDeviceDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.NbrDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>
 * 描述：该类提供了查询历史订单和子订单信息的方法。
 * </p>
 */
public class OrderHisQueryDAOImpl extends AbstractDAOImpl implements
        OrderHisQueryDAO {

    /*
     * 实例化日志对象
     */
    private static Logger logger = Logger.getLogger(OrderHisQueryDAOImpl.class);

    /*
     * 实例化订单查询对象
     */
    private OrderQueryDAOImpl orderQueryDAOImpl = new OrderQueryDAOImpl();

    /*
     * 实例化子订单查询对象
     */
    private SubOrderQueryDAOImpl subOrderQueryDAOImpl = new SubOrderQueryDAOImpl();
    
    // 实例化辅助订单对象
    private AssistOrderDAOImpl assistOrderDAOImpl = new AssistOrderDAOImpl();

    /*
     * 消息配置文件
     */
    private final static transient ResourceBundle messageRes = ResourceBundle
            .getBundle("com.welvitor.iom.order.bl.Resources");

    /**
     * Localized texts are read once, when the class is initialized. RES_YES and RES_NO label the
     * SYNCH_FLAG value in the group lookups. If a key is missing from the
     * com.welvitor.iom.order.bl.Resources bundle, getString throws MissingResourceException and
     * class initialization fails.
     */
    private static String RES_YES = messageRes.getString("ORDER_MSG_YES");

    private static String RES_NO = messageRes.getString("ORDER_MSG_NO");

    /**
     * Further status labels come from the same bundle under the same missing-key rule. They are
     * loaded at class initialization together with RES_YES and RES_NO.
     */
    private static String RES_PASS = messageRes.getString("ORDER_MSG_PASS");

    private static String RES_CANNOT_PASS = messageRes.getString("ORDER_MSG_CANNOT_PASS");

    private static String RES_PROCESSING = messageRes.getString("ORDER_MSG_PROCESSING");

    private static String RES_PIGEONHOLED = messageRes.getString("ORDER_MSG_PIGEONHOLED");

    private static String RES_CANCELLED = messageRes.getString("ORDER_MSG_CANCELLED");

    /**
     * Uses the data source chosen by AbstractDAOImpl's no-argument constructor. It also calls the
     * static OrderQueryDAOImpl.loadParameterConf() before this DAO runs any query.
     */
    public OrderHisQueryDAOImpl() {
        OrderQueryDAOImpl.loadParameterConf();
    }

    /*
     * 
     * @param dataSourceName
     */
    public OrderHisQueryDAOImpl(String dataSourceName) {
        // Passes false as AbstractDAOImpl's transactional flag, then loads the same
        // OrderQueryDAOImpl parameter configuration as the no-argument constructor.
        super(dataSourceName, false);
        OrderQueryDAOImpl.loadParameterConf();
    }

    /*
     * 
     * @param dataSourceName
     * @param transactional
     */
    public OrderHisQueryDAOImpl(String dataSourceName, boolean transactional) {
        // Unlike the other two constructors, this one does not call
        // OrderQueryDAOImpl.loadParameterConf(). It only forwards the data source name and the
        // transactional flag to AbstractDAOImpl.
        super(dataSourceName, transactional);
    }

    /** ****************历史查询方法接口***************************** */
    /*
     * 根据条件（可多个）从历史表中查询出用户所有的满足条件的订单
     * @param dto
     * @param pageIndex
     * @param pageSize
     * @return OrderPageDto
     */
    public OrderPageDto queryOrderByCond4History(QryConditionDto dto,
            int pageIndex, int pageSize) throws RequiredException,
            SystemException, SQLException {

        // Builds the complete SELECT with its WHERE clause and ORDER BY, then hands it to
        // queryOrderByCondEx_ for counting and paging. The same dto goes along so its values can
        // be bound to the placeholders that getWhereStr put into the text.
        String querySQL = makeOrderQuerySQL4History(dto);
        return queryOrderByCondEx_(querySQL, dto, pageIndex, pageSize);
    }

    /**
     * Assembles the history search from a fixed column list over OM_ORDER_HIS,
     * OM_SERVICE_ORDER_HIS and OM_ORDER_KEY_INFO_HIS. The group-number flag, the reason ids and
     * the query type decide which extra columns and joins are added, and getWhereStr adds the
     * filters. Every optional SELECT block has a matching optional JOIN block further down,
     * because a selected alias without its join makes the statement invalid.
     */
    private String makeOrderQuerySQL4History(QryConditionDto dto) {
        // PA is the Z-side access, reached through OM_SO_ACCESS_HIS.Z_ACCESS_ID. Its exchange and
        // address are aliased Z_EXCH_ID, Z_ADDR_NAME and Z_EXCH_NAME so they stay apart from the
        // OOKI exchange and address columns of the same names.
        StringBuffer sbSQL = new StringBuffer(
                "SELECT  OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,")
                .append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
                .append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
                .append(
                        " OOKI.CUST_ORDER_CODE,OOKI.CUST_MANAGER_NAME MANAGER_NAME,OOKI.ADDR_NAME,OOKI.BIND_NBR,")
                .append(
                        " OOKI.ACCEPT_STAFF_NAME,UA.AREA_NAME,UA.CODE,OOKI.SERVICE_NAME,OST.SO_TYPE_NAME,")
                .append(
                        " OOKI.CONTACT_NBR, OOKI.CONTACT_NAME, ").append(
                        " OO.LIMIT_VALUE,OO.ALERT_VALUE,")
                .append(
                        " OSS.BESP_CONSTRUCT_DATE,OSS.EESP_DATE,")
                .append(
                        " OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,")
                .append(
                        " OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,OOKI.CUST_NAME PARTY_NAME,OO.CHECK_FLAG ")
                .append(" , OOKI.EXCH_ID,OOKI.EXCH_NAME,PA.EXCH_ID Z_EXCH_ID,PA.ADDR_NAME Z_ADDR_NAME,PA.EXCH_NAME Z_EXCH_NAME ");

        // The group columns come from the GRP subquery, which is joined only under the identical
        // check further down. Both checks must stay the same, or the SQL would select GRP columns
        // without joining GRP.
        if ( null != OrderQueryDAOImpl.IS_DISP_ORDER_GROUPNO
                && "1".equals(OrderQueryDAOImpl.IS_DISP_ORDER_GROUPNO)) {
            sbSQL.append(
                            ", GRP.GROUP_SERVICE_ORDER_ID GROUP_ID,GRP.PNAME GROUP_NAME");
        }
        // Suspend-order columns (alias OSBO) are selected when reason ids are given or the query
        // type is orderAudit or orderQuery. Each of these cases joins OM_SUSPEND_BASE_ORDER below.
        // It is an inner join when reason ids are given or the type is orderAudit, and a left join
        // when the type is orderQuery with no reason ids.
        if (dto.getReasonIds() != null
                || "orderAudit".equals(dto.getQueryType())
                || "orderQuery".equals(dto.getQueryType())) {
            sbSQL
                    .append(",OSBO.WORK_ORDER_ID,OSBO.HAPPEN_DATE,OSBO.AUTO_ACTIVE_LIMIT,OSBO.ID SUSPEND_ORDER_ID,OSBO.RETURN_REASON_ID,OSBO.RETURN_REASON_REMARKS,OSBO.REASON_TYPE,OSBO.RETURN_REASON_NAME");

            // TACHE_NAME comes from UTD, which is joined only for orderQuery, through the order's
            // work order in state 10I.
            if ("orderQuery".equals(dto.getQueryType())) {
                sbSQL.append(",UTD.TACHE_NAME");
            }
            // Audit queries also read the waiting-resource staff name and resource code from OWR,
            // plus the OSBO ENV_PRINT_STATE column. OWR is joined only for orderAudit.
            if ("orderAudit".equals(dto.getQueryType())) {
                sbSQL
                        .append(",OWR.STAFF_NAME EXECUTE_STAFF_NAME,OWR.RES_CODE");
                sbSQL
                        .append(" ,OSBO.ENV_PRINT_STATE ");
            }
        }
        // The mandatory joins are inner joins. An archived order therefore appears only if it has
        // an area, a service-order row and a key-info row. SO type, SLA (from OM_SO_SLA) and
        // access data are left joins, so missing rows there only leave those columns null.
        sbSQL
                .append(
                        " FROM OM_ORDER_HIS OO ")
                .append(
                        " JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
                .append(
                        " JOIN OM_SERVICE_ORDER_HIS OSO ON OO.ID = OSO.ID LEFT JOIN OM_SO_TYPE OST ON OSO.SO_TYPE=OST.SO_TYPE")
                .append(
                        " JOIN OM_ORDER_KEY_INFO_HIS OOKI ON OOKI.ID = OO.ID")
                .append(
                        " LEFT JOIN OM_SO_SLA OSS ON OSO.ID=OSS.SERVICE_ORDER_ID ")
                .append(
                        " LEFT JOIN OM_SO_ACCESS_HIS OSA  ON OSA.SERVICE_ORDER_ID = OO.ID ")               
                .append(
                        " LEFT JOIN PM_ACCESS PA ON PA.ID = OSA.Z_ACCESS_ID ");

        // Joins the group of each service order: the group relation, the group order, and the
        // OS_PUBLIC entry whose STYPE is PROD_GROUP_TYPE, which gives the name. Because it is a
        // left join, orders outside any group still appear, with null GROUP_ID and GROUP_NAME.
        if (null != OrderQueryDAOImpl.IS_DISP_ORDER_GROUPNO
                && "1".equals(OrderQueryDAOImpl.IS_DISP_ORDER_GROUPNO)) {
            sbSQL
                    .append(
                            " LEFT JOIN (SELECT OP.PNAME, OGSO.PROD_GROUP_TYPE, OGOR.SERVICE_ORDER_ID,OGOR.GROUP_SERVICE_ORDER_ID")
                    .append(
                            " FROM OM_GROUP_ORDER_RELA OGOR")
                    .append(
                            " JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGOR.GROUP_SERVICE_ORDER_ID =OGSO.ID")
                    .append(
                            " JOIN OS_PUBLIC OP ON OGSO.PROD_GROUP_TYPE = OP.PKEY")
                    .append(
                            " WHERE OP.STYPE = 'PROD_GROUP_TYPE') GRP ON OO.ID =GRP.SERVICE_ORDER_ID");
        }

        // This is an inner join. With reason ids, or for an audit, only orders that have a suspend
        // record in state 10A are returned. An order with several such records yields one row per
        // record.
        if (dto.getReasonIds() != null
                || "orderAudit".equals(dto.getQueryType())) {
            sbSQL
                    .append(
                            "  JOIN OM_SUSPEND_BASE_ORDER OSBO ON (OSBO.ORDER_ID=OO.ID AND OSBO.STATE='10A') ");

            // OWR is matched on both the order and the suspend record's WORK_ORDER_ID, so the
            // resource columns belong to the suspended work order.
            if ("orderAudit".equals(dto.getQueryType())) {
                sbSQL
                        .append(
                                " LEFT JOIN OM_WAIT_RES OWR ON (OWR.ORDER_ID=OO.ID AND OWR.WORK_ORDER_ID=OSBO.WORK_ORDER_ID)");
            }

            // Reached only when reason ids are set and the query type is orderQuery. It supplies
            // the TACHE_NAME column selected above, through the order's work order in state 10I.
            if ("orderQuery".equals(dto.getQueryType())) {
                sbSQL
                        .append(
                                " LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID AND WWO.WORK_ORDER_STATE='10I' LEFT JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
            }
        } else {
            // For orderQuery without reason ids, both the suspend record and the current tache are
            // left joins. Orders with no active suspension are therefore kept, with null OSBO and
            // TACHE_NAME columns.
            if ("orderQuery".equals(dto.getQueryType())) {
                sbSQL
                        .append(
                                " LEFT JOIN OM_SUSPEND_BASE_ORDER OSBO ON (OSBO.ORDER_ID=OO.ID AND OSBO.STATE='10A')")
                        .append(
                                " LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID AND WWO.WORK_ORDER_STATE='10I' LEFT JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
            }
        }

        // Appends the filter clauses. Their placeholders are bound later by setPsString, which has
        // to follow exactly the order used by getWhereStr.
        sbSQL.append(getWhereStr(dto));

        // Highest priority first. The query sets no further tie-breaking order, so rows of equal
        // priority come back in the database's order.
        sbSQL.append(" ORDER BY OO.ORDER_PRIORITY DESC ");

        return sbSQL.toString();
    }
    
    /** ****************历史查询方法接口*****************************
     * @throws SQLException
     * @throws SystemException
     * @throws RequiredException */
    public OrderPageDto queryOrderByCondEx_(String sqlString,
            QryConditionDto dto, int pageIndex, int pageSize) throws RequiredException, SystemException, SQLException {
        // Runs a prepared search in two passes: a count query, then one page of rows.
        // queryDomainTables is called on the shared orderQueryDAOImpl first, and that same
        // instance maps the page rows at the end.
        orderQueryDAOImpl.queryDomainTables();
        OrderPageDto dtos = new OrderPageDto();

        String querySql = sqlString;

        logger.debug(new StringBuffer().append("querySql:").append(querySql)
                .toString());

        // The count reuses the full query text and the same filter bindings. It runs on a separate
        // connection inside getOrderListCount, before the page query opens its own.
        int totalCount = getOrderListCount(querySql, dto);
        // A negative page size means all matches on one page. With no matches it becomes 0, but
        // the method returns before any division uses it.
        if (pageSize < 0)
            pageSize = totalCount;
        // When nothing matches, only totalSize is set, to 0. pageIndex, pageSize, totalRecords and
        // the order array are not set by this method.
        if (totalCount == 0) {
            dtos.setTotalSize(0);
            return dtos;
        }

        //总页数
        dtos.setTotalSize((int) Math.ceil(((double) totalCount) / pageSize));
        int index = 0, count = 0;
        // totalSize holds the page count, not the row count; the row count goes into totalRecords.
        // Pages are numbered from 1, and a request at or past the last page is moved to the last
        // page, which may be partial. Example: 23 rows with pageSize 10 gives ceil(2.3) = 3 pages.
        // pageIndex 5 becomes 3, count is 23 - 2*10 = 3, and the row offset is 20.
        if (pageIndex >= dtos.getTotalSize()) {
            pageIndex = dtos.getTotalSize();
            count = totalCount - (pageIndex - 1) * pageSize;
        } else {
            count = pageSize;
        }
        dtos.setPageIndex(pageIndex);
        dtos.setPageSize(pageSize);
        dtos.setTotalRecords(totalCount);

        Connection connection = null;

        PreparedStatement pstsmt = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            // DAOUtils wraps the query for paging. It gets the zero-based row offset (pageIndex -
            // 1) * pageSize, the number of rows to fetch, and the open connection.
            pstsmt = connection.prepareStatement(DAOUtils
                    .preparePopulateQuerySQL(querySql, (pageIndex - 1)
                            * pageSize, count, connection));

            // Filter values take the first placeholders. setPsString returns the next free index,
            // and setPsPage binds the paging values from there.
            int i = setPsString(pstsmt, dto);
            setPsPage(pstsmt, i, (pageIndex - 1) * pageSize, count);
            rs = pstsmt.executeQuery();
            //依次进行记录的解析
            Collection orderDtos = orderQueryDAOImpl.getResultFromRsByCond(rs, dto);
            // Mapped rows are copied into a typed OrderDto array; an empty page gives an empty
            // array.
            dtos.setOrderDtos((OrderDto[]) orderDtos.toArray(new OrderDto[0]));
            // Drops the paging temporary table on this connection. This is reached only when the
            // query and the mapping succeeded; the finally block always releases the connection,
            // statement and result set.
            DAOUtils.dropDataPageTempTable(connection);
        } finally {
            cleanUp(connection, null, pstsmt, rs);
        }
        return dtos;
    }
    
    
    /*
     * 根据订单标识获取客户订单中附件列表
     * 
     * @param orderId 服务订单标识
     * @return 客户订单附件
     * @throws SQLException
     */
    public String[] queryCustOrderAttachHistory(Long orderId)
            throws SQLException
    {

        // Attachments are reached from the archived service order, through its archived customer
        // order, to the OM_CUST_ORDER_AFFIX_DOC link table and then OM_AFFIX_DOC.
        String querySQL =
            "SELECT OAD.ID," + "OAD.DOC_TITLE "
                + "FROM OM_SERVICE_ORDER_HIS OSO " + "JOIN OM_CUST_ORDER_HIS OCO "
                + "ON OSO.CUST_ORDER_ID=OCO.ID "
                + " JOIN OM_CUST_ORDER_AFFIX_DOC OCOAD "
                + "ON OCO.ID=OCOAD.CUST_ORDER_ID "
                + " JOIN OM_AFFIX_DOC OAD "
                + "ON OCOAD.AFFIX_DOC_ID=OAD.ID WHERE OSO.ID=?";


        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try
        {
            connection = getConnection();

            //获取附件数组的个数
            int length =
                queryCustOrderAttachCountHistory(connection, querySQL, orderId);

            // The same SQL runs a second time on the same connection, now to read the rows. The
            // first run only counted them so the array could be sized before filling.
            pstmt = connection.prepareStatement(querySQL);
            pstmt.setLong(1, orderId.longValue());
            rs = pstmt.executeQuery();
            //定义相关量
            String[] attachs = new String[length * 2];

            // Results are stored flat, with two slots per attachment: ID, then DOC_TITLE. Example:
            // two attachments give a four-element array [id1, title1, id2, title2]. No attachments
            // give an empty array.
            int line = 0;

            //解析SQL语句结果，每条附件依次存放标识和标题
            while (rs.next())
            {
                attachs[line++] = rs.getString("ID");
                attachs[line++] = rs.getString("DOC_TITLE");
            }
            return attachs;
        }
        finally
        {
            cleanUp(connection, null, pstmt, rs);
        }
    }
    
    /*
    * 根据订单标识从历史表中统计客户订单附件的个数
    * 
    * @param serviceOrderId 订单标识
    * @return 客户订单附件个数
    * @throws SQLException
   */
    private int queryCustOrderAttachCountHistory(Connection connection,
            String sql, Long serviceOrderId) throws SQLException {

        // Counts the rows by stepping through the whole result set rather than using COUNT. Only
        // this statement and result set are closed; the caller's connection stays open for the
        // second query.
        PreparedStatement stmt = null;

        ResultSet rs = null;
        int i = 0;
        try {
            stmt = connection.prepareStatement(sql);
            stmt.setLong(1, serviceOrderId.longValue());
            rs = stmt.executeQuery();
            while (rs.next())
                ++i;
        } finally {
            cleanUp(null, null, stmt, rs);
        }


        return i;
    }
    
    

    /*
     * 根据订单标识从历史表中获取客户订单
     * 
     * @param serviceOrderId 服务订单标识
     * @return 客户订单
     * @throws SQLException
     */
    public CustOrderDto queryCustOrderHistory(Long serviceOrderId) throws SQLException
    {

        // A DTO is always returned. With no matching row its fields stay unset, and if the join
        // yields several rows, the last row's values win.
        CustOrderDto dto = new CustOrderDto();
        
        //定义相关量
        StringBuffer querySQL =
                new StringBuffer("SELECT A.ID, A.CUST_ORDER_CODE, A.CREATE_DATE, A.SOURCE_SYSTEM, A.STATE, A.STATE_DATE, A.CUST_ID,  ")
        .append(" A.CUST_SO_NUM, A.CURRENT_SO_NUM, B.OUT_SYSTEM_NAME, A.ORDER_XML_ID ")
        .append(",A.ACCEPT_STAFF_NAME,A.ORG_NAME,A.REVISION")
        .append(" FROM OM_CUST_ORDER_HIS A ")
        .append(" LEFT JOIN PB_SYSTEM B ON A.SOURCE_SYSTEM=B.OUT_SYSTEM ")               
        .append(" JOIN OM_SERVICE_ORDER_HIS C ON A.ID= C.CUST_ORDER_ID ")
        .append(" WHERE C.ID =?");        

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            connection = getConnection();
            pstmt = connection.prepareStatement(querySQL.toString());
            pstmt.setLong(1, serviceOrderId.longValue());

            rs = pstmt.executeQuery();

            //解析记录
            while (rs.next())
            {
                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                // LongUtils.valueOf turns the column objects read with getObject into Long values
                // for the id and count fields. B.OUT_SYSTEM_NAME is selected but not copied into
                // the DTO here.
                dto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
                dto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
                dto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
                dto.setState(rs.getString("STATE"));
                dto.setStateDate(rs.getTimestamp("STATE_DATE"));
                dto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
                dto.setCustId(LongUtils.valueOf(rs.getObject("CUST_ID")));
                dto.setAcceptStaffName(rs.getString("ACCEPT_STAFF_NAME"));
                dto.setOrgName(rs.getString("ORG_NAME"));
                dto.setRevision(rs.getString("REVISION"));
                
            }
        }
        finally
        {
            cleanUp(connection, null, pstmt, rs);
        }
        return dto;
    }

    /*
     * 根据服务订单标识查询该订单的组合类型
     * 
     * @param serviceOrderId 服务订单标识
     * @return 集团服务订单信息
     * @throws SQLException
     */
    public GroupServiceOrderDto queryGroupServiceOrderByOrderIdHistory(Long serviceOrderId) throws SQLException
    {
        
        //定义相关量
        GroupServiceOrderDto dto = new GroupServiceOrderDto();
        
        // The product group type and the group relation are inner joins. The main service order is
        // a left join, so ORDER_CODE may be null. A service order in several groups produces
        // several rows, and this loop keeps only the last one; queryGroupByOrderId4History returns
        // all of them.
        StringBuffer sbSQL =
                new StringBuffer("SELECT A.ID, A.GROUP_ORDER_CODE, A.MAIN_SERVICE_ORDER_ID, A.PROD_INST_GROUP_ID, A.PRIMARY_PROD_INST_ID,")
        .append("A.PROD_GROUP_TYPE, A.REMARKS, A.ORDER_NUM, A.SYNCH_FLAG, B.PROD_GROUP_TYPE_NAME,D.ORDER_CODE")
        .append(",A.CHANGE_NUM FROM OM_GROUP_SERVICE_ORDER_HIS A")
        .append(" JOIN PM_PROD_GROUP_TYPE B ON A.PROD_GROUP_TYPE = B.PROD_GROUP_TYPE")
        .append(" LEFT JOIN OM_ORDER_HIS D ON A.MAIN_SERVICE_ORDER_ID = D.ID")
        .append(" JOIN OM_GROUP_ORDER_RELA_HIS C ON A.ID = C.GROUP_SERVICE_ORDER_ID")
        .append(" WHERE C.SERVICE_ORDER_ID = ?");
        
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try
        {
            connection = getConnection();
            pstmt = connection.prepareStatement(sbSQL.toString());
            pstmt.setLong(1, serviceOrderId.longValue());
            
            rs = pstmt.executeQuery();

            while (rs.next())
            {
                dto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
                dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                dto.setRemarks(rs.getString("REMARKS"));
                dto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
                dto.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject("PRIMARY_PROD_INST_ID")));
                dto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
                dto.setMainServiceOrderCode(rs.getString("ORDER_CODE"));
                dto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
                dto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));

                // SYNCH_FLAG "1" is shown as the localized yes text; any other value is shown as
                // the localized no text.
                String str = rs.getString("SYNCH_FLAG");
                if (str.equals("1"))
                    dto.setSynchFlag(RES_YES);
                else
                    dto.setSynchFlag(RES_NO);
            }
        }
        finally
        {
            cleanUp(connection, null, pstmt, rs);
        }
        return dto;
    }
    
    
    
    /*
     * 根据依赖商品排序标识查询该依赖商品的所有订单属性信息。
     * 
     * @param dependProdOrderId 依赖商品排序标识
     * @return 依赖商品排序属性
     * @throws SQLException
     */
    
    public DependProdOrderAttrDto[] queryOrderDependProdAttrByIdHistory(Long dependProdOrderId)
    throws SQLException
    {	
    	StringBuffer querySQL=
    	new StringBuffer("SELECT B.DEPEND_PROD_ORDER_ID BID, ")
        .append("B.CHARACTER_ID, ")
        .append("B.CHARACTER_VALUE, ")
        .append("B.CHARACTER_NAME, ")
        .append("B.OLD_CHARACTER_VALUE, ")
        .append("B.OLD_CHARACTER_NAME,")
        .append("B.ACT_TYPE,")
        .append(" C.ID CID, ")
        .append("C.INPUT_TYPE_ID, ")
        .append("C.DATA_TYPE_ID, ")
        .append("C.NAME, ")
        .append("C.CODE,")
        .append(" C.DEFAULT_VALUE, ")
        .append("C.ISNULL, ")
        .append("C.MASK, ")
        .append("C.COMMENTS") 
        .append(" FROM OM_DEPEND_PROD_ORDER_ATTR_HIS B,PM_PRODUCT_CHARACTER C") 
        .append(" WHERE B.CHARACTER_ID=C.ID AND B.DEPEND_PROD_ORDER_ID=?"); 
    	// SubOrderQueryDAOImpl binds dependProdOrderId and maps the rows. B.DEPEND_PROD_ORDER_ID
    	// and C.ID are aliased BID and CID so the two id columns stay distinct in the result.
    	return subOrderQueryDAOImpl.queryOrderDependProdAttrEX_(querySQL,dependProdOrderId);
    }
   
    
    /**
     * 查询服务订单所有号码
     * 
     * @param serviceOrderId 服务订单标识
     * @return 服务订单所有号码列表
     * @throws SQLException
     */
    public SoAccNbrDto[] queryOrderAllNbrHistory(Long serviceOrderId) throws SQLException{
	
	    Collection list = new ArrayList();
        SoAccNbrDto dto = null;
    	
    	// The query has two halves joined by UNION ALL. The first links each number record to its
    	// current number through ACC_NBR_ID, the second to its former number through
    	// OLD_ACC_NBR_ID. Each half appends a '-' and a localized suffix from CommonRes to
    	// ACT_TYPE, so a record with both numbers appears twice, once per label. The localized
    	// text is concatenated straight into the SQL literal.
    	String querySQL = new StringBuffer()
    		.append(" SELECT A.ID AID, A.SERVICE_ORDER_ID, A.ACC_NBR_ID AACC_NBR_ID, ")
    		.append(" A.ACT_TYPE || '-").append(CommonRes.get("common_msg_new")).append("' ACT_TYPE,")
    		.append("A.OLD_ACC_NBR_ID, ") 
    		.append(" B.ID BID, B.ACC_NBR_ID BACC_NBR_ID, B.ACC_NBR, B.PRI_ACC_NBR, B.ACC_NBR_AB, ")
    		.append("B.PREFIX, ") 
    		.append(" B.PASSWORD, B.ACC_NBR_TYPE, B.STATE_DATE, B.COMMENTS, B.PARAM1, ")
    		.append("B.PARAM2, ") 
    		.append("C.ACC_NBR_TYPE_NAME ") 
    		.append(" FROM OM_SO_ACC_NBR_HIS A, PM_NBR B, PM_ACC_NBR_TYPE C ") 
    		.append(" WHERE A.ACC_NBR_ID = B.ID ")
    		.append("AND B.ACC_NBR_TYPE = C.ACC_NBR_TYPE ")
    		.append("AND A.SERVICE_ORDER_ID = ? ")
    		.append(" UNION ALL ") 
    		.append(" SELECT A.ID AID, A.SERVICE_ORDER_ID, A.ACC_NBR_ID AACC_NBR_ID, ") 
    		.append(" A.ACT_TYPE || '-").append(CommonRes.get("common_msg_former")).append("' ACT_TYPE,")
    		.append("A.OLD_ACC_NBR_ID, ") 
    		.append(" B.ID BID, B.ACC_NBR_ID BACC_NBR_ID, B.ACC_NBR, B.PRI_ACC_NBR, B.ACC_NBR_AB, ") 
    		.append("B.PREFIX, ") 
    		.append(" B.PASSWORD, B.ACC_NBR_TYPE, B.STATE_DATE, B.COMMENTS, B.PARAM1, ") 
    		.append("B.PARAM2, ") 
    		.append("C.ACC_NBR_TYPE_NAME ") 
    		.append(" FROM OM_SO_ACC_NBR_HIS A, PM_NBR B, PM_ACC_NBR_TYPE C ") 
    		.append(" WHERE A.OLD_ACC_NBR_ID = B.ID ")
    		.append("AND B.ACC_NBR_TYPE = C.ACC_NBR_TYPE ")
    		.append("AND A.SERVICE_ORDER_ID = ? ")
    	    .toString();
    		
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(querySQL);
            // Both halves filter on the same service order, so the same id is bound to
            // placeholders 1 and 2.
            pstmt.setLong(1, serviceOrderId.longValue());
            pstmt.setLong(2, serviceOrderId.longValue());
            rs = pstmt.executeQuery();

            NbrDto nbrDto = null;

            while (rs.next()) {
                dto = new SoAccNbrDto();
                
                dto.setId(LongUtils.valueOf(rs.getObject("AID")));
                dto.setServiceOrderId(LongUtils.valueOf(rs
                        .getObject("SERVICE_ORDER_ID")));
                dto.setAccNbrId(LongUtils
                        .valueOf(rs.getObject("AACC_NBR_ID")));
                dto.setActType(rs.getString("ACT_TYPE"));
                dto.setOldAccNbrId(LongUtils.valueOf(rs
                        .getObject("OLD_ACC_NBR_ID")));

                // A fresh NbrDto per row holds the joined PM_NBR values, including the labelled
                // ACT_TYPE, so no two result rows share the current-number object.
                nbrDto = new NbrDto();
                
                nbrDto.setAccAccNbrType(rs.getString("ACC_NBR_TYPE"));
                nbrDto.setAccNbr(rs.getString("ACC_NBR"));
                nbrDto.setAccNbrAb(rs.getString("ACC_NBR_AB"));
                nbrDto.setAccNbrId(rs.getString("BACC_NBR_ID"));
                nbrDto.setAccNbrTypeName(rs.getString("ACC_NBR_TYPE_NAME"));
                
                nbrDto.setActType(rs.getString("ACT_TYPE"));
                nbrDto.setComments(rs.getString("COMMENTS"));
                nbrDto.setId(LongUtils.valueOf(rs.getObject("BID")));
                
                nbrDto.setParam1(rs.getString("PARAM1"));
                nbrDto.setParam2(rs.getString("PARAM2"));
                nbrDto.setPassword(rs.getString("PASSWORD"));
                nbrDto.setPrefix(rs.getString("PREFIX"));
                nbrDto.setPriAccNbr(rs.getString("PRI_ACC_NBR"));                
                nbrDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                
                dto.setNbrDto(nbrDto);
                
                //老号码
                nbrDto = subOrderQueryDAOImpl.queryNbrDto(LongUtils.valueOf(rs.getObject("OLD_ACC_NBR_ID")));
                // The old number is loaded by a separate query for each row through
                // subOrderQueryDAOImpl.queryNbrDto. A service order with n number records
                // therefore issues n extra lookups while the result set is still open.
                dto.setOldNbrDto(nbrDto);

                list.add(dto);
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }

        return (SoAccNbrDto[]) list.toArray(new SoAccNbrDto[0]);
    }
    
  //订购资源信息
    public SoResAssignDto[] queryOrderResAssigns4History(Long serviceOrderId)
            throws SQLException {

        //处理相关量
        StringBuffer querySQL =
                new StringBuffer(
                        "SELECT SERVICE_ORDER_ID, RES_ASSIGN_ID, OLD_RES_ASSIGN_ID, STATE, STATE_DATE")
                        .append(" FROM OM_SO_RES_ASSIGN_HIS").append(
                                " WHERE STATE='10A' AND\u3000SERVICE_ORDER_ID = ?");

        // Only assignments in state 10A are read, and the delegate returns them as an array.
        // queryOrderResAssign4History reads the same table without the state filter and returns a
        // single DTO.
        return subOrderQueryDAOImpl.queryOrderResAssignsEX_(querySQL, serviceOrderId);
    }
   
    /*
     * 根据服务订单标识从历史表中查询资源信息
     * 
     * @param serviceOrderId 服务订单标识
     * @return 资源标识
     * @throws SQLException
     */
    public Long queryResAssignIdHistory(Long serviceOrderId) throws SQLException
    {	
    	//定义相关量
    	StringBuffer querySQL=
    		new StringBuffer("SELECT RES_ASSIGN_ID FROM PM_INDEP_PROD_INST_RES PI,OM_SERVICE_ORDER_HIS OSO")
    	    .append(" WHERE PI.STATE='10A' AND PI.INDEP_PROD_INST_ID = OSO.INDEP_PROD_INST_ID")
    	    .append(" AND OSO.ID=?");

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Long orderId=null;
     
        try{
        connection = getConnection();
        pstmt=connection.prepareStatement(querySQL.toString());
        pstmt.setLong(1,serviceOrderId.longValue());
        rs = pstmt.executeQuery();
        // The assignment is read from PM_INDEP_PROD_INST_RES, active rows only, through the
        // archived order's product instance. The loop keeps the last row's value; with no row,
        // null is returned.
        while(rs.next())
        {
        	orderId=LongUtils.valueOf(rs.getObject(1));
        }
        }finally{
        cleanUp(connection,null, pstmt, rs);
        }
        
        return orderId;
    }
    
    
    /**
     * 查询订单错误信息
     * 
     * @param orderId
     *            服务订单标识
     * @return 订单错误信息
     * @throws SQLException
     */
    public OrderErrorDto[] queryOrderErrorHistory(Long orderId) throws SQLException{

    	StringBuffer querySQL =new StringBuffer(
    		"SELECT OOE.ID, OOE.ORDER_ID, OOE.ERROR_TITLE, OOE.ERROR_INFO, OOE.HANDLE_STAFF_ID,")
    	    .append(" OOE.CREATE_DATE, OOE.FINISH_DATE, OOE.ORDER_ERROR_STATE,US.STAFF_NAME")
    	    .append(" FROM OM_ORDER_ERROR OOE")
        	.append(" LEFT JOIN UOS_STAFF US ON US.STAFF_ID = OOE.HANDLE_STAFF_ID")
    	    .append(" WHERE ORDER_ID =? ORDER BY ID");
    	// Reads OM_ORDER_ERROR, the table without the _HIS suffix, ordered by error id. The staff
    	// join is a left join, so errors without a handling staff still appear with a null
    	// STAFF_NAME.
    	return orderQueryDAOImpl.queryOrderErrorEX_(querySQL, orderId);
    }
    
    /*
     * 根据订单标识从历史表中查询错误单信息。
     * 
     * @param orderId 订单标识
     * @return 订单错误单信息
     * @throws SQLException
     */
    public OrderErrorDto[] queryOrderError4History(Long orderId) throws SQLException
    {
    	StringBuffer querySQL =new StringBuffer(
		"SELECT OOE.ID, OOE.ORDER_ID, OOE.ERROR_TITLE, OOE.ERROR_INFO, OOE.HANDLE_STAFF_ID,")
	    .append(" OOE.CREATE_DATE, OOE.FINISH_DATE, OOE.ORDER_ERROR_STATE,US.STAFF_NAME")
	    .append(" FROM OM_ORDER_ERROR_HIS OOE")
    	.append(" LEFT JOIN UOS_STAFF US ON US.STAFF_ID = OOE.HANDLE_STAFF_ID")
	    .append(" WHERE ORDER_ID =? ORDER BY ID");    
    	// Same select as queryOrderErrorHistory, but over OM_ORDER_ERROR_HIS. Both pass the text
    	// to orderQueryDAOImpl.queryOrderErrorEX_, which binds orderId and maps the rows.
    	return orderQueryDAOImpl.queryOrderErrorEX_(querySQL, orderId);
    
    }

    /**
     * 查询订单基本信息
     * 
     * @param orderId 服务订单标识
     * @return 订单信息
     * @throws SQLException
     */
    public OrderDto queryOrderInfo4History(Long orderId) throws SQLException {

        // 需要查询对象
        StringBuffer querySQL = new StringBuffer("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OOP.ORDER_PRIORITY_NAME,OO.ORDER_STATE,")
        	.append(" OOS.ORDER_STATE_NAME,OO.ORDER_TYPE,OOT.BASE_ORDER_TYPE_NAME,")
        	.append(" OO.ORDER_CLASS,OOC.ORDER_CLASS_NAME,OO.FLOW_LIMIT_ID,OO.LIMIT_DATE,OO.ALERT_DATE,OO.LIMIT_VALUE,")
        	.append(" OO.ALERT_VALUE,OO.TIME_UNIT,OO.ACCEPT_DATE,OO.CREATE_DATE,OO.STATE,")
        	.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.COMMENTS,OO.SERVICE_ID,OO.EXECUTE_SYSTEM,OO.PROCESSINSTANCEID,")
        	.append(" OO.AREA_ID,PS.NAME SERVICE_NAME,UA.AREA_NAME,PTU.TIME_UNIT_NAME,URR.RETURN_REASON_NAME,")
        	.append(" OCO.ACCEPT_STAFF_NAME,OSO.ACC_NBR,OO.ORDER_TITLE,OSO.BIND_NBR,OSO.CHARGE_NBR ,OCO.CUST_ORDER_CODE , PIPI.CRM_PROD_INTS_ID , OOKI.CUST_MANAGER_NAME ")
	        .append("  FROM OM_ORDER_HIS OO  JOIN PM_SERVICE  PS ON OO.SERVICE_ID=PS.ID ")
	        .append("  LEFT JOIN OM_ORDER_PRIORITY OOP ON OO.ORDER_PRIORITY=OOP.ORDER_PRIORITY")
	        .append("  JOIN OM_ORDER_STATE OOS  ON  OO.ORDER_STATE=OOS.ORDER_STATE") 
	        .append("  JOIN OM_ORDER_TYPE OOT ON OOT.BASE_ORDER_TYPE = OO.ORDER_TYPE")
	        .append("  JOIN OM_ORDER_CLASS OOC ON OO.ORDER_CLASS = OOC.ORDER_CLASS")
	        .append("  JOIN UOS_AREA UA ON OO.AREA_ID = UA.AREA_ID")
	        .append("  LEFT JOIN PB_TIME_UNIT PTU ON OO.TIME_UNIT = PTU.TIME_UNIT")
	        .append("  LEFT JOIN OM_ORDER_CHANGE_RELA_HIS OOCR ON OOCR.CURRENT_ORDER_ID = OO.ID ")
	        .append("  LEFT JOIN UOS_RETURN_REASON URR ON URR.ID = OOCR.RETURN_REASON_ID")
	        .append("  LEFT JOIN OM_SERVICE_ORDER_HIS OSO ON OO.ID = OSO.ID ")
	        .append("  LEFT JOIN OM_CUST_ORDER_HIS OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
	        .append("  LEFT JOIN PM_INDEP_PROD_INST PIPI ON PIPI.ID = OSO.INDEP_PROD_INST_ID ")
	        .append("  LEFT JOIN OM_ORDER_KEY_INFO_HIS OOKI ON OO.ID = OOKI.ID ")
	        .append(" WHERE OO.ID=?");

        // The service, order state, order type, order class and area must all exist, because they
        // are inner joins; otherwise no order is found. The change relation, return reason,
        // service order, customer order, product instance and key info are left joins and may come
        // back null.
        return orderQueryDAOImpl.queryOrderInfoEX_(querySQL, orderId);
    }
    
    /** 根据服务订单标识获得该服务订单SOSLA信息
     * @param soId
     * @return
     * @throws SQLException*/
    public SoSlaDto[] querySoSlaBakDto(Long soId) throws SQLException {

		// Reads OM_SO_SLA_BAK, the table without _HIS, ordered by SEQ. Grade, priority and
		// time-unit names are left joins, so a missing lookup only leaves its name null.
		SoSlaDto[] soSlaDto = subOrderQueryDAOImpl.querySoSlaBakDto4HistoryEX_(
				"SELECT A.SERVICE_ORDER_ID, " + 
				"       A.SERVICE_GRADE, " + 
				"       A.NETWORK_GRADE, " + 
				"       A.MAINTENANCE_GRADE, " + 
				"       A.BESP_DATE, " + 
				"       A.ACTIVE_LIMIT, " + 
				"       A.SLA_CONTENT, " + 
				"       A.ORDER_PRIORITY, " + 
				"       A.COMMENTS," + 
				"       F.TIME_UNIT_NAME,"+
				" " + 
				"       B.SERVICE_GRADE_NAME, " + 
				"       C.MAINTENANCE_GRADE_NAME, " +
				"       D.NETWORK_GRADE_NAME, " + 
				"       E.ORDER_PRIORITY_NAME  " + 
				" FROM OM_SO_SLA_BAK A " + 
				"       LEFT JOIN PM_SERVICE_GRADE B ON A.SERVICE_GRADE = B.SERVICE_GRADE " + 
				"       LEFT JOIN PM_MAINTENANCE_GRADE C ON A.MAINTENANCE_GRADE = C.MAINTENANCE_GRADE " + 
				"       LEFT JOIN PM_NETWORK_GRADE D ON A.NETWORK_GRADE = D.NETWORK_GRADE " + 
				"       LEFT JOIN OM_ORDER_PRIORITY E ON A.ORDER_PRIORITY = E.ORDER_PRIORITY " + 
				"       LEFT JOIN PB_TIME_UNIT F ON A.TIME_UNIT = F.TIME_UNIT "+
                " WHERE A.SERVICE_ORDER_ID = ? ORDER BY A.SEQ",soId);
		
		return soSlaDto;
    }
    
    public SoSlaDto[] querySoSlaBakDto4History(Long soId) throws SQLException {

		// Reads OM_SO_SLA_BAK_HIS with the same mapping method as querySoSlaBakDto, and adds
		// operator, staff and date columns. OPER_TYPE is selected twice, the second time under the
		// alias OPER_TYPE_NAME, so the code value appears under both names.
		SoSlaDto[] soSlaDto = subOrderQueryDAOImpl.querySoSlaBakDto4HistoryEX_(
				"SELECT A.SERVICE_ORDER_ID, " + 
				"       A.SERVICE_GRADE, " + 
				"       A.NETWORK_GRADE, " + 
				"       A.MAINTENANCE_GRADE, " + 
				"       A.BESP_DATE, " + 
				"       A.ACTIVE_LIMIT, " + 
				"       A.SLA_CONTENT, " + 
				"       A.ORDER_PRIORITY, " + 
				"       A.COMMENTS," + 
				"       F.TIME_UNIT_NAME,"+
				" " + 
				"       B.SERVICE_GRADE_NAME, " + 
				"       C.MAINTENANCE_GRADE_NAME, " +
				"       D.NETWORK_GRADE_NAME, " + 
				"       E.ORDER_PRIORITY_NAME, " + 
				"       A.OPER_TYPE, A.OPER_TYPE OPER_TYPE_NAME, A.OPER_ID, A.OPER_NAME, A.SYSFLAG, A.STAFF_ID, A.STAFF_NAME, " + 
				"       A.CRE_DATE, A.EESP_DATE, A.SEQ " + 
				" FROM OM_SO_SLA_BAK_HIS A " + 
				"       LEFT JOIN PM_SERVICE_GRADE B ON A.SERVICE_GRADE = B.SERVICE_GRADE " + 
				"       LEFT JOIN PM_MAINTENANCE_GRADE C ON A.MAINTENANCE_GRADE = C.MAINTENANCE_GRADE " + 
				"       LEFT JOIN PM_NETWORK_GRADE D ON A.NETWORK_GRADE = D.NETWORK_GRADE " + 
				"       LEFT JOIN OM_ORDER_PRIORITY E ON A.ORDER_PRIORITY = E.ORDER_PRIORITY " + 
				"       LEFT JOIN PB_TIME_UNIT F ON A.TIME_UNIT = F.TIME_UNIT "+
                " WHERE A.SERVICE_ORDER_ID = ? ORDER BY A.SEQ",soId);
		
		return soSlaDto;
    }
    
    /* 根据订单标识从历史表中查询订单跟踪信息
     * 
     * @param orderId 订单标识
     * @return 订单跟踪信息
     * @throws SQLException
     */
    public OrderTrackDto[] queryOrderTrack4History(Long orderId) throws SQLException
    {
    	//定义查询相关量
    	StringBuffer querySQL=
    		new StringBuffer("SELECT ID, TRACK_DATE, TRACK_STAFF_ID, TRACK_STAFF_NAME, TRACK_COMMENTS, ORDER_ID")
    		                .append(" FROM OM_ORDER_TRACK_HIS")
    		                .append(" WHERE ORDER_ID =?");
      	// Track rows of the archived order are returned in the database's order, since the query
      	// has no ORDER BY.
      	return subOrderQueryDAOImpl.queryOrderTrackEX_(querySQL, orderId);
    }

    
    /**
     * 根据条件（可多个）从历史表中查询出用户所有的满足条件的客户订单，不含Blob字段。
     * 
     * @param dto
     * @param pageIndex
     * @param pageSize
     * @return CustOrderNoBytePageDto
     */
    public CustOrderNoBytePageDto queryCustOrderByCond4History(QryConditionDto dto,
            int pageIndex, int pageSize) throws RequiredException,
            SystemException, SQLException {

        // Only the SELECT and FROM part is built here. DISTINCT is needed because one customer
        // order joins to several service orders. The dto and the page arguments are passed
        // unchanged to orderQueryDAOImpl.queryCustOrderByCondEX_.
        StringBuffer querySQL = new StringBuffer(
                "SELECT DISTINCT OCO.ID,OCO.CUST_ORDER_CODE,OCO.CUST_SO_NUM,OCO.CURRENT_SO_NUM, OCO.ORDER_XML_ID ")
        .append(
                " FROM OM_ORDER_HIS OO ")
                .append(
                        " JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")                        
                .append(
                        " JOIN OM_SERVICE_ORDER_HIS OSO ON OO.ID = OSO.ID ")
                .append(
                        " JOIN OM_CUST_ORDER_HIS OCO ON OSO.CUST_ORDER_ID = OCO.ID ");

        // The archived suspend table is joined as OSBO only when a suspend handle state is
        // requested. Being an inner join, it limits results to orders that have a suspend record.
        if (dto.getSuspendHandleState() != null) {
            querySQL
                    .append(
                            " JOIN OM_SUSPEND_BASE_ORDER_HIS OSBO ON OSBO.ORDER_ID=OO.ID ");
        }

        return orderQueryDAOImpl.queryCustOrderByCondEX_(querySQL, dto, pageIndex, pageSize);
    }

    /**
     * 根据条件(可多个)查询满足条件的组合信息(同时具体组合内服务订单的信息)
     * 
     * @param dto
     *            服务订单查询条件
     * @param pageIndex
     *            页游标
     * @param pageSize
     *            页大小
     * @return 组合分页信息
     * @throws SQLException
     */
    public GroupServiceOrderPageDto queryGroupServiceOrderByCond4History(QryConditionDto dto,
            int pageIndex, int pageSize) throws RequiredException,
            SystemException, SQLException {

        // The group search joins archived service orders through OM_GROUP_ORDER_RELA_HIS to their
        // group. DISTINCT collapses the one row per member order into one row per group.
        StringBuffer querySQL = new StringBuffer(
                "SELECT DISTINCT  OGSO.ID, OGSO.GROUP_ORDER_CODE, OGSO.MAIN_SERVICE_ORDER_ID, OGSO.PROD_INST_GROUP_ID, ")
                .append(
                        " OGSO.PROD_GROUP_TYPE, OGSO.ORDER_NUM, OGSO.SYNCH_FLAG ")
                .append(
                        " FROM OM_ORDER_HIS OO ")
                .append(
                        " JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
                .append(
                        " JOIN OM_SERVICE_ORDER_HIS OSO ON OO.ID = OSO.ID ")
                .append(
                        " JOIN OM_CUST_ORDER_HIS OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
                .append(
                        " JOIN OM_GROUP_ORDER_RELA_HIS OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ")
                .append(
                        " JOIN OM_GROUP_SERVICE_ORDER_HIS OGSO ON OGOR.GROUP_SERVICE_ORDER_ID=OGSO.ID ");

        // Same conditional suspend join as in queryCustOrderByCond4History. The alias OSBO and the
        // inner-join effect are identical.
        if (dto.getSuspendHandleState() != null) {
            querySQL
                    .append(
                            " JOIN OM_SUSPEND_BASE_ORDER_HIS OSBO ON OSBO.ORDER_ID=OO.ID ");
        }

        return orderQueryDAOImpl.queryGroupServiceOrderByCondEX_(querySQL, dto, pageIndex,
                pageSize);
    }

 
    /** 根据订单标识或者订单项标识从历史表中查询订购资源信息
     * 
     * @param serviceOrderId
     *            订单标识
     * @return 订购资源信息：包括服务订单资源和客户订单资源
     * @throws SQLException
     */
    public SoResAssignDto queryOrderResAssign4History(Long serviceOrderId)
            throws SQLException {

        StringBuffer querySQL =
                new StringBuffer(
                        "SELECT SERVICE_ORDER_ID, RES_ASSIGN_ID, OLD_RES_ASSIGN_ID, STATE, STATE_DATE")
                        .append(" FROM OM_SO_RES_ASSIGN_HIS").append(
                                " WHERE SERVICE_ORDER_ID = ?");
        // Unlike queryOrderResAssigns4History, there is no STATE filter, and the delegate returns
        // a single DTO instead of an array.
        return subOrderQueryDAOImpl.queryOrderResAssignEX_(querySQL, serviceOrderId);
    }

    /**
     * 根据订单标识获取订购接入信息
     * 
     * @param serviceOrderId 服务订单标识
     * @return 订单接入信息
     * @throws SQLException
     */
    public SoAccessDto queryOrderAccess4History(Long serviceOrderId) throws SQLException
    {	
    	StringBuffer querySQL=new StringBuffer("SELECT SERVICE_ORDER_ID, ACCESS_ID, OLD_ACCESS_ID, Z_ACCESS_ID, OLD_Z_ACCESS_ID")
                                          .append(" FROM OM_SO_ACCESS_HIS")
                                          .append(" WHERE SERVICE_ORDER_ID =?");
    	// Reads both the A-side and the Z-side access ids, current and old, for the archived
    	// service order.
    	return subOrderQueryDAOImpl.queryOrderAccessEX_(querySQL, serviceOrderId);
    }

    /**
     * 根据订单标识获取服务订单信息
     * 
     * @param serviceOrderId 服务订单标识
     * @return 服务订单
     * @throws SQLException
     */
    public ServiceOrderDto queryServiceOrder4History(Long serviceOrderId) throws SQLException {

        //服务订单Id为主键查询,参数共计一个
        StringBuffer querySQL = new StringBuffer("SELECT A.ID, A.CUST_ORDER_ID, A.INDEP_PROD_INST_ID, A.INDEP_PROD_ID, A.OLD_INDEP_PROD_ID,")
        	.append(" A.ACC_NBR, A.CONTACT,A.Z_CONTACT,A.DEV_BACK_FLAG,A.RES_FLAG, A.SO_TYPE, A.CUST_TYPE, A.CUST_GRADE_ID, A.CRM_SO_ID,")
        	.append(" A.NEED_CHARGE_FLAG, A.ACTIVE_DATE, B.CUST_TYPE_NAME, C.SO_TYPE_NAME, D.GRADE_NAME CUST_GRADE_NAME")
        	.append(" FROM OM_SERVICE_ORDER_HIS A, PM_CUST_TYPE B, OM_SO_TYPE C, PM_CUST_GRADE D")
        	.append(" WHERE A.ID =? AND A.CUST_TYPE = B.CUST_TYPE")
        	.append(" AND A.SO_TYPE = C.SO_TYPE AND A.CUST_GRADE_ID = D.ID");

       // The lookups are implicit inner joins. If the customer type, SO type or customer grade has
       // no lookup row, no service order is returned.
       return subOrderQueryDAOImpl.queryServiceOrderEX_(querySQL, serviceOrderId);
    }

    /**
     * 根据订单标识获取订购产品属性明细
     * 
     * @param serviceOrderId 订单标识
     * @param indepProdId 产品ID
     * @return 订购产品属性明细
     * @throws SQLException
     */
    public IndepProdOrderAttrDto[] queryOrderProdAttr4History(Long serviceOrderId, Long indepProdId)
            throws SQLException {

        //定义查询所需要的资料项
        StringBuffer querySQL = new StringBuffer("SELECT B.SERVICE_ORDER_ID BID, B.INDEP_PROD_ID, B.CHARACTER_ID, B.CHARACTER_VALUE, B.CHARACTER_NAME,")
        	.append(" B.OLD_CHARACTER_VALUE, B.OLD_CHARACTER_NAME, B.ACT_TYPE,")
        	.append(" C.ID CID, C.INPUT_TYPE_ID, C.DATA_TYPE_ID, C.NAME, C.CODE,")
        	.append(" C.DEFAULT_VALUE, C.ISNULL, C.MASK, C.COMMENTS")
        	.append(" FROM OM_INDEP_PROD_ORDER_ATTR_HIS B,PM_PRODUCT_CHARACTER C")
            .append(" WHERE B.CHARACTER_ID=C.ID ")
            .append(" AND B.SERVICE_ORDER_ID =? AND B.INDEP_PROD_ID =?");
        
        // Two parameters are passed, service order id then product id, matching the order of their
        // placeholders. BID and CID keep the two id-like columns apart.
        return subOrderQueryDAOImpl.queryOrderProdAttrEX_(querySQL, serviceOrderId, indepProdId);
    }

    /**
     * 根据订单标识获取订购商品事件
     * 
     * @param serviceOrderId 订单标识
     * @return 订购商品事件
     * @throws SQLException
     */
    public IndepProdOrderEvtDto[] queryOrderProdEvt4History(Long serviceOrderId) throws SQLException {

        StringBuffer querySQL = new StringBuffer("SELECT A.NAME, A.CODE, A.CRM_ID, B.EVT_WITH_PROD_ID, B.SERVICE_ORDER_ID")
            .append(" FROM PM_EVENT A, OM_INDEP_PROD_ORDER_EVT_HIS B")
            .append(" WHERE A.ID = B.EVT_WITH_PROD_ID AND B.SERVICE_ORDER_ID =?");
        
        // Events are matched to PM_EVENT through EVT_WITH_PROD_ID; an event id with no PM_EVENT
        // row is left out by the inner join.
        return subOrderQueryDAOImpl.queryOrderProdEvtEX_(querySQL, serviceOrderId);
    }

    /**
     * 根据服务订单标识，从历史表中查询设备信息
     * 
     * @param serviceOrderId 服务订单标识
     * @return 设备信息
     * @throws SQLException
     */
    public SoDeviceDto[] querySoDevice4History(Long serviceOrderId) throws SQLException
    {	
    	StringBuffer querySQL = new StringBuffer(
    			"SELECT A.SERVICE_ORDER_ID AID, A.DEVICE_ID, A.Z_DEVICE_ID,A.ACT_TYPE")
                .append(" FROM OM_SO_DEVICE_HIS A WHERE A.SERVICE_ORDER_ID=?"); 
       
    	// A.SERVICE_ORDER_ID is aliased AID, and the device mapper in SubOrderQueryDAOImpl
    	// receives the rows under that name.
    	return subOrderQueryDAOImpl.querySoDeviceEX_(querySQL, serviceOrderId);
    }

    /**
     * 根据订单标识，从历史表中获取订购依赖商品，包括依赖商品和依赖商品动作
     * 
     * @param serviceOrderId
     *            订单标识
     * @return 订购依赖商品
     * @throws SQLException
     */
    public DependProdOrderDto[] queryOrderDependProd4History(Long serviceOrderId)
            throws SQLException {

        //定义查询用的SQL语句
        StringBuffer querySQL = new StringBuffer("SELECT ODPO.ID, ODPO.SERVICE_ORDER_ID, ODPO.DEPEND_PROD_ID, ODPO.ACT_TYPE,PM_PRODUCT.NAME PNAME,PM_PRODUCT.CODE,PDP.DEPEND_PROD_TYPE ")
        .append(" FROM OM_DEPEND_PROD_ORDER_HIS ODPO ")
        .append(" JOIN PM_PRODUCT ON PM_PRODUCT.ID=ODPO.DEPEND_PROD_ID")
        .append(" JOIN PM_DEPEND_PROD PDP ON PDP.ID=ODPO.DEPEND_PROD_ID")
        .append(" WHERE ODPO.SERVICE_ORDER_ID =?");
        
        // Both product joins are inner joins. A depend product order appears only if its product
        // exists in both PM_PRODUCT and PM_DEPEND_PROD.
        return subOrderQueryDAOImpl.queryOrderDependProdEX_(querySQL, serviceOrderId);
    }

    /**
     * 根据订单标识获取依赖商品属性明细
     * 
     * @param dependProdId 依赖商品标识
     * @param serviceOrderId 订单标识
     * @return 依赖商品属性明细
     * @throws SQLException
     */
    public DependProdOrderAttrDto[] queryOrderDependProdAttr4History(Long dependProdId, Long serviceOrderId)
    throws SQLException
    {

        //查询SQL语句
    	StringBuffer querySQL =
            new StringBuffer("SELECT B.DEPEND_PROD_ORDER_ID BID, B.CHARACTER_ID, B.CHARACTER_VALUE, B.CHARACTER_NAME,")
            .append(" B.OLD_CHARACTER_VALUE, B.OLD_CHARACTER_NAME,B.ACT_TYPE")
            .append(",C.ID CID, C.INPUT_TYPE_ID, C.DATA_TYPE_ID, C.NAME, C.CODE,")
            .append("C.DEFAULT_VALUE, C.ISNULL, C.MASK, C.COMMENTS ") 
            .append(" FROM OM_DEPEND_PROD_ORDER_HIS A, OM_DEPEND_PROD_ORDER_ATTR_HIS B,PM_PRODUCT_CHARACTER C ") 
            .append(" WHERE A.ID = B.DEPEND_PROD_ORDER_ID AND B.CHARACTER_ID=C.ID AND A.DEPEND_PROD_ID = ?")
            .append(" AND A.SERVICE_ORDER_ID = ?");
    // Filters by depend product id and service order id, reaching the attributes through
    // OM_DEPEND_PROD_ORDER_HIS. queryOrderDependProdAttrByIdHistory instead filters directly on
    // the depend product order id.
    return subOrderQueryDAOImpl.queryOrderDependProdAttrEX_(querySQL, dependProdId, serviceOrderId);
    }

    /*
     * 根据外部订单标识从历史表中获取外部订单流水
     * 
     * @param 外部单标识
     * @return 外部单流水
     * @throws SQLException
     */
    public OutOrderFlowDto[] queryOutOrderFlow4History(Long externalOrderId)
            throws SQLException
    {
    	//定义查询语句
    	StringBuffer querySQL=new StringBuffer("SELECT ID, EXTERNAL_ORDER_ID, SEQ, EXECUTE_STAFF_ID, EXECUTE_STAFF_NAME,")
    		                               .append(" EXECUTE_STATE, EXECUTE_STATE_NAME, CURRENT_TACHE, CURRENT_TACHE_NAME,")
    		                               .append(" CREATE_DATE, OUT_WORK_ORDER_ID")
    		                               .append(" FROM OM_OUT_ORDER_FLOW_HIS")
    		                               .append(" WHERE EXTERNAL_ORDER_ID =?");
    	// Flow rows of the external order come back in the database's order; SEQ is selected but
    	// the query does not sort by it.
    	return subOrderQueryDAOImpl.queryOutOrderFlowEX_(querySQL, externalOrderId);
    }

    /**
     * 根据订单标识从历史表中查询订单预警信息
     * 
     * @param orderId 订单标识
     * @return 订单预警信息
     * @throws SQLException
     */
    public OrderWarnDto[] queryOrderWarn4History(Long orderId) throws SQLException
    {
    	//定义相关量
    	StringBuffer querySQL=new StringBuffer("SELECT A.ID, A.ORDER_ID, A.HINT_TYPE, A.CREATE_DATE, A.HINT_CONTENT, A.HINT_TELPHONE, A.WARN_TYPE, B.HINT_TYPE_NAME, C.ALARM_TYPE_NAME")
    		.append(" FROM OM_ORDER_WARN_HIS A, UOS_HINT_TYPE B, WO_ALARM_TYPE C")
    		.append(" WHERE A.HINT_TYPE = B.HINT_TYPE AND A.WARN_TYPE = C.ALARM_TYPE AND A.ORDER_ID =?");
    	// The lookups are implicit inner joins. A warning whose hint type or warn type has no
    	// lookup row is left out.
    	return subOrderQueryDAOImpl.queryOrderWarnEX_(querySQL, orderId);
    }
    
    /**
     * 根据服务订单标识从历史表中查询订单接入方信息
     * 
     * @param serviceOrderId 服务订单标识
     * @return 接入方信息
     * @throws SQLException
     */
    public SoPartyDto querySoParty4History(Long serviceOrderId)
            throws SQLException {

        //定义相关量
        StringBuffer querySQL =
                new StringBuffer(
                        " SELECT SERVICE_ORDER_ID, ROLE_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,")
                        .append(" OLD_PARTY_ID, OLD_PARTY_NAME").append(
                                " FROM OM_SO_PARTY_HIS WHERE SERVICE_ORDER_ID = ?");
        return subOrderQueryDAOImpl.querySoPartyEX_(querySQL, serviceOrderId);
    }  
    
    /**
     * 根据服务订单标识获得该服务订单SOSLA信息，从历史表中查询
     * 
     * @param serviceOrderId
     *            服务订单标识
     * @return 服务订单SLA信息
     * @throws SQLException
     */
    public SoSlaDto querySoSlaDto4History(Long serviceOrderId) throws SQLException {

    	// Reads the SLA of an archived order from OM_SO_SLA_HIS. Grade, priority and time-unit
    	// names are left joins, so a missing lookup gives a null name instead of dropping the row.
    	SoSlaDto soSlaDto=subOrderQueryDAOImpl.querySoSlaDtoEX_("SELECT A.SERVICE_ORDER_ID, " + 
                "       A.SERVICE_GRADE, " + 
                "       A.NETWORK_GRADE, " + 
                "       A.MAINTENANCE_GRADE, " + 
                "       A.BESP_DATE, " + 
                "       A.BESP_CONSTRUCT_DATE, " + 
                "       A.RENT_DATE, " + 
                "       A.ACTIVE_LIMIT, " + 
                "       A.SLA_CONTENT, " + 
                "       A.ORDER_PRIORITY, " + 
                "       F.TIME_UNIT_NAME," +
                " " + 
                "       B.SERVICE_GRADE_NAME, " + 
                "       C.MAINTENANCE_GRADE_NAME, " + 
                "       D.NETWORK_GRADE_NAME, " + 
                "       E.ORDER_PRIORITY_NAME  " + 
                " FROM OM_SO_SLA_HIS A " + 
                "       LEFT JOIN PM_SERVICE_GRADE B ON A.SERVICE_GRADE = B.SERVICE_GRADE " + 
                "       LEFT JOIN PM_MAINTENANCE_GRADE C ON A.MAINTENANCE_GRADE = C.MAINTENANCE_GRADE " + 
                "       LEFT JOIN PM_NETWORK_GRADE D ON A.NETWORK_GRADE = D.NETWORK_GRADE " + 
                "       LEFT JOIN OM_ORDER_PRIORITY E ON A.ORDER_PRIORITY = E.ORDER_PRIORITY " + 
                "       LEFT JOIN PB_TIME_UNIT F ON A.TIME_UNIT = F.TIME_UNIT "+
                " WHERE A.SERVICE_ORDER_ID = ? ",serviceOrderId);
    	return soSlaDto;
    }

    /**
     * 根据订单标识从历史表中获取客户资源
     * 
     * @param serviceOrderId
     *            订单标识
     * @return 客户订单资源信息
     * @throws SQLException
     */
    public CustResAssignDto queryCustResAssign4History(Long serviceOrderId)
            throws SQLException {

        StringBuffer querySQL =
                new StringBuffer("SELECT ID, RES_ASSIGN_NAME, RES_ASSIGN, SERVICE_ORDER_ID").append(
                        " FROM OM_CUST_RES_ASSIGN_HIS WHERE SERVICE_ORDER_ID = ?");
        return subOrderQueryDAOImpl.queryCustResAssignEX_(querySQL, serviceOrderId);
    }

    /**
     * 根据订单标识查询客户订单的资源调配信息
     * 
     * @param serviceOrderId 订单标识
     * @return 资源调配信息
     * @throws SQLException
     */
    public CustServceAssignDto queryCustServceAssign4History(Long serviceOrderId)
            throws SQLException {

        StringBuffer querySQL = new StringBuffer("SELECT ID, SERVCE_ASSIGN, SERVICE_ORDER_ID, SERVCE_ASSIGN_NAME")
            .append(" FROM OM_CUST_SERVICE_ASSIGN_HIS WHERE SERVICE_ORDER_ID = ?");
        return subOrderQueryDAOImpl.queryCustServceAssignEX_(querySQL, serviceOrderId);
    }

    /**
     * 根据订单标识从历史表中得到该订单当前挂起信息
     * 
     * @param orderId 订单标识
     * @return 订单挂起信息
     * @throws SQLException
     */
    public SuspendBaseOrderDto[] querySuspendBaseOrderDtos4History(Long orderId)
            throws SQLException {

        //添加订单挂起信息
        StringBuffer querySQL = new StringBuffer("SELECT OSBO.ID,OSBO.ORDER_ID,OSBO.RETURN_REASON_ID,OSBO.REASON_TYPE,OSBO.RETURN_REASON_REMARKS,")
        .append(" OSBO.HAPPEN_DATE,OSBO.HANDLE_STATE,OSBO.STATE_DATE,OSBO.AUDIT_DATE,OSBO.AUDIT_STAFF_NAME,OSBO.AUDIT_STAFF_ID,")
        .append(" OSBO.ACTIVE_DATE,OSBO.ACTIVE_STAFF_ID,OSBO.WORK_ORDER_ID,OSBO.AUTO_ACTIVE_LIMIT,OSBO.AUTO_CANCEL_LIMIT,")
        .append(" OSBO.CREATE_DATE,OSBO.STATE,OSBO.AUDIT_COMMENTS,OSBO.ACTIVE_STAFF_NAME,")
        .append(" URR.RETURN_REASON_NAME,URT.REASON_TYPE_NAME")
        .append(" FROM OM_SUSPEND_BASE_ORDER_HIS OSBO")
        .append(" JOIN UOS_RETURN_REASON URR ON OSBO.RETURN_REASON_ID = URR.ID")
        .append(" JOIN UOS_REASON_TYPE URT ON URR.REASON_TYPE = URT.REASON_TYPE")
        .append(" WHERE ORDER_ID =?");
        
        // Both lookups are inner joins, so a suspend record whose return reason or reason type is
        // missing is left out. Records in every STATE are returned, since the query has no STATE
        // filter.
        return subOrderQueryDAOImpl.querySuspendBaseOrderDtosEX_(querySQL, orderId);
    }
    
	/**
	 * 根据主订单标识查询辅助订单对象，包括返回了可以共享的信息，主要用于主订单显示辅助订单列表之用
	 * 这里从历史表中查询数据
	 * @param orderId
	 *            主订单标识
	 * @return 辅助订单对象列表
	 * @throws SQLException
	 */
	public AssistOrderDto[] queryAssistOrderDtosByOrderId4History(Long orderId) throws SQLException {
		
		// OM_ORDER_HIS appears twice. OO is the main order named by RELA_ORDER_ID and supplies
		// ORDER_CODE. OO1 is the assist order's own order row, with the same ID, and supplies
		// ACCEPT_DATE, ORDER_STATE and, through OOS, the state name. An assist order with no
		// archived OO1 row is not listed.
		String sqlString = "SELECT OAO.ID, OAO.ASSIT_ORDER_TYPE, OAO.TEMPLATE_DEFINE_ID, OAO.START_ORG, OAO.START_STAFF, " +
				"OAO.ACCEPT_ORG, OAO.ACCEPT_STAFF, OAO.COMMENTS, OAO.CREATE_DATE, OAO.RELA_ORDER_ID, OAO.RELA_WORK_ORDER_ID," +
				"OAOT.ASSIST_ORDER_TYPE_NAME,OAO.STATE, OO.ORDER_CODE,OOS.ORDER_STATE_NAME,OO1.ACCEPT_DATE,OO1.ORDER_STATE " +
				"FROM OM_ASSIST_ORDER OAO,OM_ASSIST_ORDER_TYPE OAOT,OM_ORDER_HIS OO,OM_ORDER_STATE OOS,OM_ORDER_HIS OO1 " +
				"WHERE OAO.ASSIT_ORDER_TYPE=OAOT.ASSIST_ORDER_TYPE AND OAO.ID=OO1.ID AND OAO.RELA_ORDER_ID=OO.ID AND OO1.ORDER_STATE=OOS.ORDER_STATE " +
				"AND OAO.RELA_ORDER_ID = ? ";
		return assistOrderDAOImpl.queryAssistOrderDtosByOrderIdEX_(sqlString, orderId);
	}
	
	/**
	 * 根据辅助订单的主键查询辅助订单对象，包括返回了可以共享的信息 从历史表中查询数据
	 * @param assistOrderId
	 *            辅助订单的主键
	 * @return 辅助订单对象
	 * @throws SQLException
	 */
	public AssistOrderDto queryAssistOrderInfoByKey4History(Long assistOrderId) throws SQLException {
		
		// Only the assist order type is required. The related order, work order, accepting staff
		// and accepting organization are left joins, so the assist order is returned even when
		// they are missing.
		String sqlString = "SELECT OAO.ID, OAO.ASSIT_ORDER_TYPE, OAO.TEMPLATE_DEFINE_ID, OAO.START_ORG, OAO.START_STAFF, " +
				"OAO.ACCEPT_ORG, UO.ORG_NAME ACCEPT_ORG_NAME,OAO.ACCEPT_STAFF, US.STAFF_NAME ACCEPT_STAFF_NAME, OAO.COMMENTS, " +
				"OAO.CREATE_DATE, OAO.RELA_ORDER_ID, OAO.RELA_WORK_ORDER_ID,OO.ORDER_CODE,WWO.WORK_ORDER_CODE," +
				"OAOT.ASSIST_ORDER_TYPE_NAME FROM OM_ASSIST_ORDER OAO " +
				"JOIN OM_ASSIST_ORDER_TYPE OAOT ON OAO.ASSIT_ORDER_TYPE=OAOT.ASSIST_ORDER_TYPE " +
				"LEFT JOIN OM_ORDER_HIS OO ON OAO.RELA_ORDER_ID=OO.ID " +
				"LEFT JOIN WO_WORK_ORDER_HIS WWO ON OAO.RELA_WORK_ORDER_ID=WWO.ID " +
				"LEFT JOIN UOS_STAFF US ON US.STAFF_ID=OAO.ACCEPT_STAFF  " +
				"LEFT JOIN UOS_ORG UO ON UO.ORG_ID=OAO.ACCEPT_ORG  " +
				"WHERE OAO.ID = ?";
		return assistOrderDAOImpl.queryAssistOrderInfoByKeyEX_(sqlString, assistOrderId);
	}
	
    /**
     * 根据OrderDto中的订单标识、流程实例标识或CRM服务订单标识从历史表中查询订单
     * 
     * @param orderDto 订单对象
     * @return 订单信息
     * @throws UOSException
     */
    public OrderDto queryOrderBaseInfoByDto4History(OrderDto orderDto) throws UOSException {
        
        // One object graph is built up front: accessDto inside soAccessDto, inside
        // serviceOrderDto, inside dto. Each row overwrites these same objects, so with several
        // matches the last row wins, and with no match an empty OrderDto is returned.
        OrderDto dto = new OrderDto();
        Connection con = null;
        PreparedStatement pstsmt = null;
        ResultSet rs = null;
        AccessDto accessDto = new AccessDto();
        SoAccessDto soAccessDto = new SoAccessDto();
        ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
        int i = 1;

        // The exchange comes from the A-side ACCESS_ID through OM_SO_ACCESS_HIS. All joins are
        // left joins, so an order without a service order or access data still matches, with null
        // values for those columns.
        String BASE_QUERY_SQL = new StringBuffer("SELECT A.ID,A.AREA_ID,A.SERVICE_ID,A.ORDER_TYPE ")
        .append(",A.ORDER_CODE, A.ORDER_TITLE, A.ORDER_PRIORITY,A.ORDER_STATE,A.LIMIT_DATE,A.ALERT_DATE,A.LIMIT_VALUE, ")
        .append(" A.ALERT_VALUE,A.TIME_UNIT,A.ACCEPT_DATE,A.CREATE_DATE,A.STATE,A.STATE_DATE, ")
        .append(" A.COMMENTS,A.SERVICE_ID,A.EXECUTE_SYSTEM,A.ORDER_CLASS,A.PROCESSINSTANCEID, ")
        .append(" A.FLOW_LIMIT_ID,A.FINISH_DATE,B.CUST_TYPE,B.CUST_GRADE_ID,B.SO_TYPE,B.INDEP_PROD_ID,B.INDEP_PROD_INST_ID,D.EXCH_ID ")                
        .append(" FROM OM_ORDER_HIS A LEFT JOIN OM_SERVICE_ORDER_HIS B ON A.ID=B.ID LEFT JOIN ")
        .append(" OM_SO_ACCESS_HIS C ON  B.ID=C.SERVICE_ORDER_ID LEFT JOIN ")
        .append(" PM_ACCESS D ON C.ACCESS_ID=D.ID").toString();
        
        try {
            // WHERE 1=1 lets each optional condition below start with AND, whichever of them are
            // present.
            String SQL = new StringBuffer(BASE_QUERY_SQL).append(
                    " WHERE 1=1 ").toString();

            
            if (orderDto.getId() != null) {

                SQL = new StringBuffer(SQL).append(" AND A.ID=?").toString();
            }
            
            // Lookups by process instance exclude orders whose ORDER_STATE is 10A; that state is
            // bound as a second parameter right after the process instance id.
            if (orderDto.getProcessinstanceid() != null) {
                SQL = new StringBuffer(SQL).append(" AND A.PROCESSINSTANCEID=? AND A.ORDER_STATE !=?").toString();
            }
            
            if (orderDto.getServiceOrderDto() != null && orderDto.getServiceOrderDto().getCrmSoId() != null) {
                SQL = new StringBuffer(SQL).append(" AND B.CRM_SO_ID=?").toString();
            }

            con = this.getConnection();

            pstsmt = con.prepareStatement(SQL);

            // Values are bound in the same order the conditions were appended. After the last one,
            // i is one past the last used index.
            if (orderDto.getId() != null) {
                pstsmt.setLong(i++, orderDto.getId().longValue());
            }
            
            if (orderDto.getProcessinstanceid() != null) {
                pstsmt.setLong(i++, orderDto.getProcessinstanceid().longValue());
                pstsmt.setString(i++, "10A");
            }
            
            if (orderDto.getServiceOrderDto() != null && orderDto.getServiceOrderDto().getCrmSoId() != null) {
                pstsmt.setString(i++, orderDto.getServiceOrderDto().getCrmSoId());
            }
            // If i is still 1, no id, process instance or CRM service order id was given, and the
            // query would match every archived order, so it is refused. This SQLException is
            // caught below and wrapped in OrderManagerException order-error-0031, like any
            // database failure.
            if (i == 1) {
                throw new SQLException(OrderDomain.NEED_QUERY_PARAM);
            }
            
            rs = pstsmt.executeQuery();

            while (rs.next()) {
            	
            	dto.setOrderType(rs.getString("ORDER_TYPE"));
            	dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
            	dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
            	accessDto.setExchId(rs.getString("EXCH_ID"));
                soAccessDto.setAccessDto(accessDto);
                serviceOrderDto.setSoType(rs.getString("SO_TYPE"));
                serviceOrderDto.setCustType(rs.getString("CUST_TYPE"));
                // CUST_GRADE_ID is read with getString before the LongUtils conversion, while the
                // other ids are read with getObject.
                serviceOrderDto.setCustGradeId(LongUtils.valueOf(rs.getString("CUST_GRADE_ID")));
                serviceOrderDto.setIndepProdId(LongUtils.valueOf(rs.getObject("INDEP_PROD_ID")));
                serviceOrderDto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
                serviceOrderDto.setSoAccessDto(soAccessDto);
                dto.setServiceOrderDto(serviceOrderDto);
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setOrderCode(rs.getString("ORDER_CODE"));
                dto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
                dto.setOrderState(rs.getString("ORDER_STATE"));
                dto.setOrderType(rs.getString("ORDER_TYPE"));
                dto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
                dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                dto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
                dto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
                dto.setTimeUnit(rs.getString("TIME_UNIT"));
                dto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                dto.setState(rs.getString("STATE"));
                dto.setStateDate(rs.getTimestamp("STATE_DATE"));
                dto.setComments(rs.getString("COMMENTS"));
                dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
                dto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
                dto.setOrderClass(rs.getString("ORDER_CLASS"));
                dto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
                dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
                dto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                dto.setOrderTitle(rs.getString("ORDER_TITLE"));
               
            }
        } catch (SQLException e) {
            // The stack trace is printed and the SQLException becomes the cause of the
            // OrderManagerException. The finally block still closes the connection, statement and
            // result set.
            e.printStackTrace();
            OrderManagerError orderError = new OrderManagerError(
                    "order-error-0031");
            throw new OrderManagerException(orderError, e);
        } finally {
            cleanUp(con, null, pstsmt, rs);
        }

        return dto;
    }

	/**
	 * Same SQL, binding and last-row-wins result as queryResAssignIdHistory. It returns the active
	 * resource assignment of the archived order's product instance, or null when there is none.
	 */
	public Long queryResAssignId4History(Long serviceOrderId)
			throws SQLException {
		StringBuffer querySQL=
    		new StringBuffer("SELECT RES_ASSIGN_ID FROM PM_INDEP_PROD_INST_RES PI,OM_SERVICE_ORDER_HIS OSO")
    	    .append(" WHERE PI.STATE='10A' AND PI.INDEP_PROD_INST_ID = OSO.INDEP_PROD_INST_ID")
    	    .append(" AND OSO.ID=?");

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Long orderId=null;
     
        try{
        connection = getConnection();
        pstmt=connection.prepareStatement(querySQL.toString());
        pstmt.setLong(1,serviceOrderId.longValue());
        rs = pstmt.executeQuery();
        while(rs.next())
        {
        	orderId=LongUtils.valueOf(rs.getObject(1));
        }
        }finally{
        cleanUp(connection,null, pstmt, rs);
        }
        
        return orderId;
	}

    /*
    *
    * @param dto
    * @return String
    */
    public String getWhereStr(QryConditionDto dto) {

        // Every clause uses the aliases OO, OSO or OOKI, so the caller must join those tables
        // under those names, as makeOrderQuerySQL4History does. The order of the checks fixes the
        // placeholder order, and setPsString binds values in exactly this order.
        StringBuffer sbSQL = new StringBuffer(" WHERE 1=1 ");

        //根据地区标识查询
        if (dto.getAreaIds() != null) {
            // Area ids are logged at info level on every search that filters by area.
            logger.info(new StringBuffer()
                    .append("*************************AREA_ID: ").append(
                            dto.getAreaIds()).toString());
            // Each IN list gets its placeholder text from OrderQueryDAOImpl.inPlaceholders.
            // setPsString fills the matching values through OrderQueryDAOImpl.setInValues, with
            // the same list.
            sbSQL.append(new StringBuffer().append(" AND OO.AREA_ID IN ")
                    .append(OrderQueryDAOImpl.inPlaceholders(dto.getAreaIds())).toString());
        }

        //根据订单优先级进行查询
        if (dto.getOrderPriority() != null) {

            sbSQL.append(new StringBuffer().append(" AND OO.ORDER_PRIORITY IN ")
                    .append(OrderQueryDAOImpl.inPlaceholders(dto.getOrderPriority())).toString());

        }

        //根据状态进行查询
        if (dto.getOrderState() != null) {

            sbSQL.append(new StringBuffer().append(" AND OO.ORDER_STATE IN ")
                    .append(OrderQueryDAOImpl.inPlaceholders(dto.getOrderState())).toString());

        }

        //根据受理时间进行查询
        if (dto.getStartDate() != null) {

            // Both ACCEPT_DATE bounds are inclusive, and either may be given alone.
            sbSQL.append(" AND OO.ACCEPT_DATE >= ? ");

        }

        //根据受理时间进行查询
        if (dto.getEndDate() != null) {

            sbSQL.append(" AND OO.ACCEPT_DATE <=?");

        }

        // 根据订单类型查询
        if (dto.getOrderType() != null) {

            sbSQL.append(new StringBuffer().append(" AND OO.ORDER_TYPE IN ")
                    .append(OrderQueryDAOImpl.inPlaceholders(dto.getOrderType())).toString());
        }

        // 根据订单号进行查询
        if (dto.getOrderCode() != null) {

            // Codes, numbers, names and titles below are exact-match comparisons, not LIKE
            // patterns.
            sbSQL.append(" AND OO.ORDER_CODE = ?  ");
        }

        // 根据接入号码进行查询
        if (dto.getAccNbr() != null) {

            sbSQL.append(" AND OSO.ACC_NBR = ?  ");
        }

        // 根据旧接入号查询
        if (dto.getOldAccNbr() != null) {

            sbSQL.append(" AND OOKI.OLD_ACC_NBR = ?  ");
        }
        
        // 根据客户名称
        if (dto.getPartyName() != null) {

            sbSQL.append(" AND OOKI.CUST_NAME = ?  ");
        }
        
        if (dto.getCustOrderCode() != null) {

            sbSQL.append(" AND OOKI.CUST_ORDER_CODE = ?  ");
        }
        
        if (dto.getCustCode() != null) {

            sbSQL.append(" AND OOKI.CUST_CODE = ?  ");
        }

        // 根据服务标识查询
        if (dto.getServiceIds() != null) {

            // Presence is tested with getServiceIds, but setPsString binds getServiceIdHis,
            // converted to a long, into this single placeholder.
            sbSQL.append(" AND OO.SERVICE_ID =?");
        }

        // 根据订单标题进行查询
        if (dto.getOrderTitle() != null) {

            sbSQL.append(" AND OO.ORDER_TITLE = ? ");
        }
        
        // 根据订单的归档时间进行查询开始日期
        if (dto.getOrderStartDate() != null) {

            // Each archive-date bound also requires ORDER_STATE 10F, so giving either bound
            // restricts results to orders in that state.
            sbSQL.append(" AND (OO.STATE_DATE >= ? AND OO.ORDER_STATE='10F') ");
        }

        // 根据订单的归档时间进行查询结束日期
        if (dto.getOrderEndDate() != null) {

            sbSQL.append(" AND (OO.STATE_DATE <= ? AND OO.ORDER_STATE='10F') ");
        }
        
        // 根据客户经理名称进行查询
        if (dto.getCustManagerName() != null) {

            sbSQL.append(" AND OOKI.CUST_MANAGER_NAME = ?");
        }
        
        // 根据交换局进行查询
        if (dto.getExchIds() != null) {

            // Exchange ids are filtered on OOKI.EXCH_ID, the key-info exchange, not on the Z-side
            // PA exchange.
            sbSQL.append(new StringBuffer().append(" AND OOKI.EXCH_ID IN  ")
                    .append(OrderQueryDAOImpl.inPlaceholders(dto.getExchIds())).toString());
        }
        
        // 根据受理员工名称进行查询
        if (dto.getAcceptStaff() != null) {

            sbSQL.append(" AND OOKI.ACCEPT_STAFF_NAME = ?");
        }
        
        // 根据服务订单类型进行查询
        if (dto.getSoType() != null) {

            // Presence is tested with getSoType, but setPsString binds getSoTypeHis.
            sbSQL.append(" AND OSO.SO_TYPE =?");
        }
        
        //绑定号码
        if (dto.getBindNbr() != null) {
        	
        	sbSQL.append(" and OSO.BIND_NBR = ?");
        	
        }
        
        //宽带账号
        if (dto.getChargeNbr() != null) {
        	
        	sbSQL.append(" and OSO.CHARGE_NBR = ?");
        	
        }

        return sbSQL.toString();
    }

    /*
     *
     * @param pstsmt
     * @param dto
     * @return int
     * @throws SQLException
     */
    public int setPsString(PreparedStatement pstsmt, QryConditionDto dto)
            throws SQLException {

        // Starts at placeholder 1 and mirrors getWhereStr condition by condition. Each bound value
        // advances i, and the returned i is the next unused index. Example: with only orderCode
        // and accNbr set, they take indexes 1 and 2, and 3 is returned. Adding a condition to one
        // method but not the other shifts every later parameter.
        int i = 1;

        if (dto.getAreaIds() != null) {

            // i takes the value returned by setInValues, so later parameters continue after the
            // IN-list values rather than at i + 1.
            i = OrderQueryDAOImpl.setInValues(pstsmt, i, dto.getAreaIds());
        }

        if (dto.getOrderPriority() != null) {

            i = OrderQueryDAOImpl.setInValues(pstsmt, i, dto.getOrderPriority());
        }

        if (dto.getOrderState() != null) {

            i = OrderQueryDAOImpl.setInValues(pstsmt, i, dto.getOrderState());
        }

        //插入受理开始时间
        if (dto.getStartDate() != null) {

            pstsmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto
                    .getStartDate()));
        }

        //插入受理终止时间
        if (dto.getEndDate() != null) {

            pstsmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto
                    .getEndDate()));
        }

        if (dto.getOrderType() != null) {

            i = OrderQueryDAOImpl.setInValues(pstsmt, i, dto.getOrderType());
        }

        // 插入订单编号
        if (dto.getOrderCode() != null) {

            pstsmt.setString(i++, dto.getOrderCode());
        }

        //插入接入号
        if (dto.getAccNbr() != null) {

            pstsmt.setString(i++, dto.getAccNbr());
        }
       

        // 插入旧接入号
        if (dto.getOldAccNbr() != null) {

            pstsmt.setString(i++, dto.getOldAccNbr());
        }
        
        //插入客户名称
        if (dto.getPartyName() != null) {

            pstsmt.setString(i++, dto.getPartyName());
        }
        
        //客户订单编号
        if (dto.getCustOrderCode() != null) {

            pstsmt.setString(i++, dto.getCustOrderCode());
        }
        
        //客户编码
        if (dto.getCustCode() != null) {

            pstsmt.setString(i++, dto.getCustCode());
        }

        //插入服务标识
        if (dto.getServiceIds() != null) {

            pstsmt.setLong(i++, Long.valueOf(dto.getServiceIdHis()).longValue());
        }

        //插入订单标题
        if (dto.getOrderTitle() != null) {

            pstsmt.setString(i++, dto.getOrderTitle());
        }
        
        //插入订单归档时间(开始)
        if (dto.getOrderStartDate() != null) {

            pstsmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto
                    .getOrderStartDate()));
        }
        
        //插入订单的归档时间(结束)
        if (dto.getOrderEndDate() != null) {

            pstsmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto
                    .getOrderEndDate()));
        }
        
        //插入客户经理
        if (dto.getCustManagerName() != null) {

            pstsmt.setString(i++, dto.getCustManagerName());
        }

        // Exchange ids are bound after the customer manager name and before the accepting staff,
        // the same position they hold in getWhereStr.
        if (dto.getExchIds() != null) {

            i = OrderQueryDAOImpl.setInValues(pstsmt, i, dto.getExchIds());
        }
        
        //插入受理员工
        if (dto.getAcceptStaff() != null) {

            pstsmt.setString(i++, dto.getAcceptStaff());
        }
        
        //插入服务类型
        if (dto.getSoType() != null) {

            pstsmt.setString(i++, dto.getSoTypeHis());
        }
        
        //绑定号码
        if (dto.getBindNbr() != null) {
        	
        	pstsmt.setString(i++, dto.getBindNbr());
        	
        }
        
        //宽带账号
        if (dto.getChargeNbr() != null) {
        	
        	pstsmt.setString(i++, dto.getChargeNbr());
        	
        }

        return i;
    }


    /*
     * 设置分页参数
     * 
     * @param pstsmt
     * @param i
     * @param pageIndex
     * @param pageSize
     * @throws SQLException
     */
    public void setPsPage(PreparedStatement pstsmt, int i, int pageIndex,
            int pageSize) throws SQLException {
        // Despite their names, pageIndex and pageSize receive the zero-based row offset and the
        // row count from queryOrderByCondEx_. Binding starts at i, after the filters. Example:
        // offset 20 and count 3 bind 23, then 20. Offset 0 binds only the count, a count of 0 or
        // less binds only the offset, and both zero bind nothing.
        int index = i;
        if ((pageIndex == 0) && (pageSize <= 0)) {
            return;
        }
        if (pageIndex == 0) {
            pstsmt.setInt(index++, pageSize);
        } else if (pageSize <= 0) {
            pstsmt.setInt(index++, pageIndex);
        } else {
            pstsmt.setInt(index++, pageIndex + pageSize);
            pstsmt.setInt(index++, pageIndex);
        }
    }

    /*
     *
     * @param querySql
     * @param dto
     * @return int
     * @throws DAOSysException
     * @throws SQLException
     */
    public int getOrderListCount(String querySql, QryConditionDto dto)
            throws DAOSysException, SQLException {

        // DAOUtils.preparedCalculateSQL derives the count statement from the search text. Only the
        // filter values are bound to it, never the paging values.
        String countSql = DAOUtils.preparedCalculateSQL(querySql);

        logger.debug(countSql);

        Connection connection = null;

        PreparedStatement pstsmt = null;
        ResultSet rs = null;

        try {
            connection = getConnection();
            pstsmt = connection.prepareStatement(countSql);

            setPsString(pstsmt, dto);

            rs = pstsmt.executeQuery();

            // The count query is read as exactly one row, and its first column is the total.
            rs.next();

            int totalCount = rs.getInt(1);

            rs.close();

            return totalCount;
        } finally {
            cleanUp(connection, null, pstsmt, rs);
        }
    }
    
    /**
     * 通过服务订单标识获取其所属的组合类型集合(该方法从历史表中查询数据)
     * 
     * @param serviceOrderId
     *            服务订单标识
     * @return 组合类型
     * @throws SQLException
     */
    public GroupServiceOrderDto[] queryGroupByOrderId4History(Long serviceOrderId) throws SQLException {

        // Same query and mapping as queryGroupServiceOrderByOrderIdHistory, but each row becomes
        // its own DTO, so every group of the service order is returned. No group gives an empty
        // array.
        GroupServiceOrderDto groupServiceOrderDto = null;

        //处理相关量
        String querySQL = new StringBuffer("SELECT A.ID, A.GROUP_ORDER_CODE, A.MAIN_SERVICE_ORDER_ID, A.PROD_INST_GROUP_ID, A.PRIMARY_PROD_INST_ID,")
        .append("A.PROD_GROUP_TYPE, A.REMARKS, A.ORDER_NUM, A.SYNCH_FLAG, B.PROD_GROUP_TYPE_NAME,D.ORDER_CODE")
        .append(",A.CHANGE_NUM FROM OM_GROUP_SERVICE_ORDER_HIS A")
        .append(" JOIN PM_PROD_GROUP_TYPE B ON A.PROD_GROUP_TYPE = B.PROD_GROUP_TYPE")
        .append(" LEFT JOIN OM_ORDER_HIS D ON A.MAIN_SERVICE_ORDER_ID = D.ID")
        .append(" JOIN OM_GROUP_ORDER_RELA_HIS C ON A.ID = C.GROUP_SERVICE_ORDER_ID")
        .append(" WHERE C.SERVICE_ORDER_ID = ?").toString();

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Collection dtos = new ArrayList();

        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(querySQL);
            pstmt.setLong(1, serviceOrderId.longValue());
            rs = pstmt.executeQuery();

            while (rs.next()) {
                groupServiceOrderDto = new GroupServiceOrderDto();
                groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
                groupServiceOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                groupServiceOrderDto.setRemarks(rs.getString("REMARKS"));
                groupServiceOrderDto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
                groupServiceOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                groupServiceOrderDto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
                groupServiceOrderDto.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject("PRIMARY_PROD_INST_ID")));
                groupServiceOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
                groupServiceOrderDto.setMainServiceOrderCode(rs.getString("ORDER_CODE"));
                groupServiceOrderDto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
                //变更次数
                groupServiceOrderDto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));

                String str = rs.getString("SYNCH_FLAG");
                if (str.equals("1")) {
                    groupServiceOrderDto.setSynchFlag(RES_YES);
                } else {
                    groupServiceOrderDto.setSynchFlag(RES_NO);
                }
                dtos.add(groupServiceOrderDto);
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }

        return (GroupServiceOrderDto[]) dtos.toArray(new GroupServiceOrderDto[0]);
        
    }
    
    /* 根据组合标识从历史表中分页查询该组合下所有的服务订单
     * 
     * @param groupServiceOrderId 组合标识
     * @param pageIndex 当前页号
     * @param pageSize 分页大小
     * @return 订单分页对象
     * @throws SQLException
     * @throws SystemException
     * @throws RequiredException
     */
    public OrderPageDto queryServiceOrderDtoByGroupOrderIdPage4History(
            long groupServiceOrderId, int pageIndex, int pageSize)
            throws SQLException, RequiredException, SystemException {
        Connection con = null;
        PreparedStatement pstsmt = null;
        ResultSet rs = null;
        // Prepares the shared orderQueryDAOImpl before counting; the same instance later maps the
        // page rows with getResultFromRs.
        orderQueryDAOImpl.queryDomainTables();

        //定义相关量
        OrderPageDto dtos = new OrderPageDto();
        // Selects the members of one archived group, newest created first. The SLA join is a left
        // join, so members without an SLA row still appear.
        StringBuffer querySQL = new StringBuffer("SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ")
        .append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.CRM_SO_ID,")
        .append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,")
        .append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
        .append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
        .append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
        .append(" FROM OM_ORDER_HIS OO ")
        .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
        .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
        .append(
                " JOIN OM_SERVICE_ORDER_HIS OSO ON OO.ID = OSO.ID ").append(
                " LEFT JOIN OM_SO_SLA_HIS OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
        .append(
                " JOIN OM_CUST_ORDER_HIS OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
        .append(
                " JOIN OM_GROUP_ORDER_RELA_HIS OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ");

        querySQL.append(" WHERE OGOR.GROUP_SERVICE_ORDER_ID=? ORDER BY OO.CREATE_DATE DESC");

        logger.debug(new StringBuffer().append("sql:").append(
                querySQL.toString()).toString());

        //获得组合订单的总数目
        Collection orderDtos = null;

        int totalCount = 0;

        // orderQueryDAOImpl counts the rows from the same query text, with the group id as the
        // only parameter.
        totalCount = orderQueryDAOImpl.getServiceOrderDtoByGroupOrderIdCount(querySQL.toString(),
                groupServiceOrderId);
        if (pageSize < 0)
            pageSize = totalCount;

        // Unlike queryOrderByCondEx_, the empty case sets totalRecords to 0 rather than totalSize.
        if (totalCount == 0) {
            dtos.setTotalRecords(0);
            return dtos;
        }

        int index = 0, count = 0;
        //总页数
        dtos.setTotalSize((int) Math.ceil(((double) totalCount) / pageSize));
        // Same 1-based clamp as queryOrderByCondEx_. Example: 7 members with pageSize 5 give 2
        // pages, so pageIndex 4 becomes 2, with count 7 - 5 = 2 and offset 5.
        if (pageIndex >= dtos.getTotalSize()) {
            pageIndex = dtos.getTotalSize();
            count = totalCount - (pageIndex - 1) * pageSize;
        } else {
            count = pageSize;
        }
        dtos.setPageIndex(pageIndex);
        dtos.setTotalRecords(totalCount);
        dtos.setPageSize(pageSize);

        try {
            con = getConnection();
            // Uses DAOUtils.populateQuerySQL rather than preparePopulateQuerySQL. Only the group
            // id is bound afterwards, at index 1, and setPsPage is not called.
            pstsmt = con.prepareStatement(DAOUtils.populateQuerySQL(querySQL
                    .toString(),
                    (pageIndex - 1) * pageSize, count, con));

            pstsmt.setLong(1, groupServiceOrderId);
            rs = pstsmt.executeQuery();
            //依次进行记录的解析
            orderDtos = orderQueryDAOImpl.getResultFromRs(rs, null);
            // Rows were mapped by getResultFromRs with a null second argument and are copied into
            // a typed array.
            dtos.setOrderDtos((OrderDto[]) orderDtos.toArray(new OrderDto[0]));

            // Drops the paging temporary table only after a successful read; the finally block
            // releases the connection, statement and result set in every case.
            DAOUtils.dropDataPageTempTable(con);

        } finally {
            cleanUp(con, null, pstsmt, rs);
        }
        return dtos;
    }

}
