/*
 * Writes each noted message at info level to a commons-logging log named after this class.
 */
package com.bea.console.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Records what users do in the console, in the usage log.
 */
public class UsageRecorder {

    private static final Log LOG = LogFactory.getLog(UsageRecorder.class);

    public static void note(String message) {
        LOG.info(message);
    }
}
