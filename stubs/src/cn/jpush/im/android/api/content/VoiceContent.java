/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.content.VoiceContent (JMessage is not
 * served by any package registry here). The recording's bytes are read when the content is made
 * (the in-process server's copy), so downloadVoiceFile can restore a lost local file.
 */
package cn.jpush.im.android.api.content;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A voice message's content: the recording file and its length in seconds.
 */
public class VoiceContent extends MessageContent {

    private final String localPath;
    private final int duration;
    private final byte[] data;

    public VoiceContent(File voiceFile, int duration) throws FileNotFoundException {
        this.localPath = voiceFile.getAbsolutePath();
        this.duration = duration;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(voiceFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        this.data = out.toByteArray();
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }

    /**
     * Writes the recording back to its local path; answered on the main thread.
     */
    public void downloadVoiceFile(Message message, DownloadCompletionCallback callback) {
        File file = new File(localPath);
        int code = 0;
        String description = "Success";
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            code = 871102;
            description = "download failed: " + e.getMessage();
        }
        int resultCode = code;
        String resultDescription = description;
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(resultCode, resultDescription, file));
    }
}
