package com.mobile.assistant.each;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.assistant.each.activity.*;
import com.mobile.assistant.each.entity.MediaModel;
import com.mobile.assistant.each.util.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class StorageScratchTmpTest {
    File root;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("ext");
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(Process.myUid(), RuntimeEnvironment.getApplication().getPackageName());
    }

    static File png(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    static void waitFor(java.util.function.BooleanSupplier c) throws Exception {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void clearPictures() throws Exception {
        File a = png(new File(root, "DCIM/a.png"), 40, 30);
        File b = png(new File(root, "Pictures/x/b.png"), 20, 10);
        File c = png(new File(root, "c.jpg"), 20, 10);
        new File(root, ".hidden").mkdirs();
        png(new File(root, ".hidden/h.png"), 5, 5);
        final java.util.List<String> deleted = new java.util.ArrayList<>();
        Robolectric.buildContentProvider(FakeMedia.class).create("media").get().rows = deleted;
        Activity act = Robolectric.buildActivity(ClearActivity.class, new Intent().putExtra("type", 0)).setup().get();
        RecyclerView list = act.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        System.out.println(Screen.of(act));
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(1000, 2000); list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.choose).performClick();
        list.getChildAt(1).findViewById(R.id.choose).performClick();
        act.findViewById(R.id.topbar_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        int left = (a.exists() ? 1 : 0) + (b.exists() ? 1 : 0) + (c.exists() ? 1 : 0);
        assertEquals(1, left);
        assertEquals(1, list.getAdapter().getItemCount());
        System.out.println("rows deleted " + deleted);
        act.findViewById(R.id.topbar_right_btn).performClick();
        System.out.println(Screen.of(act));
        // preview
        list.measure(1000, 2000); list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        System.out.println(Screen.of(act));
        System.out.println("dialog: " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    public static class FakeMedia extends android.content.ContentProvider {
        java.util.List<String> rows;
        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { rows.add(u + " " + s + " " + java.util.Arrays.toString(a)); return 1; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void loaders() throws Exception {
        png(new File(root, "DCIM/Screenshots/s1.png"), 40, 30);
        png(new File(root, "Pictures/Screenshots/s2.png"), 40, 30);
        png(new File(root, "Pictures/Screenshots/sub/s3.png"), 40, 30);
        new File(root, "Music").mkdirs();
        new File(root, "Music/song.mp3").createNewFile();
        new File(root, "Movies").mkdirs();
        new File(root, "Movies/v.mp4").createNewFile();
        ArrayList<MediaModel>[] got = new ArrayList[3];
        MediaUtils.loadAudios(RuntimeEnvironment.getApplication(), l -> got[0] = l);
        MediaUtils.loadVideos(RuntimeEnvironment.getApplication(), l -> got[1] = l);
        MediaUtils.loadPictures(RuntimeEnvironment.getApplication(), new File(root, "Pictures/Screenshots").getPath(), true, l -> got[2] = l);
        waitFor(() -> got[0] != null && got[1] != null && got[2] != null);
        assertEquals(1, got[0].size());
        assertEquals(1, got[0].get(0).getType());
        System.out.println(got[0].get(0).getDuration() + " " + got[0].get(0).getMimeType() + " " + got[0].get(0).getSize());
        assertEquals(1, got[1].size());
        assertEquals(1, got[2].size());
        assertEquals(40, got[2].get(0).getWidth());
        assertEquals(30, got[2].get(0).getHeight());

        Activity act = Robolectric.buildActivity(ScreenshotCleanupActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recycler_screenshot);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(2, list.getAdapter().getItemCount());
        act.findViewById(R.id.qtv_all_check).performClick();
        System.out.println(((TextView) act.findViewById(R.id.qtv_delete)).getText());
    }

    @Test
    public void largeAndZipAndAudio() throws Exception {
        File big = new File(root, "Download/big.bin");
        big.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(big, "rw")) { r.setLength(20L * 1024 * 1024); }
        try (RandomAccessFile r = new RandomAccessFile(new File(root, "Download/small.bin"), "rw")) { r.setLength(20L * 1024 * 1024 - 1); }
        Activity act = Robolectric.buildActivity(LargeFileCleanupActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recycler_large_file);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        System.out.println(Screen.of(act));

        new File(root, "Download/a.zip").createNewFile();
        Activity z = Robolectric.buildActivity(AudioOrAppClearActivity.class, new Intent().putExtra("type", 3)).setup().get();
        RecyclerView zl = z.findViewById(R.id.list);
        waitFor(() -> zl.getAdapter().getItemCount() > 0);
        System.out.println(Screen.of(z));
        assertEquals(1, zl.getAdapter().getItemCount());
    }

    @Test
    public void compressAndPlayer() throws Exception {
        File a = png(new File(root, "DCIM/a.png"), 40, 30);
        ArrayList<MediaModel>[] got = new ArrayList[1];
        MediaUtils.loadPictures(RuntimeEnvironment.getApplication(), l -> got[0] = l);
        waitFor(() -> got[0] != null);
        AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
        System.out.println("manager " + Environment.isExternalStorageManager());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CompressPicActivity.class).putExtra("PICS", got[0]);
        Activity act = Robolectric.buildActivity(CompressPicActivity.class, i).setup().get();
        System.out.println(Screen.of(act));
        act.findViewById(R.id.qib_save).performClick();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        waitFor(() -> dir.list() != null && dir.list().length > 0);
        File out = dir.listFiles()[0];
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options(); o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(out.getPath(), o);
        System.out.println(out + " " + out.length() + " " + o.outWidth + "x" + o.outHeight);

        SimplePlayer.playVideo(act, "电影", "/nope.mp4");
        Intent next = shadowOf(act).getNextStartedActivity();
        Activity p = Robolectric.buildActivity(SimplePlayer.class, next).setup().get();
        System.out.println(Screen.of(p));
        p.finish();
    }
}
