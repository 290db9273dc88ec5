// Stand-in for the channel SDK's anti-addiction notice.
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String msg;
    public String url;
    public String ruleFamily;
}
