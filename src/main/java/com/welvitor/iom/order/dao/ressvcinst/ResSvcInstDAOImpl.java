/*
 * JDBC access to two tables: PM_RES_SVC_INST holds resource instance rows, and OM_RES_SVC_DETAIL
 * holds detail rows linked to an instance by sharing its ID. Each method takes its own connection
 * from getConnection, binds parameters by position and releases everything through cleanUp in a
 * finally block, so calls share no state. Inserts turn null optional fields into SQL NULLs of the
 * matching JDBC type. Every query joins detail to instance on A.ID=B.ID and filters on the
 * instance's ORDER_ID or RES_ID, so a detail row is found only while its instance row exists. For
 * the same reason, deleteResSvcDetailByResId must run before deleteResSvcInstByResId.
 */
package com.welvitor.iom.order.dao.ressvcinst;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.ResSvcDetailDto;
import com.welvitor.iom.product.dto.ResSvcInstDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;

public class ResSvcInstDAOImpl extends AbstractDAOImpl implements ResSvcInstDAO{

	/**
	 * 插入资源实例。
	 * 
	 * @param dto
	 *            资源实例DTO
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public void insertResSvcInst(ResSvcInstDto dto) throws DAOSysException, SQLException {
		// The ten placeholders are bound in the order of this column list, one set call per
		// column, so a column added or moved here needs its binding block moved to the same
		// position.
		final String INSERT_SQL = "INSERT INTO PM_RES_SVC_INST (ID,RES_ID,AREA_ID,RES_SVC_ID,EXCH_ID,IS_TRUNK,STAFF_ID,WORK_ORDER_ID,ORDER_ID,CREATE_DATE) VALUES (?,?,?,?,?,?,?,?,?,?)";
		Connection con = null;
		PreparedStatement pStmt = null;
		// Each set call, including each setNull branch, advances index by one, so the bind
		// position follows the order of the blocks below.
		int index = 1;

		try {
			con = getConnection();
			pStmt = con.prepareStatement(INSERT_SQL);
			
			// ID and RES_ID have no null branch, so the caller must always supply both.
			pStmt.setLong(index++, dto.getId());
			pStmt.setLong(index++, dto.getResId());
			
			// Each optional field is either bound or set to NULL with its column's JDBC type; both
			// branches advance index, which keeps the later positions aligned.
			if (dto.getAreaId() != null)
				pStmt.setLong(index++, (dto.getAreaId()).longValue());
			else
				pStmt.setNull(index++, Types.NUMERIC);
			
			if (dto.getResSvcId() != null)
				pStmt.setLong(index++, (dto.getResSvcId()).longValue());
			else
				pStmt.setNull(index++, Types.NUMERIC);

			if (dto.getExchId() != null)
				pStmt.setString(index++, dto.getExchId());
			else
				pStmt.setNull(index++, Types.VARCHAR);
			
			if (dto.getIsTrunk() != null)
				pStmt.setString(index++, dto.getIsTrunk());
			else
				pStmt.setNull(index++, Types.VARCHAR);

			if (dto.getStaffId() != null)
				pStmt.setLong(index++, (dto.getStaffId()).longValue());
			else
				pStmt.setNull(index++, Types.NUMERIC);
			
			if (dto.getWorkOrderId() != null)
				pStmt.setLong(index++, (dto.getWorkOrderId()).longValue());
			else
				pStmt.setNull(index++, Types.NUMERIC);

			if (dto.getOrderId() != null)
				pStmt.setLong(index++, (dto.getOrderId()).longValue());
			else
				pStmt.setNull(index++, Types.NUMERIC);

			// The date is converted to a Timestamp so the time of day is stored along with the
			// date.
			if (dto.getCreateDate() != null)
				pStmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto.getCreateDate()));
			else
				pStmt.setNull(index++, Types.TIMESTAMP);
			
			// A SQLException propagates to the caller, and the finally block still releases the
			// connection and statement.
			pStmt.execute();
		} finally {
			cleanUp(con, null, pStmt, null);
		}
	}
	
	/**
	 * 批量插入资源实例。
	 * 
	 * @param dtoArray
	 *            资源实例DTO数组
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public void insertResSvcInsts(ResSvcInstDto[] dtoArray) throws DAOSysException, SQLException {
		// One statement is prepared once and reused for every element of the array.
		final String INSERT_SQL = "INSERT INTO PM_RES_SVC_INST (ID,RES_ID,AREA_ID,RES_SVC_ID,EXCH_ID,IS_TRUNK,STAFF_ID,WORK_ORDER_ID,ORDER_ID,CREATE_DATE) VALUES (?,?,?,?,?,?,?,?,?,?)";
		Connection con = null;
		PreparedStatement pStmt = null;
		int index = 1;

		try {
			con = getConnection();
			pStmt = con.prepareStatement(INSERT_SQL);
			ResSvcInstDto dto = null;
			// Rows are executed one by one, not as a batch: an empty array inserts nothing, and a
			// failure at element k stops the loop after the first k rows have already been
			// executed.
			for (int i = 0; i < dtoArray.length; i++) {
				dto = dtoArray[i];
				pStmt.setLong(index++, dto.getId());
				pStmt.setLong(index++, dto.getResId());
				
				if (dto.getAreaId() != null)
					pStmt.setLong(index++, (dto.getAreaId()).longValue());
				else
					pStmt.setNull(index++, Types.NUMERIC);
				
				if (dto.getResSvcId() != null)
					pStmt.setLong(index++, (dto.getResSvcId()).longValue());
				else
					pStmt.setNull(index++, Types.NUMERIC);

				if (dto.getExchId() != null)
					pStmt.setString(index++, dto.getExchId());
				else
					pStmt.setNull(index++, Types.VARCHAR);
				
				if (dto.getIsTrunk() != null)
					pStmt.setString(index++, dto.getIsTrunk());
				else
					pStmt.setNull(index++, Types.VARCHAR);
				
				if (dto.getStaffId() != null)
					pStmt.setLong(index++, (dto.getStaffId()).longValue());
				else
					pStmt.setNull(index++, Types.NUMERIC);
				
				if (dto.getWorkOrderId() != null)
					pStmt.setLong(index++, (dto.getWorkOrderId()).longValue());
				else
					pStmt.setNull(index++, Types.NUMERIC);

				if (dto.getOrderId() != null)
					pStmt.setLong(index++, (dto.getOrderId()).longValue());
				else
					pStmt.setNull(index++, Types.NUMERIC);

				if (dto.getCreateDate() != null)
					pStmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto.getCreateDate()));
				else
					pStmt.setNull(index++, Types.TIMESTAMP);
				
				pStmt.execute();
				// Resetting to 1 makes the next element bind positions 1 to 10 again; without it
				// the second row would start at 11, past the last placeholder.
				index = 1;
			}
		} finally {
			cleanUp(con, null, pStmt, null);
		}
	}

	/**
	 * 批量插入资源定义实例。
	 * 
	 * @param dtoArray
	 *            资源定义实例DTO数组
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public void insertResSvcDetail(ResSvcDetailDto[] dtoArray) throws DAOSysException, SQLException {
		// Sixteen placeholders in column order; ID is the key that later queries match against
		// PM_RES_SVC_INST.ID.
		final String INSERT_SQL = "INSERT INTO OM_RES_SVC_DETAIL (ID,LINK_SEQ,RES_LEVEL,EXCH_ID,Z_EXCH_ID,RES_TYPE_ID,RES_TYPE_NAME,DEV_CODE,UP_RES_TYPE_ID,UP_DEV_CODE,DEV_PORT,RES_CODE,RES_ORIENT,EXTEND_A,EXTEND_B,DEV_DESC) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Connection con = null;
		PreparedStatement pStmt = null;
		int index = 1;

		try {
			con = getConnection();
			pStmt = con.prepareStatement(INSERT_SQL);
			for (int i = 0; i < dtoArray.length; i++) {
				// ID and LINK_SEQ are bound without a null branch, so each element must carry
				// both.
				pStmt.setLong(index++, dtoArray[i].getId());
				pStmt.setLong(index++, dtoArray[i].getLinkSeq());
				
				if (dtoArray[i].getResLevel() != null)
					pStmt.setLong(index++, (dtoArray[i].getResLevel()).longValue());
				else
					pStmt.setNull(index++, Types.NUMERIC);
				if (dtoArray[i].getExchId() != null)
					pStmt.setString(index++, dtoArray[i].getExchId());
				else
					pStmt.setNull(index++, Types.VARCHAR);
				
				if (dtoArray[i].getZExchId() != null)
					pStmt.setString(index++, dtoArray[i].getZExchId());
				else
					pStmt.setNull(index++, Types.VARCHAR);

				if (dtoArray[i].getResTypeId() != null)
					pStmt.setLong(index++, (dtoArray[i].getResTypeId()).longValue());
				else
					pStmt.setNull(index++, Types.NUMERIC);
				
				if (dtoArray[i].getResTypeName() != null)
					pStmt.setString(index++, dtoArray[i].getResTypeName());
				else
					pStmt.setNull(index++, Types.VARCHAR);
				
				if (dtoArray[i].getDevCode() != null)
					pStmt.setString(index++, dtoArray[i].getDevCode());
				else
					pStmt.setNull(index++, Types.VARCHAR);

				if (dtoArray[i].getUpResTypeId() != null)
					pStmt.setLong(index++, (dtoArray[i].getUpResTypeId()).longValue());
				else
					pStmt.setNull(index++, Types.NUMERIC);
				
				if (dtoArray[i].getUpDevCode() != null)
					pStmt.setString(index++, dtoArray[i].getUpDevCode());
				else
					pStmt.setNull(index++, Types.VARCHAR);
				
				if (dtoArray[i].getDevPort() != null)
					pStmt.setString(index++, dtoArray[i].getDevPort());
				else
					pStmt.setNull(index++, Types.VARCHAR);
				
				if (dtoArray[i].getResCode() != null)
					pStmt.setString(index++, dtoArray[i].getResCode());
				else
					pStmt.setNull(index++, Types.VARCHAR);
				
				if (dtoArray[i].getResOrient() != null)
					pStmt.setString(index++, dtoArray[i].getResOrient());
				else
					pStmt.setNull(index++, Types.VARCHAR);

				if (dtoArray[i].getExtendA() != null)
					pStmt.setString(index++, dtoArray[i].getExtendA());
				else
					pStmt.setNull(index++, Types.VARCHAR);
				
				if (dtoArray[i].getExtendB() != null)
					pStmt.setString(index++, dtoArray[i].getExtendB());
				else
					pStmt.setNull(index++, Types.VARCHAR);
				
				if (dtoArray[i].getDevDesc() != null)
					pStmt.setString(index++, dtoArray[i].getDevDesc());
				else
					pStmt.setNull(index++, Types.VARCHAR);
				
				pStmt.execute();
				// After sixteen binds index is 17; it is reset so the next element starts again at
				// position 1.
				index = 1;
			}
		} finally {
			cleanUp(con, null, pStmt, null);
		}
	}

	/**
	 * 删除资源实例。
	 * 
	 * @param resId
	 *            资源ID
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public void deleteResSvcInstByResId(Long resId) throws DAOSysException, SQLException {
		// Removes every instance row with this RES_ID; if none match, nothing is deleted and no
		// error is raised.
		final String DELETE_SQL = "DELETE FROM PM_RES_SVC_INST WHERE RES_ID = ?";
		Connection con = null;
		PreparedStatement pStmt = null;

		try {
			con = getConnection();
			pStmt = con.prepareStatement(DELETE_SQL);
			// resId must not be null: longValue on a null Long throws NullPointerException before
			// the statement runs.
			pStmt.setLong(1, resId.longValue());
			pStmt.execute();
		} finally {
			cleanUp(con, null, pStmt, null);
		}
	}
	
	/**
	 * 删除资源定义实例。
	 * 
	 * @param resId
	 *            资源ID
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public void deleteResSvcDetailByResId(Long resId) throws DAOSysException, SQLException {
		// The subquery is matched with IN, so every PM_RES_SVC_INST row with this RES_ID is
		// covered; no match deletes nothing.
		final String DELETE_SQL = "DELETE FROM OM_RES_SVC_DETAIL A WHERE A.ID IN (SELECT B.ID FROM PM_RES_SVC_INST B WHERE B.RES_ID =?)";
		Connection con = null;
		PreparedStatement pStmt = null;

		// Must run while the PM_RES_SVC_INST rows for resId still exist; once
		// deleteResSvcInstByResId has run, the subquery returns no IDs and the detail rows stay.
		try {
			con = getConnection();
			pStmt = con.prepareStatement(DELETE_SQL);
			pStmt.setLong(1, resId.longValue());
			pStmt.execute();
		} finally {
			cleanUp(con, null, pStmt, null);
		}
	}
	
	/**
	 * 派发工单时要加载DEV_CODE和EXCH_ID。
	 * 
	 * @param resId
	 * @param orderId
	 * @param resTypeId
	 * @return
	 * @throws SQLException
	 */
	public ResSvcDetailDto[] queryResCodeForDispatch(Long resId,Long orderId,String resTypeId) throws SQLException{
		// RES_TYPE_ID is always filtered, while RES_ID and ORDER_ID are appended only when
		// non-null; with both null the query returns details of that type from every instance.
		String SELECT_SQL = "SELECT A.DEV_CODE,A.EXCH_ID FROM OM_RES_SVC_DETAIL A,PM_RES_SVC_INST B "
							+ "WHERE A.RES_TYPE_ID=? AND A.ID=B.ID ";
		if(resId!=null)
			SELECT_SQL = SELECT_SQL+ " AND B.RES_ID=?";
		if(orderId!=null)
			SELECT_SQL = SELECT_SQL+ " AND B.ORDER_ID=?";
		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Collection col = new ArrayList();
		ResSvcDetailDto dto = null;
		// The placeholder count varies from one to three, so index follows the appended
		// conditions; with resId null and orderId set, resTypeId binds at 1 and orderId at 2.
		int index = 1;

		try {
			con = getConnection();
			pStmt = con.prepareStatement(SELECT_SQL);
			
			pStmt.setString(index++, resTypeId);
			// The null checks must match the ones used to build the SQL, or the bind positions
			// would not line up with the placeholders.
			if(resId!=null)
				pStmt.setLong(index++, resId.longValue());
			if(orderId!=null)
				pStmt.setLong(index++, orderId.longValue());
			rs = pStmt.executeQuery();

			// Only DEV_CODE and EXCH_ID are filled; the other DTO fields keep their defaults.
			while (rs.next()) {
				dto = new ResSvcDetailDto();
				dto.setDevCode(rs.getString("DEV_CODE"));
				dto.setExchId(rs.getString("EXCH_ID"));
				col.add(dto);
			}
		} finally {
			cleanUp(con, null, pStmt, rs);
		}
		// An empty result gives a zero-length array, not null.
		return (ResSvcDetailDto[]) col.toArray(new ResSvcDetailDto[0]);
	}
	
	/**
	 * 派发工单时加载EXCH_ID。
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public ResSvcDetailDto[] queryExchIdForDispatch(Long orderId) throws SQLException{
		// DISTINCT collapses repeated exchange IDs across the order's detail rows, so each
		// exchange appears once.
		String SELECT_SQL = "SELECT DISTINCT A.EXCH_ID FROM OM_RES_SVC_DETAIL A,PM_RES_SVC_INST B "
							+ "WHERE A.ID=B.ID AND B.ORDER_ID=?";
		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Collection col = new ArrayList();
		ResSvcDetailDto dto = null;
		int index = 1;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(SELECT_SQL);
			
			pStmt.setLong(index++, orderId.longValue());
			rs = pStmt.executeQuery();

			while (rs.next()) {
				// A NULL EXCH_ID survives DISTINCT as its own row and is skipped here, so the
				// array holds only non-null IDs.
				if(rs.getString("EXCH_ID")!=null){
					dto = new ResSvcDetailDto();
					dto.setExchId(rs.getString("EXCH_ID"));
					col.add(dto);
				}

			}
		} finally {
			cleanUp(con, null, pStmt, rs);
		}
		return (ResSvcDetailDto[]) col.toArray(new ResSvcDetailDto[0]);
	}
	
	/**
	 * 打印工单加载资源定义实例表记录。
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public ResSvcDetailDto[] queryDescForPrint(Long orderId) throws SQLException{
		// Reads every column written by insertResSvcDetail; with no ORDER BY, rows come back in
		// whatever order the database returns them.
		String SELECT_SQL = "SELECT A.ID,A.LINK_SEQ,A.RES_LEVEL,A.EXCH_ID,A.Z_EXCH_ID,A.RES_TYPE_ID,"
							+ "A.RES_TYPE_NAME,A.DEV_CODE,A.UP_RES_TYPE_ID,A.UP_DEV_CODE,A.DEV_PORT,"
							+ "A.RES_CODE,A.RES_ORIENT,A.EXTEND_A,A.EXTEND_B,A.DEV_DESC "
							+ "FROM OM_RES_SVC_DETAIL A,PM_RES_SVC_INST B WHERE A.ID=B.ID AND B.ORDER_ID=?";
		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Collection col = new ArrayList();
		ResSvcDetailDto dto = null;
		int index = 1;
		try {
			con = getConnection();
			pStmt = con.prepareStatement(SELECT_SQL);
			
			pStmt.setLong(index++, orderId.longValue());
			rs = pStmt.executeQuery();

			while (rs.next()) {
				dto = new ResSvcDetailDto();
				// ID cannot be NULL here, because the equality join excludes NULL keys, so getLong
				// is read directly.
				dto.setId(new Long(rs.getLong("ID")));
				// Nullable numeric columns are read with getObject rather than getLong, which
				// would turn SQL NULL into 0; the conversion to Long is left to LongUtils.valueOf.
				dto.setLinkSeq(LongUtils.valueOf(rs.getObject("LINK_SEQ")));
				dto.setResLevel(LongUtils.valueOf(rs.getObject("RES_LEVEL")));
				dto.setExchId(rs.getString("EXCH_ID"));
				dto.setZExchId(rs.getString("Z_EXCH_ID"));
				dto.setResTypeId(LongUtils.valueOf(rs.getObject("RES_TYPE_ID")));
				dto.setResTypeName(rs.getString("RES_TYPE_NAME"));
				dto.setDevCode(rs.getString("DEV_CODE"));
				dto.setUpResTypeId(LongUtils.valueOf(rs.getObject("UP_RES_TYPE_ID")));
				dto.setUpDevCode(rs.getString("UP_DEV_CODE"));
				dto.setDevPort(rs.getString("DEV_PORT"));
				dto.setResCode(rs.getString("RES_CODE"));
				dto.setResOrient(rs.getString("RES_ORIENT"));
				dto.setExtendA(rs.getString("EXTEND_A"));
				dto.setExtendB(rs.getString("EXTEND_B"));
				dto.setDevDesc(rs.getString("DEV_DESC"));
				col.add(dto);
			}
		} finally {
			cleanUp(con, null, pStmt, rs);
		}
		return (ResSvcDetailDto[]) col.toArray(new ResSvcDetailDto[0]);
	}
	/**
	 * 获取是否干线字段的值。
	 * @param orderId 工单ID
	 * @return
	 * @throws SQLException
	 */
	public boolean queryIsTrunk(Long orderId) throws SQLException{
		// An order can have several instance rows, but only the first one returned decides the
		// result.
		String SELECT_SQL = "SELECT IS_TRUNK FROM PM_RES_SVC_INST WHERE ORDER_ID=?";
		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		int index = 1;

		try {
			con = getConnection();
			pStmt = con.prepareStatement(SELECT_SQL);
			
			pStmt.setLong(index++, orderId.longValue());
			rs = pStmt.executeQuery();

			// 只看第一条记录
			while (rs.next()) {
				// True only when IS_TRUNK equals "1" ignoring case: "1" gives true, while "0", any
				// other value or NULL gives false.
				if(rs.getString("IS_TRUNK") != null)
					if(rs.getString("IS_TRUNK").equalsIgnoreCase("1"))
						return true;
				// Returning from inside the try block still runs finally, so the resources are
				// released on this path too.
				return false;
			}
		} finally {
			cleanUp(con, null, pStmt, rs);
		}
		// Reached only when the order has no instance rows at all.
		return false;
	}
}
