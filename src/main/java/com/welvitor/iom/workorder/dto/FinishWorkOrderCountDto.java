/*
 * Carries one row of a completion statistics report, keyed by a path name and a staff name. For
 * each of the four categories A to D it holds on-time and overdue counts, an on-time percentage
 * and two average times. Nothing in the class computes or checks these values: each setter stores
 * its argument and each getter returns it. The accessors follow the underscore field names, as in
 * getA_it_cnt. There is no equals or hashCode, so two rows compare equal only when they are the
 * same object.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class FinishWorkOrderCountDto implements Serializable{
	
	private String path_name;   //路径名称
	private String staff_name;  //施工队名称
	/**
	 * Counts are boxed Long and may be null. Unboxing a null, for instance when adding a_it_cnt
	 * and a_ot_cnt, throws a NullPointerException.
	 */
	private Long a_it_cnt;      //A类按期完成单的数量
	private Long a_ot_cnt;        //A类超期完成单的数量
	/**
	 * Each percentage is stored separately from its counts and is never recomputed here, so it
	 * matches a_it_cnt and a_ot_cnt only if the producer set all three together.
	 */
	private Double pct_a_it;    //A类完成按期单的百分比
	/**
	 * Average times are kept as String, so their format is whatever the producer writes. This
	 * class does no parsing or arithmetic on them.
	 */
	private String a_avg_pass_time;    // A类按期完工单处理时间平均值
	private String a_avg_ot_time;       //A类超期完工单超期时间平均值
	private Long b_it_cnt;             //B类按期完成单的数量
	private Long b_ot_cnt;             //B类超期完工单数量
	private Double  pct_b_it;          //B类完成按期单的百分比
	private String b_avg_pass_time;    // B类按期完工单处理时间平均值
	private String b_avg_ot_time;       //B类超期完工单超期时间平均值
	private Long c_it_cnt;               //C类按期完成单的数量
	private Long c_ot_cnt;               //C类超期完工单数量
	private Double pct_c_it;            //C类完成按期单的百分比
	private String c_avg_pass_time;      // C类按期完工单处理时间平均值
	private String c_avg_ot_time;         //C类超期完工单超期时间平均值
	private Long d_it_cnt;                //D类按期完成单的数量
	private Long d_ot_cnt;               //D类超期完工单数量
	private Double pct_d_it;           //D类完成按期单的百分比
	private String d_avg_pass_time;        // D类按期完工单处理时间平均值
	private String d_avg_ot_time;             // D类超期完工单超期时间平均值
	
	
	/**
	 * Setters come in no particular order and do no validation, so negative counts and null values
	 * are accepted as given.
	 */
	public void setA_it_cnt(Long a_it_cnt) {
		this.a_it_cnt = a_it_cnt;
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
	public void setD_ot_cnt(Long d_ot_cnt) {
		this.d_ot_cnt = d_ot_cnt;
	}
	public void setPct_c_it(Double pct_c_it) {
		this.pct_c_it = pct_c_it;
	}
	public void setPct_b_it(Double pct_b_it) {
		this.pct_b_it = pct_b_it;
	}
	public void setC_it_cnt(Long c_it_cnt) {
		this.c_it_cnt = c_it_cnt;
	}
	public void setPct_a_it(Double pct_a_it) {
		this.pct_a_it = pct_a_it;
	}
	public void setPath_name(String path_name) {
		this.path_name = path_name;
	}
	public void setB_it_cnt(Long b_it_cnt) {
		this.b_it_cnt = b_it_cnt;
	}
	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}
	public void setC_ot_cnt(Long c_ot_cnt) {
		this.c_ot_cnt = c_ot_cnt;
	}
	public void setPct_d_it(Double pct_d_it) {
		this.pct_d_it = pct_d_it;
	}
	public void setA_avg_ot_time(String a_avg_ot_time) {
		this.a_avg_ot_time = a_avg_ot_time;
	}
	public void setC_avg_pass_time(String c_avg_pass_time) {
		this.c_avg_pass_time = c_avg_pass_time;
	}
	public void setD_avg_ot_time(String d_avg_ot_time) {
		this.d_avg_ot_time = d_avg_ot_time;
	}
	public void setB_avg_ot_time(String b_avg_ot_time) {
		this.b_avg_ot_time = b_avg_ot_time;
	}
	public void setD_avg_pass_time(String d_avg_pass_time) {
		this.d_avg_pass_time = d_avg_pass_time;
	}
	public void setA_avg_pass_time(String a_avg_pass_time) {
		this.a_avg_pass_time = a_avg_pass_time;
	}
	public void setC_avg_ot_time(String c_avg_ot_time) {
		this.c_avg_ot_time = c_avg_ot_time;
	}
	public void setB_avg_pass_time(String b_avg_pass_time) {
		this.b_avg_pass_time = b_avg_pass_time;
	}
	
	
	/**
	 * Getters return the stored boxed values, which stay null for any field that was never set.
	 */
	public Long getA_it_cnt() {
		return a_it_cnt;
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
	public Long getD_ot_cnt() {
		return d_ot_cnt;
	}
	public Double getPct_c_it() {
		return pct_c_it;
	}
	public Double getPct_b_it() {
		return pct_b_it;
	}
	public Long getC_it_cnt() {
		return c_it_cnt;
	}
	public Double getPct_a_it() {
		return pct_a_it;
	}
	public String getPath_name() {
		return path_name;
	}
	public Long getB_it_cnt() {
		return b_it_cnt;
	}
	public String getStaff_name() {
		return staff_name;
	}
	public Long getC_ot_cnt() {
		return c_ot_cnt;
	}
	public Double getPct_d_it() {
		return pct_d_it;
	}
	public String getA_avg_ot_time() {
		return a_avg_ot_time;
	}
	public String getC_avg_pass_time() {
		return c_avg_pass_time;
	}
	public String getD_avg_ot_time() {
		return d_avg_ot_time;
	}
	public String getB_avg_ot_time() {
		return b_avg_ot_time;
	}
	public String getD_avg_pass_time() {
		return d_avg_pass_time;
	}
	public String getA_avg_pass_time() {
		return a_avg_pass_time;
	}
	public String getC_avg_ot_time() {
		return c_avg_ot_time;
	}
	public String getB_avg_pass_time() {
		return b_avg_pass_time;
	}

}
