package com.zterc.uos.oaas.web;

import java.sql.SQLException;
import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.welvitor.iom.system.dao.staffonlineinfo.StaffOnLineInfoDAOFactory;
import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.oaas.exception.OAASError;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.oaas.service.areamanager.AreaManager;
import com.zterc.uos.oaas.service.orgmanager.OrganizationManager;
import com.zterc.uos.oaas.service.staffmanager.dao.StaffDAOFactory;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.service.logger.dto.StaffOnLineInfoDto;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.web.LdapLoginManager: logs on the user
 * whom the single sign-on has already authenticated (the request's remote user, a UOS_STAFF user
 * name). It puts the staff member, their organisation and its area into the session ("staff",
 * "org", "area", and "language_code" when unset) and records the log-on (STAFF_ONLINE, through the
 * project's DAO, id from the sequence STAFF_ONLINE).
 * It is a WebController, so LogonServlet can run it: request.getRemoteUser() names the user.
 */
public class LdapLoginManager extends com.zterc.uos.runtime.WebController {

	public static final String DEFAULT_LANGUAGE = "zh_cn";

	private HttpServletRequest request;

	private HttpServletResponse response;

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Marks log-ons that were never closed (still on line) as broken off.
	 */
	public void clearBadOnlineInfo() throws SQLException {
		StaffOnLineInfoDAOFactory.getDAO().setAbnormalLog();
	}

	public void login() throws UOSException, SQLException {
		String userName = request.getRemoteUser();
		Staff staff = userName == null ? null : StaffDAOFactory.getDAO().findByUserName(userName);
		if (staff == null) {
			throw new OAASException(new OAASError("oaas-login"), "no staff member for user " + userName);
		}
		HttpSession session = request.getSession();
		session.setAttribute("staff", staff);
		Organization org = staff.getOrgId() == 0 ? null : new OrganizationManager().findByKey(staff.getOrgId());
		if (org != null) {
			session.setAttribute("org", org);
			session.setAttribute("area", new AreaManager().findByKey(org.getAreaId()));
		}
		if (session.getAttribute("language_code") == null) {
			session.setAttribute("language_code", DEFAULT_LANGUAGE);
		}
		StaffOnLineInfoDto online = new StaffOnLineInfoDto();
		online.setLogInfoId(new Long(SequenceGenerator.getSequenceValue("STAFF_ONLINE", 9)));
		online.setStaffId(new Long(staff.getStaffId().longValue()));
		online.setIp(request.getRemoteAddr());
		online.setMachineName(request.getRemoteHost());
		online.setLogOnDate(new Timestamp(System.currentTimeMillis()));
		online.setOnLineState("10A");
		StaffOnLineInfoDAOFactory.getDAO().addStaffOnLineInfo(online);
	}
}
