/*
 * Stores an image in PB_IMAG_BASE on SQL Server in two steps. insertImage first checks the name
 * and category through the inherited queryImageByName and takes a new ID from the PB_IMAG_BASE
 * sequence. It then inserts the row without content and calls setContent, which writes the bytes
 * with an UPDATE keyed by that ID. The returned DTO carries the ID, name, category, content and
 * the creation time that was written.
 */
package com.welvitor.iom.system.dao.imagemanager;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.PBError;
import com.welvitor.iom.system.PBException;
import com.welvitor.iom.system.dto.ImageDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ImageManagerDAOSQLServer extends ImageManagerDAOImpl {
    public ImageManagerDAOSQLServer() {
    }

    /**
     * @method ImageManagerDAOSQLServer.insertImage
     * @description 数据库插入图片并且返回IMAGE主键（SQL Server数据库）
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

        // Any non-empty result for this name and category aborts with IMAG_ERR003 before a
        // sequence value is drawn or a row is written.
        if (!strReturn.equals("")) {
            throw new PBException(new PBError("IMAG_ERR003"));
        }
        ImageDto imageDto = new ImageDto();
        imageDto.setId(new Long(SequenceGenerator.getSequenceValue(
                "PB_IMAG_BASE", 6)));
        imageDto.setImagCatg(imagCatg);
        imageDto.setImagName(imagName);
        imageDto.setContent(content);

        // The positional insert depends on the table's column order; the content is not bound here
        // and reaches the row only through setContent.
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
            // The DTO gets the same Date that is bound as the timestamp, so the caller sees
            // exactly the stored creation time.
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
     * @method ImageManagerDAOSQLServer.setContent
     * @description 为图片赋image内容(BLOB字段)（SQL Server数据库专用）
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
            // The update count is not checked, so an ID with no matching row changes nothing and
            // the method returns normally.
            ps.executeUpdate();

        } catch (SQLException e) {
            throw e;
        } finally {
            this.cleanUp(con, null, ps, rs);
        }
    }
}
