package com.autonavi.eta.TransferServerLib;

import java.net.HttpURLConnection;

/**
 * Callbacks for the stages of one HTTP command. A failure reports the exception along with the
 * server response code.
 */
public interface CommandExecutionListener
{

    //Initialize the communication of the server
    public void initUrlConnectionFinished(HttpURLConnection urlCnn);

    //make the connection to the server
    public void UrlConnectionConnect(HttpURLConnection urlCnn);

    //receive the text back from the server
    public void GetResponseText(String response);

    //get the response code from server
    public void GetResponseCode(int responseCode);

    //execute the command finished
    public void ExecCommandFinished();

    //failed to execute the command
    public void ExecCommandFail(Exception e, int responseCode);
}
