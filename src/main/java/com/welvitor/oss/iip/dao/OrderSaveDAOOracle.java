package com.welvitor.oss.iip.dao;

/**
 * ORACLE的DAO
 * 
 */
public class OrderSaveDAOOracle extends OrderSaveDAOImpl {
}
