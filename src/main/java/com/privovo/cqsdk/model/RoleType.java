package com.privovo.cqsdk.model;

/**
* 上报用户角色信息，用户进入游戏、级别提升、创建角色时可调用当前接口
*/
public interface RoleType {
    /** 用户进入游戏 */
    String ROLE_ENTERGAME = "enterGame";
    /** 用户创建角色 */
    String ROLE_CREATE = "roleCreate";
    /** 等级提升 */
    String ROLE_LEVEL = "roleUplevel";
}
