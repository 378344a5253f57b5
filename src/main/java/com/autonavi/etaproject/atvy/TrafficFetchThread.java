package com.autonavi.etaproject.atvy;

import com.autonavi.etaproject.vars;

class TrafficFetchThread extends Thread {

    final AtyTrafficBoard host;

    TrafficFetchThread(AtyTrafficBoard atyTrafficBoard) {
        host = atyTrafficBoard;
    }

    @Override
    public void run() {
        // Runs the traffic board request off the UI thread against the configured traffic server.
        host.requestTrafficBoard(host.commanderFactory,
                vars.URL_TRAFFIC_SERVICE);
    }
}
