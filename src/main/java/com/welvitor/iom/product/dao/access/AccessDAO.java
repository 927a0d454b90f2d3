/*
 * Contract for writing node resource records: an insert that returns the new row id, and an
 * update.
 */
package com.welvitor.iom.product.dao.access;

import com.zterc.uos.UOSException;
import com.welvitor.iom.product.dto.AccessDto;

import java.sql.SQLException;

public interface AccessDAO {
	public long insertAccess(AccessDto dto) throws SQLException, UOSException;
	public void updateAccess(AccessDto dto) throws SQLException;
}
