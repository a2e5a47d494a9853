// Stand-in for Google Play games services' Player, with its level info.
package com.google.android.gms.games;

public class Player {

    private final String playerId;
    private final String displayName;
    private final int level;

    public Player(String playerId, String displayName, int level) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.level = level;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIconImageUrl() {
        // A made-up URL built from the id, not one served by Play games.
        return "https://play.example/icon/" + playerId;
    }

    public PlayerLevelInfo getLevelInfo() {
        return new PlayerLevelInfo();
    }

    public class PlayerLevelInfo {
        public PlayerLevel getCurrentLevel() {
            return new PlayerLevel();
        }
    }

    public class PlayerLevel {
        public int getLevelNumber() {
            return level;
        }
    }
}
