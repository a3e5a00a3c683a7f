/*
 * Holds a login answer body that carries either user or platList. When the JSON omits one of them,
 * that field stays null.
 */
package whty.app.netread.bean.result;

import java.util.List;

import whty.app.netread.bean.PlatListBean;
import whty.app.netread.entity.NetReadUser;

/**
 * 登录结果：成功时为用户，需选择平台时为平台列表
 */
public class LoginResult {
    private NetReadUser user;
    private List<PlatListBean> platList;

    public NetReadUser getUser() {
        return user;
    }

    public List<PlatListBean> getPlatList() {
        return platList;
    }
}
