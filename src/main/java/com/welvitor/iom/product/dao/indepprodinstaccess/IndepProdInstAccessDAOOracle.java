package com.welvitor.iom.product.dao.indepprodinstaccess;

/**
 *  数据库访问对象：IndepProdInstAccessDAOOracle
 *
 */

public class IndepProdInstAccessDAOOracle extends IndepProdInstAccessDAOImpl {

}
