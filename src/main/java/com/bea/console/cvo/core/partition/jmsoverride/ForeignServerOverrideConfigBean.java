/*
 * Carries a foreign server's overridable connection settings as plain string fields. Each field is
 * read and written through a matching getter and setter, with no checks or conversion.
 */
package com.bea.console.cvo.core.partition.jmsoverride;

import com.bea.console.cvo.ConsoleValueObject;

public class ForeignServerOverrideConfigBean extends ConsoleValueObject {
	
	/**
	 * Stored and returned exactly as given, with no masking or encoding in this class.
	 */
	private String jndiPropertiesCredential;
	/**
	 * Kept separate from the credential itself; nothing here compares the two values.
	 */
	private String confirmJndiPropertiesCredential;
	private String connectionURL;
	private String initialContextFactory;
	/**
	 * All extra properties travel as one string, which this class neither parses nor validates.
	 */
	private String properties;

	public String getJndiPropertiesCredential() {
		return jndiPropertiesCredential;
	}

	public void setJndiPropertiesCredential(String jndiPropertiesCredential) {
		this.jndiPropertiesCredential = jndiPropertiesCredential;
	}
	
	public String getConfirmJndiPropertiesCredential() {
		return confirmJndiPropertiesCredential;
	}

	public void setConfirmJndiPropertiesCredential(
			String confirmJndiPropertiesCredential) {
		this.confirmJndiPropertiesCredential = confirmJndiPropertiesCredential;
	}

	public String getConnectionURL() {
		return connectionURL;
	}

	public void setConnectionURL(String connectionURL) {
		this.connectionURL = connectionURL;
	}

	public String getInitialContextFactory() {
		return initialContextFactory;
	}

	public void setInitialContextFactory(String initialContextFactory) {
		this.initialContextFactory = initialContextFactory;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

}
