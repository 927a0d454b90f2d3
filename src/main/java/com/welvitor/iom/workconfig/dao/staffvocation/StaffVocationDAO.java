package com.welvitor.iom.workconfig.dao.staffvocation;

import com.welvitor.iom.workconfig.dto.StaffVocationDto;

import java.sql.SQLException;

/**
 * 人员休假表(UOS_STAFF_VACATION)DAO接口
 */
public interface StaffVocationDAO {
	/**
	 * 查询指定人员的有效休假记录
	 * @param staffId 人员ID
	 * @return 休假记录数组
	 * @throws SQLException
	 */
	public StaffVocationDto[] queryStaffVocations(Long staffId) throws SQLException;


	/**
	 * 插入一条休假表记录
	 * 
	 * @param staffVocation 休假表记录对象
	 * @return 传入的休假表记录对象
	 * @throws SQLException
	 */
	public StaffVocationDto insertStaffVocation(StaffVocationDto staffVocation) throws SQLException;
	
	/**
	 * 修改一条休假表记录
	 * 
	 * @param staffVocation 休假表记录
	 * @return 传入的休假表记录对象
	 * @throws SQLException
	 */
	public StaffVocationDto updateStaffVocation(StaffVocationDto staffVocation) throws SQLException;
	
}
