// Stand-in for the WebSphere application server's AdminService: not part of this library, only
// what the library calls. On a real server the class comes from the server.
package com.ibm.websphere.management;

public interface AdminService {
    public String getCellName();

    public String getNodeName();

    public String getProcessName();

    public String getProcessType();
}
