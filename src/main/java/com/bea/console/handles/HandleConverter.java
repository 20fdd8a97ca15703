/*
 * Registered with BeanUtils for the Handle type, so populating a form converts parameter text into
 * handles. Null and existing handles pass through unchanged, blank text becomes null, and other
 * text is parsed as an object name or as name:type.
 */
package com.bea.console.handles;

import javax.servlet.ServletException;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * Turns request text into handles, so that populating a form fills its Handle and Handle[]
 * fields. An object name ("domain:Type=...,Name=...") gives a JMXHandle; "name:objectType" gives a
 * NameHandle. Registered as a plug-in when the console starts.
 */
public class HandleConverter implements Converter, PlugIn {

    public static void register() {
        ConvertUtils.register(new HandleConverter(), Handle.class);
    }

    public Object convert(Class type, Object value) {
        // Passing through values that are already handles makes a second conversion harmless.
        if (value == null || value instanceof Handle) {
            return value;
        }
        String text = value.toString().trim();
        // Text that is blank after trimming becomes null rather than an error, so an empty field
        // leaves the handle unset.
        if (text.length() == 0) {
            return null;
        }
        // Any '=' marks object-name text; a malformed name is rethrown as ConversionException with
        // the same message.
        if (text.indexOf('=') >= 0) {
            try {
                return new JMXHandle(text);
            } catch (IllegalArgumentException e) {
                throw new ConversionException(e.getMessage(), e);
            }
        }
        // Splitting at the last colon lets the name contain colons but not the type: "a:b:Debug"
        // gives name "a:b" and type "Debug", while text with no colon is rejected.
        int at = text.lastIndexOf(NameHandle.SEPARATOR);
        if (at < 0) {
            throw new ConversionException("Not a handle: " + text);
        }
        return new NameHandle(text.substring(0, at), text.substring(at + 1));
    }

    /**
     * Registering in init makes the converter active when the plug-in starts; destroy leaves the
     * registration in place.
     */
    public void init(ActionServlet servlet, ModuleConfig config) throws ServletException {
        register();
    }

    public void destroy() {
    }
}
