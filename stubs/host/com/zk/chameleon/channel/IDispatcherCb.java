// Stand-in for the host framework's dispatcher callback (not to be had here).
package com.zk.chameleon.channel;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int code, JSONObject data);
}
