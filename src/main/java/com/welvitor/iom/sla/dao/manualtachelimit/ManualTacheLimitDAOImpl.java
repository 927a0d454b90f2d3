/*
 * Implements the manual tache limit DAO with plain JDBC on connections obtained from
 * AbstractDAOImpl. Inserts take a fresh ID from SequenceGenerator and let the database stamp
 * CREATE_DATE and STATE_DATE. Updates write only the fields that carry a value, and the two
 * lookups map the first matching UOS_MANUAL_TACHE_LIMIT row to a ManualTacheLimitDto or return
 * null. The tache limit query instead walks UOS_TACHE_LIMIT rules for one tache and a list of
 * areas. Every method opens its own connection and releases it with cleanUp in a finally block, so
 * nothing is kept between calls.
 */
package com.welvitor.iom.sla.dao.manualtachelimit;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.sla.dto.ManualTacheLimitDto;
import com.welvitor.iom.sla.dto.TacheLimitDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class ManualTacheLimitDAOImpl extends AbstractDAOImpl implements
        ManualTacheLimitDAO {
    public ManualTacheLimitDAOImpl() {
    }

    /**
     * Writes one new row from the DTO and returns that same object, now carrying the generated ID;
     * STATE is fixed to '10A' and both dates come from the database clock through sysdate.
     */
    public ManualTacheLimitDto insertManualTacheLimitDto(
            ManualTacheLimitDto manualTacheLimitDto) throws SQLException,
            UOSException, SQLException {
        // Twelve placeholders cover ID through STAFF_NAME, and the last three columns are filled
        // by literals appended below, so the binding order further down must follow this column
        // list exactly.
        String fmsql = " INSERT INTO UOS_MANUAL_TACHE_LIMIT"
                + "(  ID                       "
                + ",  TIME_UNIT                "
                + ",  LIMIT_VALUE              "
                + ",  ALERT_VALUE              "
                + ",  ABS_LIMIT_TIME           "
                + ",  ABS_ALERT_TIME           "
                + ",  DISPATCH_WORK_ORDER_ID   "
                + ",  WORK_ORDER_ID            "
                + ",  TACHE_ID                 "
                + ",  IS_WORK_TIME             "
                + ",  STAFF_ID                 "
                + ",  STAFF_NAME               "
                + ",  CREATE_DATE              "
                + ",  STATE                    "
                + ",  STATE_DATE                "
                + ") " + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,";
        fmsql += "sysdate";
        fmsql += ",'10A',";
        fmsql += "sysdate" + ")";

        Connection connection = null;
        PreparedStatement fminsert = null;
        ResultSet rs = null;
        int j = 1;
        try {
            connection = getConnection();
            fminsert = connection.prepareStatement(fmsql);

            // The ID is stored on the caller's DTO before the insert runs, so it stays set even if
            // executeUpdate then throws.
            manualTacheLimitDto.setId(SequenceGenerator.getSequenceValue(
                    "UOS_MANUAL_TACHE_LIMIT", 9));
            // j holds the next placeholder index; each branch below advances it exactly once,
            // including the NULL branches, so an absent optional value never shifts later columns.
            fminsert.setLong(j++, manualTacheLimitDto.getId());

            fminsert.setString(j++, manualTacheLimitDto.getTimeUnit());
            fminsert.setLong(j++, manualTacheLimitDto.getLimitValue());
            fminsert.setLong(j++, manualTacheLimitDto.getAlertValue());

            // A null absolute time is bound as SQL NULL.
            if (manualTacheLimitDto.getAbsLimitTime() != null)
                fminsert.setTimestamp(
                        j++,
                        DateUtilities.dateToTimeStamp(manualTacheLimitDto
                                .getAbsLimitTime()));
            else
                fminsert.setNull(j++, Types.DATE);

            if (manualTacheLimitDto.getAbsAlertTime() != null)
                fminsert.setTimestamp(
                        j++,
                        DateUtilities.dateToTimeStamp(manualTacheLimitDto
                                .getAbsAlertTime()));
            else
                fminsert.setNull(j++, Types.DATE);

            // DISPATCH_WORK_ORDER_ID is always bound, even when 0, while a WORK_ORDER_ID of 0 or
            // less becomes NULL; qryMTLByOTacheId depends on that NULL or 0 to find limits not
            // tied to a work order.
            fminsert.setLong(j++, manualTacheLimitDto.getDispatchWorkOrderId());
            if (manualTacheLimitDto.getWorkOrderId() > 0)
                fminsert.setLong(j++, manualTacheLimitDto.getWorkOrderId());
            else
                fminsert.setNull(j++, Types.NUMERIC);
            fminsert.setLong(j++, manualTacheLimitDto.getTacheId());
            fminsert.setString(j++, manualTacheLimitDto.getIsWorkTime());
            fminsert.setLong(j++, manualTacheLimitDto.getStaffId());
            fminsert.setString(j++, manualTacheLimitDto.getStaffName());

            fminsert.executeUpdate();
        } finally {
            cleanUp(connection, null, fminsert, rs);
        }

        return manualTacheLimitDto;

    }

    /**
     * Builds the SET clause from the DTO: text and date fields are written only when non-null and
     * numeric ones only when greater than 0, so this method can never clear a column or set it to
     * 0, while STATE_DATE is refreshed on every call.
     */
    public ManualTacheLimitDto updateManualTacheLimitDto(
            ManualTacheLimitDto manualTacheLimitDto) throws SQLException {
        String fmsql = " update UOS_MANUAL_TACHE_LIMIT set STATE_DATE=? ";
        String fmWhere = " WHERE ID=?";

        Connection connection = null;
        PreparedStatement fmupdate = null;
        ResultSet rs = null;
        int j = 1;
        try {
            connection = getConnection();

            // These conditions must stay in the same order and form as the binding block below.
            // Example: timeUnit "D", limitValue 5 and everything else null or 0 give SET
            // STATE_DATE=?, TIME_UNIT=?, LIMIT_VALUE=? WHERE ID=?, bound as the current time, "D",
            // 5 and the id.
            if (manualTacheLimitDto.getTimeUnit() != null)
                fmsql = fmsql + " ," + "TIME_UNIT=? ";
            if (manualTacheLimitDto.getLimitValue() > 0)
                fmsql = fmsql + " ," + "LIMIT_VALUE=? ";
            if (manualTacheLimitDto.getAlertValue() > 0)
                fmsql = fmsql + " ," + "ALERT_VALUE=? ";
            if (manualTacheLimitDto.getAbsLimitTime() != null)
                fmsql = fmsql + " ," + "ABS_LIMIT_TIME=? ";
            if (manualTacheLimitDto.getAbsAlertTime() != null)
                fmsql = fmsql + " ," + "ABS_ALERT_TIME=? ";
            if (manualTacheLimitDto.getDispatchWorkOrderId() > 0)
                fmsql = fmsql + " ," + "DISPATCH_WORK_ORDER_ID=? ";
            if (manualTacheLimitDto.getWorkOrderId() > 0)
                fmsql = fmsql + " ," + "WORK_ORDER_ID=? ";
            if (manualTacheLimitDto.getTacheId() > 0)
                fmsql = fmsql + " ," + "TACHE_ID=? ";
            if (manualTacheLimitDto.getIsWorkTime() != null)
                fmsql = fmsql + " ," + "IS_WORK_TIME=? ";
            if (manualTacheLimitDto.getStaffId() > 0)
                fmsql = fmsql + " ," + "STAFF_ID=? ";
            if (manualTacheLimitDto.getStaffName() != null)
                fmsql = fmsql + " ," + "STAFF_NAME=? ";
            if (manualTacheLimitDto.getState() != null)
                fmsql = fmsql + " ," + "STATE=? ";
            fmsql = fmsql + fmWhere;

            fmupdate = connection.prepareStatement(fmsql);

            // Unlike the insert, STATE_DATE here comes from the application's clock rather than
            // the database's.
            Date d1 = new Date();
            fmupdate.setTimestamp(j++, DateUtilities.dateToTimeStamp(d1));

            if (manualTacheLimitDto.getTimeUnit() != null)
                fmupdate.setString(j++, manualTacheLimitDto.getTimeUnit());
            if (manualTacheLimitDto.getLimitValue() > 0)
                fmupdate.setLong(j++, manualTacheLimitDto.getLimitValue());
            if (manualTacheLimitDto.getAlertValue() > 0)
                fmupdate.setLong(j++, manualTacheLimitDto.getAlertValue());
            if (manualTacheLimitDto.getAbsLimitTime() != null)
                fmupdate.setTimestamp(
                        j++,
                        DateUtilities.dateToTimeStamp(manualTacheLimitDto
                                .getAbsLimitTime()));
            if (manualTacheLimitDto.getAbsAlertTime() != null)
                fmupdate.setTimestamp(
                        j++,
                        DateUtilities.dateToTimeStamp(manualTacheLimitDto
                                .getAbsAlertTime()));
            if (manualTacheLimitDto.getDispatchWorkOrderId() > 0)
                fmupdate.setLong(j++,
                        manualTacheLimitDto.getDispatchWorkOrderId());
            if (manualTacheLimitDto.getWorkOrderId() > 0)
                fmupdate.setLong(j++, manualTacheLimitDto.getWorkOrderId());
            if (manualTacheLimitDto.getTacheId() > 0)
                fmupdate.setLong(j++, manualTacheLimitDto.getTacheId());
            if (manualTacheLimitDto.getIsWorkTime() != null)
                fmupdate.setString(j++, manualTacheLimitDto.getIsWorkTime());
            if (manualTacheLimitDto.getStaffId() > 0)
                fmupdate.setLong(j++, manualTacheLimitDto.getStaffId());
            if (manualTacheLimitDto.getStaffName() != null)
                fmupdate.setString(j++, manualTacheLimitDto.getStaffName());
            if (manualTacheLimitDto.getState() != null)
                fmupdate.setString(j++, manualTacheLimitDto.getState());

            // The ID is bound last to match the WHERE clause; an ID that matches no row updates
            // nothing and raises no error, since the count returned by executeUpdate is not
            // checked.
            fmupdate.setLong(j++, manualTacheLimitDto.getId());
            fmupdate.executeUpdate();
        } finally {
            cleanUp(connection, null, fmupdate, rs);
        }

        return manualTacheLimitDto;
    }

    /**
     * Finds the limit set for a tache on some dispatch work order of the given base order, taking
     * only rows whose WORK_ORDER_ID is NULL or 0. Because the WHERE clause tests b.base_order_id,
     * rows without a matching wo_work_order are excluded despite the left join.
     */
    public ManualTacheLimitDto qryMTLByOTacheId(long otacheId,long baseOrderId)
            throws SQLException {
        String fmsql = " select distinct a.ID,a.TIME_UNIT,a.LIMIT_VALUE,a.ALERT_VALUE,a.ABS_LIMIT_TIME,"
                + "a.ABS_ALERT_TIME,a.DISPATCH_WORK_ORDER_ID,a.WORK_ORDER_ID,a.TACHE_ID,a.IS_WORK_TIME,a.STAFF_ID,a.STAFF_NAME,"
                + "a.CREATE_DATE,a.STATE,a.STATE_DATE "
                + " from UOS_MANUAL_TACHE_LIMIT a "
                +" left join wo_work_order b on a.DISPATCH_WORK_ORDER_ID = b.id "
                + " where (a.WORK_ORDER_ID is null or a.WORK_ORDER_ID=0) and a.TACHE_ID = ? and b.base_order_id = ?";
        ManualTacheLimitDto manualTacheLimitDto = null;

        Connection connection = null;
        PreparedStatement fmselect = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            fmselect = connection.prepareStatement(fmsql);
            fmselect.setLong(1, otacheId);
            fmselect.setLong(2, baseOrderId);
            rs = fmselect.executeQuery();
            // Only the first row is mapped, and with several matches the one returned is not fixed
            // because the query has no ORDER BY; when no row matches the result stays null.
            if (rs.next()) {
                manualTacheLimitDto = new ManualTacheLimitDto();
                manualTacheLimitDto.setId(rs.getLong("ID"));
                manualTacheLimitDto.setTimeUnit(rs.getString("TIME_UNIT"));
                manualTacheLimitDto.setLimitValue(rs.getLong("LIMIT_VALUE"));
                manualTacheLimitDto.setAlertValue(rs.getLong("ALERT_VALUE"));
                manualTacheLimitDto
                        .setAbsLimitTime(rs.getTimestamp("ABS_LIMIT_TIME"));
                manualTacheLimitDto
                        .setAbsAlertTime(rs.getTimestamp("ABS_ALERT_TIME"));
                manualTacheLimitDto.setDispatchWorkOrderId(rs
                        .getLong("DISPATCH_WORK_ORDER_ID"));
                // JDBC getLong yields 0 for SQL NULL, so a NULL WORK_ORDER_ID comes back as 0, and
                // the same holds for the other numeric columns.
                manualTacheLimitDto.setWorkOrderId(rs.getLong("WORK_ORDER_ID"));
                manualTacheLimitDto.setTacheId(rs.getLong("TACHE_ID"));
                manualTacheLimitDto.setIsWorkTime(rs.getString("IS_WORK_TIME"));
                manualTacheLimitDto.setStaffId(rs.getLong("STAFF_ID"));
                manualTacheLimitDto.setStaffName(rs.getString("STAFF_NAME"));
                manualTacheLimitDto
                        .setCreateDate(rs.getTimestamp("CREATE_DATE"));
                manualTacheLimitDto.setState(rs.getString("STATE"));
                manualTacheLimitDto
                        .setStateDate(rs.getTimestamp("STATE_DATE"));

            }
        } finally {
            cleanUp(connection, null, fmselect, rs);
        }
        return manualTacheLimitDto;

    }
    /**
     * Looks up the limit for a tache on one dispatch work order, with no filter on WORK_ORDER_ID,
     * and adds the tache name and time unit name; the left joins leave those names null when no
     * uos_tache or pb_time_unit row matches.
     */
    public ManualTacheLimitDto qryMTLByDOTacheId(long otacheId,long dispatchOrderId)
            throws SQLException {
        String fmsql = " select a.*,b.TACHE_NAME,b.TACHE_CODE,c.TIME_UNIT_NAME"
                +" from UOS_MANUAL_TACHE_LIMIT a "
                +" left join uos_tache b on a.TACHE_ID = b.id "
                +" left join pb_time_unit c on a.TIME_UNIT = c.TIME_UNIT "
                + " where  a.TACHE_ID = ? and a.DISPATCH_WORK_ORDER_ID=? ";
        ManualTacheLimitDto manualTacheLimitDto = null;

        Connection connection = null;
        PreparedStatement fmselect = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            fmselect = connection.prepareStatement(fmsql);
            fmselect.setLong(1, otacheId);
            fmselect.setLong(2, dispatchOrderId);
            rs = fmselect.executeQuery();
            // Only the first matching row is mapped; with no match the method returns null.
            if (rs.next()) {
                manualTacheLimitDto = new ManualTacheLimitDto();
                manualTacheLimitDto.setId(rs.getLong("ID"));
                manualTacheLimitDto.setTimeUnit(rs.getString("TIME_UNIT"));
                manualTacheLimitDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
                manualTacheLimitDto.setLimitValue(rs.getLong("LIMIT_VALUE"));
                manualTacheLimitDto.setAlertValue(rs.getLong("ALERT_VALUE"));
                manualTacheLimitDto
                        .setAbsLimitTime(rs.getTimestamp("ABS_LIMIT_TIME"));
                manualTacheLimitDto
                        .setAbsAlertTime(rs.getTimestamp("ABS_ALERT_TIME"));
                manualTacheLimitDto.setDispatchWorkOrderId(rs
                        .getLong("DISPATCH_WORK_ORDER_ID"));
                manualTacheLimitDto.setWorkOrderId(rs.getLong("WORK_ORDER_ID"));
                manualTacheLimitDto.setTacheId(rs.getLong("TACHE_ID"));
                manualTacheLimitDto.setTacheName(rs.getString("TACHE_NAME"));
                manualTacheLimitDto.setIsWorkTime(rs.getString("IS_WORK_TIME"));
                manualTacheLimitDto.setStaffId(rs.getLong("STAFF_ID"));
                manualTacheLimitDto.setStaffName(rs.getString("STAFF_NAME"));
                manualTacheLimitDto
                        .setCreateDate(rs.getTimestamp("CREATE_DATE"));
                manualTacheLimitDto.setState(rs.getString("STATE"));
                manualTacheLimitDto
                        .setStateDate(rs.getTimestamp("STATE_DATE"));

            }
        } finally {
            cleanUp(connection, null, fmselect, rs);
        }
        return manualTacheLimitDto;

    }
    /**
     * Resolves the configured limit for a tache from UOS_TACHE_LIMIT and its rules across a list
     * of area IDs, or returns null when no applicable rule exists. areaId must not be null because
     * it is used at once, and tacheId must not be null because it is unboxed when bound.
     */
    public TacheLimitDto qryTacheLimitByTASOP(Long tacheId,String areaId,Long serviceId,String orderPriority) throws SQLException
    {
    	TacheLimitDto tacheLimitDto = null;
    	String otherConds = null;
    	// Dots and commas both act as separators between area IDs. Example: "1.2,3" becomes
    	// ["1","2","3"], and the IN list becomes (?,?,?).
    	areaId = areaId.replace('.', ',');
    	String[] areaIdChild = areaId.split(",");
    	String strArea = buildInPlaceholders(areaIdChild.length);
    	// A rule matches when its SERVICE_ID and ORDER_PRIORITY equal the arguments or are NULL on
    	// the rule; ordering by AREA_ID descending makes rows for higher area IDs in the list get
    	// tried first.
    	String fmsql = " SELECT UAL.ID,                                                                "+
    	       "UAL.TACHE_ID,                                                          "+
    	       "UAL.LIMIT_VALUE,                                                       "+
    	       "UAL.ALERT_VALUE,                                                       "+
    	       "UTLR.OTHER_COND,                                                       "+
    	       "UAL.TIME_UNIT,                                                         "+
    	       "UAL.IS_WORK_TIME,                                                      "+
    	       "UAL.AREA_ID,                                                           "+
    	       "PBTU.TIME_UNIT_NAME                                               "+
    	       "FROM UOS_TACHE_LIMIT UAL                                               "+
    	       "JOIN UOS_TACHE_LIMIT_RULE UTLR ON UAL.ID = UTLR.TACHE_LIMIT_ID         "+
    	       "LEFT JOIN PB_TIME_UNIT PBTU ON PBTU.TIME_UNIT = UAL.TIME_UNIT            "+
    	       "join uos_area UA on UA.AREA_ID = UAL.AREA_ID                        "+
    	       "WHERE (UTLR.SERVICE_ID = ? OR UTLR.SERVICE_ID IS NULL)                   "+
    	       "AND (UTLR.ORDER_PRIORITY = ? OR                                            "+
    	       "UTLR.ORDER_PRIORITY IS NULL)                                       "+
    	       "AND UAL.TACHE_ID = ?                                                   "+
    	       "AND UA.AREA_ID in      "   + strArea +"  order by UAL.AREA_ID desc                 " ;
        Connection connection = null;
        PreparedStatement fmselect = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            fmselect = connection.prepareStatement(fmsql);
            // Binding NULL makes SERVICE_ID = ? never true in SQL, so with no serviceId only rules
            // whose SERVICE_ID is NULL match; a null or blank orderPriority below works the same
            // way.
            if(serviceId == null)
            {
            	fmselect.setNull(1, Types.NUMERIC);
            }
            else
            {
            	fmselect.setLong(1,serviceId);
            }
            if(orderPriority == null || orderPriority.trim().length() == 0)
            {
            	fmselect.setNull(2, Types.VARCHAR);
            }
            else
            {
            	fmselect.setString(2,orderPriority);
            }
            // Area placeholders start at index 4, after the service, priority and tache
            // parameters. Each ID is trimmed, so "1, 2" matches areas 1 and 2.
            fmselect.setLong(3, tacheId);
            for (int i = 0; i < areaIdChild.length; i++) {
            	fmselect.setString(4 + i, areaIdChild[i].trim());
            }
            rs = fmselect.executeQuery();
            // rows are read until one whose rule has no extra conditions
            while ((tacheLimitDto == null || otherConds != null && otherConds.trim().length() > 0) && rs.next()) {
            	// Each pass replaces the DTO. Example: rows returned with OTHER_COND "x" and then
            	// NULL are both mapped, the loop stops after the second, and the second is
            	// returned; if only "x" rows exist, the check after the loop discards the result.
            	tacheLimitDto = new TacheLimitDto();
            	// These columns are parsed from their text form, so a NULL in ID, AREA_ID,
            	// ALERT_VALUE, TACHE_ID or LIMIT_VALUE throws NumberFormatException.
            	tacheLimitDto.setId(new Long(rs.getString("ID")));
            	tacheLimitDto.setAreaId(new Long(rs.getString("AREA_ID")));
            	tacheLimitDto.setAlertValue(new Long(rs.getString("ALERT_VALUE")));
            	tacheLimitDto.setIsWorkTime(rs.getString("IS_WORK_TIME"));
            	tacheLimitDto.setTacheId(new Long(rs.getString("TACHE_ID")));
            	tacheLimitDto.setLimitValue(new Long(rs.getString("LIMIT_VALUE")));
            	tacheLimitDto.setTimeUnit(rs.getString("TIME_UNIT"));
            	tacheLimitDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
            	otherConds = rs.getString("OTHER_COND");
            }
        } finally {
            cleanUp(connection, null, fmselect, rs);
        }
        // a rule with extra conditions does not apply here
        if(otherConds != null && otherConds.trim().length() >0)
        {
        	// Reached only when the last row read still had conditions, which means every row did;
        	// the caller then gets null, the same as when no rows match.
        	tacheLimitDto = null;
        }
        return tacheLimitDto;
    }

    /**
     * Returns a parenthesised list of count question marks joined by commas; for example, a count
     * of 3 gives (?,?,?).
     */
    private static String buildInPlaceholders(int count) {
        StringBuffer sb = new StringBuffer("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.append(")").toString();
    }

}
