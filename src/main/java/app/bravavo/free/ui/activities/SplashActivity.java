/*
 * Runs the app's launch screen. It fills random key lists on the shared ad manager, logs launch
 * analytics, and then signs the user in with the backend. With no stored username it registers a
 * guest; otherwise it logs in through Google silent sign-in or with stored guest credentials. A
 * successful AdConfig response is saved, may first be shown as a promo dialog, and is then applied
 * by applyConfig. The main screen opens through tryLaunchMain once both the Lottie animation and
 * the applied config are done, so whichever finishes last starts it, while failed calls share one
 * ten-try counter before a retry button appears.
 */
package app.bravavo.free.ui.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.bravavo.free.NetApplication;
import app.bravavo.free.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

import ads.AppPrefs;
import ads.AppUtils;
import ads.NetworkMonitor;

import adids.AdIdResolver;
import api.ApiClient;
import api.ClientInfo;

import serverlist.ServerGroup;

import request.LoginRequest;
import request.RegisterRequest;

import remoteconfig.AdConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dialog.PromoDialog;

public class SplashActivity extends AppCompatActivity {
    private boolean paused = false;
    private Handler handler;

    /**
     * Set only by the animation end listener. configReady and userReady are set together only in
     * applyConfig, and tryLaunchMain reads all three.
     */
    private boolean animationDone = false;
    private boolean configReady = false;
    private boolean userReady = false;
    private boolean pendingConsent = false;
    private boolean pendingNotice = false;

    private GoogleSignInClient signInClient;
    private PromoDialog promoDialog;
    private Button retryButton;
    /**
     * Counts failed sign-in tries across register, login and Google silent sign-in. Each request
     * path stops calling out once it reaches 10, and onRetryClicked resets it to 0.
     */
    private int retryCount = 0;
    private ProgressBar progressBar;
    /**
     * Holds one boolean per one-time promo message, keyed by the message's unique id, so such a
     * message is shown on only one successful response.
     */
    private SharedPreferences analyticsPrefs;
    private TextView statusText;
    LottieAnimationView animationView;
    /**
     * Created in onCreate and given the two limit extras just before launch. Being static, it is
     * shared by every instance of this activity.
     */
    private static Intent mainIntent;

    int startTime;

    private NetworkMonitor networkMonitor;

    /**
     * Defaults for the SHORT_LIMIT and LONG_LIMIT extras. configReady is set only in applyConfig,
     * right after it overwrites both values, so the main screen always receives the server's
     * timeouts rather than these defaults.
     */
    int shortLimit = 180;
    int longLimit = 7200;

    /**
     * Lets the static openStoreListing start activities. setAppContext in initialize points it at
     * the current splash instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;


    /**
     * Called once from onCreate after setContentView, because it looks up views. It ends by
     * starting the API session and then the sign-in chain, so the session exists before the first
     * request.
     */
    private void initialize() {

       // A launch from a notification is logged, with an empty bundle, before any other work.
       if(getIntent().hasExtra("fromNotification")){
            Bundle logBundle = new Bundle();
            FirebaseAnalytics.getInstance(this).logEvent("notification_opened", logBundle);
        }

        // Both lists are cleared and refilled with 16 random values each: indexes in 0 to 63 and
        // offsets in 0 to 45622. Every register and login request sends these same lists, so they
        // must be filled before startSignIn runs.
        Random id_random = new Random();
        NetApplication.getAdManager().keyIndexes.clear();
        NetApplication.getAdManager().keyOffsets.clear();
        for (int i = 0; i < 16; i++) {
            NetApplication.getAdManager().keyIndexes.add(id_random.nextInt(64));
            NetApplication.getAdManager().keyOffsets.add(id_random.nextInt(45623));
        }

        // Every run count divisible by ten logs a join_group event whose category is "c" plus the
        // count divided by ten. For example, run 30 gives "c3" and run 35 logs nothing.
        int run = AppPrefs.incrementLaunchCount();
        if (run % 10 == 0) {
            NetApplication.analytics.setUserId(AppPrefs.getUserId());
            Bundle logBundle = new Bundle();
            logBundle.putString("item_category", "c" + (run / 10));
            NetApplication.analytics.logEvent("join_group", logBundle);
        }

        // Must run before any promo action can happen, because openStoreListing reads appContext.
        setAppContext(this);
        analyticsPrefs = getSharedPreferences("analytics", Context.MODE_PRIVATE);



        animationView = findViewById(R.id.animation_view);
        // The animation ending is one of the two launch conditions. If the config was already
        // applied by then, this call opens the main screen.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {}

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                animationDone = true;
                tryLaunchMain("animate end");
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {}

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {}
        });

        retryButton = findViewById(R.id.retry);
        statusText = findViewById(R.id.text);
        progressBar = findViewById(R.id.progress_circular);
        statusText.setText(getString(R.string.FetchingVpnData));

        // Wired here. The button stays hidden until a failure path makes it visible.
        retryButton.setOnClickListener(this::onRetryClicked);

        ApiClient.startSession();

        startSignIn();
    }

    /**
     * Picks the request from stored prefs. An empty username always registers a new guest.
     * Otherwise a cached Google account leads to silent sign-in, and a stored username and
     * password log in as guest. A username without a password registers again. This method is also
     * the retry entry point, so each retry rebuilds the request from the current prefs.
     */
    private void startSignIn() {
        if (AppPrefs.getUsername().equals("")) {
            RegisterRequest request = new RegisterRequest();
            request.setNonce(AppUtils.randomString());
            // Register and login requests both carry the device id, the shuffled serial and the
            // two key lists filled in initialize.
            request.setDeviceId(AppUtils.randomNumberCheck(this));
            request.setDeviceSerial(AppUtils.shuffleDeviceId(this));
            request.setKeys(NetApplication.getAdManager().keyIndexes);
            request.setIds(NetApplication.getAdManager().keyOffsets);
            requestGuest(request);
        } else {
            LoginRequest request = new LoginRequest();
            request.setDeviceId(AppUtils.randomNumberCheck(this));
            request.setDeviceSerial(AppUtils.shuffleDeviceId(this));
            request.setKeys(NetApplication.getAdManager().keyIndexes);
            request.setIds(NetApplication.getAdManager().keyOffsets);
            // signInClient is built in onCreate before initialize runs, so it exists here. The
            // result comes back asynchronously to handleGoogleResult with this prepared request.
            if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                signInClient.silentSignIn().addOnCompleteListener(task ->
                        SplashActivity.this.handleGoogleResult(request, task));
            } else {
                if (!AppPrefs.getUsername().equals("") && !AppPrefs.getPassword().equals("")) {
                    request.setPassword(AppPrefs.getPassword());
                    request.setUsername(AppPrefs.getUsername());
                    // Stored guest credentials are sent with login type "guest". The Google path
                    // instead sends an id token with type "google".
                    request.setLoginType("guest");
                    requestLogin(request);
                } else {
                    RegisterRequest request1 = new RegisterRequest();
                    request1.setNonce(AppUtils.randomString());
                    request1.setDeviceId(AppUtils.randomNumberCheck(this));
                    request1.setDeviceSerial(AppUtils.shuffleDeviceId(this));
                    request1.setKeys(NetApplication.getAdManager().keyIndexes);
                    request1.setIds(NetApplication.getAdManager().keyOffsets);
                    requestGuest(request1);
                }
            }
        }
    }

    /**
     * Final step of any accepted response, reached directly or from a promo dialog button. It
     * copies the limits, server id, token, extras and timeout into prefs and the ad manager,
     * caches the servers, and then sets both readiness flags.
     */
    private void applyConfig(AdConfig config){
        shortLimit = config.getSecondaryDisplayTimeout();
        longLimit = config.getDisplayTimeout();
        AppPrefs.setOurServerId(config.getServerId());
        NetApplication.getAdManager().applyToken(config.getToken());
        NetApplication.getAdManager().setExtras(config.getSkus());
        NetApplication.getAdManager().setTimeout(config.getTimeout());
        // cacheServers catches its own exceptions, so a bad server list still lets the flags be
        // set and launch go ahead.
        cacheServers(config);
        configReady = true;
        userReady = true;
        // If the animation is still playing, launch waits for the end listener. Otherwise the main
        // screen opens right here.
        tryLaunchMain("animate end");
    }

    /**
     * Passes the region value through AdIdResolver to get JSON and parses it with Gson as a list
     * of ServerGroup. The TypeToken is required because the generic List type is erased at
     * runtime.
     */
    private void cacheServers(AdConfig config) {
        try {
            AdIdResolver resolver = new AdIdResolver();
            Gson gson = new Gson();
            Type type = new TypeToken<List<ServerGroup>>() {}.getType();
            List<ServerGroup> groups = gson.fromJson(resolver.resolve(config.getSmServerRegion()), type);
            NetApplication.getAdManager().setServers(groups);
            // Sync uses the config's random flag and skip value, with the third argument fixed to
            // false.
            NetApplication.getAdManager().applyServerSync(config.isRandom(), config.getSyncSkip(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the main screen once the animation is over and the config (and, if required, the user) is loaded.
    private void tryLaunchMain(String reason) {
        // Also passes when the animation is not running, so an animation that never started or has
        // stopped does not block launch.
        if (animationDone || !animationView.isAnimating()) {
            // With isLoadAtSplash on, userReady is required as well; with it off, configReady
            // alone is enough. applyConfig sets both together, so either way launch follows as
            // soon as it runs.
            if (configReady && ((AppPrefs.isLoadAtSplash() && userReady) || !AppPrefs.isLoadAtSplash())) {
                // The extras are written on the shared intent just before it is started, so they
                // carry the limits from the config that was just applied.
                mainIntent.putExtra("app.bravavo.free.SHORT_LIMIT", shortLimit);
                mainIntent.putExtra("app.bravavo.free.LONG_LIMIT", longLimit);
                startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return here.
                finish();
            }
        }
    }


    /**
     * Completion handler for Google silent sign-in. getResult throws ApiException when the task
     * failed.
     */
    private void handleGoogleResult(LoginRequest request, Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                // On success the Google id token is sent instead of guest credentials, and the
                // login type becomes "google".
                request.setIdToken(account.getIdToken());
                request.setLoginType("google");
                requestLogin(request);
            } else {
                // A null account clears the stored credentials. The following startSignIn then
                // sees an empty username and registers a new guest.
                AppPrefs.setCredentials("", "", "");
                startSignIn();
            }
        } catch (ApiException e) {
            // A failure counts toward the shared ten-try limit. Once that is reached, the retry UI
            // is shown instead of calling again.
            if (retryCount < 10) {
                retryCount++;
                startSignIn();
            } else {
                retryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                statusText.setText(getString(R.string.RetryError));
            }
        }
    }
    /**
     * Static so promo dialog actions can call it, and it depends on appContext being set. It first
     * looks for a handler of the market URI that belongs to the com.android.vending package and
     * targets that activity directly. If none exists, it opens the web listing instead.
     */
    public static void openStoreListing(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        final PackageManager packMan = appContext.getPackageManager();
        List<ResolveInfo> resolvedApps = packMan.queryIntentActivities( intent, 0);
        boolean handleByPlayStore = false;
        for (ResolveInfo resolvedApp : resolvedApps) {
            String packageStr = resolvedApp.activityInfo.applicationInfo.packageName;
            if (packageStr.equals("com.android.vending")) {
                ComponentName playStoreComponentName = new ComponentName(
                        resolvedApp.activityInfo.applicationInfo.packageName,
                        resolvedApp.activityInfo.name
                );
                // The store is started in a new task, with the task reset and cleared above the
                // target, so it opens on the listing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(playStoreComponentName);
                appContext.startActivity(intent);
                handleByPlayStore = true;
                break;
            }
        }
        // Also reached when no activity at all resolves the market URI.
        if (!handleByPlayStore) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // The fallback intent has none of the flags above and no component, so the system
            // chooses any handler for the https link.
            appContext.startActivity(intent);
        }
    }
    /**
     * Resets retryCount to 0, which gives a full ten tries again. It then restores the loading UI,
     * restarts the API session and reruns sign-in from the stored prefs.
     */
    private void onRetryClicked(View x){
        retryCount = 0;
        statusText.setText(getString(R.string.FetchingVpnData));
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        ApiClient.restartSession();
        startSignIn();
    }

    /**
     * Sends the login call only while retryCount is below 10. At 10 or more it shows the retry UI
     * at once and makes no network call.
     */
    private void requestLogin(@NonNull LoginRequest request) {
        if (retryCount < 10) {
            ApiClient.getService().login(ClientInfo.getClientInfo(), 400000001, request).enqueue(new Callback<AdConfig>() {
                @Override
                public void onResponse(@NonNull Call<AdConfig> call, @NonNull Response<AdConfig> response) {
                    if (response.isSuccessful()) {
                        AdConfig config = response.body();
                        // A body is accepted only when it is present and its successful flag is
                        // set. It is saved on the ad manager before any dialog, so it is stored
                        // even if a forced dialog never lets the user through.
                        if (config != null && config.getSuccessful()) {
                            final AdConfig.Message message = config.getMessage();
                            NetApplication.getAdManager().saveAdConfig(config);
                            // A message with show set delays applyConfig until a dialog button is
                            // pressed. Without one, the config is applied at once.
                            if (message != null && message.isShow()) {
                                promoDialog = new PromoDialog(SplashActivity.this, message.getMode());
                                // A one-time message is checked in analyticsPrefs by its unique
                                // id. If it was already seen, the config is applied straight away
                                // and no dialog appears.
                                if (message.isOneTime()) {
                                    if (!analyticsPrefs.getBoolean(message.getUniqueId(), false)) {
                                        promoDialog.setDontShowAgain(message.isOneTime());
                                        promoDialog.setTitle(message.getTitle());
                                        promoDialog.setBody(message.getBody());
                                        // The action button opens the store listing for "app" or
                                        // the target URL for "url". Only for a message that is not
                                        // forced does it also dismiss the dialog and apply the
                                        // config. A forced message never applies it from here, so
                                        // launch does not happen through this button.
                                        View.OnClickListener one = x -> {
                                            if (message.getAction().equals("app")) {
                                                promoDialog.dismiss();
                                                openStoreListing(message.getTarget());
                                            } else if (message.getAction().equals("url")) {
                                                promoDialog.dismiss();
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getTarget())));
                                            }
                                            if (!message.isForce()) {
                                                promoDialog.dismiss();
                                                applyConfig(config);
                                            }
                                        };
                                        View.OnClickListener two = y -> {
                                            promoDialog.dismiss();
                                            applyConfig(config);
                                        };
                                        promoDialog.setButton(message.getButton(), one);
                                        // The close button is offered only for messages that are
                                        // not forced. Pressing it applies the config without
                                        // running the action.
                                        promoDialog.setCloseButton(!message.isForce(), two);
                                        promoDialog.show();
                                        // The seen mark is written when the dialog is shown, not
                                        // when a button is pressed. A one-time message therefore
                                        // stays hidden next time even if the app closes while it
                                        // is open.
                                        analyticsPrefs.edit().putBoolean(message.getUniqueId(), true).apply();
                                    } else {
                                        applyConfig(config);
                                    }
                                } else {
                                    // A message that is not one-time shows on every accepted
                                    // response, with the same two buttons.
                                    promoDialog.setDontShowAgain(message.isOneTime());
                                    promoDialog.setTitle(message.getTitle());
                                    promoDialog.setBody(message.getBody());
                                    View.OnClickListener one = y -> {
                                        if (message.getAction().equals("app")) {
                                            promoDialog.dismiss();
                                            openStoreListing(message.getTarget());
                                        } else if (message.getAction().equals("url")) {
                                            promoDialog.dismiss();
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getTarget())));
                                        }
                                        if (!message.isForce()) {
                                            promoDialog.dismiss();
                                            applyConfig(config);
                                        }
                                    };
                                    View.OnClickListener two = x -> {
                                        promoDialog.dismiss();
                                        applyConfig(config);
                                    };
                                    promoDialog.setButton(message.getButton(), one);
                                    promoDialog.setCloseButton(!message.isForce(), two);
                                    promoDialog.show();
                                }

                            } else {
                                applyConfig(config);
                            }
                        } else {
                                   // An unsuccessful response gets no automatic retry. When there
                                   // is no message to show, the retry button is shown.
                                   if(config!=null) {
                                       final AdConfig.Message message = config.getMessage();

                                       if (message != null && message.isShow()) {
                                           // Status and progress are hidden so only the dialog
                                           // remains. Its buttons can still apply this
                                           // unsuccessful config and lead to launch.
                                           statusText.setVisibility(View.GONE);
                                           progressBar.setVisibility(View.GONE);
                                           promoDialog = new PromoDialog(SplashActivity.this, message.getMode());
                                               promoDialog.setDontShowAgain(message.isOneTime());
                                               promoDialog.setTitle(message.getTitle());
                                               promoDialog.setBody(message.getBody());
                                               View.OnClickListener one = y -> {
                                                   if (message.getAction().equals("app")) {
                                                       promoDialog.dismiss();
                                                       openStoreListing(message.getTarget());
                                                   } else if (message.getAction().equals("url")) {
                                                       promoDialog.dismiss();
                                                       startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getTarget())));
                                                   }
                                                   if (!message.isForce()) {
                                                       promoDialog.dismiss();
                                                       applyConfig(config);
                                                   }
                                               };
                                               View.OnClickListener two = w -> {
                                                   promoDialog.dismiss();
                                                   applyConfig(config);
                                               };
                                               promoDialog.setButton(message.getButton(), one);
                                               promoDialog.setCloseButton(!message.isForce(), two);
                                               promoDialog.show();
                                           } else {
                                               // Pressing the retry button resets the counter and
                                               // runs the whole sign-in chain again.
                                               retryButton.setVisibility(View.VISIBLE);
                                               progressBar.setVisibility(View.INVISIBLE);
                                               statusText.setText(getString(R.string.RetryError));
                                           }

                                   }
                        }
                    } else {
                        // A non-2xx status counts as a failed try. The session is cleared and
                        // sign-in is rebuilt, which comes back to requestLogin or goes to
                        // requestGuest depending on the stored prefs.
                        retryCount++;
                        ApiClient.clearSession();
                        startSignIn();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AdConfig> call, @NonNull Throwable t) {
                    // A network or conversion failure takes the same counted retry path as a
                    // non-2xx status.
                    retryCount++;
                    ApiClient.clearSession();
                    startSignIn();
                }
            });
        } else {
            // Reached when the ten-try limit is already used up on entry. The user must press
            // retry to go on.
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setText(getString(R.string.RetryError));
        }
    }

    /**
     * Registers a new guest account. It follows the same flow as requestLogin, except that it
     * saves the returned credentials and also shows the reason as a toast for an unsuccessful
     * body.
     */
    private void requestGuest(@NonNull RegisterRequest request) {
        if (retryCount < 10) {
            ApiClient.getService().register(ClientInfo.getClientInfo(), 400000001, request).enqueue(new Callback<AdConfig>() {
                @Override
                public void onResponse(@NonNull Call<AdConfig> call, @NonNull Response<AdConfig> response) {
                    if (response.isSuccessful()) {
                        AdConfig config = response.body();
                        if (config != null && config.getSuccessful()) {
                            final AdConfig.Message message = config.getMessage();
                            NetApplication.getAdManager().saveAdConfig(config);
                            // Stores the server's username and user id together with the password
                            // held by the request. A later startSignIn that finds both username
                            // and password takes the guest login path instead of registering
                            // again.
                            AppPrefs.setCredentials(config.getUsername(), request.getPassword(), config.getUserId());
                            if (message != null && message.isShow()) {
                                promoDialog = new PromoDialog(SplashActivity.this, message.getMode());
                                if (message.isOneTime()) {
                                    if (!analyticsPrefs.getBoolean(message.getUniqueId(), false)) {
                                        promoDialog.setDontShowAgain(message.isOneTime());
                                        promoDialog.setTitle(message.getTitle());
                                        promoDialog.setBody(message.getBody());
                                        View.OnClickListener one = x -> {
                                            if (message.getAction().equals("app")) {
                                                promoDialog.dismiss();
                                                openStoreListing(message.getTarget());
                                            } else if (message.getAction().equals("url")) {
                                                promoDialog.dismiss();
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getTarget())));
                                            }
                                            if (!message.isForce()) {
                                                promoDialog.dismiss();
                                                applyConfig(config);
                                            }
                                        };
                                        View.OnClickListener two = y -> {
                                            promoDialog.dismiss();
                                            applyConfig(config);
                                        };
                                        promoDialog.setButton(message.getButton(), one);
                                        promoDialog.setCloseButton(!message.isForce(), two);
                                        promoDialog.show();
                                        analyticsPrefs.edit().putBoolean(message.getUniqueId(), true).apply();
                                    } else {
                                        applyConfig(config);
                                    }
                                } else {
                                    promoDialog.setDontShowAgain(message.isOneTime());
                                    promoDialog.setTitle(message.getTitle());
                                    promoDialog.setBody(message.getBody());
                                    View.OnClickListener one = y -> {
                                        if (message.getAction().equals("app")) {
                                            promoDialog.dismiss();
                                            openStoreListing(message.getTarget());
                                        } else if (message.getAction().equals("url")) {
                                            promoDialog.dismiss();
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getTarget())));
                                        }
                                        if (!message.isForce()) {
                                            promoDialog.dismiss();
                                            applyConfig(config);
                                        }
                                    };
                                    View.OnClickListener two = x -> {
                                        promoDialog.dismiss();
                                        applyConfig(config);
                                    };
                                    promoDialog.setButton(message.getButton(), one);
                                    promoDialog.setCloseButton(!message.isForce(), two);
                                    promoDialog.show();
                                }

                            } else {
                                applyConfig(config);
                            }
                        } else {
                            // A null body on a 2xx response ends here with no retry, no dialog and
                            // no retry UI.
                            if(config!=null) {
                                final AdConfig.Message message = config.getMessage();

                                if (message != null && message.isShow()) {
                                    statusText.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    promoDialog = new PromoDialog(SplashActivity.this, message.getMode());
                                    promoDialog.setDontShowAgain(message.isOneTime());
                                    promoDialog.setTitle(message.getTitle());
                                    promoDialog.setBody(message.getBody());
                                    View.OnClickListener one = y -> {
                                        if (message.getAction().equals("app")) {
                                            promoDialog.dismiss();
                                            openStoreListing(message.getTarget());
                                        } else if (message.getAction().equals("url")) {
                                            promoDialog.dismiss();
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getTarget())));
                                        }
                                        if (!message.isForce()) {
                                            promoDialog.dismiss();
                                            applyConfig(config);
                                        }
                                    };
                                    View.OnClickListener two = w -> {
                                        promoDialog.dismiss();
                                        applyConfig(config);
                                    };
                                    promoDialog.setButton(message.getButton(), one);
                                    promoDialog.setCloseButton(!message.isForce(), two);
                                    promoDialog.show();
                                } else {
                                    retryButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.INVISIBLE);
                                    statusText.setText(getString(R.string.RetryError));
                                }
                                // In this branch a non-null config always has its successful flag
                                // false, so the toast with the server's reason appears for every
                                // unsuccessful body, alongside the dialog or the retry UI.
                                if(!config.getSuccessful()){
                                    Toast.makeText(SplashActivity.this,config.getReason(),Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    } else {
                        // Same counted retry path as in requestLogin. The rebuilt request depends
                        // on whether credentials were stored before this call.
                        retryCount++;
                        ApiClient.clearSession();
                        startSignIn();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AdConfig> call, @NonNull Throwable t) {
                    // A network or conversion failure takes the same counted retry path.
                    retryCount++;
                    ApiClient.clearSession();
                    startSignIn();
                }
            });
        } else {
            // The try limit was reached before this call, so only the retry UI is shown.
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setText(getString(R.string.RetryError));
        }
    }

    /**
     * The order of steps matters. The layout must be set before initialize looks up views, and
     * signInClient and mainIntent must exist before initialize starts sign-in, which may use
     * either.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler(getMainLooper());
        setContentView(R.layout.activity_splash);
        networkMonitor = new NetworkMonitor(this);

        // Launch time in whole seconds since the epoch, narrowed to int.
        startTime = (int) (System.currentTimeMillis() / 1000);

        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        signInClient = GoogleSignIn.getClient(this, signInOptions);
        mainIntent = new Intent(SplashActivity.this, MainActivity.class);



        initialize();

    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Ads show only while a screen of the app is in front, so the flag is cleared as soon as
        // the splash leaves the foreground.
        NetApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the activityPaused call in onPause.
        NetApplication.activityResumed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this instance, so a newer splash that has already
        // replaced it keeps its value.
        if (appContext == this) setAppContext(null);
    }

    /**
     * Also called with null from onDestroy. openStoreListing needs a non-null value when it runs.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

}
