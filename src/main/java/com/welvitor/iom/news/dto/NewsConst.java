/*
 * String codes for news types: "1" announcement, "2" news item.
 */
package com.welvitor.iom.news.dto;

public class NewsConst {
	//资料类型
	/**
	 * 公告
	 */
    public static String NEWS_TYPE_BULLET="1";
    
    /**
     * 新闻
     */
    public static String NEWS_TYPE_NEWS="2";
}
