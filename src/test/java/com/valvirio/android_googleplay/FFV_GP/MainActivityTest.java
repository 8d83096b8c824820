/*
 * Tests MainActivity, the GL game screen that passes input and lifecycle to a native engine and
 * answers the engine's static queries. Those queries cover files, text tables, HTTP, sign-in,
 * dialogs and device facts. reset clears the static state that outlives each activity and skips
 * the log written so far. start builds the activity and plays the GL host in the order that leaves
 * the engine ready, then drops the startup calls. Each test compares the native calls logged since
 * the last look with an exact list, so the order of frames and events within a test decides what
 * is expected.
 */
package com.valvirio.android_googleplay.FFV_GP;

import static net.lorvivik.cloud.CloudManagerTest.until;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.webkit.WebView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game screen's jobs. The test plays the GL host: the window surface through the view's own
 * factory, then onSurfaceCreated, onSurfaceChanged and onDrawFrame. The engine
 * stand-in appends each native call to the file FF5LIB_LOG names (set in the pom).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Byte offset into the call log already read; it is static, so each read continues where the
     * previous one stopped, across tests too.
     */
    static long mark;

    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Counts every eglChooseConfig made through HostEgl, so the config retry limit can be checked.
     */
    final List<String> eglCalls = new ArrayList<>();

    @Before
    public void reset() throws IOException {
        // These fields are static and outlive an activity, so each is set back before the next
        // launch.
        MainActivity.instance = null;
        MainActivity.ready = false;
        MainActivity.retryLimit = 10;
        MainActivity.connecting = MainActivity.connectError = MainActivity.connectSuccess = false;
        MainActivity.connectResultBuffer = null;
        // Left by the launch chain (DLActivity) that starts this screen.
        DLActivity.appContext = RuntimeEnvironment.getApplication();
        // Reads and discards the log so far, moving the mark past calls made by earlier tests.
        calls();
    }

    /** The native calls since the last look, without the "ff5lib " prefix. */
    public static List<String> calls() throws IOException {
        // FF5LIB_LOG must be set, since a null path makes the File constructor throw; a log not
        // yet written reads as empty.
        File log = new File(System.getenv("FF5LIB_LOG"));
        byte[] all = log.exists() ? Files.readAllBytes(log.toPath()) : new byte[0];
        // Decodes only the bytes past the mark, then moves the mark to the end.
        String lines = new String(all, (int) mark, all.length - (int) mark, UTF_8);
        mark = all.length;
        // An empty read gives an empty list, because split on an empty string would return one
        // empty element.
        return lines.isEmpty() ? List.of() : Arrays.asList(lines.replace("ff5lib ", "").split("\n"));
    }

    void start() throws IOException {
        // The window surface is created before the first frame, which sets ready, so the frame
        // renders instead of running the engine's init. calls() then hides those startup calls.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((GLSurfaceView.EGLWindowSurfaceFactory) gl("mEGLWindowSurfaceFactory"))
                .createWindowSurface(egl(), null, null, null);
        surface();
        frame();
        calls();
    }

    void surface() {
        activity.onSurfaceCreated(null, null);
        activity.onSurfaceChanged(null, 1080, 1920);
    }

    void frame() {
        activity.onDrawFrame(null);
    }

    Object gl(String factory) {
        // Reads a private field of the activity's glView, such as its EGL factories or config
        // chooser, so the test can call what the GL thread would call.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "glView"), factory);
    }

    EGL10 egl() {
        return new HostEgl();
    }

    /**
     * The GL host's EGL: it makes window surfaces and finds no config. (A Proxy EGL10 would
     * initialize EGL10, whose EGLContext needs Android's native EGL.)
     */
    class HostEgl implements EGL10 {
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return new EGLSurface() {}; }
        /**
         * Records the call and always fails, so the config chooser keeps retrying until
         * retryLimit.
         */
        public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int s, int[] n) { eglCalls.add("eglChooseConfig"); return false; }
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int s, int[] n) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int r) { return null; }
        public EGLDisplay eglGetDisplay(Object n) { return null; }
        public int eglGetError() { return EGL10.EGL_SUCCESS; }
        public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int n) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglReleaseThread() { return true; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return true; }
        public boolean eglWaitGL() { return true; }
        public boolean eglWaitNative(int e, Object b) { return true; }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static MotionEvent motion(int source, int action, float... xy) {
        // Builds one pointer per x,y pair with ids 0, 1 and so on; an odd trailing value is
        // dropped because n rounds down.
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pressure and size are 1, meta state, button state, edge flags and device id are 0, and
        // the source is the one given.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, source, 0);
    }

    static MotionEvent touch(int action, float... xy) {
        return motion(InputDevice.SOURCE_TOUCHSCREEN, action, xy);
    }

    /** Message table: 16-byte header with the entry count at 8, 12-byte entries, then strings. */
    static byte[] msd(int[] offsets, int[] counts, String strings, String charset) throws IOException {
        int n = offsets.length;
        byte[] text = strings.getBytes(charset);
        byte[] out = new byte[16 + 12 * n + text.length];
        // Only the low byte of the count and of each per-entry value is stored, so the tests keep
        // them under 256.
        out[8] = (byte) n;
        for (int i = 0; i < n; i++) {
            // Each entry holds an id byte 0x40 plus its index at +0, the string count at +4 and
            // the string offset at +8. With one entry the strings start at 16 + 12 = 28, and with
            // two at 40, the offsets the tests pass.
            out[16 + 12 * i] = (byte) (0x40 + i);
            out[16 + 12 * i + 4] = (byte) counts[i];
            out[16 + 12 * i + 8] = (byte) offsets[i];
        }
        System.arraycopy(text, 0, out, 16 + 12 * n, text.length);
        return out;
    }

    static void write(File file, byte[] data) throws IOException {
        // Creates missing parent folders so files can be placed at any depth under storage.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    @Test
    public void renderLoop() throws Exception {
        // Unlike start, the window surface comes after the first frame, so that frame logs init
        // instead of render. onSurfaceChanged(1080, 1920) is logged with 1920 first.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        surface();
        frame();
        assertEquals(List.of("Initialize", "Clear", "Clear", "sizeChange 1920 1080", "init"), calls());
        ((GLSurfaceView.EGLWindowSurfaceFactory) gl("mEGLWindowSurfaceFactory"))
                .createWindowSurface(egl(), null, null, null);
        // Creating the window surface sets ready, after which each frame logs render.
        assertTrue(MainActivity.ready);
        frame();
        frame();
        assertEquals(List.of("render", "render"), calls());
        // After pause and resume, the rebuilt surface logs Clear and sizeChange, and resume is
        // logged only then, just before the next render.
        controller.pause().resume();
        surface();
        frame();
        assertEquals(List.of("pause", "Clear", "sizeChange 1920 1080", "resume", "render"), calls());
        ((GLSurfaceView.EGLContextFactory) gl("mEGLContextFactory")).destroyContext(egl(), null, null);
        assertFalse(MainActivity.ready);
        frame();
        controller.pause().stop().destroy();
        assertEquals(List.of("glrelease", "pause", "quit"), calls());
        // With a limit of 3 and a chooser that always fails, chooseConfig tries exactly three
        // times and returns null.
        MainActivity.retryLimit = 3;
        assertNull(((GLSurfaceView.EGLConfigChooser) gl("mEGLConfigChooser")).chooseConfig(egl(), null));
        assertEquals(3, Collections.frequency(eglCalls, "eglChooseConfig"));
    }

    @Test
    public void touch() throws Exception {
        start();
        // Events between frames are merged, and each frame sends one line per tracked pointer: the
        // first number is 0 for a press since the last frame, even one that also moved, 1 for a
        // move and 2 for a release. The latest position is clamped to 12 from each edge of the
        // 1920 by 1080 size: x 5 becomes 12, x 2000 becomes 1908 and y 1075 becomes 1068. A
        // pointer already lifted reports 0.0 0.0 with 2, and a frame with no active pointer sends
        // only render.
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 60));
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 50, 60, 70, 80));
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 30, 2000, 1075));
        frame();
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 300, 400));
        frame();
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << 8, 100, 200, 300, 400));
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 210));
        frame();
        frame();
        assertEquals(List.of("touch 0 0 12.0 30.0", "touch 0 1 1908.0 1068.0", "render",
                "touch 1 0 100.0 200.0", "touch 1 1 300.0 400.0", "render",
                "touch 2 0 110.0 210.0", "touch 2 1 0.0 0.0", "render", "render"), calls());
    }

    @Test
    public void keysAndGamepad() throws Exception {
        start();
        // D-pad up presses and releases engine key 64; a joystick x of 0.7 releases key 32 and
        // presses key 16.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        activity.dispatchGenericMotionEvent(motion(InputDevice.SOURCE_JOYSTICK, MotionEvent.ACTION_MOVE, 0.7f, 0));
        assertEquals(List.of("OnPressKey 64", "OnReleaseKey 64", "OnReleaseKey 32", "OnPressKey 16"), calls());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With setting 1, Back queues key event 2, which getKeyEvent returns once and then 0. With
        // setting 0, Back queues nothing and does not finish the screen.
        MainActivity.assignBackButton(1);
        activity.dispatchKeyEvent(back);
        assertEquals(2, MainActivity.getKeyEvent());
        assertEquals(0, MainActivity.getKeyEvent());
        MainActivity.assignBackButton(0);
        activity.dispatchKeyEvent(back);
        assertEquals(0, MainActivity.getKeyEvent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void files() throws Exception {
        start();
        // The storage path is the package's obb folder, ending in a slash.
        String storage = MainActivity.getStoragePath();
        assertEquals(Environment.getExternalStorageDirectory().getPath()
                + "/Android/obb/" + activity.getPackageName() + "/", storage);
        assertArrayEquals(storage.getBytes(), MainActivity.getStoragePathBytes());
        // The en.lproj copy is read instead of files/text.msd. Its windows-1252 strings come back
        // as UTF-8: é grows from one byte to two and a zero byte is appended, while the offset
        // stays 28.
        write(new File(storage, "en.lproj/text.msd"), msd(new int[] {28}, new int[] {1}, "caf\u00e9\0", "windows-1252"));
        write(new File(storage, "files/text.msd"), new byte[] {0});
        write(new File(storage, "files/data.bin"), new byte[] {1, 2, 3});
        assertArrayEquals(msd(new int[] {28}, new int[] {1}, "caf\u00e9\0\0", "UTF-8"), MainActivity.loadFile("text.msd"));
        assertArrayEquals(new byte[] {1, 2, 3}, MainActivity.loadFile("data.bin"));
        assertNull(MainActivity.loadFile("none.bin"));
        // readStorageFile takes a path relative to storage, while loadFile takes a bare name and
        // finds the folder itself; a missing file gives null.
        assertArrayEquals(new byte[] {1, 2, 3}, MainActivity.readStorageFile("files/data.bin"));

        assertEquals(activity.getFilesDir().getPath(), MainActivity.getDataPath());
        assertArrayEquals(MainActivity.getDataPath().getBytes(), MainActivity.getDataPathBytes());
        assertTrue(MainActivity.saveSaveFile("save.bin", new byte[] {9, 8}));
        assertArrayEquals(new byte[] {9, 8}, Files.readAllBytes(new File(activity.getFilesDir(), "save.bin").toPath()));
        assertArrayEquals(new byte[] {9, 8}, MainActivity.readSaveFile("save.bin"));
        // createSaveFile makes a file of the requested 300 bytes whose byte 299 reads 43;
        // readSaveFile gives null for a missing file.
        assertTrue(MainActivity.createSaveFile("new.bin", 300));
        byte[] created = MainActivity.readSaveFile("new.bin");
        assertEquals(300, created.length);
        assertEquals(43, created[299]);
        assertNull(MainActivity.readSaveFile("none.bin"));
    }

    @Test
    public void graphicsHelpers() throws Exception {
        start();
        // Robolectric's legacy graphics (the only kind on Linux Arm) measure and draw no text, so
        // only the layout and the shift onto row 1 show here.
        int[] font = MainActivity.drawFont("Ag", 32, 20f, 0);
        // drawFont returns a 32 by 32 pixel grid plus six ints. Ints 3 to 5 read 1, 1, 1 with a
        // last argument of 0 and 0, 20, 20 with 20.
        assertEquals(32 * 32 + 6, font.length);
        assertEquals(List.of(1, 1, 1), List.of(font[3], font[4], font[5]));
        font = MainActivity.drawFont("Ag", 32, 20f, 20);
        assertEquals(List.of(0, 20, 20), List.of(font[3], font[4], font[5]));
        // Raw resource 0 decodes to a 16 by 16 texture stored as width, height, then 256 pixels,
        // the same as decoding its raw buffer. Resources 1 and 2 are 16-byte buffers, while 3 and
        // -1 give null.
        int[] texture = MainActivity.loadRawResourceTexture(0);
        assertEquals(16 * 16 + 2, texture.length);
        assertEquals(16, texture[0]);
        assertEquals(16, texture[1]);
        assertArrayEquals(texture, MainActivity.loadTexture(MainActivity.loadRawResourceBuffer(0)));
        assertEquals(16, MainActivity.loadRawResourceBuffer(1).length);
        assertEquals(16, MainActivity.loadRawResourceBuffer(2).length);
        assertNull(MainActivity.loadRawResourceBuffer(3));
        assertNull(MainActivity.loadRawResourceTexture(-1));
    }

    static String fetched() throws InterruptedException {
        // Waits until the background request is no longer connecting, then requires success and
        // returns the body as UTF-8 text.
        until(() -> !MainActivity.isConnecting());
        assertFalse(MainActivity.isConnectError());
        assertTrue(MainActivity.isConnectSuccess());
        return new String(MainActivity.getConnectResultBuffer(), UTF_8);
    }

    @Test
    public void http() throws Exception {
        start();
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // Port 0 picks a free port. The handler records each method and body and replies with the
        // request path, so each result shows which URL was fetched.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] reply = ("hello " + exchange.getRequestURI()).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a";
        try {
            // A null body sends a GET and a non-empty one a POST with that body. http2data_c with
            // an empty body also sends a GET and keeps the query string.
            MainActivity.http2data(url, null);
            assertEquals("hello /a", fetched());
            MainActivity.http2data(url, "x=1");
            assertEquals("hello /a", fetched());
            MainActivity.http2data_c(url + "?c", "");
            assertEquals("hello /a?c", fetched());
            MainActivity.http2data_c(url, "y=2");
            assertEquals("hello /a", fetched());
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("GET ", "POST x=1", "GET ", "POST y=2"), seen);
        // Once the server is stopped, the same request ends in error, with success clear and no
        // result buffer.
        MainActivity.http2data(url, null);
        until(() -> !MainActivity.isConnecting());
        assertTrue(MainActivity.isConnectError());
        assertFalse(MainActivity.isConnectSuccess());
        assertNull(MainActivity.getConnectResultBuffer());
    }

    @Test
    public void textInput() throws Exception {
        start();
        // createEditText opens a dialog seeded with the given text. OK returns the edited text and
        // Cancel the original one, and either clears isEditTextExec.
        MainActivity.createEditText("Arno", 0);
        assertTrue(MainActivity.isEditTextExec());
        assertEquals("Arno", activity.editText.getText().toString());
        activity.editText.setText("Mira");
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(MainActivity.isEditTextExec());
        assertEquals("Mira", MainActivity.getEditText());

        MainActivity.createEditText("Tove", 0);
        assertTrue(MainActivity.isEditTextExec());
        activity.editText.setText("Hal");
        latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(MainActivity.isEditTextExec());
        assertEquals("Tove", MainActivity.getEditText());
    }

    @Test
    public void signInAndAchievements() throws Exception {
        start();
        ShadowActivity shadow = shadowOf(activity);
        GoogleApiClient client = activity.googleApiClient;
        // The client starts connected, so unlocking works and the achievements list opens for
        // result with code 9002.
        assertTrue(client.isConnected());
        MainActivity.unlockAchievement("a1");
        MainActivity.showAchievements();
        IntentForResult shown = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
        assertEquals(9002, shown.requestCode);

        // Signing out disconnects and sets the auto-login refusal. Then a2 is not recorded, the
        // list does not open, and a stop and start does not reconnect until signIn clears the
        // refusal.
        MainActivity.signOut();
        assertFalse(client.isConnected());
        assertTrue(activity.GetAutoLoginRefusal());
        MainActivity.unlockAchievement("a2");
        MainActivity.showAchievements();
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(List.of("a1"), client.unlockedAchievements);
        controller.pause().stop().start().resume();
        assertFalse(client.isConnected());
        MainActivity.signIn();
        assertTrue(client.isConnected());
        assertFalse(activity.GetAutoLoginRefusal());

        ConnectionResult failed = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE));
        // A failure with a resolution starts it once with REQUEST_RESOLVE_ERROR; a second failure
        // while it is pending starts nothing new.
        activity.onConnectionFailed(failed);
        ShadowActivity.IntentSenderRequest resolution = shadow.getLastIntentSenderRequest();
        assertEquals(MainActivity.REQUEST_RESOLVE_ERROR, resolution.requestCode);
        activity.onConnectionFailed(failed);
        assertSame(resolution, shadow.getLastIntentSenderRequest());
        int[] messages = {R.string.sign_in_failed, R.string.license_failed, R.string.app_misconfigured};
        // Result codes 10002, 10003 and 10004 each show their own message and set the refusal.
        for (int i = 0; i < 3; i++) {
            activity.onActivityResult(MainActivity.REQUEST_RESOLVE_ERROR, 10002 + i, null);
            assertTrue(activity.GetAutoLoginRefusal());
            assertEquals(activity.getString(messages[i]), shadowOf(latest()).getMessage());
        }
        // While refused, a failure starts no resolution. RESULT_OK from the resolution clears the
        // refusal and reconnects the disconnected client.
        activity.onConnectionFailed(failed);
        assertSame(resolution, shadow.getLastIntentSenderRequest());
        client.disconnect();
        activity.onActivityResult(MainActivity.REQUEST_RESOLVE_ERROR, android.app.Activity.RESULT_OK, null);
        assertFalse(activity.GetAutoLoginRefusal());
        assertTrue(client.isConnected());
    }

    @Test
    public void pagesAndLinks() throws Exception {
        start();
        ShadowActivity shadow = shadowOf(activity);
        // webTo and webToContentPage both open the browser with ACTION_VIEW.
        MainActivity.webTo("https://example.test/news");
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.test/news", view.getDataString());
        MainActivity.webToContentPage();
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());

        // The policy opens for result with code 20010 and loads the English page. The alive flag
        // stays set until that result is passed back.
        MainActivity.showPrivacyPolicy();
        assertTrue(MainActivity.getPrivacyPolicyAlive());
        IntentForResult page = shadow.getNextStartedActivityForResult();
        assertEquals(20010, page.requestCode);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, page.intent).setup().get();
        WebView web = policy.findViewById(R.id.webview);
        assertEquals("file:///android_asset/policy/en/index.html", shadowOf(web).getLastLoadedUrl());
        shadow.receiveResult(page.intent, shadowOf(policy).getResultCode(), null);
        assertFalse(MainActivity.getPrivacyPolicyAlive());

        // The cloud screen opens for result with code 20000.
        MainActivity.startCloud();
        IntentForResult cloud = shadow.getNextStartedActivityForResult();
        assertEquals(20000, cloud.requestCode);
        assertEquals("net.lorvivik.ff5cloud.ActivityCloudMain", cloud.intent.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("removal")
    public void dialogs() throws Exception {
        start();
        // finish is intercepted: the quit prompt shows and the screen keeps running.
        activity.finish();
        AlertDialog quit = latest();
        assertEquals(activity.getString(R.string.end_message), shadowOf(quit).getMessage());
        assertFalse(activity.isFinishing());

        // The retry prompt's Cancel only closes it. Its OK deletes the current pack file from
        // storage, starts DLActivity and finishes this screen.
        MainActivity.startDownload();
        AlertDialog retry = latest();
        assertEquals(activity.getString(R.string.retry_message), shadowOf(retry).getMessage());
        retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(retry.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        File old = new File(MainActivity.getStoragePath(), new String(MainActivity.getPackFileName()));
        write(old, new byte[] {1});
        MainActivity.startDownload();
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(old.exists());
        assertTrue(activity.isFinishing());
        assertEquals(DLActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Allows every permission but exit, turning System.exit into an exception carrying the
        // status, so OK on the quit prompt can be seen exiting with 0 without ending the test run.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            fail("OK must end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void deviceQueries() throws Exception {
        // What the launch chain sets before this screen: BootActivity the version, DLActivity the key.
        Robolectric.buildActivity(BootActivity.class).get().loadVersionCode();
        DLActivity.xorKey = DLActivity.computeXorKey();
        start();
        // A battery broadcast with level 55 and charging status reads back as level 55 and state
        // 3.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 55)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals(55, MainActivity.GetBatteryLevel());
        assertEquals(3, MainActivity.GetBatteryState());

        // The language starts at 1 here, and setLanguage changes what getLanguage returns.
        assertEquals(1, MainActivity.getLanguage());
        MainActivity.setLanguage(0);
        assertEquals(0, MainActivity.getLanguage());

        // Setting 0 follows the UI mode, 1 forces no TV even in television mode, and 2 forces TV.
        assertEquals(0, MainActivity.getDeviceAndroidTV());
        assertFalse(MainActivity.isDeviceAndroidTV());
        shadowOf((UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertTrue(MainActivity.isDeviceAndroidTV());
        MainActivity.setDeviceAndroidTV(1);
        assertEquals(1, MainActivity.getDeviceAndroidTV());
        assertFalse(MainActivity.isDeviceAndroidTV());
        MainActivity.setDeviceAndroidTV(2);
        assertTrue(MainActivity.isDeviceAndroidTV());

        // Free memory is at most total, and total at most max.
        assertTrue(MainActivity.getFreeMemory() > 0);
        assertTrue(MainActivity.getTotalMemory() >= MainActivity.getFreeMemory());
        assertTrue(MainActivity.getMaxMemory() >= MainActivity.getTotalMemory());
        // Each call returns a new UUID in canonical form, as the round trip through
        // UUID.fromString shows.
        String uuid = new String(MainActivity.CreateUUID());
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertNotEquals(uuid, new String(MainActivity.CreateUUID()));
        // The version code set by BootActivity also names the pack file, main.12403 plus the
        // package name.
        assertEquals("12403", new String(MainActivity.GetVersionCode()));
        assertEquals(20, MainActivity.GetFileCode());
        assertEquals("main.12403." + activity.getPackageName() + ".obb", new String(MainActivity.getPackFileName()));
    }

    @Test
    public void decodeStringRewritesTheTable() throws Exception {
        start();
        // The second group starts one byte past the first, so its offset is read, not assumed.
        byte[] table = msd(new int[] {40, 48}, new int[] {2, 1}, "caf\u00e9\0a\0\0x\0", "windows-1252");
        // The two-group text starts at 40. é grows by one byte, so the second group's offset moves
        // from 48 to 49, and a zero byte is appended at the end.
        assertArrayEquals(msd(new int[] {40, 49}, new int[] {2, 1}, "caf\u00e9\0a\0\0x\0\0", "UTF-8"),
                MainActivity.decodeString(table));
        // Language 0 reads the table as SJIS: the one two-byte character becomes three UTF-8
        // bytes, with the same appended zero.
        MainActivity.setLanguage(0);
        assertArrayEquals(msd(new int[] {28}, new int[] {1}, "\u3042\0\0", "UTF-8"),
                MainActivity.decodeString(msd(new int[] {28}, new int[] {1}, "\u3042\0", "SJIS")));
        // Language 7 returns the very same array, unconverted.
        MainActivity.setLanguage(7);
        assertSame(table, MainActivity.decodeString(table));
        MainActivity.setLanguage(1);
        // etext.msd and text.dat come back exactly as stored, without conversion, at language 1.
        write(new File(MainActivity.getStoragePath(), "files/etext.msd"), table);
        write(new File(MainActivity.getStoragePath(), "files/text.dat"), table);
        assertArrayEquals(table, MainActivity.loadFile("etext.msd"));
        assertArrayEquals(table, MainActivity.loadFile("text.dat"));
    }

    @Test
    public void touchSlotRules() throws Exception {
        start();
        // A later entry for the same pointer replaces the earlier one, and pointers 2 and -1 are
        // ignored. So the first frame sends one line, and the second, with nothing pending, sends
        // only render.
        activity.setTouchInfo(1, 1, 5, 6);
        activity.setTouchInfo(2, 1, 7, 8);
        activity.setTouchInfo(0, 2, 9, 9);
        activity.setTouchInfo(0, -1, 9, 9);
        frame();
        frame();
        assertEquals(List.of("touch 2 1 7.0 8.0", "render", "render"), calls());
        // A third pointer is not forwarded; a touch queued while paused is dropped on resume.
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 2 << 8, 20, 20, 30, 30, 40, 40));
        frame();
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 60));
        controller.pause().resume();
        surface();
        frame();
        assertEquals(List.of("render", "pause", "Clear", "sizeChange 1920 1080", "resume", "render"), calls());
    }
}
