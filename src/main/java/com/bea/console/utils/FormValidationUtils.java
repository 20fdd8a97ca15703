/*
 * Cross-field checks on posted values, run before any update.
 */
package com.bea.console.utils;

/**
 * Checks of posted form values that the update actions make before writing anything.
 */
public class FormValidationUtils {

    /** Throws when the value and its confirmation differ, so that nothing is written. */
    public static void validatePasswordsMatch(String fieldName, String confirmFieldName, String value,
            String confirmValue) throws Exception {
        // Null and empty compare equal, so a blank field with a missing confirmation passes.
        String first = value == null ? "" : value;
        String second = confirmValue == null ? "" : confirmValue;
        if (!first.equals(second)) {
            // The message comes from the "global" bundle, with both field names as its arguments.
            throw new Exception(ConsoleUtils.getMessageResources(null, "global")
                    .getMessage("error.passwords.mismatch", fieldName, confirmFieldName));
        }
    }
}
