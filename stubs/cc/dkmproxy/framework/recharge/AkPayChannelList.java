// Stand-in for the aggregator host framework's list of pay channels the server offers.
package cc.dkmproxy.framework.recharge;

import java.util.ArrayList;

public class AkPayChannelList {
    private static ArrayList<String> serverPayList = new ArrayList<>();

    public static void setServerPayList(ArrayList<String> list) {
        serverPayList = list;
    }

    public static ArrayList<String> getServerPayList() {
        return serverPayList;
    }
}
