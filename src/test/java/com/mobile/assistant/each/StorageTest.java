/*
 * Drives the storage-cleanup screens under Robolectric against real files that each test writes
 * beneath the emulated external storage root. Helpers create sized files or encoded PNGs, open a
 * screen, poll until its RecyclerView holds an expected count, then click rows, tick buttons and
 * dialog texts found by walking the view tree. Deletions routed to the media store land in the
 * Media provider, whose shared rows list lets cleanTwo check which URIs and paths were removed and
 * in what order. setUp must run first, since it disables ads, registers that provider, clears rows
 * and grants all-files access.
 */
package com.mobile.assistant.each;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mobile.assistant.each.activity.AudioOrAppClearActivity;
import com.mobile.assistant.each.activity.ClearActivity;
import com.mobile.assistant.each.activity.CompressPicActivity;
import com.mobile.assistant.each.activity.LargeFileCleanupActivity;
import com.mobile.assistant.each.activity.ScreenshotCleanupActivity;
import com.mobile.assistant.each.activity.SimplePlayer;
import com.mobile.assistant.each.ad.AdConfig;
import com.mobile.assistant.each.adapter.LargeFileAdapter;
import com.mobile.assistant.each.entity.LargeFileModel;
import com.mobile.assistant.each.entity.MediaModel;
import com.mobile.assistant.each.util.FileUtils;
import com.mobile.assistant.each.util.MediaUtils;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Storage cleanup on files each test writes to external storage. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * Static because Robolectric creates the Media provider itself; the test reads what that
     * instance recorded, and setUp clears it before each test.
     */
    private static final List<String> rows = new ArrayList<>();
    /**
     * The Robolectric application, used for system services, started-activity shadows and string
     * resources.
     */
    private Application app;
    /**
     * External storage root; every helper path is resolved under it, and setUp also makes it the
     * public-directory base.
     */
    private File root;

    /** The media store: records each deleted row as "uri path". */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        /**
         * Records the URI and only the first selection argument, which cleanTwo expects to be the
         * file path; reports one row deleted.
         */
        @Override public int delete(Uri u, String s, String[] a) { rows.add(u + " " + a[0]); return 1; }
    }

    @Before
    public void setUp() {
        // Disabled before any activity is built so no ad code runs during setup.
        AdConfig.adDisable = true;
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        // Makes Environment.getExternalStoragePublicDirectory resolve under root, so paths like
        // Pictures/<app name> in compressPictures land beside the test files.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        // Registers Media under the "media" authority, which is the authority of the MediaStore
        // content URIs, so deletes through them reach this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        rows.clear();
        // All-files access is granted by default; permissionGateThenLoad revokes it to see the
        // gate.
        allFiles(true);
    }

    @Test
    public void permissionGateThenLoad() throws Exception {
        // Access is revoked so each screen must first show its grant prompt.
        allFiles(false);
        picture("DCIM/Screenshots/s.png", 8, 8);
        // 20 << 20 is 20,971,520 bytes (20 MiB), large enough to be listed by the large-file
        // screen.
        file("Music/big.mp3", 20 << 20);
        // Each of the four screens gets the same gate, grant, reload cycle; access is revoked
        // again at the end of each pass so the next screen starts gated.
        for (Class<? extends Activity> screen : Arrays.asList(ClearActivity.class, AudioOrAppClearActivity.class,
                LargeFileCleanupActivity.class, ScreenshotCleanupActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(Screen.of(activity), Screen.of(activity).contains("去授权"));
            // Only the audio screen is also checked for the nothing-selected prompt while still
            // gated.
            if (activity instanceof AudioOrAppClearActivity) {
                click(activity.findViewById(R.id.topbar_right_btn));
                assertTrue(Screen.of(activity).contains("请选择文件"));
            }
            click(find(activity.getWindow().getDecorView(), "去授权"));
            // The grant button must start the system all-files-access settings page for a result.
            Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.getAction());
            allFiles(true);
            // Access is granted before a RESULT_CANCELED result comes back, so reloading the list
            // depends on the screen rechecking access, not on the result code.
            shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
            // With access granted, each screen lists exactly one item from the two files written
            // above.
            list(activity, 1);
            assertFalse(Screen.of(activity).contains("去授权"));
            allFiles(false);
        }
    }

    @Test
    public void photoCleanup() throws Exception {
        // Three visible pictures; the picture in the hidden .thumbnails folder and the text file
        // must not be listed, so the expected count is 3.
        picture("DCIM/a.png", 20, 10);
        picture("Pictures/b.jpg", 20, 10);
        picture("DCIM/c.png", 20, 10);
        picture("DCIM/.thumbnails/t.png", 20, 10);
        file("Download/n.txt", 3);
        ClearActivity activity = open(ClearActivity.class, 0);
        RecyclerView list = list(activity, 3);
        assertEquals("相册清理", title(activity));
        // Clicking a row body, not its tick, opens a preview dialog.
        click(row(list, 0));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.dismiss();
        // Pressing clean with nothing ticked shows the select-a-file prompt and deletes nothing.
        click(activity.findViewById(R.id.topbar_right_btn));
        assertTrue(Screen.of(activity).contains("请选择文件"));
        // Ticks the first two pictures and checks they are deleted from disk and from the images
        // table.
        cleanTwo(activity, list, R.id.choose, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Test
    public void videoCleanupAndPlayer() throws Exception {
        // Three videos in two folders and two extensions; the PNG must be skipped, giving 3 rows.
        file("Movies/v1.mp4", 8);
        file("DCIM/v2.mp4", 8);
        file("DCIM/v3.mkv", 8);
        picture("DCIM/p.png", 8, 8);
        ClearActivity activity = open(ClearActivity.class, 1);
        RecyclerView list = list(activity, 3);
        assertEquals("视频清理", title(activity));
        MediaModel video = item(list, 0);
        // ShadowMediaPlayer needs media info registered for a data source before it can be
        // prepared; 1000 is the duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A video row click starts SimplePlayer, read here from the application's started-activity
        // queue.
        click(row(list, 0));
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        ActivityController<SimplePlayer> player = Robolectric.buildActivity(SimplePlayer.class, play).setup();
        assertTrue(Screen.of(player.get()).contains(video.getName()));
        NiceVideoPlayer view = player.get().findViewById(R.id.video_player);
        // The player view's private mediaPlayer field is read reflectively to confirm playback
        // started on setup.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(view, "mediaPlayer")).isPlaying());
        player.destroy();
        // Destroying the player activity must release the view's media player and clear the field.
        assertNull(ReflectionHelpers.getField(view, "mediaPlayer"));
        cleanTwo(activity, list, R.id.choose, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * With nothing written to storage, each media type shows its own empty-state text; waitText
     * polls because loading is asynchronous.
     */
    @Test
    public void noMediaShowsEmpty() throws Exception {
        waitText(open(ClearActivity.class, 0), "暂无照片");
        waitText(open(ClearActivity.class, 1), "暂无视频文件");
    }

    @Test
    public void audioPlaysAndZipCleanup() throws Exception {
        file("Music/a.mp3", 8);
        file("Download/b.mp3", 8);
        file("Music/c.wav", 8);
        // Every audio file gets media info so whichever row is clicked can be prepared.
        for (String name : new String[]{"Music/a.mp3", "Download/b.mp3", "Music/c.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(root, name).getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        AudioOrAppClearActivity activity = open(AudioOrAppClearActivity.class, 2);
        RecyclerView list = list(activity, 3);
        assertEquals("音频清理", title(activity));
        click(row(list, 0));
        // The first row click creates and starts the activity's media player and toasts that music
        // is playing.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaPlayer")).isPlaying());
        assertEquals("音乐正在播放", ShadowToast.getTextOfLatestToast());
        // Clicking a different row while one plays stops and clears the player rather than
        // switching tracks.
        click(row(list, 1));
        assertNull(ReflectionHelpers.getField(activity, "mediaPlayer"));
        assertEquals("音乐已停止", ShadowToast.getTextOfLatestToast());
        // Audio rows tick through qib_item instead of choose.
        cleanTwo(activity, list, R.id.qib_item, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

        File zip = file("Download/x.zip", 8);
        // A zip three folders deep must be found as well as one in Download, while the text file
        // is excluded, giving 2 rows.
        File deep = file("a/b/c/y.zip", 8);
        file("Download/x.txt", 8);
        activity = open(AudioOrAppClearActivity.class, 3);
        list = list(activity, 2);
        assertEquals("压缩包清理", title(activity));
        String ticked = item(list, 0).getPath();
        // Deleting only the first row; which zip that is depends on list order, so the check below
        // accepts either.
        click(row(list, 0).findViewById(R.id.qib_item));
        click(activity.findViewById(R.id.topbar_right_btn));
        assertFalse(new File(ticked).exists());
        // Exactly one of the two zips remains: the != of two booleans is true only when one exists
        // and the other does not.
        assertTrue(zip.exists() != deep.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void largeFileCleanup() throws Exception {
        // Files at and above 20 MiB are listed; small is one byte under, and the two 25 MiB files
        // sit under a hidden folder or have a hidden name, so only big and huge count.
        File big = file("Download/big.bin", 20 << 20);
        File huge = file("Movies/huge.mkv", 30 << 20);
        File small = file("Download/small.bin", (20 << 20) - 1);
        file(".cache/h.bin", 25 << 20);
        file("Download/.h.bin", 25 << 20);
        LargeFileCleanupActivity activity = Robolectric.buildActivity(LargeFileCleanupActivity.class).setup().get();
        RecyclerView list = list(activity, 2);
        String screen = Screen.of(activity);
        assertTrue(screen, screen.contains("big.bin") && screen.contains("huge.mkv") && !screen.contains("h.bin"));
        // Delete with no selection shows the no-files-selected prompt.
        click(activity.findViewById(R.id.qib_delete));
        assertTrue(Screen.of(activity).contains("未选择文件！"));
        TextView all = activity.findViewById(R.id.qtv_all_check);
        click(all);
        // Select-all switches the top drawable of the check text to the ticked icon.
        assertEquals(R.mipmap.ic_all_check_t, icon(all));
        click(row(list, 0).findViewById(R.id.qib_item));
        // Unticking one row clears the select-all icon; ticking it again restores it because every
        // row is selected once more.
        assertEquals(R.mipmap.ic_all_check_f, icon(all));
        click(row(list, 0).findViewById(R.id.qib_item));
        assertEquals(R.mipmap.ic_all_check_t, icon(all));
        // A row body click opens a dialog with the file name and path, closed with its acknowledge
        // button.
        click(row(list, 1));
        LargeFileModel model = ((LargeFileAdapter) list.getAdapter()).getItem(1);
        assertTrue(Screen.of(activity).contains("[对话框]\n" + model.getName() + "\n路径：\n" + model.getPath() + "\n知道了"));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        click(activity.findViewById(R.id.qib_delete));
        // Both rows are still selected from the select-all, so confirmation asks about 2 files.
        assertTrue(Screen.of(activity).contains("确定删除这2个文件吗？"));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // After deletion the list is reloaded until the empty-state text shows.
        waitText(activity, "暂无可清理的大文件");
        assertFalse(big.exists() || huge.exists());
        assertTrue(small.exists());
    }

    @Test
    public void screenshotCleanup() throws Exception {
        // Only files under a Screenshots folder count, in DCIM or Pictures; DCIM/o.png must
        // survive the cleanup.
        File one = picture("DCIM/Screenshots/s1.png", 40, 30);
        File two = picture("Pictures/Screenshots/s2.png", 30, 20);
        File other = picture("DCIM/o.png", 30, 20);
        ScreenshotCleanupActivity activity = Robolectric.buildActivity(ScreenshotCleanupActivity.class).setup().get();
        RecyclerView list = list(activity, 2);
        // On this screen a row body click toggles selection, and the delete label counts the
        // selected pictures.
        click(row(list, 0));
        TextView delete = activity.findViewById(R.id.qtv_delete);
        assertTrue(delete.getText().toString().startsWith("清理1张("));
        click(activity.findViewById(R.id.qtv_all_check));
        // The label shows the selected count and the summed byte size formatted by
        // FileUtils.convertFileSize.
        assertEquals("清理2张(" + FileUtils.convertFileSize(one.length() + two.length()) + ")", delete.getText().toString());
        click(delete);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitText(activity, "暂无手机截图");
        assertFalse(one.exists() || two.exists());
        assertTrue(other.exists());
    }

    @Test
    public void compressPictures() throws Exception {
        // Two pictures of known sizes in one folder so output dimensions can be checked per
        // source.
        picture("DCIM/c/a.png", 200, 100);
        picture("DCIM/c/b.png", 120, 80);
        List<ArrayList<MediaModel>> found = new ArrayList<>();
        // loadPictures reports results through a callback, presumably off the main thread, so the
        // test waits for the first batch.
        MediaUtils.loadPictures(app, new File(root, "DCIM/c").getPath(), true, found::add);
        await(() -> !found.isEmpty());
        ArrayList<MediaModel> pictures = found.get(0);
        // Sorted by name so a.png (200x100) is page 1 and b.png (120x80) is page 2.
        pictures.sort((x, y) -> x.getName().compareTo(y.getName()));
        CompressPicActivity.Companion.show(app, pictures);
        CompressPicActivity activity = Robolectric.buildActivity(CompressPicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Each page shows its index over the total, then width x height and the model's size.
        assertTrue(Screen.of(activity).contains("1/2\n200x100  " + pictures.get(0).getSize()));
        ((ViewPager2) activity.findViewById(R.id.vp2_compress_pic)).setCurrentItem(1, false);
        assertTrue(Screen.of(activity).contains("2/2\n120x80  " + pictures.get(1).getSize()));
        ((SeekBar) activity.findViewById(R.id.sb_pixel)).setProgress(15);
        ((SeekBar) activity.findViewById(R.id.sb_quality)).setProgress(70);
        ((RadioGroup) activity.findViewById(R.id.rg_format)).check(R.id.rb_format2);
        // Save compresses every picture, not only the current page, then toasts and finishes.
        click(activity.findViewById(R.id.qib_save));
        await(() -> "压缩完成~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        List<String> sizes = new ArrayList<>();
        // Outputs are read back from Pictures/<app name>, decoding bounds only to get dimensions
        // without loading pixels.
        for (File out : new File(root, "Pictures/" + app.getString(R.string.app_name)).listFiles()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(out.getPath(), options);
            sizes.add(out.getName().replaceAll(".*\\.", "") + " " + options.outWidth + "x" + options.outHeight);
        }
        sizes.sort(null);
        // With these settings both images shrink to a quarter per side (200x100 to 50x25, 120x80
        // to 30x20) and are written as webp; sorting makes the order independent of directory
        // listing.
        assertEquals(Arrays.asList("webp 30x20", "webp 50x25"), sizes);

        // An empty picture list makes the screen toast an error and finish at once.
        CompressPicActivity.Companion.show(app, new ArrayList<>());
        activity = Robolectric.buildActivity(CompressPicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("图片错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeButtonsOpenCleanup() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Buttons and screens are paired by index; the type extra carried equals that index, 0 to
        // 2.
        int[] buttons = {R.id.iv_photo, R.id.iv_video, R.id.iv_music};
        Class<?>[] screens = {ClearActivity.class, ClearActivity.class, AudioOrAppClearActivity.class};
        for (int i = 0; i < 3; i++) {
            click(main.findViewById(buttons[i]));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(i, next.getIntExtra("type", -1));
        }
        // Destroys the home screen so its resources are released before the next test.
        controller.destroy();
    }

    // Ticks rows 0 and 1 and cleans: both files and media rows go, the third stays.
    private void cleanTwo(Activity activity, RecyclerView list, int tick, Uri uri) {
        // Paths are captured before ticking, since items shift once rows are removed.
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            paths.add(item(list, i).getPath());
            click(row(list, i).findViewById(tick));
        }
        click(activity.findViewById(R.id.topbar_right_btn));
        // The media provider must see exactly two deletes, in tick order, each with the file path
        // as its first argument.
        assertEquals(Arrays.asList(uri + " " + paths.get(0), uri + " " + paths.get(1)), rows);
        assertFalse(new File(paths.get(0)).exists() || new File(paths.get(1)).exists());
        // One of three rows remains, and its file must still be on disk.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(new File(item(list, 0).getPath()).exists());
    }

    @SuppressWarnings("unchecked")
    private static MediaModel item(RecyclerView list, int position) {
        // Every cleanup list adapter here is a BaseQuickAdapter of MediaModel; the cast is
        // unchecked.
        return ((BaseQuickAdapter<MediaModel, ?>) list.getAdapter()).getItem(position);
    }

    private void allFiles(boolean allowed) {
        // Sets the all-files-access app op for this app's uid; MODE_ERRORED is what the screens
        // read as not granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private <A extends Activity> A open(Class<A> screen, int type) {
        // Screens choose their media kind from the int extra "type"; homeButtonsOpenCleanup shows
        // 0 photos, 1 videos, 2 audio, and 3 opens the zip cleanup.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("type", type)).setup().get();
    }

    private File file(String name, long size) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        // setLength makes a file of the exact byte size without writing content, so a 30 MiB file
        // costs little.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    private File picture(String name, int width, int height) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid opaque colour, encoded as lossless PNG, gives a decodable image of the requested
        // size.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static RecyclerView list(Activity activity, int count) throws InterruptedException {
        // The first RecyclerView in the window, found depth-first.
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Fails through await if the adapter never reaches exactly count items.
        await(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // The list has no size in a Robolectric window; an explicit 480x1600 layout makes it bind
        // view holders, otherwise findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity activity) {
        // The title is read from the first QMUIQQFaceView in the window.
        return ((QMUIQQFaceView) find(activity.getWindow().getDecorView(), QMUIQQFaceView.class)).getText().toString();
    }

    private static int icon(TextView view) {
        // Index 1 of getCompoundDrawables is the top drawable; the shadow reports the resource it
        // was made from.
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static void waitText(Activity activity, String text) throws InterruptedException {
        await(() -> Screen.of(activity).contains(text));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each sleeping 20 ms of real time for background threads and then
        // running 100 ms of main-looper time, roughly 2 s real in all.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Rechecks after the loop so a condition never met fails the test.
        assertTrue(done.getAsBoolean());
    }

    private static void click(View view) {
        // performClick returns true only if a click listener handled it, so an unwired view fails
        // here; the main looper then runs posted work.
        assertTrue(view.performClick());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View view, Object what) {
        // what is either a Class to match by instance or a string compared with a TextView's full
        // text.
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return (T) view;
        }
        // Depth-first, preorder: the first match in child order wins, and null means no match
        // anywhere.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }
}
