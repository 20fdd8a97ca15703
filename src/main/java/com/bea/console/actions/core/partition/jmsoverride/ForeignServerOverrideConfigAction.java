/*
 * Fills the edit form for one foreign server override. It copies the MBean's properties into the
 * value bean and mirrors the JNDI credential into its confirm field. It then flattens the JNDI
 * property child MBeans into a single string for the form. The update action parses that string
 * back and replaces the children, so both sides must agree on its format.
 */
package com.bea.console.actions.core.partition.jmsoverride;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignServerOverrideConfigBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.StringUtils;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

import weblogic.management.configuration.ForeignServerOverrideMBean;
import weblogic.management.configuration.PartitionPropertyMBean;

public class ForeignServerOverrideConfigAction
    extends BaseDisplayAction {



    protected void display(ActionMapping actionMapping, HttpServletRequest request, Handle handle,
                           DynaActionForm actionForm) throws Exception {

        ForeignServerOverrideMBean foreignServerOverrideMBean = 
            (ForeignServerOverrideMBean)MBeanUtils.getMBean((JMXHandle)handle);
        ForeignServerOverrideConfigBean valueBean = 
            (ForeignServerOverrideConfigBean)actionForm.get("foreignServerOverrideConfig");
        
        MBeanUtils.fetchProperties(valueBean, foreignServerOverrideMBean); 
        
        // Seeding the confirm field keeps an unedited save from failing the credential match check
        // in the update action.
        valueBean.setConfirmJndiPropertiesCredential(valueBean.getJndiPropertiesCredential());        
        
        // Set jndi properties
        PartitionPropertyMBean[] partitionProps =
        foreignServerOverrideMBean.getJNDIProperties();
        // The Properties map is a Hashtable, so two children with the same name collapse to the
        // last value read, and entry order is not kept. A child whose name or value is null makes
        // put throw NullPointerException.
        Properties props = new Properties();
        for (PartitionPropertyMBean oneProp: partitionProps) {
            props.put(oneProp.getName(), oneProp.getValue());
        }
        // The newline separator puts one entry per line; StringUtils.stringToProperties in the
        // update action reads this string back.
        valueBean.setProperties(StringUtils.propertiesToString(props,
                                                             "\n"));
        
    }

    public String getScopingObjectType() {
        return "ForeignServerOverride";
    }
    
}
