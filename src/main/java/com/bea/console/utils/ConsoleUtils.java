/*
 * Shares message bundles across threads and holds the request each thread acts for, so that a
 * permission check on a worker thread can ask that request's user roles. setThreadRequest must run
 * on a thread before isInvokeAllowed is called there; otherwise the check answers false.
 */
package com.bea.console.utils;

import com.bea.console.handles.JMXHandle;

import inmemory.InMemoryServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.MessageResources;

/**
 * Console-wide helpers: the message bundles, the request a worker thread acts for, and the check
 * whether the user may invoke an operation.
 */
public class ConsoleUtils {

    /**
     * Cache of loaded bundles by name; a concurrent map because worker threads read it too.
     */
    private static final Map<String, MessageResources> BUNDLES = new ConcurrentHashMap<String, MessageResources>();

    private static final ThreadLocal<HttpServletRequest> THREAD_REQUEST = new ThreadLocal<HttpServletRequest>();

    /** The named bundle (e.g. "core-partition", "global"); works on worker threads too. */
    public static MessageResources getMessageResources(HttpServletRequest request, String bundleName) {
        MessageResources bundle = BUNDLES.get(bundleName);
        if (bundle == null) {
            // putIfAbsent keeps the first stored bundle when two threads load the same name at
            // once, and the second get returns that one, so all callers share one instance. The
            // request argument is not consulted.
            BUNDLES.putIfAbsent(bundleName, MessageResources.getMessageResources(bundleName));
            bundle = BUNDLES.get(bundleName);
        }
        return bundle;
    }

    /** Makes the current thread act for the user of this request. */
    public static void setThreadRequest(HttpServletRequest request) {
        // The value stays on the thread until it is replaced, so a pooled thread keeps the last
        // request set on it.
        THREAD_REQUEST.set(request);
    }

    /** Whether the user this thread acts for may invoke the partition lifecycle operation. */
    public static boolean isInvokeAllowed(JMXHandle handle, String operationName) throws Exception {
        final HttpServletRequest request = THREAD_REQUEST.get();
        // With no request on this thread the answer is false. Otherwise the server's rule decides,
        // testing the request's user one role at a time. The handle and operation name are not
        // passed on.
        return request != null && InMemoryServer.get().isInvokeAllowed(new Predicate<String>() {
            public boolean test(String role) {
                return request.isUserInRole(role);
            }
        });
    }
}
