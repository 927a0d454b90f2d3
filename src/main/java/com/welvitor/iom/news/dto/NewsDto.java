/*
 * Serializable bean for one news or notice item, moved between layers as a whole: nothing here
 * computes or validates, and each getter returns and each setter overwrites a single field. Beside
 * the item data it also carries a page index and a record total, and holds the publish scopes as
 * an array of NewsScopeDto.
 */
package com.welvitor.iom.news.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 新闻/公告
 */
public class NewsDto implements Serializable {
	//新闻id
	private long id;

	//资料类型(见NewsConst)
	private long newsTypeId;

	//标题
	private String title;

	//内容
	private String content;

	//是否发布
	private String ispublished;

	//发布组织id
	private long publishedOrgId;

	//发布组织名称
	private String publishedOrgName;

	//发布人id
	private long publishedStaffId;

	//发布人姓名
	private String publishedStaffName;

	//发布时间
	private Date publishedTime;

	//创建时间
	private Date createDate;

	//浏览次数
	private long viewedNum;

	//附件id
	private long fileId;

	//附件名
	private String fileName;

	//所在页
	private int pageIndex;

	//总记录数
	private int totalRecords;

	//发布范围
	private NewsScopeDto[] newsScopeDtos;

	/**
	 * Leaves every field at its Java default: the long ids, the view count and the paging ints
	 * start at 0, and the strings, dates and scope array start at null.
	 */
	public NewsDto() {
	}

	public long getId() {
		return id;
	}

	/**
	 * The id is a primitive long, so an id that was never set reads back as 0, not null.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public long getNewsTypeId() {
		return newsTypeId;
	}

	public void setNewsTypeId(long newsTypeId) {
		this.newsTypeId = newsTypeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIspublished() {
		return ispublished;
	}

	/**
	 * The flag is stored as given; no value is checked or normalised here.
	 */
	public void setIspublished(String ispublished) {
		this.ispublished = ispublished;
	}

	public long getPublishedOrgId() {
		return publishedOrgId;
	}

	public void setPublishedOrgId(long publishedOrgId) {
		this.publishedOrgId = publishedOrgId;
	}

	public String getPublishedOrgName() {
		return publishedOrgName;
	}

	public void setPublishedOrgName(String publishedOrgName) {
		this.publishedOrgName = publishedOrgName;
	}

	public long getPublishedStaffId() {
		return publishedStaffId;
	}

	public void setPublishedStaffId(long publishedStaffId) {
		this.publishedStaffId = publishedStaffId;
	}

	public String getPublishedStaffName() {
		return publishedStaffName;
	}

	public void setPublishedStaffName(String publishedStaffName) {
		this.publishedStaffName = publishedStaffName;
	}

	public Date getPublishedTime() {
		return publishedTime;
	}

	/**
	 * Keeps the caller's Date object itself, so later changes to that object show through this
	 * bean.
	 */
	public void setPublishedTime(Date publishedTime) {
		this.publishedTime = publishedTime;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public long getViewedNum() {
		return viewedNum;
	}

	public void setViewedNum(long viewedNum) {
		this.viewedNum = viewedNum;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	/**
	 * Set independently of pageIndex; nothing here checks either value.
	 */
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public NewsScopeDto[] getNewsScopeDtos() {
		return newsScopeDtos;
	}

	/**
	 * Holds the array reference, not a copy; null means no scopes were set.
	 */
	public void setNewsScopeDtos(NewsScopeDto[] newsScopeDtos) {
		this.newsScopeDtos = newsScopeDtos;
	}
}
