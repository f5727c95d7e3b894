/*
 * Supplies only the msg_fragment layout id to BaseFragment, adding nothing else.
 */
package com.garlerel.home.fragment

import com.garlerel.home.base.BaseFragment
import com.garlerel.yxsmarteducation.R

class MsgFragment : BaseFragment() {


    override fun getLayoutResId(): Int {
        return R.layout.msg_fragment
    }


}
