/*
 * Integer transfer status codes; client-side errors are offset from a base of 10000.
 */
package com.autonavi.eta.TransferServerLib;

public class TransferResultCodes
{
    public static final int SUCCESS = 1;
    public static final int NOT_FOUND = 7;
    public static final int _C_ERR_BASE_NUM = 10000;
    public static final int _C_CONNECT_FAIL = _C_ERR_BASE_NUM+6;
    public static final int _C_ERR_PARSE = _C_ERR_BASE_NUM+11;
    public static final int _C_ERR_HTTP = _C_ERR_BASE_NUM+12;
    public static final int _C_ERR_HTTP_CONNECT = _C_ERR_BASE_NUM+16;//return for connect failed

    /**
     * True for every code except SUCCESS (1) and NOT_FOUND (7), so NOT_FOUND does not count as a
     * failure; for example, 10006 gives true.
     */
    public static boolean IsFail(int code)
    {
        if(code != SUCCESS && code != NOT_FOUND)
        {
            return true;
        }
        return false;
    }
}
