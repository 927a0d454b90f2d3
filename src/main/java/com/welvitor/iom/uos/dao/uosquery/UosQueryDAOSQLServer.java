/*
 * Gives SQL Server its own command-queue listing by overriding queryCommandQueueDtos with a
 * TOP-limited query, and inherits the other queries from UosQueryDAOImpl. The SQL joins each queue
 * row to its order, area, service, work item, tache, customer type, order type and error record,
 * and filters by queue entry time. Each result row is mapped to a CommandQueueDto, and the
 * connection is released in finally.
 */
package com.welvitor.iom.uos.dao.uosquery;

import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.uos.dto.CommandQueueDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class UosQueryDAOSQLServer extends UosQueryDAOImpl implements UosQueryDAO
{

    @Override
    public CommandQueueDto[] queryCommandQueueDtos(int topCount,int joinMode,Date inQueueDate) throws SQLException
    {
        Collection results = new ArrayList();
        // TOP is the SQL Server row limit. topCount is concatenated into the text rather than
        // bound, so a topCount of 50 yields SELECT TOP 50.
        StringBuffer sql = new StringBuffer("SELECT TOP " + topCount + " A.QUEUEID,A.PROCESSINSTANCEID,A.WORKITEMID,A.PACKAGEDEFINEID,A.IN_QUEUE_DATE,A.OUT_QUEUE_DATE,");
        sql.append(" A.STATE,A.STATE_DATE,A.QUEUE_STATE,A.COMMAND,A.COMMAND_CODE,A.COMMAND_NAME,A.FINISH_DATE,A.RESULT,");
        // D.NAME is aliased SERVICE_NAME so the mapping below can read it by that label.
        sql.append(" B.ORDER_CODE,C.AREA_NAME,D.NAME SERVICE_NAME,G.TACHE_NAME,I.CUST_TYPE_NAME,J.BASE_ORDER_TYPE_NAME,");
        sql.append(" B.ACCEPT_DATE, K.ERR_ID, K.DISPATCHERRORID,B.ORDER_TITLE");
        sql.append(" FROM UOS_COMMANDQUEUE A");
        sql.append(" LEFT JOIN OM_ORDER B ON A.PROCESSINSTANCEID = B.PROCESSINSTANCEID");
        sql.append(" LEFT JOIN UOS_AREA C ON B.AREA_ID = C.AREA_ID");
        sql.append(" LEFT JOIN PM_SERVICE D ON B.SERVICE_ID = D.ID");
        sql.append(" LEFT JOIN UOS_WORKITEM E ON A.WORKITEMID = E.WORKITEMID");
        sql.append(" LEFT JOIN UOS_TACHE G ON E.TACHE_ID = G.ID");
        sql.append(" LEFT JOIN OM_SERVICE_ORDER H ON B.ID = H.ID");
        sql.append(" LEFT JOIN PM_CUST_TYPE I ON H.CUST_TYPE = I.CUST_TYPE");
        sql.append(" LEFT JOIN OM_ORDER_TYPE J ON B.ORDER_TYPE = J.BASE_ORDER_TYPE");
        // The left join keeps queue entries with no UOS_ERROR row, and their ERR_ID and
        // DISPATCHERRORID come back null. The inner join returns only entries with an error row.
        // An entry with two error rows appears twice either way.
        if (joinMode == 0)
        {
            sql.append(" LEFT JOIN UOS_ERROR K ON A.QUEUEID = K.QUEUEID");
        }
        else
        {
            sql.append(" JOIN UOS_ERROR K ON A.QUEUEID = K.QUEUEID");
        }

        // The comparison is strict, so entries queued exactly at inQueueDate are excluded.
        sql.append(" WHERE A.IN_QUEUE_DATE > ? ");
        // Newest state changes come first, so TOP keeps the most recent rows.
        sql.append(" ORDER BY STATE_DATE DESC ");

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            stmt = conn.prepareStatement(sql.toString());
            int index = 1;
            // The only parameter is the queue cutoff, converted to a Timestamp.
            stmt.setTimestamp(index++,
                    DateUtilities.dateToTimeStamp(inQueueDate));
            rs = stmt.executeQuery();
            CommandQueueDto dto = null;
            while (rs.next())
            {
                dto = new CommandQueueDto();
                dto.setAreaName(rs.getString("AREA_NAME"));
                dto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
                dto.setCommandCode(rs.getString("COMMAND_CODE"));
                dto.setCommandName(rs.getString("COMMAND_NAME"));
                dto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
                dto.setErrId(rs.getString("ERR_ID"));
                // Id columns are read as objects and converted with LongUtils.valueOf instead of
                // getLong.
                dto.setDispatcherrorid(LongUtils.valueOf(rs.getObject("DISPATCHERRORID")));
                dto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                dto.setInQueueDate(rs.getTimestamp("IN_QUEUE_DATE"));
                dto.setOrderCode(rs.getString("ORDER_CODE"));
                dto.setOrderTitle(rs.getString("ORDER_TITLE"));
                dto.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
                dto.setOutQueueDate(rs.getTimestamp("OUT_QUEUE_DATE"));
                dto.setPackagedefineid(rs.getString("PACKAGEDEFINEID"));
                dto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
                dto.setQueueid(LongUtils.valueOf(rs.getObject("QUEUEID")));
                dto.setQueueState(rs.getString("QUEUE_STATE"));
                dto.setResult(rs.getString("RESULT"));
                dto.setServiceName(rs.getString("SERVICE_NAME"));
                dto.setState(rs.getString("STATE"));
                dto.setStateDate(rs.getTimestamp("STATE_DATE"));
                dto.setTacheName(rs.getString("TACHE_NAME"));
                dto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                results.add(dto);

            }

        }
        finally
        {
            // Connection, statement and result set are released even when the query or the mapping
            // throws.
            cleanUp(conn, null, stmt, rs);
        }
        // When no rows match, the result is an empty array, not null.
        return (CommandQueueDto[]) results.toArray(new CommandQueueDto[0]);
    }

}
