/*
 * Acts once on MovementUtil.figure when created: 2 takes a photo with the system camera after
 * storage and camera permission, 3 opens the image picker, and 6 opens the QR scanner after camera
 * permission; any other value starts nothing. All results come back through onActivityResult,
 * keyed by request codes 2, 3 and 1. A photo or picked image goes to OCR general text recognition,
 * and its joined words are stored in DataUtil.ocr before ExtractActivity opens. A decoded QR text
 * is stored in DataUtil.qr_code before QRActivity opens, and this screen then finishes, as it also
 * does on any cancel.
 */
package com.example.autoese.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.example.autoese.R;
import com.example.autoese.SQL.CharactersBean;
import com.example.autoese.Util.DataUtil;
import com.example.autoese.Util.MovementUtil;
import com.example.autoese.Util.RealPathFromUriUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.File;
import java.util.List;

public class PhotoActivity extends AppCompatActivity {

    private static final String TAG = "PhotoActivity";
    /**
     * Static so the camera result branch can find the file the capture wrote to; it is set only in
     * openDynamicpermissions, so a code 2 result relies on that call having run first.
     */
    private static String path;
    /**
     * Target size for zoomImg, taken with mHeight from the screen's pixel width and height in
     * onCreate.
     */
    private int mWidth;//图片压缩宽度
    private int mHeight;//图片压缩高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //照片按屏幕宽度压缩
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mHeight = getResources().getDisplayMetrics().heightPixels;

        int figure = MovementUtil.figure;
        Log.d(TAG, "figure:"+figure);

        // The figure value doubles as the request code for the camera (2) and picker (3), so their
        // results arrive under those codes; the QR path uses request code 1 instead.
        switch (figure){
            case 2:

                openDynamicpermissions(this,2);

                break;
            case 3:

                getImage(3);

                break;
            case 6:

                openQR(this);

                break;
        }

    }

    /**
     * 打开相册
     */
    public void getImage(int requestCode) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);

        } else {

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);

        }
    }

    /**
     * 判断摄像头权限
     * 图片打开权限
     */
    public void openDynamicpermissions(final Context context, final int requestCode){

        // On grant it prepares A02/img.png under external storage and starts the camera with that
        // file as EXTRA_OUTPUT, so the photo is written to path rather than returned in the result
        // Intent; on denial only a toast shows and nothing is started.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {

                        try{

                            File file = new File(Environment.getExternalStorageDirectory()+"/A02");
                            if (!file.exists()){

                                file.mkdirs();

                            }
                            // The same img.png is reused for every capture, so each new photo
                            // replaces the previous one at path.
                            File img = new File(Environment.getExternalStorageDirectory()+"/A02","img.png");
                            if (!img.exists()){

                                File file1 = new File(img.getParent());
                                file1.mkdirs();
                                img.createNewFile();

                            }
                            //文件路径
                            path = img.getAbsolutePath();

                            //获取系统照相机
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));

                            startActivityForResult(camera, requestCode);

                        }catch (Exception e){

                            // A failure while preparing the file is only printed; the camera does
                            // not start and the screen stays open.
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                        Toast.makeText(context,"先获取权限",Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * 动态权限-相机权限
     */
    public void openQR(final Context context){

        // Starts the zxing CaptureActivity under request code 1 once camera permission is granted;
        // on denial only a toast shows.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA)//相机权限
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {

                        Intent openCameraIntent = new Intent(context, CaptureActivity.class);
                        startActivityForResult(openCameraIntent, 1);

                    }
                    @Override
                    public void onDenied(List<String> permissions) {

                        Toast.makeText(context, "请申请同意权限", Toast.LENGTH_SHORT).show();

                    }
                });

    }
    /**
     * 处理扫码、拍照和相册返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        //取消
        if (resultCode == RESULT_CANCELED) {

            // A cancelled shot, pick or scan closes this screen.
            finish();
            return;

        }

        // A failed parse (result_type 2) only shows a toast, and this screen stays open.
        if (requestCode == 1) {//QR

            // Missing data or missing extras return without any message, leaving this screen open.
            if (null != data) {

                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                //1:解析成功 2:解析失败
                if (bundle.getInt("result_type") == 1) {

                    // The text is handed over through the static DataUtil.qr_code, which
                    // QRActivity reads in its onCreate, so it is set before that screen starts.
                    String result = bundle.getString("result_string");
                    Toast.makeText(this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    DataUtil.qr_code = result;
                    startActivity(new Intent(PhotoActivity.this,QRActivity.class));
                    finish();

                } else if (bundle.getInt("result_type") == 2) {

                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();

                }
            }

        }

        if (requestCode == 2) {

            // Reads back the photo the camera wrote to path, scales it to the screen size, and
            // saves it over the same file, so recognition works on the scaled copy.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            //将图片压缩指定宽高,并设置图片大小
            bitmap = MovementUtil.zoomImg(bitmap, mWidth, mHeight);
            //将压缩后的图片保存到本地
            MovementUtil.saveBitmpToFile(bitmap, path, 50);

            //解析Bitmap为文字并封装到Bean
            relsoveJpeg(path);

        }

        // The picked Uri is turned into a file path because recGeneralBasic reads the image from a
        // File.
        if (requestCode == 3) {

            //获取照片
            String imagePath = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
            Log.d(TAG, "绝对路径为"+imagePath);

            //解析Bitmap为文字并封装到Bean
            relsoveJpeg(imagePath);

        }

    }

    /**
     * Joins every words entry with a trailing newline, so the words "A" and "B" give "A\nB\n". It
     * stores the result in DataUtil.ocr and opens ExtractActivity. A failed recognition never
     * reaches it; on a JsonSyntaxException this screen stays open.
     */
    private void relsoveJpeg(String imagePath) {

        recGeneralBasic(PhotoActivity.this, imagePath, new ServiceListener() {
            @Override
            public void onResult(String result) {
                Log.d(TAG, "数据结果是" + result);
                //解析Bean数据
                try {
                    //取数据
                    CharactersBean charactersBean = new Gson().fromJson(result,CharactersBean.class);
                    // Each entry's words is appended with a newline; an empty list leaves s empty,
                    // and ExtractActivity still opens.
                    List<CharactersBean.WordsResultBean> words_result = charactersBean.getWords_result();
                    //拼接内容
                    String s = "";
                    for (CharactersBean.WordsResultBean wordsResultBean : words_result){
                        s +=  wordsResultBean.getWords() +"\n";
                    }
                    //成功跳转
                    DataUtil.ocr = s;
                    startActivity(new Intent(PhotoActivity.this,ExtractActivity.class));
                    finish();
                    Log.d(TAG, "当前内容："+s);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 通用文字识别
     */
    public static void recGeneralBasic(Context context, String imgpath, final ServiceListener listener) {
        // Sends the image file for general basic recognition with direction detection on. The
        // answer arrives later through the OCR callback, not as a return value, and the listener
        // receives the raw JSON text of the result rather than the word list.
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(imgpath));
        OCR.getInstance(context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                //总结果
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // context is this screen: a failure is shown and the screen closes, as on a cancel.
                Toast.makeText(context, "识别失败:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                ((PhotoActivity) context).finish();
            }
        });
    }

    /**
     * Callback through which recGeneralBasic hands the recognition's raw JSON text to relsoveJpeg.
     */
    interface ServiceListener {
        void onResult(String result);
    }

}
