/*
 * Builds a redirecting Struts forward to a portal page, naming a portlet and, when a handle is
 * given, the handle's request text as a parameter.
 */
package com.bea.console.internal;

import com.bea.console.handles.Handle;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;

/**
 * A forward to a portal page and portlet, opened on a handle.
 */
public class PortalActionForward extends ActionForward {

    private static final long serialVersionUID = 1L;

    public PortalActionForward(String pageLabel, String path) {
        // The third argument, true, makes Struts redirect to the path rather than forward to it.
        super(pageLabel, path, true);
    }

    public static ActionForward getPortalActionForward(HttpServletRequest request, String pageLabel,
            String portletLabel, Handle handle) {
        // pageLabel and portletLabel go into the path as given; only the handle text is encoded.
        String path = pageLabel + "?portlet=" + portletLabel;
        if (handle != null) {
            // A handle "d:Name=a,Type=X" is added as "d%3AName%3Da%2CType%3DX". With a null handle
            // the path has no handle parameter.
            path += "&handle=" + URLEncoder.encode(handle.toString(), StandardCharsets.UTF_8);
        }
        return new PortalActionForward(pageLabel, path);
    }
}
