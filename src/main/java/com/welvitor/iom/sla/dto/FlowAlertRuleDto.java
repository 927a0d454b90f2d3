/*
 * Holds one alert-rule record as a mutable bean with twelve private fields, each read and written
 * only through its own getter and setter, with no validation, defaults or derived values. The
 * accessors keep the fields' underscore names, so bean-property tools see properties such as
 * flow_limit_id and alerm_cycle. There is no equals or hashCode, so two instances holding the same
 * values compare unequal.
 */
package com.welvitor.iom.sla.dto;

public class FlowAlertRuleDto {
private Long id;
/**
 * Boxed Long, so an unset flow_limit_id reads as null rather than 0.
 */
private Long flow_limit_id;
private String refer_type;
private String hint_type;
private String clique_type;
/**
 * Held as a number, whereas alerm_value below is held as a String; each setter stores whatever it
 * is given, including null.
 */
private Long clique_value;
private String alerm_time_unit;
private Long alerm_cycle;
private String alerm_content;
private String alerm_value;
/**
 * Nothing in this class fills hint_type_name or time_unit_name from hint_type or alerm_time_unit;
 * each stays null until its own setter is called.
 */
private String hint_type_name;
private String time_unit_name;
public Long getFlow_limit_id() {
	return flow_limit_id;
}
public void setFlow_limit_id(Long flow_limit_id) {
	this.flow_limit_id = flow_limit_id;
}
public String getHint_type() {
	return hint_type;
}
public void setHint_type(String hint_type) {
	this.hint_type = hint_type;
}
public String getAlerm_time_unit() {
	return alerm_time_unit;
}
public void setAlerm_time_unit(String alerm_time_unit) {
	this.alerm_time_unit = alerm_time_unit;
}
public String getRefer_type() {
	return refer_type;
}
public void setRefer_type(String refer_type) {
	this.refer_type = refer_type;
}
public String getClique_type() {
	return clique_type;
}
public void setClique_type(String clique_type) {
	this.clique_type = clique_type;
}
public Long getClique_value() {
	return clique_value;
}
public void setClique_value(Long clique_value) {
	this.clique_value = clique_value;
}
public String getAlerm_content() {
	return alerm_content;
}
public void setAlerm_content(String alerm_content) {
	this.alerm_content = alerm_content;
}
public String getAlerm_value() {
	return alerm_value;
}
public void setAlerm_value(String alerm_value) {
	this.alerm_value = alerm_value;
}
public Long getAlerm_cycle() {
	return alerm_cycle;
}
public void setAlerm_cycle(Long alerm_cycle) {
	this.alerm_cycle = alerm_cycle;
}
public String getHint_type_name() {
	return hint_type_name;
}
public void setHint_type_name(String hint_type_name) {
	this.hint_type_name = hint_type_name;
}
public String getTime_unit_name() {
	return time_unit_name;
}
public void setTime_unit_name(String time_unit_name) {
	this.time_unit_name = time_unit_name;
}
public Long getId() {
	return id;
}
public void setId(Long id) {
	this.id = id;
}






}
