/*
 * Serializable holder of a result code and message; both are objects, so either stays null until
 * set.
 */
package com.welvitor.iom.common.dto;

import java.io.Serializable;

/**
 * 执行结果: 结果码及结果信息
 */
public class ResultDto implements Serializable {
	//结果码
	private Integer id;

	//结果信息
	private String msg;

	public ResultDto() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
