/*
 * Bridges a native game library to Android: a GLSurfaceView renders through this activity, and
 * static methods give the native side file access, text decoding, font and texture rasterizing,
 * timing, HTTP status flags, settings and Google Play Games calls. Most static entry points go
 * through `instance`, which is set only when the GL surface is created. The activity and the
 * native side therefore connect only after that happens. Touch input from the UI thread is
 * buffered in per-slot PointerState records, and each frame forwards it to native `touch` under
 * the same lock as rendering. Lifecycle callbacks set `surfaceReady` and `resumePending` so that
 * native `resume` runs inside a later frame, not on the UI thread.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.lorvivik.util.PadInput;

public class MainActivity extends Activity
     implements Renderer,
     GoogleApiClient.ConnectionCallbacks,
     GoogleApiClient.OnConnectionFailedListener {

  /**
   * Set in onCreate before `instance` exists, so the TV-mode preference helpers that use it can
   * run before the first GL surface is created.
   */
  static Activity  context;
  static int retryLimit = 10;
  
  /**
   * Starts false, and onDrawFrame renders nothing while it stays false, even after init has
   * succeeded and the surface is ready.
   */
  static boolean ready = false;
  /**
   * Assigned in onSurfaceCreated, not onCreate, so until the first surface exists it is null and
   * most static helpers below would dereference null.
   */
  public static MainActivity instance;
  
  static {
    instance = null;
    // The native library must be loaded before any of the `native` methods here are called, so it
    // is loaded when the class is initialised.
    System.loadLibrary("ff5lib");
  
    // Two touch slots; the state codes -1 (none), 0 (down), 1 (move) and 2 (up) are the values
    // later passed to native `touch`, and the 12-pixel margins keep touch points off the screen
    // edges.
    touchCount = 2;
    touchNone = -1;
    touchDown = 0;
    touchMove = 1;
    touchUp = 2;
    touchMarginX = 12.0f;
    touchMarginY = 12.0f;
    connectResultBuffer = null;
  
    connecting = false;
    connectError = false;
    connectSuccess = false;
    connectResultBuffer = null;
  
    batteryState = 0;
    batteryLevel = 0;
  
    fullScreenOnFocus = true;
  }

  static int targetFps = 30;
  static int resumeDelayFrames = 20;

  double startFrame;
  /**
   * At 30 fps one frame is 1000 / 30 ≈ 33.33 ms; it is computed once, when the class is
   * initialised.
   */
  static float frameTimeMs = 1000.0f / targetFps;

  /**
   * Set by onPause and by a surface re-creation; the next drawable frame clears it and calls
   * native `resume`, once the keyguard no longer blocks input.
   */
  boolean resumePending = false;
  int resumeCountdown = 0;
  
  boolean finishing;
  boolean surfaceReady = false;
  /**
   * Bit flags collected on the UI thread; bit value 2 marks a back press. getKeyEvent reads them
   * and clears them.
   */
  int keyEventFlags;
  boolean backButtonEnabled;
  int language;

  public static int touchCount;
  public static int touchNone;
  public static int touchDown;
  public static int touchMove;
  public static int touchUp;
  public static float touchMarginX;
  public static float touchMarginY;

  private PadInput padInput;
  
  public static boolean connecting;
  public static boolean connectError;
  public static boolean connectSuccess;
  /**
   * Status for the background HTTP request: http2data resets these, and isConnecting,
   * isConnectError, isConnectSuccess and getConnectResultBuffer return them for polling.
   */
  public static byte[] connectResultBuffer;
  public static String requestUrl;
  public static String requestBody;

  /**
   * Set to true when the cloud or privacy-policy screen is launched, and cleared in
   * onActivityResult when request 20000 or 20010 returns RESULT_OK; getCloudAlive and
   * getPrivacyPolicyAlive both return it.
   */
  boolean cloudActive;

  /**
   * One PointerState per touch slot, filled on the UI thread by setTouchInfo and drained each
   * frame by syncTouchInfo, both under the activity lock.
   */
  PointerState[] touchInfos = null;
  int frameCounter = 0;

  static int batteryState = 0;
  static int batteryLevel = 0;

  static boolean fullScreenOnFocus;

  /**
   * Registered in onResume and unregistered in onPause, so it is only active while the activity is
   * in the foreground.
   */
  BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

  public GoogleApiClient googleApiClient;
  /**
   * Guards against starting a second resolution while one is still pending; onSignInResult clears
   * it when the result arrives.
   */
  private boolean resolvingError = false;
  /**
   * Allows one automatic connection-failure resolution per activity instance; after that, only an
   * explicit signIn can trigger one.
   */
  private boolean retryAllowed = true;
  
  private boolean signInRequested = false;
  
  private static final int REQUEST_ACHIEVEMENT = 9002;
  public static final int REQUEST_RESOLVE_ERROR = 9001;

  /**
   * Returns the bytes of the 36-character textual form of a random UUID, in the platform default
   * charset.
   */
  public static byte[] CreateUUID() {
    return UUID.randomUUID().toString().getBytes();    
  }
  
  public static int GetBatteryLevel() {
    return batteryLevel;
  }
  
  public static int GetBatteryState() {
    return batteryState;
  }

  public static byte[] GetBinaryCode() {
    return "commongp".getBytes();
  }
  
  public static int GetFileCode() {
    return DLActivity.getXorKey();
  }
  
  public static Activity GetMainActivity() {
    return instance;
  }
  
  /**
   * Maps indices 0–2 to raw resources and any other index to -1, which the raw loaders treat as
   * "no resource" and answer with null.
   */
  public static int GetRawResourceID(int indexNum) {
    int retval = -1;
    switch(indexNum) {
      case 0:
        retval = R.raw.map_img;
        break;
      case 1:
        retval = R.raw.map_ptno;
        break;
      case 2:
        retval = R.raw.constant;
        break;
    }
    return retval;
  }
  
  public static byte[] GetVersionCode() {
    return BootActivity.getVersionCode().getBytes();
  }
  
  /**
   * Has an empty body, so the trace calls in http2data and onSurfaceChanged produce no output.
   */
  public static void Trace(String v1, String v2) {
  }
  
  /**
   * Stores the user's choice to stay signed out; onStart skips auto-connect while it is true,
   * signIn clears it and signOut sets it.
   */
  public boolean GetAutoLoginRefusal() {
    return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("AutoLoginRefual", false);
  }

  public void SetAutoLoginRefusal(boolean arg ) {
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("AutoLoginRefual", arg).commit();
  }

  /**
   * Handles results for the two Play Games request codes. A resolution that succeeds clears the
   * refusal and reconnects; any other outcome sets the refusal, so later starts do not
   * auto-connect, and shows an error dialog.
   */
  private void onSignInResult(int _requestCode, int _responseCode, Intent _intent) {
    
      if ( _requestCode == REQUEST_RESOLVE_ERROR ) {
        resolvingError = false;
        signInRequested = false;
        
        if ( _responseCode == RESULT_OK ) {
          
          SetAutoLoginRefusal( false );
          googleApiClient.connect();
          
        } else {
          
          SetAutoLoginRefusal( true );
          BaseGameUtils.showErrorDialog( MainActivity.this,
                                         _requestCode,
                                         _responseCode,
                                         R.string.achievement_err,
                                         R.string.google_services_failed );

        }
        
      } else if ( _requestCode == REQUEST_ACHIEVEMENT ) {
        // 10001: the games client asks for a reconnect
        if (_responseCode == 10001 ) {
          MainActivity.instance.SetAutoLoginRefusal( true );
          MainActivity.instance.googleApiClient.disconnect();
        }
      }
      
      return;
  }
    
    
    /**
     * Returns true only for an existing regular file; a directory at the path gives false.
     */
    static boolean fileExists(String path) { 
        File file = new File(path);
        if (file.isFile()) {
            return file.exists();
        }
        return false;
    }
    
    /**
     * Any non-zero value enables the back key. Disabling also drops any back press already queued
     * in keyEventFlags.
     */
    public static void assignBackButton(int enable) {
      instance.backButtonEnabled = (enable != 0); 
      if (enable == 0) {
        instance.keyEventFlags = 0;
      }
    }

    /**
     * Reads a whole file under the OBB data path into a buffer sized by available(), and returns
     * null on any exception.
     */
    static byte[] readFromStorage(String fileName) { 
      String path = getStoragePath() + "/" + fileName;
      InputStream fileStream = null;
      byte[] fileImage = null;
      try {
          fileStream = new FileInputStream(path);
          fileImage  = new byte[fileStream.available()];
          fileStream.read(fileImage);
      } catch (Exception e) {
          fileImage = null;
      } finally {
          try {
              if (fileStream != null) {
                  fileStream.close();
              }
          } catch (Exception e) {
          }
      }
      return fileImage;
    }

    /**
     * Returns true if a regular file is already there, or if createNewFile succeeds; any exception
     * gives false.
     */
    private static boolean ensureFileExists(String path) {
      boolean res = false;
      if (fileExists(path)) {
          res = true; 
      } else {
          File file = new File(path);
          try {
              res = file.createNewFile();
          } catch (Exception e) {
          }
      }
      return res;
    }

    /**
     * Clears editTextResult to null before posting the dialog task, so isEditTextExec reports true
     * until the task stores a non-null result.
     */
    public static void createEditText(String initText, int mode) {
      instance.editTextInitial = initText;
      instance.editTextResult = null;
      instance.editTextMode = mode;
      
      try {
        Thread.sleep(10);
      } catch (Exception e) {
      }
      
      instance.runOnUiThread(new TextInputDialogTask(initText));
    }
    
  /**
   * Creates or overwrites a private save file of `size` bytes. The existence check uses the
   * files-directory path, while the write goes through openFileOutput with the bare name in the
   * same directory.
   */
  public static boolean createSaveFile(String fileName, int size) {
      boolean returnVal = false;
      FileOutputStream out = null;
      String toPath = getDataPath();
      if (toPath != null) {
          toPath = toPath + "/" + fileName;
          boolean doCreate = false;
          if (fileExists(toPath)) {
              doCreate = true;
          } else if (ensureFileExists(toPath)) {
              doCreate = true;
          }
          if (doCreate) {
            try {
                out = instance.openFileOutput(fileName, Context.MODE_PRIVATE);
                // Each byte is i cast to byte, so the pattern repeats every 256 bytes: a size of
                // 300 gives bytes 0..255, then 0..43.
                byte [] outBuffer = new byte[size];
                for (int i = 0; i < size; i++) {
                  outBuffer[i] = (byte)i;
                }
                out.write(outBuffer);
                returnVal = true;
            } catch (Exception e) {
            } finally {
              try {
                if (out != null) {
                  out.close(); 
                }
              } catch (Exception e) {
              }
            }
          }
      }
      return returnVal;
  }

    /**
     * Re-encodes a string table into UTF-8. Languages 6 and 7 are returned unchanged, 0 is read as
     * Shift_JIS and every other index as windows-1252.
     */
    public static  byte[] decodeString(byte[] source) {
      String encode;
      if (instance.language == 6 || instance.language == 7) {
        return source;
      }
      if (instance.language == 0) {
        encode = "SJIS";
      } else {
        encode = "windows-1252";
      }
      
      // The output is sized at twice the input, on the basis that a re-encoded table will not
      // exceed that.
      int estimated = source.length * 2;
      byte[] buffer = new byte[estimated];
      
      int loc = 16;
      // Layout read here: a 16-byte header whose bytes 8–11 hold the entry count, little-endian,
      // then one 12-byte entry per count. In each entry, byte 4 is the number of strings and bytes
      // 8–11 are the offset of their data.
      int num = (source[8] & 0xff) | (source[9] & 0xff) << 8 | (source[10] & 0xff) << 16 | (source[11] & 0xff) << 24;
      // The header and the entry table are copied as they are; string data in the output starts
      // right after the table. With 2 entries, for example, that is 16 + 2*12 = 40.
      System.arraycopy(source, 0, buffer, 0, num*12+loc);
      int cur = num * 12 + loc;
      
      for (int lop=0; lop<num; lop++) {
        // The entry's offset field in the output is rewritten to the new position before its
        // strings are written. `source` itself is untouched, so strLoc below still reads the old
        // offset.
        buffer[loc+8+0] = (byte)(cur >> 0);
        buffer[loc+8+1] = (byte)(cur >> 8);
        buffer[loc+8+2] = (byte)(cur >> 16);
        buffer[loc+8+3] = (byte)(cur >> 24);
        int strNum = source[loc+4] & 0xff;
        int strLoc = (source[loc+8+0] & 0xff) | (source[loc+8+1] & 0xff) << 8 | (source[loc+8+2] & 0xff) << 16 | (source[loc+8+3] & 0xff) << 24;
        for (int strlop=0; strlop<strNum; strlop++) {
          int len = 0;
          // Each string ends at a zero byte, and len counts the bytes before it.
          for (len=0; source[strLoc+len]!=0; len++);

          byte[] decode;
          try {
            decode = new String(source, strLoc, len, encode).getBytes("UTF-8");
          } catch (Exception e) {
              // If conversion fails, a single zero byte is written in place of the string, so the
              // later offsets stay consistent.
              decode = new byte[1];
          }
          System.arraycopy(decode, 0, buffer, cur, decode.length);
          buffer[cur+decode.length] = 0;

          strLoc+=len+1;
          cur += decode.length + 1;
        }
        // Each entry's list of strings ends with an extra zero byte after the last string's own
        // terminator.
        buffer[cur++] = 0;
        loc += 12;
      }
      
      byte[] ret = new byte[cur];
      System.arraycopy(buffer, 0, ret, 0, cur);
      trace("decodeString "+ num);
      return ret;
    }

    public static native void encode(byte[] buffer, int read);
    
    /**
     * Renders a string into a size×size ARGB bitmap. The array returned holds total advance width
     * (negative clamped to 0), font ascent, 0, vertical shift, first and last ink rows, and then
     * the pixels from index 6.
     */
    public static int[] drawFont(String str, int size, float fs, int y) {
        Paint paint = new Paint();
        paint.setTextSize(fs);
        FontMetrics fontMetrics = paint.getFontMetrics();
        
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        
        int yoffset = 0;
        // Shifts the text down if its top would sit above row 1. With bounds.top = -20 and y = 10,
        // the top would be at -10, so yoffset = 11 and the top lands on row 1.
        if (bounds.top + y < 1) {
            yoffset = -(bounds.top + y) + 1;
        } 

        float xlen = 0;
        float[] widths = new float[str.length()];
        paint.getTextWidths(str, widths);
        for (int i = 0; i < widths.length; i++) {
            xlen+=widths[i];
        }
        
        paint.setAntiAlias(true);
        canvas.drawText(str, 0, y + yoffset, paint);
        
        int[] dib = new int[size*size+6];
        dib[0] = (int)(xlen);
        if (dib[0] < 0) {
            dib[0] = 0;
        }
        dib[1] = (int)(fontMetrics.ascent);
        dib[2] = 0;
        dib[3] = yoffset;
        dib[4] = bounds.top + y + yoffset;
        dib[5] = yoffset + (bounds.bottom + y);
        bitmap.getPixels(dib, 6, size, 0, 0, size, size);
        bitmap.recycle();
        return dib;
    }
    
    public static String getCacheDirPath() {
        return (instance != null) ? instance.getCacheDir().getPath() : null;
    }
    
  public static byte[] getCacheDirPathBytes() {
    return (instance != null) ? getCacheDirPath().getBytes() : null;
  }
    
  public static boolean getCloudAlive() {
    return instance.cloudActive;
  }

  public static byte[] getConnectResultBuffer() {
    return connectResultBuffer;
  }
    
  /**
   * Returns wall-clock milliseconds; onDrawFrame stores this value in startFrame.
   */
  public static long getCurrentFrame() {
    return System.currentTimeMillis();
  }
  
  /**
   * Works in ticks of time*3/100, that is 30 per second, and yields in a busy loop until the tick
   * differs from `last`. For example 1000 ms gives 30, 1033 ms still gives 30, and 1034 ms gives
   * 31.
   */
  public static long getCurrentFrame(long last) {
    long current = 0;
    long time1 = System.currentTimeMillis();
    current = (time1 * 3) / 100;
    while (current == last) {
        try {
            Thread.yield();
        } catch (Exception e) {
        }
        time1 = System.currentTimeMillis();
        current = (time1 * 3) / 100;
    }
    return current;
  }
    
    public static String getDataPath() {
        return (instance != null) ? instance.getFilesDir().getPath() : null;
    }
    
  public static byte[] getDataPathBytes() {
    return (instance != null) ?  instance.getFilesDir().getPath().getBytes() : null;
  }
    
  /**
   * Returns the stored TV-mode override: 0 by default, 1 forces non-TV, 2 forces TV (see
   * isDeviceAndroidTV).
   */
  public static int getDeviceAndroidTV() {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.context);
    return sp.getInt("TVMode", 0);
  }
  
    public static String getEditText() {
      return (instance.editTextResult);
  
    }
    
    public static int getFontHeight(float fs) {
        float height = 0;
        Paint paint = new Paint();
        paint.setTextSize(fs);
        FontMetrics fontMetrics = paint.getFontMetrics();
        height = -fontMetrics.ascent; //ascentはマイナス値で渡される
        height += fontMetrics.descent;
        return (int)(Math.ceil(height));
    }
    
    public static long getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime != null) ? runtime.freeMemory() : 0;
    }
    
    /**
     * Read-and-clear: each flag is reported once, and the next call returns 0 unless another key
     * arrives in between.
     */
    public static int getKeyEvent() {
        int keyEvent = instance.keyEventFlags;
        instance.keyEventFlags = 0;
        return keyEvent;
    }
    
    public static int getLanguage() {
        return instance.language;
    }
    
    public static long getMaxMemory() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime != null) ? runtime.maxMemory() : 0;
    }
    
  public static byte[] getPackFileName() {
    return DLActivity.getOBBFileName("main").getBytes();
  }

  /**
   * Reads the same flag as getCloudAlive; showPrivacyPolicy and startCloud both set it.
   */
  public static boolean getPrivacyPolicyAlive() {
    return instance.cloudActive;
  }
    
    public static int getSoundState(int size) {
        return 0;
    }
    
    public static String getStoragePath() {
      return DLActivity.getOBBDataPath();
    }
    
  public static byte[] getStoragePathBytes() {
    return getStoragePath().getBytes();
  }
   
    public static long getTotalMemory() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime != null) ? runtime.totalMemory() : 0;
    }
    
    /**
     * Stores the URL and body in statics for the request runnable. `connecting` is set before the
     * thread starts, so a poll made right after this call already sees true.
     */
    public static void http2data(String url, String data) {
      connecting = false;
      connectError = false;
      connectSuccess = false;
      connectResultBuffer = null;
      requestUrl = url;
      requestBody = data;
      
      Trace(url, data);
      
      Thread thread = new Thread(new HttpRequestRunnable());
        
      connecting = true;
      thread.start();
  
    }

    /**
     * Follows the same reset-then-start steps as http2data, using HttpStringRequestRunnable as the
     * worker.
     */
    public static void http2data_c(String url, String data) {
      connecting = false;
      connectError = false;
      connectSuccess = false;
      connectResultBuffer = null;
      requestUrl = url;
      requestBody = data;
      
      Trace(url, data);
      
      Thread thread = new Thread(new HttpStringRequestRunnable());
        
      connecting = true;
      thread.start();
    }
    
  public static boolean isConnectError() {
    return connectError;
  }
    
  public static boolean isConnectSuccess() {
    return connectSuccess;
  }
    
  public static boolean isConnecting() {
    return connecting;
  }
    
  /**
   * A preference value of 1 or 2 overrides detection; any other value, including the default 0,
   * asks UiModeManager whether the UI mode type is television.
   */
  public static boolean isDeviceAndroidTV() {
    int mode = PreferenceManager.getDefaultSharedPreferences(MainActivity.context).getInt("TVMode", 0);
    switch (mode) {
      default:
        UiModeManager uiModeManager = (UiModeManager) instance.getSystemService(Context.UI_MODE_SERVICE);
        int uiType = uiModeManager.getCurrentModeType() & Configuration.UI_MODE_TYPE_MASK;
        return (uiType == Configuration.UI_MODE_TYPE_TELEVISION);
      case 1:
        return false;
      case 2:
        return true;
    }
  }
  
  /**
   * True while the dialog is busy or open, or while no result has been stored yet.
   */
  public static boolean isEditTextExec() {
    return (instance.editTextBusy || instance.editText != null || instance.editTextResult == null);
  }
  
    /**
     * Play Games calls are made only when the client exists and is connected.
     */
    public static boolean isOKAchievement() {
      if (instance == null || instance.googleApiClient == null)
        return false;
      return instance.googleApiClient.isConnected();
    }
    
    /**
     * Looks for the file under "<language>.lproj/" in the OBB data path, indexed by language (0 =
     * ja up to 7 = zh_TW), and falls back to "files/". Only ".msd" files whose name does not start
     * with 'e' go through decodeString.
     */
    public static byte[] loadFile(String name) {
        String[] dir = { "ja", "en", "fr", "de", "it", "es", "zh_CN", "zh_TW" };
        // ext keeps the dot, and is empty when the name has none, so such names never match
        // ".msd".
        int pos = name.lastIndexOf('.');
        if (pos == -1) {
            pos = name.length();
        }
        boolean flag = false;
        String ext = name.substring(pos);

        byte[] data = null;
        if (!flag) {
            data = readFromStorage(dir[instance.language] + ".lproj/" + name);
        }
        if (data == null) {
            data = readFromStorage("files/" + name);
        }
        if (data == null) {
            data = null;
        } else if (!ext.equals(".msd")) {
        } else if (name.charAt(0) == 'e') {
        } else {
            data = decodeString(data);
        }
        return data;
    }
    
  /**
   * Looks up the raw resource for a 0–2 index and reads it into a buffer sized by available(); an
   * unknown index or any exception gives null.
   */
  public static byte[] loadRawResourceBuffer(int rawResourceID) {
    InputStream inputStream = null;
    byte[] fileImage = null;
    int id =  GetRawResourceID(rawResourceID);
    if ( id >= 0 ) {
      Resources res = MainActivity.instance.getResources();
      try {
        inputStream = res.openRawResource( id );       
          fileImage  = new byte[inputStream.available()];
          while (inputStream.read(fileImage) != -1);
          inputStream.close();
        } catch (Exception e) {
        fileImage  = null;
      } finally {
        try {
          if ( inputStream != null ) {
            inputStream.close();
          }
        } catch (Exception e) {
        }
      }
    }
    return fileImage;
  }
  
  /**
   * Goes through loadRawResourceBuffer, so an unknown index or a failed read returns null before
   * any decoding.
   */
  public static int[] loadRawResourceTexture(int rawResourceID) {
    int[] retBitmap = null;
    int id =  GetRawResourceID(rawResourceID);
    if ( id >= 0 ) {
      byte[] byteBitmap = loadRawResourceBuffer(rawResourceID);
      if ( byteBitmap != null ) {
        retBitmap = loadTexture( byteBitmap );
      }
    }
    return retBitmap;
  }
  
  /**
   * Decodes an encoded image into an int array: width, height, then ARGB pixels row by row from
   * index 2.
   */
  public static int[] loadTexture(byte[] image) { 
    BitmapFactory.Options options = new BitmapFactory.Options();
    // inScaled is turned off so the bitmap keeps its encoded pixel size and is not scaled for
    // screen density.
    options.inScaled = false;
  
    Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] dib = new int[width*height+2];
    dib[0] = width;
    dib[1] = height;
    bitmap.getPixels(dib, 2, width, 0, 0, width, height);
    bitmap.recycle();
    return dib;
  }
  
    public static void pauseSound(int id, int loop) {
    }

    public static void playSound(int id, String name, boolean repeat) {
    }

    /**
     * Reads a private save file from the app's files directory, returning null if it is missing or
     * unreadable.
     */
    public static byte[] readSaveFile(String fileName) {
        byte[] data = null;
        FileInputStream in = null;
        try {
            in = instance.openFileInput(fileName);
            data = new byte[in.available()];
            in.read(data);
        } catch (Exception e) {
            data = null;
        } finally {
            try {
                if (in !=null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return data;
    }
    
    /**
     * Reads a file under the OBB data path; an unreadable file or an exception returns null.
     */
    public static byte[] readStorageFile(String fileName) {
        byte[] data = null;
        String storagePath = getStoragePath();
        String path = storagePath + "/" + fileName;
        FileInputStream inputStream = null;
        try {
            File file = new File(path); 
            if (file.canRead()) {
                inputStream = new FileInputStream(file);
                data = new byte[inputStream.available()];
                inputStream.read(data);
            } else {
                data = null;
            }
        } catch (Exception e) {
            data = null;
        } finally {
            try {
                if (inputStream !=null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return data;
    }
    
    /**
     * MODE_PRIVATE replaces any existing contents. The result is false only if opening or writing
     * throws.
     */
    public static boolean saveSaveFile(String fileName, byte[] buffer) {
      boolean returnVal = true;
        FileOutputStream out = null;
        try {
            out = instance.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(buffer);
        } catch (Exception e) {
          returnVal = false;
        } finally {
          try {
            if (out != null) {
                out.close(); 
            }
          } catch (Exception e) {
          }
        }
        return returnVal;
    }
    
  /**
   * Values 1 and 2 force non-TV and TV mode for isDeviceAndroidTV; other values leave the choice
   * to detection.
   */
  public static void setDeviceAndroidTV(int mode) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.context);
    sp.edit().putInt("TVMode", mode).commit();
  }
  
    public static void setLanguage(int index) {
        instance.language = index;
    }
    
    public static void setSoundVolume(int id, float volume) {
    }
    
    /**
     * Does nothing unless connected. The achievements screen is opened with REQUEST_ACHIEVEMENT,
     * so its result arrives in onSignInResult.
     */
    public static void showAchievements() {
        try { 
          if (instance != null) {
            if ( isOKAchievement() ) {
              instance.startActivityForResult(Games.Achievements.getAchievementsIntent(instance.googleApiClient), REQUEST_ACHIEVEMENT );
            }
          }
        } catch (Exception e) {
          return;
        }
    }

    /**
     * Sets cloudActive before posting the UI task, so a poll from the native side sees it as
     * active at once.
     */
    public static void showPrivacyPolicy() {
      instance.cloudActive = true;
      instance.runOnUiThread(new OpenPrivacyPolicyTask());
    }
    
    /**
     * Clears the refusal and marks a requested sign-in, which lets onConnectionFailed start a
     * resolution again even after its one automatic attempt.
     */
    public static void signIn() {
      if (instance != null) {
        instance.SetAutoLoginRefusal(false);
        instance.signInRequested = true;
        instance.googleApiClient.connect();
      }
    }

    /**
     * Records the refusal before disconnecting, so onStart will not connect again on later starts.
     */
    public static void signOut() {
      if (instance != null) {

        instance.SetAutoLoginRefusal(true);
        
        Games.signOut(instance.googleApiClient);
        instance.googleApiClient.disconnect();

      }
    }
    
    public static void startCloud() {
      instance.cloudActive = true;
      instance.runOnUiThread(new CloudLaunchRunnable());
    }
    
  /**
   * Only posts ShowRetryDialogTask to the UI thread; it starts no download work itself.
   */
  public static void startDownload() {
    
    instance.runOnUiThread(new ShowRetryDialogTask());
    
  }
  
    /**
     * Sends the task to the background instead of finishing, so the activity and the native state
     * stay alive.
     */
    public static void stopApp() {
        instance.moveTaskToBack(true);
    }
    
    public static void stopSound(int id) {
    }
    
    public static void trace(String message) {
        System.out.println(message);
    }
    
    public static void unlockAchievement(String achievementId) {
        try { 
          if (instance != null) {
            if ( isOKAchievement() ) {
              Games.Achievements.unlock(instance.googleApiClient, achievementId);
            }
          }
        } catch (Exception e) {
          return;
        }
    }
    
    public static void webTo(String url) {
        instance.runOnUiThread(new OpenUrlTask(url));
    }
    
    public static void webToContentPage() {
        instance.runOnUiThread(new OpenAppRecommendTask());
    }

    @SuppressLint("NewApi")
    public void SetFullScreen() {
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // The flag set is picked by API level, and it is applied to the decor view only on Ice Cream
      // Sandwich or later.
      int uiOption = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 5890 : 1024;
      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
        this.getWindow().getDecorView().setSystemUiVisibility( uiOption );
      }
    }

    /**
     * Takes the activity lock that onDrawFrame holds, so the switch to the next activity never
     * happens in the middle of a frame. `finishing` is set first so later frames return at once.
     */
    void closeApp() {
      finishing = true;
        synchronized(this) {
          DLActivity.launchNextActivity( this, true );
          super.finish();
        }
    }
    
    /**
     * Clamps into [margin, width − margin]; with a width of 1920 and a margin of 12, x stays
     * within 12..1908.
     */
    public float adjustTouchX(float x) {
        return Math.min( Math.max(x, touchMarginX), screenWidth - touchMarginX);
    }
    
    public float adjustTouchY(float y) {
        return Math.min( Math.max(y, touchMarginY), screenHeight - touchMarginY);
    }
    
    /**
     * Calls super.finish to bypass the confirmation dialog of the overridden finish(), then ends
     * the process.
     */
    public void appEnd() {
      finishing = true;
      super.finish();
      System.exit(0);

    }
    
    /**
     * Every finish() call only shows the exit confirmation, dialog 0; real termination goes
     * through appEnd or closeApp, which call super.finish.
     */
    @Override
    public void finish() {
      showDialog(0);
    }
    
public native void glrelease();
    
public native int init();
@Override
protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
  
  Log.e("********", "onActivityResult(): requestCode=" + requestCode + ", responseCode=" + responseCode + ", intent=" + intent);
  
  switch (requestCode) {
        case REQUEST_RESOLVE_ERROR:
        case REQUEST_ACHIEVEMENT:
          onSignInResult( requestCode, responseCode, intent );
          break;
        // These two request codes only clear cloudActive, and only when the result is RESULT_OK;
        // any other result leaves it set.
        case 20000:
        case 20010:
          switch (responseCode) {
            case RESULT_OK:
              synchronized ( MainActivity.this ) {
                cloudActive = false;
              }
              break;
        }
      }
    }

@Override
  public void onConnected( Bundle bundle ) {
  }
  
  @Override
  public void onConnectionFailed( ConnectionResult connectionResult ) {
    // Starts a resolution only if none is pending and either the one automatic attempt is unused
    // or the user asked to sign in. Both permissions are used up before the attempt.
    if ( !resolvingError && (retryAllowed || signInRequested) ) {
      retryAllowed = false;
      signInRequested = false;
      resolvingError = BaseGameUtils.resolveConnectionResult(this, googleApiClient, connectionResult, REQUEST_RESOLVE_ERROR, getString(R.string.google_services_failed));
    }
  }

  @Override
  public void onConnectionSuspended( int cause ) {
    // Reconnects straight away after a suspension.
    googleApiClient.connect();
  }

  @Override
  public void onCreate( Bundle bundle ) {
   
   // Stored before super.onCreate so the static preference helpers have a context from the start.
   context = this;
    
    super.onCreate( bundle );
    
    padInput = new PadInput( this );
    
    // The language index comes from a string resource; a missing or non-numeric value falls back
    // to 1, which is "en" in loadFile's folder list.
    try {
      String lang = getString( R.string.language_number );
      language = Integer.parseInt(lang);
    } catch (Exception e) {
      language = 1;
    }

    googleApiClient = new GoogleApiClient.Builder(this)
    .addConnectionCallbacks(this)
    .addOnConnectionFailedListener(this)
    .addApi(Plus.API)
    .addScope(Plus.SCOPE_PLUS_LOGIN)
    .addApi(Games.API)
    .addScope(Games.SCOPE_GAMES)
      .build();
    
    // Touch slots must exist before the view can deliver touch events.
    touchInfos = new PointerState[touchCount];
    for (int i = 0; i < touchCount; i++) {
        touchInfos[i] = new PointerState(this);
    }
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
    // The EGL config, context and surface factories have to be set before setRenderer, because
    // GLSurfaceView does not accept them afterwards.
    glView = new GLSurfaceView(this);
      
    eglConfigChooser = new EglConfigChooser(this);
    glView.setEGLConfigChooser(eglConfigChooser);
    eglContextFactory = new EglContextFactory(this);
    glView.setEGLContextFactory(eglContextFactory);
    eglWindowSurfaceFactory = new EglWindowSurfaceFactory(this);
    glView.setEGLWindowSurfaceFactory(eglWindowSurfaceFactory);
      
    glView.setRenderer(this);
    this.setContentView(glView);
    
  }
  
  /**
   * Builds three dialogs by id: 0 is the exit confirmation shown by finish(), 1 is a fixed-text
   * notice with only an OK button, and 2 is the retry prompt. Any other id gives null.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
      Dialog dialog = null;
      if (id == 0) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          
          builder.setTitle(getString(R.string.end_confirm));
          builder.setMessage(getString(R.string.end_message));
          
          builder.setPositiveButton(getString(R.string.end_ok), new AppEndClickListener(this));
          builder.setNegativeButton(getString(R.string.end_cancel), new NoOpActivityClickListener( this ));

          dialog = builder.create();
      } else if (id == 1) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle("終了確認");
          builder.setMessage("data.zipの読み込みに失敗しました。");

          
          builder.setPositiveButton("OK", new AppExitClickListener(this));

          dialog = builder.create();
      } else  if (id == 2) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);

          builder.setTitle(getString(R.string.retry_title));
          builder.setMessage(getString(R.string.retry_message));

          builder.setPositiveButton(getString(R.string.end_ok), new DialogRetryClickListener(this));
          builder.setNegativeButton(getString(R.string.end_cancel), new MainDismissClickListener(this));

          dialog = builder.create();
      } 
      return dialog;
  }
  
  @Override
  protected void onDestroy() {
      quit();
      super.onDestroy();
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    // Once closing has begun, or before onSurfaceCreated has set instance, frames do nothing.
    if (finishing)
      return;
    
    if (instance == null)
        return;
      
    resumeCountdown--;
      
      
      // The lock is shared with closeApp, onPause, onSurfaceChanged and setTouchInfo, so native
      // init, resume, render and the touch buffer never run at the same time as those.
      synchronized(this) {
          // init is retried on every frame until it returns 0; only then is the start time
          // recorded.
          if (initialized == false) {
              int ret = init();
              if (ret != 0)
                  return;
              initialized = true;
              
                  startFrame = getCurrentFrame();
          }
          if (surfaceReady == false)
              return;
          if (ready == false)
          return;
          // Resuming waits about 50 ms. If the keyguard still restricts input, the frame returns
          // early and the next one tries again.
          if (resumePending) {

        try {
          Thread.sleep(50);
        } catch (Exception e) {
        } 
        
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
              if (keyguardManager.inKeyguardRestrictedInputMode() != false) {
                  return;
              }
              resumePending = false;
              // Stale touches gathered while paused are dropped before native `resume`, so they
              // are never delivered afterwards.
              resetTouchInfo();
              resume();
          }
          // Buffered touches are delivered just before render, so each one is seen within a frame.
          syncTouchInfo();
          render();
          // The counter cycles through 0..179.
          frameCounter++;
          if (frameCounter >= 180) {
              frameCounter = 0;
          }
      }
      
      // While the text-input dialog is open, each frame sleeps about 50 ms after rendering, which
      // slows the GL thread.
      if (editText != null) {
        try {
          Thread.sleep(50);
        } catch (Exception e) {
        }
        
      }
  }
  
  public boolean onGamePadEvent( MotionEvent event ) {
    if ( padInput != null && padInput.handleMotionEvent( event ) ) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean onGenericMotionEvent( MotionEvent event ) {
    // Events with this source bit go to PadInput instead of the default or touch handling.
    if ( ( event.getSource() & 0x01000000 ) != 0 ) {
      return onGamePadEvent( event );
    }
    return super.onGenericMotionEvent( event );
  }

  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event ) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (backButtonEnabled) {
            // The back key only records bit 2 when enabled, and the event still goes on to
            // PadInput and the default handling.
            keyEventFlags |= 2;
        }
    }
    if ( padInput != null && padInput.handleKeyEvent( event ) ) {
      return true;
    }
    return super.onKeyDown( keyCode, event );
  }

  @Override
  public boolean onKeyUp( int keyCode, KeyEvent event ) {
    if ( padInput != null && padInput.handleKeyEvent( event ) ) {
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }
  
  @Override
  protected void onPause() {
      // The GL view is paused first, then native pause runs under the lock. The flags it sets make
      // the next drawable frame wait for onSurfaceChanged and then resume.
      glView.onPause();
      super.onPause();
      if (editText != null) {
          InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
          manager.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
      }
      
      synchronized(this) {
          pause();
          surfaceReady = false;
          resumePending = true;
          resumeCountdown = resumeDelayFrames;
        }
        // Paired with the registration in onResume; unregistering a receiver that was never
        // registered throws, so the two calls must stay matched.
        this.unregisterReceiver(batteryReceiver);
  }

  @Override
  protected void onResume() {
      super.onResume();
      // Pad state is cleared so no key stays held across the pause.
      if ( padInput != null ) {
        padInput.reset();
      }
      glView.onResume();
      
      // Battery manager
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
      this.registerReceiver(batteryReceiver, intentFilter);
  }
  
  @Override
  protected void onStart() {
  
    super.onStart();
    
    // Auto-connects on each start unless the user has chosen to stay signed out.
    if ( !GetAutoLoginRefusal() ) {
      googleApiClient.connect();
    }
    
  }

  
  @Override
  protected void onStop() {
  
    super.onStop();
    
    // Disconnects on stop only if a connection is up.
    if ( googleApiClient.isConnected() ) {
      googleApiClient.disconnect();
    }
    
  }
  

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    //orientation
    screenWidth = width;
    screenHeight = height;
    
    // Forces landscape dimensions: 1080×1920 becomes 1920×1080 before it reaches native sizeChange
    // and the touch clamps.
    if (screenHeight > screenWidth) {
      screenWidth = height;
      screenHeight = width;
    }
    
      synchronized(this) {
          sizeChange(screenWidth, screenHeight);
          Trace("onSufrfaceChanged", "W="+width+",H="+height);
      }
      // Set outside the lock, after sizeChange, so frames start drawing only once the native side
      // knows the new size.
      surfaceReady = true;
      if (initialized) {
          resumeCountdown = resumeDelayFrames;
      }
  }
  
  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      // The first surface creation publishes the activity to the static helpers. A re-creation
      // after init also schedules a resume, because the GL context may have been lost.
      instance = this;
      if (initialized) {
          resumePending = true;
          resumeCountdown = resumeDelayFrames;
      }
  }
  
  @Override
  public boolean onTouchEvent( MotionEvent event ) {
    if ( ( event.getSource() & 0x01000000 ) != 0 ) {
      return onGamePadEvent( event );
    }
    int index;
    float x, y;
    // Uses the raw action without masking, so the pointer-2 cases only match an event for the
    // second pointer (index 1).
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        x = event.getX(0);
        y = event.getY(0);
        setTouchInfo(touchDown, 0, adjustTouchX(x), adjustTouchY(y));
        break;
      case MotionEvent.ACTION_POINTER_2_DOWN:
        if (event.getPointerCount() == 2) {
          x = adjustTouchX(event.getX(1));
          y = adjustTouchY(event.getY(1));
          setTouchInfo(touchDown, 1, x, y);
        }
        break;
      case MotionEvent.ACTION_POINTER_2_UP:
        if (event.getPointerCount() == 2) {
          x = adjustTouchX(event.getX(1));
          y = adjustTouchY(event.getY(1));
          setTouchInfo(touchUp, 1, x, y);
        }
        break;
      // On the final up, an up is sent for every slot; slots beyond the live pointer count get
      // coordinates (0, 0).
      case MotionEvent.ACTION_UP:
        int count = event.getPointerCount();
          for (int i = 0; i < touchCount; i++) {
              index = i;
              float x2 = 0, y2 = 0;
              if (index < count) {
                  x = event.getX(index);
                  y = event.getY(index);
                  x2 = adjustTouchX(x);
                  y2 = adjustTouchY(y);
              }
              setTouchInfo(touchUp, index, x2, y2);
          }
          break;
      // Moves are recorded only for the first touchCount pointers; any pointers beyond that are
      // ignored.
      case MotionEvent.ACTION_MOVE:
          for (int i = 0; i < event.getPointerCount(); i++) {
              index = i;
              if (index >= touchCount)
                  break;
              x = event.getX(index);
              y = event.getY(index);
              setTouchInfo(touchMove, index, adjustTouchX(x), adjustTouchY(y));
          }
          break;
    }
    return true;

  }
  
  @Override
  public void onWindowFocusChanged(boolean focus) {
    if (focus == false) {
    
      if ( padInput != null ) {
        padInput.reset();
      }
        
    } else {
        // Full-screen flags are reapplied each time focus returns, so the system bars stay hidden
        // after dialogs or app switches.
        if (fullScreenOnFocus) {
          SetFullScreen();
        }
    }
      super.onWindowFocusChanged(focus);
  }

public native void pause();

public native void quit();

public native void render();

public native void resetTouch();

/**
 * Clears all slots to "none" at (0, 0); it is called after every sync and before a resume.
 */
public void resetTouchInfo() {
    for (int i = 0; i < touchCount; i++) {
        touchInfos[i].state = touchNone;
        touchInfos[i].x = 0;
        touchInfos[i].y = 0;
    }
}

public native void resume();

/**
 * If the slot already holds a state and this is not an up, only
 * the position changes, so a down is not lost to a later move before the next frame. An up, or an
 * empty slot, takes the new state.
 */
public synchronized void setTouchInfo(int state, int index, float x, float y) {
    // Out-of-range indices are ignored. The method is synchronized on the activity, so writes from
    // the UI thread cannot interleave with syncTouchInfo inside onDrawFrame.
    if (index >= 0 && index < touchCount) {
        PointerState s = touchInfos[index];
        if (state != touchUp && s.state != touchNone) {
        
            s.x = x;
            s.y = y;

          
        } else {
          
          s.state = state;
            s.x = x;
            s.y = y;
          
        }
    }
}

public native void sizeChange(int width, int height);

/**
 * Runs inside onDrawFrame's lock and forwards each non-empty slot to native `touch`. It then
 * clears all slots, so each recorded event is delivered at most once.
 */
public void syncTouchInfo() {
    for (int i = 0; i < touchCount; i++) {
        PointerState s = touchInfos[i];
        if (s.state != touchNone) {
            touch(s.state, i, s.x, s.y);
        }
    }
    resetTouchInfo();
}

public native void touch(int touchType, int index, float x, float y);

/**
 * Set once native init returns 0, and read by the surface callbacks to decide whether a resume
 * must be scheduled.
 */
boolean initialized = false;
/**
 * After onSurfaceChanged, width is never less than height; the touch clamps rely on that.
 */
int screenWidth = 0;
int screenHeight = 0;

private GLSurfaceView glView = null;
private EglConfigChooser eglConfigChooser = null;
private EglContextFactory eglContextFactory = null;
private EglWindowSurfaceFactory eglWindowSurfaceFactory = null;

/**
 * State shared with the text-input dialog task. editTextResult starts as "" but createEditText
 * sets it to null, and isEditTextExec reports busy until it is non-null again.
 */
EditText editText = null;
String editTextInitial = "";
String editTextResult = "";
int editTextMode = 0;
boolean editTextBusy = false;

}
