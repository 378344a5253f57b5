// Stand-in for the head-unit SDK (com.ford.syncV4): the listener through which the proxy hands the
// head unit's replies and notifications to the app.
package com.ford.syncV4.proxy.b;

import com.ford.syncV4.proxy.rpc.*;

public interface a {
    void onAddCommandResponse(b arg0);

    void onAddSubMenuResponse(d arg0);

    void onAlertResponse(f arg0);

    void onChangeRegistrationResponse(l arg0);

    void onCreateInteractionChoiceSetResponse(o arg0);

    void onDeleteCommandResponse(r arg0);

    void onDeleteFileResponse(t arg0);

    void onDeleteInteractionChoiceSetResponse(v arg0);

    void onDeleteSubMenuResponse(x arg0);

    void onDialNumberResponse(z arg0);

    void onEndAudioPassThruResponse(af arg0);

    void onGenericResponse(ai arg0);

    void onGetDTCsResponse(ak arg0);

    void onGetVehicleDataResponse(am arg0);

    void onListFilesResponse(ar arg0);

    void onOnAudioPassThru(au arg0);

    void onOnButtonEvent(av arg0);

    void onOnButtonPress(aw arg0);

    void onOnCommand(ax arg0);

    void onOnDriverDistraction(ay arg0);

    void onOnHMIStatus(ba arg0);

    void onOnLanguageChange(bb arg0);

    void onOnPermissionsChange(bc arg0);

    void onOnVehicleData(be arg0);

    void onPerformAudioPassThruResponse(bh arg0);

    void onPerformInteractionResponse(bj arg0);

    void onPutFileResponse(bn arg0);

    void onReadDIDResponse(bp arg0);

    void onResetGlobalPropertiesResponse(bt arg0);

    void onScrollableMessageResponse(bv arg0);

    void onSetAppIconResponse(bx arg0);

    void onSetDisplayLayoutResponse(bz arg0);

    void onSetGlobalPropertiesResponse(cb arg0);

    void onSetMediaClockTimerResponse(cd arg0);

    void onShowResponse(cf arg0);

    void onSliderResponse(ci arg0);

    void onSpeakResponse(cm arg0);

    void onSubscribeButtonResponse(cp arg0);

    void onSubscribeVehicleDataResponse(cr arg0);

    void onUnsubscribeButtonResponse(db arg0);

    void onUnsubscribeVehicleDataResponse(dd arg0);

    void onError(String info, Exception e);

    void onProxyClosed(String info, Exception e);
}
