package com.welvitor.iom.custorder.client;

import com.zterc.uos.UOSException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.custorder.bl.CCMQuery;
import com.welvitor.iom.custorder.dto.ServiceOrderPageDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.product.dto.DependProdInstDto;
import com.welvitor.iom.product.dto.IndepProdInstDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.product.dto.ProdInstAttrDto;
import com.welvitor.iom.product.dto.ProdInstPageDto;
import com.welvitor.iom.product.dto.ProdInstPartyDto;
import com.welvitor.iom.product.dto.ResAssignDto;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Thin delegate to CCMQuery. One CCMQuery instance is created at construction and reused for every
 * call on this client.
 */
public class CCMQueryClient {

	CCMQuery cCMQuery = null;
	private static Logger log=Logger.getLogger(CCMQueryClient.class);
	
	public CCMQueryClient() throws UOSException, NamingException {

		initialize();

	}

	private void initialize() throws UOSException, NamingException {

		cCMQuery = new CCMQuery();

	}
	
	/**
	 * 按照客户ID查询服务订单列表。
	 * @param custId 客户id
	 * @param pageNo 待取页号
	 * @param pageSize 页大小
	 * @return 服务订单搜索返回dto：服务订单list，请求大小，请求页号，总条数，总页数。
	 * @throws UOSException
	 */
	public ServiceOrderPageDto qryOrderListById(Long custId,int pageNo,int pageSize) throws UOSException {
		return cCMQuery.qryOrderListById(custId,pageNo,pageSize);
	}
	
	/**
	 * 查询服务订单详细信息
	 * @param custId 客户id
	 * @return 服务订单dto
	 * @throws UOSException
	 */
	public ServiceOrderDto qryOrderDetail(Long custId) throws UOSException{
		// The argument is passed straight through as the key for the order detail lookup.
		return cCMQuery.qryOrderDetail(custId);
	}
	
	/**
	 * 按客户ID查询客户资料下的产品实例
	 * @param custId 客户id
	 * @param pageNo 待取页数
	 * @param pageSize 页大小
	 * @param params 产品实例扩展属性，以空参数（长度为0）方式调用即可，例如：new Param[0]
	 * @return 产品实例搜索返回dto：产品实例list，请求大小，请求页号，总条数，总页数
	 * @throws UOSException
	 */
	public ProdInstPageDto qryProducInstanceListById(Long custId,int pageNo,int pageSize,Param[] params) throws UOSException{
		// params must not be null; pass new Param[0] when there are no extended attributes.
		return cCMQuery.qryProducInstanceListById(custId,pageNo,pageSize,params);
	}
	
	/**
	 * 按产品实例ID查询各种参与方的id；参与方类型指：参与者类型 1：业务办理 2：参与对象 3：地区 4：订单参与对象 5：订单其他参与者；如查询业务办理和参与对象则输入1和2
	 * @param prodInstId 产品实例id
	 * @param partyType 参与方类型
	 * @return 产品实例参与方dto
	 * @throws UOSException
	 */
	public ProdInstPartyDto qryPartyByProdInst(long prodInstId,int partyType) throws UOSException{
		// partyType follows the role codes listed above (1 to 5), the same codes matched as
		// strings in OrderQuery.
		return cCMQuery.qryPartyByProdInst(prodInstId,partyType);
	}
	
	/**
	 * 查询产品实例账户信息
	 * @param prodInstId 产品实例id
	 * @return 产品实例账户dto
	 * @throws UOSException
	 */
	public AcctDto qryAcctByProdInst(long prodInstId) throws UOSException{
		return cCMQuery.qryAcctByProdInst(prodInstId);
	}
	
	/**
	 * 查询产品实例触点信息
	 * @param prodInstId 产品实例id
	 * @param accessType 触点类型
	 * @return 产品实例触点dto
	 * @throws UOSException
	 */
	public AccessDto qryAccessByProdInst(long prodInstId,int accessType) throws UOSException{
		return cCMQuery.qryAccessByProdInst(prodInstId,accessType);
	}
	
	/**
	 * 按产品实例ID查询宽带账号信息
	 * @param prodInstId 产品实例id
	 * @return 宽带账户dto
	 * @throws UOSException
	 */
	public NbrDto qryNbrByProdInst(long prodInstId) throws UOSException{
		return cCMQuery.qryNbrByProdInst(prodInstId);
	}
	
	/**
	 * 按产品实例ID查询产品属性
	 * @param prodInstId 产品实例id
	 * @return 产品属性dto数组
	 * @throws UOSException
	 */
	public ProdInstAttrDto[] qryProdInstAttrsByProdInst(long prodInstId) throws UOSException{
		return cCMQuery.qryProdInstAttrsByProdInst(prodInstId);
	}
	
	/**
	 * 按产品实例ID查询依赖产品实例
	 * @param prodInstId 产品实例id
	 * @return 依赖产品实例dto数组
	 * @throws UOSException
	 */
	public DependProdInstDto[] qryDepProdInstsByProdInst(long prodInstId) throws UOSException{
		return cCMQuery.qryDepProdInstsByProdInst(prodInstId);
	}
	
	/**
	 * 按产品实例ID查询资源占用信息
	 * @param prodInstId 产品实例id
	 * @return 资源占用dto
	 * @throws UOSException
	 */
	public ResAssignDto qryResAssignByProdInst(long prodInstId) throws UOSException{
		return cCMQuery.qryResAssignByProdInst(prodInstId);
	}
	
	/**
	 * 按产品实例ID查询SLA信息
	 * @param prodInstId 产品实例id
	 * @return 销售品实例dto
	 * @throws UOSException
	 */
	public IndepProdInstDto qryIndepProdInstByProdInst(long prodInstId) throws UOSException{
		return cCMQuery.qryIndepProdInstByProdInst(prodInstId);
	}
}
