package app.bravavo.free.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.bravavo.free.NetApplication;
import app.bravavo.free.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import ads.AppPrefs;
import ads.AppUtils;
import ads.ServerSelector;
import api.ApiClient;
import apiserver.ApiServer;
import dialog.PromoDialog;
import okhttp3.OkHttpClient;
import request.LoginRequest;
import request.RegisterRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Launch and sign-in against the stand-in API server on loopback. Every launch stops at the app's
 * integrity check; the sign-in steps are then called on that same splash with requests filled as a
 * genuine client fills them.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashSignInTest {
    private static final String PROPERTY = "app.bravavo.free.api_base_url";
    private ApiServer server;
    private SplashActivity splash;
    private Throwable stop;

    @Before
    public void setUp() throws Exception {
        serve(Paths.get(ApiServer.DATA_FILE));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(PROPERTY);
    }

    private void serve(Path data) throws Exception {
        if (server != null) server.stop();
        server = ApiServer.start(0, data);
        System.setProperty(PROPERTY, server.getUrl());
        launch();
    }

    private void launch() {
        org.robolectric.android.controller.ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class);
        stop = null;
        try {
            controller.setup();
        } catch (RuntimeException e) {
            stop = e;
        }
        splash = controller.get();
    }

    /** The launch was stopped by shuffleDeviceId's StringIndexOutOfBoundsException in startSignIn. */
    private static void assertStoppedAtCheck(Throwable stop) {
        while (stop != null && !(stop instanceof StringIndexOutOfBoundsException)) stop = stop.getCause();
        assertNotNull("stopped by the integrity check", stop);
        String trace = java.util.Arrays.toString(stop.getStackTrace());
        assertTrue(trace, trace.contains("AppUtils.shuffleDeviceId") && trace.contains("SplashActivity.startSignIn"));
    }

    private Object call(String name, Object... args) throws Throwable {
        for (Method method : SplashActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                try {
                    return method.invoke(splash, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private Field retryField() throws Exception {
        Field field = SplashActivity.class.getDeclaredField("retryCount");
        field.setAccessible(true);
        return field;
    }

    /** Waits for the call in flight, then runs its callback on the main looper. */
    private static void settle() throws Exception {
        Field field = ApiClient.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        for (int i = 0; i < 500 && client.dispatcher().runningCallsCount() > 0; i++) Thread.sleep(10);
        assertEquals(0, client.dispatcher().runningCallsCount());
        ShadowLooper.idleMainLooper();
    }

    /** The latest activity started, taken off Robolectric's list. */
    private Intent started() {
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    private static RegisterRequest registration(String nonce) {
        RegisterRequest request = new RegisterRequest();
        request.setNonce(nonce);
        request.setDeviceId(17 * 3141592);
        request.setDeviceSerial("9F3A0C7D1E5B2A4C6D8E0F1A3B5C7D9E");
        request.setKeys(NetApplication.getAdManager().keyIndexes);
        request.setIds(NetApplication.getAdManager().keyOffsets);
        return request;
    }

    private static LoginRequest login(String username, String password) {
        LoginRequest request = new LoginRequest();
        request.setDeviceId(17 * 2718281);
        request.setDeviceSerial("0E1D2C3B4A59687766554433221100FF");
        request.setKeys(NetApplication.getAdManager().keyIndexes);
        request.setIds(NetApplication.getAdManager().keyOffsets);
        if (username != null) {
            request.setUsername(username);
            request.setPassword(password);
            request.setLoginType("guest");
        }
        return request;
    }

    private String register() throws Throwable {
        String nonce = AppUtils.randomString();
        call("requestGuest", registration(nonce));
        settle();
        return nonce;
    }

    private static void assertMain(Intent intent) {
        assertNotNull("MainActivity started", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(240, intent.getIntExtra("app.bravavo.free.SHORT_LIMIT", 0));
        assertEquals(5400, intent.getIntExtra("app.bravavo.free.LONG_LIMIT", 0));
    }

    private void assertStays() {
        assertNull(started());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void launchStopsAtTheIntegrityCheck() {
        assertStoppedAtCheck(stop);
        assertStays();
        assertEquals(16, NetApplication.getAdManager().keyIndexes.size());
        assertEquals(splash.getString(R.string.FetchingVpnData),
                ((TextView) splash.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void newUserIsRegisteredConfiguredAndSentToMain() throws Throwable {
        String nonce = register();

        assertMain(started());
        assertTrue(splash.isFinishing());
        assertEquals("ca-app-pub-3940256099942544/6300978111", AppPrefs.getString("banner"));
        assertEquals("ca-app-pub-3940256099942544/9257395921", AppPrefs.getString("appOpen"));
        assertEquals(4, AppPrefs.getOpenAppGap());
        assertTrue(AppPrefs.getUsername().startsWith("guest"));
        assertEquals(nonce, AppPrefs.getPassword());
        assertFalse(AppPrefs.getUserId().isEmpty());
        ServerSelector selector = NetApplication.getAdManager();
        assertEquals(3, selector.getServers().size());
        assertEquals(202, selector.getServerId());
        assertEquals("nl2.vpnsite.example", selector.getServerHost());
        assertEquals("Netherlands", selector.getServerName());
        assertNotNull(selector.getCurrentServer());
        assertEquals(5, selector.pageCount);
        assertEquals(2, selector.priority);
        assertTrue(selector.authHeader.startsWith("Bearer ey"));
    }

    @Test
    public void returningGuestLogsInWithStoredCredentialsAndRefusalsKeepTheSplash() throws Throwable {
        register();
        assertMain(started());
        String username = AppPrefs.getUsername();
        String password = AppPrefs.getPassword();
        launch();
        assertStoppedAtCheck(stop);

        call("requestLogin", login(username, password + "x"));
        settle();
        assertStays();
        assertNull(ShadowDialog.getLatestDialog());
        assertRetryShown();
        splash.findViewById(R.id.retry).setVisibility(View.GONE);

        call("requestGuest", registration(null));
        settle();
        assertStays();
        assertEquals("A registration needs a nonce.", ShadowToast.getTextOfLatestToast());
        assertRetryShown();

        call("requestLogin", login(username, password));
        settle();
        assertMain(started());
        assertEquals(0, retryField().getInt(splash));
    }

    @Test
    public void googleLogsInWithTheAccountsIdTokenAndAFailedSignInRetries() throws Throwable {
        Field field = SplashActivity.class.getDeclaredField("signInClient");
        field.setAccessible(true);
        GoogleSignInClient client = (GoogleSignInClient) field.get(splash);
        try {
            call("handleGoogleResult", login(null, null), client.silentSignIn());
            fail("the retry reaches the integrity check");
        } catch (StringIndexOutOfBoundsException e) {
            assertStoppedAtCheck(e);
        }
        assertEquals(1, retryField().getInt(splash));

        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"iss\":\"https://accounts.google.com\",\"sub\":\"1098765\",\"exp\":"
                + (System.currentTimeMillis() / 1000 + 3600)
                + ",\"aud\":\"YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com\"}";
        String idToken = base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
        GoogleSignIn.storeAccount(splash, new GoogleSignInAccount(idToken));
        call("handleGoogleResult", login(null, null), client.silentSignIn());
        settle();
        assertMain(started());
        assertTrue(NetApplication.getAdManager().authHeader.startsWith("Bearer "));
    }

    private void assertRetryShown() {
        assertEquals(View.VISIBLE, splash.findViewById(R.id.retry).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.progress_circular).getVisibility());
        assertEquals(splash.getString(R.string.RetryError), ((TextView) splash.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void configWithoutTheRandomFlagPicksTheStoredServerAndNoServersPickNone() throws Throwable {
        serveEdited(data -> data.getAsJsonObject("config").remove("rnd"));
        register();
        assertMain(started());
        ServerSelector selector = NetApplication.getAdManager();
        assertEquals("nl2.vpnsite.example", selector.getServerHost());

        serveEdited(data -> data.add("servers", new JsonArray()));
        register();
        assertMain(started());
        selector.connect(true, 0, true);
        assertEquals(0, selector.getServers().size());
    }

    @Test
    public void failedCallsRetryUntilTheRetryButtonWhichStartsOver() throws Throwable {
        server.stop();
        call("requestGuest", registration(AppUtils.randomString()));
        try {
            settle();
            fail("the retry reaches the integrity check");
        } catch (StringIndexOutOfBoundsException e) {
            assertStoppedAtCheck(e);
        }
        assertEquals(1, retryField().getInt(splash));

        retryField().setInt(splash, 10);
        call("requestGuest", registration(AppUtils.randomString()));
        View retry = splash.findViewById(R.id.retry);
        TextView status = splash.findViewById(R.id.text);
        assertRetryShown();

        Object session = ApiClient.getService();
        try {
            retry.performClick();
            fail("the new attempt reaches the integrity check");
        } catch (StringIndexOutOfBoundsException e) {
            assertStoppedAtCheck(e);
        }
        assertEquals(0, retryField().getInt(splash));
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(splash.getString(R.string.FetchingVpnData), status.getText().toString());
        assertNotSame(session, ApiClient.getService());
    }

    private void serveMessage(String message) throws Exception {
        serveEdited(data -> data.add("message", JsonParser.parseString(message)));
    }

    private void serveEdited(java.util.function.Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ApiServer.DATA_FILE)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path file = Files.createTempFile("api-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        serve(file);
    }

    private static PromoDialog shownDialog() {
        return ShadowDialog.getLatestDialog() instanceof PromoDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (PromoDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void oneTimeMessageShowsOnceAndItsButtonOpensTheStoreListing() throws Throwable {
        serveMessage("{\"show\":true,\"title\":\"New app\",\"body\":\"Try it\",\"button\":\"Get\",\"action\":\"app\","
                + "\"target\":\"example.other.app\",\"uniqueId\":\"m1\",\"oneTime\":true}");
        register();
        PromoDialog dialog = shownDialog();
        assertNotNull(dialog);
        assertEquals("New app", ((TextView) dialog.findViewById(R.id.promo_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.promo_close).getVisibility());
        assertNull(started());

        dialog.findViewById(R.id.promo_button).performClick();
        assertMain(started());
        assertEquals("https://play.google.com/store/apps/details?id=example.other.app",
                started().getDataString());
        assertFalse(dialog.isShowing());

        launch();
        register();
        assertNull(shownDialog());
        assertMain(started());
    }

    @Test
    public void forcedMessageKeepsTheUserOnTheDialogAndItsButtonOpensTheUrl() throws Throwable {
        serveMessage("{\"show\":true,\"title\":\"Update\",\"body\":\"Required\",\"button\":\"Open\",\"action\":\"url\","
                + "\"target\":\"https://vpnsite.example/update\",\"force\":true,\"uniqueId\":\"m2\"}");
        register();
        PromoDialog dialog = shownDialog();
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.promo_close).getVisibility());
        dialog.onBackPressed();
        assertSame(dialog, shownDialog());

        dialog.findViewById(R.id.promo_button).performClick();
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://vpnsite.example/update", browser.getDataString());
        assertStays();
    }
}
