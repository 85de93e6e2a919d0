/*
 * Tests hdUtil's density conversions and storage paths on a launched activity, and its recursive
 * delete on a temporary folder tree.
 */
package com.eltavan.libraryInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cytara.freecell.FreeCellStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class hdUtilTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pixelsAndDpConvertAtTheDisplaysDensity() throws Exception
	{
		// xhdpi has a density of 2: 10 dp gives 20 px, and 31 px gives 15.5 dp, which the test
		// expects cut to 15.
		RuntimeEnvironment.setQualifiers("xhdpi");
		Activity activity = FreeCellStart.Launch().get();

		assertEquals(20, hdUtil.PixelFromDP(10, activity));
		assertEquals(15, hdUtil.DPFromPixel(31, activity));
	}

	@Test
	public void storagePathsEndWithASeparator() throws Exception
	{
		Activity activity = FreeCellStart.Launch().get();

		// The system storage path is the files directory plus a trailing separator, and the
		// extract path also ends with one.
		assertEquals(activity.getFilesDir().getPath() + File.separator, hdUtil.GetSystemStoragePath(activity));
		assertTrue(hdUtil.GetExtractPath(activity).endsWith(File.separator));
	}

	@Test
	public void deleteDirectoryRemovesTheTree() throws Exception
	{
		File root = folder.newFolder("root");
		// The tree has a nested folder holding a file, plus a file at the top. DeleteDirectory is
		// expected to remove all of it, root included.
		assertTrue(new File(root, "a/b").mkdirs());
		assertTrue(new File(root, "a/b/file").createNewFile());
		assertTrue(new File(root, "top").createNewFile());

		hdUtil.DeleteDirectory(root.getPath());
		assertFalse(root.exists());
	}
}
