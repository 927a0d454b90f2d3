/*
 * JDBC implementation of BusinessParamDAO over PB_BUSINESS_PARAM and the tables it joins. Every
 * method opens a connection with getConnection, binds parameters by position, runs one statement
 * and releases the connection, statement and result set with cleanUp in a finally block. Rows
 * carry a STATE code: inserts write '10A', deleteBusinessParam marks one row '10X',
 * delBusinessParamByBusinessObjId marks an object's rows '10P', and selectParamByBusinessObjId
 * returns only '10A' rows, so deletes are soft. Insert and update pass the dto through validate
 * first.
 */
package com.welvitor.iom.system.dao.businessparam;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.dto.BusinessParamDto;
import com.welvitor.iom.system.dto.ParamValueDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusinessParamDAOImpl extends AbstractDAOImpl implements BusinessParamDAO {

    public BusinessParamDAOImpl() {
    }

    public BusinessParamDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
    }

    /**
     * insertBusinessParam
     * 
     * @param dto
     *            BusinessParamDto
     * @throws TooLongException
     * @throws RequiredException
     * @throws SQLException
     * @return BusinessParamDto
     */
    public BusinessParamDto insertBusinessParam(BusinessParamDto dto) throws SQLException,
            RequiredException, TooLongException {
        // validate rejects a null dto, a null id or field name, and a field name over 60
        // characters before any connection is opened.
        validate(dto);
        // Eleven placeholders in column order; STATE is the literal '10A', so the index after PATH
        // binds STATE_DATE.
        final String _sql = "INSERT INTO PB_BUSINESS_PARAM(ID,FIELD_ID,BUSINESS_OBJ_ID,"
                + "FIELD_NAME,DATA_LENGTH,IS_NULL,COMMENTS,IS_OUTFIELD,PATH,STATE,STATE_DATE,INPUT_TYPE) VALUES(?,?,?,?,?,?,?,?,?,'10A',?,?)";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        int index = 1;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);

            // Nullable numeric ids are bound with setNull(Types.NUMERIC), because unboxing a null
            // Long for setLong would throw.
            if (dto.getId() != null) {
                prepStmt.setLong(index++, dto.getId().longValue());
            } else {
                prepStmt.setNull(index++, Types.NUMERIC);
            }

            if (dto.getFieldId() != null) {
                prepStmt.setLong(index++, dto.getFieldId().longValue());
            } else {
                prepStmt.setNull(index++, Types.NUMERIC);
            }

            if (dto.getBusinessObjId() != null) {
                prepStmt.setLong(index++, dto.getBusinessObjId().longValue());
            } else {
                prepStmt.setNull(index++, Types.NUMERIC);
            }

            prepStmt.setString(index++, dto.getFieldName());
            // DATA_LENGTH and IS_NULL are always written as the strings "255" and "1", whatever
            // the dto holds.
            prepStmt.setString(index++, "255");
            prepStmt.setString(index++, "1");

            // A null comment becomes SQL NULL typed as VARCHAR.
            if (dto.getComments() != null) {
                prepStmt.setString(index++, dto.getComments());
            } else {
                prepStmt.setNull(index++, Types.VARCHAR);
            }

            // IS_OUTFIELD is bound as text; for example, a value of 1 is sent as "1".
            prepStmt.setString(index++, String.valueOf(dto.getIsOutfield()));
            prepStmt.setString(index++, dto.getPath());
            // STATE_DATE is the insert time and is not taken from the dto.
            Date d = new Date();
            prepStmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(d));
            prepStmt.setString(index++, dto.getInputType());

            prepStmt.executeUpdate();

        } finally {
            cleanUp(conn, null, prepStmt, null);
        }
        // The dto is returned as given; its id was supplied by the caller, not generated here.
        return dto;
    }

    /**
     * updateBusinessParam
     * 
     * @param dto
     *            BusinessParamDto
     * @throws TooLongException
     * @throws RequiredException
     * @throws SQLException
     * @return int
     */
    public int updateBusinessParam(BusinessParamDto dto) throws SQLException, RequiredException,
            TooLongException {
        validate(dto);
        // Only FIELD_ID, FIELD_NAME, PATH and IS_OUTFIELD change; comments, input type and state
        // keep their stored values.
        final String _sql = "UPDATE PB_BUSINESS_PARAM SET FIELD_ID=?,"
                + "FIELD_NAME=?,PATH=?,IS_OUTFIELD=? WHERE ID=?";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        int index = 1;
        int updateCount = 0;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);

            if (dto.getFieldId() != null) {
                prepStmt.setLong(index++, dto.getFieldId().longValue());
            } else {
                prepStmt.setNull(index++, Types.NUMERIC);
            }

            prepStmt.setString(index++, dto.getFieldName());
            prepStmt.setString(index++, dto.getPath());
            // Here IS_OUTFIELD is bound as a number, while the insert binds it as text.
            prepStmt.setLong(index++, dto.getIsOutfield());
            // validate has already ensured the id is non-null, so this unboxing cannot meet a
            // null.
            prepStmt.setLong(index++, dto.getId().longValue());
            updateCount = prepStmt.executeUpdate();
        } finally {
            cleanUp(conn, null, prepStmt, null);
        }
        // Zero when no row has this id.
        return updateCount;

    }

    /**
     * deleteBusinessParam
     * 
     * @param businessParamId
     *            long
     * @throws RequiredException
     * @throws SQLException
     * @return int
     */
    public int deleteBusinessParam(long businessParamId) throws SQLException, RequiredException {
        // Soft delete: the row stays, but STATE becomes '10X' with a fresh STATE_DATE; calling it
        // again on the same id updates the row again and moves the date.
        final String _sql = "UPDATE PB_BUSINESS_PARAM SET STATE='10X',STATE_DATE=? WHERE ID=?";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        int count = 0;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);

            prepStmt.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
            prepStmt.setLong(2, businessParamId);
            count = prepStmt.executeUpdate();
        } finally {
            cleanUp(conn, null, prepStmt, null);
        }
        return count;
    }

    /**
     * delBusinessParamByBusinessObjId
     * 
     * @param businessObjId
     *            long
     * @throws RequiredException
     * @throws SQLException
     * @return int
     */
    public int delBusinessParamByBusinessObjId(long businessObjId) throws SQLException,
            RequiredException {
        // Marks every parameter of the business object with '10P', a different code from single
        // deletes, and returns how many rows changed; an object with no parameters gives 0.
        final String _sql = "UPDATE PB_BUSINESS_PARAM SET STATE='10P',STATE_DATE=? WHERE BUSINESS_OBJ_ID=?";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        int count = 0;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);
            // 设置参数指定子句中 - 状态日期等于当前日期
            prepStmt.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
            prepStmt.setLong(2, businessObjId);
            count = prepStmt.executeUpdate();
        } finally {
            cleanUp(conn, null, prepStmt, null);
        }
        return count;
    }

    /**
     * selectBusinessParamById
     * 
     * @param businessParamId
     *            long
     * @throws RequiredException
     * @throws SQLException
     * @return BusinessParamDto
     */
    public BusinessParamDto selectBusinessParamById(long businessParamId) throws SQLException,
            RequiredException {
        // No STATE filter is applied, so soft-deleted rows are returned too, with their STATE set.
        final String _sql = "SELECT ID,FIELD_ID,BUSINESS_OBJ_ID,FIELD_NAME,PATH,STATE,STATE_DATE FROM PB_BUSINESS_PARAM WHERE ID=? ";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        BusinessParamDto dto = null;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);
            prepStmt.setLong(1, businessParamId);

            rs = prepStmt.executeQuery();
            // If several rows match, the last one read wins; with none, null is returned.
            while (rs.next()) {
                dto = new BusinessParamDto();
                dto.setId(new Long(rs.getLong("ID")));
                // getLong yields 0 for SQL NULL, so a missing FIELD_ID or BUSINESS_OBJ_ID arrives
                // as Long 0, not null.
                dto.setFieldId(new Long(rs.getLong("FIELD_ID")));
                dto.setBusinessObjId(new Long(rs.getLong("BUSINESS_OBJ_ID")));
                dto.setFieldName(rs.getString("FIELD_NAME"));
                dto.setPath(rs.getString("PATH"));
                dto.setState(rs.getString("STATE"));
                dto.setStatedate(rs.getTimestamp("STATE_DATE"));

            }
        } finally {
            cleanUp(conn, null, prepStmt, rs);
        }
        return dto;
    }

    /**
     * selectParamByBusinessObjId
     * 
     * @param businessObjId
     *            long
     * @throws RequiredException
     * @throws SQLException
     * @return List
     */
    public List selectParamByBusinessObjId(long businessObjId) throws SQLException,
            RequiredException {
        // Only active '10A' rows are listed, so parameters removed by either delete method drop
        // out.
        final String _sql = "SELECT ID,FIELD_ID,BUSINESS_OBJ_ID,FIELD_NAME,PATH,STATE,STATE_DATE," +
        		" IS_OUTFIELD  FROM PB_BUSINESS_PARAM WHERE BUSINESS_OBJ_ID=? AND STATE='10A'";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        List result = null;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);
            prepStmt.setLong(1, businessObjId);

            rs = prepStmt.executeQuery();
            // The list is created before the loop, so no matching rows give an empty list rather
            // than null.
            result = new ArrayList();
            while (rs.next()) {
                BusinessParamDto dto = new BusinessParamDto();
                dto.setId(new Long(rs.getLong("ID")));
                dto.setFieldId(new Long(rs.getLong("FIELD_ID")));
                dto.setBusinessObjId(new Long(rs.getLong("BUSINESS_OBJ_ID")));
                dto.setFieldName(rs.getString("FIELD_NAME"));
                dto.setPath(rs.getString("PATH"));
                dto.setState(rs.getString("STATE"));
                dto.setStatedate(rs.getTimestamp("STATE_DATE"));
                dto.setIsOutfield(rs.getLong("IS_OUTFIELD"));
                result.add(dto);
            }
        } finally {
            cleanUp(conn, null, prepStmt, rs);
        }
        return result;
    }

    /**
     * 查询参数名称 for 参数录入
     * 
     * @return
     * @throws SQLException
     */
    public List qryParamForInput() throws SQLException {
        // Picks parameters with input type 'A04' whose owning business object has CLASS_TYPE 9,
        // across all objects and with no state filter.
        final String _sql = "SELECT P.ID,P.FIELD_ID,P.BUSINESS_OBJ_ID,P.FIELD_NAME,P.PATH,P.STATE,P.STATE_DATE FROM PB_BUSINESS_PARAM P"
                + " INNER JOIN PB_BUSINESS_OBJ C ON P.BUSINESS_OBJ_ID=C.ID WHERE C.CLASS_TYPE=9 AND P.INPUT_TYPE='A04'";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        List result = null;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);

            rs = prepStmt.executeQuery();
            result = new ArrayList();
            while (rs.next()) {
                BusinessParamDto dto = new BusinessParamDto();
                dto.setId(new Long(rs.getLong("ID")));
                dto.setFieldId(new Long(rs.getLong("FIELD_ID")));
                dto.setBusinessObjId(new Long(rs.getLong("BUSINESS_OBJ_ID")));
                // Field names are wrapped in angle brackets, so NAME becomes <NAME>; the select
                // variant leaves names bare.
                dto.setFieldName("<" + rs.getString("FIELD_NAME") + ">");
                dto.setPath(rs.getString("PATH"));
                result.add(dto);
            }
        } finally {
            cleanUp(conn, null, prepStmt, rs);
        }
        return result;
    }

    public List qryParamForSelect() throws SQLException {
        // Uses the same join as qryParamForInput but for input types 'A01' and 'A02', and copies
        // INPUT_TYPE into each dto so callers can tell the two apart.
        final String _sql = "SELECT P.ID,P.FIELD_ID,P.BUSINESS_OBJ_ID,P.FIELD_NAME,P.PATH,P.STATE,P.STATE_DATE, P.INPUT_TYPE FROM PB_BUSINESS_PARAM P"
                + " INNER JOIN PB_BUSINESS_OBJ C ON P.BUSINESS_OBJ_ID=C.ID WHERE C.CLASS_TYPE=9 AND P.INPUT_TYPE IN('A01','A02')";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        List list = null;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);
            rs = prepStmt.executeQuery();
            list = new ArrayList();
            while (rs.next()) {
                BusinessParamDto dto = new BusinessParamDto();
                // These setters receive primitive longs boxed automatically; SQL NULL again
                // becomes 0.
                dto.setId(rs.getLong("ID"));
                dto.setFieldId(rs.getLong("FIELD_ID"));
                dto.setBusinessObjId(rs.getLong("BUSINESS_OBJ_ID"));
                dto.setFieldName(rs.getString("FIELD_NAME"));
                dto.setPath(rs.getString("PATH"));
                dto.setInputType(rs.getString("INPUT_TYPE"));
                list.add(dto);
            }
        } finally {
            cleanUp(conn, null, prepStmt, rs);
        }
        return list;
    }

    public List qryParamValueByParamId(long paramId) throws SQLException {
        // Returns the value and name pairs stored for one parameter; with no ORDER BY, their order
        // is whatever the database yields.
        final String _sql = "SELECT B.PARAM_VALUE,B.PARAM_NAME FROM PB_PARAM_VALUE B WHERE B.BUSINESS_PARAM_ID=?";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        List list = null;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);
            prepStmt.setLong(1, paramId);
            rs = prepStmt.executeQuery();
            list = new ArrayList();

            while (rs.next()) {
                ParamValueDto dto = new ParamValueDto();
                dto.setParamValue(rs.getString("PARAM_VALUE"));
                dto.setParamName(rs.getString("PARAM_NAME"));
                list.add(dto);
            }
        } finally {
            cleanUp(conn, null, prepStmt, rs);
        }
        return list;
    }

    public List qryParamByWoId(long woId) throws SQLException {
        // Follows the work order's TEMPLATE_DEFINE_ID to its template attributes and their
        // parameters, keeping all three input types; a parameter linked by two attribute rows
        // appears twice.
        final String _sql = "SELECT PA.ID,PA.FIELD_NAME,PA.INPUT_TYPE FROM WO_WORK_ORDER A," +
                "TM_TEMPLATE_ATTR B,PB_BUSINESS_PARAM PA WHERE B.TEMPLATE_DEFINE_ID = A.TEMPLATE_DEFINE_ID" +
                " AND PA.ID = B.BUSINESS_PARAM_ID AND A.ID=? AND PA.INPUT_TYPE IN('A01','A02','A04')";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        List list = null;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);
            prepStmt.setLong(1, woId);
            rs = prepStmt.executeQuery();
            list = new ArrayList();

            while (rs.next()) {
                BusinessParamDto dto = new BusinessParamDto();
                // Only id, field name and input type are filled; the other dto fields stay unset.
                dto.setId(new Long(rs.getLong("ID")));
                dto.setFieldName(rs.getString("FIELD_NAME"));
                dto.setInputType(rs.getString("INPUT_TYPE"));
                list.add(dto);
            }
        } finally {
            cleanUp(conn, null, prepStmt, rs);
        }
        return list;
    }

    /**
     * 验证BusinessParamDto字段的合法性
     * 
     * @param dto
     *            BusinessParamDto
     * @throws TooLongException
     * @throws RequiredException
     */
    private void validate(BusinessParamDto dto) throws RequiredException, TooLongException {
        // The checks run in order, so the first failing rule decides the exception; a field name
        // of 61 characters fails with TooLongException, while 60 passes.
        if (dto == null) {
            throw new RequiredException("PB_BUSINESS_PARAM");
        }
        // id，非空，通过java代码获得
        if (dto.getId() == null) {
            throw new RequiredException("PB_BUSINESS_PARAM.ID");
        }

        if (dto.getFieldName() == null) {
            throw new RequiredException("PB_BUSINESS_PARAM.FIELD_NAME");
        }
        // Comments, path and the numeric ids are not checked here.
        if (dto.getFieldName() != null && dto.getFieldName().length() > 60) {
            throw new TooLongException("PB_BUSINESS_PARAM.FIELD_NAME");
        }
    }

}
