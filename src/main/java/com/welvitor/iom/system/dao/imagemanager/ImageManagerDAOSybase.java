/*
 * Stores images in PB_IMAG_BASE on Sybase and lists them page by page without their content.
 * insertImage stops if queryImageByName returns anything for the name and category, takes an ID
 * from the PB_IMAG_BASE sequence, inserts the row without content, then writes the bytes through
 * setContent. queryImage counts the category's rows and works out the page count and the rows of
 * the requested page. It reads ID, name, category and creation date through a paging call built by
 * DAOUtils.populateQuerySQL, then drops the paging temp table.
 */
package com.welvitor.iom.system.dao.imagemanager;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.PBError;
import com.welvitor.iom.system.PBException;
import com.welvitor.iom.system.dto.ImagPageDto;
import com.welvitor.iom.system.dto.ImageDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageManagerDAOSybase extends ImageManagerDAOImpl {
    public ImageManagerDAOSybase() {
    }

    /**
     * @method ImageManagerDAOSybase.insertImage(String imagCatg,String
     *         imagName,byte[] content)
     * @description 数据库插入图片并且返回IMAGE主键
     * @param imagCatg 图片类型
     * @param imagName 图片名称
     * @param content 图片内容
     * @return ImageDto 图片信息返回
     * @throws SQLException
     */
    public ImageDto insertImage(String imagCatg, String imagName,
            byte[] content) throws SQLException, UOSException {
        String strReturn = "";
        strReturn = queryImageByName(imagName, imagCatg);

        // Any non-empty result for this name and category aborts with IMAG_ERR003 before an ID is
        // drawn or a row is written.
        if (!strReturn.equals("")) {
            throw new PBException(new PBError("IMAG_ERR003"));
        }
        ImageDto imageDto = new ImageDto();
        imageDto.setId(new Long(SequenceGenerator.getSequenceValue(
                "PB_IMAG_BASE", 6)));
        imageDto.setImagCatg(imagCatg);
        imageDto.setImagName(imagName);
        imageDto.setContent(content);

        // The positional insert relies on the table's column order; the content is written
        // afterwards by setContent, not here.
        String sql = "INSERT INTO PB_IMAG_BASE VALUES(?,?,NULL,?,?)";

        Connection con = null;
        PreparedStatement ps = null;
        int i = 1;
        try {
            con = this.getConnection();
            ps = con.prepareStatement(sql);
            ps.setLong(i++, imageDto.getId().longValue());
            ps.setString(i++, imagName);
            ps.setString(i++, imagCatg);
            Date date = new Date();
            imageDto.setCreateDate(date);
            ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));


            ps.executeUpdate();
        } finally {
            this.cleanUp(con, null, ps, null);
        }
        // 插入记录后再写入图片内容
        setContent(imageDto.getId().longValue(), imageDto.getContent());
        return imageDto;
    }

    /**
     * @method ImageManagerDAOSybase.setContent(long id,byte[] bs)
     * @description 为图片赋image内容(BLOB字段)
     * @param id 图片ID
     * @param bs 图片内容
     * @throws SQLException
     */
    public void setContent(long id, byte[] bs) throws SQLException {
        String sql = "UPDATE PB_IMAG_BASE SET CONTENT =? WHERE ID=? ";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = this.getConnection();
            ps = con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_UPDATABLE);

            ps.setLong(2, id);
            DAOUtils.setImage(ps, 1, bs);
            // The update count is ignored, so an ID with no row leaves the table unchanged and no
            // error is raised.
            ps.executeUpdate();

        } catch (SQLException e) {
            throw e;
        } finally {
            this.cleanUp(con, null, ps, rs);
        }
    }

    /**
     * @method ImageManagerDAOSybase.queryImage
     * @description 根据图片类型，以及分页信息查询图片，不返回图片内容
     * @param imagCatg 图片类型
     * @param pageIndex
     *            页码
     * @param pageSize
     *            页宽
     * @return ImagPageDto 分页图片返回对象
     */
    public ImagPageDto queryImage(String imagCatg, int pageIndex, int pageSize)
            throws RequiredException,SystemException, SQLException {

        // Single quotes in imagCatg are doubled so the value stays one SQL string literal; a null
        // category appends the text null, giving IMAG_CATG='null'. The same string is used for the
        // count, for the paged query and as the third call parameter.
        String queryCountSql = new StringBuffer()
                .append(
                        "SELECT ID,IMAG_NAME,IMAG_CATG,CREATE_DATE FROM PB_IMAG_BASE WHERE IMAG_CATG='")
                .append(imagCatg == null ? null : imagCatg.replace("'", "''"))
                .append("'").toString();
        String selectSql = null;
        ImageDto ImageDto = null;
        ImagPageDto pageDto = new ImagPageDto();
        // 查询总记录数以及pageNum
        int queryCountsNum = getImageListCounts(queryCountSql);

        // 页宽为负数时，取从页码起的剩余记录数
        int rowOffset = -1;
        if (pageSize < 0) {
            // Example: 100 records and pageIndex 30 give a pageSize of 71.
            pageSize = queryCountsNum - pageIndex + 1;
            rowOffset = pageIndex - 1;
        }
        // An empty category returns only a total size of zero, leaving page index, page size,
        // total records and the image list unset; this check runs after a negative pageSize has
        // already been replaced.
        if (queryCountsNum == 0) {
            pageDto.setTotalSize(0);
            return pageDto;
        }
        // Total size holds the page count, not the record count: 23 records with pageSize 10 give
        // ceil(2.3) = 3 pages.
        pageDto.setTotalSize((int) Math.ceil((double) queryCountsNum
                / (double) pageSize));
        int queryPageSize = 0;
        // In normal paging, an index at or past the last page is clamped to that page and only the
        // remainder is fetched. For example, 23 records with size 10 and index 5 give index 3 and
        // queryPageSize 23 - 2*10 = 3. In the negative-size case the index is kept and the whole
        // computed size is fetched.
        if (rowOffset < 0 && pageIndex >= pageDto.getTotalSize()) {
            pageIndex = pageDto.getTotalSize();
            queryPageSize = queryCountsNum - (pageIndex - 1) * pageSize;
        } else
            queryPageSize = pageSize;
        // 给pageDto赋分页信息及总记录条数
        pageDto.setPageIndex(pageIndex);
        pageDto.setPageSize(pageSize);
        pageDto.setTotalRecords(queryCountsNum);

        Connection con = null;
        ResultSet rs = null;
        CallableStatement cs = null;
        List ilImageDto = new ArrayList();
        try {

            // Get Connection
            con = this.getConnection();

            // Enable auto commit
            con.setAutoCommit(true);

            // The start row is the explicit offset in the negative-size case, otherwise (pageIndex
            // - 1) * pageSize, e.g. 20 for page 3 of size 10.
            cs = con.prepareCall(DAOUtils.populateQuerySQL(queryCountSql,
                    rowOffset >= 0 ? rowOffset : (pageIndex - 1) * pageSize,
                    queryPageSize, con));

            // The generated call takes three parameters, bound in order as the page index, the
            // page size and the unpaged SQL.
            cs.setInt(1, pageIndex);
            cs.setInt(2, pageSize);
            cs.setString(3, queryCountSql);
            rs = cs.executeQuery();

            // Get list of images
            while (rs.next()) {
                ImageDto = new ImageDto();
                ImageDto.setId(new Long(rs.getLong("ID")));
                ImageDto.setImagName(rs.getString("IMAG_NAME"));
                ImageDto.setImagCatg(rs.getString("IMAG_CATG"));
                ImageDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                ilImageDto.add(ImageDto);
            }
            // toArray with a typed array yields an ImageDto[], which is empty rather than null
            // when the page has no rows.
            ImageDto[] tmp = new ImageDto[ilImageDto.size()];
            tmp = (ImageDto[]) ilImageDto.toArray(tmp);
            pageDto.setImageDtos(tmp);
            // The paging temp table is dropped on the same connection while auto-commit is still
            // on, before finally switches it off.
            DAOUtils.dropDataPageTempTable(con);
        } finally {
            // Turn auto commit off again
            con.setAutoCommit(false);
            // Clean up
            this.cleanUp(con, cs, null, rs);
        }
        return pageDto;
    }
}
