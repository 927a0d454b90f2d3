/*
 * Maps CostCumulateDto objects to and from PM_COST_CUMULATE with JDBC prepared statements. Insert
 * and update first pass the DTO through validate, which throws before any connection is opened.
 * Every method then takes a connection from getConnection and releases the statement and
 * connection through cleanUp in a finally block, so they are handed back even when the SQL fails.
 * Writes bind null wrapper fields as typed SQL nulls, and abortPmCostCumulate moves rows between
 * two state codes in one statement.
 */
package com.welvitor.iom.product.dao.costcumulate;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.CostCumulateDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class CostCumulateDAOImpl extends AbstractDAOImpl implements CostCumulateDAO {
    public CostCumulateDAOImpl() {
    }

    public CostCumulateDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
    }

    public CostCumulateDto insertPmCostCumulate(CostCumulateDto costCumulate)
            throws SQLException, RequiredException, TooLongException {

        // Validation runs before the SQL is built, so a null DTO, a missing ID, CREATE_DATE, STATE
        // or STATE_DATE, or an over-long code fails with no database work.
        validate(costCumulate);

        String sql =
                "INSERT INTO PM_COST_CUMULATE(ID,INDEP_PROD_INST_ID,COST_TYPE,MONEY,UNIT,HAPPEN_DATE,CREATE_DATE,STATE,STATE_DATE) " +
                        "        VALUES(?,?,?,?,?,?,?,?,?)";

        Connection connection = null;
        PreparedStatement pstmt = null;

        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);

            // Parameters are bound by position through index, so the order of these calls must
            // match the INSERT column list; a new column needs its binding at the same place.
            int index = 1;
            if (costCumulate.getId() != null) {
                pstmt.setLong(index++, costCumulate.getId().longValue());
            } else {
                pstmt.setNull(index++, Types.NUMERIC);
            }
            if (costCumulate.getIndepProdInstId() != null) {
                pstmt.setLong(index++, costCumulate.getIndepProdInstId().longValue());
            } else {
                pstmt.setNull(index++, Types.NUMERIC);
            }
            // Strings are bound directly with no null branch; their length limits were already
            // enforced by validate.
            pstmt.setString(index++, costCumulate.getCostType());
            if (costCumulate.getMoney() != null) {
                pstmt.setLong(index++, costCumulate.getMoney().longValue());
            } else {
                pstmt.setNull(index++, Types.NUMERIC);
            }
            pstmt.setString(index++, costCumulate.getUnit());
            if (costCumulate.getHappenDate() != null) {
                // Dates are converted to SQL timestamps so the time of day is kept; a null date is
                // bound as a DATE-typed null.
                pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(costCumulate.getHappenDate()));
            } else {
                pstmt.setNull(index++, Types.DATE);
            }
            if (costCumulate.getCreateDate() != null) {
                pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(costCumulate.getCreateDate()));
            } else {
                pstmt.setNull(index++, Types.DATE);
            }
            pstmt.setString(index++, costCumulate.getState());
            if (costCumulate.getStateDate() != null) {
                pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(costCumulate.getStateDate()));
            } else {
                pstmt.setNull(index++, Types.DATE);
            }

            // The update count is not read; the method hands back the same DTO instance it was
            // given, with nothing filled in from the database.
            pstmt.executeUpdate();
        } finally {
            cleanUp(connection, null, pstmt, null);
        }

        return costCumulate;

    }

    public int updatePmCostCumulate(CostCumulateDto costCumulate)
            throws SQLException, RequiredException, TooLongException {

        // validate guarantees a non-null ID, which the final WHERE binding dereferences.
        validate(costCumulate);

        String sql =
                "UPDATE PM_COST_CUMULATE " +
                        "SET INDEP_PROD_INST_ID=?,COST_TYPE=?,MONEY=?,UNIT=?,HAPPEN_DATE=?,CREATE_DATE=?,STATE=?,STATE_DATE=? WHERE ID=?";

        Connection connection = null;
        PreparedStatement pstmt = null;

        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);

            // Bindings follow the SET list, then ID last for the WHERE clause; every column except
            // ID is overwritten, CREATE_DATE included.
            int index = 1;
            if (costCumulate.getIndepProdInstId() != null) {
                pstmt.setLong(index++, costCumulate.getIndepProdInstId().longValue());
            } else {
                pstmt.setNull(index++, Types.NUMERIC);
            }
            pstmt.setString(index++, costCumulate.getCostType());
            if (costCumulate.getMoney() != null) {
                pstmt.setLong(index++, costCumulate.getMoney().longValue());
            } else {
                pstmt.setNull(index++, Types.NUMERIC);
            }
            pstmt.setString(index++, costCumulate.getUnit());
            if (costCumulate.getHappenDate() != null) {
                pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(costCumulate.getHappenDate()));
            } else {
                pstmt.setNull(index++, Types.DATE);
            }
            if (costCumulate.getCreateDate() != null) {
                pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(costCumulate.getCreateDate()));
            } else {
                pstmt.setNull(index++, Types.DATE);
            }
            pstmt.setString(index++, costCumulate.getState());
            if (costCumulate.getStateDate() != null) {
                pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(costCumulate.getStateDate()));
            } else {
                pstmt.setNull(index++, Types.DATE);
            }
            pstmt.setLong(index++, costCumulate.getId().longValue());

            // Returns the number of rows updated, which is 0 when no row has this ID.
            return pstmt.executeUpdate();
        } finally {
            cleanUp(connection, null, pstmt, null);
        }

    }

    /**
     * Removes the row with this exact ID and returns the affected row count, 0 when none matched.
     */
    public int deletePmCostCumulate(long cumulateInstId) throws SQLException, RequiredException {

        String sql =
                "DELETE FROM PM_COST_CUMULATE WHERE ID=?";

        Connection connection = null;
        PreparedStatement pstmt = null;

        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, cumulateInstId);

            return pstmt.executeUpdate();
        } finally {
            cleanUp(connection, null, pstmt, null);
        }

    }

    /**
     * Looks up one row by primary key and returns null when no row matches.
     */
    public CostCumulateDto selectPmCostCumulateById(long costCumulateId) throws SQLException {

        CostCumulateDto resultDTO = null;

        String sql =
                "SELECT ID,INDEP_PROD_INST_ID,COST_TYPE,MONEY,UNIT,HAPPEN_DATE,CREATE_DATE," +
                        "STATE,STATE_DATE FROM PM_COST_CUMULATE WHERE ID=?";
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, costCumulateId);

            rs = pstmt.executeQuery();
            // Each iteration replaces resultDTO, so if several rows came back the last one read is
            // returned.
            while (rs.next()) {
                resultDTO = new CostCumulateDto();
                // getLong yields 0 for SQL NULL, so a NULL INDEP_PROD_INST_ID or MONEY comes back
                // as Long 0 rather than null, while NULL timestamp columns stay null.
                resultDTO.setId(new Long(rs.getLong("ID")));
                resultDTO.setIndepProdInstId(new Long(rs.getLong("INDEP_PROD_INST_ID")));
                resultDTO.setCostType(rs.getString("COST_TYPE"));
                resultDTO.setMoney(new Long(rs.getLong("MONEY")));
                resultDTO.setUnit(rs.getString("UNIT"));
                resultDTO.setHappenDate(rs.getTimestamp("HAPPEN_DATE"));
                resultDTO.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                resultDTO.setState(rs.getString("STATE"));
                resultDTO.setStateDate(rs.getTimestamp("STATE_DATE"));
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }

        return resultDTO;

    }

    /**
     * Checks run in order and stop at the first failure: the DTO, ID, COST_TYPE length, UNIT
     * length, CREATE_DATE, STATE presence and length, then STATE_DATE. INDEP_PROD_INST_ID, MONEY
     * and HAPPEN_DATE may be null.
     */
    private void validate(CostCumulateDto costCumulate) throws RequiredException, TooLongException {

        if (costCumulate == null) {
            throw new RequiredException("PM_COST_CUMULATE");
        }

        if (costCumulate.getId() == null) {
            throw new RequiredException("PM_COST_CUMULATE.ID");
        }

        // The limit is three characters: a cost type of ABC passes, ABCD (length 4) throws
        // TooLongException, and null is allowed.
        if (costCumulate.getCostType() != null && costCumulate.getCostType().length() > 3) {
            throw new TooLongException("PM_COST_CUMULATE.COST_TYPE");
        }

        if (costCumulate.getUnit() != null && costCumulate.getUnit().length() > 3) {
            throw new TooLongException("PM_COST_CUMULATE.UNIT");
        }

        if (costCumulate.getCreateDate() == null) {
            throw new RequiredException("PM_COST_CUMULATE.CREATE_DATE");
        }

        if (costCumulate.getState() == null) {
            throw new RequiredException("PM_COST_CUMULATE.STATE");
        }

        if (costCumulate.getState() != null && costCumulate.getState().length() > 3) {
            throw new TooLongException("PM_COST_CUMULATE.STATE");
        }

        if (costCumulate.getStateDate() == null) {
            throw new RequiredException("PM_COST_CUMULATE.STATE_DATE");
        }
    }

    /**
     * Moves every row of the given independent product instance from state 10A to 10X and stamps
     * STATE_DATE. Rows in any other state are left alone, so a repeated call returns 0.
     */
    public int abortPmCostCumulate(long indepProdInstId) throws SQLException, RequiredException {

        String sql =
                "UPDATE PM_COST_CUMULATE SET STATE='10X', STATE_DATE=? WHERE INDEP_PROD_INST_ID=? AND STATE='10A'";

        Connection connection = null;
        PreparedStatement pstmt = null;

        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);

            // The timestamp comes from the JVM clock, and it is bound before the instance ID to
            // match placeholder order.
            pstmt.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
            pstmt.setLong(2, indepProdInstId);

            return pstmt.executeUpdate();
        } finally {
            cleanUp(connection, null, pstmt, null);
        }

    }
}
