/*
 * Reads and writes UOS_RET_CFG rows over JDBC. Each method opens its own connection with
 * getConnection and releases it with cleanUp in a finally block. Inserts are skipped when a row
 * already matches on reason, service, related service and area, and new rows take their id from
 * the UOS_RET_CFG sequence. The chained lookup starts from a service and reason. It climbs from
 * the given area to parent areas until a row matches, then follows that row's related service and
 * reason to the next row, and collects the chain in a set. Two further queries read a process
 * instance's work item and a work item's work order.
 */
package com.welvitor.iom.workorder.dao.uosretcfg;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workorder.dto.UosRetCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no fields, so calls share no state apart from what getConnection supplies; the Oracle and
 * SQL Server subclasses add nothing.
 */
public class UosRetCfgDAOImpl extends AbstractDAOImpl  implements UosRetCfgDAO
{

	/**
	 * 判断回退配置是否已存在.
	 * @param vUosRetCfgDto
	 * @return int
	 * @throws SQLException
	 */
	private int isExist(UosRetCfgDto vUosRetCfgDto) throws SQLException {
		// Duplicates are judged by reason, service, related service and area (no area stored as
		// NULL counts as 0); product group type is ignored.
		String sql = " select count(*) from UOS_RET_CFG "
				+ "where REASON_ID=? and SERVICE_ID=? and RELA_SERVICE_ID=? and COALESCE(AREA_ID,0)=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			int i = 1;
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(i++, vUosRetCfgDto.getReasonId());
			pstmt.setLong(i++, vUosRetCfgDto.getServiceId());
			pstmt.setLong(i++, vUosRetCfgDto.getRelaServiceId());
			// An area id of 0 or below is bound as 0, which matches the COALESCE on the column, so
			// a row stored with a NULL area is still found as a duplicate.
			pstmt.setLong(i++, vUosRetCfgDto.getAreaId() > 0 ? vUosRetCfgDto.getAreaId() : 0);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				// count(*) always returns exactly one row; the 0 below only covers the rs.next()
				// check.
				return rs.getInt(1);
			}
			return 0;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}
	
	/**
	 * Returns null for null input. If a matching row exists, it returns the argument untouched,
	 * with no write and no id assigned. Otherwise it assigns a sequence id, inserts the row and
	 * returns the same object.
	 */
	public UosRetCfgDto insertUosRetCfgDto(UosRetCfgDto vUosRetCfgDto) 
		throws SQLException, UOSException
	{
		if(vUosRetCfgDto==null){return null;}
		if (isExist(vUosRetCfgDto) > 0) {
			return vUosRetCfgDto;
		}
		String vSql = "INSERT INTO UOS_RET_CFG("
				+ "ID, AREA_ID, PROD_GROUP_TYPE, "
				+ "REASON_ID, RELA_REASON_ID, SERVICE_ID, RELA_SERVICE_ID, TACHE_ID, RET_FLAG)" + " VALUES("
				+ "?,?,?," + "?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			int i = 1;
			pstmt = conn.prepareStatement(vSql);
			// The id is written into the caller's object before executeUpdate, so it stays set
			// even if the insert then throws.
			vUosRetCfgDto.setId(SequenceGenerator.getSequenceValue("UOS_RET_CFG", 1));
			pstmt.setLong(i++, vUosRetCfgDto.getId());
			// Area and related reason ids of 0 or below are stored as NULL, not 0; isExist reads a
			// NULL area back as 0, so both forms count as the same key.
			if (vUosRetCfgDto.getAreaId() > 0) {
				pstmt.setLong(i++, vUosRetCfgDto.getAreaId());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			pstmt.setString(i++, vUosRetCfgDto.getProdGroupType());
			pstmt.setLong(i++, vUosRetCfgDto.getReasonId());
			if (vUosRetCfgDto.getRelaReasonId() > 0) {
				pstmt.setLong(i++, vUosRetCfgDto.getRelaReasonId());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			pstmt.setLong(i++, vUosRetCfgDto.getServiceId());
			pstmt.setLong(i++, vUosRetCfgDto.getRelaServiceId());
			pstmt.setString(i++, vUosRetCfgDto.getTacheId());
			pstmt.setString(i++, vUosRetCfgDto.getRetFlag());
			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
		return vUosRetCfgDto;
	}
	
	/**
	 * Rewrites every column except ID and AREA_ID on the row with the dto's id, so the area can
	 * never change here. No duplicate check is made, unlike insert.
	 */
	public void updateUosRetCfgDto(UosRetCfgDto vUosRetCfgDto)
			throws SQLException {
		String vSql = " update UOS_RET_CFG set " + ""
				+ "PROD_GROUP_TYPE=?, "
				+ "REASON_ID=?, RELA_REASON_ID=?, SERVICE_ID=?, RELA_SERVICE_ID=?, TACHE_ID=?, RET_FLAG=? "
				+ "  where id = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			int i = 1;
			pstmt = conn.prepareStatement(vSql);
			pstmt.setString(i++, vUosRetCfgDto.getProdGroupType());
			pstmt.setLong(i++, vUosRetCfgDto.getReasonId());
			// A related reason of 0 or below becomes NULL, the same mapping insert uses.
			if (vUosRetCfgDto.getRelaReasonId() > 0) {
				pstmt.setLong(i++, vUosRetCfgDto.getRelaReasonId());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			pstmt.setLong(i++, vUosRetCfgDto.getServiceId());
			pstmt.setLong(i++, vUosRetCfgDto.getRelaServiceId());
			pstmt.setString(i++, vUosRetCfgDto.getTacheId());
			pstmt.setString(i++, vUosRetCfgDto.getRetFlag());
			// The id fills the last placeholder, in the WHERE clause; an id with no row updates
			// nothing and raises no error.
			pstmt.setLong(i++, vUosRetCfgDto.getId());
			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}
	
	/**
	 * Removes the row with the given id; an unknown id deletes nothing and nothing is reported.
	 */
	public void deleteUosRetCfgDto(long vId) 
		throws SQLException
	{
		String vSql = " delete from UOS_RET_CFG where id = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			int i = 1;
			pstmt = conn.prepareStatement(vSql);
			pstmt.setLong(i++, vId);
			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}
	
	@Override
    public UosRetCfgDto[] selectUosRetCfgDtoByReasonId(long reasonId) 
        throws SQLException 
    {     
        // Inner joins to reason, both services and product group type drop any row whose reference
        // is missing, while tache, related reason and area are left joins. A TACHE_ID of 0 gets
        // the fixed start-step label instead of a tache name.
        String vSql = "select h.AREA_NAME,a.ID,a.AREA_ID,a.PROD_GROUP_TYPE,f.PROD_GROUP_TYPE_NAME,a.REASON_ID,a.RELA_REASON_ID,"+
                "b.RETURN_REASON_NAME,g.RETURN_REASON_NAME as RELA_RETURN_REASON_NAME,a.SERVICE_ID,c.NAME as SERVICE_NAME,a.RELA_SERVICE_ID,"+
               "d.NAME as RELA_SERVICE_NAME,a.TACHE_ID,(case when a.TACHE_ID=0 then '起始环节' else e.TACHE_NAME end)" +
               " TACHE_NAME,a.RET_FLAG "+
                " from UOS_RET_CFG a "+
                "             join  uos_return_reason b on a.reason_id  = b.id "+
                "             join  pm_service c on a.service_id  = c.id "+ 
                "             join  pm_service d on a.RELA_SERVICE_ID  = d.id  "+
                "             left join  uos_tache e on a.TACHE_ID  = e.id "+
                "             join  pm_prod_group_type f on a.PROD_GROUP_TYPE  = f.PROD_GROUP_TYPE "+            
                "             left join  uos_return_reason g on a.RELA_REASON_ID  = g.id  "+
                "                  left join  uos_area h on a.AREA_ID  = h.AREA_ID  "+            
                "                  where a.reason_id = ?";
        UosRetCfgDto vUosRetCfgDto = new UosRetCfgDto();
        PreparedStatement pstmt = null;
        int i = 1;
        ResultSet rs = null;
        Connection conn = null;
        List result = new ArrayList();
        try
        {
            conn = getConnection();
            pstmt = conn.prepareStatement(vSql);
            pstmt.setLong(i++,reasonId); 
            rs = pstmt.executeQuery();            
            
            while (rs.next()) {
                vUosRetCfgDto = new UosRetCfgDto();
                vUosRetCfgDto.setId(rs.getLong("ID"));
                // getLong gives 0 for a NULL AREA_ID or RELA_REASON_ID, so NULLs stored by insert
                // come back as 0.
                vUosRetCfgDto.setAreaId(rs.getLong("AREA_ID"));
                vUosRetCfgDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                vUosRetCfgDto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
                vUosRetCfgDto.setReasonId(rs.getLong("REASON_ID"));
                vUosRetCfgDto.setReasonName(rs.getString("RETURN_REASON_NAME"));
                vUosRetCfgDto.setRelaReasonId(rs.getLong("RELA_REASON_ID"));
                vUosRetCfgDto.setRelaReasonName(rs.getString("RELA_RETURN_REASON_NAME"));
                vUosRetCfgDto.setServiceId(rs.getLong("SERVICE_ID"));
                vUosRetCfgDto.setServiceName(rs.getString("SERVICE_NAME"));
                vUosRetCfgDto.setRelaServiceId(rs.getLong("RELA_SERVICE_ID"));
                vUosRetCfgDto.setRelaServiceName(rs.getString("RELA_SERVICE_NAME"));
                vUosRetCfgDto.setTacheId(rs.getString("TACHE_ID"));
                vUosRetCfgDto.setTacheName(rs.getString("TACHE_NAME"));
                vUosRetCfgDto.setRetFlag(rs.getString("RET_FLAG"));
                vUosRetCfgDto.setAreaName(rs.getString("AREA_NAME"));
                result.add(vUosRetCfgDto);
            }
        }
        finally
        {
            cleanUp(conn, null, pstmt, rs);
        }
        
        // Returns an empty array, never null, when nothing matches. The order is whatever the
        // database returns, since the query has no ORDER BY.
        return (UosRetCfgDto[])result.toArray(new UosRetCfgDto[0]);       
    }
	
	public UosRetCfgDto[] selectUosRetCfgDto(long serviceId, long reasonId,
			String areaId) throws SQLException {
		// A HashSet leaves the array order unspecified, and it drops repeated rows only as far as
		// UosRetCfgDto defines equals and hashCode; no match at the start yields an empty array.
		Set result = new HashSet();
		selectUosRetCfgDtos(result, serviceId, reasonId, areaId);
		return (UosRetCfgDto[]) result.toArray(new UosRetCfgDto[0]);
	}

	/**
	 * Depth-first walk: it fetches one row for the pair, adds it, and recurses on the row's
	 * related service and reason when both are positive. The original areaId is passed down, not
	 * the area of the row found. It stops at a pair with no row, or at a row whose related ids are
	 * 0 or NULL. Example: (10,1) finds a row pointing to (20,2), which finds a row with related
	 * ids 0, so two rows are collected.
	 */
	public void selectUosRetCfgDtos(Collection result, long serviceId,
			long reasonId, String areaId) throws SQLException {
		UosRetCfgDto dto = qryUosRetCfgDto1(serviceId, reasonId, areaId);
		if (dto != null) {
			result.add(dto);
			if (dto.getRelaServiceId() > 0 && dto.getRelaReasonId() > 0) {
				selectUosRetCfgDtos(result, dto.getRelaServiceId(), dto
						.getRelaReasonId(), areaId);
			}
		}
	}
	
	/**
	 * Returns the first row for the service and reason, limited to the area when one is given.
	 * With no match it retries with the parent area from UOS_AREA, climbing upward. When the
	 * parent lookup gives null, the last query runs with no area filter at all.
	 */
	private UosRetCfgDto qryUosRetCfgDto1(long serviceId, long reasonId,
			String areaId) throws SQLException {
		StringBuffer sql = new StringBuffer(
				"select ID,AREA_ID,PROD_GROUP_TYPE,REASON_ID,RELA_REASON_ID,"
						+ "SERVICE_ID,RELA_SERVICE_ID,TACHE_ID,RET_FLAG "
						+ "from uos_ret_cfg t  where t.service_id=? and t.reason_id=? ");
		UosRetCfgDto dto = null;
		Connection conn = null;
		PreparedStatement pstmt = null;		
		ResultSet rs = null;
		try {
			// A null or empty areaId means the query matches every area, and no parent fallback
			// happens below.
			boolean hasArea = areaId != null && !"".equals(areaId);
			if (hasArea) {
				sql.append(" AND t.area_id =?");
			}
			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setLong(1, serviceId);
			pstmt.setLong(2, reasonId);
			if (hasArea) {
				pstmt.setString(3, areaId);
			}
						
			rs = pstmt.executeQuery();
			// Only the first row is read; with several matches, which one is returned is not fixed
			// because there is no ORDER BY.
			if (rs.next()) {				
				dto = new UosRetCfgDto();				
				dto.setId(rs.getLong("ID"));				
				dto.setAreaId(rs.getLong("AREA_ID"));				
				dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));				
				dto.setReasonId(rs.getLong("REASON_ID"));				
				dto.setRelaReasonId(rs.getLong("RELA_REASON_ID"));				
				dto.setServiceId(rs.getLong("SERVICE_ID"));				
				dto.setRelaServiceId(rs.getLong("RELA_SERVICE_ID"));				
				dto.setTacheId(rs.getString("TACHE_ID"));				
				dto.setRetFlag(rs.getString("RET_FLAG"));
			}
			// Example: area 5 has no row and its parent is 2, which has one, so the second call
			// returns it. Recursing inside the try keeps this call's connection open while the
			// deeper lookups run, so one connection is held per level climbed.
			if (dto == null && areaId != null && !"".equals(areaId)) {
				dto = qryUosRetCfgDto1(serviceId, reasonId, qryParentArea(areaId));
			}
		} finally {			
			cleanUp(conn, null, pstmt, rs);
		}
		return dto;
	}
	
	private UosRetCfgDto qryUosRetCfgDto2(long relaServiceId, long relaReasonId)
	throws SQLException {
		String sql = "select ID,AREA_ID,PROD_GROUP_TYPE,REASON_ID,RELA_REASON_ID,"
				+ "SERVICE_ID,RELA_SERVICE_ID,TACHE_ID,RET_FLAG "
				+ "from uos_ret_cfg t  where t.RELA_SERVICE_ID=? and t.RELA_REASON_ID=? ";
		UosRetCfgDto dto = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, relaServiceId);
			pstmt.setLong(2, relaReasonId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				dto = new UosRetCfgDto();
				dto.setId(rs.getLong("ID"));
				dto.setAreaId(rs.getLong("AREA_ID"));
				dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
				dto.setReasonId(rs.getLong("REASON_ID"));
				dto.setRelaReasonId(rs.getLong("RELA_REASON_ID"));
				dto.setServiceId(rs.getLong("SERVICE_ID"));
				dto.setRelaServiceId(rs.getLong("RELA_SERVICE_ID"));
				dto.setTacheId(rs.getString("TACHE_ID"));
				dto.setRetFlag(rs.getString("RET_FLAG"));
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return dto;
	}

	/**
	 * Returns PARENT_ID as a string, or null when the area has no row or its parent is NULL; that
	 * null ends the climb in qryUosRetCfgDto1.
	 */
	private String qryParentArea(String areaId) throws SQLException {
		String parentId = null;
		String vSql = "SELECT PARENT_ID FROM UOS_AREA WHERE AREA_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(vSql);
			pstmt.setLong(1, LongUtils.valueOf(areaId));
			rs = pstmt.executeQuery();
			if (rs.next()) {
				parentId = rs.getString("PARENT_ID");
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return parentId;
	}

	/****
	 * 根据ProcessInstanceId查询WorkItemId
	 * 
	 * @param processInstanceId
	 * @return
	 * @throws SQLException
	 */
	public String selectProcessInstanceId(long processInstanceId)
			throws SQLException {
		// Only work items with STATE 1 count. With several, the first row the database returns is
		// used, and null means there is none.
		String sql = "select WORKITEMID FROM UOS_WORKITEM WHERE PROCESSINSTANCEID = ? AND STATE=1";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, processInstanceId);
			rs = pstmt.executeQuery();

			if (rs.next()) {
				return rs.getString("WORKITEMID");
			} else {
				return null;
			}

		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}

	public WorkOrderDto selectWorkOrderByWorkItemId(long workItemId)
			throws SQLException {
		WorkOrderDto dto = null;

		// Matches only work orders whose state is one of the five listed codes. The returned dto
		// carries just the id and the type, and it is null when no row matches.
		String sql = "select ID,WORK_ORDER_TYPE " +
				"FROM wo_work_order WHERE work_order_state in ('10I','10E','10D','10L','10G') " +
				
				"and workitemid = ?  ";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, workItemId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				dto = new WorkOrderDto();
				dto.setId(new Long(rs.getLong("ID")));
				dto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return dto;
	}

	public static void main(String[] args) {
		Set result = new HashSet();
		result.add("1");
		result.add("2");
		System.out.println("------");
	}
}
