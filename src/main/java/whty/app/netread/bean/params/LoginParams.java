/*
 * Groups the values sent for a login into one mutable object: credentials, a ticket, a platform
 * code and URL, an encryption setting and a login form value. Callers either fill it through the
 * seven-argument constructor or create it empty and use the setters. Nothing is checked or
 * transformed on the way in.
 */
package whty.app.netread.bean.params;

/**
 * 登录参数对象
 */

public class LoginParams {
    private String username;
    private String password;

    private String ticket;
    private String platformCode;
    private String platformUrl;
    private String encryption;
    private String loginForm;

    /**
     * Leaves every field null, so each value the request needs has to be set afterwards.
     */
    public LoginParams() {

    }

    /**
     * All seven parameters are strings, so passing two in swapped order still compiles; the
     * argument order must match this parameter list exactly.
     */
    public LoginParams(String username, String password, String ticket, String platformCode, String platformUrl, String encryption, String loginForm) {
        this.username = username;
        this.password = password;
        this.ticket = ticket;
        this.platformCode = platformCode;
        this.platformUrl = platformUrl;
        this.encryption = encryption;
        this.loginForm = loginForm;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public void setPlatformUrl(String platformUrl) {
        this.platformUrl = platformUrl;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public String getLoginForm() {
        return loginForm;
    }

    public void setLoginForm(String loginForm) {
        this.loginForm = loginForm;
    }
}
