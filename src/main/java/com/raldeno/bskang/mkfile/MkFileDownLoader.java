/*
 * Downloads one URL into savePath on background threads and reports each stage to a listener on
 * the main thread. start runs download on a worker thread, which checks the status and sizes the
 * file. It then either copies the whole body at offset 0 or, when the length is known and
 * threadCount exceeds 1, splits the range into blocks fetched in parallel with Range requests.
 * Each part writes its own byte range through its own RandomAccessFile, and the shared partFailed
 * flag turns any part's exception into a single failure.
 */
package com.raldeno.bskang.mkfile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：GET path 存到 savePath。长度已知时分成 threadCount 段，各段一个线程按 Range 请求；
 * 开始、进度、成功、失败都在主线程回调监听
 */
public class MkFileDownLoader {

    public interface XtomDownLoadListener {
        void onStart(MkFileDownLoader fileDownLoader);

        /** 又下载了一部分，进度见 getFileInfo() */
        void onLoading(MkFileDownLoader fileDownLoader);

        void onSuccess(MkFileDownLoader fileDownLoader);

        void onFailed(MkFileDownLoader fileDownLoader);

        /** 下载被中途停止（本类没有停止操作，不会回调） */
        void onStop(MkFileDownLoader fileDownLoader);
    }

    /**
     * Only START, LOADING and SUCCESS have their own case in post; FAILED falls to the default
     * branch, which calls onFailed.
     */
    private static final int START = 0, LOADING = 1, SUCCESS = 2, FAILED = 3;

    private final String path;
    private final String savePath;
    private final MkFileInfo fileInfo = new MkFileInfo();
    private int threadCount = 1;
    private XtomDownLoadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean partFailed;

    public MkFileDownLoader(Context context, String path, String savePath) {
        this.path = path;
        this.savePath = savePath;
    }

    /**
     * Any value of 1 or less, including 0, sends download down the single-stream path, so block
     * never divides by zero.
     */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setXtomDownLoadListener(XtomDownLoadListener listener) {
        this.listener = listener;
    }

    public MkFileInfo getFileInfo() {
        return fileInfo;
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                try {
                    download();
                    post(SUCCESS);
                } catch (Exception e) {
                    post(FAILED);
                }
            }
        }.start();
    }

    private void download() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        // A non-200 status throws before START is posted, so the listener sees onFailed without
        // onStart.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        int length = conn.getContentLength();
        fileInfo.setContentLength(length);
        File file = new File(savePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        // Sizes the file to the reported length, or to 0 when the length is unknown (-1),
        // truncating any older file at savePath.
        raf.setLength(Math.max(length, 0));
        raf.close();
        post(START);
        if (length <= 0 || threadCount <= 1) {
            // 长度未知时整个文件一次读完
            save(conn.getInputStream(), 0, -1);
            return;
        }
        // The probe connection is closed without reading its body; each part makes its own
        // request.
        conn.disconnect();
        // Ceiling division: length 10 with 3 threads gives block 4 and parts [0,3], [4,7], [8,9].
        int block = (length + threadCount - 1) / threadCount;
        Thread[] threads = new Thread[threadCount];
        for (int i = 0; i < threadCount; i++) {
            final int start = i * block;
            // Clips the last part to length - 1. With length 5 and 4 threads, block is 2, and
            // thread 3 gets start 6 and end 4, so it makes no request.
            final int end = Math.min(length, start + block) - 1;
            threads[i] = new Thread() {
                @Override
                public void run() {
                    try {
                        if (start <= end) {
                            downloadPart(start, end);
                        }
                    } catch (Exception e) {
                        partFailed = true;
                    }
                }
            };
            threads[i].start();
        }
        // Every part must finish before partFailed is read, so SUCCESS is posted only after all
        // writes.
        for (Thread thread : threads) {
            thread.join();
        }
        if (partFailed) {
            throw new IOException("a part failed");
        }
    }

    /**
     * 下载 [start, end] 段；服务器不支持 Range 而整个返回时，跳过前面的字节
     */
    private void downloadPart(int start, int end) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
        InputStream in = conn.getInputStream();
        // getInputStream throws on an error status, so any code that reaches this check and is not
        // 206 has its first start bytes skipped. skip may move fewer bytes than asked, hence the
        // loop, and a result of 0 or less means the body ended early.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
            long skip = start;
            while (skip > 0) {
                long skipped = in.skip(skip);
                if (skipped <= 0) {
                    throw new IOException("file shorter than expected");
                }
                skip -= skipped;
            }
        }
        save(in, start, end - start + 1);
    }

    /**
     * 从 in 读 length 个字节（-1 为读到结束）写到文件的 offset 处
     */
    private void save(InputStream in, long offset, long length) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(savePath, "rw");
        raf.seek(offset);
        byte[] buffer = new byte[8192];
        // A negative length reads to the end of the stream. Capping each read at left keeps a part
        // from writing past its end when the whole file was sent.
        long left = length < 0 ? Long.MAX_VALUE : length;
        int read;
        while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
            raf.write(buffer, 0, read);
            left -= read;
            fileInfo.addCurrentLength(read);
            post(LOADING);
        }
        raf.close();
        in.close();
        // For a bounded read, part [4,7] expects 4 bytes; a stream that ends after 3 leaves left
        // at 1 and fails here.
        if (length >= 0 && left > 0) {
            throw new IOException("connection closed early");
        }
    }

    private void post(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // listener is read when the message runs, not when it is posted, so a listener set
                // after start still gets later events.
                if (listener == null) {
                    return;
                }
                switch (what) {
                case START:
                    listener.onStart(MkFileDownLoader.this);
                    break;
                case LOADING:
                    listener.onLoading(MkFileDownLoader.this);
                    break;
                case SUCCESS:
                    listener.onSuccess(MkFileDownLoader.this);
                    break;
                default:
                    listener.onFailed(MkFileDownLoader.this);
                    break;
                }
            }
        });
    }
}
