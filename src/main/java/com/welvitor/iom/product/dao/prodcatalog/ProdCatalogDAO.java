package com.welvitor.iom.product.dao.prodcatalog;

import com.welvitor.iom.product.dto.ProductCatalogDto;

/**
 * Data access for PM_PRODUCT_CATALOG rows; obtain an instance through ProdCatalogDAOFactory so the
 * database-specific subclass is used.
 */
public interface ProdCatalogDAO {

    /*insert one catalog row into table PM_PRODUCT_CATALOG*/
    public void insertProdCatalog(ProductCatalogDto catalog)
            throws java.sql.SQLException, com.zterc.uos.exception.RequiredException,
            com.zterc.uos.exception.TooLongException;

    /*update one row info in table PM_PRODUCT_CATALOG by id*/
    public int updateProdCatalog(ProductCatalogDto catalog)
            throws java.sql.SQLException, com.zterc.uos.exception.RequiredException,
            com.zterc.uos.exception.TooLongException;

    /*mark row in table PM_PRODUCT_CATALOG as deleted by id*/
    public int deleteProdCatalog(long catalogId)
            throws java.sql.SQLException, com.zterc.uos.exception.RequiredException,
            com.zterc.uos.exception.TooLongException;

    /*select active catalogs in table PM_PRODUCT_CATALOG by catalog path code*/
    public ProductCatalogDto[] selectProdCatalogByPath(String pathCode) throws
            java.sql.SQLException;

}
