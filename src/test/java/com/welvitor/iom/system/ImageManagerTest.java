package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvitor.iom.system.dto.ImageCatgDto;

import org.junit.Test;

public class ImageManagerTest {

	@Test
	public void categoryIsFoundByItsCodeAndASecondOfTheSameNameRefused() throws Exception {
		ImageManager manager = new ImageManager();
		ImageCatgDto catg = new ImageCatgDto();
		catg.setImagCatgName("Network maps");
		catg.setComments("maps of the access network");
		manager.insertImageCatg(catg);

		ImageCatgDto found = manager.queryCatgByImagCatg(catg.getImagCatg());
		assertEquals("Network maps", found.getImagCatgName());
		String comments = null;
		ImageCatgDto[] all = manager.queryImagCatg();
		for (int i = 0; i < all.length; i++) {
			if (catg.getImagCatg().equals(all[i].getImagCatg()))
				comments = all[i].getComments();
		}
		assertEquals("maps of the access network", comments);
		try {
			ImageCatgDto same = new ImageCatgDto();
			same.setImagCatgName("Network maps");
			manager.insertImageCatg(same);
			fail("a second category of the same name must be refused");
		} catch (PBException e) {
			assertEquals(PBError.IMAGCATG_NAME_VALIDATE, e.getError().getErrorCode());
		}
	}
}
