package com.calvonex.sens8CN.family;

import com.calvonex.sens8CN.http.model.UserInfoModel;

/**
 * A member of a home (api/v2/home/member/{homeId}). add marks the extra "add a member" cell the
 * list ends with.
 */
public class FamilyMemberModel {
    private int id;
    private boolean owner;
    private UserInfoModel user;
    private boolean add;

    public FamilyMemberModel() {
    }

    public FamilyMemberModel(boolean add) {
        this.add = add;
    }

    public int getId() {
        return id;
    }

    public boolean isOwner() {
        return owner;
    }

    public UserInfoModel getUser() {
        return user;
    }

    public boolean isAdd() {
        return add;
    }
}
