// Stand-in for the Umeng social SDK: the screen WeChat returns to after a share or login. The
// stand-in talks to no WeChat; it is a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
