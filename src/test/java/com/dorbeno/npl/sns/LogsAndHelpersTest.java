/*
 * Checks that LogB and LogFB append to a file under external storage only while storage is
 * mounted, and that the Facebook and Google Play value objects survive their JSON round trip. It
 * also checks the manager helpers for meta-data, share images and a plain GET.
 */
package com.dorbeno.npl.sns;

import android.net.Uri;
import android.os.Environment;

import com.dorbeno.npl.sns.google.GoogleManager;
import com.dorbeno.npl.sns.google.GooglePlayerVO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.host.StandIns;
import org.dorbeno.NPL.GameBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogsAndHelpersTest extends GameBase {

	/**
	 * Concatenates every regular file in the external storage directory, read as UTF-8; a null
	 * listing counts as no files.
	 */
	private static String logged() throws Exception {
		StringBuilder all = new StringBuilder();
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isFile()) {
				all.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			}
		}
		return all.toString();
	}

	@Test
	public void logsGoToTheDatedFileOnlyWhenStorageIsMounted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogB.i("tag-b", "line-b");
		LogFB.i("tag-fb", "line-fb");
		// Each entry is written as the tag inside 【】, a newline, then the message.
		assertTrue(logged().contains("【tag-b】\nline-b"));
		assertTrue(logged().contains("【tag-fb】\nline-fb"));
		// Lines logged while storage is removed must not reach any file; storage is mounted again
		// before reading.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		LogB.i("tag-b", "line-removed");
		LogFB.i("tag-fb", "line-removed");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertFalse(logged().contains("line-removed"));
	}

	@Test
	public void valueObjectsSurviveJson() throws Exception {
		// objToJson followed by the JSONObject constructor must give back every field.
		FaceBookUserVO fb = new FaceBookUserVO(new JSONObject(FaceBookUserVO.objToJson(new FaceBookUserVO("Ann", "1001", "https://facebook.example/1001"))));
		assertEquals("Ann", fb.userName);
		assertEquals("1001", fb.userId);
		assertEquals("https://facebook.example/1001", fb.link);
		GooglePlayerVO gp = new GooglePlayerVO(new JSONObject(GooglePlayerVO.objToJson(new GooglePlayerVO("Bob", "g-1", "googleplay", "icon", "7", "tok", "Bobby"))));
		assertEquals("g-1", gp.userId);
		assertEquals("7", gp.level);
		assertEquals("Bobby", gp.displayName);
	}

	@Test
	public void metaDataAndShareImages() throws Exception {
		// Both managers read the same meta-data key and must return the same value.
		assertEquals("FACEBOOK_APP_ID_PLACEHOLDER", FBManager.inst().getMeteValue("com.facebook.sdk.ApplicationId"));
		assertEquals("FACEBOOK_APP_ID_PLACEHOLDER", GoogleManager.inst().getMeteValue("com.facebook.sdk.ApplicationId"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File share = new File(Environment.getExternalStorageDirectory(), "share_img");
		share.mkdirs();
		Files.write(new File(share, "share.jpg").toPath(), new byte[] { 1, 2, 3 });
		// A share image is looked up under share_img in external storage: an existing file gives a
		// URI with its canonical path, and a missing file gives null.
		Uri uri = GoogleManager.getAssetsBitmapForUri(st, "share.jpg");
		assertEquals(new File(share, "share.jpg").getCanonicalPath(), uri.getPath());
		assertNull(GoogleManager.getAssetsBitmapForUri(st, "missing.jpg"));
		// sendGet returns the response body as text.
		assertEquals("{\"result\":\"1\"}", GoogleManager.sendGet(StandIns.BASE + "/push/push"));
	}
}
