/** Stand-in for the RongCloud IM message content base type. */
package io.rong.imlib.model;

public abstract class MessageContent {
}
