// Stand-in for the kipling SDK's user component: it keeps the roles it was given.
package com.kipling.sdk.components;

import com.kipling.sdk.PlayerParams;

import java.util.ArrayList;
import java.util.List;

public class FUser {

    private static FUser instance;

    public final List<PlayerParams> created = new ArrayList<PlayerParams>();
    public final List<PlayerParams> uploaded = new ArrayList<PlayerParams>();

    public static synchronized FUser getInstance() {
        if (instance == null) {
            instance = new FUser();
        }
        return instance;
    }

    public void createPlayer(PlayerParams params) {
        created.add(params);
        System.out.println("[FUser] createPlayer " + params.getRoleId() + " " + params.getRoleName());
    }

    public void upLoadRoleInfo(PlayerParams params) {
        uploaded.add(params);
        System.out.println("[FUser] upLoadRoleInfo " + params.getRoleId() + " " + params.getRoleName());
    }
}
