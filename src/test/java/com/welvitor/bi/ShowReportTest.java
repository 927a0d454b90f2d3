package com.welvitor.bi;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.web.ServletCall;
import com.zterc.uos.oaas.vo.Area;
import com.zterc.uos.oaas.vo.Staff;

import org.junit.Test;

/**
 * A report request goes on to the report server, keyed by the designer for a designer's report
 * and by the area of the session for any other.
 */
public class ShowReportTest {

	private static ServletCall call(String reportType) {
		ServletCall call = new ServletCall();
		Staff staff = new Staff();
		staff.setStaffId(new Integer(200140));
		// The staff and area ids differ, so the URL shows which key was chosen.
		Area area = new Area();
		area.setAreaId(200141);
		call.session.put("staff", staff);
		call.session.put("area", area);
		call.parameters.put("ReportItem", "Orders by day");
		call.parameters.put("ReportType", reportType);
		return call;
	}

	@Test
	public void reportIsKeyedByTheDesignerOrByTheArea() throws Exception {
		// Report type "RIM" keys the report by the staff id, passed as designer.
		ServletCall designer = call("RIM");
		new ShowReport().doFilter(designer.request(), designer.response(), null);
		// The space in ReportItem is form-encoded as "+".
		assertEquals("http://127.0.0.1:8080/BIPWeb/ReportManage/ShowReport.aspx?ReportItem=Orders+by+day&designer=200140", designer.redirect);

		// With no report type, the area id from the session is used.
		ServletCall area = call(null);
		new ShowReport().doFilter(area.request(), area.response(), null);
		assertEquals("http://127.0.0.1:8080/BIPWeb/ReportManage/ShowReport.aspx?ReportItem=Orders+by+day&AreaId=200141", area.redirect);
	}
}
