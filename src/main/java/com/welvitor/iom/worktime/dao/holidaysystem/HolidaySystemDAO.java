package com.welvitor.iom.worktime.dao.holidaysystem;

import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.worktime.dto.HolidaySystemDto;

import java.sql.SQLException;
import java.util.Date;

/**
 * Data access for holiday systems; rows use state 10A for active and 10X for deleted, and deletion
 * never removes a row.
 */
public interface HolidaySystemDAO {

	/**
	 * Stores the dto as given, so the caller must supply the ID; returns the same dto, without
	 * state or dates filled in.
	 */
	public HolidaySystemDto addHolidaySystem(HolidaySystemDto holidaySystemDto)
			throws SQLException, RequiredException;


	/**
	 * Rewrites name, flag, dates, oper type and comments of the row with the dto's ID; org, state
	 * and creation date are kept.
	 */
	public HolidaySystemDto updateHolidaySystem(HolidaySystemDto
			holidaySystemDto) throws SQLException, RequiredException;

	/**
	 * Marks the holiday system as deleted instead of removing the row.
	 */
	public void deleteHolidaySystem(Long holidaySystemId) throws SQLException;

	/**
	 * Returns null when no row has this ID, including rows already marked deleted.
	 */
	public HolidaySystemDto findByKey(Long holidaySystemId) throws SQLException;

	/**
	 * Active holiday systems of the given organization.
	 */
	public HolidaySystemDto[] findHolidaySystemDtoes(Long orgId)
			throws SQLException;

	/**
	 * Whether another non-deleted holiday system already uses this name.
	 */
	public boolean isExistHolidaySystemName(String holidaySystemName,
			Long holidaySystemId) throws SQLException;

	/**
	 * Whether another non-deleted holiday system of a different oper type
	 * covers the given time.
	 */
	public boolean isTimeExist(Date currTime, Long holidaySystemId,
			String operType) throws SQLException;

	/**
	 * Whether another non-deleted holiday system of a different oper type
	 * lies completely within the given period.
	 */
	public boolean isTimeInclude(Date beginDate, Date endDate,
			Long holidaySystemId, String operType) throws SQLException;

	/**
	 * All active holiday systems.
	 */
	public HolidaySystemDto[] findHolidaySystems() throws SQLException;

}
