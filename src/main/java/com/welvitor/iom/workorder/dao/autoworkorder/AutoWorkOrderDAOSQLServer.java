package com.welvitor.iom.workorder.dao.autoworkorder;

/**
 * <p>Title: SQLServer下自动工单配置DAO实现类</p>
 */
public class AutoWorkOrderDAOSQLServer extends AutoWorkOrderDAOImpl{

}
