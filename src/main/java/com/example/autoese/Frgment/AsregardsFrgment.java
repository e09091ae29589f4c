/*
 * Shows an "about" screen whose rows open other activities, share a text line, show the app
 * version, open a QQ chat or quit the app, and lets the user replace a round portrait image.
 * Portrait flow: a tap requests camera and storage permissions through Acp, and a grant opens a
 * bottom dialog offering album or camera. Album starts a picker with request 1001. Camera writes
 * to the static filePath with request 1008. onActivityResult then hands either image to UCrop,
 * which writes a square crop to AutoToolIMG/img.jpg on external storage. onResume reads a
 * SharedPreferences flag and, when it is false and that file exists, shows the cropped file.
 */
package com.example.autoese.Frgment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.autoese.Activity.JurisdictionActivity;
import com.example.autoese.Activity.PrivacyPolicyActivity;
import com.example.autoese.Activity.TermsActivity;
import com.example.autoese.Activity.VersionsActivity;
import com.example.autoese.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 *
 * 关于
 *
 */
@SuppressLint("ValidFragment")
public class AsregardsFrgment extends Fragment {
    private static final String TAG="AsregardsFrgment";
    /**
     * Set in onAttach and only handed out by getMyActivity; no other code here reads it.
     */
    private Activity mActivity;

    private RoundedImageView mPortrait;
    private Context mContext;

    /**
     * Set to the crop destination path in the 1008 branch, where it is logged and decoded for the
     * portrait.
     */
    private String mAbsolutePath1;
    /**
     * Set to the crop destination path in the 1001 branch, and only logged.
     */
    private String mAbsolutePath;
    /**
     * Static, so it is shared by every instance of this fragment; the camera click writes it and
     * the 1008 result branch reads it back.
     */
    private static String filePath;
    /**
     * Opened on the captured photo in the 1008 branch and closed in that branch's finally block.
     */
    private FileInputStream mInputStream;

    /**
     * The framework recreates fragments through this public no-argument constructor, which leaves
     * mContext null until onAttach runs.
     */
    @SuppressLint("ValidFragment")
    public AsregardsFrgment() {

    }
    /**
     * mContext is set here and again in onAttach, and is used by every click handler and
     * lifecycle method.
     */
    @SuppressLint("ValidFragment")
    public AsregardsFrgment(Context context) {
        mContext=context;
    }

    /**
     * Runs before onCreateView, so the click handlers built there see a non-null mContext even on
     * the no-argument path.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        mContext = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout parameters are not applied
        // to any parent.
        View view = inflater.inflate(R.layout.frgment_asregards,null);
        mPortrait = view.findViewById(R.id.id_set_portrait);
        LinearLayout mFeedback= view.findViewById(R.id.id_asregards_feedback);
        LinearLayout mHistory= view.findViewById(R.id.id_asregards_history);
        LinearLayout mShare= view.findViewById(R.id.id_asregards_share);
        LinearLayout mVersions= view.findViewById(R.id.id_asregards_versions);
        LinearLayout mJurisdiction= view.findViewById(R.id.id_asregards_jurisdiction);
        LinearLayout mServe= view.findViewById(R.id.id_asregards_serve);
        LinearLayout mPrivacy= view.findViewById(R.id.id_asregards_privacy);
        Button mQuit= view.findViewById(R.id.id_asregards_quit);
        // The photo-source dialog is not opened directly; acpJurisdiction shows it only after the
        // permissions are granted.
        mPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检查权限
               acpJurisdiction(mContext);
            }
        });
        //反馈
        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isQQ scans installed packages, so the chat link is fired only when the QQ
                // package is present; otherwise a toast asks the user to install QQ.
                if(isQQ(mContext)){
                    // The mqqwpa scheme URL is opened through ACTION_VIEW, and QQ handles it as a
                    // chat request.
                    String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + "12345678" + "&version=1";
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                }else {
                    Toast.makeText(mContext,"请安装QQ客户端",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //更新历史
        mHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, VersionsActivity.class));

            }
        });

        //分享应用
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                //分享意图，intent的action为ACTION_SEND("android.intent.action.SEND")
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "一键触发");
                //设置为纯文本分享
                shareIntent.setType("text/plain");
                // createChooser makes the system show the app picker every time instead of reusing
                // a default share target.
                startActivity(Intent.createChooser(shareIntent, "选择分享应用"));
            }
        });

        //当前版本
        mVersions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The returned name is discarded; the visible effect is the toast that
                // getAppVersionName raises itself.
                getAppVersionName(mContext);
            }
        });

        //权限说明
        mJurisdiction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, JurisdictionActivity.class));

            }
        });

        //服务条款
        mServe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, TermsActivity.class));

            }
        });

        //隐私政策
        mPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, PrivacyPolicyActivity.class));

            }
        });

        //退出应用
        mQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              showDialog();
            }
        });
        return view;


    }


    //退出弹窗
    private void  showDialog(){
        // Builds the quit confirmation from a custom layout; the two buttons are wired before
        // show() is called.
        final View layout=  LayoutInflater.from(mContext).inflate(R.layout.quit_dialog,null,false);
        final AlertDialog dialog=new  AlertDialog.Builder(mContext)
                .setView(layout)
                .create();
        layout.findViewById(R.id.id_quit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        layout.findViewById(R.id.id_quit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // System.exit(0) ends the whole process at once; it does not finish activities one
                // by one.
                System.exit(0);
            }
        });
        dialog.show();
    }



    //设置照片的弹窗
    public Dialog headDailog(Context context, @LayoutRes int resource) {
        // Builds a borderless, full-width dialog pinned to the bottom of the screen. Any exception
        // during setup, such as a missing view id, is printed and the dialog is still returned,
        // possibly unshown.
        final Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(resource);
            Window win = dialog.getWindow();
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            win.setBackgroundDrawableResource(R.drawable.dialog_bg_trants0dp);
            WindowManager.LayoutParams dialogParams = win.getAttributes();
            win.setGravity(Gravity.BOTTOM);
            dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(dialogParams);
            LinearLayout mAlbum= dialog.findViewById(R.id.id_head_album);
            LinearLayout mCamera= dialog.findViewById(R.id.id_head_camera);
            LinearLayout mCancel= dialog.findViewById(R.id.id_head_cancel);
            //相册
            mAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 1001 is the one onActivityResult matches for the album branch.
                    getImage(1001);
                    setDefaultPortrait(context, false);
                    dialog.dismiss();
                }
            });
            //相机
            mCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  acpJurisdiction(context);
                  //获取SDCARD的路径
                    filePath = Environment.getExternalStorageDirectory().getPath();
                    filePath=filePath+"/photo.png";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT set, the camera app writes the full image to this file
                    // instead of returning it in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(filePath)));
                    startActivityForResult(intent, 1008);
                    setDefaultPortrait(context, false);
                    dialog.dismiss();
                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {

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


    /**
     * 检查权限
     */
    private void acpJurisdiction(final Context context) {
        Log.d(TAG,"开始拍照");
        // All three permissions are requested together. onGranted opens the photo-source dialog,
        // and onDenied receives the refused permissions and only shows a toast.
        Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                try {
                    headDailog(mContext,R.layout.head_dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                Toast.makeText(context, "缺少必要权限", Toast.LENGTH_SHORT).show();

            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag defaults to true, so the built-in icon is shown until a photo source is chosen.
        // setDefaultPortrait(false) runs as soon as album or camera is tapped, before any result.
        // If the crop never happens, the exists() check below still falls back to the icon.
        boolean defaultPortrait= isDefaultPortrait(mContext);
        Log.d(TAG, "defaultPortrait:" + defaultPortrait);
        if (defaultPortrait){
            mPortrait.setImageResource(R.drawable.icon);
        }else {
            // The same file the crop writes to in both onActivityResult branches.
            File file = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG", "img.jpg");
            if (file.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                mPortrait.setImageBitmap(bm);
            } else {
                mPortrait.setImageResource(R.drawable.icon);
            }

        }
    }



    //照片保存的标识
    public static void setDefaultPortrait(Context context, boolean isDefault) {
        // Writes the flag to the same preferences file and key that isDefaultPortrait reads. True
        // means show the built-in icon. commit() writes synchronously, and its result is ignored.
        SharedPreferences sp = context.getSharedPreferences("apdmin", Context.MODE_PRIVATE);
        sp.edit().putBoolean("piiiojfg", isDefault).commit();

    }

    //照片保存的标识
    public static boolean isDefaultPortrait(Context context) {
        SharedPreferences sp = context.getSharedPreferences("apdmin", Context.MODE_PRIVATE);
        // When the key has never been written, the default true keeps the built-in icon.
        return sp.getBoolean("piiiojfg", true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "resultCode:" + resultCode);
        Log.d(TAG, "requestCode:" + requestCode);
        // A cancelled pick or shot keeps the current portrait; an old photo.png is not cropped.
        if (resultCode == Activity.RESULT_CANCELED) return;
        // Album branch: data.getData() is the picked image's Uri, cropped into
        // AutoToolIMG/img.jpg.
        if (requestCode == 1001) {
            try {
                // If data is null, the exception is caught and logged, and no crop starts.
                Uri sourceUri = data.getData();
                File mkdir = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG");
                if (!mkdir.exists()) {
                    // mkdir creates one level only, which is enough because its parent is the
                    // external storage root.
                    mkdir.mkdir();
                }

                File file1 = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG", "img.jpg");
                Log.d(TAG, "file1:" + file1);
                mAbsolutePath = file1.getAbsolutePath();
                Log.d(TAG,"图片路径:"+mAbsolutePath);
                Uri destinationUri = Uri.fromFile(file1);
                // The crop is forced to a 1:1 ratio with output no larger than 500 by 500 pixels.
                // Because UCrop is started from the hosting activity, the crop result is delivered
                // to that activity rather than to this fragment.
                UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(500, 500)
                        .start((Activity) mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (requestCode == 1008) {
            // The camera writes a plain file path. Inserting the bitmap into MediaStore gives a
            // content Uri to crop. If the decode or insert throws, sourceUri stays null and the
            // crop below fails inside its own catch.
            Uri sourceUri = null;
            try {
                // Reads the file the camera click pointed EXTRA_OUTPUT at, through the static
                // filePath.
                mInputStream = new FileInputStream(filePath);
                Bitmap bitmap = BitmapFactory.decodeStream(mInputStream);
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null);
                sourceUri = Uri.parse(path);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                File mkdir1 = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG");
                if (!mkdir1.exists()) {
                    mkdir1.mkdir();
                }

                File file1 = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG", "img.jpg");
                mAbsolutePath1 = file1.getAbsolutePath();
                Log.d(TAG,"路径："+mAbsolutePath1);
                Uri destinationUri1 = Uri.fromFile(file1);
                // Same crop settings and destination as the album branch, so both sources end up
                // as the same img.jpg.
                UCrop.of(sourceUri, destinationUri1)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(500, 500)
                        .start((Activity) mContext);
                // UCrop.start only launches the crop screen, so this decode reads img.jpg as it is
                // at this moment; onResume loads the file again once the crop screen closes.
                Bitmap bm = BitmapFactory.decodeFile(mAbsolutePath1);
                mPortrait.setImageBitmap(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Returns the versionName from this package's PackageInfo and shows it in a toast. If the
     * lookup throws, the error is logged and null is returned without a toast.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            Toast.makeText(context,"当前版本:"+versionName,Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    //判断QQ是否安装
    public static boolean isQQ(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Lists installed packages and compares each package name in turn; a null list returns
        // false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Starts an image picker for the given request code; the album option passes 1001, which
     * onActivityResult handles.
     */
    public void getImage(int requestCode) {


        // Below API 19 there is no document picker, so ACTION_GET_CONTENT is used. From 19 on,
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns only items that can be opened as a
        // stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {


            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);


            getAlbum.setType("image/*");


            // Results come back to this fragment's onActivityResult because the fragment's own
            // startActivityForResult is used.
            startActivityForResult(getAlbum, requestCode);


        } else {


            Intent openAlbumIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);


            openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);


            openAlbumIntent.setType("image/*");


            // Uses the same request code as the older branch, so onActivityResult treats both
            // pickers the same way.
            startActivityForResult(openAlbumIntent, requestCode);


        }


    }
}
