package com.welvitor.iom.toolmanage.dao.tooldynamic;

/**
 * oracle数据库的工具动态表的DAO实现类; <P> 类名是在基类DAO名称（ToolDynamicDAO）+ 数据库类型名（Oracle），
 * 在DAO工厂类定义中，返回的类的名称就由这样一个规则的名称构成； 所有的特定需要修改的方法都覆写，未覆写的仍然使用基类ToolDynamicDAOSQLServer的方法；
 * <P>
 * 获得DAO实例方法：应用层只需要调用ToolDynamicDAOFactory.getDAO()方法，获得一个具体数据的DAO实例
 * <P>
 * 整个类结构：
 * <p/>
 * <ul> <li>ToolDynamicDAO：DAO基类定义，用以定义每个方法要求的传入参数和返回参数
 * public interface ToolDynamicDAO ；<br> <li>ToolDynamicDAOSQLServer：定义基类DAO方法的通用实现（SQLServer），所有非SQLServer类型覆写这个类的方法；
 * <li>ToolDynamicDAOOracle：Oracle实现的DAO类，如果不需要覆写SQLServer类的方法，这里面没有任何方法；
 * <li>ToolDynamicDAOFactory：DAO工厂类，提供getDAO()方法，用以返回需要的类型的DAO实现类实例；这里的返回将是ToolDynamicDAOOracle的实例；
 * </ul>
 */

public class ToolDynamicDAOOracle extends ToolDynamicDAOSQLServer {
    /**
     * The factory creates this class by reflection, so this public no-argument constructor is
     * required. All methods are inherited from ToolDynamicDAOSQLServer.
     */
    public ToolDynamicDAOOracle() {
    }

}
