/*
 * Holds the device and app description that goes with analytics records, together with a
 * signature. Callers fill the public string fields directly. setSign computes signature through
 * AsJni from the four values passed to it, and does so only when the constructor was given a
 * non-null context. toString lists the descriptive fields but leaves out appKey and signature.
 */
package com.autonavi.etaproject.bi.entity;

import android.content.Context;

import com.autonavi.eta.TransferServerLib.core.AsJni;

import java.io.Serializable;

/**
 * 系统基本信息
 * <p/>
 */
public class BISystemInfo implements Serializable {

    private static final long serialVersionUID = -363090832372399261L;
    private Context context = null;

    public BISystemInfo(Context c) {
        this.context = c;
    }

    public String appKey = "";
    public String signature = "";
    public String userId = "";
    public String version = "";
    public String platform = "";
    public String osVersion = "";
    public String device = "";
    public String resolution = "";
    public String carrier = "";
    public String networkType = "";
    public String channel = "";
    public String adcode = "";

    /**
     * The arguments are joined with no separator, in the order appKey, platform, version, useId,
     * and passed with the flag 1. The fields with the same names are neither read nor set here.
     * With a null context, signature keeps its previous value, which is empty by default.
     */
    public void setSign(String appKey, String platform, String version, String useId) {
        if (this.context != null) {
            // AsJni is initialized with the context before every signing call.
            AsJni.Init(this.context);
            this.signature = AsJni.TServerGetSigniture3(appKey + platform + version + useId, 1);
        }
    }

    @Override
    public String toString() {
        return "BISystemInfo{" +
                "u='" + userId + '\'' +
                ", ver='" + version + '\'' +
                ", pf='" + platform + '\'' +
                ", ov='" + osVersion + '\'' +
                ", device='" + device + '\'' +
                ", resolution='" + resolution + '\'' +
                ", carrier='" + carrier + '\'' +
                ", networkType='" + networkType + '\'' +
                ", channel='" + channel + '\'' +
                ", adcode='" + adcode + '\'' +
                '}';
    }
}
