/*
 * Implements the EomsOrderExtendDAO operations over JDBC against EOMS_ORDER_EXTEND, taking
 * connections from AbstractDAOImpl and releasing each through cleanUp in a finally block. Inserts
 * fill a missing ID from DAOHelper, check the DTO with validate, and bind columns by position with
 * a running index counter. Bulk insert first moves an order's rows in state 10A to 10P, and the
 * condition search only returns 10A rows, so a rebuilt set replaces the old one in searches. Reads
 * map every column of a row onto a new EomsOrderExtendDto.
 */
package com.welvitor.iom.orderdesign.dao.eomsorderextend;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.helpers.DAOHelper;
import com.welvitor.iom.orderdesign.helpers.SQLHelper;
import com.welvitor.iom.orderdesign.helpers.ValidateHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class EomsOrderExtendDAOSQLServer
        extends AbstractDAOImpl implements EomsOrderExtendDAO
{
    /**
     * Used only to log the SQL text that selectEomsOrderExtendByCondition builds.
     */
    private static Logger logger = Logger.getLogger(
            EomsOrderExtendDAOSQLServer.class);

    /**
     * No-argument constructor, which the factory's reflective newInstance call needs.
     */
    public EomsOrderExtendDAOSQLServer()
    {
        super();
    }

    /**
     * For callers that choose the data source and transactional mode explicitly; both are handed
     * to AbstractDAOImpl.
     */
    public EomsOrderExtendDAOSQLServer(String dataSourceName, boolean transactional)
    {
        super(dataSourceName, transactional);
    }

    /**
     * Inserts one row and returns the same DTO, now holding its ID; a caller-supplied ID is kept,
     * otherwise one is fetched from DAOHelper before validation, because validate rejects a null
     * ID.
     */
    public EomsOrderExtendDto insertEomsOrderExtend(EomsOrderExtendDto dto) throws
            SQLException, RequiredException, TooLongException, UOSException
    {
        // set primary key
        if (!ValidateHelper.validateNotNull(dto.getId()))
        {
            Long id = DAOHelper.getPKFromDB(
                    "EOMS_ORDER_EXTEND", 9);
            dto.setId(id);
        }

        validate(dto);
        String sql =
                "insert into EOMS_ORDER_EXTEND("
                        + "ID,EOMS_ORDER_ID,ATTR_ID,TACHE_CODE,ATTR_VALUE,VALUE_NAME,STATE,STATE_DATE,CREATE_DATE"
                        + ")         values(?,?,?,?,?,?,?,?,?)";
        Connection cn = null;
        PreparedStatement pstmt = null;
        // One counter walks the nine placeholders in column order; each branch must advance it
        // exactly once, or later values shift into the wrong columns.
        int index = 1;
        try
        {
            cn = getConnection();
            pstmt = cn.prepareStatement(sql);

            if (ValidateHelper.validateNotNull(dto.getId()))
            {
                pstmt.setLong(index++, dto.getId().longValue());
            }
            else
            {
                // A null numeric field is bound as a typed SQL NULL, since setLong needs a
                // primitive value.
                pstmt.setNull(index++, Types.NUMERIC);
            }
            if (ValidateHelper.validateNotNull(dto.getEomsOrderId()))
            {
                pstmt.setLong(index++, dto.getEomsOrderId().longValue());
            }
            else
            {
                pstmt.setNull(index++, Types.NUMERIC);
            }
            if (ValidateHelper.validateNotNull(dto.getAttrId()))
            {
                pstmt.setLong(index++, dto.getAttrId().longValue());
            }
            else
            {
                pstmt.setNull(index++, Types.NUMERIC);
            }

            // The four text columns are bound without null checks, unlike the numeric and date
            // columns.
            pstmt.setString(index++, dto.getTacheCode());
            pstmt.setString(index++, dto.getAttrValue());
            pstmt.setString(index++, dto.getValueName());
            pstmt.setString(index++, dto.getState());

            if (ValidateHelper.validateNotNull(dto.getStateDate()))
            {
                // Dates go through DateUtilities.dateToTimeStamp and are bound as timestamps; a
                // missing date is bound as NULL typed DATE.
                pstmt.setTimestamp(index++,
                                   DateUtilities.dateToTimeStamp(dto.
                        getStateDate()));
            }
            else
            {
                pstmt.setNull(index++, Types.DATE);
            }
            if (ValidateHelper.validateNotNull(dto.getCreateDate()))
            {
                pstmt.setTimestamp(index++,
                                   DateUtilities.dateToTimeStamp(dto.
                        getCreateDate()));
            }
            else
            {
                pstmt.setNull(index++, Types.DATE);
            }

            pstmt.executeUpdate();
        }
        finally
        {
            // Runs on success and failure alike, so the connection and statement are released even
            // when executeUpdate throws.
            cleanUp(cn, null, pstmt, null);
        }
        return dto;
    }

    /**
     * Needs a non-empty array whose elements all belong to one order, since the order ID is read
     * from dto[0] only.
     */
    public void insertEomsOrderExtends(EomsOrderExtendDto[] dto) throws
            SQLException,
            RequiredException, TooLongException, TooLongException,
            RequiredException, SQLException, TooLongException, RequiredException,
            UOSException, SQLException
    {
        // Done before the inserts so the new rows, whatever STATE the DTOs carry, are not retired
        // along with the old ones.
        invalidEomsOrderExtendByOrderAndState(dto[0].getEomsOrderId());

        Date now = new Date();
        for (int i = 0; i < dto.length; i++)
        {
            // Clearing the ID makes insertEomsOrderExtend draw a new key, so DTOs that were read
            // back from the table never keep their old ID.
            dto[i].setId(null);
            insertEomsOrderExtend(dto[i]);
        }
    }

    /**
     * Moves every row of the order in state 10A to state 10P, stamps STATE_DATE with the current
     * time, and returns the number of rows changed; eomsOrderId must be non-null because it is
     * unboxed.
     */
    public int invalidEomsOrderExtendByOrderAndState(Long eomsOrderId) throws
            SQLException,
            RequiredException, TooLongException
    {
        String sql = "update EOMS_ORDER_EXTEND set STATE = ? , STATE_DATE = ? where EOMS_ORDER_ID =? and STATE = ?";
        Connection cn = null;
        PreparedStatement pstmt = null;
        int index = 1;
        try
        {
            cn = getConnection();
            pstmt = cn.prepareStatement(sql);

            // Parameter order is the new state, the new state date, the order ID, and then the
            // state being matched.
            pstmt.setString(index++, "10P");
            pstmt.setTimestamp(index++,
                               DateUtilities.dateToTimeStamp(new Date()));
            pstmt.setLong(index++, eomsOrderId.longValue());
            pstmt.setString(index++, "10A");
            return pstmt.executeUpdate();
        }
        finally
        {
            cleanUp(cn, null, pstmt, null);
        }

    }

    /**
     * Changes only ATTR_VALUE and VALUE_NAME of the row with the DTO's ID; validate runs first, so
     * a null ID or an ATTR_VALUE over 4000 characters throws before any SQL. Returns the updated
     * row count, 0 if no row has that ID.
     */
    public int updateEomsOrderExtend(EomsOrderExtendDto dto) throws
            SQLException,
            RequiredException, TooLongException
    {
        validate(dto);
        String sql =
                "update EOMS_ORDER_EXTEND set ATTR_VALUE=? ,VALUE_NAME = ? where ID=?";
        Connection cn = null;
        PreparedStatement pstmt = null;
        int index = 1;
        try
        {
            cn = getConnection();
            pstmt = cn.prepareStatement(sql);

            pstmt.setString(index++, dto.getAttrValue());
            pstmt.setString(index++, dto.getValueName());
            pstmt.setLong(index++, dto.getId().longValue());

            return pstmt.executeUpdate();
        }
        finally
        {
            cleanUp(cn, null, pstmt, null);
        }
    }
    
    /**
     * Updates every row of the order that has the given attribute ID, with no validation, and
     * returns how many rows matched; both Long arguments must be non-null because they are unboxed
     * with longValue.
     */
    public int updateEomsOrderExtendByAttrId(Long orderId, Long attrId
                                            , String attrValue,String valueName) throws
            SQLException,
            RequiredException, TooLongException
    {
        String sql =
                "update EOMS_ORDER_EXTEND set ATTR_VALUE=? ,VALUE_NAME = ? where EOMS_ORDER_ID=? AND ATTR_ID=?";
        Connection cn = null;
        PreparedStatement pstmt = null;
        int index = 1;
        try
        {
            cn = getConnection();
            pstmt = cn.prepareStatement(sql);
            pstmt.setString(index++, attrValue);
            pstmt.setString(index++, valueName);
            pstmt.setLong(index++, orderId.longValue());
            pstmt.setLong(index++, attrId.longValue());
            return pstmt.executeUpdate();
        }
        finally
        {
            cleanUp(cn, null, pstmt, null);
        }
    }

    /**
     * Deletes by primary key and returns the affected count, which is 0 when the ID is absent.
     */
    public int deleteEomsOrderExtend(long id) throws SQLException,
            RequiredException
    {
        String sql = "delete from EOMS_ORDER_EXTEND where ID=?";
        Connection cn = null;
        PreparedStatement pstmt = null;
        try
        {
            cn = getConnection();
            pstmt = cn.prepareStatement(sql);
            pstmt.setLong(1, id);

            return pstmt.executeUpdate();
        }
        finally
        {
            cleanUp(cn, null, pstmt, null);
        }
    }

    /**
     * Returns null when no row has the ID.
     */
    public EomsOrderExtendDto selectEomsOrderExtendById(long id) throws
            SQLException
    {
        EomsOrderExtendDto dto = null;
        String sql = "select * from EOMS_ORDER_EXTEND where ID=?";
        Connection cn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            cn = getConnection();
            pstmt = cn.prepareStatement(sql);
            pstmt.setLong(1, id);

            rs = pstmt.executeQuery();
            while (rs.next())
            {
                dto = new EomsOrderExtendDto();
                // getLong reads SQL NULL as 0, so null numeric columns arrive in the DTO as 0
                // rather than null.
                dto.setId(new Long(rs.getLong("ID")));

                dto.setEomsOrderId(new Long(rs.getLong("EOMS_ORDER_ID")));

                dto.setAttrId(new Long(rs.getLong("ATTR_ID")));

                dto.setTacheCode(rs.getString("TACHE_CODE"));

                dto.setAttrValue(rs.getString("ATTR_VALUE"));

                dto.setValueName(rs.getString("VALUE_NAME"));

                dto.setState(rs.getString("STATE"));

                dto.setStateDate(rs.getTimestamp("STATE_DATE"));

                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            }
        }
        finally
        {
            cleanUp(cn, null, pstmt, rs);
        }
        return dto;
    }

    /**
     * Returns all rows of the order, active or retired, sorted by ATTR_ID; an order with no rows
     * yields an empty list, never null.
     */
    public Collection selectEomsOrderExtendByOrderId(long eomsOrderId) throws
            SQLException
    {
        EomsOrderExtendDto dto = null;
        String sql =
                "select * from EOMS_ORDER_EXTEND where EOMS_ORDER_ID=?  order by ATTR_ID";
        Connection cn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        Collection coll = new ArrayList();
        try
        {
            cn = getConnection();
            pstmt = cn.prepareStatement(sql);
            pstmt.setLong(1, eomsOrderId);

            rs = pstmt.executeQuery();
            while (rs.next())
            {
                dto = new EomsOrderExtendDto();
                dto.setId(new Long(rs.getLong("ID")));

                dto.setEomsOrderId(new Long(rs.getLong("EOMS_ORDER_ID")));

                dto.setAttrId(new Long(rs.getLong("ATTR_ID")));

                dto.setTacheCode(rs.getString("TACHE_CODE"));

                dto.setAttrValue(rs.getString("ATTR_VALUE"));

                dto.setValueName(rs.getString("VALUE_NAME"));

                dto.setState(rs.getString("STATE"));

                dto.setStateDate(rs.getTimestamp("STATE_DATE"));

                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));

                coll.add(dto);
            }
        }
        finally
        {
            cleanUp(cn, null, pstmt, rs);
        }
        return coll;

    }

    /**
     * Builds the query text in steps: STATE = '10A' always, then an IN list of order IDs when
     * array2SqlStr gives a non-null string, then one bracketed test per DTO, joined by and. For
     * example, DTOs with attribute IDs 5 and 7 add (a.ATTR_ID = 5 and (a.ATTR_VALUE like (?) or
     * a.VALUE_NAME like (?)))and(a.ATTR_ID = 7 ...), which needs four parameters.
     */
    public Collection selectEomsOrderExtendByCondition(Long[] orderIds,
            EomsOrderExtendDto[] dtos) throws SQLException
    {

        EomsOrderExtendDto dto = null;
        StringBuffer sql = new StringBuffer(
                "select a.* from EOMS_ORDER_EXTEND a ");
        Connection cn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Collection coll = new ArrayList();
        // the STATE filter below always needs a where clause
        sql = sql.append("  where");

        String sql_order_id = SQLHelper.array2SqlStr(orderIds);
        try
        {
            sql.append(" STATE = '10A' ");
            if (ValidateHelper.validateNotNull(sql_order_id))
            {
                // The STATE condition is appended first, so the text never ends in where here and
                // an and is always added.
                if (!sql.toString().endsWith("where"))
                {
                    sql.append(" and ");
                }
                sql.append("  a.EOMS_ORDER_ID in ").append(sql_order_id);
            }

            if (ValidateHelper.validateNotEmpty(dtos))
            {
                if (!sql.toString().endsWith("where"))
                {
                    sql.append(" and ");
                }
                for (int i = 0; i < dtos.length; i++)
                {
                    if (i != 0)
                    {
                        sql.append("and");
                    }
                    // The attribute ID is written into the SQL text, while the search value goes
                    // in as a bind parameter.
                    sql.append(
                            "(  a.ATTR_ID = ")
                            .append(dtos[i].getAttrId())
                            .append(" and (a.ATTR_VALUE like (?)")
                            .append(" or a.VALUE_NAME like (?)))");
                }
            }
            // Sorting by order and then attribute keeps each order's rows together in the result.
            sql.append(" order by a.EOMS_ORDER_ID,a.ATTR_ID ");
            logger.debug(sql.toString());
            cn = getConnection();
            pstmt = cn.prepareStatement(sql.toString());
            int index = 1;
            // Binding must mirror the loop above, two parameters per DTO in the same order, or the
            // placeholders misalign.
            if (ValidateHelper.validateNotEmpty(dtos))
            {
                for (int i = 0; i < dtos.length; i++)
                {
                    // Both columns get the same contains-pattern, so an attribute value of abc
                    // matches any ATTR_VALUE or VALUE_NAME containing abc.
                    String pattern = "%" + dtos[i].getAttrValue() + "%";
                    pstmt.setString(index++, pattern);
                    pstmt.setString(index++, pattern);
                }
            }
            rs = pstmt.executeQuery();
            while (rs.next())
            {
                dto = new EomsOrderExtendDto();
                dto.setId(new Long(rs.getLong("ID")));

                dto.setEomsOrderId(new Long(rs.getLong("EOMS_ORDER_ID")));

                dto.setAttrId(new Long(rs.getLong("ATTR_ID")));

                dto.setTacheCode(rs.getString("TACHE_CODE"));

                dto.setAttrValue(rs.getString("ATTR_VALUE"));

                dto.setValueName(rs.getString("VALUE_NAME"));

                dto.setState(rs.getString("STATE"));

                dto.setStateDate(rs.getTimestamp("STATE_DATE"));

                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));

                coll.add(dto);
            }
        }
        finally
        {
            cleanUp(cn, null, pstmt, rs);
        }
        return coll;
    }


    /**
     * Joins attr on the attribute ID and returns VALUE_NAME from the first row found; with no row
     * the result stays a single space, while a row whose column is NULL gives null.
     */
    public String selectValueNameByOrderId(long eomsOrderId,long attrId) throws
            SQLException
    {
        String sql =  "select VALUE_NAME from eoms_order_extend,attr where  attr.id = eoms_order_extend.attr_id and eoms_order_id = ? and attr_id = ? " ;
        Connection cn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String result = " ";
        try
        {
            cn = getConnection();
            pstmt = cn.prepareStatement(sql);
            pstmt.setLong(1, eomsOrderId);
            pstmt.setLong(2, attrId);
            rs = pstmt.executeQuery();
            if (rs.next()) {

                result = rs.getString("VALUE_NAME");
            }
        }
        finally
        {
            cleanUp(cn, null, pstmt, rs);
        }
        return result;
    }
    
    /**
     * Same lookup as selectValueNameByOrderId but returning ATTR_VALUE, with the same single-space
     * default when nothing matches.
     */
    public String selectAttrValueByOrderId(long eomsOrderId,long attrId) throws
    SQLException
{
String sql =  "select ATTR_VALUE from eoms_order_extend,attr where  attr.id = eoms_order_extend.attr_id and eoms_order_id = ? and attr_id = ? " ;
Connection cn = null;
PreparedStatement pstmt = null;
ResultSet rs = null;
String result = " ";
try
{
    cn = getConnection();
    pstmt = cn.prepareStatement(sql);
    pstmt.setLong(1, eomsOrderId);
    pstmt.setLong(2, attrId);
    rs = pstmt.executeQuery();
    if (rs.next()) {

        result = rs.getString("ATTR_VALUE");
    }
}
finally
{
    cleanUp(cn, null, pstmt, rs);
}
return result;
}

    /**
     * Checks the rules that insert and ID-based update rely on: the DTO and its ID must be
     * present, and a non-null ATTR_VALUE may hold at most 4000 characters; each failure names the
     * table or column in the exception.
     */
    private void validate(EomsOrderExtendDto dto) throws RequiredException,
            TooLongException
    {
        if (!ValidateHelper.validateNotNull(dto))
        {
            throw new RequiredException("EOMS_ORDER_EXTEND");
        }

        if (!ValidateHelper.validateNotNull(dto.getId()))
        {
            throw new RequiredException("EOMS_ORDER_EXTEND.ID");
        }

        if (ValidateHelper.validateNotNull(dto.getAttrValue()) &&
            dto.getAttrValue().length() > 4000)
        {
            throw new TooLongException("EOMS_ORDER_EXTEND.ATTR_VALUE");
        }

    }

}
