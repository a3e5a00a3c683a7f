/*
 * Describes the logged-in user as Strings only, kept as one serialized object. No serialVersionUID
 * is declared, so adding or removing a field changes the computed one, and an older stored user
 * then fails to read, which EyuApplication.readObject turns into null.
 */
package whty.app.netread.entity;

import java.io.Serializable;

/**
 * 登录用户。整个对象以 "netRead.user" 保存，所以可序列化
 */
public class NetReadUser implements Serializable {
    /**
     * Field names equal the JSON keys, including the lowercase personid and usessionid.
     */
    private String userId;
    private String personid;
    private String account;
    private String name;
    private String orgaName;
    private String userLogo;
    private String sessionId;
    private String usessionid;
    private String resultCode;

    public String getUserId() {
        return userId;
    }

    public String getPersonid() {
        return personid;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getOrgaName() {
        return orgaName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUsessionid() {
        return usessionid;
    }

    public String getResultCode() {
        return resultCode;
    }
}
