package com.common.setting.ui.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 *  注销逻辑
 */
class LogOutViewModel : BaseViewModel()
