/*
 * Nothing is committed here, because configuration writes took effect when they were made; saving
 * only leaves a UsageRecorder note.
 */
package com.bea.console.utils;

/**
 * Saves the changes made to configuration MBeans. The server applies every change at once, with
 * no edit session, so saving only records that the user did it.
 */
public class MBeanChangeManager {

    public static void saveChanges() throws Exception {
        UsageRecorder.note("Changes saved");
    }
}
