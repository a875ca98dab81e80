/*
 * These are static wrappers over string concatenation and StringBuilder appends. Each concat
 * builds and returns a new String. The methods that take a StringBuilder change the caller's
 * builder and return its whole contents, including any text that was already in it.
 */
package app.text;

import android.util.Log;

import androidx.fragment.app.Fragment;

import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalUnit;

import org.xmlpull.v1.XmlPullParser;

/**
 * String helpers that concatenate or append pieces; null arguments print as "null".
 */
public class MessageBuilder {
    /**
     * The char is appended as a character, not as its code: ("a", 'b') gives "ab".
     */
    public static String concat(String prefix, char ch) {
        return prefix + ch;
    }

    /**
     * The value is appended through its toString(), and a null value appends "null".
     */
    public static StringBuilder newBuilder(String prefix, TemporalAccessor value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Mutates the caller's builder before logging it at debug level under tag.
     */
    public static void appendAndLog(StringBuilder sb, Fragment fragment, String tag) {
        // The fragment is appended through its toString().
        sb.append(fragment);
        Log.d(tag, sb.toString());
    }

    /**
     * The int is written in decimal: ("n=", 5) gives "n=5".
     */
    public static String concat(String prefix, int number) {
        return prefix + number;
    }

    public static String concat(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(String prefix, TemporalUnit value) {
        return prefix + value;
    }

    /**
     * Appends the runtime class name of value, not its toString().
     */
    public static String appendClassName(TemporalAccessor value, StringBuilder sb) {
        // A null value throws NullPointerException here.
        sb.append(value.getClass().getName());
        return sb.toString();
    }

    /**
     * The returned string also holds whatever sb contained before the call.
     */
    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sb, String suffix) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The builder starts with text, and later appends go after it.
     */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }
}
