/*
 * Shows the tasks stored under the type "plus" as a grid with a trailing add tile, and turns QR,
 * camera and album results into follow-up screens. A photo is scaled, saved again and sent to the
 * OCR SDK. The recognised words are joined into one string and passed to ExtractActivity through
 * the static DataUtil.ocr, just as a QR result goes to QRActivity through DataUtil.qr_code. On
 * each resume the overlay permission is checked and stored through MovementUtil, and then either a
 * small floating icon is added to the window manager or a panel leading to the system overlay
 * settings is shown. The grid is rebuilt from the database on create, on resume and after the
 * long-press dialog reports back.
 */
package com.example.autoese.Frgment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.example.autoese.Activity.ExtractActivity;
import com.example.autoese.Activity.MovementActivity;
import com.example.autoese.Activity.QRActivity;
import com.example.autoese.MonitorView;
import com.example.autoese.R;
import com.example.autoese.SQL.CharactersBean;
import com.example.autoese.SQL.InsertBean;
import com.example.autoese.Util.DataUtil;
import com.example.autoese.Util.InsertBeanSqlUtil;
import com.example.autoese.Util.MovementUtil;
import com.example.autoese.Util.RealPathFromUriUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 点读方法
 */

@SuppressLint("ValidFragment")
public class PlusFrgment extends Fragment {

    /**
     * Set in onAttach and returned by getMyActivity.
     */
    private Activity mActivity;

    private static final String TAG = "PlusFrgment";

    private Context mContext;
    /**
     * Rebuilt from an empty string on every OCR result, then copied into DataUtil.ocr.
     */
    private String mOcrText;
    /**
     * Panel made visible in onResume while the overlay permission is missing; tapping it opens the
     * overlay settings.
     */
    private RelativeLayout mSuspension;
    private GridView mGridview;


    //悬浮窗
    private android.view.WindowManager mWindowManager;
    /**
     * Floating icon: showWindow returns early while it is non-null, and hideWindow sets it back to
     * null together with mWindowManager.
     */
    private MonitorView mMonitorView;
    private Intent mIntent;
    /**
     * Screen size in pixels, read in onCreateView and passed to MovementUtil.zoomImg as the bounds
     * for camera photos.
     */
    private int mWidth, mHeight;


    //必须要有无参构造函数
    @SuppressLint("ValidFragment")
    public PlusFrgment() {

    }

    /**
     * mContext is set here and again in onAttach, so an instance that the system rebuilds with the
     * empty constructor has it too; every database, OCR, settings and overlay call below uses it.
     */
    @SuppressLint("ValidFragment")
    public PlusFrgment(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    /**
     * Returns the activity stored by onAttach, or null if the fragment has not been attached yet.
     */
    public Activity getMyActivity() {
        return mActivity;
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frgment_plus, null);
        mGridview = view.findViewById(R.id.id_gridview);
        TextView mPlus_text = view.findViewById(R.id.id_plus_text);
        //照片按屏幕宽度压缩
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mHeight = getResources().getDisplayMetrics().heightPixels;

        // DataUtil.fType is static and also written by SubtractFrgment; it must be set before
        // setlist, which reads it to choose which stored tasks to query.
        DataUtil.fType = "plus";

        setlist();

        //初始化一个overlay  根据UI判断
        mSuspension = view.findViewById(R.id.id_relatview_suspension);

        //悬浮窗
        mSuspension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFloatSetting(mContext);
            }
        });

        mPlus_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                gotoFloatSetting(mContext);

                return false;
            }
        });

        return view;

    }

    //重新查询
    private void setlist() {
        //标识
        String fType = DataUtil.fType;
        Log.d(TAG, "标识" + fType);
        //任务详情数据库查询
        List<InsertBean> lists = InsertBeanSqlUtil.getInstance().searchLists(fType);
        // A new adapter is built on every call, so the grid shows one cell per returned record
        // plus the add tile.
        MyAdapter myAdapter = new MyAdapter(lists);
        mGridview.setAdapter(myAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Querying again on every resume makes the grid match the database as it stands when the
        // fragment returns to the front.
        setlist();

        // The panel and overlay below follow the value read back through isOverlayGranted, which
        // is written from this check first.
        boolean granted = checkOp(mContext);

        Log.d(TAG, "权限是否开启:" + granted);

        if (granted) {
            MovementUtil.setOverlayGranted(mContext, true);

            showWindow();
        } else {

            MovementUtil.setOverlayGranted(mContext, false);

        }

        boolean overlayGranted = MovementUtil.isOverlayGranted(mContext);

        Log.d(TAG, "overlayGranted:" + overlayGranted);

        //权限控制
        if (overlayGranted) {
            mSuspension.setVisibility(View.GONE);
        } else {
            mSuspension.setVisibility(View.VISIBLE);
            // hideWindow does nothing while mWindowManager is null, for example before any icon
            // has been shown.
            hideWindow();
        }

    }


    //处理回调结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result ends here for every request code.
        if (resultCode == Activity.RESULT_CANCELED) return;

        //二维码回调
        if (requestCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();

                if (bundle == null) {
                    return;
                }
                // The scanner's extras carry result_type: 1 means result_string holds the decoded
                // text, 2 means decoding failed, and any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Toast.makeText(mContext, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    // The decoded text reaches QRActivity through the static DataUtil.qr_code, not
                    // as an intent extra.
                    DataUtil.qr_code = result;
                    Intent intent = new Intent(mContext, QRActivity.class);

                    startActivity(intent);

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }

        //点读回调
        if (requestCode == 2) {
            //压缩照片
            Bitmap bitmap = BitmapFactory.decodeFile(MovementUtil.path);
            // The camera photo is read from the shared MovementUtil.path, scaled against the
            // screen size and written back to the same path at quality 50 before recognition, so
            // the OCR request reads the scaled file.
            bitmap = MovementUtil.zoomImg(bitmap, mWidth, mHeight);

            //存储照片
            MovementUtil.saveBitmpToFile(bitmap, MovementUtil.path, 50);


            relsoveJpeg(MovementUtil.path);

        }


        //相册
        if (requestCode == 3) {

            // The album returns a content Uri, which is turned into a file path because
            // recGeneralBasic reads the image from a File.
            String path = RealPathFromUriUtils.getRealPathFromUri(mContext, data.getData());
            Log.d(TAG, "绝对路径为" + path);

            relsoveJpeg(path);
        }

    }

    //OCR解析图片
    private void relsoveJpeg(String path) {
        // Sends the image to recognition and, on success, joins each entry of words_result
        // followed by a newline: words "A" and "B" give "A\nB\n". The text then goes to
        // ExtractActivity through DataUtil.ocr.
        recGeneralBasic(mContext, path, new ServiceListener() {
            @Override
            public void onResult(String result) {
                // Only recognised results arrive here; a JsonSyntaxException leaves the screen
                // unchanged.
                Log.d(TAG, "数据结果是" + result);

                try {
                    CharactersBean charactersBean = new Gson().fromJson(result,
                            CharactersBean.class);

                    List<CharactersBean.WordsResultBean> words_result =
                            charactersBean.getWords_result();

                    // Reset before joining so text from an earlier photo is not carried over.
                    mOcrText = "";

                    for (CharactersBean.WordsResultBean words_result1 : words_result) {
                        mOcrText = mOcrText + words_result1.getWords() + "\n";
                    }

                    DataUtil.ocr = mOcrText;

                    Intent intent = new Intent(mContext, ExtractActivity
                            .class);

                    startActivity(intent);

                    Log.d(TAG, "当前内容：" + mOcrText);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callback that receives the raw JSON string of a successful recognition.
     */
    interface ServiceListener {
        public void onResult(String result);
    }

    //通用文字识别
    public static void recGeneralBasic(final Context context, String path,
                                       final PlusFrgment.ServiceListener listener) {
        // Static, so it works only from its arguments. The request runs asynchronously, and the
        // listener receives result.getJsonRes(), the raw JSON that the caller parses with Gson
        // into CharactersBean.
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(path));

        OCR.getInstance(context).recognizeGeneralBasic(param, new
                OnResultListener<GeneralResult>() {
                    @Override
                    public void onResult(GeneralResult result) {

                        StringBuilder sb = new StringBuilder();
                        for (WordSimple wordSimple : result.getWordList()) {
                            //得到最后结果
                            sb.append(wordSimple.getWords());
                            sb.append("\n");
                        }

                        listener.onResult(result.getJsonRes());
                    }

                    @Override
                    public void onError(OCRError error) {
                        // A failure is shown here and never reaches the listener as a result.
                        Toast.makeText(context, "识别失败:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    //检查权限
    public static boolean checkOp(Context context) {

        // Below KitKat, and whenever the reflective call throws, the result is true, so the
        // overlay permission is then treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService
                    (Context.APP_OPS_SERVICE);
            try {
                // checkOp(int, int, String) is looked up by reflection on the manager's runtime
                // class and called with op code 24, the calling uid and this package. Only
                // MODE_ALLOWED counts as granted; MODE_IGNORED, MODE_ERRORED or MODE_DEFAULT give
                // false.
                Class clazz = Class.forName(manager.getClass().getName());
                Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String
                        .class);

                int invoke = (int) method.invoke(manager, 24, Binder.getCallingUid(), context
                        .getPackageName());
                return invoke == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return true;
            }
        } else {
            return true;
        }
    }

    //前往手动权限
    public void gotoFloatSetting(Context mContext) {
        // Opens the system overlay-permission screen for this package. FLAG_ACTIVITY_NEW_TASK lets
        // it start from a Context that is not an Activity, and a failure such as no screen
        // handling the action is only printed.
        try {
            mIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示悬浮
    public void showWindow() {

        // An existing icon is kept, so repeated resumes add it to the window manager only once.
        if (mMonitorView != null) {
            return;
        }

        Log.d(TAG, "showWindow");
        try {
            // The manager and the icon are created together, so both are non-null from here on.
            if (mWindowManager == null) {
                mWindowManager = (android.view.WindowManager) mContext.getSystemService(Context
                        .WINDOW_SERVICE);
                mMonitorView = new MonitorView(mContext);
            }

            mMonitorView.setBackgroundResource(R.drawable.icon);
            mMonitorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon removes it; it is added again on the next resume if the
                    // permission is still granted.
                    hideWindow();
                }
            });

            final android.view.WindowManager.LayoutParams params = new android.view
                    .WindowManager
                    .LayoutParams(10, 10, android.view.WindowManager.LayoutParams
                    .TYPE_SYSTEM_ALERT,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);

            // The constructor's 10x10 size, type and FLAG_NOT_TOUCHABLE are all overwritten below.
            // On Android O and later an app overlay has to use TYPE_APPLICATION_OVERLAY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = android.view.WindowManager.LayoutParams
                        .TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = android.view.WindowManager.LayoutParams
                        .TYPE_SYSTEM_ALERT;
            }
            params.format = PixelFormat.RGBA_8888;
            // Replacing the flags drops FLAG_NOT_TOUCHABLE, so the icon can receive the tap that
            // hides it, while FLAG_NOT_TOUCH_MODAL passes touches outside it to the windows
            // behind.
            params.flags = android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // With START|TOP gravity, x and y are offsets from the top-left corner: the 100x100 px
            // icon sits 200 px right and 200 px down.
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = 200;//移动的位置
            params.y = 200;
            params.width = 100;
            params.height = 100;
            // If addView throws, the error is only printed and mMonitorView stays set, so later
            // showWindow calls return early.
            mWindowManager.addView(mMonitorView, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏悬浮窗
    public void hideWindow() {
        // Removal errors, such as a view that was never added, are printed, and the fields are
        // cleared either way.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeView(mMonitorView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so the next showWindow builds and adds the icon again.
            mWindowManager = null;
            mMonitorView = null;
        }
    }


    /**
     * Backs the grid with one cell per InsertBean plus a final add tile. getItem returns null and
     * getItemId returns 0 for every position, so the grid relies only on positions.
     */
    public class MyAdapter extends BaseAdapter {
        List<InsertBean> InsertBeans;

        public MyAdapter(List<InsertBean> InsertBeans) {
            this.InsertBeans = InsertBeans;
        }

        @Override
        public int getCount() {
            // One extra cell holds the add tile: three records give a count of 4, with positions 0
            // to 2 for the records and 3 for the tile.
            return InsertBeans.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: each call inflates a new cell and binds its own
            // listeners.
            View view = View.inflate(mContext, R.layout.plus_gridview, null);
            RelativeLayout mPlus_grid = view.findViewById(R.id.id_plus_grid);
            ImageView mImageView2 = view.findViewById(R.id.id_imageview2);
            TextView mText2 = view.findViewById(R.id.id_text2);

            //添加控件
            if (position == InsertBeans.size()) {
                // The last position has no record; tapping it opens MovementActivity.
                mPlus_grid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, MovementActivity.class);

                        startActivity(intent);

                    }
                });
            } else {
                final InsertBean insertBean = InsertBeans.get(position);

                String name = insertBean.getName();
                int img = insertBean.getImg();

                //初始化控件
                String type = insertBean.getType();

                Log.d(TAG, "数据为" + insertBean.getTarget());

                // A record whose type equals the string MovementUtil.getStringData returns for "+"
                // is shown in red; any other record is shown in black.
                if (type.equals(MovementUtil.getStringData(mContext, "+"))) {
                    mText2.setTextColor(Color.RED);
                } else {
                    mText2.setTextColor(Color.BLACK);
                }
                mText2.setText(name);
                mImageView2.setImageResource(img);

                //点击监听
                mPlus_grid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap passes this cell's record to MovementUtil.doJob.
                        MovementUtil.doJob(mContext, insertBean);

                    }
                });

                //长按事件监听
                mPlus_grid.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //当前点击的位置
                        MovementUtil.manageDialog(mContext, insertBean, new MovementUtil
                                .OnMethodListener() {
                            @Override
                            public void result(int postion) {
                                Log.d("MyAdapter", "positon" + "08" + ":" + postion);
                                // When the dialog reports back, the database is queried again and
                                // the grid gets a new adapter.
                                setlist();
                            }
                        });
                        // Returning true consumes the long press, so no click follows it and doJob
                        // is not run.
                        return true;
                    }
                });
            }

            return view;
        }
    }
}
