/*
 * Static helpers that carry out a stored task and run the dialogs around it. doJob switches on an
 * InsertBean's type string and hands off to a phone call, a browser view, a map route, a chat
 * link, the photo screen, a code-image dialog, Wi-Fi, Bluetooth, the torch, screen brightness or a
 * settings screen. configuration(context) must run first, because the camera manager, Bluetooth
 * adapter and Wi-Fi manager it fills are static fields that doJob and lightSwitch read.
 * manageDialog opens a bottom sheet through createDailog and maps its row positions 0 to 4 onto
 * binding, rename, edit, desktop and delete, reporting outcomes to the caller's OnMethodListener.
 * Two SharedPreferences files hold prefixed string bindings and an overlay flag.
 */
package com.example.autoese.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.autoese.Activity.PhotoActivity;
import com.example.autoese.R;
import com.example.autoese.SQL.InsertBean;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class MovementUtil {
    /**
     * Camera service handle set by configuration(); lightSwitch uses it for the torch on API 23
     * and above, and it stays null until configuration() has run.
     */
    public static CameraManager manager;
    /**
     * Legacy camera held open while the torch is on below API 23: lightSwitch opens it when
     * turning on, then releases it and resets it to null when turning off, so the next turn-on
     * opens a fresh one.
     */
    public static Camera m_Camera;
    /**
     * Default Bluetooth adapter set by configuration() and used by doJob's two Bluetooth cases;
     * getDefaultAdapter returns null on a device without Bluetooth.
     */
    public static BluetoothAdapter mBluetooth;
    /**
     * Taken from the application context rather than the passed context, and read by doJob's Wi-Fi
     * cases.
     */
    public static WifiManager wifiManager;
    /**
     * Set by doJob just before it starts PhotoActivity, recording which case launched it:
     * ocr_photo writes 3, ocr_pai writes 2 and zxing_recognition writes 6.
     */
    public static int figure;
    public static String path;

    //一系列功能配置
    public static void configuration(Context context) {
        // Only manager, mBluetooth and wifiManager are set here. A CameraAccessException from
        // listing camera IDs is logged and does not stop the Bluetooth and Wi-Fi setup below.
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            manager.getCameraIdList();
        } catch (CameraAccessException e) {
            Log.e("error", e.getMessage());
        }
        mBluetooth = BluetoothAdapter.getDefaultAdapter();
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    //sharePreference设置值
    public static void setStringData(Context context, String key, String value) {
        // Every key gets the prefix setStringData in the MovementUtil_1 file, so key "+" is saved
        // as "setStringData+"; getStringData adds the same prefix to read it back.
        SharedPreferences sp = context.getSharedPreferences("MovementUtil_1",
                Context.MODE_PRIVATE);
        // commit() writes synchronously, so a getStringData call made right after this returns the
        // new value.
        sp.edit().putString("setStringData"+ key, value).commit();
    }

    /**
     * Returns the value stored by setStringData for the same key, or the empty string when nothing
     * was stored.
     */
    public static String getStringData(Context context, String key) {
        return context.getSharedPreferences("MovementUtil_1",
                Context.MODE_PRIVATE).getString("setStringData"+ key, "");
    }

    public static void setOverlayGranted(Context context, boolean granted) {
        SharedPreferences sp = context.getSharedPreferences("apdmin",
                Context.MODE_PRIVATE);
        // Stores granted under "overlay" in the "apdmin" file. isOverlayGranted() reads the same
        // pair.
        sp.edit().putBoolean("overlay", granted).commit();
    }

    /**
     * Returns false until setOverlayGranted() has stored a value.
     */
    public static boolean isOverlayGranted(Context context) {
        return context.getSharedPreferences("apdmin",
                Context.MODE_PRIVATE).getBoolean("overlay", false);
    }

    //1 系统功能

    /**
     * 直接拨打电话(需要拨打电话权限)
     *
     * @param context     上下文
     * @param phoneNumber 电话号码
     */
    public static void call(Context context, String phoneNumber) {
        // Any failure, such as the SecurityException raised when the call permission is missing,
        // is printed and swallowed, so the caller gets no signal that no call started.
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse(
                    "tel:" + phoneNumber);
            intent.setData(data);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开网络
     *
     * @param context
     * @param target
     */

    public static void openInternet(Context context, String target) {
        //指定启动模式为android.intent.action.VIEW
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        //指定一个url，即需要打开的网络地址
        Uri content_url = Uri.parse(target);
        intent.setData(content_url);
        // There is no try/catch here, unlike call(): a target that no installed app can open
        // throws ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }

    /**
     * 弹出二维码对话框
     *
     * @param context
     * @param bitmap
     */
    public static void showDialog(final Context context, final Bitmap bitmap) {
        // Inflates the code-image layout and puts bitmap in its image view. Cancel only dismisses;
        // share sends the image to a system chooser.
        View dialog_qr = LayoutInflater.from(context).inflate(R.layout.dialog_qr, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialog_qr)
                .create();
        ImageView iv_qr_im = dialog_qr.findViewById(R.id.id_qr_im);
        TextView tv_qr_cancel = dialog_qr.findViewById(R.id.id_qr_cancel);
        TextView tv_qr_share = dialog_qr.findViewById(R.id.id_qr_share);
        iv_qr_im.setImageBitmap(bitmap);
        tv_qr_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_qr_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share first inserts the bitmap into the device's image store and then sends the
                // returned content URI with ACTION_SEND, so each tap on share adds another copy to
                // that store.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                Intent intent2 = Intent.createChooser(intent, "分享");
                context.startActivity(intent2);
            }
        });

        dialog.show();
    }

    /**
     * 关闭开启闪光灯
     *
     * @param context
     * @param isOpen true 关闭, false 开启
     */
    public static void lightSwitch(Context context, boolean isOpen) {
        // isOpen true turns the torch off and false turns it on, as doJob's sgd_close and sgd_open
        // cases use it. Below API 23 the legacy Camera in m_Camera drives the flash. From API 23
        // on, setTorchMode is called on camera ID "0" through manager, which configuration() must
        // have set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0以下的版本使用Camera
            if (isOpen) {
                // Turning off stops and releases the camera and clears m_Camera; if no camera is
                // held, nothing happens.
                if (m_Camera != null) {
                    m_Camera.stopPreview();
                    m_Camera.release();
                    m_Camera = null;
                }
            } else {
                //判断是否支持闪光灯
                FeatureInfo[] featureInfos = context.getPackageManager().getSystemAvailableFeatures();
                // Scans the system features for the camera-flash feature and opens the camera only
                // when it is found, so on a device without a flash a turn-on request does nothing.
                for (FeatureInfo featureInfo : featureInfos) {
                    if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name)) {
                        //先打开摄像头
                        if (m_Camera == null) {
                            // Reuses a camera that is already open, so repeated turn-on calls do
                            // not open it a second time.
                            m_Camera = Camera.open();
                        }
                        //得到相机的参数
                        Camera.Parameters parameters = m_Camera.getParameters();
                        //闪光灯常亮
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        m_Camera.setParameters(parameters);
                        // Preview starts after TORCH mode is set and keeps running until the
                        // turn-off branch stops it.
                        m_Camera.startPreview();
                    }
                }
            }
        } else {
            if (isOpen) {
                try {
                    // Any exception, including a CameraAccessException or the one raised when
                    // manager was never set, is printed and swallowed, leaving the torch as it
                    // was.
                    manager.setTorchMode("0", false);//关闭
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    manager.setTorchMode("0", true);//开启
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param activity
     * @param light
     */
    public static void setScreenBrightness(Activity activity, int light) {
        //当前 Activity
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Maps the 0 to 255 input onto the window's 0.0 to 1.0 brightness: 128 gives about 0.502
        // and 255 gives 1.0. Only this window changes, not the system setting, and a negative
        // input gives a negative value, which the window treats as "use the user's preferred
        // brightness".
        layoutParams.screenBrightness = light / 255f;
        window.setAttributes(layoutParams);
    }

    /**
     * 将图像压缩保存到文件
     *
     * @param bitmap 图片
     * @param path   图像存放路径
     * @param option 压缩比
     * @return 返回存放图片后的路径
     */
    public static String saveBitmpToFile(Bitmap bitmap, String path, int option) {
        // Compresses to JPEG in memory, with option as the quality from 0 to 100, copies the bytes
        // into a second buffer and writes them to path in a single write. An existing file is
        // truncated and overwritten. Any exception, such as a missing parent directory, is printed
        // and gives the empty string instead of the absolute path.
        try {
            //把Bitmap转换成Stream
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);

            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());

            //获取到目标文件的输出输入流
            File targetFile = new File(path);
            FileOutputStream fos = new FileOutputStream(targetFile);
            // The copy loop reads at most 10 bytes at a time, but every byte is gathered before
            // the file write, so the file gets the full JPEG at once.
            byte[] buffer = new byte[10];
            //把字节写入到文件中
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch = 0;
            while ((ch = isBm.read(buffer)) != -1) {
                bytestream.write(buffer, 0, ch);
            }
            //完成写入
            fos.write(bytestream.toByteArray());
            bytestream.close();
            //完成关闭
            isBm.close();
            fos.flush();
            fos.close();
            return targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 图像缩放
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例(按宽度等比缩放)
        float scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Both axes use the width ratio, which keeps the aspect ratio: an 800x600 bitmap with
        // newWidth 400 gets scale 0.5 and comes out 400x300.
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    //创建底部弹出的dialog
    public static Dialog createDailog(Context mContext, @LayoutRes int id, OnPositonListener onPositonListener) {
        // Builds a titleless dialog from layout id, anchors it full width along the bottom edge,
        // binds the six rows and shows it. The layout must contain all six row IDs: if one is
        // missing, the null row throws before show(), the exception is printed, and the returned
        // dialog was never shown.
        Dialog dialog = new Dialog(mContext);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(id);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            window.setBackgroundDrawableResource(
                    R.drawable.dialog_bg_trants0dp);
            WindowManager.LayoutParams wl = window.getAttributes();
            // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height make a full-width
            // sheet; the changed attributes take effect only through setAttributes.
            window.setGravity(Gravity.BOTTOM);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            //添加绑定监听事件
            LinearLayout ll_name = dialog.findViewById(R.id.id_create_name);
            LinearLayout ll_target = dialog.findViewById(R.id.id_create_target);
            LinearLayout ll_desktop = dialog.findViewById(R.id.id_create_desktop);
            LinearLayout ll_delete = dialog.findViewById(R.id.id_create_delete);
            LinearLayout ll_cancel = dialog.findViewById(R.id.id_create_cancel);
            LinearLayout ll_binding = dialog.findViewById(R.id.id_create_binding);
            // Positions reported: binding 0, name 1, target 2, desktop 3, delete 4. Each row
            // reports first and then dismisses. Cancel only dismisses and reports nothing, so
            // manageDialog's listener gets no call.
            ll_binding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPositonListener.result(0);
                    dialog.dismiss();
                }
            });
            ll_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositonListener.result(1);
                    dialog.dismiss();
                }
            });
            ll_target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositonListener.result(2);
                    dialog.dismiss();
                }
            });
            ll_desktop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositonListener.result(3);
                    dialog.dismiss();
                }
            });
            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositonListener.result(4);
                    dialog.dismiss();
                }
            });
            ll_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    //3 动作功能

    /**
     * 执行任务对应的功能或动作
     *
     * @param context
     * @param bean    任务对象
     */
    @SuppressLint("MissingPermission")
    public static void doJob(Context context, InsertBean bean) {
        // Dispatches on the type string, and most cases use the bean's target as their argument.
        // An unknown type falls to default and does nothing; a null type throws
        // NullPointerException from the string switch.
        switch (bean.getType()) {
            case "gd_fj":
                openGaoDeMap(context, bean.getTarget());
                break;
            case "qq_assign":
                if (isQQ(context)) {
                    // Runs only when isQQ finds the package, otherwise a toast asks for the
                    // client. Target is appended to the chat link without encoding, as the account
                    // number.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + bean.getTarget() + "&version=1";
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case "dh_dial":
                call(context, bean.getTarget());
                break;
            case "wz_assign":
                openInternet(context, bean.getTarget());
                break;
            case "ocr_photo":
                // figure is written before startActivity so the value is already set when
                // PhotoActivity starts.
                figure = 3;
                Intent intent2 = new Intent(context, PhotoActivity.class);
                context.startActivity(intent2);
                break;
            case "ocr_pai":
                figure = 2;
                Intent intent = new Intent(context, PhotoActivity.class);
                context.startActivity(intent);
                break;
            case "zxing_recognition":
                figure = 6;
                Intent intent3 = new Intent(context, PhotoActivity.class);
                context.startActivity(intent3);
                break;
            case "zxing_generate":
                // Encodes target as a 400x400 code image with the app icon passed in as the logo,
                // then shows it through showDialog.
                Bitmap bitmap = CodeUtils.createImage(bean.getTarget(), 400, 400, BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
                showDialog(context, bitmap);
                break;
            case "wifi_open":
                // The Wi-Fi and Bluetooth cases check the current state first and toggle only when
                // needed; wifiManager and mBluetooth must already be set by configuration(). From
                // API 29 on, setWifiEnabled has no effect for ordinary apps.
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                break;
            case "wifi_close":
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }
                break;
            case "ly_open":
                if (!mBluetooth.isEnabled()) {
                    mBluetooth.enable();
                }
                // The toast shows whether or not the adapter was already on, and enable() returns
                // before the radio has actually turned on.
                Toast.makeText(context, "开启蓝牙", Toast.LENGTH_SHORT).show();
                break;
            case "ly_close":
                if (mBluetooth.isEnabled()) {
                    mBluetooth.disable();
                }
                Toast.makeText(context, "关闭蓝牙", Toast.LENGTH_SHORT).show();
                break;
            case "sgd_open":
                // Passes false, which lightSwitch treats as turning the torch on; sgd_close below
                // passes true to turn it off.
                lightSwitch(context, false);
                break;
            case "sgd_close":
                lightSwitch(context, true);
                break;
            case "lg_set":
                // Target must parse as an int and context must be an Activity. "128" sets about
                // half brightness, a non-numeric target throws NumberFormatException, and a
                // context that is not an Activity throws ClassCastException.
                setScreenBrightness((Activity) context, Integer.parseInt(bean.getTarget()));
                break;
            case "system_enter":
                // The four settings cases only open a system settings screen and change nothing
                // themselves.
                Intent inSystem = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(inSystem);
                break;
            case "kind_enter":
                Intent inKind = new Intent(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(inKind);
                break;
            case "flight_enter":
                Intent inFlight = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                context.startActivity(inFlight);
                break;
            case "developer_enter":
                Intent inDeveloper = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                context.startActivity(inDeveloper);
                break;
            default:
                break;
        }
    }

    /**
     * Callback for manageDialog outcomes: 0 after binding, 1 when the rename dialog opens and
     * again after a rename is saved, 2 for edit, 3 for desktop, 4 after a confirmed delete.
     */
    public interface OnMethodListener {
        void result(int result);
    }

    //创建弹框
    public static void manageDialog(final Context mContext, final InsertBean insertBean, final OnMethodListener onMethodListener) {
        // Translates the tapped row position from createDailog into the matching action for
        // insertBean and reports the outcome to onMethodListener.
        MovementUtil.OnPositonListener listener = new MovementUtil.OnPositonListener() {
            @Override
            public void result(int position) {
                switch (position) {
                    case 0:
                        // Binding stores this row's type under key "+" or "-" depending on
                        // DataUtil.fType, so getStringData(context, "+") returns it later. For any
                        // other fType nothing is stored, but result(0) is still reported.
                        String type = DataUtil.fType;
                        Log.d("MovementUtil", "页面" + type);
                        if (type == "plus") {
                            MovementUtil.setStringData(mContext, "+", insertBean.getType());
                            Log.d("MovementUtil", "内容" + insertBean.getType());
                        }
                        if (type == "subtract") {
                            MovementUtil.setStringData(mContext, "-", insertBean.getType());
                        }
                        onMethodListener.result(0);
                        break;
                    case 1:
                        // Rename reports 1 as soon as the dialog opens, and amendDialog reports 1
                        // again after a successful save, so one rename can give the listener two
                        // calls.
                        MovementUtil.amendDialog(mContext, insertBean.getName(), onMethodListener);
                        onMethodListener.result(1);
                        break;
                    case 2:
                        onMethodListener.result(2);
                        ToastUtil.showToast(mContext, R.drawable.hint, "暂无属性编辑!", Toast.LENGTH_SHORT);
                        break;
                    case 3:
                        Toast.makeText(mContext, "暂未实现,敬请期待", Toast.LENGTH_SHORT).show();
                        onMethodListener.result(3);
                        break;
                    case 4:
                        // Nothing is reported here; deleteDialog reports 4 only when the user
                        // confirms.
                        MovementUtil.deleteDialog(mContext, insertBean.getName(), onMethodListener);
                        break;
                    default:
                        break;
                }
            }
        };
        // The returned dialog is not kept, because every row tap dismisses it on its own.
        MovementUtil.createDailog(mContext, R.layout.create_dailog, listener);
    }

    //修改dialog
    private static void amendDialog(final Context context, final String customName, final OnMethodListener onMethodListener) {
        // Pre-fills the current name. On confirm, an empty entry only shows a hint toast and
        // leaves the dialog open.
        View view = LayoutInflater.from(context).inflate(R.layout.amend_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view).create();
        final EditText et_edit = view.findViewById(R.id.id_amend_edit);
        TextView tv_cancel = view.findViewById(R.id.id_amend_cancel);
        TextView tv_confirm = view.findViewById(R.id.id_amend_confirm);
        et_edit.setText(customName);//填充默认值
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_edit.getText().toString();
                boolean isEmpty = TextUtils.isEmpty(name);
                Log.d("MovementUtil", "新名称为" + name);
                if (isEmpty) {
                    ToastUtil.showToast(context, R.drawable.hint, "名称不能为空!", Toast.LENGTH_SHORT);
                } else {
                    // Looks the record up by its old name, sets the new name and writes it back,
                    // so customName must match a stored record.
                    InsertBean insertBean = InsertBeanSqlUtil.getInstance().searchOne(customName);
                    insertBean.setName(name);
                    InsertBeanSqlUtil.getInstance().update(insertBean);
                    onMethodListener.result(1);
                    dialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //删除dialog
    public static void deleteDialog(Context context, final String customName, final OnMethodListener onMethodListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view).create();
        TextView tv_cancel = view.findViewById(R.id.id_delete_cancel);
        TextView tv_confirm = view.findViewById(R.id.id_delete_confirm);
        TextView tv_name = view.findViewById(R.id.id_delete_name);
        tv_name.setText(customName);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm passes the name to delByID, then reports 4 and closes. Cancel closes
                // without a report.
                InsertBeanSqlUtil.getInstance().delByID(customName);
                onMethodListener.result(4);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Receives the position of the tapped row from createDailog, from 0 to 4.
     */
    public interface OnPositonListener {
        void result(int position);
    }

    /**
     * 是否安装QQ
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isQQ(Context context) {
        // Walks every installed package looking for one exact package name and returns false when
        // the list is null or has no match. From API 30 on, package visibility rules can hide
        // installed apps from getInstalledPackages unless the manifest declares them.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo info = installedPackages.get(i);
                //判断是否为对应程序的包名,QQ的包名
                if (info.packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查地图应用是否安装
     *
     * @param context
     * @param packagename
     * @return
     */
    public static boolean checkMapAppsIsExist(Context context, String packagename) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. The
        // exception is caught and printed and leaves packageInfo null, which gives false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename,
                    0);
        } catch (Exception e) {
            // 抛出找不到的异常，说明该程序未安装
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 打开高德地图
     *
     * @param context
     * @param destination 目标位置
     */
    public static void openGaoDeMap(Context context, String destination) {
        // When the map app's package is present, an explicit VIEW intent aimed at that package
        // asks for a route from the current location to destination; otherwise a toast says the
        // app is not installed.
        if (checkMapAppsIsExist(context, "com.autonavi.minimap")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory("android.intent.category.DEFAULT");
            // destination is URL-encoded, and dlat is left empty, so the route is resolved by
            // name only.
            Uri uri = Uri.parse("androidamap://route?sourceApplication=2131689511&sname=我的位置&dlat=&dname=" + Uri.encode(destination) + "&dev=0&m=0&t=1");
            intent.setData(uri);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "高德地图未安装", Toast.LENGTH_SHORT).show();
        }
    }
}
