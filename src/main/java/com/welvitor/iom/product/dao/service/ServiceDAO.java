/*
 * Declares the single write operation for storing one service catalog entry.
 */
package com.welvitor.iom.product.dao.service;

import com.welvitor.iom.product.dto.ServiceCatalogDto;

import java.sql.SQLException;

public interface ServiceDAO {

	public void insertServiceCatalog(ServiceCatalogDto dto) throws SQLException;

}
