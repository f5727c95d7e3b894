/*
 * Form for creating or editing one student. initDataAndView picks the mode from the intent: a
 * "data" bean means edit and fills the fields, otherwise the "classId" extra is given to the
 * presenter for an add. The submit button calls the presenter, and the getters here expose the
 * form's trimmed values through the view contract. On success the screen finishes with RESULT_OK,
 * which is the signal the class detail screen checks before reloading.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.EditStuInfoContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter.EditStuInfoPresenter

/**
 * Adds a student to a class (extra "classId") or edits one (extra "data"). Gender is sent as
 * 1 (male) or 2 (female). Without an ID card a temporary number can be fetched.
 */
class EditStuInfoActivity : BaseMvpAct<EditStuInfoContract.Presenter>(), EditStuInfoContract.View {
    private lateinit var nameEdit: EditText
    private lateinit var classNoEdit: EditText
    private lateinit var idCardEdit: EditText
    private lateinit var sexGroup: RadioGroup

    override fun initDataAndView() {
        nameEdit = findViewById(R.id.et_name)!!
        classNoEdit = findViewById(R.id.et_in_class_no)!!
        idCardEdit = findViewById(R.id.et_id_card)!!
        sexGroup = findViewById(R.id.rg_sex)!!
        // A missing "data" extra yields null, which selects add mode.
        val bean = intent.getSerializableExtra("data") as ClassManagementDetailBean?
        if (bean != null) {
            initTitle(getString(R.string.edit_student_title))
            mPresenter.setData(bean)
            updateView(bean)
        } else {
            initTitle(getString(R.string.add_student_title))
            // A missing classId is passed on as an empty string, not null.
            mPresenter.setClassId(intent.getStringExtra("classId") ?: "")
        }
        findViewById<View>(R.id.no_id_card)!!.setOnClickListener { showInterimDialog() }
        findViewById<View>(R.id.btn_submit)!!.setOnClickListener { mPresenter.submit() }
    }

    override fun getTemporaryIdSuccess(temporaryId: String) {
        showLoading(false)
        idCardEdit.setText(temporaryId)
    }

    /**
     * Values are trimmed, so a field holding only spaces reads as empty.
     */
    override fun getStudentName(): String = nameEdit.text.toString().trim()

    override fun getInClassNo(): String = classNoEdit.text.toString().trim()

    override fun getStudentIdCard(): String = idCardEdit.text.toString().trim()

    /**
     * Returns null when neither button is checked, so a missing gender can be told apart from male
     * (1) and female (2).
     */
    override fun getStudentSex(): Int? = when (sexGroup.checkedRadioButtonId) {
        R.id.rb_male -> 1
        R.id.rb_female -> 2
        else -> null
    }

    override fun submitSuccess() {
        showLoading(false)
        ToastUtil.showShort(this, getString(R.string.submit_success))
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The temporary number is requested only after the user confirms; getTemporaryIdSuccess then
     * writes it into the ID card field.
     */
    override fun showInterimDialog() {
        AlertDialog.Builder(this).setMessage(R.string.temporary_id_tip)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_ok) { _, _ -> mPresenter.getTemporaryId() }
                .show()
    }

    override fun showLoading(show: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showError(desc: String) {
        ToastUtil.showShort(this, desc)
    }

    override fun updateView(bean: ClassManagementDetailBean) {
        nameEdit.setText(bean.studentName)
        classNoEdit.setText(bean.inClassNo)
        idCardEdit.setText(bean.studentIDCard)
        // Any value other than "1" or "2" leaves the radio group unchanged.
        when (bean.gender) {
            "1" -> sexGroup.check(R.id.rb_male)
            "2" -> sexGroup.check(R.id.rb_female)
        }
    }

    override fun getPresenter(): EditStuInfoPresenter {
        return EditStuInfoPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_edit_stu_info
    }
}
