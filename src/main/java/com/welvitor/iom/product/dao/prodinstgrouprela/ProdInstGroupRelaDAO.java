package com.welvitor.iom.product.dao.prodinstgrouprela;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.ProdInstGroupRelaDto;

import java.sql.SQLException;

/**
 * <pre>
 * 	 产品批量管理：产品组关系表
 * <pre>
 */
public interface ProdInstGroupRelaDAO
{
    /**
     * insert
     *
     * @param iProdInstGroupRelaDto dto object
     * 
     * @return dto object The persistent instance
     * @throws SQLException on Error
     * @throws RequiredException
     */
    ProdInstGroupRelaDto insertPmProdInstGroupRela(ProdInstGroupRelaDto iProdInstGroupRelaDto)
        throws SQLException, RequiredException,TooLongException;
    /**
     * update
     *
     * @param iProdInstGroupRelaDto dto object
     *
     * @return update row count
     * @throws SQLException on Error
     * @throws RequiredException
     */
    int updatePmProdInstGroupRela(ProdInstGroupRelaDto iProdInstGroupRelaDto)
            throws SQLException, RequiredException,TooLongException;
   
    /**
     * Deletes by the ID column, while insert and update key rows on PROD_INST_GROUP_ID and
     * INDEP_PROD_INST_ID and never set ID.
     */
    int deletePmProdInstGroupRela(long id) throws SQLException, RequiredException;
    /**
     * 根据Id 获取唯一 PmProdInstGroupRela
     * @param id 主键
     *
     * @return PmProdInstGroupRela
     * @throws SQLException on Error
     * @throws RequiredException
     */
    ProdInstGroupRelaDto selectPmProdInstGroupRelaById(long id)
            throws SQLException, RequiredException;

    /**
     * Either argument may be null, which drops that filter; only rows in state '10A' are returned,
     * never null, empty array when none match.
     */
    ProdInstGroupRelaDto[] queryProdInstGroupRela(Long groupId,Long indepProdInstId)
            throws SQLException, RequiredException;

    /**
     * Marks every group relation of the given independent product instance as '10X' and returns
     * the number of rows changed.
     */
    int abortPmProdInstGroupRela(long indepProdInstId)
            throws SQLException, RequiredException;
}
