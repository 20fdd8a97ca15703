// Stand-in for the application server, which can't be had here: part of the small in-memory
// server the console runs on. Not the server's own code.
package inmemory;

import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.*;

import weblogic.management.WebLogicMBean;
import weblogic.management.configuration.*;
import weblogic.management.mbeanservers.edit.PortablePartitionManagerMBean;
import weblogic.management.mbeanservers.edit.internal.ImportExportPartitionTaskMBean;

/**
 * Export and import of partitions. An archive is a zip file holding one plain text entry,
 * partition.txt, with the partition's configuration tree, one item a line:
 * <pre>
 *   bean &lt;interface&gt; &lt;name&gt;      a bean (the partition first, then its children), closed by "end"
 *   set &lt;Attr&gt; &lt;value&gt;            a plain attribute (text, number, true/false)
 *   item &lt;Attr&gt; &lt;value&gt;           one element of a text-list attribute
 *   prop &lt;Attr&gt; &lt;key&gt; &lt;value&gt;     one entry of a properties attribute
 *   bytes &lt;Attr&gt; &lt;base64&gt;         a byte attribute, such as an encrypted value (kept encrypted)
 *   ref &lt;Attr&gt; &lt;name&gt;            a reference, by name (one line per element of a list)
 *   end
 * </pre>
 * Words are separated by one blank; backslash, blank, tab, CR and newline inside a word are
 * written \\, \s, \t, \r and \n. On import, attributes with a setter are set through it,
 * read-only ones (such as PartitionID) are made anew, and references are found by type and
 * name among the domain's beans and the new partition's own. The application binaries and key
 * file arguments are taken but unused: there are no applications here, and encrypted values
 * stay encrypted as held.
 * <p>
 * Tasks run in the background. Their state is 0 (waiting), 1 (running), 2 (done) or 3 (failed,
 * with the error).
 */
final class PartitionArchive implements PortablePartitionManagerMBean {

    static final String ENTRY = "partition.txt";

    private final InMemoryServer server;

    PartitionArchive(InMemoryServer server) { this.server = server; }

    public ImportExportPartitionTaskMBean exportPartition(String partitionName, String exportDirectory,
            boolean includeAppBinaries, String keyFile) {
        return run(() -> export(partitionName, exportDirectory));
    }

    public ImportExportPartitionTaskMBean importPartition(String archivePath, String partitionName,
            boolean overwrite, String keyFile) {
        return run(() -> importArchive(archivePath, partitionName, overwrite));
    }

    private interface Job { void run() throws Exception; }

    private Task run(Job job) {
        Task task = new Task();
        server.execute(() -> {
            task.state = 1;
            try {
                job.run();
                task.state = 2;
            } catch (Exception e) {
                boolean wrapped = e instanceof InvocationTargetException && e.getCause() instanceof Exception;
                task.error = wrapped ? (Exception) e.getCause() : e;
                task.state = 3;
            }
        });
        return task;
    }

    static final class Task implements ImportExportPartitionTaskMBean {
        volatile int state;
        volatile Exception error;

        public int getState() { return state; }
        public Exception getError() { return error; }
    }

    // ---- export

    private void export(String partitionName, String directory) throws IOException {
        File dir = new File(directory == null ? "" : directory);
        if (!dir.isDirectory()) {
            throw new IOException("No such directory: " + directory);
        }
        StringBuilder text = new StringBuilder();
        synchronized (server) {
            PartitionMBean partition = server.getDomain().lookupPartition(partitionName);
            if (partition == null) {
                throw new IllegalArgumentException("No such partition: " + partitionName);
            }
            write(ConfigBean.of(partition), text);
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, partitionName + ".zip")))) {
            zip.putNextEntry(new ZipEntry(ENTRY));
            zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
    }

    private static void write(ConfigBean bean, StringBuilder out) {
        line(out, "bean", bean.type.getName(), bean.name);
        for (Map.Entry<String, Object> e : bean.attributes.entrySet()) {
            String attr = e.getKey();
            Object value = e.getValue();
            if (value instanceof WebLogicMBean || value instanceof WebLogicMBean[]) {
                for (Object ref : value instanceof Object[] ? (Object[]) value : new Object[] {value}) {
                    ConfigBean target = ConfigBean.of(ref);
                    if (target == null || target.alive) {
                        line(out, "ref", attr, ((WebLogicMBean) ref).getName());
                    }
                }
            } else if (value instanceof String[]) {
                for (String item : (String[]) value) {
                    line(out, "item", attr, item);
                }
            } else if (value instanceof Properties) {
                Properties p = (Properties) value;
                for (String key : p.stringPropertyNames()) {
                    line(out, "prop", attr, key, p.getProperty(key));
                }
            } else if (value instanceof byte[]) {
                line(out, "bytes", attr, Base64.getEncoder().encodeToString((byte[]) value));
            } else {
                line(out, "set", attr, String.valueOf(value));
            }
        }
        bean.children.values().forEach(kind -> kind.values().forEach(child -> write(child, out)));
        out.append("end\n");
    }

    private static void line(StringBuilder out, String... words) {
        for (int i = 0; i < words.length; i++) {
            out.append(i == 0 ? "" : " ").append(escape(words[i]));
        }
        out.append('\n');
    }

    private static String escape(String word) {
        return word.replace("\\", "\\\\").replace(" ", "\\s").replace("\t", "\\t").replace("\r", "\\r")
                .replace("\n", "\\n");
    }

    private static String unescape(String word) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (c == '\\' && i + 1 < word.length()) {
                char n = word.charAt(++i);
                out.append(n == 's' ? ' ' : n == 't' ? '\t' : n == 'r' ? '\r' : n == 'n' ? '\n' : n);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    // ---- import

    /** One bean read from an archive. */
    private static final class Item {
        Class<?> type;
        String name;
        final List<String[]> lines = new ArrayList<>();
        final List<Item> children = new ArrayList<>();
    }

    private void importArchive(String archivePath, String newName, boolean overwrite) throws Exception {
        Item root = read(archivePath);
        if (root.type != PartitionMBean.class) {
            throw new IOException(archivePath + " does not hold a partition");
        }
        String name = newName == null || newName.trim().isEmpty() ? root.name : newName.trim();
        synchronized (server) {
            ConfigBean domain = server.domainBean();
            PartitionMBean existing = server.getDomain().lookupPartition(name);
            if (existing != null) {
                if (!overwrite) {
                    throw new IllegalStateException("Partition " + name + " already exists");
                }
                server.removeReferences(existing);
                server.getDomain().destroyPartition(existing);
            }
            ConfigBean partition = domain.addChild(PartitionMBean.class, name);
            try {
                List<Runnable> references = new ArrayList<>();
                fill(partition, root, partition, references);
                references.forEach(Runnable::run);
            } catch (Exception | Error e) {
                server.getDomain().destroyPartition((PartitionMBean) partition.proxy);
                throw e;
            }
        }
    }

    private static Item read(String archivePath) throws IOException, ClassNotFoundException {
        String text;
        try (ZipFile zip = new ZipFile(archivePath)) {
            ZipEntry entry = zip.getEntry(ENTRY);
            if (entry == null) {
                throw new IOException(archivePath + " is not a partition archive: it has no " + ENTRY);
            }
            try (InputStream in = zip.getInputStream(entry)) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        List<Item> open = new ArrayList<>();
        Item root = null;
        for (String raw : text.split("\n")) {
            if (raw.isEmpty()) {
                continue;
            }
            String[] words = raw.split(" ", -1);
            for (int i = 0; i < words.length; i++) {
                words[i] = unescape(words[i]);
            }
            if (words[0].equals("bean") && words.length == 3) {
                Item item = new Item();
                item.type = Class.forName(words[1], false, PartitionArchive.class.getClassLoader());
                if (!item.type.isInterface() || !WebLogicMBean.class.isAssignableFrom(item.type)) {
                    throw new IOException("Not an MBean type in the archive: " + words[1]);
                }
                item.name = words[2];
                if (open.isEmpty()) {
                    if (root != null) {
                        throw new IOException("The archive holds more than one partition");
                    }
                    root = item;
                } else {
                    open.get(open.size() - 1).children.add(item);
                }
                open.add(item);
            } else if (words[0].equals("end") && !open.isEmpty()) {
                open.remove(open.size() - 1);
            } else if (!open.isEmpty() && words.length >= 3) {
                open.get(open.size() - 1).lines.add(words);
            } else {
                throw new IOException("Unreadable line in the archive: " + raw);
            }
        }
        if (root == null || !open.isEmpty()) {
            throw new IOException(archivePath + " holds no complete partition");
        }
        return root;
    }

    private void fill(ConfigBean bean, Item item, ConfigBean partition, List<Runnable> references) throws Exception {
        Map<String, List<String>> lists = new LinkedHashMap<>();
        Map<String, Properties> properties = new LinkedHashMap<>();
        Map<String, List<String>> refs = new LinkedHashMap<>();
        for (String[] words : item.lines) {
            String attr = words[1];
            switch (words[0]) {
                case "set": store(bean, attr, words[2]); break;
                case "bytes": store(bean, attr, Base64.getDecoder().decode(words[2])); break;
                case "item": lists.computeIfAbsent(attr, a -> new ArrayList<>()).add(words[2]); break;
                case "prop": properties.computeIfAbsent(attr, a -> new Properties()).setProperty(words[2], words[3]); break;
                case "ref": refs.computeIfAbsent(attr, a -> new ArrayList<>()).add(words[2]); break;
                default: throw new IOException("Unknown line in the archive: " + String.join(" ", words));
            }
        }
        for (Map.Entry<String, List<String>> e : lists.entrySet()) {
            store(bean, e.getKey(), e.getValue().toArray(new String[0]));
        }
        for (Map.Entry<String, Properties> e : properties.entrySet()) {
            store(bean, e.getKey(), e.getValue());
        }
        for (Map.Entry<String, List<String>> e : refs.entrySet()) {
            references.add(() -> reference(bean, e.getKey(), e.getValue(), partition));
        }
        for (Item childItem : item.children) {
            // A contained child or owned singleton that already exists is filled, not made again.
            ConfigBean child = ConfigBean.holdsOne(bean.type, childItem.type) && !bean.children(childItem.type).isEmpty()
                    ? bean.children(childItem.type).iterator().next()
                    : bean.addChild(childItem.type, childItem.name);
            fill(child, childItem, partition, references);
        }
    }

    /**
     * Sets an attribute through its setter (text converted to the setter's type). One the
     * interface doesn't know is the server's own data and is kept as read; one with a getter
     * but no setter is the server's to make and is passed over.
     */
    private static void store(ConfigBean bean, String attr, Object value) throws Exception {
        Method setter = ConfigBean.method(bean.type, "set" + attr);
        if (setter == null || setter.getParameterCount() != 1) {
            if (ConfigBean.method(bean.type, "get" + attr) == null && ConfigBean.method(bean.type, "is" + attr) == null) {
                bean.attributes.put(attr, value);
            }
            return;
        }
        Class<?> type = setter.getParameterTypes()[0];
        if (value instanceof String && type != String.class) {
            String text = (String) value;
            value = type == int.class ? (Object) Integer.valueOf(text) : type == long.class ? (Object) Long.valueOf(text)
                    : type == boolean.class ? (Object) Boolean.valueOf(text) : null;
            if (value == null) {
                throw new IOException("Can't read " + attr + " of type " + type.getSimpleName());
            }
        }
        setter.invoke(bean.proxy, value);
    }

    private void reference(ConfigBean bean, String attr, List<String> names, ConfigBean partition) {
        Method setter = ConfigBean.method(bean.type, "set" + attr);
        if (setter == null || setter.getParameterCount() != 1) {
            return;
        }
        Class<?> type = setter.getParameterTypes()[0];
        Class<?> wanted = type.isArray() ? type.getComponentType() : type;
        Object[] found = (Object[]) Array.newInstance(wanted, names.size());
        for (int i = 0; i < found.length; i++) {
            found[i] = server.find(wanted, names.get(i), partition);
            if (found[i] == null) {
                throw new IllegalArgumentException("The archive's " + ConfigBean.typeName(bean.type) + " " + bean.name
                        + " refers to " + ConfigBean.typeName(wanted) + " " + names.get(i) + ", which this domain lacks");
            }
        }
        try {
            setter.invoke(bean.proxy, type.isArray() ? found : found[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
