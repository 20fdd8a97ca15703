/*
 * Writes a submitted partition general-settings form back to the partition's configuration MBean.
 * update resolves the partition from the handle and reads the form bean "partitionConfigGeneral".
 * It then sets the default targets, security realm and job scheduler data source by looking their
 * names up in the domain. Next it copies a fixed list of plain properties and the executor service
 * by name. Last, it sets the default data source on the partition's data source partition when one
 * exists. An empty or null choice for targets, realm or job scheduler data source clears that
 * reference.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.PartitionConfigGeneralBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.StringUtils;
import com.bea.console.utils.UsageRecorder;
import com.bea.console.utils.jdbc.JDBCUtils;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.DataSourcePartitionMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.JDBCSystemResourceMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.TargetMBean;

public class PartitionConfigGeneralUpdated extends BaseUpdateAction 
{
  private static final Log LOG = LogFactory.getLog(PartitionConfigGeneralUpdated.class);
  

  /**
   * @see BaseUpdateAction#update(ActionMapping, HttpServletRequest, Handle, DynaValidatorForm)
   */
  public void update(
    ActionMapping actionMapping,
    HttpServletRequest request,
    Handle        handle,
    DynaValidatorForm actionForm) throws Exception
  {
    if (LOG.isTraceEnabled()) LOG.trace("\"" + actionMapping.getName() + "\" called for handle " + handle);

    UsageRecorder.note("User has submitted changes to <" + actionMapping.getName() + "> for <" + handle + ">");
    DomainMBean domainBean = MBeanUtils.getDomainMBean();
    PartitionMBean partition = (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
    PartitionConfigGeneralBean partitionConfigGeneral = (PartitionConfigGeneralBean)actionForm.get("partitionConfigGeneral");
    
    String targetList = partitionConfigGeneral.getSelectedTargets();
    // The selected targets arrive as one tab-separated string; an empty value clears all default
    // targets instead of resolving names.
    if (StringUtils.isEmptyString(targetList))
    {
      partition.setDefaultTargets(null);      
    }
    else
    {
      // skip target names that cannot be found in the domain
      String [] arr = targetList.split("\t");
      // The array is sized for every name, but i counts only the names found, so copyOf trims the
      // unused tail: "a\tmissing\tb" gives three slots, i ends at 2, and the partition gets [a,
      // b].
      TargetMBean [] targetBeans = new TargetMBean[arr.length];
      int i=0;
      for ( String nm : arr )
      {
        TargetMBean t = domainBean.lookupInAllTargets(nm);
        if (t != null)
        {
          targetBeans[i++] = t;
        }
        else
        {
          if (LOG.isDebugEnabled()) LOG.debug("Virtual Target doesn't exist: " + nm);
        }
      }
      partition.setDefaultTargets(Arrays.copyOf(targetBeans, i));      
    }
    
    String realm = partitionConfigGeneral.getRealm();
    // A non-empty name is looked up in the domain's security configuration; an empty or null name
    // clears the realm instead.
    if (realm != null && realm.length() > 0)
    {
      partition.setRealm(domainBean.getSecurityConfiguration().lookupRealm(realm));
    }
    else
    {
      partition.setRealm(null);
    }

    String ds = partitionConfigGeneral.getDataSourceForJobScheduler();
    if(ds != null && ds.length() > 0)
    {
        JDBCSystemResourceMBean [] mbs = JDBCUtils.getAllGlobalDataSources(partition, false);
        for (JDBCSystemResourceMBean datasource : mbs )
        {
          // Matches by exact name among the global data sources returned for this partition; if
          // none matches, the existing job scheduler data source is left unchanged.
          if (datasource.getName().equals(ds))
          {
              partition.setDataSourceForJobScheduler(datasource);
          }
        }
    }
    else
    {
      partition.setDataSourceForJobScheduler(null);
    }

    // These properties are copied from the form bean to the partition by name, and the mapping
    // name is passed along to the helper.
    MBeanUtils.updateProperties(partition, partitionConfigGeneral, new String [] {
        "PrimaryIdentityDomain"
      , "JobSchedulerTableName"
      , "ResourceDeploymentPlanPath"
      , "BatchJobsDataSourceJndiName"
    }, actionMapping.getName());
    
    // change the partition executor service ( if any)
    MBeanUtils.updateProperty(partition,  partitionConfigGeneral, "BatchJobsExecutorServiceName","ExecutorServiceTemplate", actionMapping.getName());
    
    DataSourcePartitionMBean datasourceBean = partition.getDataSourcePartition();
    // Without a data source partition, the form's defaultDatasource value is not applied.
    if ( datasourceBean != null ) {
        MBeanUtils.updateProperty(datasourceBean, partitionConfigGeneral, "defaultDatasource", actionMapping.getName());
    }
  }
}
