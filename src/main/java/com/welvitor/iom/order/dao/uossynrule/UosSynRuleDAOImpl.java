/*
 * Reads and writes synchronisation rules between orders with plain JDBC: rules joined with their
 * apply-area rows, rule instances, order relation rows, and the group orders that link service
 * orders. Every method opens a connection from getConnection, prepares one statement, binds
 * parameters by position, runs it and releases everything through cleanUp in a finally block, so a
 * failure still closes what was opened. Statements built from id arrays use inPlaceholders for the
 * SQL text and bindIds for the values, and the two must be called in the same order with the same
 * arrays so that placeholder count and positions match. deleteUosSynInst needs its two deletes in
 * a fixed order, because the first one finds its rows through the rule instances that the second
 * one removes.
 */
package com.welvitor.iom.order.dao.uossynrule;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.flow.dto.SynRuleDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.UosSynOrdRelaDto;
import com.welvitor.iom.order.dto.UosSynRuleInstDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Data-access object for the synchronisation tables; it holds no instance state of its own beyond
 * what AbstractDAOImpl keeps, so every method builds its own statement per call.
 */
public class UosSynRuleDAOImpl extends AbstractDAOImpl implements UosSynRuleDAO {
    
    private static Logger LOG = Logger.getLogger(UosSynRuleDAOImpl.class);
    public UosSynRuleDAOImpl() {
        
    }
    
    /**
     * Uses the named data source with the transactional flag passed to the superclass as false.
     */
    public UosSynRuleDAOImpl(String dataSourceName) {
        super(dataSourceName, false);
    }
    
    public UosSynRuleDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
    }
    
    /**
     * Builds the text of an IN list with one "?" per id, e.g. three ids give "(?,?,?)"; a null or
     * empty array gives "()". The placeholder count always equals the array length, which is what
     * bindIds consumes.
     */
    private static String inPlaceholders(String[] ids) {
        StringBuffer sb = new StringBuffer("(");
        int n = (ids == null) ? 0 : ids.length;
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")").toString();
    }
    
    /**
     * Binds each id as a string starting at the given position and returns the next free position,
     * e.g. index 1 with three ids fills 1, 2 and 3 and returns 4. A null array binds nothing and
     * returns index unchanged, so calls can be chained over several lists.
     */
    private static int bindIds(PreparedStatement pstmt, int index, String[] ids)
            throws SQLException {
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                pstmt.setString(index++, ids[i]);
            }
        }
        return index;
    }
    
    /**
     * Inserts one rule instance using the id already set on the dto; no id is generated here, and
     * the dto is returned as it was passed in.
     */
    public UosSynRuleInstDto insertUOS_SYN_RULE_INST(UosSynRuleInstDto dto) throws SQLException {
        final String sql = " INSERT INTO UOS_SYN_RULE_INST(ID,"
            +
            "                  AREA_ID,             GROUP_ID,            SYN_RULE_ID,         SYN_TYPE,            CREATE_DATE,         STATE,               STATE_DATE"
            + "          ) " + "VALUES( ? , ? , ? , ? , ? , ?,?,?" + " )";
        Connection con = null;
        PreparedStatement pstmt = null;
        int iindex = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(iindex++, dto.getId());
            pstmt.setLong(iindex++, dto.getAreaId());
            pstmt.setLong(iindex++, dto.getGroupId());
            pstmt.setLong(iindex++, dto.getSynRuleId());
            pstmt.setString(iindex++, dto.getSynType());
            // One Date is taken and used for both CREATE_DATE and STATE_DATE, so the two columns
            // hold the same instant on insert.
            Date date = new Date();
            pstmt.setTimestamp(iindex++, DateUtilities.dateToTimeStamp(date));
            pstmt.setString(iindex++, dto.getState());
            pstmt.setTimestamp(iindex++, DateUtilities.dateToTimeStamp(date));
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        return dto;
    }
    
    /**
     * Inserts one order relation row under a new id taken from the sequence named after the table;
     * the id is written back into the dto, so the caller reads it from the returned object.
     */
    public UosSynOrdRelaDto insertUOS_SYN_ORD_RELA(UosSynOrdRelaDto dto) throws SQLException,
            UOSException {
        final String sql = " INSERT INTO UOS_SYN_ORD_RELA(ID,"
            +
            "                RULE_INST_ID,      PID ,              TACHE_ID ,         FLAG      ,        STATE   ,          STATE_DATE ,       CREATE_DATE ,      ACTIVITY_ID ,      ACTIVITY_NAME,     PROCESS_NAME"
            + "       ) " + "VALUES( ? , ? , ? , ? , ? , ?,?,?,?,?,?" + " )";
        Connection con = null;
        PreparedStatement pstmt = null;
        int iindex = 1;
        try {
            
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            // The sequence is read after the connection is opened; if it throws UOSException, the
            // finally block still closes the connection.
            long ord_id = SequenceGenerator.getSequenceValue("UOS_SYN_ORD_RELA", 9);
            dto.setId(ord_id);
            pstmt.setLong(iindex++, dto.getId());
            pstmt.setLong(iindex++, dto.getRuleInstId());
            pstmt.setLong(iindex++, dto.getPid());
            pstmt.setLong(iindex++, dto.getTacheId());
            pstmt.setLong(iindex++, dto.getFlag());
            pstmt.setString(iindex++, dto.getState());
            Date date = new Date();
            // Both timestamps come from one Date, so STATE_DATE and CREATE_DATE are equal; bind
            // order follows the column list, where STATE_DATE comes before CREATE_DATE.
            pstmt.setTimestamp(iindex++, DateUtilities.dateToTimeStamp(date));
            pstmt.setTimestamp(iindex++, DateUtilities.dateToTimeStamp(date));
            pstmt.setString(iindex++, dto.getActivityId());
            pstmt.setString(iindex++, dto.getActivityName());
            pstmt.setString(iindex++, dto.getProcessName());
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        return dto;
    }
    
    /**
     * Returns every rule with STATE '10A' whose MAIN_SERVICE_ID is in the first array and that has
     * an apply-area row whose ID is in the second array. DISTINCT keeps a rule that matches
     * several area rows from being returned more than once. When no rows match, the result is an
     * empty array, not null.
     */
    public SynRuleDto[] qrySynRule(String[] main_service_id, String[] area_id) throws SQLException {
        SynRuleDto dto = new SynRuleDto();
        List list = new ArrayList();
        StringBuffer sql = new StringBuffer();
        sql
            .append(
                "SELECT distinct USR.ID,USR.SYN_TYPE,USR.SYN_MESSAGE,USR.SERVICE_ID,USR.TACHE_ID,USR.STATE_DATE, USR.MAIN_TACHE_ID,USR.MAIN_SERVICE_ID,USR.PROD_GROUP_TYPE,USR.CREATE_DATE, USR.STATE FROM UOS_SYN_RULE USR JOIN UOS_SYN_APPLY_AREA USAA ON USR.ID=USAA.SYN_RULE_ID WHERE USR.STATE='10A' ");
        sql.append(" AND USR.MAIN_SERVICE_ID in  ")
            .append(inPlaceholders(main_service_id));
        sql.append(" AND USAA.ID in ").append(inPlaceholders(area_id));
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql.toString());            
            // Main service ids take the first positions and area ids follow from the returned
            // index, e.g. two service ids bind at 1 and 2 and one area id at 3, matching the order
            // in which the IN lists were appended.
            int idx = bindIds(pstmt, 1, main_service_id);
            bindIds(pstmt, idx, area_id);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                dto = new SynRuleDto();                
                dto.setCreateDate(rs.getDate("CREATE_DATE"));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setMainServiceId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ID")));
                dto.setMainTacheId(LongUtils.valueOf(rs.getObject("MAIN_TACHE_ID")));
                dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
                dto.setState(rs.getString("STATE"));
                dto.setStateDate(rs.getDate("STATE_DATE"));
                dto.setSynMessage(LongUtils.valueOf(rs.getObject("SYN_MESSAGE")));
                dto.setSynType(rs.getString("SYN_TYPE"));
                dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));                
                list.add(dto);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return (SynRuleDto[]) list.toArray(new SynRuleDto[0]);
    }
    
    /**
     * Looks up a single active rule for a pair of tasks, a pair of services and one apply-area
     * row. The service pair matches in either orientation within each query. If the first query
     * finds nothing, a second query swaps the two task ids, e.g. with main task 11 and task 22 it
     * first needs MAIN_TACHE_ID=11, TACHE_ID=22 and then MAIN_TACHE_ID=22, TACHE_ID=11. When
     * several rows match, the last row read wins, and null is returned when neither query finds a
     * row.
     */
    public SynRuleDto qrySynRule(long MAIN_TACHE_ID, long TACHE_ID, long SERVICE_ID,
            long MAIN_SERVICE_ID, long AREA_ID) throws SQLException {
        SynRuleDto dto = null;
        StringBuffer sql = new StringBuffer();
        sql
            .append(
                "SELECT USR.ID,USR.SYN_TYPE,USR.SYN_MESSAGE,USR.SERVICE_ID,USR.TACHE_ID,USR.STATE_DATE, USR.MAIN_TACHE_ID,USR.MAIN_SERVICE_ID,USR.PROD_GROUP_TYPE,USR.CREATE_DATE, USR.STATE FROM UOS_SYN_RULE USR JOIN UOS_SYN_APPLY_AREA USAA ON USR.ID=USAA.SYN_RULE_ID WHERE USR.STATE='10A' AND USR.MAIN_TACHE_ID=? AND USR.TACHE_ID=? AND ((USR.MAIN_SERVICE_ID=? and USR.SERVICE_ID=?) or (USR.SERVICE_ID=? and USR.MAIN_SERVICE_ID=?))  AND USAA.ID=?");
        //如果规则不存在，则查询对应相反的规则
        StringBuffer sql2 = new StringBuffer();
        sql2
                .append("SELECT USR.ID,USR.SYN_TYPE,USR.SYN_MESSAGE,USR.SERVICE_ID,USR.TACHE_ID,USR.STATE_DATE, USR.MAIN_TACHE_ID,USR.MAIN_SERVICE_ID,USR.PROD_GROUP_TYPE,USR.CREATE_DATE, USR.STATE FROM UOS_SYN_RULE USR JOIN UOS_SYN_APPLY_AREA USAA ON USR.ID=USAA.SYN_RULE_ID WHERE USR.STATE='10A' AND USR.TACHE_ID=? AND USR.MAIN_TACHE_ID=? AND ( (USR.SERVICE_ID=? and USR.MAIN_SERVICE_ID=?) or (USR.MAIN_SERVICE_ID=? and USR.SERVICE_ID=?) )   AND USAA.ID=?");
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql.toString());
            // Positions 3 and 4 compare MAIN_SERVICE_ID with SERVICE_ID and SERVICE_ID with
            // MAIN_SERVICE_ID, while 5 and 6 compare them directly, so a rule stored with the
            // services reversed still matches.
            pstmt.setLong(1, MAIN_TACHE_ID);
            pstmt.setLong(2, TACHE_ID);
            pstmt.setLong(3, SERVICE_ID);
            pstmt.setLong(4, MAIN_SERVICE_ID);
            pstmt.setLong(5, SERVICE_ID);
            pstmt.setLong(6, MAIN_SERVICE_ID);
            pstmt.setLong(7, AREA_ID);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                dto = new SynRuleDto();
                dto.setCreateDate(rs.getDate("CREATE_DATE"));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setMainServiceId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ID")));
                dto.setMainTacheId(LongUtils.valueOf(rs.getObject("MAIN_TACHE_ID")));
                dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
                dto.setState(rs.getString("STATE"));
                dto.setStateDate(rs.getDate("STATE_DATE"));
                dto.setSynMessage(LongUtils.valueOf(rs.getObject("SYN_MESSAGE")));
                dto.setSynType(rs.getString("SYN_TYPE"));
                dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
            }
            // dto stays null only when the first query returned no rows, which is the only case in
            // which the swapped-task query runs.
            if (dto == null) {
                // The first statement and result set are closed before their variables are reused;
                // the finally block only sees the second pair, so without this the first pair
                // would stay open.
                pstmt.close();
                rs.close();
                pstmt = con.prepareStatement(sql2.toString());
                // In sql2, position 1 is TACHE_ID and position 2 is MAIN_TACHE_ID, so binding
                // MAIN_TACHE_ID first and TACHE_ID second is what reverses the task pair.
                pstmt.setLong(1, MAIN_TACHE_ID);
                pstmt.setLong(2, TACHE_ID);
                pstmt.setLong(3, SERVICE_ID);
                pstmt.setLong(4, MAIN_SERVICE_ID);
                pstmt.setLong(5, SERVICE_ID);
                pstmt.setLong(6, MAIN_SERVICE_ID);
                pstmt.setLong(7, AREA_ID);
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    dto = new SynRuleDto();
                    dto.setCreateDate(rs.getDate("CREATE_DATE"));
                    dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                    dto.setMainServiceId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ID")));
                    dto.setMainTacheId(LongUtils.valueOf(rs.getObject("MAIN_TACHE_ID")));
                    dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                    dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
                    dto.setState(rs.getString("STATE"));
                    dto.setStateDate(rs.getDate("STATE_DATE"));
                    dto.setSynMessage(LongUtils.valueOf(rs.getObject("SYN_MESSAGE")));
                    dto.setSynType(rs.getString("SYN_TYPE"));
                    dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                }
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return dto;
    }
    
    /**
     * Returns PACKAGEDEFINEID for the given process instance as a string, null when no row exists,
     * and the last row read if several rows share the id.
     */
    public String getProcessDefinitionId(long process_instance_id) throws SQLException {
        StringBuffer sql = new StringBuffer(
            "select PACKAGEDEFINEID from uos_processinstance where PROCESSINSTANCEID=? ");
        String id = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql.toString());
            pstmt.setLong(1, process_instance_id);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                id = rs.getString("PACKAGEDEFINEID");
            }
            
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return id;
    }
    
    /** 
     * @param SYN_RULE_ID 同步规则ID
     * @param GROUP_ID 组合服务ID
     */
    
    public boolean isExsitRuleInst(long SYN_RULE_ID, long GROUP_ID) throws SQLException {
        // Counts the instance rows for this rule and group; any count above zero yields true, so
        // duplicates still answer true.
        String sql = "select count(*) from UOS_SYN_RULE_INST where SYN_RULE_ID=? and GROUP_ID=? ";
        int count = 0;
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(1, SYN_RULE_ID);
            pstmt.setLong(2, GROUP_ID);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                count = rs.getInt(1);
            }
            
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return (count == 0 ? false : true);
    }
    
    /**
     * Returns active rules whose MAIN_SERVICE_ID and SERVICE_ID both lie in the same set of
     * service ids. The inner join still requires at least one apply-area row per rule, although no
     * area is filtered, and DISTINCT collapses the repeats that several area rows would cause.
     */
    public SynRuleDto[] qrySynRuleByServiceIds(String[] service_ids) throws SQLException {
        SynRuleDto dto = null;
        List list = new ArrayList();
        StringBuffer sql = new StringBuffer();
        sql
            .append(
                "SELECT distinct USR.ID,USR.SYN_TYPE,USR.SYN_MESSAGE,USR.SERVICE_ID,USR.TACHE_ID,USR.STATE_DATE, USR.MAIN_TACHE_ID,USR.MAIN_SERVICE_ID,USR.PROD_GROUP_TYPE,USR.CREATE_DATE, USR.STATE FROM UOS_SYN_RULE USR JOIN UOS_SYN_APPLY_AREA USAA ON USR.ID=USAA.SYN_RULE_ID WHERE USR.STATE='10A' AND (USR.MAIN_SERVICE_ID in  ")
            .append(inPlaceholders(service_ids)).append("").append(
                " and  USR.SERVICE_ID  in  ")
            .append(inPlaceholders(service_ids)).append(")");
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql.toString());
            // The same array is bound twice because its IN list appears twice, e.g. ids {"1","2"}
            // fill positions 1-2 for MAIN_SERVICE_ID and 3-4 for SERVICE_ID.
            int idx = bindIds(pstmt, 1, service_ids);
            bindIds(pstmt, idx, service_ids);
            rs = pstmt.executeQuery();
            
            while (rs.next()) {
                dto = new SynRuleDto();
                dto.setCreateDate(rs.getDate("CREATE_DATE"));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setMainServiceId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ID")));
                dto.setMainTacheId(LongUtils.valueOf(rs.getObject("MAIN_TACHE_ID")));
                dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
                dto.setState(rs.getString("STATE"));
                dto.setStateDate(rs.getDate("STATE_DATE"));
                dto.setSynMessage(LongUtils.valueOf(rs.getObject("SYN_MESSAGE")));
                dto.setSynType(rs.getString("SYN_TYPE"));
                dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                list.add(dto);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return (SynRuleDto[]) list.toArray(new SynRuleDto[0]);
    }
    
    /**
     * Returns the orders linked to a group service order through OM_GROUP_ORDER_RELA, as an empty
     * array when none exist. The Long argument is unboxed for setLong, so it must not be null.
     */
    public OrderDto[] queryOrderByGroupId(Long group_service_order_id) throws SQLException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        OrderDto dto = null;
        Collection dtos = new ArrayList();
        
        final String sql = " SELECT A.ID,A.AREA_ID,A.SERVICE_ID,A.ORDER_TYPE ,A.ORDER_CODE,  A.ORDER_PRIORITY,"
            +
            "A.ORDER_STATE,A.LIMIT_DATE,A.ALERT_DATE,A.LIMIT_VALUE,  A.ALERT_VALUE,A.TIME_UNIT,A.ACCEPT_DATE,A.CREATE_DATE,A.STATE,A.STATE_DATE,  A.COMMENTS,A.SERVICE_ID,A.EXECUTE_SYSTEM,A.ORDER_CLASS,A.PROCESSINSTANCEID,  A.FLOW_LIMIT_ID"
            + " FROM OM_GROUP_ORDER_RELA OGOR,OM_ORDER A " +
            " WHERE OGOR.GROUP_SERVICE_ORDER_ID=? AND " + " A.ID=OGOR.SERVICE_ORDER_ID ";
        int iindex = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(iindex++, group_service_order_id);
            rs = pstmt.executeQuery();
            dto = null;
            while (rs.next()) {
                dto = new OrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setOrderCode(rs.getString("ORDER_CODE"));
                dto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
                dto.setOrderState(rs.getString("ORDER_STATE"));
                dto.setOrderType(rs.getString("ORDER_TYPE"));
                dto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
                // Date columns of an order are read with getTimestamp, which keeps the time of
                // day, unlike the getDate calls used for the rule rows.
                dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                dto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
                dto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
                dto.setTimeUnit(rs.getString("TIME_UNIT"));
                dto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                dto.setState(rs.getString("STATE"));
                dto.setStateDate(rs.getTimestamp("STATE_DATE"));
                dto.setComments(rs.getString("COMMENTS"));
                dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
                dto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
                dto.setOrderClass(rs.getString("ORDER_CLASS"));
                dto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
                dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
                dtos.add(dto);
            }
            
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return (OrderDto[]) dtos.toArray(new OrderDto[0]);
    }
    
    /**
     * Finds the group service order that both given service orders belong to, by joining the
     * relation table twice against the same group id. Only the first matching row is mapped, and
     * null is returned when the two orders share no group.
     */
    public GroupServiceOrderDto getGroupServiceOrderDto(long service_order_id1,
            long service_order_id2) throws SQLException {
        final String sql = " SELECT C.ID,C.GROUP_ORDER_CODE,C.MAIN_SERVICE_ORDER_ID,C.PROD_INST_GROUP_ID,C.PROD_GROUP_TYPE, "
            +
            "C.REMARKS,C.ORDER_NUM,C.SYNCH_FLAG FROM OM_GROUP_ORDER_RELA A,OM_GROUP_ORDER_RELA B," +
            "OM_GROUP_SERVICE_ORDER C  WHERE  A.GROUP_SERVICE_ORDER_ID=C.ID AND B.GROUP_SERVICE_ORDER_ID=C.ID and A.SERVICE_ORDER_ID=? and B.SERVICE_ORDER_ID=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        GroupServiceOrderDto dto = null;
        int iindex = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(iindex++, service_order_id1);
            pstmt.setLong(iindex++, service_order_id2);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                dto = new GroupServiceOrderDto();
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
                dto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
                dto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
                dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                dto.setRemarks(rs.getString("REMARKS"));
                // ORDER_NUM is read as text and converted with the Long constructor rather than
                // through LongUtils like the other numeric columns.
                dto.setOrderNum(new Long(rs.getString("ORDER_NUM")));
                dto.setSynchFlag(rs.getString("SYNCH_FLAG"));
            }
            
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return dto;
    }
    
    /** 
     * @param Service_order_ids 业务单Service_order_ids
     */
    
    public void deleteUosSynInst(String[] Service_order_ids) throws SQLException {
        // Deletes the relation rows whose rule instance belongs to any group containing one of the
        // given service orders, resolved through two nested subqueries.
        String sql = new StringBuffer().append(
            " delete from uos_syn_ord_rela t where t.rule_inst_id in ").append(
            "(select id from UOS_SYN_RULE_INST usri where usri.group_id in ").append(
            "( select t.group_service_order_id from om_group_order_rela t where t.service_order_id in ")
            .append(inPlaceholders(Service_order_ids)).append("))").toString();
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            bindIds(pstmt, 1, Service_order_ids);
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        
        // Must run after the delete above: that delete finds its rows through UOS_SYN_RULE_INST
        // ids, so removing the instances first would leave the relation rows unmatched. Each
        // delete takes its own connection from getConnection.
        deleteUosSynRela(Service_order_ids);
    }
    
    /**
     * Deletes the rule instances of every group that contains any of the given service orders,
     * found through OM_GROUP_ORDER_RELA.
     */
    public void deleteUosSynRela(String[] Service_order_ids) throws SQLException {
        String sql = new StringBuffer().append(
            " delete from UOS_SYN_RULE_INST t where t.group_id in ").append(
            "( select t.group_service_order_id from om_group_order_rela t where t.service_order_id in ")
            .append(inPlaceholders(Service_order_ids)).append(")").toString();
        Connection con = null;
        PreparedStatement pstmt = null;
        
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            bindIds(pstmt, 1, Service_order_ids);
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        
    }
    
    /**
     * Same as qrySynRuleByServiceIds, with an extra filter on apply-area row ids that is added
     * only when the area array is non-null and non-empty; otherwise rules in any area are
     * returned.
     */
    public SynRuleDto[] qrySynRuleByServiceIdsAreaId(String[] service_ids, String[] AreaIds)
            throws SQLException {
        SynRuleDto dto = null;
        List list = new ArrayList();
        StringBuffer sql = new StringBuffer();
        sql
            .append(
                "SELECT distinct USR.ID,USR.SYN_TYPE,USR.SYN_MESSAGE,USR.SERVICE_ID,USR.TACHE_ID,USR.STATE_DATE, USR.MAIN_TACHE_ID,USR.MAIN_SERVICE_ID,USR.PROD_GROUP_TYPE,USR.CREATE_DATE, USR.STATE FROM UOS_SYN_RULE USR JOIN UOS_SYN_APPLY_AREA USAA ON USR.ID=USAA.SYN_RULE_ID WHERE USR.STATE='10A' AND (USR.MAIN_SERVICE_ID in  ")
            .append(inPlaceholders(service_ids)).append("").append(
                " and  USR.SERVICE_ID  in  ")
            .append(inPlaceholders(service_ids)).append(")");
        
        // The flag is computed once and used both to append the area IN list and to bind its
        // values, so the SQL text and the bound parameters always agree.
        boolean hasAreaIds = AreaIds != null && AreaIds.length != 0;
        if (hasAreaIds) {
            sql.append(new StringBuffer().append(" and USAA.ID IN ").append(
                inPlaceholders(AreaIds)).append("").toString());
        }
        
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql.toString());
            int idx = bindIds(pstmt, 1, service_ids);
            // idx is kept here, unlike in qrySynRuleByServiceIds, because area ids follow, e.g.
            // two service ids use 1-4 and one area id goes to 5.
            idx = bindIds(pstmt, idx, service_ids);
            if (hasAreaIds) {
                bindIds(pstmt, idx, AreaIds);
            }
            rs = pstmt.executeQuery();
            
            while (rs.next()) {
                dto = new SynRuleDto();
                dto.setCreateDate(rs.getDate("CREATE_DATE"));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                dto.setMainServiceId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ID")));
                dto.setMainTacheId(LongUtils.valueOf(rs.getObject("MAIN_TACHE_ID")));
                dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
                dto.setState(rs.getString("STATE"));
                dto.setStateDate(rs.getDate("STATE_DATE"));
                dto.setSynMessage(LongUtils.valueOf(rs.getObject("SYN_MESSAGE")));
                dto.setSynType(rs.getString("SYN_TYPE"));
                dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
                list.add(dto);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return (SynRuleDto[]) list.toArray(new SynRuleDto[0]);
    }
    
}
