// Stand-in for the channel SDK's wakeup notice.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public String msg = "";
    public int platform;
    public String open_id;
}
