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

public class OrderQueryDAOImpl extends AbstractDAOImpl implements OrderQueryDAO {

	
	private static Logger logger = Logger.getLogger(OrderQueryDAOImpl.class);
	
    private final static transient ResourceBundle messageRes = ResourceBundle
    .getBundle("com.welvitor.iom.order.bl.Resources");
    
    private static String RES_YES = messageRes.getString("ORDER_MSG_YES");
    
    private static String RES_NO = messageRes.getString("ORDER_MSG_NO");
    
    private static String RES_PASS = messageRes.getString("ORDER_MSG_PASS");
    
    private static String RES_CANNOT_PASS = messageRes.getString("ORDER_MSG_CANNOT_PASS");
    
    private static String RES_PROCESSING = messageRes.getString("ORDER_MSG_PROCESSING");
    
    private static String RES_PIGEONHOLED = messageRes.getString("ORDER_MSG_PIGEONHOLED");
    
    private static String RES_CANCELLED = messageRes.getString("ORDER_MSG_CANCELLED");
    
    public static String IS_DISP_ORDER_GROUPNO = null;
    
    private HashMap custTypeHm;

    private HashMap orderStateHm;

    private HashMap orderPriorityHm;

    private HashMap orderTypeHm;
    
    private HashMap groupTypeHm;
    
    private HashMap timeUnitHm;
    
    private HashMap reasonTypeHm;
    
    private HashMap classUrlHm;
    
    private HashMap custGradeHm;
    
    private Date todayTime;
    
    private static final String GET_ORDER_BY_PK_SQL = "SELECT * FROM OM_ORDER WHERE ID = ? ";

    public OrderQueryDAOImpl() {
        super();
        loadParameterConf();
    }

    public OrderQueryDAOImpl(String datasouce) {
        super(datasouce, false);
        loadParameterConf();
    }

    public OrderQueryDAOImpl(String datasouce, boolean debug) {
        super(datasouce, debug);
        loadParameterConf();
    }

    public static void loadParameterConf() {
    	ParameterManager pm = new ParameterManager();
    	ParameterDTO dto=null;
    	if (IS_DISP_ORDER_GROUPNO==null) {
    		try {
        		dto = pm.findParameter("IS_DISP_ORDER_MANA_GROUPNO");
        		if (dto!=null){
        			IS_DISP_ORDER_GROUPNO = dto.getValue();
        		};
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }

	public OrderPageDto queryOrderByCond(QryConditionDto sod, int pageIndex,
			int pageSize) throws RequiredException, SystemException,
			SQLException {
		String querySql = makeOrderQuerySQL(sod);
		return queryOrderByCondEx_(querySql, sod, pageIndex, pageSize);
	}
	
	public OrderPageDto queryOrderByCondEx_(String querySql,QryConditionDto sod,
			int pageIndex, int pageSize) throws RequiredException,
			SystemException, SQLException {
		
		queryDomainTables(); 
		OrderPageDto orderPageDto = new OrderPageDto();
		logger.debug("querySql:"+querySql);
		int listCount = getOrderListCount(querySql, sod);
		
		if (pageSize < 0) {
		    pageSize = listCount - pageIndex;
		}
        if (listCount == 0) { 
            orderPageDto.setTotalSize(0);
            return orderPageDto;
        }
        orderPageDto.setTotalSize((int) Math.ceil(((double) listCount)
                / pageSize));
        int rowCount = pageSize;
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
            String sql = DAOUtils.preparePopulateQuerySQL(querySql,
                    (pageIndex - 1) * pageSize, rowCount,conn);           	
        	logger.debug("\n"+"将要执行的sql是：\n"+sql);
            ps = conn.prepareStatement(sql);
        	setPsPage(ps, setPsString(ps, sod), (pageIndex - 1) * pageSize, rowCount); 
            rs = ps.executeQuery();

            orderPageDto.setOrderDtos((OrderDto[]) getResultFromRsByCond(rs,
                    sod).toArray(new OrderDto[0])); 
            
            DAOUtils.dropDataPageTempTable(conn);
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return orderPageDto;
	}
	
	public OrderPageDto queryOrderByCondPage(QryConditionDto sod,
			int pageIndex, int pageSize) throws RequiredException,
			SystemException, SQLException {
		
		queryDomainTables();
		String querySql = "";
		if (sod.getAccessNbr()!=null) {			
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
	                " WHERE PN.ACC_NBR = '" + sod.getAccessNbr().replaceAll("'", "''")+"'" +
	                " AND NOT EXISTS (SELECT 1 FROM OM_RCO_SUB ORS,OM_RES_CHANGE_ORDER ORCO, OM_ORDER OO1 WHERE" +
	                " OO.ID=ORS.SERVICE_ORDER_ID AND ORS.RES_CHANGE_ORDER_ID=ORCO.ID AND ORCO.ID=OO1.ID" +
	                " AND ORCO.STATE='10A' AND OO1.ORDER_STATE!='10F')";
		}
		else {				
			querySql = createOrderQuerySQL(sod);
		}
		OrderPageDto orderPageDto = new OrderPageDto();
	
		logger.debug("querySql:"+querySql);
		int listCount = getOrderListCount(querySql, sod);
			
		if (pageSize < 0) {
			pageSize = listCount - pageIndex;
		}
	    if (listCount == 0) { 
			orderPageDto.setTotalSize(0);
			return orderPageDto;
		}
	    orderPageDto.setTotalSize((int) Math.ceil(((double) listCount)/ pageSize));
	    int rowCount = pageSize;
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
	        String sql = DAOUtils.populateQuerySQL(querySql,
	                (pageIndex - 1) * pageSize, rowCount, conn);
	        ps = conn.prepareStatement(sql);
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
			rs.next();
			int count = rs.getInt(1);
			rs.close();
			return count;
		
		} finally
		{
			cleanUp(conn, null, ps, rs);
		}
	}
	
	public CustOrderNoBytePageDto queryCustOrderByCond(QryConditionDto sod,
			int pageIndex, int pageSize) throws RequiredException,
			SystemException, SQLException {
		String hints = queryUosConfig("CUST_ORDER_QUERY_HINT");
		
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
		
		if (sod.getSuspendHandleState()!=null || sod.getReasonIds()!=null) {
			strBuf.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
		}
		
		if (sod.getGroupOrderCode() != null && !sod.getGroupOrderCode().equals("")) {
			strBuf.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OO.ID = OGOR.SERVICE_ORDER_ID ");
			strBuf.append(" JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGOR.GROUP_SERVICE_ORDER_ID = OGSO.ID ");
		}

		return queryCustOrderByCondEX_(strBuf, sod, pageIndex, pageSize);
	}
	
	public CustOrderNoBytePageDto queryCustOrderByCondEX_(StringBuffer sqlStr,
			QryConditionDto sod, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {

		sqlStr.append(getWhereStr(sod));
		sqlStr.append(" AND OO.ID NOT IN(SELECT ORDER_ID FROM OM_ORDER_MONIT)");
		
		sqlStr.append(" ORDER BY OCO.ID");
		
		logger.debug("queryCustOrderByCond sql:"+sqlStr.toString());
		CustOrderNoBytePageDto custOrderNoBytePageDto = new CustOrderNoBytePageDto();
		
		int listCount = getOrderListCount(sqlStr.toString(), sod);

		if (pageSize < 0) {
			pageSize = listCount - pageIndex;
		}
		if (listCount == 0) {
			custOrderNoBytePageDto.setTotalSize(0);
			return custOrderNoBytePageDto;
		}
		custOrderNoBytePageDto.setTotalSize((int) Math.ceil(((double) listCount) / pageSize));
		int rowCount = pageSize;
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
			custOrderNoBytePageDto.setCustOrderNoByteDtos((CustOrderNoByteDto[]) getCustOrdersFromRs(rs)
									.toArray(new CustOrderNoByteDto[0]));
			
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);

		}
		return custOrderNoBytePageDto;
	}

	public OrderDto[] queryServiceOrderDtoByCustOrderId(long custOrderId) throws SQLException {
		Collection ordrst = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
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
		
		return (OrderDto[]) ordrst.toArray(new OrderDto[0]);
	}
	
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
			
			if (sod.getSuspendHandleState()!=null) {
				strBuf.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
			}
		
		return queryGroupServiceOrderByCondEX_(strBuf, sod, pageIndex, pageSize);
	}
	
	public GroupServiceOrderPageDto queryGroupServiceOrderByCondEX_(
			StringBuffer sqlStr, QryConditionDto sod, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {
		
		try {
			groupTypeHm = (new ToolQuery()).qryDomainTableHm("PM_PROD_GROUP_TYPE", "PROD_GROUP_TYPE", "PROD_GROUP_TYPE_NAME");
		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		}
		
		
		sqlStr.append(getWhereStr(sod));
		
		GroupServiceOrderPageDto groupServiceOrderPageDto = new GroupServiceOrderPageDto();
		
		int listCount = getOrderListCount(sqlStr.toString(), sod);

		if (pageSize < 0) {
			pageSize = listCount - pageIndex;
		}
		if (listCount == 0) {
			groupServiceOrderPageDto.setTotalSize(0);
			return groupServiceOrderPageDto;
		}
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
			groupServiceOrderPageDto.setGroupServiceOrderDtos((GroupServiceOrderDto[]) getGroupServiceOrdersFromRs(rs).toArray(new GroupServiceOrderDto[0]));
			
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);

		}
		return groupServiceOrderPageDto;
	}
			
	
}
