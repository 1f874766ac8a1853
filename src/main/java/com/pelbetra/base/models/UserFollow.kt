package com.pelbetra.base.models

/**
 * One follow (or block) record between two users; [follower] is the user on the other side of
 * the signed-in user's block list. Its [id] is the paging cursor of the blocks list.
 */
class UserFollow : Model() {
    var follower: User? = null
}
