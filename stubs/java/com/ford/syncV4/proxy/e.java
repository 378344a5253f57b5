// Stand-in for the head-unit SDK (com.ford.syncV4): builds requests from their parts.
package com.ford.syncV4.proxy;

import com.ford.syncV4.proxy.rpc.SubscribeVehicleData;
import com.ford.syncV4.proxy.rpc.a;

import java.util.Vector;

public class e {
    public static a buildAddCommand(Integer cmdID, String menuText, Integer parentID, Integer position,
            Vector<String> vrCommands, Integer correlationID) {
        a command = new a();
        command.setCmdID(cmdID);
        command.menuText = menuText;
        command.parentID = parentID;
        command.position = position;
        command.setVrCommands(vrCommands);
        command.setCorrelationID(correlationID);
        return command;
    }

    /** Each flag asks for one kind of vehicle data; the eighth is the gear (PRNDL). */
    public static SubscribeVehicleData BuildSubscribeVehicleData(boolean data1, boolean data2, boolean data3,
            boolean data4, boolean data5, boolean data6, boolean data7, boolean prndl, boolean data9,
            boolean data10, boolean data11, boolean data12, boolean data13, boolean data14,
            Integer correlationID) {
        SubscribeVehicleData request = new SubscribeVehicleData();
        request.prndl = prndl;
        request.setCorrelationID(correlationID);
        return request;
    }
}
