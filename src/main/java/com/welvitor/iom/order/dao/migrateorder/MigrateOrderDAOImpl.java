/*
 * Persists and queries migration projects. Each project has a header row in OM_MIGRATE_ORDER that
 * shares its ID with an OM_ORDER row. Its batches live in OM_MIGRATE_PROJ_BATCH and point back to
 * it through ID, and each batch has per-product-instance registrations in OM_MIGRATE_STORAGE_BASE;
 * the class also handles inf_scalpel_process records, migrate types and assorted lookups. Every
 * method that touches the database gets its own connection from getConnection and releases it with
 * cleanUp in a finally block. Deletion sets STATE to '10X', and most reads filter that state out.
 * The five paged queries first count rows through a getOrderListCount overload using the same SQL
 * and binds, then work out the page window and run the query built by DAOUtils.populateQuerySQL.
 */
package com.welvitor.iom.order.dao.migrateorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.AccNbrPageDto;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.MigrateInterfaceDto;
import com.welvitor.iom.order.dto.MigrateOrderDto;
import com.welvitor.iom.order.dto.MigrateOrderPageDto;
import com.welvitor.iom.order.dto.MigrateProdInstDto;
import com.welvitor.iom.order.dto.MigrateProdInstPageDto;
import com.welvitor.iom.order.dto.MigrateProjBatchDto;
import com.welvitor.iom.order.dto.MigrateStorageBaseDto;
import com.welvitor.iom.order.dto.MigrateStorageBasePageDto;
import com.welvitor.iom.order.dto.MigrateTypeDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryMigrateConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.product.dto.ProdInstGroupDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Inherits getConnection and cleanUp from AbstractDAOImpl; apart from the logger, the only state
 * is the static ProjId, which the constructor fills and insertMigrateOrder reads.
 */
public class MigrateOrderDAOImpl extends AbstractDAOImpl implements MigrateOrderDAO{

	private static Logger logger = Logger.getLogger(MigrateOrderDAOImpl.class);
	
	//查询infScalpelProcess根据产品ID、批次ID
	private static final String QUERY_INF_SCALPEL_PROCESS_BY_PRIKEY = "SELECT old_logic_no, new_logic_no, old_physic_no, new_physic_no, old_exch_id, new_exch_id, state_time, upd_time, scalpel_state, comments, scalpel_type FROM inf_scalpel_process WHERE product_id = ? AND batch_id = ?";
	
	//插入表inf_scalpel_process
	private static final String INSERT_INTO_INF_SCALPEL_PROCESS = "INSERT INTO inf_scalpel_process(product_id, batch_id, old_logic_no, new_logic_no, old_physic_no, new_physic_no, old_exch_id, new_exch_id, state_time, upd_time, scalpel_state, comments, scalpel_type) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
	//插入表om_so_attr
	private static final String INSERT_INTO_OM_SO_ATTR_SQL = "INSERT INTO om_so_attr VALUES(?, ?, ?, ?)";
	
	//项目标志位
	private static String ProjId = "";
	
    /**
     * Every construction re-reads PROJECT_ID into the static ProjId, so all instances share
     * whatever the most recent successful lookup returned.
     */
    public MigrateOrderDAOImpl(){
    	this.initParam();
    }
    /**
     * 初始化参数
     *
     */
    private void initParam(){
    	ParameterManager paramManager = new ParameterManager();
    	try{
    		// Any exception here is caught, including a NullPointerException from getValue if the
    		// parameter is absent. In that case ProjId keeps its previous value.
    		ProjId = paramManager.findParameter("PROJECT_ID").getValue();
    	}catch(Exception e){
    		// The failure is only logged at debug level, so it is silent at higher log levels;
    		// insertMigrateOrder then falls back to generating project numbers.
    		logger.debug("查询项目标志位失败："+e.getMessage());
    	}
    }
    
	/**
	 * Inserts one migrate order header using the caller's ID (no sequence is drawn here) and
	 * returns the JDBC update count. The bean is modified: its projNo is replaced unless ProjId is
	 * "TJ". Seventeen placeholders are bound strictly in column order through the running index i.
	 * A new column must be added to the column list, the VALUES list and the binds at the same
	 * position.
	 */
	public int insertMigrateOrder(MigrateOrderDto bean) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO OM_MIGRATE_ORDER(");
		sb.append("ID,MIGRATE_TYPE_ID,PROJ_NAME,PROJ_NO,REASON");
		sb.append(",REMARK,CREATE_STAFF_ID,CREATE_ORG_ID,CREATE_DATE,STATE,MODIFY_DATE");
		sb.append(",PROJ_START_DATE,PROJ_END_DATE, OUT_EXCH_LIST, OUT_EXCH_NAME, IN_EXCH_LIST, IN_EXCH_NAME)");
		sb.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?) ");

		Connection conn = null;
		PreparedStatement stmt = null;
		int i=1;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			// getId is unboxed by setLong, so a null ID throws NullPointerException before
			// anything is executed.
			stmt.setLong(i++, bean.getId());
			if(bean.getMigrateTypeId()!=null){
				stmt.setLong(i++, bean.getMigrateTypeId());
			}else{
				stmt.setNull(i++, Types.NUMERIC);
			}
			stmt.setString(i++, bean.getProjName());
			/**
			 * 项目标志为TJ时沿用传入的项目编号，否则按工程ID生成。
			 */
			if(ProjId != null && ProjId.equals("TJ")){
				bean.setProjNo(bean.getProjNo());
			}else{
				// Example: bean ID 1234 gives GJGC-1234 through createProjNo, overwriting whatever
				// the caller put in projNo.
				bean.setProjNo(createProjNo(bean.getId()));
			}
			
			// Read back from the bean after the branch, so the stored value and the caller's bean
			// agree when the method returns.
			stmt.setString(i++,bean.getProjNo());
			if(bean.getReason()!=null){
				stmt.setString(i++, bean.getReason());
			}else{
				stmt.setNull(i++, Types.VARCHAR);
			}
			if(bean.getRemark()!=null){
				stmt.setString(i++, bean.getRemark());
			}else{
				stmt.setNull(i++, Types.VARCHAR);
			}
			if(bean.getCreateStaffId()!=null){
				stmt.setLong(i++, bean.getCreateStaffId());
			}else{
				stmt.setNull(i++, Types.NUMERIC);
			}
			if(bean.getCreateOrgId()!=null){
				stmt.setLong(i++, bean.getCreateOrgId());
			}else{
				stmt.setNull(i++, Types.NUMERIC);
			}
			// One Date instance feeds both CREATE_DATE and MODIFY_DATE, so a fresh row has
			// identical creation and modification times.
			java.util.Date createDate = new java.util.Date();
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
			// State is handed straight to setString, without the setNull branch used for the
			// optional columns around it.
			stmt.setString(i++, bean.getState());
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(bean.getProjStartDate()));
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(bean.getProjEndDate()));
			
			// The exchange columns go out-list before in-list here, matching the column list
			// above. updateMigrateOrder appends them in the opposite order, so each method must be
			// kept consistent with its own SQL.
			if(bean.getOutExchIds() != null)
			{
				stmt.setString(i++, bean.getOutExchIds());
			}
			else
			{
				stmt.setNull(i++, Types.VARCHAR);
			}
			if(bean.getOutExchName() != null)
			{
				stmt.setString(i++, bean.getOutExchName());
			}
			else
			{
				stmt.setNull(i++, Types.VARCHAR);
			}
			if(bean.getInExchIds() != null)
			{
				stmt.setString(i++, bean.getInExchIds());
			}
			else
			{
				stmt.setNull(i++, Types.VARCHAR);
			}
			if(bean.getInExchName() != null)
			{
				stmt.setString(i++, bean.getInExchName());
			}
			else
			{
				stmt.setNull(i++, Types.VARCHAR);
			}
			return stmt.executeUpdate();
		}
		finally{
			this.cleanUp(conn, null, stmt, null);
		}

	}
	
	/**
	 * Lists only migrate types whose STATE is '10A'. Types soft-deleted by deleteMigrateType carry
	 * '10X' and drop out. Returns an empty array, never null, when none match.
	 */
	public MigrateTypeDto[] qryMigrateType() throws SQLException {
		String sql = "SELECT MIGRATE_TYPE_ID,MIGRATE_TYPE_NAME,MIGRATE_TYPE_CODE,COMMENTS FROM OM_MIGRATE_TYPE WHERE STATE = '10A'";
		Collection colls = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sql);
			rs = stmt.executeQuery();
			MigrateTypeDto bean = null;
			while(rs.next()){
				bean = new MigrateTypeDto();
				// Numeric IDs are read through getObject and LongUtils.valueOf rather than
				// getLong, the pattern this class uses for every nullable numeric column it maps
				// into a Long.
				bean.setMigrateTypeId(LongUtils.valueOf(rs.getObject("MIGRATE_TYPE_ID")));
				bean.setMigrateTypeName(rs.getString("MIGRATE_TYPE_NAME"));
				bean.setMigrateTypeCode(rs.getString("MIGRATE_TYPE_CODE"));
				bean.setComments(rs.getString("COMMENTS"));
				colls.add(bean);
				
			}
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return (MigrateTypeDto []) colls.toArray(new MigrateTypeDto[]{});
	}

	/**
	 * Creates a batch under a migrate order, where bean.getId is the owning order's ID, and
	 * returns the new batch key from the OM_MIGRATE_PROJ_BATCH sequence. The batch always starts
	 * in state '10A'. EXECUTE_DATE, CREATE_DATE and STATE_DATE all get the same current instant,
	 * whatever the bean carries.
	 */
	public Long insertMigrateProjBatch(MigrateProjBatchDto bean)
			throws SQLException, UOSException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO OM_MIGRATE_PROJ_BATCH(");
		sb.append("MIGRATE_PROJ_BATCH_ID,ID,BATCH_NAME");
		sb.append(",MIGRATE_COMMENTS,EXECUTE_STAFF_ID,EXECUTE_DATE,CREATE_DATE,STATE,STATE_DATE)");
		sb.append(" VALUES(?,?,?,?,?,?,?,?,?) ");

		Connection conn = null;
		PreparedStatement stmt = null;
		int i=1;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			// The key is generated before the insert so the same value can be bound as
			// MIGRATE_PROJ_BATCH_ID and returned to the caller.
			Long ordId = new Long(SequenceGenerator.getSequenceValue("OM_MIGRATE_PROJ_BATCH",9));
			stmt.setLong(i++,ordId);
			if(bean.getId()!=null){
				stmt.setLong(i++, bean.getId());
			}else{
				stmt.setNull(i++, Types.NUMERIC);
			}
			stmt.setString(i++, bean.getBatchName());
			if(bean.getMigrateComments()!=null){
				stmt.setString(i++, bean.getMigrateComments());
			}else{
				stmt.setNull(i++, Types.VARCHAR);
			}
			if(bean.getExecuteStaffId()!=null){
				stmt.setLong(i++, bean.getExecuteStaffId());
			}else{
				stmt.setNull(i++, Types.NUMERIC);
			}
			java.util.Date createDate = new java.util.Date();
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
			stmt.setString(i++, "10A");
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
			stmt.executeUpdate();
			return ordId;
		}
		finally{
			this.cleanUp(conn, null, stmt, null);
		}
	}
	
	//根据id查询迁改工程
	public MigrateOrderDto qryMigrateOrderInfo(Long id) throws SQLException {
		// Staff, org and migrate type are LEFT JOINed, so a missing lookup row only leaves its
		// name null. The inner JOIN to OM_ORDER means a migrate order without an OM_ORDER row of
		// the same ID returns nothing.
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT OMO.ID,OMO.MIGRATE_TYPE_ID,OMO.PROJ_NAME,OMO.PROJ_NO,OMO.REASON");
		sb.append(",OMO.REMARK,OMO.CREATE_STAFF_ID,OMO.CREATE_ORG_ID,OMO.CREATE_DATE");
		sb.append(",OMO.STATE,OMO.MODIFY_DATE,US.STAFF_NAME,UO.ORG_NAME,OO.ORDER_CODE");
		sb.append(",MT.MIGRATE_TYPE_NAME,MT.MIGRATE_TYPE_CODE,OMO.PROJ_START_DATE,OMO.PROJ_END_DATE");
		sb.append(",OMO.OUT_EXCH_LIST, OMO.OUT_EXCH_NAME, OMO.IN_EXCH_LIST, OMO.IN_EXCH_NAME");
		sb.append(" FROM OM_MIGRATE_ORDER OMO");
		sb.append(" LEFT JOIN UOS_STAFF US ON US.STAFF_ID=OMO.CREATE_STAFF_ID");
		sb.append(" LEFT JOIN UOS_ORG UO ON UO.ORG_ID=OMO.CREATE_ORG_ID");
		sb.append(" LEFT JOIN OM_MIGRATE_TYPE MT ON MT.MIGRATE_TYPE_ID=OMO.MIGRATE_TYPE_ID");
		sb.append(" JOIN OM_ORDER OO ON OO.ID=OMO.ID");
		sb.append(" WHERE OMO.ID=?");
		
		// The bean is created up front, so an unknown ID yields an empty bean rather than null;
		// callers must test a field such as getId to detect a miss.
		MigrateOrderDto bean = new MigrateOrderDto();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			// ID is the key being filtered, so one row is expected; if several came back, the last
			// row's values would overwrite the earlier ones.
			while(rs.next()){
				bean.setId(LongUtils.valueOf(rs.getObject("ID")));
				bean.setMigrateTypeId(LongUtils.valueOf(rs.getObject("MIGRATE_TYPE_ID")));
				bean.setProjName(rs.getString("PROJ_NAME"));
				bean.setProjNo(rs.getString("PROJ_NO"));
				bean.setReason(rs.getString("REASON"));
				bean.setRemark(rs.getString("REMARK"));
				bean.setCreateStaffId(LongUtils.valueOf(rs.getObject("CREATE_STAFF_ID")));
				bean.setCreateOrgId(LongUtils.valueOf(rs.getObject("CREATE_ORG_ID")));
				bean.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				// This is the migrate order's own STATE, and no '10X' filter is applied, so a
				// soft-deleted order is still returned here.
				bean.setState(rs.getString("STATE"));
				bean.setModifyDate(rs.getTimestamp("MODIFY_DATE"));
				bean.setOrderCode(rs.getString("ORDER_CODE"));
				bean.setStaffName(rs.getString("STAFF_NAME"));
				bean.setOrgName(rs.getString("ORG_NAME"));
				bean.setMigrateTypeName(rs.getString("MIGRATE_TYPE_NAME"));
				bean.setMigrateTypeCode(rs.getString("MIGRATE_TYPE_CODE"));
				bean.setProjStartDate(rs.getTimestamp("PROJ_START_DATE"));
				bean.setProjEndDate(rs.getTimestamp("PROJ_END_DATE"));
				
				bean.setOutExchIds(rs.getString("OUT_EXCH_LIST"));
				bean.setOutExchName(rs.getString("OUT_EXCH_NAME"));
				bean.setInExchIds(rs.getString("IN_EXCH_LIST"));
				bean.setInExchName(rs.getString("IN_EXCH_NAME"));
				
			}
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return bean;
		
	}

	/**
	 * Looks up one non-deleted batch by its own key. Like qryMigrateOrderInfo, it returns an empty
	 * bean, not null, when the batch is missing or has state '10X'. executeStaffName stays
	 * unfilled; only qryMigrateProjBatchByOrderId joins in the staff name.
	 */
	public MigrateProjBatchDto qryMigrateProjBatch(Long migrateProjBatchId)
			throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT MIGRATE_PROJ_BATCH_ID,ID,BATCH_NAME,MIGRATE_COMMENTS");
		sb.append(",EXECUTE_STAFF_ID,EXECUTE_DATE,CREATE_DATE,STATE,STATE_DATE");
		sb.append(" FROM OM_MIGRATE_PROJ_BATCH WHERE STATE!='10X' AND MIGRATE_PROJ_BATCH_ID=?");
		
		MigrateProjBatchDto bean = new MigrateProjBatchDto();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, migrateProjBatchId);
			rs = stmt.executeQuery();
			while(rs.next()){
				bean.setBatchName(rs.getString("BATCH_NAME"));
				bean.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				bean.setExecuteDate(rs.getTimestamp("EXECUTE_DATE"));
				bean.setExecuteStaffId(LongUtils.valueOf(rs.getObject("EXECUTE_STAFF_ID")));
				bean.setId(LongUtils.valueOf(rs.getObject("ID")));
				bean.setMigrateComments(rs.getString("MIGRATE_COMMENTS"));
				bean.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				bean.setState(rs.getString("STATE"));
				bean.setStateDate(rs.getTimestamp("STATE_DATE"));
				
			}
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return bean;
	}
	
	//根据迁改工程ID查询该迁改工程下的所有批次
	public MigrateProjBatchDto[] qryMigrateProjBatchByOrderId(Long id) throws SQLException {
		// Lists every batch of one migrate order (A.ID is the owning order's ID), skipping
		// soft-deleted batches. The LEFT JOIN keeps batches with no matching staff row and leaves
		// their staff name null. No ORDER BY is given, so row order is whatever the database
		// returns.
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT A.MIGRATE_PROJ_BATCH_ID,A.ID,A.BATCH_NAME,A.MIGRATE_COMMENTS");
		sb.append(",A.EXECUTE_STAFF_ID,A.EXECUTE_DATE,A.CREATE_DATE,A.STATE,A.STATE_DATE");
		sb.append(",B.STAFF_NAME");
		sb.append(" FROM OM_MIGRATE_PROJ_BATCH A");
		sb.append(" LEFT JOIN UOS_STAFF B ON A.EXECUTE_STAFF_ID=B.STAFF_ID");
		sb.append(" WHERE A.STATE!='10X' AND A.ID=? ");
		Collection colls = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			MigrateProjBatchDto bean = null;
			while(rs.next()){
				bean = new MigrateProjBatchDto();
				bean.setBatchName(rs.getString("BATCH_NAME"));
				bean.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				bean.setExecuteDate(rs.getTimestamp("EXECUTE_DATE"));
				bean.setExecuteStaffId(LongUtils.valueOf(rs.getObject("EXECUTE_STAFF_ID")));
				bean.setExecuteStaffName(rs.getString("STAFF_NAME"));
				bean.setId(LongUtils.valueOf(rs.getObject("ID")));
				bean.setMigrateComments(rs.getString("MIGRATE_COMMENTS"));
				bean.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				bean.setState(rs.getString("STATE"));
				bean.setStateDate(rs.getTimestamp("STATE_DATE"));
				colls.add(bean);
				
			}
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return (MigrateProjBatchDto []) colls.toArray(new MigrateProjBatchDto[]{});
	}
	
	/**
	 * Paged, filtered search of migrate orders. Conditions are appended in a fixed order: area
	 * list, optional type list, order code, project name, project number, start date, end date.
	 * setPsString binds in that exact order, once for the count and once for the page query, so a
	 * new filter must go into both places at the same position.
	 */
	public MigrateOrderPageDto qryMigrateOrderByCond(QryMigrateConditionDto qryMigrateConDto, int pageIndex, int pageSize)
	throws SQLException, UOSException{
		MigrateOrderPageDto pageDto = new MigrateOrderPageDto();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT OMO.ID,OMO.MIGRATE_TYPE_ID,OMO.PROJ_NAME,OMO.PROJ_NO,OMO.REASON");
		sb.append(",OMO.REMARK,OMO.CREATE_STAFF_ID,OMO.CREATE_ORG_ID,OMO.CREATE_DATE");
		sb.append(",OMO.STATE,OMO.MODIFY_DATE,US.STAFF_NAME,UO.ORG_NAME,OO.ORDER_CODE,OO.PROCESSINSTANCEID,OO.ORDER_STATE"); 
		sb.append(",MT.MIGRATE_TYPE_NAME,MT.MIGRATE_TYPE_CODE,OMO.PROJ_START_DATE,OMO.PROJ_END_DATE,OOS.ORDER_STATE_NAME");
		sb.append(" FROM OM_MIGRATE_ORDER OMO");
		sb.append(" LEFT JOIN UOS_STAFF US ON US.STAFF_ID=OMO.CREATE_STAFF_ID");
		sb.append(" LEFT JOIN UOS_ORG UO ON UO.ORG_ID=OMO.CREATE_ORG_ID");
		sb.append(" LEFT JOIN OM_MIGRATE_TYPE MT ON MT.MIGRATE_TYPE_ID=OMO.MIGRATE_TYPE_ID");
		sb.append(" JOIN OM_ORDER OO ON OO.ID=OMO.ID");
		sb.append(" JOIN OM_ORDER_STATE OOS ON OOS.ORDER_STATE=OO.ORDER_STATE");
		// The area filter is not optional. getAreaIds is rendered with String.valueOf and split
		// into one placeholder per ID: "('1','2','3')" splits to 1, 2, 3 and produces AREA_ID IN
		// (?,?,?).
		sb.append(new StringBuffer().append(" WHERE OMO.STATE!='10X' AND OO.AREA_ID IN ").append(placeholders(splitIdList(String.valueOf(qryMigrateConDto.getAreaIds())).length)).toString());
		if(qryMigrateConDto.getMigrateTypeIds()!=null){
			sb.append(new StringBuffer().append(" AND OMO.MIGRATE_TYPE_ID IN ").append(placeholders(splitIdList(String.valueOf(qryMigrateConDto.getMigrateTypeIds())).length)).toString());
		}
		if(qryMigrateConDto.getOrderCode()!=null){
			// LIKE is applied to the caller's text as given. No wildcards are added here, so a
			// partial match needs '%' supplied by the caller.
			sb.append(" AND OO.ORDER_CODE LIKE ?");
		}
		if(qryMigrateConDto.getProjName()!=null){
			sb.append(" AND OMO.PROJ_NAME LIKE ?");
		}
		if(qryMigrateConDto.getProjNo()!=null){
			sb.append(" AND OMO.PROJ_NO LIKE ?");
		}
		if(qryMigrateConDto.getStartDate()!=null){
			// Both date bounds are strict comparisons, so an order created exactly at startDate or
			// at endDate is left out.
			sb.append(" AND OMO.CREATE_DATE >? ");
		}
		if(qryMigrateConDto.getEndDate()!=null){
			sb.append(" AND OMO.CREATE_DATE <? ");
		}
		// Newest first. The ORDER BY is part of the SQL handed to the count query as well as the
		// page query.
		sb.append(" ORDER BY OMO.CREATE_DATE DESC");
		logger.debug(new StringBuffer().append("querySql:").append(sb.toString()).toString());
		// The count runs first, on its own connection, with the same SQL and binds, so the page
		// arithmetic below uses a total that matches these filters.
		int allListCount = this.getOrderListCount(sb.toString(), qryMigrateConDto);
        // A negative page size means "all rows": with 50 rows the size becomes 50, giving a
        // single page.
        if(pageSize<0){
            pageSize=allListCount;
        }
	    // With no rows, only totalSize is set before returning; pageIndex, pageSize, totalRecords
	    // and the order array are not set on this path.
	    if(allListCount==0){
	        pageDto.setTotalSize(0);
	        return pageDto;
	    }  		
		// Worked example: 23 rows at pageSize 10 gives ceil(2.3) = 3 pages.
		pageDto.setTotalSize((int)Math.ceil(((double)allListCount)/pageSize));
        int startPage = 0;
        // startPage holds the number of rows to fetch for the requested page. In the 23-row
        // example, asking for page 3 or beyond clamps pageIndex to 3 and fetches 23 - 2*10 = 3
        // rows; any earlier page fetches the full 10.
        if(pageIndex>=pageDto.getTotalSize()){ 
            pageIndex = pageDto.getTotalSize();
            startPage = allListCount - (pageIndex-1)*pageSize;
        }
        else{
         	startPage = pageSize;
        }
        pageDto.setPageIndex(pageIndex);
        pageDto.setPageSize(pageSize);
        pageDto.setTotalRecords(allListCount);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			// populateQuerySQL receives the row offset (pageIndex-1)*pageSize, which is 20 for
			// page 3 in the example, and the row count computed above. setPsString then binds the
			// same values used for the count.
			stmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sb.toString(), (pageIndex-1)*pageSize, startPage,conn));
			this.setPsString(stmt,qryMigrateConDto);
			rs = stmt.executeQuery();
			Collection coll = new ArrayList();  
			MigrateOrderDto orDto ;
			while(rs.next()){
				orDto = new MigrateOrderDto();
				orDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orDto.setMigrateTypeId(LongUtils.valueOf(rs.getObject("MIGRATE_TYPE_ID")));
				orDto.setProjName(rs.getString("PROJ_NAME"));
				orDto.setProjNo(rs.getString("PROJ_NO"));
				orDto.setReason(rs.getString("REASON"));
				orDto.setRemark(rs.getString("REMARK"));
				orDto.setCreateStaffId(LongUtils.valueOf(rs.getObject("CREATE_STAFF_ID")));
				orDto.setCreateOrgId(LongUtils.valueOf(rs.getObject("CREATE_ORG_ID")));
				orDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				// The state and state name come from OM_ORDER (ORDER_STATE) and its OM_ORDER_STATE
				// join, not from OMO.STATE as in qryMigrateOrderInfo.
				orDto.setState(rs.getString("ORDER_STATE"));
				orDto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				orDto.setModifyDate(rs.getTimestamp("MODIFY_DATE"));
				orDto.setOrderCode(rs.getString("ORDER_CODE"));
				orDto.setStaffName(rs.getString("STAFF_NAME"));
				orDto.setOrgName(rs.getString("ORG_NAME"));
				orDto.setMigrateTypeName(rs.getString("MIGRATE_TYPE_NAME"));
				orDto.setMigrateTypeCode(rs.getString("MIGRATE_TYPE_CODE"));
				orDto.setProjStartDate(rs.getTimestamp("PROJ_START_DATE"));
				orDto.setProjEndDate(rs.getTimestamp("PROJ_END_DATE"));
				orDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				coll.add(orDto);
			}
			MigrateOrderDto[] dto = (MigrateOrderDto[]) coll.toArray(new MigrateOrderDto[] {});
			pageDto.setMigrateOrderDto(dto);
			// Called on the same connection after the rows are read and before cleanUp; each of
			// the paged queries in this class follows this order.
			DAOUtils.dropDataPageTempTable(conn);
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return pageDto;
	}
	
    /**
     * Turns the page SQL into a count query with DAOUtils.preparedCalculateSQL and binds it with
     * setPsString, so it fits only SQL built by qryMigrateOrderByCond. The result of rs.next() is
     * not tested; the count is taken from column 1 of the first row.
     */
    private int getOrderListCount(String sql,QryMigrateConditionDto qryMigrateConDto) throws DAOSysException,SQLException{
        String querySql = DAOUtils.preparedCalculateSQL(new StringBuffer().append(sql).toString());
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
		try{
	        conn = this.getConnection();
	        stmt=conn.prepareStatement(querySql.toString());
            this.setPsString(stmt,qryMigrateConDto);
	        rs = stmt.executeQuery();
	        rs.next();
	        int allListCount = rs.getInt(1);
	        rs.close();
	        return allListCount;
		}
		finally{
			this.cleanUp(conn, null, stmt, rs);
		}
    }
    
    /**
     * Count helper for SQL with exactly one Long placeholder: qryServiceOrderDtosPage,
     * qryMigrateStoreBasePage and qryAccNbr pass their single ID here. The value must be non-null
     * because setLong unboxes it.
     */
    private int getOrderListCount(String sql,Long migrateProjBatchId) throws DAOSysException,SQLException{
        String querySql = DAOUtils.preparedCalculateSQL(new StringBuffer().append(sql).toString());
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
		try{
	        int index = 1;
	        conn = this.getConnection();
	        stmt=conn.prepareStatement(querySql.toString());
	        stmt.setLong(index++, migrateProjBatchId);
	        rs = stmt.executeQuery();
	        rs.next();
	        int allListCount = rs.getInt(1);
	        rs.close();
	        return allListCount;
		}
		finally{
			this.cleanUp(conn, null, stmt, rs);
		}
    }
    
    /**
     * Count helper for qryMigrateProdInstDto, which passes its order ID as migrateTypeId. That
     * value fills the first placeholder. The batch ID fills the second only when non-null,
     * mirroring the optional batch condition in that SQL.
     */
    private int getOrderListCount(String sql,Long migrateTypeId,Long migrateProjBatchId,Long custOrderId) throws DAOSysException,SQLException{
        String querySql = DAOUtils.preparedCalculateSQL(new StringBuffer().append(sql).toString());
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
		try{
	        int index = 1;
	        conn = this.getConnection();
	        stmt=conn.prepareStatement(querySql.toString());
	        stmt.setLong(index++, migrateTypeId);
	        if(migrateProjBatchId!=null){
	        	stmt.setLong(index++, migrateProjBatchId);
	        }
	        rs = stmt.executeQuery();
	        rs.next();
	        int allListCount = rs.getInt(1);
	        rs.close();
	        return allListCount;
		}
		finally{
			this.cleanUp(conn, null, stmt, rs);
		}
    }
    
    /**
     * 统一设置参数值
     * @param stmt
     * @param qryMigrateConDto
     * @throws SQLException
     */
    private void setPsString(PreparedStatement stmt,QryMigrateConditionDto qryMigrateConDto) throws SQLException{
		// Binding starts at index 1 and follows the order in which qryMigrateOrderByCond appends
		// conditions. Each null field is skipped here just as its condition is skipped there,
		// which keeps placeholder positions aligned.
		int index = 1;
		String[] areaIds = splitIdList(String.valueOf(qryMigrateConDto.getAreaIds()));
		for(int k=0; k<areaIds.length; k++){
			// Area and type IDs are bound with setString, one per element returned by splitIdList,
			// not with setLong.
			stmt.setString(index++, areaIds[k]);
		}
		if(qryMigrateConDto.getMigrateTypeIds()!=null){
			String[] typeIds = splitIdList(String.valueOf(qryMigrateConDto.getMigrateTypeIds()));
			for(int k=0; k<typeIds.length; k++){
				stmt.setString(index++, typeIds[k]);
			}
		}
		if(qryMigrateConDto.getOrderCode()!=null){
			stmt.setString(index++, qryMigrateConDto.getOrderCode());
		}
		if(qryMigrateConDto.getProjName()!=null){
			stmt.setString(index++, qryMigrateConDto.getProjName());
		}
		if(qryMigrateConDto.getProjNo()!=null){
			stmt.setString(index++, qryMigrateConDto.getProjNo());
		}
		if(qryMigrateConDto.getStartDate()!=null){
			stmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(qryMigrateConDto.getStartDate()));
		}
		if(qryMigrateConDto.getEndDate()!=null){
			stmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(qryMigrateConDto.getEndDate()));
		}
    }

	/**
	 * Returns the active ('10A') resource assignment IDs linked to one product instance, or an
	 * empty array. getLong returns 0 for SQL NULL, so a null RES_ASSIGN_ID would appear as 0.
	 */
	public Long[] qryResAssignIds(Long indepProdInstId) throws SQLException {
		Collection ports = new ArrayList();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT RES_ASSIGN_ID FROM PM_INDEP_PROD_INST_RES WHERE STATE='10A' AND INDEP_PROD_INST_ID=?");
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, indepProdInstId);
			rs = stmt.executeQuery();
			while(rs.next()){
				ports.add(new Long(rs.getLong(1)));
			}

		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return (Long[]) ports.toArray(new Long[]{});
	}
	
	/**
	 * Registers one product instance in a batch with state '10A' and returns the key drawn from
	 * the "ID" sequence. Product instance, batch and new resource assignment IDs are unboxed by
	 * setLong and must be non-null; only the old assignment may be null. CREATE_DATE and
	 * MODIFY_DATE share one timestamp.
	 */
	public Long insertMigrateStoreBase(MigrateStorageBaseDto bean)
	throws SQLException, UOSException {
	StringBuffer sb = new StringBuffer();
	sb.append("INSERT INTO OM_MIGRATE_STORAGE_BASE(");
	sb.append("ID,INDEP_PROD_INST_ID");
	sb.append(",MIGRATE_PROJ_BATCH_ID,OLD_RES_ASSIGN_ID,NEW_RES_ASSIGN_ID");
	sb.append(",CREATE_DATE,STATE,MODIFY_DATE)");
	sb.append(" VALUES(?,?,?,?,?,?,?,?) ");
	
	Connection conn = null;
	PreparedStatement stmt = null;
	int i=1;
	try{
		conn = this.getConnection();
		stmt = conn.prepareStatement(sb.toString());
		Long ordId = new Long(SequenceGenerator.getSequenceValue("ID",9));
		stmt.setLong(i++,ordId);
		stmt.setLong(i++, bean.getIndepProdInstId());
		stmt.setLong(i++, bean.getMigrateProjBatchId());
		if(bean.getOldResAssignId()!=null){
			stmt.setLong(i++, bean.getOldResAssignId());
		}else{
			stmt.setNull(i++, Types.NUMERIC);
		}
		stmt.setLong(i++, bean.getNewResAssignId());
		java.util.Date createDate = new java.util.Date();
		stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
		stmt.setString(i++, "10A");
		stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
		stmt.executeUpdate();
		return ordId;
	}
	finally{
		this.cleanUp(conn, null, stmt, null);
	}
	}

	/**
	 * Links a service order to its assisting migrate service order and returns the new row key.
	 * The key comes from the same "ID" sequence that insertMigrateStoreBase uses. Both IDs are
	 * unboxed and must be non-null.
	 */
	public Long insertMigrateOrderHandle(Long serviceOrderId,
			Long migrateServiceOrderId) throws SQLException, UOSException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO OM_MIGRATE_ORDER_HANDLE(");
		sb.append("ID,SERVICE_ORDER_ID,ASSIST_ORDER_ID)");
		sb.append(" VALUES(?,?,?) ");
		
		Connection conn = null;
		PreparedStatement stmt = null;
		int i=1;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			Long ordId = new Long(SequenceGenerator.getSequenceValue("ID",9));
			stmt.setLong(i++,ordId);
			stmt.setLong(i++, serviceOrderId);
			stmt.setLong(i++, migrateServiceOrderId);
			stmt.executeUpdate();
			return ordId;
		}
		finally{
			this.cleanUp(conn, null, stmt, null);
		}
	}

	/**
	 * Adds an active ('10A') link between a product instance and a resource assignment; these are
	 * the rows qryResAssignIds reads back. No key is generated and nothing is returned.
	 */
	public void insertIndepProdInstRes(Long indepProdInstId, Long resAssignId)
			throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO PM_INDEP_PROD_INST_RES(");
		sb.append("INDEP_PROD_INST_ID,RES_ASSIGN_ID");
		sb.append(",CREATE_DATE,STATE,STATE_DATE)");
		sb.append(" VALUES(?,?,?,?,?) ");
		
		Connection conn = null;
		PreparedStatement stmt = null;
		int i=1;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(i++, indepProdInstId);
			stmt.setLong(i++, resAssignId);
			java.util.Date createDate = new java.util.Date();
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
			stmt.setString(i++, "10A");
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
			stmt.executeUpdate();
		}
		finally{
			this.cleanUp(conn, null, stmt, null);
		}
	}
	
	/**
	 * Lists service orders whose product instance is registered in the given batch. orderStateFlag
	 * 1 keeps orders not in '10F', '1RC' or '10A'; 0 keeps only '10F' or '1RC'; any other value
	 * adds no order-state filter. For strCity "QH", two extra joins reach the migrate order so
	 * that only orders accepted before its PROJ_START_DATE are kept.
	 */
	public OrderDto[] qryServiceOrderDtosByBatchId(Long migrateProjBatchId,int orderStateFlag,String strCity) throws SQLException {
		Collection coll = new ArrayList();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_TYPE,OO.ORDER_STATE,OO.SERVICE_ID");
		sb.append(",OO.AREA_ID,OOT.BASE_ORDER_TYPE_NAME,OO.ORDER_PRIORITY,OO.ACCEPT_DATE");
		sb.append(",OO.ALERT_DATE,OO.LIMIT_DATE,OCO.CUST_ORDER_CODE,PCT.CUST_TYPE_NAME");
		sb.append(",OOS.ORDER_STATE_NAME,PS.NAME,UA.AREA_NAME,OOP.ORDER_PRIORITY_NAME");
		sb.append(",OSO.ACC_NBR,PP.NAME PROD_NAME,OOC.ORDER_CLASS_URL");
		sb.append(" FROM OM_ORDER OO");
		sb.append(" JOIN OM_ORDER_TYPE OOT ON OOT.BASE_ORDER_TYPE=OO.ORDER_TYPE");
		sb.append(" JOIN OM_ORDER_CLASS OOC ON OOC.ORDER_CLASS=OO.ORDER_CLASS");
		sb.append(" JOIN OM_ORDER_STATE OOS ON OOS.ORDER_STATE=OO.ORDER_STATE");
		sb.append(" JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID");
		sb.append(" JOIN OM_SERVICE_ORDER OSO ON OSO.ID=OO.ID");
		sb.append(" JOIN OM_CUST_ORDER OCO ON OCO.ID=OSO.CUST_ORDER_ID");
		sb.append(" JOIN PM_CUST_TYPE PCT ON PCT.CUST_TYPE=OSO.CUST_TYPE");
		sb.append(" JOIN PM_PRODUCT PP ON PP.ID=OSO.INDEP_PROD_ID");
		sb.append(" JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID");
		sb.append(" JOIN OM_ORDER_PRIORITY OOP ON OOP.ORDER_PRIORITY=OO.ORDER_PRIORITY");
		
		// Orders are tied to the batch through the product instance, so every order of a
		// registered instance matches, whether or not the migration raised it.
		sb.append(new StringBuffer().append(" JOIN OM_MIGRATE_STORAGE_BASE OMSB ON OMSB.INDEP_PROD_INST_ID=OSO.INDEP_PROD_INST_ID").toString());
		if("QH".equals(strCity)){
			sb.append(new StringBuffer().append(" JOIN OM_MIGRATE_PROJ_BATCH OMPB ON OMPB.MIGRATE_PROJ_BATCH_ID=OMSB.MIGRATE_PROJ_BATCH_ID").toString());
			sb.append(new StringBuffer().append(" JOIN OM_MIGRATE_ORDER OMO ON OMO.ID=OMPB.ID").toString());
		}
		
		// Soft-deleted registrations ('10X') are ignored, but registrations marked '10R' by
		// recordProdInstId still match.
		sb.append(" WHERE OMSB.STATE!='10X'");
		if(orderStateFlag ==1){
			sb.append(" AND (OO.ORDER_STATE!='10F' AND OO.ORDER_STATE!='1RC') AND OO.ORDER_STATE != '10A'");
		}else if(orderStateFlag ==0){
			sb.append(" AND (OO.ORDER_STATE='10F' OR OO.ORDER_STATE='1RC') AND OO.ORDER_STATE != '10A'");
		}
		
		if("QH".equals(strCity)){
			// Uses the OMO alias that is joined only in the earlier "QH" branch; the two "QH"
			// checks must change together or the SQL refers to an undefined alias.
			sb.append(new StringBuffer().append(" AND OO.ACCEPT_DATE<OMO.PROJ_START_DATE").toString());
		}
		
		sb.append(" AND OMSB.MIGRATE_PROJ_BATCH_ID=?");
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			int index = 1;
			stmt.setLong(index++, migrateProjBatchId);
			rs = stmt.executeQuery();
			OrderDto bean = null;
			ServiceOrderDto so = null;
			CustOrderNoByteDto cust = null;
			while(rs.next()){
				bean = new OrderDto();
				bean.setId(LongUtils.valueOf(rs.getObject("ID")));
				bean.setOrderCode(rs.getString("ORDER_CODE"));
				bean.setOrderState(rs.getString("ORDER_STATE"));
				bean.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				bean.setOrderType(rs.getString("ORDER_TYPE"));
				bean.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
				bean.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				// NAME here is the PM_SERVICE name; the product name is selected as PROD_NAME so
				// the two columns do not collide.
				bean.setServiceName(rs.getString("NAME"));
				bean.setAreaName(rs.getString("AREA_NAME"));
				bean.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				bean.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				bean.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				bean.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				bean.setOrderClassUrl(rs.getString("ORDER_CLASS_URL"));
				
				so = new ServiceOrderDto();
				so.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
				so.setAccNbr(rs.getString("ACC_NBR"));
				so.setIndepProdName(rs.getString("PROD_NAME"));
				bean.setServiceOrderDto(so);
				
				cust = new CustOrderNoByteDto();
				cust.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				bean.setCustOrderNoByteDto(cust);
				coll.add(bean);
			}
			
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return (OrderDto []) coll.toArray(new OrderDto[]{});
	}
	
	/**
	 * 根据迁改工程查询未完成的订单（分页）
	 * @param migrateProjBatchId
	 * @param pageIndex
	 * @param pageSize
	 * @param strCity
	 * @throws SQLException
	 * @throws UOSException
	 */
	public OrderPageDto qryServiceOrderDtosPage(Long migrateProjBatchId,int pageIndex, int pageSize,String strCity) throws SQLException,
			UOSException {
		// Paged list of unfinished service orders. The value named migrateProjBatchId is bound to
		// OMPB.ID, the owning migrate order's ID, so orders from all batches of that order are
		// returned. Unlike qryServiceOrderDtosByBatchId, OM_MIGRATE_PROJ_BATCH is always joined
		// and the state filter is fixed to exclude '10F', '1RC' and '10A'.
		OrderPageDto pageDto = new OrderPageDto();
		Collection coll = new ArrayList();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_TYPE,OO.ORDER_STATE,OO.SERVICE_ID");
		sb.append(",OO.AREA_ID,OOT.BASE_ORDER_TYPE_NAME,OO.ORDER_PRIORITY,OO.ACCEPT_DATE");
		sb.append(",OO.ALERT_DATE,OO.LIMIT_DATE,OCO.CUST_ORDER_CODE,PCT.CUST_TYPE_NAME");
		sb.append(",OOS.ORDER_STATE_NAME,PS.NAME,UA.AREA_NAME,OOP.ORDER_PRIORITY_NAME");
		sb.append(",OSO.ACC_NBR,PP.NAME PROD_NAME");
		sb.append(" FROM OM_ORDER OO");
		sb.append(" JOIN OM_ORDER_TYPE OOT ON OOT.BASE_ORDER_TYPE=OO.ORDER_TYPE");
		sb.append(" JOIN OM_ORDER_STATE OOS ON OOS.ORDER_STATE=OO.ORDER_STATE");
		sb.append(" JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID");
		sb.append(" JOIN OM_SERVICE_ORDER OSO ON OSO.ID=OO.ID");
		sb.append(" JOIN OM_CUST_ORDER OCO ON OCO.ID=OSO.CUST_ORDER_ID");
		sb.append(" JOIN PM_CUST_TYPE PCT ON PCT.CUST_TYPE=OSO.CUST_TYPE");
		sb.append(" JOIN PM_PRODUCT PP ON PP.ID=OSO.INDEP_PROD_ID");
		sb.append(" JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID");
		sb.append(" JOIN OM_ORDER_PRIORITY OOP ON OOP.ORDER_PRIORITY=OO.ORDER_PRIORITY");
		
		sb.append(new StringBuffer().append(" JOIN OM_MIGRATE_STORAGE_BASE OMSB ON OMSB.INDEP_PROD_INST_ID=OSO.INDEP_PROD_INST_ID").toString());
		sb.append(new StringBuffer().append(" JOIN OM_MIGRATE_PROJ_BATCH OMPB ON OMPB.MIGRATE_PROJ_BATCH_ID=OMSB.MIGRATE_PROJ_BATCH_ID").toString());
		// For "QH", only OM_MIGRATE_ORDER is added; the OMPB join it relies on is already
		// unconditional in this query.
		if("QH".equals(strCity)){
			sb.append(new StringBuffer().append(" JOIN OM_MIGRATE_ORDER OMO ON OMO.ID=OMPB.ID").toString());
		}
		sb.append(" WHERE OMSB.STATE!='10X' AND OMPB.ID=?");
		
		sb.append(" AND (OO.ORDER_STATE !='10F' AND OO.ORDER_STATE !='1RC' AND OO.ORDER_STATE != '10A')");
		
		if("QH".equals(strCity)){
			sb.append(new StringBuffer().append(" AND OO.ACCEPT_DATE<OMO.PROJ_START_DATE").toString());
		}
		
		// The count and the page query share this SQL and its single bound value.
		int orderListCount = this.getOrderListCount(sb.toString(),migrateProjBatchId);
        if(pageSize<0){
            pageSize=orderListCount;
       }
       if(orderListCount==0){
           pageDto.setTotalSize(0);
         return pageDto;
       }  
      // Same page arithmetic as qryMigrateOrderByCond: 7 orders at pageSize 5 give 2 pages, and
      // page 2 fetches 7 - 5 = 2 rows from offset 5.
      pageDto.setTotalSize((int)Math.ceil(((double)orderListCount)/pageSize));
      int startPage = 0;
	   if(pageIndex>=pageDto.getTotalSize()){ 
	         pageIndex = pageDto.getTotalSize();
	         startPage = orderListCount - (pageIndex-1)*pageSize;
	   }
	   else{
	         startPage = pageSize;
	   }
	   pageDto.setPageIndex(pageIndex);
	   pageDto.setPageSize(pageSize);
	   pageDto.setTotalRecords(orderListCount);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sb.toString(), (pageIndex-1)*pageSize, startPage,conn));
			int index = 1;
			stmt.setLong(index++, migrateProjBatchId);
			rs = stmt.executeQuery();
			OrderDto orderDto = null;
			ServiceOrderDto so = null;
			CustOrderNoByteDto cust = null;
			while(rs.next()){
				orderDto = new OrderDto();
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				orderDto.setOrderState(rs.getString("ORDER_STATE"));
				orderDto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
				orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				orderDto.setServiceName(rs.getString("NAME"));
				orderDto.setAreaName(rs.getString("AREA_NAME"));
				orderDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));				
				
				so = new ServiceOrderDto();
				so.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
				so.setAccNbr(rs.getString("ACC_NBR"));
				so.setIndepProdName(rs.getString("PROD_NAME"));
				orderDto.setServiceOrderDto(so);
				
				cust = new CustOrderNoByteDto();
				cust.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				orderDto.setCustOrderNoByteDto(cust);
				coll.add(orderDto);
			}
			DAOUtils.dropDataPageTempTable(conn);
			
		}finally{
			this.cleanUp(conn, null, stmt, rs);
			
		}
		pageDto.setOrderDtos((OrderDto[])coll.toArray(new OrderDto[]{}));
		return pageDto;
	}

	/**
	 * Returns all non-deleted registrations of one batch, including those already marked '10R', or
	 * an empty array when there are none.
	 */
	public MigrateStorageBaseDto[] qryMigrateStoreBaseByBatchId(Long migrateProjBatchId)
			throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ID,INDEP_PROD_INST_ID,MIGRATE_PROJ_BATCH_ID,OLD_RES_ASSIGN_ID,NEW_RES_ASSIGN_ID");
		sb.append(" FROM OM_MIGRATE_STORAGE_BASE WHERE STATE!='10X' AND MIGRATE_PROJ_BATCH_ID=?");
		Collection coll = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, migrateProjBatchId);
			rs = stmt.executeQuery();
			MigrateStorageBaseDto bean = null;
			while(rs.next()){
				bean = new MigrateStorageBaseDto();
				bean.setId(LongUtils.valueOf(rs.getObject("ID")));
				bean.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				bean.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				bean.setNewResAssignId(LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
				bean.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
				coll.add(bean);
				
			}
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return (MigrateStorageBaseDto []) coll.toArray(new MigrateStorageBaseDto[]{});
	}
	
	/**
	 * 根据迁改工程查询其所有批次下的产品实例
	 * @param orderId
	 * @throws SQLException
	 */
	public MigrateStorageBaseDto[] qryMigrateStoreBaseByOrderId(Long orderId)
			throws SQLException {
		// Reaches registrations in every batch of a migrate order through B.ID. Only the
		// registration's state is checked, so rows in a batch whose own STATE is '10X' still come
		// back unless deleteMigrateStoreBase also marked them.
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT A.ID,A.INDEP_PROD_INST_ID,A.MIGRATE_PROJ_BATCH_ID,A.OLD_RES_ASSIGN_ID,A.NEW_RES_ASSIGN_ID");
		sb.append(" FROM OM_MIGRATE_STORAGE_BASE A,OM_MIGRATE_PROJ_BATCH B");
		sb.append(" WHERE A.STATE!='10X' AND A.MIGRATE_PROJ_BATCH_ID=B.MIGRATE_PROJ_BATCH_ID AND B.ID=?");
		Collection coll = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, orderId);
			rs = stmt.executeQuery();
			MigrateStorageBaseDto bean = null;
			while(rs.next()){
				bean = new MigrateStorageBaseDto();
				bean.setId(LongUtils.valueOf(rs.getObject("ID")));
				bean.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				bean.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				bean.setNewResAssignId(LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
				bean.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
				coll.add(bean);
				
			}
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return (MigrateStorageBaseDto []) coll.toArray(new MigrateStorageBaseDto[]{});
	}
	
	//根据批次ID和迁改环节ID查询所要派发的产品实例
	public MigrateStorageBaseDto[] qryMigrateStoreBaseForSend(Long migrateBatchId, Long migrateTacheId)
	throws SQLException {
		// Keeps a batch's non-deleted registrations only if OM_MIGRATE_ASSIGN_CONF has a row for
		// the instance's product, looked up through PM_INDEP_PROD_INST, and the given tache ID.
		// EXISTS means several matching configuration rows never duplicate a registration. The
		// column is spelled MIGRATE_TACHCE_ID here and in qrySOTacheIdByMigrate.
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT OMSB.ID,OMSB.INDEP_PROD_INST_ID,OMSB.MIGRATE_PROJ_BATCH_ID,OMSB.OLD_RES_ASSIGN_ID,OMSB.NEW_RES_ASSIGN_ID");
		sb.append(" FROM OM_MIGRATE_STORAGE_BASE OMSB WHERE OMSB.STATE!='10X' AND OMSB.MIGRATE_PROJ_BATCH_ID=?");
		sb.append(" AND EXISTS (SELECT 1 FROM OM_MIGRATE_ASSIGN_CONF CONF");
		sb.append(",PM_INDEP_PROD_INST PIPI");
		sb.append(" WHERE PIPI.ID = OMSB.INDEP_PROD_INST_ID");
		sb.append(" AND CONF.PRODUCT_ID = PIPI.INDEP_PROD_ID");
		sb.append(" AND CONF.MIGRATE_TACHCE_ID = ?)");
		Collection coll = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, migrateBatchId);
			stmt.setLong(2, migrateTacheId);
			rs = stmt.executeQuery();
			MigrateStorageBaseDto bean = null;
			while(rs.next()){
				bean = new MigrateStorageBaseDto();
				bean.setId(LongUtils.valueOf(rs.getObject("ID")));
				bean.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				bean.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				bean.setNewResAssignId(LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
				bean.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
				coll.add(bean);
			}
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return (MigrateStorageBaseDto []) coll.toArray(new MigrateStorageBaseDto[]{});
	}
	
	/**
	 * 查询迁改批次下的产品实例（分页）
	 * @param migrateProjBatchId
	 * @param pageIndex
	 * @param pageSize
	 * @throws SQLException
	 * @throws UOSException
	 */
	public MigrateStorageBasePageDto qryMigrateStoreBasePage(Long migrateProjBatchId,int pageIndex, int pageSize) throws SQLException,
	UOSException {
		// Paged form of qryMigrateStoreBaseByBatchId. The SQL has no ORDER BY, so which rows land
		// on which page depends on the order the database produces.
		MigrateStorageBasePageDto pageDto = new MigrateStorageBasePageDto();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ID,INDEP_PROD_INST_ID,MIGRATE_PROJ_BATCH_ID,OLD_RES_ASSIGN_ID,NEW_RES_ASSIGN_ID");
		sb.append(" FROM OM_MIGRATE_STORAGE_BASE WHERE STATE!='10X' AND MIGRATE_PROJ_BATCH_ID=?");
			
		int orderListCount = this.getOrderListCount(sb.toString(),migrateProjBatchId);
		if(pageSize<0){
			pageSize=orderListCount;
		}
		if(orderListCount==0){
			pageDto.setTotalSize(0);
			return pageDto;
		}  
		pageDto.setTotalSize((int)Math.ceil(((double)orderListCount)/pageSize));
		int startPage = 0;
		if(pageIndex>=pageDto.getTotalSize()){ 
			pageIndex = pageDto.getTotalSize();
			startPage = orderListCount - (pageIndex-1)*pageSize;
		}
		else{
			startPage = pageSize;
	   }
	   pageDto.setPageIndex(pageIndex);
	   pageDto.setPageSize(pageSize);
	   pageDto.setTotalRecords(orderListCount);
		Collection coll = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sb.toString(), (pageIndex-1)*pageSize, startPage,conn));
			int index = 1;
			stmt.setLong(index++, migrateProjBatchId);
			rs = stmt.executeQuery();
			MigrateStorageBaseDto bean = null;
			while(rs.next()){
				bean = new MigrateStorageBaseDto();
				bean.setId(LongUtils.valueOf(rs.getObject("ID")));
				bean.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				bean.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				bean.setNewResAssignId(LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
				bean.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
				coll.add(bean);
			}
			pageDto.setMigrateStorageBaseDto((MigrateStorageBaseDto[])coll.toArray(new MigrateStorageBaseDto[]{}));
			DAOUtils.dropDataPageTempTable(conn);
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return pageDto;
	}

	/**
	 * Replaces only NEW_RES_ASSIGN_ID and stamps MODIFY_DATE on the registration with the bean's
	 * ID; both IDs are unboxed and must be non-null. rollBackMigrateStoreBase can later copy
	 * OLD_RES_ASSIGN_ID back over this value.
	 */
	public void updateMigrateStoreBase(MigrateStorageBaseDto bean)
			throws SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try{
			conn = this.getConnection();
			StringBuffer sb = new StringBuffer();
			sb.append("UPDATE OM_MIGRATE_STORAGE_BASE SET NEW_RES_ASSIGN_ID=?,MODIFY_DATE=?");
			sb.append(" WHERE ID=?");
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, bean.getNewResAssignId());
			stmt.setTimestamp(2, DateUtilities.dateToTimeStamp(new Date()));
			stmt.setLong(3, bean.getId());
			stmt.executeUpdate();
		}finally{
			this.cleanUp(conn, null, stmt, null);
		}
	}
	
	//标记已派发的产品实例
	public void recordProdInstId(Long migrateBatchId, Long prodInstId)
	throws SQLException {
		// Marks a product instance's registrations as '10R'. migrateBatchId is matched against
		// B.ID, the owning migrate order, so the instance is marked in every batch of that order
		// rather than in one batch. qryAccNbr reads only '10R' registrations.
		Connection conn = null;
		PreparedStatement stmt = null;
		try{
			conn = this.getConnection();
			StringBuffer sb = new StringBuffer();
			sb.append("UPDATE OM_MIGRATE_STORAGE_BASE A SET A.STATE='10R'");
			sb.append(" WHERE A.INDEP_PROD_INST_ID=? AND A.MIGRATE_PROJ_BATCH_ID");
			sb.append(" IN(SELECT B.MIGRATE_PROJ_BATCH_ID FROM");
			sb.append(" OM_MIGRATE_PROJ_BATCH B WHERE B.ID=?)");
			stmt = conn.prepareStatement(sb.toString());
			// The product instance is bound first and the order ID second, following the
			// placeholder order in the SQL rather than the parameter order.
			stmt.setLong(1, prodInstId);
			stmt.setLong(2, migrateBatchId);
			stmt.executeUpdate();
		}finally{
			this.cleanUp(conn, null, stmt, null);
		}
	}

	public void updateMigrateOrder(MigrateOrderDto bean) throws SQLException {
		// Partial update: MODIFY_DATE is always set, and each other column only when its bean
		// value is non-null, so this method cannot clear a column to NULL. The SET clause and the
		// binds pass through the same null checks in the same order. They must be changed together
		// or values shift into the wrong columns.
		Connection conn = null;
		PreparedStatement stmt = null;
		try{
			conn = this.getConnection();
			StringBuffer sb = new StringBuffer();
			sb.append("UPDATE OM_MIGRATE_ORDER SET MODIFY_DATE=?");
			if(bean.getMigrateTypeId()!=null){
				sb.append(",MIGRATE_TYPE_ID=?");
			}
			if(bean.getProjName()!=null){
				sb.append(",PROJ_NAME=?");
			}
			// Unlike insertMigrateOrder, the project number is written as given; no GJGC- number
			// is generated here.
			if(bean.getProjNo()!=null){
				sb.append(",PROJ_NO=?");
			}
			if(bean.getReason()!=null){
				sb.append(",REASON=?");
			}
			if(bean.getRemark()!=null){
				sb.append(",REMARK=?");
			}
			if(bean.getState()!=null){
				sb.append(",STATE=?");
			}
			if(bean.getProjStartDate()!=null){
				sb.append(",PROJ_START_DATE=?");
			}
			if(bean.getProjEndDate()!=null){
				sb.append(",PROJ_END_DATE=?");
			}
			/**
			 * 迁改出局、转入局信息
			 */
			if(bean.getInExchIds() != null)
			{
				sb.append(",IN_EXCH_LIST=?");
			}
			if(bean.getInExchName() != null)
			{
				sb.append(",IN_EXCH_NAME=?");
			}
			if(bean.getOutExchIds() != null)
			{
				sb.append(",OUT_EXCH_LIST=?");
			}
			if(bean.getOutExchName() != null)
			{
				sb.append(",OUT_EXCH_NAME=?");
			}
			
			
			sb.append(" WHERE ID=?");
			stmt = conn.prepareStatement(sb.toString());
			// Binding walks the same sequence as the SET clause, with the bean's ID last for the
			// WHERE; that ID must be non-null.
			int i=1;
			java.util.Date date = new java.util.Date();
			stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			if(bean.getMigrateTypeId()!=null){
				stmt.setLong(i++, bean.getMigrateTypeId());
			}
			if(bean.getProjName()!=null){
				stmt.setString(i++, bean.getProjName());
			}
			if(bean.getProjNo()!=null){
				stmt.setString(i++, bean.getProjNo());
			}
			if(bean.getReason()!=null){
				stmt.setString(i++, bean.getReason());
			}
			if(bean.getRemark()!=null){
				stmt.setString(i++, bean.getRemark());
			}
			if(bean.getState()!=null){
				stmt.setString(i++, bean.getState());
			}
			if(bean.getProjStartDate()!=null){
				stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(bean.getProjStartDate()));
			}
			if(bean.getProjEndDate()!=null){
				stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(bean.getProjEndDate()));
			}
			/**
			 * 迁改出局、转入局信息
			 */
			if(bean.getInExchIds() != null)
			{
				stmt.setString(i++, bean.getInExchIds());
			}
			if(bean.getInExchName() != null)
			{
				stmt.setString(i++, bean.getInExchName());
			}
			if(bean.getOutExchIds() != null)
			{
				stmt.setString(i++, bean.getOutExchIds());
			}
			if(bean.getOutExchName() != null)
			{
				stmt.setString(i++, bean.getOutExchName());
			}
			stmt.setLong(i++, bean.getId());
			stmt.executeUpdate();
		}finally{
			this.cleanUp(conn, null, stmt, null);
		}
	}
	
	/**
	 * Fetches one resource assignment by ID into a DTO created up front, so a missing ID returns
	 * an empty DTO rather than null.
	 */
	public ResAssignDto queryResAssignDto(Long id) throws SQLException {
		ResAssignDto dto = new ResAssignDto();
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ID, OUT_SYSTEM, RES_CONTENT, CREATED_DATE, WORK_ORDER_ID");
		sb.append(" FROM PM_RES_ASSIGN WHERE ID =?");
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while(rs.next()){
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setOutSystem(rs.getString("OUT_SYSTEM"));
				String resContent = null;
				//Blob ==> string
				Blob blob = rs.getBlob("RES_CONTENT");
				// The whole blob is read into memory with its length cast to int, and new
				// String(byte[]) decodes it with the JVM's default charset. A NULL blob becomes
				// the empty string.
				if(blob != null){
					 byte[] temp = blob.getBytes(1, (int)blob.length());
					 resContent = new String(temp);
				}else{
					resContent = "";
				}
				dto.setResContent(resContent);
				dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				dto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
			}
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}	
		return dto;		
	}

	/**
	 * Maps a migrate tache ID to the service-order tache configured in OM_MIGRATE_ASSIGN_CONF.
	 * Returns null when no row matches; with several rows the last one read wins, and a NULL
	 * column comes back as 0 from getLong.
	 */
	public Long qrySOTacheIdByMigrate(Long migrateTacheId) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT SERVICE_ORDER_TACHE_ID ");
		sb.append(" FROM OM_MIGRATE_ASSIGN_CONF  WHERE MIGRATE_TACHCE_ID=?");
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Long customerDefinedTrace = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			int i=1;
			stmt.setLong(i++, migrateTacheId);
			rs = stmt.executeQuery();
			while(rs.next()){
				customerDefinedTrace = new Long(rs.getLong("SERVICE_ORDER_TACHE_ID"));
			}
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return customerDefinedTrace;
	}
	
	/**
	 * 工单查询
	 */
	public WorkOrderDto[] qryWrokOrderByRelaId(Long relaWorkOrderId) throws SQLException {
		// Lists work orders whose RELA_WORK_ORDER is the given ID and whose WORKITEMID is NULL,
		// each with its state name and its tache name (reached via UOS_TACHE_DEFINE). The inner
		// joins drop any work order lacking a state or tache definition row.
		StringBuffer sb = new StringBuffer ();
		sb.append("SELECT WWO.WORK_ORDER_CODE,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME");
		sb.append(" FROM WO_WORK_ORDER WWO");
		sb.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWO.WORK_ORDER_STATE=WWOS.WORK_ORDER_STATE");
		sb.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
		sb.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID");
		sb.append(" WHERE WWO.WORKITEMID IS NULL AND WWO.RELA_WORK_ORDER=?");
	
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Collection coll = new ArrayList();
	
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, relaWorkOrderId);
			rs = stmt.executeQuery();
			WorkOrderDto dto = null;
			while (rs.next()) {
				dto = new WorkOrderDto();
				dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				dto.setWorkOrderStateName(rs.getString("WORK_ORDER_STATE_NAME"));
				dto.setTacheName(rs.getString("TACHE_NAME"));
				coll.add(dto);
			}	
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return (WorkOrderDto [])coll.toArray(new WorkOrderDto []{});	
	}
	
	/**
	 * 查询迁改工程下的产品实例（分页），可按批次过滤
	 * @param orderId
	 * @param migrateProjBatchId
	 * @param pageIndex
	 * @param pageSize
	 * @param resAssignId
	 * @throws SQLException
	 * @throws UOSException
	 */
	public MigrateProdInstPageDto qryMigrateProdInstDto(Long orderId, Long migrateProjBatchId,
			int pageIndex, int pageSize, Long resAssignId) throws SQLException,
			UOSException {
		// Paged list of registrations for a migrate order (bound to OMPB.ID), optionally narrowed
		// to one batch. Both the count helper and the page query bind the order ID first and the
		// batch ID second, only when it is non-null, matching the optional clause.
		MigrateProdInstPageDto pageDto = new MigrateProdInstPageDto();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT OMPB.MIGRATE_PROJ_BATCH_ID,");
		sb.append("       OMPB.BATCH_NAME,");
		sb.append("       OMSB.INDEP_PROD_INST_ID,");
		sb.append("       OMWO.WORK_ORDER_ID,");
		sb.append("       OMSB.OLD_RES_ASSIGN_ID,");
		sb.append("       OMSB.NEW_RES_ASSIGN_ID");
		sb.append("  FROM OM_MIGRATE_PROJ_BATCH   OMPB,");
		sb.append("       OM_MIGRATE_STORAGE_BASE OMSB,");
		sb.append("       OM_MIGRATE_WORK_ORDER   OMWO");
		sb.append(" WHERE OMSB.MIGRATE_PROJ_BATCH_ID = OMPB.MIGRATE_PROJ_BATCH_ID");
		// (+) is Oracle's outer-join marker on the OMWO side. Registrations without a work order
		// are kept with WORK_ORDER_ID NULL, and a registration with several work-order rows
		// appears once per row.
		sb.append("   AND OMWO.MIGRATE_STORAGE_BASE_ID(+) = OMSB.ID");
		sb.append(" AND OMSB.STATE!='10X' AND OMPB.ID=? ");
		if(migrateProjBatchId!=null){
			sb.append(" AND OMPB.MIGRATE_PROJ_BATCH_ID=? ");
		}
		
		// Ordering by batch ID keeps each batch's rows together across pages; order within a batch
		// is left to the database.
		sb.append(" ORDER BY OMPB.MIGRATE_PROJ_BATCH_ID");
		
		int orderListCount = this.getOrderListCount(sb.toString(),orderId,migrateProjBatchId,resAssignId);
		if(pageSize<0){
			pageSize=orderListCount;
		}
		if(orderListCount==0){
			pageDto.setTotalSize(0);
			return pageDto;
		}  
		// The clamp below also covers an oversize pageIndex: asking for page 9 of 12 rows at
		// pageSize 5 (3 pages) returns page 3 holding 12 - 10 = 2 rows.
		pageDto.setTotalSize((int)Math.ceil(((double)orderListCount)/pageSize));
		int startPage = 0;
		if(pageIndex>=pageDto.getTotalSize()){ 
			pageIndex = pageDto.getTotalSize();
			startPage = orderListCount - (pageIndex-1)*pageSize;
		}
		else{
			startPage = pageSize;
		}
		pageDto.setPageIndex(pageIndex);
		pageDto.setPageSize(pageSize);
		pageDto.setTotalRecords(orderListCount);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Collection coll = new ArrayList();
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sb.toString(), (pageIndex-1)*pageSize, startPage,conn));
			int index = 1;
			stmt.setLong(index++, orderId);
			if(migrateProjBatchId!=null){
				stmt.setLong(index++, migrateProjBatchId);
			}
			rs = stmt.executeQuery();
			MigrateProdInstDto bean;
			while(rs.next()){
				bean = new MigrateProdInstDto();
				bean.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				bean.setMigrateBatchName(rs.getString("BATCH_NAME"));
				bean.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				bean.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
				bean.setNewResAssignId(LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
				
				// isSend is "1" when the outer join found an OM_MIGRATE_WORK_ORDER row for the
				// registration and "0" when it found none.
				if(rs.getObject("WORK_ORDER_ID")==null){
					bean.setIsSend("0");
				}else{
					bean.setIsSend("1");
				}
				coll.add(bean);
			}
			pageDto.setMigrateProdInstDto((MigrateProdInstDto[])coll.toArray(new MigrateProdInstDto[]{}));
			DAOUtils.dropDataPageTempTable(conn);
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return pageDto;
	}
	
	/**
	 * Unpaged counterpart of qryMigrateProdInstDto, written with an ANSI LEFT JOIN instead of (+).
	 * It returns the same rows ordered by batch but does not set isSend.
	 */
	public MigrateProdInstDto[] qryAllMigrateProdInst(Long orderId) 
		throws SQLException{
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT OMPB.MIGRATE_PROJ_BATCH_ID,OMPB.BATCH_NAME,OMSB.INDEP_PROD_INST_ID,OMWO.WORK_ORDER_ID");
		sb.append(",OMSB.OLD_RES_ASSIGN_ID,OMSB.NEW_RES_ASSIGN_ID");
		sb.append(" FROM OM_MIGRATE_PROJ_BATCH OMPB");
		sb.append(" JOIN OM_MIGRATE_STORAGE_BASE OMSB ON OMSB.MIGRATE_PROJ_BATCH_ID=OMPB.MIGRATE_PROJ_BATCH_ID");
		sb.append(" LEFT JOIN OM_MIGRATE_WORK_ORDER OMWO ON OMWO.MIGRATE_STORAGE_BASE_ID=OMSB.ID");
		sb.append(" WHERE OMSB.STATE!='10X' AND OMPB.ID=? ORDER BY OMPB.MIGRATE_PROJ_BATCH_ID");
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Collection coll = new ArrayList();
		
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, orderId);
			rs = stmt.executeQuery();
			MigrateProdInstDto bean;
			
			while(rs.next()){
				bean = new MigrateProdInstDto();
				bean.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				bean.setMigrateBatchName(rs.getString("BATCH_NAME"));
				bean.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				bean.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
				bean.setNewResAssignId(LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
				
				coll.add(bean);
			}
			
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		
		return (MigrateProdInstDto[])coll.toArray(new MigrateProdInstDto[]{});
	}
	/*
	 * 根据storage_base_id查询工单ID
	 */
	public Long qryWorkOrderId(Long migrate_storage_base_id)
	throws SQLException{
		// Returns the work order linked to a registration, or null when there is none; if several
		// rows exist, the last one read is returned.
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT WORK_ORDER_ID FROM OM_MIGRATE_WORK_ORDER WHERE MIGRATE_STORAGE_BASE_ID=?");
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Long workOrderId = null;

		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setLong(1, migrate_storage_base_id);
			rs = stmt.executeQuery();
			
			while(rs.next()){
				workOrderId = LongUtils.valueOf(rs.getObject("WORK_ORDER_ID"));
			}
			
		}finally{
			this.cleanUp(conn, null, stmt, rs);
		}
		return workOrderId;
	}
	
	/**
	 * Builds the generated project number by prefixing the ID: 58 becomes GJGC-58. proId must be
	 * non-null.
	 */
	private String createProjNo(Long proId){
		return new StringBuffer().append("GJGC-").append(proId.toString()).toString();
	}

	/**
	 * Accepts a comma list, optionally wrapped in parentheses and with quoted items, and returns
	 * the bare items. "('11', '12')" is trimmed, loses its parentheses, splits into "'11'" and "
	 * '12'", and each is trimmed and unquoted to 11 and 12. An empty input still yields one empty
	 * item, so callers always get at least one placeholder.
	 */
	private String[] splitIdList(String ids){
		String s = ids.trim();
		if(s.startsWith("(") && s.endsWith(")")){
			s = s.substring(1, s.length()-1);
		}
		String[] items = s.split(",");
		for(int k=0; k<items.length; k++){
			String v = items[k].trim();
			// The length()>1 test keeps a lone quote character from being treated as both opening
			// and closing quote, so substring(1, 0) is never attempted.
			if(v.length()>1 && v.startsWith("'") && v.endsWith("'")){
				v = v.substring(1, v.length()-1);
			}
			items[k] = v;
		}
		return items;
	}

	/**
	 * Builds a parenthesised list of count question marks for an IN clause: 3 gives (?,?,?), 1
	 * gives (?), 0 gives ().
	 */
	private String placeholders(int count){
		StringBuffer marks = new StringBuffer("(");
		for(int k=0; k<count; k++){
			if(k>0){
				marks.append(",");
			}
			marks.append("?");
		}
		return marks.append(")").toString();
	}

	/* (non-Javadoc)
	 * @see com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAO#updateMigrateProjBatch(java.lang.String[], int)
	 */
	public void updateMigrateProjBatch(String[] batchIds, int state) throws SQLException {
		// Builds one "?," per batch ID and then trims the final comma: two IDs give "?,?," and
		// then IN(?,?). An empty array makes substring(0, -1) throw
		// StringIndexOutOfBoundsException before any connection is opened.
		String proBatchId = "";
		for(int i=0; i<batchIds.length; i++){
			proBatchId = new StringBuffer().append(proBatchId).append("?").append(",").toString();
		}
		String batchState = null;
		
		// Maps the numeric state to a batch state code: 3 to '10A', 2 to '10B', 1 to '10C',
		// anything else to '10X', which the batch queries here treat as deleted.
		if(state == 3){
			batchState = "10A";
		}else if(state == 2){
			batchState = "10B";
		}else if(state == 1){
			batchState = "10C";
		}else{
			batchState = "10X";
		}
		String sql = new StringBuffer()
		.append("UPDATE OM_MIGRATE_PROJ_BATCH SET STATE=?,STATE_DATE=? WHERE MIGRATE_PROJ_BATCH_ID IN(")
		.append(proBatchId.substring(0, proBatchId.length()-1)).append(")").toString();
		
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			java.util.Date date = new java.util.Date();
			ps.setString(1, batchState);
			ps.setTimestamp(2, DateUtilities.dateToTimeStamp(date));
			for(int i=0; i<batchIds.length; i++){
				// Batch IDs start at parameter 3 because 1 and 2 hold STATE and STATE_DATE; they
				// are bound as strings.
				ps.setString(i+3, batchIds[i]);
			}
			ps.executeUpdate();
		}finally{
			this.cleanUp(conn, null, ps, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAO#queryBtachIdList(java.lang.Long)
	 */
	public Collection queryBtachIdList(Long ownerId) throws SQLException {
		// Returns, as Strings, the IDs of a migrate order's batches in state '10B' or '10C', the
		// codes updateMigrateProjBatch writes for states 2 and 1. An empty collection means none.
		String sql = "SElECT MIGRATE_PROJ_BATCH_ID FROM OM_MIGRATE_PROJ_BATCH WHERE STATE IN ('10B','10C') AND ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		Collection coll = new ArrayList();
		try{
			conn =this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, ownerId);
			rs = ps.executeQuery();
			while(rs.next()){
				String btachId = rs.getString("MIGRATE_PROJ_BATCH_ID");
				coll.add(btachId);
			}
		}finally{
			this.cleanUp(conn, null, ps, rs);
		}
		return coll;
	}

	/* (non-Javadoc)
	 * @see com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAO#deleteMigrateProj(java.lang.Long)
	 */
	public void deleteMigrateProj(Long ownerId) throws SQLException {
		// Soft delete: the migrate order gets STATE '10X' and a new MODIFY_DATE, which hides it
		// from qryMigrateOrderByCond. Its batches and registrations are not touched here.
		String sql = "UPDATE OM_MIGRATE_ORDER SET STATE='10X',MODIFY_DATE=? WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(new java.util.Date()));
			ps.setLong(2, ownerId);
			ps.executeUpdate();
		}finally{
			this.cleanUp(conn, null, ps, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAO#deleteMigrateStoreBase(java.lang.String[])
	 */
	public void deleteMigrateStoreBase(String[] batchIds) throws SQLException {
		// Soft-deletes every registration of the given batches by setting STATE to '10X'.
		// Placeholders are built as in updateMigrateProjBatch, with IDs bound from parameter 2
		// after MODIFY_DATE; an empty array throws the same StringIndexOutOfBoundsException.
		String btachId = "";
		for(int i=0; i<batchIds.length; i++){
			btachId = new StringBuffer().append(btachId).append("?").append(",").toString();
		}
		String sql = new StringBuffer().append("UPDATE OM_MIGRATE_STORAGE_BASE SET STATE='10X',MODIFY_DATE=?")
		.append(" WHERE MIGRATE_PROJ_BATCH_ID IN(").append(btachId.substring(0,btachId.length()-1)).append(")").toString();
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(new java.util.Date()));
			for(int i=0; i<batchIds.length; i++){
				ps.setString(i+2, batchIds[i]);
			}
			ps.executeUpdate();
		}finally{
			this.cleanUp(conn, null, ps, null);
		}
	}

	public void rollBackMigrateStoreBase(String[] batchIds) throws SQLException {
		String btachId = "";
		for(int i=0; i<batchIds.length; i++){
			btachId = new StringBuffer().append(btachId).append("?").append(",").toString();
		}
		// Undoes resource reassignment for whole batches by copying OLD_RES_ASSIGN_ID over
		// NEW_RES_ASSIGN_ID; where the old value is NULL, the new one becomes NULL too. No state
		// is checked, so soft-deleted registrations are reset as well.
		String sql = new StringBuffer().append("UPDATE OM_MIGRATE_STORAGE_BASE SET NEW_RES_ASSIGN_ID=OLD_RES_ASSIGN_ID,MODIFY_DATE=?")
		.append(" WHERE MIGRATE_PROJ_BATCH_ID IN(").append(btachId.substring(0,btachId.length()-1)).append(")").toString();
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(new java.util.Date()));
			for(int i=0; i<batchIds.length; i++){
				ps.setString(i+2, batchIds[i]);
			}
			ps.executeUpdate();
		}finally{
			this.cleanUp(conn, null, ps, null);
		}
	}

	public int insertMigrateType(String migrateTypeName, String migrateTypeCode,
			String comments) throws SQLException {
		// Adds an active migrate type with a key from the OM_MIGRATE_TYPE sequence and returns the
		// update count. The sequence is read before the connection is opened. A UOSException from
		// it is rethrown as an SQLException carrying only its message.
		String sql = "INSERT INTO OM_MIGRATE_TYPE(MIGRATE_TYPE_ID,MIGRATE_TYPE_NAME,MIGRATE_TYPE_CODE,COMMENTS,STATE) VALUES(?,?,?,?,'10A') ";
		Connection conn = null;
		PreparedStatement ps = null;
		int i = 1;
		try{
			Long migrateTypeId  = new Long(SequenceGenerator.getSequenceValue("OM_MIGRATE_TYPE", 9));
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(i++, migrateTypeId);
			ps.setString(i++, migrateTypeName);
			ps.setString(i++, migrateTypeCode);
			ps.setString(i++, comments);
			return ps.executeUpdate();
		}catch(UOSException e){
			throw new SQLException(e.getMessage());
		} finally{
			this.cleanUp(conn, null, ps, null);
		}
	}

	public int updateMigrateType(String migrateTypeName, String migrateTypeCode,
			String comments) throws SQLException {
		// Renames a type and replaces its comments, matching on the code, which cannot itself be
		// changed this way. Returns the number of rows hit, 0 for an unknown code; soft-deleted
		// types are updated too.
		String sql = "UPDATE OM_MIGRATE_TYPE SET MIGRATE_TYPE_NAME=? ,COMMENTS=? WHERE MIGRATE_TYPE_CODE=? ";
		Connection conn = null;
		PreparedStatement ps = null;
		int i = 1;
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(i++, migrateTypeName);
			ps.setString(i++, comments);
			ps.setString(i++, migrateTypeCode);
			return ps.executeUpdate();
		}finally{
			this.cleanUp(conn, null, ps, null);
		}
	}

	public int deleteMigrateType(String migrateTypeCode) throws SQLException {
		// Soft delete by code, after which qryMigrateType stops listing the type; the return value
		// tells how many rows changed.
		String sql = "UPDATE OM_MIGRATE_TYPE SET STATE='10X' WHERE MIGRATE_TYPE_CODE=? ";
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, migrateTypeCode);
			return ps.executeUpdate();
		}finally{
			this.cleanUp(conn, null, ps, null);
		}
	}
	
	public AccNbrPageDto qryAccNbr(Long ownerId, int pageIndex, int pageSize) throws SQLException,
	UOSException {
		// Paged list of phone numbers (resource type ACC_NBR) of product instances in any batch of
		// a migrate order (D.ID). Only registrations marked '10R' by recordProdInstId and active
		// number links count. An instance with several numbers contributes several entries, and no
		// ORDER BY is given.
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT ACC_NBR FROM PM_NBR A ");
		//电话号码资源
		sb.append(" JOIN PB_RES_TYPE E ON E.RES_TYPE=A.ACC_NBR_TYPE");
		//产品实例与电话号码关联
		sb.append(" JOIN PM_INDEP_PROD_INST_NBR B ON A.ID = B.NBR_ID");
		//批量迁转登记
		sb.append(" JOIN OM_MIGRATE_STORAGE_BASE C ON B.INDEP_PROD_INST_ID = C.INDEP_PROD_INST_ID");
		//批次
		sb.append(" JOIN OM_MIGRATE_PROJ_BATCH D ON C.MIGRATE_PROJ_BATCH_ID = D.MIGRATE_PROJ_BATCH_ID");
		sb.append(" WHERE E.RES_TYPE_CODE='ACC_NBR' AND B.STATE='10A' AND C.STATE='10R' AND D.ID=? ");
	
		AccNbrPageDto pageDto = new AccNbrPageDto();
		Collection coll = new ArrayList();
		
		// The count reuses the one-placeholder helper with the owner ID, the same value bound to
		// D.ID in the page query.
		int orderListCount = this.getOrderListCount(sb.toString(), ownerId);
		if (pageSize < 0) {
			pageSize = orderListCount;
		}
		if (orderListCount == 0) {
			pageDto.setTotalSize(0);
			return pageDto;
		}
		pageDto.setTotalSize((int) Math.ceil(((double) orderListCount)/ pageSize));
		int startPage = 0;
		if (pageIndex >= pageDto.getTotalSize()) {
			pageIndex = pageDto.getTotalSize();
			startPage = orderListCount - (pageIndex - 1) * pageSize;
		} else {
			startPage = pageSize;
		}
		pageDto.setPageIndex(pageIndex);
		pageDto.setPageSize(pageSize);
		pageDto.setTotalRecords(orderListCount);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			conn = this.getConnection();
			stmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sb.toString(), (pageIndex - 1) * pageSize, startPage, conn));
			stmt.setLong(1, ownerId);
			rs = stmt.executeQuery();
			
			while (rs.next()) {
				coll.add(rs.getString("ACC_NBR"));
			}
			
			pageDto.setAccNbrs((String[])coll.toArray(new String[] {}));
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			this.cleanUp(conn, null, stmt, rs);
		}
		
		return pageDto;
	}
	
	//根据产品实例查询产品名
	public String qryProdInst(Long indepProdInstId) throws SQLException {
		// Returns the product name of a product instance, or null if the instance is unknown; if
		// several rows match, the last one read wins.
		String sql = "SELECT B.NAME FROM PM_INDEP_PROD_INST A,PM_PRODUCT B WHERE A.INDEP_PROD_ID=B.ID AND A.ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		String indepProdName = null;
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, indepProdInstId);
			rs = ps.executeQuery();
			while(rs.next()){
				indepProdName = rs.getString(1);
			}
		}finally{
			this.cleanUp(conn, null, ps, rs);
		}
		return indepProdName;
	}
	
	/**
	 * 判断是否拥有ADSL业务（组合业务）
	 * @param indepProdInstId
	 * @throws SQLException
	 */
	public ProdInstGroupDto isHaveADSL(Long indepProdInstId) throws SQLException {
		// Returns the active group of type '10B' containing the instance, with its group ID and
		// primary instance ID, or null when there is no such group. Only the last row read is kept
		// if several match.
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT A.ID,A.PRIMARY_PROD_INST_ID FROM PM_PROD_INST_GROUP A,PM_PROD_INST_GROUP_RELA B WHERE A.ID=B.PROD_INST_GROUP_ID ");
		sb.append("AND A.PROD_GROUP_TYPE='10B' AND A.STATE='10A' AND B.INDEP_PROD_INST_ID=?");		
		Connection conn = null;
		PreparedStatement ps = null;
		java.sql.ResultSet rs =null;
		ProdInstGroupDto bean = null;		
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sb.toString());
			ps.setLong(1, indepProdInstId);
			rs = ps.executeQuery();
			
			while(rs.next()){
				bean = new ProdInstGroupDto();
				bean.setId(LongUtils.valueOf(rs.getObject(1)));
				bean.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject(2)));
			}
		}finally{
			this.cleanUp(conn, null, ps, rs);
		}
		return bean;
	}
	
	/**
	 * 查询组合业务中除宽带外的产品实例ID
	 * @param prodInstGroupId
	 * @param adslInstId
	 * @throws SQLException
	 */
	public Long qryADSLProdId(Long prodInstGroupId,Long adslInstId) throws SQLException {
		// Returns an active member of the group other than the given instance; null if there is
		// none and, with several members, the last one read.
		String sql = "SELECT INDEP_PROD_INST_ID FROM PM_PROD_INST_GROUP_RELA WHERE PROD_INST_GROUP_ID=? AND STATE='10A' AND INDEP_PROD_INST_ID!=?";
		Connection conn = null;
		PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		Long adslProdId = null;
		
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, prodInstGroupId);
			ps.setLong(2, adslInstId);
			rs = ps.executeQuery();
			while(rs.next()){
				adslProdId = LongUtils.valueOf(rs.getObject(1));
			}
		}finally{
			this.cleanUp(conn, null, ps, rs);
		}
		return adslProdId;
	}
	
	/**
	 * 根据批次名称查询迁改工程下是否存在该批次
	 * @param ownerId
	 * @param batchName
	 * @throws SQLException
	 */
	public Long qryBatchByName(Long ownerId, String batchName) throws SQLException {
		// Returns the key of a non-deleted batch with exactly this name under the migrate order,
		// or null, so a null result means the name is not yet used there.
		String sql = "SELECT MIGRATE_PROJ_BATCH_ID FROM OM_MIGRATE_PROJ_BATCH WHERE ID=? AND STATE!='10X' AND BATCH_NAME=?";
		Connection conn = null;
		PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		Long proBatchId = null;
		
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, ownerId);
			ps.setString(2,batchName);
			rs = ps.executeQuery();
			while(rs.next()){
				proBatchId = LongUtils.valueOf(rs.getObject(1));
			}
		}finally{
			this.cleanUp(conn, null, ps, rs);
		}
		return proBatchId;
	}

	public MigrateInterfaceDto qryInfScalpelProcessByKey(MigrateProdInstDto dto)
			throws SQLException {
		// Looks up the process record for a product instance and batch. A null key is bound as SQL
		// NULL, and product_id = NULL is never true in SQL, so no row matches and an empty DTO is
		// returned.
		Connection conn = null;
		PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		int i = 1;
		MigrateInterfaceDto bean = new MigrateInterfaceDto();
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(QUERY_INF_SCALPEL_PROCESS_BY_PRIKEY);
			
			//设置产品ID
			if(dto.getIndepProdInstId()!=null){
				ps.setLong(i++, dto.getIndepProdInstId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			
			//设置批次ID
			if(dto.getMigrateProjBatchId()!=null){
				ps.setLong(i++, dto.getMigrateProjBatchId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			rs = ps.executeQuery();
			
			// Columns are read by position in the SELECT order of
			// QUERY_INF_SCALPEL_PROCESS_BY_PRIKEY, with j running from 1 to 11, and only the first
			// row is used. The key fields are copied from the request only when a row is found.
			int j = 1;
			if(rs.next()){
				bean.setProductId(dto.getIndepProdInstId());
				bean.setBatchId(dto.getMigrateProjBatchId());
				bean.setOldLogicNo(rs.getString(j++));
				bean.setNewLogicNo(rs.getString(j++));
				bean.setOldPhysicNo(rs.getString(j++));
				bean.setNewPhysicNo(rs.getString(j++));
				bean.setOldExchId(rs.getString(j++));
				bean.setNewExchId(rs.getString(j++));
				bean.setStateTime(rs.getTimestamp(j++));
				bean.setUpdTime(rs.getTimestamp(j++));
				bean.setScalpelState(rs.getString(j++));
				bean.setComments(rs.getString(j++));
				// scalpel_type is read with getString and converted with LongUtils.valueOf rather
				// than read as a number.
				bean.setScalpelType(LongUtils.valueOf(rs.getString(j)));
			}
		}finally{
			this.cleanUp(conn, null, ps, rs);
		}
		return bean;
	}

	public void updateInfScalpelProcess(MigrateInterfaceDto dto)
			throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		int i = 1;
		// Partial update keyed by product_id and batch_id. upd_time is always set from the DTO,
		// without a null check; each other column is set only when non-null. The SQL is fully
		// assembled before prepareStatement, and the bind section repeats the same null checks in
		// the same order.
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE inf_scalpel_process SET ");
		sb.append("upd_time = ?");
		try{
			conn = this.getConnection();
			
			//old_logic_no = ?
			if(dto.getOldLogicNo() != null){
				sb.append(", old_logic_no = ?");
			}
			
			//new_logic_no = ?
			if(dto.getNewLogicNo() != null){
				sb.append(", new_logic_no = ?");
			}
			
			//old_physic_no = ?
			if(dto.getOldPhysicNo() != null){
				sb.append(", old_physic_no = ?");
			}
			
			//new_physic_no = ?
			if(dto.getNewPhysicNo() != null){
				sb.append(", new_physic_no = ?");
			}
			
			//old_exch_id = ?
			if(dto.getOldExchId() != null){
				sb.append(", old_exch_id = ?");
			}
			
			//new_exch_id = ?
			if(dto.getNewExchId() != null){
				sb.append(", new_exch_id = ?");
			}
			
			//state_time = ?
			if(dto.getStateTime() != null){
				sb.append(", state_time = ?");
			}
			
			//scalpel_state = ?
			if(dto.getScalpelState() != null){
				sb.append(", scalpel_state = ?");
			}
			
			//comments = ?
			if(dto.getComments() != null){
				sb.append(", comments = ?");
			}
			
			//scalpel_type = ?
			if(dto.getScalpelType() != null){
				sb.append(", scalpel_type = ?");
			}
			
			//product_id = ? AND batch_id = ?
			sb.append(" WHERE product_id = ? AND batch_id = ?");
			
			ps = conn.prepareStatement(sb.toString());
			
			//upd_time = ?
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getUpdTime()));
			
			//old_logic_no = ?
			if(dto.getOldLogicNo() != null){
				ps.setString(i++, dto.getOldLogicNo());
			}
			
			//new_logic_no = ?
			if(dto.getNewLogicNo() != null){
				ps.setString(i++, dto.getNewLogicNo());
			} 
			
			//old_physic_no = ?
			if(dto.getOldPhysicNo() != null){
				ps.setString(i++, dto.getOldPhysicNo());
			} 
			
			//new_physic_no = ?
			if(dto.getNewPhysicNo() != null){
				ps.setString(i++, dto.getNewPhysicNo());
			}
			
			//old_exch_id = ?
			if(dto.getOldExchId() != null){
				ps.setString(i++, dto.getOldExchId());
			}
			
			//new_exch_id = ?
			if(dto.getNewExchId() != null){
				ps.setString(i++, dto.getNewExchId());
			}
			
			//state_time = ?
			if(dto.getStateTime() != null){
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getStateTime()));
			}
			
			//scalpel_state = ?
			if(dto.getScalpelState() != null){
				ps.setString(i++, dto.getScalpelState());
			}
			
			//comments = ?
			if(dto.getComments() != null){
				ps.setString(i++, dto.getComments());
			}
			
			//scalpel_type = ?
			if(dto.getScalpelType() != null){
				ps.setLong(i++, dto.getScalpelType().longValue());
			}
			
			//product_id = ? AND batch_id = ?
			ps.setLong(i++, dto.getProductId().longValue());
			// Like the product ID above it, the batch ID is unboxed with longValue, so both must
			// be non-null; a NullPointerException here still releases the connection in the
			// finally block.
			ps.setLong(i++, dto.getBatchId().longValue());
			ps.executeUpdate();
		}finally{
			this.cleanUp(conn, null, ps, null);
		}
	}

	public void recordInfScalpelProcess(MigrateInterfaceDto dto)
			throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		// Inserts a full process row. All thirteen values are bound, each null one as SQL NULL, in
		// the column order of INSERT_INTO_INF_SCALPEL_PROCESS: product_id and batch_id first,
		// scalpel_type last.
		int i = 1;
		
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(INSERT_INTO_INF_SCALPEL_PROCESS);
			
			//product_id, batch_id, old_logic_no, new_logic_no, old_physic_no, new_physic_no, old_exch_id, new_exch_id, state_time, upd_time, scalpel_state, comments, scalpel_type
			if(dto.getProductId()!=null){
				ps.setLong(i++, dto.getProductId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			if(dto.getBatchId()!=null){
				ps.setLong(i++, dto.getBatchId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			if(dto.getOldLogicNo()!=null){
				ps.setString(i++, dto.getOldLogicNo());
			}else{
				ps.setNull(i++, Types.VARCHAR);
			}
			if(dto.getNewLogicNo()!=null){
				ps.setString(i++, dto.getNewLogicNo());
			}else{
				ps.setNull(i++, Types.VARCHAR);
			}
			if(dto.getOldPhysicNo()!=null){
				ps.setString(i++, dto.getOldPhysicNo());
			}else{
				ps.setNull(i++, Types.VARCHAR);
			}
			if(dto.getNewPhysicNo()!=null){
				ps.setString(i++, dto.getNewPhysicNo());
			}else{
				ps.setNull(i++, Types.VARCHAR);
			}
			if(dto.getOldExchId()!=null){
				ps.setString(i++, dto.getOldExchId());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			if(dto.getNewExchId()!=null){
				ps.setString(i++, dto.getNewExchId());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			if(dto.getStateTime()!=null){
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getStateTime()));
			}else{
				ps.setNull(i++, Types.DATE);
			}
			if(dto.getUpdTime()!=null){
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getUpdTime()));
			}else{
				ps.setNull(i++, Types.DATE);
			}
			if(dto.getScalpelState()!=null){
				ps.setString(i++, dto.getScalpelState());
			}else{
				ps.setNull(i++, Types.CHAR);
			}
			if(dto.getComments()!=null){
				ps.setString(i++, dto.getComments());
			}else{
				ps.setNull(i++, Types.VARCHAR);
			}
			if(dto.getScalpelType()!=null){
				ps.setLong(i++, dto.getScalpelType().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			ps.executeUpdate();
		}finally{
			this.cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 根据indepProdInstId查询客户姓名--RoleType为归属用户
	 * @throws SQLException
	 */
	public String qryCustName(Long indepProdInstId) throws SQLException {
		// Returns the party name of the instance's active party with ROLE_TYPE '1', or null if
		// there is none; with several, the last one read.
		String sql = "SELECT PARTY_NAME FROM PM_PROD_INST_PARTY WHERE ROLE_TYPE='1' AND STATE='10A' AND INDEP_PROD_INST_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		java.sql.ResultSet rs = null ;
		String custName = null;
		
		try{
			conn = this.getConnection();
			ps= conn.prepareStatement(sql);
			ps.setLong(1, indepProdInstId);
			rs = ps.executeQuery();
			while(rs.next()){
				custName = rs.getString(1);
			}
		}finally{
			this.cleanUp(conn, null, ps, rs);
		}
		return custName;
	}
	
	/**
	 * 根据indepProdInstId获取组合的产品名字
	 * @param indepProdInstId
	 * 
	 */
	public String qryDependProdName(Long indepProdInstId) throws SQLException{
		String sql = "SELECT B.NAME FROM PM_DEPEND_PROD_INST A,PM_PRODUCT B WHERE A.DEPEND_PROD_ID=B.ID AND B.STATE='10A' AND A.INDEP_PROD_INST_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		// Joins the names of the instance's active dependent products with a comma after each, so
		// products A and B give "A,B,". With none, the empty string is returned, never null.
		String leaseProdName = "";
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, indepProdInstId);
			rs = ps.executeQuery();
			while(rs.next()){
				leaseProdName = new StringBuffer().append(leaseProdName).append(rs.getString(1)).append(",").toString();
			}
		}finally{
			this.cleanUp(conn, null, ps, rs);
		}
		return leaseProdName;		
	}

	public void insertOmSoAttr(Long orderId, String attrSpecCode, String attrSpecValue) throws SQLException, UOSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try{
			conn = this.getConnection();
			// INSERT_INTO_OM_SO_ATTR_SQL has no column list, so the four values go in table column
			// order: a new OM_SO_ATTR sequence key, the order ID, the attribute code and its
			// value.
			ps = conn.prepareStatement(INSERT_INTO_OM_SO_ATTR_SQL);
			
			// The sequence is drawn after the connection is opened. A UOSException from it
			// propagates unchanged, unlike in insertMigrateType, and cleanUp still runs.
			ps.setLong(1, new Long(SequenceGenerator.getSequenceValue("OM_SO_ATTR",9)));
			ps.setLong(2, orderId);
			ps.setString(3, attrSpecCode);
			ps.setString(4, attrSpecValue);
			ps.executeUpdate();
		}finally{
			this.cleanUp(conn, null, ps, rs);
		}
	}
}
