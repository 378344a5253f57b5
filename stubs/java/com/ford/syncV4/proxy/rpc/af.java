// Stand-in for the head-unit SDK (com.ford.syncV4): the reply to EndAudioPassThru.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.Result;

public class af extends RPCResponse {
    public af(Result resultCode, String info) {
        super(resultCode, info);
    }
}
