/*
 * Handles the return from the student selector for notifications. The Intent carries only a
 * select-all flag and a token; the grade, class and student lists are read back from every NotifDb
 * row stored through LitePal and decoded from JSON with Gson. All four values go into one map,
 * which is wrapped in a single-element list and stored in the DataPool under the token. The page
 * is then told through a JavaScript call that carries the token.
 */
package com.garlerel.h5frame.organization;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifClass;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifDb;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifGrade;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifStudent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 学生选择器
 */
public class NotifStudentSelectorResultHandler implements ActivityResultHandler{

    Config config;

    DataPool<ResultDataDto> dp = null;

    int requestCode;

    public NotifStudentSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
        this.config=config;
        this.dp=dp;
        this.requestCode=config.genRequestCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<NotifGrade> tempNotifGradeList = new ArrayList<>();
        ArrayList<NotifClass> tempNotifClassList = new ArrayList<>();
        ArrayList<NotifStudent> tempNotifStudentList = new ArrayList<>();
        // Rows are sorted by type: 1 holds grades, 2 holds classes, and any other type holds
        // students. If several rows share a type, the last one read wins; a type with no row keeps
        // its empty list.
        List<NotifDb> notifDbList = DataSupport.findAll(NotifDb.class);
        Gson gson = new Gson();
        for(NotifDb notifDb:notifDbList){
            if(notifDb.getType()==1){
                tempNotifGradeList = gson.fromJson(notifDb.getData(),new TypeToken<List<NotifGrade>>() {}.getType());
            }else if(notifDb.getType()==2){
                tempNotifClassList = gson.fromJson(notifDb.getData(),new TypeToken<List<NotifClass>>() {}.getType());
            }else{
                tempNotifStudentList = gson.fromJson(notifDb.getData(),new TypeToken<List<NotifStudent>>() {}.getType());
            }
        }

        // Defaults to false when the extra is absent.
        boolean isSelectAll = data.getBooleanExtra("isSelectAll",false);
        List<HashMap<String, Object>> resultList = new ArrayList<>();
        HashMap<String, Object> allHashMap = new HashMap<>();
        Gson gson1 = new Gson();
        allHashMap.put("isSelectAll",isSelectAll);
        allHashMap.put("studentList",tempNotifStudentList);
        allHashMap.put("gradeList",tempNotifGradeList);
        allHashMap.put("classList",tempNotifClassList);
        // The page receives a list with exactly one map, not one map per student.
        resultList.add(allHashMap);

        String token = data.getStringExtra("token");

        //结果数据放入数据池
        ResultDataDto dto = new ResultDataDto();
        dto.setToken(token);
        dto.setData(resultList);
        // The result is pooled before the JavaScript call below, so it can be looked up by token
        // as soon as the page is notified.
        dp.addToPool(dto);

        config.getWebView().loadUrl("javascript:_android_on_newClassStudent_select(\""+token+"\");");

    }

    @Override
    public int getRequestCode() {
        return this.requestCode;
    }
}
