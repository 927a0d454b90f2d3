package sms;

import org.apache.log4j.Logger;

/**
 * Stand-in for the site's SMS gateway, the outside host that sends short messages to mobile
 * numbers. SmsAlertPlatform.sendSms calls it through the business object that the setting SMS
 * names (PB_BUSINESS_OBJ 7001: class sms.SmsGateway, method sendSms), once for each recipient. No
 * gateway is reached here: each message is taken with its number and written to the application
 * log (logger sms.SmsGateway).
 */
public class SmsGateway {

	private static final Logger logger = Logger.getLogger(SmsGateway.class);

	public SmsGateway() {
	}

	public void sendSms(String number, String content) {
		logger.info("SMS to " + number + ": " + content);
	}
}
