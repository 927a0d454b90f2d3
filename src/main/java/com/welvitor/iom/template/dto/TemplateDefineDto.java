/*
 * Carries one template definition record: its id, the template it belongs to, a state code,
 * comments, a version string, four dates, and content both as a String and as an InputStream.
 * equals, hashCode and toString cover id, state code, templateId, comments, version and the four
 * dates. templateContent and the stream are left out, so two definitions with different content
 * but the same metadata are equal. The two content forms are set independently, and setting one
 * does not update the other.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;
import java.util.Date;

public class TemplateDefineDto implements Serializable {
   private Long id;
   private String templateDefineStateCode;

   private Long templateId;
   private String comments;
   /**
    * version is free text, so String.equals compares it character by character and "1.0" and
    * "1.00" differ.
    */
   private String version;
   /**
    * The four Date fields are mutable and pass by reference through their accessors. Altering a
    * returned Date changes this object's equals and hashCode results.
    */
   private Date createDate;
   private Date stateDate;
   private Date effDate;
   private Date expDate;
   /**
    * templateContent is left out of equals, hashCode and toString, so however large it is it never
    * reaches the string form.
    */
   private String templateContent;
   /**
    * InputStream is not Serializable, so the stream is transient: a serialized copy carries
    * templateContent but no stream.
    */
   private transient java.io.InputStream templateContentStream;

   public TemplateDefineDto() {
   }

   public Long getId() {
      return id;
   }

   public void setId(Long id) {
      this.id = id;
   }

   public String getTemplateDefineStateCode() {
      return templateDefineStateCode;
   }

   public void setTemplateDefineStateCode(String templateDefineStateCode) {
      this.templateDefineStateCode = templateDefineStateCode;
   }

   public Long getTemplateId() {
      return templateId;
   }

   public void setTemplateId(Long templateId) {
      this.templateId = templateId;
   }

   public String getComments() {
      return comments;
   }

   public void setComments(String comments) {
      this.comments = comments;
   }

   public String getTemplateContent() {
      return templateContent;
   }

   public void setTemplateContent(String templateContent) {
      this.templateContent = templateContent;
   }

   public String getVersion() {
      return version; 
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public Date getCreateDate() {
      return createDate;
   }

   public void setCreateDate(Date createDate) {
      this.createDate = createDate;
   }

   public Date getStateDate() {
      return stateDate;
   }

   public void setStateDate(Date stateDate) {
      this.stateDate = stateDate;
   }

   public Date getEffDate() {
      return effDate;
   }

   public void setEffDate(Date effDate) {
      this.effDate = effDate;
   }

   public Date getExpDate() {
      return expDate;
   }

   public void setExpDate(Date expDate) {
      this.expDate = expDate;
   }

   public boolean equals(Object myObj) {
      if (this == myObj) {
         return true;
      }
      if (!(myObj instanceof TemplateDefineDto)) {
         return false;
      }

      TemplateDefineDto myClass = (TemplateDefineDto) myObj;
      // Makes nine null-safe comparisons in declaration order. Dates match when their millisecond
      // values match.
      if (myClass.id == null ? id != null : !myClass.id.equals(id)) {
         return false;
      }

      if (myClass.templateDefineStateCode == null ? templateDefineStateCode != null
         : !myClass.templateDefineStateCode.equals(templateDefineStateCode)) {
         return false;
      }

      if (myClass.templateId == null ? templateId != null
         : !myClass.templateId.equals(templateId)) {
         return false;
      }

      if (myClass.comments == null ? comments != null
         : !myClass.comments.equals(comments)) {
         return false;
      }

      if (myClass.version == null ? version != null
         : !myClass.version.equals(version)) {
         return false;
      }

      if (myClass.createDate == null ? createDate != null
         : !myClass.createDate.equals(createDate)) {
         return false;
      }

      if (myClass.stateDate == null ? stateDate != null
         : !myClass.stateDate.equals(stateDate)) {
         return false;
      }

      if (myClass.effDate == null ? effDate != null
         : !myClass.effDate.equals(effDate)) {
         return false;
      }

      if (myClass.expDate == null ? expDate != null
         : !myClass.expDate.equals(expDate)) {
         return false;
      }

      return true;
   }

   public int hashCode() {
      // Runs nine folds of 37*result plus the field hash. With only id = 1 set, the first step
      // gives 630 and each later null field multiplies by 37, so the int wraps well before the
      // ninth step.
      int result = 17;
      result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
      result = 37 * result + (this.templateDefineStateCode == null ? 0 : this.templateDefineStateCode.hashCode());
      result = 37 * result + (this.templateId == null ? 0 : this.templateId.hashCode());
      result = 37 * result + (this.comments == null ? 0 : this.comments.hashCode());
      result = 37 * result + (this.version == null ? 0 : this.version.hashCode());
      result = 37 * result + (this.createDate == null ? 0 : this.createDate.hashCode());
      result = 37 * result + (this.stateDate == null ? 0 : this.stateDate.hashCode());
      result = 37 * result + (this.effDate == null ? 0 : this.effDate.hashCode());
      result = 37 * result + (this.expDate == null ? 0 : this.expDate.hashCode());
      return result;
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      // Prints the nine compared fields comma-separated, with Dates in Date.toString form. The
      // content is never printed.
      sb.append("").append(id);
      sb.append(", ").append(templateDefineStateCode);
      sb.append(", ").append(templateId);
      sb.append(", ").append(comments);
      sb.append(", ").append(version);
      sb.append(", ").append(createDate);
      sb.append(", ").append(stateDate);
      sb.append(", ").append(effDate);
      sb.append(", ").append(expDate);
      return sb.toString();
   }

	/**
	 * Returns the same stream object that was set, so reading it consumes it for every holder of
	 * this DTO. Nothing here opens, resets or closes it.
	 */
	public java.io.InputStream getTemplateContentStream() {
		return templateContentStream;
	}

	public void setTemplateContentStream(java.io.InputStream templateContentStream) {
		this.templateContentStream = templateContentStream;
	}
}
