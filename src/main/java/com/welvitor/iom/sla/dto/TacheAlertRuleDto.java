/*
 * Holds one alert-rule record with the same fields as FlowAlertRuleDto, except that tache_limit_id
 * takes the place of flow_limit_id. It is a plain mutable bean with underscore-named accessors, no
 * validation and no equals or hashCode, so instances compare by identity.
 */
package com.welvitor.iom.sla.dto;

public class TacheAlertRuleDto {

private Long id;
/**
 * Boxed Long, so a missing tache_limit_id reads as null rather than 0.
 */
private Long tache_limit_id;
private String hint_type;
private String refer_type;
private String clique_type;
/**
 * clique_value and alerm_cycle are numeric while alerm_value stays a String; setters store
 * whatever they are given, including null.
 */
private Long clique_value;
private String alerm_value;
private String alerm_content;
private String alerm_time_unit;
private Long alerm_cycle;
/**
 * Neither name field is filled from hint_type or alerm_time_unit here; each stays null until its
 * own setter runs.
 */
private String hint_type_name;
private String time_unit_name;

public Long getTache_limit_id() {
	return tache_limit_id;
}
public void setTache_limit_id(Long tache_limit_id) {
	this.tache_limit_id = tache_limit_id;
}
public String getHint_type() {
	return hint_type;
}
public void setHint_type(String hint_type) {
	this.hint_type = hint_type;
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
public String getAlerm_value() {
	return alerm_value;
}
public void setAlerm_value(String alerm_value) {
	this.alerm_value = alerm_value;
}
public String getAlerm_content() {
	return alerm_content;
}
public void setAlerm_content(String alerm_content) {
	this.alerm_content = alerm_content;
}
public String getAlerm_time_unit() {
	return alerm_time_unit;
}
public void setAlerm_time_unit(String alerm_time_unit) {
	this.alerm_time_unit = alerm_time_unit;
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
