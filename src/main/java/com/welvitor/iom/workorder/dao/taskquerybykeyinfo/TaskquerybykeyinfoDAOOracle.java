/*
 * Oracle-suffixed class that the factory can load by name; it takes all its behaviour from
 * TaskquerybykeyinfoDAOImpl.
 */
package com.welvitor.iom.workorder.dao.taskquerybykeyinfo;

public class TaskquerybykeyinfoDAOOracle extends TaskquerybykeyinfoDAOImpl {}
