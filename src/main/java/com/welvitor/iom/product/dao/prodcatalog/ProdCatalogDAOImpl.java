/*
 * Plain JDBC access to PM_PRODUCT_CATALOG. Each method takes its own connection from
 * AbstractDAOImpl, binds positional parameters, runs one statement and releases its resources in a
 * finally block. State '10A' marks a live row and '10X' a deleted one. Inserts write '10A',
 * deletes switch the state to '10X' rather than removing the row, and the path query returns only
 * '10A' rows.
 */
package com.welvitor.iom.product.dao.prodcatalog;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.ProductCatalogDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProdCatalogDAOImpl
        extends AbstractDAOImpl  implements ProdCatalogDAO {
    public ProdCatalogDAOImpl() {
        super();
    }

    public ProdCatalogDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
    }

    public void insertProdCatalog(ProductCatalogDto catalog) throws java.sql.SQLException,
        RequiredException, TooLongException {
        // STATE is a literal in the SQL, so there are eight placeholders for nine columns. The set
        // calls below must follow the column order without STATE.
        String sql = "INSERT INTO PM_PRODUCT_CATALOG" +
                     "(ID,NAME,PARENT_ID,CODE,STATE,STATE_DATE,CREATED_DATE,PATH_CODE,TYPE_ID) " +
                     "VALUES" +
                     "(?,?,?,?,'10A',?,?,?,?)";
        Connection con = null;
        PreparedStatement ps = null;
        // The bind index moves forward after each set call, so reordering those calls would shift
        // every later value into the wrong column.
        int bvn = 1;
        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            // A single Date is used for both STATE_DATE and CREATED_DATE, so a new row gets
            // identical values in the two columns.
            Date currentDate = new Date();

            // A missing id or parent id is bound as an SQL NULL of type NUMERIC instead of calling
            // longValue() on null.
            if (catalog.getId() != null) {
                ps.setLong(bvn++, catalog.getId().longValue());
            } else {
                ps.setNull(bvn++, Types.NUMERIC);
            }

            ps.setString(bvn++, catalog.getName());

            if (catalog.getParentId() != null) {
                ps.setLong(bvn++, catalog.getParentId().longValue());
            } else {
                ps.setNull(bvn++, Types.NUMERIC);
            }

            ps.setString(bvn++, catalog.getCode());

            ps.setTimestamp(bvn++, DateUtilities.dateToTimeStamp(currentDate));
            ps.setTimestamp(bvn++, DateUtilities.dateToTimeStamp(currentDate));

            ps.setString(bvn++, catalog.getPathCode());

            ps.setString(bvn++, catalog.getTypeId());

            ps.executeUpdate();
        } finally {
            // Runs whether the insert succeeds or throws, so the statement and connection are
            // released in both cases.
            cleanUp(con, null, ps, null);
        }
    }

    public int updateProdCatalog(ProductCatalogDto catalog) throws java.sql.SQLException,
        RequiredException, TooLongException {
        // Only NAME, CODE and STATE_DATE change. PARENT_ID, PATH_CODE, TYPE_ID and STATE keep
        // their stored values.
        String sql = "UPDATE PM_PRODUCT_CATALOG SET " + "NAME=?,CODE=?,STATE_DATE=? WHERE ID=?";

        Connection con = null;
        PreparedStatement ps = null;
        int bvn = 1;

        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            // ID is bound straight to position 4 while bvn fills positions 1 to 3. A null id
            // throws NullPointerException before the update runs.
            ps.setLong(4, catalog.getId().longValue());
            ps.setString(bvn++, catalog.getName());
            ps.setString(bvn++, catalog.getCode());


            ps.setTimestamp(bvn++, DateUtilities.dateToTimeStamp(new Date()));
            // Returns the number of rows changed, which is 0 when no row has that ID.
            return ps.executeUpdate();
        } finally {
            cleanUp(con, null, ps, null);
        }
    }

    public int deleteProdCatalog(long catalogId) throws java.sql.SQLException,
        RequiredException, TooLongException {
        // This is a soft delete: the row stays in the table with state '10X' and a fresh
        // STATE_DATE, so it drops out of selectProdCatalogByPath.
        String sql = "UPDATE PM_PRODUCT_CATALOG SET " + "STATE='10X',STATE_DATE=? WHERE ID=?";

        Connection con = null;
        PreparedStatement ps = null;
        int bvn = 1;

        try {
            con = getConnection();
            ps = con.prepareStatement(sql);

            ps.setTimestamp(bvn++, DateUtilities.dateToTimeStamp(new Date()));
            ps.setLong(bvn++, catalogId);
            return ps.executeUpdate();
        } finally {
            cleanUp(con, null, ps, null);
        }
    }

    /*select active catalogs in table PM_PRODUCT_CATALOG by catalog path code*/
    public ProductCatalogDto[] selectProdCatalogByPath(String pathCode) throws java.sql.SQLException {

        // Prefix match: for pathCode "01" the bound pattern is "01%", which matches "01", "0101",
        // "0102" and so on.
        String sql = "SELECT ID,NAME,PATH_CODE FROM PM_PRODUCT_CATALOG WHERE STATE='10A' AND PATH_CODE LIKE ?" +
                      " ORDER BY PATH_CODE";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ProductCatalogDto dto = null;
        List list = new ArrayList();
        try {

            con = getConnection();
            ps = con.prepareStatement(sql);
            // String concatenation turns a null pathCode into the pattern "null%".
            ps.setString(1, pathCode + "%");

            rs = ps.executeQuery();

            while (rs.next()) {
                // Only ID, NAME and PATH_CODE are filled in. The other DTO fields keep their
                // default values.
                dto = new ProductCatalogDto();
                dto.setId(new Long(rs.getLong("ID")));
                dto.setName(rs.getString("NAME"));
                dto.setPathCode(rs.getString("PATH_CODE"));

                list.add(dto);
            }
        } finally {
            cleanUp(con, null, ps, null);
        }
        // When no rows match, this returns an empty array, not null.
        return (ProductCatalogDto[])list.toArray(new ProductCatalogDto[list.size()]);
    }


}
