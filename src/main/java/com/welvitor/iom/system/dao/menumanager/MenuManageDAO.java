/*
 * Declares the menu module and privilege class operations that MenuManageDAOFactory supplies per
 * database type.
 */
package com.welvitor.iom.system.dao.menumanager;

import com.welvitor.iom.funcmanager.dto.ModuleDto;

import java.sql.SQLException;

public interface MenuManageDAO {

	/**
	 * Implementations match the first argument against UOS_PRIV.PRIV_CODE, so it takes a privilege
	 * code whatever its parameter name.
	 */
	void changePrivClass(String pathCode, long privClassId)
			throws java.sql.SQLException;

	void insertPrivClass(ModuleDto module) throws java.sql.SQLException;

	void insertModule(ModuleDto module) throws java.sql.SQLException;

	void updateModule(ModuleDto module) throws java.sql.SQLException;

	void updatePrivClass(ModuleDto module) throws java.sql.SQLException;

	ModuleDto findByKey(long moduleID) throws java.sql.SQLException;

	void updateModuleWithPath(ModuleDto module) throws java.sql.SQLException;
	/**
	 * 是否存在子类权限
	 */
	boolean isExistSubPrivClass(int privClassId) throws SQLException;

}
