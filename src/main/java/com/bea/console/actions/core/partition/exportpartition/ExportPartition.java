/*
 * Runs the console page flow that exports one whole partition, picked from the partition table,
 * into a directory on disk. begin copies the request into the form and keeps the selected rows
 * across initializeForm. It also stores the form in a field and passes it on to exportPartition,
 * which shows the export page. finish checks the directory, starts the export through
 * PortablePartitionManagerMBean and polls the returned task until it stops. It then either shows
 * the page again with the error or redirects to the partition table with a success message.
 * finish's directory-error path returns the field set by begin, so begin must run first in the
 * same flow.
 */
package com.bea.console.actions.core.partition.exportpartition;

import com.bea.console.actionforms.core.partition.exportpartition.ExportPartitionForm;
import com.bea.console.handles.Handle;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.taglib.form.model.SimpleFileChooserModel;
import com.bea.console.utils.ExceptionUtils;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.UsageRecorder;

import java.io.File;

import javax.servlet.ServletException;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;

import weblogic.management.mbeanservers.edit.PortablePartitionManagerMBean;
import weblogic.management.mbeanservers.edit.internal.ImportExportPartitionTaskMBean;

/**
 * ExportPartition controller
 */

@Jpf.Controller(
    forwards =
    { @Jpf.Forward(
            name = "return",
            path = "PartitionTablePage",
            redirect = true
        )
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = { @Jpf.MessageBundle(
            bundlePath = "core-partition",
            bundleName = "core-partition"
        )
    }
)
public class ExportPartition
    extends CreatePageFlowController
{
    private static Log LOG = LogFactory.getLog(ExportPartition.class);
    // Null until begin runs; finish hands this instance back when it rejects the directory, so
    // that page renders the form begin prepared.
    protected ExportPartitionForm exportPartitionForm = null;

    public ExportPartition()
    {
    }

    @Jpf.Action(
        useFormBean = "exportPartitionForm",
        forwards =
        { @Jpf.Forward(
                name = "success",
                path = "exportPartition.do"
            ),
            @Jpf.Forward(
                name = "failure",
                path = "PartitionTablePage",
                redirect = true
            )
        }
    )
    public Forward begin(ExportPartitionForm form)
        throws Exception
    {
        // If the request cannot be copied into the form, the error is only logged and the user is
        // redirected to the partition table without seeing the export page.
        try
        {
            RequestUtils.populate(form, getRequest());
        }
        catch (ServletException e)
        {
            LOG.error(e);
            return new Forward("return");
        }
        // Read before initializeForm and written back after it, so the rows used below are the
        // ones the request selected, whatever initializeForm sets on the form.
        Handle[] chosenContents = form.getChosenContents();

        // When initialization fails, the flow leaves at once through the controller-level "return"
        // forward.
        if (!initializeForm(form))
        {
            return new Forward("return");
        }

        form.setChosenContents(chosenContents);

        // The whole partition of the selected row is exported.
        form.setPartitionName(chosenContents[0].getDisplayName());
        // At least one chosen row is required, and only the first row's name is used. The form is
        // kept in the field for finish's directory-retry path.
        exportPartitionForm = form;
        return new Forward("success", form);
    }

    @Jpf.Action(
        useFormBean = "exportPartitionForm",
        forwards =
        { @Jpf.Forward(
                name = "success",
                path = "/jsp/core/partition/exportpartition/ExportPartition.jsp"
            )
        }
    )
    public Forward exportPartition(ExportPartitionForm form)
        throws Exception
    {
        // Only renders the export page with the same form bean.
        return new Forward("success", form);
    }

    @Jpf.Action
    public Forward cancel()
    {
        // Passes no message key, then redirects to the partition table.
        doCancel(null);
        return new Forward("return");
    }

    @Jpf.Action(
        useFormBean = "exportPartitionForm",
        forwards =
        { @Jpf.Forward(
                name = "success",
                path = "PartitionTablePage",
                redirect = true
            ),
            @Jpf.Forward(
                name = "failure",
                path = "PartitionTablePage",
                redirect = true
            ),
            @Jpf.Forward(
                name = "retry",
                path = "/jsp/core/partition/exportpartition/ExportPartition.jsp"
            )
        }
    )
    public Forward finish(ExportPartitionForm form)
        throws Exception
    {

        // Fetched up front because the success message is formatted from it after the export ends.
        MessageResources resources = getResourceBundle();

        clearMessages();
        UsageRecorder.note("User has finished <ExportPartition> assistant");
        // The model gets no extension filter and its own recently-used list key, and is set up to
        // choose a directory to save into. Here it only rebuilds the page location and records the
        // recently used path.
        SimpleFileChooserModel fcModel =
            new SimpleFileChooserModel(getRequest(), "",
                "exportPartitionMRU");

        fcModel.setSaveFile(true);
        fcModel.setDirectorySelectAllowed(true);

        String pathSelected = form.getSelectedPath();
        File selectedFile = new File(pathSelected);

        // The target must exist, be a directory and be writable. For example, a path naming an
        // ordinary file fails isDirectory and sends the user back to the page.
        if (!selectedFile.exists() || !selectedFile.isDirectory() ||
            !selectedFile.canWrite())
        {
            addMessage(3,
                "core.partition.exportpartition.directory.error");
            // The path is rewritten to the location the chooser derives from the file, so the page
            // reopens there.
            form.setSelectedPath(fcModel.getLocationFromFile(selectedFile));
            return new Forward("retry", exportPartitionForm);
        }
        else
        {
            // Only a directory that passed the checks is added to the recently used list.
            fcModel.updateMRU(getRequest(), selectedFile);
        }

        try
        {

            PortablePartitionManagerMBean portablePartitionManagerMBean =
                MBeanUtils.getPortablePartitionManagerMBean();

            String partitionName = form.getPartitionName();

            // Starts the export with the partition name, the target directory, the
            // include-binaries flag and the key file. It returns a task bean whose state is then
            // polled.
            ImportExportPartitionTaskMBean exportStatus =
                portablePartitionManagerMBean.exportPartition(partitionName,
                    pathSelected, form.isIncludeAppBinary(),form.getKeyFile());

            boolean status = false;

            // Poll until the task has completed (2) or failed (3).
            while (!status)
            {
                // Waits 5 ms between state reads. The loop ends only when the task reaches one of
                // the two end states, so the request thread waits for the whole export.
                Thread.sleep(5l);

                if (exportStatus.getState() == 2 ||
                    exportStatus.getState() == 3)
                {
                    status = true;
                }
            }
            if(exportStatus.getState() == 3)
            {
            	 // The task's own error is rethrown so the single catch below turns it into page
            	 // messages.
            	 throw exportStatus.getError();
            }
        }
        catch (Throwable t)
        {

            // Covers failures from the MBean lookup, starting the task, the sleep and the rethrown
            // task error. Each adds a generic message plus the nested cause text and shows the
            // page again with the form.
            addMessage(3,
                "core.partition.exportpartition.exportfailed");
            addMessageText(3,
                ExceptionUtils.getNestedCauseMessage(t));
            return new Forward("retry", form);
        }
        // The chosen directory is passed as the message argument before redirecting to the
        // partition table.
        addMessageText(1,
            resources.getMessage(getRequest().getLocale(),
                "core.partition.exportpartition.success", pathSelected));

        return new Forward("success");

    }

}
