// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

public interface JDBCPropertyOverrideMBean extends ConfigurationMBean {

    String getValue();

    void setValue(String value);

    String getSysPropValue();

    void setSysPropValue(String value);

    void setEncryptedValue(String clearText);

    byte[] getEncryptedValueEncrypted();

    void setEncryptedValueEncrypted(byte[] encrypted);
}
