/*
 * Robolectric tests drive the home screen's floating icon, the About tab's portrait picker and
 * entries, and the quit dialog. They check started intents, toasts, dialogs and the views held by
 * the window manager. Helpers reach the About tab by checking the third tab button, tap a view and
 * return the next started activity, and draw a red picture for the portrait flows. The portrait
 * tests run UCrop for real under native graphics, then expect the home screen to show the saved
 * square image after a resume.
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
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.example.autoese.Activity.HomepageActivity;
import com.example.autoese.Activity.JurisdictionActivity;
import com.example.autoese.Activity.PrivacyPolicyActivity;
import com.example.autoese.Activity.TermsActivity;
import com.example.autoese.Activity.VersionsActivity;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.List;

/** Jobs 11 to 14: the floating window, the portrait, the About entries and quitting. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** Makes the system's app-ops service answer every check with MODE_IGNORED. */
    private static void denyOverlay(Context context) throws Exception {
        // IAppOpsService is hidden from the SDK, so it is loaded by name. The proxy then replaces
        // the AppOpsManager's mService field through reflection.
        Class<?> service = Class.forName("com.android.internal.app.IAppOpsService");
        // Methods outside the checkOperation family return null; for a method with a primitive
        // return type, the proxy turns that null into a NullPointerException.
        Object ignoring = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> method.getName().startsWith("checkOperation") ? AppOpsManager.MODE_IGNORED : null);
        ReflectionHelpers.setField(context.getSystemService(Context.APP_OPS_SERVICE), "mService", ignoring);
    }

    private static List<View> floating(HomepageActivity home) {
        // The floating icon is added through the window manager, not the activity's layout, so it
        // is found in the shadow's list of added views.
        return ((ShadowWindowManagerImpl) Shadow.extract(home.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void floatingIconFollowsOverlayPermission() throws Exception {
        // Robolectric's default app ops allow the overlay, so the icon is added and the permission
        // panel stays hidden.
        ActivityController<HomepageActivity> controller = Home.start();
        HomepageActivity home = controller.get();
        View panel = home.findViewById(R.id.id_relatview_suspension);
        assertEquals(View.GONE, panel.getVisibility());
        View icon = floating(home).stream().filter(v -> v instanceof MonitorView).findFirst().get();
        // Tapping the icon removes it from the window manager, and the next resume adds it back.
        icon.performClick();
        assertFalse(floating(home).contains(icon));
        controller.pause().resume();
        assertTrue(floating(home).stream().anyMatch(v -> v instanceof MonitorView));

        // From here every overlay check is refused, so the next resume shows the panel in place of
        // the icon.
        denyOverlay(home);
        controller.pause().resume();
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        // The panel opens the overlay settings page for this app's own package.
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.example.autoese", settings.getDataString());
    }

    /**
     * Child 2 of id_tabs is the About tab, following HomepageActivity's fragment order.
     */
    private static ActivityController<HomepageActivity> about() {
        ActivityController<HomepageActivity> controller = Home.start();
        RadioGroup tabs = controller.get().findViewById(R.id.id_tabs);
        tabs.check(tabs.getChildAt(2).getId());
        Home.idle();
        return controller;
    }

    private static Intent tap(HomepageActivity home, int id) {
        home.findViewById(id).performClick();
        Home.idle();
        // Returns null when the tap started nothing, which several asserts rely on.
        return shadowOf(home).getNextStartedActivity();
    }

    private static File picture(File file) throws Exception {
        // An 800 by 600 picture is not square, so a square result shows the crop ran. The quality
        // argument is ignored because PNG is lossless.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the portrait sheet with permissions and taps one of its entries. */
    private static Intent sheet(HomepageActivity home, int entry) {
        // Permissions are granted first because without them the portrait tap only shows a toast,
        // as the album test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(home, R.id.id_set_portrait);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(entry).performClick();
        // Choosing an entry must also close the sheet.
        assertFalse(dialog.isShowing());
        // The entries start their activity for a result, so the request is read from the
        // for-result queue.
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** Runs UCrop on the request that the portrait result started, then shows the About tab again. */
    private static void cropAndShow(ActivityController<HomepageActivity> controller) throws Exception {
        HomepageActivity home = controller.get();
        // The portrait result must in turn start UCrop for a result.
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ImageView image = cropper.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        boolean cropping = false;
        // The crop view loads its image asynchronously. The loop polls every 50 ms for up to 200
        // rounds, about 10 seconds. It presses the crop menu once, when a drawable first appears,
        // and stops as soon as the cropper finishes.
        for (int i = 0; i < 200 && !cropper.isFinishing(); i++) {
            Thread.sleep(50);
            Home.idle();
            if (!cropping && image.getDrawable() != null) {
                shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
                cropping = true;
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop is written to AutoToolIMG/img.jpg on external storage, and the saved image must
        // be square and at most 500 pixels wide.
        File portrait = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG", "img.jpg");
        Bitmap saved = BitmapFactory.decodeFile(portrait.getAbsolutePath());
        assertEquals(saved.getWidth(), saved.getHeight());
        assertTrue(saved.getWidth() <= 500);

        // The crop result is never delivered to the home screen here, so a pause and resume must
        // be enough to make it show the saved file.
        controller.pause().resume();
        assertEquals(saved.getWidth(), portraitWidth(home));
    }

    private static int portraitWidth(HomepageActivity home) {
        // The portrait is shown through a RoundedDrawable, and its source bitmap gives the width
        // that was loaded.
        return ((RoundedDrawable) ((ImageView) home.findViewById(R.id.id_set_portrait)).getDrawable()).getSourceBitmap().getWidth();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumPortraitIsCroppedSquareAndShown() throws Exception {
        ActivityController<HomepageActivity> controller = about();
        HomepageActivity home = controller.get();
        // Without permissions the tap starts nothing, shows a toast and leaves the default
        // portrait in place.
        assertNull(tap(home, R.id.id_set_portrait));
        assertEquals("缺少必要权限", ShadowToast.getTextOfLatestToast());
        assertTrue(((ImageView) home.findViewById(R.id.id_set_portrait)).getDrawable() != null);

        // The album entry opens a document picker.
        Intent pick = sheet(home, R.id.id_head_album);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File file = picture(new File(home.getCacheDir(), "picture.png"));
        // The picker's answer is a file Uri pointing at the cached picture.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        cropAndShow(controller);
        int width = portraitWidth(home);

        // With the overlay permission on, the first tab's resume must not bring the icon back.
        RadioGroup tabs = home.findViewById(R.id.id_tabs);
        tabs.check(tabs.getChildAt(0).getId());
        Home.idle();
        tabs.check(tabs.getChildAt(2).getId());
        Home.idle();
        assertEquals(width, portraitWidth(home));
        // A freshly started home screen reads the same saved portrait.
        assertEquals(width, portraitWidth(about().get()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPortraitIsCroppedSquareAndShown() throws Exception {
        // Registers MediaProvider under the media store authority so that media queries made
        // during the camera flow reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ActivityController<HomepageActivity> controller = about();
        Intent camera = sheet(controller.get(), R.id.id_head_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written before the result arrives, and the camera result carries no data
        // Intent.
        picture(new File(Environment.getExternalStorageDirectory(), "photo.png"));
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndShow(controller);

        // A cancelled shot crops nothing, though the last photo.png is still there: the camera
        // stays the last start.
        camera = sheet(controller.get(), R.id.id_head_camera);
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void aboutEntriesOpenTheirPages() {
        HomepageActivity home = about().get();
        // Without the chat app's package installed, the feedback entry starts nothing and shows a
        // toast.
        assertNull(tap(home, R.id.id_asregards_feedback));
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(home.getPackageManager()).installPackage(qq);
        // Once the package is installed, feedback opens a chat Uri.
        assertTrue(tap(home, R.id.id_asregards_feedback).getDataString().startsWith("mqqwpa://im/chat"));

        // Share starts a chooser, and the share text sits in the wrapped intent's EXTRA_TEXT.
        Intent share = tap(home, R.id.id_asregards_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("一键触发", share.getStringExtra(Intent.EXTRA_TEXT));
        // The versions entry only shows a toast, so its started intent is not checked.
        tap(home, R.id.id_asregards_versions);
        assertEquals("当前版本:1.0", ShadowToast.getTextOfLatestToast());

        // The three arrays line up by index: the entry tapped, the view that closes the page, and
        // the page class expected.
        int[] entries = {R.id.id_asregards_history, R.id.id_asregards_jurisdiction, R.id.id_asregards_serve, R.id.id_asregards_privacy};
        int[] roots = {R.id.id_versions, R.id.id_jurisdiction, R.id.id_terms, R.id.id_privacy};
        Class<?>[] pages = {VersionsActivity.class, JurisdictionActivity.class, TermsActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Intent intent = tap(home, entries[i]);
            assertEquals(pages[i].getName(), intent.getComponent().getClassName());
            // Each page is built from the intent its entry started, and tapping its closing view
            // must finish it.
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), intent).setup().get();
            page.findViewById(roots[i]).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void quitDialogCancels() {
        HomepageActivity home = about().get();
        tap(home, R.id.id_asregards_quit);
        // The quit dialog is checked for its confirm view, but only cancel is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.findViewById(R.id.id_quit_confirm) != null);
        dialog.findViewById(R.id.id_quit_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
