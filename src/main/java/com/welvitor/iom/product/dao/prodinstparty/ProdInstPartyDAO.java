package com.welvitor.iom.product.dao.prodinstparty;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.ProdInstPartyDto;

import java.sql.SQLException;

/**
 * <p>
 * 		PM_PROD_INST_PARTY 表接口
 * </p>
 */
public interface ProdInstPartyDAO
{
    /**
     * insert
     *
     * @param iProdInstPartyDto dto object
     * 
     * @return dto object The persistent instance
     * @throws SQLException on Error
     * @throws RequiredException
     */
    ProdInstPartyDto insertPmProdInstParty(ProdInstPartyDto iProdInstPartyDto)
        throws SQLException, RequiredException,TooLongException;
    /**
     * update
     *
     * @param iProdInstPartyDto dto object
     *
     * @return update row count
     * @throws SQLException on Error
     * @throws RequiredException
     */
    int updatePmProdInstParty(ProdInstPartyDto iProdInstPartyDto)
            throws SQLException, RequiredException,TooLongException;
    /**
     * delete
     *
     * @param id 
     *
     * @return delete row count
     * @throws SQLException on Error
     * @throws RequiredException
     */
    int deletePmProdInstParty(long id)
            throws SQLException, RequiredException;
    
    /**
     * 根据Id 获取唯一 PmProdInstParty
     * @param id 主键
     *
     * @return PmProdInstParty
     * @throws SQLException on Error
     * @throws RequiredException
     */
    ProdInstPartyDto selectPmProdInstPartyById(long id,String roleType,String partyType,String oldPartyId)
            throws SQLException, RequiredException;
    /**
     * 将独立产品下所有参与方的状态置为失效
     * @param prodInstId
     * @throws SQLException
     */
    int updatePmProdInstPartys(long prodInstId) throws SQLException;
    
    /**
     * 独立产品插入多个角色信息,返回插入个数
     * @param partyDtos 参与角色 dto[]
     * @return
     * @throws SQLException
     */
    int[] executeInsertProdInstPartyBatch(ProdInstPartyDto[] partyDtos)throws SQLException;
    
    /**
     * 独立产品信息列表展示使用
     * 依据prodInstId和角色类型（roleIndex:0 对应角色类型2，1 对应角色类型4）
     * @param prodInstId
     * @param roleIndex 角色类型
     * @return
     * @throws SQLException
     */
    ProdInstPartyDto selectPartyByProdInst(long prodInstId,int roleIndex)
    throws SQLException, RequiredException;
}
