/*
 * Supplies the rows of a work manager table for whatever configuration MBean the handle names.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.ConsoleWorkManagerUtils;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.table.TableContext;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.ConfigurationMBean;

public class PartitionWorkManagerTableAction extends BaseTableAction {
  private static final Log LOG = LogFactory.getLog(PartitionWorkManagerTableAction.class);

  @SuppressWarnings("unchecked")
  public Collection getCollection(Handle handle, TableContext tableContext) throws ManagementException, IllegalAccessException, InstantiationException {
    // The handle's MBean only has to be a ConfigurationMBean, not a partition. Building the rows,
    // including what the null argument means, is done by ConsoleWorkManagerUtils.
    ConfigurationMBean configBean = (ConfigurationMBean) MBeanUtils.getMBean((JMXHandle) handle);
    return ConsoleWorkManagerUtils.getWorkManagerTableBeans(tableContext, null, configBean);
  }

}
