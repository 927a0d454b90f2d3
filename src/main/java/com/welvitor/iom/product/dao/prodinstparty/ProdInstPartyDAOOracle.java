package com.welvitor.iom.product.dao.prodinstparty;

/**
 * <p>
 * 		PM_PROD_INST_PARTY 表 ORACLE数据库访问层实现类
 * </p>
 */
public class ProdInstPartyDAOOracle extends ProdInstPartyDAOImpl  {
	
}
