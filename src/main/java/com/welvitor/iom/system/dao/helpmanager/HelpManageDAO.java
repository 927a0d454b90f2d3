/*
 * Declares the help operations: read and save a help entry's content by id, and list top modules,
 * a module's sub-entries or entries matching a name.
 */
package com.welvitor.iom.system.dao.helpmanager;

import com.welvitor.iom.system.dto.HelpDto;

import java.sql.SQLException;

public interface HelpManageDAO {

    public String queryHelpById(long id) throws SQLException;

    public HelpDto[] queryTopModule() throws SQLException;

    public HelpDto[] querySubModuleByModuleId(long moduleId) throws SQLException;


    public HelpDto[] queryModuleByName(String moduleName) throws SQLException;

    public void saveHelp(long id, byte[] content) throws SQLException;

}
