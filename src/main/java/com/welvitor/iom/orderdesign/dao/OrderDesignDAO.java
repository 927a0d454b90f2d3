/*
 * Declares the data access used for order design. It covers extension definitions keyed by an
 * order type and tache code pair, attribute categories, attributes and their values, and the
 * extension rows of individual orders. OrderDesignDAOFactory picks the implementation by database
 * type. Most methods throw only SQLException, so callers handle a single checked failure.
 */
package com.welvitor.iom.orderdesign.dao;

import com.zterc.uos.UOSException;
import com.welvitor.iom.orderdesign.dto.AttrCatgDto;
import com.welvitor.iom.orderdesign.dto.AttrDto;
import com.welvitor.iom.orderdesign.dto.AttrValueDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDefDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;

import java.sql.SQLException;
import java.util.Collection;

public interface OrderDesignDAO 
{

    /**
     * The lookups that return String[][] give raw string grids instead of dtos.
     */
    String[][] selectLeftOrderClasses() throws SQLException;

    String[][] selectEomsOrderExtendDefDefOrderTypeTacheCode() throws SQLException;

    int deleteEomsOrderExtendDefByOrderTypeTacheCode(String orderType, String tacheCode) throws SQLException;

    long qryNullTacheExistByOrderType(String orderType) throws SQLException;

    String[][] selectLeftTacheCodeOfOrderType(String orderType) throws SQLException;

    AttrDto insertAttr(AttrDto attrDto) throws SQLException;

    AttrValueDto insertAttrValue(AttrValueDto attrValueDto) throws SQLException;

    /**
     * Returns a typed array, while the attribute-value and extension lookups below return untyped
     * Collections.
     */
    AttrDto[]  selectAllAttrsByCatgId(Long catgId) throws SQLException;

    AttrCatgDto insertAttrCatgDto(AttrCatgDto attrCatgDto)throws SQLException;
    
    AttrCatgDto[] qryAttrCatgs() throws SQLException;
    
    boolean AttributeUsed(Long attrId)throws SQLException;

    void deleteAttribute(Long attrId)throws SQLException;

    /**
     * Identifies one definition row by three parts: order type, tache code and an int row id.
     */
    int deleteOrderExtDefRow(String orderType, String tacheCode, int rowId)throws SQLException;

    long selectMaxRowIdByOrderTypeTacheCode(String orderType,String tacheCode)throws SQLException;

    Collection selectAttrValuesByAttrId(long attrId)throws SQLException;

    EomsOrderExtendDefDto insertEomsOrderExtendDef(EomsOrderExtendDefDto eomsOrderExtendDefDto)throws SQLException;

    Collection selectEomsOrderExtendDefByOrderTypeAndTache(String orderType, String tacheCode)throws SQLException;

    Collection selectEomsOrderExtendByOrderId(long orderId)throws SQLException;

    /**
     * Takes the order id as a nullable Long, unlike selectEomsOrderExtendByOrderId, which takes a
     * primitive long.
     */
    Collection qryWorkOrderByOrderId(Long orderId,String orderType)throws SQLException;

    Collection qryRowIdByOrderTypeAndTache(String orderType,String tacheCode)throws SQLException;

    /**
     * Takes a whole batch in one call and, besides SQLException, may throw UOSException.
     */
    void insertEomsOrderExtends(EomsOrderExtendDto[] eomsOrderExtendDtos)throws SQLException,UOSException;

    /**
     * Gets the old row id as a separate argument next to the dto.
     */
    void updateExtendIndex(EomsOrderExtendDefDto extendDefDto, int oldRowId)throws SQLException;
}
