/*
 * Reads and writes template definition rows in TM_TEMPLATE_DEFINE on SQL Server, and the stored
 * work order content in WO_WORK_ORDER_ARCHIVE. Binary content goes through the DAOUtils image
 * helpers. Each method gets its own connection from getConnection and releases it through cleanUp
 * in a finally block, so no two statements share a connection. insertTemplateDefineAll chains two
 * of these steps: it inserts the row, then hands the content to setTemplateDefineContent.
 * setWorkOrderContent likewise runs clearWorkOrderContent before its own update.
 */
package com.welvitor.iom.template.dao.templatedefine;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.template.dto.TemplateDefineDto;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * Description: TemplateDefine Data Access Object for SQLServer.
 */
public class TemplateDefineDAOSQLServer extends TemplateDefineDAOImpl {

    /**
     * 方法说明: 增加模板定义信息。
     *
     * @param templateDefineDto
     * @return TemplateDefineDto
     * @throws java.sql.SQLException
     * @throws RequiredException
     * @throws TooLongException
     */
    public TemplateDefineDto insertTemplateDefine(TemplateDefineDto templateDefineDto)
            throws SQLException, RequiredException, TooLongException {

        // State code '10B' and an empty TEMPLATE_DEFINE_CONTENT are fixed in the SQL. That leaves
        // eight placeholders, bound in column order: ID, TEMPLATE_ID, COMMENTS, VERSION,
        // CREATE_DATE, STATE_DATE, EFF_DATE, EXP_DATE.
        String strSql = "INSERT INTO TM_TEMPLATE_DEFINE" +
                "(" +
                "ID,TEMPLATE_DEFINE_STATE_CODE,TEMPLATE_ID," +
                "COMMENTS,VERSION,CREATE_DATE,STATE_DATE," +
                "EFF_DATE,EXP_DATE,TEMPLATE_DEFINE_CONTENT" +
                ") " +
                " VALUES(?,'10B',?,?,?,?,?,?,?,'')";

        Connection cn = null;
        PreparedStatement ps = null;
        // The counter must advance exactly once per placeholder, in the null branches as well. If
        // a branch skipped the increment, every later value would shift one column to the left.
        int index = 1;
        try {
            cn = this.getConnection();
            ps = cn.prepareStatement(strSql);
            if (templateDefineDto.getId() != null)
                ps.setLong(index++, templateDefineDto.getId().longValue());
            else
                ps.setNull(index++, Types.NUMERIC);
            if (templateDefineDto.getTemplateId() != null)
                ps.setLong(index++, templateDefineDto.getTemplateId().longValue());
            else
                ps.setNull(index++, Types.NUMERIC);
            ps.setString(index++, templateDefineDto.getComments());
            ps.setString(index++, templateDefineDto.getVersion());
            // One Date feeds both CREATE_DATE and STATE_DATE, so a new row always has the two set
            // to the same instant.
            Date date = new Date();
            ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
            ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
            // Each date is converted through getTime into a Timestamp, which keeps the time of
            // day. A missing date is bound as a typed SQL NULL.
            if (templateDefineDto.getEffDate() != null)
                ps.setTimestamp(index++, new Timestamp(templateDefineDto.getEffDate().getTime()));
            else
                ps.setNull(index++, Types.DATE);
            if (templateDefineDto.getExpDate() != null)
                ps.setTimestamp(index++, new Timestamp(templateDefineDto.getExpDate().getTime()));
            else
                ps.setNull(index++, Types.DATE);

            ps.executeUpdate();

        } finally {
            cleanUp(cn, null, ps, null);
        }

        // The same DTO is returned as passed in, and no generated key is read back. The row's ID
        // is therefore whatever the caller put in getId().
        return templateDefineDto;
    }

    /**
     * 方法说明: 增加模板定义信息,同时增加模板定义内容信息。
     *
     * @param templateDefineDto
     * @return TemplateDefineDto
     * @throws java.sql.SQLException
     * @throws RequiredException
     * @throws TooLongException
     */
    public TemplateDefineDto insertTemplateDefineAll(TemplateDefineDto templateDefineDto)
            throws SQLException, RequiredException, TooLongException {

        // Same insert as insertTemplateDefine. The content column starts as the empty string and
        // is overwritten below only when content is present.
        String strSql = "INSERT INTO TM_TEMPLATE_DEFINE" +
                "(" +
                "ID,TEMPLATE_DEFINE_STATE_CODE,TEMPLATE_ID," +
                "COMMENTS,VERSION,CREATE_DATE,STATE_DATE," +
                "EFF_DATE,EXP_DATE,TEMPLATE_DEFINE_CONTENT" +
                ") " +
                " VALUES(?,'10B',?,?,?,?,?,?,?,'')";

        Connection cn = null;
        PreparedStatement ps = null;
        int index = 1;
        try {
            cn = this.getConnection();
            ps = cn.prepareStatement(strSql);
            if (templateDefineDto.getId() != null)
                ps.setLong(index++, templateDefineDto.getId().longValue());
            else
                ps.setNull(index++, Types.NUMERIC);
            if (templateDefineDto.getTemplateId() != null)
                ps.setLong(index++, templateDefineDto.getTemplateId().longValue());
            else
                ps.setNull(index++, Types.NUMERIC);
            ps.setString(index++, templateDefineDto.getComments());
            ps.setString(index++, templateDefineDto.getVersion());
            Date date = new Date();
            ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
            ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
            if (templateDefineDto.getEffDate() != null)
                ps.setTimestamp(index++, new Timestamp(templateDefineDto.getEffDate().getTime()));
            else
                ps.setNull(index++, Types.DATE);
            if (templateDefineDto.getExpDate() != null)
                ps.setTimestamp(index++, new Timestamp(templateDefineDto.getExpDate().getTime()));
            else
                ps.setNull(index++, Types.DATE);

            ps.executeUpdate();

        } finally {
            cleanUp(cn, null, ps, null);
        }

        // 增加模板内容字段
        if (templateDefineDto.getTemplateContent() != null) {
            // This runs after the finally block, once the insert's connection has been released.
            // The content is written by a second UPDATE keyed on the DTO's id. When
            // getTemplateContent() is null, the column keeps the empty string written by the
            // insert.
            setTemplateDefineContent(templateDefineDto.getId().longValue(), templateDefineDto.getTemplateContent().getBytes());
        }

        return templateDefineDto;
    }


    /**
     * 保存模板内容
     *
     * @param bulletinId
     * @param imagebytes
     * @throws java.sql.SQLException
     */
    public void setTemplateDefineContent(long bulletinId, byte[] imagebytes) throws SQLException {

        // An id that matches no row updates nothing and raises no error.
        String strSql = "update TM_TEMPLATE_DEFINE set "
                + "TEMPLATE_DEFINE_CONTENT =? "
                + " WHERE ID=? ";
        Connection cn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {


            cn = getConnection();
            ps = cn.prepareStatement(strSql);
            // Binding order does not matter to JDBC, only the indexes do. The id goes to parameter
            // 2, and setImage fills parameter 1 with the bytes.
            ps.setLong(2, bulletinId);

            DAOUtils.setImage(ps, 1, imagebytes);
            ps.executeUpdate();
        } finally {
            cleanUp(cn, null, ps, rs);
        }
    }

    /**
     * 方法说明: 得到模板定义的模板内容信息
     *
     * @param templateDefineId
     * @return byte[]
     * @throws java.sql.SQLException
     */
    public byte[] getDefineContent(long templateDefineId) throws SQLException {
        byte[] ret = null;
        String strSql = "SELECT TEMPLATE_DEFINE_CONTENT FROM TM_TEMPLATE_DEFINE WHERE ID=? ";

        Connection cn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            cn = this.getConnection();
            ps = cn.prepareStatement(strSql);
            ps.setLong(1, templateDefineId);
            rs = ps.executeQuery();
            // Only the first matching row is read. When no row matches, a SQLException with the
            // message "NOT FOUND RECORD" is thrown rather than null returned.
            if (rs.next()) {
                return DAOUtils.getImage(rs, 1);
            } else {
                throw new SQLException("NOT FOUND RECORD");
            }
        } catch (IOException ex) {

            // An IOException from reading the stored bytes is rethrown as DAOSysException carrying
            // only the original message.
            throw new DAOSysException(ex.getMessage());
        } finally {
            cleanUp(cn, null, ps, rs);
        }
    }

    /**
     * 方法说明: 清除模板定义的模板内容信息
     *
     * @param templateDefineId
     * @throws SQLException
     */
    public void clearTemplateDefineContent(long templateDefineId) throws SQLException {
        // This stores SQL NULL, which differs from the empty string the insert methods write into
        // the same column.
        String strSql = "UPDATE TM_TEMPLATE_DEFINE SET TEMPLATE_DEFINE_CONTENT=null WHERE ID=?";
        Connection cn = null;
        PreparedStatement ps = null;

        try {
            cn = this.getConnection();
            ps = cn.prepareStatement(strSql);
            ps.setLong(1, templateDefineId);
            ps.executeUpdate();
        } finally {
            cleanUp(cn, null, ps, null);
        }

    }

    /**
     * 方法说明: 清除工单归档表中的工单内容
     *
     * @param workOrderArchiveId
     * @throws SQLException
     */
    public void clearWorkOrderContent(long workOrderArchiveId) throws SQLException {
        String strSql = "UPDATE WO_WORK_ORDER_ARCHIVE SET WORK_ORDER_CONTENT=null WHERE ID=?";
        Connection cn = null;
        PreparedStatement ps = null;

        try {
            cn = this.getConnection();
            ps = cn.prepareStatement(strSql);
            ps.setLong(1, workOrderArchiveId);
            ps.executeUpdate();
        } finally {
            cleanUp(cn, null, ps, null);
        }

    }

    /**
     * 保存工单内容
     *
     * @param workOrderArchiveId
     * @param imagebytes
     * @throws SQLException
     */
    public void setWorkOrderContent(long workOrderArchiveId, byte[] imagebytes) throws SQLException {
        // Clearing runs first, on its own connection, and outside the try below, so its exceptions
        // pass through unchanged. If the write that follows fails, the column is left NULL.
        clearWorkOrderContent(workOrderArchiveId);

        String strSql = "update WO_WORK_ORDER_ARCHIVE set "
                + "WORK_ORDER_CONTENT =?  "
                + " WHERE ID=? ";
        Connection cn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            cn = getConnection();
            ps = cn.prepareStatement(strSql);
            ps.setLong(2, workOrderArchiveId);
            DAOUtils.setImage(ps, 1, imagebytes);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new SQLException("NOT FOUND BULLITE RECORD");
        } finally {
            cleanUp(cn, null, ps, rs);
        }

    }

}
