package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.actions.core.tasks.TaskActionUtils;
import com.bea.console.cvo.core.partition.PartitionTableBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.ConsoleUtils;
import com.bea.console.utils.ConsoleWork;
import com.bea.console.utils.ConsoleWorkManagerUtils;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.table.TableContext;

import commonj.work.WorkItem;
import commonj.work.WorkManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

import javax.management.InstanceNotFoundException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.MessageResources;

import weblogic.management.configuration.PartitionFileSystemMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.runtime.PartitionLifeCycleRuntimeMBean;
import weblogic.management.runtime.PartitionLifeCycleTaskRuntimeMBean;

/**
 * Lists every partition in the domain, filling configuration fields directly and runtime state on
 * work-manager threads bounded by a timeout.
 */
public class PartitionTable extends BaseTableAction {
  private static final Log LOG = LogFactory.getLog(PartitionTable.class);

  @SuppressWarnings("unchecked") 
  public Collection<PartitionTableBean> getCollection(Handle handle, TableContext tableContext) throws ManagementException {
      Collection<PartitionTableBean> rows = null;

      // All partitions are only listed under domain; handle is 
      // not necessarily required to be set beforehand.
      tableContext.setHandle(MBeanUtils.getDomainHandle()); 

      // First, let the method populate the partition table bean with
      // known static information based on DomainMBean knowledge.

      rows = populatePartitionTable(tableContext.getRequest(),MBeanUtils.getDomainMBean().getPartitions());

      // A row whose runtime work failed or did not finish before the timeout still has "state"
      // marked invalid, so it gets a warning naming the partition.
      for (PartitionTableBean row: rows) {
        // The transition state is not valid if a timeout occurs.
        if (!row.isPropertyValueValid("state")) {
        addMessage(tableContext.getRequest(), 3,
               "core.partition.table.timeout",
                new String[]{
                 row.getName()
                }, "core-partition");            
        }
      }

      return rows;
    }

  /**
  * This method is used to populate partition table bean:
  *  first partition table bean would be populated with information already
  *  cached by domain mbean.
  *  Then dynamic information such as state, sub state and transition activity
  *  is retrieved from MBeans, which may take some time.
  *  The main thread starts work manager api to perform the above background task.
  *  Main thread just waits until a certain amount of time passed.
  */
  public static Collection<PartitionTableBean> populatePartitionTable(
      HttpServletRequest request,
      PartitionMBean[] partitionMBeans) {

      // The start time is used only for the trace output below.
      long t1 = System.currentTimeMillis();

      // No thread involved, populate the partition table
      // with well known static information already cached.
      HashMap<String, PartitionTableBean> partitionTable = 
        new HashMap<String, PartitionTableBean>();
      // This pass runs on the calling thread; a partition whose configuration cannot be read is
      // dropped here and never gets runtime work.
      for (PartitionMBean partitionMBean: partitionMBeans) {
        try {
          PartitionTableBean row = getPartitionConfigTableBean(partitionMBean);
          // Rows are keyed by partition name, so the returned collection follows HashMap order,
          // not the order of the MBean array.
          partitionTable.put(partitionMBean.getName(), row);
        } catch (Exception e) {
          // This partition could not be read; it is left out of the table.
          if (LOG.isDebugEnabled()) {
              LOG.debug(e);
          } 
        }
      }

      if (LOG.isTraceEnabled()) {
         long t2 = System.currentTimeMillis();
         LOG.trace("Partition Static info collected thread time(ms):" + (t2-t1));
      }

      Collection<WorkItem> workItems = new ArrayList<WorkItem>();
      try {
         WorkManager wm = ConsoleWorkManagerUtils.getWorkManager();
         for (PartitionMBean partitionMBean: partitionMBeans) {
            PartitionTableBean row = partitionTable.get(partitionMBean.getName());
            if (row!=null) { // It could be something wrong for above process.
              PartitionTableWork wk = new PartitionTableWork(request, row, partitionMBean);
              // Each row gets its own work item, and the worker fills that same row object, so its
              // updates show in the returned collection.
              WorkItem wi = wm.schedule(wk);
              workItems.add(wi);
            }
         }

         // The wait is bounded once for all items together, not per item; rows still unfinished
         // are returned with "state" invalid.
         long forAllWorkTimeout = MBeanUtils.getCachedServerTimeoutMillis();
         // wait only for the cached server timeout.
         wm.waitForAll(workItems, forAllWorkTimeout);

      } catch (Exception e) {
         // If the work manager cannot be obtained or scheduling fails, the static rows are still
         // returned.
         if (LOG.isDebugEnabled()) {
            LOG.debug(e);
         }
       }

       return new ArrayList<PartitionTableBean>(partitionTable.values());
  }

  /**
  * private class to be used by work manager api to run background task.
  */
  private static class PartitionTableWork extends ConsoleWork {

    public PartitionTableWork(HttpServletRequest request, PartitionTableBean tableBean, PartitionMBean partitionMBean) {
      init(request); // save the request context for the worker thread.
      this.partitionMBean = partitionMBean;
      this.tableBean = tableBean;
    }

   /**
    * Exceptions are only logged at debug, which leaves the row's "state" invalid and produces the
    * timeout warning.
    */
   public void run() {
      try {
        this.setThreadContext();
        long t1 = System.currentTimeMillis();
        populatePartitionRuntimeTableBean(getRequest(), ConsoleUtils.getMessageResources(getRequest(), "core-partition"), tableBean, partitionMBean);

        if (LOG.isTraceEnabled()) {
          long t2 = System.currentTimeMillis();
          LOG.trace("Thread for " + partitionMBean.getName() + " thread time(ms):" + (t2-t1));
        }
       
      } catch (Exception e) {
     
      if (LOG.isDebugEnabled()) {
        LOG.debug(e);
      }
      }
    }

    public PartitionTableBean getRowBeanResult() {
       return tableBean;
    }

    private PartitionTableBean tableBean;
    private PartitionMBean partitionMBean;
  }

  /**
  * This method is used to populate partition table bean with the partition's
  * configuration information.
  */
  protected static PartitionTableBean getPartitionConfigTableBean(PartitionMBean partitionMBean) throws
      InstanceNotFoundException, ManagementException {
    PartitionTableBean tableBean = new PartitionTableBean();

    // Any failure, Errors included, is logged and rethrown as ManagementException so the caller
    // leaves this partition out.
    try {        
      // Create a handle for the partition
      tableBean.setHandle(new JMXHandle(partitionMBean));

      // Now populate the properties on this bean
      MBeanUtils.fetchProperties(tableBean, partitionMBean);
      tableBean.setRealm(MBeanUtils.getName(partitionMBean.getRealm()));

      tableBean.setResourceGroups(MBeanUtils.getMBeanArrayString(partitionMBean.getResourceGroups()));
      tableBean.setDefaultTargets(MBeanUtils.getMBeanArrayString(partitionMBean.getDefaultTargets()));
      // "state" starts invalid; only a completed runtime pass sets it to true, which is how
      // unfinished rows are detected.
      tableBean.setPropertyValueValid("state", false);

      // Root, create-on-demand and preserved come from the partition's system file system.
      PartitionFileSystemMBean fs = partitionMBean.getSystemFileSystem();
      tableBean.setCreateOnDemand(fs.isCreateOnDemand());
      tableBean.setPreserved(fs.isPreserved());
      tableBean.setRoot(fs.getRoot());
    } catch (Throwable t) {
      if (LOG.isErrorEnabled()) {
         LOG.error(t);
      }
      throw new ManagementException(t);
    }

    return tableBean;
  }


  /**
  * This method is used to collect runtime info for the partition with partitionMBean, 
  * set the info accordingly in the partition table bean.
  */
  public static void populatePartitionRuntimeTableBean(
       HttpServletRequest request,
       MessageResources messageResources,
       PartitionTableBean tableBean,
       PartitionMBean partitionMBean) throws
      InstanceNotFoundException, ManagementException {

      try {
        Locale locale = request.getLocale();
        
        String partitionName = partitionMBean.getName();
        // A failed or missing lifecycle lookup shows the localized unknown state with an empty sub
        // state, so the transition activity below is still filled in.
        try {
          PartitionLifeCycleRuntimeMBean partitionLcVo = 
            MBeanUtils.getPartitionLifeCycleRuntimeMBean(partitionName);
          if (partitionLcVo != null) {
            tableBean.setState(partitionLcVo.getState());
            tableBean.setSubState(partitionLcVo.getSubState());
          } else {
            tableBean.setState(messageResources.getMessage(locale,
              "core.partition.partitionState.unknown"));
            tableBean.setSubState("");
          }
        } catch (Throwable t) {
          if (LOG.isDebugEnabled()) {
            LOG.debug(t);
          }
          tableBean.setState(messageResources.getMessage(locale, 
            "core.partition.partitionState.unknown"));
          tableBean.setSubState("");
        }
 
        PartitionLifeCycleTaskRuntimeMBean lastTask = MBeanUtils.getLastPartitionLifeCycleTask(partitionName);
        // Without a last lifecycle task, the activity shows the localized "none" text.
        if (lastTask != null) {
          tableBean.setTransitionActivity(
          TaskActionUtils.getTaskStatus(request, lastTask, messageResources));
        } else {
          tableBean.setTransitionActivity(messageResources.getMessage(locale,
            "core.partition.table.transitionactivity.none"));
        }

        // This is reached only when every step above succeeded; it marks the row complete for
        // getCollection.
        tableBean.setPropertyValueValid("state", true);
      } catch (Throwable t) {
        // Any other failure leaves "state" invalid and reaches the caller as ManagementException.
        if (LOG.isDebugEnabled()) {
            LOG.debug(t);
        }
        throw new ManagementException(t);
      }
  }
}
