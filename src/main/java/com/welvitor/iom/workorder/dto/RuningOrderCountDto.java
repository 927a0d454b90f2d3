/*
 * Holds one row of counts and percentages keyed by product_name and event_name, in four lettered
 * groups a to d. All members are plain accessors with snake_case names. Nothing here computes the
 * percentages from the counts.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class RuningOrderCountDto implements Serializable {
	private String product_name;
	
	private String event_name;
	
	/**
	 * Counts are boxed Long, so an unset value reads as null rather than 0. Unboxing a null into a
	 * long throws NullPointerException.
	 */
	private Long a_it_cnt;
	
	private Long b_it_cnt;
	
	private Long c_it_cnt;
	
	private Long d_it_cnt;
	
	private Long a_ot_cnt;
	
	private Long b_ot_cnt;
	
	private Long c_ot_cnt;
	
	private Long d_ot_cnt;
	
	/**
	 * Stored exactly as supplied. Setting a count leaves the matching pct_ field unchanged, and a
	 * null here stays distinct from 0.0.
	 */
	private Double pct_a_ot;
	
	private Double pct_b_ot;
	
	private Double pct_c_ot;
	
	private Double pct_d_ot;

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public void setA_it_cnt(Long a_it_cnt) {
		this.a_it_cnt = a_it_cnt;
	}

	public void setPct_d_ot(Double pct_d_ot) {
		this.pct_d_ot = pct_d_ot;
	}

	public void setPct_c_ot(Double pct_c_ot) {
		this.pct_c_ot = pct_c_ot;
	}

	public void setPct_b_ot(Double pct_b_ot) {
		this.pct_b_ot = pct_b_ot;
	}

	public void setPct_a_ot(Double pct_a_ot) {
		this.pct_a_ot = pct_a_ot;
	}

	public void setD_ot_cnt(Long d_ot_cnt) {
		this.d_ot_cnt = d_ot_cnt;
	}

	public void setC_ot_cnt(Long c_ot_cnt) {
		this.c_ot_cnt = c_ot_cnt;
	}

	public void setB_ot_cnt(Long b_ot_cnt) {
		this.b_ot_cnt = b_ot_cnt;
	}

	public void setA_ot_cnt(Long a_ot_cnt) {
		this.a_ot_cnt = a_ot_cnt;
	}

	public void setD_it_cnt(Long d_it_cnt) {
		this.d_it_cnt = d_it_cnt;
	}

	public void setC_it_cnt(Long c_it_cnt) {
		this.c_it_cnt = c_it_cnt;
	}

	public void setB_it_cnt(Long b_it_cnt) {
		this.b_it_cnt = b_it_cnt;
	}

	/**
	 * Getters return the boxed value as stored, so callers that sum counts or percentages need
	 * their own null handling.
	 */
	public String getProduct_name() {
		return product_name;
	}

	public String getEvent_name() {
		return event_name;
	}

	public Long getA_it_cnt() {
		return a_it_cnt;
	}

	public Double getPct_d_ot() {
		return pct_d_ot;
	}

	public Double getPct_c_ot() {
		return pct_c_ot;
	}

	public Double getPct_b_ot() {
		return pct_b_ot;
	}

	public Double getPct_a_ot() {
		return pct_a_ot;
	}

	public Long getD_ot_cnt() {
		return d_ot_cnt;
	}

	public Long getC_ot_cnt() {
		return c_ot_cnt;
	}

	public Long getB_ot_cnt() {
		return b_ot_cnt;
	}

	public Long getA_ot_cnt() {
		return a_ot_cnt;
	}

	public Long getD_it_cnt() {
		return d_it_cnt;
	}

	public Long getC_it_cnt() {
		return c_it_cnt;
	}

	public Long getB_it_cnt() {
		return b_it_cnt;
	}

	

	


	
	
}
