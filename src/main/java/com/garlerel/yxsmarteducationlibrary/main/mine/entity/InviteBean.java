package com.garlerel.yxsmarteducationlibrary.main.mine.entity;

/**
 * A class invitation code for parents and the date it is valid until.
 */
public class InviteBean {
    private String invitationCode;
    private String validity;

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getValidity() {
        return validity;
    }
}
