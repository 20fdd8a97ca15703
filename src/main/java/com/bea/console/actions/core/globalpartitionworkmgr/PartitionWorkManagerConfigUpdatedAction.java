/*
 * Writes edits from the configuration page back to the partition work manager. The base update
 * action supplies the handle, which resolves the MBean. The same value bean that the config action
 * filled is then handed, with the mapping name, to the property updater.
 */
package com.bea.console.actions.core.globalpartitionworkmgr;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.globalpartitionworkmgr.PartitionWorkManagerConfigBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.PartitionWorkManagerMBean;

/**
 * <p> PartitionWorkManagerConfigUpdatedAction is responsible for updating the data on the partition work manager
 * configuration page</p>
 *
 */
public class PartitionWorkManagerConfigUpdatedAction extends BaseUpdateAction {

    @Override
    public void update(ActionMapping mapping,
            HttpServletRequest request,
            Handle handle,
            DynaValidatorForm form) throws Exception {
        // The handle must be a JMXHandle, or the cast throws before anything is written.
        PartitionWorkManagerMBean mbean = (PartitionWorkManagerMBean) MBeanUtils.getMBean((JMXHandle) handle);
        PartitionWorkManagerConfigBean valueBean = (PartitionWorkManagerConfigBean) form.get("partitionWorkManagerConfig");
        // The mapping name is passed with the MBean and the edited bean so the updater can tell
        // which mapping the properties belong to.
        MBeanUtils.updateProperties(mbean, valueBean, mapping.getName());
    }
}
