/*
 * Holds the view state of a conversation: a MessageViewState status and a list of x/y scroll
 * positions. ConversationView.bindRecord takes it.
 */
package com.helpshift.conversation.view;

import com.helpshift.conversation.activeconversation.message.view.state.MessageViewState;

import java.util.List;

public class ConversationState {

    public MessageViewState status;

    public List<ScrollPosition> scrollPositions;

}
