/*
 * Provides two single-sign-on helpers. validateLoginKey asks a remote SOAP service whether a login
 * key is valid for a URL, reading the service endpoint from the UOS configuration entry
 * CRM_OSS_SERVICE. queryStaffNameByIDCard fetches staff login information for an ID card number
 * through a DAO. The class keeps no state between calls.
 */
package com.welvitor.iom.web;

import com.zterc.uos.oaas.vo.StaffLogInfo;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.system.dao.staffonlineinfo.StaffOnLineInfoDAOFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.log4j.Logger;

public class SSOClient {
	private static final Logger logger = Logger.getLogger(SSOClient.class);

    public SSOClient(){
    	
    }
	public Boolean validateLoginKey(String url, String key) throws ServiceException, MalformedURLException, 
	RemoteException, SQLException {
		// The endpoint is read from configuration on every call. A null or malformed value makes
		// new URL throw MalformedURLException.
		String ossUrl = OrderQueryDAOFactory.getDAO().queryUosConfig("CRM_OSS_SERVICE"); 
		System.out.println("____________"+ ossUrl);
        Service service = new Service();
        Call call = (Call) service.createCall();
        call.setTargetEndpointAddress(new URL(ossUrl));
        call.setOperationName( new QName("SSOLoginKeyValidatorService", "validLoginKey"));
        // The two string parameters are sent in declaration order, url then key, matching the
        // invoke argument array below.
        call.addParameter( "arg1", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter( "arg2", XMLType.XSD_STRING, ParameterMode.IN);
		
        // The reply is mapped to xsd:boolean, which is why the invoke result is cast to Boolean.
        call.setReturnType(XMLType.XSD_BOOLEAN);
		
        Boolean ret = (Boolean) call.invoke(new Object[] {url, key} );
        System.out.println("web service return value is " + ret);

        return ret;
	}
	
	public  StaffLogInfo queryStaffNameByIDCard(String idCardNo) throws SQLException{
		StaffLogInfo logInfo = null;
		if (logger.isDebugEnabled()) {
			logger.debug("ID CardNo is " + idCardNo);
        }
		logInfo = StaffOnLineInfoDAOFactory.getDAO().getStaffNameByIDCard(idCardNo);
		// The DAO result is returned as it is. It is dereferenced here only when debug logging is
		// enabled.
		if (logger.isDebugEnabled()) {
			logger.debug("Staff Name is " + logInfo.getUserName());
        }
		return logInfo;
	}
}
