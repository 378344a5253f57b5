package com.autonavi.eta.TransferServerLib.entity;

/**
 * Score info of the own account
 */
public class ScoreInfo {

    /**
     * Filled by OwnAccountJsonParser; any value missing from the response arrives as NaN.
     */
    public double timecost;

    public double distance;

    public double score;

    public double rank;

    public double mph;

    public int total;
}
