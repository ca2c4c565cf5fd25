package com.common.setting.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 *  注销逻辑
 */
class LogOutViewModel : BaseViewModel() {
    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }
}
