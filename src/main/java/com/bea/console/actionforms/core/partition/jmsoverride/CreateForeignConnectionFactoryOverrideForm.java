package com.bea.console.actionforms.core.partition.jmsoverride;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignConnectionFactoryOverrideBean;

/**
 * This class is a member of <tt>com.bea.console.actionforms.core.partition.jmsoverride</tt>.
 * The sole purpose of this class is to hold form information for creating/updating Connection Factory Override.
 */
public class CreateForeignConnectionFactoryOverrideForm extends ConsoleCreateForm {

	/**
	 * The field is package-private, so code in this package can read it directly and see null,
	 * bypassing the lazy getter.
	 */
	ForeignConnectionFactoryOverrideBean factoryOverrideBean = null;
	public CreateForeignConnectionFactoryOverrideForm() {
		super();
	}

    /**
     * Returns the factoryOverrideBean
     * 
     * @return The factoryOverrideBean
     */
	public ForeignConnectionFactoryOverrideBean getFactoryOverrideBean() {
		// Creating the bean on demand means nested property paths through this getter always reach
		// an object.
		if (factoryOverrideBean == null) {
			factoryOverrideBean = new ForeignConnectionFactoryOverrideBean();
		}
		return factoryOverrideBean;
	}

	/**
	 * @param factoryOverrideBean the factoryOverrideBean to set
	 */
	public void setFactoryOverrideBean(
			ForeignConnectionFactoryOverrideBean factoryOverrideBean) {
		this.factoryOverrideBean = factoryOverrideBean;
	}
}
