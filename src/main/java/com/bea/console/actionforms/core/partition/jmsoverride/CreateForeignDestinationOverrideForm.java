package com.bea.console.actionforms.core.partition.jmsoverride;

import com.bea.console.actionforms.ConsoleCreateForm;

/**
 * This class is a member of <tt>com.bea.console.actionforms.core.partition.jmsoverride</tt>.
 * The sole purpose of this class is to hold form information for creating a foreign destination override.
 */
public class CreateForeignDestinationOverrideForm extends ConsoleCreateForm {

	/**
	 * The field is package-private, has no default bean and may be null whenever it has not been
	 * set.
	 */
	String remoteJNDIName = null;
	public CreateForeignDestinationOverrideForm() {
		super();
	}

    /**
     * Returns the remoteJNDIName
     * 
     * @return The remoteJNDIName
     */
	public String getRemoteJNDIName() {
		return remoteJNDIName;
	}

	/**
	 * @param remoteJNDIName the remoteJNDIName to set
	 */
	public void setRemoteJNDIName(String remoteJNDIName) {
		this.remoteJNDIName = remoteJNDIName;
	}
	
	
}
