/*
 * Holds one message's fields. The timestamp is a boxed Long, so unlike the int state it can be
 * null.
 */
package com.helpshift.events.message;

public class MessageRecord {

    public String body;

    public String messageId;

    public int state;

    public Long timestamp;

    public Object payload;
}
