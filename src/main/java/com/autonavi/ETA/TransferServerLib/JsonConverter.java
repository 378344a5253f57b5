/*
 * Callback that parses a JSON string and reports success as a boolean.
 */
package com.autonavi.eta.TransferServerLib;

public interface JsonConverter
{
    public boolean convertJson(String json);
}
