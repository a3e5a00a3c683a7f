/*
 * A missing flag parses as 0, not 1.
 */
package whty.app.netread.entity;

/**
 * 刷新sessionId的结果，flag 为 1 表示未过期
 */
public class SessionIdRefreshResult {
    private int flag;

    public int getFlag() {
        return flag;
    }
}
