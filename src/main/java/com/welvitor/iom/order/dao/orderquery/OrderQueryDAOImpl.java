/*
 * Reads order data for paged searches over orders, customer orders, group service orders and
 * resource change orders, for lookups of single records by key, and for a few small writes to
 * service combinations. Every paged search first runs a count query, then clamps the page index,
 * wraps the same SQL for one page and binds its parameters again before mapping rows into DTOs.
 * Search SQL for a QryConditionDto is assembled by getWhereStr, and setPsString binds its
 * placeholders in the same fixed order, so the two must always change together. Row mappers turn
 * codes into display names through maps that queryDomainTables reloads into instance fields,
 * together with the reference time that setWholeLeftTime measures against. Any method that maps
 * rows with those mappers therefore calls queryDomainTables first.
 */
package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.model.ParameterDTO;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderPageDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;
import org.apache.log4j.Logger;
import java.util.ArrayList;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.GroupOrderRelaDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.product.dto.DependProdDto;
import com.welvitor.iom.product.dto.ProductDto;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.order.dto.OrderClassDto;
import com.welvitor.iom.order.dto.OrderStateDto;
import com.welvitor.iom.order.dto.ResChangeOrderDto;
import com.welvitor.iom.order.dto.ResChangeOrderPageDto;
import com.welvitor.iom.system.dto.ResTypeDto;
import java.util.List;
import com.welvitor.iom.product.dto.AccessDto;
import java.sql.CallableStatement;
import java.sql.Types;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.product.dto.ServiceWithProductDto;
import java.util.Map;


/**
 * Extends AbstractDAOImpl for getConnection and cleanUp. Query methods here take a connection from
 * getConnection and hand it, with the statement and result set, to cleanUp in a finally block.
 * queryCustOrderAttachCount is the exception: it reuses its caller's connection and passes null in
 * that slot.
 */
public class OrderQueryDAOImpl extends AbstractDAOImpl implements OrderQueryDAO {

	
	/**
	 * Used only for debug output: the SQL that was built, and one message from setWholeLeftTime.
	 */
	private static Logger logger = Logger.getLogger(OrderQueryDAOImpl.class);
	
    /**
     * Loaded once, when the class initializes. ResourceBundle.getString throws
     * MissingResourceException for an absent key, so a key missing from the bundle makes class
     * initialization fail.
     */
    private final static transient ResourceBundle messageRes = ResourceBundle
    .getBundle("com.welvitor.iom.order.bl.Resources");
    
    /**
     * Display labels read from the bundle. RES_YES and RES_NO label the SYNCH_FLAG of group
     * service orders. The other labels describe IS_OK and STATE of resource change orders in
     * queryResChangeOrderByCond.
     */
    private static String RES_YES = messageRes.getString("ORDER_MSG_YES");
    
    private static String RES_NO = messageRes.getString("ORDER_MSG_NO");
    
    private static String RES_PASS = messageRes.getString("ORDER_MSG_PASS");
    
    private static String RES_CANNOT_PASS = messageRes.getString("ORDER_MSG_CANNOT_PASS");
    
    private static String RES_PROCESSING = messageRes.getString("ORDER_MSG_PROCESSING");
    
    private static String RES_PIGEONHOLED = messageRes.getString("ORDER_MSG_PIGEONHOLED");
    
    private static String RES_CANCELLED = messageRes.getString("ORDER_MSG_CANCELLED");
    
    /**
     * Filled by loadParameterConf from the IS_DISP_ORDER_MANA_GROUPNO parameter. It stays null
     * while the parameter is absent, has a null value or the lookup fails, so each new DAO tries
     * the lookup again.
     */
    public static String IS_DISP_ORDER_GROUPNO = null;
    
    /**
     * The code-to-name maps from here down to custGradeHm are reloaded together by
     * queryDomainTables. The row mappers look codes up here, and a code that is not a key gives a
     * null name.
     */
    private HashMap custTypeHm;

    private HashMap orderStateHm;

    private HashMap orderPriorityHm;

    private HashMap orderTypeHm;
    
    /**
     * Filled separately by queryGroupServiceOrderByCondEX_, not by queryDomainTables, and read
     * only by getGroupServiceOrdersFromRs.
     */
    private HashMap groupTypeHm;
    
    private HashMap timeUnitHm;
    
    private HashMap reasonTypeHm;
    
    /**
     * Maps ORDER_CLASS to ORDER_CLASS_URL, not to a display name, and feeds setOrderClassUrl in
     * the mappers.
     */
    private HashMap classUrlHm;
    
    /**
     * Looked up by the mappers with CUST_GRADE_ID read as a string, which fills the order's
     * custGrade name.
     */
    private HashMap custGradeHm;
    
    /**
     * Reference time for setWholeLeftTime. It is set to now at the start of each queryDomainTables
     * call and is null until the first call.
     */
    private Date todayTime;
    
    private static final String GET_ORDER_BY_PK_SQL = "SELECT * FROM OM_ORDER WHERE ID = ? ";

    /**
     * Each constructor calls loadParameterConf, which does real work only while
     * IS_DISP_ORDER_GROUPNO is still null.
     */
    public OrderQueryDAOImpl() {
        super();
        loadParameterConf();
    }

    /**
     * Passes false as the transactional flag to the base class.
     */
    public OrderQueryDAOImpl(String dataSourceName) {
        super(dataSourceName, false);
        loadParameterConf();
    }

    public OrderQueryDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
        loadParameterConf();
    }

    /**
     * Static, so one value serves all instances. The parameter is looked up only while the static
     * field is null, and once a value is stored, later calls return without a lookup.
     */
    public static void loadParameterConf() {
    	ParameterManager pm = new ParameterManager();
    	ParameterDTO dto=null;
    	if (IS_DISP_ORDER_GROUPNO==null) {
    		try {
        		dto = pm.findParameter("IS_DISP_ORDER_MANA_GROUPNO");
        		if (dto!=null){
        			// A parameter whose value is null leaves the field null, so the lookup is
        			// repeated on the next construction.
        			IS_DISP_ORDER_GROUPNO = dto.getValue();
        		};
    		} catch (Exception e) {
    			// Any exception is printed and swallowed, so a failed lookup never stops a DAO
    			// from being built.
    			e.printStackTrace();
    		}
    	}
    }

	/**
	 * Builds the order search SQL with makeOrderQuerySQL, including an optional hint and an ORDER
	 * BY on priority, and pages it through queryOrderByCondEx_.
	 */
	public OrderPageDto queryOrderByCond(QryConditionDto sod, int pageIndex,
			int pageSize) throws RequiredException, SystemException,
			SQLException {
		String querySql = makeOrderQuerySQL(sod);
		return queryOrderByCondEx_(querySql, sod, pageIndex, pageSize);
	}
	
	/**
	 * Shared pager for order searches. querySql must carry exactly the placeholders that
	 * setPsString binds for sod, because the count query and the page query both bind sod the same
	 * way. getResultFromRsByCond reads the contact, exchange and SLA date columns, so the SQL must
	 * select them as makeOrderQuerySQL does.
	 */
	public OrderPageDto queryOrderByCondEx_(String querySql,QryConditionDto sod,
			int pageIndex, int pageSize) throws RequiredException,
			SystemException, SQLException {
		
		// Loads the maps and todayTime that getResultFromRsByCond and setWholeLeftTime read for
		// each row.
		queryDomainTables(); 
		OrderPageDto orderPageDto = new OrderPageDto();
		logger.debug("querySql:"+querySql);
		// The count runs on its own connection, before the page query opens another.
		int listCount = getOrderListCount(querySql, sod);
		
		// A negative pageSize means a single page holding every row. When listCount is 0, the
		// early return below still comes before any division by pageSize.
		if (pageSize < 0) {
		    pageSize = listCount;
		}
        if (listCount == 0) { 
            orderPageDto.setTotalSize(0);
            return orderPageDto;
        }
        // Total pages, rounded up: 25 rows at 10 per page give ceil(2.5) = 3.
        orderPageDto.setTotalSize((int) Math.ceil(((double) listCount)
                / pageSize));
        int rowCount = pageSize;
        // An index at or past the last page is clamped to it and reads only the leftover rows. For
        // example, 25 rows, size 10 and index 7 give index 3 and rowCount 25 - 20 = 5. Lower
        // indexes read a full page.
        if (pageIndex >= orderPageDto.getTotalSize()) {
            pageIndex = orderPageDto.getTotalSize();
            rowCount = listCount - (pageIndex - 1) * pageSize;
        }  
        
        orderPageDto.setPageIndex(pageIndex);
        orderPageDto.setPageSize(pageSize);
        orderPageDto.setTotalRecords(listCount);

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            // The offset is the number of rows skipped before this page, 20 for page 3 of size 10.
            // This wrapping is paired with setPsPage below, which binds the paging values after
            // the condition parameters.
            String sql = DAOUtils.preparePopulateQuerySQL(querySql,
                    (pageIndex - 1) * pageSize, rowCount,conn);           	
        	logger.debug("\n"+"将要执行的sql是：\n"+sql);
            ps = conn.prepareStatement(sql);
        	// setPsString binds the conditions and returns the next free index, where setPsPage
        	// continues. For page 3 of size 10 it binds 30 and then 20. For page 1 the offset is
        	// 0, so only the row count 10 is bound.
        	setPsPage(ps, setPsString(ps, sod), (pageIndex - 1) * pageSize, rowCount); 
            rs = ps.executeQuery();

            // The array keeps the rows in the order the database returned them.
            orderPageDto.setOrderDtos((OrderDto[]) getResultFromRsByCond(rs,
                    sod).toArray(new OrderDto[0])); 
            
            // The temp table is dropped on this connection before cleanUp receives it. An
            // exception above skips this call and goes straight to cleanUp.
            DAOUtils.dropDataPageTempTable(conn);
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return orderPageDto;
	}
	
	/**
	 * Works like queryOrderByCondEx_ but builds its own SQL and maps rows with getSQLResultFromRs,
	 * which also reads the area CODE and the product PCODE. Both SQL shapes below select those two
	 * columns.
	 */
	public OrderPageDto queryOrderByCondPage(QryConditionDto sod,
			int pageIndex, int pageSize) throws RequiredException,
			SystemException, SQLException {
		
		queryDomainTables();
		String querySql = "";
		// With an access number, orders are found through the active resource assignment and the
		// number tables, not through OSO.ACC_NBR. The number is inlined as a quoted literal with
		// each quote doubled.
		if (sod.getAccessNbr()!=null) {			
			// getWhereStr's output is appended with its leading " WHERE " changed to " AND ", so "
			// WHERE 1=1  AND OO.ID =?" becomes " AND 1=1  AND OO.ID =?". The WWO join is added
			// only for a work order code, the case in which getWhereStr tests WWO.WORK_ORDER_CODE.
			querySql = "SELECT DISTINCT OO.ID, OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.ORDER_CLASS," +
					"OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID," +
					"OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID," +
					"OOKI.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,OO.LIMIT_VALUE, OO.ALERT_VALUE," +
	                "OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.CREATE_DATE, OO.LIMIT_DATE, OO.ACCEPT_DATE, OO.SERVICE_ID," +
	                "OO.TIME_UNIT, OO.PROCESSINSTANCEID, PP.CODE PCODE " +
	                " FROM OM_ORDER OO JOIN UOS_AREA UA ON OO.AREA_ID = UA.AREA_ID JOIN PM_SERVICE PS ON OO.SERVICE_ID = PS.ID" +
	                " LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID LEFT JOIN PM_PRODUCT PP ON PP.ID = OSO.INDEP_PROD_ID" +
	                " LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID = OOKI.ID JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A'"+
	                " JOIN PM_INDEP_PROD_INST_NBR PIPIN ON OSO.INDEP_PROD_INST_ID=PIPIN.INDEP_PROD_INST_ID"+
	                " JOIN PM_NBR PN ON PIPIN.NBR_ID = PN.ID"+
	                (sod.getWorkOrderCode() != null ? " LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID" : "") +
	                " WHERE PN.ACC_NBR = '" + sod.getAccessNbr().replaceAll("'", "''")+"'" +
	                " AND NOT EXISTS (SELECT 1 FROM OM_RCO_SUB ORS,OM_RES_CHANGE_ORDER ORCO, OM_ORDER OO1 WHERE" +
	                " OO.ID=ORS.SERVICE_ORDER_ID AND ORS.RES_CHANGE_ORDER_ID=ORCO.ID AND ORCO.ID=OO1.ID" +
	                " AND ORCO.STATE='10A' AND OO1.ORDER_STATE!='10F')" +
	                getWhereStr(sod).replaceFirst("^ WHERE ", " AND ");
		}
		else {				
			// Without an access number, createOrderQuerySQL builds the SQL, with its own joins and
			// NOT EXISTS filter.
			querySql = createOrderQuerySQL(sod);
		}
		OrderPageDto orderPageDto = new OrderPageDto();
	
		logger.debug("querySql:"+querySql);
		int listCount = getOrderListCount(querySql, sod);
			
		// Same page arithmetic as queryOrderByCondEx_: a negative size gives one page that holds
		// every row.
		if (pageSize < 0) {
			pageSize = listCount;
		}
	    if (listCount == 0) { 
			orderPageDto.setTotalSize(0);
			return orderPageDto;
		}
	    orderPageDto.setTotalSize((int) Math.ceil(((double) listCount)/ pageSize));
	    int rowCount = pageSize;
	    // Clamping example: 41 rows at 20 per page make 3 pages, and index 9 becomes 3 with 41 -
	    // 40 = 1 row to read.
	    if (pageIndex >= orderPageDto.getTotalSize()) {
			pageIndex = orderPageDto.getTotalSize();
			rowCount = listCount - (pageIndex - 1) * pageSize;
	    }  
	        
	    orderPageDto.setPageIndex(pageIndex);
	    orderPageDto.setPageSize(pageSize);
	    orderPageDto.setTotalRecords(listCount);

	    Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    try {
	        conn = getConnection();
	        // populateQuerySQL receives the offset and the row count directly. Unlike
	        // queryOrderByCondEx_, no setPsPage call follows, so only the condition parameters are
	        // bound.
	        String sql = DAOUtils.populateQuerySQL(querySql,
	                (pageIndex - 1) * pageSize, rowCount, conn);
	        ps = conn.prepareStatement(sql);
	        // The returned index is not needed here, because no parameters follow the conditions.
	        setPsString(ps, sod);
	        rs = ps.executeQuery();
	            
	        orderPageDto.setOrderDtos((OrderDto[]) getSQLResultFromRs(rs,
	                sod).toArray(new OrderDto[0]));
	            
	        DAOUtils.dropDataPageTempTable(conn);
	    	} finally {
	            cleanUp(conn, null, ps, rs);
	    	}
		return orderPageDto;
	}
	
	/**
	 * Counts the rows that sql would return. The SQL derived by DAOUtils.preparedCalculateSQL is
	 * run with sod bound exactly as for the page query, and column 1 of the first row is taken as
	 * the total.
	 */
	public int getOrderListCount(String sql, QryConditionDto sod)
			throws DAOSysException, SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sqlauxi = DAOUtils.preparedCalculateSQL(sql);
		logger.debug(sqlauxi);
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlauxi);
			setPsString(ps, sod);
			rs = ps.executeQuery();
			// Expects the count query to yield exactly one row.
			rs.next();
			int count = rs.getInt(1);
			rs.close();
			return count;
		
		} finally
		{
			cleanUp(conn, null, ps, rs);
		}
	}
	
	/**
	 * Searches customer orders through their service orders. An optional CUST_ORDER_QUERY_HINT
	 * parameter goes right after SELECT. The joins chosen here must cover every alias that
	 * getWhereStr uses for sod.
	 */
	public CustOrderNoBytePageDto queryCustOrderByCond(QryConditionDto sod,
			int pageIndex, int pageSize) throws RequiredException,
			SystemException, SQLException {
		String hints = queryUosConfig("CUST_ORDER_QUERY_HINT");
		
		// With no hint nothing is inserted, and a configured hint gets a space on each side.
		if(hints == null)
			hints = "";
		else
			hints = " " + hints + " ";
		
		StringBuffer strBuf = new StringBuffer("SELECT ");	
		
		strBuf.append(hints)
		.append(" DISTINCT OCO.ID,OCO.CUST_ORDER_CODE,OCO.CUST_SO_NUM,OCO.CURRENT_SO_NUM, OCO.ORDER_XML_ID ")
		.append(" FROM OM_ORDER OO ")
		.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
		.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
		.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ") 
		.append(" JOIN OM_ORDER_KEY_INFO OOKI ON OOKI.ID=OSO.ID");
		
		// OSBO is joined only for these conditions. The join is inner, so only orders that have a
		// suspend row remain.
		if (sod.getSuspendHandleState()!=null || sod.getReasonIds()!=null) {
			strBuf.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
		}
		
		// An empty group order code counts as absent. getWhereStr applies the same test before it
		// writes its OGSO.GROUP_ORDER_CODE condition.
		if (sod.getGroupOrderCode() != null && !sod.getGroupOrderCode().equals("")) {
			strBuf.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OO.ID = OGOR.SERVICE_ORDER_ID ");
			strBuf.append(" JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGOR.GROUP_SERVICE_ORDER_ID = OGSO.ID ");
		}

		return queryCustOrderByCondEX_(strBuf, sod, pageIndex, pageSize);
	}
	
	/**
	 * Finishes and pages the SQL begun by queryCustOrderByCond. The appends below change sqlStr in
	 * place, so the caller's buffer ends up holding the full statement.
	 */
	public CustOrderNoBytePageDto queryCustOrderByCondEX_(StringBuffer sqlStr,
			QryConditionDto sod, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {

		sqlStr.append(getWhereStr(sod));
		// Appended with AND after the WHERE 1=1 that getWhereStr begins with. Orders listed in
		// OM_ORDER_MONIT are left out.
		sqlStr.append(" AND OO.ID NOT IN(SELECT ORDER_ID FROM OM_ORDER_MONIT)");
		
		// Ordering by customer order id gives the pages a fixed order.
		sqlStr.append(" ORDER BY OCO.ID");
		
		logger.debug("queryCustOrderByCond sql:"+sqlStr.toString());
		CustOrderNoBytePageDto custOrderNoBytePageDto = new CustOrderNoBytePageDto();
		
		// The count binds the same condition parameters as the page query further down.
		int listCount = getOrderListCount(sqlStr.toString(), sod);

		if (pageSize < 0) {
			pageSize = listCount;
		}
		if (listCount == 0) {
			custOrderNoBytePageDto.setTotalSize(0);
			return custOrderNoBytePageDto;
		}
		// Same ceiling division as the other searches: 7 customer orders at 5 per page make 2
		// pages.
		custOrderNoBytePageDto.setTotalSize((int) Math.ceil(((double) listCount) / pageSize));
		int rowCount = pageSize;
		// A past-the-end index is clamped to the last page and reads the leftover rows: 7 rows at
		// size 5 give 7 - 5 = 2 rows on page 2.
		if (pageIndex >= custOrderNoBytePageDto.getTotalSize()) {
			pageIndex = custOrderNoBytePageDto.getTotalSize();
			rowCount = listCount - (pageIndex - 1) * pageSize;
		}

		custOrderNoBytePageDto.setPageIndex(pageIndex);
		custOrderNoBytePageDto.setPageSize(pageSize);
		custOrderNoBytePageDto.setTotalRecords(listCount);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			String quersql = sqlStr.toString();
			String sql = DAOUtils.populateQuerySQL(quersql, (pageIndex - 1) * pageSize, rowCount, conn);
			ps = conn.prepareStatement(sql);
			setPsString(ps, sod);
			rs = ps.executeQuery();
			// getCustOrdersFromRs reads only the five OCO columns selected by
			// queryCustOrderByCond.
			custOrderNoBytePageDto.setCustOrderNoByteDtos((CustOrderNoByteDto[]) getCustOrdersFromRs(rs)
									.toArray(new CustOrderNoByteDto[0]));
			
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);

		}
		return custOrderNoBytePageDto;
	}

	/**
	 * Returns every service order of one customer order, mapped by getResultFromRs with no
	 * condition, so no suspend columns are read. An unknown id gives an empty array.
	 */
	public OrderDto[] queryServiceOrderDtoByCustOrderId(long custOrderId) throws SQLException {
		Collection ordrst = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Needed before getResultFromRs, which reads the code-to-name maps and todayTime.
		queryDomainTables();
		StringBuffer strb=new StringBuffer();
		strb.append("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_TITLE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,")
		.append(" OO.ORDER_CLASS,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
		.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
		.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
		.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.TIME_UNIT,OO.PROCESSINSTANCEID,")
		.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE")
		.append(" FROM OM_ORDER OO ")
		.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
		.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
		.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
		.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
		.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
		// The id is bound as a parameter, never concatenated.
		strb.append(" WHERE OCO.ID=?");
		logger.debug(strb.toString());
		try {
			conn = getConnection();
	
			ps = conn.prepareStatement(strb.toString());
			ps.setLong(1, custOrderId);
			
			rs = ps.executeQuery();

			ordrst =getResultFromRs(rs,null);
			
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		
		// ordrst is always set when execution gets here, because an exception from the query
		// leaves through the finally block before this line.
		return (OrderDto[]) ordrst.toArray(new OrderDto[0]);
	}
	
	/**
	 * Searches group service orders that contain at least one matching service order. DISTINCT
	 * collapses a group shared by several matching orders into one row.
	 */
	public GroupServiceOrderPageDto queryGroupServiceOrderByCond(
			QryConditionDto sod, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {
		    
			StringBuffer strBuf = new StringBuffer("SELECT DISTINCT ")
			.append(" OGSO.ID, OGSO.GROUP_ORDER_CODE, OGSO.MAIN_SERVICE_ORDER_ID, OGSO.PROD_INST_GROUP_ID, ")
			.append(" OGSO.PROD_GROUP_TYPE, OGSO.ORDER_NUM, OGSO.SYNCH_FLAG ")
			.append(" FROM OM_ORDER OO ")
			.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID = OOKI.ID ")
			.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
			.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
			.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
			.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ")
			.append(" JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGOR.GROUP_SERVICE_ORDER_ID=OGSO.ID ");
			
			// Inner join, so a suspend handle state limits the search to orders that have a
			// suspend row.
			if (sod.getSuspendHandleState()!=null) {
				strBuf.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
			}
		
		return queryGroupServiceOrderByCondEX_(strBuf, sod, pageIndex, pageSize);
	}
	
	/**
	 * Loads groupTypeHm first because getGroupServiceOrdersFromRs reads it, then pages the SQL
	 * like the other searches.
	 */
	public GroupServiceOrderPageDto queryGroupServiceOrderByCondEX_(
			StringBuffer sqlStr, QryConditionDto sod, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {
		
		try {
			groupTypeHm = (new ToolQuery()).qryDomainTableHm("PM_PROD_GROUP_TYPE", "PROD_GROUP_TYPE", "PROD_GROUP_TYPE_NAME");
		} catch (UOSException e) {
			// Only the message of the UOSException is carried into the SQLException.
			throw new SQLException(e.getMessage());
		}
		
		
		// No ORDER BY is added, so the row order within pages is left to the database.
		sqlStr.append(getWhereStr(sod));
		
		GroupServiceOrderPageDto groupServiceOrderPageDto = new GroupServiceOrderPageDto();
		
		int listCount = getOrderListCount(sqlStr.toString(), sod);

		if (pageSize < 0) {
			pageSize = listCount;
		}
		if (listCount == 0) {
			groupServiceOrderPageDto.setTotalSize(0);
			return groupServiceOrderPageDto;
		}
		// Same page count rule: 12 groups at 5 per page give 3 pages.
		groupServiceOrderPageDto.setTotalSize((int) Math.ceil(((double) listCount) / pageSize));
		int rowCount = pageSize;
		if (pageIndex >= groupServiceOrderPageDto.getTotalSize()) {
			pageIndex = groupServiceOrderPageDto.getTotalSize();
			rowCount = listCount - (pageIndex - 1) * pageSize;
		}

		groupServiceOrderPageDto.setPageIndex(pageIndex);
		groupServiceOrderPageDto.setPageSize(pageSize);
		groupServiceOrderPageDto.setTotalRecords(listCount);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			String quersql = sqlStr.toString();
			String sql = DAOUtils.populateQuerySQL(quersql, (pageIndex - 1) * pageSize, rowCount, conn);
			ps = conn.prepareStatement(sql);
			setPsString(ps, sod);
			rs = ps.executeQuery();
			// The mapper turns PROD_GROUP_TYPE into a name through groupTypeHm, loaded at the top
			// of this method.
			groupServiceOrderPageDto.setGroupServiceOrderDtos((GroupServiceOrderDto[]) getGroupServiceOrdersFromRs(rs).toArray(new GroupServiceOrderDto[0]));
			
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);

		}
		return groupServiceOrderPageDto;
	}

  /**
   * 根据客户订单编号获取服务订单
   *@param customerOrderCode 客户订单系统订单号
   *@return OrderDto[]
   */
  public OrderDto[] queryServiceOrderDtoByCustOrderCode(String customerOrderCode) throws SQLException {
    Collection orderV = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    // Loads the maps and reference time that getResultFromRs reads for each row.
    queryDomainTables();
    StringBuffer sb = new StringBuffer("SELECT ");
    sb
      .append(
        "OO.ID,OO.ORDER_CODE,OO.ORDER_TITLE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,")
      .append(
        " OO.ORDER_CLASS,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
      .append(
        " OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
      .append(
        " OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
      .append(
        " OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.TIME_UNIT,OO.PROCESSINSTANCEID,")
      .append(
        " OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE")
      .append(" FROM OM_ORDER OO ")
      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
      .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
      .append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
    // Inner joins drop orders that lack an area, service, service-order or customer-order row. SLA
    // grades come from a left join and may be null.
    sb.append(" WHERE OCO.CUST_ORDER_CODE=?");
    logger.debug(sb.toString());
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      // Bound as text. A null code matches no row, because a comparison with NULL is never true in
      // SQL.
      pstmt.setString(1, customerOrderCode);
      rs = pstmt.executeQuery();
      orderV = getResultFromRs(rs, null);
    } finally {
      this.cleanUp(conn, null, pstmt, rs);
    }

    return (OrderDto[]) orderV.toArray(new OrderDto[0]);

  }

  
  public OrderDto[] queryServiceOrderDtosByCond(QryConditionDto qryCondDto)
    throws SQLException {
    Collection orderV = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    // Loads the maps before the mapper runs.
    queryDomainTables();
    // The optimizer hint makes the customer-order table lead the join order, since the conditions
    // built by getWhereStr usually filter from that side.
    StringBuffer sb = new StringBuffer("SELECT /*+  ordered all_rows leading(OCO) */ ");
     // Unlike the other queries, PM_SERVICE is left-joined here, so SERVICE_NAME may be null. The
     // customer order code comes from OM_ORDER_KEY_INFO, not from OM_CUST_ORDER.
     sb.append(
        "OO.ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,")
      .append(
        " OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
      .append(
        " OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
      .append(
        " OOKI.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
      .append(
        " OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.TIME_UNIT,OO.PROCESSINSTANCEID,")
      .append(
        " OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE")
      .append(" FROM OM_ORDER OO ")
      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
      .append(" LEFT JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
      .append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
      .append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OOKI.ID=OO.ID")
      .append(" LEFT JOIN OM_ORDER_MONIT OOM ON OO.ID = OOM.ORDER_ID");
    sb.append(this.getWhereStr(qryCondDto));
    // Together with the LEFT JOIN on OM_ORDER_MONIT, this keeps only orders that have no
    // monitoring row. It is appended with AND, so getWhereStr must already have opened a WHERE
    // clause that an AND can follow.
    sb.append(" AND OOM.ORDER_ID IS NULL");
    logger.debug(sb.toString());
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      // Placeholders must be bound in the same order in which getWhereStr wrote them into the SQL.
      this.setPsString(pstmt, qryCondDto);
      rs = pstmt.executeQuery();
      // qc is passed as null, so the suspend fields are never read, even when qryCondDto carries
      // reason ids.
      orderV = getResultFromRs(rs, null);
    } finally {
      this.cleanUp(conn, null, pstmt, rs);
    }
    return (OrderDto[]) orderV.toArray(new OrderDto[0]);

  }
  
  /**
   * 描述：根据团单订单ID获取该团单下的所有单品订单信息
   * @param groupServiceOrderId
   * @return OrderDto[]
   */
  public OrderDto[] queryServiceOrderDtoByGroupOrderId(long groupServiceOrderId) throws SQLException {
    Collection orderV = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    // The maps must be loaded before getResultFromRs runs.
    queryDomainTables();
    StringBuffer sb = new StringBuffer("SELECT ");
    sb
      .append(
        "OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ")
      .append(
        " OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.CRM_SO_ID,")
      .append(
        " OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,")
      .append(
        " OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
      .append(
        " OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
      .append(
        " OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
      .append(" FROM OM_ORDER OO ")
      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
      .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
      .append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
      .append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ");
    // Only service orders linked to this group order through OM_GROUP_ORDER_RELA are returned. The
    // result has no ORDER BY, so row order is not fixed.
    sb.append(" WHERE OGOR.GROUP_SERVICE_ORDER_ID=?");
    logger.debug(new StringBuffer().append("sql:").append(sb.toString()).toString());
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      // The group order id is the only parameter in this statement.
      pstmt.setLong(1, groupServiceOrderId);
      rs = pstmt.executeQuery();
      orderV = getResultFromRs(rs, null);
    } finally {
      this.cleanUp(conn, null, pstmt, rs);
    }
    return (OrderDto[]) orderV.toArray(new OrderDto[0]);

  }
  
  /**** 
   * 
   * 描述：根据团单订单ID、页码、每页记录数获取该团单的所有子单品订单信息（分页）
   * @param groupServiceOrderId 团单订单ID
   * @param pageIndex 当前页
   * @param pageSize 分页大小
   * @return
   * @throws SQLException
   * @throws RequiredException
   * @throws SystemException
   */
  public OrderPageDto queryServiceOrderDtoByGroupOrderIdPage(long groupServiceOrderId,int pageIndex,int pageSize)
  throws SQLException, RequiredException, SystemException {
	Collection orderV = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    
    // Loads the maps and todayTime for the mapper and for setWholeLeftTime.
    queryDomainTables();
    
    //返回结果
    OrderPageDto orderPageDto = new OrderPageDto();
    
    StringBuffer sb = new StringBuffer("SELECT ");
    sb
      .append(
        "OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ")
      .append(
        " OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.CRM_SO_ID,")
      .append(
        " OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,")
      .append(
        " OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
      .append(
        " OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
      .append(
        " OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
      .append(" FROM OM_ORDER OO ")
      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
      .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
      .append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
      .append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ");
    // The newest orders come first.
    sb.append(" WHERE OGOR.GROUP_SERVICE_ORDER_ID=? ORDER BY OO.CREATE_DATE DESC");
    logger.debug(new StringBuffer().append("sql:").append(sb.toString()).toString());
    
    //获取总记录数
    int sumCnt = getServiceOrderDtoByGroupOrderIdCount(sb.toString(),groupServiceOrderId);
    
    // A negative pageSize is replaced by sumCnt, so all records come on one page. For example,
    // 25 records give pageSize 25.
    if(pageSize < 0){
    	pageSize = sumCnt;
    }
    
    // On an empty result only totalRecords is set. This return also happens before any division by
    // pageSize.
    if(sumCnt == 0){
    	orderPageDto.setTotalRecords(0);
    	return orderPageDto;
    }
    
    //设置总页数
    orderPageDto.setTotalSize((int)Math.ceil((double)sumCnt/(double)pageSize));
    
    int queryNum = 0;
    // Pages are 1-based. An index past the end is clamped to the last page, which may be partial:
    // 25 - (3 - 1) * 10 = 5 rows. Any earlier page reads a full pageSize.
    if (pageIndex >= orderPageDto.getTotalSize()){
    	pageIndex = orderPageDto.getTotalSize() ;
    	queryNum = (sumCnt - (pageIndex-1)*pageSize) ;
    }else{
    	queryNum = pageSize ;
    }
    
    //设置当前页码
    orderPageDto.setPageIndex(pageIndex);
    
    //设置总记录数
    orderPageDto.setTotalRecords(sumCnt);
    
    //设置页面大小
    orderPageDto.setPageSize(pageSize);
    
    try {
      conn = this.getConnection();
      // The offset is the number of rows skipped before this page. Page 3 of size 10 starts after
      // 20 rows and reads queryNum rows.
      String pageSql = DAOUtils.populateQuerySQL(sb.toString(),(pageIndex-1)*pageSize ,queryNum, conn ) ;
      pstmt = conn.prepareStatement(pageSql);
      // Only one parameter is bound, since this SQL takes no conditions from getWhereStr.
      pstmt.setLong(1, groupServiceOrderId);
      rs = pstmt.executeQuery();
      // Mapped with a null condition, so the suspend data is skipped.
      orderV = getResultFromRs(rs, null);
      
      orderPageDto.setOrderDtos((OrderDto[]) orderV.toArray(new OrderDto[0]));
    
      // The paging temp table is dropped on the same connection that filled it, before cleanUp
      // releases that connection.
      DAOUtils.dropDataPageTempTable(conn);
    } finally {
      this.cleanUp(conn, null, pstmt, rs);
    }
    
    return orderPageDto;

  }
  
  /*******
   * 
   * 描述：根据团单订单ID获取该团单的所有子单品订单信息总数
   * 
   * @param sql
   * @param groupServiceOrderId
   * @return
   * @throws DAOSysException
   * @throws SQLException
   */
  public int getServiceOrderDtoByGroupOrderIdCount(String sql,long groupServiceOrderId) throws DAOSysException, SQLException {
	  String countSQL;
	  // The count SQL is derived from the page query, so both must keep the same placeholders.
	  countSQL = DAOUtils.preparedCalculateSQL(sql);
    
    Connection connsql = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      connsql = this.getConnection();
      pstmt = connsql.prepareStatement(countSQL);
      // Binds only the group order id at position 1, as the page query does.
      pstmt.setLong(1, groupServiceOrderId);
      rs = pstmt.executeQuery();
      // This expects the count query to return exactly one row, and reads its first column as the
      // total.
      rs.next();
      int count = rs.getInt(1);
      rs.close();
      return count;
    } finally {
      this.cleanUp(connsql, null, pstmt, rs);
    }
  }

  /**
   * 根据服务订单ID获取分拣订单关联的订单集合
   * @param serviceOrderId 服务订单ID
   * @return
   * @throws SQLException 
   */
  public OrderDto[] queryDispatchOrderByOrderId(long serviceOrderId) throws SQLException{
    Collection orderV = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    // Loads the maps for getResultFromRs.
    queryDomainTables();
    StringBuffer sb = new StringBuffer("SELECT ");
    sb
      .append(
        "OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ")
      .append(
        " OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.CRM_SO_ID,")
      .append(
        " OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,")
      .append(
        " OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
      .append(
        " OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
      .append(
        " OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
      .append(" FROM OM_ORDER OO ")
      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
      .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
      .append(" LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
      .append(" LEFT JOIN OM_DISPATCH_ORDER ODO ON OO.ID =ODO.SERVICE_ORDER_ID");
    // Because the WHERE tests a column of the left-joined OM_DISPATCH_ORDER, only orders with a
    // matching dispatch row are returned.
    sb.append(" WHERE ODO.SERVICE_ORDER_ID=?");
    logger.debug(new StringBuffer().append("sql:").append(sb.toString()).toString());
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      // The join ties ODO.SERVICE_ORDER_ID to OO.ID, so each row returned is the order whose id
      // equals serviceOrderId, repeated once per matching dispatch row.
      pstmt.setLong(1, serviceOrderId);
      rs = pstmt.executeQuery();
      orderV = getResultFromRs(rs, null);
    } finally {
      this.cleanUp(conn, null, pstmt, rs);
    }
    return (OrderDto[]) orderV.toArray(new OrderDto[0]);
  }
  
  /**
   * @description 服务变更生成子单查询----变更许关联单 
   * 
   * @param currentOrderId
   * @return
   * @throws SQLException 
   */
  public OrderDto[] queryChangeRelaOrders(long currentOrderId) throws SQLException{
	  // retOrderList is filled in place by qryOldOrders and then returned by it. That is why the
	  // current orders are appended after the older chain.
	  Collection<OrderDto> retOrderList = new ArrayList<OrderDto>();		//返回结果集，包括当前订单
	  // Starts empty, and qryCurrentOrders fills it with the newer orders.
	  Collection<OrderDto> direOrderList = new ArrayList<OrderDto>();
	  
	  // Worked example for a change chain A, then B, then C, then D, with current order C.
	  // qryOldOrders gives [B, A] and qryCurrentOrders gives [D], so the result is [B, A, D] and C
	  // itself is not in it.
	  Collection<OrderDto> orderList = this.qryOldOrders(currentOrderId, retOrderList);
	  // The list passed in is filled by qryCurrentOrders, and what it returns is appended after
	  // the older orders.
	  orderList.addAll(this.qryCurrentOrders(currentOrderId, direOrderList));
	  
      return orderList.toArray(new OrderDto[0]) ;
  }
  
  /**
   * Collects the orders that the given order replaced through OM_ORDER_CHANGE_RELA, walking back
   * one generation at a time. Results are added into orderList, which is also the returned
   * collection.
   */
  private Collection<OrderDto> qryOldOrders(long currentOrderId , Collection<OrderDto> orderList) throws SQLException{
	  // A default only, because the mapper's result replaces it below.
	  Collection<OrderDto> resultSet = new ArrayList<OrderDto>();
	  Connection conn = null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
	    // Reloaded on every recursive step, so there is one reload per generation walked.
	    queryDomainTables();
	    StringBuffer sb = new StringBuffer();
	    sb.append(" SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID,")
	      .append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
	      .append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
	      .append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
	      .append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
	      .append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
	      .append(" FROM OM_ORDER OO ")
	      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
	      .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
	      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
	      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
	      .append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
	      .append(" JOIN OM_ORDER_CHANGE_RELA OOCR ON OO.ID = OOCR.OLD_ORDER_ID ");
	    // Matches relation rows whose current side is this order, so OO is the order that this
	    // order replaced.
	    sb.append(" WHERE OOCR.CURRENT_ORDER_ID = ?");
	    try {
	      conn = this.getConnection();
	      pstmt = conn.prepareStatement(sb.toString());
	      pstmt.setLong(1, currentOrderId);
	      rs = pstmt.executeQuery();
	      // Mapped with a null condition, so only the common order columns are read.
	      resultSet = getResultFromRs(rs, null);
	    } finally {
	      this.cleanUp(conn, null, pstmt, rs);
	    }
	    // 沿变更关系继续向前追溯更早的订单
	    if(resultSet.size() > 0){
	    	orderList.addAll(resultSet);
	    	// Only the first older order found is followed further back. The recursion ends only
	    	// when a step finds no older order.
	    	this.qryOldOrders(resultSet.iterator().next().getId(), orderList);
	    }
	  return orderList;
  }//客户等级名称
	
	  // 沿变更关系递归查询当前工单，结果追加到 orders
	  private Collection qryCurrentOrders(long oldId,
				Collection orders) throws SQLException {
			// As in qryOldOrders, the maps are reloaded at every level of the recursion.
			queryDomainTables();
			Collection result = new ArrayList();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID,")
			.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
			.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
			.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
			.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
			.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
			.append(" FROM OM_ORDER OO ")
			.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
			.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
			.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
			.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
			.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
			.append(" JOIN OM_ORDER_CHANGE_RELA OOCR ON OO.ID = OOCR.CURRENT_ORDER_ID ")
			.append(" WHERE OOCR.OLD_ORDER_ID = ?");
			
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
		try{
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			// JDBC parameter indexes start at 1, so the counter starts there and moves up as each
			// parameter is bound.
			long i = 1l;
			ps.setLong((int) i++, oldId);
			rs = ps.executeQuery();
			// A null condition means the suspend and audit columns are never read, so this query
			// does not have to select them.
			result = getResultFromRs(rs, null);
		}finally {
	        cleanUp(con, null, ps, rs);
	    }
			// Recursion stops at the first old order that has no current order. When a level
			// returns several rows, they are all added, but only the first row's id is followed to
			// the next level.
			if(result.size()>0){
				orders.addAll(result);
				qryCurrentOrders(((OrderDto)result.iterator().next()).getId(), orders);
			}
			return orders;
		}
	  
		/**
		 * Maps group service order rows. getLong returns 0 for SQL NULL, so the numeric fields are
		 * never null and a missing value shows as 0.
		 */
		private Collection getGroupServiceOrdersFromRs(ResultSet rs) throws SQLException{
			Collection result = new ArrayList();
			GroupServiceOrderDto gsod = null;
		    while(rs.next()){
		    	gsod = new GroupServiceOrderDto();
		        // Each call returns a new list, built from the rows that remain in rs.
		        gsod.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
		        gsod.setId(new Long(rs.getLong("ID")));
		        gsod.setMainServiceOrderId(new Long(rs.getLong("MAIN_SERVICE_ORDER_ID")));
		        gsod.setOrderNum(new Long(rs.getLong("ORDER_NUM")));
		        // A group type code that is not in groupTypeHm gives a null name rather than an
		        // error.
		        gsod.setProdGroupTypeName((String)groupTypeHm.get(rs.getString("PROD_GROUP_TYPE")));
		        gsod.setProdInstGroupId(new Long(rs.getLong("PROD_INST_GROUP_ID")));
		        gsod.setSynchFlag(rs.getString("SYNCH_FLAG"));
		        result.add(gsod);
		    }
		    return result;
		}
		
		/**
		 * Maps customer order rows. The numeric columns are read as objects and passed to
		 * LongUtils.valueOf, not read with getLong.
		 */
		private Collection getCustOrdersFromRs(ResultSet rs) throws SQLException{
			Collection result = new ArrayList();
			CustOrderNoByteDto custOrder = null;
		    while(rs.next()){
		    	custOrder = new CustOrderNoByteDto();
		        custOrder.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
		        custOrder.setId(LongUtils.valueOf(rs.getObject("ID")));
		        custOrder.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
		        custOrder.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
		        custOrder.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
		        result.add(custOrder);
		    }
		    return result;
		}
				

	  /**
	   * Maps the rows of a conditional order query into OrderDto, with its service order, SLA and
	   * customer order attached. Every column named here must be in the SELECT list, or the
	   * ResultSet throws SQLException. The suspend and audit columns are needed only when the
	   * branch below is taken.
	   */
	  public Collection getResultFromRsByCond(ResultSet rs, QryConditionDto qc)
	    throws SQLException{
	    Collection result = new ArrayList();
	    OrderDto order = null;
	    ServiceOrderDto so = null;
	    SoSlaDto soSla = null;
	    CustOrderNoByteDto custOrder = null;
	    while(rs.next()){
	      // A new set of DTOs is built for every row, so no two rows share nested objects.
	      order = new OrderDto();
	      order.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
	      order.setId(LongUtils.valueOf(rs.getObject("ID")));
	      order.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
	      order.setAreaName(rs.getString("AREA_NAME"));
	      order.setOrderCode(rs.getString("ORDER_CODE"));
	      order.setOrderTitle(rs.getString("ORDER_TITLE"));
	      order.setOrderType(rs.getString("ORDER_TYPE"));
	      // The code-to-name maps return null for codes they do not hold. The raw code is still
	      // stored next to the name.
	      order.setOrderTypeName((String)orderTypeHm.get(rs.getString("ORDER_TYPE")));
	      order.setServiceName(rs.getString("SERVICE_NAME"));
	      order.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setOrderStateName((String)this.orderStateHm.get(rs.getString("ORDER_STATE")));
	      order.setOrderPriorityName((String)this.orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
	      order.setAlertDate(rs.getTimestamp("ALERT_DATE"));
	      order.setOrderClass(rs.getString("ORDER_CLASS"));
	      order.setOrderClassUrl((String)this.classUrlHm.get(rs.getString("ORDER_CLASS")));
	      order.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
	      order.setStateDate(rs.getTimestamp("STATE_DATE"));
	      order.setFinishDate(rs.getTimestamp("FINISH_DATE"));
	      // CHECK_FLAG, the exchange and address columns, BIND_NBR, SO_TYPE_NAME and the SLA dates
	      // are all selected by makeOrderQuerySQL, whose SQL reaches this mapper through
	      // queryOrderByCond.
	      order.setCheckFlag(rs.getString("CHECK_FLAG"));
	      order.setExchId(rs.getString("EXCH_ID"));
	      order.setZExchId(rs.getString("Z_EXCH_ID"));
	      order.setZAddrName(rs.getString("Z_ADDR_NAME"));
	      order.setExchName(rs.getString("EXCH_NAME"));
	      order.setZExchName(rs.getString("Z_EXCH_NAME"));
	      // Only the customer order code is copied into this nested DTO.
	      custOrder = new CustOrderNoByteDto();
	      custOrder.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
	      so = new ServiceOrderDto();
	      so.setCustTypeName((String)this.custTypeHm.get(rs.getString("CUST_TYPE")));
	      so.setAccNbr(rs.getString("ACC_NBR"));
	      so.setBindNbr(rs.getString("BIND_NBR"));
	      so.setCrmSoId(rs.getString("CRM_SO_ID"));
	      // Stores SO_TYPE_NAME, the joined display name, through setSoType, not the raw SO_TYPE
	      // code.
	      so.setSoType(rs.getString("SO_TYPE_NAME"));
	      soSla = new SoSlaDto();
	      soSla.setBespConstructDate(rs.getTimestamp("BESP_CONSTRUCT_DATE"));
	      soSla.setEespDate(rs.getTimestamp("EESP_DATE"));
	      so.setSoSlaDto(soSla);
	      order.setServiceOrderDto(so);
	      // The name comes from the raw TIME_UNIT code. setWholeLeftTime later puts in DAY when
	      // the code is null.
	      order.setTimeUnitName((String)this.timeUnitHm.get(rs.getString("TIME_UNIT")));
	      order.setTimeUnit(rs.getString("TIME_UNIT"));
	      // ORDER_STATE is set again from the same column, and setWholeLeftTime reads it below.
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
	      order.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
	      order.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
	      order.setCreateDate(rs.getTimestamp("CREATE_DATE"));
	      order.setAddrName(rs.getString("ADDR_NAME"));
	      // The suspend columns are read when reason ids are given, or when the query type is
	      // orderAudit or orderQuery. A query for those cases must also select RETURN_REASON_ID,
	      // HAPPEN_DATE, AUTO_ACTIVE_LIMIT and the other suspend columns.
	      if ((qc != null) && ((qc.getReasonIds() != null) || ("orderAudit".equals(qc.getQueryType())) || "orderQuery".equals(qc.getQueryType())))
	      {
	        SuspendBaseOrderDto sub = new SuspendBaseOrderDto();
	        sub.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
	        sub.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
	        sub.setReasonTypeName((String)this.reasonTypeHm.get(rs.getString("REASON_TYPE")));
	        sub.setReasonType(rs.getString("REASON_TYPE"));
	        // getLong turns a NULL SUSPEND_ORDER_ID into 0, so sub always gets a non-null id.
	        sub.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
	        sub.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
	        sub.setHappenDate(rs.getTimestamp("HAPPEN_DATE"));
	        if (sub.getHappenDate() != null) {
	          //从发生时间到当前的时长
	          SimpleDateFormat bf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	          Date beginTime = null;
	          Date endTime = null;
	          try {
	        	  	// Both times are turned into text by DateUtilities and parsed back with this
	        	  	// pattern, so milliseconds are dropped before the difference is taken.
	        	  	beginTime = bf.parse(DateUtilities.getInstance().parse(sub.getHappenDate()));
	        	  	endTime = bf.parse(DateUtilities.getInstance().parse(new Date()));
	        	  	// Elapsed seconds are split into days, hours, minutes and seconds. For
	        	  	// example, 93784 s gives 1天2小时3分4秒. When HAPPEN_DATE is later than now, the
	        	  	// difference is negative and every part comes out negative.
	        	  	long timeLenth = (endTime.getTime()-beginTime.getTime())/1000L;
	        	  	long day = timeLenth/(24*3600);
	        	  	long hour = timeLenth%(24*3600)/3600;
	        	  	long mintue = timeLenth%3600/60;
	        	  	long second = timeLenth%60;
	        	  	order.setLasteDate(new StringBuffer().append("").append(day).append("天").append(hour).append("小时").append(mintue).append("分").append(second).append("秒").toString());
				} catch (ParseException e) {
					// On a parse failure the trace is printed and lasteDate stays unset, but the
					// row is still added.
					e.printStackTrace();
				}
	        	  	
	        }
	        sub.setAutoActiveLimit(rs.getTimestamp("AUTO_ACTIVE_LIMIT"));
	        order.setSuspendBaseOrderDto(sub);
	      
	        // For audit queries only. This overwrites the EXCH_NAME value that was set earlier
	        // from the same column.
	        if("orderAudit".equals(qc.getQueryType())){
	        	order.setExecuteStaffName(rs.getString("EXECUTE_STAFF_NAME"));
	        	order.setReturnReasonRemarks(rs.getString("RETURN_REASON_REMARKS"));
	        	order.setResCode(rs.getString("RES_CODE"));
	        	order.setExchName(rs.getString("EXCH_NAME"));
	        	order.setEnvPrintState(rs.getString("ENV_PRINT_STATE"));
	        }
	      }
	      // Runs after the limit, alert, time unit and date fields have been filled on order.
	      setWholeLeftTime(order);
	      order.setCustOrderNoByteDto(custOrder);
	      // These customer and contact columns are read for every row, so the SQL must select
	      // PARTY_NAME, CONTACT_NBR, CONTACT_NAME, MANAGER_NAME and ACCEPT_STAFF_NAME, as
	      // makeOrderQuerySQL does through its aliases.
	      order.setPartyName(rs.getString("PARTY_NAME"));
	      order.setContactNbr(rs.getString("CONTACT_NBR"));
	      order.setContactName(rs.getString("CONTACT_NAME"));
	      // CUST_GRADE_ID is read as a string and used as the key into custGradeHm.
	      order.setCustGrade((String)this.custGradeHm.get(rs.getString("CUST_GRADE_ID")));
	      order.setCustManagerName(rs.getString("MANAGER_NAME"));
	      order.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
	      result.add(order);
	    }
	    return result;
	  }

	  /**
	   * A leaner mapper that reads the SLA grade columns instead of the contact and audit columns.
	   * Suspend data is read only when reason ids are given.
	   */
	  public Collection getResultFromRs(ResultSet rs, QryConditionDto qc)
	    throws SQLException{
	    Collection result = new ArrayList();
	    OrderDto order = null;
	    ServiceOrderDto so = null;
	    SoSlaDto soSla = null;
	    CustOrderNoByteDto custOrder = null;
	    while(rs.next()){
	      order = new OrderDto();
	      order.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
	      order.setId(LongUtils.valueOf(rs.getObject("ID")));
	      order.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
	      order.setAreaName(rs.getString("AREA_NAME"));
	      order.setOrderCode(rs.getString("ORDER_CODE"));
	      order.setOrderTitle(rs.getString("ORDER_TITLE"));
	      order.setOrderType(rs.getString("ORDER_TYPE"));
	      order.setOrderTypeName((String)this.orderTypeHm.get(rs.getString("ORDER_TYPE")));
	      order.setServiceName(rs.getString("SERVICE_NAME"));
	      order.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setOrderStateName((String)this.orderStateHm.get(rs.getString("ORDER_STATE")));
	      order.setOrderPriorityName((String)this.orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
	      order.setAlertDate(rs.getTimestamp("ALERT_DATE"));
	      order.setOrderClass(rs.getString("ORDER_CLASS"));
	      order.setOrderClassUrl((String)this.classUrlHm.get(rs.getString("ORDER_CLASS")));
	      order.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
	      order.setStateDate(rs.getTimestamp("STATE_DATE"));
	      order.setFinishDate(rs.getTimestamp("FINISH_DATE"));
	      // The SLA grade columns are stored as they come, with no map lookup.
	      soSla = new SoSlaDto();
	      soSla.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
	      soSla.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
	      soSla.setServiceGradeName(rs.getString("SERVICE_GRADE"));
	      custOrder = new CustOrderNoByteDto();
	      custOrder.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
	      so = new ServiceOrderDto();
	      // The customer type name is looked up from the raw CUST_TYPE code, and the code itself
	      // is not stored on the service order.
	      so.setCustTypeName((String)this.custTypeHm.get(rs.getString("CUST_TYPE")));
	      so.setAccNbr(rs.getString("ACC_NBR"));
	      so.setCrmSoId(rs.getString("CRM_SO_ID"));
	      order.setServiceOrderDto(so);
	      order.setTimeUnitName((String)this.timeUnitHm.get(rs.getString("TIME_UNIT")));
	      order.setTimeUnit(rs.getString("TIME_UNIT"));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
	      order.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
	      order.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
	      order.setCreateDate(rs.getTimestamp("CREATE_DATE"));
	      // Unlike getResultFromRsByCond, this does not check the query type, and it does not
	      // compute the elapsed time.
	      if ((qc != null) && (qc.getReasonIds() != null))
	      {
	        SuspendBaseOrderDto sub = new SuspendBaseOrderDto();
	        sub.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
	        sub.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
	        sub.setReasonTypeName((String)this.reasonTypeHm.get(rs.getString("REASON_TYPE")));
	        sub.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
	        sub.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
	        order.setSuspendBaseOrderDto(sub);
	      }
	      // Uses todayTime from the most recent queryDomainTables call, which the callers make
	      // before mapping.
	      setWholeLeftTime(order);
	      so.setSoSlaDto(soSla);
	      order.setCustOrderNoByteDto(custOrder);
	      result.add(order);
	    }
	    return result;
	  }
	  
	  /**
	   * Variant for queries that also select the area CODE and the product PCODE columns. soSla is
	   * attached empty, with no SLA columns read.
	   */
	  private Collection getSQLResultFromRs(ResultSet rs, QryConditionDto qc)
	  throws SQLException{
	   Collection result = new ArrayList();
	   OrderDto order = null;
	    SoSlaDto soSla = null;
	    CustOrderNoByteDto custOrder = null;
	    while(rs.next()){
	      order = new OrderDto();
	      order.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
	      order.setId(LongUtils.valueOf(rs.getObject("ID")));
	      order.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
	      order.setAreaName(rs.getString("AREA_NAME"));
	      // CODE is the area code from UOS_AREA, selected by both SQL shapes of
	      // queryOrderByCondPage.
	      order.setAreaCode(rs.getString("CODE"));
	      order.setOrderCode(rs.getString("ORDER_CODE"));
	      order.setOrderTitle(rs.getString("ORDER_TITLE"));
	      order.setOrderType(rs.getString("ORDER_TYPE"));
	      order.setOrderTypeName((String)this.orderTypeHm.get(rs.getString("ORDER_TYPE")));
	      order.setServiceName(rs.getString("SERVICE_NAME"));
	      order.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setOrderStateName((String)this.orderStateHm.get(rs.getString("ORDER_STATE")));
	      order.setOrderPriorityName((String)this.orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
	      order.setAlertDate(rs.getTimestamp("ALERT_DATE"));
	      order.setOrderClass(rs.getString("ORDER_CLASS"));
	      order.setOrderClassUrl((String)this.classUrlHm.get(rs.getString("ORDER_CLASS")));
	      order.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
	      order.setStateDate(rs.getTimestamp("STATE_DATE"));
	      order.setFinishDate(rs.getTimestamp("FINISH_DATE"));
	      soSla = new SoSlaDto();
	      custOrder = new CustOrderNoByteDto();
	      custOrder.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
	      ServiceOrderDto so = new ServiceOrderDto();
	      so.setCustTypeName((String)this.custTypeHm.get(rs.getString("CUST_TYPE")));
	      so.setAccNbr(rs.getString("ACC_NBR"));
	      so.setCrmSoId(rs.getString("CRM_SO_ID"));
	      // PCODE is the product code, aliased from PP.CODE in both shapes.
	      so.setIndepProdCode(rs.getString("PCODE"));
	      order.setServiceOrderDto(so);
	      order.setTimeUnitName((String)this.timeUnitHm.get(rs.getString("TIME_UNIT")));
	      order.setTimeUnit(rs.getString("TIME_UNIT"));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
	      order.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
	      order.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
	      order.setCreateDate(rs.getTimestamp("CREATE_DATE"));
	      // Only reason ids switch on the suspend fields here. createOrderQuerySQL selects those
	      // columns under the same test.
	      if ((qc != null) && (qc.getReasonIds() != null))
	      {
	        SuspendBaseOrderDto sub = new SuspendBaseOrderDto();
	        sub.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
	        sub.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
	        sub.setReasonTypeName((String)this.reasonTypeHm.get(rs.getString("REASON_TYPE")));
	        sub.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
	        sub.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
	        order.setSuspendBaseOrderDto(sub);
	      }
	      setWholeLeftTime(order);
	      so.setSoSlaDto(soSla);
	      order.setCustOrderNoByteDto(custOrder);
	      result.add(order);
	    }
	    return result;
	 }
	
	/**
	 * 该方法用于设置总时限和剩余时限
	 * 
	 * @param dto	OrderDto类型的对象
	 */	
	private void setWholeLeftTime(OrderDto dto) {
		// Reads timeUnit, orderState, limitValue, limitDate, createDate and stateDate from dto,
		// and todayTime from the last queryDomainTables call. Writes wholeTime and leftTime as
		// strings in the order's time unit.
		String tmpTimeUnitId = dto.getTimeUnit();
		
		// A null unit is treated as DAY, and DAY and its name are stored back on the dto.
		if (null == tmpTimeUnitId) {
			tmpTimeUnitId = "DAY";
			dto.setTimeUnit("DAY");
			dto.setTimeUnitName((String)timeUnitHm.get("DAY"));
		}
		//订单未完成的情况计算剩余时间
		if(dto.getOrderState() != null && !dto.getOrderState().equals("10F")){
			// The limit value takes priority over the limit date. wholeTime is then the raw limit
			// value in the order's own unit, for example "3" for a three-day limit.
			if(dto.getLimitValue() != null) {
				//设置总时限时限
				dto.setWholeTime(dto.getLimitValue().toString());
				
				//设置剩余时限
				long tmpLimitTime = dto.getLimitValue().longValue();
				long tmpLeftTime = 0l;
				// Minutes since creation, truncated by the integer division. createDate must be
				// non-null here.
				long tmpUsedTime = (todayTime.getTime() - dto.getCreateDate().getTime()) / 60000;
				if (tmpTimeUnitId.equals("MIN")) {
					// MIN gives the remaining minutes, floored at 0: a 120-minute limit with 45
					// minutes used gives "75".
					tmpLeftTime = tmpLimitTime - tmpUsedTime;
					dto.setLeftTime(String.valueOf(tmpLeftTime < 0 ? 0 : tmpLeftTime));
				} else if (tmpTimeUnitId.equals("HOR")) {
					double dTmp1 = tmpLimitTime - (double)tmpUsedTime / 60.0;
					// HOR gives the limit minus the hours used, cut to two decimals toward zero.
					// Limit 8 with 125 minutes used gives 8 - 2.0833 = 5.9166, stored as "5.91". A
					// negative result is stored as "0.0", because the conditional expression is
					// promoted to double.
					dto.setLeftTime(String.valueOf(dTmp1 < 0 ? 0 : (int)(dTmp1 * 100) / 100.0));
				} else if (tmpTimeUnitId.equals("DAY")) {
					double dTmp2 = tmpLimitTime - (double)tmpUsedTime / 1440.0;
					// DAY works the same way in days: limit 3 with 2160 minutes used gives 3 - 1.5
					// = 1.5, stored as "1.5".
					dto.setLeftTime(String.valueOf(dTmp2 < 0 ? 0 : (int)(dTmp2 * 100) / 100.0));
				}
			} else if(dto.getLimitDate() != null) {
				long tmpLeftTime = 0l;
				// Despite its name, this holds the minutes from todayTime until the limit date,
				// floored at 0 when the date has passed.
				long tmpUsedTime = (dto.getLimitDate().getTime() - todayTime.getTime())/60000;
                if(tmpUsedTime<0) tmpUsedTime=0;
				if (tmpTimeUnitId.equals("MIN")) {
					tmpLeftTime = tmpUsedTime;
					dto.setLeftTime(String.valueOf(tmpLeftTime));
				} else if (tmpTimeUnitId.equals("HOR")) {
					// HOR and DAY are not rounded here: 90 minutes give "1.5" hours, and 100
					// minutes give the full double "1.6666666666666667".
					double dTmp = (double) tmpUsedTime/ 60.0;
					dto.setLeftTime(String.valueOf(dTmp));
				} else if (tmpTimeUnitId.equals("DAY")) {
					double dTmp2 = (double) tmpUsedTime/ 1440.0;
					dto.setLeftTime(String.valueOf(dTmp2));
				}
				
			}
		}else{
			if(dto.getStateDate()!= null){
				// Minutes from creation to the state date. Two days and three hours give 3060
				// minutes, which shows as "51.0" in HOR and "2.12" in DAY.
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
				// leftTime is "0" whatever the unit. For a unit other than MIN, HOR or DAY,
				// wholeTime stays unset.
				dto.setLeftTime("0");
			}else{
                // When the state date is missing, no time fields are set.
                logger.debug("流程已结束，但是流程状态日期为空"); 
			}
		}
	}
	
	/**
	 * 将拼入SQL单引号字面量中的值的单引号转义
	 */
	protected static String escapeSqlLiteral(Object value) {
		// Doubles every single quote, so it's becomes it''s. A null value becomes the text null
		// through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 逐项转义以','分隔的单引号字面量列表
	 */
	protected static String escapeSqlLiteralList(String values) {
		// The caller wraps the result in (' and '), so values arrives without its outer quotes, as
		// in 10A','10C. Spaces around each comma are allowed, and limit -1 keeps empty trailing
		// items.
		String[] parts = values.split("'\\s*,\\s*'", -1);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append("','");
			}
			// Each item is escaped and rejoined with ',' and no spaces, so 10A' , '10C gives
			// 10A','10C.
			sb.append(escapeSqlLiteral(parts[i]));
		}
		return sb.toString();
	}

	/**
	 * 拼入IN (...)的列表：数字按数值输出，单引号字面量逐项转义
	 */
	private static String toSqlInList(String values) {
		String[] parts = values.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			// Items are trimmed before the quote test, so " 3" parses as 3.
			String p = parts[i].trim();
			if (i > 0) {
				sb.append(",");
			}
			// A quoted item keeps its quotes, with any inner quote doubled. The length test keeps
			// a lone ' out of this branch.
			if (p.length() > 1 && p.startsWith("'") && p.endsWith("'")) {
				sb.append("'").append(escapeSqlLiteral(p.substring(1, p.length() - 1))).append("'");
			} else {
				// Any other item must parse as a long. "1, '2', 3" gives 1,'2',3, and an empty or
				// non-numeric item throws NumberFormatException.
				sb.append(Long.parseLong(p));
			}
		}
		return sb.toString();
	}

	/**
	 * 该方法用于根据query中的信息生成sql语句的where部分
	 * 
	 * @param query	根据查询条件封装的QueryCondition某一子类的对象
	 * @return whereStr	以" WHERE 1=1 "开头的where部分字符串
	 */
	public String getWhereStr(QryConditionDto query) {
		// Starting with 1=1 lets every condition below begin with AND. Callers that append their
		// own clause afterwards, such as " AND OO.ID NOT IN(...)", rely on this WHERE being
		// present.
		StringBuffer sb = new StringBuffer(" WHERE 1=1 ");

		// ----------------------------------------------------------判断是否拼装OOBV表查询条件
		
		if(query.getOrderId() != null) {
			// Each "?" written in this method needs a matching bind in setPsString, in the same
			// order and under the same test.
			sb.append(" AND OO.ID =?");
		}
        // Tracks whether the project manager group is open. The first of the staff, org and job
        // ids opens " AND (", and later ones join it with OR.
        boolean  isProjMgr = false;
        
        //对于项目经理角色订单查询，排除状态为10F的订单
        if(query.isIsProjMgr())
            sb.append(" AND OO.ORDER_STATE != '10F' ");
        
        
		// Example: staff and job ids give " AND ( OOPM.STAFF_ID = ? OR  OOPM.JOB_ID = ? ) AND
		// OOPM.STATE = '10A' ". The OOPM alias must be joined, as makeOrderQuerySQL does whenever
		// any of the three ids is set.
		if (query.getProjMgrId() != null) {
			//是项目经理
		    isProjMgr = true;
			sb.append(new StringBuffer()
					.append(" AND ( OOPM.STAFF_ID = ?").toString());
		}
		
		if (query.getProjMgrOrgId() != null) {
			//是项目经理
		    if (isProjMgr) {
		        sb.append(" OR ");
		    } else {
		        sb.append(" AND (");
		    }
		    sb.append(new StringBuffer()
					.append(" OOPM.ORG_ID = ?").toString());
		    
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
					.append(" OOPM.JOB_ID = ?").toString());
		    
		    isProjMgr = true;
		}
		// Closes the parenthesis opened by whichever id came first, and limits the rows to OOPM
		// rows in state 10A.
		if (isProjMgr) {
		    //是项目经理
		    sb.append(" ) AND OOPM.STATE = '10A' ");
		}
		
		if (query.getAreaIds() != null) {
			// For OrdMoni searches, an order also matches through SO_AREA_ID when that differs
			// from AREA_ID. The area list then appears twice, and setPsString binds it twice.
			if(query.getSearchType()!=null&&query.getSearchType().equalsIgnoreCase("OrdMoni")){
                sb.append(new StringBuffer().append(" AND (OO.AREA_ID IN ")
					    .append(inPlaceholders(query.getAreaIds())).append(" OR (OO.SO_AREA_ID IN ")
                        .append(inPlaceholders(query.getAreaIds())).append(" AND OO.SO_AREA_ID <> OO.AREA_ID))").toString());
			}else{
                // The IN list gets one ? per value in getAreaIds, as inPlaceholders counts them.
                sb.append(new StringBuffer().append(" AND OO.AREA_ID IN ")
                    .append(inPlaceholders(query.getAreaIds())).toString());
            }
		}

		if (query.getOrderPriority() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_PRIORITY IN ")
					.append(inPlaceholders(query.getOrderPriority())).toString());
		}

		if (query.getOrderState() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_STATE IN ")
					.append(inPlaceholders(query.getOrderState())).toString());
		}

		// Both accept date bounds are inclusive.
		if (query.getStartDate() != null) {
			sb.append(" AND OO.ACCEPT_DATE >= ? ");
		}

		if (query.getEndDate() != null) {
			sb.append(" AND OO.ACCEPT_DATE <=?");
		}

		if (query.getOrderType() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_TYPE IN ")
					.append(inPlaceholders(query.getOrderType())).toString());
		}
		if (query.getOrderCode() != null) {
			// With getIsLike set, LIKE is used but the bound value is not wrapped in %, so the
			// caller's value must carry any wildcards.
			if(query.getIsLike() == null){
				sb.append(" AND OO.ORDER_CODE = ?  ");
			}else
			{
				sb.append(" AND OO.ORDER_CODE LIKE ?  ");
			}
		}

		if (query.getCustGrades() != null) {
			sb.append(new StringBuffer().append(" AND OSO.CUST_GRADE_ID IN ")
					.append(inPlaceholders(query.getCustGrades())).toString());
		}
		if (query.getCustTypes() != null) {
			// No space comes before the list here, and " AND OSO.CUST_TYPE IN(?,?)" is still valid
			// SQL.
			sb.append(new StringBuffer().append(" AND OSO.CUST_TYPE IN")
					.append(inPlaceholders(query.getCustTypes())).toString());
		}

		// isOverTime "1": orders not in state 10F whose LIMIT_DATE is before the bound time, or
		// orders in state 10F whose LIMIT_DATE precedes their STATE_DATE. One placeholder.
		if (query.getIsOverTime() != null
				&& query.getIsOverTime().equals("1")) {
			sb
					.append(
							" AND ((OO.ORDER_STATE!='10F' AND OO.LIMIT_DATE<?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE<OO.STATE_DATE))   ")
					;
		}

		// "2": orders not in state 10F whose alert date is before the bound time, and whose limit
		// date is later or absent. Three placeholders, all bound to the same instant.
		if (query.getIsOverTime() != null
				&& query.getIsOverTime().equals("2")) {
			sb
					.append(
							" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE>?) ")
					.append(
							" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE IS NULL))");
		}

		// "0": orders not in 10F whose alert date is still ahead, or that have no alert date and a
		// later limit date, orders in 10F that met their limit date, and orders with neither date.
		// Two placeholders.
		if (query.getIsOverTime() != null
				&& query.getIsOverTime().equals("0")) {
			sb
					.append(
							" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE>?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE>OO.STATE_DATE)")
					.append(
							" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE>?) OR (OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE IS NULL)  )");

		}

		// Same LIKE rule as ORDER_CODE: the caller supplies any % signs.
		if (query.getAccNbr() != null) {
			if(query.getIsLike() == null){
				sb.append(" AND OSO.ACC_NBR = ?  ");
			}else{
				sb.append(" AND OSO.ACC_NBR LIKE ?  ");
			}
		}

		// OOKI is left-joined by makeOrderQuerySQL, but an OOKI condition drops rows that have no
		// key info, since NULL never compares equal.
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
					.append(inPlaceholders(query.getProdIds())).toString());
		}

		// Needs the WWO alias. makeOrderQuerySQL, createOrderQuerySQL and the access-number SQL
		// join it only when a work order code is given.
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
					.append(inPlaceholders(query.getCertTypeId())).toString());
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
					.append(inPlaceholders(query.getExchIds())).toString());
		}
		if (query.getSoType() != null) {
			sb.append(new StringBuffer().append(" AND OSO.SO_TYPE IN  ")
					.append(inPlaceholders(query.getSoType())).toString());
		}
		if (query.getServiceIds() != null) {
			sb.append(new StringBuffer().append(" AND OO.SERVICE_ID IN  ")
					.append(inPlaceholders(query.getServiceIds())).toString());
		}
		//按环节查询
		if(query.getTacheIds()!=null){
			// Keeps orders that have a work order at one of the given taches whose state is
			// outside the excluded set. The audit query excludes one state fewer than the other
			// queries.
			sb.append(" AND OO.ID IN (  ");
			sb.append(" SELECT DISTINCT(WWO.BASE_ORDER_ID) FROM WO_WORK_ORDER WWO JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
			sb.append(new StringBuffer().append("  WHERE UTD.TACHE_ID IN ").append(inPlaceholders(query.getTacheIds())).toString());
			//环节审核界面传过来 queryType = orderAudit
            if("orderAudit".equals(query.getQueryType())){
                sb.append( "  AND WWO.WORK_ORDER_STATE NOT IN('10F','10A')) ");
            }else{
                sb.append( "  AND WWO.WORK_ORDER_STATE NOT IN('10F','10A','10R')) ");
            }
		}
		// Runs for reason ids or for the audit and query types, the same test makeOrderQuerySQL
		// uses to join OSBO. The OSBO conditions inside need that join.
		if(query.getReasonIds() != null||"orderAudit".equals(query.getQueryType())||"orderQuery".equals(query.getQueryType())){
			if (query.getReasonIds() != null) {
				sb.append(new StringBuffer().append(
						" AND OSBO.RETURN_REASON_ID IN ").append(
						inPlaceholders(query.getReasonIds())).toString());
			}
			if(query.getReturnReasonRemarks() != null)
            {
                if(query.getIsLike() == null){
                    // From here, text conditions are inlined as quoted literals with quotes
                    // doubled by escapeSqlLiteral, not bound, so setPsString binds nothing for
                    // them.
                    sb.append(" AND OSBO.RETURN_REASON_REMARKS='").append(escapeSqlLiteral(query.getReturnReasonRemarks())).append("' ");
                }else{
                    // This LIKE form wraps the value in % on both sides itself, unlike the bound
                    // LIKE conditions above.
                    sb.append(" AND OSBO.RETURN_REASON_REMARKS LIKE '%").append(escapeSqlLiteral(query.getReturnReasonRemarks())).append("%' ");
                }
            }
            //退单发生时间判断
            if(query.getHappenStartDate() != null){
                // The happen and wait dates are bound, in this order, by setPsString after the
                // reason id list.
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
                // "-1" means no filter on the print state.
                if(query.getEnvPrintState()!=null && !"-1".equals(query.getEnvPrintState())){
                    sb.append(" AND OSBO.ENV_PRINT_STATE='").append(escapeSqlLiteral(query.getEnvPrintState())).append("' ");
                }
            }
		}
		//订单换月查询;
		if(query.getCustOrderId()!=null)
		{
			// setPsString binds this id with setString.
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
			sb.append(new StringBuffer().append(" AND OO.ORDER_CLASS IN ").append(inPlaceholders(query.getOrderClass())).toString());
		}
		if(query.getIds() != null){
			sb.append(new StringBuffer().append(" AND OO.ID IN ").append(inPlaceholders(query.getIds())).toString());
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
			// Each bound also requires state 10F, so either date alone already limits results to
			// 10F orders.
			sb.append(" AND (OO.STATE_DATE >= ? AND OO.ORDER_STATE='10F') ");
		}
		if(query.getOrderEndDate() != null)
		{
			sb.append(" AND (OO.STATE_DATE <= ? AND OO.ORDER_STATE='10F') ");
		}
		
		// An empty CRM product id adds nothing. Otherwise the PIPI alias must be joined, as
		// makeOrderQuerySQL does under the same test.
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
        // Keeps parent orders that have at least one child of the given order class.
        if(query.getChildOrderClass() != null){
            sb.append(" AND OO.ID IN (  ");
            sb.append(new StringBuffer().append(" SELECT PARENT_ORD_ID FROM OM_ORDER WHERE PARENT_ORD_ID IS NOT NULL AND ORDER_CLASS='").append(escapeSqlLiteral(query.getChildOrderClass())).append("') ").toString());
        }
        // OGSO must be joined. makeOrderQuerySQL and queryCustOrderByCond both add it when a
        // non-empty group order code is given.
        if (query.getGroupOrderCode() != null && !query.getGroupOrderCode().equals("")) {
            if (query.getIsLike() == null) {
            	sb.append(new StringBuffer().append(" AND OGSO.GROUP_ORDER_CODE = '").append(escapeSqlLiteral(query.getGroupOrderCode())).append("'").toString());
            } else {
            	sb.append(new StringBuffer().append(" AND OGSO.GROUP_ORDER_CODE like '%").append(escapeSqlLiteral(query.getGroupOrderCode())).append("%'").toString());
            } 
        }

        // SO_TYPE is tested a second time here. setPsString binds the soType list a second time at
        // its end to match, so each copy gets its own placeholders.
        if(query.getSoType() !=null){
        	sb.append(new StringBuffer().append(" AND OSO.SO_TYPE IN ").append(inPlaceholders(query.getSoType())).toString());
        }
        
            
        //帐号查询条件
        if(query.getBindNbr() !=null){
        	// Account and charge numbers are inlined literals, exact by default and %value% with
        	// getIsLike.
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
        // "0" keeps service orders with no assignment to the fixed OUT_SYSTEM named in the
        // subquery, and "1" keeps those that have one. Any other value adds nothing.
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
        // Needs the OSBO alias. "1" keeps rows that have an inform date, and any other non-null
        // value keeps rows without one.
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
			// One flag is compared with =. Two or more use an IN list built from the first two
			// entries.
			if(query.getCheckFlag().length == 1){
				sb.append(" AND OO.CHECK_FLAG = '").append(escapeSqlLiteral(query.getCheckFlag()[0])).append("' ");
			}else {
				sb.append(" AND OO.CHECK_FLAG IN ('").append(escapeSqlLiteral(query.getCheckFlag()[0])).append("',")
				  .append("'").append(escapeSqlLiteral(query.getCheckFlag()[1])).append("') ");
			}
		}
        // 针对集团专线增加的查询接口
        if(query.getProdGroupType() !=null&&!query.getProdGroupType().equals("")){
        // Requires the OGSO alias, which makeOrderQuerySQL joins whenever prodGroupType is
        // non-null.
        sb.append(new StringBuffer().append("  AND  OGSO.PROD_GROUP_TYPE = '").append(escapeSqlLiteral(query.getProdGroupType())).append("' ").toString());
        }
		// Returns only the WHERE clause. The caller adds the joins before it and any ORDER BY
		// after it.
		return sb.toString();
	}
	
	
    /**
     * Binds the paging values after the condition parameters. everyPage carries the row offset and
     * currentPage the row count, as queryOrderByCondEx_ and queryWaitOrderInformByCondEx_ pass
     * them.
     */
    public void setPsPage(PreparedStatement ps, int startIndex, int everyPage,
            int currentPage) throws SQLException {
        // Offset 0 and no rows leave nothing to bind.
        if (everyPage == 0 && currentPage <= 0) {
            return;
        }
        // First page: only the row count is bound, for example 10.
        if (everyPage == 0) {
            ps.setInt(startIndex++, currentPage);
        }
        else {
            // A row count of 0 or less binds only the offset.
            if (currentPage <= 0) {
                ps.setInt(startIndex++, everyPage);
            }
            else {
                // Later pages bind the end row and then the offset: offset 20 and 10 rows bind 30
                // and 20.
                ps.setInt(startIndex++, (everyPage + currentPage));
                ps.setInt(startIndex++, everyPage);
            }
        }
    }
	/**
	 * 设置参数 
	 * @param ps
	 * @param qryConditionDto
	 * @return the next free parameter index
	 * @throws SQLException
	 */
	public int setPsString(PreparedStatement ps,
			QryConditionDto qryConditionDto) throws SQLException {
		// Parameters are bound in a fixed order, one per non-null condition (one per value of a
		// list), starting at index 1.
		// The SQL that goes with this statement must add its placeholders in exactly this order
		// and under the same null tests, or every later value lands in the wrong slot.
		int idx = 1;
		// The lists and project manager ids are parameters only where getWhereStr writes them so.
		boolean lists = bindsListConditions();

		// The order id is bound with setLong, for the " AND OO.ID =?" that getWhereStr writes
		// first.
		if (qryConditionDto.getOrderId() != null) {
			ps.setLong(idx++, qryConditionDto.getOrderId());
		}
		if (lists && qryConditionDto.getProjMgrId() != null) {
			ps.setString(idx++, qryConditionDto.getProjMgrId());
		}
		if (lists && qryConditionDto.getProjMgrOrgId() != null) {
			ps.setString(idx++, qryConditionDto.getProjMgrOrgId());
		}
		if (lists && qryConditionDto.getProjMgrJobId() != null) {
			ps.setString(idx++, qryConditionDto.getProjMgrJobId());
		}
		if (lists && qryConditionDto.getAreaIds() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getAreaIds());
		}
		// For OrdMoni searches the area list is bound a second time, for the second IN list in
		// getWhereStr.
		if (lists && qryConditionDto.getAreaIds() != null && qryConditionDto.getSearchType() != null
				&& qryConditionDto.getSearchType().equalsIgnoreCase("OrdMoni")) {
			idx = setInValues(ps, idx, qryConditionDto.getAreaIds());
		}
		if (lists && qryConditionDto.getOrderPriority() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getOrderPriority());
		}
		if (lists && qryConditionDto.getOrderState() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getOrderState());
		}
		// Dates are bound as timestamps converted by DateUtilities.dateToTimeStamp.
		if (qryConditionDto.getStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getStartDate()));
		}
		if (qryConditionDto.getEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getEndDate()));
		}
		if (lists && qryConditionDto.getOrderType() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getOrderType());
		}
		// The code is bound as given, so for a LIKE search any % must already be in it.
		if (qryConditionDto.getOrderCode() != null) {
			ps.setString(idx++, qryConditionDto.getOrderCode());
		}
		if (lists && qryConditionDto.getCustGrades() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getCustGrades());
		}
		if (lists && qryConditionDto.getCustTypes() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getCustTypes());
		}
		// The number of timestamps bound here depends on the flag: "1" binds one, "0" binds two
		// and "2" binds three, all set to the same current time. Any other non-null value binds
		// nothing, so the matching SQL must add no placeholder for it either.
		if (qryConditionDto.getIsOverTime()!=null){
			// The current time is read once, so every timestamp in this branch carries the
			// identical instant.
			Date d=new Date();
			if(qryConditionDto.getIsOverTime().equals("1")){
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
			}
			else if(qryConditionDto.getIsOverTime().equals("2")){
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
			}
			else if(qryConditionDto.getIsOverTime().equals("0"))
			{
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
			}

		}
		if (qryConditionDto.getAccNbr() != null) {
			ps.setString(idx++, qryConditionDto.getAccNbr());
		}
		if (qryConditionDto.getOldAccNbr() != null) {
			ps.setString(idx++, qryConditionDto.getOldAccNbr());
		}
		if (qryConditionDto.getPartyName() != null) {
			ps.setString(idx++, qryConditionDto.getPartyName());
		}
		if (lists && qryConditionDto.getProdIds() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getProdIds());
		}
		if (qryConditionDto.getWorkOrderCode() != null) {
			ps.setString(idx++, qryConditionDto.getWorkOrderCode());
		}
		if (qryConditionDto.getCustOrderCode() != null) {
			ps.setString(idx++, qryConditionDto.getCustOrderCode());
		}
		if (lists && qryConditionDto.getCertTypeId() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getCertTypeId());
		}
		if (qryConditionDto.getCertNbr() != null) {
			ps.setString(idx++, qryConditionDto.getCertNbr());
		}
		if (qryConditionDto.getCustCode() != null) {
			ps.setString(idx++, qryConditionDto.getCustCode());
		}
		if (lists && qryConditionDto.getExchIds() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getExchIds());
		}
		if (lists && qryConditionDto.getSoType() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getSoType());
		}
		if (lists && qryConditionDto.getServiceIds() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getServiceIds());
		}
		if (lists && qryConditionDto.getTacheIds() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getTacheIds());
		}
		// From the OSBO block only the reason id list and the dates are bound. The remarks and
		// print state there are inlined.
		if (lists && qryConditionDto.getReasonIds() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getReasonIds());
		}
		if (qryConditionDto.getHappenStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getHappenStartDate()));
		}
		if (qryConditionDto.getHappenEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getHappenEndDate()));
		}
		if (qryConditionDto.getWaitStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getWaitStartDate()));
		}
		if (qryConditionDto.getWaitEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getWaitEndDate()));
		}
		if (qryConditionDto.getCustOrderId() != null) {
			ps.setString(idx++, qryConditionDto.getCustOrderId());
		}
		if (qryConditionDto.getAlertStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getAlertStartDate()));
		}
		if (qryConditionDto.getAlertEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getAlertEndDate()));
		}
		if (qryConditionDto.getLimitStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getLimitStartDate()));
		}
		if (qryConditionDto.getLimitEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getLimitEndDate()));
		}
		if (lists && qryConditionDto.getOrderClass() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getOrderClass());
		}
		if (lists && qryConditionDto.getIds() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getIds());
		}
		if (qryConditionDto.getOrderStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getOrderStartDate()));
		}
		if (qryConditionDto.getOrderEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getOrderEndDate()));
		}
		// The second binding of the soType list, for the second SO_TYPE test at the end of
		// getWhereStr.
		if (lists && qryConditionDto.getSoType() != null) {
			idx = setInValues(ps, idx, qryConditionDto.getSoType());
		}
		// This is one past the last bound index. For example, with only orderId and accNbr set,
		// indexes 1 and 2 are used and 3 is returned, so a caller can append more parameters from
		// there.
		return idx;
	}

	/**
	 * Whether getWhereStr writes the IN lists and the project manager ids as parameters, which
	 * setPsString then binds; a subclass whose where clause writes them as text answers false.
	 */
	protected boolean bindsListConditions() {
		return true;
	}

	/*
	 * The values of an IN list as QryConditionDto gives it: "(1,2)", or "('a','b''c')" with
	 * each quote of a value doubled.
	 */
	private static List inValues(String list) {
		// Example: "('a','b''c')" gives [a, b'c], and "(1, 2)" gives [1, 2].
		List values = new ArrayList();
		// Strips the outer parentheses, so list must start with ( and end with ).
		String s = list.substring(1, list.length() - 1);
		// An unquoted list is split on commas, with each item trimmed. "()" yields one empty item.
		if (!s.startsWith("'")) {
			String[] items = s.split(",");
			for (int k = 0; k < items.length; k++) {
				values.add(items[k].trim());
			}
			return values;
		}
		StringBuffer value = new StringBuffer();
		// Starts after the first opening quote. A doubled quote inside a value becomes one literal
		// quote.
		for (int k = 1; k < s.length(); k++) {
			char c = s.charAt(k);
			if (c == '\'' && k + 1 < s.length() && s.charAt(k + 1) == '\'') {
				value.append(c);
				k++;
			} else if (c == '\'') {
				values.add(value.toString());
				value.setLength(0);
				// A closing quote ends the value. k += 2 plus the loop's k++ skips the comma and
				// the next opening quote, so quoted items must be joined by a bare ',' with no
				// spaces.
				k += 2;
			} else {
				value.append(c);
			}
		}
		return values;
	}

	/*
	 * One placeholder for each value of the IN list: "(?,?)".
	 */
	public static String inPlaceholders(String list) {
		StringBuffer sb = new StringBuffer("(");
		for (int k = inValues(list).size(); k > 0; k--) {
			// Writes ? once per value, with commas between: three values give (?,?,?).
			sb.append(k > 1 ? "?," : "?");
		}
		return sb.append(")").toString();
	}

	/*
	 * Binds the values of the IN list from index i on; returns the next index.
	 */
	public static int setInValues(PreparedStatement ps, int i, String list)
			throws SQLException {
		List values = inValues(list);
		for (int k = 0; k < values.size(); k++) {
			// Every value, numeric or not, is bound as a string. Starting at index 4, three values
			// bind 4, 5 and 6, and 7 is returned.
			ps.setString(i++, (String) values.get(k));
		}
		return i;
	}
	
	/**
	 * 通过OrderId查询OrderInfo
	 * @throws SQLException 
	 */
	public com.welvitor.iom.order.dto.OrderDto queryOrderInfo(Long orderId) throws SQLException{
		StringBuffer sbf = new StringBuffer();
		// Inner joins on PM_SERVICE, OM_ORDER_STATE, OM_ORDER_TYPE and UOS_AREA mean that an order
		// missing any of those rows yields the empty dto. The other tables are left-joined.
		sbf.append("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OOP.ORDER_PRIORITY_NAME,OO.ORDER_STATE,")
		   .append(" OOS.ORDER_STATE_NAME,OO.ORDER_TYPE,OOKI.CUST_MANAGER_NAME,OOT.BASE_ORDER_TYPE_NAME,")
		   .append(" OO.ORDER_CLASS,OOC.ORDER_CLASS_NAME,OO.FLOW_LIMIT_ID,OO.LIMIT_DATE,OO.ALERT_DATE,OO.LIMIT_VALUE,")
		   .append(" OO.ALERT_VALUE,OO.TIME_UNIT,OO.ACCEPT_DATE,OO.CREATE_DATE,OO.STATE,")
		   .append(" OO.STATE_DATE,OO.FINISH_DATE,OO.COMMENTS,OO.SERVICE_ID,OO.EXECUTE_SYSTEM,OO.PROCESSINSTANCEID,")
		   .append(" OO.AREA_ID,PS.NAME SERVICE_NAME,UA.AREA_NAME,PTU.TIME_UNIT_NAME,URR.RETURN_REASON_NAME,")
		   .append(" OCO.ACCEPT_STAFF_NAME,OSO.ACC_NBR,OO.ORDER_TITLE,OSO.BIND_NBR,OSO.CHARGE_NBR,OOKI.CUST_ORDER_CODE, ")
		   .append(" PIPI.CRM_PROD_INTS_ID ")
		   .append("  FROM OM_ORDER OO  JOIN PM_SERVICE  PS ON OO.SERVICE_ID=PS.ID ")
		   .append("  LEFT JOIN OM_ORDER_PRIORITY OOP ON OO.ORDER_PRIORITY=OOP.ORDER_PRIORITY")
		   .append("  JOIN OM_ORDER_STATE OOS  ON  OO.ORDER_STATE=OOS.ORDER_STATE")
		   .append("  JOIN OM_ORDER_TYPE OOT ON OOT.BASE_ORDER_TYPE = OO.ORDER_TYPE")
		   .append("  LEFT JOIN OM_ORDER_CLASS OOC ON OO.ORDER_CLASS = OOC.ORDER_CLASS")
		   .append("  JOIN UOS_AREA UA ON OO.AREA_ID = UA.AREA_ID")
		   .append("  LEFT JOIN PB_TIME_UNIT PTU ON OO.TIME_UNIT = PTU.TIME_UNIT")
		   .append("  LEFT JOIN OM_ORDER_CHANGE_RELA OOCR ON OOCR.CURRENT_ORDER_ID = OO.ID ")
		   .append("  LEFT JOIN UOS_RETURN_REASON URR ON URR.ID = OOCR.RETURN_REASON_ID")
		   .append("  LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
		   .append("  LEFT JOIN PM_INDEP_PROD_INST PIPI ON PIPI.ID = OSO.INDEP_PROD_INST_ID ")
		   .append("  LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
		   .append("  LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID = OOKI.ID ")
		   .append(" WHERE OO.ID=?");
		   // The caller builds the SQL and the helper runs it. The statement passed in must have
		   // exactly one placeholder, which the helper fills with orderId.
		   OrderDto orderDto=null;
		   orderDto = queryOrderInfoEX_(sbf, orderId);
		   return orderDto;
	}

	/**
	 * Runs the given statement with orderId bound as parameter 1 and copies the row into a new
	 * OrderDto. An empty OrderDto, never null, is returned when no row matches. If the left joins
	 * produce several rows, each row overwrites the fields, so the last row read wins.
	 */
	public OrderDto queryOrderInfoEX_(StringBuffer sbf, Long orderId) throws SQLException {
		OrderDto orderDto;
		Connection con = null;
		   PreparedStatement ps = null;
		   ResultSet rs = null;
		   orderDto = new OrderDto();
		   try {
			   con = this.getConnection();
			   ps = con.prepareStatement(sbf.toString());
			   // setLong takes a primitive long, so a null orderId fails here when it is unboxed.
			   ps.setLong(1, orderId);
			   rs = ps.executeQuery();

			   while(rs.next()) {
				   orderDto.setCustManagerName(rs.getString("CUST_MANAGER_NAME"));
				   orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				   orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				   orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				   // Numeric columns go through rs.getObject so that SQL NULL is kept distinct
				   // from 0, unlike rs.getLong.
				   orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				   orderDto.setAreaName(rs.getString("AREA_NAME"));
				   orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				   orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				   orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				   orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				   orderDto.setComments(rs.getString("COMMENTS"));
				   orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				   orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				   orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
				   orderDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
				   orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				   orderDto.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
				   orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				   orderDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				   orderDto.setOrderState(rs.getString("ORDER_STATE"));
				   orderDto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				   orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				   orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				   orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				   orderDto.setServiceName(rs.getString("SERVICE_NAME"));
				   orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
				   orderDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
				   orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				   orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				   orderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				   orderDto.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
				   orderDto.setAccNbr(rs.getString("ACC_NBR"));
				   orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
				   orderDto.setBindNbr(rs.getString("BIND_NBR"));
				   orderDto.setChargeNbr(rs.getString("CHARGE_NBR"));
				   // These two calls derive their string forms from values already set on the dto.
				   // They must therefore stay after setLimitValue and setAlertValue.
				   orderDto.setLimitValueString();
				   orderDto.setAlertValueString();
				   orderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				   orderDto.setCrmProdInstId(rs.getString("CRM_PROD_INTS_ID"));
			   }
		   }

			finally {
			   // Connection, statement and result set are released on both the normal and the
			   // exception path.
			   this.cleanUp(con, null, ps, rs);
		    }
		return orderDto;
	}
	
	/**
	 * 通过serviceorderId查找serviceorder信息
	 */
	public ServiceOrderDto queryServiceOrderInfo(Long serviceorderId) throws SQLException{
		StringBuffer sbf = new StringBuffer();
		// OM_SO_TYPE, PM_CUST_TYPE and PM_CUST_GRADE are inner-joined, so a service order missing
		// one of them returns an empty ServiceOrderDto. The SLA and grade names are left-joined
		// and may be null.
		sbf.append("SELECT OSO.ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.ACC_NBR,")
		   .append(" OSO.CONTACT,OSO.SO_TYPE,OSO.CUST_GRADE_ID,OSO.CRM_SO_ID,OSO.NEED_CHARGE_FLAG,")
		   .append(" OSO.ACTIVE_DATE,OSO.OLD_INDEP_PROD_ID,OSS.ORDER_PRIORITY,OSS.TIME_UNIT,OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,")
		   .append(" OSS.BESP_DATE,OSS.ACTIVE_LIMIT,OSS.SLA_CONTENT,PTU.TIME_UNIT_NAME,OOP.ORDER_PRIORITY_NAME,OST.SO_TYPE_NAME,PCT.CUST_TYPE_NAME,")
		   .append(" PCG.GRADE_NAME,PSG.SERVICE_GRADE_NAME,PNG.NETWORK_GRADE_NAME,PMG.MAINTENANCE_GRADE_NAME,PP.NAME INDEP_PROD_NAME,OSO.BIND_NBR,OSO.CHARGE_NBR ")
		   .append(" FROM OM_SERVICE_ORDER OSO LEFT JOIN OM_SO_SLA OSS ON OSO.ID=OSS.SERVICE_ORDER_ID")
		   .append(" JOIN OM_SO_TYPE OST ON OSO.SO_TYPE=OST.SO_TYPE")
		   .append(" JOIN PM_CUST_TYPE PCT ON OSO.CUST_TYPE=PCT.CUST_TYPE")
		   .append(" JOIN PM_CUST_GRADE PCG ON OSO.CUST_GRADE_ID=PCG.ID")
		   .append(" LEFT JOIN PM_SERVICE_GRADE PSG ON OSS.SERVICE_GRADE=PSG.SERVICE_GRADE")
		   .append(" LEFT JOIN PM_NETWORK_GRADE PNG ON OSS.NETWORK_GRADE=PNG.NETWORK_GRADE")
		   .append(" LEFT JOIN PM_MAINTENANCE_GRADE PMG ON PMG.MAINTENANCE_GRADE=OSS.MAINTENANCE_GRADE")
		   .append(" LEFT JOIN PB_TIME_UNIT PTU ON OSS.TIME_UNIT=PTU.TIME_UNIT")
		   .append(" LEFT JOIN OM_ORDER_PRIORITY OOP ON OSS.ORDER_PRIORITY=OOP.ORDER_PRIORITY")
		   .append(" LEFT JOIN PM_PRODUCT PP ON OSO.INDEP_PROD_ID=PP.ID")
		   .append(" WHERE OSO.ID=?");
		  ServiceOrderDto serviceOrderDto=new ServiceOrderDto();
		  Connection con = null;
		   PreparedStatement ps = null;
		   ResultSet rs = null;
		   try {
			   con = this.getConnection();
			   ps = con.prepareStatement(sbf.toString());
			   // A null serviceorderId fails on unboxing, as in the other lookups.
			   ps.setLong(1, serviceorderId);
			   rs = ps.executeQuery();

			   while(rs.next()) {
				   // ID is read with getLong, so a NULL here would become 0. That is unlike the
				   // other numeric columns, which keep NULL.
				   serviceOrderDto.setId(new Long(rs.getLong("ID")));
				   serviceOrderDto.setCustOrderId(LongUtils.valueOf(rs.getObject("CUST_ORDER_ID")));
				   serviceOrderDto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				   serviceOrderDto.setIndepProdId(LongUtils.valueOf(rs.getObject("INDEP_PROD_ID")));
				   serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
				   serviceOrderDto.setContact(rs.getString("CONTACT"));
				   serviceOrderDto.setSoType(rs.getString("SO_TYPE"));
				   serviceOrderDto.setSoTypeName(rs.getString("SO_TYPE_NAME"));
				   serviceOrderDto.setCustGradeId(LongUtils.valueOf(rs.getObject("CUST_GRADE_ID")));
				   serviceOrderDto.setCustGradeName(rs.getString("GRADE_NAME"));
				   serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
				   serviceOrderDto.setNeedChargeFlag(rs.getString("NEED_CHARGE_FLAG"));
				   serviceOrderDto.setActiveDate(rs.getTimestamp("ACTIVE_DATE"));
				   serviceOrderDto.setOldIndendProdId(LongUtils.valueOf(rs.getObject("OLD_INDEP_PROD_ID")));
				   serviceOrderDto.setIndepProdName(rs.getString("INDEP_PROD_NAME"));
				   // A fresh SoSlaDto is built for each row. If there are several rows, the last
				   // one read replaces any earlier one.
				   SoSlaDto soSlaDto=new SoSlaDto();
				   soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE_NAME"));
				   soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE_NAME"));
				   soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE_NAME"));
				   soSlaDto.setSlaContent(rs.getString("SLA_CONTENT"));
				   soSlaDto.setBespDate(rs.getTimestamp("BESP_DATE"));
				   soSlaDto.setActiveLimit(LongUtils.valueOf(rs.getObject("ACTIVE_LIMIT")));
				   soSlaDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
				   soSlaDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				   serviceOrderDto.setSoSlaDto(soSlaDto);
			   }
		  }finally {
			   this.cleanUp(con, null, ps, rs);
		  }
		// Never null. With no row, every field is left unset.
		return serviceOrderDto;
	}
	
	/**
	 * 通过custorderId查询custorderinfo
	 * @param custorderid
	 * @return
	 * @throws SQLException
	 */
	public CustOrderNoByteDto queryCustOrderInfoByKey(Long custorderid) throws SQLException{
		CustOrderNoByteDto custOrderNoByteDto=new CustOrderNoByteDto();
		StringBuffer sbf=new StringBuffer();
		// PB_SYSTEM is left-joined, so OUT_SYSTEM_NAME is null for an unknown source system.
		sbf.append("SELECT OCO.ID,OCO.CUST_ORDER_CODE,OCO.CREATE_DATE,OCO.SOURCE_SYSTEM,OCO.STATE,OCO.STATE_DATE,")
		   .append(" OCO.CUST_SO_NUM,OCO.CURRENT_SO_NUM ,PBS.OUT_SYSTEM_NAME,OCO.REVISION")
		   .append(" FROM OM_CUST_ORDER OCO LEFT JOIN PB_SYSTEM PBS ON OCO.SOURCE_SYSTEM=PBS.OUT_SYSTEM WHERE OCO.ID=?");
		   Connection con = null;
		   PreparedStatement ps = null;
		   ResultSet rs = null;
		   try{
			    con = this.getConnection();
			   ps = con.prepareStatement(sbf.toString());
			   // Unboxes custorderid, so a null id throws NullPointerException.
			   ps.setLong(1, custorderid);
			   rs = ps.executeQuery();

			   while(rs.next()) {
				   custOrderNoByteDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				   custOrderNoByteDto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
				   custOrderNoByteDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
				   // As with the service order, getLong turns a NULL ID into 0.
				   custOrderNoByteDto.setId(new Long(rs.getLong("ID")));
				   custOrderNoByteDto.setOutSystemName(rs.getString("OUT_SYSTEM_NAME"));
				   custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				   custOrderNoByteDto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
				   custOrderNoByteDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				   custOrderNoByteDto.setState(rs.getString("STATE"));
				   custOrderNoByteDto.setRevision(rs.getString("REVISION"));
			   }
	   }finally{
		   
		    this.cleanUp(con, null, ps, rs);
	   }
		   
	
	// Never null. With no match, the DTO stays empty.
	return custOrderNoByteDto;
	}
	
	/**
	 * Unlike the other lookups, this returns null when no row matches. Callers have to check for
	 * null before using the result.
	 */
	public GroupServiceOrderDto queryGroupServiceOrderByKey(Long groupserviceorderId) throws SQLException{
		GroupServiceOrderDto groupServiceOrderDto=null;
		StringBuffer sbf= new StringBuffer();
		// Inner join to PM_PROD_GROUP_TYPE, so a group with an unknown type code gives null, just
		// like a missing id.
		sbf.append("SELECT OGSO.ID,OGSO.GROUP_ORDER_CODE,OGSO.MAIN_SERVICE_ORDER_ID,OGSO.PROD_INST_GROUP_ID,")
		   .append(" OGSO.PROD_GROUP_TYPE,OGSO.REMARKS,OGSO.REMARKS,OGSO.ORDER_NUM,OGSO.SYNCH_FLAG,PPGT.PROD_GROUP_TYPE_NAME")
		   .append("  FROM OM_GROUP_SERVICE_ORDER OGSO JOIN PM_PROD_GROUP_TYPE PPGT ON OGSO.PROD_GROUP_TYPE=PPGT.PROD_GROUP_TYPE")
		   .append(" WHERE OGSO.ID=?");
		Connection con = null;
		   PreparedStatement ps = null;
		   ResultSet rs = null;
		   try {
			   con = this.getConnection();
			   ps = con.prepareStatement(sbf.toString());
			   ps.setLong(1, groupserviceorderId);
			   rs = ps.executeQuery();
			   while(rs.next()) {
				   // A new dto is created for each row, so only the last row read is returned.
				   groupServiceOrderDto=new GroupServiceOrderDto();
				   groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
				   groupServiceOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
				   groupServiceOrderDto.setRemarks(rs.getString("REMARKS"));
				   groupServiceOrderDto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
				   groupServiceOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				   groupServiceOrderDto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
				   groupServiceOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
				   groupServiceOrderDto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
				   groupServiceOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));
			   }
		   }
		   finally {
			   this.cleanUp(con, null, ps, rs);
			   }
		
		return groupServiceOrderDto;
	}

  @Override
  public GroupServiceOrderDto queryGroupServiceOrderByOrderId(Long serviceOrderId)
    throws SQLException {
	  // One DTO is reused for every row, so when there are several groups the last row's values
	  // win. With none, it comes back empty.
	  GroupServiceOrderDto groupServiceOrderDto = new GroupServiceOrderDto();


    StringBuffer sql = new StringBuffer();
    // B and C are inner joins, so a group whose PROD_GROUP_TYPE has no row in PM_PROD_GROUP_TYPE
    // is silently dropped. D is a left join, so ORDER_CODE is null when the main service order has
    // no OM_ORDER row.
    sql.append("SELECT A.ID, A.GROUP_ORDER_CODE, A.MAIN_SERVICE_ORDER_ID, A.PROD_INST_GROUP_ID, A.PRIMARY_PROD_INST_ID,")
       .append("A.PROD_GROUP_TYPE, A.REMARKS, A.ORDER_NUM, A.SYNCH_FLAG, B.PROD_GROUP_TYPE_NAME,D.ORDER_CODE")
       .append(",A.CHANGE_NUM")
       .append(" FROM OM_GROUP_SERVICE_ORDER A")
       .append(" JOIN PM_PROD_GROUP_TYPE B ON A.PROD_GROUP_TYPE = B.PROD_GROUP_TYPE")
       .append(" LEFT JOIN OM_ORDER D ON A.MAIN_SERVICE_ORDER_ID = D.ID")
       .append(" JOIN OM_GROUP_ORDER_RELA C ON A.ID = C.GROUP_SERVICE_ORDER_ID")
       .append(" WHERE C.SERVICE_ORDER_ID = ?  ");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      // serviceOrderId must not be null, because unboxing a null Long throws NullPointerException
      // before the query runs.
      pstmt.setLong(1, serviceOrderId.longValue());
      rs = pstmt.executeQuery();

      while (rs.next()) {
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
    	  groupServiceOrderDto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));

        // The label is compared to the string "1", so a numeric column is read through getString.
        // A value such as "01" or " 1" would map to RES_NO.
        if ("1".equals(rs.getString("SYNCH_FLAG")))
        {
        	groupServiceOrderDto.setSynchFlag(RES_YES);
        }
        else
        {
        	groupServiceOrderDto.setSynchFlag(RES_NO);
        }
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    return groupServiceOrderDto;
  }

  /**
   * Same SQL and mapping as queryGroupServiceOrderByOrderId, but a service order in several groups
   * gets one DTO per group.
   */
  @Override
  public GroupServiceOrderDto[] queryGroupByOrderId(Long serviceOrderId) throws SQLException {
    GroupServiceOrderDto[] groupServiceOrderDtos = null;

    StringBuffer sql = new StringBuffer();

    sql.append("SELECT A.ID, A.GROUP_ORDER_CODE, A.MAIN_SERVICE_ORDER_ID, A.PROD_INST_GROUP_ID, A.PRIMARY_PROD_INST_ID,")
       .append("A.PROD_GROUP_TYPE, A.REMARKS, A.ORDER_NUM, A.SYNCH_FLAG, B.PROD_GROUP_TYPE_NAME,D.ORDER_CODE")
       .append(",A.CHANGE_NUM")
       .append(" FROM OM_GROUP_SERVICE_ORDER A")
       .append(" JOIN PM_PROD_GROUP_TYPE B ON A.PROD_GROUP_TYPE = B.PROD_GROUP_TYPE")
       .append(" LEFT JOIN OM_ORDER D ON A.MAIN_SERVICE_ORDER_ID = D.ID")
       .append(" JOIN OM_GROUP_ORDER_RELA C ON A.ID = C.GROUP_SERVICE_ORDER_ID")
       .append(" WHERE C.SERVICE_ORDER_ID = ?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    Collection collection = new ArrayList();
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, serviceOrderId.longValue());
      rs = pstmt.executeQuery();

      // A fresh DTO is built for each row, unlike the single-object variant above, so every group
      // keeps its own values.
      while (rs.next()) {
    	 GroupServiceOrderDto groupServiceOrderDto = new GroupServiceOrderDto();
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
    	 groupServiceOrderDto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));
        if ("1".equals(rs.getString("SYNCH_FLAG")))
        {
        	groupServiceOrderDto.setSynchFlag(RES_YES);
        }
        else
        {
        	groupServiceOrderDto.setSynchFlag(RES_NO);
        }
        collection.add(groupServiceOrderDto);
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }
    groupServiceOrderDtos = (GroupServiceOrderDto[])collection.toArray(new GroupServiceOrderDto[0]);

    return groupServiceOrderDtos;
  }

  /**
   * Lists every membership row of one group service order. MAIN_FLAG is copied as stored.
   */
  @Override
  public GroupOrderRelaDto[] queryGroupOrderRela(Long groupServiceOrderId) throws SQLException {
    Collection collection = new ArrayList();

    StringBuffer sql = new StringBuffer();

    sql.append("SELECT SERVICE_ORDER_ID, GROUP_SERVICE_ORDER_ID, MAIN_FLAG")
       .append(" FROM OM_GROUP_ORDER_RELA WHERE GROUP_SERVICE_ORDER_ID =?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    GroupOrderRelaDto groupOrderRelaDto = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      // Unboxing means a null id throws NullPointerException before the query runs.
      pstmt.setLong(1, groupServiceOrderId.longValue());
      rs = pstmt.executeQuery();

      while (rs.next()) {
    	  groupOrderRelaDto = new GroupOrderRelaDto();
    	  groupOrderRelaDto.setGroupServiceOrderId(LongUtils.valueOf(rs.getObject("GROUP_SERVICE_ORDER_ID")));
    	  groupOrderRelaDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
    	  groupOrderRelaDto.setMainFlag(rs.getString("MAIN_FLAG"));
        collection.add(groupOrderRelaDto);
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    return (GroupOrderRelaDto[])collection.toArray(new GroupOrderRelaDto[0]);
  }

  /**
   * Returns the membership of one service order, or null when it has none. With several rows, the
   * last one read wins.
   */
  @Override
  public GroupOrderRelaDto queryGroupOrderRelaByOrderId(Long orderId) throws SQLException {
    StringBuffer sql = new StringBuffer();

    sql.append("SELECT SERVICE_ORDER_ID, GROUP_SERVICE_ORDER_ID, MAIN_FLAG")
    .append(" FROM OM_GROUP_ORDER_RELA WHERE SERVICE_ORDER_ID =?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    GroupOrderRelaDto groupOrderRelaDto = null;

    try
    {
    	conn = getConnection();
    	pstmt = conn.prepareStatement(sql.toString());
    	pstmt.setLong(1, orderId.longValue());
    	rs = pstmt.executeQuery();

    	while (rs.next()) {
    		groupOrderRelaDto = new GroupOrderRelaDto();
    		groupOrderRelaDto.setGroupServiceOrderId(LongUtils.valueOf(rs.getObject("GROUP_SERVICE_ORDER_ID")));
    		groupOrderRelaDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
    		groupOrderRelaDto.setMainFlag(rs.getString("MAIN_FLAG"));
    	}
    }
    finally {
    	cleanUp(conn, null, pstmt, rs);
    }

    return  groupOrderRelaDto ;
  }

  /**
   * True only when at least one matching row has NEED_CHARGE_FLAG exactly "Y". A missing order, a
   * null flag, or a lowercase "y" all give false.
   */
  public boolean isOrderCharge(Long serviceOrderId) throws SQLException {
	  boolean flag = false;

	  StringBuffer sql = new StringBuffer();

	  sql.append("SELECT NEED_CHARGE_FLAG FROM OM_SERVICE_ORDER");

	  sql.append("  WHERE ID=? ");

	  Connection conn = null;
	  PreparedStatement pstmt = null;
	  ResultSet rs = null;
	  try
	  {
		  conn = getConnection();
		  pstmt = conn.prepareStatement(sql.toString());
		  pstmt.setLong(1, serviceOrderId.longValue());
		  rs = pstmt.executeQuery();

		  while (rs.next()) {
			  if ("Y".equals(rs.getString("NEED_CHARGE_FLAG"))) {
				  flag = true;
			  }

		  }

	  }
	  finally
	  {
		  cleanUp(conn, null, pstmt, rs);
	  }

	  return flag;
  }

  /**
   * Always returns a non-null DTO. When the service order or its customer order is missing, every
   * field is left unset, so callers cannot tell "not found" from an empty row by null alone.
   */
  public CustOrderDto queryCustOrder(Long serviceOrderId)
    throws SQLException
  {
    CustOrderDto custOrderDto = new CustOrderDto();
    StringBuffer sql = new StringBuffer();

    // PB_SYSTEM is a left join, so an unknown SOURCE_SYSTEM still returns the order.
    // OUT_SYSTEM_NAME is selected but never copied into the DTO.
    sql.append("SELECT A.ID, A.CUST_ORDER_CODE, A.CREATE_DATE, A.SOURCE_SYSTEM, A.STATE, A.STATE_DATE, A.CUST_ID,  ")

       .append(" A.CUST_SO_NUM, A.CURRENT_SO_NUM, B.OUT_SYSTEM_NAME, A.ORDER_XML_ID ")
       .append(",A.ACCEPT_STAFF_NAME,A.ORG_NAME,A.REVISION")
       .append(" FROM OM_CUST_ORDER A ")
       .append(" LEFT JOIN PB_SYSTEM B ON A.SOURCE_SYSTEM=B.OUT_SYSTEM ")
       .append(" JOIN OM_SERVICE_ORDER C ON A.ID= C.CUST_ORDER_ID ")
       .append(" WHERE C.ID =?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, serviceOrderId.longValue());
      rs = pstmt.executeQuery();
      while (rs.next()) {
        // Each nullable numeric column passes through LongUtils.valueOf on the raw object, rather
        // than ResultSet.getLong, which would turn SQL NULL into 0.
        custOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
        custOrderDto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
        custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
        custOrderDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
        custOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
        custOrderDto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
        custOrderDto.setState(rs.getString("STATE"));
        custOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
        custOrderDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
        custOrderDto.setCustId(LongUtils.valueOf(rs.getObject("CUST_ID")));
        custOrderDto.setAcceptStaffName(rs.getString("ACCEPT_STAFF_NAME"));
        custOrderDto.setOrgName(rs.getString("ORG_NAME"));
        custOrderDto.setRevision(rs.getString("REVISION"));
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    return custOrderDto;
  }

  /**
   * Returns every customer order created from the same order XML. The result is an empty array
   * when none match.
   */
  public CustOrderDto[] queryCustOrderByXmlId(Long orderXmlId)
    throws SQLException
  {
    Collection collection = new ArrayList();

    StringBuffer sql = new StringBuffer();

    sql.append("SELECT CUST_ORDER_CODE,ID,ORDER_XML_ID ")
       .append("FROM OM_CUST_ORDER WHERE ORDER_XML_ID = ?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    CustOrderDto custOrderDto = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, orderXmlId.longValue());
      rs = pstmt.executeQuery();

      while (rs.next()) {
        custOrderDto = new CustOrderDto();
        custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
        custOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
        custOrderDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
        collection.add(custOrderDto);
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    return (CustOrderDto[])collection.toArray(new CustOrderDto[0]);
  }

  @Override
  public OrderDto[] queryOrderByCustOrderId(Long custOrderId) throws SQLException {
    Collection collection = new ArrayList();

    StringBuffer sql = new StringBuffer();
    // These are implicit inner joins across eight tables. An order is left out whenever any lookup
    // row is missing, for example an area, type, service, priority, customer type or order class.
    // The count returned can therefore be lower than the count of rows in OM_ORDER.
    sql.append("SELECT A.ID, A.ORDER_CODE, A.ORDER_PRIORITY, A.ORDER_STATE, A.ORDER_TYPE, A.ORDER_TITLE, A.FLOW_LIMIT_ID,")
       .append(" A.LIMIT_DATE, A.ALERT_DATE, A.LIMIT_VALUE, A.ALERT_VALUE, A.TIME_UNIT, A.ACCEPT_DATE,")
       .append(" A.CREATE_DATE, A.STATE, A.STATE_DATE, A.FINISH_DATE,")
       .append("A.COMMENTS, A.SERVICE_ID, A.EXECUTE_SYSTEM,")
       .append(" A.ORDER_CLASS, A.PROCESSINSTANCEID, A.AREA_ID, C.AREA_NAME, D.BASE_ORDER_TYPE_NAME,")
       .append(" E.NAME SERVICE_NAME, F.ORDER_PRIORITY_NAME, G.CUST_TYPE_NAME, B.CRM_SO_ID,H.ORDER_CLASS_URL")
       .append(" FROM OM_ORDER A, OM_SERVICE_ORDER B, UOS_AREA C, OM_ORDER_TYPE D, PM_SERVICE E,")
       .append(" OM_ORDER_PRIORITY F, PM_CUST_TYPE G,OM_ORDER_CLASS H")
       .append(" WHERE A.AREA_ID = C.AREA_ID AND A.ORDER_TYPE = D.BASE_ORDER_TYPE AND")
       .append(" A.SERVICE_ID = E.ID AND A.ORDER_PRIORITY = F.ORDER_PRIORITY AND B.CUST_TYPE = G.CUST_TYPE")
       .append(" AND A.ORDER_CLASS=H.ORDER_CLASS AND A.ID = B.ID AND B.CUST_ORDER_ID = ?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    OrderDto orderDto = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, custOrderId.longValue());
      rs = pstmt.executeQuery();

      while (rs.next()) {
        orderDto = new OrderDto();
        orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
        orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));

        orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
        orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
        orderDto.setAreaName(rs.getString("AREA_NAME"));
        orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));

        orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
        orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
        orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
        orderDto.setComments(rs.getString("COMMENTS"));
        orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
        orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
        orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
        orderDto.setOrderClassUrl(rs.getString("ORDER_CLASS_URL"));
        orderDto.setOrderType(rs.getString("ORDER_TYPE"));
        orderDto.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
        orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
        orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
        orderDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
        orderDto.setOrderState(rs.getString("ORDER_STATE"));
        orderDto.setOrderCode(rs.getString("ORDER_CODE"));
        orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
        orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
        orderDto.setServiceName(rs.getString("SERVICE_NAME"));
        orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
        orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
        orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
        // A new ServiceOrderDto is built per row, so orders never share one nested object.
        ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
        serviceOrderDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
        serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
        orderDto.setServiceOrderDto(serviceOrderDto);
        collection.add(orderDto);
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    OrderDto[] orderDtos = (OrderDto[])collection.toArray(new OrderDto[0]);
    return orderDtos;
  }

  @Override
  public OrderErrorDto[] queryOrderError(Long orderId) throws SQLException {
    StringBuffer sql = new StringBuffer();

    // Errors are returned in ID order. UOS_STAFF is left-joined, so STAFF_NAME is null for an
    // unknown or unset handler.
    sql.append("SELECT OOE.ID, OOE.ORDER_ID, OOE.ERROR_TITLE, OOE.ERROR_INFO, OOE.HANDLE_STAFF_ID,")
       .append(" OOE.CREATE_DATE, OOE.FINISH_DATE, OOE.ORDER_ERROR_STATE,US.STAFF_NAME")
       .append(" FROM OM_ORDER_ERROR OOE")
       .append(" LEFT JOIN UOS_STAFF US ON US.STAFF_ID = OOE.HANDLE_STAFF_ID")
       .append(" WHERE ORDER_ID =? ORDER BY ID");

    // The helper binds orderId at position 1, the only placeholder here.
    return queryOrderErrorEX_(sql, orderId);
  }

  /**
   * Runs any error query that binds exactly one long parameter at position 1. It reads the columns
   * ID, ORDER_ID, ERROR_TITLE, ERROR_INFO, HANDLE_STAFF_ID, CREATE_DATE, FINISH_DATE,
   * ORDER_ERROR_STATE and STAFF_NAME. A query that lacks any of these fails at getString or
   * getObject.
   */
  public OrderErrorDto[] queryOrderErrorEX_(StringBuffer sql, Long orderId)
    throws SQLException
  {
    Collection collection = new ArrayList();

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    OrderErrorDto  orderErrorDto = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, orderId.longValue());
      rs = pstmt.executeQuery();

      while (rs.next()) {
    	  orderErrorDto = new OrderErrorDto();
    	  orderErrorDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
    	  orderErrorDto.setErrorInfo(rs.getString("ERROR_INFO"));
    	  orderErrorDto.setErrorTitle(rs.getString("ERROR_TITLE"));
    	  orderErrorDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
    	  orderErrorDto.setHandleStaffId(LongUtils.valueOf(rs.getObject("HANDLE_STAFF_ID")));
    	  orderErrorDto.setHandleStaffName(rs.getString("STAFF_NAME"));
    	  orderErrorDto.setId(LongUtils.valueOf(rs.getObject("ID")));
    	  orderErrorDto.setOrderErrorState(rs.getString("ORDER_ERROR_STATE"));
    	  orderErrorDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
    	  collection.add(orderErrorDto);
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    return (OrderErrorDto[])collection.toArray(new OrderErrorDto[0]);
  }

  /**
   * Reloads the domain code-to-name maps into instance fields. Because they are instance state,
   * concurrent callers sharing one DAO can see a partly refreshed set of maps.
   */
  public void queryDomainTables()
    throws SQLException
  {
    // The timestamp is set before the lookups, so it is updated even when a lookup later fails.
    this.todayTime = new Date();
    try
    {
      ToolQuery toolQuery = new ToolQuery();
      this.custTypeHm = toolQuery.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE", "CUST_TYPE_NAME");
      this.orderStateHm = toolQuery.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME");
      this.orderPriorityHm = toolQuery.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
      this.orderTypeHm = toolQuery.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
      this.timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT", "TIME_UNIT_NAME");
      this.reasonTypeHm = toolQuery.qryDomainTableHm("UOS_REASON_TYPE", "REASON_TYPE", "REASON_TYPE_NAME");
      this.classUrlHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS", "ORDER_CLASS_URL");

      // Unlike the other maps, this one is keyed by the ID column and not by a code column.
      this.custGradeHm = toolQuery.qryDomainTableHm("PM_CUST_GRADE", "ID", "GRADE_NAME");
    }
    catch (UOSException e)
    {
      // UOSException is rethrown as SQLException to fit the declared signature. Only the message
      // is kept, and the original cause and stack trace are dropped.
      throw new SQLException(e.getMessage());
    }
  }

	/**
	 * 根据条件组合语句
	 */
	private String makeOrderQuerySQL(QryConditionDto qryCond) throws SQLException {

		// A null parameter means no hint; a configured hint is padded with spaces so it cannot run
		// into SELECT or the first column.
		String hint = queryUosConfig("ORDER_QUERY_HINT");
		if (hint == null) {
			hint = "";
		} else {
			hint = new StringBuffer().append(" ").append(hint).append(" ").toString();
		}

		StringBuffer buf = new StringBuffer("SELECT ");
		// The customer name is aliased PARTY_NAME and the manager name MANAGER_NAME, the labels
		// getResultFromRsByCond reads. The Z-side exchange and address come from PM_ACCESS through
		// OM_SO_ACCESS.
		buf.append(hint)
			.append(" OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,")
			.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
			.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
			.append(" OSS.BESP_CONSTRUCT_DATE,OSS.EESP_DATE,")
			.append(" OOKI.CUST_ORDER_CODE,OOKI.CUST_MANAGER_NAME MANAGER_NAME,OOKI.EXCH_NAME,OOKI.ADDR_NAME,OOKI.BIND_NBR,")
			.append(" OOKI.EXCH_ID,PA.EXCH_ID Z_EXCH_ID,PA.EXCH_NAME Z_EXCH_NAME ,PA.ADDR_NAME Z_ADDR_NAME,")
			.append(" OOKI.ACCEPT_STAFF_NAME,UA.AREA_NAME,UA.CODE,OOKI.SERVICE_NAME,OST.SO_TYPE_NAME,")
			.append(" OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CHECK_FLAG,")
			.append(" OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,")
			.append(" OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,OOKI.CUST_NAME PARTY_NAME,OOKI.CONTACT_NBR,OOKI.CONTACT_NAME ");

		// These OSBO columns are selected only when the matching OSBO join is added below; the two
		// conditions here and at the join must stay in step or the SQL references an unknown
		// alias.
		if(qryCond.getReasonIds() != null || "orderAudit".equals(qryCond.getQueryType()) 
				|| "orderQuery".equals(qryCond.getQueryType())){
			buf.append(",OSBO.WORK_ORDER_ID,OSBO.HAPPEN_DATE,OSBO.AUTO_ACTIVE_LIMIT,OSBO.ID SUSPEND_ORDER_ID,OSBO.RETURN_REASON_ID,OSBO.RETURN_REASON_REMARKS,OSBO.REASON_TYPE,OSBO.RETURN_REASON_NAME");
			if("orderAudit".equals(qryCond.getQueryType())){
				// Audit queries also select the staff name and resource code from OWR, which is
				// joined only for audit below.
				buf.append(",OWR.STAFF_NAME EXECUTE_STAFF_NAME,OWR.RES_CODE");
				buf.append(" ,OSBO.ENV_PRINT_STATE ");
			}			
		}

		buf.append(" FROM OM_ORDER OO ")
			.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
		// An inner join to OM_SERVICE_ORDER keeps only orders that have a service order when
		// querying service orders or filtering by product; otherwise a left join keeps every
		// order.
		if ("svcOrderQuery".equals(qryCond.getQueryType())
				|| qryCond.getProdIds() != null) {
			buf.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append("LEFT JOIN OM_SO_TYPE OST ON OSO.SO_TYPE=OST.SO_TYPE");
		} else {
			buf.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append("LEFT JOIN OM_SO_TYPE OST ON OSO.SO_TYPE=OST.SO_TYPE");
		}

		// 关联表
		buf.append(" LEFT JOIN OM_SO_SLA OSS ON OSO.ID=OSS.SERVICE_ORDER_ID ");

		buf.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OOKI.ID = OO.ID");

		// 获取装机地址和装机资源信息
		buf.append(" LEFT JOIN OM_SO_ACCESS OSA  ON OSA.SERVICE_ORDER_ID = OO.ID ")
			.append(" LEFT JOIN PM_ACCESS PA ON PA.ID = OSA.Z_ACCESS_ID ");

		// 关联OM_SUSPEND_BASE_ORDER，查找挂卡原因
		if (qryCond.getReasonIds() != null || "orderAudit".equals(qryCond.getQueryType())) {
			// Inner join: when reason ids are given or the query type is orderAudit, orders
			// without an active suspend record are dropped from the result.
			buf.append("  JOIN OM_SUSPEND_BASE_ORDER OSBO ON (OSBO.ORDER_ID=OO.ID AND OSBO.STATE='10A')");

			// 订单审核查询时使用
			if("orderAudit".equals(qryCond.getQueryType())){
				buf.append(" LEFT JOIN OM_WAIT_RES OWR ON (OWR.ORDER_ID=OO.ID AND OWR.WORK_ORDER_ID=OSBO.WORK_ORDER_ID)");
			}
		} else if("orderQuery".equals(qryCond.getQueryType())){
			// 订单查询时可能有环节暂停信息
			buf.append(" LEFT JOIN OM_SUSPEND_BASE_ORDER OSBO ON (OSBO.ORDER_ID=OO.ID AND OSBO.STATE='10A')");
		}
		
		// 查询工单负责人时使用
		if(qryCond.getProjMgrId() != null || qryCond.getProjMgrOrgId() != null || qryCond.getProjMgrJobId() != null){
			// Inner join: with any project manager id given, only orders that have a project
			// manager row remain. getWhereStr then adds the OOPM conditions.
			buf.append(" JOIN OM_ORDER_PROJ_MGR OOPM ON OOPM.ORDER_ID=OO.ID ");
		}
		
		// An empty CRM product id is treated the same as null and adds no join.
		if( qryCond.getCrmProdId() != null && !qryCond.getCrmProdId().equals("")) {
			// The PIPI alias is needed by the CRM product condition in getWhereStr.
			buf.append(" LEFT JOIN PM_INDEP_PROD_INST PIPI ON PIPI.ID = OSO.INDEP_PROD_INST_ID ");
		}
		
		// The group tables are inner joined, so a group order code or product group type limits
		// results to orders linked to a group service order.
		if((qryCond.getGroupOrderCode() != null && !qryCond.getGroupOrderCode().equals(""))||qryCond.getProdGroupType() != null){
			buf.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OO.ID = OGOR.SERVICE_ORDER_ID " + "JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGOR.GROUP_SERVICE_ORDER_ID = OGSO.ID");

		}
		
		
		
		if(qryCond.getWorkOrderCode() != null){
			// This SQL has no DISTINCT, so an order appears once for each of its work orders that
			// matches the code.
			buf.append(" LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID ");
		}
		
		// The where clause is appended after every join, so any alias it uses must already be
		// joined above.
		buf.append(getWhereStr(qryCond));
		
		// ORDER_PRIORITY is unqualified; it resolves to OO.ORDER_PRIORITY only while no other
		// joined table exposes a column of that name.
		buf.append("  ORDER BY ORDER_PRIORITY DESC ");

		return buf.toString();
	}

	/**
	 * Builds the SQL for queryOrderByCondPage when no access number is given. It selects CODE and
	 * PCODE for getSQLResultFromRs.
	 */
	private String createOrderQuerySQL(QryConditionDto qryCond) {

		// DISTINCT removes duplicates that the one-to-many joins below, such as work orders or
		// suspend records, would otherwise produce.
		StringBuffer buf = new StringBuffer(
				"SELECT DISTINCT ")
				.append(" OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,")
				.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(" OOKI.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,")
				.append(" OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,")
				.append(" OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,PP.CODE PCODE ");

		// Suspend columns are selected only when reason ids are given. The reason type and name
		// come from URR, not from OSBO.
		if(qryCond.getReasonIds() != null){
			buf.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OSBO.RETURN_REASON_ID,URR.REASON_TYPE,URR.RETURN_REASON_NAME ");
		}

		// OSO is left-joined, but the inner join to OM_SO_RES_ASSIGN on OSO.ID with state 10A
		// keeps only orders that have such an assignment row, as the access-number SQL also
		// requires.
		buf.append(" FROM OM_ORDER OO ")
				.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
				.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
				.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(" LEFT JOIN PM_PRODUCT PP ON PP.ID=OSO.INDEP_PROD_ID")
				.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID = OOKI.ID")
				.append(" JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A'");
		
		
		if(qryCond.getWorkOrderCode() != null){
			buf.append(" LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID ");
		}
		
		// Inner joins: with reason ids, an order is kept only if it has a suspend row whose reason
		// exists in UOS_RETURN_REASON.
		if(qryCond.getReasonIds() != null){
			buf.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
			buf.append("  JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");
		}
		
		buf.append(getWhereStr(qryCond));
		
		// This clause starts with AND, so it relies on the where string already holding a WHERE.
		if(qryCond.getIds() == null){
			// When no explicit ids are given, orders tied to an active resource change order whose
			// own order is not in state 10F are left out.
			buf.append(" AND NOT EXISTS (SELECT 1 FROM OM_RCO_SUB ORS,OM_RES_CHANGE_ORDER ORCO,OM_ORDER OO1 WHERE")
				.append(" OO.ID=ORS.SERVICE_ORDER_ID AND ORS.RES_CHANGE_ORDER_ID=ORCO.ID AND ORCO.ID=OO1.ID")
				.append(" AND ORCO.STATE='10A' AND OO1.ORDER_STATE!='10F')");
		}
		
		return buf.toString();
	}

	// 根据服务订单ID查询资源归属信息
	public SoResAssignDto queryResAssignByResId(Long serviceOrderId)
			throws SQLException {
		SoResAssignDto res = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = new String(
				"SELECT SERVICE_ORDER_ID, RES_ASSIGN_ID, OLD_RES_ASSIGN_ID, STATE, STATE_DATE FROM OM_SO_RES_ASSIGN WHERE SERVICE_ORDER_ID=?");

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, serviceOrderId);
			rs = pstmt.executeQuery();
			// If several rows match, each one replaces the last, so only the final row is
			// returned; with no rows the result is null.
			while (rs.next()) {
				res = new SoResAssignDto();
				// getLong yields 0 for a SQL NULL, while the old assign id goes through LongUtils
				// to keep null distinct.
				res.setServiceOrderId(new Long(rs.getLong("SERVICE_ORDER_ID")));
				res.setResAssignId(new Long(rs.getLong("RES_ASSIGN_ID")));
				res.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
				res.setState(rs.getString("STATE"));
				res.setStateDate(rs.getTimestamp("STATE_DATE"));
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return res;
	}

	/**
	 * 查询UOS配置文件
	 */
	public String queryUosConfig(String name) throws SQLException {
		// Returns null when the parameter is absent or when the lookup throws a UOSException,
		// whose trace is printed. makeOrderQuerySQL and queryCustOrderByCond take null to mean no
		// hint.
		String strValue = null;
		ParameterManager pm = new ParameterManager();
		try {
			ParameterDTO pd = pm.findParameter(name);
			if (pd != null)
				strValue = pd.getValue();
		} catch (UOSException e) {
			e.printStackTrace();
		}
		return strValue;
	}

	/**
	 * 查询订单调整关系
	 */
	public OrderChangeRelaDto[] queryOrderChangeRelaDtos(Long orderId)
			throws SQLException {

		Collection coll = new ArrayList();

		// The subquery must return a single OLD_ORDER_ID; if the id matches several relation rows
		// the database raises an error. Results come newest version first.
		StringBuffer sb = new StringBuffer("SELECT CURRENT_ORDER_ID,OLD_ORDER_ID,VER ")
			.append(" FROM OM_ORDER_CHANGE_RELA ")
			.append(" WHERE OLD_ORDER_ID = (SELECT OLD_ORDER_ID ")
			.append(" FROM OM_ORDER_CHANGE_RELA WHERE CURRENT_ORDER_ID = ? OR OLD_ORDER_ID=?)")
			.append(" ORDER BY VER DESC");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sb.toString());
			// The same id is bound twice because it may appear as either the current or the old
			// order.
			pstmt.setLong(1, orderId.longValue());
			pstmt.setLong(2, orderId.longValue());
			rs = pstmt.executeQuery();
			OrderChangeRelaDto orderChangeRelaDto = null;
			while (rs.next()) {
				orderChangeRelaDto = new OrderChangeRelaDto();
				orderChangeRelaDto.setCurrentOrderId(LongUtils.valueOf(rs
						.getObject("CURRENT_ORDER_ID")));
				orderChangeRelaDto.setOldOrderId(LongUtils.valueOf(rs
						.getObject("OLD_ORDER_ID")));
				orderChangeRelaDto.setVer(LongUtils.valueOf(rs.getObject("VER")));
				coll.add(orderChangeRelaDto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return (OrderChangeRelaDto[]) coll.toArray(new OrderChangeRelaDto[0]);
	}
	
	/**
	 * 查询订单的依赖产品
	 */
	public DependProdOrderDto[] queryOrderDependProd(Long serviceOrderId)
			throws SQLException {

		Collection coll = new ArrayList();

		// Inner join to PM_PRODUCT, so a dependency on a product id that is absent from PM_PRODUCT
		// is not returned.
		StringBuffer sb = new StringBuffer("SELECT ODPO.ID, ODPO.SERVICE_ORDER_ID, ODPO.DEPEND_PROD_ID, ODPO.ACT_TYPE,PM_PRODUCT.NAME PNAME,PM_PRODUCT.CODE PMCODE  ")
			.append(" FROM")
			.append(" OM_DEPEND_PROD_ORDER ODPO ")
			.append(" JOIN PM_PRODUCT ON PM_PRODUCT.ID=ODPO.DEPEND_PROD_ID")
			.append(" WHERE ODPO.SERVICE_ORDER_ID =?");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setLong(1, serviceOrderId.longValue());
			rs = pstmt.executeQuery();
			DependProdOrderDto dependProdOrderDto = null;
			while (rs.next()) {
				dependProdOrderDto = new DependProdOrderDto();
				dependProdOrderDto.setDependProdId(LongUtils.valueOf(rs.getObject("DEPEND_PROD_ID")));
				dependProdOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dependProdOrderDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				dependProdOrderDto.setActType(rs.getString("ACT_TYPE"));
				
				// The depend product id fills both the order row and the nested product DTO, which
				// also carries the joined product name and code.
				DependProdDto dependProdDto = new DependProdDto();
				dependProdDto.setId(LongUtils.valueOf(rs.getObject("DEPEND_PROD_ID")));
				
				ProductDto prod = new ProductDto();
				prod.setName(rs.getString("PNAME"));
				prod.setCode(rs.getString("PMCODE"));
				dependProdDto.setProductDto(prod);
				dependProdOrderDto.setDependProdDto(dependProdDto);
				coll.add(dependProdOrderDto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return (DependProdOrderDto[]) coll.toArray(new DependProdOrderDto[0]);
	}
	
	/**
	 * Returns a flat array of ID and title pairs for the attachments of the service order's
	 * customer order. Two attachments give {id1, title1, id2, title2}.
	 */
	public String[] queryCustOrderAttach(Long serviceOrderId)
			throws SQLException {

		// Goes from service order to customer order to link table to attachment, all through inner
		// joins.
		String sql = "SELECT OAD.ID,OAD.DOC_TITLE FROM OM_SERVICE_ORDER OSO " +
				"JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID=OCO.ID " +
				" JOIN OM_CUST_ORDER_AFFIX_DOC OCOAD ON OCO.ID=OCOAD.CUST_ORDER_ID " +
				" JOIN OM_AFFIX_DOC OAD ON OCOAD.AFFIX_DOC_ID=OAD.ID WHERE OSO.ID=?";

		String[] attachIdAndTitle = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
       
		try {
			conn = getConnection();
			// The same SQL is executed twice, first only to count rows, so the pair array can be
			// allocated before the second pass fills it.
			int count = queryCustOrderAttachCount(conn, sql, serviceOrderId);
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, serviceOrderId.longValue());
			rs = pstmt.executeQuery();
			// The array holds two slots per attachment, ID then DOC_TITLE, sized from a separate
			// count query run beforehand on the same connection; a count of 0 gives an empty
			// array, never null.
			attachIdAndTitle = new String[count * 2];
			int i = 0;
			while (rs.next()) {
				attachIdAndTitle[i++] = rs.getString("ID");
				attachIdAndTitle[i++] = rs.getString("DOC_TITLE");
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return attachIdAndTitle;
	}
	
	/**
	 * Counts by stepping through the rows of the same SQL the caller runs next, not with COUNT(*).
	 */
	private int queryCustOrderAttachCount(Connection con, String sql, Long serviceOrderId)
			throws SQLException {
		int i = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement(sql);
			ps.setLong(1, serviceOrderId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				i++;
			} 
		} finally {
			// Only the statement and result set are closed here; the connection belongs to the
			// caller and stays open for the second query.
			cleanUp(null, null, ps, rs);
		}
		return i;
	}
    /*
     * 资源修改查询
     */
	 public ResChangeOrderPageDto queryResChangeOrderByCond(Param[] params,int pageIndex,int pageSize) throws RequiredException, SystemException, SQLException, ParseException, DAOSysException
	  {
		 ResChangeOrderPageDto result = new ResChangeOrderPageDto(); 
		 
		 	Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			// First half of a UNION: resource change orders with the access number taken from the
			// service order. getSql appends the second half, which takes it from the product
			// instance's active number.
			String strSql = new StringBuffer()
	        .append("SELECT DISTINCT ORCO.ID,ORCO.RES_MODIFY,ORCO.RETURN_REASON_ID,ORCO.RES_MODIFY_REASON,ORCO.START_ORG,ORCO.START_STAFF,ORCO.CONFIRM_ORG,ORCO.CONFIRM_STAFF,ORCO.IS_OK,ORCO.COMMENTS," 
								+"ORCO.CREATE_DATE,ORCO.STATE,ORM.RES_MODIFY_NAME,URR.RETURN_REASON_NAME,ORCO.START_STAFF_NAME,ORCO.CONFIRM_STAFF_NAME," 
								+"ORCO.START_ORG_NAME,ORCO.CONFIRM_ORG_NAME,UA.AREA_NAME,PS.NAME SERVICE_NAME,OO.ORDER_CODE,OO.ORDER_TITLE,OSO.ACC_NBR ACCNBR ")
	        .append("FROM OM_RES_CHANGE_ORDER ORCO JOIN OM_ORDER OO ON ORCO.ID=OO.ID JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID ")
	        .append("JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=ORCO.RES_MODIFY ")
	        .append("JOIN UOS_RETURN_REASON URR ON URR.ID=ORCO.RETURN_REASON_ID ")
	        .append("JOIN OM_RCO_SUB ORS ON ORS.RES_CHANGE_ORDER_ID=ORCO.ID  JOIN OM_SERVICE_ORDER OSO ON OSO.ID=ORS.SERVICE_ORDER_ID")
	        .toString();		
			
			StringBuffer bufSql = new StringBuffer(50);
			bufSql.append(strSql);
			// AREA_IDS is read with no null or blank test and parsed by toSqlInList, so it must
			// hold a comma list of numbers or quoted values.
			bufSql.append(" WHERE OO.AREA_ID IN (") ;
			bufSql.append(toSqlInList(Param.findParam(params, "AREA_IDS").getParamValues()[0]));
			bufSql.append(") ");
			
			// Each optional filter applies only when its first value is non-null and not blank
			// after trim. Each Param looked up here must exist, since findParam's result is
			// dereferenced directly.
			if(Param.findParam(params, "STATES").getParamValues()[0]!=null && !Param.findParam(params, "STATES").getParamValues()[0].trim().equals(""))
			{
				// escapeSqlLiteralList gets the inner text, so a value such as 10A','10C becomes
				// IN ('10A','10C').
				bufSql.append(" AND ORCO.STATE IN ('");
				bufSql.append(escapeSqlLiteralList(Param.findParam(params, "STATES").getParamValues()[0]));
				bufSql.append("')");				
			}
			if(Param.findParam(params, "START_STAFF_NAME").getParamValues()[0]!=null && !Param.findParam(params, "START_STAFF_NAME").getParamValues()[0].trim().equals(""))
			{
				// Text filters are inlined as LIKE '%value%' with quotes doubled.
				bufSql.append(" AND ORCO.START_STAFF LIKE '%");
				bufSql.append(escapeSqlLiteral(Param.findParam(params, "START_STAFF_NAME").getParamValues()[0]));
				bufSql.append("%'");
			}
			if(Param.findParam(params, "START_ORG_NAME").getParamValues()[0]!=null && !Param.findParam(params, "START_ORG_NAME").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.START_ORG LIKE '%");
				bufSql.append(escapeSqlLiteral(Param.findParam(params, "START_ORG_NAME").getParamValues()[0]));
				bufSql.append("%'");
			}
			if(Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0]!=null && !Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.CONFIRM_STAFF LIKE '%");
				bufSql.append(escapeSqlLiteral(Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0]));
				bufSql.append("%'");
			}
			if(Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0]!=null && !Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.CONFIRM_ORG LIKE '%");
				bufSql.append(escapeSqlLiteral(Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0]));
				bufSql.append("%'");
			}
			if(Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0]!=null && !Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.RES_MODIFY_REASON LIKE '%");
				bufSql.append(escapeSqlLiteral(Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0]));
				bufSql.append("%'");
			}
			if(Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0]!=null && !Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND OO.ORDER_CODE LIKE '%");
				bufSql.append(escapeSqlLiteral(Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0]));
				bufSql.append("%'");
			}
			if(Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0] !=null && !Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0].trim().equals(""))
			{
				
				bufSql.append(" AND OO.ORDER_TITLE LIKE '%");
				bufSql.append(escapeSqlLiteral(Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0]));
				bufSql.append("%'");
			}
			if(Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0]!=null && !Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0].trim().equals(""))
			{
				// Return reason and modify lists go through toSqlInList, so numbers stay bare and
				// quoted items stay quoted.
				bufSql.append(" AND URR.ID IN (");
				bufSql.append(toSqlInList(Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0]));
				bufSql.append(")");				
			}
			if(Param.findParam(params, "RES_MODIFYS").getParamValues()[0]!=null && !Param.findParam(params, "RES_MODIFYS").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.RES_MODIFY IN (");
				bufSql.append(toSqlInList(Param.findParam(params, "RES_MODIFYS").getParamValues()[0]));
				bufSql.append(")");				
			}
			if(Param.findParam(params, "ISOK").getParamValues()[0] != null && !Param.findParam(params, "ISOK").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.IS_OK IN ('");
				bufSql.append(escapeSqlLiteralList(Param.findParam(params, "ISOK").getParamValues()[0]));
				bufSql.append("')");				
			}
			if(Param.findParam(params, "START_DATE").getParamValues()[0]!=null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))
			{
				// Only the dates are bound parameters. Further down they are bound once for each
				// half of the UNION.
				bufSql.append(" AND ORCO.CREATE_DATE >= ?");				
			}
			if(Param.findParam(params, "END_DATE").getParamValues()[0]!=null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.CREATE_DATE <= ?");				
			}
			if(Param.findParam(params, "ACC_NBR").getParamValues()[0]!=null && !Param.findParam(params, "ACC_NBR").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND OSO.ACC_NBR LIKE '%");
				bufSql.append(escapeSqlLiteral(Param.findParam(params, "ACC_NBR").getParamValues()[0]));
				bufSql.append("%'");				
			}

			strSql = bufSql.toString();
			
			// getSql repeats the same filters, so each date placeholder appears twice in the final
			// SQL.
			strSql = strSql + getSql(params);
			
			// The count binds the dates in the same order as the page query below.
			int totalCount = getResChangeOrderListCount(strSql,params);

			if (pageSize<0){
				pageSize = totalCount;
			}
			
			if(totalCount==0){
				result.setTotalSize(0);
				return result;
			}
			
			// Page count uses the same ceiling division: 25 rows at 10 per page make 3 pages.
			result.setTotalSize((int)Math.ceil((double)totalCount/pageSize));		
	
			int loopCount = 0;
			// A past-the-end index is clamped to the last page, which reads the leftover rows, for
			// example 25 - 20 = 5.
			if(pageIndex >= result.getTotalSize()){
				pageIndex =  result.getTotalSize();
				loopCount = totalCount - (pageIndex-1)*pageSize;
			}else{
				loopCount = pageSize;
			}
			
			result.setPageIndex(pageIndex);
			result.setPageSize(pageSize);
			result.setTotalRecords(totalCount);

			try{			
				conn = getConnection();
				// Paged with populateQuerySQL, so the only parameters left to bind are the dates.
				strSql = DAOUtils.populateQuerySQL(strSql, (pageIndex -1) * pageSize,loopCount, conn);
				ps = conn.prepareStatement(strSql);
				
				int i = 1;

				// Dates must match yyyy-MM-dd HH:mm:ss. Text that does not parse throws
				// ParseException out of this method.
				SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");  
				// Start and end dates for the first half of the UNION.
				if(Param.findParam(params, "START_DATE").getParamValues()[0] !=null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))
				{
					java.util.Date startDate = df.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
					ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(startDate));
				}
				if(Param.findParam(params, "END_DATE").getParamValues()[0] !=null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))
				{
					java.util.Date endDate = df.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
					ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(endDate));
				}
				// The same two dates again, for the placeholders that getSql added in the second
				// half.
				if(Param.findParam(params, "START_DATE").getParamValues()[0] !=null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))
				{
					java.util.Date startDate = df.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
					ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(startDate));
				}
				if(Param.findParam(params, "END_DATE").getParamValues()[0] !=null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))
				{
					java.util.Date endDate = df.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
					ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(endDate));
				}				
			
				rs = ps.executeQuery();			

				ResChangeOrderDto rcoDto = null;
				List resChangeOrders = new ArrayList();
				while(rs.next()){
					rcoDto = new ResChangeOrderDto();
					// getLong gives 0 for a NULL ID.
					rcoDto.setId(new Long(rs.getLong("ID")));
					rcoDto.setAreaName(rs.getString("AREA_NAME"));
					rcoDto.setComments(rs.getString("COMMENTS"));
					rcoDto.setConfirmOrgname(rs.getString("CONFIRM_ORG_NAME"));
					rcoDto.setConfirmStaffName(rs.getString("CONFIRM_STAFF_NAME"));
					rcoDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					rcoDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
					rcoDto.setResChgOrderCode(rs.getString("ORDER_CODE"));
					rcoDto.setResChgOrderTitle(rs.getString("ORDER_TITLE"));
					rcoDto.setResModifyName(rs.getString("RES_MODIFY_NAME"));
					rcoDto.setResModifyReason(rs.getString("RES_MODIFY_REASON"));
					rcoDto.setServiceName(rs.getString("SERVICE_NAME"));
					rcoDto.setStartOrgName(rs.getString("START_ORG_NAME"));
					rcoDto.setStartStaffName(rs.getString("START_STAFF_NAME"));
					rcoDto.setAccNbr(rs.getString("ACCNBR"));
					// Only an IS_OK of exactly "Y" shows the pass label. Null or any other value
					// shows the cannot-pass label.
					if(rs.getString("IS_OK")!=null && rs.getString("IS_OK").equals("Y"))
					{
						rcoDto.setIsOk(RES_PASS);
					}else
					{
						rcoDto.setIsOk(RES_CANNOT_PASS);
					}
					// 10A shows the processing label and 10C the pigeonholed label. Every other
					// state shows the cancelled label.
					if(rs.getString("STATE").equals("10A"))
					{
						rcoDto.setState(RES_PROCESSING);
					}else if(rs.getString("STATE").equals("10C"))
					{
						rcoDto.setState(RES_PIGEONHOLED);
					}else
					{
						rcoDto.setState(RES_CANCELLED);						
					}

					resChangeOrders.add(rcoDto);
				}
				// The rows keep the order of the paged result, and no ORDER BY is added.
				result.setResChangeOrderDtos((ResChangeOrderDto[])resChangeOrders.toArray(new ResChangeOrderDto[resChangeOrders.size()]));
				DAOUtils.dropDataPageTempTable(conn);
			}finally{
				cleanUp(conn, null, ps, rs);
			}

		return result;
	  }

	/**
	 * 资源修改查询列表记录数
	 * @param sql String 查询sql语句
	 * @param params Param[] 查询条件 
	 * @return int 列表记录数
	 * @throws DAOSysException
	 * @throws SQLException
	 * @throws ParseException 
	 */
	public int getResChangeOrderListCount(String sql, Param[] params)throws DAOSysException, SQLException, ParseException
	{
		String sqltmpValue = DAOUtils.preparedCalculateSQL(sql);

		int k = 1;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try 
		{
			conn = getConnection();
			ps = conn.prepareStatement(sqltmpValue);

			SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");    			

			// The binding order must match the page query: start and end for the first half, then
			// start and end for the UNION half.
			if(Param.findParam(params, "START_DATE").getParamValues()[0] !=null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))
			{
				java.util.Date startDate = df.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
				ps.setTimestamp(k++,DateUtilities.dateToTimeStamp(startDate));
			}
			if(Param.findParam(params, "END_DATE").getParamValues()[0] !=null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))
			{
				java.util.Date endDate = df.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
				ps.setTimestamp(k++,DateUtilities.dateToTimeStamp(endDate));
			}
			
			if(Param.findParam(params, "START_DATE").getParamValues()[0] !=null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))
			{
				java.util.Date startDate = df.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
				ps.setTimestamp(k++,DateUtilities.dateToTimeStamp(startDate));
			}
			if(Param.findParam(params, "END_DATE").getParamValues()[0] !=null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))
			{
				java.util.Date endDate = df.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
				ps.setTimestamp(k++,DateUtilities.dateToTimeStamp(endDate));
			}
			rs = ps.executeQuery();

			rs.next();
			int totalCount =  rs.getInt(1);
			rs.close();
			return totalCount;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}
	/**
	 * 依据复机工单编号查询所复机的资源类型
	 * @param suspendOrderId
	 */
    public Collection selectResTypeBySuspendId(Long suspendOrderId) throws SQLException {
    	// The id argument is compared with OSBO.ORDER_ID, and only suspend rows with HANDLE_STATE
    	// "1" count.
    	String sql = "SELECT RT.RES_TYPE,RT.SPECIALTY,RT.RES_TYPE_NAME,RT.UP_RES_TYPEE,RT.RES_TYPE_CODE,RT.COMMENTS " 
    				+"FROM OM_SUSPEND_BASE_ORDER OSBO, OM_SUSPEND_ORDER_RES OSOR ,PB_RES_TYPE RT"
    				+" WHERE OSOR.RES_TYPE=RT.RES_TYPE AND OSOR.ID=OSBO.ID AND OSBO.ORDER_ID=? AND OSBO.HANDLE_STATE=?";
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	Collection spResTypes = new ArrayList();
    	int i = 1;
    	try {
    		conn = getConnection();
    		ps = conn.prepareStatement(sql);
    		ps.setLong(i++, suspendOrderId.longValue());
    		// HANDLE_STATE is bound as the text "1".
    		ps.setString(i++, "1");
    		rs = ps.executeQuery();    		
    		ResTypeDto resTypeDto = null;

    		while(rs.next()){
        		resTypeDto = new ResTypeDto();
        		resTypeDto.setResType(rs.getString("RES_TYPE"));
        		resTypeDto.setSpecialty(rs.getString("SPECIALTY"));
        		resTypeDto.setResTypeName(rs.getString("RES_TYPE_NAME"));
        		resTypeDto.setUpResType(rs.getString("UP_RES_TYPEE"));
        		resTypeDto.setResTypeCode(rs.getString("RES_TYPE_CODE"));
        		resTypeDto.setComments(rs.getString("COMMENTS"));
        		spResTypes.add(resTypeDto);
        	}

        	rs.close();
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	
		return spResTypes;

    }
	/**
	 * 依据工单编号查询修改资源类型
	 * @param baseOrderId
	 */
    public Collection selectResTypeByOrderId(Long baseOrderId) throws SQLException {
    	// DISTINCT keeps one row per resource type when several work orders or taches of the order
    	// share it.
    	String sql = "SELECT DISTINCT RT.RES_TYPE,RT.SPECIALTY,RT.RES_TYPE_NAME,RT.UP_RES_TYPEE,RT.RES_TYPE_CODE,RT.COMMENTS " 
    				+"FROM WO_WORK_ORDER WWO ,UOS_TACHE_DEFINE UTD ,UOS_TACHE_DEFINE_RES UTDR,PB_RES_TYPE RT"
    				+" WHERE WWO.TACHE_DEFINE_ID=UTD.ID AND UTD.ID=UTDR.TACHE_DEFINE_ID AND UTDR.RES_TYPE=RT.RES_TYPE AND WWO.BASE_ORDER_ID=?  ";
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	Collection resTypes = new ArrayList();
    	int i = 1;
    	try {
    		conn = getConnection();
    		ps = conn.prepareStatement(sql);
    		ps.setLong(i++, baseOrderId.longValue());
    		rs = ps.executeQuery();    		
    		ResTypeDto resTypeDto = null;

    		while(rs.next()){
        		resTypeDto = new ResTypeDto();
        		resTypeDto.setResType(rs.getString("RES_TYPE"));
        		resTypeDto.setSpecialty(rs.getString("SPECIALTY"));
        		resTypeDto.setResTypeName(rs.getString("RES_TYPE_NAME"));
        		resTypeDto.setUpResType(rs.getString("UP_RES_TYPEE"));
        		resTypeDto.setResTypeCode(rs.getString("RES_TYPE_CODE"));
        		resTypeDto.setComments(rs.getString("COMMENTS"));
        		resTypes.add(resTypeDto);
        	}

        	rs.close();
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	
		return resTypes;

    }
    /*
     * 查询所有工单类型
     */
    public OrderClassDto [] queryOrderClass() throws SQLException 
    {
    	Collection orderClasses = new ArrayList();
    	// No filter and no ORDER BY: every class in OM_ORDER_CLASS.
    	StringBuffer sql = new StringBuffer("SELECT ORDER_CLASS,ORDER_CLASS_NAME FROM OM_ORDER_CLASS");
    	
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	
    	
    	try {
    		conn = getConnection();
    		ps = conn.prepareStatement(sql.toString());
    		rs = ps.executeQuery();
    		OrderClassDto orderClassDto = null;
    		while(rs.next()){
    			orderClassDto = new OrderClassDto();
    			orderClassDto.setOrderClass(rs.getString("ORDER_CLASS"));
    			orderClassDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
    			
    			orderClasses.add(orderClassDto);
    		}
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	return (OrderClassDto[])orderClasses.toArray(new OrderClassDto[0]);
    }
    /*
     * 查询EOMS系统所有工单类型
     */
    public OrderClassDto [] queryOrderClassOfEoms() throws SQLException 
    {
    	Collection orderClasses = new ArrayList();
    	// Leaves out classes whose code starts with "10".
    	StringBuffer sql = new StringBuffer("SELECT ORDER_CLASS,ORDER_CLASS_NAME FROM OM_ORDER_CLASS WHERE ORDER_CLASS NOT LIKE '10%'");
    	
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	
    	
    	try {
    		conn = getConnection();
    		ps = conn.prepareStatement(sql.toString());
    		rs = ps.executeQuery();
    		OrderClassDto orderClassDto = null;
    		while(rs.next()){
    			orderClassDto = new OrderClassDto();
    			orderClassDto.setOrderClass(rs.getString("ORDER_CLASS"));
    			orderClassDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
    			
    			orderClasses.add(orderClassDto);
    		}
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	return (OrderClassDto[])orderClasses.toArray(new OrderClassDto[0]);
    }
    /*
     * 查询所有工单状态
     */
    public OrderStateDto [] queryOrderState() throws SQLException 
    {
    	Collection listOfCountOrder = new ArrayList();
    	// Every state in OM_ORDER_STATE, with no ORDER BY.
    	StringBuffer sql = new StringBuffer("SELECT ORDER_STATE,ORDER_STATE_NAME FROM OM_ORDER_STATE");
    	
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	
    	try {
    		conn = getConnection();
    		ps = conn.prepareStatement(sql.toString());
    		rs = ps.executeQuery();
    		OrderStateDto orderStateDto = null;
    		while(rs.next()){
    			orderStateDto = new OrderStateDto();
    			orderStateDto.setOrderState(rs.getString("ORDER_STATE"));
    			orderStateDto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
    			
    			listOfCountOrder.add(orderStateDto);
    		}
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	return (OrderStateDto[])listOfCountOrder.toArray(new OrderStateDto[0]);
    }


    public AccessDto[] queryOrderAccessArea(Long id)
        throws SQLException {
        Collection collAccess = new ArrayList();

        // Gives the area of the A end, through ACCESS_ID, and of the Z end, through Z_ACCESS_ID,
        // of the service order's access. All joins are left joins, so the area columns may be
        // null.
        StringBuffer sb = new StringBuffer(
            "SELECT D.AREA_ID,D.AREA_NAME,E.AREA_ID Z_AREA_ID,E.AREA_NAME Z_AREA_NAME FROM OM_SO_ACCESS A ");
        sb.append("LEFT JOIN PM_ACCESS B ON A.ACCESS_ID =B.ID ");
        sb.append("LEFT JOIN PM_ACCESS C ON A.Z_ACCESS_ID =C.ID ");
        sb.append("LEFT JOIN UOS_AREA D ON B.AREA_ID =D.AREA_ID ");
        sb.append("LEFT JOIN UOS_AREA E ON C.AREA_ID =E.AREA_ID ");
        sb.append("WHERE A.SERVICE_ORDER_ID = ?");

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int i = 1;

        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sb.toString());
            ps.setLong(i++, id.longValue());
            rs = ps.executeQuery();

            // Only the first access row is read. The A-end entry is always added, even when its
            // area is null. The Z-end entry is added only when LongUtils.valueOf yields a non-null
            // Z_AREA_ID, so the result holds 0, 1 or 2 entries.
            if (rs.next()) {
                AccessDto access = new AccessDto();
                access.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID"))); //areaId
                access.setAreaName(rs.getString("AREA_NAME")); //areaName
                collAccess.add(access);
				if (LongUtils.valueOf(rs.getObject("Z_AREA_ID")) != null) {
                	access = new AccessDto();
                	access.setAreaId(LongUtils.valueOf(rs.getObject("Z_AREA_ID")));
                	access.setAreaName(rs.getString("Z_AREA_NAME"));
                	collAccess.add(access);
				}
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }

		return (AccessDto[]) collAccess.toArray(new AccessDto[0]);
    } 
     

    /**
     * 通过父工单ID查询子工单信息
     * 
     * @param parentOrgId 父工单ID
     * @return 查询到的子工单集合
     * @throws RequiredException 
     * @throws SystemException 
     * @throws SQLException 
     */
    public OrderDto[] queryOrderByParentOrgId(long parentOrgId)
        throws RequiredException, SystemException, SQLException {
        
        // Loads the maps and todayTime that the mapping loop and setWholeLeftTime read.
        queryDomainTables();
    	    	
		StringBuffer selectSql = null;
        // 其中【OO】：OM_ORDER(工单表)，【OSO】：OM_SERVICE_ORDER(服务工单表)，【OSS】：OM_SO_SLA(服务工单SLA表)，【OSP】：OM_SO_PARTY(服务工单执行方表),
		// 【OCO】：OM_CUST_ORDER(客户工单表),【UA】：UOS_AREA(地区表),【PS】:PM_SERVICE(服务表),【PCM】:PM_CUST_MANAGER(用户经理表)
        selectSql = new StringBuffer(
                "SELECT  OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,"
                        + " OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,"
                        + " OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,"
                        + " OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,PCM.NAME MANAGER_NAME,OCO.ACCEPT_STAFF_NAME,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,"
                        + " OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,"
                        + " OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,OSP.PARTY_NAME ");
               // OM_SO_PARTY is matched with ROLE_TYPE '1' to give PARTY_NAME. The customer
               // manager name comes from PM_CUST_MANAGER through the customer order.
               selectSql.append(" FROM OM_ORDER OO ")
                    .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
					.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
					.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
					.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
		            .append(" LEFT JOIN OM_SO_PARTY OSP ON OO.ID=OSP.SERVICE_ORDER_ID AND OSP.ROLE_TYPE='1'")
					.append(" LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
					.append(" LEFT JOIN PM_CUST_MANAGER PCM ON OCO.CUST_MANAGER_ID = PCM.ID ");

        // parentOrgId is a primitive long, so the appended text is only digits and perhaps a minus
        // sign.
        selectSql.append(" WHERE OO.PARENT_ORD_ID =").append(parentOrgId);

        // Children come back in id order.
        selectSql.append(" ORDER BY OO.ID");
        
        String sql = selectSql.toString();

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Collection collOrders = null;
  
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            collOrders = new ArrayList();
            OrderDto order = null;
            while (rs.next()) {
                order = new OrderDto();
                order.setAcceptDate(rs.getTimestamp("ACCEPT_DATE")); // acceptDate
                order.setId(LongUtils.valueOf(rs.getObject("ID"))); // id
                order.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
                order.setAreaName(rs.getString("AREA_NAME"));
                order.setOrderCode(rs.getString("ORDER_CODE")); // orderCode
                order.setOrderTitle(rs.getString("ORDER_TITLE")); // orderTitle

                order.setOrderType(rs.getString("ORDER_TYPE")); // orderType
                order.setOrderTypeName((String) orderTypeHm.get(rs
                        .getString("ORDER_TYPE")));

                order.setServiceName(rs.getString("SERVICE_NAME")); // serviceName
                order.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));  

                order.setOrderState(rs.getString("ORDER_STATE")); // orderState
                order.setOrderStateName((String) orderStateHm.get(rs
                        .getString("ORDER_STATE"))); // orderState

                order
                        .setOrderPriorityName((String) orderPriorityHm.get(rs
                                .getString("ORDER_PRIORITY"))); // orderPriority

                order.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                
                order.setOrderClass(rs.getString("ORDER_CLASS")); // 工单类型
                order.setOrderClassUrl((String) classUrlHm.get(rs
                                .getString("ORDER_CLASS")));
                order.setLimitDate(rs.getTimestamp("LIMIT_DATE")); // limitDate
                order.setStateDate(rs.getTimestamp("STATE_DATE")); // stateDate
                order.setFinishDate(rs.getTimestamp("FINISH_DATE")); // finishDate 

                SoSlaDto soSla = new SoSlaDto();
                soSla.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE")); // maintenanceGrade
                soSla.setNetworkGradeName(rs.getString("NETWORK_GRADE")); // networkGrade
                soSla.setServiceGradeName(rs.getString("SERVICE_GRADE")); // serviceGrade

                CustOrderNoByteDto custOrder = new CustOrderNoByteDto();
                custOrder.setCustOrderCode(rs.getString("CUST_ORDER_CODE")); // custOrderCode

                ServiceOrderDto serviceOrder = new ServiceOrderDto();
                String custTypeName = (String) custTypeHm.get(rs
                        .getString("CUST_TYPE"));
                serviceOrder.setCustTypeName(custTypeName); // custTypeName    		
                				
                serviceOrder.setAccNbr(rs.getString("ACC_NBR")); // accNbr
                serviceOrder.setCrmSoId(rs.getString("CRM_SO_ID")); // crmSoId
                
                order.setServiceOrderDto(serviceOrder);
                order.setTimeUnitName((String) timeUnitHm.get(rs
                        .getString("TIME_UNIT")));
                order.setTimeUnit(rs.getString("TIME_UNIT"));
                order.setOrderState(rs.getString("ORDER_STATE"));
                order.setLimitValue(LongUtils.valueOf(rs
                        .getObject("LIMIT_VALUE"))); // limitValue
                order.setAlertValue(LongUtils.valueOf(rs
                        .getObject("ALERT_VALUE"))); // alertValue
                
                order.setProcessinstanceid(LongUtils.valueOf(rs
                        .getObject("PROCESSINSTANCEID")));     
                
                order.setCreateDate(rs.getTimestamp("CREATE_DATE"));// createDate

                // Computes whole and left time from the fields set above, using the todayTime set
                // at the start of this call.
                setWholeLeftTime(order);
                serviceOrder.setSoSlaDto(soSla);
                order.setCustOrderNoByteDto(custOrder);
                order.setPartyName(rs.getString("PARTY_NAME"));
                order.setCustGrade((String) custGradeHm.get(rs.getString("CUST_GRADE_ID")));
                order.setCustManagerName(rs.getString("MANAGER_NAME"));
                order.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
                collOrders.add(order);
            }
             
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return (OrderDto[]) ((ArrayList) collOrders).toArray(new OrderDto[0]);
    }

    /**
     * 查询工单流转路径
     * 
     * @param orderId 工单ID
     * @throws SQLException
     */
    public String getflowPath(long orderId) throws SQLException {
        String flowpath = null;
        Connection conn = null;
        CallableStatement cs = null;
        try {
            conn = this.getConnection();
            // JDBC call escape syntax: parameter 1 is the order id going in, and parameter 2 is
            // the path coming out as VARCHAR.
            cs = conn.prepareCall("{ call getflowpath(?,?) }");
            cs.setLong(1, orderId);
            cs.registerOutParameter(2, Types.VARCHAR);
            cs.execute();
            flowpath = cs.getString(2);
        } finally {
            // The callable statement goes in cleanUp's statement slot, with no prepared statement
            // or result set.
            cleanUp(conn, cs, null, null);
        }
        return flowpath;
    }

    /**
     * 查询到期需要自动生效的工单.
     * 
     * @return 要自动生效的工单id.
     * @throws SQLException
     */
    public Long[] queryactiveOrder() throws SQLException {
        Collection collOrders = new ArrayList();

        // Orders in state 10P or 1BP whose suspend row's AUTO_ACTIVE_LIMIT is before the
        // database's current time (sysdate). There is no DISTINCT, so an order with several such
        // suspend rows appears once per row.
        StringBuffer sb = new StringBuffer(
                "select a.ID  from om_order a, om_suspend_base_order b  ");
        sb.append(" where a.id = b.order_id  ").append(
                " and a.order_state in ('10P', '1BP') ").append(
                " and b.auto_active_limit < sysdate ");

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sb.toString());
            rs = ps.executeQuery();

            while (rs.next()) {
                collOrders.add(new Long(rs.getLong("ID")));
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }

        return (Long[]) collOrders.toArray(new Long[0]);
    }

    /**
     * Builds the UNION half of the resource change query. Its filters mirror
     * queryResChangeOrderByCond, except that ACC_NBR is matched on PN.ACC_NBR, the number joined
     * through PM_INDEP_PROD_INST_NBR with state 10A.
     */
    private String getSql(Param[] params) {
        // Starts with UNION, so the result is appended directly after the first half, and UNION
        // also drops rows that the two halves share.
        StringBuffer sb_head = new StringBuffer(" UNION ");
        sb_head
                .append("SELECT DISTINCT ORCO.ID,ORCO.RES_MODIFY,ORCO.RETURN_REASON_ID,ORCO.RES_MODIFY_REASON,ORCO.START_ORG,ORCO.START_STAFF,ORCO.CONFIRM_ORG,ORCO.CONFIRM_STAFF,ORCO.IS_OK,")
                .append("ORCO.COMMENTS,ORCO.CREATE_DATE,ORCO.STATE,ORM.RES_MODIFY_NAME,URR.RETURN_REASON_NAME,ORCO.START_STAFF_NAME,ORCO.CONFIRM_STAFF_NAME,ORCO.START_ORG_NAME,ORCO.CONFIRM_ORG_NAME,UA.AREA_NAME,PS.NAME SERVICE_NAME,OO.ORDER_CODE,OO.ORDER_TITLE,PN.ACC_NBR ACCNBR ")
                .append("FROM OM_RES_CHANGE_ORDER ORCO  ")
                .append("JOIN OM_ORDER OO ON ORCO.ID=OO.ID  ")
                .append("JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID  ")
                .append("JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID  ")
                .append(
                        "JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=ORCO.RES_MODIFY  ")
                .append(
                        "JOIN UOS_RETURN_REASON URR ON URR.ID=ORCO.RETURN_REASON_ID ")
                .append(
                        "JOIN OM_RCO_SUB ORS ON ORS.RES_CHANGE_ORDER_ID=ORCO.ID  ")
                .append(
                        "JOIN PM_INDEP_PROD_INST_NBR PIN ON PIN.INDEP_PROD_INST_ID=ORS.INDEP_PROD_INST_ID AND PIN.STATE='10A' ")
                .append("JOIN PM_NBR PN ON PN.ID=PIN.NBR_ID ").append(
                        "WHERE OO.AREA_ID IN (").append(
                        toSqlInList(Param.findParam(params, "AREA_IDS").getParamValues()[0])
                                + ") ");
        if (Param.findParam(params, "STATES").getParamValues()[0] != null
                && !Param.findParam(params, "STATES").getParamValues()[0].trim()
                        .equals("")) {
            sb_head
                    .append(" AND ORCO.STATE IN ('")
                    .append(
                            escapeSqlLiteralList(Param.findParam(params, "STATES").getParamValues()[0])
                                    + "')");
        }
        if (Param.findParam(params, "START_STAFF_NAME").getParamValues()[0] != null
                && !Param.findParam(params, "START_STAFF_NAME")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND ORCO.START_STAFF LIKE '%")
                    .append(
                            escapeSqlLiteral(Param.findParam(params, "START_STAFF_NAME")
                                    .getParamValues()[0]) + "%'");
        }
        if (Param.findParam(params, "START_ORG_NAME").getParamValues()[0] != null
                && !Param.findParam(params, "START_ORG_NAME").getParamValues()[0]
                        .trim().equals("")) {
            sb_head
                    .append(" AND ORCO.START_ORG LIKE '%")
                    .append(
                            escapeSqlLiteral(Param
                                    .findParam(params, "START_ORG_NAME")
                                    .getParamValues()[0])
                                    + "%'");
        }
        if (Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0] != null
                && !Param.findParam(params, "CONFIRM_STAFF_NAME")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND ORCO.CONFIRM_STAFF LIKE '%")
                    .append(
                            escapeSqlLiteral(Param.findParam(params, "CONFIRM_STAFF_NAME")
                                    .getParamValues()[0]) + "%'");
        }
        if (Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0] != null
                && !Param.findParam(params, "CONFIRM_ORG_NAME")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND ORCO.CONFIRM_ORG LIKE '%")
                    .append(
                            escapeSqlLiteral(Param.findParam(params, "CONFIRM_ORG_NAME")
                                    .getParamValues()[0]) + "%'");
        }
        if (Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0] != null
                && !Param.findParam(params, "RES_MODIFY_REASON")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND ORCO.RES_MODIFY_REASON LIKE '%")
                    .append(
                            escapeSqlLiteral(Param.findParam(params, "RES_MODIFY_REASON")
                                    .getParamValues()[0]) + "%'");
        }
        if (Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0] != null
                && !Param.findParam(params, "RES_CHG_ORDER_CODE")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND OO.ORDER_CODE LIKE '%")
                    .append(
                            escapeSqlLiteral(Param.findParam(params, "RES_CHG_ORDER_CODE")
                                    .getParamValues()[0]) + "%'");
        }
        if (Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0] != null
                && !Param.findParam(params, "RES_CHG_ORDER_TITLE")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND OO.ORDER_TITLE LIKE '%")
                    .append(
                            escapeSqlLiteral(Param.findParam(params, "RES_CHG_ORDER_TITLE")
                                    .getParamValues()[0]) + "%'");
        }
        if (Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0] != null
                && !Param.findParam(params, "RETURN_REASON_IDS")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND URR.ID IN (")
                    .append(
                            toSqlInList(Param.findParam(params, "RETURN_REASON_IDS")
                                    .getParamValues()[0]) + ")");
        }
        if (Param.findParam(params, "RES_MODIFYS").getParamValues()[0] != null
                && !Param.findParam(params, "RES_MODIFYS").getParamValues()[0]
                        .trim().equals("")) {
            sb_head
                    .append(" AND ORCO.RES_MODIFY IN (")
                    .append(
                            toSqlInList(Param.findParam(params, "RES_MODIFYS")
                                    .getParamValues()[0]) + ")");
        }
        if (Param.findParam(params, "ISOK").getParamValues()[0] != null
                && !Param.findParam(params, "ISOK").getParamValues()[0].trim()
                        .equals("")) {
            sb_head
                    .append(" AND ORCO.IS_OK IN ('")
                    .append(
                            escapeSqlLiteralList(Param.findParam(params, "ISOK").getParamValues()[0])
                                    + "')");
        }
        if (Param.findParam(params, "START_DATE").getParamValues()[0] != null
                && !Param.findParam(params, "START_DATE").getParamValues()[0].trim()
                        .equals("")) {
            // These placeholders are the second pair that queryResChangeOrderByCond and
            // getResChangeOrderListCount bind.
            sb_head.append(" AND ORCO.CREATE_DATE >= ?");
        }
        if (Param.findParam(params, "END_DATE").getParamValues()[0] != null
                && !Param.findParam(params, "END_DATE").getParamValues()[0]
                        .trim().equals("")) {
            sb_head.append(" AND ORCO.CREATE_DATE <= ?");
        }
        if (Param.findParam(params, "ACC_NBR").getParamValues()[0] != null
                && !Param.findParam(params, "ACC_NBR").getParamValues()[0]
                        .trim().equals("")) {
            sb_head
                    .append(" AND PN.ACC_NBR LIKE '%")
                    .append(
                            escapeSqlLiteral(Param.findParam(params, "ACC_NBR").getParamValues()[0])
                                    + "%'");
        }
        return sb_head.toString();
    }

    public String queryOrderSFName(Long orderId) throws SQLException {
        // Left join, so an order with no type-1 row in UOS_WBISF_ID gives null, the same as a
        // missing order.
        StringBuffer sb = new StringBuffer(
                "SELECT B.NAME FROM OM_ORDER A");
        sb
                .append(
                        " LEFT JOIN UOS_WBISF_ID B ON A.PROCESSINSTANCEID =B.UOS_ID AND B.TYPE =1")
                .append(" WHERE A.ID=?");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sfName = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sb.toString());
            ps.setLong(1, orderId.longValue());
            rs = ps.executeQuery();
            if (rs.next()) {
                sfName = rs.getString("NAME");
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return sfName;
    }

    /**
     * 通过工单编号查询工单信息.
     * 
     * @param orderCode 工单编号
     * @return OrderDto 工单信息
     * @throws SQLException
     */
    public OrderDto qryOrderDtoByOrderCode(String orderCode)
            throws SQLException {
        // Only the first matching row is used, and null is returned when none matches. The class
        // and its URL come from the left-joined OM_ORDER_CLASS, so both are null for an unknown
        // class.
        String sql = "select a.id,a.order_code,b.order_class,b.order_class_url from OM_ORDER a left join OM_ORDER_CLASS b on a.order_class = b.order_class where a.order_code = ?";

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        OrderDto objOrderDto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, orderCode);
            rs = ps.executeQuery();

            if (rs.next()) {
                objOrderDto = new OrderDto();
                // The column labels are lower case here. JDBC looks columns up by label without
                // regard to case.
                objOrderDto.setId(new Long(rs.getLong("id")));
                objOrderDto.setOrderCode(rs.getString("order_code"));
                
                objOrderDto.setOrderClass(rs.getString("order_class")); 
                objOrderDto.setOrderClassUrl(rs.getString("order_class_url")); 
           }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return objOrderDto;
    }

	/**
	 * 按条件查询待通知的工单.
	 *  
	 * @param oqc
	 * @param pageIndex
	 * @param pageSize
	 * @return OrderPageDto
	 * @throws SQLException
	 * @throws SystemException
	 * @throws RequiredException
	 */
	public OrderPageDto queryWaitOrderInformByCond(QryConditionDto oqc,
			int pageIndex, int pageSize) throws SQLException, SystemException,
			RequiredException {
		// createWaitOrderInformQuerySQL builds the SQL, which queryWaitOrderInformByCondEx_ counts
		// and pages.
		return queryWaitOrderInformByCondEx_(createWaitOrderInformQuerySQL(oqc),oqc,pageIndex,pageSize);
	}
	
    /**
     * Selects orders that have an active suspend row with a known return reason, both through
     * inner joins. No ORDER BY is added.
     */
    private String createWaitOrderInformQuerySQL(QryConditionDto oqc){
    	StringBuffer selectSql = new StringBuffer(
        "SELECT  OO.ID, OO.ORDER_CODE, OSBO.INFORM_DATE, OSBO.INFORM_CONTENT, "
       		+" OO.AREA_ID, OO.ORDER_STATE, OO.ORDER_TYPE, OO.TIME_UNIT, "
       		+"  OO.ORDER_PRIORITY, OO.ORDER_CLASS,OO.ORDER_TITLE, "
       		+" OSO.ACC_NBR, OOKI.EXCH_NAME, UA.AREA_NAME, "
       		+" OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE, OO.CREATE_DATE, "
       		+" OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OO.LIMIT_VALUE, "  
       		+" OSBO.RETURN_REASON_ID,OSBO.RETURN_REASON_REMARKS, " 
       		+" URR.REASON_TYPE,URR.RETURN_REASON_NAME, " 
       		+" OOKI.CONTACT_NAME, OOKI.CONTACT_NBR, OOKI.ADDR_NAME ");

	    selectSql.append(" FROM OM_ORDER OO ")
			.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
			.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
			.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OOKI.ID = OO.ID")
			.append(
					" JOIN OM_SUSPEND_BASE_ORDER OSBO ON (OSBO.ORDER_ID=OO.ID AND OSBO.STATE='10A')")
			.append(" JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");

	    // The conditions from getWhereStr can use only the aliases joined above: OO, UA, OSO,
	    // OOKI, OSBO and URR.
	    selectSql.append(getWhereStr(oqc));
	    return selectSql.toString();
	}

    /**
     * queryWaitOrderInformByCond 从RS中获取信息结果
     *
     * @param rs ResultSet
     * @return Collection
     * @throws SQLException
     */
    private Collection getWaitOrderInformResultFromRsByCond(ResultSet rs, QryConditionDto cond_)
            throws SQLException
    {
        // Reads the inform date and content, the return reason and the contact columns that
        // createWaitOrderInformQuerySQL selects.
        Collection result = new ArrayList();
        OrderDto dto = null;
        while (rs.next())
        {
            dto = new OrderDto();
            dto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
            dto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
            dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
            dto.setId(LongUtils.valueOf(rs.getObject("ID")));
            dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
            dto.setAreaName(rs.getString("AREA_NAME"));
            dto.setOrderCode(rs.getString("ORDER_CODE"));
            dto.setOrderTitle(rs.getString("ORDER_TITLE"));
            dto.setOrderType(rs.getString("ORDER_TYPE"));
            // The raw code and its display name are both kept, so the name lookup uses the same
            // column value.
            dto.setOrderTypeName((String) orderTypeHm.get(rs.getString("ORDER_TYPE")));
            dto.setOrderState(rs.getString("ORDER_STATE"));
            dto.setOrderStateName((String) orderStateHm.get(rs.getString("ORDER_STATE")));
            dto.setOrderPriorityName((String) orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
            dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
            dto.setOrderClass(rs.getString("ORDER_CLASS"));
            dto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
            dto.setTimeUnitName((String) timeUnitHm.get(rs.getString("TIME_UNIT")));
            dto.setTimeUnit(rs.getString("TIME_UNIT"));
            // Only the access number goes into the service order DTO.
            ServiceOrderDto n_dto = new ServiceOrderDto();
            n_dto.setAccNbr(rs.getString("ACC_NBR"));

            dto.setServiceOrderDto(n_dto);
            SuspendBaseOrderDto dto1 = new SuspendBaseOrderDto();
            dto1.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
            dto1.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
            dto1.setReasonTypeName((String) reasonTypeHm.get(rs.getString("REASON_TYPE")));
            dto1.setReasonType(rs.getString("REASON_TYPE"));
            // getLong turns a null SUSPEND_ORDER_ID into 0 rather than null, unlike the
            // LongUtils.valueOf fields.
            dto1.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
            dto1.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));

            // The inform date and content come from the suspend row, the one whose state the SQL
            // fixes at 10A.
            dto1.setInformDate(rs.getTimestamp("INFORM_DATE"));
            dto1.setInformContent(rs.getString("INFORM_CONTENT"));

            dto.setSuspendBaseOrderDto(dto1);

            // 获取关键信息
            OrderKeyInfoDto orderKeyDto = new OrderKeyInfoDto();
            // The contact and address are placed in a separate OrderKeyInfoDto, not on the order
            // itself.
            orderKeyDto.setContactName(rs.getString("CONTACT_NAME"));
            orderKeyDto.setContactNbr(rs.getString("CONTACT_NBR"));
            orderKeyDto.setAddrName(rs.getString("ADDR_NAME"));
            dto.setOrderKeyInfoDto(orderKeyDto);

            dto.setReturnReasonRemarks(rs.getString("RETURN_REASON_REMARKS"));
            dto.setExchName(rs.getString("EXCH_NAME"));
            // Runs after LIMIT_DATE, TIME_UNIT and the other fields are set, since the remaining
            // time is derived from the populated DTO.
            setWholeLeftTime(dto);
            result.add(dto);
        }

        return result;
    }

    /**
     * queryWaitOrderInformByCond 根据要求整理返回的结果(异常)
     *
     * @param cond_ QryConditionBean
     * @param index int
     * @param count int
     * @return OrderPageDto
     * @throws RequiredException
     * @throws SystemException
     */
    private OrderPageDto queryWaitOrderInformByCondEx_(String sql, QryConditionDto cond_, int index,
                                                       int count) throws RequiredException,
            SystemException, SQLException
    {
        // Loads the decode maps the row mapper reads, so this must come before any row is mapped.
        queryDomainTables();
        OrderPageDto result = new OrderPageDto();

        logger.debug("querySql:" + sql);

        int resultAll = getOrderListCount(sql, cond_);
        // t_count starts as the requested size and becomes the number of rows the page reads.
        int t_count = count;

        if (count < 0)
        {
            count = resultAll;
        }
        // With no rows, only TotalSize is set and no page query is run.
        if (resultAll == 0)
        {
            result.setTotalSize(0);
            return result;
        }

        // 计算总页数
        result.setTotalSize((int) Math.ceil((double) resultAll / count));

        // Clamping to the last page shrinks its size to the leftover rows. For example, 25 rows,
        // count 10 and index 5 give index 3 and t_count 25 - 20 = 5.
        if (index >= result.getTotalSize())
        {
            index = result.getTotalSize();
            t_count = resultAll - (index - 1) * count;
        }
        else
        {
            t_count = count;
        }

        // 页面序号
        result.setPageIndex(index);
        // 页面大小
        result.setPageSize(count);
        // 订单总条数
        result.setTotalRecords(resultAll);

        // DB查询
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try
        {
            con = getConnection();

            // The row offset is (index - 1) * count, so page 3 of size 10 starts after 20 rows.
            ps = con.prepareStatement(DAOUtils.preparePopulateQuerySQL(sql, (index - 1) * count,
                    t_count, con));
            int pos_ = 1;
            // Condition parameters are bound first. setPsString returns the next free position,
            // and the paging parameters must follow at that position.
            pos_ = setPsString(ps, cond_);
            setPsPage(ps, pos_, (index - 1) * count, t_count);

            rs = ps.executeQuery();

            // 转换数组
            result.setOrderDtos((OrderDto[]) getWaitOrderInformResultFromRsByCond(rs, cond_).toArray(
                    new OrderDto[0]));

            // The paging temp table is dropped on the same connection that created it, before
            // cleanUp releases the connection.
            DAOUtils.dropDataPageTempTable(con);
        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }

        return result;
    }


    /**
     * tran_ holds the table in [0], the key column in [1], the result column in [2] and the code
     * value in [3]. Returns the first matching value, or "" when no row matches.
     */
    public String tranCode2Name(String[] tran_) throws SQLException
    {
        StringBuffer sb = new StringBuffer("SELECT ");
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String res = "";
        try
        {

            // The three names become part of the SQL text and cannot be bound, so each is checked
            // first. Only the value in [3] is a bound parameter.
            sb.append(checkIdentifier(tran_[2]));
            sb.append(" FROM ");
            sb.append(checkIdentifier(tran_[0]));
            sb.append(" WHERE ");
            sb.append(checkIdentifier(tran_[1]));
            // 编码值作为参数绑定
            sb.append(" = ?");

            con = getConnection();
            ps = con.prepareStatement(sb.toString());
            ps.setString(1, tran_[3]);

            // 执行查询
            rs = ps.executeQuery();

            if (rs.next())
            {
                // Only the first row is read, and its first column is the one named in tran_[2].
                res = rs.getString(1);
            }

        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }

        return res;

    }

    /**
     * Accepts only letters, digits, '_', '.', '$' and '#'. A null, an empty name, spaces, quotes
     * or operators throw SQLException.
     */
    private static String checkIdentifier(String name) throws SQLException
    {
        if (name == null || name.length() == 0)
        {
            throw new SQLException("Invalid identifier: " + name);
        }
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$' || c == '#'))
            {
                throw new SQLException("Invalid identifier: " + name);
            }
        }
        return name;
    }

    /**
     * Parses a list such as "(1,'2', 3)" into {1, 2, 3}. Outer parentheses and single quotes
     * around each item are optional. An empty or non-numeric item throws NumberFormatException.
     */
    private static long[] parseIdList(String ids)
    {
        String s = ids.trim();
        if (s.startsWith("(") && s.endsWith(")"))
        {
            s = s.substring(1, s.length() - 1);
        }
        String[] parts = s.split(",");
        long[] res = new long[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            String p = parts[i].trim();
            // The length check stops a lone "'" from being cut down to an empty string before
            // parsing.
            if (p.length() > 1 && p.startsWith("'") && p.endsWith("'"))
            {
                p = p.substring(1, p.length() - 1).trim();
            }
            res[i] = Long.parseLong(p);
        }
        return res;
    }

    /**
     * queryIndepProdOrderAttrValue 查询独立产品订单属性值
     *
     * @param svo_id Long
     * @param ipo_id Long
     * @param attr_id Long
     * @return String
     * @throws SQLException
     */
    public String queryIndepProdOrderAttrValue(Long svo_id, Long ipo_id, Long attr_id)
            throws SQLException
    {
        final String sql = "SELECT CHARACTER_VALUE FROM OM_INDEP_PROD_ORDER_ATTR "
                + " WHERE SERVICE_ORDER_ID = ? AND INDEP_PROD_ID = ? AND CHARACTER_ID = ?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Returns "" when no row matches, or null when the stored value is NULL. With several
        // rows, only the first is read.
        String res = "";
        try
        {
            con = getConnection();
            ps = con.prepareStatement(sql);

            // All three IDs are unboxed, so none of them may be null.
            ps.setLong(1, svo_id.longValue());
            ps.setLong(2, ipo_id.longValue());
            ps.setLong(3, attr_id.longValue());

            // 执行查询
            rs = ps.executeQuery();

            if (rs.next())
            {
                res = rs.getString("CHARACTER_VALUE");
            }

        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }

        return res;

    }

    /**
     * getWorkOrderNumberByOrderId 获取工单数量（根据基础订单ID）
     *
     * @param baseOrderId Long
     * @return int
     * @throws SQLException
     */
    public int getWorkOrderNumberByOrderId(Long baseOrderId) throws SQLException
    {
        final String sql = "SELECT COUNT(*) WORK_ORDER_NUM FROM WO_WORK_ORDER "
                + " WHERE BASE_ORDER_ID = ?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int res = 0;

        try
        {

            con = getConnection();
            ps = con.prepareStatement(sql);

            ps.setLong(1, baseOrderId.longValue());

            // 执行查询
            rs = ps.executeQuery();

            // COUNT(*) always returns one row, so res stays 0 only when no work order matches.
            if (rs.next())
            {
                res = rs.getInt("WORK_ORDER_NUM");
            }

        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }

        return res;
    }


    /**
     * 通过主键OM_ORDER.ID来获取OrderDto <br>
     * 返回OrderDto实例，如果没有匹配值则返回null
     */
    public OrderDto getOrderByPK(Long id) throws SQLException
    {
        // Every column is selected, but only ID, ORDER_CODE and PARENT_ORD_ID are copied.
        final String sql = "SELECT * FROM OM_ORDER WHERE ID = ? ";

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        OrderDto dto = null;
        try
        {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setLong(1, id.longValue());
            rs = stmt.executeQuery();
            if (rs.next())
            {
                dto = new OrderDto();
                // The id comes from the argument, not from the row.
                dto.setId(id);
                dto.setOrderCode(rs.getString("ORDER_CODE"));
                // getLong gives 0 for a NULL PARENT_ORD_ID, so an order without a parent id shows
                // 0.
                dto.setParentOrdId(new Long(rs.getLong("PARENT_ORD_ID")));
            }
        }
        catch (SQLException e)
        {
            // The trace is printed and the same exception is rethrown, so callers still see the
            // failure.
            e.printStackTrace();
            throw e;
        }
        finally
        {
            cleanUp(conn, null, stmt, rs);
        }
        return dto;
    }

    /**
     * Only groups whose PROD_GROUP_TYPE has a matching OS_PUBLIC entry of type PROD_GROUP_TYPE are
     * returned, because of the inner joins.
     */
    public GroupServiceOrderDto[] queryDispGroupByOrderId(Long id) throws SQLException
    {
        GroupServiceOrderDto dto = null;
        // 查询语句
        StringBuffer sb = new StringBuffer("SELECT OGSO.ID,OGSO.GROUP_ORDER_CODE,OGSO.PROD_GROUP_TYPE,");
        sb
                .append("OP.PNAME PROD_GROUP_TYPE_NAME FROM OM_GROUP_ORDER_RELA OGORA")
                .append(" JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGORA.GROUP_SERVICE_ORDER_ID = OGSO.ID")
                .append(" JOIN OS_PUBLIC OP ON OGSO.PROD_GROUP_TYPE = OP.PKEY")
                .append(" WHERE OP.STYPE = 'PROD_GROUP_TYPE' AND OGORA.SERVICE_ORDER_ID =?");

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Collection col = new ArrayList();
        try
        {
            con = getConnection();
            ps = con.prepareStatement(sb.toString());
            ps.setLong(1, id.longValue());

            // 执行查询
            rs = ps.executeQuery();
            while (rs.next())
            {
                dto = new GroupServiceOrderDto();
                dto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
                dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                dto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                col.add(dto);
            }
        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }

        return (GroupServiceOrderDto[]) col.toArray(new GroupServiceOrderDto[0]);
    }

    /**
     * For each listed service order that belongs to a group, returns an OrderDto holding only
     * GROUP_ID and GROUP_NAME. When there are several groups, the one with the highest OP.SORTBY
     * is kept.
     */
    public Map queryGroupById(String serviceIds)
            	throws SQLException{
    // The parsed IDs are bound as parameters. One "?" is built per ID, so the placeholder count
    // always equals ids.length.
    final long[] ids = parseIdList(serviceIds);
    final StringBuffer inList = new StringBuffer("(");
    for (int i = 0; i < ids.length; i++) {
        if (i > 0) {
            inList.append(",");
        }
        inList.append("?");
    }
    inList.append(")");
    // Example: "(5,'7')" gives the ids {5, 7} and the list IN (?,?).
    final String sql = new StringBuffer()
    						.append("SELECT OP.PNAME GROUP_NAME, OGSO.PROD_GROUP_TYPE, OGOR.SERVICE_ORDER_ID, OGOR.GROUP_SERVICE_ORDER_ID GROUP_ID ")
    						.append("FROM OM_GROUP_ORDER_RELA OGOR JOIN OM_GROUP_SERVICE_ORDER OGSO ")
    						.append("ON OGOR.GROUP_SERVICE_ORDER_ID =OGSO.ID  ")
    						.append("JOIN OS_PUBLIC OP ON OGSO.PROD_GROUP_TYPE = OP.PKEY ")
    						.append(" WHERE OP.STYPE = 'PROD_GROUP_TYPE' AND OGOR.SERVICE_ORDER_ID IN  ")
    						.append(inList)
    						.append(" ORDER BY OGOR.SERVICE_ORDER_ID,OP.SORTBY DESC ")
    						.toString();
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Rows arrive sorted by SERVICE_ORDER_ID, so a change in that value marks the first row of
		// a new service order. Because of SORTBY DESC, that first row is the group with the
		// highest SORTBY.
		long currServiceId = 0;// 每个SERVICE_ORDER_ID只取排序后的第一条记录
		Map orderDtoMap = new HashMap();
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < ids.length; i++) {
				// Placeholders are numbered from 1, so ids[0] goes to parameter 1.
				stmt.setLong(i + 1, ids[i]);
			}
			rs = stmt.executeQuery();
			OrderDto tmpOrderDto = null;
			while(rs.next()){
				if(currServiceId!=rs.getLong("SERVICE_ORDER_ID")){
					currServiceId = rs.getLong("SERVICE_ORDER_ID");
					tmpOrderDto = new OrderDto();
					tmpOrderDto.setGroupId(rs.getString("GROUP_ID"));
					tmpOrderDto.setGroupName(rs.getString("GROUP_NAME"));
					// The map is keyed by Long service order ID. Service orders with no group row
					// have no entry.
					orderDtoMap.put( new Long(currServiceId), tmpOrderDto);
				}
			}
		}finally{
			cleanUp(conn, null, stmt, rs);
		}
		return orderDtoMap;
    }
    
    /**
     * 根据服务订单ID查询父服务订单信息
     */
	public GroupServiceOrderDto queryGroupServiceOrderByOrderIdEx(Long id) throws SQLException
	{
		// One DTO is reused for all rows, so the last row wins, and an empty DTO is returned when
		// none match.
		GroupServiceOrderDto dto = new GroupServiceOrderDto();
		
		StringBuffer sb = new StringBuffer("SELECT A.ID, A.GROUP_ORDER_CODE, ");
		sb.append("A.MAIN_SERVICE_ORDER_ID, A.PROD_INST_GROUP_ID, A.PRIMARY_PROD_INST_ID,");
		sb.append("A.PROD_GROUP_TYPE, A.REMARKS, A.ORDER_NUM, A.SYNCH_FLAG, B.PROD_GROUP_TYPE_NAME,D.ORDER_CODE");
		sb.append(",A.CHANGE_NUM FROM OM_GROUP_SERVICE_ORDER A");
		sb.append(" JOIN PM_PROD_GROUP_TYPE B ON A.PROD_GROUP_TYPE = B.PROD_GROUP_TYPE");
		// LEFT JOIN keeps the group when the main order has no OM_ORDER row; MainServiceOrderCode
		// is then null.
		sb.append(" LEFT JOIN OM_ORDER D ON A.MAIN_SERVICE_ORDER_ID = D.ID");		
		sb.append(" JOIN OM_GROUP_ORDER_RELA C ON A.ID = C.GROUP_SERVICE_ORDER_ID");
		sb.append(" WHERE C.SERVICE_ORDER_ID = ?")
		  .append(" AND A.MAIN_SERVICE_ORDER_ID <> ? ");
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			ps.setLong(1, id.longValue());
			ps.setLong(2,id.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				dto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
				dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
				dto.setRemarks(rs.getString("REMARKS"));
				dto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
				dto.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject("PRIMARY_PROD_INST_ID")));
				dto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
				//父服务订单
				dto.setMainServiceOrderCode(rs.getString("ORDER_CODE"));
				dto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
				dto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));
				// Only "1" shows as the yes label; any other value shows as the no label.
				if (rs.getString("SYNCH_FLAG").equals("1"))
				{
					dto.setSynchFlag(RES_YES);
				}
				else
				{
					dto.setSynchFlag(RES_NO);
				}
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return dto;
	}

 	/** 
     * 查询组合功能 
     * @param serviceOrderDtos
     * @return 
     * @throws SQLException
     */
	public ServiceWithProductDto[] getCombSvr(ServiceWithProductDto[] serviceOrderDtos) throws SQLException{
		Collection col = new ArrayList();
		StringBuffer sb = new StringBuffer();
		// NAME is wrapped in commas so that a whole ID is matched. For example, ",112,13," LIKE
		// '%,12,%' is false, while ",12,13," matches.
		String like = "','||A.NAME||','" + " LIKE '%," ;
		String evtName = "";
		String proName = "";
		String evtId = "";
		String comServiceId = "";
		Long proId = null;
		// Implicit inner join: a combination row counts only when PM_SERVICE has a service with
		// the same ID.
		sb.append(" SELECT DISTINCT A.ID,B.NAME FROM PM_SERVICE_COMBINATION A,PM_SERVICE B")
		  .append(" WHERE A.ID = B.ID")
		  .append(" AND (");
		for(int i=0;i<serviceOrderDtos.length;i++){
			// evtName, evtId and comServiceId become comma-joined lists over all inputs. proName
			// and proId keep only the last input's values.
			evtName = evtName + serviceOrderDtos[i].getEvtName();
			proName = serviceOrderDtos[i].getProdName();
			// getEvtId and getId must be non-null, since toString is called on them.
			evtId = evtId + serviceOrderDtos[i].getEvtId().toString();
			comServiceId = comServiceId + serviceOrderDtos[i].getId().toString();
			proId = serviceOrderDtos[i].getProId();
			// Example: ids 12 and 13 give (','||A.NAME||',' LIKE '%,12,%'  OR ','||A.NAME||','
			// LIKE '%,13,%' ), where || is SQL string concatenation.
			sb.append(like + serviceOrderDtos[i].getId().toString()).append(",%' ") ;
			if(i != serviceOrderDtos.length-1){
				evtName = evtName + ",";
				evtId = evtId + ",";
				comServiceId = comServiceId + ",";
				sb.append(" OR ");
			}
			// The inputs are added to the result first, followed by one DTO per matching
			// combination.
			col.add(serviceOrderDtos[i]);
		}
		sb.append(")");
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try 
		{
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			rs = ps.executeQuery();
			while (rs.next()) 
			{
				ServiceWithProductDto dto = new ServiceWithProductDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setProId(proId);
				dto.setEvtName(evtName);
				dto.setProdName(proName);
				dto.setServiceName(rs.getString("NAME"));
				dto.setComSrv(comServiceId);
				// Every combination row carries the same joined evtName and comServiceId built
				// from the inputs.
				col.add(dto);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		
		return (ServiceWithProductDto[]) col.toArray(new ServiceWithProductDto[0]);	
	}
	
	 /** 
     * 查询组合功能 
     * @param serviceOrderId
     * @return 
     * @throws SQLException
     */
	public ServiceWithProductDto[] getService(Long serviceOrderId) throws SQLException{
		Collection col = new ArrayList();
		
		StringBuffer sb = new StringBuffer();
		// Six-table implicit inner join: a row appears only when the product-event link, the order
		// event, the event, the product and the service rows all exist.
		sb.append(" SELECT PSP.ID,PSP.EVT_ID,PSP.PRO_ID,PE.NAME EVTNAME,PP.NAME PRODNAME,PS.NAME SERVICENAME")
		  .append(" FROM PM_SERVICE_WITH_PRODUCT PSP,  OM_INDEP_PROD_ORDER_EVT A,")
		  .append("   OM_SERVICE_ORDER B,PM_EVENT PE,PM_PRODUCT PP,PM_SERVICE PS ")
		  .append(" WHERE PSP.PRO_ID= B.INDEP_PROD_ID AND PSP.EVT_ID=A.EVT_WITH_PROD_ID ")
		  .append(" AND A.SERVICE_ORDER_ID = ? AND A.SERVICE_ORDER_ID = B.ID ")
		  .append("AND PSP.EVT_ID = PE.ID AND PSP.PRO_ID = PP.ID AND PSP.ID = PS.ID ");
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try 
		{
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			// Unboxes serviceOrderId, so a null id throws NullPointerException before the query
			// runs.
			ps.setLong(1, serviceOrderId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) 
			{
				ServiceWithProductDto dto = new ServiceWithProductDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setEvtId(LongUtils.valueOf(rs.getObject("EVT_ID")));
				dto.setProId(LongUtils.valueOf(rs.getObject("PRO_ID")));
				dto.setEvtName(rs.getString("EVTNAME"));
				dto.setProdName(rs.getString("PRODNAME"));
				dto.setServiceName(rs.getString("SERVICENAME"));
				// ComSrv is set to the service ID as a string, matching the comma-list form that
				// getCombSvr stores.
				dto.setComSrv(rs.getString("ID"));
				col.add(dto);
			}
		} finally {
			cleanUp(con,  null, ps, rs);
		}
		
		return (ServiceWithProductDto[]) col.toArray(new ServiceWithProductDto[0]);	
	}
	
	
	 /** 
     * 更新服务组合
     */
	public void updateComSrv(String newName,Long serviceCombinationId) throws SQLException{
		// Renames the combination. If no row has this ID, nothing is changed.
		final String sql = "UPDATE PM_SERVICE_COMBINATION SET  NAME = ?" + " WHERE ID = ? ";
		Connection con = null;
		PreparedStatement ps = null;
		int index = 1;
		try
		{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(index++, newName);
			ps.setLong(index++, serviceCombinationId.longValue());
			ps.executeUpdate();
		}
		finally
		{
			cleanUp(con, null, ps, null);
		}
	}

	public void insertComSrv(String newName,Long serviceCombinationId) throws SQLException{
		// Binds the name and then the id, matching the column list (NAME, ID).
		final String sql = "INSERT INTO PM_SERVICE_COMBINATION (NAME, ID)"
				+ " VALUES(?,?) ";
		Connection con = null;
		PreparedStatement ps = null;
		int index = 1;
		try
		{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(index++, newName);
			// Unboxes serviceCombinationId, so a null id fails before anything is inserted.
			ps.setLong(index++, serviceCombinationId.longValue());
			ps.executeUpdate();
		}
		finally
		{
			cleanUp(con, null, ps, null);
		}
	}
			
	
}
