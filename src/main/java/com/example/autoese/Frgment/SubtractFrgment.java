/*
 * Shows the tasks stored under the type "subtract" in the same layout as the plus screen, with a
 * trailing add tile. QR, camera and album results are handled the same way: photos are scaled,
 * saved again and sent to the OCR SDK, and the joined words reach ExtractActivity through the
 * static DataUtil.ocr. On each resume the fragment queries the database again and checks the
 * overlay permission, which is stored through MovementUtil. When the permission is missing, a
 * panel leading to the system overlay settings is shown; no floating icon is added here. Record
 * colours follow the string MovementUtil.getStringData returns for "-".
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
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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

@SuppressLint("ValidFragment")
public class SubtractFrgment extends Fragment {

    private static final String TAG = "SubtractFrgment";

    private Activity mActivity;

    /**
     * Rebuilt from an empty string on every OCR result, then copied into DataUtil.ocr.
     */
    private String mOcrText;

    private Context mContext;

    //悬浮窗
    private android.view.WindowManager mWindowManager;

    private MonitorView mMonitorView;

    private Intent mIntent;

    /**
     * Screen size in pixels, used as the bounds when camera photos are scaled.
     */
    private int mWidth, mHeight;

    /**
     * Panel shown while the overlay permission is missing; tapping it opens the overlay settings.
     */
    private RelativeLayout mSuspension;
    private GridView mGridview;

    //必须要有无参构造函数
    @SuppressLint("ValidFragment")
    public SubtractFrgment() {
    }

    /**
     * mContext is set here and again in onAttach; every database, OCR and settings call below
     * uses it.
     */
    @SuppressLint("ValidFragment")
    public SubtractFrgment(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    /**
     * Returns the activity stored by onAttach, or null before the fragment is attached.
     */
    public Activity getMyActivity() {
        return mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the plus layout, so the grid and the panel have the same ids as in PlusFrgment.
        final View view = inflater.inflate(R.layout.frgment_plus, null);
        ButterKnife.bind(this, view);
        mGridview = view.findViewById(R.id.id_gridview);
        //照片按屏幕宽度压缩
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mHeight = getResources().getDisplayMetrics().heightPixels;

        // DataUtil.fType is static and also written by PlusFrgment; it must be set before setlist
        // reads it to choose the "subtract" records.
        DataUtil.fType = "subtract";

        setlist();


        mSuspension = view.findViewById(R.id.id_relatview_suspension);

        //悬浮窗
        mSuspension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFloatSetting(mContext);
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
        // A new adapter is built on every call: one cell per record plus the add tile.
        MyAdapter myAdapter = new MyAdapter(lists);
        mGridview.setAdapter(myAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot leaves no new photo to read, so a cancelled result ends here.
        if (resultCode == Activity.RESULT_CANCELED) return;

        //处理回调结果
        //二维码回调
        if (requestCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();

                if (bundle == null) {
                    return;
                }
                // result_type 1 means result_string holds the decoded text, 2 means decoding
                // failed, and any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Toast.makeText(mContext, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    // The decoded text reaches QRActivity through the static DataUtil.qr_code.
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
            // The photo at the shared MovementUtil.path is scaled to the screen bounds and saved
            // back to the same path at quality 50, so recognition reads the scaled file.
            bitmap = MovementUtil.zoomImg(bitmap, mWidth, mHeight);

            //存储照片
            MovementUtil.saveBitmpToFile(bitmap, MovementUtil.path, 50);


            relsoveJpeg(MovementUtil.path);


        }


        //相册，取消选择时没有返回数据
        if (requestCode == 3 && data != null) {
            // The content Uri is turned into a file path because recGeneralBasic reads the image
            // from a File.
            String path = RealPathFromUriUtils.getRealPathFromUri(mContext, data.getData());
            Log.d(TAG, "绝对路径为" + path);

            relsoveJpeg(path);
        }
    }


    //发送给OCR
    private void relsoveJpeg(String path) {

        // Joins each recognised words entry followed by a newline, for example "A" and "B" into
        // "A\nB\n", and passes the text to ExtractActivity through DataUtil.ocr.
        recGeneralBasic(mContext, path, new ServiceListener() {

            @Override
            public void onResult(String result) {
                // Only recognised results arrive here; on a JsonSyntaxException nothing is started.
                Log.d(TAG, "结果" + result);
                try {
                    CharactersBean charactersBean = new Gson().fromJson(result,
                            CharactersBean.class);

                    List<CharactersBean.WordsResultBean> words_result =
                            charactersBean.getWords_result();

                    // Reset so text from an earlier photo is not carried over.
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
                                       final ServiceListener listener) {
        // Runs asynchronously; the listener gets result.getJsonRes(), which the caller parses with
        // Gson into CharactersBean.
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

    @Override
    public void onResume() {
        super.onResume();

        // Querying again on every resume keeps the grid in step with the database.
        setlist();

        // The check result is stored first and then read back through isOverlayGranted, which
        // decides whether the panel is shown.
        boolean granted = checkOp(mContext);

        Log.d(TAG, "权限是否开启:" + granted);

        if (granted) {
            MovementUtil.setOverlayGranted(mContext, true);
        } else {

            MovementUtil.setOverlayGranted(mContext, false);
        }

        boolean overlayGranted = MovementUtil.isOverlayGranted(mContext);

        Log.d(TAG, "overlayGranted:" + overlayGranted);

        //权限控制
        if (overlayGranted) {
            mSuspension.setVisibility(View.GONE);
        } else {
            // Only the panel changes here; no floating icon is shown or removed.
            mSuspension.setVisibility(View.VISIBLE);
        }
    }

    //检查权限
    public static boolean checkOp(Context context) {

        // Below KitKat, or when the reflective call throws, the result is true, so the permission
        // is then treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp(int, int, String) is found by reflection and called with op code 24, the
                // calling uid and this package; only MODE_ALLOWED gives true.
                Class clazz = Class.forName(manager.getClass().getName());
                Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);

                int invoke = (int) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                return invoke == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return true;
            }
        } else {
            return true;
        }
    }

    //悬浮窗口
    public void gotoFloatSetting(Context mContext) {
        // Opens the overlay-permission screen for this package. FLAG_ACTIVITY_NEW_TASK allows
        // starting it from a non-Activity Context, and failures are only printed.
        try {
            mIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One cell per InsertBean plus a final add tile; getItem and getItemId return null and 0 for
     * every position.
     */
    public class MyAdapter extends BaseAdapter {
        List<InsertBean> insertBeans;

        public MyAdapter(List<InsertBean> insertBeans) {
            this.insertBeans = insertBeans;
        }

        @Override
        public int getCount() {
            // Three records give a count of 4: positions 0 to 2 hold records and 3 holds the add
            // tile.
            return insertBeans.size() + 1;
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
            // A new cell is inflated on every call and gets its own listeners.
            View view = View.inflate(mContext, R.layout.plus_gridview, null);
            RelativeLayout mPlus_grid = view.findViewById(R.id.id_plus_grid);
            ImageView mImageView2 = view.findViewById(R.id.id_imageview2);
            TextView mText2 = view.findViewById(R.id.id_text2);

            //添加控件
            if (position == insertBeans.size()) {
                // The last position has no record; tapping it opens MovementActivity.
                mPlus_grid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, MovementActivity.class);
                        startActivity(intent);

                    }
                });
            } else {
                final InsertBean insertBean = insertBeans.get(position);
                String name = insertBean.getName();
                int img = insertBean.getImg();

                //初始化控件
                String type = insertBean.getType();

                Log.d(TAG, "数据为" + insertBean.getTarget());

                // Records whose type equals this string are shown in red; all others are shown in
                // black.
                String boundType = MovementUtil.getStringData(mContext, "-");

                Log.d(TAG, boundType);

                if (type.equals(boundType)) {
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
                                Log.d("MyAdapter", "positon" + "09" + ":" + postion);
                                // When the dialog reports back, the grid is queried and rebuilt.
                                setlist();
                            }
                        });
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });

            }

            return view;
        }
    }
}
