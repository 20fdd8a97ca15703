/*
 * Turns a task runtime's state into localized status text: running is checked first, then a
 * recorded error, and anything else reads as completed.
 */
package com.bea.console.actions.core.tasks;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.MessageResources;

import weblogic.management.runtime.TaskRuntimeMBean;

/**
 * Text of a task's status for the "transition activity" columns.
 */
public class TaskActionUtils {

    public static String getTaskStatus(HttpServletRequest request, TaskRuntimeMBean task, MessageResources resources) {
        if (task.isRunning()) {
            return resources.getMessage(request.getLocale(), "task.status.running");
        }
        // Checked only after the task has stopped, so a running task that already has an error
        // still reads as running; the error's message fills the failed text.
        if (task.getError() != null) {
            return resources.getMessage(request.getLocale(), "task.status.failed", task.getError().getMessage());
        }
        return resources.getMessage(request.getLocale(), "task.status.completed");
    }
}
