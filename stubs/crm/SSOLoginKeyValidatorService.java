package crm;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the CRM's single-sign-on service that SSOClient.validateLoginKey calls (the setting
 * CRM_OSS_SERVICE points at it): answers the SOAP call validLoginKey(arg1, arg2). The sign-on server
 * is not in the tree and issues no keys here, so every key is refused (false).
 */
public class SSOLoginKeyValidatorService extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/xml; charset=UTF-8");
		response.getWriter().write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body><ns1:validLoginKeyResponse xmlns:ns1=\"SSOLoginKeyValidatorService\""
				+ " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
				+ "<validLoginKeyReturn xsi:type=\"xsd:boolean\">false</validLoginKeyReturn>"
				+ "</ns1:validLoginKeyResponse></soapenv:Body></soapenv:Envelope>");
	}
}
