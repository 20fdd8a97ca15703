package com.bea.console.actionforms.core.partition.jmsoverride;

import com.bea.console.actionforms.ConsoleCreateForm;

/**
 * This class is a member of <tt>com.bea.console.actionforms.core.partition.jmsoverride</tt>.
 * The sole purpose of this class is to hold form information for creating new Foreign JMS Module Overrides.   
 * 
 */
public class CreateJMSModuleOverrideForm extends ConsoleCreateForm {
	
    /**
     * Declares no fields of its own. This form carries only what ConsoleCreateForm provides.
     */
    public CreateJMSModuleOverrideForm() {
	}
    
}
