package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK's type, not the real SDK: the game's id and orientation for init.
 */
public class ParamInfo {

    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
