package com.adobe.util;

import com.adobe.framework.JarInputSupport;
import com.adobe.logging.AdobeLogger;
import com.adobe.service.ConnectionFactory;
import com.adobe.service.ConnectionFactoryRemote;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static Utils class.
 *
 *
 */
public final class Utilities {

    /**
     * Session primitive by which the user id is stored in the session.
     */
    public static final String SESSION_USER_ID = "com.adobe.session.UserID";

    private final static String configJarPath = "com/adobe/config-files.jar";

    // prefixes tried in turn when looking up a service by name
    private static final String SERVICE_PREFIXES[] = {
        "",
        "com.adobe~",
        "com.adobe."
    };
    private static final String operatingSystem = System.getProperty("os.name").toLowerCase();
    private static String appendVersion = "";
    private static AdobeLogger logger = AdobeLogger.getAdobeLogger(Utilities.class);

    private Utilities() {
    }

    public static ClassLoader getClassLoader() {
        Thread myThread = Thread.currentThread();
        ClassLoader myLoader = myThread.getContextClassLoader();
        return myLoader;
    }

    public static InputStream getResourceStream(String inFileName) {

        InputStream is = getClassLoader().getResourceAsStream(inFileName);

        return (is);

    }

    public static InputStream getResourceStream2(String inFileName) {

        InputStream resourceStream = null;

        try {
            Enumeration<URL> e = getClassLoader().getResources(inFileName);

            List<URL> urls = Collections.list(e);

            if (urls == null || urls.size() == 0) {
                return null;
            }

            // Returns the first available resource
            if (urls.size() > 1) {

                StringBuffer sb = new StringBuffer();
                sb.append("Resource ###[");
                if (!Utilities.isBlackListedPath(inFileName)) {
                    sb.append(inFileName);
                }
                sb.append("]### found at multiple locations: ");
                sb.append(urls);
                sb.append(". Picking: ");
                sb.append(urls.get(0));

                logger.warning(sb.toString());
            }

            resourceStream = urls.get(0).openStream();

        } catch (IOException ex2) {
        }

        return resourceStream;
    }// end Utilities.getResourceStream2()

    public static String buildDomainFilter(String inPrimaryDomain) {
        return (inPrimaryDomain + ".*:");

    }

    public static String buildServiceFilter(String inPrimaryDomain) {
        return (inPrimaryDomain + ".*:*");
    }

    /**
     * Escape the string passed.
     * <code>"</code> to <code>&quot;</code>
     * <code>&</code> to <code>&amp;</code>
     * <code><</code> to <code>&lt;</code>
     * <code>></code> to <code>&gt;</code>
     * @param inString String to be escaped
     * @return String updated string
     */
    public static String escapeXML(String inString) {

        StringBuffer buff = new StringBuffer();
        char block[] = inString.toCharArray();
        String currChar = null;

        for (int i = 0; i < block.length; i++) {

            switch (block[i]) {
                case '"':
                    currChar = "&quot;";
                    break;
                case '&':
                    currChar = "&amp;";
                    break;
                case '<':
                    currChar = "&lt;";
                    break;
                case '>':
                    currChar = "&gt;";
                    break;
                default:
                    currChar = String.valueOf(block[i]);
                    break;
            }

            buff.append(currChar);
        }

        return buff.toString();
    }


    /**
     * Recursively removes a file or a directory. It removes all files and sub-directories irrespective
     * of whether the files or directories are empty or not, readonly or not.
     * @param target  File name which we want to recursively remove
     * @return <code>true</code> if the files are successfully removed otherwise it returns <code>false</code>
     */
    public static boolean deleteRecursive(File target){

        String[] cmd;

        try{
        String targetPath = target.getCanonicalPath();

        if(operatingSystem.indexOf("windows") > -1){
            if (!target.isDirectory()){
                cmd = new String[] {"cmd.exe", "/c", "del", "/f", "/q", targetPath};
            }
            else{
                 cmd = new String[] {"cmd.exe", "/c", "rmdir", "/s", "/q", targetPath};
               }
        }
        else{ // for unix/posix platform
            cmd = new String[] {"rm", "-r", "-f", targetPath};
            }
        }
        catch(IOException ex){
            return false;
        }
        int retVal = Utilities.runCmd(cmd);
        return(retVal == 0);
    }

    private static int runCmd(String[] cmd) {

        Process proc;
        try{
            proc = Runtime.getRuntime().exec(cmd);
          }
        catch (IOException ex){
            return -1;
        }

        try {
            proc.getOutputStream().close();
        } catch (IOException e) {
        }

        String cmdLine = unsplit(cmd);

        StreamGobbler errorGobbler = new StreamGobbler(
                "error stream consumer for cmd: " + cmdLine,
                proc.getErrorStream(), System.err);
        errorGobbler.start();

        StreamGobbler outputGobbler = new StreamGobbler(
                "output stream consumer for cmd: " + cmdLine,
                proc.getInputStream(), null);
        outputGobbler.start();

        while (true) {
            try {
                int retVal = proc.waitFor();
                errorGobbler.collectThread();
                outputGobbler.collectThread();
                return retVal;
            } catch (InterruptedException ex) {
            }
        }
    }

    private static String unsplit(String[] strs) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < strs.length; i++) {
            if (i != 0) {
                buf.append(' ');
            }
            buf.append(strs[i]);
        }
        return buf.toString();
    }

    private static class StreamGobbler extends Thread {

        private final int BUFLEN = 512;
        private byte[] buffer = new byte[BUFLEN];
        final InputStream is;
        final OutputStream copyTo;

        StreamGobbler(String name, InputStream is, OutputStream copyTo) {
            super(name);
            this.setDaemon(true);
            this.is = is;
            this.copyTo = copyTo;
        }

        public void run() {
            try {
                while (!interrupted()) {
                    int bytesRead = is.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    if (copyTo != null) {
                        copyTo.write(buffer, 0, bytesRead);
                    }
                }
            } catch (IOException ex) {
            }
            try {
                is.close();
            } catch (IOException ex) {
            }
        }

        void collectThread() {
            interrupt();
            try {
                join(1000);
            } catch (InterruptedException ex) {
                // not important
            }
            if (isAlive()) {
                logger.log(UtilMsg.THREAD_APPARENTLY_HUNG, this);
                interrupt();
            }
        }
    }

    /**
     * Return a <code>Properties</code> object that contains the name-value pairs of the
     * current process environment.
     * @return <code>Properties</code> object that contains the name-value pairs of the
     * current process environment
     */
    public static Properties getEnvironment() {

        Properties env = new Properties();
        try {
            Map variables = System.getenv();
            Set variableNames = variables.keySet();
            Iterator nameIterator = variableNames.iterator();

            for (int index = 0; index < variableNames.size(); index++) {
                String name = (String) nameIterator.next();
                String value = (String) variables.get(name);
                env.setProperty(name, value);
            }
        } catch (Throwable ex) {
            // the environment could not be read, return an empty set
            env = new Properties();
        }
        return env;
    }

    /**
     * Method createNameValueList.
     * Return list of environment variables in the format of an array of strings
     * by converting a <code>Properties</code> object that contains the name-value pairs of the
     * current process environment
     * @param inEnv                  Properties object that contains the name-value pairs of the current process environment
     * @return String[]  array of name=value strings
     */
    public static String[] createNameValueList(Properties inEnv) {
        String[] envList = new String[inEnv == null ? 0 : inEnv.size()];
        int index = 0;

        try {
            if (inEnv != null) {
                Enumeration names = inEnv.propertyNames();
                while (names.hasMoreElements()) {
                    String name = names.nextElement().toString();
                    String value = inEnv.getProperty(name);
                    envList[index] = name + "=" + value;
                    index++;
                }
            }
        } catch (Throwable ex) {
            // the variable list could not be read, return an empty array
            envList = new String[0];
        }

        return envList;
    } // end createNameValueList()

    public static Class getTypeClass(String inType) throws ClassNotFoundException {

        Class myClass = null;

        // Converts non-Object primitives types.
        // Arrays of primitives types are not currently supported
        String[] primitives = {"boolean", "byte", "char", "int", "short", "float", "double", "long"};
        Class[] primitiveTypes = {boolean.class, byte.class, char.class, int.class, short.class, float.class, double.class, long.class};

        for (int i = 0; i < primitives.length; i++) {
            if (inType.equals(primitives[i])) {
                myClass = primitiveTypes[i];
            }
        }

        if (myClass == null) {
            myClass = Utilities.getClassLoader().loadClass(inType);

        }

        return (myClass);
    }

    /**
     * A JNDI lookup to find an object.
     * @param inConnFactoryName the name of the connection factory service
     * @throws NameNotFoundException
     * @throws ClassCastException when the resolved object is not a connection factory
     */


    public static ConnectionFactory serviceLookup(String inConnFactoryName) throws NameNotFoundException {

        ConnectionFactory svcConnection = null;

        for (int i = 0; i < SERVICE_PREFIXES.length; i++) {
            Object obj = null;
            String serviceName = SERVICE_PREFIXES[i] + inConnFactoryName;
            try {

                Context namingContext = new InitialContext();
                // try to resolve EJB factory home
                try {
                    obj = namingContext.lookup(serviceName);
                } finally {
                    namingContext.close();
                }
                // above call will not throw ClassCastException because obj is defined as java.lang.Object
                if (obj instanceof ConnectionFactory) {
                    svcConnection = (ConnectionFactory) obj;
                } else {
                    svcConnection = (ConnectionFactory) PortableRemoteObject.narrow(obj, ConnectionFactoryRemote.class);
                }

            } catch (NamingException exp) {
            } catch (ClassCastException e) {
                // Report the name and the actual type when the resolved object
                // is not a connection factory at all.
                if (!obj.getClass().getName().startsWith(ConnectionFactory.class.getName())) {
                    throw new ClassCastException("The object resolved in JNDI under the name \"" +
                            serviceName + "\" is not a " + ConnectionFactory.class.getName() +
                            ". It is a " + obj.getClass().getName());
                }
                // a connection factory from another class loader, accessed through reflection
                svcConnection = new ConnectionFactoryReflectionWrapper(obj);
            }

            if (svcConnection != null) {
                break;
            }
        }

        if (svcConnection == null) {
            throw new NameNotFoundException();
        }

        return svcConnection;
    }

    /**
     * Replace all the occurrences of inSubString in inOriginal with inReplacement
     * @param inOriginal the original string that has to be modified
     * @param inSubString the substring that has be replaced
     * @param inReplacement the string which replaces all occurrences of inSubString
     * @return String the modified string. If inSubString is not found then return
     * inOriginal (i.e. unchanged) or if any of the argument is null then return inOriginal (i.e. unchanged)
     */
    public static String replaceAll(String inOriginal, String inSubString, String inReplacement) {


        if (inOriginal == null || inSubString == null || inReplacement == null) {
            return (inOriginal);
        }

        int last = 0;
        int pos = 0;
        StringBuffer stringValue = new StringBuffer(inOriginal);


        // keep replace occurrences
        while (true) {
            pos = stringValue.toString().indexOf(inSubString, last);

            // if all occurrences have been replaced then break.
            if (pos < 0) {
                break;
            }

            last = pos + inReplacement.length();
            stringValue.replace(pos, pos + inSubString.length(), inReplacement);

        }

        return (stringValue.toString());


    }

    private static class EnvironmentStream extends InputStream {

        private boolean pushedBack = false;
        private PushbackInputStream mStream = null;

        public EnvironmentStream(InputStream inStream) {

            mStream = new PushbackInputStream(inStream);
        }

        public final int read() throws IOException {

            int data = mStream.read();

            if (data == '\\') {
                // each backslash is returned twice
                if (!pushedBack) {
                    pushedBack = true;
                    // push the data back on the stream
                    mStream.unread(data);
                } else {
                    pushedBack = false;
                }
            }

            return (data);
        }
    }

    public static void copyConfigResources(File dest) throws IOException {
        Utilities.unpackResources(Utilities.configJarPath, dest);

    }// end Utilities.copyConfigResources()

    public static void unpackResources(String src, File dest) throws IOException {
        Utilities.unpackResources(src, dest, false);
    }

    public static void unpackResources2(String src, File dest) throws IOException {
        Utilities.unpackResources2(src, dest, false);
    }

    // setSharedXbit is passed on to the jar extraction
    public static void unpackResources(String src, File dest, boolean setSharedXbit)
            throws IOException {
        Utilities.unpackResources(Utilities.getResourceStream(src), dest, setSharedXbit);
    }

    public static void unpackResources2(String src, File dest, boolean setSharedXbit)
            throws IOException {
        Utilities.unpackResources(Utilities.getResourceStream2(src), dest, setSharedXbit);
    }

    public static void unpackResources(InputStream src, File dest, boolean setSharedXbit)
            throws IOException {
        JarInputSupport inputJar = new JarInputSupport(src, false);
        try {
            inputJar.extractAll(dest.getCanonicalPath(), true, setSharedXbit);
        } finally {
            inputJar.close();
        }
    }

    public static String encodeString(String inString) {
        try {
            byte[] inBytes = inString.getBytes();
            return java.util.Base64.getMimeEncoder().encodeToString(inBytes);
        } catch (Exception ex) {
            return "";
        }
    }

    public static String decodeString(String inString) {
        try {
            byte[] inBytes = java.util.Base64.getMimeDecoder().decode(inString);
            return (new String(inBytes));
        } catch (Exception ex) {
            return "";
        }
    }

    /* Replaces each occurrence of inOldSeparator in the file name with inPathSeparator,
     * so that paths can be compared independently of the platform's separator.
     */
    public static String nomalizeFilePath(String inFileName, String inOldSeparator, String inPathSeparator) {
        StringBuffer result = new StringBuffer(inFileName);
        int i = 0;

        while ((i = inFileName.indexOf(inOldSeparator, i)) != -1) {
            result.replace(i, i + 1, inPathSeparator);
            i++;
        }

        return (result.toString());
    }// end Utilities.nomalizeFilePath()

    public static String[] tokenizeString(String inStr) {

        StreamTokenizer st = new StreamTokenizer(new StringReader(inStr));

        st.resetSyntax();
        /* control chars and space are whitespace */
        st.whitespaceChars('\u0001', ' ');
        /* printable ASCII chars form words */
        st.wordChars('!', '\u007E');
        st.quoteChar('"');
        st.quoteChar('\'');


        List al = new ArrayList();

        try {
            while (st.nextToken() != StreamTokenizer.TT_EOF) {
                al.add(st.sval);
            }
        }
        catch (IOException ios) {
        }


        String resStrArray[] = (String[]) al.toArray(new String[al.size()]);

        return resStrArray;

    }// end Utilities.tokenizeString()

    /**
     * Sets the file access to the given filePath
     * in the filesystem
     * @param filePath - name of the path to be modified
     * @param writeAccess - boolean on write access for this path
     * @param execAccess - boolean on exec access for this path
     */
    @Deprecated
    public static void setFileMode(String filePath, boolean writeAccess, boolean execAccess) {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new RuntimeException("filepath" + filePath + "should be a valid path");
        }
        String chmodcommand = null;
        if (!writeAccess && !execAccess) {
            return;
        }

        if (System.getProperty("os.name").startsWith("Win")) {
            chmodcommand = "CMD.exe /Q /D /C ATTRIB ";
            if (writeAccess) {
                chmodcommand += "-R";
            }
        } else {
            chmodcommand = "chmod a";
            if (writeAccess) {
                chmodcommand += "+w";
            }
            if (execAccess) {
                chmodcommand += "+x";
            }
        }
        String[] words = chmodcommand.split(" ");
        String[] cmd = Arrays.copyOf(words, words.length + 1);
        cmd[words.length] = filePath;
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            try {
                p.waitFor();
            } catch (InterruptedException ie) {
            // do nothing
            // if this were to happen the invoker
            // has to execute again
            }
        } catch (IOException e) {
            throw new UndeclaredThrowableException(e, "Error setting file mode");
        }
    }

    public static String getVersionSuffix() {

        if ("".equals(Utilities.appendVersion)) {
            Properties serviceProps = new Properties();
            try {
                ResourceBundle labels = ResourceBundle.getBundle("com.adobe.serviceProp");
                Enumeration names = labels.getKeys();
                // Copy the returned names & values to the property
                // object...
                while (names.hasMoreElements()) {
                    String name = names.nextElement().toString();
                    serviceProps.put(name, labels.getObject(name));
                }
                String serviceVersion = serviceProps.getProperty("version");
                if (serviceVersion != null) {
                    Utilities.appendVersion = serviceVersion;
                }
            } catch (Exception e) {
                // no resource found
                System.out.println(e);
            }
        }

        return Utilities.appendVersion;
    }

    /**
     * Default port numbers used by the JBoss application server.
     * [ DO NOT CHANGE ]
     */
    public static final String PORT_JBOSS_HTTP = "8080";
    public static final String PORT_JBOSS_AJP = "8009";
    public static final String PORT_JBOSS_SSL = "8443";
    public static final String PORT_JBOSS_WEB_SERVICE = "8083";
    public static final String PORT_JBOSS_NAMING_SERVICE = "1099";
    public static final String PORT_JBOSS_RMIPORT = "1098";
    public static final String PORT_JBOSS_RMI_OBJECT_PORT = "4444";
    public static final String PORT_JBOSS_POOLED_INVOKER = "4445";
    public static final String PORT_JBOSS_HA_NAMING_SERVICE = "1100";
    public static final String PORT_JBOSS_NAMING_PROVIDER_URL = "1100";
    public static final String PORT_JBOSS_OA_PORT = "3528";
    public static final String PORT_JBOSS_OA_SSL_PORT = "3529";
    public static final String PORT_JBOSS_SNMP_AGENT_SERVICE_MGR = "1162";
    public static final String PORT_JBOSS_SNMP_MANAGER = "1162";
    public static final String PORT_JBOSS_CLUSTER_RMIPORT = "1101";
    public static final String PORT_JBOSS_CLUSTER_RMI_OBJECT_PORT = "4447";
    public static final String PORT_JBOSS_SNMP_AGENT_SERVICE = "1161";
    public static final String PORT_JBOSS_UTIL2_SERVER_BIND_PORT = "8093";
    public static final String PORT_JBOSS_HA_SERVER_BIND_PORT = "4446";

    /**
     * Default port numbers used by the WebLogic application server.
     * [ DO NOT CHANGE ]
     */
    public static final String PORT_WL_LISTEN_PORT = "7001";

    /** JBoss (and WebLogic) port constants.
     * The following constants provides access to the various JBoss ports.
     * [ DO NOT CHANGE THE VALUE OF THESE STRINGS (like "LC_JBOSS_HTTP") 
     */
    public static final String LC_JBOSS_HTTP = "LC_JBOSS_HTTP";
    public static final String LC_JBOSS_AJP = "LC_JBOSS_AJP";
    public static final String LC_JBOSS_SSL = "LC_JBOSS_SSL";
    public static final String LC_JBOSS_WEB_SERVICE = "LC_JBOSS_WEB_SERVICE";
    public static final String LC_JBOSS_NAMING_SERVICE = "LC_JBOSS_NAMING_SERVICE";
    public static final String LC_JBOSS_RMIPORT = "LC_JBOSS_RMIPORT";
    public static final String LC_JBOSS_RMI_OBJECT_PORT = "LC_JBOSS_RMI_OBJECT_PORT";
    public static final String LC_JBOSS_POOLED_INVOKER = "LC_JBOSS_POOLED_INVOKER";
    public static final String LC_JBOSS_HA_NAMING_SERVICE = "LC_JBOSS_HA_NAMING_SERVICE";
    public static final String LC_JBOSS_NAMING_PROVIDER_URL = "LC_JBOSS_NAMING_PROVIDER_URL";
    public static final String LC_JBOSS_OA_PORT = "LC_JBOSS_OA_PORT";
    public static final String LC_JBOSS_OA_SSL_PORT = "LC_JBOSS_OA_SSL_PORT";
    public static final String LC_JBOSS_SNMP_AGENT_SERVICE_MGR = "LC_JBOSS_SNMP_AGENT_SERVICE_MGR";
    public static final String LC_JBOSS_SNMP_MANAGER = "LC_JBOSS_SNMP_MANAGER";
    public static final String LC_JBOSS_CLUSTER_RMIPORT = "LC_JBOSS_CLUSTER_RMIPORT";
    public static final String LC_JBOSS_CLUSTER_RMI_OBJECT_PORT = "LC_JBOSS_CLUSTER_RMI_OBJECT_PORT";
    public static final String LC_JBOSS_SNMP_AGENT_SERVICE = "LC_JBOSS_SNMP_AGENT_SERVICE";
    public static final String LC_JBOSS_UTIL2_SERVER_BIND_PORT = "LC_JBOSS_UTIL2_SERVER_BIND_PORT";
    public static final String LC_JBOSS_HA_SERVER_BIND_PORT = "LC_JBOSS_HA_SERVER_BIND_PORT";

    /**
     * WebLogic port constants.
     * The following constants provides access to the various WebLogic ports.
     * [ DO NOT CHANGE THE VALUE OF THESE STRINGS (like "LC_WL_LISTEN_PORT") 
     */
    public static final String LC_WL_LISTEN_PORT = "LC_WL_LISTEN_PORT";

    static final Properties DEFAULT_PORTS = new Properties();

    static {
        // Initializes the default port values using the publicly known values.
        DEFAULT_PORTS.setProperty(LC_JBOSS_HTTP, PORT_JBOSS_HTTP);
        DEFAULT_PORTS.setProperty(LC_JBOSS_AJP, PORT_JBOSS_AJP);
        DEFAULT_PORTS.setProperty(LC_JBOSS_SSL, PORT_JBOSS_SSL);
        DEFAULT_PORTS.setProperty(LC_JBOSS_WEB_SERVICE, PORT_JBOSS_WEB_SERVICE);
        DEFAULT_PORTS.setProperty(LC_JBOSS_NAMING_SERVICE, PORT_JBOSS_NAMING_SERVICE);
        DEFAULT_PORTS.setProperty(LC_JBOSS_RMIPORT, PORT_JBOSS_RMIPORT);
        DEFAULT_PORTS.setProperty(LC_JBOSS_RMI_OBJECT_PORT, PORT_JBOSS_RMI_OBJECT_PORT);
        DEFAULT_PORTS.setProperty(LC_JBOSS_POOLED_INVOKER, PORT_JBOSS_POOLED_INVOKER);
        DEFAULT_PORTS.setProperty(LC_JBOSS_HA_NAMING_SERVICE, PORT_JBOSS_HA_NAMING_SERVICE);
        DEFAULT_PORTS.setProperty(LC_JBOSS_NAMING_PROVIDER_URL, PORT_JBOSS_NAMING_PROVIDER_URL);
        DEFAULT_PORTS.setProperty(LC_JBOSS_OA_PORT, PORT_JBOSS_OA_PORT);
        DEFAULT_PORTS.setProperty(LC_JBOSS_OA_SSL_PORT, PORT_JBOSS_OA_SSL_PORT);
        DEFAULT_PORTS.setProperty(LC_JBOSS_SNMP_AGENT_SERVICE_MGR, PORT_JBOSS_SNMP_AGENT_SERVICE_MGR);
        DEFAULT_PORTS.setProperty(LC_JBOSS_SNMP_MANAGER, PORT_JBOSS_SNMP_MANAGER);
        DEFAULT_PORTS.setProperty(LC_JBOSS_CLUSTER_RMIPORT, PORT_JBOSS_CLUSTER_RMIPORT);
        DEFAULT_PORTS.setProperty(LC_JBOSS_CLUSTER_RMI_OBJECT_PORT, PORT_JBOSS_CLUSTER_RMI_OBJECT_PORT);
        DEFAULT_PORTS.setProperty(LC_JBOSS_SNMP_AGENT_SERVICE, PORT_JBOSS_SNMP_AGENT_SERVICE);
        DEFAULT_PORTS.setProperty(LC_JBOSS_UTIL2_SERVER_BIND_PORT, PORT_JBOSS_UTIL2_SERVER_BIND_PORT);
        DEFAULT_PORTS.setProperty(LC_JBOSS_HA_SERVER_BIND_PORT, PORT_JBOSS_HA_SERVER_BIND_PORT);
        DEFAULT_PORTS.setProperty(LC_WL_LISTEN_PORT, PORT_WL_LISTEN_PORT);

    }// end static initializer for port's default values

    // default port block ends
    private static boolean propsFlag = true;
    private static boolean defaultBlackListFlag = false;
    private static HashSet hashSet = new HashSet();
    private static Set blackListSet =
            Collections.synchronizedSet(hashSet);

    public static synchronized boolean isBlackListedPath(String filename) {
        if (filename == null || filename.length() == 0) {
            return false;
        }

        File file = new File(filename);
        String filePath = null;

        try {
            filePath = file.getCanonicalPath();

        } catch (java.io.IOException ioe) {
        }

        if (propsFlag) {
            propsFlag = false;

            Properties props = new Properties();
            URL url = ClassLoader.getSystemResource("blackList.properties");

            if (url == null) {
                defaultBlackListFlag = true;
            } else {
                try {
                    InputStream in = url.openStream();
                    try {
                        props.load(in);
                    } finally {
                        in.close();
                    }

                } catch (IOException ioe) {
                    defaultBlackListFlag = true;
                }
            }

            if (!defaultBlackListFlag) {
                if (!blackListSet.isEmpty()) {
                    blackListSet.clear();
                }

                String blackListWindowsPath = props.getProperty("blackListWindowsPath");
                String temp[] = null;
                if (blackListWindowsPath != null) {
                    temp = blackListWindowsPath.split(";");
                    blackListSet.addAll(Arrays.asList(temp));
                }

                String blackListUnixPath = props.getProperty("blackListUnixPath");
                if (blackListUnixPath != null) {
                    temp = blackListUnixPath.split(";");
                    blackListSet.addAll(Arrays.asList(temp));
                }
            }
        }

        return isPathPresent(filePath);
    }

    private static boolean isPathPresent(String filePath) {
        if (filePath == null) {
            return true;
        }

        Iterator itr = blackListSet.iterator();

        while (itr.hasNext()) {
            String str = (String) itr.next();
            if (str != null && filePath.startsWith(str)) {
                return true;
            }
        }

        return false;
    }

    static {
        Map<String, String> envMap = System.getenv();
        String programFiles = envMap.get("ProgramFiles");
        String windir = envMap.get("windir");

        blackListSet.add(programFiles);
        blackListSet.add(windir);
        blackListSet.add("/opt/");
        blackListSet.add("/usr/");
    }

    public static String getServerPort(String portName) {
        String port = System.getProperty(portName); // retrieves the port from the command line

        if (null == port) {
            // there was no command line parameter for the port, retrieve the default port.
            port = DEFAULT_PORTS.getProperty(portName);
        }



        return ( port);
    }// end method

    // This recognizes missing values too
    public static boolean validateAlphaNumeric(String value) {
        return value.matches("[a-zA-Z0-9]*");
    }

}
