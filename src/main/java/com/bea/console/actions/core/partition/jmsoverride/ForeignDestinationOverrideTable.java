/*
 * Builds the table rows listing the destination overrides of one foreign server override. The
 * handle resolves to the parent MBean. Each child destination becomes a bean carrying its own
 * handle, name and remote JNDI name. Any exception while reading a child is wrapped in
 * ManagementException and ends the listing, so rows gathered so far are discarded.
 */
package com.bea.console.actions.core.partition.jmsoverride;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignDestinationOverrideBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.table.TableContext;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.ForeignDestinationOverrideMBean;
import weblogic.management.configuration.ForeignServerOverrideMBean;

public class ForeignDestinationOverrideTable extends BaseTableAction {
    
    private static final Log LOG = LogFactory.getLog(ForeignDestinationOverrideTable.class);

    public Collection getCollection(Handle handle, TableContext tableContext) throws ManagementException {
        
        ForeignServerOverrideMBean foreignServerOverrideMBean = 
            (ForeignServerOverrideMBean)MBeanUtils.getMBean((JMXHandle)handle);

        ForeignDestinationOverrideMBean[] destMBeans =           
            foreignServerOverrideMBean.getForeignDestinations();
        Collection result = new ArrayList();
        // An empty destination array yields an empty table rather than an error.
        for (ForeignDestinationOverrideMBean oneDest : destMBeans) {
            ForeignDestinationOverrideBean tableBean = new ForeignDestinationOverrideBean();
            try {
                // The per-row handle targets the destination MBean itself, matching what the
                // destination config actions cast the handle to.
                tableBean.setHandle(new JMXHandle(oneDest));
                tableBean.setName(oneDest.getName());           
                tableBean.setRemoteJNDIName(oneDest.getRemoteJNDIName());
            } catch (Exception e) {
                throw new ManagementException(e);
            }
            result.add(tableBean);
        }
        return result;
    }

    public String getScopingObjectType() {
        // The scoping type is the parent's, since the incoming handle names the foreign server
        // override, not a destination.
        return "ForeignServerOverride";
    }

}
