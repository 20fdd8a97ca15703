/*
 * Drives console page-flow actions that move one or more selected partitions through lifecycle
 * transitions such as start, shutdown, suspend, halt, boot and restart. Each transition action
 * resets and repopulates the shared form from the request, then checks every chosen partition in
 * parallel on a work manager with PartitionStateWork. Partitions that are in a blocked state or
 * that the user may not invoke are moved to an excluded list, and the remainder are shown on a
 * confirmation page. The finish action then invokes the matching operation on each partition's
 * lifecycle runtime MBean. Restart is instead handed to a background PartitionsRestartJob, which
 * halts each partition and then polls until it can start it again.
 */
package com.bea.console.actions.core.partition.lifecycle;

import com.bea.console.actionforms.core.partition.lifecycle.PartitionLifecycleForm;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BasePageFlowController;
import com.bea.console.utils.ConsoleUtils;
import com.bea.console.utils.ConsoleWork;
import com.bea.console.utils.ConsoleWorkManagerUtils;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.UsageRecorder;

import commonj.work.WorkItem;
import commonj.work.WorkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;

import weblogic.management.PartitionLifeCycleException;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.runtime.PartitionLifeCycleRuntimeMBean;
import weblogic.management.runtime.PartitionLifeCycleTaskRuntimeMBean;
import weblogic.management.runtime.PartitionRuntimeMBean;

/**
 * Maps every forward name used by the actions below to a page; restartReturn sends restart flows
 * back to the restart checklist rather than the partition control table.
 */
@Jpf.Controller
(
	messageBundles ={
		@Jpf.MessageBundle(
			bundlePath = "core-partition",
			bundleName = "core-partition") },
	strutsMerge="/WEB-INF/struts-merge.xml",
	forwards=
	{
        	@Jpf.Forward(name="return",path="PartitionControlTablePage",redirect=true),
		@Jpf.Forward(name="finish",path="finish.do"),
		@Jpf.Forward(name="confirmStart",path="/jsp/core/partition/lifecycle/PartitionStart.jsp"),
		@Jpf.Forward(name="confirmResume",path="/jsp/core/partition/lifecycle/PartitionResume.jsp"),
		@Jpf.Forward(name="confirmSuspend",path="/jsp/core/partition/lifecycle/PartitionSuspend.jsp"),
		@Jpf.Forward(name="confirmForceSuspend",path="/jsp/core/partition/lifecycle/PartitionForceSuspend.jsp"),
		@Jpf.Forward(name="confirmShutdown",path="/jsp/core/partition/lifecycle/PartitionShutdown.jsp"),
		@Jpf.Forward(name="confirmForceShutdown",path="/jsp/core/partition/lifecycle/PartitionForceShutdown.jsp"),
		@Jpf.Forward(name="confirmRestart",path="/jsp/core/partition/lifecycle/PartitionRestart.jsp"),
		@Jpf.Forward(name="confirmHalt",path="/jsp/core/partition/lifecycle/PartitionHalt.jsp"),
		@Jpf.Forward(name="confirmBoot",path="/jsp/core/partition/lifecycle/PartitionBoot.jsp"),
		@Jpf.Forward(name="restartReturn",path="RestartChecklistPageGeneral",redirect=true)
	}
)
public class PartitionLifecycle
	extends BasePageFlowController
{

	private static final long serialVersionUID = 1L;
	// Shared by the controller and both nested work classes, which run on work-manager threads.
	private static Log LOG = LogFactory.getLog(PartitionLifecycle.class);
	// One form bean serves every action via useFormBean, so the transition type and chosen
	// partitions set during confirmation are still present when finish runs.
	protected PartitionLifecycleForm _lifecycleForm = null;

	@Jpf.Action(
		useFormBean = "_lifecycleForm",
                forwards = {
			@Jpf.Forward(
			name = "success",
			path = "start.do") }
		)
	public Forward begin(PartitionLifecycleForm form)
	{
	       return new Forward("success",form);
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm" )
	public Forward start(PartitionLifecycleForm form)
	{
		// Each transition action differs only in its method name, the list of states that block
		// it, the confirmation page, and where to go back on failure.
		return changeLifecycleAfterValidation(form,"start",startInvalidString,"confirmStart","return");
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm" )
	public Forward resume(PartitionLifecycleForm form)
	{
		return changeLifecycleAfterValidation(form,"resume",resumeInvalidString,"confirmResume","return");
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm" )
	public Forward shutdown(PartitionLifecycleForm form)
	{
		return changeLifecycleAfterValidation(form,"shutdown",shutdownInvalidString,"confirmShutdown","return");
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm" )
	public Forward forceShutdown(PartitionLifecycleForm form)
	{
		return changeLifecycleAfterValidation(form,"forceShutdown",forceShutdownInvalidString,"confirmForceShutdown","return");
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm" )
	public Forward suspend(PartitionLifecycleForm form)
	{
		return changeLifecycleAfterValidation(form,"suspend",suspendInvalidString,"confirmSuspend","return");
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm" )
	public Forward forceSuspend(PartitionLifecycleForm form)
	{
		// Force suspend is blocked by exactly the same states as a normal suspend.
		return changeLifecycleAfterValidation(form,"forceSuspend",suspendInvalidString,"confirmForceSuspend","return");
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm" )
	public Forward restart(PartitionLifecycleForm form)
	{
		// Restart uses restartReturn so that failures and cancels return to the restart checklist
		// page.
		return changeLifecycleAfterValidation(form,"restart",restartInvalidString,"confirmRestart","restartReturn");
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm" )
	public Forward halt(PartitionLifecycleForm form)
	{
		return changeLifecycleAfterValidation(form,"halt",haltInvalidString,"confirmHalt","return");
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm" )
	public Forward boot(PartitionLifecycleForm form)
	{
		return changeLifecycleAfterValidation(form,"boot",bootInvalidString,"confirmBoot","return");
	}
		
	// Validates the selection in three steps: reset and populate the form, classify each partition
	// concurrently, then narrow the form to the allowed ones. It returns returnAction when nothing
	// is selected, when nothing survives, or when any exception occurs. Otherwise it returns the
	// confirmation page, with finish as the next step.
	private Forward changeLifecycleAfterValidation(PartitionLifecycleForm form,
												   String action,
												   java.util.List invalidState,
												   String confirmAction,
												   String returnAction)
	{
		
		// The worker threads append to these lists concurrently, so synchronized wrappers are
		// required.
		java.util.List<Handle> includedHandles = java.util.Collections.synchronizedList(new java.util.ArrayList());
		java.util.List<org.apache.struts.util.LabelValueBean> includedNames = java.util.Collections.synchronizedList(new java.util.ArrayList());
		java.util.List<org.apache.struts.util.LabelValueBean> excluded = java.util.Collections.synchronizedList(new java.util.ArrayList());
		try
		{
			// This step also records the action name as the form's transition type, which finish
			// later dispatches on.
			if (!doInitialization(form,action))
			{
				return new Forward(returnAction);
			}
			
			
			// walk all chosen contents, checking each partition's state in parallel
			Handle[] chosenHandles = form.getChosenContents();
			// Collects one WorkItem for each partition so that waitForAll can block on all of them
			// together.
			java.util.Collection workItems = new java.util.ArrayList();

			WorkManager wm = ConsoleWorkManagerUtils.getWorkManager();

			for (int i = 0; i < chosenHandles.length; i++)
			{
				// The message bundle and request are captured here on the request thread, because
				// the work itself runs on another thread.
				PartitionStateWork work =
					new PartitionStateWork(getRequest(),
					(JMXHandle) chosenHandles[i], excluded, includedNames, 
					includedHandles, invalidState, getResourceBundle(), action);
				// Scheduling does not wait, so the state checks for several partitions overlap
				// instead of running one after another.
				WorkItem workItem = wm.schedule(work);
				workItems.add(workItem);
			}

			// give threads up to the max acceptable console wait time 
		        // to complete or timeout
			wm.waitForAll(workItems, 
				MBeanUtils.getCachedServerTimeoutMillis());

			// A synchronizedList only locks single calls, so each iteration holds the list's lock
			// to copy a stable snapshot. A work item still running after the timeout is absent
			// from both the included and the excluded copies unless it finishes before the
			// copying.
			java.util.ArrayList excludedCopy = new java.util.ArrayList();
			synchronized(excluded)
			{
                for(java.util.Iterator i = excluded.iterator(); i.hasNext();) 
				{
					excludedCopy.add(i.next());
			}
			}
			java.util.ArrayList includedHandlesCopy = new java.util.ArrayList();
			synchronized(includedHandles)
			{
				for(java.util.Iterator i = includedHandles.iterator(); 
					i.hasNext();) 
				{
					includedHandlesCopy.add(i.next());
				}
			}
			java.util.ArrayList includedNamesCopy = new java.util.ArrayList();
			synchronized(includedNames)
			{
				for(java.util.Iterator i = includedNames.iterator(); 
					i.hasNext();) 
				{
					includedNamesCopy.add(i.next());
				}
			}
			
			// Replaces the chosen contents with only the included partitions, so finish acts only
			// on partitions that passed the check.
			if (!postInitialization(form, includedHandlesCopy, includedNamesCopy, excludedCopy))
			{
				return new Forward(returnAction);
			}

			// Shows the confirmation page with the excluded partitions listed; its next action is
			// finish.
			return postBeginConfirm(getRequest(), form, excludedCopy ,confirmAction, "finish");
		}
		catch(Exception e)
		{
			// Any failure, including the IllegalArgumentException for a missing scope handle, is
			// logged, surfaced as a page message, and sends the user back.
			if(LOG.isErrorEnabled())
			{
				LOG.error(e);
			}
			addMessage(e);
			return new Forward(returnAction);
		}
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm")
	public Forward cancel(PartitionLifecycleForm form)
	{
		// The return page depends on the transition type stored in the form: restart goes to the
		// restart checklist and all others go to the control table.
		doCancel(null);
		if(form.getTransitionType().equals("restart"))
		{
		   return new Forward("restartReturn");
		}
		else 
		return new Forward("return");
	}

	@Jpf.Action(
	useFormBean = "_lifecycleForm")
	public Forward finish(PartitionLifecycleForm form)
	{
		if (LOG.isTraceEnabled()) {
			LOG.trace("PartitionLifecycle.finish() called for data " + form);
		}
		// Handles are processed in order. A PartitionLifeCycleException affects only its own
		// partition, but a ManagementException aborts the loop, so later partitions are not
		// touched.
		recordUserInteraction("finish");
		PartitionLifeCycleTaskRuntimeMBean plcTask = null;
		String transitionType = form.getTransitionType();
		boolean hasPartitionRestart = false;

		Handle[] handles = form.getChosenContents();

		for(Handle handle: handles)
		{
			try
			{
				// The lifecycle runtime MBean is looked up by the handle's display name, which is
				// the partition name.
				String partitionName = handle.getDisplayName();
				
				PartitionLifeCycleRuntimeMBean plc = MBeanUtils.getPartitionLifeCycleRuntimeMBean(partitionName);
				// A partition with no lifecycle runtime MBean is skipped without any message.
				if (plc != null) {
					try
					{
						// The transition type must exactly match one of these action names; any
						// other value performs no operation.
						if (transitionType.equals("start")) {
							plcTask = plc.start();
						}
						else if (transitionType.equals("boot")) {
							plcTask = plc.boot();
						}
						else if (transitionType.equals("halt")) {
							plcTask = plc.halt();
						}
						else if (transitionType.equals("shutdown")) {
							plcTask = plc.shutdown();
						}
						else if (transitionType.equals("forceShutdown")) {
							plcTask = plc.forceShutdown();
						}
						else if (transitionType.equals("suspend")) {
							plcTask = plc.suspend();
						}
						else if (transitionType.equals("forceSuspend")) {
							plcTask = plc.forceSuspend();
						}
						else if (transitionType.equals("resume")) {
							plcTask = plc.resume();
						}
						else if (transitionType.equals("restart")) {
							// Restart is not invoked per partition here; the flag defers all
							// chosen partitions to a single background job after the loop.
							hasPartitionRestart = true;
						}
					}
					catch (PartitionLifeCycleException ple)
					{
						// Adds the failure as a message and continues with the next partition, so
						// the success message below is still added as well.
						LOG.error(ple);
						addMessage(ple);
					}
				}
			}
			catch(ManagementException me)
			{
				if(LOG.isErrorEnabled())
				{
					LOG.error(me);
				}
				addMessage(me);
				// Leaves the remaining partitions unprocessed and skips the success message and
				// the restart job.
				if(transitionType.equals("restart"))
					return new Forward("restartReturn");
				else
				return new Forward("return");
			
			}
		}
                // Scheduled only after the loop, because the job reads the whole chosen list from
                // the form. The page then returns before the restart has finished.
                if(hasPartitionRestart)
			ConsoleWorkManagerUtils.schedule(
				new PartitionsRestartJob(form));
		// The key is built from the lowercased transition type; for example, forceShutdown gives
		// core.partition.lifecycle.forceshutdown.success.
		addMessage(1,"core.partition.lifecycle." + transitionType.toLowerCase() + ".success");
		if(transitionType.equals("restart"))
			return new Forward("restartReturn");
		else
		return new Forward("return");

	}

	// Returns false with a message when no partitions were chosen. It throws if no scope handle
	// exists, and the caller turns that into a message.
	protected boolean doInitialization(PartitionLifecycleForm form, 
			String methodName) throws Exception
	{
		// Clears messages left over from a previous action so that only this request's outcome is
		// shown.
		clearMessages();

		UsageRecorder.note("User has invoked the <" + methodName + 
			"> method in the <" + getClass().getName() + "> assistant");

		// The scope handle names the entity whose partitions are being managed; its display name
		// becomes the form's name.
		JMXHandle data = (JMXHandle)getHandleContext(null, getScopingObjectType());

		if (data == null)
		{
			throw new IllegalArgumentException("No scope handle specified");
		}

		form.setHandle(data);
		form.setName(data.getDisplayName());
		form.setTransitionType(methodName);
		// The list fields are nulled before populate so that a selection from an earlier request
		// cannot survive when this request carries none.
		form.setContents(null);
		form.setChosenContents(null);
		form.setChosenContentBeans(null);
		form.setExcludedContentBeans(null);

        	// Fills the chosen contents and any other matching fields from request parameters,
        	// overwriting the values set above.
        	RequestUtils.populate(form, getRequest());

		Handle[] itemHandles = form.getChosenContents();
		if ((itemHandles == null) || (itemHandles.length == 0)) {
			addMessage(2, "core.partition.lifecycle.none");
			return false;
		}

		// Runs only after a non-empty selection is confirmed, so an empty selection leaves the
		// handle context unchanged.
		setHandleContext(form,data);
		
		return true;
	}

	
	// Returns false when every partition was excluded. It first shows each exclusion reason and
	// then a summary message.
	protected boolean postInitialization(PartitionLifecycleForm form, Collection includedHandles, Collection includedNames, Collection excluded) {
		// toArray fills this exact-size array, so chosenHandles holds the included handles that
		// the length test below relies on.
		Handle[] chosenHandles = new Handle[includedHandles.size()];
		form.setChosenContents((Handle[]) includedHandles.toArray(chosenHandles));
		form.setChosenContentBeans(includedNames);
		form.setExcludedContentBeans(excluded);
		if (chosenHandles.length == 0) {
			java.util.Iterator iter = excluded.iterator();
		        while (iter.hasNext()) {	
				LabelValueBean lvb =(LabelValueBean) iter.next();
				// Excluded beans carry the message text as their value, which is why getValue is
				// shown here.
				addMessageText(2, lvb.getValue());
			}	
			addMessage(2, "core.partition.lifecycle.allexcluded");
			return false;
		}
		return true;
		
	}

	// Each list holds the PartitionRuntimeMBean state strings in which that transition is refused.
	// A partition whose current state is in the list is excluded from the selection.
	static List<String> startInvalidString     = Arrays.asList(new String []
						   { PartitionRuntimeMBean.State.STARTING.toString() });
	// A graceful shutdown is refused once the partition is shut down or any kind of shutdown is
	// already in progress.
	static List<String> shutdownInvalidString  = Arrays.asList(new String []
		   { PartitionRuntimeMBean.State.SHUTDOWN.toString(), 
					    				   PartitionRuntimeMBean.State.SHUTTING_DOWN.toString(),
										   PartitionRuntimeMBean.State.FORCE_SHUTTING_DOWN.toString() });
	// Unlike shutdown, SHUTTING_DOWN is not listed, so a force shutdown may override a graceful
	// shutdown already under way.
	static List<String> forceShutdownInvalidString  = Arrays.asList(new String []
		   { PartitionRuntimeMBean.State.SHUTDOWN.toString(), 
										   PartitionRuntimeMBean.State.FORCE_SHUTTING_DOWN.toString() });
	// Suspend is refused when the partition is already in ADMIN, is being suspended, or is shut
	// down or shutting down.
	static List<String> suspendInvalidString   = Arrays.asList(new String []
		   { PartitionRuntimeMBean.State.ADMIN.toString(),
					    				   PartitionRuntimeMBean.State.SUSPENDING.toString(), 
								   PartitionRuntimeMBean.State.FORCE_SUSPENDING.toString(),
					   PartitionRuntimeMBean.State.SHUTDOWN.toString(), 
					    				   PartitionRuntimeMBean.State.SHUTTING_DOWN.toString(),
										   PartitionRuntimeMBean.State.FORCE_SHUTTING_DOWN.toString() });
	// Resume is refused when the partition is already running, starting, or resuming.
	static List<String> resumeInvalidString   = Arrays.asList(new String []
		   { PartitionRuntimeMBean.State.RESUMING.toString(),
					    				   PartitionRuntimeMBean.State.STARTING.toString(), 
										   PartitionRuntimeMBean.State.RUNNING.toString() }); 
	// The same list instance as shutdown, so restart is blocked by exactly the shutdown states.
	static List<String> restartInvalidString    = shutdownInvalidString;
	// Halt is refused only while the partition is already halting or halted.
	static List<String> haltInvalidString     = Arrays.asList(new String []
						   { PartitionRuntimeMBean.State.HALTING.toString(),
										   PartitionRuntimeMBean.State.HALTED.toString() });
	// Boot is refused only while the partition is already booting or booted.
	static List<String> bootInvalidString     = Arrays.asList(new String []
						   { PartitionRuntimeMBean.State.BOOTING.toString(),
										   PartitionRuntimeMBean.State.BOOTED.toString() });


    // Background restart: halts every chosen partition and then polls each halt task, starting the
    // partition again once its state is SHUTDOWN. It runs outside the request, so failures are
    // only logged.
    private static class PartitionsRestartJob implements java.lang.Runnable
    {
        private PartitionLifecycleForm form = null;

        private PartitionsRestartJob(PartitionLifecycleForm form)
        {
            this.form = form;
        }

        /**
         * Phase one issues a halt for every partition and collects the task MBeans; phase two
         * polls those tasks until none remain or the iteration limit is passed.
         */
        public void run()
        {
            Handle[] chosenHandles = form.getChosenContents();
            List taskMBeansList = new ArrayList();
            for (int i = 0; i < chosenHandles.length; i++)
            {
                try
                {
                    // Only handles of object type Partition are halted; handles of any other type
                    // are skipped.
                    if(chosenHandles[i].getObjectType().equals("Partition"))
                    {
                        PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils.getMBean((JMXHandle)chosenHandles[i]);
                        PartitionLifeCycleRuntimeMBean plc = 
				MBeanUtils.getPartitionLifeCycleRuntimeMBean
                                                (partitionMBean.getName());
                        if(plc != null) {
                            try {
                                // A partition whose halt call throws has no task in the list, so
                                // it is never restarted.
                                PartitionLifeCycleTaskRuntimeMBean  plct = plc.halt();
                                taskMBeansList.add(plct);
                            }
                            catch (PartitionLifeCycleException ple) {
                                if (LOG.isErrorEnabled()) {
                                    LOG.error(ple);
                                }
                            }
                        }
                    }
                }
                catch(ManagementException e)
                {
						if (LOG.isErrorEnabled())
						{
							LOG.error(e);
						}
					}
		    }

			ListIterator iter = null;
			int iterations = 0;

			// With MAX_ITERATIONS at 10 and iterations starting at 0, at most 11 passes run, each
			// after a 5-second sleep, about 55 seconds in total. Tasks still pending after that
			// are abandoned without being started.
			while (taskMBeansList.size() > 0 && iterations <= MAX_ITERATIONS) {
				iter = taskMBeansList.listIterator();
				try {
					// The sleep comes before each pass, giving the halt time to progress before
					// the first check.
					Thread.currentThread().sleep(5000);
				}	
				catch (java.lang.InterruptedException ie) {
					ie.printStackTrace();
				}	
					while (iter.hasNext()) {
					PartitionLifeCycleTaskRuntimeMBean plct = (PartitionLifeCycleTaskRuntimeMBean)iter.next();
					try {
						// A finished task whose partition has not yet reached SHUTDOWN stays in
						// the list and is checked again on the next pass.
						if (!plct.isRunning()) {
							PartitionLifeCycleRuntimeMBean plc =
									MBeanUtils.getPartitionLifeCycleRuntimeMBean
											(plct.getPartitionName());
							// start is called only once the halt has left the partition SHUTDOWN,
							// and the task is removed so that start is not called twice.
							if (plc.getState().equals(PartitionRuntimeMBean.State.SHUTDOWN.toString())) {
								plc.start();
								iter.remove();
							}
							
						} 
						else
						{
							// A task that is still running but has already recorded an error is
							// dropped, so that partition is not restarted.
							if (plct.getError() != null)
							{
								iter.remove();
								plct.getError().printStackTrace();
							}
						}
                	        
					}	
					catch (PartitionLifeCycleException ple) {
						// Any lifecycle or management failure drops the task, so this partition is
						// no longer retried.
						iter.remove();
						if (LOG.isErrorEnabled()) {
							LOG.error(ple);
						}
					}
					catch (ManagementException me) {
						iter.remove();
						if (LOG.isErrorEnabled()) {
							LOG.error(me);
						}
					}

				}
			iterations++;
   			}
	}
    }
    // The poll limit for PartitionsRestartJob; it is compared with <=, so it allows one more pass
    // than its value.
    private static int MAX_ITERATIONS = 10;
    // Decides for one partition whether it takes part in the transition, adding it to either
    // excluded or included. Any exception is logged at debug level and excludes that partition
    // as not in a state that allows the change.
    private static class PartitionStateWork extends ConsoleWork
	{
		/**
		 * The list fields are the controller's shared synchronized lists; each work item only
		 * appends to them.
		 */
		private JMXHandle chosenHandle;
		private java.util.List excluded;
		private java.util.List includedNames;
		private java.util.List includedHandles;
		private java.util.List invalidState;
		private MessageResources resources;
		private String transitionType;
		/**
		 * The locale is taken from the request in the constructor, so run on the worker thread can
		 * build localized messages without the request.
		 */
		Locale locale;

		public PartitionStateWork
		(HttpServletRequest request, 
		 JMXHandle chosenHandle, 
		 java.util.List excluded, 
		 java.util.List includedNames, 
		 java.util.List includedHandles, 
		 java.util.List invalidState, 
		 MessageResources resources, 
		 String transitionType)
		{
			// Called on the request thread, before the work is scheduled.
			init(request);
			this.chosenHandle = chosenHandle;
			this.excluded = excluded;
			this.includedNames = includedNames;
			this.includedHandles = includedHandles;
			this.invalidState = invalidState;
			this.resources = resources;
			this.transitionType = transitionType;
			locale = request.getLocale();
		}

		public void run()
		{
			try
			{
				// Must run before any MBean lookup on this worker thread.
				setThreadContext();

				long t1 = System.currentTimeMillis();

				String partitionName = 
					chosenHandle.getDisplayName();

				// An access denial is checked first and uses its own message key, so the user can
				// tell a permission problem apart from a state problem.
				if (noAccess(partitionName, transitionType)) 
				{
					String excludedMsg = 
						resources.getMessage(locale, 
						"core.partition.lifecycle.excluded.access",
						partitionName);
					excluded.add(
						new LabelValueBean(partitionName, excludedMsg));
				}
				else
				{
					// When noAccess found no MBean it returned false, so this same lookup returns
					// null again and the partition is excluded for its state.
					PartitionLifeCycleRuntimeMBean plc = MBeanUtils.getPartitionLifeCycleRuntimeMBean(partitionName);
					if (plc == null)
					{
						String excludedMsg = resources.getMessage(locale, "core.partition.lifecycle.excludedstate", partitionName);
						excluded.add(
							new LabelValueBean(partitionName, excludedMsg));
					}
					else
					{
						String plcState = plc.getState();
						// Compares the current state string against the transition's blocked list;
						// for example, a SHUTDOWN partition chosen for shutdown is excluded.
						if(invalidState.contains(plcState))
						{
							String excludedMsg = 
								resources.getMessage(locale, 
								"core.partition.lifecycle.excludedstate",
								partitionName);
							excluded.add(
								new LabelValueBean(partitionName, excludedMsg));
						}
						else
						{
							includedHandles.add(chosenHandle);
							// Included names use the fixed label name with the partition name as
							// the value, unlike the excluded beans, which carry the message text.
							includedNames.add(new LabelValueBean("name", partitionName));
						}
					}
				}

				if (LOG.isTraceEnabled()) {
					long t2 = System.currentTimeMillis();
					LOG.trace("Thread for " + partitionName +
						 " thread time(ms):" + (t2 - t1));
				}
			}		
			catch (Exception ex)
			{
				// Any failure still records the partition as excluded, so a partition whose check
				// threw is never silently included.
				if (LOG.isDebugEnabled()) {
					LOG.debug(ex);
				}
				excluded.add(new LabelValueBean(chosenHandle.getDisplayName(), resources.getMessage(locale,
					"core.partition.lifecycle.excludedstate", chosenHandle.getDisplayName())));
			}
		}

		/**
		 * Returns true when the user may not invoke methodName on the partition's lifecycle
		 * runtime MBean. The permission is checked against a JMXHandle that wraps that MBean.
		 */
		private boolean noAccess(String partitionName, 
			String methodName) throws ManagementException
		{
			PartitionLifeCycleRuntimeMBean lc = MBeanUtils.getPartitionLifeCycleRuntimeMBean(partitionName);
			if (lc != null)
			{
				try
				{
					JMXHandle lcHandle = new JMXHandle(lc);
					return !ConsoleUtils.isInvokeAllowed(lcHandle,methodName);
				}
				catch (Throwable t)
				{
					if (LOG.isDebugEnabled()) {
						LOG.debug(t);
					}
					// Any error during the permission check counts as no access, so the partition
					// is excluded with the access message.
					return true;
				}
			}
			else
			{
				// With no MBean, no permission is checked here; run performs the lookup itself and
				// excludes the partition for its state.
				return false;
			}
		}
	}
}
