/*
 * Declares storage operations for work-time records: create, update, delete, lookup by ID, lists
 * by organization or by a moment in time, and checks for name or time-range clashes, each clash
 * check also offered limited to one organization. Every clash check takes the ID of the record
 * being saved so that record is left out.
 */
package com.welvitor.iom.worktime.dao.worktime;

import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.worktime.dto.WorkTimeDto;

import java.sql.SQLException;
import java.util.Date;

public interface WorkTimeDAO {

	public WorkTimeDto addWorkTime(WorkTimeDto dto) throws SQLException,
			RequiredException;

	public WorkTimeDto updateWorkTime(WorkTimeDto dto) throws SQLException,
			RequiredException;

	public void deleteWorkTime(Long workTimeId) throws SQLException;

	public WorkTimeDto findByKey(Long workTimeId) throws SQLException;

	/*
	 * 判断名称是否已经存在
	 */
	public boolean isExistWorkTimeName(String workTimeName, Long workTimeId)
			throws SQLException;

	public boolean isExistWorkTimeNameSameOrg(String workTimeName, Long orgId,
			Long workTimeId) throws SQLException;

	/*
	 * check the input time is exist
	 */
	public boolean isTimeExist(Date inputTime, Long workTimeId)
			throws SQLException;

	public boolean isTimeExistSameOrg(Date inputTime, Long orgId,
			Long workTimeId) throws SQLException;

	/**
	 * Returns true when another record's range lies wholly inside effTime to expTime, the case the
	 * point check isTimeExist cannot catch.
	 */
	public boolean isTimeInclude(Date effTime, Date expTime, Long workTimeId)
			throws SQLException;

	public boolean isTimeIncludeSameOrg(Date effTime, Date expTime,
			Long org_id, Long workTimeId) throws SQLException;

	public WorkTimeDto[] findWorkTimeDtoes(Long orgId) throws SQLException;

	public WorkTimeDto[] findActiveWorkTimes(Date currentDate)
			throws SQLException;
}
