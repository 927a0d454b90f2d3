/*
 * Lists pending work orders for a staff member as paged results, using two query variants: one for
 * a single job and org id, and one for comma-separated lists of job and org ids. Each public
 * method first loads code-to-name lookup maps into instance fields and stamps todayTime. It then
 * builds one SQL text and runs it twice: once through a derived count statement and once through a
 * paging wrapper. getResultFromRs turns each row into a WorkOrderDto holding a nested OrderDto and
 * ServiceOrderDto. It resolves display names through the maps and computes remaining time and
 * overtime flags, so the maps must be loaded before it runs.
 */
package com.welvitor.iom.iomfunc.dao.vmuniontask;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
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

import org.apache.log4j.Logger;

public class VmUnionTaskDAOImpl extends AbstractDAOImpl implements
		 VmUnionTaskDAO {
	
	private static Logger logger = Logger.getLogger(VmUnionTaskDAOImpl.class);
	/**
	 * Cached value of the USE_HINT parameter, shared by every instance; it stays null until
	 * isUseHint finds the parameter.
	 */
	private static  String USE_HINT=null;
	/**
	 * The lookup maps below are refilled by each public query method and then read by
	 * getResultFromRs, setWholeLeftTime and setIsOverTime while rows are converted.
	 */
	private HashMap workOrderStateHm;
	private HashMap workOrderTypeHm;
	private HashMap orderTypeHm;
	private HashMap orderStateHm;
	private HashMap orderPriorityHm;
	private HashMap custTypeHm;
	private HashMap timeUnitHm;
	/**
	 * Reference instant for elapsed and remaining time in setWholeLeftTime, set once per public
	 * call so every row on a page is measured against the same moment.
	 */
	private java.util.Date todayTime;
	private HashMap operTypeHm;
    private HashMap orderClassHm;
    private HashMap classUrlHm;
    
	public VmUnionTaskDAOImpl() {

		super();
	}

	public VmUnionTaskDAOImpl(String dataSourceName, boolean transactional,
			String userName) {

		super(dataSourceName, transactional, userName);
	}


	/**
	 * 查询满足条件的前台待处理工单列表
	 * @param staffId 用户ID
	 * @param jobId 工号ID
	 * @param orgId 组织ID
	 * @param pageIndex 页数
	 * @param pageSize 每页记录大小
	 * @return WorkOrderPageDto
	 */
	public WorkOrderPageDto getUnionTasks(long staffId, long jobId,long orgId,int pageIndex,int pageSize)
			throws UOSException, SQLException, RequiredException {
               
		// Stamped before any row is read; setWholeLeftTime subtracts create dates from this value.
		this.todayTime = new java.util.Date();
		try {
			ToolQuery toolQuery = new ToolQuery();
		    custTypeHm = toolQuery.qryDomainTableHm("PM_CUST_TYPE","CUST_TYPE", "CUST_TYPE_NAME");

			// 加载工单状态值
			workOrderStateHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_STATE",
					"WORK_ORDER_STATE", "WORK_ORDER_STATE_NAME");

			// 加载工单类型
			workOrderTypeHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_TYPE",
					"WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");

			// 加载订单状态
			orderStateHm = toolQuery.qryDomainTableHm("OM_ORDER_STATE",
					"ORDER_STATE", "ORDER_STATE_NAME");

			// 加载订单级别
			orderPriorityHm = toolQuery.qryDomainTableHm("OM_ORDER_PRIORITY",
					"ORDER_PRIORITY", "ORDER_PRIORITY_NAME");

			// 加载订单类型
			orderTypeHm = toolQuery.qryDomainTableHm("OM_ORDER_TYPE",
					"BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");		
			
		    // 加载时间单位值
		    timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT",
							"TIME_UNIT",
							"TIME_UNIT_NAME");
		    
		    // 加载操作类型值
		    operTypeHm = toolQuery.qryDomainTableHm("UOS_OPER_TYPE",
							"ID",
							"OPERTYPE_NAME");
		    //加载订单小类
		    orderClassHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS","ORDER_CLASS_NAME");
		    // The same order-class table is read twice, keyed on ORDER_CLASS both times, once for
		    // the display name and once for the URL column.
		    classUrlHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS","ORDER_CLASS_URL");
	} catch (UOSException ue) {
		// Lookup failures are rethrown as SQLException carrying only the message, so the caller
		// sees one exception type for load and query errors.
		throw new SQLException(ue.getMessage());
     }

		WorkOrderPageDto returnDto = new WorkOrderPageDto();

		StringBuffer sql = new StringBuffer("");
		 // 拼装前台待处理查询
	     sql.append("SELECT ")
			
			.append(" /*+leading(wwo) index(wwo  IDX_WO_PARTY) */")
			.append(" WWO.ID,WWO.WORK_ORDER_CODE,WWO.DISTILL_STAFF_ID,OO.ORDER_CODE,OO.SERVICE_ID,OO.AREA_ID,")
			 .append(" WWO.TACHE_DEFINE_ID,WWO.CREATE_DATE,OOKI.CUST_TYPE,OOKI.CUST_ORDER_CODE,WWO.OPER_ID,")
			 .append(" WWO.WORK_ORDER_STATE,OO.ORDER_STATE,OO.ORDER_PRIORITY,WWO.STATE_DATE,")
			 .append(" WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.WORK_ORDER_TYPE,URR.RETURN_REASON_NAME,")
				.append(" OO.ORDER_TYPE,OO.ORDER_TITLE,OO.ORDER_CLASS,OOKI.ACC_NBR,WWO.LIMIT_VALUE,")
				  	     
			.append(" WWO.TIME_UNIT,WWO.FINISH_DATE, WWO.TACHE_CODE,")

		    .append(" PS.NAME SERVICE_NAME, ")

		    .append(" WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,WWO.ORG_ID,WWO.JOB_ID,")
		    .append(" UT.TACHE_NAME, UTD.TACHE_ID,WWO.BASE_ORDER_ID,WWO.TEMPLATE_DEFINE_ID");
	    sql.append(",UTD.IS_PRECONTRACT,WWO.BESP_DATE");
	    sql.append(" FROM WO_WORK_ORDER WWO")
		.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
		.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID =OOKI.ID")
		.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
		.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID")
		.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
		.append(" LEFT JOIN UOS_RETURN_REASON URR ON WWO.RETURN_REASON_ID = URR.ID");	

	    // Only work orders in these three states are listed, and both public queries share this
	    // filter.
	    sql.append(" WHERE (WWO.WORK_ORDER_STATE IN ('10I','10G','10D'))");

	    // Three placeholders, bound in order to staffId, jobId and orgId. Each party type is
	    // matched against its own id.
	    sql.append(" AND ((WWO.PARTY_TYPE='STA' AND WWO.PARTY_ID = ?)")
		.append(" OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID = ?)")
		.append(" OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID = ?))");
	    // A row qualifies if it has a work item or if its work order type is '10R'.
	    sql.append(" AND (WWO.WORKITEMID IS NOT NULL OR WWO.WORK_ORDER_TYPE='10R')");

	    // Newest ids first; the paging wrapper relies on this order to make page boundaries stable
	    // between calls.
	    sql.append(" ORDER BY WWO.ID DESC ");    
	    
	    logger.debug(sql.toString());
	    
	    // 计算工单总数目
	    int workOrderCount = getWorkOderListCount(sql.toString(),staffId,jobId,orgId);

	    // 计算工单的页数目
	    if (pageSize < 0) {
			// A negative pageSize asks for everything from pageIndex onward. For example, count 25
			// and pageIndex 1 give pageSize 25, which is one page.
			pageSize = workOrderCount - pageIndex + 1;
	    }
	    
	    // Returns early with only the total set to zero. No page index, size or rows are filled,
	    // and no second query is run.
	    if (workOrderCount == 0) {
			returnDto.setTotalRecords(0);
	
			return returnDto;
	    }
	    
	    // Page count is the ceiling of count over size; for example, 25 rows at size 10 give 3
	    // pages.
	    returnDto.setTotalSize((int) Math.ceil(new Double(workOrderCount)
				.doubleValue()
				/ new Double(pageSize).doubleValue()));
	    
	    int pageIndexVal = 0;
		int pageSizeVal = pageSize;
	
		// Clamps an index past the end to the last page and shrinks the fetch to the rows left.
		// With 25 rows, size 10 and pageIndex 5, the index becomes 3, the offset 20 and the fetch
		// 5.
		if (pageIndex >= returnDto.getTotalSize()) {
		    pageIndex = returnDto.getTotalSize();
	
		    pageIndexVal = pageSize * (pageIndex - 1);
	
		    pageSizeVal = workOrderCount - pageIndexVal;
		}
	    
	    returnDto.setPageIndex(pageIndex);
	    returnDto.setTotalRecords(workOrderCount);
	    returnDto.setPageSize(pageSize);    
	    
	    Connection conn = null;
	    PreparedStatement stat = null;
	    ResultSet rs = null;
	    
	    try {
	    	int n = 1;
	        conn = getConnection();
	        // The wrapper gets the row offset (pageIndex-1)*pageSize and the row count
	        // pageSizeVal, after pageIndex has been clamped. Binding order must follow the
	        // placeholder order above.
	        stat = conn.prepareStatement(DAOUtils.populateQuerySQL(sql.toString(), (pageIndex - 1) * pageSize, pageSizeVal, conn));
	        stat.setLong(n++, staffId);
	        stat.setLong(n++, jobId);
	        stat.setLong(n++, orgId);
	        
	        rs = stat.executeQuery();
	        
	        returnDto.setWorkOrderDtos((WorkOrderDto[]) (getResultFromRs(rs).toArray(new WorkOrderDto[0])));
	        
	        // Called on the same connection after the rows are read and before cleanUp releases
	        // it.
	        DAOUtils.dropDataPageTempTable(conn);
	    }
	    finally{
	    	// Releases the result set, statement and connection even when the query or the mapping
	    	// throws.
	    	cleanUp(conn, null, stat, rs);
	    }
	    	
	    return returnDto;
    }
	
	
	/**
	 * 通过员工外键，工号ID，组织ID得到工单列表
	 * 
	 * @param staffId
	 *            人员id
	 * @param jobIds
	 *            用户的多个工号
	 * @param orgIds
	 *            用户的多个组织
	 * @param pageIndex
	 *            页号
	 * @param pageSize
	 *            页大小
	 */
	public WorkOrderPageDto getUnionTasksByStaffOrgJob(long staffId, String jobIds,
			String orgIds, int pageIndex, int pageSize) throws SQLException,
			UOSException {
			this.todayTime = new java.util.Date();
		// Hint text inserted after SELECT only when isUseHint returns true.
		String temp_hint_str = " /*+leading(wwo) index(wwo  IDX_WO_PARTY) */ ";
        try{
		ToolQuery toolQuery = new ToolQuery();
		
		// 加载客户类型值
		custTypeHm = toolQuery.qryDomainTableHm("PM_CUST_TYPE",
				"CUST_TYPE", "CUST_TYPE_NAME");

		// 加载工单状态值
		workOrderStateHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_STATE",
				"WORK_ORDER_STATE", "WORK_ORDER_STATE_NAME");

		// 加载工单类型
		workOrderTypeHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_TYPE",
				"WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");

		// 加载订单状态
		orderStateHm = toolQuery.qryDomainTableHm("OM_ORDER_STATE",
				"ORDER_STATE", "ORDER_STATE_NAME");

		// 加载订单级别
		orderPriorityHm = toolQuery.qryDomainTableHm("OM_ORDER_PRIORITY",
				"ORDER_PRIORITY", "ORDER_PRIORITY_NAME");

		// 加载订单类型
		orderTypeHm = toolQuery.qryDomainTableHm("OM_ORDER_TYPE",
				"BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");

		// 加载时间单位值
		timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT",
				"TIME_UNIT",
				"TIME_UNIT_NAME");
		
		// 加载操作类型值
		operTypeHm = toolQuery.qryDomainTableHm("UOS_OPER_TYPE",
				"ID", "OPERTYPE_NAME");
		
		//加载订单小类
	    orderClassHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS","ORDER_CLASS_NAME");
	    classUrlHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS","ORDER_CLASS_URL");
	   
		}catch(UOSException e){
			throw new SQLException(e.getMessage());
		}
		WorkOrderPageDto returnDto = new WorkOrderPageDto();
		StringBuffer sql = new StringBuffer();

		sql.append("SELECT ")
			.append(isUseHint()?temp_hint_str:"")
		    .append(" WWO.ID,WWO.WORK_ORDER_CODE,WWO.DISTILL_STAFF_ID,OO.ORDER_CODE,OO.SERVICE_ID,OO.AREA_ID,")
		    .append(" WWO.TACHE_DEFINE_ID,WWO.CREATE_DATE,OOKI.CUST_TYPE,OOKI.CUST_ORDER_CODE,WWO.OPER_ID,")
		    .append(" WWO.WORK_ORDER_STATE,OO.ORDER_STATE,OO.ORDER_PRIORITY,WWO.STATE_DATE,")
		    .append(" WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.WORK_ORDER_TYPE,URR.RETURN_REASON_NAME,")
		    .append(" OO.ORDER_TYPE,OO.ORDER_TITLE,OO.ORDER_CLASS,OOKI.ACC_NBR,WWO.LIMIT_VALUE,")
		    		     
		    .append(" WWO.TIME_UNIT,WWO.FINISH_DATE, WWO.TACHE_CODE,")
		   

		    .append(" PS.NAME SERVICE_NAME, ")
		    
		    .append(" WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,WWO.ORG_ID,WWO.JOB_ID,")
		    .append(" UT.TACHE_NAME, UTD.TACHE_ID,WWO.BASE_ORDER_ID,WWO.TEMPLATE_DEFINE_ID");
		sql.append(",UTD.IS_PRECONTRACT,WWO.BESP_DATE");
		
		sql.append(" FROM WO_WORK_ORDER WWO")
			.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
			.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID =OOKI.ID")
			.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
			
			.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID")
			.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
			.append(" LEFT JOIN UOS_RETURN_REASON URR ON WWO.RETURN_REASON_ID = URR.ID");
		
		sql.append(" WHERE (WWO.WORK_ORDER_STATE IN ('10I','10G','10D'))");
		
		// Ids are split on commas and each piece is trimmed when bound. For example, "5, 7" yields
		// two placeholders bound to "5" and "7".
		String[] jobIdArr = jobIds.split(",");
		String[] orgIdArr = orgIds.split(",");
    	// Matches rows offered to the staff member, one of their jobs or one of their orgs while
    	// no staff member has taken them, or rows already taken by this staff member. The IN lists
    	// are sized to the split arrays.
    	sql.append(" AND ((((WWO.PARTY_TYPE='STA' AND WWO.PARTY_ID = ?)")
		.append(new StringBuffer().append(" OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID IN ").append(buildInPlaceholders(jobIdArr.length)).append(")").toString())
		.append(new StringBuffer().append(" OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN ").append(buildInPlaceholders(orgIdArr.length)).append("))").toString())
		.append(" AND WWO.DISTILL_STAFF_ID IS NULL)");
		sql.append(" OR WWO.DISTILL_STAFF_ID =?)");
		
		sql.append(" AND (WWO.WORKITEMID IS NOT NULL OR WWO.WORK_ORDER_TYPE='10R')");

		sql.append(" ORDER BY WWO.ID DESC ");
		logger.debug(sql.toString());

		// 得到满足条件的待处理工单总数目
		int workOrderCount = getWorkOderListCountNew(sql.toString(), staffId, jobIdArr, orgIdArr);

		// Paging below follows the same rules as getUnionTasks: negative size means the rest from
		// pageIndex, an empty result returns early, and an index past the end is clamped to the
		// last page.
		if (pageSize < 0) {
			pageSize = workOrderCount - pageIndex + 1;
		}
		if (workOrderCount == 0) {
			returnDto.setTotalRecords(0);
			return returnDto;
		}

		returnDto.setTotalSize((int) Math.ceil(new Double(workOrderCount)
				.doubleValue()
				/ new Double(pageSize).doubleValue()));
		int pageIndexVal = 0;
		int pageSizeVal = pageSize;

		if (pageIndex >= returnDto.getTotalSize()) {
			pageIndex = returnDto.getTotalSize();
			pageIndexVal = pageSize * (pageIndex - 1);
			pageSizeVal = workOrderCount - pageIndexVal;
		}

		returnDto.setPageIndex(pageIndex);
		returnDto.setTotalRecords(workOrderCount);
		returnDto.setPageSize(pageSize);

		// 执行数据查找，将目标结果赋值给returnDto

		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			stat = conn.prepareStatement(DAOUtils.populateQuerySQL(sql
					.toString(), (pageIndex - 1) * pageSize, pageSizeVal, conn));
			// Binding order is staffId, job ids, org ids, then staffId again for the taken-by
			// clause. With 2 jobs and 1 org, the indexes are 1, 2-3, 4 and 5.
			int n = 1;
			stat.setLong(n++, staffId);
			n = bindStringValues(stat, n, jobIdArr);
			n = bindStringValues(stat, n, orgIdArr);
			stat.setLong(n++, staffId);
			rs = stat.executeQuery();
			// 将结果集封装到Dto中
			returnDto.setWorkOrderDtos((WorkOrderDto[]) (getResultFromRs(rs)
					.toArray(new WorkOrderDto[0])));
			DAOUtils.dropDataPageTempTable(conn);

		} finally {
			cleanUp(conn, null, stat, rs);
		}
		return returnDto;
	}

	/**
	 * 获取前台待处理原始结果集大小
	 * @param templateSql
	 * @return int
	 */
	private int getWorkOderListCount(String templateSql, long staffId, long jobId,long orgId)
			throws DAOSysException, SQLException {
		// The count statement is derived from the listing SQL by DAOUtils. The first column of its
		// first row is read as the total, and the total stays 0 if no row comes back.
		String sql = DAOUtils.preparedCalculateSQL(templateSql);
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		int returnData = 0;

		try {
			conn = getConnection();
			stat = conn.prepareStatement(sql);
            int n = 1;
            // The three ids are bound as strings, in the same placeholder order as the listing
            // query.
            stat.setString(n++, new Long(staffId).toString());
            stat.setString(n++, new Long(jobId).toString());
            stat.setString(n++, new Long(orgId).toString());
            
			rs = stat.executeQuery();
			if (rs.next()) {
				returnData = rs.getInt(1);
			}
		} finally {
			cleanUp(conn, null, stat, rs);
		}
		return returnData;
	}//end getWorkOderListCount

	/**
	 * 获取待处理原始结果集大小
	 * 
	 * @param templateSql
	 * @return int
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	private int getWorkOderListCountNew(String templateSql, long staffId)
			throws DAOSysException, SQLException {
		// Binds staffId to the first two placeholders of the derived count statement and reads the
		// first column of the first row.
		String sql = DAOUtils.preparedCalculateSQL(templateSql);
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		int returnData = 0;

		try {
			conn = getConnection();
			stat = conn.prepareStatement(sql);
            int n = 1;
            stat.setLong(n++, staffId);
            stat.setLong(n++, staffId);
			rs = stat.executeQuery();
			rs.next();
			returnData = rs.getInt(1);
			rs.close();
		} finally {
			cleanUp(conn, null, stat, rs);
		}
		return returnData;
	}

	/**
	 * 获取待处理原始结果集大小（含工号、组织条件）
	 */
	private int getWorkOderListCountNew(String templateSql, long staffId,
			String[] jobIdArr, String[] orgIdArr)
			throws DAOSysException, SQLException {
		// Count statement for getUnionTasksByStaffOrgJob. It must bind the same values in the same
		// order as the listing query, or placeholder positions shift.
		String sql = DAOUtils.preparedCalculateSQL(templateSql);
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		int returnData = 0;

		try {
			conn = getConnection();
			stat = conn.prepareStatement(sql);
            int n = 1;
            stat.setLong(n++, staffId);
            n = bindStringValues(stat, n, jobIdArr);
            n = bindStringValues(stat, n, orgIdArr);
            stat.setLong(n++, staffId);
			rs = stat.executeQuery();
			rs.next();
			returnData = rs.getInt(1);
			rs.close();
		} finally {
			cleanUp(conn, null, stat, rs);
		}
		return returnData;
	}

	/**
	 * Builds a parenthesized list of count placeholders; for example, 3 gives "(?,?,?)".
	 */
	private static String buildInPlaceholders(int count) {
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < count; i++) {
			sb.append(i > 0 ? ",?" : "?");
		}
		return sb.append(")").toString();
	}

	/**
	 * Binds each value, trimmed, to consecutive parameters starting at n, and returns the next
	 * free index so callers can chain bindings.
	 */
	private static int bindStringValues(PreparedStatement stat, int n, String[] values)
			throws SQLException {
		for (int i = 0; i < values.length; i++) {
			stat.setString(n++, values[i].trim());
		}
		return n;
	}

	/**
	 * 结果集转换为collection
	 * 
	 * @param rs
	 *            ResultSet
	 * @return Collection
	 * @throws SQLException
	 */
	private Collection getResultFromRs(ResultSet rs) throws SQLException {
		// Converts every remaining row into a WorkOrderDto, reading columns by the names and
		// aliases in the SELECT lists above. Lookup maps turn codes into display names, and a code
		// missing from a map yields a null name.
		Collection resultCol = new ArrayList();
		WorkOrderDto workOrderDto = null;
		OrderDto orderDto;
		Object state = null;

		while (rs.next()) {
			workOrderDto = new WorkOrderDto();
			orderDto = new OrderDto();
			ServiceOrderDto serviceOrderDto = new ServiceOrderDto();

			workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			// 预警时间
			workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			// 限时日期
			workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			// 工单编码
			workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
			// 提取工单的员工
			workOrderDto.setDistillStaffId(LongUtils.valueOf(rs.getObject("DISTILL_STAFF_ID")));
			// 当前状态修改日期
			workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			// 工单类型
			workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
			workOrderDto.setWorkOrderTypeName((String) workOrderTypeHm.get(rs
					.getString("WORK_ORDER_TYPE")));
			// 工单状态
			workOrderDto.setWorkOrderStateName((String) workOrderStateHm.get(rs
					.getString("WORK_ORDER_STATE")));
			// 工单状态值
			workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
			// 工单创建日期
			workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			// 任务名称
			workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
			//工单模板定义ID
			workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
			//任务ID
			workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
			//退回原因名称
            workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
            //主表ID
            workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));

            // Order-level columns go into orderDto, which is attached to workOrderDto after the
            // loop body fills it.
            workOrderDto.setTacheCode(rs.getString("TACHE_CODE"));

            orderDto.setOrderCode(rs.getString("ORDER_CODE"));

			// 订单名称
			orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			// 订单类型
			orderDto.setOrderType(rs.getString("ORDER_TYPE"));
			// 订单小类
			orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
			orderDto.setOrderClassName((String) orderClassHm.get(rs
					.getString("ORDER_CLASS")));
			orderDto.setOrderClassUrl((String) classUrlHm.get(rs
					.getString("ORDER_CLASS")));
			orderDto.setOrderTypeName((String) orderTypeHm.get(rs
					.getString("ORDER_TYPE")));
			
            // 订单对应的服务名称
            orderDto.setServiceName(rs.getString("SERVICE_NAME"));

			// 订单状态
			orderDto.setOrderStateName((String) orderStateHm.get(rs
					.getString("ORDER_STATE")));

			// Unlike the other lookups, a priority with no name in the map becomes an empty string
			// rather than null.
			state = rs.getString("ORDER_PRIORITY");
			if (null == orderPriorityHm.get(state)) {
				orderDto.setOrderPriorityName("");
			} else {
				orderDto
						.setOrderPriorityName((String) orderPriorityHm
								.get(state));
			}

			// Customer type and access number come from the LEFT JOINed key-info table, so both
			// can be null when no key-info row exists.
			serviceOrderDto.setCustTypeName((String)custTypeHm.get(rs.getString("CUST_TYPE")));

			serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));

			workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
			workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
			workOrderDto.setTimeUnit(rs.getString("TIME_UNIT"));
			workOrderDto.setLimitValue(LongUtils.valueOf(rs
					.getObject("LIMIT_VALUE")));
			workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			workOrderDto.setOperTypeName((String) operTypeHm.get(rs
					.getString("OPER_ID")));
			workOrderDto.setTimeUnitName((String) timeUnitHm.get(rs
					.getString("TIME_UNIT")));
            
            workOrderDto.setPartyId(rs.getString("PARTY_ID"));
            workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
            workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
            workOrderDto.setOrgId(rs.getString("ORG_ID"));
            workOrderDto.setJobId(rs.getString("JOB_ID"));
            
            // Only an IS_PRECONTRACT value of exactly "1" marks the row as precontracted, and the
            // booking date is copied only in that case and only when present. Any other value,
            // including null, sets "0".
            if("1".equals(rs.getString("IS_PRECONTRACT"))) {
                workOrderDto.setIsPrecontactInst("1");
                if(rs.getTimestamp("BESP_DATE")!=null){
                	workOrderDto.setBespDate(rs.getTimestamp("BESP_DATE"));
                }
            } else {
                workOrderDto.setIsPrecontactInst("0");
            }
            
            //设置总时间和剩余时间
			setWholeLeftTime(workOrderDto);   
			
            //设置是否超时
			setIsOverTime(workOrderDto);
			
			// Wires the DTOs as work order, then order, then service order before adding the row
			// to the result.
			orderDto.setServiceOrderDto(serviceOrderDto);
			workOrderDto.setOrderDto(orderDto);
			resultCol.add(workOrderDto);
		}

		return resultCol;
	}
	
	/**
	 * 设置是否超时，判断逻辑：
                           完成态----完成时间》限时时间（超时）
                           其他状态----当前时间》限时时间（超时）
                           其他状态----当前时间》预警时间 （预警）
                           否则为正常
	 * @param workOrderDto
	 */
	private void setIsOverTime(WorkOrderDto workOrderDto) {
		// Classifies a row as '10V', '10A' or '10N'. Finished rows ('10F') compare the finish date
		// with the limit date; other rows compare the current time with the limit date first and
		// then with the alert date. With the state filter in both queries, rows listed here take
		// the non-'10F' branch.
		logger.debug("set isOverTime-------------------------------------------------");
		String overtimeState = "";		
		if(workOrderDto.getWorkOrderState().equals("10F")) {
			if(workOrderDto.getFinishDate()!=null && workOrderDto.getLimitDate()!=null && workOrderDto.getFinishDate().getTime() - workOrderDto.getLimitDate().getTime() > 0) {
				//超时
    			overtimeState = "10V";
    		} else {
    			//正常
    			overtimeState ="10N";
    		}			
		} else {
	    	// Uses a fresh current time rather than todayTime, so the flag is judged at the moment
	    	// each row is converted.
	    	java.util.Date currentTime = new java.util.Date();
	    	// The limit date is checked before the alert date, so a row past both is '10V'. A
	    	// missing limit or alert date skips that test.
	    	if(workOrderDto.getLimitDate()!=null && currentTime.getTime() > workOrderDto.getLimitDate().getTime()) {
    			//超时
    			overtimeState ="10V";
    		} else if(workOrderDto.getAlertDate()!=null && currentTime.getTime() - workOrderDto.getAlertDate().getTime() > 0) {
    			//预警
    			overtimeState = "10A";
    		} else {
    			//正常
    			overtimeState ="10N";
    		}			    																					
		}
		workOrderDto.setIsOvertime(overtimeState);
	}
	
	/**
	 * 设置剩余时间
	 * @param workOrderDto
	 */
	private void setWholeLeftTime(WorkOrderDto workOrderDto) {
		// Fills wholeTime and leftTime in the row's time unit ("MIN", "HOR" or "DAY"). For any
		// other unit the matching value is left unset.
		logger.debug("set wholeLeftTime-------------------------------------------------");
		//时间单位,默认为小时
		String timeUnit = workOrderDto.getTimeUnit();
		// A missing unit defaults to "HOR", and the DTO's unit code and unit name are filled to
		// match.
		if(timeUnit == null){
			timeUnit = "HOR";
			workOrderDto.setTimeUnit("HOR");
			workOrderDto.setTimeUnitName((String)timeUnitHm.get("HOR"));
		}
		// For finished rows, total time is the minutes from creation to finish, truncated to two
		// decimals in the unit. For example, 125 minutes in "HOR" gives 2.08.
		if(workOrderDto.getWorkOrderState().equals("10F")){
			//总时间
			long wholeTimeMin = (workOrderDto.getFinishDate().getTime()-workOrderDto.getCreateDate().getTime())/(1000*60);
		    //剩余时间
		    if(timeUnit.equals("MIN")) {
		    	//分钟单位
		    	workOrderDto.setWholeTime(String.valueOf(wholeTimeMin));
		    } else if(timeUnit.equals("HOR")) {
		    	//小时单位
		    	workOrderDto.setWholeTime(String.valueOf((int)(wholeTimeMin/(double)60 * 100) /(double)100));
		    }else if(timeUnit.equals("DAY")) {
		    	//天单位
		    	workOrderDto.setWholeTime(String.valueOf((int)(wholeTimeMin/(double)(24*60) * 100) /(double)100));	
		    } 
		    // Finished rows always report zero time left.
		    workOrderDto.setLeftTime("0");						
		} else {
			// With a limit value, the total is that value as stored. Time left is the limit value
			// minus the elapsed time since creation, measured against todayTime and expressed in
			// the unit.
			if(workOrderDto.getLimitValue() != null) {
				//固定值
				//总工期
				workOrderDto.setWholeTime(workOrderDto.getLimitValue().toString());
			    long wholeMin = workOrderDto.getLimitValue();
			    long passMin = (todayTime.getTime()-workOrderDto.getCreateDate().getTime())/(1000*60);	
			    logger.debug("passMin:"+String.valueOf(passMin));
			    // For "MIN", left time is limit minus elapsed minutes, floored at 0; for example,
			    // 120 and 45 give 75. For "HOR" and "DAY", the elapsed minutes are first divided
			    // into the unit, and float2Transfer truncates the result and floors it at zero;
			    // for example, 8 with 90 minutes elapsed gives 6.5.
			    if(timeUnit.equals("MIN")) {
			    	//分钟单位
		            workOrderDto.setLeftTime(String.valueOf(wholeMin-passMin<0?0:wholeMin-passMin));
				} else if(timeUnit.equals("HOR")) {
					//小时单位
					workOrderDto.setLeftTime(String.valueOf(float2Transfer(wholeMin-passMin/(double)60)));
				}else if(timeUnit.equals("DAY")) {
					//天单位
					workOrderDto.setLeftTime(String.valueOf(float2Transfer(wholeMin-passMin/(double)(24*60))));
				}
			}else {
				//依据绝对时间
				if(workOrderDto.getLimitDate() != null) {
					//剩余时间
				    long leftTimeMin = (workOrderDto.getLimitDate().getTime()-todayTime.getTime())/(1000*60);
				    // Without a limit value, time left runs from todayTime to the limit date in
				    // whole minutes, clamped at 0 and converted without truncation; for example,
				    // 150 minutes in "HOR" gives 2.5. If neither a limit value nor a limit date is
				    // present, leftTime is not set.
				    if(leftTimeMin<0){
				    	leftTimeMin = 0;
				    }
				    if(timeUnit.equals("MIN")) {
				    	//分钟单位
				    	workOrderDto.setLeftTime(String.valueOf(leftTimeMin));
				    } else if(timeUnit.equals("HOR")) {
				    	//小时单位
				    	workOrderDto.setLeftTime(String.valueOf(leftTimeMin/(double)60));
				    }else if(timeUnit.equals("DAY")) {
				    	//天单位
				    	workOrderDto.setLeftTime(String.valueOf(leftTimeMin/(double)(24*60)));	
				    } 
				}
			}			
		}
		logger.debug("workOrderDto.leftTime-------------------------------------------------"+workOrderDto.getLeftTime());
	}

	/**
	 * Reads the parameter once and caches it in a static field. The hint is on when the value is
	 * "Y" in any case after trimming, or when no value could be found; in that second case
	 * USE_HINT stays null and the lookup is retried on the next call.
	 */
	public static boolean isUseHint(){
		if(USE_HINT == null) {
			try {
				ParameterManager manager = new ParameterManager();
				ParameterDTO dto = manager.findParameter("USE_HINT");
				if(dto != null) {
					USE_HINT = dto.getValue();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		if(USE_HINT==null || USE_HINT.trim().equalsIgnoreCase("Y")) {
		return true;
		}
		return false;
	}

	/**
	 * 截取两位小数，负数置0
	 * @param x
	 * @return
	 */
	private double float2Transfer(double x){
		// Truncates toward zero at two decimals and returns 0 for any negative result; for
		// example, 2.349 gives 2.34 and -0.5 gives 0.
		double tmp = (int)(x*100)/(double)100;
		if(tmp < 0)
			return 0;
		else
			return tmp;
	}
}
