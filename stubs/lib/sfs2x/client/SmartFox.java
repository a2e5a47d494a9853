// Stand-in for the SmartFox client API: a TCP link to the game server that writes each request as
// one line, its command and its parameters as JSON. As with the real client, sending with no live
// connection fails with a NullPointerException.
package sfs2x.client;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import sfs2x.client.requests.ExtensionRequest;

public class SmartFox {

    private Socket socket;
    private PrintWriter out;

    public void connect(String host, int port) {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 5000);
            socket = s;
            out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
        } catch (IOException e) {
            Log.d("SmartFox", "connection to " + host + ":" + port + " failed: " + e.getMessage());
        }
    }

    public boolean isConnected() {
        return socket != null;
    }

    public void send(ExtensionRequest request) {
        out.println(request.getCommand() + " " + request.getParams().toJson());
    }

    public void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.d("SmartFox", "disconnect: " + e.getMessage());
        }
        socket = null;
        out = null;
    }
}
