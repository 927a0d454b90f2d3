package com.welvitor.iom.product.dao.indepprodinstaccess;

/**
 *  数据库访问对象：IndepProdInstAccessDAOSQLServer
 *
 */

public class IndepProdInstAccessDAOSQLServer extends IndepProdInstAccessDAOImpl {

}
