package com.privovo.cqsdk.model;

/**
 * Plain data holder. Every field is a String, the timestamp included.
 */
public class XdwBsInfo {
    public String gid;//渠道gid
    public String pid;//游戏id
    public String platform_id;//平台id
    public String mid;//设备id
    public String client;//请求客户端类型,android或者ios
    public String tm;//客户端时间戳
}
