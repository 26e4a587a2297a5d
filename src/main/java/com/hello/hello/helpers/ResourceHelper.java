package com.hello.hello.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.crashlytics.android.Crashlytics;
import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.main.HelloApplication;
import com.instabug.crash.CrashReporting;

/**
 * Helper methods for dealing with android resources, resolving color roles to the colors of
 * the current theme.
 * <p>
 * You need to instantiate an object that is given a context to get resources from, or use
 * {@link ResourceHelper#fromApplication()} for the application context.
 */
public class ResourceHelper {
    private static final String TAG = "j";

    /**
     * Either the caller's context or the application, depending on which factory built this
     * helper. Color and drawable lookups use whichever was given.
     */
    private Context context;

    protected ResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * Gets an {@link ResourceHelper} with the supplied context. If the context provided is null, this
     * defers to {@link ResourceHelper#fromApplication()}.
     *
     * @param context The context to operate on.
     * @return An {@link ResourceHelper} backed by the given context.
     */
    public static ResourceHelper from(Context context) {
        if (context == null) {
            return fromApplication();
        }

        return new ResourceHelper(context);
    }

    /**
     * Gives you an {@link ResourceHelper} that uses the application context.
     *
     * @return An {@link ResourceHelper} backed by the application context.
     */
    public static ResourceHelper fromApplication() {
        return new ResourceHelper(HelloApplication.getApplication());
    }

    /**
     * Gets a dimension from the resource file, and returns it as a float.
     */
    public float getDimension(@DimenRes int resId) {
        return context.getResources().getDimension(resId);
    }


    /**
     * Gets a dimension from the resource file, as a pixel measurement.
     */
    public int getDimensionPixelSize(@DimenRes int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Gives you a drawable for the specified id.
     */
    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Gives you a drawable for the specified id, passed through the compat drawable helper.
     */
    public Drawable getTintedDrawable(@DrawableRes int resId) {
        // Returns null when the resource yields no drawable.
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), resId, null);
        if (drawable != null) {
            return DrawableCompat.wrap(drawable);
        }
        return null;
    }

    /**
     * Blends the medium black wash over the given background color
     */
    public int getWashColor(int backgroundColor) {
        int washColor = context.getResources().getColor(R.color.hMediumBlackWash);

        return blendColors(backgroundColor, washColor);
    }

    /**
     * Gets the full text from a R.string to display
     */
    public String getFullText(@StringRes int resID) {
        try {
            String toDisplay = context.getString(resID);
            // Turns each literal backslash-n pair into the platform line separator and each
            // backslash-quote pair into a plain quote.
            toDisplay = toDisplay.replace("\\n", System.getProperty("line.separator"));
            toDisplay = toDisplay.replace("\\\"", "\"");
            return toDisplay;
        } catch (Exception e) {
            Log.e(TAG, "Error to get Full text to display", e);
            CrashReporting.reportException(e, String.valueOf(resID));
        }

        return "";
    }

    /**
     * Gets text with HTML styling applied for display.
     */
    public Spanned getHtmlText(@StringRes int stringResId) {
        return Html.fromHtml(getString(stringResId));
    }

    /**
     * Get activated incognito colors by index
     */
    public int getIncognitoColor(int colorNumb) {
        // Negative index returns the default value (white)
        if (colorNumb < 0) {
            // An index at or past the array length also returns -1, which as an ARGB int is opaque
            // white.
            return -1;
        }

        // Get colors for incognito (one color per position)
        int[] incognitoColors = context.getResources().getIntArray(R.array.incognitoColors);

        // If position is bigger than color array size, return default value
        if (colorNumb < incognitoColors.length) {
            return incognitoColors[colorNumb];
        }

        return -1;
    }


    /**
     * Gets a string from the resource file.
     */
    public String getString(@StringRes int resId) {
        return context.getString(resId);
    }

    /**
     * Converts pixel values into density-independent pixels (DP).
     */
    public float pxToDp(float px) {
        // For example, 300 px at density 3.0 gives 100 dp. The result is not rounded.
        float densityDpi = context.getResources().getDisplayMetrics().density;
        return px / densityDpi;
    }

    /**
     * Converts a value in scale-independent pixels (SP) into output pixels (px).
     *
     * @param sp The value in scale-independent pixels.
     * @return The equivalent number of pixels.
     */
    public float toSp(float sp) {
        // Scales by the display's scaled density, so the user's font scale is included.
        return applyDimension(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Gets the color for a color resource or a color role id.
     * <p>
     * First, the {@link ColorRole} is queried for a matching color role; if one is found its
     * color for the current context is returned.
     *
     * @param color The color resource or color role id.
     * @return ARGB color int value.
     */
    @ColorInt
    public int resolveColor(int color) {
        ColorRole role = ColorRole.fromId(color);

        // If a color role is found, use the role's color.
        if (role != ColorRole.NONE) {
            // Ids that match no role are taken as color resource ids. An id that is neither makes
            // ContextCompat.getColor throw Resources.NotFoundException.
            return role.getColor(context);
        }

        // Otherwise, get the color from the context's resources just like normal.
        return ContextCompat.getColor(context, color);
    }

    /**
     * Takes two colors and composites them together.
     *
     * @param backgroundColor The color to put the foreground color on top of.
     * @param foregroundColor The color to be though of as an overlay.
     * @return The composite of the background and foreground colors as per their alpha channels.
     */
    public int blendColors(int backgroundColor, int foregroundColor) {
        // A zero background is fully transparent and leaves nothing for SRC_ATOP to draw over. In
        // that case the foreground is returned unchanged and no bitmap is created.
        if (backgroundColor == 0) return foregroundColor;
        // Create a bitmap to draw the composite colors on.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Compute color
        canvas.drawColor(backgroundColor);
        // SRC_ATOP keeps the background's alpha and lays the foreground over it according to the
        // foreground's alpha. For example, opaque white under half-transparent black gives a mid
        // gray close to 0xFF808080.
        canvas.drawColor(foregroundColor, PorterDuff.Mode.SRC_ATOP);
        int composite = bitmap.getPixel(0, 0);

        // Clean up
        bitmap.recycle();

        return composite;
    }

    /**
     * Format a string with an {@link ResourceHelper}. This format overload allows you to specify
     * args that should be applied to the format string.
     *
     * @param formatStringId The format string resource ID.
     * @param formatArgs     The args to preformatted.
     * @return The formatted string, or the unformatted string if formatting fails.
     * @see String#format(String, Object...)
     */
    public String formatString(@StringRes int formatStringId, Object... formatArgs) {
        String preFormatString = context.getString(formatStringId);
        String postFofmrat = null;
        try {
            // A malformed pattern or a missing argument, such as "%1$s" with no args, falls back
            // to the raw string after logging.
            postFofmrat = String.format(preFormatString, formatArgs);
        } catch (Exception e) {
            Crashlytics.log("Could not format string: " + preFormatString);
            Crashlytics.logException(e);
            Log.e(TAG, "Could not format string: " + preFormatString, e);
            return preFormatString;
        }

        return postFofmrat;
    }

    /**
     * Formats the string resource with the resolved color of the given color resource or color
     * role, and parses the result as HTML.
     *
     * @param formatStringId The format string resource ID.
     * @param formatPlaceholder Color resource or color role id resolved with
     *                          {@link ResourceHelper#resolveColor(int)}.
     * @return The formatted string.
     * @see ResourceHelper#resolveColor(int)
     * @see ResourceHelper#formatString(int, Object...)
     */
    public Spanned fromHtmlFormatted(@StringRes int formatStringId, int formatPlaceholder) {
        // The resolved ARGB int is the only format argument, so the string's placeholder must
        // accept an int.
        return Html.fromHtml(formatString(formatStringId, resolveColor(formatPlaceholder)));
    }

    /**
     * Converts a value in density-independent pixels (DP) into output pixels (px).
     *
     * @param dp The value in density-independent pixels.
     * @return The equivalent number of pixels.
     */
    public float toDp(float dp) {
        return applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * Converts a value in some {@link android.util.TypedValue} unit into output pixels (px).
     *
     * @param unit  The type of unit to convert.
     * @param value The value in the provided unit type.
     * @return The equivalent number of pixels.
     */
    public float applyDimension(int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public int getDrawableId(String name) {
        // getIdentifier returns 0 when no drawable has this name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }


    /**
     * Method to fetch either a color or a color role from a TypedArray. If it's a color role, the
     * return value will be the color associated with the current theme for that color role.
     *
     * @param array A TypedArray reference.
     * @param index The index of a value in the TypedArray that we want to retrieve.
     * @return Either a color if this was specified with an hex value or the value associated for the
     * color role specified by the id in array[index].
     */
    public int getColorFromArray(TypedArray array, int index) {
        // A hex color in the attribute comes back as its ARGB int. It is returned unchanged unless
        // it happens to equal a ColorRole id.
        int cId = array.getInt(index, ColorRole.NONE.getId());
        ColorRole role = ColorRole.fromId(cId);
        if (role != ColorRole.NONE) {
            return role.getColor(context);
        } else {
            return cId;
        }
    }

}
