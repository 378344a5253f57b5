// Stand-in for the head-unit SDK (com.ford.syncV4): the reply to PerformAudioPassThru, sent when the recording ends.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.Result;

public class bh extends RPCResponse {
    public bh(Result resultCode, String info) {
        super(resultCode, info);
    }
}
