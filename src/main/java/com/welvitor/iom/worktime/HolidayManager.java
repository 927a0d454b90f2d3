/*
 * Service layer over the holiday-system DAO and the holiday DAO. Each public method gets the DAO
 * from its factory, passes its arguments on and returns the DAO's result. The two Xml methods
 * instead pass the fetched DTO array to HolidayXml and return the string. Add methods first draw a
 * new key from SequenceGenerator and set it on the caller's DTO before the insert. Each caught
 * failure is logged by message and rethrown as a WorkTimeException whose WorkTimeError code names
 * the operation, so callers handle one exception type with distinct codes.
 */
package com.welvitor.iom.worktime;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.worktime.dao.holidaymanager.HolidayManagerDAOFactory;
import com.welvitor.iom.worktime.dao.holidaysystem.HolidaySystemDAOFactory;
import com.welvitor.iom.worktime.dto.HolidayDto;
import com.welvitor.iom.worktime.dto.HolidaySystemDto;
import com.welvitor.iom.worktime.xml.HolidayXml;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class HolidayManager {
	/**
	 * Per-instance log4j logger; the catch blocks log only the exception message, not the stack
	 * trace.
	 */
	Logger log = Logger.getLogger(HolidayManager.class);
	public HolidayManager() {

	}

	// 添加节假日体系
	public HolidaySystemDto addHolidaySystem(HolidaySystemDto holidaySystemDto)
			throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// The key comes from the UOS_HOLIDAY_SYSTEM sequence and is written into the caller's
			// DTO before the insert, so the DTO keeps that id even if the insert then fails. A
			// sequence failure skips the insert and surfaces as SEQUENCE_ERROR.
			long id = SequenceGenerator.getSequenceValue(
					"UOS_HOLIDAY_SYSTEM", 8);
			holidaySystemDto.setId(new Long(id));

			// Returns the DTO the DAO gives back rather than the argument itself.
			HolidaySystemDto returnHolidaySystemDto = HolidaySystemDAOFactory.getDAO()
					.addHolidaySystem(holidaySystemDto);
			return returnHolidaySystemDto;
		} catch (UOSException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.SEQUENCE_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;

		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_SYSTEM_ADD_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// 修改节假日体系
	public HolidaySystemDto updateHolidaySystem(HolidaySystemDto holidaySystemDto)
			throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// Unlike add, no key is assigned here and the DTO goes to the DAO as given. A
			// RequiredException maps to FIELD_REQUIRED_ERROR and an SQLException maps to
			// HOLIDAY_SYSTEM_UPDATE_ERROR, so callers can tell a missing field from a database
			// failure.
			HolidaySystemDto returnHolidaySystemDto = HolidaySystemDAOFactory.getDAO()
					.updateHolidaySystem(holidaySystemDto);
			return returnHolidaySystemDto;
		} catch (RequiredException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.FIELD_REQUIRED_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(
					WorkTimeError.HOLIDAY_SYSTEM_UPDATE_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// 删除节假日体系
	public void deleteHolidaySystem(Long key) throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// Deletes through the holiday-system DAO only; this method makes no call to the
			// holiday DAO.
			HolidaySystemDAOFactory.getDAO().deleteHolidaySystem(key);
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_SYSTEM_DELETE_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// 查找特定主键的节假日对象
	public HolidaySystemDto findByKey(Long id) throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// The DAO's result is returned unchanged, so what an unknown key yields is decided by
			// the DAO.
			HolidaySystemDto holidaySystemDto = HolidaySystemDAOFactory.getDAO()
					.findByKey(id);
			return holidaySystemDto;
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_SYSTEM_FIND_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// 获取节假日的信息列表(Xml字符串)
	public String findHolidaySystemXml(Long id) throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// Only SQLException is mapped, so an unchecked error raised while HolidayXml builds
			// the string propagates without being wrapped.
			HolidaySystemDto[] holidaySystemDtoes = HolidaySystemDAOFactory.getDAO()
					.findHolidaySystemDtoes(id);
			String xmlString = HolidayXml.HolidaySystemToXml(holidaySystemDtoes);
			return xmlString;
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_SYSTEM_FIND_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// 获取节假日的信息列表(HolidayDto[])
	public HolidaySystemDto[] findHolidaySystems() throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			HolidaySystemDto[] holidaySystemDtoes = HolidaySystemDAOFactory.getDAO()
					.findHolidaySystems();
			return holidaySystemDtoes;
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_SYSTEM_FIND_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// name的唯一性检验
	public boolean isExistHolidaySystemName(String holidaySystemName, Long id)
			throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// The id is forwarded together with the name, and a lookup failure is reported as
			// HOLIDAY_SYSTEM_FIND_ERROR.
			return HolidaySystemDAOFactory.getDAO().isExistHolidaySystemName(
					holidaySystemName, id);
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_SYSTEM_FIND_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// 检测时间与现有节假日是否有重复
	public boolean isTimeExist(Date timeDate, Long id, String operType)
			throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// Both time checks are answered by the holiday-system DAO, but their failures are
			// reported with HOLIDAY_FIND_ERROR rather than a holiday-system code.
			return HolidaySystemDAOFactory.getDAO().isTimeExist(timeDate, id, operType);
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_FIND_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// 检测时间是否在binTime与endTime之间
	public boolean isTimeInclude(Date binTime, Date endTime, Long holidaySystemId,
			String operType) throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// All four arguments are forwarded unchanged; how the bounds are compared is up to the
			// DAO.
			return HolidaySystemDAOFactory.getDAO().isTimeInclude(binTime, endTime,
					holidaySystemId, operType);
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_FIND_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// 添加节假日
	public HolidayDto addHoliday(HolidayDto holidayDto) throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// Uses the same key-first order as addHolidaySystem, drawing from the UOS_HOLIDAY
			// sequence. The setId call changes the caller's DTO before the insert runs.
			long id = SequenceGenerator.getSequenceValue("UOS_HOLIDAY",
					8);
			holidayDto.setId(new Long(id));
			HolidayDto returnHolidayDto = HolidayManagerDAOFactory.getDAO().addHoliday(
					holidayDto);
			return returnHolidayDto;
		} catch (UOSException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.SEQUENCE_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_ADD_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// 修改节假日
	public HolidayDto updateHoliday(HolidayDto holidayDto) throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// RequiredException is caught separately from SQLException so a missing field reports
			// FIELD_REQUIRED_ERROR and a database failure reports HOLIDAY_UPDATE_ERROR.
			HolidayDto returnHolidayDto = HolidayManagerDAOFactory.getDAO()
					.updateHoliday(holidayDto);
			return returnHolidayDto;
		} catch (RequiredException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.FIELD_REQUIRED_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_UPDATE_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}

	}

	// 删除节假日
	public void deleteHoliday(Long id) throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// Removes a single holiday by id through the holiday DAO; failures map to
			// HOLIDAY_DELETE_ERROR.
			HolidayManagerDAOFactory.getDAO().deleteHoliday(id);
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_DELETE_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}

	}

	// 获得特定体系节假日的信息列表(Xml字符串)
	public String findHolidayXml(Long holidaySystemId) throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// This is the holiday counterpart of findHolidaySystemXml: it loads one system's
			// holidays and serializes them with HolidayToXml.
			HolidayDto[] holidayDtoes = HolidayManagerDAOFactory.getDAO()
					.findHolidayDtoes(holidaySystemId);
			String xmlString = HolidayXml.HolidayToXml(holidayDtoes);
			return xmlString;
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_FIND_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}

	}

	// 获得特定体系节假日的信息列表(HolidayDto[])
	public HolidayDto[] findHolidays(Date startTime) throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// The DAO receives startTime as its only filter; no holiday-system id is passed.
			HolidayDto[] holidayDtoes = HolidayManagerDAOFactory.getDAO()
					.findHolidays(startTime);
			return holidayDtoes;
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_FIND_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	// 唯一性检验
	public boolean isExistHolidayName(String name,Long holidaySystemId)
			throws WorkTimeException {
		WorkTimeError error = null;
		WorkTimeException workTimeException = null;
		try {
			// Forwards the name together with holidaySystemId; a lookup failure maps to
			// HOLIDAY_FIND_ERROR.
			return HolidayManagerDAOFactory.getDAO().isExistHolidayName(name,
					holidaySystemId);
		} catch (SQLException e) {
			log.error(e.getMessage());
			error = new WorkTimeError(WorkTimeError.HOLIDAY_FIND_ERROR);
			workTimeException = new WorkTimeException(error, e);
			throw workTimeException;
		}
	}

	public static void main(String[] args) throws UOSException, ParseException {
		HolidayManager holidayManager = new HolidayManager();
		DateFormat df = new SimpleDateFormat("yyy-MM-dd");
		Date time3 = df.parse("2005-12-9");
		Date time4 = df.parse("2005-12-10");
	}
}
