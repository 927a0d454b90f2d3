/*
 * Adds nothing; all queries and updates come from ProdCharacterDAOImpl.
 */
package com.welvitor.iom.product.dao.prodcharacter;

public class ProdCharacterDAOSQLServer extends ProdCharacterDAOImpl{

  public ProdCharacterDAOSQLServer(){
  }

}
