package com.welvitor.iom.orderdesign.dao.attrvalue;

/**
 * 属性值表操作类 - Oracle版
 * 
 *
 */
public class AttrValueDAOOracle extends AttrValueDAOSQLServer
{
	
    /** 构造函数 */
    public AttrValueDAOOracle()
    {
    }
    
}
