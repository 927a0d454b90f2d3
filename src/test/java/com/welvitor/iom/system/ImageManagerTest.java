/*
 * Exercises ImageManager against its database: categories are created through the manager itself
 * and read back by code, by name and from the full list, while images are seeded with
 * ImageManagerDAOImpl.insertImage and then listed, paged, looked up and removed through the
 * manager. Every test builds its own manager and works on names and category codes of its own (the
 * numeric suffixes differ per test), so the lists a test counts hold only the rows it made.
 */
package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.welvitor.iom.system.dao.imagemanager.ImageManagerDAOImpl;
import com.welvitor.iom.system.dto.ImagPageDto;
import com.welvitor.iom.system.dto.ImageCatgDto;
import com.welvitor.iom.system.dto.ImageDto;

import org.junit.Test;

public class ImageManagerTest {

	/**
	 * The test relies on insertImageCatg writing the new category's code back into the DTO it was
	 * given. That code then drives the lookup by code and the scan of the full list. A second
	 * insert that reuses the name must be refused with IMAGCATG_NAME_VALIDATE.
	 */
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
		// The full list is scanned for the new code instead of indexed, because the table may hold
		// other categories; if the code is not found, comments stays null and the assertion after
		// the loop fails.
		for (int i = 0; i < all.length; i++) {
			if (catg.getImagCatg().equals(all[i].getImagCatg()))
				comments = all[i].getComments();
		}
		assertEquals("maps of the access network", comments);
		try {
			// The duplicate carries nothing but the name, so the refusal can only come from the
			// name check.
			ImageCatgDto same = new ImageCatgDto();
			same.setImagCatgName("Network maps");
			manager.insertImageCatg(same);
			fail("a second category of the same name must be refused");
		} catch (PBException e) {
			assertEquals(PBError.IMAGCATG_NAME_VALIDATE, e.getError().getErrorCode());
		}
	}

	/**
	 * A rename is checked only against other categories. The free name "Small icons 201000" is
	 * accepted and found by name under the same code. The second category's name is refused with
	 * the same error code as a duplicate insert. After the delete, the lookup by code returns null
	 * rather than throwing.
	 */
	@Test
	public void categoryIsRenamedToAFreeNameOnlyAndRemoved() throws Exception {
		ImageManager manager = new ImageManager();
		ImageCatgDto catg = new ImageCatgDto();
		catg.setImagCatgName("Icons 201000");
		manager.insertImageCatg(catg);
		ImageCatgDto other = new ImageCatgDto();
		other.setImagCatgName("Photos 201000");
		manager.insertImageCatg(other);

		// The DTO that was inserted still holds its code, so modiImagCatg changes that row instead
		// of creating one.
		catg.setImagCatgName("Small icons 201000");
		manager.modiImagCatg(catg);
		assertEquals(catg.getImagCatg(), manager.queryCatgByCatgName("Small icons 201000").getImagCatg());
		try {
			catg.setImagCatgName("Photos 201000");
			manager.modiImagCatg(catg);
			fail("the name of another category must be refused");
		} catch (PBException e) {
			assertEquals(PBError.IMAGCATG_NAME_VALIDATE, e.getError().getErrorCode());
		}

		// The DTO still carries the refused name here; the delete is given only the code.
		manager.deleteImagCatg(catg.getImagCatg());
		assertNull(manager.queryCatgByImagCatg(catg.getImagCatg()));
	}

	@Test
	public void imagesOfACategoryAreListedPagedReadAndRemoved() throws Exception {
		// Images are seeded through the DAO; insertImage returns the stored DTO with its generated
		// id, which the lookup and the delete below use.
		ImageManagerDAOImpl dao = new ImageManagerDAOImpl();
		ImageDto first = dao.insertImage("C201010", "a201010.gif", new byte[] { 1 });
		dao.insertImage("C201010", "b201010.gif", new byte[] { 2 });
		dao.insertImage("C201010", "c201010.gif", new byte[] { 3 });
		ImageManager manager = new ImageManager();

		assertEquals(3, manager.queryImage("C201010").length);
		// Three images at two per page: totalRecords is 3 and totalSize is 2 (3 / 2 rounded up),
		// and page 2 holds the single remaining image.
		ImagPageDto page = manager.queryImagePage("C201010", 2, 2);
		assertEquals(3, page.getTotalRecords());
		assertEquals(2, page.getTotalSize());
		assertEquals(1, page.getImageDtos().length);
		assertEquals("a201010.gif", manager.queryImageById(first.getId().longValue()).getImagName());
		// isExistImage returns the image's name when the category holds it. For category C201011,
		// which holds no image, it returns an empty result.
		assertEquals("b201010.gif", manager.isExistImage("C201010", "b201010.gif"));
		assertEquals("", manager.isExistImage("C201011", "b201010.gif"));

		// deleteImage takes the Long id, whereas queryImageById above took its long value;
		// afterwards two images remain in C201010.
		manager.deleteImage(first.getId());
		assertEquals(2, manager.queryImage("C201010").length);
	}

	/**
	 * With a negative page size the page index acts as a 1-based starting record and everything
	 * from it on is returned. Index 1 yields records 1 to 3, so 3 images; index 2 yields records 2
	 * to 3, so 2 images.
	 */
	@Test
	public void aNegativePageSizeListsTheImagesFromThePageIndexOn() throws Exception {
		ImageManagerDAOImpl dao = new ImageManagerDAOImpl();
		dao.insertImage("C201020", "a201020.gif", new byte[] { 1 });
		dao.insertImage("C201020", "b201020.gif", new byte[] { 2 });
		dao.insertImage("C201020", "c201020.gif", new byte[] { 3 });
		ImageManager manager = new ImageManager();

		assertEquals(3, manager.queryImagePage("C201020", 1, -1).getImageDtos().length);
		assertEquals(2, manager.queryImagePage("C201020", 2, -1).getImageDtos().length);
	}
}
