package com.zentavo.mobile.dialog.hongbao;

/**
 * Confirm of the mask's invite-code box: receives the typed code.
 */
public abstract class SGHongbaoMaskBindInvitePersonBoxEvent {

    protected abstract void onBindInvitePerson(String code);
}
