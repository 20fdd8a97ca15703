/*
 * Base for background work that keeps the permission context of the request that created it. init
 * stores the request on the submitting thread, and run calls setThreadContext on the worker so
 * that ConsoleUtils checks see that request.
 */
package com.bea.console.utils;

import commonj.work.Work;

import javax.servlet.http.HttpServletRequest;

/**
 * Work the console hands to the work manager: it captures the request it was made for and acts
 * for that request's user on the worker thread.
 */
public abstract class ConsoleWork implements Work {

    private HttpServletRequest request;

    protected void init(HttpServletRequest request) {
        this.request = request;
    }

    /** Call first in run(): the worker thread then acts for the captured request. */
    protected void setThreadContext() {
        ConsoleUtils.setThreadRequest(request);
    }

    protected HttpServletRequest getRequest() {
        return request;
    }
}
