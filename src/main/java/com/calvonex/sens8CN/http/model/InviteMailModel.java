package com.calvonex.sens8CN.http.model;

/**
 * Invitation template of user/invitation/mail and user/invitation/sms. The SMS template uses
 * mailContent only.
 */
public class InviteMailModel {
    private String subject;
    private String mailContent;

    public String getSubject() {
        return subject;
    }

    public String getMailContent() {
        return mailContent;
    }
}
