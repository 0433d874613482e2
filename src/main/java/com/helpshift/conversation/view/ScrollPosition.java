/*
 * Holds a mutable pair of int coordinates, x and y. ConversationState keeps a list of these.
 */
package com.helpshift.conversation.view;

public class ScrollPosition {

    public int x;

    public int y;

}
