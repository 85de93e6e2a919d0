/*
 * Tests the static Natives entry points after a launch, plus UnzipUtil's extraction of a single
 * entry from a zip built in a temporary folder. The privacy form call is made from another thread
 * and the main looper is idled afterwards, so the test can tell work that is posted from work that
 * runs at once.
 */
package com.cytara.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eltavan.libraryInterface.UnzipUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The calls that the engine makes into Natives, once FreeCell has started. */
@RunWith(RobolectricTestRunner.class)
public class NativesTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void getDateGivesToday()
	{
		// The expected value is today's date formatted with a two-digit year, month and day
		// separated by dashes.
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yy-MM-dd")), Natives.GetDate());
	}

	@Test
	public void onGameDestroyMovesTheTaskToTheBack() throws Exception
	{
		FreeCell activity = FreeCellStart.Launch().get();
		Natives.OnGameDestroy();

		// OnGameDestroy is expected only to move the task to the back; the activity is not
		// finishing.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void onConnectReviewPageOpensTheStoreListing() throws Exception
	{
		FreeCell activity = FreeCellStart.Launch().get();
		Natives.OnConnectReviewPage();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The review page is expected as an ACTION_VIEW intent whose data is the store's market
		// URI for this package.
		assertEquals("market://details?id=com.cytara.freecell", intent.getDataString());
	}

	@Test
	public void thePrivacyOptionsFormShowsOnTheUiThread() throws Exception
	{
		FreeCellStart.Launch();
		// The test expects 0 from IsPrivacyOptionsRequired right after launch.
		assertEquals(0, Natives.IsPrivacyOptionsRequired());

		GBAdManagerTest.OnEngineThread(Natives::OnShowPrivacyOptionsForm);
		// Nothing is logged under UserMessagingPlatform while only the engine thread has run;
		// exactly one line appears once the main looper idles, so the form is shown from a posted
		// task.
		assertTrue(ShadowLog.getLogsForTag("UserMessagingPlatform").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("UserMessagingPlatform").size());
	}

	@Test
	public void extractFileWritesTheEntryAndFailsForAMissingEntryOrZip() throws IOException
	{
		File zip = folder.newFile("app.apk");
		// The zip holds one entry under lib/x86/. extractFile keeps only the entry's base name, so
		// the file lands directly in dest as libnative-lib.so, without the lib/x86 folders.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
		{
			out.putNextEntry(new ZipEntry("lib/x86/libnative-lib.so"));
			out.write("engine".getBytes());
		}
		String dest = folder.newFolder("files").getPath();

		UnzipUtil.extractFile(zip.getPath(), "lib/x86/libnative-lib.so", dest);
		assertEquals("engine", new String(Files.readAllBytes(new File(dest, "libnative-lib.so").toPath())));
		// An entry absent from the zip and a zip path that does not exist both raise IOException:
		// the first through the null check on getEntry, the second when the ZipFile is opened.
		assertThrows(IOException.class, () -> UnzipUtil.extractFile(zip.getPath(), "lib/arm64-v8a/libnative-lib.so", dest));
		assertThrows(IOException.class, () -> UnzipUtil.extractFile(dest + "/none.apk", "lib/x86/libnative-lib.so", dest));
	}
}
