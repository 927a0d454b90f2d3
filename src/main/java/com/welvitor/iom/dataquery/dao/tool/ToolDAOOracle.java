/*
 * Oracle variant chosen by ToolDAOFactory; uses ToolDAOImpl's queries unchanged.
 */
package com.welvitor.iom.dataquery.dao.tool;

/**
 * ToolDAOOracle
 */
public class ToolDAOOracle extends ToolDAOImpl {

  /**
   * ToolDAOOracle
   */
  public ToolDAOOracle() {
    super();
  }

}
