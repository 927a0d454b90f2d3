/*
 * Stores documents in EOMS_ORDER_DOC with plain JDBC, writing and reading the binary content
 * through the DAOUtils image helpers. Insert draws the id from SequenceGenerator first and writes
 * it into the caller's dto. Update and delete return the affected row count. Both lookups return
 * null when no row has the id. Every method opens its own connection and releases it through
 * cleanUp in a finally block.
 */
package com.welvitor.iom.orderdesign.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.orderdesign.dto.IomDocDto;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IomDocDAOImpl extends AbstractDAOImpl implements IomDocDAO 
{

    public IomDocDAOImpl() 
    {
    	super();
    }

    public IomDocDAOImpl(String dataSourceName, boolean transactional)
    {
    	super(dataSourceName, transactional);
    }

    public IomDocDto insertEomsOrderDoc(IomDocDto iomDocDto) throws SQLException, UOSException {
        // The id is drawn and set on the dto before the table is touched. If the insert then
        // fails, the dto still carries the new id.
        long id = SequenceGenerator.getSequenceValue("EOMS_ORDER_DOC", 9);
        iomDocDto.setId(new Long(id));
        String sql = "insert into EOMS_ORDER_DOC (ID,FILE_NAME,DOCUMENT_CONTENT) " +
                "        values(?,?,?)";
        Connection conn = null;
        PreparedStatement ps = null;
        // Parameter positions count up from 1, so the set calls must stay in the same order as the
        // column list.
        int index = 1;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(index++, iomDocDto.getId().longValue());
            ps.setString(index++, iomDocDto.getFileName());
            DAOUtils.setImage(ps, index++, iomDocDto.getDocumentContent());
            ps.executeUpdate();
        } finally {
            cleanUp(conn, null, ps, null);
        }
        // Returns the argument itself rather than a copy, now holding its generated id.
        return iomDocDto;
    }

    /**
     * Overwrites both the name and the content. A null getId throws NullPointerException before
     * execution. A result of 0 means no row had that id.
     */
    public int updateEomsOrderDoc(IomDocDto iomDocDto) throws SQLException {
        String sql = "update EOMS_ORDER_DOC set FILE_NAME=?,DOCUMENT_CONTENT=?" +
                " where ID=?";
        Connection conn = null;
        PreparedStatement ps = null;
        int index = 1;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(index++, iomDocDto.getFileName());
            DAOUtils.setImage(ps, index++, iomDocDto.getDocumentContent());
            // ID binds last because it is the WHERE parameter that follows the two SET columns.
            ps.setLong(index++, iomDocDto.getId().longValue());
            return ps.executeUpdate();
        } finally {
            cleanUp(conn, null, ps, null);
        }
    }

    public int deleteEomsOrderDoc(long id) throws SQLException {
        String sql = "delete from EOMS_ORDER_DOC where ID=?";
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, id);
            // Returns the number of rows removed, which is 0 when the id is absent.
            return ps.executeUpdate();
        } finally {
            cleanUp(conn, null, ps, null);
        }
    }

    public IomDocDto selectEomsOrderDocById(long id) throws SQLException, DAOSysException, IOException
    {
        IomDocDto iomDocDto = null;
        String sql = "select ID,FILE_NAME,DOCUMENT_CONTENT from EOMS_ORDER_DOC" +
                " where ID=?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, id);
            rs = ps.executeQuery();
            // If several rows share the id, the last one wins. When none does, the result stays
            // null.
            while(rs.next()) {
            	iomDocDto = new IomDocDto();
                iomDocDto.setId(new Long(rs.getLong("ID")));
                iomDocDto.setFileName(rs.getString("FILE_NAME"));
                // Content is read by position 3, which matches DOCUMENT_CONTENT in the select
                // list, while the other columns are read by name.
                iomDocDto.setDocumentContent(DAOUtils.getImage(rs, 3));
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return iomDocDto;
    }

    /**
     * Same lookup without DOCUMENT_CONTENT, so the binary column is never read and the dto's
     * content stays unset.
     */
    public IomDocDto selectEomsOrderDocNoContentById(long id) throws SQLException, DAOSysException, IOException
    {
        IomDocDto iomDocDto = null;
        String sql = "select ID,FILE_NAME from EOMS_ORDER_DOC" +
                " where ID=?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, id);
            rs = ps.executeQuery();
            while(rs.next()) {
            	iomDocDto = new IomDocDto();
                iomDocDto.setId(new Long(rs.getLong("ID")));
                iomDocDto.setFileName(rs.getString("FILE_NAME"));
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return iomDocDto;
    }
}
