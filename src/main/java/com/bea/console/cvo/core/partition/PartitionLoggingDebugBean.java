/*
 * Holds the partition's platform logger levels as one string; no structure within that text is
 * parsed here.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

public class PartitionLoggingDebugBean extends ConsoleValueObject 
{
  private String platformLoggerLevels;

  public String getPlatformLoggerLevels()
  {
    return platformLoggerLevels;
  }

  public void setPlatformLoggerLevels(String platformLoggerLevels)
  {
    this.platformLoggerLevels = platformLoggerLevels;
  }
}
