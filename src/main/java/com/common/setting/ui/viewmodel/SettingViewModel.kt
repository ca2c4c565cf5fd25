/*
 * Declares an empty settings view model that adds nothing to BaseViewModel.
 */
package com.common.setting.ui.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class SettingViewModel: BaseViewModel()
