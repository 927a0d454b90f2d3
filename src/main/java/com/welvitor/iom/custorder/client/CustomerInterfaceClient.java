package com.welvitor.iom.custorder.client;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.custorder.bl.CustomerInterface;
import com.welvitor.iom.custorder.dto.CustPageDto;
import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.LinkmanDto;

import java.sql.SQLException;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Delegate to CustomerInterface. Construction can fail with NamingException or UOSException, so
 * callers must handle both before any query.
 */
public class CustomerInterfaceClient {

	CustomerInterface customerInterface = null;
	private static Logger log=Logger.getLogger(CustomerInterfaceClient.class);
	public CustomerInterfaceClient() throws UOSException, NamingException {

		initialize();

	}

	private void initialize() throws UOSException, NamingException {

       customerInterface = new CustomerInterface();
		
		
	}
		
	public CustDto[] qryCustList(Param[] params) throws UOSException{
		
		return customerInterface.qryCustList(params);
	
	}
	public LinkmanDto[] qryLinkByCustId(long customerId) throws UOSException{
		
		return customerInterface.qryLinkByCustId(customerId);
	
	}
	
	/**
	 * The meaning of key depends on queryType, which is passed through unchanged.
	 */
	public CustDto qryCustDetail(String key, int queryType) throws UOSException{
		
		return customerInterface.qryCustDetail(key, queryType);
	
	}
	
	public AcctDto[] qryAcctListByCustId(long customerId) throws UOSException{
		
		return customerInterface.qryAcctListByCustId(customerId);
	
	}
	
	public AcctDto qryAcctDetail(String key, int queryType) throws UOSException{
		return customerInterface.qryAcctDetail(key, queryType);
	
	}
	
	/**
	 * 查询客户账户列表  
	 * @param params 扩展属性，以空参数（长度为0）方式调用即可，例如：new Param[0]
	 * @return 客户账户dto数组 
	 * @throws UOSException
	 */
	public AcctDto[] qryAcctList(Param[] params) throws UOSException {
		
		return customerInterface.qryAcctList(params);
		
	}
	
	/**
	 * 新增客户资料
	 *@param dto 客户dto
     *@return  客户dto
	 *@throws UOSException；TooLongException；RequiredException；SQLException
	 */
	public CustDto addCust(CustDto dto) throws UOSException,TooLongException,RequiredException,SQLException{
	 
		// Unlike the other methods, this one also declares validation and SQL exceptions from the
		// underlying add.
		return customerInterface.addCust(dto);
	}
	
	/**
	 * 新增联系人
	 *@param dto 联系人dto
     *@return  联系人dto
	 *@throws UOSException
	 */
	public LinkmanDto addLinkman(LinkmanDto dto) throws UOSException{
	 
		return customerInterface.addLinkman(dto);
	}
	
	/**
	 * 新增客户账户
	 *@param dto 客户账户dto
	 *@param custId 客户账户关联的客户id
     *@return  客户账户dto
	 *@throws UOSException
	 */
	public AcctDto addAcct(AcctDto dto,Long custId) throws UOSException{
	 
		// custId links the new account to an existing customer.
		return customerInterface.addAcct(dto, custId);
	}
	
	/**
	 * 修改客户信息
	 *@param dto 客户dto
     *@return  客户dto
	 *@throws UOSException
	 */
	public CustDto updateCust(CustDto dto) throws UOSException{
		return customerInterface.updateCust(dto);
	}
	
	
	/**
	 * 修改联系人信息
	 *@param dto 联系人dto
     *@return 联系人dto
	 *@throws UOSException
	 */
	public LinkmanDto updateLinkman(LinkmanDto dto) throws UOSException{
		return customerInterface.updateLinkman(dto);
	}
	
	/**
	 * 修改客户账号信息
	 *@param dto 客户账户dto
     *@return  客户账户dto
	 *@throws UOSException
	 */
	public AcctDto updateAcct(AcctDto dto) throws UOSException{
		return customerInterface.updateAcct(dto);
	}
	
	/**
	 * 分页查询客户
	 * @param params  客户实例扩展属性，以空参数（长度为0）方式调用即可，例如：new Param[0]
	 * @param pageNo 待取页号
	 * @param pageSize 页大小
     *@return 客户实例搜索返回dto、客户实例dto数组，请求大小，请求页号，总条数，总页数
	 *@throws UOSException
	 */
	public CustPageDto qryCustPage(Param[] params,int pageNo,int pageSize) throws UOSException{
		
		
		
		
		// Page numbering and page size validation are left to CustomerInterface.
		return customerInterface.qryCustPage(params,pageNo,pageSize);
	}
	/**
	 * 删除联系人
	 * @param linkmanId 联系人id
	 * @throws UOSException
	 */
	public void deleteLinkman(long linkmanId) throws UOSException{
		// Deletion returns nothing, so callers cannot tell from this call whether a row was
		// removed.
		customerInterface.deleteLinkman(linkmanId);
	}
}
