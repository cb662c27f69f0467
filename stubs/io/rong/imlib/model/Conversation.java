/** Stand-in for the RongCloud IM conversation type. */
package io.rong.imlib.model;

public class Conversation {
    /**
     * RongCloud also defines PRIVATE, GROUP and other types.
     */
    public enum ConversationType { CHATROOM }
}
