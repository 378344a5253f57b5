/*
 * Builds two lookup tables that turn enum constants into small fixed case numbers, one for driving
 * event types and one for upload states. Each table is an int array indexed by a constant's
 * ordinal, so a switch can use the stored numbers no matter how the enum orders its constants. The
 * tables are filled once, in the static initializer, when the class is first used. A slot whose
 * constant was never assigned, or whose assignment failed, keeps the default 0.
 */
package com.autonavi.etaproject.models;

import com.autonavi.eta.TransferServerLib.objs.DrivingEvent;
import com.autonavi.etaproject.services.BaseExamineService;

class EnumSwitchMaps {
    /**
     * Sized from the current DRIVING_TYPE values. The six constants assigned below get 1 to 6 in
     * that order, and any other ordinal stays 0.
     */
    static final int[] $SwitchMap$com$autonavi$eta$TransferServerLib$objs$DrivingEvent$DRIVING_TYPE = new int[DrivingEvent.DRIVING_TYPE.values().length];
    /**
     * Left final without an initializer and created in the static block before any of its slots
     * are written.
     */
    static final int[] $SwitchMap$com$autonavi$etaproject$services$BaseExamineService$UPLOAD_STATE;

    static {
        // Each assignment has its own try. A constant missing from the enum at run time throws
        // NoSuchFieldError, and the catch leaves only that slot at 0 while the remaining slots are
        // still filled.
        try {
            $SwitchMap$com$autonavi$eta$TransferServerLib$objs$DrivingEvent$DRIVING_TYPE[DrivingEvent.DRIVING_TYPE.Acceleration.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$eta$TransferServerLib$objs$DrivingEvent$DRIVING_TYPE[DrivingEvent.DRIVING_TYPE.Brake.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$eta$TransferServerLib$objs$DrivingEvent$DRIVING_TYPE[DrivingEvent.DRIVING_TYPE.ChangeLeftLane.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$eta$TransferServerLib$objs$DrivingEvent$DRIVING_TYPE[DrivingEvent.DRIVING_TYPE.ChangeRightLane.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$eta$TransferServerLib$objs$DrivingEvent$DRIVING_TYPE[DrivingEvent.DRIVING_TYPE.TurnLeft.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$eta$TransferServerLib$objs$DrivingEvent$DRIVING_TYPE[DrivingEvent.DRIVING_TYPE.TurnRight.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        // Sized from UPLOAD_STATE at class initialization, so it matches the enum that is actually
        // loaded.
        $SwitchMap$com$autonavi$etaproject$services$BaseExamineService$UPLOAD_STATE = new int[BaseExamineService.UPLOAD_STATE.values().length];
        try {
            // The eight upload states get 1 to 8 in the order written here, independent of their
            // ordinal positions; e.g. LESSPOINT always maps to 8.
            $SwitchMap$com$autonavi$etaproject$services$BaseExamineService$UPLOAD_STATE[BaseExamineService.UPLOAD_STATE.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$etaproject$services$BaseExamineService$UPLOAD_STATE[BaseExamineService.UPLOAD_STATE.LOGOUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$etaproject$services$BaseExamineService$UPLOAD_STATE[BaseExamineService.UPLOAD_STATE.LOGINTIMEOUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$etaproject$services$BaseExamineService$UPLOAD_STATE[BaseExamineService.UPLOAD_STATE.TRACKLOGOBJISNULL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$etaproject$services$BaseExamineService$UPLOAD_STATE[BaseExamineService.UPLOAD_STATE.NETERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$etaproject$services$BaseExamineService$UPLOAD_STATE[BaseExamineService.UPLOAD_STATE.OFFLINE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$etaproject$services$BaseExamineService$UPLOAD_STATE[BaseExamineService.UPLOAD_STATE.EXCEPTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autonavi$etaproject$services$BaseExamineService$UPLOAD_STATE[BaseExamineService.UPLOAD_STATE.LESSPOINT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
    }
}
