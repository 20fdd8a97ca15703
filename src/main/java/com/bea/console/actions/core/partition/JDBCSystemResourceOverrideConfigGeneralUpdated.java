/*
 * Saves the general-settings form of a JDBC system resource override back to its MBean. The
 * password and its confirmation are checked first. Then the three property texts from the form are
 * compared with the existing property overrides: a stored override named in none of the three
 * texts is destroyed, and each named one is created or updated. Last, the remaining bean fields
 * are copied onto the MBean, and any capacity left negative is unset.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.JDBCSystemResourceOverrideConfigGeneralBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.FormValidationUtils;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.StringUtils;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.JDBCPropertyOverrideMBean;
import weblogic.management.configuration.JDBCSystemResourceOverrideMBean;

public class JDBCSystemResourceOverrideConfigGeneralUpdated extends BaseUpdateAction {

    public void update(ActionMapping mapping, HttpServletRequest request, Handle handle, DynaValidatorForm form) throws Exception {
        MBeanUtils.getDomainMBean();
        JDBCSystemResourceOverrideMBean jdbcSystemResourceOverrideMBean = (JDBCSystemResourceOverrideMBean) MBeanUtils
                .getMBean((JMXHandle) handle);
        JDBCSystemResourceOverrideConfigGeneralBean valueBean = (JDBCSystemResourceOverrideConfigGeneralBean) form
                .get("jdbcSystemResourceOverrideConfigGeneral");

        // This runs before any MBean is touched, so the password check comes ahead of every
        // property change below.
        FormValidationUtils.validatePasswordsMatch("password", "confirmPassword", valueBean.getPassword(),
                valueBean.getConfirmPassword());

        // Each text area holds "name=value" lines, as written by the display action, and is parsed
        // into its own Properties set.
        Properties props = StringUtils.stringToProperties(valueBean.getProperties());
        Properties sysProps = StringUtils.stringToProperties(valueBean.getSystemProperties());
        Properties encryptedProps = StringUtils.stringToProperties(valueBean.getEncryptedProperties());

        // add or remove any properties based on the changes from the UI
        JDBCPropertyOverrideMBean[] propertyBeans = jdbcSystemResourceOverrideMBean.getJDBCPropertyOverrides();
        // Deletion pass: a stored override is kept if its name appears in any of the three sets.
        // For example, with stored overrides "user" and "url" and a form that lists only
        // "user=app" under plain properties, "url" is destroyed and "user" is left for the passes
        // below.
        if (propertyBeans != null)
            for (int i = 0; i < propertyBeans.length; i++) {
                String propName = propertyBeans[i].getName();
                // if the current property is not in the list we got from the UI then destroy it
                boolean found = false;
                Enumeration e = props.propertyNames();
                while (e.hasMoreElements()) {
                    if (propName.equals(e.nextElement())) {
                        found = true;
                        break;
                    }
                }
                e = sysProps.propertyNames();
                while (e.hasMoreElements()) {
                    if (propName.equals(e.nextElement())) {
                        found = true;
                        break;
                    }
                }
                e = encryptedProps.propertyNames();
                while (e.hasMoreElements()) {
                    if (propName.equals(e.nextElement())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    jdbcSystemResourceOverrideMBean.destroyJDBCPropertyOverride(propertyBeans[i]);
                }
            }

        // Plain-value pass. The override is looked up by name and created if it is missing. The
        // other two kinds are unset so that only one kind of value stays on the override.
        Enumeration e = props.propertyNames();
        while (e.hasMoreElements()) {
            String propName = (String) e.nextElement();
            String propValue = props.getProperty(propName);
            // now check to see if this property already exists
            JDBCPropertyOverrideMBean propBean = jdbcSystemResourceOverrideMBean.lookupJDBCPropertyOverride(propName);
            if (propBean == null) {
                propBean = jdbcSystemResourceOverrideMBean.createJDBCPropertyOverride(propName);
            }
            MBeanUtils.unSet(propBean, "SysPropValue");
            MBeanUtils.unSet(propBean, "EncryptedValue");
            propBean.setValue(propValue);
        }

        // System-property pass. It runs after the plain pass, so a name listed in both sets ends
        // up holding only the system-property value.
        e = sysProps.propertyNames();
        while (e.hasMoreElements()) {
            String propName = (String) e.nextElement();
            String propValue = sysProps.getProperty(propName);
            // now check to see if this property already exists
            JDBCPropertyOverrideMBean propBean = jdbcSystemResourceOverrideMBean.lookupJDBCPropertyOverride(propName);
            if (propBean == null) {
                propBean = jdbcSystemResourceOverrideMBean.createJDBCPropertyOverride(propName);
            }
            MBeanUtils.unSet(propBean, "Value");
            MBeanUtils.unSet(propBean, "EncryptedValue");
            propBean.setSysPropValue(propValue);
        }

        // Encrypted pass. It runs last, so a name listed here and in either other set ends up
        // encrypted, because Value and SysPropValue are unset.
        e = encryptedProps.propertyNames();
        while (e.hasMoreElements()) {
            String propName = (String) e.nextElement();
            String propValue = encryptedProps.getProperty(propName);
            // now check to see if this property already exists
            JDBCPropertyOverrideMBean propBean = jdbcSystemResourceOverrideMBean.lookupJDBCPropertyOverride(propName);
            if (propBean == null) {
                propBean = jdbcSystemResourceOverrideMBean.createJDBCPropertyOverride(propName);
            }
            MBeanUtils.unSet(propBean, "Value");
            MBeanUtils.unSet(propBean, "SysPropValue");
            // "********" is the mask the display action writes. Leaving it in place keeps the
            // stored secret, but the other two kinds are still unset above.
            if (!propValue.equals("********")) {
                propBean.setEncryptedValue(propValue);
            }
        }

        // Bean fields are applied after the property overrides. A negative capacity is written
        // first and then unset by the checks below.
        MBeanUtils.updateProperties(jdbcSystemResourceOverrideMBean, valueBean, mapping.getName());

        // A negative capacity value means unspecified, so it is unset in order to be reported
        // as not being set.
        if (valueBean.getInitialCapacity() < 0)
            MBeanUtils.unSet(jdbcSystemResourceOverrideMBean, "InitialCapacity");
        if (valueBean.getMinCapacity() < 0)
            MBeanUtils.unSet(jdbcSystemResourceOverrideMBean, "MinCapacity");
        if (valueBean.getMaxCapacity() < 0)
            MBeanUtils.unSet(jdbcSystemResourceOverrideMBean, "MaxCapacity");

    }

    /**
     * Matches the display action's scope, so both actions work on the same override handle.
     */
    protected String getScopingObjectType() {
        return "JDBCSystemResourceOverride";
    }
}
