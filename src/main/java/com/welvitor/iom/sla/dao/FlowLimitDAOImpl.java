/*
 * Reads and writes flow time limits (UOS_FLOW_LIMIT), tache time limits (UOS_TACHE_LIMIT) and
 * their alert rules over JDBC. Each public method opens a connection from the inherited
 * getConnection and binds its values to one prepared statement. It then hands the connection,
 * statement and result set to cleanUp in a finally block, so calls share no state besides four
 * localized label strings. The insert methods loop over area ids and issue one insert per id. The
 * query methods map rows to DTOs, and the alert-rule queries also replace stored type codes with
 * those labels.
 */
package com.welvitor.iom.sla.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.sla.dto.FlowAlertRuleDto;
import com.welvitor.iom.sla.dto.FlowLimitDto;
import com.welvitor.iom.sla.dto.FlowLimitDtoUpper;
import com.welvitor.iom.sla.dto.TacheAlertRuleDto;
import com.welvitor.iom.sla.dto.TacheLimitDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 流转时限匹配
 * </p>
 */
public class FlowLimitDAOImpl extends AbstractDAOImpl implements FlowLimitDAO
{
    /**
     * Localized labels, read once when the class loads. The alert-rule queries show them in place
     * of the REFER_TYPE and CLIQUE_TYPE codes.
     */
    private static String complete_time_limit = CommonRes.get("complete_time_limit");
    private static String alerm_time_limit = CommonRes.get("alerm_time_limit");
    private static String percentum = CommonRes.get("percentum");
    private static String absolute_value = CommonRes.get("absolute_value");
    
    /**
     * Inserts one flow-limit row for each entry of the DTO's area id array, in array order, and
     * returns the same DTO unchanged. An empty array inserts nothing. An exception on any area
     * stops the loop, so later areas are not inserted.
     */
    public FlowLimitDto insertTacheLimit(FlowLimitDto flowLimitDto) throws DAOSysException, SQLException, UOSException
    {
        for (int i = 0; i < flowLimitDto.getAreaIds().length; i++)
        {
            insertFlowLimit(flowLimitDto, flowLimitDto.getAreaIds()[i]);
        }
        return flowLimitDto;
    }
    
    /**
     * Inserts a single UOS_FLOW_LIMIT row for the given area. The statement lists no columns, so
     * the seven values must follow the table's column order: new id, service, limit value, alert
     * value, time unit, work-time flag, area. setLong unboxes the Long getters, so a null service,
     * limit, alert or area id throws NullPointerException before the statement executes.
     */
    public void insertFlowLimit(FlowLimitDto flowLimitDto, Long areaId) throws DAOSysException, UOSException, SQLException
    {
        String insertSql = " INSERT INTO UOS_FLOW_LIMIT VALUES (?,?,?,?,?,?,?)";
        
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        int parameterIndex = 1;
        try
        {
            connection = getConnection();
            statement = connection.prepareStatement(insertSql);
            
            statement.setLong(parameterIndex++, SequenceGenerator.getSequenceValue("UOS_FLOW_LIMIT", 9));//获取主键id
            statement.setLong(parameterIndex++, flowLimitDto.getServiceId());
            statement.setLong(parameterIndex++, flowLimitDto.getLimitValue());
            statement.setLong(parameterIndex++, flowLimitDto.getAlertValue());
            statement.setString(parameterIndex++, flowLimitDto.getTimeUnit());
            statement.setString(parameterIndex++, flowLimitDto.getIsWorkTime());
            statement.setLong(parameterIndex++, areaId);
            
            statement.executeUpdate();
           
        }
        finally
        {
        	cleanUp(connection, null, statement, resultSet);

        }
        
    }
    
    /**
     * Returns, as Long values, the AREA_ID of every tache-limit row whose tache, limit value,
     * alert value, time unit and work-time flag all equal the DTO's. The result shows which areas
     * already carry this exact limit. No match gives an empty list, and duplicate rows give
     * duplicate ids.
     */
    public List selectAreaIdsByTacheDto(TacheLimitDto tacheLimitDto) throws SQLException
    {
        String sql = "SELECT AREA_ID FROM UOS_TACHE_LIMIT WHERE TACHE_ID=?  AND LIMIT_VALUE=? AND ALERT_VALUE=? AND TIME_UNIT=? AND IS_WORK_TIME=?";
        
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        int parameterIndex = 1;
        List list = new ArrayList();
        try
        {
            connection = getConnection();
            statement = connection.prepareStatement(sql);
            
            statement.setLong(parameterIndex++, tacheLimitDto.getTacheId());
            statement.setLong(parameterIndex++, tacheLimitDto.getLimitValue());
            statement.setLong(parameterIndex++, tacheLimitDto.getAlertValue());
            statement.setString(parameterIndex++, tacheLimitDto.getTimeUnit());
            statement.setString(parameterIndex++, tacheLimitDto.getIsWorkTime());
            resultSet = statement.executeQuery();

            while (resultSet.next())
            {
                // getLong yields 0 for a SQL NULL AREA_ID, so such a row appears in the list as 0.
                list.add(new Long(resultSet.getLong("AREA_ID")));
            }
           
        }
        finally
        {
        	cleanUp(connection, null, statement, resultSet);

        }
        
        return list;
    }
    
    /**
     * Performs the same lookup as selectAreaIdsByTacheDto, but against UOS_FLOW_LIMIT and matching
     * on service id instead of tache id.
     */
    public List selectAreaIdsByFlowDto(FlowLimitDto flowLimitDto) throws SQLException
    {
        String sql = "SELECT AREA_ID FROM UOS_FLOW_LIMIT WHERE SERVICE_ID=?  AND LIMIT_VALUE=? AND ALERT_VALUE=? AND TIME_UNIT=? AND IS_WORK_TIME=?";
        
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        int parameterIndex = 1;
        List list = new ArrayList();
        try
        {
            connection = getConnection();
            statement = connection.prepareStatement(sql);
            
            statement.setLong(parameterIndex++, flowLimitDto.getServiceId());
            statement.setLong(parameterIndex++, flowLimitDto.getLimitValue());
            statement.setLong(parameterIndex++, flowLimitDto.getAlertValue());
            statement.setString(parameterIndex++, flowLimitDto.getTimeUnit());
            statement.setString(parameterIndex++, flowLimitDto.getIsWorkTime());
            resultSet = statement.executeQuery();

            while (resultSet.next())
            {
                list.add(new Long(resultSet.getLong("AREA_ID")));
            }
           
        }
        finally
        {
        	cleanUp(connection, null, statement, resultSet);

        }
        
        return list;
    }
    
    /**
     * Inserts one tache-limit row for each entry of areaIds and returns the DTO it was given. An
     * empty array inserts nothing, and the first failure stops the remaining areas.
     */
    public TacheLimitDto insertTacheLimits(TacheLimitDto tacheLimitDto, Long[] areaIds) throws DAOSysException, UOSException, SQLException
    {
        for (int i = 0; i < areaIds.length; i++)
        {
            insertTacheLimitSingle(tacheLimitDto, areaIds[i]);
        }
        return tacheLimitDto;
    }
    
    /**
     * Inserts a single UOS_TACHE_LIMIT row, binding values by position in the table's column
     * order: sequence-generated id, tache, limit, alert, time unit, work-time flag, area. It
     * returns the argument DTO without setting the generated id on it.
     */
    public TacheLimitDto insertTacheLimitSingle(TacheLimitDto tacheLimitDto, Long areaId) throws DAOSysException, UOSException, SQLException
    {
        String insertSql = " INSERT INTO UOS_TACHE_LIMIT VALUES (?,?,?,?,?,?,?)";
        
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        int parameterIndex = 1;
        try
        {
            connection = getConnection();
            statement = connection.prepareStatement(insertSql);
            
            statement.setLong(parameterIndex++, SequenceGenerator.getSequenceValue("UOS_TACHE_LIMIT", 9));//获取主键id
           
            statement.setLong(parameterIndex++, tacheLimitDto.getTacheId());
            statement.setLong(parameterIndex++, tacheLimitDto.getLimitValue());
            statement.setLong(parameterIndex++, tacheLimitDto.getAlertValue());
            statement.setString(parameterIndex++, tacheLimitDto.getTimeUnit());
            statement.setString(parameterIndex++, tacheLimitDto.getIsWorkTime());
            statement.setLong(parameterIndex++, areaId);
            statement.executeUpdate();

        }
        finally
        {
        	cleanUp(connection, null, statement, resultSet);
        }
        
        return tacheLimitDto;
    }
    
    /**
     * Finds the flow limit that applies to a service in a set of areas for a customer segment, or
     * returns null. The query joins each limit to its rule and area and keeps rules whose
     * ORDER_PRIORITY equals the segment or is NULL. Rows are ordered by AREA_ID descending and
     * only the first is read, so the highest matching area id wins. A rule carrying OTHER_COND
     * rejects the match outright rather than falling through to the next row.
     */
    public FlowLimitDto qryFlowLimitByASOP(Long staff_id, String area_id, Long service_id, String customerSegment)
        throws SQLException
    {
        FlowLimitDto flowLimitDto = null;
        String other_cond = null;
        // Dots and commas both separate ids, so "1.12,123" becomes "1", "12" and "123". Empty or
        // blank pieces, such as the one in "1..2", are dropped. A null area_id throws
        // NullPointerException here.
        String[] area_ids = area_id.replace('.', ',').split(",");
        List areaIdList = new ArrayList();
        for (int i = 0; i < area_ids.length; i++)
        {
            String areaIdItem = area_ids[i].trim();
            if (areaIdItem.length() > 0)
            {
                areaIdList.add(areaIdItem);
            }
        }
        // Adds one placeholder per id, so three ids give "(?,?,?)". With no ids the list becomes
        // "(NULL)", which keeps the IN clause valid while matching no area, so the method then
        // returns null.
        StringBuffer areaPlaceholders = new StringBuffer("(");
        for (int i = 0; i < areaIdList.size(); i++)
        {
            if (i > 0)
            {
                areaPlaceholders.append(",");
            }
            areaPlaceholders.append("?");
        }
        if (areaIdList.isEmpty())
        {
            areaPlaceholders.append("NULL");
        }
        areaPlaceholders.append(")");
        String ordered_area_ids = areaPlaceholders.toString();
        StringBuffer buf = new StringBuffer();
        buf.append(" SELECT ")
            .append("UFL.ID,UFL.LIMIT_VALUE,UFL.ALERT_VALUE,UFL.TIME_UNIT,UFL.IS_WORK_TIME,UFLR.OTHER_COND,UFL.AREA_ID ")
            .append(" FROM UOS_FLOW_LIMIT UFL ")
            .append(" JOIN UOS_FLOW_LIMIT_RULE UFLR ON UFL.ID = UFLR.FLOW_LIMIT_ID ")
            .append(" join uos_area UA on UA.AREA_ID = UFL.AREA_ID ")
            .append(" WHERE (UFLR.ORDER_PRIORITY = ? OR ")
            .append("       UFLR.ORDER_PRIORITY IS NULL) ")
            .append(" AND UFL.SERVICE_ID = ? ")
            .append(" AND UA.AREA_ID in  ")
            .append("     ").append(ordered_area_ids).append(" order by UA.AREA_ID desc ")
            .append("                ");
        String sql = buf.toString();
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try
        {
            connection = this.getConnection();
            statement = connection.prepareStatement(sql);

            // A blank or null segment is bound as NULL. Because ORDER_PRIORITY = NULL is never
            // true, only rules with a NULL ORDER_PRIORITY can then match.
            if (customerSegment != null && customerSegment.trim().length() != 0)
            {
                statement.setString(1, customerSegment);
            }
            else
            {
                statement.setNull(1, Types.VARCHAR);
            }
            
            if (service_id == null)
            {
                statement.setNull(2, Types.NUMERIC);
            }
            else
            {
                statement.setLong(2, service_id);
            }
            
            // Area ids follow the two fixed parameters, so they start at index 3, in the same
            // order as the placeholders. They are bound as strings, not numbers.
            int areaParamIndex = 3;
            for (int i = 0; i < areaIdList.size(); i++)
            {
                statement.setString(areaParamIndex++, (String)areaIdList.get(i));
            }
            
            resultSet = statement.executeQuery();
            // Only the first row is used. Numeric columns are read as strings and parsed by new
            // Long, so a NULL ID, AREA_ID, ALERT_VALUE or LIMIT_VALUE raises
            // NumberFormatException.
            if (resultSet.next())
            {
                flowLimitDto = new FlowLimitDto();
                flowLimitDto.setId(new Long(resultSet.getString("ID")));
                flowLimitDto.setAreaId(new Long(resultSet.getString("AREA_ID")));
                flowLimitDto.setAlertValue(new Long(resultSet.getString("ALERT_VALUE")));
                flowLimitDto.setIsWorkTime(resultSet.getString("IS_WORK_TIME"));
                flowLimitDto.setLimitValue(new Long(resultSet.getString("LIMIT_VALUE")));
                flowLimitDto.setTimeUnit(resultSet.getString("TIME_UNIT"));
                other_cond = resultSet.getString("OTHER_COND");
            }
            
        }
        finally
        {
        	cleanUp(connection, null, statement, resultSet);
        }
        
        
        // other_cond不为空时视为不匹配,置为空
        if (other_cond != null && other_cond.trim().length() > 0)
        {
            flowLimitDto = null;
        }
        return flowLimitDto;
    }
    
    /**
     * Lists flow limits with their service name, area name, time-unit name and a localized yes/no
     * for the work-time flag, optionally filtered by area ids and service ids. An empty array
     * leaves its filter out, so two empty arrays return every flow limit whose service, area and
     * time unit exist in the joined tables. For example, two area ids and one service id produce
     * "AND UFL.AREA_ID IN( ?,?)" and "AND SERVICE_ID IN ( ?)", bound in order at indexes 1, 2 and
     * 3.
     */
    public ArrayList qryFlowLimit(Long[] _areaID, Long[] _svcID) throws SQLException
    {
        StringBuffer sql = new StringBuffer("");
        sql.append("SELECT UFL.ID,UFL.SERVICE_ID,S.NAME SERVICE_NAME,UFL.AREA_ID,UA.AREA_NAME,");
        sql.append(" UFL.LIMIT_VALUE,UFL.ALERT_VALUE,UFL.TIME_UNIT,PTU.TIME_UNIT_NAME,UFL.IS_WORK_TIME,");
        // The yes and no texts from CommonRes are placed into the SQL as literals. A flag other
        // than '1' or '0' yields an empty description.
        sql.append(" (CASE WHEN IS_WORK_TIME='1' THEN '" + CommonRes.get("COMMON_MSG_YES") + "' WHEN IS_WORK_TIME='0' THEN '"
            + CommonRes.get("COMMON_MSG_NO") + "' ELSE '' END)");
        sql.append(" IS_WORK_TIME_DESC ");
        sql.append(" FROM UOS_FLOW_LIMIT UFL, PM_SERVICE S, UOS_AREA UA, PB_TIME_UNIT PTU");
        sql.append(" WHERE UFL.SERVICE_ID=S.ID AND UFL.AREA_ID=UA.AREA_ID AND UFL.TIME_UNIT=PTU.TIME_UNIT ");
        
        if (_areaID.length > 0)
        {
            sql.append(" AND UFL.AREA_ID IN( ");
            
            // Writes n-1 "?," entries and then a closing "?)", so the number of placeholders
            // always equals the array length.
            for (int i = 0; i < _areaID.length - 1; i++)
            {
                sql.append("?,");
            }
            sql.append("?)");
        }
        
        int j;
        if (_svcID.length > 0)
        {
            sql.append("  AND SERVICE_ID IN ( ");
            for (j = 0; j < _svcID.length - 1; j++)
            {
                sql.append("?,");
            }
            sql.append("?)");
        }
        
        ArrayList fldList = new ArrayList();
        PreparedStatement prmpsta = null;
        int nSetNum = 1, i;
        ResultSet rs = null;
        Connection con = null;
        try
        {
            con = getConnection();
            prmpsta = con.prepareStatement(sql.toString());
            if (_areaID.length > 0)
            {
                for (i = 0; i < _areaID.length; i++)
                {
                    // A null element is bound as SQL NULL. An IN list never matches NULL, so that
                    // element selects no row.
                    if (_areaID[i] == null)
                    {
                        prmpsta.setNull(nSetNum++, Types.NUMERIC);
                    }
                    else
                    {
                        prmpsta.setLong(nSetNum++, _areaID[i].longValue());
                    }
                }
            }
            if (_svcID.length > 0)
            {
                for (i = 0; i < _svcID.length; i++)
                {
                    if (_svcID[i] == null)
                    {
                        prmpsta.setNull(nSetNum++, Types.NUMERIC);
                    }
                    else
                    {
                        prmpsta.setLong(nSetNum++, _svcID[i].longValue());
                    }
                }
                
            }
            rs = prmpsta.executeQuery();
            
            FlowLimitDtoUpper flowLimitDtoUpper = null;
            
            // Each row becomes a FlowLimitDtoUpper. getLong returns 0 for NULL numeric columns.
            while (rs.next())
            {
                flowLimitDtoUpper = new FlowLimitDtoUpper();
                flowLimitDtoUpper.setID(new Long(rs.getLong("ID")));
                flowLimitDtoUpper.setSERVICE_ID(new Long(rs.getLong("SERVICE_ID")));
                flowLimitDtoUpper.setSERVICE_NAME(rs.getString("SERVICE_NAME"));
                flowLimitDtoUpper.setAREA_ID(new Long(rs.getLong("AREA_ID")));
                flowLimitDtoUpper.setAREA_NAME(rs.getString("AREA_NAME"));
                flowLimitDtoUpper.setLIMIT_VALUE(new Long(rs.getLong("LIMIT_VALUE")));
                flowLimitDtoUpper.setALERT_VALUE(new Long(rs.getLong("ALERT_VALUE")));
                flowLimitDtoUpper.setTIME_UNIT(rs.getString("TIME_UNIT"));
                flowLimitDtoUpper.setTIME_UNIT_NAME(rs.getString("TIME_UNIT_NAME"));
                flowLimitDtoUpper.setIS_WORK_TIME(rs.getString("IS_WORK_TIME"));
                flowLimitDtoUpper.setIS_WORK_TIME_DESC(rs.getString("IS_WORK_TIME_DESC"));
                fldList.add(flowLimitDtoUpper);
            }
            
        }
        finally
        {
        	cleanUp(con, null, prmpsta, rs);

        }
       
        return fldList;
    }
    
    /**
     * Returns the alert rules of one flow limit, joined to their hint-type and time-unit names, as
     * an array that is empty when none match. A null flowLimitID throws NullPointerException when
     * it is unboxed. REFER_TYPE and CLIQUE_TYPE are first copied raw and then replaced by labels
     * further down.
     */
    public FlowAlertRuleDto[] qryFlowAlertRuleByTLID(Long flowLimitID) throws SQLException
    {
        StringBuffer sql = new StringBuffer("");
        sql.append(" SELECT R.ID,R.FLOW_LIMIT_ID,R.HINT_TYPE,H.HINT_TYPE_NAME,R.REFER_TYPE,R.CLIQUE_TYPE, ");
        sql.append(" R.CLIQUE_VALUE,R.ALERM_VALUE,R.ALERM_CONTENT,R.ALERM_TIME_UNIT,T.TIME_UNIT_NAME,R.ALERM_CYCLE, ");
        sql.append(" R.REFER_TYPE,R.CLIQUE_TYPE ");
        sql.append(" FROM UOS_FLOW_ALERM_RULE R, UOS_HINT_TYPE H,PB_TIME_UNIT T ");
        sql.append(" WHERE R.HINT_TYPE=H.HINT_TYPE AND R.ALERM_TIME_UNIT=T.TIME_UNIT ");
        sql.append(" AND R.FLOW_LIMIT_ID=? ");
        
        ArrayList fldList = new ArrayList();
        PreparedStatement prmpsta = null;
        int nSetNum = 1;
        ResultSet rs = null;
        FlowAlertRuleDto flowAlertRuleDto = null;
        Connection con = null;
        try
        {
            con = getConnection();
            prmpsta = con.prepareStatement(sql.toString());
            prmpsta.setLong(nSetNum++, flowLimitID.longValue());
            
            rs = prmpsta.executeQuery();
            
            while (rs.next())
            {
                flowAlertRuleDto = new FlowAlertRuleDto();
                flowAlertRuleDto.setId(new Long(rs.getLong("ID")));
                flowAlertRuleDto.setFlow_limit_id(new Long(rs.getLong("FLOW_LIMIT_ID")));
                flowAlertRuleDto.setHint_type(rs.getString("HINT_TYPE"));
                flowAlertRuleDto.setHint_type_name(rs.getString("HINT_TYPE_NAME"));
                flowAlertRuleDto.setRefer_type(rs.getString("REFER_TYPE"));
                flowAlertRuleDto.setClique_type(rs.getString("CLIQUE_TYPE"));
                flowAlertRuleDto.setClique_value(new Long(rs.getLong("CLIQUE_VALUE")));
                flowAlertRuleDto.setAlerm_value(rs.getString("ALERM_VALUE"));
                flowAlertRuleDto.setAlerm_content(rs.getString("ALERM_CONTENT"));
                flowAlertRuleDto.setAlerm_time_unit(rs.getString("ALERM_TIME_UNIT"));
                flowAlertRuleDto.setTime_unit_name(rs.getString("TIME_UNIT_NAME"));
                flowAlertRuleDto.setAlerm_cycle(new Long(rs.getLong("ALERM_CYCLE")));
                // REFER_TYPE code "10A" maps to the complete-time-limit label and "10W" to the
                // alert-time-limit label. Any other code becomes an empty string, so the raw value
                // set above never survives.
                if (rs.getString("REFER_TYPE").equals("10A"))
                {
                    flowAlertRuleDto.setRefer_type(complete_time_limit);
                }
                else if (rs.getString("REFER_TYPE").equals("10W"))
                {
                    flowAlertRuleDto.setRefer_type(alerm_time_limit);
                }
                else
                {
                    flowAlertRuleDto.setRefer_type("");
                }
                // CLIQUE_TYPE "100" maps to the percentage label and "10A" to the absolute-value
                // label, and other codes become empty. The same "10A" code therefore means
                // different things in the two columns.
                if (rs.getString("CLIQUE_TYPE").equals("100"))
                {
                    flowAlertRuleDto.setClique_type(percentum);
                }
                else if (rs.getString("CLIQUE_TYPE").equals("10A"))
                {
                    flowAlertRuleDto.setClique_type(absolute_value);
                }
                else
                {
                    flowAlertRuleDto.setClique_type("");
                }
                fldList.add(flowAlertRuleDto);
            }
            
        }
        finally
        {
        	cleanUp(con, null, prmpsta, rs);

        }
       
        // toArray with a zero-length typed array returns a FlowAlertRuleDto[] sized to the list,
        // or an empty array when no rows matched.
        FlowAlertRuleDto[] fars = (FlowAlertRuleDto[])fldList.toArray(new FlowAlertRuleDto[0]);
        return fars;
    }
    
    /**
     * Tache counterpart of qryFlowAlertRuleByTLID. It reads UOS_TACHE_ALERM_RULE rows for one
     * tache limit and applies the same code-to-label mapping to REFER_TYPE and CLIQUE_TYPE.
     */
    public TacheAlertRuleDto[] qryTacheAlertRuleByTLID(Long tacheLimitID) throws SQLException
    {
        StringBuffer sql = new StringBuffer("");
        sql.append(" SELECT R.ID,R.TACHE_LIMIT_ID,R.HINT_TYPE,H.HINT_TYPE_NAME,R.REFER_TYPE,R.CLIQUE_TYPE,R.CLIQUE_VALUE, ");
        sql.append(" R.ALERM_VALUE,R.ALERM_CONTENT,R.ALERM_TIME_UNIT,T.TIME_UNIT_NAME,R.ALERM_CYCLE, ");
        sql.append(" R.REFER_TYPE,R.CLIQUE_TYPE ");
        sql.append(" FROM UOS_TACHE_ALERM_RULE R, UOS_HINT_TYPE H,PB_TIME_UNIT T ");
        sql.append(" WHERE R.HINT_TYPE=H.HINT_TYPE AND R.ALERM_TIME_UNIT=T.TIME_UNIT ");
        sql.append(" AND R.TACHE_LIMIT_ID=? ");
        
        ArrayList tldList = new ArrayList();
        PreparedStatement prmpsta = null;
        int nSetNum = 1;
        ResultSet rs = null;
        TacheAlertRuleDto tacheAlertRuleDto = null;
        Connection con = null;
        try
        {
            con = getConnection();
            prmpsta = con.prepareStatement(sql.toString());
            prmpsta.setLong(nSetNum++, tacheLimitID.longValue());
            
            rs = prmpsta.executeQuery();
            
            while (rs.next())
            {
                tacheAlertRuleDto = new TacheAlertRuleDto();
                tacheAlertRuleDto.setId(new Long(rs.getLong("ID")));
                tacheAlertRuleDto.setTache_limit_id(new Long(rs.getLong("TACHE_LIMIT_ID")));
                tacheAlertRuleDto.setHint_type(rs.getString("HINT_TYPE"));
                tacheAlertRuleDto.setHint_type_name(rs.getString("HINT_TYPE_NAME"));
                tacheAlertRuleDto.setRefer_type(rs.getString("REFER_TYPE"));
                tacheAlertRuleDto.setClique_type(rs.getString("CLIQUE_TYPE"));
                tacheAlertRuleDto.setClique_value(new Long(rs.getLong("CLIQUE_VALUE")));
                tacheAlertRuleDto.setAlerm_value(rs.getString("ALERM_VALUE"));
                tacheAlertRuleDto.setAlerm_content(rs.getString("ALERM_CONTENT"));
                tacheAlertRuleDto.setAlerm_time_unit(rs.getString("ALERM_TIME_UNIT"));
                tacheAlertRuleDto.setTime_unit_name(rs.getString("TIME_UNIT_NAME"));
                tacheAlertRuleDto.setAlerm_cycle(new Long(rs.getLong("ALERM_CYCLE")));
                // Uses the same REFER_TYPE mapping as the flow rules: "10A", "10W", otherwise
                // empty.
                if (rs.getString("REFER_TYPE").equals("10A"))
                {
                    tacheAlertRuleDto.setRefer_type(complete_time_limit);
                }
                else if (rs.getString("REFER_TYPE").equals("10W"))
                {
                    tacheAlertRuleDto.setRefer_type(alerm_time_limit);
                }
                else
                {
                    tacheAlertRuleDto.setRefer_type("");
                }
                // Uses the same CLIQUE_TYPE mapping: "100" to percentage, "10A" to absolute value,
                // otherwise empty.
                if (rs.getString("CLIQUE_TYPE").equals("100"))
                {
                    tacheAlertRuleDto.setClique_type(percentum);
                }
                else if (rs.getString("CLIQUE_TYPE").equals("10A"))
                {
                    tacheAlertRuleDto.setClique_type(absolute_value);
                }
                else
                {
                    tacheAlertRuleDto.setClique_type("");
                }
                tldList.add(tacheAlertRuleDto);
            }
            
        }
        finally
        {
        	cleanUp(con, null, prmpsta, rs);

        }
       
        // Returns an empty array, never null, when the tache limit has no rules.
        TacheAlertRuleDto[] trs = (TacheAlertRuleDto[])tldList.toArray(new TacheAlertRuleDto[0]);
        return trs;
    }
}
