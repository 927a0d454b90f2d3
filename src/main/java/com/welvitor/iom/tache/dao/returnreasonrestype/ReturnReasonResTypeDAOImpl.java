/*
 * Reads and writes rows of uos_return_reason_res_type, each linking a return reason id to a
 * resource type code with an IS_MUST flag. Every method follows the same path: it takes a
 * connection from getConnection, prepares one statement, binds the placeholders in order, runs it,
 * and hands the resources to cleanUp in a finally block so they are released even when the SQL
 * throws. No state is kept between calls, so the methods can be called in any order. The DTO read
 * joins PB_RES_TYPE to add the type name.
 */
package com.welvitor.iom.tache.dao.returnreasonrestype;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.tache.dto.ReturnReasonResTypeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReturnReasonResTypeDAOImpl extends AbstractDAOImpl
		implements ReturnReasonResTypeDAO {
	/**
	 * Subclasses call this through super(), which the factory needs when it creates them with
	 * newInstance().
	 */
	public ReturnReasonResTypeDAOImpl() {
	}

	/**
	 * Hands the data source name and transaction flag to the base class.
	 */
	public ReturnReasonResTypeDAOImpl(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}

	/**
	 * 按回单原因ID号获得回单原因与资源类型关系表中的资源类型
	 * @param returnReasonId
	 * @return List
	 * @throws SQLException
	 */
	public List selectResTypesByReturnReason(Long returnReasonId) 
		throws SQLException {
		final String SELECT_SQL = 
			"SELECT RES_TYPE FROM uos_return_reason_res_type WHERE RETURN_REASON_ID=?";
	
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rst = null;
		// Incremented after each bind, so placeholder positions follow the order of the set calls.
		int index=1;
		List resTypesList=new ArrayList();
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(SELECT_SQL);
			// A null returnReasonId throws NullPointerException here, before any query runs.
			stmt.setLong(index++,returnReasonId.longValue());
			rst = stmt.executeQuery();
			// Each row adds one RES_TYPE string, so a reason with no rows gives an empty list, not
			// null.
			while (rst.next()) {
				resTypesList.add(rst.getString("RES_TYPE"));
			}
		} finally {
			// Releases the connection, statement and result set whether the query succeeded or
			// threw.
			cleanUp(conn, null, stmt,rst);
		}
		return resTypesList;
	}

	/**
	 * 增加回单原因与资源类型的对应数据
	 * @param returnReasonId
	 * @param returnReasonResType
	 * @throws SQLException
	 */
	public void insertReturnReasonResType(Long returnReasonId,
			ReturnReasonResTypeDto[] returnReasonResType) throws SQLException {
		final String INSERT_SQL = 
			"INSERT INTO uos_return_reason_res_type(RETURN_REASON_ID,RES_TYPE,IS_MUST) " +
			"VALUES(?,?,?)";

		Connection conn = null;
		PreparedStatement stmt = null;

		try{
			conn = getConnection();
			stmt = conn.prepareStatement(INSERT_SQL);
			
			// Every row gets the returnReasonId argument; any id held inside the DTOs is ignored
			// here.
			for(int i=0;i<returnReasonResType.length;i++){
				stmt.setLong(1, returnReasonId.longValue());
				stmt.setString(2, returnReasonResType[i].getResType());
				stmt.setString(3, returnReasonResType[i].getIsMust());
				
				stmt.addBatch();
			}
			
			// Sends all queued rows together, for example three DTOs give three inserts in one
			// batch.
			stmt.executeBatch();
		}
		finally {
			cleanUp(conn, null, stmt, null);
		}
	}

	/**
	 * 按回单原因ID,资源类型ID删除回单原因与资源类型对应关系数据
	 * @param returnReasonId
	 * @param resType
	 * @throws SQLException
	 */
	public void deleteReturnReasonResType(Long returnReasonId,String resType)
		throws SQLException {

		final String DELETE_SQL = 

			"DELETE FROM uos_return_reason_res_type WHERE RETURN_REASON_ID=? AND RES_TYPE=?";
		Connection conn = null;
		PreparedStatement stmt = null;
		int index = 1;

		try{
			conn = getConnection();
			stmt = conn.prepareStatement(DELETE_SQL);
			// Only the row matching both reason id and type is removed; if none matches, nothing
			// changes and no error is raised.
			stmt.setLong(index++, returnReasonId.longValue());
			stmt.setString(index++, resType);

			stmt.executeUpdate();
		}
		finally {
			cleanUp(conn, null, stmt, null);
		}
	}
	
	/**
	 * 修改回单原因与资源类型的对应数据
	 * @param returnReasonResType
	 * @throws SQLException
	 */
	public void updateReturnReasonResType(ReturnReasonResTypeDto returnReasonResType) throws SQLException {
		final String UPDATE_SQL = 
			"UPDATE uos_return_reason_res_type SET IS_MUST=? WHERE RETURN_REASON_ID=? AND RES_TYPE=?";

		Connection conn = null;
		PreparedStatement stmt = null;
		int index = 1;

		try{
			conn = getConnection();
			stmt = conn.prepareStatement(UPDATE_SQL);
			// Binding order must match the SQL: IS_MUST first, then the two WHERE keys, or values
			// land in the wrong columns.
			stmt.setString(index++, returnReasonResType.getIsMust());
			// The DTO's returnReasonId must be set, since longValue() on null throws.
			stmt.setLong(index++, returnReasonResType.getReturnReasonId().longValue());
			stmt.setString(index++, returnReasonResType.getResType());
			
			stmt.executeUpdate();
		}
		finally {
			cleanUp(conn, null, stmt, null);
		}
	}

	/**
	 * 按回单原因ID号获得回单原因与资源类型关系表数据
	 * @param returnReasonId
	 * @return ReturnReasonResTypeDto[]
	 * @throws SQLException
	 */
	public ReturnReasonResTypeDto[] selectResByReturnReason(Long returnReasonId) 
		throws SQLException {
		final String SELECT_SQL = 
			"SELECT UTDR.*,RT.RES_TYPE_NAME FROM uos_return_reason_res_type UTDR JOIN PB_RES_TYPE RT ON RT.RES_TYPE=UTDR.RES_TYPE WHERE RETURN_REASON_ID=?";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rst = null;
		int index=1;
		ReturnReasonResTypeDto returnReasonResType = null;
		List returnReasonResTypeList = new ArrayList();
		try{
			conn = getConnection();
			stmt = conn.prepareStatement(SELECT_SQL);
			stmt.setLong(index++,returnReasonId.longValue());
			rst = stmt.executeQuery();
			while (rst.next()) {
				// A new DTO per row keeps the list entries from sharing one object.
				returnReasonResType = new ReturnReasonResTypeDto();
				returnReasonResType.setReturnReasonId(new Long(rst.getLong("RETURN_REASON_ID")));
				returnReasonResType.setResType(rst.getString("RES_TYPE"));
				returnReasonResType.setIsMust(rst.getString("IS_MUST"));
				returnReasonResType.setResTypeName(rst.getString("RES_TYPE_NAME"));
				returnReasonResTypeList.add(returnReasonResType);
			}
		}
		finally {
			cleanUp(conn, null, stmt,rst);
		}
		// The array is sized to the list, so no matches gives a zero-length array.
		ReturnReasonResTypeDto[] returnReasonResTypeDtos = 
			(ReturnReasonResTypeDto[])returnReasonResTypeList.toArray(new ReturnReasonResTypeDto[returnReasonResTypeList.size()]);
		return returnReasonResTypeDtos;
	}
	
	
}
