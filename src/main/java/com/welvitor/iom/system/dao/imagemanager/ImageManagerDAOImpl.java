/*
 * Stores images in PB_IMAG_BASE and their categories in PB_IMAG_CATG over JDBC. Each method opens
 * its own connection with getConnection and always releases it through cleanUp in finally, so no
 * state is shared between calls. Images are written in two steps: insertImage adds the row with an
 * empty blob, then setContent fills the blob through a locked, updatable select. The readers build
 * ImageDto or ImageCatgDto objects from named columns. The paged queryImage counts rows with
 * getImageListCounts, works out the page and offset, and lets DAOUtils rewrite the SQL for that
 * range.
 */
package com.welvitor.iom.system.dao.imagemanager;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.dto.ImagPageDto;
import com.welvitor.iom.system.dto.ImageCatgDto;
import com.welvitor.iom.system.dto.ImageDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageManagerDAOImpl extends AbstractDAOImpl implements
        ImageManagerDAO {

    public ImageDto insertImage(String imagCatg, String imagName, byte[] content)
            throws SQLException, UOSException {
        ImageDto imag = new ImageDto();
        // The id comes from SequenceGenerator under the table name, before any SQL runs, and is
        // set on both the returned dto and the new row.
        long imageIdLong = SequenceGenerator.getSequenceValue("PB_IMAG_BASE",
                6);
        imag.setId(new Long(imageIdLong));
        imag.setImagCatg(imagCatg);
        imag.setImagName(imagName);
        imag.setContent(content);

        // The insert has no column list, so the five values must follow the table's column order:
        // id, name, empty blob, category and creation time.
        String sql = "INSERT INTO PB_IMAG_BASE " + "VALUES"
                + "(?,?,EMPTY_BLOB(),?,?)";
        Connection connection = null;
        PreparedStatement pstmt = null;
        Date date;
        int i = 1;
        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(i++, imag.getId().longValue());
            pstmt.setString(i++, imagName);
            pstmt.setString(i++, imagCatg);
            // The same Date object is stored on the dto and bound as the timestamp, so the
            // returned createDate matches the saved row.
            date = new Date();
            imag.setCreateDate(date);
            pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            pstmt.executeUpdate();

        } finally {
            cleanUp(connection, null, pstmt, null);
        }

        // The content is written only after the insert's connection is released, on a new
        // connection. If this step fails, this method does not remove the row that was already
        // inserted.
        setContent(imag.getId().longValue(), imag.getContent());
        return imag;
    }

    /**
     * Locks the row with SELECT FOR UPDATE and writes the bytes through the updatable result set.
     * When no row has this id, it does nothing and raises no error.
     */
    public void setContent(long id, byte[] content) throws SQLException {
        String selectSql = "SELECT CONTENT FROM PB_IMAG_BASE WHERE ID=? FOR UPDATE ";
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(selectSql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE );
            pstmt.setLong(1, id);               
            rs = pstmt.executeQuery();        
            if(rs.next()) {
                DAOUtils.setBlob(rs, 1, content);
            }          
        } catch (SQLException e) {
            throw e;
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }
    }

    /**
     * Returns null when no row matches. Only the id, name, category and creation date are filled;
     * content stays unset.
     */
    public ImageDto selectImageById(long id) throws SQLException {
        String sql = "SELECT ID,IMAG_NAME,IMAG_CATG,CREATE_DATE "
                + "FROM PB_IMAG_BASE " + "WHERE ID=?";
        ImageDto imageDto = null;
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(i++, id);
            resultSet = pstmt.executeQuery();
            if (resultSet.next()) {
                imageDto = new ImageDto();
                imageDto.setId(new Long(resultSet.getLong("ID")));

                imageDto.setImagName(resultSet.getString("IMAG_NAME"));
                imageDto.setImagCatg(resultSet.getString("IMAG_CATG"));
                imageDto.setCreateDate(resultSet.getTimestamp("CREATE_DATE"));

            }
        } finally {
            cleanUp(connection, null, pstmt, resultSet);
        }
        return imageDto;
    }

    /**
     * Returns null when no row matches. It is the only image reader that also loads the blob
     * bytes.
     */
    public ImageDto selectImageContentById(long id) throws SQLException {
        String sql = "SELECT ID,IMAG_NAME,CONTENT,IMAG_CATG,CREATE_DATE "
                + "FROM PB_IMAG_BASE " + "WHERE ID=?";
        ImageDto imageDto = null;
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(i++, id);
            resultSet = pstmt.executeQuery();
            if (resultSet.next()) {
                imageDto = new ImageDto();
                imageDto.setId(new Long(resultSet.getLong("ID")));

                imageDto.setImagName(resultSet.getString("IMAG_NAME"));
                Blob blob = resultSet.getBlob("CONTENT");
                if (blob != null) {
                    // The blob length is narrowed to int and read in one call. JDBC blob positions
                    // start at 1, so getBytes(1, len) covers the whole blob. A NULL CONTENT leaves
                    // the content null.
                    int len = (int) blob.length();
                    byte image[] = blob.getBytes(1, len);
                    imageDto.setContent(image);
                }
                imageDto.setImagCatg(resultSet.getString("IMAG_CATG"));
                imageDto.setCreateDate(resultSet.getTimestamp("CREATE_DATE"));

            }
        } finally {
            cleanUp(connection, null, pstmt, resultSet);
        }
        return imageDto;
    }

    /**
     * Works as an existence check: it returns the name when a row has both this name and this
     * category, and an empty string otherwise.
     */
    public String queryImageByName(String imagName, String imagCatg)
            throws SQLException {
        String sql = "SELECT IMAG_NAME " 
            + "FROM PB_IMAG_BASE " + "WHERE IMAG_NAME=? AND IMAG_CATG=?";
        String imageStr = "";
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement pstmt = null;
        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setString(1, imagName);
            pstmt.setString(2, imagCatg);
            resultSet = pstmt.executeQuery();
                
            if (resultSet.next()) {
                imageStr = resultSet.getString("IMAG_NAME");
            }
        } finally {
            cleanUp(connection, null, pstmt, resultSet);
        }
        return imageStr;
    }

    /**
     * The Long is unboxed for binding, so a null id throws NullPointerException before the
     * statement runs.
     */
    public void deleteImage(Long id) throws SQLException {
        String sql = "DELETE FROM PB_IMAG_BASE WHERE ID=?";
        Connection connection = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(i++, id.longValue());
            pstmt.executeUpdate();

        } finally {
            cleanUp(connection, null, pstmt, null);
        }
    }

    /**
     * Lists every image in the category without blob content; the array is empty when nothing
     * matches.
     */
    public ImageDto[] queryImage(String imagCatg) throws SQLException {
        String sql = "SELECT ID,IMAG_NAME,IMAG_CATG,CREATE_DATE "
                + "FROM PB_IMAG_BASE " + "WHERE IMAG_CATG=?";
        List imageList = new ArrayList();
        ImageDto imageDto = null;
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement pstmt = null;
        int i = 1;

        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setString(i++, imagCatg);
            resultSet = pstmt.executeQuery();

            while (resultSet.next()) {
                imageDto = new ImageDto();
                imageDto.setId(new Long(resultSet.getLong("ID")));
                imageDto.setImagName(resultSet.getString("IMAG_NAME"));
                imageDto.setImagCatg(resultSet.getString("IMAG_CATG"));
                imageDto.setCreateDate(resultSet.getTimestamp("CREATE_DATE"));
                imageList.add(imageDto);
            }
        } finally {
            cleanUp(connection, null, pstmt, resultSet);
        }
        return (ImageDto[]) imageList.toArray(new ImageDto[0]);
    }

    public ImagPageDto queryImage(String imagCatg, int pageIndex, int pageSize)
            throws RequiredException, SystemException, SQLException {
        // Quotes are doubled so the category always stays a single SQL literal.
        String sql = "SELECT ID,IMAG_NAME,IMAG_CATG,CREATE_DATE "
                + "FROM PB_IMAG_BASE "
                + new StringBuffer("WHERE IMAG_CATG='").append(
                        imagCatg == null ? null : imagCatg.replace("'", "''"))
                        .append("'").toString();
        ImageDto imageDto = null;
        ImagPageDto imagPageDto = new ImagPageDto();
        // The total is counted first with the same SQL, because both the page count and the
        // clamping of the page index below depend on it.
        int totalCount = getImageListCounts(sql);

        // A negative size means everything from pageIndex on, e.g. 23 rows and pageIndex 1 give
        // pageSize 23. If that comes out as zero, the page count below is computed by dividing by
        // zero.
        int rowOffset = -1;
        if (pageSize < 0) {
            pageSize = totalCount - pageIndex + 1;
            rowOffset = pageIndex - 1;
        }

        // An empty result returns early with only the total size set to 0; the page index, page
        // size and image list are left unset.
        if (totalCount == 0) {
            imagPageDto.setTotalSize(0);
            return imagPageDto;
        }

        // TotalSize holds the page count, not the row count. For example, 23 rows with pageSize 10
        // give ceil(2.3) = 3 pages, while setTotalRecords below keeps the 23.
        imagPageDto.setTotalSize((int) Math.ceil((double) totalCount
                / (double) pageSize));
        int fromIndex = 0;
        int lastSize = pageSize;
        // In normal paging, a pageIndex at or past the last page is moved to the last page, and
        // only the leftover rows are fetched. For example, 23 rows, size 10 and pageIndex 5 give
        // pageIndex 3 and lastSize 23 - 20 = 3. pageIndex is 1-based.
        if (rowOffset < 0 && pageIndex >= imagPageDto.getTotalSize()) {
            pageIndex = imagPageDto.getTotalSize();
            lastSize = totalCount - (pageIndex - 1) * pageSize;
        }

        imagPageDto.setPageIndex(pageIndex);
        imagPageDto.setPageSize(pageSize);
        imagPageDto.setTotalRecords(totalCount);

        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement pstmt = null;
        List imageList = new ArrayList();
        try {
            connection = getConnection();
            // The first row's offset is the precomputed rowOffset when the size was negative,
            // otherwise (pageIndex - 1) * pageSize. For example, page 2 of size 10 starts at 10.
            // DAOUtils.populateQuerySQL receives this offset, the number of rows to fetch and the
            // connection.
            pstmt = connection.prepareStatement(DAOUtils.populateQuerySQL(sql,
                    rowOffset >= 0 ? rowOffset : ((pageIndex - 1) * pageSize), lastSize, connection));

            resultSet = pstmt.executeQuery();

            while (resultSet.next()) {
                imageDto = new ImageDto();
                imageDto.setId(new Long(resultSet.getLong("ID")));
                imageDto.setImagName(resultSet.getString("IMAG_NAME"));
                imageDto.setImagCatg(resultSet.getString("IMAG_CATG"));
                imageDto.setCreateDate(resultSet.getTimestamp("CREATE_DATE"));
                imageList.add(imageDto);
            }
            imagPageDto.setImageDtos((ImageDto[]) imageList
                    .toArray(new ImageDto[imageList.size()]));
            // The temp-table drop runs on the same connection only after every row is read; an
            // exception before it skips the drop.
            DAOUtils.dropDataPageTempTable(connection);
        } finally {
            cleanUp(connection, null, pstmt, resultSet);
        }
        return imagPageDto;
    }

    /**
     * Wraps the query with DAOUtils.preparedCalculateSQL and reads column 1 of the first row as
     * the count. It relies on that query always returning a row; the result of next() is not
     * checked.
     */
    public int getImageListCounts(String aSQL) throws DAOSysException,
            SQLException {
        StringBuffer sqlStrbuffer = new StringBuffer();
        sqlStrbuffer.append(DAOUtils.preparedCalculateSQL(aSQL));
        int intRowCount = 0;
        Connection connection = null;
        PreparedStatement stmt = null;
        ResultSet count_rs = null;

        try {
            connection = getConnection();
            stmt = connection.prepareStatement(sqlStrbuffer.toString());
            count_rs = stmt.executeQuery();
            count_rs.next();

            intRowCount = count_rs.getInt(1);

            count_rs.close();

        } finally {
            cleanUp(connection, null, stmt, count_rs);
        }
        return intRowCount;
    }

    /**
     * Looks a category up by its display name; returns null when none matches, and takes only the
     * first row if several share the name.
     */
    public ImageCatgDto selectCatgByCatgName(String catgName)
            throws SQLException {
        String sql = "SELECT IMAG_CATG,IMAG_CATG_NAME FROM PB_IMAG_CATG WHERE IMAG_CATG_NAME =?";
        ImageCatgDto imageCatgDto = null;
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setString(i++, catgName);
            resultSet = pstmt.executeQuery();
            if (resultSet.next()) {
                imageCatgDto = new ImageCatgDto();
                imageCatgDto.setImagCatg(resultSet.getString("IMAG_CATG"));
                imageCatgDto.setImagCatgName(resultSet
                        .getString("IMAG_CATG_NAME"));

            }
        } finally {
            cleanUp(connection, null, pstmt, resultSet);
        }
        return imageCatgDto;

    }

    /**
     * Looks a category up by its code; returns null when none matches. Comments are not loaded
     * here.
     */
    public ImageCatgDto selectCatgByImagCatg(String imagCatg)
            throws SQLException {
        String sql = "SELECT IMAG_CATG,IMAG_CATG_NAME FROM PB_IMAG_CATG WHERE IMAG_CATG =?";
        ImageCatgDto imageCatgDto = null;
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setString(i++, imagCatg);
            resultSet = pstmt.executeQuery();
            if (resultSet.next()) {
                imageCatgDto = new ImageCatgDto();
                imageCatgDto.setImagCatg(resultSet.getString("IMAG_CATG"));
                imageCatgDto.setImagCatgName(resultSet
                        .getString("IMAG_CATG_NAME"));

            }
        } finally {
            cleanUp(connection, null, pstmt, resultSet);
        }
        return imageCatgDto;

    }

    /**
     * The only category reader that fills comments. It reads the three columns by name, so SELECT
     * * is fine even if the table gains columns.
     */
    public ImageCatgDto[] queryImagCatg() throws SQLException {
        String sql = "SELECT * FROM PB_IMAG_CATG";
        List imageCatgList = new ArrayList();
        ImageCatgDto imageCatgDto = null;
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement pstmt = null;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            resultSet = pstmt.executeQuery();
            while (resultSet.next()) {
                imageCatgDto = new ImageCatgDto();

                imageCatgDto.setImagCatg(resultSet.getString("IMAG_CATG"));
                imageCatgDto
                        .setImagCatgName(resultSet.getString("IMAG_CATG_NAME"));
                imageCatgDto.setComments(resultSet.getString("COMMENTS"));
                imageCatgList.add(imageCatgDto);
            }
        } finally {
            cleanUp(connection, null, pstmt, resultSet);
        }
        return (ImageCatgDto[]) imageCatgList.toArray(new ImageCatgDto[0]);

    }

    /**
     * The values are positional, so the table's column order must be code, name and then comments.
     * The same dto is returned unchanged.
     */
    public ImageCatgDto insertImagCatg(ImageCatgDto imagCatgDto)
            throws SQLException {
        String sql = "INSERT INTO PB_IMAG_CATG VALUES(?,?,?)";
        Connection connection = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setString(i++, imagCatgDto.getImagCatg());

            pstmt.setString(i++, imagCatgDto.getImagCatgName());

            pstmt.setString(i++, imagCatgDto.getComments());
            pstmt.executeUpdate();

        } finally {
            cleanUp(connection, null, pstmt, null);
        }
        return imagCatgDto;

    }

    /**
     * Updates the name and comments of the category whose code matches. An unknown code updates
     * zero rows without error, and the input dto is returned as is.
     */
    public ImageCatgDto modiImagCatg(ImageCatgDto imagCatgDto)
            throws SQLException {
        String sql = "UPDATE PB_IMAG_CATG "
                + "SET IMAG_CATG_NAME=?,COMMENTS=? " + "WHERE IMAG_CATG=?";
        Connection connection = null;
        PreparedStatement pstmt = null;

        int i = 1;
        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setString(i++, imagCatgDto.getImagCatgName());

            pstmt.setString(i++, imagCatgDto.getComments());
            pstmt.setString(i++, imagCatgDto.getImagCatg());
            pstmt.executeUpdate();

        } finally {
            cleanUp(connection, null, pstmt, null);
        }
        return imagCatgDto;

    }

    /**
     * Removes only the category row; images whose IMAG_CATG holds this code are left untouched by
     * this method.
     */
    public void deleteImagCatg(String imagCatg) throws SQLException {
        String sql = "DELETE FROM PB_IMAG_CATG WHERE IMAG_CATG=?";
        Connection connection = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setString(i++, imagCatg);
            pstmt.executeUpdate();

        } finally {
            cleanUp(connection, null, pstmt, null);
        }
    }

}
