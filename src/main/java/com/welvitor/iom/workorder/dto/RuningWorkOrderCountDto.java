/*
 * Carries one row of running work-order counts, keyed by path_name and party_name. It has four
 * groups of Long counters, prefixed a, b, c and d, and each group holds a total, a local-system
 * count, an external-system count and an alert count. The class only stores and returns values,
 * and it computes and checks nothing. Since the counters are Long objects, an unset count is null
 * rather than zero. Implementing Serializable lets instances be written with Java serialization.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class RuningWorkOrderCountDto implements Serializable {

	private String path_name;//工单单据流转轨迹

	private String party_name;//工单环节

	/**
	 * Each group's total, local and external counts have separate setters, and nothing here
	 * requires a_cnt to equal a_it_cnt plus a_ot_cnt; the same holds for groups b, c and d.
	 */
	private Long a_cnt;//并行总数量

	private Long a_it_cnt;//并行本地系统数量

	private Long a_ot_cnt;//并行外围系统数量

	private Long a_alert_cnt;//并行告警数量

	private Long b_cnt;//串行-慢流程总数量

	private Long b_it_cnt;//串行本地系统数量

	private Long b_ot_cnt;//串行外围系统数量

	private Long b_alert_cnt;//串行-慢流程告警数量

	private Long c_cnt;//串行-快流程总数量

	private Long c_it_cnt;//串行-快流程本地系统数量

	private Long c_ot_cnt;//串行-快流程外围系统数量

	private Long c_alert_cnt;//串行-快流程告警数量

	private Long d_cnt;//返单总数量

	private Long d_it_cnt;//返单本地系统数量

	private Long d_ot_cnt;//返单外围系统数量

	private Long d_alert_cnt;//返单告警数量

	
 
  /**
   * Accessor names keep the field's underscore, so under JavaBeans naming setPath_name and
   * getPath_name expose a property called path_name, and setA_cnt exposes a_cnt. Renaming a field
   * without its accessors breaks that match.
   */
  public void setPath_name(String path_name)
  {
	this.path_name = path_name;
  }

 
  public void setB_ot_cnt(Long b_ot_cnt)
  {
	this.b_ot_cnt = b_ot_cnt;
  }

  
  public void setA_ot_cnt(Long a_ot_cnt)
  {
	this.a_ot_cnt = a_ot_cnt;
  }

 
  public void setD_it_cnt(Long d_it_cnt)
  {
	this.d_it_cnt = d_it_cnt;
  }

 
  public void setD_ot_cnt(Long d_ot_cnt)
  {
	this.d_ot_cnt = d_ot_cnt;
  }

 
  public void setD_alert_cnt(Long d_alert_cnt)
  {
	this.d_alert_cnt = d_alert_cnt;
  }

  
  public void setC_cnt(Long c_cnt)
  {
	this.c_cnt = c_cnt;
  }

 
  public void setA_cnt(Long a_cnt)
  {
	this.a_cnt = a_cnt;
  }

  
  public void setA_alert_cnt(Long a_alert_cnt)
  {
	this.a_alert_cnt = a_alert_cnt;
  }

  
  public void setC_it_cnt(Long c_it_cnt)
  {
	this.c_it_cnt = c_it_cnt;
  }

  
  public void setA_it_cnt(Long a_it_cnt)
  {
	this.a_it_cnt = a_it_cnt;
  }

  
  public void setParty_name(String party_name)
  {
	this.party_name = party_name;
  }

 
  public void setC_alert_cnt(Long c_alert_cnt)
  {
	this.c_alert_cnt = c_alert_cnt;
  }

 
  public void setC_ot_cnt(Long c_ot_cnt)
  {
	this.c_ot_cnt = c_ot_cnt;
  }

  
  public void setB_it_cnt(Long b_it_cnt)
  {
	this.b_it_cnt = b_it_cnt;
  }

  
  public void setD_cnt(Long d_cnt)
  {
	this.d_cnt = d_cnt;
  }

  
  public void setB_cnt(Long b_cnt)
  {
	this.b_cnt = b_cnt;
  }

  
  public void setB_alert_cnt(Long b_alert_cnt)
  {
	this.b_alert_cnt = b_alert_cnt;
  } 
  
      
  /**
   * Getters hand back the stored value unchanged. For a count that was never set this is null,
   * which throws NullPointerException if unboxed into a long.
   */
  public String getPath_name()
  {
	return this.path_name;
  }

  
  public Long getB_ot_cnt()
  {
	return this.b_ot_cnt;
  }

  
  public Long getA_ot_cnt()
  {
	return this.a_ot_cnt;
  }

 
  public Long getD_it_cnt()
  {
	return this.d_it_cnt;
  }

  
  public Long getD_ot_cnt()
  {
	return this.d_ot_cnt;
  }

  
  public Long getD_alert_cnt()
  {
	return this.d_alert_cnt;
  }

  
  public Long getC_cnt()
  {
	return this.c_cnt;
  }

  
  public Long getA_cnt()
  {
	return this.a_cnt;
  }

 
  public Long getA_alert_cnt()
  {
	return this.a_alert_cnt;
  }

  
  public Long getC_it_cnt()
  {
	return this.c_it_cnt;
  }

  
  public Long getA_it_cnt()
  {
	return this.a_it_cnt;
  }

  
  public String getParty_name()
  {
	return this.party_name;
  }

 
  public Long getC_alert_cnt()
  {
	return this.c_alert_cnt;
  }

  
  public Long getC_ot_cnt()
  {
	return this.c_ot_cnt;
  }

  
  public Long getB_it_cnt()
  {
	return this.b_it_cnt;
  }

  
  public Long getD_cnt()
  {
	return this.d_cnt;
  }

 
  public Long getB_cnt()
  {
	return this.b_cnt;
  }

  
  public Long getB_alert_cnt()
  {
	return this.b_alert_cnt;
  }

	

}
