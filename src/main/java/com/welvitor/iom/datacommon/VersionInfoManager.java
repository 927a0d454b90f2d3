/*
 * Returns version information from the database-specific VersionInfoDAO chosen by
 * VersionInfoDAOFactory.
 */
package com.welvitor.iom.datacommon;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.datacommon.dao.versioninfo.VersionInfoDAO;
import com.welvitor.iom.datacommon.dao.versioninfo.VersionInfoDAOFactory;
import com.welvitor.iom.datacommon.dto.VersionInfoDto;

import java.sql.SQLException;

public class VersionInfoManager {

	/**
	 * 返回版本信息
	 * @return VersionInfo
	 * @throws UOSException
	 */
	public VersionInfoDto queryVersionInfo()throws UOSException{
		//取版本信息，并返回
		VersionInfoDAO dao=VersionInfoDAOFactory.getDAO();
		try{
		return dao.queryVersionInfo();
		}catch(SQLException e){
			// A SQLException from the query is wrapped in the framework's SystemException before
			// it reaches the caller.
			throw new SystemException(e);
		}
		
		
	}
	
}
