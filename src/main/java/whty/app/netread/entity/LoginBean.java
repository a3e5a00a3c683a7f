package whty.app.netread.entity;

/**
 * Only the parameter type of LoginActivity.showPlatformPopup(LoginBean), which is empty and unused.
 */
public class LoginBean {
}
