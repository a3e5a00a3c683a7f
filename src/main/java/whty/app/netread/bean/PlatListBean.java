/*
 * Describes one platform a login can be sent to, as listed in LoginResult's platList. It has
 * getters only, so values arrive only through reflective parsing such as Gson's.
 */
package whty.app.netread.bean;

/**
 * 多平台登录时可选的平台
 */
public class PlatListBean {
    private String platformName;
    private String platformCode;
    private String platformUrl;
    private String encryption;

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public String getEncryption() {
        return encryption;
    }
}
