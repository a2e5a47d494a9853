// Host stand-ins for the game's servers, all in-process on 127.0.0.1: the account server, the push
// server (push.example:9901, as the push task names it), the HQ server with its token endpoint (on
// the same port), the ad tracking endpoint (ad.doubleclick.net:80) and a SmartFox-like game server
// (TCP, one line a request). start() also points the account URLs of FBManager and GoogleManager here.
package org.cocos2dx.host;

import com.dorbeno.npl.sns.FBManager;
import com.dorbeno.npl.sns.google.GoogleManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dorbeno.util.AOEUtil;
import org.json.JSONObject;

public class StandIns {

    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 9901;
    public static final int GAME_PORT = 9933;
    public static final String BASE = "http://" + HOST + ":" + HTTP_PORT;
    public static final String HQ_URL = BASE + "/hq";
    public static final String TOKEN_URL = BASE + "/hq/token";

    public static final LinkedList<JSONObject> pushQueue = new LinkedList<JSONObject>();
    public static final List<Map<String, String>> pushedPlayers = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final List<Map<String, String>> hqPosts = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final List<String> adMuids = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> gameLines = Collections.synchronizedList(new ArrayList<String>());

    private static boolean started = false;
    private static AccountServer accounts;

    public static synchronized void start() throws Exception {
        FBManager.LOGIN_URL = GoogleManager.LOGIN_URL = BASE + "/login";
        FBManager.RESET_URL = GoogleManager.RESET_URL = BASE + "/restart";
        FBManager.BIND_URL = FBManager.UNBIND_URL = GoogleManager.BIND_URL = GoogleManager.UNBIND_URL = BASE + "/account";
        if (started) {
            return;
        }
        accounts = new AccountServer(FBManager.LOGIN_KEY, HOST, GAME_PORT);
        HttpHandler serve = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                reply(ex);
            }
        };
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), HTTP_PORT), 50);
        for (String context : new String[] { "/login", "/restart", "/account", "/push/push", "/hq" }) {
            http.createContext(context, serve);
        }
        http.start();
        HttpServer ad = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 50);
        ad.createContext("/ddm/activity", serve);
        ad.start();
        final ServerSocket game = new ServerSocket(GAME_PORT, 50, InetAddress.getByName(HOST));
        daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket client = game.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike a SmartFox server, which answers each client, beginning
                                // with a handshake, this only reads: each line goes to gameLines
                                // and nothing is written back.
                                try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
                                    for (String line; (line = in.readLine()) != null; ) {
                                        gameLines.add(line);
                                        System.out.println("[game server] " + line);
                                    }
                                } catch (Exception e) {
                                    // the client went away
                                }
                            }
                        });
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });
        started = true;
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers one request of the account, push, HQ or ad server, by its path. */
    private static void reply(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean signed = String.valueOf(p.get("auth_sign")).equals(md5(p.get("auth_time") + AOEUtil.MD5.SIGN_KEY));
            int status = 200;
            String body;
            if (path.startsWith("/ddm/activity")) {
                Matcher m = Pattern.compile("dc_muid=([^;]*)").matcher(path);
                adMuids.add(m.find() ? m.group(1) : "");
                body = "ok";
            } else if (path.startsWith("/push/push/pushPlayer")) {
                if (signed) {
                    pushedPlayers.add(p);
                    System.out.println("[push server] player " + p.get("roleId") + " of user " + p.get("userId"));
                }
                body = new JSONObject().put("result", signed ? "0" : "2").toString();
            } else if (path.startsWith("/push/push")) {
                JSONObject message;
                synchronized (pushQueue) {
                    message = signed ? pushQueue.poll() : null;
                }
                body = message != null ? message.toString() : new JSONObject().put("result", "1").toString();
            } else if (path.startsWith("/hq/token")) {
                JSONObject content = new JSONObject().put("token", UUID.randomUUID().toString()).put("uid", p.get("openid"))
                        .put("ip", HOST).put("port", String.valueOf(GAME_PORT));
                body = new JSONObject().put("content", content).toString();
            } else if (path.startsWith("/hq")) {
                if (signed) {
                    hqPosts.add(p);
                    System.out.println("[HQ server] " + p);
                } else {
                    status = 403;
                }
                body = new JSONObject().put("code", signed ? "0" : "403").toString();
            } else {
                body = accounts.handle(path, p);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    public static Map<String, String> form(String body) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
