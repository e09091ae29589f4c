/*
 * Lists every DataUtil.DataEnum constant as a row with its name and image, and turns a tap on a
 * row's add icon into one InsertBean saved through InsertBeanSqlUtil. Constants whose isHasValue()
 * is false are saved at once. The others first open showDialog, which collects a target and a name
 * before anything is saved. Each saved bean carries the mFType read from the static DataUtil.fType
 * in onCreate, so that static must be set before this screen opens. The back icon only finishes
 * the screen.
 */
package com.example.autoese.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.autoese.R;
import com.example.autoese.SQL.InsertBean;
import com.example.autoese.Util.DataUtil;
import com.example.autoese.Util.InsertBeanSqlUtil;
import com.example.autoese.Util.ToastUtil;

public class MovementActivity extends AppCompatActivity {
    private static final String TAG = "MovementActivity";
    private ListView mListView;
    private ImageView mGoback;
    /**
     * Filled once in onCreate from DataEnum.values(), so row order follows the enum's declaration
     * order and the row count equals the number of constants.
     */
    private DataUtil.DataEnum [] mValues;//指令数组
    /**
     * Copied from DataUtil.fType once per onCreate, after the adapter is set but before any row
     * click can run, since clicks fire only after onCreate returns; a later reassignment of that
     * static does not reach this screen.
     */
    private String mFType;//类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movement);

        //实例化
        mListView = findViewById(R.id.id_list);
        mGoback = findViewById(R.id.id_goback);

        //数据准备
        mValues = DataUtil.DataEnum.values();
        MyAdapter myAdapter = new MyAdapter();
        // setAdapter asks the adapter for getCount, which reads mValues, so the array must be
        // assigned before this call.
        mListView.setAdapter(myAdapter);

        //返回
        mGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击Item会创建一个逻辑指令信息添加到数据库中
        mFType = DataUtil.fType;
        Log.d(TAG, "标识"+mFType);//检测标识

    }

    /**
     * Adapter over mValues: the row count is the array length and position indexes the array
     * directly, so position 0 shows the first enum constant.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mValues.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new movement_listview row on each call, fills its text and image from the
         * constant at position, and binds the add icon; the final locals are captured so the click
         * listener still reaches this row's constant after getView returns.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "position:"+position);//检测标识/

            View inflate = View.inflate(MovementActivity.this, R.layout.movement_listview, null);
            ImageView rowImage = inflate.findViewById(R.id.id_list_image);
            ImageView rowAdd = inflate.findViewById(R.id.id_list_add);
            TextView rowName = inflate.findViewById(R.id.id_list_name);

            //数据
            final DataUtil.DataEnum dataEnum = mValues[position];
            rowName.setText(dataEnum.getName());//指令名称
            rowImage.setImageResource(dataEnum.getImg());//对应图片

            //最终赋值变量
            final String name = dataEnum.getName();
            final String type = dataEnum.getType();
            final int img = dataEnum.getImg();
            final String target = dataEnum.getTarget();
            final String value = dataEnum.getValue();

            //加号点击逻辑
            rowAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A constant with isHasValue() true saves nothing here; its bean is built only
                    // if the dialog is confirmed with both fields filled.
                    if(dataEnum.isHasValue()){
                        //有附加信息,弹出提示

                        showDialog(type,target,value,img);

                    }else{
                        //没有附加信息,直接存入数据库

                        //将信息封装
                        InsertBean insertBean = new InsertBean();
                        insertBean.setName(name);
                        insertBean.setImg(img);
                        insertBean.setType(type);
                        insertBean.setVariable(mFType);
                        InsertBeanSqlUtil.getInstance().add(insertBean);

                        Log.d("MyAdapter", "点击了"+dataEnum.getName());//检测标识/
                        Log.d(TAG, "dataEnum.isHasValue():"+dataEnum.isHasValue());//检测标识/
                        //弹出toast
                        Toast.makeText(MovementActivity.this,"保存成功,请返回首页查看!",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return inflate;
        }
    }

    /**
     * 弹出对话框
     */
    private void showDialog(final String type, final String target, final String value, final int img){

        // Cancel closes the dialog without saving; confirm builds an InsertBean from the two
        // fields plus the img and type passed in and mFType.
        final View inflate = LayoutInflater.from(this).inflate(R.layout.movement_dialog, null,false);

        final AlertDialog dialog  = new AlertDialog.Builder(this)
                .setView(inflate)
                .create();

        //实例化
        final EditText editText = inflate.findViewById(R.id.id_dialog_edit);
        final EditText editTexts = inflate.findViewById(R.id.id_dialog_edits);
        TextView cancel = inflate.findViewById(R.id.id_cancel);
        TextView confirm = inflate.findViewById(R.id.id_confirm);

        //设置数据
        editText.setHint(target);
        // The second field starts holding value as real text, while the first shows target only as
        // a hint and so starts empty; confirming straight away therefore takes the empty1 branch.
        editTexts.setText(value);

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        //确认
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = editText.getText().toString();
                String texts = editTexts.getText().toString();

                boolean empty1 = TextUtils.isEmpty(text);
                boolean empty2 = TextUtils.isEmpty(texts);

                // Either field empty shows the hint toast and closes the dialog without saving, so
                // the user must tap the add icon again to retry.
                if(empty1) {

                    ToastUtil.showToast(MovementActivity.this, R.drawable.hint,"内容不能为空!",Toast.LENGTH_SHORT);

                    dialog.dismiss();

                }else if(empty2){

                    ToastUtil.showToast(MovementActivity.this, R.drawable.hint,"内容不能为空!",Toast.LENGTH_SHORT);

                    dialog.dismiss();

                }else{

                    //将信息封装
                    InsertBean insertBean = new InsertBean();
                    // The fields cross over: the hint-labelled first field becomes target and the
                    // prefilled second field becomes name.
                    insertBean.setTarget(text);
                    insertBean.setName(texts);
                    insertBean.setImg(img);
                    insertBean.setType(type);
                    insertBean.setVariable(mFType);
                    InsertBeanSqlUtil.getInstance().add(insertBean);
                    //弹出toast
                    Toast.makeText(MovementActivity.this,"保存成功,请返回首页查看!",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

            }
        });

        dialog.show();

    }


}
