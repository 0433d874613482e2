/*
 * Declares a marker interface with no methods, which ConversationController.addListener accepts.
 */
package com.helpshift.conversation.view;

public interface ViewListener {
}
