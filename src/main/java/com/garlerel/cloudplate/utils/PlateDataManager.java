/*
 * Makes sure the user has the four pans of types 1, 4, 5 and 11, with a local copy kept through
 * MyPlateListDbHelper. preSelectMyPan checks the local table, then inquireMyPanList asks the
 * server for its pans. If all four were stored locally, the reply is only checked against stored
 * pan ids. Otherwise each reply pan is stored, and a missing type is created by a chain of
 * requests in the order person, school, other, unit; each success starts the next missing one, and
 * the last re-queries without creating. Once all four are confirmed, an event_pan_create event is
 * posted and isUnReload stops any later run.
 */
package com.garlerel.cloudplate.utils;

import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.db.helper.PCPlateDbHelper;
import com.garlerel.cloudplate.entity.MyPanEntity;
import com.garlerel.remoteservice.RequestHttp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import timber.log.Timber;

/**
 * 获取数据库的数据。
 *
 */
public class PlateDataManager {
    private static final String      TAG             = "PlateDataManager";
    /**
     * Per-reply flags for the four pan types: a successful list reply resets them and sets one for
     * each type it holds, and the create callbacks read them later to pick the next pan to create.
     */
    private boolean                  isPersonPan     = false;
    private boolean                  isTeachPan      = false;
    private boolean                  isOtherPan      = false;
    /**
     * Set once all four pans are confirmed; from then on getDataFromDb returns at once for the
     * life of this instance.
     */
    private boolean                  isUnReload      = false;
    private boolean                  isUnitPan       = false;
    /**
     * The pan type codes are 1, 4, 5 and 11. Several constants below repeat these values under
     * other names, and the two PAN_COMMON_ROOT values are the root codes sent when the two shared
     * pans are created.
     */
    public static final  int         PAN_TYPE_PERSON = 1;
    public static final  String      PAN_TYPE_OTHER_NAME = "单位共享文件";
    public static final  String      PAN_TYPE_SCHOOL_NAME = "区域共享文件";
    public static final  int         PAN_TYPE_PERSON_CODE = 1;
    public static final  int         PAN_TYPE_TEACH_CODE = 4;//4区域共享文件
    public static final  int         PAN_TYPE_OTHER_CODE = 5;
    public static final  int         PAN_TYPE_UNIT_CODE = 11;
    public static final  int         PAN_TYPE_SCHOOL = 4;//区域文件
    public static final  int         PAN_TYPE_OTHER  = 5;//单位
    public static final  int         PAN_TYPE_UNIT  = 11;//公共文件
    public static final  int         PAN_COMMON_ROOT_AREA  = 4;//区域共享文件的根目录
    public static final  int         PAN_COMMON_ROOT_UNIT  = 5;//单位共享文件的根目录
    public static final  String      PLATEENTITY     = "plateentity";
    public static final  String      PANID           = "pan_id";
    public static final  String      PANTYPE         = "pantype";
    public static final  String      ISSHARE         = "isShare";
    public static final  String      READ_ONLY       = "readonly";
    public static final  String      IS_ADMIN         = "is_admin";
    public static final  String      IS_SUPERVISOR         = "isSupervisor";
    public static final  String      CURRENT_PAN_PATH = "current_pan_paths";
    public static final  String      FILEID          = "file_id";
    public static final  String      FILENAME        = "file_name";
    public static final  String      DIRECTORY        = "directory";
    public static final  String      MYPANLIST        = "mypanlist";
    /**
     * Static, so every instance shares it: set true when a list or create request starts, and
     * false after a failed request or a reply that settles the check.
     */
    private static       boolean     isGetNetWork    = false;
    /**
     * Matches the four pan types (1, 4, 5, 11) sent in the list query.
     */
    private static final int         MY_PAN_SIZE     = 4;
    /**
     * Local pan rows, filled only when the local table holds all four types and emptied when the
     * server reply does not match it.
     */
    List<MyPlateList> myPlateLists = new ArrayList<>();

    /**
     * callBack may be null, since every use of it is null-checked.
     */
    public void preSelectMyPan(NetCallBack callBack) {
        getDataFromDb(callBack);
    }

    /**
     * 检测我的网盘
     *
     * @param netCallBack
     */
    private void getDataFromDb(NetCallBack netCallBack) {
        if (isUnReload)
            return;

        // Four or more rows were loaded by an earlier run, so the check is skipped; the list stays
        // empty in runs where the local table lacked a type.
        if (myPlateLists.size() >= MY_PAN_SIZE)
            return;
        // These locals shadow the instance flags of the same names. They reflect only the local
        // table, while the fields are set from server replies.
        boolean isPersonPan = MyPlateListDbHelper.getInstance().existByPanType(PAN_TYPE_PERSON);
        boolean isTeachPan = MyPlateListDbHelper.getInstance().existByPanType(PAN_TYPE_SCHOOL);
        boolean isOtherPan = MyPlateListDbHelper.getInstance().existByPanType(PAN_TYPE_OTHER);
        boolean isUnitPan = MyPlateListDbHelper.getInstance().existByPanType(PAN_TYPE_UNIT);

        // All four types stored: load them and ask the server only to verify ids. Otherwise query
        // in create mode so that missing pans are stored or created.
        if (isPersonPan && isTeachPan && isOtherPan && isUnitPan) {
            myPlateLists = MyPlateListDbHelper.getInstance().getAllData();
            inquireMyPanList(netCallBack, true,true);
            Timber.d("disk is in db");
        } else {
            inquireMyPanList(netCallBack, true,false);
            Timber.d("disk is un in db");
        }
    }

    private void inquireMyPanList(final NetCallBack netCallBack, final boolean hasCreate,final boolean isExist) {
        Timber.d("disk is hasCreate :"+hasCreate+" isExist:"+isExist);
        // The same four type codes, in this order, go with every list query.
        List<Integer> panTypeList = new ArrayList<>();
        panTypeList.add(PAN_TYPE_PERSON);
        panTypeList.add(PAN_TYPE_SCHOOL);
        panTypeList.add(PAN_TYPE_OTHER);
        panTypeList.add(PAN_TYPE_UNIT);
        RequestHttp.inquireMyPanListTenant(panTypeList,new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int reqResultType) {
                super.onBefore(request, reqResultType);
                // Marks a request in flight and tells the caller before it is sent.
                isGetNetWork = true;
                if (netCallBack != null) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int reqResultType) {
                super.onAfter(reqResultType);
                if (netCallBack != null) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int reqResultType) {
                // Failure only clears the in-flight flag: nothing is stored, and isUnReload stays
                // false.
                isGetNetWork = false;
            }

            @Override
            public void onSuccess(RequestStringResult result, int reqResultType) {
                // datas is parsed as a JSON list of MyPanEntity.
                List<MyPanEntity> myPanEntityList = JsonUtil.getList(result.datas, MyPanEntity.class);
                // The flags are reset so they describe only this reply; the create chain started
                // below reads them.
                isPersonPan = false;
                isTeachPan = false;
                isOtherPan = false;
                isUnitPan = false;

                if(isExist) {
                    boolean unAccord = true;
                    // Fewer than four pans, or any pan id not stored locally, counts as a
                    // mismatch.
                    if (myPanEntityList.size() >= MY_PAN_SIZE) {
                        // Start from a match, then look for any reply pan whose id is not in the
                        // local table.
                        unAccord = false;
                        for (MyPanEntity myPanEntity : myPanEntityList) {
                            if (!MyPlateListDbHelper.getInstance().existByPanId(myPanEntity.getPanId())) {
                                unAccord =true;
                                break;
                            }
                        }
                    }
                    if(unAccord){
                        Timber.d("disk is is un unAccord:");
                        //数据不一致，需要删数据并重新创建
                        MyPlateListDbHelper.getInstance().deleteAll();
                        PCPlateDbHelper.getInstance().deleteAll();
                        myPlateLists = new ArrayList<>();
                        inquireMyPanList(netCallBack,true,false);
                    }else{
                        Timber.d("disk is is Accord:");
                        //数据相同，adapter通知一下，更新一下空间容量
                        updateGrade();
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "event_pan_create");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                        // Stops later getDataFromDb calls on this instance.
                        isUnReload = true;
                    }
                }else {

                    // Each known type sets its flag, and every reply pan, of any type, goes to
                    // insertPan, which skips types already stored.
                    for (MyPanEntity myPanEntity : myPanEntityList) {
                        if (myPanEntity.getPanType() == PAN_TYPE_PERSON) {
                            Timber.d("disk PAN_TYPE_PERSON :");
                            isPersonPan = true;
                        } else if (myPanEntity.getPanType() == PAN_TYPE_SCHOOL) {
                            Timber.d("disk PAN_TYPE_SCHOOL :");
                            isTeachPan = true;
                        } else if (myPanEntity.getPanType() == PAN_TYPE_OTHER) {
                            Timber.d("disk PAN_TYPE_OTHER :");
                            isOtherPan = true;
                        } else if (myPanEntity.getPanType() == PAN_TYPE_UNIT) {
                            Timber.d("disk PAN_TYPE_UNIT :");
                            isUnitPan = true;
                        }
                        insertPan(myPanEntity);
                    }
                    // All four types are in the reply, so the outcome is the same as the matching
                    // branch above.
                    if (isPersonPan && isTeachPan && isOtherPan && isUnitPan) {
                        updateGrade();
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "event_pan_create");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                        isUnReload = true;
                        isGetNetWork = false;
                    } else {
                        // A re-query made at the end of the create chain stops here without
                        // creating again, even if a type is still missing, so the chain cannot
                        // loop.
                        if(!hasCreate){
                            isGetNetWork = false;
                            return;
                        }
                        // Only the first missing type is created here; its success callback goes
                        // on to the next. Example: a reply holding only types 1 and 11 leads to
                        // the school pan, then the other pan, then a re-query.
                        if (!isPersonPan) {
                            Timber.d("disk isPersonPan create:");
                            createPersonPan(netCallBack);
                        } else if (!isTeachPan) {
                            Timber.d("disk createSchoolPan create :");
                            createSchoolPan(netCallBack);

                        } else if (!isOtherPan) {
                            Timber.d("disk isOtherPan create:");
                            createOtherPan(netCallBack);
                        }  else if (!isUnitPan) {
                            Timber.d("disk isOtherPan create:");
                            createUnitPan(netCallBack);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores a reply pan only if no row of the same pan type exists. The check is by type, not by
     * pan id, so a new id for a stored type is not saved.
     */
    private void insertPan(MyPanEntity myPanEntity) {
        MyPlateList myPlateList = new MyPlateList();
        myPlateList.setPanId(myPanEntity.getPanId());
        myPlateList.setPanName(myPanEntity.getPanName());
        myPlateList.setPanType(myPanEntity.getPanType());
        boolean isExist = MyPlateListDbHelper.getInstance().existByPanType(myPanEntity.getPanType());
        if (isExist)
            return;
        MyPlateListDbHelper.getInstance().insert(myPlateList);
    }

    private void createPersonPan(final NetCallBack netCallBack) {
        RequestHttp.createPersonalPanTenant(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int reqResultType) {
                super.onBefore(request, reqResultType);
                isGetNetWork = true;
                if (netCallBack != null) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int reqResultType) {
                super.onAfter(reqResultType);
                if (netCallBack != null) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int reqResultType) {
                // A failed create ends the chain, so no later type is created in this run.
                isGetNetWork = false;
            }

            @Override
            public void onSuccess(RequestStringResult result, int reqResultType) {
                // The next missing type is chosen from the flags of the last list reply. If none
                // is missing, the list is asked again with hasCreate false, which stores the new
                // pan without creating more.
                if (!isTeachPan)
                    createSchoolPan(netCallBack);
                else if (!isOtherPan) {
                    createOtherPan(netCallBack);
                } else if (!isUnitPan) {
                    createUnitPan(netCallBack);
                } else
                    inquireMyPanList(netCallBack,false,false);

            }
        });
    }

    private void createSchoolPan(final NetCallBack netCallBack) {
        // Sent with area root code 4 and the area share name.
        RequestHttp.createSchoolPanTenant(PAN_COMMON_ROOT_AREA, PAN_TYPE_SCHOOL_NAME, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int reqResultType) {
                super.onBefore(request, reqResultType);
                isGetNetWork = true;
                if (netCallBack != null) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int reqResultType) {
                super.onAfter(reqResultType);
                if (netCallBack != null) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int reqResultType) {
                isGetNetWork = false;
            }

            @Override
            public void onSuccess(RequestStringResult result, int reqResultType) {
                // Person is already handled, so only the other and unit flags are checked here.
                if (!isOtherPan) {
                    createOtherPan(netCallBack);
                }else if (!isUnitPan) {
                    createUnitPan(netCallBack);
                }else
                    inquireMyPanList(netCallBack,false,false);
            }
        });
    }

    private void createOtherPan(final NetCallBack netCallBack) {
        // The same request as the school pan, with unit root code 5 and the unit share name.
        RequestHttp.createSchoolPanTenant(PAN_COMMON_ROOT_UNIT, PAN_TYPE_OTHER_NAME, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int reqResultType) {
                super.onBefore(request, reqResultType);
                isGetNetWork = true;
                if (netCallBack != null) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int reqResultType) {
                super.onAfter(reqResultType);
                if (netCallBack != null) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int reqResultType) {
                isGetNetWork = false;
            }

            @Override
            public void onSuccess(RequestStringResult result, int reqResultType) {
                if (!isUnitPan) {
                    createUnitPan(netCallBack);
                }else  {
                    inquireMyPanList(netCallBack,false,false);
                }
            }
        });
    }

    private void createUnitPan(final NetCallBack netCallBack) {
        // The same request again, with type code 11 as the root argument.
        RequestHttp.createSchoolPanTenant(PAN_TYPE_UNIT, "公共文件", new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int reqResultType) {
                super.onBefore(request, reqResultType);
                isGetNetWork = true;
                if (netCallBack != null) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int reqResultType) {
                super.onAfter(reqResultType);
                if (netCallBack != null) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int reqResultType) {
                isGetNetWork = false;
            }

            @Override
            public void onSuccess(RequestStringResult result, int reqResultType) {
                // Unit is last in the chain, so its success always re-queries without creating.
                inquireMyPanList(netCallBack,false,false);
            }
        });
    }

    /**
     * 更新用户等级以及空间容量
     */
    private void updateGrade() {
        // Runs without the NetCallBack hooks and without touching isGetNetWork, so the caller does
        // not see it as a running request.
        RequestHttp.updateGradeAndCourseFloderTenant(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int reqResultType) {
                super.onBefore(request, reqResultType);
            }

            @Override
            public void onSuccess(RequestStringResult result, int reqResultType) {
                //adapter通知一下，更新一下空间容量
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_pan_create");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }


            // A failed refresh is ignored, and no event is posted.
            @Override
            public void onFailed(RequestStringResult result, int reqResultType) {

            }
        });

    }

    /**
     * 网络请求开始与结束的回调
     */
    public interface NetCallBack {
        /**
         * Called as each list or create request is sent, so a create chain gives one start and
         * finish pair per request.
         */
        void onStart();
        void onFinish();
    }

    //判断是否没有操作权限，true--无权限
    public static boolean isUnOperate(int panType, int rightType) {
        // && binds tighter than ||, so this is true for pan type 4 with right 1 or 2, or pan type
        // 5 with right 1. Example: (4, 2) gives true, (5, 2) false, (11, 1) false.
        return (panType == PAN_TYPE_SCHOOL && (rightType == 1 || rightType == 2)) ||
                panType == PAN_TYPE_OTHER && rightType == 1;
    }
}
