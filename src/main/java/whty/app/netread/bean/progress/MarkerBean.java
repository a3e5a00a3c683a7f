/*
 * Pairs a marker id with a role string; TaskProgress and ZgItemsBean each keep a list of these.
 */
package whty.app.netread.bean.progress;

public class MarkerBean {

    private String markerId;
    private String role;

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
