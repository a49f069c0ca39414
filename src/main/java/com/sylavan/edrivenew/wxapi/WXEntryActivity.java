/*
 * Adds nothing to WXCallbackActivity from the Umeng social library; all behaviour is inherited.
 */
package com.sylavan.edrivenew.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
