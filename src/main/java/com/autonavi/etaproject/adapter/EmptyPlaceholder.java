/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.autonavi.etaproject.adapter;

class EmptyPlaceholder
{
}
