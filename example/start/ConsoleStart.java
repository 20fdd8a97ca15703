/*
 * Lets the console's Struts actions and page-flow controllers run outside a web container and
 * report their results as text. The constructor starts the in-memory server and initialises a
 * Struts ActionServlet against mock servlet objects. run passes each line to request, which builds
 * a mock POST on one shared session and sends it to runAction when the target starts with a slash,
 * or to runFlowAction otherwise. Page-flow controllers are kept by flow name from line to line, so
 * later actions see the state an earlier one left. After each action, print walks the resulting
 * form by reflection, and request then lists the messages the action added.
 */
package start;

import com.bea.console.pageflows.BasePageFlowController;
import com.bea.console.utils.ConsoleMessage;
import com.bea.console.utils.MessageUtils;

import inmemory.InMemoryServer;

import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.RequestUtils;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The start: does the portal's part for the console's pages. It starts the in-memory server from
 * its domain file, then runs one request a line (from the file named on the command line, or
 * standard input):
 *   /Name.do key=value ...        a Struts action of struts-config.xml
 *   FlowClass.action key=value ... an action of a page flow; its begin action enters the flow anew
 *                                  with a new controller, the other actions use the current one
 * "handle=<object name>" opens the page on that MBean; a repeated key gives an array; a value
 * with spaces is written in double quotes, \n in a value is a line break and \t a tab. After each request
 * it prints the forward, the messages, and the resulting form or table rows. The user's role is
 * the setting console.role (Admin unless set).
 */
public class ConsoleStart {

    /**
     * The key is the shortest run of non-spaces before '='. The value is either a double-quoted
     * run with no quote inside (group 3, quotes dropped) or the non-space run after '=' (group 4,
     * which may be empty). For ` a=1 b="x y"` it yields a→1 and b→x y.
     */
    private static final Pattern PARAMETER = Pattern.compile("(\\S+?)=(\"([^\"]*)\"|(\\S*))");

    /**
     * Shared by the servlet, the session and every request. With the base path "classpath:",
     * resource paths such as /struts-config.xml are looked up on the class path.
     */
    private final MockServletContext context = new MockServletContext("classpath:", new DefaultResourceLoader());
    /**
     * A single session for the whole run, so the handle context and anything else an action keeps
     * in the session carries over from one line to the next.
     */
    private final MockHttpSession session = new MockHttpSession(context);
    /**
     * Initialised once in the constructor; its init stores the module configuration that runAction
     * looks up.
     */
    private final ActionServlet servlet;
    /**
     * Added to every request as the user's role.
     */
    private final String role;
    /**
     * Keyed by the flow name exactly as written on the request line. A simple name and a full name
     * for the same class therefore get separate entries.
     */
    private final Map<String, BasePageFlowController> controllers = new HashMap<String, BasePageFlowController>();

    public ConsoleStart(String role) throws Exception {
        this.role = role;
        // Called only so the in-memory server is started before any action runs; the returned
        // value is not kept.
        InMemoryServer.get();
        // The servlet name and the config init parameter tell Struts which module configuration
        // file to load.
        MockServletConfig config = new MockServletConfig(context, "action");
        config.addInitParameter("config", "/struts-config.xml");
        servlet = new ActionServlet() {
            protected void initServlet() {
                // No web.xml: requests reach the actions directly, not through a servlet mapping.
            }
        };
        // init builds the default module from /struts-config.xml and stores its ModuleConfig in
        // the context under Globals.MODULE_KEY, where runAction finds it.
        servlet.init(config);
    }

    public static void main(String[] args) throws Exception {
        ConsoleStart start = new ConsoleStart(System.getProperty("console.role", "Admin"));
        // With a file argument the requests come from that file, otherwise from standard input
        // until end of stream. try-with-resources closes either reader.
        try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Paths.get(args[0]))
                : new BufferedReader(new InputStreamReader(System.in))) {
            start.run(in, System.out);
        }
        // Ends the process explicitly, so threads still running after the last request cannot keep
        // it alive.
        System.exit(0);
    }

    /** Runs every request of the reader; blank lines and lines starting with # are passed over. */
    public void run(BufferedReader in, PrintStream out) throws Exception {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().length() > 0 && !line.trim().startsWith("#")) {
                // Each request is echoed with a leading "> " and followed by a blank line, so the
                // output alternates between request and result.
                out.println("> " + line.trim());
                request(line.trim(), out);
                out.println();
            }
        }
    }

    /** Runs one request line and prints what it gives. */
    public void request(String line, PrintStream out) throws Exception {
        // The target is everything before the first whitespace run; for "/Foo.do handle=x" it is
        // "/Foo.do". This relies on run trimming the line first.
        String target = line.split("\\s+", 2)[0];
        // Every request is a POST whose URI is the target.
        MockHttpServletRequest request = new MockHttpServletRequest(context, "POST", target);
        // All requests share the one session and carry a fixed principal name plus the configured
        // role.
        request.setSession(session);
        request.setUserPrincipal(() -> "console-user");
        request.addUserRole(role);
        // Only the text after the target is matched, so the target itself is never taken as a
        // key=value pair.
        Matcher m = PARAMETER.matcher(line.substring(target.length()));
        while (m.find()) {
            // A repeated key adds a second value under the same name, which population turns into
            // an array. Only the two-character sequences \n and \t are unescaped; any other
            // backslash stays as written.
            request.addParameter(m.group(1), (m.group(3) != null ? m.group(3) : m.group(4)).replace("\\n", "\n").replace("\\t", "\t"));
        }
        // A leading slash marks a Struts action path; any other target is read as Flow.action.
        if (target.startsWith("/")) {
            runAction(target, request, out);
        } else {
            runFlowAction(target, request, out);
        }
        // Messages are read back from the request after either branch, even when the action failed
        // or was not found.
        for (ConsoleMessage message : MessageUtils.getMessages(request)) {
            // Severity indexes the names 0 info, 1 success, 2 warning and 3 error; for example, a
            // severity-3 message prints as "message error: …".
            out.println("message " + new String[] { "info", "success", "warning", "error" }[message.getSeverity()]
                    + ": " + message);
        }
    }

    /**
     * Resolves the mapping, then builds and fills the form, then creates and runs the action
     * itself. The resulting forward is only printed, never followed.
     */
    private void runAction(String target, MockHttpServletRequest request, PrintStream out) throws Exception {
        ModuleConfig config = (ModuleConfig) context.getAttribute(Globals.MODULE_KEY);
        // Mappings are keyed without the .do suffix: "/Foo.do" becomes "/Foo", and a target
        // without .do is used as it is.
        String path = target.endsWith(".do") ? target.substring(0, target.length() - 3) : target;
        ActionMapping mapping = (ActionMapping) config.findActionConfig(path);
        if (mapping == null) {
            out.println("no action " + path);
            return;
        }
        // Null when the mapping names no form, in which case population is skipped.
        ActionForm form = RequestUtils.createActionForm(request, mapping, config, servlet);
        if (form != null) {
            // Copies request parameters onto form properties by name, applying the mapping's
            // prefix and suffix, before execute runs.
            RequestUtils.populate(form, mapping.getPrefix(), mapping.getSuffix(), request);
        }
        // A new action instance for every request, so no state in action fields carries from one
        // line to the next.
        Action action = (Action) Class.forName(mapping.getType()).getDeclaredConstructor().newInstance();
        action.setServlet(servlet);
        ActionForward forward;
        // Only exceptions from execute are caught and printed. Failures in lookup, form creation
        // or population propagate out of request and end run.
        try {
            forward = action.execute(mapping, form, request, new MockHttpServletResponse());
        } catch (Exception e) {
            out.println("failed: " + e);
            return;
        }
        // A null forward prints as "none".
        out.println("forward: " + (forward == null ? "none" : forward.getName() + " -> " + forward.getPath()));
        print("form", form, out);
    }

    private void runFlowAction(String target, MockHttpServletRequest request, PrintStream out) throws Exception {
        // The target must contain a dot and is split at the last one: "a.b.Flow.begin" gives flow
        // "a.b.Flow" and action "begin".
        int dot = target.lastIndexOf('.');
        String flowName = target.substring(0, dot);
        BasePageFlowController controller = controllers.get(flowName);
        // The first action seen for a flow, or any begin action, creates a new controller and
        // replaces the earlier one along with its state.
        if (controller == null || target.endsWith(".begin")) {
            controller = (BasePageFlowController) flowClass(flowName).getDeclaredConstructor().newInstance();
            controllers.put(flowName, controller);
        }
        Method action = null;
        // getMethods lists only public methods, inherited ones included. If several annotated
        // methods share the name, the last one in that order is used.
        for (Method method : controller.getClass().getMethods()) {
            if (method.getName().equals(target.substring(dot + 1)) && method.isAnnotationPresent(Jpf.Action.class)) {
                action = method;
            }
        }
        if (action == null) {
            out.println("no action " + target);
            return;
        }
        // Set before the call, so the action works on this line's request.
        controller.setRequest(request);
        Object[] arguments = new Object[action.getParameterCount()];
        // An action takes either no argument or a single form; for one parameter, the form comes
        // from formOf and is filled from the request before the call.
        if (arguments.length == 1) {
            arguments[0] = formOf(controller, action);
            RequestUtils.populate(arguments[0], request);
        }
        Forward forward;
        try {
            // Exceptions thrown by the action arrive wrapped in InvocationTargetException; only
            // the cause is printed.
            forward = (Forward) action.invoke(controller, arguments);
        } catch (InvocationTargetException e) {
            out.println("failed: " + e.getCause());
            return;
        }
        // The forward name is resolved against the annotations by forwardPath, so a name not
        // declared there prints as "?".
        out.println("forward: " + forward.getName() + " -> " + forwardPath(controller.getClass(), action, forward.getName()));
        // The form printed is the one the forward carries, which may differ from the argument
        // passed in.
        print("form", forward.getFormBean(), out);
    }

    /** The controller's form field named by useFormBean, made when still empty, else a new form. */
    private static Object formOf(BasePageFlowController controller, Method action) throws Exception {
        // The form type is the type of the action's single parameter.
        Class<?> type = action.getParameterTypes()[0];
        // An empty name skips the field search below and leads to a fresh form.
        String fieldName = action.getAnnotation(Jpf.Action.class).useFormBean();
        // The search starts at the controller's class and climbs through its superclasses, so a
        // field declared in a base controller is found too.
        for (Class<?> c = controller.getClass(); c != null && fieldName.length() > 0; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(fieldName)) {
                    field.setAccessible(true);
                    // The field is filled only once, and later actions reuse that object, so
                    // values posted earlier stay unless a new parameter overwrites them.
                    if (field.get(controller) == null) {
                        field.set(controller, type.getDeclaredConstructor().newInstance());
                    }
                    return field.get(controller);
                }
            }
        }
        // With no useFormBean name, or no field of that name, a fresh instance is made on every
        // call; the type needs a no-argument constructor.
        return type.getDeclaredConstructor().newInstance();
    }

    /** The path of the named forward: the action's own forwards first, then the controller's. */
    private static String forwardPath(Class<?> flow, Method action, String name) {
        // The action's own forwards come first, so they win over a controller forward with the
        // same name.
        List<Jpf.Forward> forwards = new ArrayList<Jpf.Forward>(List.of(action.getAnnotation(Jpf.Action.class).forwards()));
        // Subclass controllers are added before their superclasses, so the nearest declaration
        // wins.
        for (Class<?> c = flow; c != null; c = c.getSuperclass()) {
            Jpf.Controller controller = c.getAnnotation(Jpf.Controller.class);
            if (controller != null) {
                forwards.addAll(List.of(controller.forwards()));
            }
        }
        for (Jpf.Forward forward : forwards) {
            if (forward.name().equals(name)) {
                // For example, a redirect forward to /x.jsp prints as "/x.jsp (redirect)".
                return forward.path() + (forward.redirect() ? " (redirect)" : "");
            }
        }
        return "?";
    }

    /** The page-flow class of that simple or full name among the console's classes. */
    private static Class<?> flowClass(String name) throws Exception {
        // A name with a dot after its first character is taken as a full class name.
        if (name.indexOf('.') > 0) {
            return Class.forName(name);
        }
        // Otherwise the code location that holds BasePageFlowController is walked for a file named
        // Name.class, and the first match in walk order is used.
        Path root = Paths.get(BasePageFlowController.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (file.getFileName() != null && file.getFileName().toString().equals(name + ".class")) {
                    // The path relative to the root becomes the class name: a/b/Flow.class gives
                    // a.b.Flow.
                    String className = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                    return Class.forName(className);
                }
            }
        }
        throw new ClassNotFoundException(name);
    }

    /** Prints the bean's properties, a row a line for collections of beans. */
    private static void print(String label, Object bean, PrintStream out) throws Exception {
        if (bean == null) {
            return;
        }
        // The TreeMap sorts properties by name, so output order is the same on every run.
        Map<String, Object> properties = new TreeMap<String, Object>();
        // Dynamic forms have no getters, so their properties come from the dyna class instead.
        if (bean instanceof DynaBean) {
            for (DynaProperty property : ((DynaBean) bean).getDynaClass().getDynaProperties()) {
                properties.put(property.getName(), ((DynaBean) bean).get(property.getName()));
            }
        } else {
            for (PropertyDescriptor property : PropertyUtils.getPropertyDescriptors(bean)) {
                Method getter = property.getReadMethod();
                // Getters declared by Object and ActionForm are skipped, so only the form's own
                // properties are printed.
                if (getter != null && getter.getDeclaringClass() != Object.class
                        && getter.getDeclaringClass() != ActionForm.class) {
                    properties.put(property.getName(), getter.invoke(bean));
                }
            }
        }
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            Object value = property.getValue();
            String name = label + "." + property.getKey();
            // A non-empty collection whose first element is not plain prints each element as a
            // row, indexed from 0, e.g. form.contents[0].name = …. Only the first element is
            // tested.
            if (value instanceof Collection && !((Collection<?>) value).isEmpty()
                    && !isPlain(((Collection<?>) value).iterator().next())) {
                int i = 0;
                for (Object row : (Collection<?>) value) {
                    print(name + "[" + i++ + "]", row, out);
                }
            } else if (value != null && !isPlain(value) && !(value instanceof Collection) && !value.getClass().isArray()) {
                print(name, value, out);
            } else if (value != null) {
                out.println(name + " = " + text(value));
            }
        }
    }

    private static boolean isPlain(Object value) {
        // These types are printed as text instead of being opened as beans, even those that have
        // properties of their own.
        return value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof LabelValueBean || value instanceof com.bea.console.handles.Handle
                || value instanceof Enum;
    }

    private static String text(Object value) {
        // Arrays print element by element in brackets, e.g. [a, b], with each element formatted
        // recursively.
        if (value.getClass().isArray()) {
            List<String> items = new ArrayList<String>();
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                items.add(text(java.lang.reflect.Array.get(value, i)));
            }
            return items.toString();
        }
        if (value instanceof LabelValueBean) {
            // A label/value pair prints as label=value.
            return ((LabelValueBean) value).getLabel() + "=" + ((LabelValueBean) value).getValue();
        }
        if (value instanceof Collection) {
            // Collections go through the array path, so they print in the same bracketed form.
            return text(((Collection<?>) value).toArray());
        }
        return String.valueOf(value);
    }
}
