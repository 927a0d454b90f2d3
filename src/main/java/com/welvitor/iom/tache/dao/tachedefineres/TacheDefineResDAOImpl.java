/*
 * Implements TacheDefineResDAO with plain JDBC over UOS_TACHE_DEFINE_RES, whose rows pair a tache
 * definition id with a resource type. Each method takes a connection from getConnection, binds a
 * PreparedStatement and runs it. It then passes the connection, the statement and any result set
 * to cleanUp in a finally block, so that step runs even when the SQL throws. Reads gather their
 * rows before cleanup and build the result after it.
 */
package com.welvitor.iom.tache.dao.tachedefineres;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.tache.dto.TacheDefineResDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TacheDefineResDAOImpl extends AbstractDAOImpl implements TacheDefineResDAO{
    /**
     * The database-specific subclasses inherit this no-argument constructor, and the factory's
     * newInstance call runs it.
     */
    public TacheDefineResDAOImpl() {
        super();
    }

    public TacheDefineResDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
    }
	/**
	 * Returns the RES_TYPE codes as strings in no guaranteed order, or an empty list when none
	 * match. There is no join with PB_RES_TYPE, so codes that lack a name row still appear.
	 */
	public List selectResTypesByTacheDefine(Long tacheDefineId)throws SQLException  {
		String sql="SELECT RES_TYPE FROM UOS_TACHE_DEFINE_RES WHERE TACHE_DEFINE_ID=?";
		Connection conn=null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int i=1;
		List  list= new ArrayList();
		String resType=null;
		try {
			conn=this.getConnection();
			pstmt=conn.prepareStatement(sql);
			pstmt.setLong(i++, tacheDefineId.longValue());
			rs = pstmt.executeQuery();
			while(rs.next()){
				resType =rs.getString("RES_TYPE");
				list.add(resType);
			}

		}finally{
			cleanUp(conn, null, pstmt, rs);
		}  
	    return  list;
	}

	/**
	 * Queues one row per DTO, all under tacheDefineId, and sends them as one batch after the loop.
	 * Reusing the statement works because each pass sets all four parameters again before
	 * addBatch.
	 */
	public void insertTacheDefineRes(Long tacheDefineId,
			TacheDefineResDto[] resDtos) throws SQLException {
		String sql=
		"INSERT INTO UOS_TACHE_DEFINE_RES(TACHE_DEFINE_ID,RES_TYPE,IS_MUST,RES_NUM)" +
		" VALUES(?,?,?,?)";
		Connection conn=null;
		PreparedStatement pstmt = null;
		try {
			conn=this.getConnection();
			pstmt=conn.prepareStatement(sql);
			for(int j=0;j<resDtos.length;j++){
				pstmt.setLong(1, tacheDefineId.longValue());
				pstmt.setString(2, resDtos[j].getResType());
				pstmt.setString(3, resDtos[j].getIsMust());
				pstmt.setLong(4, resDtos[j].getResNbr());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
		}finally{
			cleanUp(conn, null, pstmt, null);
		}

	}

	/**
	 * Matching no row is not an error, since the update count is ignored.
	 */
	public void deleteTacheDefineRes(Long tacheDefineId, String resType)
			throws SQLException {
		String sql="DELETE FROM UOS_TACHE_DEFINE_RES WHERE TACHE_DEFINE_ID=? AND RES_TYPE=?";
		Connection conn=null;
		PreparedStatement pstmt = null;
		int i=1;
		try {
		conn=this.getConnection();
		pstmt=conn.prepareStatement(sql);
		pstmt.setLong(i++, tacheDefineId.longValue());
		pstmt.setString(i++, resType);
		pstmt.executeUpdate();
		}finally{
		cleanUp(conn, null, pstmt, null);
		}
		
	}

	/**
	 * Only IS_MUST and RES_NUM change. tacheDefineId and resType select the row, so changing a key
	 * needs a delete followed by an insert.
	 */
	public void updateTacheDefineRes(TacheDefineResDto resDto)
			throws SQLException {
		String sql="UPDATE UOS_TACHE_DEFINE_RES SET IS_MUST=?,RES_NUM=?" +
				" WHERE TACHE_DEFINE_ID=? AND RES_TYPE=?";
		Connection conn=null;
		PreparedStatement pstmt = null;
		int i=1;
		try {
		conn=this.getConnection();
		pstmt=conn.prepareStatement(sql);
		pstmt.setString(i++, resDto.getIsMust());
		pstmt.setLong(i++, resDto.getResNbr());
		pstmt.setLong(i++, resDto.getTacheDefineId());
		pstmt.setString(i++, resDto.getResType());
		pstmt.executeUpdate();
		}finally{
		cleanUp(conn, null, pstmt, null);
		}
		
	}

	/**
	 * The inner join drops rows whose RES_TYPE has no PB_RES_TYPE entry, so this can return fewer
	 * items than selectResTypesByTacheDefine for the same id. When nothing matches, the result is
	 * an empty array, not null.
	 */
	public TacheDefineResDto[] selectResByTacheDefine(Long tacheDefineId)
			throws SQLException {
		String sql="SELECT UTDR.*,RT.RES_TYPE_NAME FROM UOS_TACHE_DEFINE_RES UTDR JOIN PB_RES_TYPE RT ON RT.RES_TYPE=UTDR.RES_TYPE WHERE TACHE_DEFINE_ID=?";
		Connection conn=null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int i=1;
		TacheDefineResDto resDto=null;
		TacheDefineResDto resDtos[]=null;
		List  list= new ArrayList();
		try {
			conn=this.getConnection();
			pstmt=conn.prepareStatement(sql);
			pstmt.setLong(i++, tacheDefineId.longValue());
			rs = pstmt.executeQuery();
			while(rs.next()){
				resDto = new TacheDefineResDto();
				resDto.setTacheDefineId(new Long(rs.getLong("TACHE_DEFINE_ID")));
				resDto.setResType(rs.getString("RES_TYPE"));
				resDto.setIsMust(rs.getString("IS_MUST"));
				resDto.setResNbr(new Long(rs.getLong("RES_NUM")));
				resDto.setResTypeName(rs.getString("RES_TYPE_NAME"));
				list.add(resDto);
			}

		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
	    resDtos=(TacheDefineResDto[]) list.toArray(new TacheDefineResDto[list
					.size()]);
	    return  resDtos;
	}
	
	/**
	 * Counts joined pairs, not distinct types. If the definition has types A and B and the reason
	 * lists A once, the result is 1; if the reason listed A twice, it would be 2.
	 */
	public long countResType_By_ReturnReason_tachedefineId( long returnReasonId, long tacheDefineId) throws SQLException{
		String sql=" select count(*) from UOS_TACHE_DEFINE_RES a   " +
			"join UOS_RETURN_REASON_RES_TYPE b on a.res_type = b.res_type  " +
			"where a.tache_define_id = ? " +
			" and b.return_reason_id = ? ";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int i=1;
		long m = 0 ;

		try {
			conn=this.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(i++, tacheDefineId );
			pstmt.setLong(i++, returnReasonId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				m = rs.getLong(1);
			}

		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
		return m;



	}
	
	
	/**
	 * Counts every change row of the order whose resource type the definition also has, so two
	 * change rows of type A give 2.
	 */
	public long countResTypeChg_By_tachedefineId( long orderId, long tacheDefineId) throws SQLException{
		String sql=" select count(1) from UOS_TACHE_DEFINE_RES a   " +
			"join om_order_rim_chg b on a.res_type = b.res_type  " +
			"where a.tache_define_id = ?  " +
			" and b.order_id = ? ";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int i=1;
		long m = 0 ;

		try {
			conn=this.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(i++, tacheDefineId );
			pstmt.setLong(i++, orderId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				m = rs.getLong(1);
			}

		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
		return m;
	}


}
