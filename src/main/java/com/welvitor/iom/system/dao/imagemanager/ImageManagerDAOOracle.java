package com.welvitor.iom.system.dao.imagemanager;

/**
 * Inherits all of ImageManagerDAOImpl; the factory loads it for the Oracle type.
 */
public class ImageManagerDAOOracle extends ImageManagerDAOImpl {
    public ImageManagerDAOOracle() {
    }

}
