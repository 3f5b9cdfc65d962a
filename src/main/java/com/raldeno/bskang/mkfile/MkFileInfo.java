/*
 * Keeps a download's total size and the bytes received so far. The running count is read and
 * increased under the object's lock, so additions made at the same time are not lost.
 */
package com.raldeno.bskang.mkfile;

/**
 * 下载中的文件：总长度与已下载长度（字节）
 */
public class MkFileInfo {
    private int contentLength;
    private int currentLength;

    public int getContentLength() {
        return contentLength;
    }

    void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public synchronized int getCurrentLength() {
        return currentLength;
    }

    synchronized void addCurrentLength(int length) {
        currentLength += length;
    }
}
