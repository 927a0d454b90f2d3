/*
 * Facade for image and image-category records. Every method gets an ImageManagerDAO from
 * ImageManagerDAOFactory, delegates one call, and hands any SQLException to the platform's
 * SystemException. The class holds no fields, so instances are interchangeable. The category
 * insert and modify paths first check name uniqueness through selectCatgByCatgName. They reject a
 * clash with a PBException built from PBError.IMAGCATG_NAME_VALIDATE.
 */
package com.welvitor.iom.system;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.system.dao.imagemanager.ImageManagerDAO;
import com.welvitor.iom.system.dao.imagemanager.ImageManagerDAOFactory;
import com.welvitor.iom.system.dto.ImagPageDto;
import com.welvitor.iom.system.dto.ImageCatgDto;
import com.welvitor.iom.system.dto.ImageDto;

import java.sql.SQLException;

public class ImageManager {
    public ImageManager() {
    }

    /**
     * 根据图片的别名取得所有的图片定义信息。
     * @param aliasName
     * @return
     * @throws UOSException
     */
    public ImageDto[] queryImage(String aliasName) throws UOSException {
        // A DAO is fetched on each call rather than cached, so no method depends on an earlier
        // call.
        ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();

        try {
            return dao.queryImage(aliasName);
        } catch (SQLException e) {
            // Callers never handle SQLException directly; the original exception is passed into
            // SystemException.
            throw new SystemException(e);
        }
    }

    /**
     * 根据图片的别名取得一页的图片定义信息。
     * @param aliasName 图片别名
     * @param start 起始位置
     * @param limit 每页条数
     * @return 返回查询出来的图片页
     * @throws UOSException
     */
    public ImagPageDto queryImagePage(String aliasName, int start, int limit) throws UOSException {
        ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();
        ImagPageDto imagePage = null;

        try {
            // start and limit go to the DAO unchanged; the DAO decides whether start is a row
            // offset or a page number.
            imagePage = dao.queryImage(aliasName, start, limit);
        } catch (SQLException e) {
            throw new SystemException(e);
        }

        return imagePage;
    }

    /**
     * 根据图片的ID取该图片的信息。
     * @param imageId 图片ID
     * @return 返回图片DTO
     * @throws UOSException
     */
    public ImageDto queryImageById(long imageId) throws UOSException {
        ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();

        try {
            return dao.selectImageById(imageId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 删除图片
     * @param obj 图片ID
     * @throws UOSException
     */
    public void deleteImage(Long obj) throws UOSException {
        ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();

        try {
            dao.deleteImage(obj);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 查询所有的图片分类信息。
     * @return 图片分类信息数组
     * @throws UOSException
     */
    public ImageCatgDto[] queryImagCatg() throws UOSException {
        ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();

        try {
            return dao.queryImagCatg();
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 根据图片分类名查询该图片分类信息。
     * @param aliasName 图片分类名
     * @return 图片分类DTO
     * @throws UOSException
     */
    public ImageCatgDto queryCatgByCatgName(String aliasName) throws UOSException {
        ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();

        try {
            return dao.selectCatgByCatgName(aliasName);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 根据图片分类编码查询该图片的分类信息。
     * @param imagCatg 图片分类编码
     * @return 图片分类DTO
     * @throws UOSException
     */
    public ImageCatgDto queryCatgByImagCatg(String imagCatg) throws UOSException {
        ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();

        try {
            return dao.selectCatgByImagCatg(imagCatg);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 插入图片的分类信息。
     * @param catgDto 图片分类信息dto
     * @throws UOSException
     */
    public ImageCatgDto insertImageCatg(ImageCatgDto catgDto) throws UOSException {
        ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();

        try {
            // The lookup by name runs before the sequence call, so a rejected duplicate does not
            // consume a sequence value.
            ImageCatgDto dto=dao.selectCatgByCatgName(catgDto.getImagCatgName());
		    // PBException is not a SQLException, so it passes the catch below and reaches the
		    // caller unwrapped.
		    if(dto!=null) throw new PBException(new PBError(PBError.IMAGCATG_NAME_VALIDATE));
            // The generated code overwrites any imagCatg the caller set. The sequence value
            // becomes its decimal string, e.g. 42 becomes "42".
            catgDto.setImagCatg(new Long(SequenceGenerator.getSequenceValue("PB_IMAG_BASE", 3)).toString());
            return dao.insertImagCatg(catgDto);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 修改图片分类信息。
     * @param catgDto 图片分类信息dto
     * @throws UOSException
     */
    public ImageCatgDto modiImagCatg(ImageCatgDto catgDto) throws UOSException {
        ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();

        try {
		    // A matching name is accepted only when the found row is the category being edited.
		    // Saving category X under its own name passes, but taking a name already held by
		    // category Y throws.
		    ImageCatgDto dto=dao.selectCatgByCatgName(catgDto.getImagCatgName());
		    if(dto!=null && !dto.getImagCatg().equals(catgDto.getImagCatg()))
			    throw new PBException(new PBError(PBError.IMAGCATG_NAME_VALIDATE));
            return dao.modiImagCatg(catgDto);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 根据图片分类编码删除图片分类信息。
     * @param catgCodes 图片分类编码
     * @throws UOSException
     */
    public void deleteImagCatg(String catgCodes) throws UOSException {
	 ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();

        try {
            // catgCodes is passed as one string; the DAO decides how several codes are separated,
            // if at all.
            dao.deleteImagCatg(catgCodes);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 判断图片是否存在
     * @param catg
     * @param imageName
     * @return
     * @throws UOSException
     */
    public String isExistImage(String catg, String imageName) throws SQLException, UOSException {
        ImageManagerDAO dao = ImageManagerDAOFactory.getDAO();

        String existitem = "";

        try {
            // The DAO takes the image name first and the category second, the reverse of this
            // method's parameters.
            existitem = dao.queryImageByName(imageName, catg);
        } catch (SQLException e) {
        	throw new SystemException(e);
        }

        return existitem;
    }
}
