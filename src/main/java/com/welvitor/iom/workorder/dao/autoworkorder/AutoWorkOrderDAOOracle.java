package com.welvitor.iom.workorder.dao.autoworkorder;

/**
 * <p>Title: ORACLE下自动工单配置DAO实现类</p>
 */
public class AutoWorkOrderDAOOracle extends AutoWorkOrderDAOImpl{

}
