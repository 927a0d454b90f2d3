package com.welvitor.iom.orderdesign.dao.attr;

/**
 * 属性表操作类 - Oracle版
 *
 */
public class AttrDAOOracle extends AttrDAOSQLServer
{
	
    /** 构造函数 */
    public AttrDAOOracle()
    {
    }
    
}
