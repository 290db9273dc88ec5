// Stand-in for the channel SDK's login result.
package com.tencent.ysdk.module.user;

import java.util.ArrayList;

public class UserLoginRet {
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public ArrayList<UserToken> token = new ArrayList<>();
    String accessToken;
    String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setTokens(String accessToken, String payToken) {
        this.accessToken = accessToken;
        this.payToken = payToken;
    }

    public void copyTo(UserLoginRet ret) {
        ret.flag = flag;
        ret.msg = msg;
        ret.platform = platform;
        ret.open_id = open_id;
        ret.pf = pf;
        ret.pf_key = pf_key;
        ret.token = new ArrayList<>(token);
        ret.accessToken = accessToken;
        ret.payToken = payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
