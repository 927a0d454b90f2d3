/*
 * Business-layer queries over customer orders and product instances. Each method gets its DAO from
 * a factory, runs one or more reads, and turns SQLException into CustOrderException carrying an
 * error code, while the single-record lookups let RequiredException through unchanged. The two
 * paged list queries fetch a page, join its row ids into a comma list, then run follow-up lookups
 * keyed by id and copy party and tache fields onto the page's DTOs before returning it.
 * qryResAssignByProdInst instead parses stored XML content into the text it returns.
 */
package com.welvitor.iom.custorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.custorder.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.custorder.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.custorder.dto.CustOrderDto;
import com.welvitor.iom.custorder.dto.ServiceOrderPageDto;
import com.welvitor.iom.order.bl.OrderInterfaceDomain;
import com.welvitor.iom.order.bl.ResXMLLoad;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.product.dao.dependprodinst.DependProdInstDAO;
import com.welvitor.iom.product.dao.dependprodinst.DependProdInstDAOFactory;
import com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAO;
import com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAO;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstnbr.IndepProdInstNbrDAO;
import com.welvitor.iom.product.dao.indepprodinstnbr.IndepProdInstNbrDAOFactory;
import com.welvitor.iom.product.dao.prodinst.ProdInstDAO;
import com.welvitor.iom.product.dao.prodinst.ProdInstDAOFactory;
import com.welvitor.iom.product.dao.prodinstacct.ProdInstAcctDAO;
import com.welvitor.iom.product.dao.prodinstacct.ProdInstAcctDAOFactory;
import com.welvitor.iom.product.dao.prodinstattr.ProdInstAttrDAO;
import com.welvitor.iom.product.dao.prodinstattr.ProdInstAttrDAOFactory;
import com.welvitor.iom.product.dao.prodinstparty.ProdInstPartyDAO;
import com.welvitor.iom.product.dao.prodinstparty.ProdInstPartyDAOFactory;
import com.welvitor.iom.product.dao.resassign.ResAssignDAO;
import com.welvitor.iom.product.dao.resassign.ResAssignDAOFactory;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.product.dto.DependProdInstDto;
import com.welvitor.iom.product.dto.IndepProdInstDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.product.dto.ProdInstAttrDto;
import com.welvitor.iom.product.dto.ProdInstPageDto;
import com.welvitor.iom.product.dto.ProdInstPartyDto;
import com.welvitor.iom.product.dto.ProdInstanceDto;
import com.welvitor.iom.product.dto.ResAssignDto;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;

public class CCMQuery {
    private static Logger log = Logger.getLogger(CCMQuery.class.getName());

    /**
     * Returns one page of customer orders for the id, filled with party and tache details when the
     * page has rows; a page without rows is returned as the DAO built it.
     */
    public ServiceOrderPageDto qryOrderListById(Long id, int pageNo, 
                                                int pageSize)
        throws UOSException {
        
        // Stays the literal "" until an id is appended; the later != "" tests compare references
        // and rely on that, since any concatenation yields a new string object.
        String custOrderIDs = "";
        // Row count of the page; stays 0 without rows, which also keeps the fill loop from
        // running.
        int length = 0;
        OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
        ServiceOrderPageDto serviceOrderPageDto = null;
        
        try {
            serviceOrderPageDto = orderQueryDAO.qryOrderListById(id, pageNo, pageSize);
                
            if(serviceOrderPageDto.getCustOrderDtos() != null) {
              for(int i = 0; i < serviceOrderPageDto.getCustOrderDtos().length; i ++){
                // Ids 5 and 9 give 5,9, here; the trailing comma is cut below, leaving 5,9.
                custOrderIDs = custOrderIDs + serviceOrderPageDto.getCustOrderDtos()[i].getId() + ",";
              }    
              if(custOrderIDs != ""){
                // Cuts the trailing comma; length is set here so it matches the array the ids came
                // from.
                custOrderIDs = custOrderIDs.substring(0, custOrderIDs.length() - 1);
                length = serviceOrderPageDto.getCustOrderDtos().length;                   
              }
            }                            
        } catch (SQLException e) {
          throw new CustOrderException(new CustOrderError("custorder_error_0006"), e);    
        }
        
        // The follow-up queries run only when the page had at least one row.
        if(custOrderIDs != "") {
          HashMap hsPartyMap;                    
          HashMap hsOrderMap;        
          
          try {
            // Map from order id to a String array read as party type then party name; keys must
            // equal the DTO ids under equals for get to find them.
            hsPartyMap = orderQueryDAO.qryPartyInfo(custOrderIDs);
          } catch(SQLException e){
            throw new CustOrderException(new CustOrderError("custorder_error_0007"), e);    
            
          }
          try {
            // The tache lookup gets the row count as well as the id list.
            hsOrderMap = orderQueryDAO.qryTacheInfo(custOrderIDs, length); 
          } catch(SQLException e){
            throw new CustOrderException(new CustOrderError("custorder_error_0008"), e);    
          }
          // Fields are set on this array's elements, then the array is set back on the page.
          CustOrderDto[] custOrderDto = serviceOrderPageDto.getCustOrderDtos();                    
          for(int j = 0; j < length; j ++) {
            // An empty map skips lookups; an id with no entry leaves that order's fields as they
            // were.
            if(hsPartyMap.size() > 0) {
              String[] strtParty = (String[])hsPartyMap.get(serviceOrderPageDto.getCustOrderDtos()[j].getId());
              if(strtParty != null) {
                custOrderDto[j].setPartyType(strtParty[0]);
                custOrderDto[j].setPartyName(strtParty[1]);
              }
            }  
            if(hsOrderMap.size() > 0) {
              String[] strOrder = (String[])hsOrderMap.get(serviceOrderPageDto.getCustOrderDtos()[j].getId());
              if(strOrder != null) {
                custOrderDto[j].setTacheIds(strOrder[0]);
                custOrderDto[j].setTacheNames(strOrder[1]);
              }    
            }    
          }  
          serviceOrderPageDto.setCustOrderDtos(custOrderDto);
        }  
        return serviceOrderPageDto;
    }
    
    /**
     * Uses the order package's OrderQueryDAO, not the custorder one imported above, and returns
     * the DAO's result as is.
     */
    public ServiceOrderDto qryOrderDetail(Long serviceOrderId) throws UOSException {
      com.welvitor.iom.order.dao.orderquery.OrderQueryDAO orderQueryDAO = 
        com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory.getDAO();
      ServiceOrderDto serviceOrderDto = null;
      try {
        serviceOrderDto = orderQueryDAO.queryServiceOrderInfo(serviceOrderId);
      } catch(SQLException e) {
        throw new CustOrderException(new CustOrderError("custorder_error_0010"), e);
      }
      return serviceOrderDto;      
    }
        
    /**
     * Same paging pattern as qryOrderListById for product instances: the ids of the page are
     * joined and only party type and name are filled in; param is passed straight to the DAO.
     */
    public ProdInstPageDto qryProducInstanceListById(Long orderId, int pagNo,
                                                    int pageSize,
                                                    Param[] param)
        throws UOSException 
    {
  
      ProdInstPageDto prodInstPageDto = null;
      ProdInstDAO dao = ProdInstDAOFactory.getDAO();
      String ProdInstIDs = "";
      int length = 0;
      
      try {
        prodInstPageDto = dao.selectProdInstListById(orderId, pagNo, pageSize, param);
        if(prodInstPageDto.getProdInstanceDtos() != null) {
          for(int i = 0; i < prodInstPageDto.getProdInstanceDtos().length; i ++){
            ProdInstIDs = ProdInstIDs + prodInstPageDto.getProdInstanceDtos()[i].getId() + ",";
          }      
          
          // Reference comparison as in qryOrderListById: true only once an id was appended.
          if(ProdInstIDs != "") {
            ProdInstIDs = ProdInstIDs.substring(0, ProdInstIDs.length() - 1);
            length = prodInstPageDto.getProdInstanceDtos().length;                   
          }
        }          
      } catch(SQLException e){
        // SQL failures of the page read and of the party read carry codes 0011 and 0013.
        throw new CustOrderException(new CustOrderError("custorder_errkr_0011"), e);
      }
      
      if(ProdInstIDs != "") {
        
        HashMap hsPartyMap;        
        
        try {
          // Code custorder_errkr_0013 here is the same one qryPartyByProdInst uses for its SQL
          // failure.
          hsPartyMap = dao.selectPartyInfo(ProdInstIDs); 
        } catch(SQLException e){
          throw new CustOrderException(new CustOrderError("custorder_errkr_0013"), e);
        }             
        
        ProdInstanceDto[] prodInstanceDtos = prodInstPageDto.getProdInstanceDtos();
        for(int j = 0; j < length; j ++) {
          if(hsPartyMap.size() > 0) {
            String[] strtParty = (String[])hsPartyMap.get(prodInstPageDto.getProdInstanceDtos()[j].getId());
            if(strtParty != null) {
              prodInstanceDtos[j].setPartyType(strtParty[0]);
              prodInstanceDtos[j].setPartyName(strtParty[1]);
            }
          }   
        }    
        prodInstPageDto.setProdInstanceDtos(prodInstanceDtos);
      }                     
      return prodInstPageDto;
    }    
  

    public ProdInstPartyDto qryPartyByProdInst(long prodInstId, int partyRoleType_cd) throws UOSException {
      
      ProdInstPartyDAO dao = ProdInstPartyDAOFactory.getDAO();
      ProdInstPartyDto prodInstPartyDto = null;
      
      try {
        prodInstPartyDto = dao.selectPartyByProdInst(prodInstId, partyRoleType_cd);
      } catch(RequiredException e){
        throw e;
      } catch (SQLException e) {
        throw new CustOrderException(new CustOrderError("custorder_errkr_0013"), e);
      }
      
      return prodInstPartyDto; 
    }
  
    /**
     * The single-record lookups from here on share one shape: the DAO's result is returned as is,
     * RequiredException passes through, and SQLException becomes CustOrderException with the
     * method's code (0014 for accounts).
     */
    public AcctDto qryAcctByProdInst(long prodInstId) throws UOSException {
      
      ProdInstAcctDAO dao = ProdInstAcctDAOFactory.getDAO();
      AcctDto acctDto = null;
      
      try {
        acctDto = dao.selectAcctByProdInst(prodInstId);
      } catch(RequiredException e){
        throw e;
      } catch (SQLException e) {
        throw new CustOrderException(new CustOrderError("custorder_errkr_0014"), e);
      }
      
      return acctDto; 
    }  
  
    public AccessDto qryAccessByProdInst(long prodInstId, int infoPurposeType_cd) throws UOSException {
      
      IndepProdInstAccessDAO dao = IndepProdInstAccessDAOFactory.getDAO();
      AccessDto accessDto = null;
      
      try {
        accessDto = dao.selectAccessByProdInst(prodInstId, infoPurposeType_cd);
      } catch(RequiredException e){
        throw e;
      } catch (SQLException e) {
        throw new CustOrderException(new CustOrderError("custorder_errkr_0015"), e);
      }
      
      return accessDto; 
    } 
 
    public NbrDto qryNbrByProdInst(long prodInstId) throws UOSException {
      
      IndepProdInstNbrDAO dao = IndepProdInstNbrDAOFactory.getDAO();
      NbrDto nbrDto = null;
      
      try {
        nbrDto = dao.selectNbrByProdInst(prodInstId);
      } catch(RequiredException e){
        throw e;
      } catch (SQLException e) {
        throw new CustOrderException(new CustOrderError("custorder_errkr_0016"), e);
      }
      
      return nbrDto; 
    }  
  
    public ProdInstAttrDto[] qryProdInstAttrsByProdInst(long prodInstId) throws UOSException {
      
      ProdInstAttrDAO dao = ProdInstAttrDAOFactory.getDAO();
      ProdInstAttrDto[] prodInstAttrDtos = null;
      
      try {
        prodInstAttrDtos = dao.selectProdInstAttrsByProdInst(prodInstId);
      } catch(RequiredException e){
        throw e;
      } catch (SQLException e) {
        throw new CustOrderException(new CustOrderError("custorder_errkr_0017"), e);
      }
      
      return prodInstAttrDtos; 
    }   
  
    public DependProdInstDto[] qryDepProdInstsByProdInst(long prodInstId) throws UOSException {
      
      DependProdInstDAO dao = DependProdInstDAOFactory.getDAO();
      DependProdInstDto[] dependProdInstDtos = null;
      
      try {
        dependProdInstDtos = dao.selectDepProdInstsByProdInst(prodInstId);
      } catch(RequiredException e){
        throw e;
      } catch (SQLException e) {
        throw new CustOrderException(new CustOrderError("custorder_errkr_0018"), e);
      }
      
      return dependProdInstDtos; 
    }  

    /**
     * Always returns a new ResAssignDto; its content is the loaded resource text, or an empty
     * string when no service order is linked.
     */
    public ResAssignDto qryResAssignByProdInst(long prodInstId) throws UOSException {
      
      ResAssignDAO dao = ResAssignDAOFactory.getDAO();
      ResAssignDto resAssignDto = new ResAssignDto();
      String rsXml = "";
      ResXMLLoad resXMLLoad = new ResXMLLoad();
      
      try {
        // Both reads run before the check, so the content bytes are fetched even when they end up
        // unused.
        byte[] bfiles = dao.readResContentbyte(prodInstId);
        Long svcOrderId = dao.qryResContent(prodInstId);
        // A null or zero service order id means no resource content is parsed.
        if(svcOrderId != null && svcOrderId.longValue() != 0) {
          ByteArrayInputStream baip = new ByteArrayInputStream(bfiles);               
          // Bytes are decoded as GBK-encoded XML into a dom4j Document.
          Document xmlDoc = XMLDom4jUtils.fromXML(baip, "GBK"); 
          baip.close();
          new OrderInterfaceDomain();
          // ResXMLLoad turns the parsed document into the text stored on the DTO, passing -1 as
          // its second argument.
          rsXml = resXMLLoad.loadResource(xmlDoc, "-1");
        }                                
      } catch (Exception e) {
        throw new CustOrderException(new CustOrderError("custorder_errkr_0019"), e);
      }            
      
      resAssignDto.setResContent(rsXml);
      
      return resAssignDto; 
    }  
 
    public IndepProdInstDto qryIndepProdInstByProdInst(long prodInstId) throws UOSException {
      
      IndepProdInstDAO dao = IndepProdInstDAOFactory.getDAO();
      IndepProdInstDto indepProdInstDto = null;
      
      try {
        indepProdInstDto = dao.selectIndepProdInstByProdInst(prodInstId);
      } catch(RequiredException e){
        throw e;
      } catch (SQLException e) {
        throw new CustOrderException(new CustOrderError("custorder_errkr_0020"), e);
      }
      
      return indepProdInstDto; 
    }  
    
    /**
     * Any failure, SQL or otherwise, is rethrown unchanged rather than wrapped, so callers see the
     * DAO's own exception; hence the throws Exception clause.
     */
    public int qryOrderNumByProdInst(Long prodInstanceId) throws UOSException, Exception{
      int orderNum = 0;
      OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
      try {
        orderNum = dao.qryOrderNumByProdInst(prodInstanceId); 
      } catch (Exception e) {
        throw e;
      }
      return orderNum;
    }
  
}
