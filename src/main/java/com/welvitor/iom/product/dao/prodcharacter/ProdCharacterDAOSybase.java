/*
 * Reuses every ProdCharacterDAOImpl method as is, without overrides.
 */
package com.welvitor.iom.product.dao.prodcharacter;

public class ProdCharacterDAOSybase extends ProdCharacterDAOImpl{

  public ProdCharacterDAOSybase(){
  }

}
