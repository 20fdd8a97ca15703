/*
 * Supplies the fixed resource bundle name core-partition to the general backing file it extends.
 */
package com.bea.console.utils;

public class CorePartitionBackingFile extends GeneralBackingFile {

	/**
	 * @see com.bea.console.utils.GeneralBackingFile#getBundleName()
	 */
	@Override
	protected String getBundleName() { return "core-partition"; }
}
