// Stand-in for the head-unit SDK (com.ford.syncV4): the base type of the proxy h.
package com.ford.syncV4.proxy;

public abstract class i {
}
