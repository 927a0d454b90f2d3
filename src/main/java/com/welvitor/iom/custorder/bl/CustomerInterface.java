/*
 * Business-layer entry points for customer, linkman, account and certificate-type data, plus an
 * in-progress order lookup and a reflective call to a configured component. Each method fetches
 * its DAO from a factory on every call, and only the static logger is shared. List queries turn
 * the DAO's List into a typed array. Create methods draw new ids from named SequenceGenerator
 * sequences and set them on the passed DTO before inserting it. Most methods wrap SQLException in
 * SystemException and rethrow RequiredException and TooLongException unchanged; getOnRoadOrderCode
 * instead logs and rethrows SQLException itself.
 */
package com.welvitor.iom.custorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.custorder.dao.acct.AcctDAO;
import com.welvitor.iom.custorder.dao.acct.AcctDAOFactory;
import com.welvitor.iom.custorder.dao.cust.CustDAO;
import com.welvitor.iom.custorder.dao.cust.CustDAOFactory;
import com.welvitor.iom.custorder.dao.linkman.LinkmanDAO;
import com.welvitor.iom.custorder.dao.linkman.LinkmanDAOFactory;
import com.welvitor.iom.custorder.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.custorder.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.custorder.dto.CertTypeDto;
import com.welvitor.iom.custorder.dto.CustPageDto;
import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.LinkmanDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CustomerInterface {

	private static Logger log = Logger.getLogger(
		 CustomerInterface.class.getName());


	/**
	 * 根据客户信息简单查询客户信息列表，返回客户信息列表
	 * 
	 */
	public CustDto[] qryCustList( Param[] conds ) throws UOSException {

		CustDAO dao = CustDAOFactory.getDAO();
		List listCustDto = null;
		CustDto[] arrayCustDto = null;
		try {
			listCustDto = dao.selectCustList( conds );
			// A sized array is passed to toArray so the result has the exact element type; an
			// empty list yields an empty array, not null.
			arrayCustDto = (CustDto[]) listCustDto.toArray(
				new CustDto[listCustDto.size()]);

		} catch(SQLException e) {
			throw new SystemException ( e );
		}

		return arrayCustDto;

	}

	/**
	 * 根据客户ID查询客户所有联系人，返回联系人信息列表
	 * 
	 */
	public LinkmanDto[] qryLinkByCustId( long custId ) throws UOSException {

		LinkmanDAO dao = LinkmanDAOFactory.getDAO();
		List listLinkmanDto = null;
		LinkmanDto[] arrayLinkmanDto = null;
		try {
			listLinkmanDto = dao.selectLinkByCustId( custId );
			arrayLinkmanDto = (LinkmanDto[]) listLinkmanDto.toArray(
				new LinkmanDto[listLinkmanDto.size()]);

		} catch ( RequiredException rex ) {
			// RequiredException is passed through as is; only SQLException is wrapped into
			// SystemException below.
			throw rex;
		} catch ( SQLException e ) {
			throw new SystemException ( e );
		}

		return arrayLinkmanDto;

	}

	/**
	 * 根据客户编码（可以是唯一标识客户的其他信息）查询客户详细信息，返回客户明细信息
	 * 
	 */
	public CustDto qryCustDetail( String custCode,
								  int areaFlag ) throws UOSException {

		CustDAO dao = CustDAOFactory.getDAO();
		CustDto custDto = null;
		try {
			// areaFlag goes straight to the DAO, which decides how custCode is matched.
			custDto = dao.selectCustDetail(custCode, areaFlag);

		} catch ( RequiredException rex ) {
			throw rex;
		} catch ( SQLException e ) {
			throw new SystemException ( e );
		}

		return custDto;

	}
	
	/**
	 * 根据客户id查询客户详细信息，返回客户明细信息
	 * 
	 */
	public CustDto qryCustDetailById( Long custId ) throws UOSException {

		CustDAO dao = CustDAOFactory.getDAO();
		CustDto custDto = null;
		try {
			custDto = dao.selectCustDetailById(custId);

		} catch ( RequiredException rex ) {
			throw rex;
		} catch ( SQLException e ) {
			throw new SystemException ( e );
		}

		return custDto;

	}

	/**
	 * 根据客户ID查询客户下所有账户
	 * 
	 */
	public AcctDto[] qryAcctListByCustId( long custId ) throws UOSException {

		AcctDAO dao = AcctDAOFactory.getDAO();
		List listAcctDto = null;
		AcctDto[] arrayAcctDto = null;
		try {
			listAcctDto = dao.selectAcctByCustId( custId );
			arrayAcctDto = (AcctDto[]) listAcctDto.toArray(
				new AcctDto[listAcctDto.size()]);

		} catch ( SQLException e ) {
			throw new SystemException ( e );
		}

		return arrayAcctDto;

	}

	/**
	 * 获得账户明细信息
	 * 
	 */
	public AcctDto qryAcctDetail( String acctCode,
								  int acctFlag ) throws UOSException {

		AcctDAO dao = AcctDAOFactory.getDAO();
		AcctDto acctDto = null;
		try {
			acctDto = dao.selectAcctDetail(acctCode, acctFlag);

		} catch ( SQLException e ) {
			throw new SystemException ( e );
		}

		return acctDto;

	}

	/**
	 * 根据条件查询账户列表
	 * 
	 */
	public AcctDto[] qryAcctList( Param[] conds ) throws UOSException {

		AcctDAO dao = AcctDAOFactory.getDAO();
		List listAcctDto = null;
		AcctDto[] arrayAcctDto = null;
		try {
			listAcctDto = dao.selectAcctList( conds );
			arrayAcctDto = (AcctDto[]) listAcctDto.toArray(
				new AcctDto[listAcctDto.size()]);

		} catch ( SQLException e ) {
			throw new SystemException ( e );
		}

		return arrayAcctDto;

	}


	/**
	 * 新建客户，同时填入客户联系人，返回客户信息
	 * 
	 */
	public CustDto addCust( CustDto custDto ) throws UOSException, TooLongException,
		RequiredException, SQLException {

		CustDAO customerDAO = CustDAOFactory.getDAO();
		LinkmanDAO linkmanDAO = LinkmanDAOFactory.getDAO();
		CustDto custDtoRtn = null;

		try {
			// The customer code is generated from the area id before anything is inserted, and it
			// always replaces any code already on the DTO; addCustWithCode keeps a supplied one.
			String custCode = customerDAO.generatCustCode(custDto.getAreaId());
			custDto.setCustCode(custCode);
		} catch ( UOSException e ) {
			throw e;
		}

		try {

			if (custDto != null) {
				// The new id is set on the DTO before insertCust so the same id can be copied onto
				// the linkman further down.
				Long custId = new Long(
					SequenceGenerator.getSequenceValue("PM_CUST", 9));
				custDto.setId(custId);
				customerDAO.insertCust(custDto);

			} else {
				return null;
			}

			custDtoRtn = custDto;

			// A linkman id is drawn from the sequence even when no linkman ends up being stored.
			Long linkmanId = new Long(
				SequenceGenerator.getSequenceValue("PM_LINKMAN", 9));
			LinkmanDto linkmanDto = null;
			// Only the first linkman is stored; a null or empty linkman array stores none.
			if (custDto.getLinkmanDtos() != null && custDto.getLinkmanDtos().length > 0
				&& custDto.getLinkmanDtos()[0] != null) {
				linkmanDto = custDto.getLinkmanDtos()[0];
				linkmanDto.setId(linkmanId);
				linkmanDto.setCustId(custDto.getId());
				linkmanDAO.insertLinkman(linkmanDto);

			}

		} catch (TooLongException aex) {
			throw aex;
		} catch (RequiredException aex) {
			throw aex;
		} catch (SQLException e) {
			throw new SystemException ( e );
		}

		// Returns the same object that was passed in, now carrying the generated code and ids.
		return custDtoRtn;

	}
	
	/**
	 * Like addCust, but a non-empty customer code on the DTO is kept, and a code is generated only
	 * when it is null or empty. It also inserts the customer manager first. The manager id is read
	 * back from the manager object after insertCustManager and copied onto the customer, so
	 * insertCustManager must fill that id in.
	 */
	public CustDto addCustWithCode( CustDto custDto ) throws UOSException, TooLongException,
	RequiredException, SQLException {

	CustDAO customerDAO = CustDAOFactory.getDAO();
	LinkmanDAO linkmanDAO = LinkmanDAOFactory.getDAO();
	CustDto custDtoRtn = null;

	try {
		if(custDto.getCustCode() == null || "".equals(custDto.getCustCode())) {
	    	try {
				String custCode = customerDAO.generatCustCode(custDto.getAreaId());
				custDto.setCustCode(custCode);
			} catch ( UOSException e ) {
				throw e;
			}
		}
	
		if (custDto != null) {
			//新增一条销售客户经理信息
			customerDAO.insertCustManager(custDto.getCustManagerDto());
			
			//获取最新CustManager的id设置到Cust里
			custDto.setCustManagerId(custDto.getCustManagerDto().getId());
			
			Long custId = new Long(
				SequenceGenerator.getSequenceValue("PM_CUST", 9));
			custDto.setId(custId);
			customerDAO.insertCust(custDto);
		} else {
			return null;
		}

		custDtoRtn = custDto;

		Long linkmanId = new Long(
			SequenceGenerator.getSequenceValue("PM_LINKMAN", 9));
		LinkmanDto linkmanDto = null;
		// Same first-linkman rule as addCust: only element 0 is stored, and only if it is
		// non-null.
		if (custDto.getLinkmanDtos() != null && custDto.getLinkmanDtos().length > 0
			&& custDto.getLinkmanDtos()[0] != null) {
			linkmanDto = custDto.getLinkmanDtos()[0];
			linkmanDto.setId(linkmanId);
			linkmanDto.setCustId(custDto.getId());
			linkmanDAO.insertLinkman(linkmanDto);
		}

	} catch (TooLongException aex) {
		throw aex;
	} catch (RequiredException aex) {
		throw aex;
	} catch (SQLException e) {
		throw new SystemException ( e );
	}

	return custDtoRtn;

}
	
	/**
     * 记录接入系统传递的客户信息,存在客户资料则修改，不存在客户资料则新增
     * 
     * 
     */
    public CustDto insertCust(CustDto custDto)
        throws UOSException,
        TooLongException,
        RequiredException,
        SQLException {
       
    	CustDAO customerDAO = CustDAOFactory.getDAO();
		LinkmanDAO linkmanDAO = LinkmanDAOFactory.getDAO();
		CustDto custDtoTemp = null;
		
        try {        	
        	// Matching is by customer code only: no match inserts a new customer, and a match
        	// updates the existing row.
        	custDtoTemp = customerDAO.selectCustByCustCode(custDto.getCustCode());
        	
        	if(custDtoTemp == null){
        		log.info("新增客户");
        		log.info(custDto.getAreaId());
        		// In the insert branch the CRM customer id is the new sequence id as text, so id
        		// 1024 gives "1024".
        		Long custId = new Long(SequenceGenerator.getSequenceValue("PM_CUST",9));
        		custDto.setId(custId);
        		custDto.setCrmCustId(custId.toString());
        		customerDAO.insertCust(custDto);
        		
                // Unlike addCust, a linkman id is drawn only when the array has at least one
                // element; the linkman is then stored only if element 0 is non-null.
                if(custDto.getLinkmanDtos()!= null && custDto.getLinkmanDtos().length>0){
                	Long linkmanId = new Long(SequenceGenerator.getSequenceValue("PM_LINKMAN",9));
                	LinkmanDto linkmanDto = null;
                	if(custDto.getLinkmanDtos()[0] != null) {                		
                		linkmanDto = custDto.getLinkmanDtos()[0];
                		linkmanDto.setId(linkmanId);
        	            linkmanDto.setCustId(custId);
        	            // A missing sex defaults to "F" here, while saveCust uses "1".
        	            if(linkmanDto.getSex() == null){
        	            	linkmanDto.setSex("F");
        	            }
        	            linkmanDAO.insertLinkman(linkmanDto);
                	}
                }
        		
        	}else{
        		// The update branch reuses the existing row's id and sets the CRM customer id to
        		// the customer code instead of a sequence id. Linkmen are left untouched.
        		custDto.setId(custDtoTemp.getId());
        		log.info(custDto.getAreaId());
        		custDto.setCrmCustId(custDto.getCustCode());
        		customerDAO.updateCustByCrmId(custDto);
        	}
            // The passed DTO is returned in both branches, with its id filled in.
            return custDto;
        } catch (TooLongException aex) {
            throw aex;
        } catch (RequiredException aex) {
            throw aex;
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

	/**
	 * 新建联系人，返回联系人信息
	 * 
	 */
	public LinkmanDto addLinkman( LinkmanDto linkmanDto ) throws UOSException {

		LinkmanDAO dao = LinkmanDAOFactory.getDAO();
		LinkmanDto linkmanDtoRtn = null;

		try {

			// A null DTO returns null without drawing a sequence value. The linkman's customer id
			// is not set here, so the caller must supply it.
			if (linkmanDto != null) {
				//获得序列PM_LINKMAN的下一个值
				Long linkmanId = new Long(
					SequenceGenerator.getSequenceValue("PM_LINKMAN", 9));
				linkmanDto.setId(linkmanId);
				dao.insertLinkman(linkmanDto);

				linkmanDtoRtn = linkmanDto;

			}

		} catch (TooLongException aex) {
			throw aex;
		} catch (RequiredException aex) {
			throw aex;
		} catch (SQLException e) {
			throw new SystemException ( e );
		}

		return linkmanDtoRtn;

	}

	/**
	 * 根据客户编号新建账户，返回账户信息
	 * 
	 */
	public AcctDto addAcct( AcctDto acctDto, Long custId ) throws UOSException {

		AcctDAO dao = AcctDAOFactory.getDAO();
		AcctDto acctDtoRtn = null;
		try {
			//根据客户编号生成账户编号
			String acctCode = dao.generatAcctNbr(custId);
			if (acctDto != null) {
				//获得序列PM_ACCT的下一个值
				Long acctId = new Long(
					SequenceGenerator.getSequenceValue("PM_ACCT", 9));
				acctDto.setId(acctId);
				acctDto.setAcctNbr(acctCode);
				dao.insertAcct(acctDto);

				acctDtoRtn = acctDto;

			}

		} catch (TooLongException aex) {
			throw aex;
		} catch (RequiredException aex) {
			throw aex;
		} catch (SQLException e) {
			throw new SystemException ( e );
		}

		return acctDtoRtn;

	}

	/**
	 * 更新客户信息，返回客户信息
	 * 
	 */
	public CustDto updateCust( CustDto custDto ) throws UOSException {

		CustDAO dao = CustDAOFactory.getDAO();
		CustDto custDtoRtn = null;

		try {
			dao.updateCust(custDto);
			// Returns the same DTO that was passed in; nothing is re-read after the update.
			custDtoRtn = custDto;
			
		} catch (TooLongException aex) {
			throw aex;
		} catch (RequiredException aex) {
			throw aex;
		} catch (SQLException e) {
			throw new SystemException ( e );
		}

		return custDtoRtn;

	}
    /**
     *转入时修改客户信息
     * 
     */
    public CustDto saveCust(CustDto custDto)throws UOSException{  
    	
    	LinkmanDto linkmanDto=null;
    	
    	CustDAO customerDAO = CustDAOFactory.getDAO();
		LinkmanDAO linkmanDAO = LinkmanDAOFactory.getDAO();
		
		// Steps run in a fixed order: insert the manager, copy its id onto the customer, generate
		// a code only if none is set, update the customer, then insert or update the first
		// linkman. The linkman lookup and the linkman's customer id both come from
		// custDto.getId(), so the caller must supply that id.
		try{
			//新增一条销售客户经理信息
			customerDAO.insertCustManager(custDto.getCustManagerDto());
			
			//获取最新CustManager的id设置到Cust里
			custDto.setCustManagerId(custDto.getCustManagerDto().getId());
			
			if(custDto.getCustCode() == null || "".equals(custDto.getCustCode())) {
		    	try {
					String custCode = customerDAO.generatCustCode(custDto.getAreaId());
					custDto.setCustCode(custCode);
				} catch ( UOSException e ) {
					throw e;
				}
			}
			//更新客户信息
			customerDAO.updateCust(custDto);
			
			//更新联系人信息
			if(custDto.getLinkmanDtos()!= null && custDto.getLinkmanDtos().length>0){
	        	// This id is drawn whenever the array is non-empty, but it is used only on the
	        	// insert path below.
	        	Long linkmanId = new Long(SequenceGenerator.getSequenceValue("PM_LINKMAN",9));
	        	if(custDto.getLinkmanDtos()[0] != null) {
	        		linkmanDto = custDto.getLinkmanDtos()[0];
	        		linkmanDto.setCustId(custDto.getId());
	        		if(linkmanDto.getSex() == null){
	        			linkmanDto.setSex("1");
	        		}
	        		// The existing linkmen decide between insert and update. With none, the
	        		// incoming linkman is inserted under the new id. Otherwise only the first
	        		// returned linkman is overwritten: existing ids 5 and 7 give the incoming
	        		// linkman id 5 and leave 7 unchanged.
	        		List linkmans = linkmanDAO.selectLinkByCustId(custDto.getId()); 
	        		
	        		if(linkmans.size() == 0 ) {
	        			linkmanDto.setId(linkmanId);
	        			linkmanDAO.insertLinkman(linkmanDto);
	        		} else {
	        			Iterator itr = linkmans.iterator();
	        			if(itr.hasNext()) {
	        				linkmanDto.setId(((LinkmanDto) itr.next()).getId());
	        			}
	        			linkmanDAO.updateLinkman(linkmanDto);
	        		}
	        		// The DTO's linkman array is replaced by a one-element array holding the
	        		// stored linkman, so any other entries passed in are dropped from the returned
	        		// object.
	        		custDto.setLinkmanDtos(new LinkmanDto[] {linkmanDto});
	        	}
	        }
		} catch (TooLongException aex) {
            throw aex;
        } catch (RequiredException aex) {
            throw aex;
        } catch (SQLException e) {
            throw new SystemException ( e );
        } 
		
		return custDto;
        
    }

	/**
	 * 更新联系人信息，返回客户联系人信息
	 * 
	 */
	public LinkmanDto updateLinkman( LinkmanDto linkmanDto )
		throws UOSException {

		LinkmanDAO dao = LinkmanDAOFactory.getDAO();
		LinkmanDto linkmanDtoRtn = null;

		try {

			dao.updateLinkman(linkmanDto);
			linkmanDtoRtn = linkmanDto;

		} catch (TooLongException aex) {
			throw aex;
		} catch (RequiredException aex) {
			throw aex;
		} catch (SQLException e) {
			throw new SystemException ( e );
		}

		return linkmanDtoRtn;

	}

	/**
	 * 更新账户信息，返回账户信息
	 * 
	 */
	public AcctDto updateAcct( AcctDto acctDto ) throws UOSException {

		AcctDAO dao = AcctDAOFactory.getDAO();
		AcctDto acctDtoRtn = null;

		try {

			dao.updateAcct(acctDto);
			acctDtoRtn = acctDto;

		} catch (TooLongException aex) {
			throw aex;
		} catch (RequiredException aex) {
			throw aex;
		} catch (SQLException e) {
			throw new SystemException ( e );
		}

		return acctDtoRtn;

	}

	
	/**
	 * startRowIndex and endRowIndex go to the DAO unchanged, and the DAO applies the row window.
	 */
	public CustPageDto qryCustPage( Param[] conds, int startRowIndex, int endRowIndex ) throws UOSException {

		CustDAO dao = CustDAOFactory.getDAO();
		CustPageDto custPage = null;

		try {
		    custPage = dao.queryCustByCond(conds, startRowIndex, endRowIndex);
		} catch ( SQLException e ) {
			throw new SystemException ( e );
		}

		return custPage;

	}
	
	
	
	/**
     * 订单转入查询客户信息
     */
	public CustPageDto qryCustPageForOrderChg(Param[] conds,int startRowIndex,int endRowIndex) throws UOSException {
    	// Same paging contract as qryCustPage, but through selectCustByConds, a separate DAO
    	// query.
    	CustDAO dao = CustDAOFactory.getDAO();
    	CustPageDto custPage = null;
		
    	try {
    		custPage = dao.selectCustByConds(conds, startRowIndex, endRowIndex);
    			    		
    	} catch (SQLException e) {
    		throw new SystemException ( e );
		}
		
    	return custPage;

    }

	
	public int qryCustCodeRepeat(String custCode) throws UOSException {

		CustDAO dao = CustDAOFactory.getDAO();
		int count = 0;
		try {
			// The DAO's count for the code is returned unchanged; an SQL failure becomes
			// SystemException rather than a count.
			count= dao.qryCustCodeRepeat(custCode);
		} catch ( SQLException e ) {
			throw new SystemException ( e );
		} 

		return count;

	}

	/**
	 * 删除联系人
	 * 
	 */
	public void deleteLinkman( long linkmanId )
		throws UOSException {

		LinkmanDAO dao = LinkmanDAOFactory.getDAO();

		try {

          dao.deleteLinkman(linkmanId);


		} catch ( SQLException e ) {
			throw new SystemException ( e );
		}

	}

	/**
	 * Looks up a business-object record by the name in customerCode, then invokes its configured
	 * class and method by reflection with custId as the only argument. The target method must
	 * therefore accept one Long parameter.
	 */
	public boolean callModCustObj( Long custId, String customerCode ) throws UOSException {
		
		Tool tool = new Tool();
		Class[] cs = {Long.class};
		Object[] objs = {custId};
		BusinessObjDAO dao = BusinessObjDAOFactory.getDAO();
		try {
			BusinessObjDto businessObjDto = dao.selectBusinessObjByName(customerCode);
			log.info("------组件类名："+businessObjDto.getClassName());
			log.info("------组件方法名："+businessObjDto.getMethodName());
			tool.methodInvoke(businessObjDto.getClassName(),
							  businessObjDto.getMethodName(),
							  cs,objs);
			
		} catch(SQLException e){
			log.info("-------------自动工单调用接口组件失败------------------");
			throw new SystemException ( e );
		}
			
		// Returns true on every path that does not throw, so failure is reported only by
		// exception.
		return true;
	} 
	
   public CertTypeDto[] selectCertType() throws UOSException {
 	 CustDAO dao = CustDAOFactory.getDAO();
 	 CertTypeDto[] custCertTypes = null;
 	 try {
 		 // The DAO already returns an array, so no list conversion is needed here.
 		 custCertTypes = dao.selectCertType();
 	 } catch ( SQLException e ) {
 		 throw new SystemException ( e );
 	 }
 	 return custCertTypes;
 	 
  } 

	// 根据接入号查询在途订单编码
	public String[] getOnRoadOrderCode(Param[] params) throws SQLException {
		OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
		String[] list = null;
		try {
			List listOrderCodes = null;
			// The DAO is queried only when params is non-null and has an ACC_NBR param whose first
			// value is non-null and not blank after trimming. Otherwise the method returns null:
			// an ACC_NBR of "  " returns null, not an empty array.
			if (params!=null&&Param.findParam(params, "ACC_NBR")!=null
					&&Param.findParam(params, "ACC_NBR").getParamValues()[0]!=null
					&& !Param.findParam(params, "ACC_NBR").getParamValues()[0].trim().equals("") ) {
				// The first value is passed to the DAO untrimmed.
				listOrderCodes = orderQueryDAO.getOnRoadOrderCodeByAccNbr(Param.findParam(params, "ACC_NBR").getParamValues()[0]);
			}

			// A null list from the DAO also leaves the result null.
			if (listOrderCodes != null)
				list = (String[]) listOrderCodes.toArray(new String[0]);

		} catch (SQLException se) {

			log.info(se.getMessage());
			// Unlike the other methods, SQLException is logged and rethrown as is, matching the
			// declared throws SQLException.
			throw se;

		}

		return list;
	}
}
