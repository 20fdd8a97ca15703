/*
 * Holds a single remote JNDI name as a plain value object; the getter returns whatever the setter
 * last stored, or null until it is set.
 */
package com.bea.console.cvo.core.partition.jmsoverride;

import com.bea.console.cvo.ConsoleValueObject;

public class ForeignDestinationOverrideBean extends ConsoleValueObject{
	
	String remoteJNDIName;
	public String getRemoteJNDIName() {
		return remoteJNDIName;
	}
	
	public void setRemoteJNDIName(String remoteJNDIName) {
		this.remoteJNDIName = remoteJNDIName;
	}
	
}
