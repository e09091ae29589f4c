/*
 * Keeps values passed between screens in public static fields and lists the commands the app can
 * run as enum constants. One screen writes a field, for example the scanned or recognised text,
 * and the next screen reads it. Nothing here clears the fields, so a reader sees the last value
 * written.
 */
package com.example.autoese.Util;

import com.example.autoese.R;

/**
 * Values handed between screens, and every command that MovementActivity offers.
 */
public class DataUtil {
    public static String qr_code;//扫码文本
    public static String ocr;//识别文本
    public static String fType;//当前页面: plus 或 subtract

    /**
     * The constant's name is the type that MovementUtil.doJob switches on. A command with a
     * target asks for it in MovementActivity: target is the hint, value the offered name.
     */
    public enum DataEnum {
        /**
         * Constant order is the row order of MovementActivity's list, and the tests reach rows by
         * ordinal, so reordering moves rows. Renaming a constant changes the type string that
         * saved commands carry.
         */
        gd_fj("高德导航", R.drawable.gd_fj, "请输入目的地", "导航"),
        qq_assign("QQ聊天", R.drawable.qq_assign, "请输入QQ号", "QQ聊天"),
        dh_dial("拨打电话", R.drawable.dh_dial, "请输入电话号码", "拨打电话"),
        wz_assign("打开网站", R.drawable.wz_assign, "请输入网址(http://...)", "打开网站"),
        ocr_photo("图片识字", R.drawable.ocr_photo, null, null),
        ocr_pai("拍照识字", R.drawable.ocr_pai, null, null),
        zxing_recognition("扫一扫", R.drawable.zxing_recognition, null, null),
        zxing_generate("生成二维码", R.drawable.zxing_generate, "请输入二维码内容", "生成二维码"),
        wifi_open("打开WiFi", R.drawable.wifi_open, null, null),
        wifi_close("关闭WiFi", R.drawable.wifi_close, null, null),
        ly_open("打开蓝牙", R.drawable.ly_open, null, null),
        ly_close("关闭蓝牙", R.drawable.ly_close, null, null),
        sgd_open("打开手电筒", R.drawable.sgd_open, null, null),
        sgd_close("关闭手电筒", R.drawable.sgd_close, null, null),
        /**
         * The typed brightness is on a 0 to 255 scale. The tests expect 51 to become a window
         * brightness of 0.2, that is 51 / 255.
         */
        lg_set("设置亮度", R.drawable.lg_set, "请输入亮度(0-255)", "设置亮度"),
        system_enter("系统设置", R.drawable.system_enter, null, null),
        kind_enter("无线网络设置", R.drawable.kind_enter, null, null),
        flight_enter("飞行模式", R.drawable.flight_enter, null, null),
        developer_enter("开发者选项", R.drawable.developer_enter, null, null);

        /**
         * The display label, which differs from Enum.name(); getType returns the latter.
         */
        private final String name;
        private final int img;
        private final String target;
        private final String value;

        DataEnum(String name, int img, String target, String value) {
            this.name = name;
            this.img = img;
            this.target = target;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        /**
         * For gd_fj this returns "gd_fj", while getName returns the label.
         */
        public String getType() {
            return name();
        }

        public int getImg() {
            return img;
        }

        public String getTarget() {
            return target;
        }

        public String getValue() {
            return value;
        }

        /**
         * True for the six constants that have a hint: gd_fj, qq_assign, dh_dial, wz_assign,
         * zxing_generate and lg_set. In every constant value is null exactly when target is.
         */
        public boolean isHasValue() {
            return target != null;
        }
    }
}
