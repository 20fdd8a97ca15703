/*
 * Builds the table rows listing the connection factory overrides of one foreign server override.
 * The handle resolves to the parent ForeignServerOverrideMBean. Each child factory becomes a bean
 * holding its own handle, name, remote JNDI name and username. A failure on any child aborts the
 * whole table, so the page never shows a partial list.
 */
package com.bea.console.actions.core.partition.jmsoverride;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignConnectionFactoryOverrideBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.table.TableContext;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.ForeignConnectionFactoryOverrideMBean;
import weblogic.management.configuration.ForeignServerOverrideMBean;

public class ForeignConnectionFactoryOverrideTable extends BaseTableAction {
    
    private static final Log LOG = LogFactory.getLog(ForeignConnectionFactoryOverrideTable.class);

    public Collection getCollection(Handle handle, TableContext tableContext) throws ManagementException {
        
        ForeignServerOverrideMBean foreignServerOverrideMBean = 
            (ForeignServerOverrideMBean)MBeanUtils.getMBean((JMXHandle)handle);

        ForeignConnectionFactoryOverrideMBean[] factories =           
            foreignServerOverrideMBean.getForeignConnectionFactories();
        Collection result = new ArrayList();
        for (ForeignConnectionFactoryOverrideMBean oneFactory : factories) {
            ForeignConnectionFactoryOverrideBean tableBean = new ForeignConnectionFactoryOverrideBean();
            try {
                // Each row keeps a handle to its own factory MBean, the kind of handle the factory
                // config actions cast and resolve with MBeanUtils.getMBean.
                tableBean.setHandle(new JMXHandle(oneFactory));
                tableBean.setName(oneFactory.getName());           
                tableBean.setRemoteJNDIName(oneFactory.getRemoteJNDIName());
                tableBean.setUsername(oneFactory.getUsername());
            } catch (Exception e) {
                // The first failing child ends the loop, and rows already built are dropped along
                // with it.
                throw new ManagementException(e);
            }
            result.add(tableBean);
        }
        return result;
    }

    public String getScopingObjectType() {
        // The scoping type is the parent's, because the handle passed to getCollection points at
        // the foreign server override rather than at a factory.
        return "ForeignServerOverride";
    }

}
