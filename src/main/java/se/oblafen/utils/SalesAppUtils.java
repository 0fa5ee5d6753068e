package se.oblafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

/**
 * Keyboard, network, device and time-span helpers.
 */
public class SalesAppUtils {

    private static final Random random = new Random();

    /**
     * A touch on any view under the given one that is not an EditText hides the keyboard.
     */
    public static void setupUI(View view, final Activity activity) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyBoard(activity);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }

    public static void hideKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when a network connection is up.
     */
    public static boolean ConnectionDetector(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "en" when the app's language is English, else "sv" (the same rule as the device language
     * checks elsewhere in the app).
     */
    public static String getAppLanguage(Context context, Resources res) {
        return res.getConfiguration().locale.getDisplayLanguage().equals("English") ? "en" : "sv";
    }

    /**
     * Logs the hash of the app's signing certificate, as the Facebook sign-in setup asks for it.
     */
    public static void printKeyHash(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            Log.e("KeyHash", "no key hash", e);
        }
    }

    /**
     * A random number from min up to, but not including, max.
     */
    public static int randInt(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /**
     * {hours, minutes, seconds} of a span, each at least two digits; hours run past 24.
     */
    public static String[] convertMStoHMS(long millis) {
        long[] hms = convertMStoHMSInSingleDigitLong(millis);
        return new String[]{String.format("%02d", hms[0]), String.format("%02d", hms[1]),
                String.format("%02d", hms[2])};
    }

    public static float[] convertMStoHMSInSingleDigit(long millis) {
        long[] hms = convertMStoHMSInSingleDigitLong(millis);
        return new float[]{hms[0], hms[1], hms[2]};
    }

    public static long[] convertMStoHMSInSingleDigitLong(long millis) {
        long seconds = millis / 1000;
        return new long[]{seconds / 3600, seconds / 60 % 60, seconds % 60};
    }

    /**
     * Time of day of the moment, e.g. "09:30 AM".
     */
    public static String convertMStoDate(long millis) {
        return new SimpleDateFormat("hh:mm a").format(new Date(millis));
    }

    /**
     * The local date of the moment, "yyyy-MM-dd" (no time).
     */
    public static String convertMillisToDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * The local date-time of the moment, "yyyy-MM-dd HH:mm:ss".
     */
    public static String convertMillisToTimeDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * Calendar days from one "yyyy-MM-dd" date to another, 0 for the same day. Both are read as GMT
     * dates so a daylight saving change between them cannot make a day shorter.
     */
    public static long getNumberOfDays(String fromDate, String toDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return (format.parse(toDate).getTime() - format.parse(fromDate).getTime()) / 86400000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    public static Date getFirstDayOfMonth(Date date) {
        return SalesAppCalenderUtils.getMonthStartEndDate(date)[0];
    }

    /**
     * Calendar months from one date's month to the other's, 0 within one month.
     */
    public static int getNumberOfMonthsBetweenDates(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }
}
