/*
 * Copies a remote file to local storage on a worker thread while the dialog shows its progress,
 * then hands the copy to the player. The worker only posts PROGRESS, DONE or FAILED messages.
 * mHandler, created on the thread that builds the dialog, applies them on that thread: it updates
 * the bar, or it dismisses the dialog and starts the player activity through owner.
 */
package kr.seltevex.yxplayer2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jcifs.smb.SmbFile;

/**
 * Copies an SMB media file to /sdcard/ with a progress bar, then plays the local copy the way
 * FilesView plays a local file. A failed copy only closes the dialog.
 */
public class SmbCopyDlg extends Dialog
{
    private static final int PROGRESS = 1;
    private static final int DONE = 2;
    private static final int FAILED = 3;

    FilesView owner;
    String url;
    String local;
    TextView progressInfo;
    ProgressBar progressBar;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case PROGRESS:
                progressBar.setProgress(msg.arg1);
                // arg1 is the percent and arg2 the bytes copied so far, so 3145728 bytes of a
                // 12582912-byte file show "25% 3072 KB".
                progressInfo.setText(msg.arg1 + "% " + (msg.arg2 / 1024) + " KB");
                break;
            case DONE:
                dismiss();
                // copy sets local before it sends any message, so local is already filled in when
                // DONE arrives.
                yxplayer2.currentPlayingUrl = local;
                yxplayer2.mMediaPlayer.set_url(local);
                owner.startActivity(new Intent("kr.seltevex.yxplayer2.PLAYER"));
                break;
            case FAILED:
                dismiss();
                break;
            }
        }
    };

    public SmbCopyDlg(FilesView ctx, String xurl)
    {
        super(ctx);
        owner = ctx;
        url = xurl;

        setContentView(R.layout.smb_copy);
        setTitle(yxplayer2.SDCard);
        progressInfo = (TextView) findViewById(R.id.progressInfo);
        progressBar = (ProgressBar) findViewById(R.id.rectangleProgressBar);
        progressBar.setMax(100);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // A new copy thread starts every time the dialog starts.
        new Thread(new Runnable() {
            public void run() {
                copy();
            }
        }).start();
    }

    private void copy()
    {
        try {
            SmbFile from = new SmbFile(url);
            local = "/sdcard/" + from.getName();
            long total = from.length();
            InputStream in = from.getInputStream();
            OutputStream out = new FileOutputStream(local);
            byte[] buf = new byte[65536];
            int len;
            long done = 0;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
                done += len;
                // A source that reports length 0 shows 100 at once. Otherwise 65536 bytes done of
                // 262144 give 25.
                int percent = total > 0 ? (int) (done * 100 / total) : 100;
                mHandler.obtainMessage(PROGRESS, percent, (int) done).sendToTarget();
            }
            in.close();
            out.close();
            mHandler.sendEmptyMessage(DONE);
        } catch (Exception e) {
            // The exception message is logged under the tag JNI before FAILED is posted.
            Log.e("JNI", "smb copy " + e.getMessage());
            mHandler.sendEmptyMessage(FAILED);
        }
    }
}
