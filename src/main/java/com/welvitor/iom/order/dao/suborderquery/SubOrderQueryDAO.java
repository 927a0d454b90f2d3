/*
 * Declares the sub-order lookups: nearly every method takes a Long key, runs a query and returns
 * one DTO or an array of DTOs, letting SQLException escape to the caller. Callers get an
 * implementation through SubOrderQueryDAOFactory.getDAO, which loads the class named by this
 * interface's full name plus a database-type suffix and casts it to this interface. Per-database
 * classes such as SubOrderQueryDAOOracle and SubOrderQueryDAOSQLServer extend SubOrderQueryDAOImpl
 * and override single queries, as the Oracle class does for querySoSlaBakDto.
 */
package com.welvitor.iom.order.dao.suborderquery;

import com.welvitor.iom.order.dto.AffixDocDto;
import com.welvitor.iom.order.dto.CustResAssignDto;
import com.welvitor.iom.order.dto.CustServceAssignDto;
import com.welvitor.iom.order.dto.DependProdOrderAttrDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.FeeOrdAttrDto;
import com.welvitor.iom.order.dto.FeeOrdDto;
import com.welvitor.iom.order.dto.IndepProdOrderAttrDto;
import com.welvitor.iom.order.dto.IndepProdOrderEvtDto;
import com.welvitor.iom.order.dto.OmInAccountDto;
import com.welvitor.iom.order.dto.OmInFeeDto;
import com.welvitor.iom.order.dto.OmInUserDto;
import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.PmInAccountDto;
import com.welvitor.iom.order.dto.PmInFeeDto;
import com.welvitor.iom.order.dto.PmInUserDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoAcctDto;
import com.welvitor.iom.order.dto.SoDeviceDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.orderaccept.dto.CustEnvDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.DeviceAttrDto;
import com.welvitor.iom.product.dto.DeviceDto;
import com.welvitor.iom.product.dto.IndepProdDto;
import com.welvitor.iom.product.dto.LinkmanDto;

import java.sql.SQLException;

/**
 * 子订单查询DAO
 */
public interface SubOrderQueryDAO {

    /**
     * Sibling of queryOrderAllNbr and queryOrderOldNbr; all three return SoAccNbrDto arrays, and
     * queryOrderOldNbr is keyed by a customer order id rather than an order id.
     */
    public SoAccNbrDto[] queryOrderNbr(java.lang.Long orderId)
    throws SQLException;
    
    /**
     * Returns a single SoResAssignDto; queryOrderResAssigns returns an array for the same key, and
     * queryOrderResAssignBySystem also narrows by an outSystem string.
     */
    public SoResAssignDto queryOrderResAssign(java.lang.Long orderId)
    throws SQLException;
    
    public SoAccessDto queryOrderAccess(java.lang.Long orderId)
    throws SQLException;

    /**
     * queryAccessesByOrderId returns the same AccessDto type, but its parameter is named
     * orderCustId.
     */
    public AccessDto queryAccesses(java.lang.Long orderId)
    throws SQLException;

    public SoPartyDto[] queryOrderCust(java.lang.Long orderId)
    throws SQLException;

    public SoDeviceDto[] querySoDevice(java.lang.Long orderId)
    throws SQLException;

    public DeviceDto queryDevice(java.lang.Long deviceId)
        throws SQLException;
    
    public DeviceAttrDto[] queryOrderDeviceAttr(java.lang.Long id)
        throws SQLException;
    
    public ServiceOrderDto queryServiceOrder(Long servOrderId)
    throws SQLException;

    /**
     * Keyed by both an order id and a product id, like queryOrderDependProdAttr.
     */
    public IndepProdOrderAttrDto[] queryOrderProdAttr(Long orderId,Long prodId)
    throws SQLException;
    
    public DependProdOrderDto[] queryOrderDependProd(java.lang.Long orderId)
    throws SQLException;

    public DependProdOrderAttrDto[] queryOrderDependProdAttr(java.lang.Long orderId, java.lang.Long prodId)
    throws SQLException;
    
    public OrderWarnDto[] queryOrderWarn(java.lang.Long orderId)
    throws SQLException;
    
    public OutOrderFlowDto[] queryOutOrderFlow(java.lang.Long orderId)
    throws SQLException;
    
    public OrderTrackDto[] queryOrderTrack(java.lang.Long orderId)
    throws SQLException;
    
    public IndepProdOrderEvtDto[] queryIndepProdOrderEvt(java.lang.Long orderId)
    throws SQLException;
    
    public CustDto queryCust(java.lang.Long custId)
    throws SQLException;
    
    /**
     * Overloaded with the two-argument form below, which also takes a partyType string.
     */
    public SoPartyDto querySoParty(java.lang.Long partId)
    throws SQLException;
    
    public SoPartyDto querySoParty(java.lang.Long partId,String partyType)
    throws SQLException;
    
    /**
     * Returns one SoSlaDto. querySoSlaBakDto returns an array, which the Oracle subclass fills
     * with OM_SO_SLA rows followed by rows from the backup table.
     */
    public SoSlaDto querySoSlaDto(Long orderId)
    throws SQLException;
    
    public LinkmanDto[] queryLinkman(Long orderId)
    throws SQLException;
    
    public IndepProdDto queryIndepProd(Long orderId)
    throws SQLException;
    
    public IndepProdOrderEvtDto[] queryOrderProdEvt(java.lang.Long orderId)
    throws SQLException;
    
    /**
     * The parameter is named orgId here and in queryCustServceAssign, unlike the orderId keys used
     * elsewhere.
     */
    public CustResAssignDto queryCustResAssign(java.lang.Long orgId)
    throws SQLException;
    
    public CustServceAssignDto queryCustServceAssign(java.lang.Long orgId)
    throws SQLException;
    
    public SuspendBaseOrderDto[] querySuspendBaseOrderDtos(java.lang.Long orderId)
    throws SQLException;
    
    public SoAcctDto[] querySoAcct(Long orderId)
    throws SQLException;
    
    public DependProdOrderDto[] queryProCtrlDeProd(java.lang.Long orderId)
    throws SQLException;
    
    public SoResAssignDto[] queryOrderResAssigns(java.lang.Long orderId)
    throws SQLException;
    
    /**
     * queryOrderAffix, queryOrderAffixNoContent and queryOrderAffixNoContentByOrderId each take
     * one Long and return one AffixDocDto, so callers choose among them by name alone.
     */
    public AffixDocDto queryOrderAffix(java.lang.Long orderId)
    throws SQLException;
    
    public AffixDocDto queryOrderAffixNoContent(java.lang.Long orderId)
    throws SQLException;
    
    public AffixDocDto queryOrderAffixNoContentByOrderId(java.lang.Long orderId)
    throws SQLException;
    
    public SoSlaDto[] querySoSlaBakDto(Long orderId)
    throws SQLException;
    
    public SoAccNbrDto[] queryOrderAllNbr(java.lang.Long orderId)
    throws SQLException;
    
    public AccessDto queryAccessesByOrderId(java.lang.Long orderCustId)
    throws SQLException;

    /**
     * Returns a bare Long rather than a DTO.
     */
    public Long queryResAssignId(java.lang.Long orderId)
    throws SQLException;
    
    /**
     * queryOrderAffixNotWorkOrderDocs returns the same OrderAffixDocDto array type for the same
     * kind of key.
     */
    public OrderAffixDocDto[] queryOrderAffixDocs(java.lang.Long orderId)
    throws SQLException;

    public SoResAssignDto queryOrderResAssignBySystem(Long orderId, String outSystem)throws SQLException;

    public DependProdOrderAttrDto[] queryOrderDependProdAttrById(
            java.lang.Long orderId) throws SQLException;

    
    /**
     * The Om/Pm pairs of account, fee and user queries each take a plain id and return one DTO,
     * while the two fee-order queries return arrays.
     */
    public OmInAccountDto queryOmInAccountDto(Long id) throws SQLException;
    
    public PmInAccountDto queryPmInAccountDto(Long id) throws SQLException;
    
    public FeeOrdDto[] queryFeeOrdDto(Long id) throws SQLException;
    
    public FeeOrdAttrDto[] queryFeeOrdAttrDto(Long id) throws SQLException;
    
    public OmInFeeDto queryOmInFeeDto(Long id) throws SQLException;
    
    public PmInFeeDto queryPmInFeeDto(Long id) throws SQLException;
    
    public OmInUserDto queryOmInUserDto(Long id) throws SQLException;
    
    public PmInUserDto queryPmInUserDto(Long id) throws SQLException;
    
    public OrderAffixDocDto[] queryOrderAffixNotWorkOrderDocs(java.lang.Long orderId) throws SQLException;
    
    /**
     * Returns OrderDto rows rather than a sub-order-specific DTO type.
     */
    public OrderDto[] querySubOrderInfo(Long orderId) throws SQLException;
    
    public CustEnvDto queryCustEnvByOrderId(Long orderId)throws SQLException;
    
    public SoAccNbrDto[] queryOrderOldNbr(Long custOrderId) throws SQLException;
    
    /**
     * The only method not named with a query prefix; it takes an account id.
     */
    public AcctDto acctInfoById(Long acctId) throws SQLException;
}
