/*
 * Exposes a conversation's header, title, body, footer, hint, error, status and menu as widgets,
 * with String setters for the header, title, footer and hint. A MessageRecord comes in through
 * setRecord, ViewListener instances through addListener and an int mode through setMode. The
 * methods start, stop, clear and reload take no arguments. The class declares no fields.
 */
package com.helpshift.conversation.view;

import com.helpshift.events.message.MessageRecord;
import com.helpshift.widget.MenuWidget;
import com.helpshift.widget.TextWidget;
import com.helpshift.widget.Widget;

public class ConversationController {

    public TextWidget getHeaderText() {
        throw null;
    }

    public Widget getError() {
        throw null;
    }

    public Widget getTitleText() {
        throw null;
    }

    public MenuWidget getMenu() {
        throw null;
    }

    public Widget getStatus() {
        throw null;
    }

    public TextWidget getBody() {
        throw null;
    }

    public void start() {
        throw null;
    }

    public TextWidget getFooterText() {
        throw null;
    }

    public Widget getHint() {
        throw null;
    }

    /**
     * ViewListener declares no methods, so any implementing object can be passed here.
     */
    public void addListener(ViewListener listener) {
        throw null;
    }

    public void setFooterText(String text) {
        throw null;
    }

    /**
     * The mode is a bare int, and this class declares no named constants for it.
     */
    public void setMode(int mode) {
        throw null;
    }

    public void setHint(String hint) {
        throw null;
    }

    public void setHeaderText(String text) {
        throw null;
    }

    public void stop() {
        throw null;
    }

    public void setTitleText(String text) {
        throw null;
    }

    public void setRecord(MessageRecord record) {
        throw null;
    }

    public void clear() {
        throw null;
    }

    public void reload() {
        throw null;
    }
}
