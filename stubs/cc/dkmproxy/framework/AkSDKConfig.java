// Stand-in for the aggregator host framework's shared state.
package cc.dkmproxy.framework;

import cc.dkmproxy.framework.bean.AkRoleParam;

public class AkSDKConfig {
    private static final AkSDKConfig instance = new AkSDKConfig();

    public static String AK_GAMEID = "";
    public static String AK_PARTNERID = "";
    public static String AK_CHANNEL_ID = "";
    public static String sUid = "";
    public static String sNewUid = "";
    public static String sAccount = "";
    public static String sToken = "";
    public static String sUserName = "";
    public static boolean isLogin = false;
    public static AkRoleParam onCreateRoleInfo;
    public static AkRoleParam onEnterRoleInfo;
    public static AkRoleParam onLevelUpRoleInfo;

    private boolean init = false;

    public static AkSDKConfig getInstance() {
        return instance;
    }

    public boolean isInit() {
        return init;
    }

    public void setIsInit(boolean init) {
        this.init = init;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean login) {
        isLogin = login;
    }
}
