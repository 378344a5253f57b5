// Stand-in for the head-unit SDK (com.ford.syncV4): the common base of the head unit's replies that
// the app reads.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.Result;

public class RPCResponse {
    private final Result resultCode;
    private final String info;

    public RPCResponse(Result resultCode, String info) {
        this.resultCode = resultCode;
        this.info = info;
    }

    public Result getResultCode() {
        return resultCode;
    }

    public String getInfo() {
        return info;
    }
}
