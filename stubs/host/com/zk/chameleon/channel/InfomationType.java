// Stand-in for the host framework's report types (not to be had here): a few kinds of report.
package com.zk.chameleon.channel;

public enum InfomationType {
    ROLE_CREATE,
    ROLE_LEVEL_UP,
    ENTER_SERVER
}
