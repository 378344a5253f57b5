package com.autonavi.etaproject.atvy;

class TrafficFetchThread extends Thread {

    final AtyTrafficBoard host;

    TrafficFetchThread(AtyTrafficBoard atyTrafficBoard) {
        host = atyTrafficBoard;
    }

    @Override
    public void run() {
        // Runs the traffic board request off the UI thread with a fixed server address.
        host.requestTrafficBoard(host.commanderFactory,
                "http://traffic.example:8888");
    }
}
