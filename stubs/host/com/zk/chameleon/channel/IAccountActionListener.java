// Stand-in for the host framework's account listener (not to be had here).
package com.zk.chameleon.channel;

public interface IAccountActionListener {
    void onAccountLogout();
}
