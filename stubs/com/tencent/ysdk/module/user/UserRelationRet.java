// Stand-in for Tencent YSDK's relation result (sign-in service, not rebuilt).
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
