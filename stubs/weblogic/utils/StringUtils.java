// Stand-in for part of the server's API, kept to what the console calls,
// because the real library can't be had here.
package weblogic.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }
}
