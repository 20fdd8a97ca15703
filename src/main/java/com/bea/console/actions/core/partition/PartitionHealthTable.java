/*
 * Builds the rows of a partition health table, one ServerTableBean per server the active partition
 * runs on. getCollection schedules a PartitionHealthTableWork for each server on the console work
 * manager, waits up to the cached server timeout, then gathers each work's bean in schedule order.
 * Each work fills its bean through populateServerTableBean, which reads server state, partition
 * state, partition health, last lifecycle task and integrated server health from runtime MBeans.
 * Where it cannot get a value, it puts localized unknown or none messages in its place. Failures
 * inside the work are logged rather than rethrown.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.actions.core.tasks.TaskActionUtils;
import com.bea.console.cvo.core.server.ServerTableBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.ConsoleUtils;
import com.bea.console.utils.ConsoleWork;
import com.bea.console.utils.ConsoleWorkManagerUtils;
import com.bea.console.utils.HealthUtils;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.table.TableContext;

import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.management.InstanceNotFoundException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.MessageResources;

import weblogic.health.HealthState;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.runtime.PartitionLifeCycleRuntimeMBean;
import weblogic.management.runtime.PartitionRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleTaskRuntimeMBean;
import weblogic.management.runtime.ServerRuntimeMBean;

public class PartitionHealthTable extends BaseTableAction {
	
	private static final Log LOG = LogFactory.getLog(PartitionHealthTable.class);

	public Collection getCollection(Handle handle, TableContext tableContext)
			throws ManagementException, IllegalAccessException,
			InstantiationException
	{
		// Start time for the trace message that reports the total collection time.
		long t1 = System.currentTimeMillis();
		
		Collection<ServerTableBean> results = new ArrayList<ServerTableBean>();

		DomainMBean domainMBean = MBeanUtils.getActiveDomainMBean();
		PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean((JMXHandle)handle);
		// Server names come from the active domain's partition of the same name, while each work
		// gets the partition resolved from the handle.
		PartitionMBean activePartitionMBean = domainMBean.lookupPartition(partitionMBean.getName());
		
		// if there is no active partition mbean, just return an empty partition table result
		if ( activePartitionMBean == null ) {
		  // A partition absent from the active domain yields an empty table rather than an error.
		  return results;
		}

		String [] serverNames = activePartitionMBean.findEffectiveServerNames();

		Collection<WorkItem> workItems = new ArrayList<WorkItem>();
		
		// A failure while scheduling or waiting is only logged; items already in workItems are
		// still read below, so the table may hold fewer rows than serverNames.
		try {
		  WorkManager wm = ConsoleWorkManagerUtils.getWorkManager();
		  for(String serverName: serverNames)
		  {
	      PartitionHealthTableWork work = new PartitionHealthTableWork(tableContext.getRequest(),
                                                                  domainMBean.lookupServer(serverName), partitionMBean);
		    WorkItem workItem = wm.schedule( work);
		    workItems.add(workItem);
		  }
		  // Waits at most the cached server timeout for all items together.
		  wm.waitForAll(workItems, MBeanUtils.getCachedServerTimeoutMillis());
		} catch (Exception ex) {
		  if (LOG.isDebugEnabled()) LOG.debug(ex);
		}
		
		// Rows follow the order in which servers were scheduled; a WorkException drops only that
		// server's row.
		for ( WorkItem workItem : workItems )
		{
		  try 
		  {
		    PartitionHealthTableWork healthTableWork = (PartitionHealthTableWork)workItem.getResult();
		    results.add(healthTableWork.getServerTableBean());
		  }
		  catch (WorkException e)
		  {
		    if (LOG.isDebugEnabled()) LOG.debug(e);
		  }
		}
		if (LOG.isTraceEnabled())
		{
		  long t2 = System.currentTimeMillis();
		  LOG.trace("Partition Health Table info collected thread time(ms):" + (t2 - t1)); 
		}
		return results;
	}
	
  /**
   * Work item for one server. The bean is created in the constructor, so getServerTableBean
   * returns a bean even if run fails partway, holding only the fields set before the failure.
   */
  private static class PartitionHealthTableWork extends ConsoleWork
  {
    private ServerTableBean serverTableBean;
    private ServerMBean serverMBean;
    private PartitionMBean partitionMBean;
    
    public PartitionHealthTableWork(HttpServletRequest request, ServerMBean serverMBean, PartitionMBean partitionMBean)
    {
      // init keeps the request so that run can read it through getRequest on the worker thread.
      init(request);
      
      this.serverMBean = serverMBean;
      this.partitionMBean = partitionMBean;
      this.serverTableBean = new ServerTableBean();
    }

    public void run() 
    {
      try
      {
        setThreadContext();
        long t1 = System.currentTimeMillis();
        // Messages come from the core-partition resource bundle; any exception is logged and
        // leaves the bean partly filled.
        PartitionHealthTable.populateServerTableBean(getRequest(), 
            ConsoleUtils.getMessageResources(getRequest(), "core-partition"),
                serverTableBean, serverMBean, partitionMBean);
        if (LOG.isTraceEnabled())
        {
          long t2 = System.currentTimeMillis();
          LOG.trace("Thread for " + serverMBean.getName() + " thread time(ms):" + (t2 - t1));
        }
      }
      catch (Exception e)
      {
        if (LOG.isDebugEnabled()) LOG.debug(e);
      }
    }
    
    public ServerTableBean getServerTableBean()
    {
      return serverTableBean;
    }
    
  }

  /**
   * The method is protected and static so it can be called from the thread class
   */
  protected static void populateServerTableBean(
          HttpServletRequest request, MessageResources messageResources, ServerTableBean tableBean,
          ServerMBean serverMBean, PartitionMBean partitionMBean)
        throws InstanceNotFoundException, ManagementException
  {
    try
    {
      // Messages are resolved in the locale the request asks for.
      Locale locale = request.getLocale();
      String serverName = serverMBean.getName();

      ServerLifeCycleRuntimeMBean serverLifeCycleRuntime = MBeanUtils.getServerLifeCycleRuntimeMBean(serverName);

      tableBean.setHandle(new JMXHandle(serverMBean));
      tableBean.setName(serverName);

      // Servers outside a cluster or without a machine get an empty string, not null, in those
      // columns.
      if(serverMBean.getCluster() != null) {
        tableBean.setClusterName(serverMBean.getCluster().getName());
      } else {
        tableBean.setClusterName("");
      }

      if(serverMBean.getMachine() != null) {
        tableBean.setMachineName(serverMBean.getMachine().getName());
      } else {
        tableBean.setMachineName("");
      }

      // Get the last seen state for the server. If none, default to "Unknown".
      try
      {
        // A null lifecycle runtime and any Throwable from reading it both fall back to the unknown
        // message.
        if(serverLifeCycleRuntime != null) {
          tableBean.setState(serverLifeCycleRuntime.getState());
        } else {
          tableBean.setState(messageResources.getMessage(locale, "core.partition.healthtable.health.unknown"));
        }
      }
      catch (Throwable t)
      {
        if (LOG.isDebugEnabled()) LOG.debug(t);
        
        tableBean.setState(
          messageResources.getMessage(locale, "core.partition.healthtable.health.unknown"));
      }

      try
      {
        PartitionLifeCycleRuntimeMBean partitionLifeCycleRuntime = 
          MBeanUtils.getPartitionLifeCycleRuntimeMBean(partitionMBean.getName());

        if(partitionLifeCycleRuntime != null) 
        {
          // The state is asked of the partition's lifecycle runtime for this particular server.
          tableBean.setPartitionState(partitionLifeCycleRuntime.getState(serverName));
        }
        else 
        {
          tableBean.setPartitionState(
              messageResources.getMessage(locale, "core.partition.healthtable.partitionstate.unknown"));
        }
      }
      catch (Throwable t)
      {
        if (LOG.isDebugEnabled()) LOG.debug(t);
        tableBean.setPartitionState(
            messageResources.getMessage(locale, "core.partition.healthtable.partitionstate.unknown"));
      }
      
      // get the overall health state of the selected partition
      try
      {
        PartitionRuntimeMBean partitionRuntimeMBean = MBeanUtils.getPartitionRuntimeMBean(serverMBean, partitionMBean);
        // When no partition runtime exists on this server, the health column is left unset; only a
        // thrown error sets the unknown message.
        if(partitionRuntimeMBean != null) 
        {
          HealthState healthState = partitionRuntimeMBean.getOverallHealthState();
          tableBean.setPartitionHealth(HealthUtils.mapHealthStateToString(healthState, request));
        }
      }
      catch (Throwable e)
      {
        if (LOG.isDebugEnabled()) LOG.debug(e);
        tableBean.setPartitionHealth(
            messageResources.getMessage(locale, "core.partition.healthtable.health.unknown"));
      }


      // Get the last ServerLifeCycleTask for this server.

        ServerLifeCycleTaskRuntimeMBean lastTask = MBeanUtils.getLastServerLifeCycleTask(serverName);

        // The last-task lookup and this block sit outside any inner try, so an exception here
        // skips the server health step and lands in the outer catch.
        if(lastTask != null) {
          tableBean.setTransitionActivity(
              TaskActionUtils.getTaskStatus(request, lastTask, messageResources));
        } else {
          tableBean.setTransitionActivity(
            messageResources.getMessage(locale, "core.partition.healthtable.transitionactivity.none"));
        }

      // Get the current integrated health state of the server.
      try
      {
        ServerRuntimeMBean serverRuntimeMBean = MBeanUtils.getServerRuntimeMBean(serverName);

        // Health and current machine are set only when the server runtime is found.
        if(serverRuntimeMBean != null) {
          HealthState healthState = HealthUtils.getIntegratedHealthState(serverRuntimeMBean);
          
          tableBean.setHealth(HealthUtils.mapHealthStateToString(healthState, request));
          tableBean.setCurrentMachine(serverRuntimeMBean.getCurrentMachine());
        }
      }
      catch (Throwable e)
      {
        if (LOG.isDebugEnabled()) LOG.debug(e);

        // The wrapped exception is caught by the outer catch below and only logged, so callers do
        // not see it.
        throw new ManagementException(e);
      }

    }
    catch (Exception ex)
    {
      // Exceptions escaping the steps above are logged and swallowed, leaving the later fields
      // unset.
      if (LOG.isDebugEnabled()) LOG.debug(ex);      
    }
  }
}
