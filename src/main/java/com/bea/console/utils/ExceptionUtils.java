/*
 * Extracts a readable message from an exception chain.
 */
package com.bea.console.utils;

/**
 * Exception helpers of the console.
 */
public class ExceptionUtils {

    /** The message of the innermost cause that has one, else the innermost cause's text. */
    public static String getNestedCauseMessage(Throwable t) {
        String message = null;
        Throwable last = t;
        // Walks the whole cause chain, and the innermost non-null message wins: "outer" wrapping
        // "inner" gives "inner". When no link has a message, the innermost throwable's toString is
        // returned, or "null" for a null argument.
        for (Throwable cause = t; cause != null; cause = cause.getCause()) {
            if (cause.getMessage() != null) {
                message = cause.getMessage();
            }
            last = cause;
        }
        return message != null ? message : String.valueOf(last);
    }
}
