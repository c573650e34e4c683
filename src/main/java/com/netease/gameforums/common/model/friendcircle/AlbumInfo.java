/*
 * Serializable record of one album photo: owner guid, role, photo url and guid, and an int time.
 */
package com.netease.gameforums.common.model.friendcircle;

import com.netease.gameforums.common.model.table.account.RoleTable;

import java.io.Serializable;

public class AlbumInfo implements Serializable {
    public String userGuid;

    public RoleTable roleTable;

    public String photoUrl;

    public String photoGuid;

    public int time;
}
