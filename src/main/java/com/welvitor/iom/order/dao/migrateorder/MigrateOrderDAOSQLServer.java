/*
 * Reads and writes the migration-project tables (project rows, batches, storage base rows,
 * order-handle links) and the related order, resource-assignment and work-order tables through
 * JDBC prepared statements. Each public method opens its own connection with getConnection and
 * releases it with cleanUp in a finally block, so the methods share no state beyond the logger and
 * need no call order. The data itself chains: a project row keyed by an order id, batches that
 * point at the project through their ID column, and storage base rows that point at a batch. The
 * four paged queries first count rows through a getOrderListCount overload, clamp the requested
 * page, then fetch that slice through DAOUtils.populateQuerySQL and drop the paging table. Deletes
 * are soft: rows get STATE '10X', and many reads filter on STATE.
 */
package com.welvitor.iom.order.dao.migrateorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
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
 * 迁移实现类
 */
public class MigrateOrderDAOSQLServer extends MigrateOrderDAOImpl  {
	/**
	 * Log4j logger for the class; only qryMigrateOrderByCond writes to it, logging the built query
	 * SQL at debug level.
	 */
	private static Logger logger = Logger.getLogger(MigrateOrderDAOSQLServer.class);

	/**
	 * 迁移工程主表数据入库
	 * @param migrateOrderDto
	 * @return int
	 * @throws SQLException
	 */
	 public int insertMigrateOrder(MigrateOrderDto  migrateOrderDto) throws  SQLException{
		 // index is the running parameter position. Each set or setNull call advances it exactly
		 // once, so the positions stay aligned with the thirteen columns even when optional values
		 // are null.
		 int index=1;
		 StringBuffer sql = new StringBuffer("INSERT INTO OM_MIGRATE_ORDER(ID,MIGRATE_TYPE_ID,PROJ_NAME" +
				 ",PROJ_NO,REASON,REMARK,CREATE_STAFF_ID,CREATE_ORG_ID,CREATE_DATE" +
				 ",STATE,MODIFY_DATE,PROJ_START_DATE,PROJ_END_DATE)" +
				 " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?) ");
		 Connection conn	= null;
		 PreparedStatement ps = null;
		 try{
			 conn	= getConnection();
			 ps = conn.prepareStatement(sql.toString());
			 // getId is unboxed by setLong and must be non-null. qryMigrateOrderInfo later finds
			 // this row only through a join on OO.ID=OMO.ID, so the id must also exist in
			 // OM_ORDER.
			 ps.setLong(index++, migrateOrderDto.getId());
			 // Nullable numeric and text columns are bound with setNull and an explicit SQL type,
			 // because setLong cannot take a null Long.
			 if(migrateOrderDto.getMigrateTypeId() != null){
				 ps.setLong(index++, migrateOrderDto.getMigrateTypeId());
			 }else{
				 ps.setNull(index++, Types.NUMERIC);
			 }
			 ps.setString(index++, migrateOrderDto.getProjName());
			 // The project number is derived from the id and written back into the DTO before
			 // binding, so the caller sees the stored value and any ProjNo it set is replaced. Id
			 // 1001 gives "GJGC-1001".
			 migrateOrderDto.setProjNo(createProjNo(migrateOrderDto.getId()));
			 ps.setString(index++, migrateOrderDto.getProjNo());
			 if(migrateOrderDto.getReason() != null){
				 ps.setString(index++, migrateOrderDto.getReason());
			 }else{
				 ps.setNull(index++, Types.VARCHAR);
			 }
			 if(migrateOrderDto.getRemark() != null){
				 ps.setString(index++, migrateOrderDto.getRemark());
			 }else{
				 ps.setNull(index++, Types.VARCHAR);
			 }
			 if(migrateOrderDto.getCreateStaffId() != null){
				 ps.setLong(index++, migrateOrderDto.getCreateStaffId());
			 }else{
				 ps.setNull(index++, Types.NUMERIC);
			 }
			 if(migrateOrderDto.getCreateOrgId() != null){
				 ps.setLong(index++, migrateOrderDto.getCreateOrgId());
			 }else{
				 ps.setNull(index++, Types.NUMERIC);
			 }
			 // One instant is taken and reused, so CREATE_DATE and MODIFY_DATE of a new row are
			 // identical.
			 Date nowDate = new Date();
			 ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			 ps.setString(index++, migrateOrderDto.getState());
			 ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			 ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(migrateOrderDto.getProjStartDate()));
			 ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(migrateOrderDto.getProjEndDate()));
			// Returns the driver's update count, which is 1 for the single row inserted here.
			return ps.executeUpdate();
		 }finally{
			// cleanUp sits in finally, so the connection and statement are released on success and
			// when an SQLException escapes.
			cleanUp(conn,null, ps,null);
		 }
	 }

	 /**
	  * 查询迁移类型表
	  * @return MigrateTypeDto[]
	  * @throws SQLException
	  */
	 public MigrateTypeDto[] qryMigrateType() throws SQLException{
		 // Reads the whole type table with no filter and no ORDER BY, so the array order is
		 // whatever the database returns.
		 String sql = "SELECT MIGRATE_TYPE_ID,MIGRATE_TYPE_NAME,MIGRATE_TYPE_CODE,COMMENTS FROM OM_MIGRATE_TYPE ";
		 Collection idList=new ArrayList();
		 Connection conn=null;
		 PreparedStatement ps = null;
		 ResultSet rs = null;
		 try{
			 conn	= getConnection();
			 ps = conn.prepareStatement(sql);	
			 rs = ps.executeQuery();
			 while (rs.next()){
				MigrateTypeDto migrateTypeDto = new MigrateTypeDto();
				// Ids are read with getObject and passed to LongUtils.valueOf rather than read
				// with getLong, which would turn SQL NULL into 0.
				migrateTypeDto.setMigrateTypeId(LongUtils.valueOf(rs.getObject("MIGRATE_TYPE_ID")));
				migrateTypeDto.setMigrateTypeName(rs.getString("MIGRATE_TYPE_NAME"));
				migrateTypeDto.setMigrateTypeCode(rs.getString("MIGRATE_TYPE_CODE"));
				migrateTypeDto.setComments(rs.getString("COMMENTS"));			 
				idList.add(migrateTypeDto);
			 }
		 }finally{
			 cleanUp(conn,null, ps,rs);
		 }	
		// An empty table yields a zero-length array, never null.
		return (MigrateTypeDto[])idList.toArray(new MigrateTypeDto[0]);
	 }

	/**
	 * 资源迁移批次表数据入库
	 * @param migrateProjBatchDto
	 * @return 新批次ID
	 * @throws SQLException
	 * @throws UOSException
	 */
	public Long insertMigrateProjBatch(MigrateProjBatchDto migrateProjBatchDto) throws SQLException, UOSException{
		int index=1;
		StringBuffer sql = new StringBuffer("INSERT INTO OM_MIGRATE_PROJ_BATCH(MIGRATE_PROJ_BATCH_ID,ID,BATCH_NAME" +
				",MIGRATE_COMMENTS,EXECUTE_STAFF_ID,EXECUTE_DATE,CREATE_DATE,STATE,STATE_DATE)" +
				" VALUES(?,?,?,?,?,?,?,?,?) ");
		Connection conn	= null;
		PreparedStatement ps = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(sql.toString());
			// The new batch key is drawn from SequenceGenerator before the insert and returned, so
			// the caller can attach storage base rows to the batch through insertMigrateStoreBase.
			Long migrateProjBatchId  = new Long(SequenceGenerator.getSequenceValue("OM_MIGRATE_PROJ_BATCH", 9));
			ps.setLong(index++, migrateProjBatchId);
			// ID holds the owning project's id; qryMigrateProjBatchByOrderId,
			// qryServiceOrderDtosPage and the product-instance queries match batches to a project
			// through this column.
			if(migrateProjBatchDto.getId() != null){
				ps.setLong(index++, migrateProjBatchDto.getId());
			}else{
				ps.setNull(index++, Types.NUMERIC);
			}
			ps.setString(index++, migrateProjBatchDto.getBatchName());
			if(migrateProjBatchDto.getMigrateComments() != null){
				ps.setString(index++, migrateProjBatchDto.getMigrateComments());
			}else{
				ps.setNull(index++, Types.VARCHAR);
			}
			if(migrateProjBatchDto.getExecuteStaffId() != null){
				ps.setLong(index++, migrateProjBatchDto.getExecuteStaffId());
			}else{
				ps.setNull(index++, Types.NUMERIC);
			}
			// EXECUTE_DATE, CREATE_DATE and STATE_DATE all receive this same instant.
			Date nowDate = new Date();
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			// A new batch starts in state '10A'; updateMigrateProjBatch later moves batches among
			// '10A', '10B', '10C' and '10X'.
			ps.setString(index++, "10A");
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			ps.executeUpdate();
			return migrateProjBatchId;
		}finally{
			cleanUp(conn,null, ps,null);
		}
	}

	/**
	 * 获取迁移工程详情
	 * @param orderId
	 * @return MigrateOrderDto
	 * @throws SQLException
	 */
	public MigrateOrderDto qryMigrateOrderInfo(Long orderId) throws SQLException{
		// The left joins keep the project when its staff, org or type row is missing (those fields
		// come back null), but the inner join on OM_ORDER drops it unless an order row with the
		// same ID exists. There is no STATE filter, so a project marked '10X' by deleteMigrateProj
		// is still returned.
		StringBuffer buffer = new StringBuffer("SELECT OMO.ID,OMO.MIGRATE_TYPE_ID,OMO.PROJ_NAME,OMO.PROJ_NO,OMO.REASON");
		buffer.append(",OMO.REMARK,OMO.CREATE_STAFF_ID,OMO.CREATE_ORG_ID,OMO.CREATE_DATE");
		buffer.append(",OMO.STATE,OMO.MODIFY_DATE,US.STAFF_NAME,UO.ORG_NAME,OO.ORDER_CODE");
		buffer.append(",MT.MIGRATE_TYPE_NAME,MT.MIGRATE_TYPE_CODE,OMO.PROJ_START_DATE,OMO.PROJ_END_DATE");
	    buffer.append(" FROM OM_MIGRATE_ORDER OMO");
	    buffer.append(" LEFT JOIN UOS_STAFF US ON US.STAFF_ID=OMO.CREATE_STAFF_ID");
	    buffer.append(" LEFT JOIN UOS_ORG UO ON UO.ORG_ID=OMO.CREATE_ORG_ID");
	    buffer.append(" LEFT JOIN OM_MIGRATE_TYPE MT ON MT.MIGRATE_TYPE_ID=OMO.MIGRATE_TYPE_ID");
	    buffer.append(" JOIN OM_ORDER OO ON OO.ID=OMO.ID");
	    buffer.append(" WHERE OMO.ID=?");
		// The DTO is created before the query, so an unknown id returns an empty DTO with null
		// fields rather than null; callers must test a field such as getId.
		MigrateOrderDto migrateOrderDto = new MigrateOrderDto();
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(buffer.toString());
			// orderId is unboxed by setLong and must be non-null.
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			// Every matched row is copied into the same DTO, so if several rows matched, the last
			// one would win.
			while (rs.next()){
				migrateOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				migrateOrderDto.setMigrateTypeId(LongUtils.valueOf(rs.getObject("MIGRATE_TYPE_ID")));
				migrateOrderDto.setProjName(rs.getString("PROJ_NAME"));
				migrateOrderDto.setProjNo(rs.getString("PROJ_NO"));
				migrateOrderDto.setReason(rs.getString("REASON"));	
				migrateOrderDto.setRemark(rs.getString("REMARK"));
				migrateOrderDto.setCreateStaffId(LongUtils.valueOf(rs.getObject("CREATE_STAFF_ID")));
				migrateOrderDto.setCreateOrgId(LongUtils.valueOf(rs.getObject("CREATE_ORG_ID")));
				migrateOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				migrateOrderDto.setState(rs.getString("STATE"));
				migrateOrderDto.setModifyDate(rs.getTimestamp("MODIFY_DATE"));
				migrateOrderDto.setOrderCode(rs.getString("ORDER_CODE"));
				migrateOrderDto.setStaffName(rs.getString("STAFF_NAME"));
				migrateOrderDto.setOrgName(rs.getString("ORG_NAME"));
				migrateOrderDto.setMigrateTypeName(rs.getString("MIGRATE_TYPE_NAME"));
				migrateOrderDto.setMigrateTypeCode(rs.getString("MIGRATE_TYPE_CODE"));
				migrateOrderDto.setProjStartDate(rs.getTimestamp("PROJ_START_DATE"));
				migrateOrderDto.setProjEndDate(rs.getTimestamp("PROJ_END_DATE"));
			}
		}finally{
			cleanUp(conn,null, ps,rs);
		}
		return migrateOrderDto;
	}

	/**
	 * 获取指定迁移批次信息
	 * @param migrateProjBatchId
	 * @return MigrateProjBatchDto
	 * @throws SQLException
	 */
	public  MigrateProjBatchDto qryMigrateProjBatch(Long migrateProjBatchId) throws SQLException{
		StringBuffer buffer = new StringBuffer("SELECT MIGRATE_PROJ_BATCH_ID,ID,BATCH_NAME,MIGRATE_COMMENTS");
		buffer.append(",EXECUTE_STAFF_ID,EXECUTE_DATE,CREATE_DATE,STATE,STATE_DATE");
		// Batches in state '10X' count as absent, and the empty DTO comes back, as in
		// qryMigrateOrderInfo.
		buffer.append(" FROM OM_MIGRATE_PROJ_BATCH WHERE STATE!='10X' AND MIGRATE_PROJ_BATCH_ID=?");
		MigrateProjBatchDto migrateProjBatchDto = new MigrateProjBatchDto();
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(buffer.toString());
			ps.setLong(1, migrateProjBatchId);
			rs = ps.executeQuery();
			while (rs.next()){
				migrateProjBatchDto.setBatchName(rs.getString("BATCH_NAME"));
				migrateProjBatchDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				migrateProjBatchDto.setExecuteDate(rs.getTimestamp("EXECUTE_DATE"));
				migrateProjBatchDto.setExecuteStaffId(LongUtils.valueOf(rs.getObject("EXECUTE_STAFF_ID")));
				migrateProjBatchDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				migrateProjBatchDto.setMigrateComments(rs.getString("MIGRATE_COMMENTS"));
				migrateProjBatchDto.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				migrateProjBatchDto.setState(rs.getString("STATE"));
				migrateProjBatchDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			}
		}finally{
			cleanUp(conn,null, ps,rs);
		}
		return migrateProjBatchDto;
	}

	/**
	 * 获取指定工程下的迁移批次
	 * @param orderId
	 * @return MigrateProjBatchDto[]
	 * @throws SQLException
	 */
	public MigrateProjBatchDto[] qryMigrateProjBatchByOrderId(Long orderId) throws SQLException{
		StringBuffer buffer = new StringBuffer("SELECT A.MIGRATE_PROJ_BATCH_ID,A.ID,A.BATCH_NAME,A.MIGRATE_COMMENTS");
		buffer.append(",A.EXECUTE_STAFF_ID,A.EXECUTE_DATE,A.CREATE_DATE,A.STATE,A.STATE_DATE").append(",B.STAFF_NAME");
		// The comma join with UOS_STAFF is an inner join, so a batch whose EXECUTE_STAFF_ID is
		// null or has no staff row is left out, unlike in qryMigrateProjBatch, which has no staff
		// join.
		buffer.append(" FROM OM_MIGRATE_PROJ_BATCH A,UOS_STAFF B WHERE A.STATE!='10X'");
		buffer.append(" AND A.ID=? AND A.EXECUTE_STAFF_ID=B.STAFF_ID");
		Collection resultColl = new ArrayList();
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(buffer.toString());
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			while (rs.next()){
				MigrateProjBatchDto migrateProjBatchDto = new MigrateProjBatchDto();
				migrateProjBatchDto.setBatchName(rs.getString("BATCH_NAME"));
				migrateProjBatchDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				migrateProjBatchDto.setExecuteDate(rs.getTimestamp("EXECUTE_DATE"));
				migrateProjBatchDto.setExecuteStaffId(LongUtils.valueOf(rs.getObject("EXECUTE_STAFF_ID")));
				migrateProjBatchDto.setExecuteStaffName(rs.getString("STAFF_NAME"));
				migrateProjBatchDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				migrateProjBatchDto.setMigrateComments(rs.getString("MIGRATE_COMMENTS"));
				migrateProjBatchDto.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				migrateProjBatchDto.setState(rs.getString("STATE"));
				migrateProjBatchDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				resultColl.add(migrateProjBatchDto);
			}
		}finally{
			cleanUp(conn,null, ps,rs);
		}
		// No matching batches gives a zero-length array, never null.
		return (MigrateProjBatchDto[])resultColl.toArray(new MigrateProjBatchDto[0]);
	}

	/**
	 * 按条件分页查询资源迁移基本信息
	 * @param qryMigrateConditionDto
	 * @param pageNum
	 * @param pageSize
	 * @return MigrateOrderPageDto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public MigrateOrderPageDto qryMigrateOrderByCond(QryMigrateConditionDto qryMigrateConditionDto, int pageNum, int pageSize)
			throws  SQLException, UOSException {
		MigrateOrderPageDto migrateOrderPageDto = new MigrateOrderPageDto();
		StringBuffer buffer = new StringBuffer("SELECT OMO.ID,OMO.MIGRATE_TYPE_ID,OMO.PROJ_NAME,OMO.PROJ_NO,OMO.REASON");
		buffer.append(",OMO.REMARK,OMO.CREATE_STAFF_ID,OMO.CREATE_ORG_ID,OMO.CREATE_DATE");
		buffer.append(",OMO.STATE,OMO.MODIFY_DATE,US.STAFF_NAME,UO.ORG_NAME,OO.ORDER_CODE,OO.PROCESSINSTANCEID,OO.ORDER_STATE");
		buffer.append(",MT.MIGRATE_TYPE_NAME,MT.MIGRATE_TYPE_CODE,OMO.PROJ_START_DATE,OMO.PROJ_END_DATE");
		buffer.append(" FROM OM_MIGRATE_ORDER OMO");
		buffer.append(" LEFT JOIN UOS_STAFF US ON US.STAFF_ID=OMO.CREATE_STAFF_ID");
		buffer.append(" LEFT JOIN UOS_ORG UO ON UO.ORG_ID=OMO.CREATE_ORG_ID");
		buffer.append(" LEFT JOIN OM_MIGRATE_TYPE MT ON MT.MIGRATE_TYPE_ID=OMO.MIGRATE_TYPE_ID");
		buffer.append(" JOIN OM_ORDER OO ON OO.ID=OMO.ID");		
		// Area ids are always part of the filter. The value from getAreaIds is turned into text,
		// split into items and given one placeholder per item, so "(10,20)" becomes "IN (?,?)".
		// The values themselves are bound later by setPsString.
		buffer.append(" WHERE OMO.STATE!='10X' AND OO.AREA_ID IN ")
			.append(inPlaceholders(splitInList(String.valueOf(qryMigrateConditionDto.getAreaIds())).length));		
		// Each optional filter adds its clause only when its field is non-null. setPsString tests
		// the same fields in the same order, and the two must stay in step or every later
		// parameter shifts.
		if(qryMigrateConditionDto.getMigrateTypeIds() != null){
			buffer.append(" AND OMO.MIGRATE_TYPE_ID IN ")
				.append(inPlaceholders(splitInList(String.valueOf(qryMigrateConditionDto.getMigrateTypeIds())).length));
		}
		// LIKE values are bound exactly as given, so any % wildcards must already be in the
		// caller's strings.
		if(qryMigrateConditionDto.getOrderCode() != null){
			buffer.append(" AND OO.ORDER_CODE LIKE ?");
		}
		if(qryMigrateConditionDto.getProjName() != null){
			buffer.append(" AND OMO.PROJ_NAME LIKE ?");
		}
		if(qryMigrateConditionDto.getProjNo() != null){
			buffer.append(" AND OMO.PROJ_NO LIKE ?");
		}
		// Both date bounds are strict: a project created exactly at startDate or at endDate is
		// excluded.
		if(qryMigrateConditionDto.getStartDate() != null){
			buffer.append(" AND OMO.CREATE_DATE >? ");
		}	
		if(qryMigrateConditionDto.getEndDate() != null){
			buffer.append(" AND OMO.CREATE_DATE <? ");
		}	
		buffer.append(" ORDER BY OMO.CREATE_DATE DESC");
		logger.debug("querySql:"+buffer.toString());
		// The total is counted first from this same SQL, with the condition values bound once,
		// before any page is fetched.
		int count = getOrderListCount(buffer.toString(), qryMigrateConditionDto);
		// A negative pageSize means the caller asked for everything. It becomes count.
		// Example: count 25 gives pageSize 25.
		if(pageSize < 0){
			pageSize = count;
		}
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;	
		// With no matching rows, the page DTO carries only a total size of 0; the page index, the
		// page size and the result array stay unset.
		if(count == 0){
			migrateOrderPageDto.setTotalSize(0);
			return migrateOrderPageDto;
		}else{
			// totalSize holds the number of pages, rounded up: count 25 with pageSize 10 gives
			// ceil(2.5) = 3.
			migrateOrderPageDto.setTotalSize((int) Math.ceil(count/(double)pageSize));
			int reqPageRows = 0;
			// A request at or past the last page is clamped to it, and only the remainder is
			// fetched: pageNum 5 becomes 3 and reqPageRows = 25 - 2*10 = 5. pageNum 1 fetches 10
			// rows from offset 0.
			if(pageNum >= migrateOrderPageDto.getTotalSize()){
				pageNum = migrateOrderPageDto.getTotalSize();
				reqPageRows = count - (pageNum-1)*pageSize;
			}else{
				reqPageRows = pageSize;
			}
			migrateOrderPageDto.setPageIndex(pageNum);
			migrateOrderPageDto.setPageSize(pageSize);
			migrateOrderPageDto.setTotalRecords(count);
			try{
				conn = getConnection();
				// populateQuerySQL receives the zero-based offset (pageNum-1)*pageSize, the row
				// count and the connection, and its result is the SQL that is actually prepared.
				ps = conn.prepareStatement(DAOUtils.populateQuerySQL(buffer.toString(), (pageNum - 1)*pageSize,
					reqPageRows, conn));
				// The page query binds the condition values with select=2, two passes in a row,
				// whereas the count query binds them in a single pass.
				setPsString(ps, qryMigrateConditionDto, 2);
				rs = ps.executeQuery();
				Collection resultColl = new ArrayList();
				while (rs.next()){
					MigrateOrderDto migrateOrderDto = new MigrateOrderDto();
					migrateOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
					migrateOrderDto.setMigrateTypeId(LongUtils.valueOf(rs.getObject("MIGRATE_TYPE_ID")));
					migrateOrderDto.setProjName(rs.getString("PROJ_NAME"));
					migrateOrderDto.setProjNo(rs.getString("PROJ_NO"));
					migrateOrderDto.setReason(rs.getString("REASON"));	
					migrateOrderDto.setRemark(rs.getString("REMARK"));
					migrateOrderDto.setCreateStaffId(LongUtils.valueOf(rs.getObject("CREATE_STAFF_ID")));
					migrateOrderDto.setCreateOrgId(LongUtils.valueOf(rs.getObject("CREATE_ORG_ID")));
					migrateOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					// State is filled from OO.ORDER_STATE, so the listed DTO shows the order's
					// state rather than the project row's STATE.
					migrateOrderDto.setState(rs.getString("ORDER_STATE"));
					migrateOrderDto.setModifyDate(rs.getTimestamp("MODIFY_DATE"));
					migrateOrderDto.setOrderCode(rs.getString("ORDER_CODE"));
					migrateOrderDto.setStaffName(rs.getString("STAFF_NAME"));
					migrateOrderDto.setOrgName(rs.getString("ORG_NAME"));
					migrateOrderDto.setMigrateTypeName(rs.getString("MIGRATE_TYPE_NAME"));
					migrateOrderDto.setMigrateTypeCode(rs.getString("MIGRATE_TYPE_CODE"));
					migrateOrderDto.setProjStartDate(rs.getTimestamp("PROJ_START_DATE"));
					migrateOrderDto.setProjEndDate(rs.getTimestamp("PROJ_END_DATE"));
					// PROCESSINSTANCEID comes from the joined order row and is filled only in this
					// listing, not in qryMigrateOrderInfo.
					migrateOrderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
					resultColl.add(migrateOrderDto);
				}
				migrateOrderPageDto.setMigrateOrderDto((MigrateOrderDto[])resultColl.toArray(new MigrateOrderDto[0]));	
				// dropDataPageTempTable runs only after every row has been read; an exception
				// skips it and goes straight to cleanUp.
				DAOUtils.dropDataPageTempTable(conn);
			}finally{
				cleanUp(conn,null, ps,rs);
			}
		}
		return migrateOrderPageDto;
	}
	/*
	 * 根据情况含有筛选条件的计算SQL语句
	 */
	private int getOrderListCount(String sql, QryMigrateConditionDto queryDto)
			throws DAOSysException, SQLException {
		// The SQL from preparedCalculateSQL is prepared and the first column of its first row is
		// read as the count. The result of rs.next is not checked, so a count query that returned
		// no row would make getInt throw SQLException.
		String calculateSql = DAOUtils.preparedCalculateSQL(sql);
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(calculateSql.toString());
			// The condition values are bound in one pass here, against the two passes of the page
			// query.
			setPsString(ps, queryDto, 1);
			rs = ps.executeQuery();
			rs.next();
			int count = rs.getInt(1);
			rs.close();
			return count;
		}finally{
			cleanUp(conn,null, ps,rs);
		}
	}
	/*
	 * 根据orderId的计算SQL语句
	 */
	private int getOrderListCount(String sql, Long orderId) throws DAOSysException, SQLException {
		String calculateSql = DAOUtils.preparedCalculateSQL(sql);
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(calculateSql.toString());
			// The only parameter is one id. qryServiceOrderDtosPage passes a project id matched to
			// OMPB.ID, and qryMigrateStoreBasePage passes a batch id.
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			rs.next();
			int count = rs.getInt(1);
			rs.close();
			return count;
		}finally{
			cleanUp(conn,null, ps,rs);
		}
	}
	/*
	 * 根据orderId、批次ID（可为空）和环节ID的计算SQL语句
	 */
	private int getOrderListCount(String sql, Long orderId, Long inputBatchId, Long tacheId) throws DAOSysException, SQLException {
		String calculateSql = DAOUtils.preparedCalculateSQL(sql);
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(calculateSql.toString());
			// The binding order mirrors qryMigrateProdInstDto: project id, then the batch id only
			// when given, then the tache id. Skipping a null inputBatchId keeps the tache id in
			// the slot that the SQL built without that clause expects.
			int index=1;
			ps.setLong(index++, orderId);
			if(inputBatchId != null){
				ps.setLong(index++, inputBatchId);
			}
			ps.setLong(index++, tacheId);
			rs = ps.executeQuery();
			rs.next();
			int count = rs.getInt(1);
			rs.close();
			return count;
		}finally{
			cleanUp(conn,null, ps,rs);
		}
	}
	/*
	 * 根据查询条件设置预置参数，select为条件参数重复设置的次数
	 */
	private void setPsString(PreparedStatement ps,
			QryMigrateConditionDto queryDto, int select) throws SQLException {
		// The lists are parsed again from the DTO, which gives the same item counts that sized the
		// IN placeholders in qryMigrateOrderByCond.
		int index=1;
		String[] areaIds = splitInList(String.valueOf(queryDto.getAreaIds()));
		String[] migrateTypeIds = null;
		if(queryDto.getMigrateTypeIds() != null){
			migrateTypeIds = splitInList(String.valueOf(queryDto.getMigrateTypeIds()));
		}
			// index keeps running across passes. With two areas, one type and an order code, one
			// pass fills positions 1 to 4, and select=2 fills positions 1 to 8.
			for (int i = 0; i < select; i++) {
				for (int j = 0; j < areaIds.length; j++) {
					// IN values are bound as strings, in the form splitInList returns them.
					ps.setString(index++, areaIds[j]);
				}
				if(migrateTypeIds != null){
					for (int j = 0; j < migrateTypeIds.length; j++) {
						ps.setString(index++, migrateTypeIds[j]);
					}
				}
				if(queryDto.getOrderCode() != null){
					ps.setString(index++, queryDto.getOrderCode());
				}
				if(queryDto.getProjName() != null){
					ps.setString(index++, queryDto.getProjName());
				}
				if(queryDto.getProjNo() != null){
					ps.setString(index++, queryDto.getProjNo());
				}
				if(queryDto.getStartDate() != null){
					ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(queryDto.getStartDate()));
				}	
				if(queryDto.getEndDate() != null){
					ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(queryDto.getEndDate()));
				}	
			}
	}

	/*
	 * 将形如(a,b,c)的IN列表拆分为单个值
	 */
	private static String[] splitInList(String inList) {
		// Whitespace is trimmed first, and the parentheses are removed only as a pair, so " (1,2)
		// " and "1,2" give the same items.
		String s = inList.trim();
		if (s.startsWith("(") && s.endsWith(")")) {
			s = s.substring(1, s.length() - 1);
		}
		// String.split drops trailing empty items, so "1,2," gives two items. An empty list text
		// gives one empty item, which still yields one placeholder.
		String[] parts = s.split(",");
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i].trim();
			// Single quotes around an item are stripped, so "'A01'" binds as A01. A lone "'" is
			// kept, because the length check needs at least two characters.
			if (p.length() >= 2 && p.startsWith("'") && p.endsWith("'")) {
				p = p.substring(1, p.length() - 1);
			}
			parts[i] = p;
		}
		return parts;
	}

	/*
	 * 生成IN列表的占位符
	 */
	private static String inPlaceholders(int n) {
		// Emits one placeholder per item: n=3 gives "(?,?,?)", and n=0 gives "()".
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < n; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.append(")").toString();
	}

	/**
	 * 根据一级产品实例ID查询PM_RES_ASSIGN的ID
	 * @param indepProdInstId
	 * @return Long[]
	 */
	public Long[] qryResAssignIds(Long indepProdInstId) throws SQLException{
		Collection idList = new ArrayList();
		// Only links in state '10A' are returned; insertIndepProdInstRes writes exactly that
		// state, so its rows appear here.
		StringBuffer buffer = new StringBuffer("SELECT RES_ASSIGN_ID FROM PM_INDEP_PROD_INST_RES WHERE STATE='10A' AND INDEP_PROD_INST_ID=?");
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(buffer.toString());
			ps.setLong(1, indepProdInstId);
			rs = ps.executeQuery();
			while (rs.next()){
				// getLong turns a SQL NULL into 0 before the value is boxed.
				idList.add(new Long(rs.getLong(1)));
			}
		}finally{
			cleanUp(conn,null, ps,rs);
		}
		return (Long[])idList.toArray(new Long[0]);
	}

	/**
	 * 存储基础表数据入库
	 * @param migrateStorageBaseDto
	 * @return 新记录ID
	 * @throws SQLException
	 * @throws UOSException
	 */
	public Long insertMigrateStoreBase(MigrateStorageBaseDto migrateStorageBaseDto) throws SQLException, UOSException{
		int index=1;
		StringBuffer sql = new StringBuffer("INSERT INTO OM_MIGRATE_STORAGE_BASE(ID,INDEP_PROD_INST_ID" +
				",MIGRATE_PROJ_BATCH_ID,OLD_RES_ASSIGN_ID,NEW_RES_ASSIGN_ID" +
				",CREATE_DATE,STATE,MODIFY_DATE)" +
				" VALUES(?,?,?,?,?,?,?,?) ");
		Connection conn	= null;
		PreparedStatement ps = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(sql.toString());
			// The value returned is the new row's ID column, drawn from SequenceGenerator before
			// the insert.
			Long migrateProjBatchId  = new Long(SequenceGenerator.getSequenceValue("ID", 9));
			ps.setLong(index++, migrateProjBatchId);
			// The instance id, the batch id and the new assignment id are unboxed and must be
			// non-null. Only the old assignment id may be null, and it is then stored as SQL NULL.
			ps.setLong(index++, migrateStorageBaseDto.getIndepProdInstId());
			ps.setLong(index++, migrateStorageBaseDto.getMigrateProjBatchId());
			if(migrateStorageBaseDto.getOldResAssignId() != null){
				ps.setLong(index++, migrateStorageBaseDto.getOldResAssignId());
			}else{
				ps.setNull(index++, Types.NUMERIC);
			}
			ps.setLong(index++, migrateStorageBaseDto.getNewResAssignId());
			Date nowDate = new Date();
			// CREATE_DATE and MODIFY_DATE share one instant, and STATE starts at '10A', which
			// every storage-base read here requires.
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			ps.setString(index++, "10A");
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			ps.executeUpdate();

			return migrateProjBatchId;
		}finally{
			cleanUp(conn,null, ps,null);
		}
	}

	/**
	 * 工程主单和协单的对应关系数据入库
	 * @param serviceOrderId
	 * @param assistOrderId
	 * @return 新记录ID
	 * @throws SQLException
	 * @throws UOSException
	 */
	public Long insertMigrateOrderHandle(Long serviceOrderId, Long assistOrderId) throws SQLException, UOSException {
		int index=1;
		StringBuffer sql = new StringBuffer("INSERT INTO OM_MIGRATE_ORDER_HANDLE(ID,SERVICE_ORDER_ID,ASSIST_ORDER_ID)" +
				" VALUES(?,?,?) ");
		Connection conn	= null;
		PreparedStatement ps = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(sql.toString());
			// The link row's key comes from SequenceGenerator and is returned. Both order ids are
			// unboxed and must be non-null.
			Long id = new Long(SequenceGenerator.getSequenceValue("ID", 9));
			ps.setLong(index++, id);
			ps.setLong(index++, serviceOrderId);
			ps.setLong(index++, assistOrderId);
			ps.executeUpdate();
			return id;
			
		}finally{
			cleanUp(conn,null, ps,null);
		}
	}

	/**
	 * 分配完成后，与一级产品关联资源入库
	 * @param indepProdInstId
	 * @param resAssignId
	 */
	public void insertIndepProdInstRes(Long indepProdInstId, Long resAssignId) throws SQLException{
		int index=1;
		// The link is written with STATE '10A', which makes it visible to qryResAssignIds for the
		// same instance.
		StringBuffer sql = new StringBuffer("INSERT INTO PM_INDEP_PROD_INST_RES(INDEP_PROD_INST_ID,RES_ASSIGN_ID" +
				",CREATE_DATE,STATE,STATE_DATE)" +
				" VALUES(?,?,?,?,?) ");
		Connection conn	= null;
		PreparedStatement ps = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(index++, indepProdInstId);
			ps.setLong(index++, resAssignId);
			Date nowDate = new Date();
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			ps.setString(index++, "10A");
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			ps.executeUpdate();
		}finally{
			cleanUp(conn,null, ps,null);
		}
	}

	/**
	 * 获取指定工程批下的所有有效主单信息
	 * @param migrateProjBatchId
	 * @param flag
	 * @return OrderDto[]
	 * @throws SQLException
	 */
	public OrderDto[] qryServiceOrderDtosByBatchId(Long migrateProjBatchId, int flag) throws SQLException{
		Collection idList = new ArrayList();
		// Every join here is an inner join, so an order lacking any lookup row (type, class,
		// state, service, customer order, customer type, product, area or priority) is dropped.
		// Orders reach the batch through the product instance, so two active storage base rows for
		// one instance in the same batch return that order twice.
		StringBuffer buffer = new StringBuffer("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_TYPE,OO.ORDER_STATE,OO.SERVICE_ID");
		buffer.append(",OO.AREA_ID,OOT.BASE_ORDER_TYPE_NAME,OO.ORDER_PRIORITY,OO.ACCEPT_DATE");
		buffer.append(",OO.ALERT_DATE,OO.LIMIT_DATE,OCO.CUST_ORDER_CODE,PCT.CUST_TYPE_NAME");
		buffer.append(",OOS.ORDER_STATE_NAME,PS.NAME,UA.AREA_NAME,OOP.ORDER_PRIORITY_NAME");
		buffer.append(",OSO.ACC_NBR,PP.NAME PROD_NAME,OOC.ORDER_CLASS_URL");
	    buffer.append(" FROM OM_ORDER OO");
	    buffer.append(" JOIN OM_ORDER_TYPE OOT ON OOT.BASE_ORDER_TYPE=OO.ORDER_TYPE");
	    buffer.append(" JOIN OM_ORDER_CLASS OOC ON OOC.ORDER_CLASS=OO.ORDER_CLASS");
	    buffer.append(" JOIN OM_ORDER_STATE OOS ON OOS.ORDER_STATE=OO.ORDER_STATE");
	    buffer.append(" JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID");
	    buffer.append(" JOIN OM_SERVICE_ORDER OSO ON OSO.ID=OO.ID");
	    buffer.append(" JOIN OM_CUST_ORDER OCO ON OCO.ID=OSO.CUST_ORDER_ID");
	    buffer.append(" JOIN PM_CUST_TYPE PCT ON PCT.CUST_TYPE=OSO.CUST_TYPE");
	    buffer.append(" JOIN PM_PRODUCT PP ON PP.ID=OSO.INDEP_PROD_ID");
	    buffer.append(" JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID");
	    buffer.append(" JOIN OM_ORDER_PRIORITY OOP ON OOP.ORDER_PRIORITY=OO.ORDER_PRIORITY");
	    buffer.append(" JOIN OM_MIGRATE_STORAGE_BASE OMSB ON OMSB.INDEP_PROD_INST_ID=OSO.INDEP_PROD_INST_ID");
	    buffer.append(" WHERE OMSB.STATE='10A'");
	    if(flag == 1){ //flag=1：去除已归档工程
	    	buffer.append(" AND OO.ORDER_STATE!='10F'");
	    }
	    // The batch placeholder is appended last, so it is parameter 1 whatever the flag is.
	    buffer.append(" AND OMSB.MIGRATE_PROJ_BATCH_ID=?");
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(buffer.toString());
			ps.setLong(1, migrateProjBatchId);
			rs = ps.executeQuery();
			while (rs.next()){
				OrderDto orderDto = new OrderDto();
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
				orderDto.setOrderClassUrl(rs.getString("ORDER_CLASS_URL"));
				
				// The nested DTOs carry the service-order and customer-order columns taken from
				// the same result row.
				ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
				serviceOrderDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));				
				serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));	
				serviceOrderDto.setIndepProdName(rs.getString("PROD_NAME"));
				orderDto.setServiceOrderDto(serviceOrderDto);
				
				CustOrderNoByteDto custOrderNoByteDto = new CustOrderNoByteDto();
				custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				orderDto.setCustOrderNoByteDto(custOrderNoByteDto);
				
				idList.add(orderDto);
			}
		}finally{
			cleanUp(conn,null, ps,rs);
		}
		return (OrderDto[])idList.toArray(new OrderDto[0]);
	}

	/**
	 * 获取指定工程下的所有有效主单信息
	 * @param orderId
	 * @param pageNum
	 * @param pageSize
	 * @return OrderPageDto
	 */
	public OrderPageDto qryServiceOrderDtosPage(Long orderId, int pageNum, int pageSize) throws SQLException, UOSException {
		OrderPageDto orderPageDto = new OrderPageDto();
		Collection idList = new ArrayList();
		StringBuffer buffer = new StringBuffer("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_TYPE,OO.ORDER_STATE,OO.SERVICE_ID");
		buffer.append(",OO.AREA_ID,OOT.BASE_ORDER_TYPE_NAME,OO.ORDER_PRIORITY,OO.ACCEPT_DATE");
		buffer.append(",OO.ALERT_DATE,OO.LIMIT_DATE,OCO.CUST_ORDER_CODE,PCT.CUST_TYPE_NAME");
		buffer.append(",OOS.ORDER_STATE_NAME,PS.NAME,UA.AREA_NAME,OOP.ORDER_PRIORITY_NAME");
		buffer.append(",OSO.ACC_NBR,PP.NAME PROD_NAME");
	    buffer.append(" FROM OM_ORDER OO");
	    buffer.append(" JOIN OM_ORDER_TYPE OOT ON OOT.BASE_ORDER_TYPE=OO.ORDER_TYPE");
	    buffer.append(" JOIN OM_ORDER_STATE OOS ON OOS.ORDER_STATE=OO.ORDER_STATE");
	    buffer.append(" JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID");
	    buffer.append(" JOIN OM_SERVICE_ORDER OSO ON OSO.ID=OO.ID");
	    buffer.append(" JOIN OM_CUST_ORDER OCO ON OCO.ID=OSO.CUST_ORDER_ID");
	    buffer.append(" JOIN PM_CUST_TYPE PCT ON PCT.CUST_TYPE=OSO.CUST_TYPE");
	    buffer.append(" JOIN PM_PRODUCT PP ON PP.ID=OSO.INDEP_PROD_ID");
	    buffer.append(" JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID");
	    buffer.append(" JOIN OM_ORDER_PRIORITY OOP ON OOP.ORDER_PRIORITY=OO.ORDER_PRIORITY");
	    buffer.append(" JOIN OM_MIGRATE_STORAGE_BASE OMSB ON OMSB.INDEP_PROD_INST_ID=OSO.INDEP_PROD_INST_ID");
	    buffer.append(" JOIN OM_MIGRATE_PROJ_BATCH OMPB ON OMPB.MIGRATE_PROJ_BATCH_ID=OMSB.MIGRATE_PROJ_BATCH_ID");
	    // The project is reached through the batch's ID column. Only storage base rows are
	    // filtered by STATE; the batch's own STATE is not checked here.
	    buffer.append(" WHERE OMSB.STATE='10A' AND OMPB.ID=?");
	    // This overload binds orderId as the count query's only parameter.
	    int count = getOrderListCount(buffer.toString(), orderId);
		// Same paging rules as qryMigrateOrderByCond: a negative size becomes count,
		// page numbers are 1-based and clamped to the last page.
		if(pageSize < 0){
			pageSize = count;
		}
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;	
		if(count == 0){
			orderPageDto.setTotalSize(0);
			return orderPageDto;
		}else{
			orderPageDto.setTotalSize((int) Math.ceil(count/(double)pageSize));
			int reqPageRows = 0;
			if(pageNum >= orderPageDto.getTotalSize()){
				pageNum = orderPageDto.getTotalSize();
				reqPageRows = count - (pageNum-1)*pageSize;
			}else{
				reqPageRows = pageSize;
			}
			orderPageDto.setPageIndex(pageNum);
			orderPageDto.setPageSize(pageSize);
			orderPageDto.setTotalRecords(count);
			try{
				conn	= getConnection();
				ps = conn.prepareStatement(DAOUtils.populateQuerySQL(buffer.toString(), (pageNum - 1)*pageSize, reqPageRows, conn));
				ps.setLong(1, orderId);
				rs = ps.executeQuery();
				while (rs.next()){
					OrderDto orderDto = new OrderDto();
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
					
					ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
					serviceOrderDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));				
					serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));	
					serviceOrderDto.setIndepProdName(rs.getString("PROD_NAME"));
					orderDto.setServiceOrderDto(serviceOrderDto);
					
					CustOrderNoByteDto custOrderNoByteDto = new CustOrderNoByteDto();
					custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
					orderDto.setCustOrderNoByteDto(custOrderNoByteDto);
					
					idList.add(orderDto);
				}
				DAOUtils.dropDataPageTempTable(conn);
			}finally{
				cleanUp(conn,null, ps,rs);
			}
		}
		// The rows are copied one by one into an OrderDto[]. When count is 0, the method returns
		// earlier and orderDtos stays unset.
		Object[] arr= idList.toArray(new Object[0]);
		OrderDto[] arr2 = new OrderDto[arr.length];
		for (int i = 0; i < arr2.length; ++i){
			arr2[i] = (OrderDto)arr[i];
		}	
		orderPageDto.setOrderDtos(arr2);
		return orderPageDto;
	}

	/**
	 * 获取指定批次下的存储基础表信息
	 * @param migrateProjBatchId
	 * @return MigrateStorageBaseDto[]
	 * @throws SQLException
	 */
	public MigrateStorageBaseDto[] qryMigrateStoreBaseByBatchId(Long migrateProjBatchId) throws  SQLException{
		StringBuffer buffer = new StringBuffer("SELECT ID,INDEP_PROD_INST_ID,MIGRATE_PROJ_BATCH_ID,OLD_RES_ASSIGN_ID,NEW_RES_ASSIGN_ID");
		// Only active ('10A') rows of the batch are returned; rows marked '10X' by
		// deleteMigrateStoreBase are skipped.
		buffer.append(" FROM OM_MIGRATE_STORAGE_BASE WHERE STATE='10A' AND MIGRATE_PROJ_BATCH_ID=?");
		Collection resultColl = new ArrayList();
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(buffer.toString());
			ps.setLong(1, migrateProjBatchId);
			rs = ps.executeQuery();
			while (rs.next()){
				MigrateStorageBaseDto migrateStorageBaseDto = new MigrateStorageBaseDto();
				migrateStorageBaseDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				migrateStorageBaseDto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				migrateStorageBaseDto.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				migrateStorageBaseDto.setNewResAssignId(LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
				migrateStorageBaseDto.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
				resultColl.add(migrateStorageBaseDto);
			}
		}finally{
			cleanUp(conn,null, ps,rs);
		}
		return (MigrateStorageBaseDto[])resultColl.toArray(new MigrateStorageBaseDto[0]);
	}

	/**
	 * 工单下发时，获取对应的存储基础表信息
	 * @param migrateProjBatchId
	 * @param tacheId
	 * @return MigrateStorageBaseDto[]
	 * @throws SQLException
	 */
	public MigrateStorageBaseDto[] qryMigrateStoreBaseForSend(Long migrateProjBatchId,Long tacheId) throws  SQLException{
		StringBuffer buffer = new StringBuffer("SELECT OMSB.ID,OMSB.INDEP_PROD_INST_ID,OMSB.MIGRATE_PROJ_BATCH_ID,OMSB.OLD_RES_ASSIGN_ID,OMSB.NEW_RES_ASSIGN_ID");
		buffer.append(" FROM OM_MIGRATE_STORAGE_BASE OMSB WHERE OMSB.STATE='10A' AND");
		buffer.append(" OMSB.MIGRATE_PROJ_BATCH_ID=? AND");
		// EXISTS keeps a storage base row only if OM_MIGRATE_ASSIGN_CONF has an entry for this
		// tache and for the product of the row's instance, found through PM_INDEP_PROD_INST. The
		// batch id is parameter 1 and the tache id parameter 2, in the order of the text.
		buffer.append(" EXISTS (SELECT 1 FROM OM_MIGRATE_ASSIGN_CONF CONF").append(",PM_INDEP_PROD_INST PIPI").append(" WHERE PIPI.ID = OMSB.INDEP_PROD_INST_ID").append(" AND CONF.PRODUCT_ID = PIPI.INDEP_PROD_ID").append(" AND CONF.MIGRATE_TACHCE_ID = ?)");
		Collection resultColl = new ArrayList();
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(buffer.toString());
			ps.setLong(1, migrateProjBatchId);
			ps.setLong(2, tacheId);
			rs = ps.executeQuery();
			while (rs.next()){
				MigrateStorageBaseDto migrateStorageBaseDto = new MigrateStorageBaseDto();
				migrateStorageBaseDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				migrateStorageBaseDto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				migrateStorageBaseDto.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
				migrateStorageBaseDto.setNewResAssignId(LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
				migrateStorageBaseDto.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
				resultColl.add(migrateStorageBaseDto);
			}
		}finally{
			cleanUp(conn,null, ps,rs);
		}
		return (MigrateStorageBaseDto[])resultColl.toArray(new MigrateStorageBaseDto[0]);
	}

	/**
	 * 获取指定工程批下的资源列表
	 * @param migrateProjBatchId
	 * @param pageNum
	 * @param pageSize
	 * @return MigrateStorageBasePageDto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public MigrateStorageBasePageDto qryMigrateStoreBasePage(Long migrateProjBatchId, int pageNum, int pageSize)
			throws  SQLException, UOSException {
		MigrateStorageBasePageDto migrateStorageBasePageDto = new MigrateStorageBasePageDto();
		StringBuffer buffer = new StringBuffer("SELECT ID,INDEP_PROD_INST_ID,MIGRATE_PROJ_BATCH_ID,OLD_RES_ASSIGN_ID,NEW_RES_ASSIGN_ID");
		buffer.append(" FROM OM_MIGRATE_STORAGE_BASE WHERE STATE='10A' AND MIGRATE_PROJ_BATCH_ID=?");	
		// The count uses the (String, Long) overload, which binds the batch id as its only
		// parameter.
		int count = getOrderListCount(buffer.toString(), migrateProjBatchId);
		if(pageSize < 0){
			pageSize = count;
		}
		Connection conn	= null;
		PreparedStatement ps = null;
		ResultSet rs = null;	
		if(count == 0){
			migrateStorageBasePageDto.setTotalSize(0);
			return migrateStorageBasePageDto;
		}else{
			// The page arithmetic matches qryMigrateOrderByCond: count 7 with size 5 gives two
			// pages, and page 2 fetches 2 rows from offset 5.
			migrateStorageBasePageDto.setTotalSize((int) Math.ceil(count/(double)pageSize));
			int reqPageRows = 0;
			if(pageNum >= migrateStorageBasePageDto.getTotalSize()){
				pageNum = migrateStorageBasePageDto.getTotalSize();
				reqPageRows = count - (pageNum-1)*pageSize;
			}else{
				reqPageRows = pageSize;
			}
			migrateStorageBasePageDto.setPageIndex(pageNum);
			migrateStorageBasePageDto.setPageSize(pageSize);
			migrateStorageBasePageDto.setTotalRecords(count);
			try{
				Collection resultColl = new ArrayList();
				conn	= getConnection();
				ps = conn.prepareStatement(DAOUtils.populateQuerySQL(buffer.toString(), (pageNum - 1)*pageSize, reqPageRows, conn));
				ps.setLong(1, migrateProjBatchId);
				rs = ps.executeQuery();
				while (rs.next()){
					MigrateStorageBaseDto migrateStorageBaseDto = new MigrateStorageBaseDto();
					migrateStorageBaseDto.setId(LongUtils.valueOf(rs.getObject("ID")));
					migrateStorageBaseDto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
					migrateStorageBaseDto.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
					migrateStorageBaseDto.setNewResAssignId(LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
					migrateStorageBaseDto.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
					resultColl.add(migrateStorageBaseDto);
				}
				migrateStorageBasePageDto.setMigrateStorageBaseDto((MigrateStorageBaseDto[])resultColl.toArray(new MigrateStorageBaseDto[0]));
				DAOUtils.dropDataPageTempTable(conn);
			}finally{
				cleanUp(conn,null, ps,rs);
			}
		}
		return migrateStorageBasePageDto;
	}



	/**
	 * Replaces only NEW_RES_ASSIGN_ID and stamps MODIFY_DATE on the one row picked by ID; the new
	 * assignment id and the row id are unboxed and must be non-null. rollBackMigrateStoreBase
	 * reverses such changes for whole batches by copying OLD_RES_ASSIGN_ID back.
	 */
	public void updateMigrateStoreBase(MigrateStorageBaseDto migrateStorageBaseDto) throws SQLException{
		int index=1;
		StringBuffer sql = new StringBuffer("UPDATE OM_MIGRATE_STORAGE_BASE SET NEW_RES_ASSIGN_ID=?,MODIFY_DATE=?");
		sql.append(" WHERE ID=?");
		Connection conn	= null;
		PreparedStatement ps = null;
		try{
			conn	= getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(index++, migrateStorageBaseDto.getNewResAssignId());
			Date nowDate = new Date();
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			ps.setLong(index++, migrateStorageBaseDto.getId());
			ps.executeUpdate();
		}finally{
			cleanUp(conn,null, ps,null);
		}
	}

	/**
	 * 迁移工程主表数据修改
	 * @param migrateOrderDto
	 * @throws SQLException
	 */
	public void updateMigrateOrder(MigrateOrderDto migrateOrderDto) throws SQLException{
		Connection conn	= null;
		PreparedStatement ps = null;
		try{
			conn	= getConnection();
			// MODIFY_DATE is always set, so the SET list is never empty, even when every optional
			// field is null.
			StringBuffer sql = new StringBuffer("UPDATE OM_MIGRATE_ORDER SET MODIFY_DATE=?");
            // Only non-null fields are written, and a null field leaves its column unchanged, so
            // this method cannot set a column to NULL. The binding block below tests the same
            // fields in the same order, and the two blocks must stay in step.
            if(migrateOrderDto.getMigrateTypeId() != null){
            	sql.append(",MIGRATE_TYPE_ID=?");
            }
            if(migrateOrderDto.getProjName() != null){
            	sql.append(",PROJ_NAME=?");
            }
            if(migrateOrderDto.getProjNo() != null){
            	sql.append(",PROJ_NO=?");
            }
            if(migrateOrderDto.getReason() != null){
            	sql.append(",REASON=?");
            }
            if(migrateOrderDto.getRemark() != null){
            	sql.append(",REMARK=?");
            }
            if(migrateOrderDto.getState() != null){
            	sql.append(",STATE=?");
            }
            if(migrateOrderDto.getProjStartDate() != null){
            	sql.append(",PROJ_START_DATE=?");
            }
            if(migrateOrderDto.getProjEndDate() != null){
            	sql.append(",PROJ_END_DATE=?");
            }
			sql.append(" WHERE ID=?");
			ps = conn.prepareStatement(sql.toString());
			// With only projName and state set, the SQL is "SET MODIFY_DATE=?,PROJ_NAME=?,STATE=?
			// WHERE ID=?", and the bindings take positions 1 to 4 with the id last.
			int index=1;
			Date nowDate = new Date();
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(nowDate));
			if(migrateOrderDto.getMigrateTypeId() != null){
				ps.setLong(index++, migrateOrderDto.getMigrateTypeId());
			}
            if(migrateOrderDto.getProjName() != null){
            	ps.setString(index++, migrateOrderDto.getProjName());
            }
            if(migrateOrderDto.getProjNo() != null){
              	ps.setString(index++, migrateOrderDto.getProjNo());
            }
            if(migrateOrderDto.getReason() != null){
            	ps.setString(index++, migrateOrderDto.getReason());
            }
            if(migrateOrderDto.getRemark() != null){
            	ps.setString(index++, migrateOrderDto.getRemark());
            }
            if(migrateOrderDto.getState() != null){
            	ps.setString(index++, migrateOrderDto.getState());
            }
            if(migrateOrderDto.getProjStartDate() != null){
            	ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(migrateOrderDto.getProjStartDate()));
            }
            if(migrateOrderDto.getProjEndDate() != null){
            	ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(migrateOrderDto.getProjEndDate()));
            }	
            // The id is bound last and must be non-null; an id that matches no row updates nothing
            // and raises no error.
            ps.setLong(index++, migrateOrderDto.getId());
            ps.executeUpdate();
		}finally{
			cleanUp(conn,null, ps,null);
		}
	}

	/**
	   * 查询PM_RES_ASSIGN独立表
	   * @param resAssignId
	   * @return ResAssignDto
	   * @throws SQLException
	   */
       public ResAssignDto queryResAssignDto(Long resAssignId) throws SQLException{
        	// The DTO exists before the query runs, so an unknown id returns an empty DTO rather
        	// than null.
        	ResAssignDto resAssignDto = new ResAssignDto();
            StringBuffer sql = new StringBuffer("SELECT ID, OUT_SYSTEM, RES_CONTENT, CREATED_DATE, WORK_ORDER_ID");
            sql.append(" FROM PM_RES_ASSIGN ");
            sql.append("WHERE ID =?");
            Connection conn	= null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try{
				conn	= getConnection();
                ps = conn.prepareStatement(sql.toString());
                ps.setLong(1, resAssignId);
				rs = ps.executeQuery();
                while (rs.next()) {
                    resAssignDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                    resAssignDto.setOutSystem(rs.getString("OUT_SYSTEM"));
                    String resContent = null;
                    Blob textBlob = rs.getBlob("RES_CONTENT");
                    // The whole blob is copied into one array sized by its length cast to int, and
                    // Blob positions start at 1. new String(byte[]) decodes with the platform
                    // default charset, and a SQL NULL blob becomes "", so a matched row never
                    // leaves resContent null.
                    if (textBlob != null) {
                        byte[] buff = new byte[(int) textBlob.length()];
                        buff = textBlob.getBytes(1, buff.length);
                        resContent = new String(buff);
                    }
                    else
                        resContent = "";
                    resAssignDto.setResContent(resContent);
                    resAssignDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
                    resAssignDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
                    
                }
			}finally{
				cleanUp(conn,null, ps,rs);
			}
            return resAssignDto;
        }
      
      /**
       * 获取迁移环节下发与之对应的SOTACHE
       * @param migrateTacheId
       * @return 对应的SERVICE_ORDER_TACHE_ID
       * @throws SQLException
       */
      public Long qrySOTacheIdByMigrate( Long migrateTacheId) throws SQLException{
    	  	StringBuffer sql = new StringBuffer("SELECT SERVICE_ORDER_TACHE_ID ");
            sql.append(" FROM OM_MIGRATE_ASSIGN_CONF  WHERE MIGRATE_TACHCE_ID=?");
			MigrateProjBatchDto migrateProjBatchDto = new MigrateProjBatchDto();
    		Connection conn	= null;
    		PreparedStatement ps = null;
    		ResultSet rs = null;
    		// Starts as null and stays null when no configuration row matches the tache.
    		Long serviceOrderTacheId = null;
    		try{
    			conn	= getConnection();
    			ps = conn.prepareStatement(sql.toString());
    			int index=1;
    			ps.setLong(index++, migrateTacheId);
    			rs = ps.executeQuery();
    			// If several configuration rows share the tache, the last row read wins. getLong
    			// turns a SQL NULL into 0 instead of null.
    			while (rs.next()){
    				serviceOrderTacheId = new Long(rs.getLong("SERVICE_ORDER_TACHE_ID"));            
    			}
    		}finally{
    			cleanUp(conn,null, ps,rs);
    		}
    		return 	serviceOrderTacheId;
      }
      
      /**
       * 根据relaWorkOrder查询工单
       * @param relaWorkOrderId
       * @return WorkOrderDto[]
       * @throws SQLException
       */
      public WorkOrderDto[] qryWrokOrderByRelaId(Long relaWorkOrderId) throws SQLException{
    	  	StringBuffer buffer = new StringBuffer("SELECT WWO.WORK_ORDER_CODE,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME");
            buffer.append(" FROM WO_WORK_ORDER WWO");
            buffer.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWO.WORK_ORDER_STATE=WWOS.WORK_ORDER_STATE");
            buffer.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
            buffer.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID");
            // Only work orders with a null WORKITEMID that point to the given related work order
            // are returned, and the inner joins also require state, tache definition and tache
            // rows.
            buffer.append(" WHERE WWO.WORKITEMID IS NULL AND WWO.RELA_WORK_ORDER=?");
    		Connection conn	= null;
    		PreparedStatement ps = null;
    		ResultSet rs = null;
    		try{
    			conn	= getConnection();
    			ps = conn.prepareStatement(buffer.toString());
    			ps.setLong(1, relaWorkOrderId);
    			rs = ps.executeQuery();
    			Collection arr = new ArrayList();
    			while (rs.next()){
    				WorkOrderDto dto = new WorkOrderDto();
    				dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
    				dto.setWorkOrderStateName(rs.getString("WORK_ORDER_STATE_NAME"));
    				dto.setTacheName(rs.getString("TACHE_NAME"));
    				arr.add(dto);
    			}
		        // Returning inside try still runs the finally block, so cleanUp closes the
		        // statement and the connection after the array is built.
		        return (WorkOrderDto[])arr.toArray(new WorkOrderDto[0]);
    		}finally{
    			cleanUp(conn,null, ps,rs);
    		}
    		
      } 
      
      /**
       * 获取指定工程下的迁移产品实例
       * @param orderId
       * @param inputBatchId
       * @param pageNum
       * @param pageSize
       * @param tacheId
       * @return MigrateProdInstPageDto
       * @throws SQLException
       * @throws UOSException
       */
      public MigrateProdInstPageDto qryMigrateProdInstDto(Long orderId, Long inputBatchId, int pageNum, int pageSize, Long tacheId)
  			throws SQLException, UOSException {
    	  		MigrateProdInstPageDto migrateProdInstPageDto = new MigrateProdInstPageDto();
    	  		StringBuffer buffer = new StringBuffer("SELECT OMPB.MIGRATE_PROJ_BATCH_ID,");
    	  		buffer.append("       OMPB.BATCH_NAME,");
    	  		buffer.append("       OMSB.INDEP_PROD_INST_ID,");
    	  		buffer.append("       OMWO.WORK_ORDER_ID,");
    	  		buffer.append("       OMSB.OLD_RES_ASSIGN_ID,");
    	  		buffer.append("       OMSB.NEW_RES_ASSIGN_ID ");
    			buffer.append(" FROM OM_MIGRATE_PROJ_BATCH   OMPB,");
    	  		buffer.append("       OM_MIGRATE_STORAGE_BASE OMSB,");
    	  	    buffer.append("       OM_MIGRATE_WORK_ORDER   OMWO");
    	  		buffer.append(" WHERE OMSB.MIGRATE_PROJ_BATCH_ID = OMPB.MIGRATE_PROJ_BATCH_ID ");
    	  		buffer.append("  AND OMWO.MIGRATE_STORAGE_BASE_ID(+) = OMSB.ID AND OMSB.STATE='10A' AND OMPB.ID=? ");
    	  		// inputBatchId narrows the result to one batch of the project. Its placeholder
    	  		// sits between the project id and the tache id, which is why both binding sites
    	  		// skip it when it is null.
    	  		if(inputBatchId != null){
    	  			buffer.append(" AND OMPB.MIGRATE_PROJ_BATCH_ID=? ");
    	  		}
    	  		buffer.append("   AND EXISTS (SELECT 1 ");
    	  		buffer.append("         FROM OM_MIGRATE_ASSIGN_CONF CONF,PM_INDEP_PROD_INST PIPI");
    	  		buffer.append("         WHERE CONF.MIGRATE_TACHCE_ID = ? ");
    	  		buffer.append("          AND CONF.PRODUCT_ID = PIPI.INDEP_PROD_ID AND PIPI.ID = OMSB.INDEP_PROD_INST_ID)");
    	  		// Ordering by batch id keeps each batch's instances together across pages.
    	  		buffer.append(" ORDER BY OMPB.MIGRATE_PROJ_BATCH_ID");
    	  		int count = getOrderListCount(buffer.toString(), orderId, inputBatchId, tacheId);
    			// Same paging rules as the other paged queries: a negative size becomes count,
    			// and the last page is clamped.
    			if(pageSize < 0){
    				pageSize = count;
    			}	
    			Connection conn	= null;
    			PreparedStatement ps = null;
    			ResultSet rs = null;	
    			if(count == 0){
    				migrateProdInstPageDto.setTotalSize(0);
    				return migrateProdInstPageDto;
    			}else{
    				// count 12 with pageSize 5 gives 3 pages, and a request for page 3 or beyond
    				// fetches 2 rows from offset 10.
    				migrateProdInstPageDto.setTotalSize((int) Math.ceil(count/(double)pageSize));
    				int reqPageRows = 0;
    				if(pageNum >= migrateProdInstPageDto.getTotalSize()){
    					pageNum = migrateProdInstPageDto.getTotalSize();
    					reqPageRows = count - (pageNum-1)*pageSize;
    				}else{
    					reqPageRows = pageSize;
    				}
    				migrateProdInstPageDto.setPageIndex(pageNum);
    				migrateProdInstPageDto.setPageSize(pageSize);
    				migrateProdInstPageDto.setTotalRecords(count);
    				try{
    					Collection arr = new ArrayList();
    					conn	= getConnection();
    					ps = conn.prepareStatement(DAOUtils.populateQuerySQL(buffer.toString(), (pageNum - 1)*pageSize, reqPageRows, conn));
    					int index=1;
    					ps.setLong(index++, orderId);
    					if(inputBatchId != null){
    						ps.setLong(index++, inputBatchId);
    					}
    					ps.setLong(index++, tacheId);
    					rs = ps.executeQuery();
    					while (rs.next()){
    						MigrateProdInstDto dto = new MigrateProdInstDto();
    						dto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
    						dto.setMigrateBatchName(rs.getString("BATCH_NAME"));
    						dto.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
    						dto.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
    						dto.setNewResAssignId( LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
    						// isSend is "1" when the row carries a WORK_ORDER_ID and "0" when the
    						// column is null.
    						if(rs.getObject("WORK_ORDER_ID") != null){
    							dto.setIsSend("1");
    						}else{
    							dto.setIsSend("0");
    						}
    		            	arr.add(dto);
    					}
    					migrateProdInstPageDto.setMigrateProdInstDto((MigrateProdInstDto[])arr.toArray(new MigrateProdInstDto[0]));
    					DAOUtils.dropDataPageTempTable(conn);
    				}finally{
    					cleanUp(conn,null, ps,rs);
    				}
    			}
    			return migrateProdInstPageDto;
      }
      
      /**
       * 根据工程ID获取所有迁移产品实例
       * @param orderId
       * @return MigrateProdInstDto[]
       * @throws SQLException
       */
      public MigrateProdInstDto[] qryAllMigrateProdInst(Long orderId) throws SQLException{
    	     StringBuffer buffer = new StringBuffer("SELECT OMPB.MIGRATE_PROJ_BATCH_ID,OMPB.BATCH_NAME,OMSB.INDEP_PROD_INST_ID,OMWO.WORK_ORDER_ID");
             buffer.append(",OMSB.OLD_RES_ASSIGN_ID,OMSB.NEW_RES_ASSIGN_ID");
        		buffer.append(" FROM OM_MIGRATE_PROJ_BATCH OMPB");
        		buffer.append(" JOIN OM_MIGRATE_STORAGE_BASE OMSB ON OMSB.MIGRATE_PROJ_BATCH_ID=OMPB.MIGRATE_PROJ_BATCH_ID");
        		// The left join keeps instances that have no work order; an instance linked to
        		// several work orders yields one row per link.
        		buffer.append(" LEFT JOIN OM_MIGRATE_WORK_ORDER OMWO ON OMWO.MIGRATE_STORAGE_BASE_ID=OMSB.ID");
        		buffer.append(" WHERE OMSB.STATE='10A' AND OMPB.ID=? ORDER BY OMPB.MIGRATE_PROJ_BATCH_ID");
        		Connection conn	= null;
    			PreparedStatement ps = null;
    			ResultSet rs = null;
    			// arr is created only after the query has run; if the query throws, the method
    			// leaves through finally and never reaches the return.
    			Collection arr = null;
    			try{
    				conn	= getConnection();
    				ps = conn.prepareStatement(buffer.toString());
    				ps.setLong(1, orderId);
    				rs = ps.executeQuery();
    				arr = new ArrayList();
    				while (rs.next()){
    					MigrateProdInstDto dto = new MigrateProdInstDto();
    				
    					dto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
						dto.setMigrateBatchName(rs.getString("BATCH_NAME"));
						dto.setMigrateProjBatchId(LongUtils.valueOf(rs.getObject("MIGRATE_PROJ_BATCH_ID")));
						dto.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
						dto.setNewResAssignId( LongUtils.valueOf(rs.getObject("NEW_RES_ASSIGN_ID")));
			            
    					arr.add(dto);
    				}
    			}finally{
    				cleanUp(conn,null, ps,rs);
    			}
    			return (MigrateProdInstDto[])arr.toArray(new MigrateProdInstDto[0]);
      }
   
      /**
       * 获取迁移环节工单关系表中的关联信息
       * @param migrateStorageBaseId
       * @return WORK_ORDER_ID
       * @throws SQLException
       */
      public Long qryWorkOrderId(Long migrateStorageBaseId) throws SQLException{
    	     StringBuffer buffer = new StringBuffer("SELECT WORK_ORDER_ID FROM OM_MIGRATE_WORK_ORDER WHERE MIGRATE_STORAGE_BASE_ID=?");
    	     Connection conn	= null;
    		 PreparedStatement ps = null;
    		 ResultSet rs = null;
    		 Long workOrderId = null;
    		 try{
    			conn	= getConnection();
 				ps = conn.prepareStatement(buffer.toString());
 				ps.setLong(1, migrateStorageBaseId);
 				rs = ps.executeQuery();
 				// If several links exist, the last row read wins; the result is null when the
 				// storage base row has no link.
 				while (rs.next()){
 					workOrderId = LongUtils.valueOf(rs.getObject("WORK_ORDER_ID"));
 				}
    		 }finally{
    			cleanUp(conn,null, ps,rs);
    		 }  
    		return workOrderId;
      }     
      
      /**
       * 生成迁移工程编号
       * @param orderId
       * @return 工程编号
       */
      private String createProjNo(Long orderId) {
		 // orderId must be non-null: 2048 gives "GJGC-2048". insertMigrateOrder calls this to fill
		 // PROJ_NO.
		 StringBuffer sb = new StringBuffer("GJGC-").append(orderId.toString());
		 return sb.toString();
	}    
     /*
      * 更新迁移工程批状态
      */
	public void updateMigrateProjBatch(String[] idStr, int flag) throws SQLException {
		// One "?," is appended per id and the trailing comma is cut off: three ids give "?,?,?".
		// An empty idStr makes substring(0, -1) throw StringIndexOutOfBoundsException before any
		// connection is opened.
		String idList = "";
		for (int i = 0; i < idStr.length; i++) {
			idList = idList + "?,";
		}
		String state = null;
		// flag 1 gives '10A', 2 gives '10B', 3 gives '10C', and any other value gives '10X', which
		// qryMigrateProjBatch and qryMigrateProjBatchByOrderId then skip.
		if(flag == 1){
			state = "10A";
		}else if(flag == 2){
			state = "10B";
		}else if(flag == 3){
			state = "10C";
		}else{
			state = "10X";
		}
		String sql = new StringBuffer().append(
				"UPDATE OM_MIGRATE_PROJ_BATCH SET STATE=?,STATE_DATE=? WHERE MIGRATE_PROJ_BATCH_ID IN(")
				.append(idList.substring(0, idList.length() - 1)).append(")")
				.toString();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			Date nowDate = new Date();
			// STATE and STATE_DATE take positions 1 and 2, so the ids start at position 3 and are
			// bound as strings.
			ps.setString(1, state);
			ps.setTimestamp(2, DateUtilities.dateToTimeStamp(nowDate));
			for (int i = 0; i < idStr.length; i++) {
				ps.setString(i + 3, idStr[i]);
			}
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/*
	 * 根据orderId，将状态为10B、10C批次ID的集合查出来
	 */
	public Collection queryBtachIdList(Long orderId) throws SQLException {
		// Only batches in state '10B' or '10C' are returned. The ids are read with getString, the
		// same form that updateMigrateProjBatch, deleteMigrateStoreBase and
		// rollBackMigrateStoreBase take in their String[] argument.
		String sql = "SElECT MIGRATE_PROJ_BATCH_ID FROM OM_MIGRATE_PROJ_BATCH WHERE STATE " +
				"IN ('10B','10C') AND ID=?"; 
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection collec = new ArrayList();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			while (rs.next()) {
				collec.add(rs.getString("MIGRATE_PROJ_BATCH_ID"));
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return collec;
	}

	/*
	 * 删除迁移工程
	 */
	public void deleteMigrateProj(Long orderId) throws SQLException {
		// A soft delete: qryMigrateOrderByCond hides '10X' projects afterwards, but
		// qryMigrateOrderInfo has no STATE filter and still returns them.
		String sql = "UPDATE OM_MIGRATE_ORDER SET STATE='10X',MODIFY_DATE=? WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
			ps.setLong(2, orderId);
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	/*
	 * 删除迁移基础信息，实际是把状态置为10X
	 */
	public void deleteMigrateStoreBase(String[] idStr) throws SQLException {
		String idList = "";
		for (int i = 0; i < idStr.length; i++) {
			idList = idList + "?,";
		}
		// idStr holds batch ids, not storage-base row ids: every storage base row in those batches
		// is set to '10X', which removes it from the '10A'-filtered reads. An empty idStr throws
		// from substring, as in updateMigrateProjBatch.
		String sql = new StringBuffer().append(
				"UPDATE OM_MIGRATE_STORAGE_BASE SET STATE='10X',MODIFY_DATE=? WHERE MIGRATE_PROJ_BATCH_ID IN(")
				.append(idList.substring(0, idList.length() - 1)).append(")")
				.toString();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
			for (int i = 0; i < idStr.length; i++) {
				// The timestamp is position 1, so the ids start at position 2.
				ps.setString(i + 2, idStr[i]);
			}
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Copies OLD_RES_ASSIGN_ID into NEW_RES_ASSIGN_ID for every storage base row of the given
	 * batches, whatever the row's STATE, and a row without an old assignment ends with a null new
	 * assignment. The id list is built and bound as in deleteMigrateStoreBase.
	 */
	public void rollBackMigrateStoreBase(String[] idStr) throws SQLException {
		String idList = "";
		for (int i = 0; i < idStr.length; i++) {
			idList = idList + "?,";
		}
		String sql = new StringBuffer().append(
				"UPDATE OM_MIGRATE_STORAGE_BASE SET NEW_RES_ASSIGN_ID=OLD_RES_ASSIGN_ID,MODIFY_DATE=? WHERE MIGRATE_PROJ_BATCH_ID IN(")
				.append(idList.substring(0, idList.length() - 1)).append(")")
				.toString();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
			for (int i = 0; i < idStr.length; i++) {
				ps.setString(i + 2, idStr[i]);
			}
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
      

}
