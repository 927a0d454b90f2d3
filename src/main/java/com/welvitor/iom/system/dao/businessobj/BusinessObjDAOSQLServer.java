/*
 * Adapts the PB_BUSINESS_OBJ DAO to SQL Server by replacing qryTemplateContent, which reads the
 * template bytes through DAOUtils.getImage instead of getBlob; all other methods come from
 * BusinessObjDAOImpl.
 */
package com.welvitor.iom.system.dao.businessobj;

import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * SQL Server Data Access Object implementation for PB_BUSINESS_OBJ.
 */
public class BusinessObjDAOSQLServer extends BusinessObjDAOImpl {

    /**
     * 得到模板文件内容
     * 
     * @param templateDefinceId
     * @return byte[]
     * @throws SQLException
     */
    public byte[] qryTemplateContent(long templateDefinceId)
            throws SQLException {

        StringBuffer strSQL = new StringBuffer(
                "SELECT TEMPLATE_DEFINE_CONTENT ");
        strSQL.append(" FROM TM_TEMPLATE_DEFINE WHERE ID=?");

        byte[] result = null;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(strSQL.toString());
            ps.setLong(1, templateDefinceId);
            rs = ps.executeQuery();
            // Only the first matching row is read; null is returned when the id has none.
            if (rs.next()) {
                result = DAOUtils.getImage(rs, 1);
            }
        } catch (IOException e) {
            // The IOException is rethrown as DAOSysException carrying only its message, and
            // cleanUp still runs in finally.
            throw new DAOSysException(e.getMessage());
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return result;
    }

}
