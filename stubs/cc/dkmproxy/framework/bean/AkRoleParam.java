// Stand-in for the aggregator host framework's role info, set by the game. Times and level are
// strings, as the game hands them over.
package cc.dkmproxy.framework.bean;

public class AkRoleParam {
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String roleCreateTime;
    private final String roleLevelTime;

    public AkRoleParam(String serverId, String serverName, String roleId, String roleName,
                       String roleLevel, String roleCreateTime, String roleLevelTime) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleCreateTime = roleCreateTime;
        this.roleLevelTime = roleLevelTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleLevelTime() {
        return roleLevelTime;
    }

    @Override
    public String toString() {
        return "AkRoleParam{" + serverId + ", " + roleId + ", " + roleName + ", level " + roleLevel + "}";
    }
}
