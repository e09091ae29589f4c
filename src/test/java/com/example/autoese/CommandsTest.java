/*
 * Robolectric tests cover the command grids of the first two tabs. They add commands through
 * MovementActivity, run saved commands and check the resulting intents, toasts and device state,
 * and exercise the long-press menu that binds, renames, edits and deletes. The grid's last cell
 * opens MovementActivity, so an empty tab holds one cell and saved commands sit before it. Saved
 * rows are checked through InsertBeanSqlUtil, whose variable column tells the two tabs apart.
 */
package com.example.autoese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.autoese.Activity.HomepageActivity;
import com.example.autoese.Activity.MovementActivity;
import com.example.autoese.SQL.InsertBean;
import com.example.autoese.Util.DataUtil;
import com.example.autoese.Util.InsertBeanSqlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 3, 4, 5 and 10: the tab lists, adding, running and managing commands. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

    /**
     * The grid's last cell is the add cell; the activity it starts is built from that intent so
     * the test can press its rows.
     */
    private static MovementActivity movement(HomepageActivity home) {
        Home.cell(home, Home.cells(home) - 1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MovementActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MovementActivity.class, intent).setup().get();
    }

    private static void plus(MovementActivity movement, DataUtil.DataEnum command) {
        ListView list = movement.findViewById(R.id.id_list);
        // The list must offer every DataEnum constant, with rows in ordinal order. getView at
        // command.ordinal() therefore builds that command's row without laying out the list.
        assertEquals(DataUtil.DataEnum.values().length, list.getAdapter().getCount());
        list.getAdapter().getView(command.ordinal(), null, list).findViewById(R.id.id_list_add).performClick();
        Home.idle();
    }

    /**
     * The dialog's first field takes the target and the second takes the name.
     */
    private static void fillDialog(String target, String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.id_dialog_edit)).setText(target);
        ((EditText) dialog.findViewById(R.id.id_dialog_edits)).setText(name);
        dialog.findViewById(R.id.id_confirm).performClick();
        Home.idle();
    }

    private static String customToast() {
        // A toast with a custom view has no plain text for getTextOfLatestToast, so the text is
        // read from the view's textView1.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void addedCommandsLandOnTheirOwnTabAndShowInItsGrid() {
        ActivityController<HomepageActivity> controller = Home.start();
        HomepageActivity home = controller.get();
        // An empty tab holds only the add cell.
        assertEquals(1, Home.cells(home));

        MovementActivity movement = movement(home);
        plus(movement, DataUtil.DataEnum.wifi_open);
        // wifi_open takes no target, so it is saved at once.
        assertEquals("保存成功,请返回首页查看!", ShadowToast.getTextOfLatestToast());
        plus(movement, DataUtil.DataEnum.dh_dial);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // dh_dial has a target, so a dialog opens with DataEnum's hint in the first field.
        assertEquals("请输入电话号码", ((EditText) dialog.findViewById(R.id.id_dialog_edit)).getHint().toString());
        fillDialog("10086", "客服");
        plus(movement, DataUtil.DataEnum.wz_assign);
        // An empty target is refused with a custom toast and nothing is saved, as the later count
        // of three cells shows.
        fillDialog("", "网站");
        assertEquals("内容不能为空!", customToast());
        movement.findViewById(R.id.id_goback).performClick();
        assertTrue(movement.isFinishing());

        // A full restart makes the grid reload from the store. The 3 cells are the two saved
        // commands plus the add cell.
        controller.pause().stop().restart().start().resume();
        Home.idle();
        assertEquals(3, Home.cells(home));
        // A command saved without a dialog takes DataEnum's display name, while one saved through
        // the dialog takes the typed name.
        assertEquals("打开WiFi", ((TextView) Home.cell(home, 0).findViewById(R.id.id_text2)).getText());
        assertEquals("客服", ((TextView) Home.cell(home, 1).findViewById(R.id.id_text2)).getText());
        List<InsertBean> plus = InsertBeanSqlUtil.getInstance().searchLists("plus");
        // Rows come back in insertion order. The WiFi row is first, with a null target, and the
        // dial row is second.
        assertEquals("10086", plus.get(1).getTarget());
        assertNull(plus.get(0).getTarget());

        RadioGroup tabs = home.findViewById(R.id.id_tabs);
        tabs.check(tabs.getChildAt(1).getId());
        Home.idle();
        // The second tab lists only subtract rows, so its grid is empty again.
        assertEquals(1, Home.cells(home));
        plus(movement(home), DataUtil.DataEnum.sgd_open);
        // A command added from the second tab is stored under subtract, and the two plus rows stay
        // as they were.
        assertEquals(1, InsertBeanSqlUtil.getInstance().searchLists("subtract").size());
        assertEquals(2, InsertBeanSqlUtil.getInstance().searchLists("plus").size());
    }

    /**
     * Clicks the cell just before the add cell, which is the last saved command, and returns what
     * it started, or null.
     */
    private static Intent run(String type, String target) {
        HomepageActivity home = Home.with(type, target);
        Home.cell(home, Home.cells(home) - 2).performClick();
        Home.idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Adds the package to the shadow package manager so that commands checking for it go
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void runningCommandsSendTheirIntents() {
        // Without the map app's package installed, nothing starts and a toast says so.
        assertNull(run("gd_fj", "天安门"));
        assertEquals("高德地图未安装", ShadowToast.getTextOfLatestToast());
        install("com.autonavi.minimap");
        // The destination contains #, & and %, so it must be encoded into the Uri for dname to
        // decode back to the same text.
        Intent map = run("gd_fj", "天安门 #2 & 50%");
        assertEquals("com.autonavi.minimap", map.getPackage());
        assertEquals("天安门 #2 & 50%", map.getData().getQueryParameter("dname"));

        assertNull(run("qq_assign", "10001"));
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        // The chat Uri carries the number as uin, with fixed chat_type and version parameters.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001&version=1", run("qq_assign", "10001").getDataString());

        Intent call = run("dh_dial", "10086");
        // The dial command places the call itself, with ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        assertEquals("http://example.com", run("wz_assign", "http://example.com").getDataString());
        assertEquals(Settings.ACTION_SETTINGS, run("system_enter", null).getAction());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, run("kind_enter", null).getAction());
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, run("flight_enter", null).getAction());
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, run("developer_enter", null).getAction());
    }

    @Test
    public void runningSwitchesChangeWifiBluetoothTorchAndBrightness() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // A camera with id 0 is registered so the torch commands have a camera to switch.
        shadowOf(camera).addCamera("0", Shadow.newInstanceOf(CameraCharacteristics.class));
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

        // WiFi starts off so the open command visibly turns it on.
        wifi.setWifiEnabled(false);
        run("wifi_open", null);
        assertTrue(wifi.isWifiEnabled());
        run("wifi_close", null);
        assertFalse(wifi.isWifiEnabled());

        // Bluetooth starts off in the same way, and the open command also shows a toast.
        bluetooth.disable();
        run("ly_open", null);
        assertTrue(bluetooth.isEnabled());
        assertEquals("开启蓝牙", ShadowToast.getTextOfLatestToast());
        run("ly_close", null);
        assertFalse(bluetooth.isEnabled());

        run("sgd_open", null);
        assertTrue(shadowOf(camera).getTorchMode("0"));
        run("sgd_close", null);
        assertFalse(shadowOf(camera).getTorchMode("0"));

        HomepageActivity home = Home.with("lg_set", "51");
        Home.cell(home, Home.cells(home) - 2).performClick();
        // For lg_set, 51 on the 0 to 255 scale becomes 51 / 255 = 0.2 in the window attributes.
        // The value is set during the click itself, because no idle runs before the check.
        assertEquals(0.2f, home.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    private static void manage(HomepageActivity home, int choice) {
        // The long press must be consumed, returning true. It opens the menu dialog, whose chosen
        // entry is then clicked.
        assertTrue(Home.cell(home, 0).performLongClick());
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Home.idle();
    }

    @Test
    public void longPressBindsRenamesAndDeletes() {
        HomepageActivity home = Home.with("wifi_open", null);
        manage(home, R.id.id_create_binding);
        // Binding shows the command's name in red.
        assertEquals(Color.RED, ((TextView) Home.cell(home, 0).findViewById(R.id.id_text2)).getCurrentTextColor());

        manage(home, R.id.id_create_name);
        AlertDialog amend = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) amend.findViewById(R.id.id_amend_edit)).setText("");
        amend.findViewById(R.id.id_amend_confirm).performClick();
        assertEquals("名称不能为空!", customToast());
        assertTrue(amend.isShowing());
        ((EditText) amend.findViewById(R.id.id_amend_edit)).setText("开网");
        amend.findViewById(R.id.id_amend_confirm).performClick();
        Home.idle();
        assertEquals("开网", ((TextView) Home.cell(home, 0).findViewById(R.id.id_text2)).getText());

        manage(home, R.id.id_create_target);
        // A command without a target has nothing to edit.
        assertEquals("暂无属性编辑!", customToast());
        manage(home, R.id.id_create_desktop);
        assertEquals("暂未实现,敬请期待", ShadowToast.getTextOfLatestToast());

        manage(home, R.id.id_create_delete);
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        // The delete dialog shows the current name, here the renamed one.
        assertEquals("开网", ((TextView) delete.findViewById(R.id.id_delete_name)).getText());
        delete.findViewById(R.id.id_delete_confirm).performClick();
        Home.idle();
        // Only the add cell remains after the deletion.
        assertEquals(1, Home.cells(home));
    }

    @Test
    public void longPressOnSecondTabDoesNotAlsoRunTheCommand() {
        HomepageActivity home = Home.open();
        RadioGroup tabs = home.findViewById(R.id.id_tabs);
        tabs.check(tabs.getChildAt(1).getId());
        Home.idle();
        // The row is written straight to the store while the second tab is shown, so the grid must
        // be rebuilt by switching away and back before the row appears.
        InsertBean bean = new InsertBean();
        bean.setName("设置");
        bean.setType("system_enter");
        bean.setVariable("subtract");
        InsertBeanSqlUtil.getInstance().add(bean);
        tabs.check(tabs.getChildAt(0).getId());
        Home.idle();
        tabs.check(tabs.getChildAt(1).getId());
        Home.idle();
        manage(home, R.id.id_create_binding);
        assertEquals(Color.RED, ((TextView) Home.cell(home, 0).findViewById(R.id.id_text2)).getCurrentTextColor());
        // Nothing may start. Running system_enter would start the settings activity, so a long
        // press that also counted as a tap would fail here.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
