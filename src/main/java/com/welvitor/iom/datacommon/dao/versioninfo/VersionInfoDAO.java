package com.welvitor.iom.datacommon.dao.versioninfo;

import com.welvitor.iom.datacommon.dto.VersionInfoDto;

import java.sql.SQLException;

/**
 * VersionInfoDAO
 */
public interface VersionInfoDAO {

    /**
     * 获得信息
     *
     * @return VersionInfoDto
     * @throws java.sql.SQLException
     */
    public VersionInfoDto queryVersionInfo() throws SQLException;

}
