/*
 * Abstract message body that holds a file's name, local path, remote address and secret, plus
 * download state that Java serialization leaves out. setDownloadCallback either replays a finished
 * download at once or keeps the callback in downloadCallback for later.
 */
package com.lanvedor.doctor.bean;

import com.easemob.EMCallBack;
import com.easemob.chat.MessageBody;

public abstract class FileMessageBody extends MessageBody {
	transient public EMCallBack downloadCallback = null;
	transient public boolean downloaded = false;
	
	
	String fileName = null;
	String localUrl = null;
	String remoteUrl = null;
	String secret = null;
	
	public void setDownloadCallback(EMCallBack callback) {
		if(downloaded) {
			// When the file is already downloaded, the callback gets progress 100 and success
			// right away and is not stored.
			callback.onProgress(100, null);
			callback.onSuccess();
		}
		else {
			downloadCallback = callback;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}
	
	public void setSecret(String secret)
	{
		this.secret=secret;
	}
	public String getSecret()
	{
		return secret;
	}
	
}
