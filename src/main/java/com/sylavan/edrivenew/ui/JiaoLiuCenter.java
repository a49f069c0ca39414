/*
 * An activity that adds nothing to BaseActivity; all its behavior is inherited.
 */
package com.sylavan.edrivenew.ui;

import com.sylavan.edrivenew.base.BaseActivity;

public class JiaoLiuCenter extends BaseActivity {

}
