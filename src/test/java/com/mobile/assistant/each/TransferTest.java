package com.mobile.assistant.each;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Parcel;
import android.os.Process;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.assistant.each.activity.*;
import com.mobile.assistant.each.ad.AdConfig;
import com.mobile.assistant.each.entity.MediaModel;
import com.mobile.assistant.each.entity.PickerMediaParameter;
import com.mobile.assistant.each.util.ThisUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Transfer: both ends in this process on 127.0.0.1; the no-receiver test runs first, before the receiver listens. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TransferTest {
    /**
     * Contact rows inserted on the receiving side, read by sendContacts; static because the
     * provider is built by Robolectric.
     */
    static final List<ContentValues> stored = new ArrayList<>();
    /**
     * Every activity opened through open, so tearDown can shut each one down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Application app;

    /** Two contacts with numbers on the sending phone; inserts are kept, and refused without WRITE_CONTACTS as on a phone. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the URI and selection and returns three rows with two values each, so the caller
         * must ask for exactly two columns or MatrixCursor rejects the row; two rows share a name
         * to give one contact two numbers.
         */
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"张三", "13800000001"});
            c.addRow(new Object[]{"张三", "13800000002"});
            c.addRow(new Object[]{"李四", "13900000003"});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) {
            // Inserting without WRITE_CONTACTS throws, as a phone would.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) throw new SecurityException(uri.toString());
            // Kept as a copy in case the caller reuses its ContentValues object.
            stored.add(new ContentValues(v));
            // Returns a URI ending in the running count, e.g. the third insert ends in /3.
            return Uri.withAppendedPath(uri, "" + stored.size());
        }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdConfig.adDisable = true;
        // receiveStatus, sendModels and sendAddress are static, so leftovers from an earlier test
        // would change which screen opens.
        ThisUtils.receiveStatus = 0;
        ThisUtils.sendModels.clear();
        ThisUtils.sendAddress = "";
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        // The address the app reads from Wi-Fi, and so the address put in the QR code and used for
        // sending.
        wifi("127.0.0.1");
    }

    @After
    public void tearDown() {
        // Each screen is paused, stopped and destroyed so its shutdown code runs before the shared
        // fields are reset.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        ThisUtils.receiveStatus = 0;
        ThisUtils.sendModels.clear();
        ThisUtils.sendAddress = "";
    }

    @Test
    public void failsWithoutReceiver() throws Exception {
        // The static server is still null only if no receiver has started in this process, which
        // the name ordering ensures for this test.
        assertNull("a receiver listens already", ThisUtils.server);
        File f = file("Pictures/a.png", 5000);
        // A bare Activity serves as the context for show, whose started intent is then used to
        // open the transmission screen.
        Activity host = open(Activity.class, null);
        TransmissionActivity.show(host, 1, new ArrayList<>(Arrays.asList(new MediaModel("a.png", f.getPath(), "", ""))), "127.0.0.1");
        // With nothing listening, the send fails and the screen lists the file as failed.
        String screen = until(open(TransmissionActivity.class, shadowOf(host).getNextStartedActivity()), "发送失败！");
        assertTrue(screen, screen.contains("a.png\n发送失败"));
    }

    @Test
    public void receive() throws Exception {
        // Both the legacy write permission and all-files access are denied so the receiver first
        // asks for storage access.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        wifi("0.0.0.0");
        WaitingConnectionActivity w = open(WaitingConnectionActivity.class, null);
        assertTrue(Screen.of(w), Screen.of(w).contains("未授予存储权限，无法进行接收！是否需要去授权？"));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        click(w.getWindow().getDecorView(), "去授权");
        assertTrue(Screen.of(w), Screen.of(w).contains("[对话框]\n请连接发送设备热点或在同一无线网络下，否则无法传输！"));
        wifi("127.0.0.1");
        // A connectivity broadcast makes the receiver reread the Wi-Fi address and redraw its QR
        // code with the loopback address.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // The scanned QR code yields the receiver's address as the ipAddress extra.
        assertEquals("127.0.0.1", scan(new Intent(app, ScanActivity.class), w).getStringExtra("ipAddress"));

        // 300,000 random bytes, large enough that the log reports receiving before success.
        File f = file("r.bin", 300_000);
        ThisUtils.sendAddress = "127.0.0.1";
        ThisUtils.sendModels.add(new MediaModel("r.bin", f.getPath(), "", ""));
        // SendFile is started on its own thread, as the send path uses the static address and
        // models set just above.
        new Thread(ThisUtils::SendFile).start();
        String log = until(w, "接收完成~");
        // (?s) lets . span lines; the log must show receiving, success, then completion in that
        // order.
        assertTrue(log, log.matches("(?s).*正在接收：r.bin\n.*接收成功：r.bin\n.*接收完成~\n.*"));
        assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(received("r.bin").toPath()));
    }

    @Test
    public void sendFiles() throws Exception {
        File a = file("Pictures/a.png", 70_000), b = file("Pictures/b.png", 3000);
        // The mp4 is not a picture, so the picture picker lists only the two PNGs.
        file("Movies/c.mp4", 10);
        WaitingConnectionActivity w = open(WaitingConnectionActivity.class, null);
        // The home screen's qib_old button starts SendMiddleActivity, which opens with a
        // same-network reminder dialog.
        SendMiddleActivity send = open(SendMiddleActivity.class, opened(open(MainActivity.class, null), R.id.qib_old));
        assertTrue(Screen.of(send), Screen.of(send).contains("[对话框]\n请在同一网络下传输数据"));
        PickerMediaActivity picker = open(PickerMediaActivity.class, forResult(send, R.id.ib_send_pic));
        // Picks both listed pictures; pick returns how many rows the picker listed.
        assertEquals(2, pick(picker, 2));
        Intent scanned = scan(resultTo(send, picker), w);
        // The scan result is handed back to the send screen, which then starts the transmission
        // screen.
        shadowOf(send).receiveResult(shadowOf(send).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, scanned);
        TransmissionActivity t = open(TransmissionActivity.class, opened(send, 0));
        String screen = until(t, "发送完成~");
        // Files are sent in either order, so both orders are accepted.
        assertTrue(screen, screen.contains("a.png\n发送成功\nb.png\n发送成功") || screen.contains("b.png\n发送成功\na.png\n发送成功"));
        until(w, "接收完成~");
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(received("a.png").toPath()));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(received("b.png").toPath()));
    }

    @Test
    public void sendContacts() throws Exception {
        stored.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        WaitingConnectionActivity w = open(WaitingConnectionActivity.class, null);
        // Opening the receiver asks for WRITE_CONTACTS only, as the other permissions were granted
        // in setUp.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS}, shadowOf(w).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        SendMiddleActivity send = open(SendMiddleActivity.class, null);
        Intent scanned = scan(forResult(send, R.id.ib_send_contacts), w);
        shadowOf(send).receiveResult(shadowOf(send).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, scanned);
        String log = until(w, "接收完成~");
        assertTrue(log, log.contains("正在存储联系人：张三") && log.contains("正在存储联系人：李四") && log.contains("接收完成~"));
        // The success toast comes after the receiver finishes, so up to 50 idle rounds of 100 ms
        // are allowed.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) idle();
        assertEquals("联系人发送成功~", ShadowToast.getTextOfLatestToast());
        String rows = stored.toString();
        // data2 and data1 are the columns ContactsContract uses for a given name and for a phone
        // number.
        for (String v : new String[]{"data2=张三", "data2=李四", "data1=13800000001", "data1=13800000002", "data1=13900000003"}) {
            assertTrue(rows, rows.contains(v));
        }
    }

    @Test
    public void homeAndTransMid() {
        Activity main = open(MainActivity.class, null), mid = open(TransMidActivity.class, null);
        for (Activity a : new Activity[]{main, mid}) {
            // The two screens use different ids for the same new-transfer and old-transfer
            // buttons.
            int fresh = a == main ? R.id.qib_new : R.id.ibNew, old = a == main ? R.id.qib_old : R.id.ibOld;
            ThisUtils.receiveStatus = 0;
            ThisUtils.sendModels.clear();
            assertEquals("WaitingConnectionActivity", shown(a, fresh));
            assertEquals("SendMiddleActivity", shown(a, old));
            // While receiving, the old-transfer button only toasts a busy message and opens
            // nothing.
            ThisUtils.receiveStatus = 1;
            assertEquals("正在接收中，请稍后...", shown(a, old));
            // With send models and an address set, the new-transfer button toasts a busy message
            // and old-transfer reopens the transmission screen.
            ThisUtils.sendModels.add(new MediaModel("x.png", "x.png", "", ""));
            ThisUtils.sendAddress = "127.0.0.1";
            assertEquals("正在发送中，请稍后...", shown(a, fresh));
            assertEquals("TransmissionActivity", shown(a, old));
        }
    }

    @Test
    public void pickerKeepsMinAndMax() throws Exception {
        // 51 videos, one more than the picker allows.
        for (int i = 0; i < 51; i++) file("Movies/v" + i + ".mp4", 10);
        SendMiddleActivity send = open(SendMiddleActivity.class, null);
        Intent request = forResult(send, R.id.ib_send_vid);
        PickerMediaActivity picker = open(PickerMediaActivity.class, request);
        // Confirming with nothing picked toasts the minimum and keeps the picker open.
        picker.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals("请至少选择1个文件", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Ticking all 51 toasts the maximum and the result holds only 50.
        pick(picker, 51);
        assertEquals("最多选择50个文件", ShadowToast.getTextOfLatestToast());
        ArrayList<MediaModel> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA);
        assertEquals(50, picked.size());
        // the options keep their request code and picked files across a parcel
        PickerMediaParameter options = request.<PickerMediaParameter>getParcelableExtra(PickerMediaParameter.PICKER_MEDIA).pickerData(picked);
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PickerMediaParameter copy = PickerMediaParameter.CREATOR.createFromParcel(parcel);
        // The video send button's request code is 2, and it must survive the parcel round trip
        // along with the picked list.
        assertEquals(2, copy.getRequestCode());
        assertEquals(picked.get(49).getPath(), copy.getPickerData().get(49).getPath());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visibility; the controller is kept for tearDown.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static String until(Activity a, String text) throws InterruptedException {
        String screen = Screen.of(a);
        // Polls up to 150 times at 100 ms, about 15 s, and returns the last screen even if text
        // never showed, so callers assert on it.
        for (int i = 0; i < 150 && !screen.contains(text); i++) {
            Thread.sleep(100);
            screen = Screen.of(a);
        }
        return screen;
    }

    private static void idle() throws InterruptedException {
        // The sleep lets background threads post to the main looper before it is run.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view (0: none) and returns the screen it started. */
    private static Intent opened(Activity a, int id) {
        if (id != 0) a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent from the queue and returns null if nothing was
        // started.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent forResult(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // Peeks without removing, so the request can later be matched by receiveResult.
        return shadowOf(a).peekNextStartedActivityForResult().intent;
    }

    private static String shown(Activity a, int id) {
        Intent next = opened(a, id);
        // A started screen gives its short class name with the package part cut, e.g.
        // .activity.WaitingConnectionActivity becomes WaitingConnectionActivity; otherwise the
        // latest toast text.
        return next != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "") : ShadowToast.getTextOfLatestToast();
    }

    /** Ticks the first n rows of the picker, then confirms; returns how many rows it listed. */
    private static int pick(PickerMediaActivity picker, int n) throws InterruptedException {
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        // Idles up to 150 rounds until at least n rows are listed.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() < n; i++) idle();
        // A 100,000-pixel-tall layout gives every row a view holder, so even 51 rows can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100_000);
        for (int i = 0; i < n; i++) list.findViewHolderForAdapterPosition(i).itemView.performClick();
        picker.findViewById(R.id.topbar_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        return list.getAdapter().getItemCount();
    }

    private static Intent resultTo(Activity send, Activity picker) {
        // Delivers the picker's result code and intent to the send screen's pending request, which
        // removes that request from the queue.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The send screen then starts the scanner for a result; its intent is peeked and returned.
        return shadowOf(send).peekNextStartedActivityForResult().intent;
    }

    /** Opens ScanActivity and shows its camera the receiver's QR code; returns its result. */
    private Intent scan(Intent intent, WaitingConnectionActivity receiver) {
        // The QR code bitmap shown by the receiver, later painted into the fake camera frame.
        Bitmap qr = ((BitmapDrawable) ((ImageView) receiver.findViewById(R.id.iv_waiting_connection)).getDrawable()).getBitmap();
        ScanActivity scan = open(ScanActivity.class, intent);
        SurfaceView view = scan.findViewById(R.id.sv_scan);
        // Calls the surface callbacks on a copy of the list so the camera opens even if a callback
        // changes the list.
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) c.surfaceCreated(view.getHolder());
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane then half that again for colour, e.g. a 640x480
        // preview needs 460,800 bytes; all set to 255 (white).
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        for (int y = 0; y < size.height; y++) {
            // Draws the QR code scaled into the top-left square of side height; & 0xFF takes the
            // blue channel, below 128 becomes black luminance.
            for (int x = 0; x < size.height; x++) {
                nv21[y * size.width + x] = (byte) ((qr.getPixel(x * qr.getWidth() / size.height, y * qr.getHeight() / size.height) & 0xFF) < 128 ? 0 : 255);
            }
        }
        // Feeding the frame to the preview callback makes the scanner decode it and set its
        // result.
        shadowOf(camera).invokePreviewCallback(nv21);
        return shadowOf(scan).getResultIntent();
    }

    private void wifi(String address) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static boolean click(View view, String text) {
        // Clicks the first TextView in depth-first order whose text equals the given text, and
        // returns whether the click was handled.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static File file(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Seeded by size, so the content is repeatable and random enough to expose reordered or
        // missing bytes.
        new Random(size).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(bytes); }
        return f;
    }

    private File received(String name) {
        // Received files are stored under the public Downloads folder in a subfolder named after
        // the app.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name) + "/" + name);
    }
}
