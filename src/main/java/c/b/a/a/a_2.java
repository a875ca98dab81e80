package c.b.a.a;

import android.util.Log;

import androidx.fragment.app.Fragment;

import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalUnit;

import org.xmlpull.v1.XmlPullParser;

/**
 * String helpers that concatenate or append pieces; null arguments print as "null".
 */
public class a_2 {
    public static String b(String prefix, char ch) {
        return prefix + ch;
    }

    public static StringBuilder c(String prefix, TemporalAccessor value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Mutates the caller's builder before logging it at debug level under tag.
     */
    public static void d(StringBuilder sb, Fragment fragment, String tag) {
        sb.append(fragment);
        Log.d(tag, sb.toString());
    }

    public static String e(String prefix, int number) {
        return prefix + number;
    }

    public static String f(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String g(String first, String second) {
        return first + second;
    }

    public static String h(String first, String second, String third) {
        return first + second + third;
    }

    public static String i(String prefix, TemporalUnit value) {
        return prefix + value;
    }

    /**
     * Appends the runtime class name of value, not its toString().
     */
    public static String j(TemporalAccessor value, StringBuilder sb) {
        sb.append(value.getClass().getName());
        return sb.toString();
    }

    public static String k(XmlPullParser xmlPullParser, StringBuilder sb, String suffix) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder l(String text) {
        return new StringBuilder().append(text);
    }
}
