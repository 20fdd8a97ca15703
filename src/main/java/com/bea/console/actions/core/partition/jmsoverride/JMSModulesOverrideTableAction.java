/*
 * Builds the table rows listing the JMS system resource overrides of one partition. The handle
 * resolves to the PartitionMBean. Each override becomes a row bean holding a handle to that
 * override and its name. Any exception while reading an override is wrapped in ManagementException
 * and ends the whole listing.
 */
package com.bea.console.actions.core.partition.jmsoverride;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.cvo.core.partition.jmsoverride.JMSModulesOverrideTableBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.table.TableContext;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.JMSSystemResourceOverrideMBean;
import weblogic.management.configuration.PartitionMBean;

public class JMSModulesOverrideTableAction extends BaseTableAction {

    private static final Log LOG = LogFactory.getLog(JMSModulesOverrideTableAction.class);

    public Collection getCollection(Handle handle, TableContext tableContext) throws ManagementException {
        PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils.getMBean((JMXHandle)handle);
      JMSSystemResourceOverrideMBean[] jmsOverrideMBeans = partitionMBean.getJMSSystemResourceOverrides();
      Collection result = new ArrayList();
      for (JMSSystemResourceOverrideMBean oneJmsResource : jmsOverrideMBeans) {
          JMSModulesOverrideTableBean tableBean = new JMSModulesOverrideTableBean();
          try {
              // This per-row handle is the kind ForeignServerOverrideTableAction receives and
              // casts to JMSSystemResourceOverrideMBean.
              tableBean.setHandle(new JMXHandle(oneJmsResource));
              tableBean.setName(oneJmsResource.getName());
          } catch (Exception e) {
              throw new ManagementException(e);
          }
          result.add(tableBean);
      }
      return result;      
    }

    public String getScopingObjectType() {
        // The incoming handle points at the partition, which is why the scoping type is Partition
        // rather than the override type.
        return "Partition";
    }
}
