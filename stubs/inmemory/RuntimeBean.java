// Stand-in for the application server, which can't be had here: part of the small in-memory
// server the console runs on. Not the server's own code.
package inmemory;

import weblogic.management.WebLogicMBean;
import weblogic.management.runtime.RuntimeMBean;

/**
 * Base of the runtime MBeans: a name, a parent runtime and an object name
 * "com.bea:Name=n,Type=T" plus Type=Name of each ancestor. Each registers itself with the server
 * so that lookup finds it while it is live.
 */
abstract class RuntimeBean implements RuntimeMBean {

    final InMemoryServer server;
    private final Class<?> type;
    private final String name;
    private final RuntimeBean parent;
    private final String objectName;

    RuntimeBean(InMemoryServer server, String name, RuntimeBean parent, Class<?> type) {
        this.server = server;
        this.type = type;
        this.name = name;
        this.parent = parent;
        StringBuilder text = new StringBuilder(InMemoryServer.objectName(name, ConfigBean.typeName(type)));
        for (RuntimeBean a = parent; a != null; a = a.parent) {
            text.append(',').append(ConfigBean.typeName(a.type)).append('=').append(InMemoryServer.quote(a.name));
        }
        this.objectName = text.toString();
        server.register(objectName, this);
    }

    /** Whether the thing this bean reports on still exists. */
    boolean live() { return parent == null || parent.live(); }
    public String getName() { return name; }
    public WebLogicMBean getParent() { return parent; }
    String objectName() { return objectName; }

    @Override
    public String toString() { return objectName; }
}
