package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements WorkOrderQueryDAO {


    public Long[] leastWorkStaffs(Long[] partyId) throws SQLException {
        // Only work orders whose PARTY_TYPE is 'STA' are counted. An empty partyId array leaves
        // out the IN clause, so every such party is counted. A null array throws at the length
        // check.
        StringBuffer strSql = new StringBuffer("SELECT PARTY_TYPE,PARTY_ID,COUNT(*) CONT FROM WO_WORK_ORDER WHERE PARTY_TYPE='STA' ");
        if (partyId.length > 0) {
            strSql.append(" AND PARTY_ID IN( ");
            // Writes one placeholder per id. The last one is written without a comma, so three ids
            // give "IN( ?,?,?)".
            for (int i = 0; i < partyId.length - 1; i++) {
                strSql.append("?,");
            }
            strSql.append("?)");
        }
        // Sorted by ascending count, so the rows read below arrive with the smallest workload
        // first.
        strSql.append(" GROUP BY PARTY_TYPE,PARTY_ID ORDER BY CONT ");
        List ids = new ArrayList();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(strSql.toString());
            int _index = 1;
            if (partyId.length > 0) {
                // Binding order must match the placeholder order built above, starting at
                // parameter 1.
                for (int i = 0; i < partyId.length; i++) {
                    pst.setLong((_index++), partyId[i].longValue());
                }
            }
            rs = pst.executeQuery();
            // -1 never equals a COUNT(*) value, so the first row is always taken.
            long cont = -1;
            // stop as soon as a row has the same count as the row before it
            while (rs.next()) {
                if (rs.getLong("CONT") == cont) {
                    break;
                }
                else {
                    cont = rs.getLong("CONT");
                }
                ids.add(new Long(rs.getLong("PARTY_ID")));
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return (Long[]) ids.toArray(new Long[] {});
    }

    /**
     * Returns the ID of the first matching '10A' work order for this base order, tache and
     * operator. Returns null when no row matches. Null arguments throw when unboxed.
     */
    public Long qryTacheInOrder(Long baseOrderid, Long tacheId, Long operId) throws SQLException {
        Long workorderid = null;
        StringBuffer strSql = new StringBuffer("SELECT WWO.ID FROM WO_WORK_ORDER WWO ")
                .append(",UOS_TACHE_DEFINE UTD")
                .append(" WHERE WWO.BASE_ORDER_ID=? AND WWO.TACHE_DEFINE_ID = UTD.ID")
                .append(" AND UTD.TACHE_ID=? AND WWO.OPER_ID=? ")
                .append(" AND WWO.WORK_ORDER_TYPE='10A' AND WWO.ID NOT IN(")
                .append(" SELECT WWO1.RELA_WORK_ORDER FROM WO_WORK_ORDER WWO1,UOS_TACHE_DEFINE UTD1")
                .append(" WHERE WWO1.BASE_ORDER_ID=? AND WWO1.TACHE_DEFINE_ID = UTD1.ID")
                .append(" AND UTD1.TACHE_ID=? AND WWO1.WORK_ORDER_TYPE<>'10A')");
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(strSql.toString());
            int _index = 1;
            // The first three values fill the outer query in the order BASE_ORDER_ID, TACHE_ID,
            // OPER_ID. The last two fill the NOT IN subquery, so the order here must follow the
            // SQL text.
            pst.setLong((_index++), baseOrderid.longValue());
            pst.setLong((_index++), tacheId.longValue());
            pst.setLong((_index++), operId.longValue());
            pst.setLong((_index++), baseOrderid.longValue());
            pst.setLong((_index++), tacheId.longValue());
            rs = pst.executeQuery();
            // Only the first row is read. Any further matches are ignored.
            if (rs.next()) {
                workorderid = LongUtils.valueOf(rs.getObject("ID"));
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return workorderid;
    }

    /**
     * Reads '10A' work orders of one base order whose OM_ORDER state is not '10A'. Work orders
     * named as RELA_WORK_ORDER by a non-'10A' work order of the same base order are left out.
     */
    public WorkOrderDto[] qryNormalTaches(Long baseOrderId) throws SQLException {
        Collection dtoes = new ArrayList();
        StringBuffer strSql = new StringBuffer("SELECT WWO.ID,WWO.WORK_ORDER_STATE,WWO.OPER_ID,WWO.WORK_ORDER_TYPE,UTD.TACHE_ID")
                .append(",WWO.OPER_ID,WWO.WORKITEMID,WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.RELA_WORK_ORDER")
                .append(" FROM WO_WORK_ORDER WWO,UOS_TACHE_DEFINE UTD,OM_ORDER OO")
                .append(" WHERE WWO.BASE_ORDER_ID=? AND WWO.TACHE_DEFINE_ID=UTD.ID AND WWO.BASE_ORDER_ID=OO.ID AND OO.ORDER_STATE<>'10A'")
                .append(" AND WWO.WORK_ORDER_TYPE='10A' AND WWO.ID NOT IN (")
                .append(" SELECT WWO1.RELA_WORK_ORDER FROM WO_WORK_ORDER WWO1,UOS_TACHE_DEFINE UTD1")
                .append(" WHERE WWO1.BASE_ORDER_ID=? AND WWO1.TACHE_DEFINE_ID=UTD1.ID")
                .append(" AND WWO1.WORK_ORDER_TYPE<>'10A')");
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(strSql.toString());
            int _index = 1;
            // The same id is bound twice: once for the outer query and once for the subquery.
            pst.setLong((_index++), baseOrderId.longValue());
            pst.setLong((_index++), baseOrderId.longValue());
            rs = pst.executeQuery();
            WorkOrderDto dto = null;
            while (rs.next()) {
                dto = new WorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                dto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                dto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                dto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                dto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                dto.setPartyType(rs.getString("PARTY_TYPE"));
                dto.setPartyId(rs.getString("PARTY_ID"));
                dto.setRelaWorkOrder(LongUtils.valueOf(rs.getObject("RELA_WORK_ORDER")));
                dtoes.add(dto);
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return (WorkOrderDto[]) dtoes.toArray(new WorkOrderDto[] {});
    }

    /**
     * Returns only ids. Every other DTO field stays unset. An empty array means no work order
     * outside state '10F'.
     */
    public WorkOrderDto[] qryWorkorder(Long baseOrderId) throws SQLException {
        Collection dtoes = new ArrayList();
        StringBuffer strSql = new StringBuffer("SELECT WWO.ID ")
                .append(" FROM WO_WORK_ORDER WWO")
                .append(" WHERE WWO.WORK_ORDER_STATE!='10F' AND WWO.BASE_ORDER_ID = ?");
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(strSql.toString());
            pst.setLong(1, baseOrderId.longValue());
            rs = pst.executeQuery();
            WorkOrderDto dto = null;
            while (rs.next()) {
                dto = new WorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dtoes.add(dto);
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return (WorkOrderDto[]) dtoes.toArray(new WorkOrderDto[] {});
    }

    /**
     * One DTO per work order with this WORKITEMID. The LEFT JOINs keep work orders that lack a
     * specialty, org or archive row; the matching name fields then stay null.
     */
    public WorkOrderDto[] queryWorkOrderForRes(Long workItemId) throws SQLException{
    	String sql = "SELECT " +
    			"WWO.ID," +
    			"WWO.SPECIALTY," +
    			"US.SPECIALTY_NAME," +
    			"WWO.BASE_ORDER_ID," +
    			"WWO.WORK_ORDER_CODE," +
    			"WWO.ORG_ID," +
    			"UO.ORG_NAME," +
    			"WWO.PARTY_NAME," +
    			"WWOA.PARTY_NAME DISTILL_NAME " +
    			"FROM WO_WORK_ORDER WWO " +
    			"LEFT JOIN UOS_SPECIALTY US ON US.SPECIALTY=WWO.SPECIALTY " +
    			"LEFT JOIN UOS_ORG UO ON UO.ORG_ID=WWO.ORG_ID " +
    			"LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID=WWOA.ID WHERE WWO.WORKITEMID=?";
    	Connection conn = null;
    	PreparedStatement pst = null;
    	ResultSet rs = null;
    	List<WorkOrderDto> destDto = new ArrayList<WorkOrderDto>();
    	try{
    		conn = getConnection();
    		pst = conn.prepareStatement(sql);
    		// Auto-unboxing, so a null workItemId throws NullPointerException before the query
    		// runs.
    		pst.setLong(1, workItemId);
    		rs = pst.executeQuery();
    		WorkOrderDto dto = null;
    		while(rs.next()){
    			dto = new WorkOrderDto();
    			dto.setId(LongUtils.valueOf(rs.getObject("ID")));
    			dto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
    			dto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
    			dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
    			dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
    			dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("ORG_ID")));
    			dto.setOrgName(rs.getString("ORG_NAME"));
    			dto.setPartyName(rs.getString("PARTY_NAME"));
    			dto.setDistillPerson(rs.getString("DISTILL_NAME"));
    			destDto.add(dto);
    		}
    	}finally{
    		cleanUp(conn, null, pst, rs);
    	}
    	return destDto.toArray(new WorkOrderDto[0]);
    }

    /**
     * Never returns null. When no row matches, the result is a new DTO with all fields unset, so
     * callers must check the id.
     */
    public WorkOrderDto queryWorkOrderForResById(Long workOrderId) throws SQLException {
    	String sql = "SELECT " +
    			"WWO.ID," +
    			"WWO.SPECIALTY," +
    			"US.SPECIALTY_NAME," +
    			"WWO.BASE_ORDER_ID," +
    			"WWO.WORK_ORDER_CODE," +
    			"WWO.ORG_ID," +
    			"UO.ORG_NAME," +
    			"WWO.PARTY_NAME," +
    			"WWO.PARTY_TYPE," +
    			"WWO.PARTY_ID " +
    			"FROM WO_WORK_ORDER WWO " +
    			"LEFT JOIN UOS_SPECIALTY US ON US.SPECIALTY=WWO.SPECIALTY " +
    			"LEFT JOIN UOS_ORG UO  ON UO.ORG_ID = WWO.ORG_ID WHERE WWO.ID=?  ";
    	Connection conn = null;
    	PreparedStatement pst = null;
    	ResultSet rs = null;
    	WorkOrderDto order = new WorkOrderDto();
    	try{
    		conn = getConnection();
    		pst = conn.prepareStatement(sql);
    		// A null workOrderId throws NullPointerException while unboxing.
    		pst.setLong(1, workOrderId);
    		rs = pst.executeQuery();
    		// At most one row is read; WWO.ID is expected to identify a single work order.
    		if(rs.next()){
    			order.setId(LongUtils.valueOf(rs.getObject("ID")));
    			order.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
    			order.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
    			order.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
    			order.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
    			order.setBaseOrderId(LongUtils.valueOf(rs.getObject("ORG_ID")));
    			order.setOrgName(rs.getString("ORG_NAME"));
    			order.setPartyName(rs.getString("PARTY_NAME"));
    			order.setPartyType(rs.getString("PARTY_TYPE"));
    			order.setPartyId(rs.getString("PARTY_ID"));
    		}
    	}finally{
    		cleanUp(conn, null, pst, rs);
    	}
    	return order;
    }

    /**
     * Works in two steps. It first maps the service order to its customer order, then collects the
     * work orders of every service order under that customer order.
     */
    public WorkOrderDto[] qryAllWorkOrderByCustOrder(Long serviceOrderId) throws SQLException {
        List destDto = new ArrayList();
        WorkOrderDto dto = null;
        String sql = "SELECT OSO.CUST_ORDER_ID FROM OM_SERVICE_ORDER OSO WHERE OSO.ID=?  ";

        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        Long custOrderId = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(sql);
            pst.setLong(1, serviceOrderId);
            rs = pst.executeQuery();
            // An unknown service order returns null rather than an empty array. The finally block
            // still releases the first connection before returning.
            if (rs.next()) {
                custOrderId = LongUtils.valueOf(rs.getObject("CUST_ORDER_ID"));
            }
            else {
                return null;
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        // The connection, statement and result set variables are reused. The first set has already
        // been cleaned up, so each step holds only one connection at a time.
        try {
            String _sql = "SELECT A.* FROM WO_WORK_ORDER A JOIN OM_SERVICE_ORDER B ON A.BASE_ORDER_ID=B.ID AND B.CUST_ORDER_ID=?  ";
            conn = getConnection();
            pst = conn.prepareStatement(_sql);
            // A null CUST_ORDER_ID read above makes this unboxing throw NullPointerException.
            pst.setLong(1, custOrderId);
            rs = pst.executeQuery();
            while (rs.next()) {
                // Only ID, BASE_ORDER_ID and WORK_ORDER_CODE are copied, even though the query
                // selects every column.
                dto = new WorkOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
                dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                destDto.add(dto);
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return (WorkOrderDto[]) destDto.toArray(new WorkOrderDto[0]);
    }

    /**
     * Fixes the SQL, then hands it to the shared reader, which returns the first attachment of the
     * work order or null.
     */
    public OrderAffixDocDto qryAffixDocId(Long workOrderId) throws SQLException {
        String sql = "SELECT A.ID,B.DOC_TITLE FROM OM_ORDER_AFFIX_DOC A JOIN OM_AFFIX_DOC B ON A.ID=B.ID WHERE A.WORK_ORDER_ID=?   ";
        return qryAffixDocIdEX_(sql, workOrderId);
    }

    /**
     * The caller's SQL must take exactly one long parameter and return ID and DOC_TITLE columns.
     * Only the first row is used; no row gives null after the connection is released.
     */
    public OrderAffixDocDto qryAffixDocIdEX_(String sql, Long workOrderId) throws SQLException {
        OrderAffixDocDto dto = null;
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pst = conn.prepareStatement(sql);
            pst.setLong(1, workOrderId);
            rs = pst.executeQuery();
            if (rs.next()) {
                dto = new OrderAffixDocDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setDocTitle(rs.getString("DOC_TITLE"));
            }
            else {
                return null;
            }
        }
        finally {
            cleanUp(conn, null, pst, rs);
        }
        return dto;
    }

}
