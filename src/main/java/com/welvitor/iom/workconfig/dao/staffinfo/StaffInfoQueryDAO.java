package com.welvitor.iom.workconfig.dao.staffinfo;

import com.zterc.uos.oaas.vo.Staff;
import com.welvitor.iom.workconfig.dto.StaffSkillDto;

import java.sql.SQLException;

/**
 * DISPATCH-人员资源队列DAO接口
 */
public interface StaffInfoQueryDAO {

	/**
	 * 批量查询人员的技能，按人员分组
	 * @param staffs 待查询的人员
	 * @return 人员技能数组，无结果时返回null
	 * @throws SQLException
	 */

	public StaffSkillDto[] findAbilityByStaff(Staff[] staffs)
		throws SQLException;
}
