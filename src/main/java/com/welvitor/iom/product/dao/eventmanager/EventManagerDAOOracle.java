package com.welvitor.iom.product.dao.eventmanager;

/**
 *@Explain:If database is Oracle,this class will be created.
 */
public class EventManagerDAOOracle 
      extends EventManagerDAOImpl
{

}
