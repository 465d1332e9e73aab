// Stand-in for the host framework's user info (not to be had here): the fields the host fills.
package com.zk.chameleon.channel;

public class ZKChannelUserInfo {
    public String userId;
    public String token;
}
