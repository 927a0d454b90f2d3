/*
 * Writes links between an order, a work order and an affix document in OM_ORDER_AFFIX_DOC, and
 * deletes affix rows from OM_AFFIX_DOC. Each method opens its own connection from the inherited
 * getConnection and runs one prepared statement. It then releases both in a finally block through
 * cleanUp, so no state is held between calls.
 */
package com.welvitor.iom.workorder.dao.workOrderAffix;

import com.zterc.uos.helpers.AbstractDAOImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class WorkOrderAffixDAOImpl extends AbstractDAOImpl implements WorkOrderAffixDAO{

    public void insertWorkOrderAffix(
        Long orderId,
        Long woworkId,
        Long affixId)
        throws SQLException {
        
        String sql="insert into OM_order_AFFIX_DOC (ID,SO_ID,WORK_ORDER_ID) " + "values (?,?,?)";
        Connection con = null;
        PreparedStatement stmt = null;
        int index = 1;
        try {
            con = getConnection();
            stmt = con.prepareStatement(sql);
            // Parameter order must follow the column list: affixId goes to ID, orderId to SO_ID
            // and woworkId to WORK_ORDER_ID. A null argument throws NullPointerException on
            // unboxing.
            stmt.setLong(index ++, affixId );
            stmt.setLong(index ++,orderId.longValue());
            stmt.setLong(index ++,woworkId.longValue());
            stmt.executeUpdate();
        }finally {
            cleanUp(con, null, stmt, null);
        }
    }

    public void updateWorkOrderAffix(Long woworkId,Long affixId)
        throws SQLException {
        // Rewrites ID on every row of the given work order, so afterwards all of its links point
        // at the one affix.
        String sql="UPDATE OM_ORDER_AFFIX_DOC SET ID=? WHERE WORK_ORDER_ID=?";
        
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(sql);
            stmt.setLong(1,affixId.longValue());
            stmt.setLong(2,woworkId.longValue());
            stmt.executeUpdate();
        }finally {
            cleanUp(con, null, stmt, null);
        }
        
    }

    public void deleteWorkOrderAffix(Long woworkId,Long affixId)
        throws SQLException {
        // Removes only the link row matching both IDs; the affix document itself stays in
        // OM_AFFIX_DOC.
        String sql="DELETE OM_order_AFFIX_DOC WHERE ID =? and WORK_ORDER_ID=?";
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(sql);
            stmt.setLong(1,affixId.longValue());
            stmt.setLong(2,woworkId.longValue());
            stmt.executeUpdate();
        }finally {
            cleanUp(con, null, stmt, null);
        }
        
    }

    public void deleteAffixDoc(Long affixId)
        throws SQLException {
        String sql="DELETE OM_AFFIX_DOC WHERE ID =?";
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(sql);
            stmt.setLong(1,affixId.longValue());
            stmt.executeUpdate();
        }finally {
            cleanUp(con, null, stmt, null);
        }
        
    }

    

}
