package com.bea.console.actionforms.core.partition.jmsoverride;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignServerOverrideConfigBean;

/**
 * This class is a member of <tt>com.bea.console.actionforms.core.partition.jmsoverride</tt>.
 * The sole purpose of this class is to hold form information for create/update a foreignServerOverride.
 */
public class CreateForeignServerOverrideForm extends ConsoleCreateForm {

	/**
	 * Reads from outside go through the getter, which never yields null.
	 */
	private ForeignServerOverrideConfigBean foreignServerOverrideConfig = null;
	public CreateForeignServerOverrideForm() {
		super();
	}

    /**
     * Returns the foreignServerOverrideConfig
     * 
     * @return The foreignServerOverrideConfig
     */
	public ForeignServerOverrideConfigBean getForeignServerOverrideConfig() {
		// A null field, whether never set or cleared with a null argument, is replaced with a
		// fresh empty config on the next read.
		if (foreignServerOverrideConfig == null) {
			foreignServerOverrideConfig = new ForeignServerOverrideConfigBean();
		}
		return foreignServerOverrideConfig;
	}

	/**
	 * @param foreignServerOverrideConfig the foreignServerOverrideConfig to set
	 */
	public void setForeignServerOverrideConfig(
			ForeignServerOverrideConfigBean foreignServerOverrideConfig) {
		this.foreignServerOverrideConfig = foreignServerOverrideConfig;
	}
}
