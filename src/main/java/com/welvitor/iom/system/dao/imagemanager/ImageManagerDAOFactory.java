/*
 * Creates the ImageManagerDAO for the current database. It loads by reflection the class named by
 * the interface's fully qualified name followed by IOMDAOUtils.getDbType, such as
 * ImageManagerDAOOracle for Oracle.
 */
package com.welvitor.iom.system.dao.imagemanager;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ImageManagerDAOFactory {

    private static final String className = "com.welvitor.iom.system.dao.imagemanager.ImageManagerDAO";

    /**
     * The constructor is private, so callers reach this class only through the static getDAO.
     */
    private ImageManagerDAOFactory() {
    }

    public static ImageManagerDAO getDAO() throws DAOSysException {
        String dbType = null;
        try {
            dbType = IOMDAOUtils.getDbType();

            ImageManagerDAO imageManagerDAO = (ImageManagerDAO) Class
                    .forName(
                            new StringBuffer().append(className).append(dbType)
                                    .toString()).newInstance();
            return imageManagerDAO;
        } catch (Exception e) {
            // Every failure, from the type lookup to instantiation, surfaces as a DAOSysException
            // carrying only the cause's message.
            throw new DAOSysException(
                    new StringBuffer()
                            .append(
                                    "ImageManagerDAOImpl.getDAO: Exception while getting DAO type : \n")
                            .append(e.getMessage()).toString());
        }
    }

}
