// Stand-in for the channel SDK's login token.
package com.tencent.ysdk.module.user;

public class UserToken {
    public int type;
    public String value;
    public long expiration;

    public UserToken(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }
}
