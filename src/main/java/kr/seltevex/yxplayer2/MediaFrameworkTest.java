/*
 * Runs one full-screen playback session for yxplayer2.currentPlayingUrl, and onCreate chooses
 * between two players: the platform MediaPlayer on the hardware path, or the shared
 * yxplayer2.mMediaPlayer engine on the software path. Creating the surface starts playback. The
 * hardware path calls startPlay and continues in onPrepared, while the software path posts
 * START_PPLAY to mHandler. mHandler also runs the once-a-second progress loops, the fade-out of
 * the controls, the reveal of the track spinners and title updates. Buttons, keys and a phone-call
 * listener seek, pause, mute, rescale or stop playback. State is shared through yxplayer2's static
 * fields, and Back saves the resume data to SharedPreferences so that LoadInfo can read it on the
 * next run.
 */
package kr.seltevex.yxplayer2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for surface events, clicks, ad events and every callback of the
 * platform player, so each callback below reads and writes the same fields.
 */
public class MediaFrameworkTest extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener, AdListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener {
    /**
     * Static, so it stays reachable from outside the activity. Both playback paths draw into the
     * R.id.surface_view view it holds.
     */
    public static SurfaceView mSurfaceView;
    public MediaFrameworkTest _this;
    private static final String TAG = "MediaPlayerDemo";
    private static final String LOG_TAG = "BannerSample";
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    public MyProgressDialog mDialog;


    public static AssetFileDescriptor midiafd = null;

    public static AssetFileDescriptor mp3afd = null;

    /**
     * Local record of play or pause, used only to choose the pause button icon. Each pause tap
     * flips it instead of asking the player for its state.
     */
    private boolean isPlaying;
    /**
     * Guards START_PPLAY so the engine is started at most once per onCreate. It is static, and
     * onCreate sets it back to 0.
     */
    public static int started = 0;

    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;

    private int muteState = 1;

    /**
     * Scaling mode chosen by the ratio button. onClick sets 0 or 1 and also accepts 2, savedata
     * and set_bitmap pick a bitmap by it, and it is copied into yxplayer2.scalemode.
     */
    private int ratiotype = 0;
    /**
     * 0 hides the file name and vid_info text, 1 shows them. Only the info button flips it.
     */
    private int show_info = 0;


    private SurfaceHolder mSurfaceHolder = null;
    private MediaPlayerApi mMediaPlayer = null;
    /**
     * True only when the global switch, a local path and a supported extension all agree, as
     * settled in onCreate.
     */
    boolean hardwareDecode = false;
    final Handler updateHandler = new Handler();
    private SurfaceView avSurface = null;
    public MediaPlayer mplayer = null;
    int playbackPosition = 0;

    /**
     * Last surface buffer size chosen by the ratio button. savedata returns false while _xx is
     * still 0.
     */
    public static int _xx;
    public static int _yy;



    /**
     * onCreate overwrites xres with the screen height and yres with the screen width. The software
     * surface buffer is then yres wide and xres tall.
     */
    static int xres = 320;
    static int yres = 480;
    static int ctrlheight = 90;

    /**
     * Message codes handled in mHandler.handleMessage. SHOW_PROGRESS serves the engine and
     * SHOW_PROGRESS2 serves the platform player.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int START_PPLAY = 3;
    private static final int UPDATE_TITLE = 4;
    private static final int SHOW_AUD = 5;
    private static final int SHOW_SUB = 6;
    private static final int SHOW_PROGRESS2 = 12;


    /**
     * _position holds a raw position, a saved position or, inside START_PPLAY, a percentage of
     * media_len, depending on which step last wrote it.
     */
    public int _duration;
    public int _fake_stop;
    public int _position;
    private static final int sDefaultTimeout = 3000;

    private ProgressBar mVol;
    private TextView mFileName;
    private TextView vid_info;

    private TextView sub1;
    private TextView sub2;
    private TextView sub3;
    private ProgressBar mProgress;
    private TextView mEndTime;
    private TextView mCurrentTime;
    private boolean mDragging;
    private boolean mShowing;
    private boolean mIsPrepared;
    LinearLayout aud_controls;
    LinearLayout sub_controls;
    LinearLayout controls;
    MySpinner spLang, spSub;
    private int mCurrentBufferPercentage;
    private ImageButton mPauseButton;
    private ImageButton mForwardButton;
    private ImageButton mBackButton;
    private ImageButton mNextButton;
    private ImageButton mPrevButton;
    private ImageButton mRatioButton;
    private ImageButton mInfoButton;
    private ImageButton mVolButton;

    private Context mContext;
    private Uri mUri;

    /**
     * Shared by stringForTime, which clears the builder before every format so that earlier text
     * never piles up in the result.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    AlertDialog alertdialog;

    /**
     * Full wake lock, taken in onResume and given back in onPause, so the screen stays on only
     * while the activity is in the foreground.
     */
    private PowerManager.WakeLock wl;
    private MyPhoneStateListener phoneListener;

    /**
     * 1 when the URL contains "://", otherwise 0. Streams never use hardware decoding, never seek
     * to a saved position and never save resume data on Back.
     */
    public int is_streaming;

    private static final String AD_UNIT_ID_GOES_HERE = "YOUR_AD_UNIT_ID";
    private AdView adView;





    /**
     * Builds a standard banner, adds it horizontally centred to the RelativeLayout whose id is
     * linearLayout, and requests an ad. Ad events come back through this activity's AdListener
     * methods.
     */
    private void loadAd() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        adView = new AdView(this, // activity reference
                AdSize.BANNER, // ad size
                AD_UNIT_ID_GOES_HERE); // AdMob ad unit ID
        adView.setAdListener(this);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayout);
        layout.addView(adView, layoutParams);

        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // A closed player no longer answers calls, polls its progress or holds the platform player.
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        mHandler.removeCallbacksAndMessages(null);
        if (mplayer != null) mplayer.release();
        super.onDestroy();
    }

    @Override
    public void onDismissScreen(Ad arg0) {
        Log.d(LOG_TAG, "onDismissScreen");
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        String message = "onFailedToReceiveAd (" + errorCode + ")";
        Log.d(LOG_TAG, message);
    }

    @Override
    public void onLeaveApplication(Ad arg0) {
        Log.d(LOG_TAG, "onLeaveApplication");
    }

    /**
     * When the ad opens a full screen, the activity sends itself a Back key-down, so the same
     * stop-and-save path as a real Back press runs.
     */
    @Override
    public void onPresentScreen(Ad arg0) {
        KeyEvent kev = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        onKeyDown(KeyEvent.KEYCODE_BACK, kev);
        Log.d(LOG_TAG, "onPresentScreen");
    }

    @Override
    public void onReceiveAd(Ad ad) {
        Log.d(LOG_TAG, "onReceiveAd");
    }


    /**
     * Releases the wake lock taken in onResume. The two calls stay paired across each pause and
     * resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }


    /**
     * Sets up the window, chooses the decoding path, wires up the controls, resets the shared
     * session flags and registers the call listener. Playback itself waits for surfaceCreated.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Window win = getWindow();
        int screenHeight = win.getWindowManager().getDefaultDisplay().getHeight();  //디바이스의 세로사이즈 받아오기
        int screenWidth = win.getWindowManager().getDefaultDisplay().getWidth();  //디바이스의 가로사이즈 받아오기

        _screenHeight = screenHeight;
        // Swapped on purpose by the code: xres takes the height and yres the width. For example,
        // an 800x480 display gives yres 800 and xres 480.
        xres = screenHeight;
        _screenWidth = screenWidth;
        yres = screenWidth;

        String str = String.format("=======%d %d \n", _screenWidth, _screenHeight);
        Log.e(str, str);

        ViewGroup.LayoutParams lp;


        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        // A screen width of exactly 854 is narrowed to 832 before it sizes the software surface.
        // Any other width is used unchanged.
        if (yres == 854) {
            yres = 832;
        }

        setContentView(R.layout.media_player);


        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);

        // Starts from the app-wide switch. The next check can only turn it off, never on.
        if (yxplayer2.hardwareDecode != 0)
            hardwareDecode = true;


        if (yxplayer2.currentPlayingUrl.contains("://")) {
            is_streaming = 1;
        } else {
            is_streaming = 0;
        }

        // Hardware decoding needs all three: the global switch, a local path (no "://"), and an
        // extension accepted by hardwareSupported. Any stream falls back to the software engine.
        if (is_streaming == 1 || hardwareSupported(yxplayer2.currentPlayingUrl) == false)
            hardwareDecode = false;


        // On the hardware path, the platform player draws straight onto the view's surface. Push
        // buffers are the surface type older Android versions need for video playback.
        if (hardwareDecode) {
            mplayer = new MediaPlayer();
            avSurface = (SurfaceView) findViewById(R.id.surface_view);
            mSurfaceHolder = avSurface.getHolder();

            avSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        } else {
            // On the software path, the view and its buffer are fixed at yres by xres pixels, and
            // the engine draws into them.
            lp = mSurfaceView.getLayoutParams();
            lp.width = yres;
            lp.height = xres;
            mSurfaceView.setLayoutParams(lp);
            mSurfaceView.getHolder().setFixedSize(yres, xres);
            // A 32-bit RGBA buffer when yxplayer2._32bit is 1, otherwise 16-bit RGB_565.
            if (yxplayer2._32bit == 1)
                mSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
            else
                mSurfaceView.getHolder().setFormat(PixelFormat.RGB_565);
            mSurfaceHolder = mSurfaceView.getHolder();
            // The engine gets the holder and size now. surfaceCreated passes them again once the
            // surface really exists.
            yxplayer2.mMediaPlayer.setDisplay(mSurfaceView.getHolder(), yres, xres);
            mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        }

        // A tap on the video falls to onClick's default branch and toggles the controls. The
        // holder callback is what later starts playback.
        mSurfaceView.setOnClickListener(this);
        mSurfaceHolder.addCallback(this);

        // The control bar takes its own clicks, so onClick's R.id.controls case can return without
        // hiding the bar.
        controls = (LinearLayout) findViewById(R.id.controls);
        controls.setOnClickListener(this);


        aud_controls = (LinearLayout) findViewById(R.id.audtrack_control);
        sub_controls = (LinearLayout) findViewById(R.id.subtrack_control);
        // Track pickers start hidden. show, hide, SHOW_AUD and SHOW_SUB change them only when
        // there is more than one audio or subtitle channel.
        aud_controls.setVisibility(View.GONE);
        sub_controls.setVisibility(View.GONE);

        // Three subtitle lines filled by render_sub according to how many lines the current cue
        // has.
        sub1 = (TextView) findViewById(R.id.sub1);
        sub2 = (TextView) findViewById(R.id.sub2);
        sub3 = (TextView) findViewById(R.id.sub3);

        vid_info = (TextView) findViewById(R.id.vid_info);


        mVolButton = (ImageButton) findViewById(R.id.vol);
        mVolButton.setImageResource(R.drawable.pause1);
        mVolButton.setOnClickListener(this);

        mVolButton.setImageResource(R.drawable.ic_volume);


        mPauseButton = (ImageButton) findViewById(R.id.pause);
        mPauseButton.setOnClickListener(this);

        mForwardButton = (ImageButton) findViewById(R.id.ffwd);
        mForwardButton.setOnClickListener(this);

        mBackButton = (ImageButton) findViewById(R.id.rew);
        mBackButton.setOnClickListener(this);

        mRatioButton = (ImageButton) findViewById(R.id.ratio);
        mRatioButton.setOnClickListener(this);

        mInfoButton = (ImageButton) findViewById(R.id.info);
        mInfoButton.setOnClickListener(this);

        mNextButton = (ImageButton) findViewById(R.id.next);
        mNextButton.setOnClickListener(this);

        mPrevButton = (ImageButton) findViewById(R.id.prev);
        mPrevButton.setOnClickListener(this);


        // Previous, next and info stay hidden on this screen, though onClick still handles their
        // ids.
        mPrevButton.setVisibility(View.GONE);
        mNextButton.setVisibility(View.GONE);
        mInfoButton.setVisibility(View.GONE);

        mProgress = (ProgressBar) findViewById(R.id.mediacontroller_progress);
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            // The bar counts in thousandths of the duration. setProgress and setProgress2 map
            // positions onto 0 to 1000, and mSeekListener maps it back.
            mProgress.setMax(1000);
        }

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVol = null;
        if (mVol != null) {
            if (mVol instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mVol;
                seeker.setOnSeekBarChangeListener(mSeekListener2);
            }
            mVol.setMax(1000);
            mVol.setProgress(1000 * vol / max);
            mVol.setVisibility(View.GONE);


        }


        mFileName = (TextView) findViewById(R.id.filename);
        mEndTime = (TextView) findViewById(R.id.time);
        mCurrentTime = (TextView) findViewById(R.id.time_current);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        _this = this;
        // Resets the per-session state and shared flags, because the static fields and yxplayer2
        // globals outlive any one activity instance.
        started = 0;

        muteState = 1;
        show_info = 0;

        ratiotype = 0;
        _position = 0;
        _duration = 1;
        _fake_stop = 0;

        yxplayer2._stop_send = 0;
        yxplayer2.stopplay = 0;

        yxplayer2.aud_channs = 0;
        yxplayer2.sub_channs = 0;

        // Keeps a resume position left by an earlier session, for example by a phone call, so that
        // START_PPLAY can seek to it.
        _position = yxplayer2.restart_pos;

        yxplayer2.vid_info = "";
        yxplayer2.aud_info = "";


        // Listens for call state so that an incoming call can stop the engine and record where to
        // resume. onDestroy unregisters it.
        phoneListener = new MyPhoneStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);


        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen fully bright. It is only acquired in onResume.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

        mDialog = null;
        // A progress dialog with no title or text covers the screen while loading. onPrepared or a
        // failure in startPlay cancels it.
        mDialog = MyProgressDialog.show(
                this,  // 현재 화면의 제어권자
                "",      // 프로그레스 다이얼로그 바의 제목
                ""); // 프로그레스 다이얼로그 바의 메시지
        mMediaPlayer = yxplayer2.mMediaPlayer;

        // The banner ad loads only when the engine's isregistered reports 0.
        int ok = mMediaPlayer.isregistered();
        if (ok == 0) {
            loadAd();
        }
    }

    /**
     * Matches case-insensitively on the extension alone. "Clip.MP4" gives true and "clip.mkv"
     * gives false.
     */
    boolean hardwareSupported(String n) {
        String s = n.toLowerCase();
        if (s.endsWith(".mp4") || s.endsWith(".avi") || s.endsWith(".divx") || s.endsWith(".mp3"))
            return true;
        else
            return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        wl.acquire();
    }

    /**
     * _home_end is 1 after START_PPLAY, Home or the end-call key. Back and the call key set it to
     * 0, so only the first group makes leaving the screen stop the engine here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (yxplayer2._home_end == 1) {
            yxplayer2.back_close = 1;
            yxplayer2.mMediaPlayer.stop();
        }
    }


    /**
     * Shows the pause2 icon while isPlaying is true and the play2 icon otherwise. It looks the
     * button up again on each call and does nothing if it is missing.
     */
    private void updatePausePlay() {
        ImageButton button = (ImageButton) findViewById(R.id.pause);
        if (button == null) return;

        if (isPlaying)
            button.setImageResource(R.drawable.pause2);
        else
            button.setImageResource(R.drawable.play2);
    }


    /**
     * l is the number of lines in the cue and i is the index of this line. Line breaks are
     * removed, a single line goes in the middle slot, two lines fill the middle and bottom slots,
     * three lines fill all slots, and l of 0 clears them. It does nothing while yxplayer2.sub is
     * 0.
     */
    public void render_sub(int l, int i, String msg) {
        if (yxplayer2.sub == 0) return;
        String s = msg.replace("\n", "");
        s = s.replace("\r", "");

        if (l == 0) {
            sub1.setText("");
            sub2.setText("");
            sub3.setText("");
        } else if (l == 1)
            sub2.setText(s);
        else if (l == 2) {
            if (i == 0) {
                sub2.setText(s);
            } else if (i == 1) {
                sub3.setText(s);
            }

        } else if (l == 3) {
            if (i == 0) {
                sub1.setText(s);
            } else if (i == 1) {
                sub2.setText(s);
            } else if (i == 2) {
                sub3.setText(s);
            }
        }
    }


    /**
     * Flips only the local flag before calling the engine's pause, then redraws the icon from that
     * flag.
     */
    private void doPauseResume() {
        isPlaying = !isPlaying;

        mMediaPlayer.pause();

        updatePausePlay();
    }

    /**
     * Takes seconds. For example, 3725 gives "1:02:05" and 125 gives "02:05". If formatting
     * throws, it returns an empty string.
     */
    private String stringForTime(int totalSeconds) {
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        String s = "";
        try {
            mFormatBuilder.setLength(0);
            if (hours > 0) {
                s = mFormatter.format("%d:%02d:%02d",
                        hours, minutes, seconds).toString();
            } else {
                s = mFormatter.format("%02d:%02d",
                        minutes, seconds).toString();
            }
        } catch (Exception e) {

        }

        return s;

    }

    /**
     * Reads the engine's position and duration, stores the position as the resume point, moves the
     * bar and writes both times. It returns the position, or 0 when there is no engine.
     */
    private int setProgress() {
        int position, duration;
        if (mMediaPlayer == null) return 0;

        position = mMediaPlayer.getCurrentPosition();
        duration = mMediaPlayer.getDuration();
        yxplayer2.restart_pos = position;
        if (mProgress != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                // For example, position 90 of duration 360 gives 1000*90/360 = 250. A duration of
                // 0 or less leaves the bar where it was.
                mProgress.setProgress((int) pos);
            }
        }


        if (mEndTime != null)
            mEndTime.setText(stringForTime(duration));
        if (mCurrentTime != null)
            mCurrentTime.setText(stringForTime(position));

        return position;
    }


    /**
     * The platform player's version of setProgress. It works in whole seconds, so restart_pos
     * holds seconds here.
     */
    private int setProgress2() {
        int position, duration;


        // Milliseconds become seconds, so 95400 ms becomes 95. That is the unit stringForTime and
        // onPrepared's resume seek expect.
        position = mplayer.getCurrentPosition() / 1000;
        duration = mplayer.getDuration() / 1000;
        yxplayer2.restart_pos = position;
        if (mProgress != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            }
        }


        if (mEndTime != null)
            mEndTime.setText(stringForTime(duration));
        if (mCurrentTime != null)
            mCurrentTime.setText(stringForTime(position));

        return position;
    }


    /**
     * Reads the "/"-separated record that SaveInfo stores under the URL. It fills the first six
     * fields into yxplayer2 and returns 1, or returns 0 when there is no record. A field that is
     * not a number makes Integer.parseInt throw.
     */
    public int LoadInfo(String name) {
        int ret = 0;
        SharedPreferences pref = getSharedPreferences("yxp", Activity.MODE_PRIVATE);
        String str = pref.getString(name, "");
        if (str == null || str.length() == 0) return 0;

        String[] da = str.split("[/]");
        // Records with fewer than six fields are ignored. SaveInfo writes eight, and the last two
        // are never read.
        if (da.length < 6) return 0;
        ret = 1;
        yxplayer2.restart_pos = Integer.parseInt(da[0]);
        yxplayer2.media_len = Integer.parseInt(da[1]);
        yxplayer2.vid_fmt = Integer.parseInt(da[2]);
        yxplayer2.vid_w = Integer.parseInt(da[3]);
        yxplayer2.vid_h = Integer.parseInt(da[4]);
        yxplayer2.aud_fmt = Integer.parseInt(da[5]);

        return ret;
    }

    /**
     * Shows the text after the last '/', so "/sdcard/movies/a.avi" shows "a.avi".
     */
    public void setFileName() {

        String[] sa = yxplayer2.currentPlayingUrl.split("[/]");

        mFileName.setText(sa[sa.length - 1]);
    }

    /**
     * Shows the controls if hidden, refreshes the icon and progress, and with a non-zero timeout
     * restarts the fade-out countdown. Removing the pending FADE_OUT first means only the latest
     * timeout counts.
     */
    public void show(int timeout) {
        if (!mShowing) {
            show();
        }


        updatePausePlay();


        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Makes the bar, the file name and any multi-channel track pickers visible, and restarts the
     * SHOW_PROGRESS loop that hide stopped.
     */
    public void show() {
        if (!mShowing) {

            if (yxplayer2.aud_channs > 1) {
                aud_controls.setVisibility(View.VISIBLE);
            }
            if (yxplayer2.sub_channs > 1) {
                sub_controls.setVisibility(View.VISIBLE);
            }

            controls.setVisibility(View.VISIBLE);
            mFileName.setVisibility(View.VISIBLE);
            mShowing = true;

            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    }


    /**
     * The first two names are always listed, the third only when num is above 2 and the fourth
     * only when num is above 3. List position 0 to 3 selects aud_channid_1 to aud_channid_4.
     */
    public void setAudioTrckInfo(int num, String s1, String s2, String s3, String s4) {

        List<String> list = new ArrayList<String>();

        list.add(s1);
        list.add(s2);
        if (num > 2) list.add(s3);
        if (num > 3) list.add(s4);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, list);

        adapter.setDropDownViewResource(R.layout.spinner_back);

        spLang = (MySpinner) findViewById(R.id.langSP);
        spLang.setActivity(this, R.drawable.ic_media_volume_low);
        spLang.setAdapter(adapter);

        // An alpha of 120 out of 255 makes the spinner background partly see-through over the
        // video.
        Drawable background = spLang.getBackground();
        background.setAlpha(120);

        AdapterView.OnItemSelectedListener selectListener2 = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View v, int position, long id) {
                // 선택시 해당 해당 ArrayList Data를 가져옴
                String          sel = (String)spLang.getSelectedItem();
                int    selid = spLang.getSelectedItemPosition();

                Log.e("settings", " "+sel+" "+selid);

                switch (selid)
                {
                    case 0:
                        // Channel kind 1 selects the audio track. setSubTrckInfo uses kind 0 for
                        // subtitles.
                        mMediaPlayer.set_channel(1, yxplayer2.aud_channid_1);
                        break;
                    case 1:
                        mMediaPlayer.set_channel(1, yxplayer2.aud_channid_2);
                        break;
                    case 2:
                        mMediaPlayer.set_channel(1, yxplayer2.aud_channid_3);
                        break;
                    case 3:
                        mMediaPlayer.set_channel(1, yxplayer2.aud_channid_4);
                        break;
                    default:
                        break;
                }


            }

            @Override
            public void onNothingSelected(AdapterView arg0) {}
        };

        spLang.setOnItemSelectedListener(selectListener2);

        // The reveal goes through mHandler. SHOW_AUD shows the picker only if the controls are
        // visible when the message runs.
        Message msg = mHandler.obtainMessage(SHOW_AUD);
        mHandler.sendMessageDelayed(msg, 1);
    }


    /**
     * Same as setAudioTrckInfo, but for subtitle tracks. List position 0 to 3 selects
     * sub_channid_1 to sub_channid_4 through set_channel kind 0.
     */
    public void setSubTrckInfo(int num, String s1, String s2, String s3, String s4) {

        List<String> list = new ArrayList<String>();

        list.add(s1);
        list.add(s2);
        if(num>2) list.add(s3);
        if(num>3) list.add(s4);

        spSub = (MySpinner) findViewById(R.id.subSP);
        spSub.setActivity(this, R.drawable.subtitle_track);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.simple_spinner_item, list);

        adapter.setDropDownViewResource(R.layout.spinner_back);
        spSub.setAdapter(adapter);

        Drawable background = spSub.getBackground();
        background.setAlpha(120);

        AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView parent, View v, int position, long id)
            {
                // 선택시 해당 해당 ArrayList Data를 가져옴
                String          sel = (String)spSub.getSelectedItem();
                int    selid = spSub.getSelectedItemPosition();

                Log.e("settings", " "+sel+" "+selid);

                switch (selid)
                {
                    case 0:
                        mMediaPlayer.set_channel(0, yxplayer2.sub_channid_1);
                        break;
                    case 1:
                        mMediaPlayer.set_channel(0, yxplayer2.sub_channid_2);
                        break;
                    case 2:
                        mMediaPlayer.set_channel(0, yxplayer2.sub_channid_3);
                        break;
                    case 3:
                        mMediaPlayer.set_channel(0, yxplayer2.sub_channid_4);
                        break;
                    default:
                        break;
                }



            }

            @Override
            public void onNothingSelected(AdapterView arg0) {}
        };

        spSub.setOnItemSelectedListener(selectListener);

        // Deferred like the audio picker. SHOW_SUB shows it only while the controls are showing.
        Message msg = mHandler.obtainMessage(SHOW_SUB);
        mHandler.sendMessageDelayed(msg, 1);
    }


    /**
     * Removes pending SHOW_PROGRESS messages, which stops the engine progress loop while the
     * controls are hidden. show restarts it.
     */
    public void hide() {
        if (mShowing) {
            mHandler.removeMessages(SHOW_PROGRESS);

            if (yxplayer2.aud_channs > 1) {
                aud_controls.setVisibility(View.GONE);
            }
            if (yxplayer2.sub_channs > 1) {
                sub_controls.setVisibility(View.GONE);
            }


            controls.setVisibility(View.GONE);
            mFileName.setVisibility(View.GONE);
            if (mVol != null) {
            }

            mShowing = false;


        }
    }

    /**
     * All timed UI work runs here on the activity's looper, so views are only touched from this
     * handler or from callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;


                // The hardware loop moves the bar only while the platform player is playing, but
                // it reposts either way.
                case SHOW_PROGRESS2: {
                    if (mplayer.isPlaying()) {
                        setProgress2();
                    }
                    // The hardware progress loop reposts itself every second until onDestroy removes
                    // it.
                    Message msg2 = mHandler.obtainMessage(SHOW_PROGRESS2);
                    mHandler.sendMessageDelayed(msg2, 1000);

                    break;
                }

                // Reveals the picker posted by setAudioTrckInfo, or skips it if the controls were
                // hidden in the meantime.
                case SHOW_AUD: {
                    if (mShowing) aud_controls.setVisibility(View.VISIBLE);
                    break;
                }

                case SHOW_SUB: {
                    if (mShowing) sub_controls.setVisibility(View.VISIBLE);
                    break;
                }


                // Posted 500 ms after prev or next. It shows the last path segment of the engine's
                // current URL and keeps the old title when that segment is empty.
                case UPDATE_TITLE: {
                    String[] sa = mMediaPlayer.get_current_url().split("[/]");
                    String new_url = sa[sa.length - 1];
                    if (new_url.length() > 0) mFileName.setText(new_url);
                    vid_info.setText(yxplayer2.vid_info);
                    break;
                }

                case START_PPLAY:

                    // started blocks a second start when START_PPLAY is posted again, for example
                    // by a later surfaceCreated.
                    if (started != 1) {
                        started = 1;
                        mMediaPlayer = yxplayer2.mMediaPlayer;
                        mMediaPlayer.SetOwner(_this);

                        mMediaPlayer.enable_speed(yxplayer2.speedPriority);

                        // Formats are cleared before starting, so the ratio button stays inactive
                        // until vid_fmt becomes non-zero again.
                        yxplayer2.vid_fmt = 0;
                        yxplayer2.aud_fmt = 0;

                        mMediaPlayer.startPlay();


                        // Starts the engine progress loop one second after playback begins.
                        Message msg2 = obtainMessage(SHOW_PROGRESS);
                        mHandler.sendMessageDelayed(msg2, 1000);


                        isPlaying = true;
                        mShowing = true;

                        setFileName();

                        // After a phone-call interruption, restart_pos and media_len give a
                        // percentage. For example, 30 of 120 gives 25, and seekTo2 receives 25.
                        if (yxplayer2.restart_play == 1) {
                            if (_position > 0) {
                                _position = _position * 100 / yxplayer2.media_len;

                                // Streams never seek back, and a saved point at or past the end,
                                // 100 percent or more, is skipped.
                                if (is_streaming == 0 && _position < 100) {
                                    mMediaPlayer.seekTo2(_position);
                                }
                            }

                        } else if (yxplayer2.playfromBeginning == 0) {

                            // Without a call restart, and unless play-from-beginning is set, the
                            // position saved by SaveInfo for this URL is used.
                            if (LoadInfo(yxplayer2.currentPlayingUrl) == 1)
                                _position = yxplayer2.restart_pos;
                            else
                                _position = 0;

                            if (_position > 0) {
                                _position = _position * 100 / yxplayer2.media_len;
                                Log.e("seek to ", "2 " + _position + "/" + yxplayer2.media_len);

                                if (is_streaming == 0 && _position < 100) {
                                    mMediaPlayer.seekTo2(_position);
                                }
                            }

                        }

                        // One-shot flags are cleared once they have been used, so a later session
                        // starts clean.
                        yxplayer2.restart_pos = 0;
                        yxplayer2.restart_play = 0;
                        yxplayer2.auto_close = 0;
                        yxplayer2.back_close = 0;
                        yxplayer2.repeat_play = 0;
                        // Leaving by Home from now on lets onStop stop the engine.
                        yxplayer2._home_end = 1;


                        msg2 = obtainMessage(SHOW_PROGRESS);


                    }

                    break;

                case SHOW_PROGRESS:
                    // Reads the shared engine again each time, so the loop follows whatever
                    // yxplayer2.mMediaPlayer holds now.
                    mMediaPlayer = yxplayer2.mMediaPlayer;
                    if (mMediaPlayer != null && 1 == mMediaPlayer.isPlaying()) {
                        setProgress();
                    }
                    // The loop keeps going while yxplayer2.stopplay is 0. A non-zero value ends it
                    // after this tick.
                    if (yxplayer2.stopplay == 0) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000);
                    }
                    break;
            }

        }
    };


    /**
     * Seeks while the user drags. The bar's 0 to 1000 scale is turned into a percentage, and only
     * changes made by the user seek.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        long duration;

        public void onStartTrackingTouch(SeekBar bar) {
            if (mMediaPlayer != null)
                duration = mMediaPlayer.getDuration();

        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (fromuser && hardwareDecode) {
                long newposition;
                // For example, progress 500 gives 50 percent, and with media_len 200 seconds that
                // gives 200*50*10 = 100000 ms, which is 100 s.
                newposition = (progress * 100) / 1000L;
                long pos = yxplayer2.media_len * newposition * 10;

                mplayer.seekTo((int) pos);
            } else if (fromuser && mMediaPlayer != null) {
                mDragging = true;
                long newposition;
                // The engine receives a percentage from 0 to 100, not a time. Progress 750 gives
                // 75.
                newposition = (progress * 100) / 1000L;
                Log.e("seek to ", "onProgressChanged  " + newposition);

                mMediaPlayer.seekTo((int) newposition);

                if (mCurrentTime != null) {
                    int position = mMediaPlayer.getCurrentPosition();
                    mCurrentTime.setText(stringForTime(position));
                }

            }
        }

        // Redraws the bar and times once from the active player when dragging ends.
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            if (hardwareDecode) setProgress2();
            else setProgress();
        }
    };


    /**
     * Maps a 0 to 1000 bar onto the music stream volume. For example, progress 500 with a maximum
     * of 15 gives volume 7.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener2 = new SeekBar.OnSeekBarChangeListener() {
        long duration;

        public void onStartTrackingTouch(SeekBar bar) {

        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (fromuser) {
                AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int vol = max * progress / 1000;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {

        }
    };

    /**
     * Marks prev, pause or next as selected while pressed or focused, and clears it on release,
     * cancel or loss of focus. It returns false so the normal click still happens.
     */
    private View.OnTouchListener mMarqueeEnablerTouch = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    doMarquee(v, true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    doMarquee(v, false);
                    break;
            }
            return false;
        }
    };


    private View.OnFocusChangeListener mMarqueeEnablerFocus = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            doMarquee(v, hasFocus);
        }
    };

    private void doMarquee(View v, boolean gainFocus) {
        switch (v.getId()) {
            case R.id.prev:
                findViewById(R.id.prev).setSelected(gainFocus);
                break;
            case R.id.pause:
                findViewById(R.id.pause).setSelected(gainFocus);
                break;
            case R.id.next:
                findViewById(R.id.next).setSelected(gainFocus);
                break;
        }
    }

    /**
     * Passes engine completion on to mOnCompletionListener, and does nothing while that is null.
     */
    private MediaPlayerApi.OnCompletionListener mCompletionListener = new MediaPlayerApi.OnCompletionListener () {
        public void onCompletion(MediaPlayerApi mp) {
            if (mOnCompletionListener != null)
                mOnCompletionListener.onCompletion(mMediaPlayer);
        }
    };

    private MediaPlayerApi.OnCompletionListener mOnCompletionListener;

    private int _screenHeight;
    private int _screenWidth;	// 전체 화면(스크린)의 높이와 너비 변수

    public boolean savedata(String f, String type) {
        boolean ret = true;

        // The file goes into the app's data directory, named after the last '/' segment of f. Only
        // the software path writes anything: it stores a 160x100 JPEG at quality 50. Returns false
        // while _xx is 0 or when the file cannot be written. The hardware path writes nothing and
        // returns true.
        String t = f.substring(f.lastIndexOf('/') + 1);
        String s = "/data/data/kr.seltevex.yxplayer2/";
        s = s + t;
        if (!hardwareDecode) {
            if (_xx == 0) return false;

            Bitmap b;
            // The saved thumbnail comes from the bitmap of the current scaling mode: mBitmap0 for
            // mode 0 and mBitmap1 for any other mode.
            if (ratiotype == 0) {
                b = MediaPlayerApi.mBitmap0;
            } else {
                b = MediaPlayerApi.mBitmap1;
            }
            Bitmap.CompressFormat c = Bitmap.CompressFormat.JPEG;

            Bitmap bm = Bitmap.createScaledBitmap(b, 160, 100, true);

            try {
                FileOutputStream fos = new FileOutputStream(s);
                bm.compress(c, 50, fos);
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Save", e.getMessage());
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Handles every button and the video surface. Each branch uses the platform player when
     * hardwareDecode is set and the shared engine otherwise.
     */
    @Override
    public void onClick(View v) {
        int pos;
        int dur;
        // Reads the shared engine again, since it can be replaced outside this activity.
        mMediaPlayer = yxplayer2.mMediaPlayer;

            switch (v.getId()) {
                case R.id.controls:
                    return;

                // The title refreshes 500 ms later through UPDATE_TITLE, after the engine has
                // switched URLs.
                case R.id.prev:
                    if (mMediaPlayer != null) mMediaPlayer.prev();
                    Message msg = mHandler.obtainMessage(UPDATE_TITLE);
                    mHandler.sendMessageDelayed(msg, 500);
                    break;

                case R.id.rew:
                    // The hardware rewind jumps 10 seconds back and stops at 0. For example, 4000
                    // ms becomes 0.
                    if (hardwareDecode) {
                        dur = mplayer.getDuration();
                        pos = mplayer.getCurrentPosition();
                        pos -= 10000; // milliseconds
                        if (pos < 0) pos = 0;
                        mplayer.seekTo(pos);
                        return;
                    } else {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.back();
                        }
                        Log.i("PlayView", "=== rew ===");
                        break;
                    }

                case R.id.vol:
                    // muteState holds the mute state: 1 means sound on, 2 means muted. The
                    // hardware player sets its volume directly, and the software engine toggles
                    // through mute().
                    if (muteState == 1) {
                        muteState = 2;
                        mVolButton.setImageResource(R.drawable.ic_volume_off);
                    } else if (muteState == 2) {
                        muteState = 1;
                        mVolButton.setImageResource(R.drawable.ic_volume);
                    }

                    if (hardwareDecode) {
                        if (muteState == 1) {
                            mplayer.setVolume(1, 1);
                        } else {
                            mplayer.setVolume(0, 0);
                        }
                    } else {
                        mMediaPlayer.mute();
                    }
                    break;
                case R.id.pause:
                    // The hardware path reads the real play state to decide between pause and
                    // start, and returns before the click log.
                    if (hardwareDecode) {
                        if (mplayer.isPlaying()) {
                            mplayer.pause();
                        } else {
                            mplayer.start();
                        }

                        isPlaying = !isPlaying;
                        updatePausePlay();

                        return;
                    }

                    doPauseResume();

                    break;

                case R.id.ffwd:
                    // The hardware fast-forward jumps 10 seconds. A jump past the end is dropped:
                    // 55000 ms plus 10000 against a 60000 ms duration does nothing.
                    if (hardwareDecode) {
                        dur = mplayer.getDuration();
                        pos = mplayer.getCurrentPosition();
                        pos += 10000; // milliseconds
                        if (pos > dur) {
                            return;
                        }
                        mplayer.seekTo(pos);
                        return;
                    } else {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.foward();
                        }
                        Log.i("PlayView", "=== ffwd ===");
                        break;
                    }

                case R.id.next:
                    if (mMediaPlayer != null) mMediaPlayer.next();
                    Message msg2 = mHandler.obtainMessage(UPDATE_TITLE);
                    mHandler.sendMessageDelayed(msg2, 500);
                    break;

                // Toggles the file name and video info text together. Turning it on also refreshes
                // the text from yxplayer2.vid_info.
                case R.id.info:
                    if (show_info == 0) {
                        show_info = 1;
                        mFileName.setVisibility(View.VISIBLE);
                        vid_info.setVisibility(View.VISIBLE);
                        vid_info.setText(yxplayer2.vid_info);
                        break;
                    } else {
                        show_info = 0;
                        mFileName.setVisibility(View.GONE);
                        vid_info.setVisibility(View.GONE);
                        break;
                    }

                case R.id.ratio:
                    float x = 0;
                    float y = 0;
                    // Rescaling exists only for the software engine, and needs a known video
                    // format.
                    if (hardwareDecode) return;
                    if (mMediaPlayer == null) break;

                    if (yxplayer2.vid_fmt == 0) return;


                    // aspect0 is the video's width over its height, and aspect1 is the buffer's
                    // width over its height. For example, 640x360 gives 1.778 against 800/480 =
                    // 1.667.
                    float aspect0 = yxplayer2.vid_w;
                    aspect0 /= yxplayer2.vid_h;

                    float aspect1 = yres;
                    aspect1 /= xres;

                    // Mode 1 keeps the video height and takes the screen's aspect: 360 tall gives
                    // 600 wide. Going back to mode 0 keeps the video width: 640 wide gives 384
                    // tall.
                    if (ratiotype == 0) {
                        ratiotype = 1;

                        mRatioButton.setImageResource(R.drawable.ratio_enlarge);

                        if (aspect0 >= aspect1) {
                            y = yxplayer2.vid_h;
                            x = y * aspect1;

                        } else {
                            x = yxplayer2.vid_w;
                            y = x / aspect1;
                        }
                    } else if (ratiotype == 2) {
                        ratiotype = 0;

                        mRatioButton.setImageResource(R.drawable.ratio_normal);

                        if (aspect0 >= aspect1) {
                            x = yxplayer2.vid_w;
                            y = x / aspect1;

                        } else {
                            y = yxplayer2.vid_h;
                            x = y * aspect1;
                        }
                    } else {
                        ratiotype = 0;

                        mRatioButton.setImageResource(R.drawable.ratio_normal);

                        if (aspect0 >= aspect1) {
                            x = yxplayer2.vid_w;
                            y = x / aspect1;

                        } else {
                            y = yxplayer2.vid_h;
                            x = y * aspect1;
                        }
                    }


                    int xx = (int) x;
                    int yy = (int) y;

                    // round the width up to a multiple of 32 and the height to a multiple of 4
                    xx = (xx + 31) & (~31);
                    // For example, 600 becomes 608 and 360 stays 360, because (600+31) & ~31 = 608
                    // and (360+3) & ~3 = 360.
                    yy = (yy + 3) & (~3);

                    yxplayer2.scalemode = ratiotype;

                    // On SDK 8 and later the engine also gets the bitmap that matches the new
                    // mode.
                    if (yxplayer2.sdkver >= 8) {
                        if (ratiotype == 0) mMediaPlayer.set_bitmap(MediaPlayerApi.mBitmap0, 0);
                        if (ratiotype == 1) mMediaPlayer.set_bitmap(MediaPlayerApi.mBitmap1, 1);
                        if (ratiotype == 2) mMediaPlayer.set_bitmap(MediaPlayerApi.mBitmap2, 2);
                    }


                    // The new buffer size applies to the surface, and _xx and _yy keep it for
                    // savedata.
                    mSurfaceHolder.setFixedSize(xx, yy);
                    _xx = xx;
                    _yy = yy;

                    break;

                // Any other view, mostly the video surface, toggles the controls.
                default:
                    if (isShowing()) {
                        hide();
                        break;
                    } else {
                        show();
                        break;
                    }

            }
            Log.i("PlayView", "=== onClick  is called !!! ===");

        }


    /**
     * Pauses only when prepared and when the engine reports 1, meaning it is playing. Otherwise it
     * does nothing.
     */
    public void pause() {
        if (mMediaPlayer == null) return;

        if (mMediaPlayer != null && mIsPrepared && 1
                == mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Gives -1 when there is no engine or it is not prepared.
     */
    public int getDuration() {
        if (mMediaPlayer == null) return -1;

        if (mMediaPlayer != null && mIsPrepared) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    /**
     * Gives 0 when there is no engine or it is not prepared.
     */
    public int getCurrentPosition() {
        if (mMediaPlayer == null) return 0;

        if (mMediaPlayer != null && mIsPrepared) {
            return mMediaPlayer.getCurrentPosition();
        } else return 0;

    }

    /**
     * Passes msec straight to the engine without checking whether it is prepared.
     */
    public void seekTo(int msec) {
        if (mMediaPlayer == null) return;

        mMediaPlayer.seekTo(msec);
    }

    /**
     * Returns the engine's integer play flag, 1 when playing, or 0 when there is no engine or it
     * is not prepared.
     */
    public int isPlaying() {
        if (mMediaPlayer == null) return 0;

        if (mMediaPlayer != null && mIsPrepared) {
            return mMediaPlayer.isPlaying();
        } else return 0;
    }

    /**
     * Returns the stored buffer percentage while an engine exists, otherwise 0.
     */
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    /**
     * Stores eight "/"-separated numbers under the current URL, for example
     * "30/120/1/640/360/2/0/0". LoadInfo reads the first six back.
     */
    public void SaveInfo() {
        String s;
        s = String.format("%d/%d/%d/%d/%d/%d/%d/%d", yxplayer2.restart_pos, yxplayer2.media_len, yxplayer2.vid_fmt, yxplayer2.vid_w, yxplayer2.vid_h, yxplayer2.aud_fmt, 0, 0);


        SharedPreferences pref = getSharedPreferences("yxp", Activity.MODE_PRIVATE);
        SharedPreferences.Editor spe = pref.edit();
        spe.putString(yxplayer2.currentPlayingUrl, s);
        // commit writes synchronously, so the record exists before finish runs on the Back path.
        spe.commit();

        Log.e("JNI", "write info = " + yxplayer2.currentPlayingUrl + " " + s);
    }

    /**
     * Routes keys to playback actions. Back does the stop-and-save work, and the volume and X/Z
     * keys change music volume with the system UI.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        mMediaPlayer =yxplayer2.mMediaPlayer;

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);




        switch (keyCode) {
            // The call key stops the engine and clears _home_end, so onStop will not stop it a
            // second time.
            case KeyEvent.KEYCODE_CALL:
                Log.w("call", "call");
                yxplayer2.back_close = 1;
                yxplayer2._home_end = 0;
                mMediaPlayer.stop();
                result = super.onKeyDown(keyCode, event);
                break;


            // The end-call key only sets _home_end, so leaving afterwards stops the engine in
            // onStop.
            case KeyEvent.KEYCODE_ENDCALL:
                yxplayer2._home_end = 1;
                result = super.onKeyDown(keyCode, event);
                break;


            case KeyEvent.KEYCODE_HOME:
                yxplayer2._home_end = 1;

                // With hardware decoding, Home and Back both end the session the same way:
                // subtitles are stopped and the platform player is stopped and reset before
                // finishing (Back first saves the position). The key is then reported as consumed.
                if (hardwareDecode) {
                    Log.e(TAG, "onCompletion called in back key");
                    yxplayer2.mMediaPlayer.stopSub();
                    mplayer.stop();
                    mplayer.reset();
                    finish();

                    result = true;
                    break;
                }

                result = super.onKeyDown(keyCode, event);
                break;


            case KeyEvent.KEYCODE_BACK:

                if (hardwareDecode) {
                    Log.e(TAG, "onCompletion called in back key");
                    yxplayer2.mMediaPlayer.stopSub();
                    setProgress2();
                    SaveInfo();
                    mplayer.stop();
                    mplayer.reset();
                    finish();

                    result = true;
                    break;
                }

                // A set auto_close finishes at once, without saving or stopping the engine.
                if (yxplayer2.auto_close != 0) {

                    finish();

                    result = true;
                    break;
                }

                // Only local files save a thumbnail and resume data, and become
                // yxplayer2.last_file.
                if (yxplayer2.currentPlayingUrl != null && is_streaming == 0) {
                    yxplayer2.last_file = yxplayer2.currentPlayingUrl;
                    savedata(yxplayer2.currentPlayingUrl + ".png", ".png");

                    SaveInfo();
                }

                // After a call interruption, restart_play is 1 and the engine keeps running here.
                if (yxplayer2.restart_play == 0) {
                    mMediaPlayer.stop();
                }

                // Marks a Back exit and clears _home_end before finishing, so onStop does not stop
                // the engine again.
                yxplayer2.back_close = 1;
                yxplayer2._home_end = 0;

                finish();

                result = super.onKeyDown(keyCode, event);
                break;


            // X and Z act as volume up and volume down. The key counts as consumed.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_X:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                result = true;
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_Z:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * Back on key-up also finishes. The volume keys and X/Z show the volume UI without changing
     * the level, and all other keys report false without reaching the superclass.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();

                result = true;
                break;


            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_X:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                result = true;
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_Z:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                result = true;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }


    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }


    /**
     * Plays the local file through the platform player. Any exception cancels the dialog, shows a
     * toast with its message and finishes the activity.
     */
    private void startPlay() {
        try {
            mplayer.reset();
            mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The platform player reports no formats; as START_PPLAY does for the engine, the
            // ones SaveInfo writes start at none until LoadInfo reads the saved ones.
            yxplayer2.vid_fmt = 0;
            yxplayer2.aud_fmt = 0;

            File file = new File(yxplayer2.currentPlayingUrl);
            FileInputStream fis = new FileInputStream(file);

            // The platform player lets the caller close the descriptor once setDataSource returns,
            // so the finally block always closes the stream.
            try {
                mplayer.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }

            mplayer.setDisplay(avSurface.getHolder());
            mplayer.setOnBufferingUpdateListener(this);
            mplayer.setOnCompletionListener(this);
            mplayer.setOnPreparedListener(this);
            mplayer.setOnVideoSizeChangedListener(this);
            mplayer.setOnErrorListener(this);
            // prepare blocks until the file is ready, then start begins playback.
            mplayer.prepare();

            mplayer.start();

            // The engine still handles subtitles on the hardware path, so it gets this activity as
            // owner and starts its subtitle feed.
            mMediaPlayer = yxplayer2.mMediaPlayer;
            mMediaPlayer.SetOwner(_this);
            mMediaPlayer.startSub();
        } catch (Exception e) {
            Log.e(TAG, "Exception called" + e.getLocalizedMessage());
            mDialog.cancel();

            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            finish();

        }
    }

    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
        Log.d(TAG, "onBufferingUpdate percent:" + percent);

    }

    /**
     * At the end of the file, the player is reset, subtitles are stopped and the activity closes.
     */
    public void onCompletion(MediaPlayer arg0) {
        Log.e(TAG, "onCompletion called");
        mplayer.reset();
        mMediaPlayer.stopSub();
        finish();
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.e(TAG, "onVideoSizeChanged called");
        // A size of 0 in either direction is logged and ignored, so the stored size keeps its last
        // good value.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
        if (mIsVideoReadyToBePlayed) {
        }

    }

    /**
     * Returning true marks the error as handled, so the platform player does not also call
     * onCompletion.
     */
    public boolean onError(MediaPlayer mediaplayer, int arg1, int arg2) {

        mMediaPlayer.stopSub();
        finish();
        Log.e(TAG, "onError called");
        return true;
    }

    /**
     * Records the video size and length in seconds, cancels the dialog, starts the SHOW_PROGRESS2
     * loop and, unless play-from-beginning is set, resumes from the saved point.
     */
    public void onPrepared(MediaPlayer mediaplayer) {
        Log.d(TAG, "onPrepared called");
        mIsVideoReadyToBePlayed = true;

        mDialog.cancel();

        yxplayer2.vid_w = mplayer.getVideoWidth();
        yxplayer2.vid_h = mplayer.getVideoHeight();
        yxplayer2.media_len = mplayer.getDuration() / 1000;

        mplayer.getCurrentPosition();

        Message msg2 = mHandler.obtainMessage(SHOW_PROGRESS2);
        mHandler.sendMessageDelayed(msg2, 1000);

        isPlaying = true;
        mShowing = true;

        if (yxplayer2.playfromBeginning == 0) {
            if (LoadInfo(yxplayer2.currentPlayingUrl) == 1)
                _position = yxplayer2.restart_pos;
            else
                _position = 0;

            if (_position > 0) {
                // Saved positions are in seconds here, so 75 becomes 75000 ms for seekTo.
                _position = _position * 1000;
                mplayer.seekTo(_position);
            }
        }
        setFileName();
    }


    /**
     * The hardware path starts at once. The software path re-binds the display and starts the
     * engine 500 ms later through START_PPLAY.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (hardwareDecode) {
            startPlay();
        } else {
            yxplayer2.mMediaPlayer.setDisplay(mSurfaceView.getHolder(), yres, xres);
            Message msg = mHandler.obtainMessage(START_PPLAY);
            mHandler.sendMessageDelayed(msg, 500);
        }
    }


    /**
     * Reacts to call state for as long as onCreate's registration lasts. The idle and off-hook
     * states are only logged.
     */
    public class MyPhoneStateListener extends PhoneStateListener {
        public void onCallStateChanged(int state, String incomingNumber) {


            // Only ringing changes playback.
            if (state == TelephonyManager.CALL_STATE_IDLE)
            {

                Log.e("PhoneCallState", "STATE_IDLE : Incoming number " + incomingNumber);
            } else if (state == TelephonyManager.CALL_STATE_RINGING)
            {
                // Records the current point and sets restart_play, so that START_PPLAY resumes
                // there and Back leaves the engine running.
                _position = yxplayer2.mMediaPlayer.getCurrentPosition();
                _duration = yxplayer2.mMediaPlayer.getDuration();

                yxplayer2.restart_play = 1;
                yxplayer2.restart_pos = _position;

                // _stop_send makes the engine stop only once per session, however many ringing
                // events arrive. onCreate sets it back to 0.
                if (yxplayer2._stop_send == 0) {
                    yxplayer2._stop_send = 1;
                    mMediaPlayer.stop();
                    Log.e("PhoneCallState", "STATE_RINGING : mMediaPlayer.stop();\t" );
                }

                Log.e("PhoneCallState", "STATE_RINGING : Incoming number " + incomingNumber);

            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK)
            {
                Log.e("PhoneCallState", "STATE_OFFHOOK : Incoming number " + incomingNumber);
            }
        }
    }


}
