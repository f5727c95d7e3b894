/*
 * Exercises the leave page's calls into native code against the stub server, one service per test.
 * Each test opens the page through PluginPage, calls a bridge service, plays the screen that
 * service starts (camera, gallery, scanner, voice list, share board, dialer) and reads what came
 * back. Results reach the page as javascript: URLs that pass a token; token pulls it from the last
 * loaded URL and the service's getData turns it into the JSON the page would read. Screens started
 * for a result get their result relayed by hand through receiveResult.
 */
package com.garlerel.h5frame;

import static com.garlerel.h5frame.PluginPage.service;
import static com.garlerel.h5frame.PluginPage.web;
import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.h5frame.attendance.AttendanceManager;
import com.garlerel.h5frame.barqrcode.BarOrQrCodeManger;
import com.garlerel.h5frame.blessing.BlessingManager;
import com.garlerel.h5frame.media.MediaManager;
import com.garlerel.h5frame.organization.PickerPage;
import com.garlerel.h5frame.page.PageManager;
import com.garlerel.h5frame.phone.PhoneManager;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.social.SocialShareManager;
import com.garlerel.imagelibrary.ImageLibrary;
import com.garlerel.imagelibrary.activity.PicturePreviewActivity;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.picturepicker.view.PictureSeeView;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.ActSelectVoice;
import com.google.zxing.client.android.Intents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The page's calls into native code (H1, H3, H5–H7, H9, H10, G2), each from the leave card's page. */
@RunWith(RobolectricTestRunner.class)
public class PluginPageTest extends ServerTestBase {
    /**
     * The leave page, opened before each test.
     */
    private H5Activity page;
    /**
     * Counts event_h5_finish events seen on the event bus; only the first test registers for them.
     */
    private int h5Finished;

    @Before
    public void setUp() throws Exception {
        page = PluginPage.open(server);
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never registered with the bus.
        MyEventBusUtil.unRegister(this);
    }

    @Subscribe
    public void onEvent(MyEventBusUtil.MyEvent e) {
        // Other event keys are ignored.
        if ("event_h5_finish".equals(e.getBundle().getString("key_event"))) h5Finished++;
    }

    /** The token of the page callback {@code fn} that native code called last. */
    private String token(String fn) throws InterruptedException {
        // Waits until the last URL calls fn with a quoted argument; String.valueOf turns a null
        // URL into "null" so the check fails instead of throwing.
        await(() -> String.valueOf(web(page).getLastLoadedUrl()).startsWith("javascript:" + fn + "(\""));
        String url = web(page).getLastLoadedUrl();
        // The token is everything between the first and last double quote: javascript:fn("ab");
        // gives ab.
        return url.substring(url.indexOf('"') + 1, url.lastIndexOf('"'));
    }

    /** The picker the page started for a result (screens started plainly before it are passed over). */
    private ShadowActivity.IntentForResult forResult() throws InterruptedException {
        // Plain startActivity calls sit in the same queue with a negative request code; each is
        // dropped and the wait goes on until an entry started for a result heads the queue.
        await(() -> {
            ShadowActivity.IntentForResult c = shadowOf(page).peekNextStartedActivityForResult();
            if (c != null && c.requestCode < 0) shadowOf(page).getNextStartedActivityForResult();
            return c != null && c.requestCode >= 0;
        });
        // Takes the entry off the queue so a later call sees the next one.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private static JSONObject first(String pooled) {
        // Service data comes wrapped as {data:[...]}; only the first element is read.
        return JSON.parseObject(pooled).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void homeCardOpensPluginWithBridgeAndOnlyLastClosedPageTellsMain() throws Exception {
        // The card opens the leave package, and the object bound as _android_context is the page's
        // own cfg itself.
        assertEquals("YX_XC_LEAVE-TEACHER_APP", page.cfg.getPackgeName());
        assertSame(page.cfg, web(page).getJavascriptInterface("_android_context"));
        // Registered only here, so h5Finished counts finishes from this test alone.
        EventBus.getDefault().register(this);
        PageManager pages = service(page, "pageManager");
        // loadBundle starts a second H5Activity for another package and route.
        pages.loadBundle("YX_AFTERCLASSDELAY-SCHOOL_APP", "index.html#/apply");
        H5Activity second = next(page, H5Activity.class);
        assertEquals("YX_AFTERCLASSDELAY-SCHOOL_APP", second.cfg.getPackgeName());
        // Back on the first page finishes it even with a second page opened above it.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        closeAll(); // destroys the first page while the second is open, then the second
        // Two pages were destroyed, yet one finish event is expected: only the last open page
        // closing tells main.
        assertEquals(1, h5Finished);
    }

    @Test
    public void pageTitlesAndCloseTitleMakesBackClosePage() throws Exception {
        PageManager pages = service(page, "pageManager");
        View bar = page.findViewById(R.id.title);
        TextView title = bar.findViewById(com.garlerel.baseprojectframelibrary.R.id.title_txt);
        // Each title change is awaited rather than asserted at once.
        pages.showTitle("请假审批");
        await(() -> "请假审批".contentEquals(title.getText()) && bar.getVisibility() == View.VISIBLE);
        pages.hideTitle();
        await(() -> bar.getVisibility() == View.GONE);
        // showCloseTitle shows the bar like showTitle, and after it back finishes the page.
        pages.showCloseTitle("详情");
        await(() -> "详情".contentEquals(title.getText()) && bar.getVisibility() == View.VISIBLE);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cameraPhotoReachesPageShrunk() throws Exception {
        MediaManager media = service(page, "mediaManager");
        media.captureImage("{}");
        // The camera is started for a result inside a wrapping intent, so the capture intent is
        // the EXTRA_INTENT of the recorded one.
        ShadowActivity.IntentForResult call = forResult();
        Intent camera = call.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes where the output Uri points: the config image/ directory, under the Uri's
        // last path segment.
        File photo = new File(StorageUtils.getConfigDirPath(page, "image/"), out.getLastPathSegment());
        try (OutputStream o = new FileOutputStream(photo)) { // what the camera app writes
            // The camera app's output is a 1600×1200 JPEG at quality 90.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Data is null, as from a camera that writes to EXTRA_OUTPUT, so the service has to find
        // the file by its own path.
        shadowOf(page).receiveResult(call.intent, Activity.RESULT_OK, null);
        // For this callback the token is the path of the copy the page gets.
        String path = token("_android_on_file_select");
        BitmapFactory.Options size = new BitmapFactory.Options();
        BitmapFactory.decodeFile(path, size);
        // A 1600-wide photo comes back 800 wide; the height is not checked.
        assertEquals(800, size.outWidth);
        // The full-size original is removed once the copy is made.
        assertFalse(photo.exists());
    }

    @Test
    public void galleryOpensAtIndexSwipesAndSaves() throws Exception {
        ImageLibrary lib = ImageLibrary.getInstance(); // as the app starts with its server setting pointing here
        // The image library is set up with the address from getImageAddress(-1), keeping its own
        // cache and save dirs.
        lib.init(page.getApplication(), RequestConfig.getImageAddress(-1), lib.getCacheDir(), lib.getSaveDir());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 40×30 PNG is uploaded as multipart field file to the stub server's uploadFile.json;
        // the fileUuid comes back in data[0].
        RequestBody file = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "a.png", RequestBody.create(png.toByteArray(), MediaType.parse("image/png"))).build();
        String uuid = first(new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/fs/api/v1.0/uploadFile.json")
                .post(file).build()).execute().body().string()).getString("fileUuid");

        MediaManager media = service(page, "mediaManager");
        // The same uuid twice with index 1 opens the preview on the second of two images, shown as
        // 2/2, that is index plus one over the count.
        media.gallery("{\"fileUUid\":[\"" + uuid + "\",\"" + uuid + "\"],\"index\":1}");
        PicturePreviewActivity preview = next(page, PicturePreviewActivity.class);
        TextView index = preview.findViewById(R.id.show_current_img);
        assertEquals("2/2", index.getText().toString());
        PictureSeeView pictures = preview.findViewById(R.id.view_picture_see);
        // Save is pressed only once the shown bitmap has been fetched.
        await(() -> pictures.getCurrentShowBitmap() != null);
        preview.findViewById(R.id.save_btn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The save dir must hold exactly one file afterwards.
        assertEquals(1, new File(lib.getSaveDir()).list().length);
        ((androidx.viewpager.widget.ViewPager) preview.findViewById(R.id.hvp_picture_see)).setCurrentItem(0);
        // Moving the pager to item 0 changes the counter to 1/2.
        assertEquals("1/2", index.getText().toString());
    }

    @Test
    public void locationFixReachesPage() throws Exception {
        // A fix is preloaded into the baidu_location preferences as latitude, longitude, city,
        // district and place, comma separated; commit writes it before startLocation runs.
        page.getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("location", "24.51,117.65,漳州市,芗城区,芗城实验小学").commit();
        AttendanceManager baidu = service(page, "baiduManager");
        baidu.startLocation();
        // The fix arrives by token, and the first entry of the service's data holds its fields.
        JSONObject fix = first(baidu.getData(token("_android_on_location_result")));
        assertEquals("24.51", fix.getString("latitude"));
        assertEquals("117.65", fix.getString("longitude"));
        // userLocation is the fifth and last field of the stored string.
        assertEquals("芗城实验小学", fix.getString("userLocation"));
    }

    @Test
    public void scannedCodeReachesPage() throws Exception {
        BarOrQrCodeManger scan = service(page, "barOrQrManager");
        scan.getBarOrQrCode("{}");
        ShadowActivity.IntentForResult call = forResult();
        // The scanner screen is the scan library's CustomCaptureActivity.
        assertEquals(com.garlerel.lib_scan.CustomCaptureActivity.class.getName(), call.intent.getComponent().getClassName());
        // The scanned text goes back under the zxing result extra and must come out as barcode.
        shadowOf(page).receiveResult(call.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "9787020002207"));
        assertEquals("9787020002207", first(scan.getData(token("_android_on_bar_or_qr_code"))).getString("barcode"));
    }

    @Test
    public void chosenVoiceReachesPage() throws Exception {
        BlessingManager blessing = service(page, "blessingManager");
        blessing.selectBlessingVoice("{\"voiceBlessId\":1}");
        ActSelectVoice voices = next(page, ActSelectVoice.class);
        RecyclerView list = voices.findViewById(R.id.voice_rv);
        // Waits until the voice list loaded from the server holds its two entries.
        await(() -> list.getAdapter().getItemCount() == 2);
        // laidOut makes the rows into child views so the second one can be clicked.
        PickerPage.laidOut(list).getChildAt(1).performClick();
        // The title bar's right button confirms the choice.
        voices.findViewById(com.garlerel.baseprojectframelibrary.R.id.title_right_btn).performClick();
        ShadowActivity.IntentForResult call = forResult();
        shadowOf(page).receiveResult(call.intent, shadowOf(voices).getResultCode(), shadowOf(voices).getResultIntent());
        // The request passed voiceBlessId 1; picking the second row must report 2.
        assertEquals("2", first(blessing.getData(token("_android_on_voice_select"))).getString("voiceBlessId"));
    }

    @Test
    public void pageSharesLinkBySmsAndDials() throws Exception {
        SocialShareManager social = service(page, "socialShareManager");
        social.share("{\"shareTitle\":\"请假条\",\"subTitle\":\"周建国 5月6日\",\"shareUrl\":\"http://leave.example/1\"}");
        // The share board is an AlertDialog with a list of targets.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The SMS entry is found by its label, so the test does not depend on its position in the
        // list.
        int sms = 0;
        while (!"短信".equals(board.getListView().getAdapter().getItem(sms))) sms++;
        shadowOf(board.getListView()).performItemClick(sms);
        // Idling the main looper lets any work the click queued run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent composer = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:"), composer.getData());
        // The SMS body is title, subtitle and URL, each on its own line, and smsto: carries no
        // recipient.
        assertEquals("请假条\n周建国 5月6日\nhttp://leave.example/1", composer.getStringExtra("sms_body"));

        PhoneManager phone = service(page, "phoneManager");
        phone.makePhoneCall("13800000003");
        Intent dial = shadowOf(page).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000003"), dial.getData());
    }

    /** Config swallows what a handler throws, so each of the page's result handlers is handed the cancel itself. */
    @Test
    public void cancelledPickersLeavePageUntold() {
        // The last URL before any cancel; a handler that told the page anything would replace it.
        String before = web(page).getLastLoadedUrl();
        for (Object s : page.cfg.getServiceList()) {
            java.util.List<ActivityResultHandler> handlers = ((NativeService) s).getActivityResultHandler();
            // Services without result handlers return null here and are passed over.
            if (handlers == null) continue;
            // Each handler gets its own request code with RESULT_CANCELED and no data, as a picker
            // closed with back would send.
            for (ActivityResultHandler h : handlers) h.onActivityResult(h.getRequestCode(), Activity.RESULT_CANCELED, null);
        }
        // No handler may load a callback URL on cancel.
        assertEquals(before, web(page).getLastLoadedUrl());
    }
}
