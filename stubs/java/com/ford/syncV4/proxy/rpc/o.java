// Stand-in for the head-unit SDK (com.ford.syncV4): the reply to CreateInteractionChoiceSet; the app only takes it in an empty listener method.
package com.ford.syncV4.proxy.rpc;

public class o {
}
