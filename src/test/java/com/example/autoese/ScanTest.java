/*
 * Drives each scanning job from a command saved on the home screen: tapping it starts the next
 * screen, whose answer is faked through Robolectric's activity shadows and then checked by what is
 * shown, toasted, copied or shared. Permissions are granted or denied on the application shadow
 * before a screen is built, and the media store is answered by MediaProvider. Pictures to read are
 * drawn as PNG files with known text. Granted permissions stay granted within a test, so later
 * steps deny a permission again before checking the refusal.
 */
package com.example.autoese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.autoese.Activity.ExtractActivity;
import com.example.autoese.Activity.HomepageActivity;
import com.example.autoese.Activity.PhotoActivity;
import com.example.autoese.Activity.QRActivity;
import com.example.autoese.Util.DataUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 6 to 9: making and scanning QR codes, and text from a picture or a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /** Taps a saved command on the home screen and returns the activity that it starts. */
    private static Intent run(String type, String target) {
        // Home.with saves the command to the first tab, so cell 0 is that command; the tap's
        // queued work must run before the started intent is read.
        HomepageActivity home = Home.with(type, target);
        Home.cell(home, 0).performClick();
        Home.idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Permissions are granted before the screen is built so that a check made while it is set up
     * sees them. Registering MediaProvider under the media store's authority routes media queries,
     * file opens and inserts to that class.
     */
    private static PhotoActivity photo(String type, String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Intent intent = run(type, null);
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so callers can read at once whatever the screen
        // started or toasted.
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    private static void picture(File file, String text) throws Exception {
        // A 900 by 200 white image with 90-pixel text at baseline 130 leaves the text well clear
        // of every edge, so the recognised line can be compared word for word.
        Bitmap bitmap = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(90);
        canvas.drawText(text, 40, 130, paint);
        // The folder is created first because the camera path writes under external storage, where
        // the folder may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String extracted(PhotoActivity photo) {
        Intent intent = shadowOf(photo).getNextStartedActivity();
        assertEquals(ExtractActivity.class.getName(), intent.getComponent().getClassName());
        ExtractActivity extract = Robolectric.buildActivity(ExtractActivity.class, intent).setup().get();
        // Trimming drops surrounding whitespace, so only the recognised words are compared.
        return ((TextView) extract.findViewById(R.id.id_extract_text)).getText().toString().trim();
    }

    @Test
    public void generatedCodeDecodesBackToItsTextAndShares() throws Exception {
        // Sharing the code inserts an image into the media store; MediaProvider answers with id 1
        // and keeps the file as shared.jpg in the cache, which are the two facts asserted below.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        run("zxing_generate", "一键 hello 42");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.id_qr_im)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // The code bitmap's pixels are read back and decoded with zxing. The text mixes Chinese
        // and ASCII, so the round trip also checks that the encoding is UTF-8.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("一键 hello 42", new QRCodeReader().decode(binary).getText());

        dialog.findViewById(R.id.id_qr_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share intent is wrapped inside the chooser intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://media/external/images/media/1", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg").length() > 0);
    }

    @Test
    public void scannedTextShowsAndCopies() {
        PhotoActivity photo = photo("zxing_recognition", Manifest.permission.CAMERA);
        Intent scan = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A result type of 1 with result_string stands for a successful scan, since the scanner
        // screen scans nothing itself.
        shadowOf(photo).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "扫到的文字"));
        Intent shown = shadowOf(photo).getNextStartedActivity();
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, shown).setup().get();
        assertEquals("扫到的文字", ((TextView) qr.findViewById(R.id.id_qr_text)).getText().toString());
        qr.findViewById(R.id.id_qr_copy).performClick();
        // The copy's queued work must run before the clipboard is read.
        Home.idle();
        ClipboardManager clipboard = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("扫到的文字", clipboard.getPrimaryClip().getItemAt(0).coerceToText(qr).toString());
        qr.findViewById(R.id.id_qr_fin).performClick();
        assertTrue(qr.isFinishing());
    }

    @Test
    public void emptyScanCopiesNothing() {
        // The screen is built with no intent after this shared static is emptied, so the copy
        // button has nothing to copy and no clip may appear.
        DataUtil.qr_code = "";
        QRActivity qr = Robolectric.buildActivity(QRActivity.class).setup().get();
        qr.findViewById(R.id.id_qr_copy).performClick();
        Home.idle();
        assertFalse(((ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void failedScanAndMissingPermissionToast() {
        PhotoActivity photo = photo("zxing_recognition", Manifest.permission.CAMERA);
        Intent scan = shadowOf(photo).getNextStartedActivity();
        // A result type of 2 is the failure answer: the test expects a toast and no further
        // screen.
        shadowOf(photo).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(photo).getNextStartedActivity());

        // CAMERA is still granted from the first step, so it is denied explicitly. The next photo
        // call grants nothing new.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        photo = photo("zxing_recognition");
        assertEquals("请申请同意权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(photo).getNextStartedActivity());
    }

    @Test
    public void pickedPictureTextShows() throws Exception {
        PhotoActivity photo = photo("ocr_photo");
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        picture(file, "HELLO WORLD");
        // MediaProvider answers every query and file open with this path, whatever the uri, so the
        // id 7 in the picked uri is arbitrary.
        MediaProvider.data = file.getAbsolutePath();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("HELLO WORLD", extracted(photo));

        photo = photo("ocr_photo");
        pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        // Overwriting the same file with bytes that are not an image makes the second recognition
        // of the same uri fail. The test expects the failure toast, and then the screen closes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("no picture".getBytes());
        }
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("识别失败:"));
        assertTrue(photo.isFinishing());
    }

    @Test
    public void photoTextShowsAndCancelCloses() throws Exception {
        PhotoActivity photo = photo("ocr_pai", Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent camera = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera writes a capture here, so the photo is drawn at the path the test expects the
        // screen to read from. The result carries no data intent.
        picture(new File(Environment.getExternalStorageDirectory() + "/A02", "img.png"), "PHOTO TEXT");
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("PHOTO TEXT", extracted(photo));

        photo = photo("ocr_pai");
        camera = shadowOf(photo).getNextStartedActivity();
        // A cancelled capture must close the screen without reading anything.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(photo.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        photo = photo("ocr_pai");
        assertEquals("先获取权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(photo).getNextStartedActivity());
    }
}
