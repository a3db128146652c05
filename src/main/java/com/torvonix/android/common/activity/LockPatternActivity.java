/*
 * Shows a pattern-entry screen configured entirely from Intent extras. It either checks a drawn
 * pattern against a supplied password or records a new pattern that must be drawn twice. onCreate
 * reads the extras, picks an optional hash algorithm and registers this activity as the view's
 * listener. onPatternDetected turns each pattern into a string, optionally hashes it to hex,
 * compares it and finishes with a result. finish() then calls the first method annotated OnFinish
 * found on the serialized listener, and lastInputTime, refreshed when a pattern starts or is
 * cleared, decides whether the delayed auto-finish check closes the screen.
 */
package com.torvonix.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torvonix.android.common.ViewIds;
import com.torvonix.android.common.LayoutIds;
import com.torvonix.android.common.StringIds;
import com.torvonix.android.common.util.ScreenAnimationManager;
import com.torvonix.android.common.widget.DisplayMode;
import com.torvonix.android.common.widget.LockPatternView;
import com.torvonix.android.common.widget.OnPatternListener;
import com.torvonix.android.common.widget.PatternUtils;
import com.torvonix.crypto.HashUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 屏幕锁定输入的Activity
 * 
 * @see PatternUtils
 */
public class LockPatternActivity extends Activity implements OnPatternListener {

    /** 提供上下文信息(如：是否唤醒屏幕) */
    private ScreenAnimationManager animationManager;
    /** 控制输入 */
    private LockPatternView patternView;
    /**
     * Message area under the pattern; every prompt and error goes through showMessage into it.
     */
    private TextSwitcher switcher;
    /** 显示标题 */
    private String title;
    /** 显示图标 */
    private Drawable icon;
    /** 显示说明 */
    private String description;
    /** 用于加密的信息 */
    private MessageDigest digest;
    /** 保存的密码 */
    private String password;
    /** 最少输入数目 */
    private int minInputCount;
    /** 输入类型 */
    private int inputType;
    /** 是否隐身模式(不显示输入) */
    private boolean stealthMode;
    /** 允许最多错误数 */
    private int maxAttempts;
    /** 限制时间 */
    @SuppressWarnings("unused")
    private int coolDownTime;
    /**
     * When true, onStart and onStop switch screen animations off and back on through
     * animationManager.
     */
    private boolean keepScreenUnlock;
    /** 保存上一次输入时间 */
    long lastInputTime;
    /** 自动关闭时间 */
    long autoFinishTime;
    /** 关闭后的回调 */
    private Serializable onFinishListener;

    /**
     * Copy of the last result passed to setResult, kept so finish() can hand it to the listener;
     * any path that calls setResult directly must also update it.
     */
    private int resultCode;
    /** 加密类别 */
    private int digestType;
    /** 保存传值 */
    private Bundle extras;
    /** 保存原来的屏幕方向 */
    private int savedOrientation;
    
    private void showMessageRes(int resid) {
        showMessage(getString(resid));
    }

    /**
     * Text is parsed as HTML, so message strings may carry markup.
     */
    private void showMessage(String string) {
        switcher.setText(Html.fromHtml(string));
    }

    /**
     * Keeps the activity result and resultCode in step.
     */
    private void setResultCode(int result) {
        setResult(result);
        resultCode = result;
    }

    /**
     * Does nothing when autoFinishTime is 0. Otherwise it checks once after the delay and finishes
     * only if no input came in meanwhile. For example, with 30000 ms scheduled at t=0, the check
     * at t=30000 finishes if lastInputTime is 0. If a pattern started at t=10000, the gap is
     * 20000, so nothing happens and nothing is rescheduled here.
     */
    private void scheduleAutoFinish() {
        if (autoFinishTime != 0) {
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    if (now - lastInputTime >= autoFinishTime && !isFinishing()) {
                        finish();
                    }
                }
            }, autoFinishTime);
        }
    }
    
    @Override
    public void onPatternStart() {
        // Saved so onPatternDetected can restore the requested orientation once the pattern is
        // complete.
        savedOrientation = getRequestedOrientation();
        final int orientation = getResources().getConfiguration().orientation;
        // 输入过程中固定当前屏幕方向
        switch (orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        // Undefined or square orientations leave the requested orientation unlocked.
        default:
            break;
        }
        // Starting a pattern counts as activity for the auto-finish check.
        lastInputTime = System.currentTimeMillis();
    }

    @Override
    public void onPatternDetected(List pattern) {
        boolean accepted = true;
        String inputStr = PatternUtils.patternToString(pattern);
        setRequestedOrientation(savedOrientation);
        // Length is checked on the plain string before hashing, because hex output of a digest has
        // a fixed length. Too-short input does not reschedule auto-finish.
        if (inputStr.length() < minInputCount) {
            showMessage(getString(StringIds.patternTooShort, minInputCount));
            accepted = false;
            patternView.setDisplayMode(DisplayMode.Wrong);
        }
        if (accepted) {
            if (digest != null) {
                // MessageDigest.digest resets the instance, so the same digest can be reused for
                // every attempt. Bytes use the platform default charset.
                inputStr = HashUtils.toHex(digest.digest(inputStr.getBytes()));
            }
            switch (inputType) {
            // Set mode: the first accepted entry is stored, and a second equal entry returns it
            // under the "password" extra, hashed if a digest is active. A mismatch clears the
            // stored entry, so the user starts over from the first drawing.
            case 2:
                if (password == null) {
                    password = inputStr;
                    showMessageRes(StringIds.confirmPattern);
                } else if (password.equals(inputStr)) {
                    showMessageRes(StringIds.patternSaved);
                    Intent intent = new Intent();
                    intent.putExtra("password", inputStr);
                    // setResultCode takes no Intent, so the result and resultCode are set
                    // separately here.
                    setResult(RESULT_OK, intent);
                    resultCode = RESULT_OK;
                    finish();
                } else {
                    showMessageRes(StringIds.patternMismatch);
                    patternView.setDisplayMode(DisplayMode.Wrong);
                    password = null;
                }
                break;
            default:
                // Authenticate mode: the supplied password must already be in the same form as
                // inputStr, that is hex of the same digest when digestType selects one. With a
                // null password, every attempt is wrong.
                if (inputStr.equals(password)) {
                    showMessageRes(StringIds.patternCorrect);
                    setResultCode(RESULT_OK);
                    finish();
                } else {
                    showMessageRes(StringIds.wrongPattern);
                    patternView.setDisplayMode(DisplayMode.Wrong);
                }
                break;
            }
            // Each accepted attempt, right or wrong, starts a fresh auto-finish timer. The
            // runnable's isFinishing check stops it from finishing twice.
            scheduleAutoFinish();
        }
    }

    @Override
    public void onPatternCleared() {
        // Clearing the pattern also counts as activity for the auto-finish check.
        lastInputTime = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        // The listener is called after super.finish(), with the result and the original extras.
        // When onCreate finishes early, onFinishListener is still null, so no callback happens.
        super.finish();
        int result = resultCode;
        Bundle extras = this.extras;
        if (onFinishListener != null) {
            Method target = null;
            // getMethods covers public and inherited methods. The annotated method must accept
            // (this activity, int, Bundle); a mismatch or thrown error is only logged.
            for (Method m : onFinishListener.getClass().getMethods()) {
                if (m.getAnnotation(OnFinish.class) != null) {
                    target = m;
                    break;
                }
            }
            if (target != null) {
                try {
                    target.invoke(onFinishListener, this, result, extras);
                } catch (Exception e) {
                    Log.w("LockPatternActivity", "error onFinish", e);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as canceled, so any exit without a successful match or confirmation reports
        // RESULT_CANCELED.
        setResultCode(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Log.w("LockPatternActivity", "There is no extra-data in Intent");
            finish();
        } else {
            setContentView(LayoutIds.lockPatternActivity);
            switcher = (TextSwitcher)findViewById(ViewIds.messageSwitcher);
            switcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return getLayoutInflater().inflate(LayoutIds.messageText, null);
                }
            });
            animationManager = ScreenAnimationManager.getInstance(this);
            this.extras = extras;
            // Defaults: at least 4 characters, no hashing, authenticate mode (1). coolDownTime
            // defaults to 10 × 60000 = 600000 ms.
            minInputCount = extras.getInt("min_input_count", 4);
            digestType = extras.getInt("digest_type", 0);
            inputType = extras.getInt("input_type", 1);
            // The password is read only in authenticate mode, so set mode always begins with an
            // empty first entry.
            password = 
                    inputType == 1 ? extras.getString("password")
                            : null;
            maxAttempts = extras.getInt("cool_down_count", 5);
            coolDownTime = extras.getInt("cool_down_time", (int) DateUtils.MINUTE_IN_MILLIS * 10);
            autoFinishTime = extras.getLong("auto_finish_time", 0);
            keepScreenUnlock = extras.getBoolean("is_keep_screen_unlock", false);
            stealthMode = extras.getBoolean("is_in_stealth_mode", false);
            // The icon extra wins. Otherwise the app icon is used, and if lookup fails the icon
            // stays null.
            Bitmap image = extras.getParcelable("icon");
            if (image != null) {
                icon = new BitmapDrawable(image);
            } else {
                try {
                    ApplicationInfo info =
                            getPackageManager().getApplicationInfo(getPackageName(), 0);
                    icon = info.loadIcon(getPackageManager());
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("LockPatternActivity", "Error on loading icon", e);
                }
            }
            title = extras.getString("title");
            if (title == null) {
                try {
                    ApplicationInfo info =
                            getPackageManager().getApplicationInfo(getPackageName(), 0);
                    title = info.loadLabel(getPackageManager()).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("LockPatternActivity", "Error on loading label", e);
                }
            }
            description = extras.getString("description");
            if (description == null) {
                switch (inputType) {
                case 2:
                    description = getString(StringIds.setPatternHint);
                    break;
                default:
                    description = getString(StringIds.unlockPatternHint);
                    break;
                }
            }
            // In authenticate mode with no password, onFinishListener is never read, so no
            // callback fires. The view setup below still runs.
            if (inputType == 1 && password == null) {
                Log.w("LockPatternActivity", "the input-type of INPUT_TYPE_AUTHENTICATE "
                        + "need a password");
                finish();
            } else {
                String digestAlgorithm = null;
                // Types 1, 2 and 3 select md5, sha1 and sha256; any other value compares patterns
                // in plain form.
                switch (digestType) {
                case 1:
                    digestAlgorithm = "md5";
                    break;
                case 2:
                    digestAlgorithm = "sha1";
                    break;
                case 3:
                    digestAlgorithm = "sha256";
                    break;
                default:
                    break;
                }
                try {
                    // An unavailable algorithm falls back to plain comparison, which then only
                    // matches a plain stored password.
                    digest = digestAlgorithm == null? null : MessageDigest.getInstance(digestAlgorithm);
                } catch (NoSuchAlgorithmException e) {
                    Log.w("LockPatternActivity", "", e);
                    digest = null;
                }
                onFinishListener = extras.getSerializable("on_finish_listener");
            }
            patternView = (LockPatternView)findViewById(ViewIds.lockPatternView);
            patternView.setOnPatternListener(this);
            patternView.clearPattern();
            // Stealth mode draws the pattern without showing it.
            patternView.setInStealthMode(stealthMode);
            ImageView imageView = (ImageView)findViewById(ViewIds.appIcon);
            TextView titleView = (TextView)findViewById(ViewIds.appTitle);
            imageView.setImageDrawable(icon);
            titleView.setText(title);
            showMessage(description);
            // Opening the screen counts as the first input, so an untouched screen closes after
            // autoFinishTime.
            lastInputTime = System.currentTimeMillis();
            scheduleAutoFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets result 5, unlike OK or CANCELED, so the caller and listener can tell it
            // apart. Default key handling then runs.
            setResultCode(5);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Paired with onStop, so animations are only suppressed while the screen is visible.
        super.onStart();
        if (keepScreenUnlock) {
            animationManager.disableAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (keepScreenUnlock) {
            animationManager.restoreAnimation();
        }
    }
}
