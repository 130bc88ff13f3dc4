/*
 * Stand-in for the Easemob SDK image body: the local file path and, once known, the remote url.
 */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {

    private final String localUrl;
    private String remoteUrl;

    public ImageMessageBody(File localFile) {
        this(localFile.getAbsolutePath());
    }

    ImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
