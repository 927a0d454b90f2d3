/*
 * Reads the most recently updated row of PB_VERSION_INFO into a VersionInfoDto. The
 * database-specific subclasses inherit this query unchanged.
 */
package com.welvitor.iom.datacommon.dao.versioninfo;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.datacommon.dto.VersionInfoDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * VersionInfoDAOImpl
 */
public class VersionInfoDAOImpl
    extends AbstractDAOImpl
    implements VersionInfoDAO {

    /**
     * VersionInfoDAOImpl
     */
    public VersionInfoDAOImpl() {
        super();
    }

    public VersionInfoDto queryVersionInfo()
        throws SQLException
    {
    	// Sorting by UPDATE_DATE descending and reading only the first row picks the latest
    	// update.
    	String sql = "SELECT ID,VER,RELEASE_DATE,UPDATE_DATE,UPDATE_OPERATOR,MEMO from PB_VERSION_INFO order by UPDATE_DATE DESC";
    	VersionInfoDto ret = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            con = this.getConnection();
            ps = con.prepareStatement(sql);
            rs = ps.executeQuery();
            // An empty table leaves ret null, so callers must handle a null result.
            if(rs.next()) {
            	ret = new VersionInfoDto();
            	// ID is read as text and then parsed, so a non-numeric value throws
            	// NumberFormatException.
            	ret.setId(new Long(rs.getString("ID")));
            	ret.setVer(rs.getString("VER"));
            	ret.setReleaseDate(rs.getTimestamp("RELEASE_DATE"));
            	ret.setUpdateDate(rs.getTimestamp("UPDATE_DATE"));
            	ret.setUpdateOperator(rs.getString("UPDATE_OPERATOR"));
            	ret.setMemo(rs.getString("MEMO"));

            }
        }
        finally {
            // cleanUp sits in finally, so it runs whether the query succeeds or throws.
            this.cleanUp(con, null, ps, rs);
        }
        return ret;
    }
}
