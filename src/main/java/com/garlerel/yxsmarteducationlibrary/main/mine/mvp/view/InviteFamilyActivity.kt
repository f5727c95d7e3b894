/*
 * Screen that shows a class's parent invite code and copies a share message containing it to the
 * clipboard. Setup fills the title, school name and class heading, then gives the presenter the
 * class id from the intent. The code and its expiry appear when inquireInviteSuccess is called;
 * onError shows a toast instead, and both hide the progress bar.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view

import android.content.ClipboardManager
import android.content.Context
import com.garlerel.application.visible
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.InviteBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.InviteFamilyContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter.InviteFamilyPresenter
import kotlinx.android.synthetic.main.activity_invite_family.*

class InviteFamilyActivity : BaseMvpAct<InviteFamilyContract.Presenter>(), InviteFamilyContract.View {


    override fun initDataAndView() {
        initTitle("邀请家长")
        school_name.text = mPresenter.getSchoolName()
        class_name.text = intent.getStringExtra("className") + " 家长邀请码"
        // Taken from the launching intent; an absent extra "classId" gives "".
        mPresenter.setClassId(intent.getStringExtra("classId") ?: "")
        copy_btn.setOnClickListener {
            // The code is read from the screen when the button is tapped, so tapping before the
            // code loads copies the layout's initial text.
            val mesg = "【一起成长班级邀请码】，復·制这段描述@#" + getInvite() + "@#后\u5491\u959e一起成长客户端。客户端下载链接：www.download.example/mobile/stu.html 请选择浏览器\u5491\u959e"
            val copy = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            copy.text = mesg
            ToastUtil.showLong(this, "复制成功")
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_invite_family
    }

    override fun getInvite(): String {
        return invite_code.text.toString()
    }

    override fun showLoading(show: Boolean) {
        progressBar.visible(show)
    }

    override fun inquireInviteSuccess(t: InviteBean) {
        showLoading(false)
        invite_code.text = t.invitationCode
        date.text = "有效期至" + t.validity
    }

    override fun onError(e: Throwable) {
        // A null message gives an empty toast.
        ToastUtil.showLong(this, e.message ?: "")
        showLoading(false)
    }

    // Each call builds a new presenter.
    override fun getPresenter(): InviteFamilyPresenter {
        return InviteFamilyPresenter();
    }

}
