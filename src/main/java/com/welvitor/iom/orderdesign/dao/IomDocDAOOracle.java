/*
 * Oracle variant that writes document content in two steps. The insert stores an EMPTY_BLOB()
 * placeholder. Then setDocumentContent reopens the row with SELECT ... FOR UPDATE through an
 * updatable result set and fills the blob. The full lookup reads the blob with getBlob and copies
 * it into a byte array. Update, delete and the content-less lookup come unchanged from
 * IomDocDAOImpl.
 */
package com.welvitor.iom.orderdesign.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.orderdesign.dto.IomDocDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IomDocDAOOracle extends IomDocDAOImpl
{

	public IomDocDAOOracle()
	{
		super();
	}

    public IomDocDAOOracle(String dataSourceName, boolean transactional)
    {
    	super(dataSourceName, transactional);
    }

    public IomDocDto insertEomsOrderDoc(IomDocDto iomDocDto) throws SQLException, RequiredException, TooLongException, UOSException {
        long id = SequenceGenerator.getSequenceValue("EOMS_ORDER_DOC", 9);
        iomDocDto.setId(new Long(id));
        Connection conn = null;
        PreparedStatement ps = null;
        int index = 1;
        try {
            conn = getConnection();

            // EMPTY_BLOB() gives the new row a blob value that setDocumentContent can fill once
            // the row exists.
            String sql = "insert into eoms_order_doc (id,file_name,document_content) " +
                    "        values(?,?,EMPTY_BLOB())";
            ps = conn.prepareStatement(sql);
            ps.setLong(index++, iomDocDto.getId().longValue());
            ps.setString(index++, iomDocDto.getFileName());
            ps.executeUpdate();
        } finally {
            cleanUp(conn, null, ps, null);
        }
        // Runs after the insert's resources are cleaned up and takes a fresh connection of its
        // own. A failure here leaves the row in place with its empty blob.
        setDocumentContent(iomDocDto.getId().longValue(), iomDocDto.getDocumentContent());
        return iomDocDto;
    }

    public void setDocumentContent(long id, byte[] content) throws SQLException {
        String sql = "SELECT document_content FROM eoms_order_doc " +
                "WHERE ID=? for update ";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            // An updatable, forward-only result set combined with FOR UPDATE lets DAOUtils.setBlob
            // change the locked row through rs.
            ps = conn.prepareStatement(sql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
            ps.setLong(1, id);
            rs = ps.executeQuery();
            // The id is unique per insert, so only the first row is used.
            if (rs.next()) {
                DAOUtils.setBlob(rs, 1, content);
            } else {
                // A missing row is reported as an SQLException instead of being skipped silently.
                SQLException ex = new SQLException("NOT FOUND BULLITE RECORD");
                throw ex;
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
    }

    public IomDocDto selectEomsOrderDocById(long id) throws SQLException {
        IomDocDto iomDocDto = null;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            String sql = "select id,file_name,document_content from eoms_order_doc"
                    + " where id=?";
            ps = conn.prepareStatement(sql);
            ps.setLong(1, id);
            rs = ps.executeQuery();
            // Unlike the parent, only the first matching row is read, and columns are read by
            // position.
            if(rs.next()) {
            	iomDocDto = new IomDocDto();
                iomDocDto.setId(new Long(rs.getLong(1)));
                iomDocDto.setFileName(rs.getString(2));
                Blob blob = rs.getBlob(3);
                if (blob != null) {
                    // java.sql.Blob positions start at 1, so this copies the whole value. A NULL
                    // column leaves the content unset.
                    iomDocDto.setDocumentContent(blob.getBytes(1L, (int) blob.length()));
                }
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return iomDocDto;
    }
}
