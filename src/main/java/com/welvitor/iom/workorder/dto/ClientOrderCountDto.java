/*
 * Carries one row of counts and percentages per product and event name, exposed only through
 * snake_case getters and setters. It defines no equals, hashCode or toString and is not
 * Serializable, so instances compare by identity.
 */
package com.welvitor.iom.workorder.dto;

public class ClientOrderCountDto {
	private String product_name;
	private String event_name;
	/**
	 * The counts are Long and the percentages Double, so an unset value reads back as null rather
	 * than 0 and callers must check before unboxing.
	 */
	private Long f_it_cnt;
	private Long f_ot_cnt;
	private Double pct_f_it;
	private Long r_it_cnt;
	private Long r_ot_cnt;
	private Double pct_r_it;
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setR_it_cnt(Long r_it_cnt) {
		this.r_it_cnt = r_it_cnt;
	}
	public void setR_ot_cnt(Long r_ot_cnt) {
		this.r_ot_cnt = r_ot_cnt;
	}
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	public void setF_ot_cnt(Long f_ot_cnt) {
		this.f_ot_cnt = f_ot_cnt;
	}
	public void setF_it_cnt(Long f_it_cnt) {
		this.f_it_cnt = f_it_cnt;
	}
	public void setPct_f_it(Double pct_f_it) {
		this.pct_f_it = pct_f_it;
	}
	public void setPct_r_it(Double pct_r_it) {
		this.pct_r_it = pct_r_it;
	}
	public String getProduct_name() {
		return product_name;
	}
	public Long getR_it_cnt() {
		return r_it_cnt;
	}
	public Long getR_ot_cnt() {
		return r_ot_cnt;
	}
	public String getEvent_name() {
		return event_name;
	}
	public Long getF_ot_cnt() {
		return f_ot_cnt;
	}
	public Long getF_it_cnt() {
		return f_it_cnt;
	}
	public Double getPct_f_it() {
		return pct_f_it;
	}
	public Double getPct_r_it() {
		return pct_r_it;
	}
}
