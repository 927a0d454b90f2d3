/*
 * Declares persistence for stored images and their categories. Images are created with their bytes
 * and addressed by numeric id. They can be listed by category, in full or in pages, and looked up
 * by name within a category. Categories are created, read, updated and deleted by their code.
 */
package com.welvitor.iom.system.dao.imagemanager;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.system.dto.ImagPageDto;
import com.welvitor.iom.system.dto.ImageCatgDto;
import com.welvitor.iom.system.dto.ImageDto;

import java.sql.SQLException;

public interface ImageManagerDAO {
    public ImageDto insertImage(String imagCatg, String imagName, byte[] content)
            throws SQLException, UOSException;


    /**
     * In ImageManagerDAOImpl this variant also loads the CONTENT bytes, while selectImageById
     * leaves content unset.
     */
    public ImageDto selectImageContentById(long id) throws SQLException;


    public ImageDto selectImageById(long id) throws SQLException;

    public void deleteImage(Long id) throws SQLException;

    public ImageDto[] queryImage(String imagCatg) throws SQLException;

    /**
     * The paged variant returns the page count, the effective page index, the page size and the
     * total record count together in one ImagPageDto.
     */
    public ImagPageDto queryImage(String imagCatg, int pageIndex, int pageSize)
            throws RequiredException, SystemException, SQLException;

    public ImageCatgDto selectCatgByCatgName(String catgName)
            throws SQLException;

    public ImageCatgDto selectCatgByImagCatg(String imagCatg)
            throws SQLException;

    public ImageCatgDto[] queryImagCatg() throws SQLException;

    public ImageCatgDto insertImagCatg(ImageCatgDto imagCatgDto)
            throws SQLException;

    public ImageCatgDto modiImagCatg(ImageCatgDto imagCatgDto)
            throws SQLException;

    public void deleteImagCatg(String imagCatg) throws SQLException;


    /**
     * In ImageManagerDAOImpl this returns the matching name, or an empty string when none exists.
     */
    public String queryImageByName(String imagName, String imagCatg)
            throws SQLException;

}
