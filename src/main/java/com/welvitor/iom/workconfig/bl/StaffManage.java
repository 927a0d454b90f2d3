/*
 * Staff vacation records are read, inserted and updated through the DAO from
 * StaffVocationDAOFactory. Unlike the other business classes here, SQLException is passed to the
 * caller rather than wrapped. An insert first takes a new id from the UOS_STAFF_VACATION sequence
 * and sets it on the DTO.
 */
package com.welvitor.iom.workconfig.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.welvitor.iom.workconfig.dao.staffvocation.StaffVocationDAO;
import com.welvitor.iom.workconfig.dao.staffvocation.StaffVocationDAOFactory;
import com.welvitor.iom.workconfig.dto.StaffVocationDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class StaffManage {
	private static Logger log = Logger.getLogger(StaffManage.class.getName());
	public StaffManage() {
	}

	public StaffVocationDto[] queryStaffVocations(Long staffId)
			throws SQLException {
		return StaffVocationDAOFactory.getDAO().queryStaffVocations(staffId);
	}

	public StaffVocationDto insertStaffVocation(
			StaffVocationDto staffVocationDto) throws SQLException,
			UOSException {
		StaffVocationDAO dao = StaffVocationDAOFactory.getDAO();
		// The id is drawn before the DAO call, so a sequence failure raises UOSException with no
		// insert tried. Any id already on the caller's DTO is overwritten in place.
		long l = SequenceGenerator.getSequenceValue("UOS_STAFF_VACATION",
				9);
		staffVocationDto.setId(new Long(l));
		return dao.insertStaffVocation(staffVocationDto);		

	}

	public StaffVocationDto updateStaffVocation(
			StaffVocationDto staffVocationDto) throws SQLException,
			UOSException {
		return StaffVocationDAOFactory.getDAO().updateStaffVocation(
				staffVocationDto);
	}

}
