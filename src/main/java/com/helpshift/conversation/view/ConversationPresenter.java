/*
 * Declares a presenter with one argument-free attach method.
 */
package com.helpshift.conversation.view;

public class ConversationPresenter {

    public void attach() {
        throw null;
    }
}
