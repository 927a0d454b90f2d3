/*
 * Redirects each filtered request to the report page on a host taken from the _REPORT_HOST
 * parameter, building the query from the request's ReportItem and ReportType and from the staff or
 * area stored in the session. init must run before doFilter, since filterConfig is only used to
 * log failures. The chain is not invoked, so the redirect is the whole response.
 */
package com.welvitor.bi;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.oaas.vo.Area;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.oaas.vo.Staff;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ShowReport extends HttpServlet implements Filter {
	/**
	 * Set by init; read only in doFilter's catch blocks to reach the servlet context log.
	 */
	private FilterConfig filterConfig;

	public ShowReport() {
		super();
	}

	public void destroy() {
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

	public void doFilter(ServletRequest request, ServletResponse response,
						FilterChain chain) {
		try	{
			HttpServletRequest httpRequest = (HttpServletRequest) request;
			HttpServletResponse httpResposne = (HttpServletResponse) response;
			HttpSession session = httpRequest.getSession();
			Organization org = 
				 (Organization) session.getAttribute("org");
			Area area = 
				 (Area) session.getAttribute("area");
			Staff staff = 
				 (Staff) session.getAttribute("staff");
			
			ParameterManager pm = new ParameterManager();
			ParameterDTO pDto = null;
			pDto = pm.findParameter("_REPORT_HOST");
			String portalHost = "";
			if(pDto!=null){
				portalHost = pDto.getValue();					
			}			
			String reportItem = httpRequest.getParameter("ReportItem");
			if (reportItem != null) {
				// Encoded as UTF-8 so characters such as & or spaces stay inside the one query
				// value; a missing item stays null and is written into the URL as the text null.
				reportItem = URLEncoder.encode(reportItem, "UTF-8");
			}
			String reportType = httpRequest.getParameter("ReportType");
			String detailURL = null;
			
			// Only ReportType RIM passes the session staff id as designer; any other value, or
			// none, passes the session area id, so the matching session attribute must be set.
			if (reportType != null && reportType.equals("RIM")) {
				detailURL = 
								   "http://" +
								   portalHost +
								   "/BIPWeb/ReportManage/ShowReport.aspx?ReportItem=" +
								   reportItem + "&designer=" +staff.getStaffId();
			} else {
				detailURL = 
								   "http://" +
								   portalHost +
								   "/BIPWeb/ReportManage/ShowReport.aspx?ReportItem=" +
								   reportItem + "&AreaId=" + area.getAreaId();
			}
			httpResposne.sendRedirect(detailURL);
		} catch (IOException e) {
			filterConfig.getServletContext().log(e.getMessage());
		}catch (UOSException e) {
			filterConfig.getServletContext().log(e.getMessage());
		}
	}
}
