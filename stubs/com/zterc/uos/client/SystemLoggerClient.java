package com.zterc.uos.client;

import java.util.Date;

import com.welvitor.iom.system.dao.systemlogger.SystemLoggerDAOFactory;
import com.zterc.uos.UOSException;
import com.zterc.uos.exception.UOSServiceException;
import com.zterc.uos.service.logger.dto.SystemLogDto;

/**
 * Stand-in for the framework class com.zterc.uos.client.SystemLoggerClient: writes a system log
 * row (PB_LOG, through the project's system log DAO). The id comes from the sequence PB_LOG; the
 * state, state date and log date are filled when the caller left them empty.
 */
public class SystemLoggerClient {

	public void sendSystemLogToQueue(SystemLogDto dto) throws UOSServiceException {
		try {
			Date now = new Date();
			if (dto.getId() == null) {
				dto.setId(new Long(SequenceGenerator.getSequenceValue("PB_LOG", 12)));
			}
			if (dto.getState() == null) {
				dto.setState("10A");
			}
			if (dto.getStateDate() == null) {
				dto.setStateDate(now);
			}
			if (dto.getLogDate() == null) {
				dto.setLogDate(now);
			}
			SystemLoggerDAOFactory.getDAO().addSystemBaseLog(dto);
		} catch (UOSException e) {
			throw new UOSServiceException(e.getMessage());
		} catch (java.sql.SQLException e) {
			throw new UOSServiceException(e.getMessage());
		} catch (RuntimeException e) {
			throw new UOSServiceException(String.valueOf(e.getMessage()));
		}
	}
}
