/*
 * Static helpers shared across the app: a repeating-key XOR cipher wrapped in Base64, date parsing
 * and relative-date formatting, comma-separated integer list editing, JSON builders and Firebase
 * snapshot conversion, URL extraction, theme color lookup, and view utilities such as toasts, the
 * soft keyboard, glow bitmaps and rounded paths. The methods keep no per-call state; the mutable
 * statics are a boolean flag written by setEnabled, and the theme helpers read and write the
 * UserData singleton. Several groups build on one another. The relative-date formatters all rely
 * on daysBetween, the CSV editors on parseIntArray and joinInts, optDate on parseIsoDateTime, and
 * optJsonObject on getJsonObjectIndexed.
 */
package com.hello.hello.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.ColorTheme;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RPersonaCategories;
import com.hello.hello.registration.a_guest_mode.PersonaCategory;
import com.hello.hello.service.UserData;
import com.hello.hello.store.util.Base64DecoderException;
import com.hello.hello.store.util.Base64Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class name and no instance is needed.
 */
public class CommonUtils
{
    /**
     * Tag used by the Log calls and by Fault.logError in the JSON and snapshot helpers below.
     */
    private static final String logTag = "q";

/*Base 64*/

    public static String xorDecryptBase64(String base64String, String key)
        throws Base64DecoderException
    {
        // Base64-decodes the input, XORs each byte with the key bytes cycled from the start, and
        // builds a String with the platform default charset. XOR is its own inverse, so text made
        // by xorEncryptToHex with the same key comes back unchanged. The key must be non-empty,
        // because xorBytes takes the index modulo the key length and a zero length throws
        // ArithmeticException.
        return new String(xorBytes(base64Decode(base64String), key.getBytes()));
    }

    public static String xorEncryptToHex(String string, String key)
    {
        // The result is Base64 text of the XORed bytes, not hex, with whitespace stripped.
        // xorDecryptBase64 with the same key reverses it, since both sides encode and decode with
        // the default charset.
        return base64Encode(xorBytes(string.getBytes(), key.getBytes()));
    }

    private static byte[] base64Decode(String base64String) throws Base64DecoderException
    {
        return Base64Util.decode(base64String);
    }

    /**
     * The output has the input's length and the key repeats across it: with a 3-byte key, input
     * byte 4 is XORed with key byte 1 (4 % 3). Applying it twice with the same key restores the
     * original bytes.
     */
    private static byte[] xorBytes(byte[] array, byte[] key)
    {
        byte[] results = new byte[array.length];
        for (int i = 0; i < array.length; i++)
        {
            results[i] = (byte) (array[i] ^ key[i % key.length]);
        }
        return results;
    }

    private static String base64Encode(byte[] array)
    {
        // Removes every whitespace character from the encoder's output, so the returned text is
        // one unbroken token that can sit inside a URL or JSON field.
        return Base64Util.encode(array).replaceAll("\\s", "");
    }

    /**
     * Process-wide flag written by setEnabled; every caller shares the one value.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled)
    {
        CommonUtils.enabled = enabled;
    }


/*--------------------Time Functions--------------------*/
    public static String timeAgo(Date pastDate)
    {
        // Counts whole calendar days by truncating both dates to midnight in the default time
        // zone, then stepping the past date forward one day at a time until it is no longer before
        // today. A future date leaves the count at 0. The same day gives an elapsed-time label,
        // one day gives "yesterday", and older dates give a lowercased month and day.
        Date currentDate = new Date();

        Calendar pastCal = Calendar.getInstance();
        pastCal.setTime(pastDate);
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDate);

        clearTimeOfDay(pastCal);
        clearTimeOfDay(currentCal);

        int dayDifference = 0;

        // The loop advances pastCal itself, so after it ends pastCal holds today's date rather
        // than the original one. Its cost grows with the gap: a date ten years back takes about
        // 3650 iterations.
        while (pastCal.before(currentCal))
        {
            pastCal.add(Calendar.DATE, 1);
            dayDifference ++;
        }

        if (dayDifference == 0)
        {
            // Within the same day the exact millisecond gap picks the unit, and integer division
            // truncates: 119 seconds gives "1 minute" and 7199 seconds gives "1 hour".
            long milliseconds = pastDate.getTime();

            // compute the difference in milliseconds
            long timeDiff = currentDate.getTime() - milliseconds;

            long seconds = timeDiff / 1000L;
            long minutes = timeDiff / (60L * 1000L);
            long hours = timeDiff / (60L * 60L * 1000L);

            // A later time today makes the gap negative, so it also reads "now".
            if (seconds <= 0L)
            {
                return "now";
            }
            else if (seconds < 60L)
            {
                return String.format("%d %s", seconds, seconds > 1L ? "seconds" : "second");
            }
            else if (minutes < 60L)
            {
                return String.format("%d %s", minutes, minutes > 1L ? "minutes" : "minute");
            }
            else if (hours < 24L)
            {
                return String.format("%d %s", hours, hours > 1L ? "hours" : "hour");
            }
            else
            {
                return "";
            }
        }
        else if (dayDifference == 1)
        {
            return "yesterday";
        }
        else
        {
            boolean sameYear = (pastCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR));
            SimpleDateFormat dateFormat;
            if (sameYear)
            {
                dateFormat = new SimpleDateFormat("MMM d", Locale.US);
            }
            else
            {
                dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            }
            // toLowerCase uses the default locale here. With the US pattern, 5 March prints as
            // "Mar 5" and is returned as "mar 5".
            return dateFormat.format(pastDate).toLowerCase();
        }
    }

    /**
     * Returns null for null, empty or unparseable text rather than throwing, and the day-only
     * pattern yields midnight in the default time zone. DateFormat.parse reads from the start and
     * ignores trailing text, so "2020-01-05xyz" still parses. The formatter is lenient by default,
     * so an out-of-range month rolls over into the next year.
     */
    public static Date parseDate(String dateString)
    {
        Date date = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try
        {
            if (!TextUtils.isEmpty(dateString))
            {
                date = dateFormat.parse(dateString);
            }
        }
        catch (ParseException ignored) { }

        return date;
    }

    /**
     * Tries the full UTC timestamp with milliseconds first, such as "2020-01-05T10:20:30.000Z",
     * and falls back to a bare date. Because the zone stays UTC, "2020-01-05" becomes midnight UTC
     * rather than local midnight. A timestamp without milliseconds fails the first pattern; the
     * second then reads only its date prefix, so its time of day is dropped. Null is returned when
     * both attempts fail.
     */
    public static Date parseIsoDateTime(String dateString)
    {
        Date date = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try
        {
            date = dateFormat.parse(dateString);
        }
        catch (ParseException ignored) { }

        if (date == null)
        {
            // applyPattern reuses the same formatter, so the UTC zone set above still applies to
            // the fallback.
            dateFormat.applyPattern("yyyy-MM-dd");
            try
            {
                date = dateFormat.parse(dateString);
            }
            catch (ParseException ignored) { }
        }

        return date;
    }

    /**
     * Writes the exact pattern that parseIsoDateTime tries first, in UTC, so the output parses
     * back to the same instant to the millisecond.
     */
    public static String formatIsoDateTime(Date date)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormat.format(date);
    }

    /**
     * Formats in the default time zone with US month abbreviations, for example "Jan 5, 2020", and
     * keeps the original capitalization.
     */
    public static String formatMediumDate(Date date)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        return dateFormat.format(date);
    }

    /**
     * The tier comes from the calendar-day gap that daysBetween returns, not from elapsed hours,
     * so 23:59 yesterday viewed at 00:01 today still reads "yesterday". A future date gives a
     * negative count and falls into the today branch. The whole result is lowercased, giving for
     * example "fri, jul 8, 5:34 pm".
     */
    public static String formatRelativeDateTime(Date date)
    {
        String time = "";
        SimpleDateFormat dateFormat;

        // Safety check
        if (date == null)
        {
            return "";
        }

        // Need to compute days between date and today.
        Date now = new Date(System.currentTimeMillis());
        int daysAgo = daysBetween(now, date);

        // Any date greater than or equal to 1 year (365 days) gets (month day, year, time)
        if (daysAgo >= 365) {
            dateFormat = new SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.US);
        }
        // A week ago or more gets (day-of-week, month day, time) e.g. Fri, Jul 8, 5:34 PM
        else if (daysAgo >= 7) {
            dateFormat = new SimpleDateFormat("EEE, MMM d, h:mm a", Locale.US);
        }
        // It was some day this week. Show the name of that day and the time. e.g. Friday, 5:34 PM
        else if (daysAgo > 1) {
            dateFormat = new SimpleDateFormat("EEEE, h:mm a", Locale.US);
        }
        // Yesterday
        else if (daysAgo == 1) {
            time = "yesterday, ";
            dateFormat = new SimpleDateFormat("h:mm a", Locale.US);
        }
        // Today
        else {
            time = "today ";
            dateFormat = new SimpleDateFormat("h:mm a", Locale.US);
        }

        // Only the yesterday and today branches set a prefix; the other tiers start from the empty
        // string.
        time += dateFormat.format(date);

        return time.toLowerCase(Locale.US);
    }

    /*
    * Formats a date relative to today.
    * */
    public static String formatShortDate(Date date)
    {
        // Unlike formatRelativeDateTime, "Yesterday" and "Today" return early and keep their
        // capitals, while the other tiers are lowercased. A future date also yields "Today". The
        // two-to-six-day tier includes the time of day, for example "friday, 5:34 pm", while the
        // older tiers omit it.
        String dateFormatted = "";
        SimpleDateFormat dateFormat;

        if (date == null)
        {
            return "";
        }

        Date now = new Date(System.currentTimeMillis());
        int daysAgo = daysBetween(now, date);

        // Any date greater than or equal to 1 year (365 days) gets (month day, year).
        if (daysAgo >= 365)
        {
            dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        }
        // A week ago or more gets (day-of-week, month day) e.g. Fri, Jul 8
        else if (daysAgo >= 7)
        {
            dateFormat = new SimpleDateFormat("EEE, MMM d", Locale.US);
        }
        // It was some day this week. Show the name of that day.
        // (note not a month day). e.g. Friday, 5:34 PM
        else if (daysAgo > 1)
        {
            dateFormat = new SimpleDateFormat("EEEE, h:mm a", Locale.US);
        }
        // Yesterday
        else if (daysAgo == 1)
        {
            return "Yesterday";
        }
        // Today
        else
        {
            return "Today";
        }

        dateFormatted += dateFormat.format(date);

        return dateFormatted.toLowerCase(Locale.US);
    }

    /**
     * Formats a date relative to right now so we can know whether to use the text
     * "today" or "yesterday". Works by comparing date to right now in days.
     * Logic relies on milliseconds.
     */
    public static String formatLocalizedDate(Context context, Date date)
    {

        // The date must be non-null, because it goes straight to daysBetween and getTime. The
        // yesterday, now, minutes-ago and hours-ago labels come from string resources, while the
        // other tiers use fixed US patterns and are not lowercased.
        SimpleDateFormat df;
        // Need to compute days between date and today.
        Date now = new Date();
        int daysAgo = daysBetween(now, date);

        // Any date greater than or equal to 1 year (365 days) gets (day/month/year).
        if (daysAgo >= 365) {
            df = new SimpleDateFormat("dd/MM/yy", Locale.US);
        }
        // More than a day ago gets (month day).
        else if (daysAgo > 1)
        {
            df = new SimpleDateFormat("MMM d", Locale.US);
        }
        // Yesterday
        else if (daysAgo == 1)
        {
            return ResourceHelper.from(context).getString(R.string.ios_datestring_yesterday);
        }
        // Today
        else
        {
            // For today, secondsAgo picks the label. Sixty seconds or less, including a later time
            // today that gives a negative value, reads "now". From 61 to 3599 seconds gives
            // minutes, and from 3600 to 14399 gives whole hours rounded down, so 9000 seconds is 2
            // hours. Four hours or more falls back to a clock time such as "5:34 PM".
            final long msInASecond = 1000;
            final long secInAHour = 3600;
            long secondsAgo = (now.getTime() - date.getTime()) / msInASecond;

            if (secondsAgo < secInAHour * 4)
            {
                if (secondsAgo >= secInAHour)
                {
                    int hoursAgo = (int) (secondsAgo / secInAHour);
                    int stringId = hoursAgo == 1 ? R.string.datestring_hr_ago : R.string.datestring_hrs_ago;
                    return ResourceHelper.from(context).formatString(stringId, hoursAgo);
                }
                else if (secondsAgo > 60) {
                    int minutesAgo = (int) (secondsAgo / 60);
                    int stringId = minutesAgo == 1 ? R.string.datestring_min : R.string.datestring_mins;
                    return ResourceHelper.from(context).formatString(stringId, minutesAgo);
                }
                else {
                    return ResourceHelper.from(context).getString(R.string.ios_datestring_now);
                }
            } else {
                df =  new SimpleDateFormat("h:mm a", Locale.US);
            }
        }

        return df.format(date);
    }

    public static String getTimeOfDayGreeting()
    {
        // Uses the device's local hour. Hours 3 to 11 are morning and 12 to 17 are afternoon.
        // Everything from 18 through 2 counts as evening, so hour 1 also gives the evening string.
        int precomputedHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        String timeOfDay;
        if (precomputedHour >= 3 && precomputedHour < 12)
        {
            timeOfDay = ResourceHelper.fromApplication().getString(R.string.common_morning);
        }
        else if (precomputedHour >= 12 && precomputedHour < 18)
        {
            timeOfDay = ResourceHelper.fromApplication().getString(R.string.common_afternoon);
        }
        else
        {
            timeOfDay = ResourceHelper.fromApplication().getString(R.string.common_evening);
        }

        return timeOfDay;
    }

    /**
     * Returns true when checkDate falls on or before midnight of the same calendar day, the given
     * number of years before fromDate. With fromDate noon on 22 April 2011 and 18 years, the
     * cutoff is 22 April 1993 at midnight, so 21 April 1993 passes and 23 April 1993 fails. set is
     * lenient, so 29 February with a non-leap target year rolls over to 1 March.
     */
    public static boolean isWithinYears(final Date checkDate, int years, final Date fromDate)
    {
        // Last allowed date, e.g. noon 4/22/2011 - 18yrs = 12am 4/22/1993
        Calendar gregorian = Calendar.getInstance();
        gregorian.setTime(fromDate);
        int year = gregorian.get(Calendar.YEAR);
        int month = gregorian.get(Calendar.MONTH);
        int day = gregorian.get(Calendar.DATE);

        Calendar middleOfNight = Calendar.getInstance();
        // set does not touch the millisecond field, so the cutoff carries the current time's
        // milliseconds rather than zero.
        middleOfNight.set((year - years), month, day, 0, 0, 0);

        // decide if the date is within the boundaries
        Date oldestDate = middleOfNight.getTime();
        return checkDate.before(oldestDate) || checkDate.equals(oldestDate);
    }

    /**
     * Mutates and returns the same Calendar so calls can be chained. The date fields and the time
     * zone are left as they were.
     */
    private static Calendar clearTimeOfDay(Calendar cal)
    {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Works on a fresh default-zone calendar, so the caller's Date is never modified.
     */
    private static Calendar startOfDayCalendar(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return clearTimeOfDay(calendar);
    }

    /**
     * Both dates are truncated to midnight first, so only calendar days count. For example, 23:00
     * yesterday and 01:00 today differ by 1, even though only two hours separate them.
     */
    public static int daysBetween(Date date1, Date date2)
    {
        Calendar calendar1 = startOfDayCalendar(date1);
        Calendar calendar2 = startOfDayCalendar(date2);

        // The result is positive when date1 is the later day. For example, daysBetween(today,
        // three days ago) is 3, and a future date2 gives a negative count. Rounding absorbs the
        // hour gained or lost across a daylight-saving change.
        long diff = calendar1.getTimeInMillis() - calendar2.getTimeInMillis();
        return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Calendar.equals compares the instant and also settings such as time zone and leniency. Both
     * calendars come from getInstance, so those settings match and the result depends only on
     * whether both truncate to the same midnight.
     */
    public static boolean isToday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        clearTimeOfDay(calendar);

        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        clearTimeOfDay(now);

        return calendar.equals(now);
    }


/*--------------------Converter Functions--------------------*/
    public static int colorToRgb(int color)
    {
        // Drops the alpha channel and keeps the 24-bit RGB value. The fields do not overlap, so
        // addition acts like OR: 0x80FF8000 becomes 0xFF8000, which is 16744448.
        return (Color.red(color) << 16) + (Color.green(color) << 8) + Color.blue(color);
    }

    /*
     * Return the domain part of a url and put it in parenthesis.
     * Ex: "http://example.com/stuff/here"
     * becomes: "(example.com)"
     * */
    public static String extractDomain(String url)
    {
        // A null url returns an empty string, but an empty url skips the block below and returns
        // "()".
        if (url == null)
        {
            return "";
        }

        if (url.length() > 0)
        {
            // remove all of this, then extract domain [http(s)://]www.example.com[/stuff]
            if (url.contains("http://www.") || url.contains("https://www.") || url.contains("www."))
            {
                url = url.substring(url.indexOf(".") + 1);
            }
            else if (url.contains("https://") || url.contains("http://"))
            {
                url = url.substring(url.indexOf("/") + 2);
            }
            // Keeps everything before the first remaining slash, or the whole string when none is
            // left.
            int index = url.indexOf("/");
            if (index == -1)
            {
                index = url.length();
            }

            url = url.substring(0, index);
        }

        return "(" + url + ")";
    }

    /** Tag that FragmentPagerAdapter gives the fragment at the given position. */
    public static String fragmentPagerTag(int viewId, int position)
    {
        // For example, view id 7 and position 2 give "android:switcher:7:2", which can be passed
        // to findFragmentByTag to find that page's fragment.
        return "android:switcher:" + viewId + ":" + position;
    }



/*--------------------ID Functions--------------------*/

    /** Count the number of occurrences of val in array */
    public static int countOccurrences(int[] array, int val) {
        // A null array counts as zero occurrences instead of throwing.
        if (array == null) {
            return 0;
        }

        int occurrences = 0;
        for (int i : array) {
            if (i == val) {
                occurrences += 1;
            }
        }

        return occurrences;
    }

    /**
     * Wraps the collection under a single key, so key "ids" with [1, 2] gives {"ids":[1,2]}. Any
     * JSONException is rethrown unchecked as IllegalArgumentException, so callers need no checked
     * handler.
     */
    public static String buildJsonCollection(String key, Collection collection)
    {
        try
        {
            return new JSONObject()
                    .put(key, new JSONArray(collection))
                    .toString();
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException("Failed to build json. OH NOES :'(", e);
        }
    }

    /**
     * Same shape as buildJsonCollection, but the primitive int array goes through JSONArray's
     * array constructor, which reads it element by element.
     */
    public static String buildJsonIntArray(String key, int[] array)
    {
        try
        {
            return new JSONObject()
                .put(key, new JSONArray(array))
                .toString();
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException("Failed ot build json. OH NOES :'(\n Either null key or null array.", e);
        }
    }

    public static String buildJsonStringArray(String key, String[] array)
    {
        try
        {
            return new JSONObject()
                    .put(key, new JSONArray(array))
                    .toString();
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException("Failed to build json. OH NOES :'(", e);
        }
    }

    /**
     * Returns null rather than an empty array for null or empty input. String.split drops trailing
     * empty entries, so "a,b," gives [a, b], while ",a" keeps a leading empty entry.
     */
    public static String[] splitCsv(String csv)
    {
        if (TextUtils.isEmpty(csv))
        {
            return null;
        }

        return csv.split(",");
    }

    /**
     * Returns a new, growable list in every case, including an empty one for null or empty input.
     * Arrays.asList alone would be fixed-size.
     */
    public static ArrayList<String> splitCsvToList(String csv)
    {
        String[] array = splitCsv(csv);
        if (array == null)
        {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(array));
    }

    /**
     * Each element is written with its toString, so [3, 1] gives "3,1".
     */
    public static <T> String joinList(List<T> list)
    {
        return TextUtils.join(",", list);
    }

    /**
     * Null or empty input gives "". Otherwise the first value is appended alone and each later
     * value is preceded by the delimiter, so [1, 2, 3] with "," gives "1,2,3" with no leading or
     * trailing delimiter.
     */
    public static String joinInts(String delim, int[] array)
    {
        if (array == null || array.length == 0)
        {
            return "";
        }

        // Pre-size assuming about 5 characters per value plus delimiters.
        StringBuilder builder = new StringBuilder((array.length * 5) + (array.length -1));
        builder.append(array[0]);

        for (int i = 1; i < array.length; i++)
        {
            builder.append(delim).append(array[i]);
        }

        return builder.toString();
    }

    /**
     * Sorts numerically and keeps duplicates, so "5,1,3,1" becomes "1,1,3,5". Empty input yields
     * "", and any non-numeric entry makes parseIntArray throw NumberFormatException.
     */
    public static String sortIdList(String csvList)
    {
        String sortedList = "";
        int[] array = parseIntArray(csvList);

        if (array == null)
        {
            return "";
        }

        Arrays.sort(array);

        for (int j = 0; j < array.length; j++)
        {
            if (j > 0)
            {
                sortedList += ",";
            }
            sortedList += String.valueOf(array[j]);
        }

        return sortedList;
    }


    /**
     * Strict parse: null or empty text gives an empty array. Any entry that is not a plain integer
     * throws NumberFormatException, including an empty one from ",," or one with a space such as "
     * 2". TextUtils.split keeps trailing empty strings, unlike String.split, so "1,2," also
     * throws.
     */
    @SuppressWarnings("ConstantConditions")
    public static int[] parseIntArray(String text)
    {
        if (TextUtils.isEmpty(text))
        {
            return new int[0];
        }

        String[] array = TextUtils.split(text, ",");
        int[] intArray = new int[array.length];

        for (int i = 0; i < array.length; i++)
        {
            intArray[i] = Integer.parseInt(array[i]);
        }

        return intArray;
    }

    /**
     * Removes one leading and one trailing comma, then silently skips any entry that fails to
     * parse. For example, ",1,x,,3," gives [1, 3].
     */
    public static ArrayList<Integer> parseIntListLenient(String text)
    {
        if (TextUtils.isEmpty(text))
        {
            return new ArrayList<>();

        }

        if (text.startsWith(","))
        {
            text = text.substring(1);
        }

        if (text.endsWith(","))
        {
            text = text.substring(0, text.length() - 1);
        }

        String items[] = text.split(",");
        ArrayList<Integer> intList = new ArrayList<>(items.length);

        for (String item : items)
        {
            try {
                intList.add(Integer.parseInt(item));
            } catch (NumberFormatException ignored) {
                // Doing nothing will skip this entry.
            }
        }

        return intList;
    }

    /**
     * Only null is handled. An empty string splits into one empty entry and makes Integer.valueOf
     * throw NumberFormatException, as does any non-numeric item, so callers must pass null or a
     * fully numeric list.
     */
    public static ArrayList<Integer> toIntList(String csv)
    {
        ArrayList<Integer> list = new ArrayList<>();

        if (csv == null) { return list; }

        String attributes[] = csv.split(",");
        for (String intString : attributes)
        {
            int numInt = Integer.valueOf(intString);
            list.add(numInt);
        }

        return list;
    }

    /**
     * Removes every occurrence of val and keeps the order of the rest, so removing 3 from
     * "3,1,3,2" gives "1,2". An empty list, or a list holding only val, gives "". Parsing is
     * strict, so malformed input throws.
     */
    public static String removeIntFromCsv(int val, String list)
    {
        // Parse the list to an array and just get rid of it.
        int[] ids = CommonUtils.parseIntArray(list);
        if (ids.length == 0)
        {
            return "";
        }

        // Build a new list of the rest
        int size = ids.length - CommonUtils.countOccurrences(ids, val);
        if (size <= 0)
        {
            return "";
        }

        // The capacity is only an estimate, and StringBuilder grows past it when values are
        // longer.
        StringBuilder builder = new StringBuilder((size * 5) + ids.length - 1);
        for (int i : ids)
        {
            if (i != val)
            {
                // The separator is written before each kept value except the first, so removing
                // the first item leaves no leading comma.
                if (builder.length() != 0)
                {
                    builder.append(",");
                }
                builder.append(i);
            }
        }

        return builder.toString();
    }

    // Add int to comma separated list, keeping it sorted.
    public static String addIntToCsv(int val, String list)
    {
        // Parsing is strict, so a malformed list throws NumberFormatException. If val is already
        // present, the input string is returned exactly as given, even when it is unsorted.
        // Otherwise the result is re-sorted, so adding 4 to "5,1" gives "1,4,5".
        int[] idArray = parseIntArray(list);

        // noop if it already exists
        for (int id : idArray)
        {
            if (id == val)
            {
                return list;
            }
        }

        // Add to array
        idArray = Arrays.copyOf(idArray, idArray.length + 1 );
        idArray[idArray.length - 1] = val;

        // Sort array and return joined list
        Arrays.sort(idArray);
        return joinInts(",", idArray);
    }

    /**
     * Forces the alpha byte to 255 and keeps red, green and blue, so 0x00336699 becomes
     * 0xFF336699. It also turns colorToRgb output back into an opaque color.
     */
    public static int withFullAlpha(int color)
    {
        return Color.argb( 255,(color >> 16) & 0xFF, (color >> 8) & 0xFF, (color) & 0xFF);
    }

    /** Hash an ID string with SHA-1 and return it as a hex string.*/
    public static String sha1Hex(String id)
    {
        // The id is encoded as UTF-8 before hashing, so the 40-character lowercase hex digest does
        // not depend on the device charset. Either checked exception is printed and turned into a
        // null return, and the id must be non-null.
        try
        {
            byte[] hash;
            MessageDigest sha;
            sha = MessageDigest.getInstance("SHA-1");
            byte[] data = id.getBytes("UTF-8");
            sha.update(data, 0, data.length);
            hash = sha.digest();
            return bytesToHex(hash);
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lookup table indexed by a 4-bit nibble value from 0 to 15.
     */
    protected static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two lowercase characters, high nibble first: byte -1 (0xFF) gives "ff" and
     * 10 gives "0a". An empty array gives "".
     */
    public static String bytesToHex(byte[] bytes)
    {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++)
        {
            int v = bytes[i] & 0xFF; // Treat the byte as unsigned
            int j = i * 2;
            // After masking, the unsigned shift leaves a value from 0 to 15, which is always a
            // valid table index.
            chars[j] = HEX_DIGITS[v >>> 4];
            chars[j + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(chars);
    }

    /** Add https to a string that has no http(s) scheme.*/

    public static String withHttpsScheme(String url)
    {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
        {
            return "https://" + url;
        }
        return url;
    }


/*--------------------URL Functions--------------------*/


    /**
     * Extract URLs from a string.
     *
     * Also picks up URLs written without "http://"; those get "http://" prepended.
     */
    public static List<String> extractUrls(String input)
    {
        // Results keep the order in which they first appear. Each is trimmed and lowercased when
        // added, and a later match that overlaps an earlier one either replaces it or is dropped.
        List<String> aStr = new ArrayList<>();

        String urlRegex = "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)" +
                "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*" +
                "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)";

        Pattern pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(input);

        while (matcher.find()) {
            String uri = input.substring(matcher.start(0), matcher.end(0));
            // Everything below accounts for broken URLs which will be picked up.

            if (aStr.size() == 0)
            {
                aStr.add(uri.trim().toLowerCase());
                continue;
            }

            boolean replaced = false;
            for (int i = 0; i < aStr.size(); i++)
            {
                //Test what they are if they contain eachother and then pick the better
                if (aStr.get(i).trim().contains(uri.trim()) || uri.trim().contains(aStr.get(i).trim()))
                {
                    if (aStr.get(i).trim().length() <= uri.trim().length())
                    {
                        if (aStr.get(i).trim().equalsIgnoreCase(uri.trim().substring(uri.trim().length() - aStr.get(i).trim().length())))
                        {
                            // A replacing match is stored trimmed but not lowercased.
                            aStr.set(i, uri.trim());
                            replaced = true;
                        }
                    }
                    else
                    {
                        if (aStr.get(i).trim().substring(aStr.get(i).trim().length() - uri.trim().length()).equalsIgnoreCase(uri.trim()))
                        {
                            replaced = true;
                        }
                    }
                }
            }

            // A match unrelated to every stored entry is appended as a new result.
            if (!replaced)
            {
                aStr.add(uri.trim().toLowerCase());
            }
        }

        // Cleanup broken (incomplete) URLs..this will do nothing for valid URLs as they will already
        // contain http.
        boolean foundExisting;
        for (int i = 0; i < aStr.size(); i++)
        {
            Pattern patternTwo = Pattern.compile(Pattern.quote("http"), Pattern.CASE_INSENSITIVE);
            Matcher matcherTwo = patternTwo.matcher(aStr.get(i).trim());

            foundExisting = matcherTwo.find();
            if (foundExisting)
            {
                continue;
            }

            aStr.set(i, ("http://" + aStr.get(i).trim()).toLowerCase());
        }

        return aStr;
    }



/*--------------------Color Helpers--------------------*/
    public static int getThemeColor(View view, int role)
    {
        Context context = view.getContext();
        return getThemeColorById(role, context);
    }

    /**
     * Maps integer role codes to ColorRole values resolved against the context. The codes run from
     * 1 to 21 but skip 4, and any unlisted code returns 0, which as an ARGB int is fully
     * transparent black.
     */
    public static int getThemeColorById(int role, Context context)
    {
        int color;
        switch (role)
        {
            case 1:
                color = ColorRole.BACKGROUND.getColor(context);
                break;
            case 2:
                color = ColorRole.PRIMARY.getColor(context);
                break;
            case 3:
                color = ColorRole.SECONDARY.getColor(context);
                break;
            case 10:
                color = ColorRole.ACCENT.getColor(context);
                break;
            case 11:
                color = ColorRole.ALERT.getColor(context);
                break;
            case 12:
                color = ColorRole.DISABLED.getColor(context);
                break;
            case 8:
                color = ColorRole.DIVIDER.getColor(context);
                break;
            case 6:
                color = ColorRole.VIEW_BACKGROUND.getColor(context);
                break;
            case 5:
                color = ColorRole.INPUT_BACKGROUND.getColor(context);
                break;
            case 15:
                color = ColorRole.VIEW_TEXT.getColor(context);
                break;
            case 13:
                color = ColorRole.TITLE_TEXT.getColor(context);
                break;
            case 17:
                color = ColorRole.SUBTLE_TEXT.getColor(context);
                break;
            case 19:
                color = ColorRole.HINT_TEXT.getColor(context);
                break;
            case 9:
                color = ColorRole.OUTLINE.getColor(context);
                break;
            case 7:
                color = ColorRole.TAB_BAR.getColor(context);
                break;
            case 16:
                color = ColorRole.INVERSE_VIEW_TEXT.getColor(context);
                break;
            case 14:
                color = ColorRole.INVERSE_TITLE_TEXT.getColor(context);
                break;
            case 18:
                color = ColorRole.INVERSE_SUBTLE_TEXT.getColor(context);
                break;
            case 20:
                color = ColorRole.INVERSE_HINT_TEXT.getColor(context);
                break;
            case 21:
                color = ColorRole.REG_PURPLE.getColor(context);
                break;
            default:
                color = 0;
                break;
        }
        return color;
    }

    public static ColorStateList enabledColorStateList(int enabled, int disabled)
    {
        return createColorStateList(android.R.attr.state_enabled, enabled, disabled);
    }

    public static ColorStateList selectedColorStateList(int enabled, int disabled)
    {
        return createColorStateList(android.R.attr.state_selected, enabled, disabled);
    }

    public static ColorStateList createColorStateList(int selectedState, int selectedColor, int unselectedColor)
    {
        // The first state set that matches wins. A negative attribute id means the state must be
        // off, so the second entry applies whenever the given state is absent, and between them
        // they cover every view state.
        int[][] states =
            {{ selectedState }, { -selectedState }};

        int[] colors =
            {selectedColor, unselectedColor};

        return new ColorStateList(states, colors);
    }

/*--------------------Misc--------------------*/
    // Select a random theme, skipping Shuffle, Random Rainbow, Orkut and Inverted.
    public static void pickRandomTheme()
    {
        // Acts only when the stored selection is SHUFFLE or the random flag is already set.
        // Setting the flag keeps later calls re-rolling, even though the stored selection is no
        // longer SHUFFLE once this method has run.
        if (UserData.getInstance().getUserThemeSelection() == ColorTheme.SHUFFLE.ordinal() || UserData.getInstance().isRandomTheme())
        {
            int colorSelection;
            UserData.getInstance().setRandomTheme(true);
            colorSelection = new Random().nextInt(ColorTheme.values().length);

            // Rejection sampling draws over all enum ordinals and redraws whenever it lands on one
            // of the four excluded themes, so each remaining theme is equally likely.
            while (colorSelection == ColorTheme.SHUFFLE.ordinal()
                    || colorSelection == ColorTheme.RANDOM_RAINBOW.ordinal()
                    || colorSelection == ColorTheme.ORKUT.ordinal()
                    || colorSelection == ColorTheme.INVERTED.ordinal())
            {
                colorSelection = new Random().nextInt(ColorTheme.values().length);
            }

            // The stored value is an ordinal, so reordering the ColorTheme constants changes which
            // theme a saved selection refers to.
            UserData.getInstance().setUserThemeSelection(colorSelection);
            HelloApplication application = HelloApplication.getApplication();
            application.setInForeground(true);
        }
    }

    /**
     * Check network connection
     * @return true if a network is connected or connecting
     */
    public static boolean isNetworkConnected()
    {
        // Uses the application context, so no Activity is needed. getActiveNetworkInfo returns
        // null when there is no default network, which is treated as offline.
        ConnectivityManager connMgr = (ConnectivityManager)HelloApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Uppercases only the first character, in the default locale, and keeps the rest as is;
     * "éclair" becomes "Éclair". The text must be non-null, and an empty string is returned
     * unchanged.
     */
    public static String capitalize(String text)
    {
        if (text.length() < 1)
        {
            return text;
        }

        String first = text.substring(0, 1).toUpperCase();
        return (text.length() > 1) ? first + text.substring(1) : first;
    }

    public static JSONObject snapshotToJson(DataSnapshot dataSnapshot)
        throws Fault
    {
        // getValue gives a Map for a node with children and a String for a string leaf. The string
        // is parsed as JSON text, so a plain non-JSON string raises JSONException, which the
        // generic catch wraps in a Fault.
        Object dataMap = dataSnapshot.getValue();

        // Null data case
        if (dataMap == null)
        {
            return null;
        }

        try
        {
            if (dataMap instanceof String)
            {
                Log.d("DataSnapshot", dataSnapshot.toString());
                return new JSONObject(dataMap.toString());
            }
            else
            {
                // Any other value, such as a number, a boolean or the List that Firebase returns
                // for array-like data, fails this cast and is reported as a Fault.
                return new JSONObject((HashMap) dataMap);
            }
        }
        catch (ClassCastException castException)
        {
            // logError runs, using logTag, before its result is thrown.
            throw new Fault("Error getting HashMap from Firebase DataSnapshot", castException)
                .logError(logTag);
        }
        catch (Exception e)
        {
            throw new Fault("Something went horribly wrong", e).logError(logTag);
        }
    }

    /**Needs to handle a DataSnapshot item being "null"*/
    public static JSONArray snapshotToJsonArray(DataSnapshot dataSnapshot)
            throws Fault
    {
        Object data = dataSnapshot.getValue();

        // Null data case
        if (data == null)
        {
            return null;
        }

        try
        {
            // A node with children is rebuilt from its child values in the snapshot's order,
            // skipping nulls. A keyed node therefore becomes a plain array and loses its keys:
            // children {"a": 1, "b": 2} give [1, 2].
            if (dataSnapshot.getChildrenCount() > 0)
            {
                ArrayList<Object> arrayList = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren())
                {
                    //If current child is not null, then add it to the list
                    if (child.getValue() != null)
                    {
                        arrayList.add(child.getValue());
                    }
                }

                return new JSONArray(arrayList);
            }
            else if ( dataSnapshot.getChildrenCount() > 0 )
            {
                ArrayList<Object> arrayList = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren())
                {
                    //If current child is not null, then add it to the list
                    if (child.getValue() != null)
                    {
                        arrayList.add(child.getValue());
                    }
                }

                return new JSONArray(arrayList);
            }
            else
            {
                // Without children, the value is cast to a List, and a scalar such as a number or
                // string fails the cast and becomes a Fault. After a removal, i is stepped back so
                // the element that shifted into that slot is checked too; [1, null, null, 2] gives
                // [1, 2].
                List<Object> arrayList = (List<Object>)data;
                for (int i = 0; i < arrayList.size(); i++)
                {
                    if (arrayList.get(i) == null)
                    {
                        arrayList.remove(i);
                        i--;
                    }
                }


                return new JSONArray(arrayList);
            }
        }
        catch (ClassCastException castException)
        {
            throw new Fault("Error getting List from Firebase DataSnapshot", castException)
                .logError(logTag);
        }
        catch (Exception e)
        {
            throw new Fault("Something went horribly wrong", e).logError(logTag);
        }
    }

    /**
     * Accepts either an object or an array under the key. An array becomes an object keyed by
     * index strings, so ["x", "y"] becomes {"0": "x", "1": "y"}. jObj.get throws JSONException
     * when the key is absent, so that case never reaches the branches below.
     */
    public static  JSONObject getJsonObjectIndexed(JSONObject jObj, String key) throws JSONException
    {
        Log.d(logTag, "getJSONObjectIndexed");

        Object val = jObj.get(key);
        if (val instanceof JSONObject)
        {
            return (JSONObject) val;
        }else if (val instanceof JSONArray)
        {
            Log.d(logTag, "isArray");

            JSONArray jArray = (JSONArray) val;
            JSONObject indexedJObj = new JSONObject();
            Log.d(logTag, jArray.toString());

            for (int i = 0; i < jArray.length(); i++)
            {
                indexedJObj.put(String.valueOf(i), jArray.get(i));
            }
            return indexedJObj;
        }else if (val == null)
        {
            throw new JSONException("Value at " + key + " is null.");
        }else
        {
            throw new JSONException("Value " +val + " at " + key + " of type " +
                val.getClass().getName()  + " cannot be converted to JSON object or array.");
        }
    }

    public static Date optDate(JSONObject jObj, String key, Date defValue)
    {
        Date time = defValue;

        if (jObj.has(key))
        {
            // Every stored type comes back as text, so a numeric field arrives as its decimal
            // string.
            String dateStr = jObj.optString(key);
            if (dateStr != null)
            {
                // Try to parse it as a number, if it is a number use it as
                // milliseconds, else try to parse it with the standard parse
                // function
                if (dateStr.matches("\\d+(?:\\.\\d+)?"))
                {
                    time = new Date((long) Double.parseDouble(dateStr));
                }
                else
                {
                    time = parseIsoDateTime(dateStr);
                }

                if (time == null)
                {
                    Log.e(logTag, "Date <" + dateStr + "> could not be parsed!");
                    time = defValue;
                }
            }

        }
        return time;
    }

    /**
     * Wrapper over getJsonObjectIndexed that returns null instead of throwing. A missing key, a
     * scalar value or any other JSONException all give null.
     */
    public static JSONObject optJsonObject(JSONObject temp, String key)
    {
        JSONObject jsonObject;
        try
        {
            jsonObject = CommonUtils.getJsonObjectIndexed(temp, key);
        }
        catch (JSONException e)
        {
            jsonObject = null;
        }
        return jsonObject;
    }

    // Show the keyboard, or hide it.
    public static void setSoftKeyboardVisible(boolean visible, Activity activity)
    {
        // Uses the window token of the activity's content root. The token only matters when
        // hiding, because the show path does not read it.
        setSoftKeyboardVisible(visible, activity.findViewById(android.R.id.content).getWindowToken(), activity);
    }

    public static void setSoftKeyboardVisible(boolean visible, View view)
    {
        setSoftKeyboardVisible(visible, view.getWindowToken(), view.getContext());
        // When hiding from a view whose context is an Activity, a second hide is issued with the
        // content root's token, so both the view's window and the activity's content window are
        // asked to hide the keyboard.
        if(!visible && view.getContext() instanceof Activity)
        {
            setSoftKeyboardVisible(visible, (Activity) view.getContext());
        }
    }

    private static void setSoftKeyboardVisible(boolean visible, IBinder windowToken, Context context)
    {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible)
        {
            // toggleSoftInput flips the current state instead of setting it, so the result depends
            // on whether the keyboard is already showing. The window token is not used on this
            // path.
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        else
        {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Mutates and returns the list that was passed in, so it must be modifiable. When neither
     * DebugFlags check is true, the list is returned untouched.
     */
    public static List<ColorTheme> filterUnsupportedThemes(List<ColorTheme> themes)
    {
        // Leave out the Orkut and Inverted themes.
        if (DebugFlags.isReleaseBuild() || DebugFlags.isBetaBuild())
        {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing inside a for-each loop would raise.
            Iterator<ColorTheme> iterator = themes.listIterator();
            while (iterator.hasNext())
            {
                ColorTheme colorTheme = iterator.next();

                if (colorTheme == ColorTheme.ORKUT || colorTheme == ColorTheme.INVERTED)
                {
                    iterator.remove();
                }
            }
        }
        return themes;
    }

    /**
     * Builds seventeen categories in a fixed order. Each pairs a localized title with the ids
     * parsed from the matching CSV field, plus false as the third constructor argument. Each field
     * must be null or a clean integer list, because toIntList throws on empty or non-numeric text.
     * A null source gives an empty list.
     */
    public static ArrayList<PersonaCategory<Integer>> buildPersonaCategoryList(Resources resources,
                                                                               RPersonaCategories personaCategories)
    {
        ArrayList<PersonaCategory<Integer>> categories = new ArrayList<>();

        if (personaCategories == null)
        {
            return categories;
        }

        ArrayList<Integer> art = toIntList(personaCategories.getArt());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_art), art, false));

        ArrayList<Integer> beauty = toIntList(personaCategories.getBeauty());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_beauty), beauty, false));

        ArrayList<Integer> education = toIntList(personaCategories.getEducation());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_education), education, false));

        ArrayList<Integer> entertainment = toIntList(personaCategories.getEntertainment());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_entertainment), entertainment, false));

        ArrayList<Integer> fitness = toIntList(personaCategories.getFitness());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_fitness), fitness, false));

        ArrayList<Integer> food = toIntList(personaCategories.getFood());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_food), food, false));

        ArrayList<Integer> funny = toIntList(personaCategories.getFunny());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_funny), funny, false));

        ArrayList<Integer> hobbies = toIntList(personaCategories.getHobbies());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_hobbies), hobbies, false));

        ArrayList<Integer> lifestyle = toIntList(personaCategories.getLifestyle());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_lifestyle), lifestyle, false));

        ArrayList<Integer> nature = toIntList(personaCategories.getNature());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_nature), nature, false));

        ArrayList<Integer> nightlife = toIntList(personaCategories.getNightlife());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_nightlife), nightlife, false));

        ArrayList<Integer> outdoor = toIntList(personaCategories.getOutdoor());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_outdoor), outdoor, false));

        ArrayList<Integer> professional = toIntList(personaCategories.getProfessional());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_professional), professional, false));

        ArrayList<Integer> relationships = toIntList(personaCategories.getRelationships());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_relationship), relationships, false));

        ArrayList<Integer> science = toIntList(personaCategories.getScience());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_science), science, false));

        ArrayList<Integer> service = toIntList(personaCategories.getService());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_service), service, false));

        ArrayList<Integer> sports = toIntList(personaCategories.getSports());
        categories.add(new PersonaCategory<>(resources.getString(R.string.common_sport), sports, false));

        return categories;
    }

    /**
     * Checks whether the given {@link ColorTheme} is currently allowed to be displayed. If it is not,
     * this will return a valid ColorTheme, the fallback.
     *
     * If the given theme can be displayed, it will be returned.
     *
     * @param theme A theme.
     *
     * @return If the given theme needs to be replaced (not supported), it will be replaced by a supported
     * Theme: {@link ColorTheme#MIDNIGHT_RAIN}. If the theme does not needed to be replaced,
     * the return value is equivalent to the passed in value.
     */
    public static ColorTheme replaceUnsupportedTheme(ColorTheme theme)
    {
        ColorTheme newTheme = theme;

        // Uses the same build checks and the same two themes as filterUnsupportedThemes. The two
        // methods only agree while both are changed together.
        if (DebugFlags.isReleaseBuild() || DebugFlags.isBetaBuild())
        {
            if (newTheme == ColorTheme.ORKUT || newTheme == ColorTheme.INVERTED)
            {
                newTheme = ColorTheme.MIDNIGHT_RAIN;
            }
        }

        return newTheme;
    }

    public static void applyTransparentTheme(Activity activity)
    {
        // Only API level 26 exactly is skipped; every other level, including 27 and later, gets
        // the transparent style. setTheme affects views created after it runs, so callers should
        // run this before the activity sets its content view.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        {
            // Keep the default theme on Android O
            return;
        }

        activity.setTheme(R.style.Transparent);
    }

    /**
     * Shows a toast with simple_toast_view and the given time length.
     * @param toastTimeLength Pass {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void showToastResource(Context context, int messageId, int toastTimeLength)
    {
        String message = ResourceHelper.from(context).getString(messageId);
        showToast(context, message, toastTimeLength);
    }

    /**
     * Shows a toast with simple_toast_view and the given time length.
     * @param toastTimeLength Pass {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void showToast(Context context, String message, int toastTimeLength)
    {
        // By default the toast sits at the bottom centre, raised 100 pixels from the bottom edge.
        showToastWithGravity(context, message, toastTimeLength, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    public static void showToastResourceWithGravity(Context context, int messageId, int toastTimeLength, int gravity, int xOffset, int yOffset)
    {
        String message = ResourceHelper.from(context).getString(messageId);
        showToastWithGravity(context, message, toastTimeLength, gravity, xOffset, yOffset);
    }

    public static void showToastWithGravity(Context context, String message, int toastTimeLength,
                                            int gravity, int xOffset, int yOffset)
    {
        // Inflate custom toast
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null parent is passed because the toast, not a view group, owns this view. As a
        // result, layout params on the layout's root element are not applied.
        View layout = inflater.inflate(R.layout.simple_toast_view, null);

        // Set the message
        HTextView toastText = (HTextView) layout.findViewById(R.id.toastTextView);
        toastText.setText(message);

        // Create and send toast
        Toast toast = new Toast(context);
        // The duration is passed through unchecked, so callers must supply one of the two Toast
        // length constants.
        toast.setDuration(toastTimeLength);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Grants uri permissions to any apps that will be opened by the given intent.
     *
     * @param context Context used to grant permissions.
     * @param intent Intent that will be used to start an activity.
     * @param uri Uri to grant permissions for.
     */
    public static void grantUriPermissionsToIntentApps(Context context, Intent intent, Uri uri)
    {
        // Resolve intent to get the list of apps that the user will open
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Grant permissions to all of those apps
        for (ResolveInfo resolveInfo : resInfoList)
        {
            String packageName = resolveInfo.activityInfo.packageName;
            // Both read and write access are granted to each resolved package, including ones the
            // user ends up not choosing. A package that appears more than once is simply granted
            // again.
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    // This is the width of the glow effect which extends outside of the bitmap bounds
    private static final int GLOW_PADDING = 48;

    /**
     * Converts the given {@link Drawable} into a {@link Bitmap} and adds a glow effect.
     *
     * @param drawable A drawable (to extract a bitmap from)
     * @return A bitmap which will be the size of the drawable plus some padding for the glow. The drawable will
     * be drawn at the top-left corner with a glow effect around it.
     */
    public static Bitmap drawableToGlowBitmap(Drawable drawable)
    {
        // Convert the drawable to a bitmap
        Bitmap bitmap = null;
        // A BitmapDrawable's own bitmap is used directly, at its native size rather than its
        // bounds. Any other drawable is rendered into a new ARGB bitmap at its intrinsic size, or
        // at 1x1 when it reports none, as a ColorDrawable does.
        if (drawable instanceof BitmapDrawable)
        {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        }

        if (bitmap == null)
        {
            if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap
            }
            else
            {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            // setBounds changes the drawable's own bounds, which also affects any later draw of
            // the same instance.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        // Next create a new bitmap with padding for the glow
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth() + GLOW_PADDING * 2, bitmap.getHeight()
                + GLOW_PADDING * 2, Bitmap.Config.ARGB_8888);
        // The result is 48 px larger on each side, so a 100x60 source gives a 196x156 bitmap.
        Canvas canvas = new Canvas(resultBitmap);

        // Clear the canvas to transparent
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // To generate the glow, we extract the bitmap's alpha, and then make the image white with a blurred border
        Paint paint = new Paint();
        // Using the blur mask, extractAlpha returns a softened alpha-only copy. It writes into
        // offset where that copy must be drawn so it lines up with the source drawn at the same
        // origin.
        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        Bitmap alpha = bitmap.extractAlpha(paint, offset);

        // Now draw the new white glowing bitmap
        Paint alphaPaint = new Paint();
        alphaPaint.setColor(Color.WHITE);
        // The mask carries only alpha, so the paint's white becomes the glow colour. The source is
        // then painted over it at the origin, which leaves the padding to the right of and below
        // the image.
        canvas.drawBitmap(alpha, offset[0], offset[1], alphaPaint);

        // Finally, draw the original bitmap onto the canvas
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Recycle the blurred bitmap, it is no longer used
        alpha.recycle();

        // Return the result
        return resultBitmap;
    }

    /**
     * Counts with String.split, which drops trailing empty entries, so "a,b," counts 2, "a,,b"
     * counts 3, and null or empty counts 0.
     */
    public static int countCsvItems(String csv)
    {
        if (TextUtils.isEmpty(csv)) { return 0; }
        return csv.split(",").length;
    }

    /**
     * Appends one closed contour to the given path and returns that same path. Negative radii
     * become 0, and radii are capped at half the side: a 100x40 rect with both radii 30 uses
     * xRadius 30 and yRadius 20. The contour starts on the right edge just below the top-right
     * corner and runs across the top, down the left side, along the bottom, and back up the right.
     */
    public static Path buildRoundedRectPath(Path path, float left, float top, float right, float bottom, float xRadius, float yRadius, boolean trapezoid){
        if (xRadius < 0){
            xRadius = 0;
        }
        if (yRadius < 0){
            yRadius = 0;
        }
        float width = right - left;
        float height = bottom - top;
        if (xRadius > width / 2){
            xRadius = width / 2;
        }
        if (yRadius > height / 2){
            yRadius = height / 2;
        }
        float widthMinusCorners = (width - (2 * xRadius));
        float heightMinusCorners = (height - (2 * yRadius));

        path.moveTo(right, top + yRadius);
        // Each rounded corner is a quadratic curve whose control point is the sharp corner.
        // Relative coordinates tie every step to the previous endpoint, so the segment lengths
        // must add up for the shape to close where it started.
        path.rQuadTo(0, -yRadius, -xRadius, -yRadius);//top-right corner
        path.rLineTo(-widthMinusCorners, 0);
        path.rQuadTo(-xRadius, 0, -xRadius, yRadius); //top-left corner
        path.rLineTo(0, heightMinusCorners);

        if (trapezoid){
            // Trapezoid mode replaces both bottom curves with straight runs: down by yRadius,
            // across the full width, then up by yRadius, which gives square bottom corners.
            path.rLineTo(0, yRadius);
            path.rLineTo(width, 0);
            path.rLineTo(0, -yRadius);
        }
        else{
            path.rQuadTo(0, yRadius, xRadius, yRadius);//bottom-left corner
            path.rLineTo(widthMinusCorners, 0);
            path.rQuadTo(xRadius, 0, xRadius, -yRadius); //bottom-right corner
        }

        // Climbs the straight part of the right edge back to the start point, and close then joins
        // the last point to the first.
        path.rLineTo(0, -heightMinusCorners);

        path.close();

        return path;
    }
}
