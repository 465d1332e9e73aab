// Stand-in for the host framework's JsonMaker (not to be had here): builds the login reply the
// host passes on.
package com.zk.chameleon.channel;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {
    public static JSONObject makeLoginResponse(String authorizeCode) {
        JSONObject response = new JSONObject();
        try {
            response.put("authorize_code", authorizeCode);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return response;
    }
}
