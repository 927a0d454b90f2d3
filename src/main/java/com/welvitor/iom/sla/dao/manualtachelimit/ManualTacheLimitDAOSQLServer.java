/*
 * Adapts the manual tache limit DAO to SQL Server. Only the insert is overridden, and it matches
 * the inherited one step for step except that getdate() replaces sysdate for CREATE_DATE and
 * STATE_DATE. Updates and all lookups come unchanged from ManualTacheLimitDAOImpl.
 */
package com.welvitor.iom.sla.dao.manualtachelimit;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.sla.dto.ManualTacheLimitDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ManualTacheLimitDAOSQLServer extends ManualTacheLimitDAOImpl {
    public ManualTacheLimitDAOSQLServer() {
    }

    /**
     * Returns the caller's DTO carrying its new ID; STATE is written as '10A', and both dates come
     * from the database server's clock.
     */
    public ManualTacheLimitDto insertManualTacheLimitDto(
            ManualTacheLimitDto manualTacheLimitDto) throws SQLException,
            UOSException, SQLException {
        // Twelve bound values come first, then getdate() for CREATE_DATE, the STATE literal, and
        // getdate() again for STATE_DATE; any change to this column list must be mirrored in the
        // binding order below and in the inherited insert.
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
        fmsql += "getdate()";
        fmsql += ",'10A',";
        fmsql += "getdate()" + ")";

        Connection connection = null;
        PreparedStatement fminsert = null;
        ResultSet rs = null;
        int j = 1;
        try {
            connection = getConnection();
            fminsert = connection.prepareStatement(fmsql);

            // The sequence value is written into the DTO first, so the caller sees the ID even
            // when the insert later fails.
            manualTacheLimitDto.setId(SequenceGenerator.getSequenceValue(
                    "UOS_MANUAL_TACHE_LIMIT", 9));
            // j advances once per placeholder, including in the NULL branches, which keeps later
            // columns aligned.
            fminsert.setLong(j++, manualTacheLimitDto.getId());

            fminsert.setString(j++, manualTacheLimitDto.getTimeUnit());
            fminsert.setLong(j++, manualTacheLimitDto.getLimitValue());
            fminsert.setLong(j++, manualTacheLimitDto.getAlertValue());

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

            fminsert.setLong(j++, manualTacheLimitDto.getDispatchWorkOrderId());
            // A WORK_ORDER_ID of 0 or less is stored as NULL, which the inherited qryMTLByOTacheId
            // treats as not tied to a work order; DISPATCH_WORK_ORDER_ID above is bound as is,
            // even when 0.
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
            // The connection and statement are released even when binding or execution throws.
            cleanUp(connection, null, fminsert, rs);
        }

        return manualTacheLimitDto;

    }
}
