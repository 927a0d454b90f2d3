/*
 * Holds the lookup settings for one message queue: its name, call path, channel, connection
 * factory, URL and naming factory, plus a Long id. Each value is stored and returned unchanged,
 * with no check that the settings fit together.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MessageQueueDto implements Serializable {

	/**
	 * Long wrapper, so an unset id reads back as null, and unboxing it then throws
	 * NullPointerException.
	 */
	private Long id;
	private String messageQueueName;
	private String callPath;
	private String channelName;
	/**
	 * The connection factory, URL and naming factory are kept only as text; nothing here performs
	 * a lookup or opens a connection.
	 */
	private String connectionFactory;
	private String url;
	private String namingFactory;

	public Long getId() {
		return id;
	}

	public String getMessageQueueName() {
		return messageQueueName;
	}

	public String getCallPath() {
		return callPath;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getConnectionFactory() {
		return connectionFactory;
	}

	public String getUrl() {
		return url;
	}

	public String getNamingFactory() {
		return namingFactory;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setMessageQueueName(String messageQueueName) {
		this.messageQueueName = messageQueueName;
	}

	public void setCallPath(String callPath) {
		this.callPath = callPath;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setConnectionFactory(String connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setNamingFactory(String namingFactory) {
		this.namingFactory = namingFactory;
	}

}
