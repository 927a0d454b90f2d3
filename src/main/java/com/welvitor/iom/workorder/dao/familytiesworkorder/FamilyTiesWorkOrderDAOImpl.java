/*
 * Runs a paged search for work orders whose work order and base order are both in state 10F,
 * optionally narrowed by area, tache definition, print state and a creation-date window, and turns
 * each row into a WorkOrderDto tree. queryWorkOrderByCond first makes sure the static code-to-name
 * maps are loaded, then builds one SQL string with its bound values. It runs that SQL once for the
 * row count and again, wrapped for paging, for the rows. getResultFromRs maps each row, looking
 * names up in the shared maps and reloading a single map through reloadHm when a code is missing.
 * The maps, the hint flag and the resource strings are static, so every instance in the JVM shares
 * and refreshes them.
 */
package com.welvitor.iom.workorder.dao.familytiesworkorder;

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
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * 工单：家庭联系单 查询
 *
 */
public class FamilyTiesWorkOrderDAOImpl extends AbstractDAOImpl implements FamilyTiesWorkOrderDAO{
	/**
	 * Cached value of the USE_HINT parameter; it stays null until a lookup finds the parameter,
	 * and null is read as "use the hint".
	 */
	private static String USE_HINT=null;
	/**
	 * Static code-to-name maps, filled on the first query by loadHmData and replaced one at a time
	 * by reloadHm; every instance shares them.
	 */
	private static HashMap workOrderStateHm=null;
	private static HashMap workOrderTypeHm=null;
	private static HashMap orderTypeHm=null;
    private static HashMap orderStateHm=null;
    private static HashMap orderPriorityHm=null;
    private static HashMap custTypeHm=null;
    private static HashMap timeUnitHm=null;
    private static HashMap operTypeHm=null;
    private static HashMap orderClassHm=null;
    private static HashMap classUrlHm=null;
    private static HashMap custGradeHm=null;
    private static HashMap extStateHm=null;
    private static HashMap workSpecialtyHm=null;
    private static HashMap printStateHm=null;
    private static HashMap bespStateHm=null;
    /**
     * Codes passed to reloadHm; each must match a case label there (1 to 15), or the reload does
     * nothing.
     */
    private static int TYPE_PM_CUST_TYPE = 1;
    private static int TYPE_WO_WORK_ORDER_STATE = 2;
    private static int TYPE_WO_WORK_ORDER_TYPE = 3;
    private static int TYPE_OM_ORDER_STATE = 4;
    private static int TYPE_OM_ORDER_PRIORITY = 5;
    private static int TYPE_OM_ORDER_TYPE = 6;
    private static int TYPE_PB_TIME_UNIT = 7;
    private static int TYPE_UOS_OPER_TYPE = 8;
    private static int TYPE_OM_ORDER_CLASS = 9;
    private static int TYPE_OM_ORDER_CLASS_URL = 10;
    private static int TYPE_PM_CUST_GRADE = 11;
    private static int TYPE_WO_WORK_ORDER_EXT_STATE = 12;
    private static int TYPE_WO_WORK_SPECIALTY = 13;
    private static int TYPE_WO_PRINT_STATE = 14;
    private static int TYPE_WO_BESP_STATE = 15;
    /**
     * The group columns are read from each row only when this is "1".
     */
    private String IS_DISP_ORDER_GROUPNO = "0"; 
    /**
     * Tache ID, compared as a string, at which rows get a booking state; while it is null no row
     * gets one.
     */
    private static String BOK_STATE_SHOW_COND = null;//预约状态展示的环节
	/**
	 * Loaded when the class initialises, so a missing bundle or key fails class loading; the two
	 * strings below are the display texts for IS_PROC values Y and N.
	 */
	private final static transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.workorder.bl.Resources");
	private static String RES_YES = messageRes.getString("workorderquery_yes");
	private static String RES_NO = messageRes.getString("workorderquery_no");
    
	 
	/**
	 * 根据环节ID,地区ID
	 */
	public WorkOrderPageDto queryWorkOrderByCond(QryConditionDto qryConditionDto,int pageIndex, int pageSize) throws RequiredException, SystemException,SQLException {
		
		// Must run before any row is mapped, because getResultFromRs reads the maps without null
		// checks.
		this.loadHmData();
		
		// params collects the values for the ? placeholders in the order they are appended to
		// buffer; the count query and the page query both bind them in that order.
		StringBuffer buffer = new StringBuffer();
		ArrayList params = new ArrayList();

		buffer.append("SELECT distinct ");
		
		// The Oracle hint is added unless the USE_HINT parameter says otherwise.
		if(isUseHint()){
			buffer.append(" /*+leading(wwo) index(wwo  IDX_WO_PARTY) */ ");
		}
		buffer.append("  WWO.ID,WWO.WORK_ORDER_CODE,OO.ORDER_CODE,OO.SERVICE_ID,OO.AREA_ID,");
		buffer.append(" WWO.TACHE_DEFINE_ID,WWO.CREATE_DATE,OOKI.CUST_TYPE,OOKI.CUST_ORDER_CODE,WWO.OPER_ID,");
		buffer.append(" WWO.WORK_ORDER_STATE,OO.ORDER_STATE,OO.ORDER_PRIORITY,WWO.STATE_DATE,");
		buffer.append(" WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.WORK_ORDER_TYPE,WWO.RETURN_REASON_NAME,");
		buffer.append(" OO.ORDER_TYPE,OO.ORDER_TITLE,OO.ORDER_CLASS,OOKI.ACC_NBR,WWO.LIMIT_VALUE,");
		buffer.append(" WWO.TIME_UNIT,WWO.FINISH_DATE,WWO.PRINT_STATE,WWO.BOK_STATE,");

		buffer.append(" OOKI.SERVICE_NAME, ");
		buffer.append(" WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,WWO.ORG_ID,WWO.JOB_ID,");
		buffer.append(" UT.TACHE_NAME, UTD.TACHE_ID,WWO.BASE_ORDER_ID,WWO.TEMPLATE_DEFINE_ID,OOKI.CUST_NAME, ");
		buffer.append(" WWO.EXT_STATE,WWO.IS_PROC, WWO.SPECIALTY, ");
		buffer.append(" OO.ALERT_DATE ORDER_ALERT_DATE,OO.LIMIT_DATE ORDER_LIMIT_DATE,WWO.CHECK_DATE,WWO.CHECK_STAFF_ID,WWO.CHECK_STAFF_NAME ");
		buffer.append(",WWO.BESP_DATE, WWO.AREA_ID WORK_AREA_ID,UAR.AREA_NAME WORK_AREA_NAME,OOKI.EXCH_NAME,OOKI.ADDR_NAME,OOKI.CUST_GRADE_ID,WWO.PRINT_DATE");
		// Inner joins drop work orders whose base order or tache definition is missing, while key
		// info and area are left joins, so their columns may be null. The EXISTS and the two state
		// tests keep only orders not of type 10W whose work order and base order are both in state
		// 10F.
		buffer.append(" FROM WO_WORK_ORDER WWO").append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
					.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID =OOKI.ID")
					.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID")
					.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
					.append(" LEFT JOIN UOS_AREA UAR ON WWO.AREA_ID = UAR.AREA_ID")
					.append(" WHERE EXISTS (SELECT 1 FROM om_order oox WHERE oox.id = wwo.base_order_id AND oo.order_type <> '10W')")
					.append(" AND wwo.work_order_state = '10F' AND oo.order_state = '10F'");
		// Each list filter expects a parenthesised list such as (1,2) or ('a','b'); inList turns
		// it into placeholders and pushes its values onto params, so area values bind first, then
		// taches, then print states.
		if(qryConditionDto.getAreaIds() != null && !qryConditionDto.getAreaIds().equals("")){
			buffer.append(" AND oo.area_id IN "+inList(qryConditionDto.getAreaIds(), params));
		}
		if(qryConditionDto.getTacheIds() != null && !qryConditionDto.getTacheIds().equals("")){
			buffer.append(" AND wwo.tache_define_id IN "+inList(qryConditionDto.getTacheIds(), params));
		}
		if(qryConditionDto.getPrintState() != null && !qryConditionDto.getPrintState().equals("")){
			buffer.append(" AND wwo.print_state IN "+inList(qryConditionDto.getPrintState(), params));
		}
		// Date bounds are inlined as to_date literals formatted to the second, so they add no
		// entry to params. Both bounds apply to create_date, with the finish date as the upper
		// one.
		if(qryConditionDto.getStartDate() != null && !qryConditionDto.getStartDate().equals("")){
			java.util.Date date = qryConditionDto.getStartDate();
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = format.format(date);
			buffer.append(" AND wwo.create_date >= to_date('"+strDate+"', 'yyyy-mm-dd hh24:mi:ss')");
		}
		if(qryConditionDto.getFinishDate() != null && !qryConditionDto.getFinishDate().equals("")){
			java.util.Date date = qryConditionDto.getFinishDate();
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = format.format(date);
			buffer.append(" AND wwo.create_date <= to_date('"+strDate+"', 'yyyy-mm-dd hh24:mi:ss')");
		}

		// The same SQL text serves the count and, once paging is added, the page query, so the
		// placeholders and params must stay the same for both.
		String cntSql = buffer.toString();
		// 获取当前记录数
	    int totalRecordNum = getWorkOderListCount(cntSql, params);
	    
	    WorkOrderPageDto workOrderPageDto = new WorkOrderPageDto();

        // A negative pageSize asks for every row on a single page.
        if(pageSize < 0)
          pageSize = totalRecordNum;
        
        // With no rows the DTO carries only a zero total; page index, page size and the work order
        // array stay unset.
        if(totalRecordNum == 0)
        {
        	workOrderPageDto.setTotalRecords(0);
        	return workOrderPageDto;
        }

        // Example: 45 rows with pageSize 20 give ceil(2.25) = 3 pages.
        int totalPage = (int)Math.ceil((double)totalRecordNum / pageSize);
        workOrderPageDto.setTotalSize(totalPage);
        
        int startRecordNum = 0, fetchRow = pageSize;
        // Asking for the last page or beyond clamps to the last page and fetches only the
        // remainder: with 45 rows, size 20 and pageIndex 5, pageIndex becomes 3 and fetchRow
        // becomes 45 - 2*20 = 5, starting at offset 40.
        if(pageIndex >= workOrderPageDto.getTotalSize())
        {
        	pageIndex = workOrderPageDto.getTotalSize();
        	fetchRow = totalRecordNum - (pageIndex - 1) * pageSize;
        }

        workOrderPageDto.setPageIndex(pageIndex);
        workOrderPageDto.setTotalRecords(totalRecordNum);
        workOrderPageDto.setPageSize(pageSize);
        
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
           try {
               conn = this.getConnection();
               // The offset (pageIndex - 1) * pageSize and fetchRow go to DAOUtils to wrap the SQL
               // for paging on this connection; setPsPage binds the values themselves.
               cntSql = DAOUtils.preparePopulateQuerySQL(cntSql, (pageIndex - 1)*pageSize, fetchRow, conn);
               ps = conn.prepareStatement(cntSql);
               // Filter values take placeholders 1..n, and the paging values follow from n+1 on.
               for (int i = 0; i < params.size(); i++)
                   ps.setString(i + 1, (String) params.get(i));
               setPsPage(ps, params.size() + 1,(pageIndex - 1)*pageSize, fetchRow);
               
               rs = ps.executeQuery();
               workOrderPageDto.setWorkOrderDtos((WorkOrderDto[])(getResultFromRs(rs)).toArray(new WorkOrderDto[0]));
               // Called on the same connection after the rows are read and before cleanUp releases
               // it.
               DAOUtils.dropDataPageTempTable(conn);
           }
           finally {
               // Releases the connection, statement and result set whether or not the query
               // succeeded.
               this.cleanUp(conn, null, ps, rs);
           }
           
            return workOrderPageDto;

	}
	
    /**
     * Looks the USE_HINT parameter up and caches it. Any failure is printed and leaves the cache
     * null, so the lookup runs again on the next call. Null, or a trimmed case-insensitive Y,
     * turns the hint on; any other value turns it off.
     */
    private static boolean isUseHint(){
        if(USE_HINT==null) {
            ParameterDTO paramDTO;
            try{
                ParameterManager pm = new ParameterManager();
                paramDTO = pm.findParameter("USE_HINT");
                if(paramDTO != null)
                	USE_HINT = paramDTO.getValue();
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
        if(USE_HINT == null || USE_HINT.trim().equalsIgnoreCase("Y"))
        	return true;
        else
        	return false;
    }
    
    /**
     * 查询工单数量
     * @param sql
     * @param params the values of the placeholders, in order
     * @return 工单数
     */
    private int getWorkOderListCount(String sql, ArrayList params) throws DAOSysException, SQLException{
    	 int taskCount = 0;
    	 // DAOUtils derives a count query from the listing SQL. The first column of its first row
    	 // is taken as the total, and params are bound exactly as for the page query.
    	 String ls_sql = DAOUtils.preparedCalculateSQL(sql);
    	 Connection connection = null;
    	 PreparedStatement ps = null;
    	 ResultSet rs =null;
    	 try {
    		 connection = getConnection();
    		 ps = connection.prepareStatement(ls_sql);
    		 for (int i = 0; i < params.size(); i++)
    			 ps.setString(i + 1, (String) params.get(i));
    		 rs = ps.executeQuery();
    		 rs.next();
    		 taskCount = rs.getInt(1);    //获得工单个数
    		 rs.close();
    	 }finally{
    	     this.cleanUp(connection,null,ps,rs);
    	 }
         return taskCount;
    }
	
    
    
    /*
     * 获取结果集
     */
    private Collection getResultFromRs(ResultSet rs)
        throws SQLException
    {
        // Builds one WorkOrderDto per row, with a fresh OrderDto, ServiceOrderDto, SoAccessDto,
        // AccessDto and CustDto nested under it, so rows share no DTO.
        Collection result = new ArrayList();
        WorkOrderDto workOrderDto = null;
        OrderDto orderDto = null;
        ServiceOrderDto serviceOrderDto = null;
        SoAccessDto soAccessDto = null;
        AccessDto accessDto = null;
        CustDto custDto = null;
        while(rs.next()){
        	workOrderDto = new WorkOrderDto();
    		orderDto = new OrderDto();
    		serviceOrderDto = new ServiceOrderDto();
    		soAccessDto = new SoAccessDto();
    		accessDto = new AccessDto();
    		custDto = new CustDto();
        	//工单ID
        	workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
        	//告警时间
        	workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
        	//反馈期限
        	workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
        	//工单编码
        	workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
        	//收单时间
        	workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
        	//地区编码
        	workOrderDto.setAreaId(LongUtils.valueOf(rs.getObject("WORK_AREA_ID")));
        	//地区名称
        	workOrderDto.setAreaName(rs.getString("WORK_AREA_NAME"));
        	// A null area name from the left join on UOS_AREA becomes an empty string.
        	workOrderDto.setAreaName(workOrderDto.getAreaName()==null?"" : workOrderDto.getAreaName());
        	//工单类型
        	workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
        	// 工单类型名称
        	workOrderDto.setWorkOrderTypeName((String)workOrderTypeHm.get(rs.getString("WORK_ORDER_TYPE")));
    		// Every name below follows this lookup pattern: a missing or empty name reloads just
    		// that map from its domain table and tries once more, and if the code is still unknown
    		// the name stays null or empty. A reload replaces the static map for all callers.
    		if((workOrderDto.getWorkOrderTypeName() == null) || workOrderDto.getWorkOrderTypeName().equals("")){
    			reloadHm(TYPE_WO_WORK_ORDER_TYPE);
    			workOrderDto.setWorkOrderTypeName((String)workOrderTypeHm.get(workOrderDto.getWorkOrderType()));
    		}
    		//工单状态
    		workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
    		//工单状态名称
    		workOrderDto.setWorkOrderStateName((String)workOrderStateHm.get(rs.getString("WORK_ORDER_STATE")));
    		if((workOrderDto.getWorkOrderStateName() == null) || workOrderDto.getWorkOrderStateName().equals("")){
    			this.reloadHm(TYPE_WO_WORK_ORDER_STATE);
    			workOrderDto.setWorkOrderStateName((String)workOrderStateHm.get(workOrderDto.getWorkOrderState()));
    		}
    		//创建时间
    		workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
    		//环节名称
    		workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
    		//模板定义ID
    		workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
    		//环节ID
    		workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
    		
    		//回退原因
    		workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
    		//工单基本订单ID
    		workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
    		orderDto.setOrderCode(rs.getString("ORDER_CODE"));
    		orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
    		//地区ID
    		orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
    		//业务订单类别编码，详见(OM_ORDER_CLASS)表
    		orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
    		//业务订单类别名称，详见(OM_ORDER_CLASS)表
    		orderDto.setOrderClassName((String)orderClassHm.get(rs.getString("ORDER_CLASS")));
    		// The class name and class URL come from the same OM_ORDER_CLASS table but sit in
    		// separate maps, so each one reloads on its own.
    		if((orderDto.getOrderClassName() == null) || orderDto.getOrderClassName().equals("")){
    			reloadHm(TYPE_OM_ORDER_CLASS);
    			orderDto.setOrderClassName((String)orderClassHm.get(orderDto.getOrderClass()));
    		}
    		//业务订单受理URL，详见(OM_ORDER_CLASS)表
    		orderDto.setOrderClassUrl((String)classUrlHm.get(rs.getString("ORDER_CLASS")));
    		if((orderDto.getOrderClassUrl() == null) || orderDto.getOrderClassUrl().equals("")){
    			reloadHm(TYPE_OM_ORDER_CLASS_URL);
    			orderDto.setOrderClassUrl((String)classUrlHm.get(orderDto.getOrderClass()));
    		}
    		//基本订单类型编码
    		orderDto.setOrderType(rs.getString("ORDER_TYPE"));
    		//基本订单类型名称
    		orderDto.setOrderTypeName((String)orderTypeHm.get(rs.getString("ORDER_TYPE")));
    		if((orderDto.getOrderTypeName() == null) || (orderDto.getOrderTypeName().equals(""))){
    			reloadHm(TYPE_OM_ORDER_TYPE);
    			orderDto.setOrderTypeName((String)orderTypeHm.get(orderDto.getOrderType()));
    		}
    		orderDto.setServiceName(rs.getString("SERVICE_NAME"));
    		orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
    		//订单状态名称
    		orderDto.setOrderStateName((String)orderStateHm.get(rs.getString("ORDER_STATE")));
    		if((orderDto.getOrderStateName() == null) || orderDto.getOrderStateName().equals("")){
    			reloadHm(TYPE_OM_ORDER_STATE);
    			orderDto.setOrderStateName((String)orderStateHm.get(rs.getString("ORDER_STATE")));
    		}
    		//订单优先级名称，详见(OM_ORDER_PRIORITY)表
    		orderDto.setOrderPriorityName((String)orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
    		if((orderDto.getOrderPriorityName() == null) || orderDto.getOrderPriorityName().equals("")){
    			reloadHm(TYPE_OM_ORDER_PRIORITY);
    			orderDto.setOrderPriorityName((String)orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
    		}
    		//客户类型名称
    		serviceOrderDto.setCustTypeName((String)custTypeHm.get(rs.getString("CUST_TYPE")));
    		if((serviceOrderDto.getCustTypeName() == null) || serviceOrderDto.getCustTypeName().equals("")){
    			reloadHm(TYPE_PM_CUST_TYPE);
    			serviceOrderDto.setCustTypeName((String)custTypeHm.get(rs.getString("CUST_TYPE")));
    		}
    		//接入号码
    		serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
    		// 回退原因
			workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
			//工单状态
			workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
			// 当前时限的时间单位
			workOrderDto.setTimeUnit(rs.getString("TIME_UNIT"));
			//当前时限
			workOrderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			//工单扩展状态编码
			workOrderDto.setExtState(rs.getString("EXT_STATE"));
			//工单完成时间
			workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			//创建时间
			workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			//操作项标识，详见(UOS_OPER_TYPE)表
			workOrderDto.setOperTypeName((String)operTypeHm.get(rs.getString("OPER_ID")));
    		// Operation names are keyed by UOS_OPER_TYPE.ID and matched here against the work
    		// order's OPER_ID read as a string.
    		if((workOrderDto.getOperTypeName() == null) || workOrderDto.getOperTypeName().equals("")){
    			reloadHm(TYPE_UOS_OPER_TYPE);
    			workOrderDto.setOperTypeName((String)operTypeHm.get(rs.getString("OPER_ID")));
    		}
			//时间单位标识名称，详见(PB_TIME_UNIT)表
			workOrderDto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));
    		if((workOrderDto.getTimeUnitName() == null) || workOrderDto.getTimeUnitName().equals("")){
    			reloadHm(TYPE_PB_TIME_UNIT);
    			workOrderDto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));
    		}
    		//工单扩展状态名称
			workOrderDto.setExtStateName((String)extStateHm.get(rs.getString("EXT_STATE")));
			if((workOrderDto.getExtStateName() == null) || workOrderDto.getExtStateName().equals("")){
				reloadHm(TYPE_WO_WORK_ORDER_EXT_STATE);
				workOrderDto.setExtStateName((String)extStateHm.get(rs.getString("EXT_STATE")));
			}
			workOrderDto.setPartyId(rs.getString("PARTY_ID"));
			workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
			workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
			workOrderDto.setOrgId(rs.getString("ORG_ID"));
			workOrderDto.setJobId(rs.getString("JOB_ID"));
			// 打包日期
			workOrderDto.setPrintDate(rs.getTimestamp("PRINT_DATE"));
			
			// A booking date marks the order as pre-contacted: the flag is "1" and the date is
			// set; otherwise the flag is "0" and the date is left unset.
			Timestamp bespDate = rs.getTimestamp("BESP_DATE");
			if(bespDate !=null){
				workOrderDto.setIsPrecontactInst("1");
	    		workOrderDto.setBespDate(bespDate);
			}else{
				workOrderDto.setIsPrecontactInst("0");
			}
			// Only Y or N, in any case, is turned into the bundle's yes or no text; null or any
			// other value leaves isProc unset.
			String isProc = rs.getString("IS_PROC");
			if(isProc != null && isProc.equalsIgnoreCase("Y"))
				workOrderDto.setIsProc(RES_YES);
			else if(isProc != null && isProc.equalsIgnoreCase("N"))
				workOrderDto.setIsProc(RES_NO);
			
			//专业名称
			workOrderDto.setSpecialtyName((String)workSpecialtyHm.get(rs.getString("SPECIALTY")));
			if( workOrderDto.getSpecialtyName()== null ||  workOrderDto.getSpecialtyName().equals("")){
				reloadHm(TYPE_WO_WORK_SPECIALTY);
				workOrderDto.setSpecialtyName((String)workSpecialtyHm.get(rs.getString("SPECIALTY")));
			}
			
			//打包状态
			workOrderDto.setPrintState(rs.getString("PRINT_STATE"));
			
			//打包状态名称
			workOrderDto.setPrintStateName((String)printStateHm.get(rs.getString("PRINT_STATE")));
			if( workOrderDto.getPrintStateName()== null ||  workOrderDto.getPrintStateName().equals("")){
				reloadHm(TYPE_WO_PRINT_STATE);
				workOrderDto.setPrintStateName((String)printStateHm.get(rs.getString("PRINT_STATE")));
			}
			//仅在预约状态展示的环节设置预约状态
			  if(BOK_STATE_SHOW_COND!=null && BOK_STATE_SHOW_COND.equals(workOrderDto.getTacheId().toString())){
				//预约状态
				workOrderDto.setBespState(rs.getString("BOK_STATE"));
				// A null or empty BOK_STATE defaults to 10B before its name is looked up, so the
				// booking map is always queried with a non-empty code.
				if(workOrderDto.getBespState()==null || workOrderDto.getBespState().equals("")){
					//预约状态为空时默认为10B
					workOrderDto.setBespState("10B");
				}
				//预约状态名称
				workOrderDto.setBespStateName((String)bespStateHm.get(workOrderDto.getBespState()));
				if((workOrderDto.getBespStateName() == null) || workOrderDto.getBespStateName().equals("")){
					reloadHm(TYPE_WO_BESP_STATE);
					workOrderDto.setBespStateName((String)bespStateHm.get(workOrderDto.getBespState()));
				}
			}
			
			//业务组
			if (IS_DISP_ORDER_GROUPNO != null && "1".equals(IS_DISP_ORDER_GROUPNO)){
	            // These two columns must be in the select list whenever the flag is "1".
	            workOrderDto.setOrderGroupId(rs.getString("GROUP_ID"));
	            workOrderDto.setOrderGroupName(rs.getString("GROUP_NAME"));
	        }
			//接入点名称
			accessDto.setExchName(rs.getString("EXCH_NAME"));//交换机
			accessDto.setAddrName(rs.getString("ADDR_NAME"));//地址描述
			// Access details nest as AccessDto inside SoAccessDto inside ServiceOrderDto, which is
			// attached to the OrderDto at the end of the row.
			soAccessDto.setAccessDto(accessDto);
			serviceOrderDto.setSoAccessDto(soAccessDto);
		
		
		//客户等级
		Long custGradeId = LongUtils.valueOf(rs.getObject("CUST_GRADE_ID"));
		// The grade is set only when CUST_GRADE_ID is not null. The map is keyed by the ID's
		// decimal string, so grade 3 looks up "3".
		if(custGradeId != null){
			custDto.setCustGradeId(custGradeId);
			custDto.setCustGradeName((String)custGradeHm.get(String.valueOf(custGradeId)));
			if((custDto.getCustGradeName() == null)||custDto.getCustGradeName().equals("")){
				// 刷新数据
				reloadHm(TYPE_PM_CUST_GRADE);
				custDto.setCustGradeName((String)custGradeHm.get(String.valueOf(custGradeId)));
			}
		}
		custDto.setCustCode(rs.getString("CUST_ORDER_CODE"));
		custDto.setCustName(rs.getString("CUST_NAME"));
	
		// The customer code, name and optional grade all come from the left-joined key info row.
		workOrderDto.setCustDto(custDto);
	
		
    		orderDto.setServiceOrderDto(serviceOrderDto);
    		workOrderDto.setOrderDto(orderDto);
        	// Rows keep the order of the result set.
        	result.add(workOrderDto);
        }
        
        return result;
    }
	
    //刷新某一个静态数据
    private void reloadHm(int q_type) throws SQLException{
    	// Rebuilds one map from its domain table for the given TYPE_ code and ignores unknown
    	// codes. A UOSException from ToolQuery is rethrown as SQLException with the same message,
    	// and the old map stays in place because the assignment never happens.
    	try{
			ToolQuery tq = new ToolQuery();
			
			switch(q_type){
			case 1:
				custTypeHm = tq.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE", "CUST_TYPE_NAME");
				break;
			case 2:
			    workOrderStateHm = tq.qryDomainTableHm("WO_WORK_ORDER_STATE", "WORK_ORDER_STATE", "WORK_ORDER_STATE_NAME");
			    break;
			case 3:
				workOrderTypeHm = tq.qryDomainTableHm("WO_WORK_ORDER_TYPE", "WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
				break;
			case 4:
				orderStateHm = tq.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME");
				break;
			case 5:
		        orderPriorityHm = tq.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
		        break;
			case 6:
				orderTypeHm = tq.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
				break;
			case 7:
				timeUnitHm = tq.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT", "TIME_UNIT_NAME");
				break;
			case 8:
				operTypeHm = tq.qryDomainTableHm("UOS_OPER_TYPE", "ID", "OPERTYPE_NAME");
			    break;
			case 9:
				orderClassHm = tq.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS", "ORDER_CLASS_NAME");
			    break;
			// Cases 9 and 10 read the same table but take different value columns.
			case 10:
				classUrlHm = tq.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS", "ORDER_CLASS_URL");
			    break;
			case 11:
				custGradeHm = tq.qryDomainTableHm("PM_CUST_GRADE", "ID", "GRADE_NAME");
			    break;
			case 12:
				extStateHm = tq.qryDomainTableHm("WO_WORK_ORDER_EXT_STATE", "EXT_STATE", "EXT_STATE_NAME");
				break;
			case 13:
				workSpecialtyHm = tq.qryDomainTableHm("UOS_SPECIALTY", "SPECIALTY", "SPECIALTY_NAME");
			    break;
			case 14:
				printStateHm = tq.qryDomainTableHm("WO_PRINT_STATE", "PRINT_STATE", "PRINT_STATE_NAME");
			    break;
			case 15:
				bespStateHm = tq.qryDomainTableHm("WO_BOK_STATE", "BOK_STATE", "BOK_STATE_NAME");
			    break;
			default :
			    break;
			}
		
		}catch(UOSException e){
			throw new SQLException(e.getMessage());
		}
    }
    
	// 装载静态数据
	private void loadHmData() throws SQLException {
		// Loads only the maps that are still null, so after the first success each map is reused
		// until reloadHm replaces it. If one query throws, the maps loaded earlier in this call
		// stay set and the rest are tried again on the next call.
		try {
			ToolQuery tq = new ToolQuery();
			if (custTypeHm == null)
				custTypeHm = tq.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE", "CUST_TYPE_NAME");
			if (workOrderStateHm == null)
				workOrderStateHm = tq.qryDomainTableHm("WO_WORK_ORDER_STATE","WORK_ORDER_STATE", "WORK_ORDER_STATE_NAME");
			if (workOrderTypeHm == null)
				workOrderTypeHm = tq.qryDomainTableHm("WO_WORK_ORDER_TYPE", "WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
			if (orderStateHm == null)
				orderStateHm = tq.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME");
			if (orderPriorityHm == null)
				orderPriorityHm = tq.qryDomainTableHm("OM_ORDER_PRIORITY","ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
			if (orderTypeHm == null)
				orderTypeHm = tq.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
			if (timeUnitHm == null)
				timeUnitHm = tq.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT","TIME_UNIT_NAME");
			if (operTypeHm == null)
				operTypeHm = tq.qryDomainTableHm("UOS_OPER_TYPE", "ID", "OPERTYPE_NAME");
			if (orderClassHm == null)
				orderClassHm = tq.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS", "ORDER_CLASS_NAME");
			if (classUrlHm == null)
				classUrlHm = tq.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS","ORDER_CLASS_URL");
			if (custGradeHm == null)
				custGradeHm = tq.qryDomainTableHm("PM_CUST_GRADE", "ID","GRADE_NAME");
			if (extStateHm == null)
				extStateHm = tq.qryDomainTableHm("WO_WORK_ORDER_EXT_STATE","EXT_STATE", "EXT_STATE_NAME");
			if (workSpecialtyHm == null)
				workSpecialtyHm = tq.qryDomainTableHm("UOS_SPECIALTY","SPECIALTY", "SPECIALTY_NAME");
			if (printStateHm == null)
				printStateHm = tq.qryDomainTableHm("WO_PRINT_STATE","PRINT_STATE", "PRINT_STATE_NAME");
			if (bespStateHm == null)
				bespStateHm = tq.qryDomainTableHm("WO_BOK_STATE","BOK_STATE", "BOK_STATE_NAME");

		} catch (UOSException uc) {
			throw new SQLException(uc.getMessage());
		}
	}
    
    /*
     * Adds each value of a condition list (a,'b',...) to params and answers as many
     * placeholders (?,?,...).
     */
    private String inList(String list, ArrayList params)
    {
        // Drops the first and last characters, normally the parentheses, then splits on commas
        // followed by an even number of single quotes, that is, commas outside quoted values. The
        // list must be at least two characters long or substring throws.
        String[] values = list.substring(1, list.length() - 1).split(",(?=(?:[^']*'[^']*')*[^']*$)");
        StringBuffer marks = new StringBuffer("(");
        for (int i = 0; i < values.length; i++) {
            String value = values[i].trim();
            // Quoted values lose their outer quotes and doubled quotes collapse: (1,'a,b','c''d')
            // yields the params 1, a,b and c'd and returns (?,?,?). An empty list () still yields
            // one empty-string value and (?).
            if (value.length() > 1 && value.startsWith("'") && value.endsWith("'"))
                value = value.substring(1, value.length() - 1).replaceAll("''", "'");
            // Every value is later bound with setString, numbers included.
            params.add(value);
            marks.append(i == 0 ? "?" : ",?");
        }
        return marks.append(")").toString();
    }

    /*
     * 设置分页参数
     */
    private void setPsPage(PreparedStatement ps,
                                  int i,
                                  int startRecordNum,
                                  int fetchRow)
        throws SQLException
    {
        // Binds the paging values directly after the filter values, in the form the paged SQL
        // expects; nothing is bound when starting at 0 with no row limit.
        if(startRecordNum==0 && fetchRow<=0) {
           return;
        }

        // On the first page only the row limit is bound, for example 20.
        if(startRecordNum==0){
            ps.setInt(i++,fetchRow);
        }else{
            
            // Later pages bind the end position and then the start, so offset 40 with 5 rows binds
            // 45 and then 40; with no row limit only the offset is bound.
            if(fetchRow<=0){
                ps.setInt(i++,startRecordNum);
            }else{
                ps.setInt(i++,startRecordNum+fetchRow);
                ps.setInt(i++,startRecordNum);
            }
        }
    } 
}
