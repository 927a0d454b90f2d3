/*
 * Declares the product-instance data operations: insert singly or in a batch, update the instance
 * state or the STATE flag, look up by ID, page the instances of a party, and fetch instances or
 * party details for a set of instance IDs. ProdInstDAOFactory returns implementations of this
 * interface.
 */
package com.welvitor.iom.product.dao.prodinst;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.dto.ProdInstDto;
import com.welvitor.iom.product.dto.ProdInstPageDto;
import com.welvitor.iom.product.dto.ProdInstanceDto;

import java.sql.SQLException;
import java.util.HashMap;

public interface  ProdInstDAO
{
    ProdInstDto insertPmProdInst(ProdInstDto dto)  throws SQLException ,RequiredException ,TooLongException;
    int updatePmProdInst(long id)  throws SQLException ,RequiredException ,TooLongException;
    ProdInstDto selectPmProdInstById(long id)  throws SQLException ,RequiredException ;
    int updatePmProdInstState(ProdInstDto dto) throws SQLException;
    int[] executeDependProdInstStateBatch(Long[] ids,String prodInstState) throws SQLException;
    int[] extecuteInsertProdInstBatch(ProdInstDto[] dtos)  throws SQLException ,RequiredException ,TooLongException;
    ProdInstPageDto selectProdInstListById(Long partyId,int pageIndex,int pageSize,Param[] params)  throws SQLException ,RequiredException ,SystemException;
    /**
     * Takes the instance IDs as one comma-separated string, while the next method takes a Long
     * array.
     */
    HashMap selectPartyInfo(String prodIds) throws SQLException;//根据实例编号集合查询参与人类型和名称
    public ProdInstanceDto[] selectProdInstListByProdInstIds(Long[] ids) throws SQLException;//根据实例编号批量查询
}
