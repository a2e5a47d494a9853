// Stand-in for the SmartFox client API's ExtensionRequest: a command for a server extension.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public class ExtensionRequest {

    private final String command;
    private final ISFSObject params;

    public ExtensionRequest(String command, ISFSObject params) {
        this.command = command;
        this.params = params;
    }

    public String getCommand() {
        return command;
    }

    public ISFSObject getParams() {
        return params;
    }
}
