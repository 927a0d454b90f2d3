package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.workorder.dto.ExternalOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements WorkOrderQueryDAO {
    /**
     * These localized yes/no and state labels are built into SQL CASE expressions as string
     * literals, and RES_YES is also compared against query output in Java. They are read once,
     * when the class loads.
     */
    private static String RES_YES = messageRes.getString("workorderquery_yes");
    private static String RES_NO = messageRes.getString("workorderquery_no");
    /**
     * RES_INIT and RES_COMP label detail rows. Perform state '10A' maps to RES_INIT, and every
     * other state, including NULL, maps to RES_COMP.
     */
    private static String RES_INIT = messageRes
            .getString("workorderquery_initialized");
    private static String RES_COMP = messageRes
            .getString("workorderquery_exe_completed");
    // domain lookup tables filled by queryWorkOrderByKeyEX_
    private HashMap workOrderTypeHm, timeUnitHm, operTypeHm;

    /**
     * Loads every work order of one base order together with its workitem id from UOS_WBISF_ID and
     * the parent order state. The inner joins drop any work order that has no matching
     * UOS_WBISF_ID or OM_ORDER row.
     */
    public WorkOrderDto[] queryWorkOrdersByOrderIdEx4SF(Long orderId_In)
            throws SQLException {
    	
        String sql = "" +
        " SELECT A.ID,        " +
        "        BASE_ORDER_ID,        " +
        "        WORK_ORDER_STATE,        " +
        "        WORK_ORDER_TYPE,        " +
        "        A.TIME_UNIT,        " +
        "        A.TACHE_LIMIT_ID,        " +
        "        A.LIMIT_DATE,        " +
        "        A.ALERT_VALUE,        " +
        "        A.ALERT_DATE,        " +
        "        A.LIMIT_VALUE,        " +
        "        A.CREATE_DATE,        " +
        "        A.STATE,        " +
        "        A.STATE_DATE,        " +
        "        A.FINISH_DATE,        " +
        "        A.WORKITEMID,        " +
        "        B.UOS_ID ACTIVITYINSTANCEID, " +
        "       C.ORDER_STATE " +
        "  FROM WO_WORK_ORDER A, UOS_WBISF_ID B,OM_ORDER C " +
        " WHERE A.BASE_ORDER_ID = C.ID AND A.WORKITEMID = B.UOS_ID    AND A.BASE_ORDER_ID=? ";
        
        // The SQL text is passed to the shared mapper, which reads columns by alias. Any
        // replacement query must supply ACTIVITYINSTANCEID and ORDER_STATE as well as the work
        // order columns.
        return queryWorkOrdersByOrderIdExEX_(sql, orderId_In);
    	
    	
    }
    
    /**
     * Runs the given SQL with the order id as its only parameter and maps each row to a
     * WorkOrderDto. Returns an empty array when nothing matches. A null orderId_In fails with
     * NullPointerException before the statement executes.
     */
    public WorkOrderDto[] queryWorkOrdersByOrderIdExEX_(String sql_In,
            Long orderId_In) throws SQLException {
        Collection collection = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql_In);
            preparedStatement.setLong(1, orderId_In.longValue());
            rs = preparedStatement.executeQuery();
            
            WorkOrderDto workOrderDto = null;
            while (rs.next()) {
            	
            	workOrderDto = new WorkOrderDto();
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                // LongUtils converts the column object to Long so that SQL NULL can stay null,
                // unlike getLong, which would give 0.
                workOrderDto.setAlertValue(LongUtils.valueOf(rs
                        .getObject("ALERT_VALUE")));

                workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
               
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setLimitValue(LongUtils.valueOf(rs
                        .getObject("LIMIT_VALUE")));

                workOrderDto.setState(rs.getString("STATE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));

                workOrderDto.setTacheLimitId(LongUtils.valueOf(rs
                        .getObject("TACHE_LIMIT_ID")));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs
                        .getObject("WORKITEMID")));
                
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                // The party id field carries the UOS activity instance id here, not a party.
                // Callers of this query read it from partyId.
                workOrderDto.setPartyId(rs.getString("ACTIVITYINSTANCEID"));
                    
                // 以下为补充信息
                OrderDto orderDto = new OrderDto();
                // The order DTO gets the id that was passed in, not a value from the row. This
                // holds because the WHERE clause pins BASE_ORDER_ID to that id.
                orderDto.setId(orderId_In);
                orderDto.setOrderState(rs.getString("ORDER_STATE"));
         
                workOrderDto.setOrderDto(orderDto);
                
                collection.add(workOrderDto);
            }

        } finally {
            // The connection, statement and result set are released on every path, including when
            // mapping throws. The second argument is passed as null because no plain Statement is
            // used.
            cleanUp(connection, null, preparedStatement, rs);
           

        }

        // toArray with a typed zero-length array gives a WorkOrderDto[]. An empty collection gives
        // an empty array, never null.
        return (WorkOrderDto[]) collection.toArray(new WorkOrderDto[0]);
    }

    /**
     * Builds the single-work-order detail query. The inner joins require the tache define, the
     * state and the tache rows to exist, otherwise no row comes back. The SLA, organization and
     * party type data are optional.
     */
    public WorkOrderDto queryWorkOrderByKey(Long workOrderId)
            throws SQLException {
        StringBuffer sql = new StringBuffer()
                .append(
                        " SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
                .append(
                        " WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,OSS.BESP_DATE,")
                .append(
                        new StringBuffer()
                                .append(
                                        " CASE UTD.IS_PRECONTRACT WHEN '1' THEN '")
                                .append(RES_YES).append("' ELSE '").append(
                                        RES_NO).append("' END AS IS_PRECONTRACT,")
                                .toString())
                .append(
                        new StringBuffer()
                                .append(
                                        " CASE WWO.IS_AUTO_WORK_ORDER WHEN 'Y' THEN '")
                                .append(RES_YES).append("' ELSE '").append(
                                        RES_NO).append("' END AS IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.RETURN_REASON,WWO.OPER_ID,")
                                .toString())
                .append(
                        " WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,WWO.TACHE_DEFINE_ID,WWO.DIRECTION,WWO.MAIN_WO_FLAG,")
                .append(
                        " WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
                .append(
                        " WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,WWO.OPER_DEF_ID,WWO.WORK_ORD_USE,")
                .append(
                        " WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,UTD.TACHE_ID,UO.ORG_NAME,UO.ORG_PATH_NAME,PPT.PARTY_TYPE_NAME,WWO.PARTY_NAME,WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.SPECIALTY,WWO.RETURN_REASON_NAME,UT.TACHE_PARAM2")
                .append(" FROM WO_WORK_ORDER WWO ").append(
                        " JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID").append(
                        " JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE").append(
                        " JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID").append(
                        " LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = WWO.BASE_ORDER_ID").append(
                        " LEFT JOIN UOS_ORG UO ON UO.ORG_ID = WWO.ORG_ID").append(
                        " LEFT JOIN PM_PARTY_TYPE PPT ON WWO.PARTY_TYPE = PPT.PARTY_TYPE").append(
                        " WHERE WWO.ID=?");
        // The builder is handed on unfinished as a StringBuffer, and the mapper calls toString
        // only when preparing the statement.
        return queryWorkOrderByKeyEX_(sql, workOrderId);
    }

    /**
     * Maps at most one work order by key into a fully decorated DTO: display names, the booking
     * date and limit and alert strings with units. The SQL must bind the id as its only parameter
     * and expose every alias read below.
     */
    public WorkOrderDto queryWorkOrderByKeyEX_(StringBuffer sql_In,
            Long workOrderId) throws SQLException {
        // 得到工单类型、时间单位以及操作类型
        try {
            ToolQuery toolQuery = new ToolQuery();
            // The three domain tables are reloaded into instance fields on every call, before any
            // connection is opened. The row mapping below reads these fields, so this step must
            // run first. Because they are fields, not locals, concurrent calls on one DAO instance
            // share and overwrite the same maps.
            workOrderTypeHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_TYPE",
                    "WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
            operTypeHm = toolQuery.qryDomainTableHm("UOS_OPER_TYPE", "ID","OPERTYPE_NAME");
            timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT","TIME_UNIT", "TIME_UNIT_NAME");
        } catch (UOSException e) {
            // UOSException from the domain lookups is rethrown as SQLException with only its
            // message, so callers of this DAO only ever handle SQLException. The original cause
            // and stack are not carried over.
            throw new SQLException(e.getMessage());
        }
        WorkOrderDto workOrderDto = new WorkOrderDto();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql_In.toString());
            preparedStatement.setLong(1, workOrderId.longValue());
            rs = preparedStatement.executeQuery();
            // The query is keyed on WWO.ID, but the LEFT JOINs to OM_SO_SLA and UOS_ORG can still
            // yield several rows. Each row overwrites the same DTO, so the last row wins. With no
            // match, the loop never runs and an empty DTO is returned, never null.
            while (rs.next()) {
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                workOrderDto.setAlertValue(LongUtils.valueOf(rs
                        .getObject("ALERT_VALUE")));
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setIsAutoWorkOrder(rs
                        .getString("IS_AUTO_WORK_ORDER"));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setLimitValue(LongUtils.valueOf(rs
                        .getObject("LIMIT_VALUE")));
                workOrderDto.setOperId(LongUtils.valueOf(rs
                        .getObject("OPER_ID")));
                workOrderDto.setRemarks(rs.getString("REMARKS"));
                workOrderDto.setReturnReasonId(LongUtils.valueOf(rs
                        .getObject("RETURN_REASON_ID")));
                workOrderDto.setReturnReason(rs.getString("RETURN_REASON"));
                workOrderDto.setReturnReason(rs.getString("RETURN_REASON"));
                workOrderDto.setState(rs.getString("STATE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                workOrderDto.setTacheLimitId(LongUtils.valueOf(rs
                        .getObject("TACHE_LIMIT_ID")));
                workOrderDto.setTacheDefineId(LongUtils.valueOf(rs
                        .getObject("TACHE_DEFINE_ID")));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs
                        .getObject("WORKITEMID")));
                workOrderDto.setWorkContent(rs.getString("WORK_CONTENT"));
                workOrderDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                workOrderDto.setRelaWorkOrder(LongUtils.valueOf(rs
                        .getObject("RELA_WORK_ORDER")));
                workOrderDto.setTacheId(LongUtils.valueOf(rs
                        .getObject("TACHE_ID")));
                workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                workOrderDto.setWorkOrderStateName(rs
                        .getString("WORK_ORDER_STATE_NAME"));
                workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                // Type and operation names come from the cached domain maps, keyed by the column's
                // string form. A code with no map entry leaves the name null.
                workOrderDto
                        .setWorkOrderTypeName((String) workOrderTypeHm
                                .get(rs.getString("WORK_ORDER_TYPE")));
                workOrderDto.setOperTypeName((String) operTypeHm.get(rs
                        .getString("OPER_ID")));
                workOrderDto.setBaseOrderId(LongUtils.valueOf(rs
                        .getObject("BASE_ORDER_ID")));
                workOrderDto.setIsPrecontract(rs.getString("IS_PRECONTRACT"));

                workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
                workOrderDto.setPartyId(rs.getString("PARTY_ID"));
                workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
                workOrderDto.setPartyTypeName(rs.getString("PARTY_TYPE_NAME"));
                workOrderDto.setOrgName(rs.getString("ORG_NAME"));
                workOrderDto.setOrgPathName(rs.getString("ORG_PATH_NAME"));

                workOrderDto.setReturnReasonName(rs
                        .getString("RETURN_REASON_NAME"));
                workOrderDto.setOperDefId(rs.getString("OPER_DEF_ID"));
                workOrderDto.setDirection(rs.getString("DIRECTION"));
                // SPECIALTY is tested with getString first because getLong returns 0 for SQL NULL.
                // This way a missing specialty stays null instead of becoming 0.
                if (rs.getString("SPECIALTY") != null)
                    workOrderDto.setSpecialty(new Long(rs.getLong("SPECIALTY")));

                // IS_PRECONTRACT is compared with RES_YES because the query's CASE expression has
                // already turned the raw '1' flag into the localized yes/no text. The booking date
                // is kept only when that text matches, so the two resource strings must stay
                // identical to the ones built into the SQL.
                if (rs.getString("IS_PRECONTRACT").equals(RES_YES))
                    workOrderDto.setBespDate(rs.getTimestamp("BESP_DATE"));

                // The time unit name is looked up once per row and appended directly after the
                // number with no separator. For example, a limit value of 48 with a unit name "h"
                // gives "48h". If TIME_UNIT has no entry in the domain table, the name is null and
                // StringBuffer appends the text "null".
                String timeUnitName = (String) timeUnitHm.get(rs
                        .getString("TIME_UNIT"));
                if (workOrderDto.getLimitValue() != null)
                    workOrderDto.setLimitValueStr(new StringBuffer().append(
                            workOrderDto.getLimitValue().toString()).append(
                            timeUnitName).toString());
                if (workOrderDto.getAlertValue() != null)
                    workOrderDto.setAlertValueStr(new StringBuffer().append(
                            workOrderDto.getAlertValue().toString()).append(
                            timeUnitName).toString());
                workOrderDto.setTacheParam2(rs.getString("TACHE_PARAM2"));
                workOrderDto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
                workOrderDto.setWorkOrderUse(LongUtils.valueOf(rs.getObject("WORK_ORD_USE")));
            }
        } finally {
            cleanUp(connection, null, preparedStatement, rs);          
        }
        return workOrderDto;
    }

    /**
     * Lists the execution details of one work order. The PERFORM_STATE column is already
     * translated into RES_INIT or RES_COMP text by the SQL, so callers get labels, not codes. A
     * detail without a matching party type or work station is dropped by the inner joins.
     */
    public WorkOrderDetailDto[] queryWorkOrdersDetailDtosByWorkOrderId(
            Long workOrderId) throws SQLException {
        StringBuffer sb = new StringBuffer();
        sb
                .append(
                        " SELECT WWOD.ID,WWOD.WORK_ORDER_ID,WWOD.WORK_STATION_ID,")
                .append(
                        new StringBuffer()
                                .append(
                                        " WWOD.PARTY_TYPE,WWOD.PARTY_ID,WWOD.PARTY_NAME,CASE WWOD.PERFORM_STATE WHEN '10A' THEN '")
                                .append(RES_INIT).append("' ELSE '").append(
                                        RES_COMP).append("' END AS PERFORM_STATE,").toString())
                .append(
                        " WWOD.WORK_RESULT,WWOD.ORG_ID,WWOD.STAFF_ID,US.STAFF_NAME,")
                .append(
                        " WWOD.START_DATE,WWOD.FINISH_DATE,B.PARTY_TYPE_NAME,C.WORK_STATION_NAME ")
                .append(" , WWOD.LAST_TIME_REASON_ID , WWOD.LAST_TIME_REASON_NAME ")
                .append(
                        " FROM WO_WORK_ORDER_DETAIL WWOD JOIN PM_PARTY_TYPE B ON WWOD.PARTY_TYPE=B.PARTY_TYPE ")
                .append(
                        "JOIN WO_WORK_STATION C ON WWOD.WORK_STATION_ID=C.ID LEFT JOIN UOS_STAFF US ON WWOD.STAFF_ID=US.STAFF_ID").append(
                        " WHERE WWOD.WORK_ORDER_ID=?");
        return queryWorkOrdersDetailDtosByWorkOrderIdEX_(sb, workOrderId);
    }

    /**
     * Lists the details of all work orders under one order, ordered by start date, each with its
     * tache name and work order state name. Every join except UOS_STAFF is inner, so incomplete
     * chains are left out.
     */
    public WorkOrderDetailDto[] queryWorkOrdersDetailDtosByOrderId(
            Long orderId_In) throws SQLException {
        StringBuffer sb = new StringBuffer();
        sb
                .append(
                        " SELECT WWOD.ID,UT.TACHE_NAME,WWOD.WORK_ORDER_ID,WWOD.WORK_STATION_ID,")
                .append(
                        new StringBuffer()
                                .append(
                                        " WWOD.PARTY_TYPE,WWOD.PARTY_ID,WWOD.PARTY_NAME,CASE WWOD.PERFORM_STATE WHEN '10A' THEN '")
                                .append(RES_INIT).append("' ELSE '").append(
                                        RES_COMP).append("' END AS PERFORM_STATE,").toString())
                .append(
                        " WWOD.WORK_RESULT,WWOD.ORG_ID,WWOD.STAFF_ID,US.STAFF_NAME,")
                .append(
                        " WWOD.START_DATE,WWOD.FINISH_DATE,B.PARTY_TYPE_NAME,C.WORK_STATION_NAME,")
                .append(" WWOT.WORK_ORDER_STATE_NAME")
                .append(
                        " FROM WO_WORK_ORDER_DETAIL WWOD JOIN PM_PARTY_TYPE B ON WWOD.PARTY_TYPE=B.PARTY_TYPE")
                .append(" JOIN WO_WORK_STATION C ON WWOD.WORK_STATION_ID=C.ID")
                .append(" LEFT JOIN UOS_STAFF US ON WWOD.STAFF_ID=US.STAFF_ID")
                .append(" JOIN WO_WORK_ORDER WWO ON WWOD.WORK_ORDER_ID =WWO.ID")
                .append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID")
                .append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
                .append(" JOIN OM_ORDER OO ON OO.ID =WWO.BASE_ORDER_ID")
                .append(" JOIN WO_WORK_ORDER_STATE WWOT ON WWO.WORK_ORDER_STATE =WWOT.WORK_ORDER_STATE")
                .append(" WHERE OO.ID =? ").append("ORDER BY WWOD.START_DATE");
        return queryWorkOrdersDetailDtosByOrderIdEX_(sb, orderId_In);
    }

    /**
     * Maps the rows of a detail query bound by work order id. The SQL must provide the
     * LAST_TIME_REASON columns; an empty result gives an empty array.
     */
    public WorkOrderDetailDto[] queryWorkOrdersDetailDtosByWorkOrderIdEX_(
            StringBuffer sql_In, Long workOrderId) throws SQLException {
        Collection collection = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;

        WorkOrderDetailDto workOrderDetailDto = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql_In.toString());
            preparedStatement.setLong(1, workOrderId.longValue());
            rs = preparedStatement.executeQuery();
            
            while (rs.next()) {
            	workOrderDetailDto = new WorkOrderDetailDto();
                workOrderDetailDto
                        .setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDetailDto.setWorkOrderId(LongUtils.valueOf(rs
                        .getObject("WORK_ORDER_ID")));

                workOrderDetailDto.setWorkStationId(rs
                        .getString("WORK_STATION_ID"));
                workOrderDetailDto.setWorkStationName(rs
                        .getString("WORK_STATION_NAME"));

                workOrderDetailDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDetailDto.setOrgId(LongUtils.valueOf(rs
                        .getObject("ORG_ID")));
                workOrderDetailDto.setPartyId(rs.getString("PARTY_ID"));
                workOrderDetailDto.setPartyName(rs.getString("PARTY_NAME"));
                workOrderDetailDto.setPartyType(rs.getString("PARTY_TYPE"));
                workOrderDetailDto
                        .setPartyTypeName(rs.getString("PARTY_TYPE_NAME"));
                workOrderDetailDto.setPerformState(rs
                        .getString("PERFORM_STATE"));

                workOrderDetailDto.setStaffId(LongUtils.valueOf(rs
                        .getObject("STAFF_ID")));

                workOrderDetailDto.setStaffName(rs.getString("STAFF_NAME"));
                workOrderDetailDto.setStartDate(rs.getTimestamp("START_DATE"));
                workOrderDetailDto
                        .setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDetailDto.setLastTimeReasonId(rs.getString("LAST_TIME_REASON_ID"));
                workOrderDetailDto.setLastTimeReasonName(rs.getString("LAST_TIME_REASON_NAME"));
                collection.add(workOrderDetailDto);
            }

        } finally {
            cleanUp(connection, null, preparedStatement, rs);
        }

        return (WorkOrderDetailDto[]) collection
                .toArray(new WorkOrderDetailDto[0]);
    }

    /**
     * This mapper differs from the work-order-id one: it reads TACHE_NAME and
     * WORK_ORDER_STATE_NAME and not the last-time reason columns. The SQL passed in must match
     * these aliases.
     */
    private WorkOrderDetailDto[] queryWorkOrdersDetailDtosByOrderIdEX_(
            StringBuffer sql_In, Long orderId_In) throws SQLException {
        Collection collection = new ArrayList();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        WorkOrderDetailDto workOrderDetailDto = null;
        ResultSet rs = null;
        try {
            connection = this.getConnection();
            preparedStatement = connection.prepareStatement(sql_In.toString());
            preparedStatement.setLong(1, orderId_In.longValue());
            rs = preparedStatement.executeQuery();
            while (rs.next()) {
                workOrderDetailDto = new WorkOrderDetailDto();
                workOrderDetailDto
                        .setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDetailDto.setTacheName(rs.getString("TACHE_NAME"));
                workOrderDetailDto.setWorkOrderId(LongUtils.valueOf(rs
                        .getObject("WORK_ORDER_ID")));

                workOrderDetailDto.setWorkStationId(rs
                        .getString("WORK_STATION_ID"));
                workOrderDetailDto.setWorkStationName(rs
                        .getString("WORK_STATION_NAME"));

                workOrderDetailDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDetailDto.setOrgId(LongUtils.valueOf(rs
                        .getObject("ORG_ID")));
                workOrderDetailDto.setPartyId(rs.getString("PARTY_ID"));
                workOrderDetailDto.setPartyName(rs.getString("PARTY_NAME"));
                workOrderDetailDto.setPartyType(rs.getString("PARTY_TYPE"));
                workOrderDetailDto
                        .setPartyTypeName(rs.getString("PARTY_TYPE_NAME"));
                workOrderDetailDto.setPerformState(rs
                        .getString("PERFORM_STATE"));

                workOrderDetailDto.setStaffId(LongUtils.valueOf(rs
                        .getObject("STAFF_ID")));
                workOrderDetailDto.setStaffName(rs.getString("STAFF_NAME"));
                workOrderDetailDto.setStartDate(rs.getTimestamp("START_DATE"));
                workOrderDetailDto
                        .setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDetailDto.setWorkOrderStateName(rs
                        .getString("WORK_ORDER_STATE_NAME"));
                
                collection.add(workOrderDetailDto);
            }
        } finally {
            cleanUp(connection, null, preparedStatement, rs);
        }
        return (WorkOrderDetailDto[]) collection
                .toArray(new WorkOrderDetailDto[0]);
    }

    /**
     * Lists the external orders linked to a work order. Only those whose out-system exists in
     * PB_SYSTEM are returned. The ID is read through the BID alias because several joined tables
     * have an ID column.
     */
    public ExternalOrderDto[] queryExternalWorkOrderDetailDtosByWorkOrderId(
            Long workOrderId) throws SQLException {

        Collection collection = new ArrayList();

        String sql = "SELECT B.ID BID, B.OUT_SYSTEM, B.ORDER_CONTENT, B.CREATE_DATE,"
                + " B.STATE_STATE, B.STATE, C.OUT_SYSTEM_NAME FROM WO_EXTERNAL_ORDER_RELA A, WO_EXTERNAL_ORDER B, "
                + "PB_SYSTEM C WHERE A.WORK_ORDER_ID=? And A.ID=B.ID AND B.OUT_SYSTEM = C.OUT_SYSTEM";
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ExternalOrderDto externalOrderDto = null;

        ResultSet rs = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setLong(1, workOrderId.longValue());
            rs = preparedStatement.executeQuery();

            while (rs.next()) {
                externalOrderDto = new ExternalOrderDto();
                externalOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                externalOrderDto.setId(LongUtils.valueOf(rs.getObject("BID")));
                // The order content is read as raw bytes, and no character decoding is done here.
                externalOrderDto.setOrderContent(rs.getBytes("ORDER_CONTENT"));
                externalOrderDto.setOutSystem(rs.getString("OUT_SYSTEM"));
                externalOrderDto.setOutSystemName(rs
                        .getString("OUT_SYSTEM_NAME"));
                externalOrderDto.setState(rs.getString("STATE"));
                externalOrderDto.setStateState(rs.getTimestamp("STATE_STATE"));
                collection.add(externalOrderDto);
            }

        } finally {
            cleanUp(connection, null, preparedStatement, rs);

        }

        return (ExternalOrderDto[]) collection.toArray(new ExternalOrderDto[0]);
    }

    
}
