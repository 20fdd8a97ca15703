/*
 * Declares no fields or methods of its own, so it carries only inherited state.
 */
package com.bea.console.cvo.core.partition.jmsoverride;

import com.bea.console.cvo.ConsoleValueObject;

public class JMSModulesOverrideTableBean extends ConsoleValueObject{
	
}
