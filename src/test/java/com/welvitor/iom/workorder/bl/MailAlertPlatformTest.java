/*
 * Exercises the checks MailAlertPlatform makes without any mail server. cc is accepted as a
 * recipient type, fax is rejected with a message naming it, and sending after initMail with empty
 * strings fails with "the MailUser is null".
 */
package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvitor.iom.workorder.dto.SendMailDto;

import org.junit.Test;

/** The checks of a mail before it goes to the mail server (no mail server runs here). */
public class MailAlertPlatformTest {

	@Test
	public void mailNeedsAUserAndKnownRecipientTypes() throws Exception {
		MailAlertPlatform mail = new MailAlertPlatform();
		mail.initMail("", "", "", false);
		mail.setMailTo(new String[] { "staff@mail.example" }, "cc");
		try {
			// The expected message echoes the rejected type back in its text.
			mail.setMailTo(new String[] { "staff@mail.example" }, "fax");
			fail("fax is no recipient type");
		} catch (Exception e) {
			assertEquals("Unknown mailType: fax!", e.getMessage());
		}
		SendMailDto dto = new SendMailDto();
		dto.setTo(new String[] { "staff@mail.example" });
		dto.setBodyPart("line is down");
		try {
			mail.sendMail(dto);
			fail("a mail needs its user");
		} catch (Exception e) {
			assertEquals("the MailUser is null", e.getMessage());
		}
	}
}
