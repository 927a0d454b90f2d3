/*
 * Sybase variant of the business-parameter DAO that replaces insert and update with different
 * column bindings and inherits every query and delete from BusinessParamDAOImpl. It keeps its own
 * copy of validate because the parent's is private and cannot be called from a subclass.
 */
package com.welvitor.iom.system.dao.businessparam;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.dto.BusinessParamDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class BusinessParamDAOSybase extends BusinessParamDAOImpl{
	public BusinessParamDAOSybase() {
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
        // Uses the same eleven placeholders as the parent insert, but no validate call runs first:
        // a null id or field name reaches the database as NULL, and a null dto throws
        // NullPointerException at the first getter.
        final String _sql = "INSERT INTO PB_BUSINESS_PARAM(ID,FIELD_ID,BUSINESS_OBJ_ID,"
                + "FIELD_NAME,DATA_LENGTH,IS_NULL,COMMENTS,IS_OUTFIELD,PATH,STATE,STATE_DATE,INPUT_TYPE) VALUES(?,?,?,?,?,?,?,?,?,'10A',?,?)";
        Connection conn = null;
        PreparedStatement prepStmt = null;
        int index = 1;
        try {
            conn = getConnection();
            prepStmt = conn.prepareStatement(_sql);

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
            // DATA_LENGTH is bound as the number 255 here, instead of the string the parent sends.
            prepStmt.setLong(index++, 255);
            prepStmt.setString(index++, "1");

            if (dto.getComments() != null) {
                prepStmt.setString(index++, dto.getComments());
            } else {
                prepStmt.setNull(index++, Types.VARCHAR);
            }

            // The dto's IS_OUTFIELD is ignored, so every row inserted here gets 1.
            prepStmt.setString(index++, "1");//以字符型保存

            prepStmt.setString(index++, dto.getPath());
            Date d = new Date();
            // STATE_DATE is the insert time, not a value from the dto.
            prepStmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(d));
            prepStmt.setString(index++, dto.getInputType());

            prepStmt.executeUpdate();

        } finally {
            cleanUp(conn, null, prepStmt, null);
        }
        // Returns the caller's dto unchanged.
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
        // Calls this class's own validate, which applies the same rules as the parent's.
        validate(dto);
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
            // IS_OUTFIELD is sent as text, so 0 becomes "0", whereas the parent binds a number.
            prepStmt.setString(index++, dto.getIsOutfield() + "");
            prepStmt.setLong(index++, dto.getId().longValue());
            updateCount = prepStmt.executeUpdate();
        } finally {
            cleanUp(conn, null, prepStmt, null);
        }
        // Zero when no row has this id.
        return updateCount;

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
        // Applies the same checks as BusinessParamDAOImpl.validate, in the same order: null dto,
        // null id, null field name, then a field name over 60 characters.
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
        if (dto.getFieldName() != null && dto.getFieldName().length() > 60) {
            throw new TooLongException("PB_BUSINESS_PARAM.FIELD_NAME");
        }
    }
}
