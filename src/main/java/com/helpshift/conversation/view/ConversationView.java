/*
 * Declares the conversation screen's view surface. It has lifecycle and polling hooks, progress
 * and text setters, and bind methods that each take one message or smart-intent type. Its getters
 * return widget types from com.helpshift.widget. Message parameters come from the
 * activeconversation.message package. bindRecord and bindState take the view-state types
 * ConversationState and MessageViewState. updateMessage takes the same MessageRecord type that
 * ConversationController.setRecord accepts. The class declares no fields, so it holds no state of
 * its own.
 */
package com.helpshift.conversation.view;

import com.helpshift.conversation.activeconversation.message.ActionMessageDM;
import com.helpshift.conversation.activeconversation.message.AdminActionCardMessageDM;
import com.helpshift.conversation.activeconversation.message.HeaderMessageDM;
import com.helpshift.conversation.activeconversation.message.ItemMessageDM;
import com.helpshift.conversation.activeconversation.message.MessageDM;
import com.helpshift.conversation.activeconversation.message.NoticeMessageDM;
import com.helpshift.conversation.activeconversation.message.StatefulMessageDM;
import com.helpshift.conversation.activeconversation.message.view.state.MessageViewState;
import com.helpshift.conversation.smartintent.SmartIntentChoice;
import com.helpshift.conversation.smartintent.SmartIntentMessage;
import com.helpshift.conversation.smartintent.SmartIntentResult;
import com.helpshift.conversation.smartintent.SmartIntentSavedState;
import com.helpshift.events.message.MessageRecord;
import com.helpshift.widget.AttachmentWidget;
import com.helpshift.widget.InputWidget;
import com.helpshift.widget.ListWidget;
import com.helpshift.widget.SmartIntentWidget;
import com.helpshift.widget.ToolbarWidget;
import com.helpshift.widget.Widget;

public class ConversationView {

    //------------ Navigation ------------------
    public void onResume() {
        throw null;
    }

    public void onPause() {
        throw null;
    }

    /**
     * Paired with stopPolling; both take no arguments.
     */
    public void startPolling() {
        throw null;
    }

    public void stopPolling() {
        throw null;
    }

    /**
     * Paired with markUnread; neither takes a message, so they act on the view as a whole.
     */
    public void markRead() {
        throw null;
    }

    public void markUnread() {
        throw null;
    }

    //------------ Progress ------------------
    public void setProgress(int progress) {
        throw null;
    }

    /**
     * Boolean form, alongside the separate showLoading and hideLoading methods.
     */
    public void setLoading(boolean loading) {
        throw null;
    }

    //------------Text----------------------
    public void setInputText(CharSequence text) {
        throw null;
    }

    public void showHint() {
        throw null;
    }

    //------------ Views ---------------------

    public boolean isVisible() {
        throw null;
    }

    public void showEmptyState() {
        throw null;
    }


    public void refreshList() {
        throw null;
    }

    public void showLoading() {
        throw null;
    }

    public void hideLoading() {
        throw null;
    }

    /**
     * Takes the base MessageDM type rather than a subtype, together with a String location id.
     */
    public void showMessageAction(String locationId, MessageDM message) {
        throw null;
    }

    /**
     * The smart-intent bind methods take SmartIntentMessage, SmartIntentChoice and
     * SmartIntentResult from the smartintent package, separate from the DM message types.
     */
    public void bindSmartIntent(SmartIntentMessage message) {
        throw null;
    }

    public void bindNotice(NoticeMessageDM message) {
        throw null;
    }

    public void bindAction(ActionMessageDM message) {
        throw null;
    }

    public void bindHeader(HeaderMessageDM message) {
        throw null;
    }

    public void bindChoice(SmartIntentChoice message) {
        throw null;
    }

    public void bindResult(SmartIntentResult message) {
        throw null;
    }

    /**
     * The ConversationState carries a MessageViewState and a list of ScrollPosition x/y pairs. The
     * boolean is passed alongside it.
     */
    public void bindRecord(ConversationState record, boolean active) {
        throw null;
    }

    public void bindCard(AdminActionCardMessageDM cardMessageDM) {
        throw null;
    }

    public void showError(int code, String text) {
        throw null;
    }

    public void showRetry() {
        throw null;
    }

    public void bindItem(ItemMessageDM item) {
        throw null;
    }

    public void hideRetry() {
        throw null;
    }

    public void showAttachments() {
        throw null;
    }

    /**
     * Paired with disableSend; setEnabled offers a separate boolean switch.
     */
    public void enableSend() {
        throw null;
    }

    public void showPicker() {
        throw null;
    }

    public void disableSend() {
        throw null;
    }

    public void scrollToBottom() {
        throw null;
    }

    public boolean hasFocus() {
        throw null;
    }

    public void notifyDataChanged() {
        throw null;
    }

    /**
     * Paired with showKeyboard; both take no arguments.
     */
    public void hideKeyboard() {
        throw null;
    }

    public void showKeyboard() {
        throw null;
    }

    public ToolbarWidget getToolbar() {
        throw null;
    }

    public Widget getHeader() {
        throw null;
    }

    public ListWidget getList() {
        throw null;
    }

    public Widget getTitleView() {
        throw null;
    }

    public Widget getSend() {
        throw null;
    }

    public InputWidget getInput() {
        throw null;
    }

    public Widget getRetry() {
        throw null;
    }

    public Widget getFooter() {
        throw null;
    }

    public void clearInput() {
        throw null;
    }

    public AttachmentWidget getAttachments2() {
        throw null;
    }

    public void showTitle(String title) {
        throw null;
    }

    public void reset() {
        throw null;
    }

    /**
     * Takes a MessageDM, as removeMessage does.
     */
    public void addMessage(MessageDM message) {
        throw null;
    }

    public void removeMessage(MessageDM message) {
        throw null;
    }

    /**
     * Unlike addMessage and removeMessage, this takes a MessageRecord together with a String
     * action. The MessageRecord has a body, an id, an int state, a Long timestamp and a payload.
     */
    public void updateMessage(MessageRecord record, String action) {
        throw null;
    }


    /**
     * Returns a SmartIntentSavedState from the smartintent package.
     */
    public SmartIntentSavedState getSavedState() {
        throw null;
    }

    public void setEnabled(boolean turnOn) {
        throw null;
    }

    /**
     * Takes the same MessageViewState type that ConversationState.status holds, plus a separate
     * shouldScroll flag.
     */
    public void bindState(StatefulMessageDM message, MessageViewState state,
                          boolean shouldScroll) {
            throw null;
    }

    public SmartIntentWidget getSmartIntent() {
        throw null;
    }
}
