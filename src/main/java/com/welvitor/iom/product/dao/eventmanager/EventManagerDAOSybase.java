package com.welvitor.iom.product.dao.eventmanager;

/**
 *@Explain:If database is Sybase,this class will be created.
 */
public class EventManagerDAOSybase 
          extends EventManagerDAOImpl
{

}
