/*
 * Callback through which PeiXunFragMent reports the server's totalPage count.
 */
package com.sylavan.edrivenew.ui;

public interface PeiXunListener {
    void onBack(int dataSize);
}
