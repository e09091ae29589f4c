// Stand-in for lib_zxing's camera scanner, a device that can't run here: it scans nothing. The
// result it hands back (result_type 1 with result_string, or 2) is what a run supplies.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
