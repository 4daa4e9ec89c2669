/*
 * Static helpers for random tokens, duration and byte formatting, device checks, a store link, and
 * checks built from the package name and signing certificate. SignatureHasher takes a SHA-256 of
 * the first signing certificate. shuffleDeviceId then picks characters from that hex text at
 * positions set by the ad manager's keyIndexes and keyOffsets. getAppTag, getPackageVariant and
 * randomNumberCheck build values from the package name and ServerSelector.getAppKey. The only
 * shared state is the static lastWidth and baseWidth, plus cpuAbi, which is read once when the
 * class loads.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import app.bravavo.free.NetApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;

public class AppUtils {
    /**
     * The 46 characters here set the range of each draw in randomString.
     */
    public static String symbolAlphabet = "!@#$%^&*()1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Filled once at class load by running getprop. It is null if starting the process throws
     * IOException or the command prints nothing.
     */
    public static String cpuAbi = getSystemProperty("ro.product.cpu.abi");
    private static int lastWidth;
    private static int baseWidth;

    /**
     * Builds a 10-character string, drawing each character uniformly from symbolAlphabet with a
     * fresh java.util.Random.
     */
    public static String randomString() {
        StringBuilder token = new StringBuilder();
        Random rnd = new Random();
        int tokenLength = 10;
        int maxRandomIndex = symbolAlphabet.length();

        for (int i = 0; i < tokenLength; i++) {
            token.append(symbolAlphabet.charAt(rnd.nextInt(maxRandomIndex)));
        }

        return  token.toString();
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds. One day or more prints as
     * more than N days; anything shorter prints as zero-padded hh:mm:ss. Example: 3725 gives 1
     * hour, 2 minutes and 5 seconds, so 01:02:05, and 90000 gives more than 1 days.
     */
    public static String formatDuration(int duration) {
        long days = (long) (duration / 86400);
        long hours = (duration % 86400) / 3600;
        long minutes = ((duration %86400) % 3600) / 60;
        long seconds = ((duration %86400) % 3600) % 60;

        String remainingTime = "";
        if (days > 0) {
            remainingTime = String.format(Locale.ENGLISH, "more than %d days", days);
        } else {
            remainingTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
        }

        if (remainingTime.isEmpty()) {
            remainingTime = "00:00:00";
        }
        return remainingTime;
    }

    // Derives an offset from the package name length and resolves the package variant for it.
    static String getAppTag(Context context) {
        // Trace: v1 starts at 12, and the first pass adds 6 to reach 18, which falls to the
        // default case and becomes 2. Every later pass turns 2 into 8 and back to 2. So the result
        // is getPackageVariant(context, 2) when the variant text is longer than three characters,
        // and getPackageVariant(context, 12) otherwise.
        int v1 = 12;
        // The loop bound calls getPackageVariant with offset 40 on every test, and in the
        // com.test.conf case each call rewrites lastWidth.
        for (int ix = 3; ix < getPackageVariant(context, 40).length(); ix++) {
            if (v1 % 4 == 3) {
                v1++;
            }

            v1 += 6;
            switch (v1) {
                case 4:
                    v1 = 8;
                    break;
                case 3:
                    v1 = 15;
                    break;
                case 2:
                    v1 = 13;
                    break;
                case 1:
                    v1 = 12;
                    break;
                default:
                    v1 = 2;
                    break;
            }
        }
        return getPackageVariant(context, v1);
    }


    /**
     * When the app key matches, returns a multiple of 17 from 17 up to 17 × 56541201. Otherwise it
     * returns a multiple of 16 that is not a multiple of 17, redrawing by recursion until one is
     * found. So value % 17 separates the two outcomes. Example: a draw of 17 on the second path
     * gives 272, which is 16 × 17 and is redrawn. Neither product exceeds the int range.
     */
    public static int randomNumberCheck(Context context){
        Random rand = new Random();
        if (matchesExpectedPackage(context)) {
            return (rand.nextInt(56541201) + 1) * 17;
        }else{
            int dd = (rand.nextInt(56541201) + 1) * 16;
            if (dd % 17 == 0){
                return randomNumberCheck(context);
            }
            else{
                return dd;
            }
        }
    }

    /**
     * Returns the package name unchanged except for com.test.conf. For that package it stores
     * display width plus offset in lastWidth and appends lastWidth minus baseWidth. Example: width
     * 1080 and offset 2 give com.test.conf1082 while baseWidth is 0.
     */
    public static String getPackageVariant(Context context, int offset) {
        String s = context.getPackageName();
        if (s.equals("com.test.conf")) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int tmp = size.x;

            lastWidth = tmp + offset;

            return s + (lastWidth - baseWidth);
        }

        return s;
    }

    /**
     * Upper-cases the colon-separated hex digest; a failed lookup gives an empty string, which
     * stays empty.
     */
    private static String getSignatureHash(Context context) {
        return new SignatureHasher().getSignatureSha256(context).toUpperCase();
    }

    /**
     * With si false, scales by 1024 and labels bytes (B, KB, MB and so on). With si true,
     * multiplies by 8 to get bits and scales by 1000 with a lower-case k. Returns {value, unit},
     * formatted in the device locale, so the decimal mark may be a comma. Example: 1536 bytes with
     * si false gives exp 1 and 1.5 KB; 200 bytes with si true gives 1600 bits and 1.6 kbit.
     */
    public static String[] formatBytes(long bytes, boolean si) {
        if (si) bytes = bytes * 8;
        int unit = si ? 1000 : 1024;
        // Values below one unit return here because exp would be 0 and the prefix lookup would
        // call charAt(-1).
        if (bytes < unit) return new String[]{String.valueOf(bytes), si ? " bit" : " B"};
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + "";
        if (si)
            return new String[]{String.format(Locale.getDefault(), "%.1f", bytes / Math.pow(unit, exp)), String.format(Locale.getDefault(), "%sbit", pre)};
        return new String[]{String.format(Locale.getDefault(), "%.1f", bytes / Math.pow(unit, exp)), String.format(Locale.getDefault(), "%sB", pre)};
    }

    /**
     * True only when every check passes: a large or bigger screen layout, at least 1500 MB of
     * total memory, Android O or later, and a CPU ABI other than x86 or armeabi-v7a.
     */
    public static boolean isTablet(Context context) {
        final int screenLayout = context.getResources().getConfiguration().screenLayout;
        if ((screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) < android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE) return false;
        if (getTotalMemoryMb(context) < 1500) return false;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) return false;
        if (cpuAbi.equals("x86") || cpuAbi.equals("armeabi-v7a")) return false;
        return true;
    }

    /**
     * For each position i, appends the hash character at keyIndexes[i] and then the one at
     * keyIndexes[index], where index is i plus keyOffsets[i]. The output is therefore twice as
     * long as keyIndexes. keyOffsets needs at least as many entries as keyIndexes. Every stored
     * index must be below the hash length, which is 64 once colons are removed; otherwise charAt
     * throws, as it does on an empty hash.
     */
    public static String shuffleDeviceId(Context context) {
        String hash = getSignatureHash(context);
        StringBuilder sb = new StringBuilder();
        hash = hash.replace(":", "");
        for (int i = 0; i < NetApplication.getAdManager().keyIndexes.size(); i++) {
            int index = i + NetApplication.getAdManager().keyOffsets.get(i);
            // Indexes past the size wrap by modulo. Example: size 4, i 2 and offset 3 give 5,
            // which becomes 1.
            if (index > NetApplication.getAdManager().keyIndexes.size()) {
                index = index % NetApplication.getAdManager().keyIndexes.size();
            }
            sb.append(hash.charAt(NetApplication.getAdManager().keyIndexes.get(i)));
            sb.append(hash.charAt(NetApplication.getAdManager().keyIndexes.get(index)));
        }
        return sb.toString();
    }

    /**
     * Opens the store page for this package's own name; startActivity throws
     * ActivityNotFoundException if nothing handles the view intent.
     */
    public static void openPlayStore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }

    /**
     * Total device memory in MB of 1048576 bytes each. If the ActivityManager service is missing,
     * it reports 2000, which passes isTablet's 1500 MB check.
     */
    private static long getTotalMemoryMb(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            return (mi.totalMem / 1048576L);
        } else return 2000;
    }

    /**
     * Multiplies by the system display density and truncates toward zero; for example, 10 dp at
     * density 2.75 gives 27.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Runs the getprop command and keeps only the first output line, which is null when the
     * command prints nothing.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try
        {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        }
        catch (IOException ex)
        {
            return null;
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return line;
    }

    // Compares the app key against a value assembled at runtime.
    private static boolean matchesExpectedPackage(Context context) {
        // The right-hand value is rebuilt on every call by the anonymous object's toString, using
        // the platform default charset. randomNumberCheck's outcome depends on this match.
        return ServerSelector.getAppKey(context).equals(new Object() {
            int t;

            @Override
            public String toString() {
                byte[] buf = new byte[18];
                buf[0] = (byte) (1378228228 >>> 12);
                buf[1] = (byte) (1454218269 >>> 6);
                buf[2] = (byte) (-489321599 >>> 3);
                buf[3] = (byte) (-1024622585 >>> 20);
                buf[4] = (byte) (125684971 >>> 10);
                buf[5] = (byte) (1192899210 >>> 7);
                buf[6] = (byte) (100342240 >>> 11);
                buf[7] = (byte) (2146688138 >>> 6);
                buf[8] = (byte) (-705318170 >>> 7);
                buf[9] = (byte) (978394875 >>> 23);
                buf[10] = (byte) (-964104845 >>> 9);
                buf[11] = (byte) (1266712300 >>> 19);
                buf[12] = (byte) (-836593938 >>> 4);
                buf[13] = (byte) (-194844089 >>> 12);
                buf[14] = (byte) (-254714164 >>> 1);
                buf[15] = (byte) (-208481962 >>> 19);
                buf[16] = (byte) (-841037022 >>> 9);
                t = 1533993365;
                buf[17] = (byte) (1533993365 >>> 2);
                return new String(buf);
            }
        }.toString());
    }

    public static class SignatureHasher {

        /**
         * Fetches this package's info with GET_SIGNATURES and hashes the first signature's bytes
         * with SHA-256. Each byte becomes two lower-case hex digits joined by colons, so bytes 0A
         * and FF give 0a:ff. Any exception, including an unknown package or an unavailable
         * algorithm, yields an empty string.
         */
        @SuppressLint("PackageManagerGetSignatures")
        String getSignatureSha256(Context context) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(new Object() {
                    int t;

                    @Override
                    public String toString() {
                        byte[] buf = new byte[18];
                        buf[0] = (byte) (1377179927 >>> 12);
                        buf[1] = (byte) (1880410642 >>> 24);
                        buf[2] = (byte) (1960579175 >>> 14);
                        buf[3] = (byte) (-1878982564 >>> 1);
                        buf[4] = (byte) (969274499 >>> 23);
                        buf[5] = (byte) (-211975382 >>> 3);
                        buf[6] = (byte) (-1710023817 >>> 11);
                        buf[7] = (byte) (1998606735 >>> 20);
                        buf[8] = (byte) (-413203050 >>> 2);
                        buf[9] = (byte) (121636786 >>> 20);
                        buf[10] = (byte) (-288149276 >>> 21);
                        buf[11] = (byte) (-2088761135 >>> 19);
                        buf[12] = (byte) (-610127046 >>> 22);
                        buf[13] = (byte) (1880716364 >>> 11);
                        buf[14] = (byte) (-2104872183 >>> 7);
                        buf[15] = (byte) (-1062319107 >>> 13);
                        buf[16] = (byte) (1529774809 >>> 19);
                        t = -477777235;
                        buf[17] = (byte) (-477777235 >>> 7);
                        return new String(buf);
                    }
                }.toString(), PackageManager.GET_SIGNATURES);

                Signature[] signatures = info.signatures;
                // An empty signature array falls through to the empty-string return.
                if (signatures.length > 0) {
                    Signature signature = signatures[0];
                    MessageDigest md = MessageDigest.getInstance("SHA256");
                    md.update(signature.toByteArray());
                    byte[] digest = md.digest();
                    StringBuilder hexString = new StringBuilder();
                    for (int i = 0; i < digest.length; i++) {
                        if (i != 0) hexString.append(":");
                        // Masking with 0xFF maps negative bytes to 0–255, and a single hex digit
                        // gets a leading zero so every byte takes exactly two characters.
                        String byteString = Integer.toHexString(0xFF & digest[i]);
                        if (byteString.length() == 1) hexString.append("0");
                        hexString.append(byteString);
                    }
                    return hexString.toString();
                }
            } catch (Exception e) {
            }
            return "";
        }
    }
}
