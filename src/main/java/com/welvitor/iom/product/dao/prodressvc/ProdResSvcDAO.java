/*
 * Declares data access for the links between products and resource services: batch insert, delete,
 * update and queries by product. It also declares browsing of resource service catalogs and the
 * source of new link IDs. ProdResSvcDAOFactory picks the implementation for each database.
 */
package com.welvitor.iom.product.dao.prodressvc;

import com.welvitor.iom.product.dto.ProdResSvcDto;
import com.welvitor.iom.product.dto.ResSvcDto;

import java.sql.SQLException;
import java.util.List;

public interface ProdResSvcDAO {
	//批量插入产品资源关联
	public void insertProdResSvcs(Long prodId,ProdResSvcDto[] resSvcDto) throws SQLException;
    //删除产品资源关联
	public void deleteProdResSvc(Long prodResSvcId) throws SQLException;
	//更新产品资源关联
    public void updateProdResSvc(ProdResSvcDto prodResSvcDto) throws SQLException;
    //根据产品ID查询相关的信息
    public ProdResSvcDto[] selectProdResSvcByProd(Long prodId) throws SQLException ;
    //根据产品ID和元素或组合的条件查询
    public ProdResSvcDto[] selectProdResSvcByProdSvcType(Long prodId,String type) throws SQLException;
    /**
     * ProdResSvcDAOImpl returns these IDs as strings, read straight from the link table.
     */
    public List selectResSvcsByProdId(Long prodId) throws SQLException;
    // 查询资源服务目录
    public List queryResSvcCatalog(Long parentId) throws SQLException;
    // 根据资源服务目录id查询ResSvcDto[] 资源服务
    public ResSvcDto[] queryResSvcsByResSvcCatalogId(Long catalogId) throws SQLException;
    
    /**
     * 查询资源服务和产品的关联ID
     * @return Long 资源服务和产品的关联ID
     * @throws SQLException
     *             当获取关联ID的时候出错
     */
    public Long queryProdResSvcRelaId() throws SQLException ;
}
