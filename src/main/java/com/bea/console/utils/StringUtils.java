/*
 * Text helpers. One tests for null or empty text, one parses property text, and one writes
 * properties back as a single string. stringToProperties treats empty text as no properties.
 * propertiesToString writes entries in name order, so the same properties always give the same
 * string.
 */
package com.bea.console.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Text helpers of the console: empty checks and "name=value" property text.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    /** Parses "name=value" lines; empty or null text gives empty properties. */
    public static Properties stringToProperties(String text) {
        Properties properties = new Properties();
        if (!isEmptyString(text)) {
            try {
                properties.load(new StringReader(text));
            } catch (IOException e) {
                // A StringReader does no real I/O, but load declares IOException, so it is
                // rethrown unchecked with the cause kept.
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        return properties;
    }

    /** Joins the "name=value" entries, sorted by name, with the separator; null gives "". */
    public static String propertiesToString(Properties properties, String separator) {
        StringBuilder text = new StringBuilder();
        if (properties != null) {
            // propertyNames also yields names that come only from defaults, and the TreeSet sorts
            // them.
            TreeSet<String> names = new TreeSet<String>();
            for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
                names.add((String) e.nextElement());
            }
            for (String name : names) {
                // The separator goes only before the second and later entries. For example, {b=2,
                // a=1} with ", " gives "a=1, b=2".
                text.append(text.length() == 0 ? "" : separator).append(name).append('=')
                        .append(properties.getProperty(name));
            }
        }
        return text.toString();
    }
}
