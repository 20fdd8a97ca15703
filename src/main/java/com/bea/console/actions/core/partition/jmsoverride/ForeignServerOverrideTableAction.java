/*
 * Builds the table rows listing the foreign server overrides of one JMS system resource override.
 * Each row gets its own handle plus four properties fetched from the MBean. Errors are handled at
 * two levels. A failure on one server is logged and that row is skipped, while a failure reaching
 * the parent or its list is logged and rethrown as ManagementException.
 */
package com.bea.console.actions.core.partition.jmsoverride;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignServerOverrideConfigBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.table.TableContext;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.ForeignServerOverrideMBean;
import weblogic.management.configuration.JMSSystemResourceOverrideMBean;

public class ForeignServerOverrideTableAction extends BaseTableAction {

    private static final Log LOG = LogFactory.getLog(ForeignServerOverrideTableAction.class);

    public Collection getCollection(Handle handle, TableContext tableContext) throws ManagementException {
        
        Collection rows = new ArrayList();
        // get all of the foreign servers for this jms system resource override
        try {
            JMSSystemResourceOverrideMBean jmsSystemResourceOverrideMBean =
            (JMSSystemResourceOverrideMBean) MBeanUtils.getMBean((JMXHandle) handle);

            ForeignServerOverrideMBean[] foreignServerOverrideMBeans = jmsSystemResourceOverrideMBean.getForeignServers();
            for (ForeignServerOverrideMBean oneFS: foreignServerOverrideMBeans) {
                try {
                    ForeignServerOverrideConfigBean tableBean = new ForeignServerOverrideConfigBean();
                    tableBean.setHandle(new JMXHandle(oneFS));
                    // Naming the four properties limits the fetch to the table's columns instead
                    // of copying every property of the MBean.
                    MBeanUtils.fetchProperties(tableBean, oneFS, new String[]{"Name", "InitialContextFactory", "ConnectionURL", "JndiPropertiesCredential"});
                    rows.add(tableBean);
                } catch (Exception e) {
                    if (LOG.isErrorEnabled()) {
                        LOG.error(e);
                    }
                }
            }
        } catch (Exception e) {
            // A failure getting the parent MBean or its list is logged and thrown on, so the page
            // shows it instead of an empty table.
            if (LOG.isErrorEnabled()) {
                LOG.error(e);
            }
            throw new ManagementException(e);
        }
        return rows;
    }

    protected String getScopingObjectType() {
        // The handle resolves to a JMSSystemResourceOverrideMBean, so the scoping type names that
        // parent, not the foreign servers listed.
        return "JMSSystemResourceOverride";
    }
}
