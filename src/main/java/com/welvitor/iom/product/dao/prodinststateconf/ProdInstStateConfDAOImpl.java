/*
 * Looks up the destination product instance state in PM_PROD_INST_STATE_CONF for a given source
 * state and ID. Each call takes its own connection from AbstractDAOImpl and releases it in
 * finally.
 */
package com.welvitor.iom.product.dao.prodinststateconf;

import com.zterc.uos.helpers.AbstractDAOImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 实现ProdInstStateConfDAO接口
 */
public class ProdInstStateConfDAOImpl extends AbstractDAOImpl implements ProdInstStateConfDAO {

	public String selectDestProdInstStateBySrcAndEvt(String srcProdInstState, long id) throws SQLException {
		String sqlStatement = "SELECT DEST_PROD_INTS_STATE FROM PM_PROD_INST_STATE_CONF WHERE ID=? AND SRC_PROD_INST_STATE=? ";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
        	String destProdInstState = null;
        	conn = getConnection();
			stmt = conn.prepareStatement(sqlStatement);
            int index = 1;
            // The long argument binds to the ID column and the state binds to SRC_PROD_INST_STATE,
            // in that placeholder order.
            stmt.setLong(index++, id);
            stmt.setString(index ++, srcProdInstState);
            
            rs = stmt.executeQuery();
            // Only the first matching row is read; when there is no match the method returns null.
            if(rs.next()){
            	destProdInstState = rs.getString("DEST_PROD_INTS_STATE");
            }
            return destProdInstState;
        }finally {
			cleanUp(conn, null, stmt, rs);
		}
	}

}
