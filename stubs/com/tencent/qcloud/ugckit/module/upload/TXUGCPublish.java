// Replacement for the upload to a cloud video service: copies the video and cover into the app's
// local "upload" folder in chunks on the main Looper, reporting progress and the stored copies.
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TXUGCPublish {

    private static final int CHUNK = 64 * 1024;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final byte[] buffer = new byte[CHUNK];
    private final List<File> sources = new ArrayList<>();
    private final List<File> targets = new ArrayList<>();
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    private FileInputStream in;
    private FileOutputStream out;
    private int index;
    private long done;
    private long total;
    private boolean cancelled;

    public TXUGCPublish(Context context) {
        this.context = context;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Starts the copy on the next turn of the main Looper and returns 0. */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        handler.post(() -> start(param));
        return 0;
    }

    public void canclePublish() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
        // Streams are open only while copying: then the partial copies are dropped.
        boolean copying = in != null;
        close();
        if (copying) for (File target : targets) target.delete();
    }

    private void start(TXUGCPublishTypeDef.TXPublishParam param) {
        sources.add(param.videoPath == null ? null : new File(param.videoPath));
        if (!TextUtils.isEmpty(param.coverPath)) sources.add(new File(param.coverPath));
        File dir = new File(context.getFilesDir(), "upload");
        dir.mkdirs();
        for (File source : sources) {
            if (source == null || !source.isFile() || !source.canRead()) {
                complete(-1, "cannot read " + source);
                return;
            }
            total += source.length();
            targets.add(new File(dir, UUID.randomUUID() + "_" + source.getName()));
        }
        try {
            open();
            handler.post(this::step);
        } catch (IOException e) {
            complete(-1, e.toString());
        }
    }

    private void open() throws IOException {
        in = new FileInputStream(sources.get(index));
        out = new FileOutputStream(targets.get(index));
    }

    /** Copies one chunk, or moves on to the next file, or completes. */
    private void step() {
        if (cancelled) return;
        try {
            int n = in.read(buffer);
            if (n > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null) listener.onPublishProgress(done, total);
            } else {
                close();
                if (++index == sources.size()) {
                    complete(0, "");
                    return;
                }
                open();
            }
            handler.post(this::step);
        } catch (IOException e) {
            close();
            complete(-1, e.toString());
        }
    }

    private void complete(int retCode, String descMsg) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = retCode;
        result.descMsg = descMsg;
        if (retCode == 0) {
            // The video ID here is the local copy's file name and the URLs are local file URIs,
            // whereas the cloud SDK returns an ID and URLs assigned by its video service.
            result.videoId = targets.get(0).getName();
            result.videoURL = Uri.fromFile(targets.get(0)).toString();
            if (targets.size() > 1) result.coverURL = Uri.fromFile(targets.get(1)).toString();
        }
        if (listener != null) listener.onPublishComplete(result);
    }

    private void close() {
        try {
            if (in != null) in.close();
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        in = null;
        out = null;
    }
}
