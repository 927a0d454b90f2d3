/*
 * Sends one SMS text to each number in smsTo. It loads the business object whose id is the SMS
 * system parameter, then reflectively calls that object's configured class and method with
 * (number, content). A missing parameter value, a missing business object or a lookup failure
 * means nothing is sent. A failure for one number is printed and the loop goes on to the next.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.client.ParameterManager;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class SmsAlertPlatform{
	private static Logger log = Logger.getLogger(SmsAlertPlatform.class.getName());
	public void sendSms(String[] smsTo, String smsContent){
		ParameterManager pm=new ParameterManager();
		BusinessObjDAO businessObjDao = BusinessObjDAOFactory.getDAO();
		/**发送短信*begin*/		
		try {
			String str_SMS = pm.findParameter("SMS").getValue();
			if(str_SMS==null){
				return;
			}
			BusinessObjDto businessObjDto = null;
			// The parameter value must parse as a Long; a non-numeric value throws and ends in the
			// outer catch's debug log.
			businessObjDto = businessObjDao.selectBusinessObjById(new Long(str_SMS));	
			if (businessObjDto!= null &&businessObjDto.getId() != null &&(businessObjDto.getClassName()!= null || businessObjDto.getMethodName() != null)) {
				Class[] parameterType;
				Object[] parameterValue;
				String className = businessObjDto.getClassName();
				String methodName = businessObjDto.getMethodName();
				//通过反射调用配置的短信发送类和方法
				for(int i=0 ; i < smsTo.length ; i++){
					parameterType = new Class[]{String.class,String.class};
					parameterValue = new Object[]{smsTo[i],smsContent};				
					try {
						Class cls = null;
						// The class is loaded and a new instance is made for each recipient, so
						// the target needs a public no-argument constructor and a public method
						// taking two Strings.
						cls = Class.forName(className);	
						Method method = cls.getMethod(methodName, parameterType);
						method.invoke(cls.newInstance(),parameterValue);					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}				
			}
		} catch (Exception e) {
			log.debug("---is_need_res未配置，默认是取值Y");
		}
		/**发送短信*end*/
	}
}
