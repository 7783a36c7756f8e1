/*
 * An empty marker class with no fields, so only its type carries meaning.
 */
package com.gartera.event;

public class ChannelDataError {
}
