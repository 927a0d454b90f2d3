/*
 * Forwards work-configuration lookups to one WorkConfigQuery built when the client is constructed.
 * These cover dispatch rules, exchange and sub-area data, devices and the specialty list.
 * Arguments pass through in order and results return unchanged. Nothing is caught, so the
 * delegate's WorkConfigException and UOSException reach the caller as thrown.
 */
package com.welvitor.iom.workconfig.client;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.dto.ResSvcDetailDto;
import com.welvitor.iom.workconfig.bl.WorkConfigException;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Client facade over WorkConfigQuery.
 */

public class WorkConfigQueryClient {
	
	/**
	 * Delegate set during construction; if creating it throws, no client exists.
	 */
	WorkConfigQuery workConfigQuery = null;
	
    private static Logger log = Logger.getLogger(WorkConfigQueryClient.class);
	
	public WorkConfigQueryClient()  throws UOSException, NamingException{

		initialize();

	}

	private void initialize() throws UOSException, NamingException {
       
        	workConfigQuery = new WorkConfigQuery();
                   
     }
	
	
	/**
	 * 获取“可使用”和其它状态的调度规则
	 *
	 * @return
	 * @exception WorkConfigException, UOSException
	 */
	public DispatchRuleDto[] qryDispatchRule(Long areaId,Long specId,Long tacheId,Long staffId)  
	throws  WorkConfigException, UOSException {
		
		return workConfigQuery.qryDispatchRule(areaId,specId, tacheId,staffId);
	}
	
	
	
	
	
	/**
	 * 根据地域和专业id获取所有子地域信息
	 *
	 * @param exchId
	 * @param specId
	 * @return
	 * @exception WorkConfigException, UOSException
	 */
	public   String queryExchInfo(Long exchId, Long specId) throws  WorkConfigException, UOSException {
		
		// The client name differs from the delegate method it calls, query_A_ExchInfo.
		return workConfigQuery.query_A_ExchInfo(exchId,specId);
	}
	 
	
	/**
	 * 查询 对应 地区下各种专业的设备
	 */
	public ResSvcDetailDto[] queryDeviceId(Long areaId, Long specId, String prodType) throws UOSException{
		return workConfigQuery.queryDeviceId(areaId,specId,prodType);
	}
	
	
	/**
	 * 
	 * 根据传递的地市id查询该地市的县
	 * @param areaCode
	 * @return
	 * @throws UOSException
	 */
	public  String findSubAreasXml(Long areaCode) throws UOSException{ 
		 
		 
		// A Long is forwarded even though the parameter is named areaCode.
		return workConfigQuery.findSubAreasXml(areaCode);
		
 	}
	 

	 
	/**
	 * 通过地域ID 查询 局向
	 * @param areaCode 地域CODE
	 * @return
	 * @throws UOSException
	 */
	public String qryExchByAreaId(String areaCode) throws UOSException{
		 
		// Here the area is a String code, not a Long id.
		return workConfigQuery.qryExchByAreaId(areaCode);
	}
	
	 
	/**
	* 查寻专业列表
	* @return
	* @throws UOSException
	*/
	public String qrySpecialtyList() throws UOSException{
		return    workConfigQuery.qrySpecialtyList();
			 
	}
	   
}
