/*
 * Inherits every query and update unchanged from ProdCharacterDAOImpl.
 */
package com.welvitor.iom.product.dao.prodcharacter;

public class ProdCharacterDAOOracle extends ProdCharacterDAOImpl{

  public ProdCharacterDAOOracle(){
  }

}
