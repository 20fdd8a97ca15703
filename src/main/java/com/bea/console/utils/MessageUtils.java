/*
 * Collects the console messages of one request in a list kept as a request attribute, and fills in
 * each message's text from its resource bundle before storing it. addMessage resolves the text and
 * then appends through getMessages, which creates the list the first time it is asked for.
 * clearMessages drops the attribute, so the next getMessages call starts a new, empty list.
 */
package com.bea.console.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.MessageResources;

/**
 * Keeps the messages for the page on the request, resolving each key in its bundle.
 */
public class MessageUtils {

    public static final String MESSAGES_ATTRIBUTE = "com.bea.console.messages";

    public static void addMessage(HttpServletRequest request, ConsoleMessage message) {
        // Text that is already set is kept as it is. Otherwise the key is looked up in the
        // request's locale, and a missing entry falls back to the key itself, so a stored message
        // always has text.
        if (message.getText() == null) {
            MessageResources resources = ConsoleUtils.getMessageResources(request, message.getBundle());
            String text = resources.getMessage(request.getLocale(), message.getKey(), message.getArgs());
            message.setText(text != null ? text : message.getKey());
        }
        getMessages(request).add(message);
    }

    /** The messages kept on the request, in the order they were added. */
    @SuppressWarnings("unchecked")
    public static synchronized List<ConsoleMessage> getMessages(HttpServletRequest request) {
        List<ConsoleMessage> messages = (List<ConsoleMessage>) request.getAttribute(MESSAGES_ATTRIBUTE);
        if (messages == null) {
            // The method is static synchronized, so two threads cannot each create a list for the
            // same request and lose the other's messages.
            messages = Collections.synchronizedList(new ArrayList<ConsoleMessage>());
            request.setAttribute(MESSAGES_ATTRIBUTE, messages);
        }
        return messages;
    }

    public static void clearMessages(HttpServletRequest request) {
        request.removeAttribute(MESSAGES_ATTRIBUTE);
    }
}
