package com.bea.console.actionforms.core.partition.importpartition;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.handles.Handle;

/**
 * This class is a member of <tt>com.bea.console.actionforms.core.partition.importpartition</tt>.
 * This is the form for the import partition action.
 * 
 */


public class ImportPartitionForm extends ConsoleCreateForm{
	
	private static final long serialVersionUID = 1L;
	private Handle handle = null;
	private String selectedPath;
	/**
	 * The path, partition name and key file are stored unchecked and stay null until set.
	 */
	private String partitionName;
	/**
	 * This defaults to false, so existing entities are not overwritten unless it is set.
	 */
	private boolean	overwrite;
	private String keyFile;

    
    /**
     * Returns the selectedPath
     * 
     * @return The selectedPath
     */
    public String getSelectedPath() {
        return selectedPath;
    }

    /**
     * Sets the selectedPath
     * 
     * @param selectedPath The selectedPath to set
     */
    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    /**
     * Returns the partitionName
     * 
     * @return The partitionName
     */
    public String getPartitionName() {
        return partitionName;
    }

    /**
     * Sets the partitionName
     * 
     * @param partitionName The partitionName to set
     */
    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    /**
     * Gets the overwrite property - whether to overwrite existing entities.
     * 
     * @return Returns true if existing entities are to be overwritten.
     */
    public boolean isOverwrite() {
    	return overwrite;
    }
    
    /**
     * Sets overwrite
     */
    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

	/**
	 * @return the keyFile
	 */
	public String getKeyFile() {
		return keyFile;
	}

	/**
	 * @param keyFile the keyFile to set
	 */
	public void setKeyFile(String keyFile) {
		this.keyFile = keyFile;
	}

}
