/*
 * Supplies only the mine_fragment layout id to BaseFragment, adding nothing else.
 */
package com.garlerel.home.fragment

import com.garlerel.home.base.BaseFragment
import com.garlerel.yxsmarteducation.R

class MineFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.mine_fragment
    }



}
