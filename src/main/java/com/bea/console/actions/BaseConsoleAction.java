/*
 * Shares, across the console's actions, the lookup of the handle a request is about and the way
 * messages are attached to the request. findHandle tries three sources in order: the request's
 * handle parameter, the form's handle property, then the handle the session kept from an earlier
 * request. Each is filtered by the scoping type. Subclasses narrow getScopingObjectType to reject
 * other handle types, and call setHandleContext so a later request without a handle still finds
 * one.
 */
package com.bea.console.actions;

import com.bea.console.actionforms.GenericTableSelectionForm;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.HandleConverter;
import com.bea.console.utils.ConsoleMessage;
import com.bea.console.utils.ExceptionUtils;
import com.bea.console.utils.MessageUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;

/**
 * Base of the console's Struts actions: the handle of the object a page is about, and the
 * messages for the page.
 */
public abstract class BaseConsoleAction extends Action {

    private static final Log LOG = LogFactory.getLog(BaseConsoleAction.class);

    /** Session attribute holding the handle of the object the user works on. */
    public static final String HANDLE_CONTEXT = "com.bea.console.handleContext";

    /**
     * The handle this request is about: the request's "handle" parameter, else the form's
     * handle, else the one kept in the session. A handle of another type than scopingObjectType
     * is passed over; "*" accepts any type. Null when there is none.
     */
    protected Handle getHandleContext(ActionForm form, HttpServletRequest request, String scopingObjectType)
            throws ManagementException {
        // Delegates to findHandle; being protected, it lets a subclass change the lookup for every
        // action built on it.
        return findHandle(form, request, scopingObjectType);
    }

    /** The handle in this action's scope; when there is none, the page gets an error and null. */
    protected Handle getRequiredHandle(ActionForm form, HttpServletRequest request) throws ManagementException {
        // Uses the subclass's scoping type, so an action that narrows getScopingObjectType ignores
        // handles of other types here.
        Handle handle = getHandleContext(form, request, getScopingObjectType());
        if (handle == null) {
            // The error message is keyed in the global bundle and takes no arguments.
            addMessage(request, 3, "error.handle.required", null, "global");
        }
        return handle;
    }

    /** Keeps the handle as the context of later requests and page flows. */
    protected void setHandleContext(ActionForm form, HttpServletRequest request, Handle handle) {
        // getSession() creates a session if the request has none, so findHandle's session fallback
        // can read this handle on the next request.
        request.getSession().setAttribute(HANDLE_CONTEXT, handle);
    }

    /** The type of object this action works on; "*" for any. */
    protected String getScopingObjectType() {
        return "*";
    }

    /** Adds the message with the key from the bundle to the page. */
    protected void addMessage(HttpServletRequest request, int severity, String key, String[] args, String bundle) {
        // args is stored on the message as given; null means no arguments, which is what
        // getRequiredHandle passes.
        ConsoleMessage message = new ConsoleMessage(key, severity, bundle);
        message.setArgs(args);
        MessageUtils.addMessage(request, message);
    }

    /** Shows the failure as an error on the page. */
    protected void addErrorMessage(HttpServletRequest request, Exception e) {
        // The full exception goes only to the debug log. The page gets the text ExceptionUtils
        // derives from it as the single argument of error.exception.
        LOG.debug(e, e);
        addMessage(request, 3, "error.exception", new String[] { ExceptionUtils.getNestedCauseMessage(e) }, "global");
    }

    /** The handle of the request, form or session that scopingObjectType accepts, or null. */
    public static Handle findHandle(Object form, HttpServletRequest request, String scopingObjectType) {
        String parameter = request.getParameter("handle");
        // An empty handle parameter counts as absent.
        if (parameter != null && parameter.length() > 0) {
            // HandleConverter turns the text into a Handle. A handle of the wrong type is skipped
            // in favour of the form and the session rather than failing.
            Handle handle = (Handle) new HandleConverter().convert(Handle.class, parameter);
            if (accepts(handle, scopingObjectType)) {
                return handle;
            }
        }
        Object formHandle = null;
        if (form instanceof DynaBean) {
            DynaBean bean = (DynaBean) form;
            // The property is checked first because DynaBean.get throws for a property the dyna
            // class does not declare.
            formHandle = bean.getDynaClass().getDynaProperty("handle") == null ? null : bean.get("handle");
        } else if (form instanceof GenericTableSelectionForm) {
            // Any GenericTableSelectionForm subclass counts here, including the create forms;
            // other non-dynamic form types are never read.
            formHandle = ((GenericTableSelectionForm) form).getHandle();
        }
        if (formHandle instanceof Handle && accepts((Handle) formHandle, scopingObjectType)) {
            return (Handle) formHandle;
        }
        // getSession(false) does not create a session, so a request without one just finds no
        // context.
        HttpSession session = request.getSession(false);
        Handle context = session == null ? null : (Handle) session.getAttribute(HANDLE_CONTEXT);
        // For example, with scope "A" and a session handle of type "B", the result is null even
        // though a handle is stored.
        return accepts(context, scopingObjectType) ? context : null;
    }

    private static boolean accepts(Handle handle, String scopingObjectType) {
        // A null or "*" scope accepts any non-null handle; otherwise the object type must equal
        // the scope string.
        return handle != null && (scopingObjectType == null || "*".equals(scopingObjectType)
                || scopingObjectType.equals(handle.getObjectType()));
    }
}
