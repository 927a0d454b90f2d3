/*
 * Holds one version record, as filled by VersionInfoDAOImpl from PB_VERSION_INFO: id, version
 * text, release and update dates, the updating operator and a memo.
 */
package com.welvitor.iom.datacommon.dto;

import java.io.Serializable;
import java.util.Date;

public class VersionInfoDto implements Serializable{
	//id
	private  Long id;

	//版本号
	private String ver;

	//发布日期
	private Date releaseDate;

	//更新日期
	private Date updateDate;

	//更新人员
	private String updateOperator;

	//备注
	private String memo;


	public VersionInfoDto() {
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	/**
	 * The DAO passes java.sql.Timestamp values, which are Dates. The reference is kept without a
	 * copy.
	 */
	public void setReleaseDate(Date releaseDate) {
		this.releaseDate = releaseDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateOperator(String updateOperator) {
		this.updateOperator = updateOperator;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * Every field stays null until its setter runs.
	 */
	public Long getId() {
		return id;
	}

	public String getVer() {
		return ver;
	}

	public Date getReleaseDate() {
		return releaseDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public String getUpdateOperator() {
		return updateOperator;
	}

	public String getMemo() {
		return memo;
	}


}
