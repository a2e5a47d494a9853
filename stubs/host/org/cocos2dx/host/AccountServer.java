// Host stand-in for the game's account server: guest login, new game, and the binding of Facebook
// or Google Play accounts to players, kept in memory. Answers {"code":"0","content":{...}}, another
// code on refusal.
package org.cocos2dx.host;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AccountServer {

    private final String loginKey;
    private final String gameHost;
    private final int gamePort;
    private final Map<String, Integer> players = new HashMap<String, Integer>();
    private final Map<String, String> bindings = new HashMap<String, String>();

    public AccountServer(String loginKey, String gameHost, int gamePort) {
        this.loginKey = loginKey;
        this.gameHost = gameHost;
        this.gamePort = gamePort;
    }

    public synchronized String handle(String path, Map<String, String> p) throws Exception {
        JSONObject content = new JSONObject();
        String openid = p.get("openid");
        String binding = p.get("channel") + "/" + p.get("account");
        if (path.endsWith("/login")) {
            if (openid == null || !StandIns.md5(loginKey + openid).equals(p.get("key"))) {
                return answer("1", "wrong key");
            }
            if (!players.containsKey(openid)) {
                openid = newPlayer();
            }
            content.put("openid", openid).put("uid", String.valueOf(players.get(openid))).put("region", "1")
                    .put("server", gameHost).put("port", String.valueOf(gamePort));
        } else if (path.endsWith("/restart")) {
            content.put("openid", newPlayer());
        } else if ("isbind".equals(p.get("type"))) {
            boolean bound = bindings.containsKey(binding);
            content.put("bind", bound ? "isbind" : "notbind").put("openid", bound ? bindings.get(binding) : "");
        } else if ("unbind".equals(p.get("type"))) {
            if (bindings.remove(binding) == null) {
                return answer("3", "not bound");
            }
        } else {
            if (!players.containsKey(openid) || p.get("account") == null || bindings.containsKey(binding)) {
                return answer("2", "cannot bind");
            }
            bindings.put(binding, openid);
            content.put("openid", openid);
        }
        return new JSONObject().put("code", "0").put("content", content).toString();
    }

    private String newPlayer() {
        String openid = UUID.randomUUID().toString().replace("-", "");
        players.put(openid, players.size() + 1);
        return openid;
    }

    private static String answer(String code, String content) throws Exception {
        return new JSONObject().put("code", code).put("content", content).toString();
    }
}
