/*
 * Declares five action kinds as a plain enum, with no fields or methods of its own.
 */
package com.autonavi.etaproject.sync.service;

enum ActionType {
    GO_HOME,
    GO_COMPANY,
    AROUND,
    ONEROADSTATUS,
    QUERY_FRONT_STATUS
}
