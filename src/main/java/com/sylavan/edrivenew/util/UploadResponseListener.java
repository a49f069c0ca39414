/*
 * Callbacks for a file upload: progress changes, a success result, or an error code.
 */
package com.sylavan.edrivenew.util;

/**文件上传服务的callback
 */
public interface UploadResponseListener 
{
	/**上传进度改变通知
	 * @param progress
	 */
	void onProgressChanged( int progress );
	void onSuccess( String result );
	void onError(int errorCode) ;
}
