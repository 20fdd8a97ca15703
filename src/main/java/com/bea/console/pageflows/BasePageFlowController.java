/*
 * Holds the request of the current action and gives subclasses helpers built on it: finding and
 * storing the handle context, recording usage, and queuing console messages. Each message becomes
 * a ConsoleMessage added to the request through MessageUtils. Keys resolve in the bundle named by
 * the controller's Jpf.Controller annotation unless a caller names another bundle. Every helper
 * reads getRequest, so setRequest must run for each request first; the transient field is null
 * after the controller is deserialized.
 */
package com.bea.console.pageflows;

import com.bea.console.actionforms.GenericTableSelectionForm;
import com.bea.console.actions.BaseConsoleAction;
import com.bea.console.handles.Handle;
import com.bea.console.utils.ConsoleMessage;
import com.bea.console.utils.ConsoleUtils;
import com.bea.console.utils.ExceptionUtils;
import com.bea.console.utils.MessageUtils;
import com.bea.console.utils.UsageRecorder;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.util.MessageResources;

/**
 * Base of the console's page flows: the request being handled, the handle of the object the flow
 * works on, and the messages for the page, resolved in the controller's message bundle.
 */
public abstract class BasePageFlowController implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactory.getLog(BasePageFlowController.class);

    private transient HttpServletRequest request;

    /** The request the current action handles. */
    public HttpServletRequest getRequest() {
        return request;
    }

    /** Set by the page-flow runtime before it calls an action. */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    /** The type of object this flow works on; "*" for any. */
    public String getScopingObjectType() {
        return "*";
    }

    /** The request's "handle", else the form's, else the session's context, of an accepted type. */
    protected Handle getHandleContext(ActionForm form, String scopingObjectType) {
        // The form may be null, as every caller here passes; which handle wins and which types are
        // accepted is decided by BaseConsoleAction.findHandle.
        return BaseConsoleAction.findHandle(form, getRequest(), scopingObjectType);
    }

    protected void setHandleContext(ActionForm form, Handle handle) {
        // The form argument is not used; the handle goes into the session under HANDLE_CONTEXT,
        // where getHandleContext looks in later requests of the same session.
        getRequest().getSession().setAttribute(BaseConsoleAction.HANDLE_CONTEXT, handle);
    }

    protected void clearMessages() {
        MessageUtils.clearMessages(getRequest());
    }

    protected void recordUserInteraction(String what) {
        // Uses the runtime class name, so the text names the subclass: e.g. "User has invoked
        // <finish> in the <...> assistant".
        UsageRecorder.note("User has invoked <" + what + "> in the <" + getClass().getName() + "> assistant");
    }

    /** Shows the confirm page for the chosen rows; its OK posts to finishForwardName. */
    protected Forward postBeginConfirm(HttpServletRequest request, GenericTableSelectionForm form,
            Collection excluded, String confirmForwardName, String finishForwardName) {
        // A null excluded leaves whatever excluded rows the form already holds.
        if (excluded != null) {
            form.setExcludedContentBeans(excluded);
        }
        // Set on the request rather than the form, so it lasts only while this confirm page is
        // rendered.
        request.setAttribute("finishAction", finishForwardName);
        // The form travels with the forward, so the confirm page shows the same selection.
        return new Forward(confirmForwardName, form);
    }

    /** Ends the flow, with a "cancelled" message when a key is given. */
    protected void doCancel(String messageKey) {
        clearMessages();
        // A null key clears the messages and adds nothing.
        if (messageKey != null) {
            addMessage(0, messageKey);
        }
    }

    protected void addMessage(int severity, String key) {
        // Uses the controller's own bundle; the three-argument form lets callers name another, as
        // the delete flow does with "global".
        addMessage(severity, key, getResourceBundleKey());
    }

    protected void addMessage(int severity, String key, String bundle) {
        addMessage(null, severity, key, bundle, null);
    }

    /** A message about one form field. */
    protected void addMessage(String fieldName, int severity, String key) {
        addMessage(fieldName, severity, key, getResourceBundleKey(), null);
    }

    protected void addMessage(String fieldName, int severity, String key, String bundle, Object[] args) {
        // fieldName and args may be null, as the shorter overloads pass; a null fieldName makes
        // the message apply to the whole page.
        ConsoleMessage message = new ConsoleMessage(key, severity, bundle);
        message.setFieldName(fieldName);
        message.setArgs(args);
        MessageUtils.addMessage(getRequest(), message);
    }

    /** Shows the exception as an error. */
    protected void addMessage(Exception e) {
        // The full exception goes to the debug log, while the user sees only the nested cause's
        // message.
        LOG.debug(e, e);
        addMessageText(3, ExceptionUtils.getNestedCauseMessage(e));
    }

    /** Adds text that is already localized. */
    protected void addMessageText(int severity, String text) {
        MessageUtils.addMessage(getRequest(), ConsoleMessage.forText(severity, text));
    }

    protected MessageResources getResourceBundle() {
        // Resolves the controller's own bundle through ConsoleUtils for the current request.
        return getResourceBundle(getResourceBundleKey());
    }

    protected MessageResources getResourceBundle(String bundleKey) {
        return ConsoleUtils.getMessageResources(getRequest(), bundleKey);
    }

    /** The first message bundle the controller declares, else "global". */
    protected String getResourceBundleKey() {
        // Walks from the runtime class up through its superclasses, so a subclass's bundles win
        // over its parent's. A subclass that declares no bundles, under a parent declaring "a" and
        // "b", resolves to "a".
        for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
            Jpf.Controller controller = type.getAnnotation(Jpf.Controller.class);
            if (controller != null && controller.messageBundles().length > 0) {
                return controller.messageBundles()[0].bundleName();
            }
        }
        // Reached when no class in the chain declares a bundle; this base class has no
        // Jpf.Controller annotation of its own.
        return "global";
    }

    /**
     * Takes the request as a parameter, unlike getResourceBundle, which always uses the current
     * one.
     */
    protected MessageResources getResources(HttpServletRequest request, String bundleKey) {
        return ConsoleUtils.getMessageResources(request, bundleKey);
    }

    /**
     * The servlet request gives the Accept-Language preference, or the server's default locale
     * when the header is absent.
     */
    protected Locale getLocale(HttpServletRequest request) {
        return request.getLocale();
    }
}
