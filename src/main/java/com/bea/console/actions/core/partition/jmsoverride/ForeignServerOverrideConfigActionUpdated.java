/*
 * Saves the foreign server override edit form. It first checks that the JNDI credential and its
 * confirmation match. Next it writes the simple properties through MBeanUtils.updateProperties.
 * Finally it rebuilds the JNDI property children from the form's text, so the text becomes the
 * complete list.
 */
package com.bea.console.actions.core.partition.jmsoverride;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignServerOverrideConfigBean;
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

import weblogic.management.configuration.ForeignServerOverrideMBean;
import weblogic.management.configuration.PartitionPropertyMBean;

public class ForeignServerOverrideConfigActionUpdated extends BaseUpdateAction {

    public void update(ActionMapping actionMapping, HttpServletRequest request, Handle handle,
                       DynaValidatorForm bean)
        throws Exception {
        ForeignServerOverrideMBean foreignServerOverrideMBean = (ForeignServerOverrideMBean)MBeanUtils.getMBean(((JMXHandle)handle));
        ForeignServerOverrideConfigBean valueBean = (ForeignServerOverrideConfigBean)bean.get("foreignServerOverrideConfig");        
        // Validate the passwords
        FormValidationUtils.validatePasswordsMatch("jndiPropertiesCredential", "confirmJndiPropertiesCredential", valueBean.getJndiPropertiesCredential(),
                                                   valueBean.getConfirmJndiPropertiesCredential());        
        
        // Simple properties are written before the JNDI children are touched, so an exception
        // while rebuilding the children leaves these values already changed.
        MBeanUtils.updateProperties(foreignServerOverrideMBean, valueBean, actionMapping.getName());        
        
        // Set the jndi properties
        // Remove existing props
        PartitionPropertyMBean[] ps = foreignServerOverrideMBean.getJNDIProperties();
        // Every existing child is destroyed before any new one is created. A name removed from the
        // text disappears, and a kept name is recreated rather than added twice. Example: children
        // a=1 and b=2 with text a=5 end as the single child a=5.
        for (PartitionPropertyMBean oneP : ps) {
            foreignServerOverrideMBean.destroyJNDIProperty(oneP);
        }
        // Add new props
        Properties properties =
            StringUtils.stringToProperties(valueBean.getProperties());
        // Blank text parses to zero properties, so the loop is skipped and the server is left with
        // no JNDI properties at all.
        if (properties.size() > 0) {
            Enumeration e = properties.propertyNames();
            while (e.hasMoreElements()) {
                // propertyNames returns the keys stringToProperties stored, which are read back as
                // Strings here.
                String key = (String)e.nextElement();
                PartitionPropertyMBean pBean = foreignServerOverrideMBean.createJNDIProperty(key);
                pBean.setValue(properties.getProperty(key));
            }
        }        
    }
    
}
