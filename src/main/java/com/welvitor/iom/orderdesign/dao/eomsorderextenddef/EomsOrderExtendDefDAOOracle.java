package com.welvitor.iom.orderdesign.dao.eomsorderextenddef;

/**
 * 数据访问对象实现: Oracle 数据库实现
 */

public class EomsOrderExtendDefDAOOracle extends EomsOrderExtendDefDAOSQLServer {

}
