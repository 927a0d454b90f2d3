package com.welvitor.iom.product.dao.prodinstgrouprela;

/**
 * <pre>
 * 	 产品批量管理：产品组关系表
 * </pre>
 * 
 */
public class ProdInstGroupRelaDAOOracle extends ProdInstGroupRelaDAOImpl  {
	
}
