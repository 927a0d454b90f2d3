/*
 * Builds one MIME multipart mail and sends it over SMTP through JavaMail. initMail must run first:
 * it creates the properties, session, message and empty multipart that every other method writes
 * into. After that, body text and attachments can be appended, and recipients added, in any order.
 * sendMail then applies the fields of a SendMailDto, sets the multipart as content, connects with
 * the stored credentials and sends once per recipient group. Parts and recipients build up on the
 * instance across calls, so one instance yields one message.
 */
package com.welvitor.iom.workorder.bl;

import com.welvitor.iom.workorder.dto.SendMailDto;

import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 邮件发送平台
 */
public class MailAlertPlatform {
	//Mail Msg 
	private Message mimeMsg = null;
	// MultiPart Body
	private Multipart mimeMultipart = null;
	//  Session 
	private Session session;
	// Server Properties
	private Properties props = null;
	// UserName
	private String userName = null;
	// Password
	private String password = null;
	
	//获取邮件服务器的配置信息
	private static final transient ResourceBundle messageRes;
	   
	    static
	    {
	        // Loaded once when the class initializes. A missing bundle makes class initialization
	        // fail, so no instance can be created.
	        messageRes = ResourceBundle.getBundle("com.welvitor.iom.workorder.bl.mail");
	    }
	/**
	 * 添加邮件正文
	 * @param content
	 * @param name
	 * @throws MessagingException
	 */
	public void mailPlatform(String content,String name) throws MessagingException {
		// Appends a new text part on each call, after any earlier parts. It needs initMail first,
		// because the multipart is null until then.
		MimeBodyPart mp = new MimeBodyPart();
		mp.setText(content);
		mimeMultipart.addBodyPart(mp);
	}

	/**
	 * 指定邮件的收件人地址
	 * 
	 * @param receivers
	 *          邮件接收者
	 * @param mailType
	 * 			收件类别 主送     抄送  暗送                    
	 * @throws Exception
	 */
	public void setMailTo(String[] receivers,String mailType) throws Exception {
		
		// An empty array does nothing, even with an unknown type. An invalid address throws, and
		// addresses added earlier in the loop stay on the message.
		for (int i = 0; i < receivers.length; i++) {
				InternetAddress to = new InternetAddress(receivers[i]);
				// The type is matched without regard to case, so "TO", "Cc" and "bcc" are all
				// accepted.
				if(mailType.equalsIgnoreCase("to")){
					mimeMsg.addRecipient(Message.RecipientType.TO,to);
				}else if(mailType.equalsIgnoreCase("cc")){
					mimeMsg.addRecipient(Message.RecipientType.CC,to);
				}else if(mailType.equalsIgnoreCase("bcc")){
					mimeMsg.addRecipient(Message.RecipientType.BCC,to);
				}else{
					throw new Exception("Unknown mailType: "+mailType+"!");
				}	
		}
	}
	/**
	 * 初始化邮件处理平台
	 */
	public void initMail(String serverAdress, String mail_user, String mail_password,
			boolean needAuthorability){
		try {
            props = new Properties();
            // The SMTP host always comes from the bundle key. A missing key throws
            // MissingResourceException, which the catch below does not handle.
            String smpt = messageRes.getString("mail.smtp.host");
            props.put("mail.smtp.host", smpt);
            if (needAuthorability)
                props.put("mail.smtp.auth", "true");
            else
                props.put("mail.smtp.auth", "false");
            // Null credentials become empty strings, so sendMail always connects with non-null
            // values.
            userName = mail_user != null ? mail_user : "";
            password = mail_password != null ? mail_password : "";
            // getDefaultInstance returns the JVM-wide session, and once it exists, properties from
            // later calls are not applied.
            session = Session.getDefaultInstance(props, null);
            mimeMsg = new MimeMessage(session);
            mimeMultipart = new MimeMultipart();
            // Starts as the init time. sendMail replaces it when the DTO carries a send date.
            mimeMsg.setSentDate(new Date());
        }
        catch (MessagingException e)
        {
        } 
	}
	
	/**
	 * 设置信主题
	 * 
	 * @param subject
	 * @throws Exception
	 */
	private void setSubject(String subject) throws Exception {
		try {
			new String(subject.getBytes(), "GB2312");
			// Any failure, including a null subject, is rethrown with a fixed message and without
			// its cause.
			mimeMsg.setSubject(subject);
		} catch (Exception ex) {
			throw new Exception("set subject error！");
		}
		return;
	}

	/**
	 * 设置邮件信息正文
	 * 
	 * @param content 
	 * @throws Exception
	 */
	private void setBody(String content) throws Exception {
		try {
			// Each call adds another text part. A body from sendMail therefore follows any parts
			// already added.
			MimeBodyPart mp = new MimeBodyPart();
			mp.setText(content);
			mimeMultipart.addBodyPart(mp);
		} catch (Exception ex) {
			throw new Exception("set message error！"+ex);
		}
		return;
	}

	/**
	 * 添加邮件附件
	 * 
	 * @param strFilePath 附件文件的路径
	 * @param affixName 出错时提示的附件名称
	 * @throws Exception
	 */
	public void setFileAffix(String strFilePath,String affixName) throws Exception {
		try {
			BodyPart bp = new MimeBodyPart();// new BodyPart();不能实例化
			File file = new File(strFilePath);
			FileDataSource fds = new FileDataSource(file);
			bp.setDataHandler(new DataHandler(fds));
			// The part is named after the last path segment, so "/tmp/report.xls" is attached as
			// "report.xls".
			bp.setFileName(file.getName());
			mimeMultipart.addBodyPart(bp);
		} catch (Exception ex) {
			throw new Exception("set "+affixName+"error！"+ex);
		}
	}

	/**
	 * 设置邮件发送者
	 * 
	 * @param from
	 * @throws Exception
	 */
	private void setFrom(String from) throws Exception {
		try {
			InternetAddress address = new InternetAddress(from);
			mimeMsg.setFrom(address);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		return;
	}

	/**
	 * 设置邮件接发送的时间
	 * 
	 * @param sendTime
	 * @throws Exception
	 */
	private void setSentDate(Date sendTime) throws Exception {
		if (sendTime == null) {
			// Unreachable from sendMail, which skips a null date.
			throw new Exception("1111");
		}
		try {
			mimeMsg.setSentDate(sendTime);
		} catch (MessagingException ex) {
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * 设置附送至:
	 * 
	 * @param copyTos
	 * @throws Exception
	 */
	private void setCopyTo(String[] copyTos) throws Exception {
		if (copyTos == null) {
			throw new Exception("");
		}
		try {
			int size = copyTos.length;
			// One address is parsed per entry. The first malformed one aborts the method with the
			// parser's message.
			InternetAddress InetAddress[] = new InternetAddress[size];
			for (int i = 0; i < size; i++) {
				InetAddress[i] = new InternetAddress(copyTos[i]);
			}
			// setRecipients replaces the whole CC list, so CC addresses added earlier through
			// setMailTo are dropped.
			mimeMsg.setRecipients(Message.RecipientType.CC,InetAddress);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		return;
	}
	/**
	 * 设置暗送
	 * 
	 * @param BcopyTos
	 * @throws Exception
	 */
	private void setBCopyTo(String[] BcopyTos) throws Exception {
		if (BcopyTos == null) {
			throw new Exception("123123");
		}
		try {
			int size = BcopyTos.length;
			InternetAddress InetAddress[] = new InternetAddress[size];
			for (int i = 0; i < size; i++) {
				InetAddress[i] = new InternetAddress(BcopyTos[i]);
			}
			// This also replaces any BCC list built earlier.
			mimeMsg.setRecipients(Message.RecipientType.BCC,InetAddress);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		return;
	}
	/**
	 * 设置主送
	 * 
	 * @param recipients
	 * @throws Exception
	 */
	private void setTo(String[] recipients) throws Exception {
		if (recipients == null) {
			throw new Exception("");
		}
		try {
			int size = recipients.length;
			InternetAddress InetAddress[] = new InternetAddress[size];
			for (int i = 0; i < size; i++) {
				InetAddress[i] = new InternetAddress(recipients[i]);
			}
			// This also replaces any To list built earlier.
			mimeMsg.setRecipients(Message.RecipientType.TO,InetAddress);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		return;
	}
	
	
	/**
	 * 发送邮件
	 * 
	 * @throws Exception
	 */
	public void sendMail(SendMailDto sendMailBean) throws Exception {

		// Both a missing DTO and a blank user stop the send before the message is changed.
		if (sendMailBean == null) {
			throw new Exception("the send mailBean is null");
		}
		if (sendMailBean.getUser() == null
				|| sendMailBean.getUser().trim().length() == 0) {
			throw new Exception("the MailUser is null");
		}
		String sender = sendMailBean.getFrom();
		if (sender != null) {
			setFrom(sender);
		}
		String to[] = sendMailBean.getTo();
		// Null or empty arrays are skipped, so recipients already on the message for that group
		// are kept.
		if (to != null && to.length!=0) {
			setTo(to);
		}
		String copyto[] = sendMailBean.getCcTo();
		if (copyto != null && copyto.length!=0) {
			setCopyTo(copyto);
		}
		String BCopyTo[] = sendMailBean.getBccTo();
		if (BCopyTo != null && BCopyTo.length!=0) {
			setBCopyTo(BCopyTo);
		}
		String mailBody = sendMailBean.getBodyPart();
		if (mailBody != null) {
			setBody(mailBody);
		}
		Date   sendDate = sendMailBean.getSendDate();
		if (sendDate != null) {
			setSentDate(sendDate);
		}
		String subject = sendMailBean.getSubject();
		if (subject != null) {
			setSubject(subject);
		}
		sendMailBean.getFiles();
		// The multipart holds every part added so far, in call order. saveChanges then updates the
		// headers to match.
		mimeMsg.setContent(mimeMultipart);
		mimeMsg.saveChanges();
		
		Transport transport = session.getTransport("smtp");
		//邮件服务器的配置和用户名
		String mail_host = (String) props.get("mail.smtp.host");
		// Connects to the host stored in props with the credentials saved by initMail.
		transport.connect(mail_host, this.userName,this.password);
		// Each group supplied by the DTO gets its own send. With To and Cc both set, the message
		// goes out twice, once to each list.
		if (to != null && to.length!=0) {
			transport.sendMessage(mimeMsg, mimeMsg.getRecipients(Message.RecipientType.TO));
		}
		if (copyto != null && copyto.length!=0) {
			transport.sendMessage(mimeMsg, mimeMsg.getRecipients(Message.RecipientType.CC));
		}
		if (BCopyTo != null && BCopyTo.length!=0) {
			transport.sendMessage(mimeMsg, mimeMsg.getRecipients(Message.RecipientType.BCC));
		}
		
		transport.close();
	}

	/**
	 * 测试类 
	 * @param args
	 */
	public static void main(String[] args) {
		MailAlertPlatform mailPlatform = new MailAlertPlatform();
		//boolean needAuthorability 
		mailPlatform.initMail("10.40.11.1", "", "", true);
		String to[] = {"alert.user@mail.example"};
		String cc[] = {"alert.user@mail.example"};
		String bcc[]= {"alert.user@mail.example"};
		  
		try{
			
		// Only the To list is set, so sendMail makes a single send.
		SendMailDto sendMailBean = new SendMailDto();
		sendMailBean.setUser("测试用户");
		sendMailBean.setBccTo(null);
		sendMailBean.setTo(to);
		sendMailBean.setCcTo(null);
		sendMailBean.setSubject("测试邮件--工单预警数据");
		
		System.out.println(sendMailBean.getSubject());
		sendMailBean.setSendDate(new Date());
		sendMailBean.setFrom("alert.user@mail.example");
		sendMailBean.setBodyPart("test");

		mailPlatform.sendMail(sendMailBean);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
