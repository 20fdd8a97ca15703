/*
 * Reads a server's health state and turns a state into localized text for display.
 */
package com.bea.console.utils;

import javax.servlet.http.HttpServletRequest;

import weblogic.health.HealthState;
import weblogic.management.runtime.ServerRuntimeMBean;

/**
 * Health states of servers and partitions, and their text for the page.
 */
public class HealthUtils {

    private static final String[] KEYS = {
        "health.ok", "health.warning", "health.critical", "health.failed", "health.overloaded"
    };

    public static HealthState getIntegratedHealthState(ServerRuntimeMBean serverRuntime) {
        return serverRuntime.getHealthState();
    }

    public static String mapHealthStateToString(HealthState state, HttpServletRequest request) {
        // The state's number indexes KEYS: 1 gives "health.warning", while null, a negative number
        // or anything above 4 gives "health.unknown".
        int index = state == null ? -1 : state.getState();
        String key = index >= 0 && index < KEYS.length ? KEYS[index] : "health.unknown";
        // The key is looked up in the "global" bundle, in the request's locale.
        return ConsoleUtils.getMessageResources(request, "global").getMessage(request.getLocale(), key);
    }
}
