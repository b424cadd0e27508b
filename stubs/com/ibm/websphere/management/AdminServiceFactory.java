// Stand-in for the WebSphere application server's AdminServiceFactory: not part of this library.
// The cell, node and process names come from the system properties was.cell.name, was.node.name,
// was.process.name and was.process.type, with plain defaults.
package com.ibm.websphere.management;

import java.lang.management.ManagementFactory;

public class AdminServiceFactory {

    private static final AdminService adminService = new AdminService() {
        public String getCellName() {
            return System.getProperty("was.cell.name", "localCell");
        }

        public String getNodeName() {
            return System.getProperty("was.node.name", "localNode");
        }

        public String getProcessName() {
            return System.getProperty("was.process.name", "server1");
        }

        public String getProcessType() {
            return System.getProperty("was.process.type", "UnManagedProcess");
        }
    };

    public static AdminService getAdminService() {
        // a running server has its MBean server up before its admin service is handed out
        ManagementFactory.getPlatformMBeanServer();
        return adminService;
    }
}
