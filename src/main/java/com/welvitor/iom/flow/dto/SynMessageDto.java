/*
 * Holds one message entry as a serializable bean: a numeric code, a display name and a free-text
 * comment. There is no logic beyond plain getters and setters. Its Long code has the same type as
 * the synMessage field of SynRuleDto.
 */
package com.welvitor.iom.flow.dto;

import java.io.Serializable;

public class SynMessageDto implements Serializable {
    private Long synMessage; 	/*  MESSAGE 编码*/
    private String synMessageName;  /*  MESSAGE 名称*/
    private String comments;  /*   评论*/

    public Long getSynMessage() {
        return synMessage;
    }

    public void setSynMessage(Long synMessage) {
        this.synMessage = synMessage;
    }

    public String getSynMessageName() {
        return synMessageName;
    }

    public void setSynMessageName(String synMessageName) {
        this.synMessageName = synMessageName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
