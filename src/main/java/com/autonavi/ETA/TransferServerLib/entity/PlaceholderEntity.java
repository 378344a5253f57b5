/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.autonavi.eta.TransferServerLib.entity;

class PlaceholderEntity {
}
