// Stand-in for the channel SDK's relation notice.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
