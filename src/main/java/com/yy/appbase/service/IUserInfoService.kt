package com.yy.appbase.service

import com.yy.appbase.kvo.UserInfoKS

/** The app's user-profile service, put into ServiceManagerProxy. */
interface IUserInfoService {
    /** The profile of uid; its fields fill in as they become known. */
    fun getUserInfo(uid: Long): UserInfoKS
}
