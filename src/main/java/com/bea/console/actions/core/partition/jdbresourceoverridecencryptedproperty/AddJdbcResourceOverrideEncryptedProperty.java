/*
 * Runs the page flow that adds or replaces an encrypted property on the JDBC system resource
 * override found through the current handle context. begin saves the default return forward, runs
 * create initialization and blanks the name, value and confirmation fields. finish validates the
 * three fields in order and then finds or creates the named property override. It clears that
 * property's other value kinds, writes the encrypted value and returns through returnTo. returnTo
 * is shared state: when it is null, the return helpers fall back to the controller's "return"
 * forward.
 */
package com.bea.console.actions.core.partition.jdbresourceoverridecencryptedproperty;

import com.bea.console.actionforms.jdbc.datasources.addjdbcencryptedproperty.Form;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.JDBCPropertyOverrideMBean;
import weblogic.management.configuration.JDBCSystemResourceOverrideMBean;
import weblogic.utils.StringUtils;

/**
 * AddJdbcResourceOverrideEncryptedProperty controller
 */

@Jpf.Controller(
    forwards =
    { @Jpf.Forward(
            name = "return",
            path = "JDBCSystemResourceOverrideConfigGeneral",
            redirect = true
        )
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = { @Jpf.MessageBundle(
            bundlePath = "core-partition",
            bundleName = "core-partition"
        )
    }
)
public class AddJdbcResourceOverrideEncryptedProperty
    extends CreatePageFlowController
{

    private static Log LOG =
        LogFactory.getLog(AddJdbcResourceOverrideEncryptedProperty.class);
    protected Form _form = null;
    // Set in begin; getSuccessReturnForward and getFailureReturnForward use it before falling back
    // to "return".
    protected Forward returnTo = null;

    public AddJdbcResourceOverrideEncryptedProperty()
    {
    }

    @Jpf.Action(
        forwards =
        { @Jpf.Forward(
                name = "success",
                path = "/jsp/core/partition/resourceoverride/AddJDBCEncryptedProperty.jsp"
            )
        }
    )
    public Forward begin(Form form)
        throws Exception
    {
        // Captured before initialization so that even the early exit below goes back to the
        // default destination.
        returnTo = getDefaultReturnForward();

        // initialize
        if (!doCreateInitialization(form))
        {
            // If create initialization fails, the user leaves without seeing the page.
            return getSuccessReturnForward();
        }

        // All three fields are blanked so the page never shows an earlier value or its
        // confirmation.
        form.setName("");
        form.setValue("");
        form.setConfirmValue("");

        return new Forward(
            "success",
            form);
    }

    @Jpf.Action
    public Forward cancel()
    {
        // Cancelling passes its own message key before returning.
        this.doCancel("jdbc.override.addencryptedproperty.cancelled");
        return getSuccessReturnForward();
    }

    @Jpf.Action(
        forwards =
        { @Jpf.Forward(
                name = "retry",
                path = "/jsp/core/partition/resourceoverride/AddJDBCEncryptedProperty.jsp"
            )
        }
    )
    public Forward finish(Form form)
        throws Exception
    {
        // Runs before validation, so it happens even on submissions that are sent back for retry.
        preFinish(form);

        String name = form.getName();

        // Each check adds a general error plus a message tied to the field, and returns at the
        // first failure. For example, name "user", value "a" and confirmation "b" pass the first
        // two checks and fail on the mismatch.
        if (StringUtils.isEmptyString(name))
        {
            addMessage(
                3,
                "jdbc.override.addencryptedproperty.errors");
            addMessage("name",
                3,
                "jdbc.override.addencryptedproperty.name.required");
            return new Forward(
                "retry",
                form);
        }

        String value = form.getValue();
        String confirmValue = form.getConfirmValue();

        if (StringUtils.isEmptyString(value))
        {
            addMessage(
                3,
                "jdbc.override.addencryptedproperty.errors");
            addMessage("value",
                3,
                "jdbc.override.addencryptedproperty.value.required");
            return new Forward(
                "retry",
                form);
        }

        // The comparison is exact, so a confirmation differing only in case or spacing is
        // rejected.
        if (!value.equals(confirmValue))
        {
            addMessage(
                3,
                "jdbc.override.addencryptedproperty.errors");
            addMessage("confirmValue",
                3,
                "jdbc.override.addencryptedproperty.value.mismatch");
            return new Forward(
                "retry",
                form);
        }

        // The override MBean is resolved from the handle context with the "*" scoping type
        // returned by getScopingObjectType.
        JDBCSystemResourceOverrideMBean jdbcSystemResourceOverrideMBean =
            (JDBCSystemResourceOverrideMBean)MBeanUtils.getMBean(
                (JMXHandle)this.getHandleContext(
                    null,
                    this.getScopingObjectType()));

        // An existing property with this name is reused, so submitting a name again replaces its
        // value instead of adding a second entry.
        JDBCPropertyOverrideMBean propertyOverrideMBean =
            jdbcSystemResourceOverrideMBean.lookupJDBCPropertyOverride(name);
        if (propertyOverrideMBean == null)
        {
            propertyOverrideMBean =
                jdbcSystemResourceOverrideMBean.createJDBCPropertyOverride(
                    name);
        }
        // The plain and system-property values are unset before EncryptedValue is written, so a
        // reused property does not keep an earlier value of another kind next to the encrypted one.
        MBeanUtils.unSet(propertyOverrideMBean, "Value");
        MBeanUtils.unSet(propertyOverrideMBean, "SysPropValue");
        // The form's value is handed to setEncryptedValue as entered.
        propertyOverrideMBean.setEncryptedValue(value);

        // Runs only after the property is written, with the success message key.
        postFinish("jdbc.override.addencryptedproperty.success");

        return getSuccessReturnForward();
    }

    // Returns the forward captured in begin, or the controller's "return" redirect when begin did
    // not set one.
    protected Forward getSuccessReturnForward()
    {
        if (returnTo != null)
        {
            return returnTo;
        }
        else
        {
            return new Forward("return");
        }
    }

    // Identical to the success case: both outcomes lead to the same destination.
    protected Forward getFailureReturnForward()
    {
        if (returnTo != null)
        {
            return returnTo;
        }
        else
        {
            return new Forward("return");
        }
    }

    /**
     * Accepts any scoping object type.
     */
    public String getScopingObjectType()
    {
        // Used in finish as the scoping type when the handle context is resolved.
        return "*";
    }
}
