/*
 * Serializable bean describing one outgoing mail: the sending user and from address, recipient
 * lists for to, cc and bcc as String arrays, subject and body text, a send Date and an array of
 * file entries. It holds these values without checking any of them.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One mail to send: the user, the addresses, subject, body, send date and attached files.
 */
public class SendMailDto implements Serializable {
    private String user;
    private String from;
    /**
     * The three recipient arrays are stored and returned by reference, so a null array and an
     * empty one stay distinct, and edits to a returned array change this mail.
     */
    private String[] to;
    private String[] ccTo;
    private String[] bccTo;
    private String subject;
    private String bodyPart;
    /**
     * sendDate keeps the caller's Date object itself.
     */
    private Date sendDate;
    private String[] files;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String[] getTo() {
        return to;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public String[] getCcTo() {
        return ccTo;
    }

    public void setCcTo(String[] ccTo) {
        this.ccTo = ccTo;
    }

    public String[] getBccTo() {
        return bccTo;
    }

    public void setBccTo(String[] bccTo) {
        this.bccTo = bccTo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBodyPart() {
        return bodyPart;
    }

    public void setBodyPart(String bodyPart) {
        this.bodyPart = bodyPart;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public String[] getFiles() {
        return files;
    }

    public void setFiles(String[] files) {
        this.files = files;
    }
}
