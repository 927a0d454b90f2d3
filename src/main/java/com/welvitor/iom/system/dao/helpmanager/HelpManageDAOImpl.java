/*
 * Reads and writes help records and module lists over JDBC. Each method takes a fresh connection
 * from getConnection and releases it through cleanUp in a finally block, so nothing is held
 * between calls. Help text lives in the CONTENT blob of PB_HELP. queryHelpById decodes that blob
 * to a string. saveHelp first empties it through clearHelp, then writes the new bytes through a
 * row locked with SELECT FOR UPDATE. The module lookups map ID and NAME into HelpDto arrays, which
 * are empty when no rows match.
 */
package com.welvitor.iom.system.dao.helpmanager;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.system.dto.HelpDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HelpManageDAOImpl extends AbstractDAOImpl implements HelpManageDAO {

    public String queryHelpById(long id) throws SQLException {
        String sql = "SELECT CONTENT FROM PB_HELP WHERE ID = ?";
        byte[] bytes = null;
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setLong(i++, id);

            rs = stmt.executeQuery();
            // When no row has this id, or its content is NULL, bytes stays null and an empty string is returned.
            if (rs.next()) {
                bytes = DAOUtils.getBlob(rs, 1);
            }
        } finally {
            cleanUp(conn, null, stmt, rs);
        }
        // The bytes are decoded with the platform default charset, so saved text reads back
        // unchanged only if it was encoded the same way.
        return bytes == null ? "" : new String(bytes);
    }

    public HelpDto[] queryTopModule() throws SQLException {
        List helpList = new ArrayList();
        // Top modules are the PB_MODULE rows whose PARENT_ID is -1.
        String sql = "SELECT ID, NAME FROM PB_MODULE WHERE PARENT_ID = -1";
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();
            while (rs.next()) {
                HelpDto dto = new HelpDto();
                dto.setId(rs.getLong("ID"));
                dto.setName(rs.getString("NAME"));
                helpList.add(dto);
            }
        } finally {
            cleanUp(conn, null, stmt, rs);
        }
        return (HelpDto[]) helpList.toArray(new HelpDto[0]);
    }

    public HelpDto[] querySubModuleByModuleId(long moduleId)
            throws SQLException {
        List helpList = new ArrayList();
        // Sub-entries come from PB_ACTION, not PB_MODULE, and are matched on MODULE_ID.
        String sql = "SELECT ID, NAME FROM PB_ACTION WHERE MODULE_ID = ?";
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setLong(i++, moduleId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                HelpDto dto = new HelpDto();
                dto.setId(rs.getLong("ID"));
                dto.setName(rs.getString("NAME"));
                helpList.add(dto);
            }
        } finally {
            cleanUp(conn, null, stmt, rs);
        }
        return (HelpDto[]) helpList.toArray(new HelpDto[0]);
    }

    public HelpDto[] queryModuleByName(String moduleName) throws SQLException {
        List helpList = new ArrayList();
        // Like the sub-module lookup, this searches PB_ACTION names rather than PB_MODULE.
        String sql = "SELECT ID, NAME FROM PB_ACTION WHERE NAME LIKE ?";
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            // The name is wrapped in % for a substring match, so user becomes %user%. Any % or _
            // inside the name also acts as a LIKE wildcard, and a null name is appended as the
            // text null.
            stmt.setString(1, new StringBuffer().append("%").append(
                    moduleName).append("%").toString());
            rs = stmt.executeQuery();
            while (rs.next()) {
                HelpDto dto = new HelpDto();
                dto.setId(rs.getLong("ID"));
                dto.setName(rs.getString("NAME"));
                helpList.add(dto);
            }
        } finally {
            cleanUp(conn, null, stmt, rs);
        }
        return (HelpDto[]) helpList.toArray(new HelpDto[0]);
    }

    // Resets the stored content to an empty blob before new content is written.
    private void clearHelp(long id) {
        // CONTENT is set to EMPTY_BLOB() rather than NULL, so the row keeps a blob that the later
        // locked select can write into.
        String updateSql = "UPDATE PB_HELP SET CONTENT=EMPTY_BLOB() WHERE ID=? ";
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(updateSql,
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_UPDATABLE);

            stmt.setLong(1, id);
            stmt.executeUpdate();

        } catch (Exception e) {
            // Every error is rethrown as DAOSysException; because this method declares no throws
            // clause, that exception must be unchecked.
            throw new DAOSysException(e.getMessage());
        } finally {
            cleanUp(conn, null, stmt, null);
        }
    }

    public void saveHelp(long id, byte[] content) throws SQLException {
        // The blob is emptied on its own connection first. If no PB_HELP row has this id, that
        // update changes nothing, and the select below throws NOT FOUND HELP RECORD.
        clearHelp(id);
        String selectSql = "SELECT CONTENT FROM PB_HELP WHERE ID=? FOR UPDATE";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            conn = getConnection();
            // The updatable, forward-only result set over a FOR UPDATE select locks the row and
            // lets DAOUtils.setBlob write into the selected CONTENT column.
            stmt = conn.prepareStatement(selectSql,
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_UPDATABLE);

            stmt.setLong(1, id);
            rs = stmt.executeQuery();

            if (!rs.next())
                throw new SQLException("NOT FOUND HELP RECORD");
            
            DAOUtils.setBlob(rs, 1, content);

        } finally {
            cleanUp(conn, null, stmt, rs);            
        }
    }

}
