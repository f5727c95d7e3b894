/*
 * Screen that lists the classes of one grade so the user can pick parent recipients by whole grade
 * or by class, under an optional total limit. The selection state lives in the SelectorManager
 * singleton rather than in this activity. The two child screens it opens get only the limit and
 * ids as extras, and when they return the list is reloaded from the manager. onCreate builds the
 * views, then initConversationData reads the extras, resolves the grade index, wires the adapter
 * and fills currentList. Confirming sends RESULT_SELECT_CONFIRMED back, and a child returning that
 * code makes this screen confirm too, so the result climbs the chain of screens.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.parentselector;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.organization.GradeClassParentResult;
import com.garlerel.xiangchengjiaotou.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.ClassAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ClassBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.GradeBean;

import java.util.ArrayList;
import java.util.List;

public class ActParentClassSelector extends BaseActYx {
    // 打开下级选择页面的请求码
    private static final int REQUEST_SELECT_CONTACT = 12294;
    // 确认选择后返回的结果码
    private static final int RESULT_SELECT_CONFIRMED = 16385;

     CommonTitleView commonTitleView;
    private TextView okTxt;
    private TextView selectorCountTxt;
    /**
     * Classes of the current grade shown by the adapter. addAll puts in references to the
     * ClassBean objects held by the manager's GradeBean, not copies, so changes made to those
     * objects through the manager show here.
     */
    List<ClassBean> currentList = new ArrayList<>();
    RecyclerView selectorRv;
    private ClassAdapter gradeClassAdapter;
    private List<GradeClassParentResult.SelectedBean> selectedBeen;
    ProgressBar progerssBar;
    private LinearLayout noContentLalyout;
    private TextView noContentTxt;
    /**
     * Stays -1 (no limit) when the intent carries no limit.
     */
    private int allowSelect=-1;
    /**
     * Position of the grade in manager.getList(). While it is -1 the class list stays empty and
     * the empty-state layout shows.
     */
    private int gradeIndex = -1;
    SelectorManager manager;

    private String grade;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.garlerel.yxsmarteducation.R.layout.act_parent_class_layout);
        initView();
        initConversationData();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
    }

    private void initView() {
        initTitle();
        selectorRv = (RecyclerView) findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);
        progerssBar = findViewById(R.id.progressBar);
        progerssBar.setVisibility(View.GONE);
        okTxt = (TextView) findViewById(R.id.ok_txt);
        selectorCountTxt = (TextView)findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt);
        noContentLalyout = (LinearLayout)findViewById(com.garlerel.yxsmarteducation.R.id.no_content_ll);
        noContentTxt = (TextView) findViewById(com.garlerel.yxsmarteducation.R.id.no_content_txt);
        noContentLalyout.setVisibility(View.GONE);
        okTxt.setOnClickListener(click);
        selectorCountTxt.setOnClickListener(click);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        selectorRv.setLayoutManager(layoutManager);
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view);
        commonTitleView.setTiteText(com.garlerel.yxsmarteducation.R.string.select_class_tip);
        //右侧不显示
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftClick() {
                onBack(RESULT_CANCELED);
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }


   private void initConversationData() {

        // The limit is forwarded unchanged to both child screens, so they check against the same
        // total.
        allowSelect=  getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT,-1);
        grade=  getIntent().getStringExtra(AppConfig.PARAM_ACT_PARENT_GRADE);
        manager = SelectorManager.getInstance();
        // Resolved once here; grade is not reassigned, so the index holds for the life of the
        // screen.
        gradeIndex = manager.getGradeIndex(grade);
        gradeClassAdapter = new ClassAdapter(currentList,2);
        selectorRv.setAdapter(gradeClassAdapter);

        gradeClassAdapter.setOnItemClickListener(new ClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // 位置0为表头，班级从位置1开始
                if(postion>=1&&postion<=currentList.size())
                {
                    // Opens the person picker for that class, passing the class's grade name and
                    // id.
                    intentToClassPerson(currentList.get(postion-1).getGradeName(),currentList.get(postion-1).getClassId());
                }
            }
            @Override
            public void onSelectClick(View view, int postion) {
                // Position 0 toggles the whole grade. If every class is already selected, it
                // clears the grade; otherwise it selects all only when the parents still
                // unselected in the grade fit the remaining quota. Example: a limit of 50 with 40
                // chosen overall leaves 10. A grade of 30 with 25 chosen needs 5, so it passes,
                // while one with 18 chosen needs 12 and shows the exceed toast.
                if(postion<1)
                {

                    if (manager.isClassSelectAll(gradeIndex)) {
                        // Each bean in view is cleared here, and selectGrade below clears the
                        // manager's state; refreshView then redraws from both.
                        for (ClassBean classBean : currentList) {
                            classBean.setSelected(false);
                            classBean.setSelectCount(0);
                        }
                        manager.selectGrade(gradeIndex, false);
                        refreshView();
                    } else if(allowSelect==-1||manager.getGradeAllCount(gradeIndex)-manager.getGradeSelectedCount(gradeIndex)<=allowSelect-manager.getAllSelectedCount())
                    {
                        for (ClassBean classBean : currentList) {
                            classBean.setSelected(true);
                            // A fully selected class counts all its parents, so selectCount is set
                            // to classFamilyCount.
                            classBean.setSelectCount(classBean.getClassFamilyCount());
                        }

                        manager.selectGrade(gradeIndex, true);
                        refreshView();
                     }
                    else {
                        ToastUtil.showShort(getApplicationContext(), getString(com.garlerel.yxsmarteducation.R.string.exceed_select));
                    }
                }
                else
                {
                    if(postion>=1&&postion<=currentList.size())
                    {
                        ClassBean classBean = currentList.get(postion-1);
                        // A selected class is cleared with no limit check; only adding is limited.
                        if(classBean.isSelected())
                        {
                             // The manager is addressed by grade and class index, so the bean's
                             // classId is turned into an index first.
                             int classIndex = manager.getClassIndex(gradeIndex,classBean.getClassId());

                             manager.selectClass(gradeIndex,classIndex, false);
                             refreshView();
                        }
                        else if(allowSelect==-1||classBean.getClassFamilyCount()-classBean.getSelectCount()<=allowSelect-manager.getAllSelectedCount())
                        {
                            // Reached only when the parents not yet chosen in this class fit the
                            // remaining quota. For example, a class of 12 with 2 chosen needs 10,
                            // which passes when allowSelect minus the total selected is at least
                            // 10.
                            int classIndex = manager.getClassIndex(gradeIndex,classBean.getClassId());
                            manager.selectClass(gradeIndex,classIndex, true);
                              refreshView();
                        }
                        else {
                            ToastUtil.showShort(getApplicationContext(), getString(com.garlerel.yxsmarteducation.R.string.exceed_select));
                        }
                    }
                }
            }
        });
        // refreshView runs before updateData with an empty list, so the count text and empty state
        // show at once. updateData then fills the list and refreshes again.
        refreshView();
        updateData();
    }

    private void updateData() {
        paraseReuslt();

    }

    private void paraseReuslt() {

        // Cleared first so that reloading never doubles the rows.
        currentList.clear();
        if (gradeIndex != -1){
            currentList.addAll((((GradeBean)manager.getList().get(gradeIndex)).getClassList()));
        }
        refreshView();
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.ok_txt)
            {
                confirmSelected();
            }
            else if(v.getId() == com.garlerel.yxsmarteducation.R.id.selector_txt)
            {
                // With nothing selected, the selected-list screen is not opened.
                if(manager.getAllSelectedCount() == 0)
                {
                    return;
                }
                intentToSelectedActivity();
            }
        }
    };

   private void confirmSelected() {
       // At least one selection is required; an empty choice only shows a toast and keeps the
       // screen open.
       if(manager.getAllSelectedCount() == 0)
       {
           ToastUtil.showShort(getApplicationContext(),"请选择班级");
           return ;
       }
        // RESULT_SELECT_CONFIRMED tells the caller to confirm too. The returned Intent carries no
        // extras, since the count checked here comes from the manager.
        onBack(RESULT_SELECT_CONFIRMED);
    }

    private void intentToClassPerson(String grade, String classId) {
        Intent intent  = new Intent(this,ActParentPersonSelector.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_PARENT_GRADE,grade);
        intent.putExtra(AppConfig.PARAM_ACT_PARENT_CLASSID,classId);
        // Both child screens share REQUEST_SELECT_CONTACT, so onActivityResult tells them apart
        // only by result code.
        startActivityForResult(intent, REQUEST_SELECT_CONTACT);
    }
    private void intentToSelectedActivity() {
        Intent intent  = new Intent(this, ActParentSelected.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        startActivityForResult(intent, REQUEST_SELECT_CONTACT);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reports RESULT_CANCELED and finishes the screen; selections already
            // made in the manager are not undone here.
            onBack(RESULT_CANCELED);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from a child means selections may have changed, so currentList is rebuilt from
        // the manager's grade. RESULT_SELECT_CONFIRMED runs confirmSelected, which, when at least
        // one item is selected, finishes this screen with the same code. Other codes leave the
        // screen unchanged.
        if (requestCode == REQUEST_SELECT_CONTACT) {
            if (resultCode == RESULT_OK) {
                //子布局回来
                currentList.clear();
                if (gradeIndex != -1){
                    currentList.addAll(((GradeBean)manager.getList().get(gradeIndex)).getClassList());
                }
                refreshView();

            } else if (resultCode == RESULT_SELECT_CONFIRMED) {
                confirmSelected();
            }
        }
    }

    private void refreshView() {

        // The second argument marks the header as checked when the whole grade is selected.
        gradeClassAdapter.updateListView(currentList,manager.isClassSelectAll(gradeIndex));
        // The count shown is the total over all grades from the manager, formatted through an HTML
        // string resource.
        selectorCountTxt.setText(Html.fromHtml(getString(com.garlerel.yxsmarteducation.R.string.selector_count1,""+manager.getAllSelectedCount())));
        if(currentList.size()>0)
        {
            noContentLalyout.setVisibility(View.GONE);
        }
        else
        {
            noContentLalyout.setVisibility(View.VISIBLE);
        }
    }



    private void onBack(int statusCode) {
        Intent data = new Intent();
        setResult(statusCode,data);
        finish();
    }
}
