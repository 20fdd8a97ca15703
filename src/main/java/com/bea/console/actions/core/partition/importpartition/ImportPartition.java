/*
 * Runs the console page flow that imports a partition from a zip archive. begin copies the request
 * into the form, clears any earlier path and shows the import page. finish checks the chosen file
 * with a zip-filtered chooser model and records it as recently used. It then starts the import
 * through PortablePartitionManagerMBean with an optional partition name, the overwrite flag and
 * the key file, and polls the task until it stops. On failure it shows the page again with the
 * error; otherwise it redirects to the partition table with a success message.
 */
package com.bea.console.actions.core.partition.importpartition;

import com.bea.console.actionforms.core.partition.importpartition.ImportPartitionForm;
import com.bea.console.pageflows.BasePageFlowController;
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
 * ImportPartition controller
 */

@Jpf.Controller(
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = { @Jpf.MessageBundle(
            bundlePath = "core-partition",
            bundleName = "core-partition"
        )
    }
)
public class ImportPartition
    extends BasePageFlowController
{

    private static Log LOG = LogFactory.getLog(ImportPartition.class);
    // Set by begin to the form it sends to the import page.
    private ImportPartitionForm importPartitionForm = null;

    public ImportPartition()
    {
    }

    @Jpf.Action(
        useFormBean = "importPartitionForm",
        forwards =
        { @Jpf.Forward(
                name = "success",
                path = "/jsp/core/partition/importpartition/ImportPartition.jsp"
            ),
            @Jpf.Forward(
                name = "failure",
                path = "PartitionTablePage",
                redirect = true
            )
        }
    )
    public Forward begin(ImportPartitionForm form)
    {
        try
        {
            RequestUtils.populate(form, getRequest());
        }
        catch (ServletException e)
        {
            // Unlike export, a population failure is only logged, and the flow still goes on to
            // show the page.
            LOG.error(e);
        }
        // Cleared so each new import starts without a previously chosen archive.
        form.setSelectedPath(null);
        importPartitionForm = form;
        return new Forward("success", form);
    }

    @Jpf.Action(
        forwards =
        { @Jpf.Forward(
                name = "success",
                path = "PartitionTablePage",
                redirect = true
            )
        }
    )
    public Forward cancel()
    {
        // Passes no message key, then redirects to the partition table.
        doCancel(null);
        return new Forward("success");
    }

    @Jpf.Action(
        useFormBean = "importPartitionForm",
        forwards =
        { @Jpf.Forward(
                name = "failure",
                path = "PartitionTablePage",
                redirect = true
            ),
            @Jpf.Forward(
                name = "success",
                path = "PartitionTablePage",
                redirect = true
            ),
            @Jpf.Forward(
                name = "retry",
                path = "/jsp/core/partition/importpartition/ImportPartition.jsp"
            )
        }
    )
    public Forward finish(ImportPartitionForm form)
    {

        MessageResources resources = getResourceBundle();

        clearMessages();
        UsageRecorder.note("User has finished <ImportPartition> assistant");
        // Filters on ".zip" and keeps its own recently-used list, separate from the export flow's
        // list.
        SimpleFileChooserModel fcModel =
            new SimpleFileChooserModel(getRequest(), ".zip",
                "importPartitionMRU");
        String pathSelected = form.getSelectedPath();
        File selectedFile = new File(pathSelected);

        // The chooser model decides whether the file is acceptable. A rejected file adds the
        // required-file message, resets the path to the chooser's location and shows the page
        // again.
        if (!fcModel.isSelectable(selectedFile))
        {
            addMessage(3,
                "core.partition.importpartition.required");
            form.setSelectedPath(fcModel.getLocationFromFile(selectedFile));
            return new Forward("retry");
        }
        else
        {
            // Only an accepted archive is added to the recently used list.
            fcModel.updateMRU(getRequest(), selectedFile);
        }

        try
        {

            PortablePartitionManagerMBean portablePartitionManagerMBean =
                MBeanUtils.getPortablePartitionManagerMBean();

            String partitionName = form.getPartitionName();
            // An empty name is passed on as null, while any other value, including null, passes
            // through unchanged. For example, "" becomes null and "p1" stays "p1".
            if (partitionName != null && (partitionName).equals(""))
            {
                partitionName = null;
            }

            // The archive path comes first here, the reverse of the export call, followed by the
            // name, the overwrite flag and the key file.
            ImportExportPartitionTaskMBean importStatus =
                portablePartitionManagerMBean.importPartition(pathSelected,
                    partitionName, form.isOverwrite(),form.getKeyFile());

            boolean status = false;

            // Poll until the task has completed (2) or failed (3).
            while (!status)
            {
                // Same 5 ms polling as export. The request returns only after the task reaches
                // state 2 or 3.
                Thread.sleep(5l);

                if (importStatus.getState() == 2 ||
                    importStatus.getState() == 3)
                {
                    status = true;
                }
            }
            if(importStatus.getState() == 3)
            {
            	 // Rethrown so the one catch below reports both start-up and task failures the
            	 // same way.
            	 throw importStatus.getError();
            }
        }
        catch (Throwable t)
        {

            // Adds the generic import-failed message and the nested cause text, then shows the
            // page again with the submitted form.
            addMessage(3,
                "core.partition.importpartition.importfailed");
            addMessageText(3,
                ExceptionUtils.getNestedCauseMessage(t));
            return new Forward("retry", form);
        }
        // The archive path fills the success message before redirecting to the partition table.
        addMessageText(1,
            resources.getMessage(getRequest().getLocale(),
                "core.partition.importpartition.success", pathSelected));

        return new Forward("success");

    }

}
